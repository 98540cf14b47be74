/*
 * Links a cache header to the item ids it lists.
 */
package unnamed;

import com.solririo.cursopowerppt.db.entity.RMCacheJoinModel;

public interface CacheJoinDao {
    int deleteByCache(long cacheId);

    long insert(RMCacheJoinModel model);
}
