/*
 * Room access to caches_join, whose rows tie a cache id to item ids. The auto id set at insert
 * decides the order in which the item DAOs read items back. Deleting by cache id removes all of a
 * list's links at once and leaves the item rows in place.
 */
package unnamed;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.solririo.cursopowerppt.db.entity.RMCacheJoinModel;

public final class CacheJoinDao_Impl implements CacheJoinDao {
    private final RoomDatabase database;

    public CacheJoinDao_Impl(RoomDatabase database) {
        this.database = database;
    }

    @Override
    public int deleteByCache(long cacheId) {
        SupportSQLiteStatement statement = database.compileStatement("DELETE FROM `caches_join` WHERE `cache_id` = ?");
        try {
            statement.bindLong(1, cacheId);
            // Returns the number of links removed, or 0 if the cache had none.
            return statement.executeUpdateDelete();
        } finally {
            RoomStatements.close(statement);
        }
    }

    @Override
    public long insert(RMCacheJoinModel model) {
        SupportSQLiteStatement statement = database.compileStatement("INSERT INTO `caches_join` (`cache_id`,`value_id`,`type`) VALUES (?,?,?)");
        try {
            statement.bindLong(1, model.cacheId);
            statement.bindLong(2, model.valueId);
            statement.bindString(3, model.type);
            model.id = statement.executeInsert();
            return model.id;
        } finally {
            RoomStatements.close(statement);
        }
    }
}
