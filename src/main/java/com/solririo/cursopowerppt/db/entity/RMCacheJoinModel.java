/*
 * Plain holder for one caches_join row; the constructor leaves id at 0. CourseCache builds one per
 * stored item and copies the list's key into type.
 */
package com.solririo.cursopowerppt.db.entity;

/**
 * Row of the caches_join table: links a caches row (cache_id) to a stored item (value_id); the
 * row id keeps the stored order.
 */
public class RMCacheJoinModel {
    public long id;
    public long cacheId;
    public long valueId;
    public String type;

    public RMCacheJoinModel(long cacheId, long valueId, String type) {
        this.cacheId = cacheId;
        this.valueId = valueId;
        this.type = type;
    }
}
