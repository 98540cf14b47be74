package com.solririo.cursopowerppt.db;

import androidx.room.g;
import androidx.room.k;

import java.util.HashMap;
import java.util.HashSet;

import unnamed.a5;
import unnamed.AppDao;
import unnamed.AppDao_Impl;
import unnamed.CacheDao;
import unnamed.CacheDao_Impl;
import unnamed.CacheJoinDao;
import unnamed.CacheJoinDao_Impl;
import unnamed.CourseDao;
import unnamed.CourseDao_Impl;
import unnamed.x4;
import unnamed.z4;

/**
 * The schema here must stay in step with the entity classes named in the checks in h().
 */
public final class AppDatabase_Impl extends AppDatabase {
  private volatile CourseDao courseDao;

  private volatile CacheDao cacheDao;

  private volatile AppDao appDao;

  private volatile CacheJoinDao cacheJoinDao;

  /**
   * Double-checked lazy creation. The volatile read lets later callers skip the lock, and the
   * second null check under the lock stops two threads each building a DAO.
   */
  @Override
  public CourseDao courseDao() {
    if (courseDao != null) {
      return courseDao;
    } else {
      synchronized(this) {
        if(courseDao == null) {
          courseDao = new CourseDao_Impl(this);
        }
        return courseDao;
      }
    }
  }

  /**
   * Same double-checked lazy creation as courseDao().
   */
  @Override
  public AppDao appDao() {
    if (appDao != null) {
      return appDao;
    } else {
      synchronized(this) {
        if(appDao == null) {
          appDao = new AppDao_Impl(this);
        }
        return appDao;
      }
    }
  }

  /**
   * Same double-checked lazy creation as courseDao().
   */
  @Override
  public CacheJoinDao cacheJoinDao() {
    if (cacheJoinDao != null) {
      return cacheJoinDao;
    } else {
      synchronized(this) {
        if(cacheJoinDao == null) {
          cacheJoinDao = new CacheJoinDao_Impl(this);
        }
        return cacheJoinDao;
      }
    }
  }

  /**
   * Same double-checked lazy creation as courseDao().
   */
  @Override
  public CacheDao cacheDao() {
    if (cacheDao != null) {
      return cacheDao;
    } else {
      synchronized(this) {
        if(cacheDao == null) {
          cacheDao = new CacheDao_Impl(this);
        }
        return cacheDao;
      }
    }
  }

  /**
   * These four table names must match the CREATE and DROP statements below.
   */
  @Override
  protected g e() {
    return new g(this, "courses","apps","caches","caches_join");
  }

  @Override
  protected a5 a(androidx.room.a configuration) {
    final k _openCallback = new k(configuration, new k.a(1) {
      @Override
      public void a(z4 _db) {
        // Runs only for a fresh database. Each NOT NULL column here must be flagged true in the
        // matching check in h(), and its PRIMARY KEY column must carry 1 there.
        _db.a("CREATE TABLE IF NOT EXISTS `courses` (`id` INTEGER NOT NULL, `name` TEXT, `img` TEXT, `duration` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `section_id` INTEGER NOT NULL, `sec_name` TEXT, `link` TEXT, `is_finish` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.a("CREATE TABLE IF NOT EXISTS `apps` (`id` INTEGER NOT NULL, `name` TEXT, `img` TEXT, `des` TEXT, `pkg` TEXT, PRIMARY KEY(`id`))");
        // AUTOINCREMENT makes SQLite never reuse the id of a deleted row in caches and
        // caches_join.
        _db.a("CREATE TABLE IF NOT EXISTS `caches` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cache_id` INTEGER NOT NULL, `name` TEXT, `type` TEXT NOT NULL, `time_stamp` INTEGER NOT NULL, `allow_load_more` INTEGER NOT NULL)");
        _db.a("CREATE TABLE IF NOT EXISTS `caches_join` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cache_id` INTEGER NOT NULL, `value_id` INTEGER NOT NULL, `type` TEXT NOT NULL)");
        _db.a("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This identity_hash string must equal the first string passed to k after the callback, so
        // the two change together.
        _db.a("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"85b638b4b16bf914b97935bd2217415b\")");
      }

      // Drops all four tables in one pass but leaves room_master_table.
      @Override
      public void b(z4 _db) {
        _db.a("DROP TABLE IF EXISTS `courses`");
        _db.a("DROP TABLE IF EXISTS `apps`");
        _db.a("DROP TABLE IF EXISTS `caches`");
        _db.a("DROP TABLE IF EXISTS `caches_join`");
      }

      // The loop is skipped when g is null. Otherwise each element gets a(_db) in list order.
      @Override
      protected void c(z4 _db) {
        if (AppDatabase_Impl.this.g != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.g.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.g.get(_i).a(_db);
          }
        }
      }

      // Field a is set before the entries of g get b(_db), so they already see the open handle.
      @Override
      public void d(z4 _db) {
        AppDatabase_Impl.this.a = _db;
        AppDatabase_Impl.this.a(_db);
        if (AppDatabase_Impl.this.g != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.g.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.g.get(_i).b(_db);
          }
        }
      }

      // Checks the open database table by table. The first mismatch throws IllegalStateException,
      // so later tables are not checked.
      @Override
      protected void h(z4 _db) {
        // Sized for the nine courses columns. The boolean mirrors NOT NULL in the CREATE
        // statement, and the last value is 1 only for the PRIMARY KEY column.
        final HashMap<String, x4.a> _columnsCourses = new HashMap<String, x4.a>(9);
        _columnsCourses.put("id", new x4.a("id", "INTEGER", true, 1));
        _columnsCourses.put("name", new x4.a("name", "TEXT", false, 0));
        _columnsCourses.put("img", new x4.a("img", "TEXT", false, 0));
        _columnsCourses.put("duration", new x4.a("duration", "INTEGER", true, 0));
        _columnsCourses.put("progress", new x4.a("progress", "INTEGER", true, 0));
        _columnsCourses.put("section_id", new x4.a("section_id", "INTEGER", true, 0));
        _columnsCourses.put("sec_name", new x4.a("sec_name", "TEXT", false, 0));
        _columnsCourses.put("link", new x4.a("link", "TEXT", false, 0));
        _columnsCourses.put("is_finish", new x4.a("is_finish", "INTEGER", true, 0));
        // Both sets are empty, matching the CREATE statement, which declares no foreign keys or
        // indices.
        final HashSet<x4.b> _foreignKeysCourses = new HashSet<x4.b>(0);
        final HashSet<x4.d> _indicesCourses = new HashSet<x4.d>(0);
        final x4 _infoCourses = new x4("courses", _columnsCourses, _foreignKeysCourses, _indicesCourses);
        final x4 _existingCourses = x4.a(_db, "courses");
        // Any difference in a column name, type, nullability or key position stops the open. The
        // message prints the expected and found forms.
        if (! _infoCourses.equals(_existingCourses)) {
          throw new IllegalStateException("Migration didn't properly handle courses(com.solririo.cursopowerppt.db.entity.RMCourseModel).\n"
                  + " Expected:\n" + _infoCourses + "\n"
                  + " Found:\n" + _existingCourses);
        }
        // Five apps columns. Only id is non-null, as in its CREATE statement.
        final HashMap<String, x4.a> _columnsApps = new HashMap<String, x4.a>(5);
        _columnsApps.put("id", new x4.a("id", "INTEGER", true, 1));
        _columnsApps.put("name", new x4.a("name", "TEXT", false, 0));
        _columnsApps.put("img", new x4.a("img", "TEXT", false, 0));
        _columnsApps.put("des", new x4.a("des", "TEXT", false, 0));
        _columnsApps.put("pkg", new x4.a("pkg", "TEXT", false, 0));
        final HashSet<x4.b> _foreignKeysApps = new HashSet<x4.b>(0);
        final HashSet<x4.d> _indicesApps = new HashSet<x4.d>(0);
        final x4 _infoApps = new x4("apps", _columnsApps, _foreignKeysApps, _indicesApps);
        final x4 _existingApps = x4.a(_db, "apps");
        if (! _infoApps.equals(_existingApps)) {
          throw new IllegalStateException("Migration didn't properly handle apps(com.solririo.cursopowerppt.db.entity.RMAppModel).\n"
                  + " Expected:\n" + _infoApps + "\n"
                  + " Found:\n" + _existingApps);
        }
        // Six caches columns. type is TEXT NOT NULL, so it is flagged true here.
        final HashMap<String, x4.a> _columnsCaches = new HashMap<String, x4.a>(6);
        _columnsCaches.put("id", new x4.a("id", "INTEGER", true, 1));
        _columnsCaches.put("cache_id", new x4.a("cache_id", "INTEGER", true, 0));
        _columnsCaches.put("name", new x4.a("name", "TEXT", false, 0));
        _columnsCaches.put("type", new x4.a("type", "TEXT", true, 0));
        _columnsCaches.put("time_stamp", new x4.a("time_stamp", "INTEGER", true, 0));
        _columnsCaches.put("allow_load_more", new x4.a("allow_load_more", "INTEGER", true, 0));
        final HashSet<x4.b> _foreignKeysCaches = new HashSet<x4.b>(0);
        final HashSet<x4.d> _indicesCaches = new HashSet<x4.d>(0);
        final x4 _infoCaches = new x4("caches", _columnsCaches, _foreignKeysCaches, _indicesCaches);
        final x4 _existingCaches = x4.a(_db, "caches");
        if (! _infoCaches.equals(_existingCaches)) {
          throw new IllegalStateException("Migration didn't properly handle caches(com.solririo.cursopowerppt.db.entity.RMCacheModel).\n"
                  + " Expected:\n" + _infoCaches + "\n"
                  + " Found:\n" + _existingCaches);
        }
        // Four caches_join columns, all non-null except none, as in its CREATE statement.
        final HashMap<String, x4.a> _columnsCachesJoin = new HashMap<String, x4.a>(4);
        _columnsCachesJoin.put("id", new x4.a("id", "INTEGER", true, 1));
        _columnsCachesJoin.put("cache_id", new x4.a("cache_id", "INTEGER", true, 0));
        _columnsCachesJoin.put("value_id", new x4.a("value_id", "INTEGER", true, 0));
        _columnsCachesJoin.put("type", new x4.a("type", "TEXT", true, 0));
        final HashSet<x4.b> _foreignKeysCachesJoin = new HashSet<x4.b>(0);
        final HashSet<x4.d> _indicesCachesJoin = new HashSet<x4.d>(0);
        final x4 _infoCachesJoin = new x4("caches_join", _columnsCachesJoin, _foreignKeysCachesJoin, _indicesCachesJoin);
        final x4 _existingCachesJoin = x4.a(_db, "caches_join");
        if (! _infoCachesJoin.equals(_existingCachesJoin)) {
          throw new IllegalStateException("Migration didn't properly handle caches_join(com.solririo.cursopowerppt.db.entity.RMCacheJoinModel).\n"
                  + " Expected:\n" + _infoCachesJoin + "\n"
                  + " Found:\n" + _existingCachesJoin);
        }
      }
    }, "85b638b4b16bf914b97935bd2217415b", "434b6b1718a6ca03185329f726acc5b6");
    // _openCallback carries the create, drop and check steps above into the helper returned here.
    final a5.b.a _sqliteConfigBuilder = a5.b.a(configuration.b);
    _sqliteConfigBuilder.a(configuration.c);
    _sqliteConfigBuilder.a(_openCallback);
    final a5.b _sqliteConfig = _sqliteConfigBuilder.a();
    final a5 _helper = configuration.a.a(_sqliteConfig);
    return _helper;
  }
}
