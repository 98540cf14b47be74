/*
 * Room row for a lesson, adding its length, saved playback position, watched flag, media link and
 * section to the shared columns.
 */
package unnamed;

import com.solririo.cursopowerppt.ypylibs.model.ModelContent;

/**
 * Row of the courses table: id, name (title), img (image), duration, progress (position),
 * section_id, sec_name, link (url), is_finish (watched).
 */
public class CourseContent extends ModelContent {
    public long duration;
    public boolean watched;
    /**
     * Stored in the progress column and changed in place by updateProgress.
     */
    public long position;
    public String url;
    public String sectionName;
    public long sectionId;

    public CourseContent() {
    }

    public CourseContent(long id, String title, String image) {
        super(id, title, image);
    }
}
