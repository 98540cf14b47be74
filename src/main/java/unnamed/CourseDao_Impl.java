/*
 * Room access to the courses table. Whole rows are upserted from model data, progress and the
 * watched flag are updated in place by id, and single rows or cache-ordered lists are read back
 * through one shared column mapper. Each cursor and statement is closed in a finally block, even
 * when mapping throws.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class CourseDao_Impl implements CourseDao {
    private final RoomDatabase database;

    public CourseDao_Impl(RoomDatabase database) {
        this.database = database;
    }

    @Override
    public CourseContent findById(long id) {
        Cursor cursor = database.query("SELECT * FROM `courses` WHERE `id` = ?", new Object[]{id});
        try {
            // Returns null when no row matches, and maps only the first row.
            return cursor.moveToFirst() ? read(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    @Override
    public void insertOrReplace(CourseContent content) {
        // Replacing a row rewrites every column, so a content object with position 0 and watched
        // false resets any saved progress and finished flag for that id.
        SupportSQLiteStatement statement = database.compileStatement("INSERT OR REPLACE INTO `courses` (`id`,`name`,`img`,`duration`,`progress`,`section_id`,`sec_name`,`link`,`is_finish`) VALUES (?,?,?,?,?,?,?,?,?)");
        try {
            statement.bindLong(1, content.id);
            RoomStatements.bindString(statement, 2, content.title);
            RoomStatements.bindString(statement, 3, content.image);
            statement.bindLong(4, content.duration);
            statement.bindLong(5, content.position);
            statement.bindLong(6, content.sectionId);
            RoomStatements.bindString(statement, 7, content.sectionName);
            RoomStatements.bindString(statement, 8, content.url);
            statement.bindLong(9, content.watched ? 1 : 0);
            statement.executeInsert();
        } finally {
            RoomStatements.close(statement);
        }
    }

    @Override
    public int updateProgress(long id, long progress, boolean finished) {
        // Changes only progress and the finish flag. For example, updateProgress(12, 30000, false)
        // leaves the name and link of row 12 as they were. Returns the number of rows changed, or
        // 0 when the id is unknown.
        SupportSQLiteStatement statement = database.compileStatement("UPDATE `courses` SET `progress` = ?, `is_finish` = ? WHERE `id` = ?");
        try {
            statement.bindLong(1, progress);
            statement.bindLong(2, finished ? 1 : 0);
            statement.bindLong(3, id);
            return statement.executeUpdateDelete();
        } finally {
            RoomStatements.close(statement);
        }
    }

    @Override
    public List<CourseContent> loadByCache(long cacheId) {
        // Ordering by the join row's id returns lessons in the order their links were saved, not
        // by lesson id.
        Cursor cursor = database.query("SELECT c.* FROM `courses` c INNER JOIN `caches_join` j ON j.`value_id` = c.`id` WHERE j.`cache_id` = ? ORDER BY j.`id`", new Object[]{cacheId});
        try {
            List<CourseContent> list = new ArrayList<>();
            while (cursor.moveToNext()) {
                list.add(read(cursor));
            }
            return list;
        } finally {
            cursor.close();
        }
    }

    /**
     * getColumnIndexOrThrow makes a query that lacks one of these columns fail at once instead of
     * reading index -1.
     */
    private static CourseContent read(Cursor cursor) {
        CourseContent content = new CourseContent(cursor.getLong(cursor.getColumnIndexOrThrow("id")),
                cursor.getString(cursor.getColumnIndexOrThrow("name")), cursor.getString(cursor.getColumnIndexOrThrow("img")));
        content.duration = cursor.getLong(cursor.getColumnIndexOrThrow("duration"));
        content.position = cursor.getLong(cursor.getColumnIndexOrThrow("progress"));
        content.sectionId = cursor.getLong(cursor.getColumnIndexOrThrow("section_id"));
        content.sectionName = cursor.getString(cursor.getColumnIndexOrThrow("sec_name"));
        content.url = cursor.getString(cursor.getColumnIndexOrThrow("link"));
        content.watched = cursor.getInt(cursor.getColumnIndexOrThrow("is_finish")) != 0;
        return content;
    }
}
