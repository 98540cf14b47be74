/*
 * Mutable row that CourseCache reads, changes in place and writes back; timeStamp is in
 * milliseconds from System.currentTimeMillis.
 */
package com.solririo.cursopowerppt.db.entity;

/**
 * Row of the caches table: one entry per cached list (cache_id = category, type = cache key).
 */
public class RMCacheModel {
    public long id;
    public long cacheId;
    public String name;
    public String type;
    public long timeStamp;
    public boolean allowLoadMore;
}
