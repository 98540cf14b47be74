/*
 * Room access to the caches table, which holds one header per cached list: cache id, type, name,
 * save time and whether more pages may follow. find returns the oldest matching header, and insert
 * writes the generated row id back into the model. update rewrites the changeable columns by that
 * row id, so a header must come from find or insert before it can be updated.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.solririo.cursopowerppt.db.entity.RMCacheModel;

public final class CacheDao_Impl implements CacheDao {
    private final RoomDatabase database;

    public CacheDao_Impl(RoomDatabase database) {
        this.database = database;
    }

    @Override
    public RMCacheModel find(long cacheId, String type) {
        // Several rows can share a cache id and type; ORDER BY id with LIMIT 1 picks the one
        // inserted first.
        Cursor cursor = database.query("SELECT * FROM `caches` WHERE `cache_id` = ? AND `type` = ? ORDER BY `id` LIMIT 1", new Object[]{cacheId, type});
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            RMCacheModel model = new RMCacheModel();
            model.id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
            model.cacheId = cursor.getLong(cursor.getColumnIndexOrThrow("cache_id"));
            model.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
            model.type = cursor.getString(cursor.getColumnIndexOrThrow("type"));
            model.timeStamp = cursor.getLong(cursor.getColumnIndexOrThrow("time_stamp"));
            // SQLite has no boolean type, so the flag is stored as 0 or 1.
            model.allowLoadMore = cursor.getInt(cursor.getColumnIndexOrThrow("allow_load_more")) != 0;
            return model;
        } finally {
            cursor.close();
        }
    }

    @Override
    public long insert(RMCacheModel model) {
        SupportSQLiteStatement statement = database.compileStatement("INSERT INTO `caches` (`cache_id`,`name`,`type`,`time_stamp`,`allow_load_more`) VALUES (?,?,?,?,?)");
        try {
            statement.bindLong(1, model.cacheId);
            RoomStatements.bindString(statement, 2, model.name);
            // The type is bound with plain bindString, so a null type throws here instead of
            // binding NULL.
            statement.bindString(3, model.type);
            statement.bindLong(4, model.timeStamp);
            statement.bindLong(5, model.allowLoadMore ? 1 : 0);
            // executeInsert returns the new rowid, or -1 on failure. Storing it lets a later
            // update reach this row.
            model.id = statement.executeInsert();
            return model.id;
        } finally {
            RoomStatements.close(statement);
        }
    }

    @Override
    public int update(RMCacheModel model) {
        SupportSQLiteStatement statement = database.compileStatement("UPDATE `caches` SET `name` = ?, `time_stamp` = ?, `allow_load_more` = ? WHERE `id` = ?");
        try {
            RoomStatements.bindString(statement, 1, model.name);
            statement.bindLong(2, model.timeStamp);
            statement.bindLong(3, model.allowLoadMore ? 1 : 0);
            statement.bindLong(4, model.id);
            return statement.executeUpdateDelete();
        } finally {
            RoomStatements.close(statement);
        }
    }
}
