/*
 * Writes app rows and reads them back in cache order.
 */
package unnamed;

import java.util.List;

public interface AppDao {
    void insertOrReplace(AppContent content);

    List<AppContent> loadByCache(long cacheId);
}
