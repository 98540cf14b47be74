/*
 * Finds, inserts and updates cache headers, keyed by cache id and type.
 */
package unnamed;

import com.solririo.cursopowerppt.db.entity.RMCacheModel;

public interface CacheDao {
    RMCacheModel find(long cacheId, String type);

    long insert(RMCacheModel model);

    int update(RMCacheModel model);
}
