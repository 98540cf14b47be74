/*
 * Room row for an app entry, adding a description and a package name to the shared id, title and
 * image columns.
 */
package unnamed;

import com.solririo.cursopowerppt.ypylibs.model.ModelContent;

/**
 * Row of the apps table: id, name (title), img (image), des (description), pkg (packageName).
 */
public class AppContent extends ModelContent {
    public String description;
    public String packageName;

    public AppContent() {
    }

    public AppContent(long id, String title, String image) {
        super(id, title, image);
    }
}
