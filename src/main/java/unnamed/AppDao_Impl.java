/*
 * Room access to the apps table. Rows are upserted by id, and a cached list is read back through
 * caches_join, so items come out in the order their join rows were inserted. Each statement is
 * compiled per call and closed in a finally block.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class AppDao_Impl implements AppDao {
    private final RoomDatabase database;

    public AppDao_Impl(RoomDatabase database) {
        this.database = database;
    }

    @Override
    public void insertOrReplace(AppContent content) {
        // INSERT OR REPLACE removes any row with the same id first, so the latest data for an id
        // always wins.
        SupportSQLiteStatement statement = database.compileStatement("INSERT OR REPLACE INTO `apps` (`id`,`name`,`img`,`des`,`pkg`) VALUES (?,?,?,?,?)");
        try {
            statement.bindLong(1, content.id);
            // A null string is bound as SQL NULL, because bindString itself rejects null.
            RoomStatements.bindString(statement, 2, content.title);
            RoomStatements.bindString(statement, 3, content.image);
            RoomStatements.bindString(statement, 4, content.description);
            RoomStatements.bindString(statement, 5, content.packageName);
            statement.executeInsert();
        } finally {
            RoomStatements.close(statement);
        }
    }

    @Override
    public List<AppContent> loadByCache(long cacheId) {
        // Ordering by j.id keeps the saved order. For example, join rows 7, 8 and 9 that point at
        // apps 42, 3 and 15 give 42, 3, 15.
        Cursor cursor = database.query("SELECT a.* FROM `apps` a INNER JOIN `caches_join` j ON j.`value_id` = a.`id` WHERE j.`cache_id` = ? ORDER BY j.`id`", new Object[]{cacheId});
        try {
            List<AppContent> list = new ArrayList<>();
            while (cursor.moveToNext()) {
                AppContent content = new AppContent(cursor.getLong(cursor.getColumnIndexOrThrow("id")),
                        cursor.getString(cursor.getColumnIndexOrThrow("name")), cursor.getString(cursor.getColumnIndexOrThrow("img")));
                content.description = cursor.getString(cursor.getColumnIndexOrThrow("des"));
                content.packageName = cursor.getString(cursor.getColumnIndexOrThrow("pkg"));
                list.add(content);
            }
            return list;
        } finally {
            cursor.close();
        }
    }
}
