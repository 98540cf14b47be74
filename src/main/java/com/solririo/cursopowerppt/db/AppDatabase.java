/*
 * Declares the database type that hands out the four DAO objects; the concrete subclass supplies
 * each accessor and the schema.
 */
package com.solririo.cursopowerppt.db;

import androidx.room.RoomDatabase;

import unnamed.AppDao;
import unnamed.CacheDao;
import unnamed.CacheJoinDao;
import unnamed.CourseDao;

public abstract class AppDatabase extends RoomDatabase {
    public abstract CourseDao courseDao();
    public abstract AppDao appDao();
    public abstract CacheJoinDao cacheJoinDao();
    public abstract CacheDao cacheDao();
}
