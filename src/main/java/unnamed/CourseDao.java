/*
 * Reads, upserts and progress updates for the courses table.
 */
package unnamed;

import java.util.List;

public interface CourseDao {
    CourseContent findById(long id);

    void insertOrReplace(CourseContent content);

    int updateProgress(long id, long progress, boolean finished);

    List<CourseContent> loadByCache(long cacheId);
}
