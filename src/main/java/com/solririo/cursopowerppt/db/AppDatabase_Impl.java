/*
 * Implements the database: each accessor lazily builds one DAO bound to this database, and
 * createOpenHelper wires a callback that creates, drops, opens and checks the four tables courses,
 * apps, caches and caches_join. The open helper made from the configuration calls back into
 * createAllTables for a new file, into validateMigration, which compares the live schema with the
 * expected one, and into onOpen, which stores the handle and starts invalidation tracking before
 * user callbacks run. clearAllTables empties the four tables inside one transaction, so either all
 * rows go or none do.
 */
package com.solririo.cursopowerppt.db;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

import androidx.sqlite.db.SupportSQLiteOpenHelper;
import unnamed.AppDao;
import unnamed.AppDao_Impl;
import unnamed.CacheDao;
import unnamed.CacheDao_Impl;
import unnamed.CacheJoinDao;
import unnamed.CacheJoinDao_Impl;
import unnamed.CourseDao;
import unnamed.CourseDao_Impl;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * The schema here must stay in step with the entity classes named in the checks in validateMigration().
 */
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Each DAO field is volatile so the unlocked null check in its accessor sees an instance fully
   * built by another thread; it stays null until the first call.
   */
  private volatile CourseDao courseDao;

  private volatile CacheDao cacheDao;

  private volatile AppDao appDao;

  private volatile CacheJoinDao cacheJoinDao;

  @Override
  public CourseDao courseDao() {
    // Double-checked locking: the fast path skips the lock once the field is set, and the second
    // check inside synchronized(this) keeps two racing threads from building two instances.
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

  @Override
  public AppDao appDao() {
    // Same pattern as courseDao(); all four accessors lock on this database object, so one slow
    // first call briefly blocks the others.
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

  @Override
  public CacheJoinDao cacheJoinDao() {
    // Same double-checked pattern; the instance returned is kept for the life of this database
    // object.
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

  @Override
  public CacheDao cacheDao() {
    // Same double-checked pattern as the other three accessors.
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

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Lists the tables whose changes the tracker watches; it names each of the four tables created
    // in createAllTables, and a table added there must be added here too.
    return new InvalidationTracker(this, "courses","apps","caches","caches_join");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(androidx.room.DatabaseConfiguration configuration) {
    // Schema version 1 is passed to the delegate; the two strings after the callback are the
    // identity hashes the helper checks against room_master_table to tell whether the file matches
    // this schema.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Runs only for a fresh database. Each NOT NULL column here must be flagged true in the
        // matching check in validateMigration(), and its PRIMARY KEY column must carry 1 there.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `courses` (`id` INTEGER NOT NULL, `name` TEXT, `img` TEXT, `duration` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `section_id` INTEGER NOT NULL, `sec_name` TEXT, `link` TEXT, `is_finish` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `apps` (`id` INTEGER NOT NULL, `name` TEXT, `img` TEXT, `des` TEXT, `pkg` TEXT, PRIMARY KEY(`id`))");
        // In caches and caches_join the id is an AUTOINCREMENT key, so when an insert gives no id
        // SQLite picks one larger than any used before in that table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `caches` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cache_id` INTEGER NOT NULL, `name` TEXT, `type` TEXT NOT NULL, `time_stamp` INTEGER NOT NULL, `allow_load_more` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `caches_join` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cache_id` INTEGER NOT NULL, `value_id` INTEGER NOT NULL, `type` TEXT NOT NULL)");
        // INSERT OR REPLACE on the fixed id 42 keeps a single row in room_master_table however
        // often creation runs.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This identity_hash string must equal the first string passed to RoomOpenHelper after the callback, so
        // the two change together.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"85b638b4b16bf914b97935bd2217415b\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the four data tables are dropped and room_master_table is left; no foreign keys are
        // declared, so the drop order does not matter.
        _db.execSQL("DROP TABLE IF EXISTS `courses`");
        _db.execSQL("DROP TABLE IF EXISTS `apps`");
        _db.execSQL("DROP TABLE IF EXISTS `caches`");
        _db.execSQL("DROP TABLE IF EXISTS `caches_join`");
      }

      // The loop is skipped when mCallbacks is null. Otherwise each element gets onCreate(_db) in list order.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (AppDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Field mDatabase is set before the entries of mCallbacks get onOpen(_db), so they already see the open handle.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        AppDatabase_Impl.this.mDatabase = _db;
        // The tracker is initialised on the new handle before any entry of mCallbacks gets onOpen.
        AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (AppDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Builds the expected courses schema from nine columns: the boolean is NOT NULL and the
        // last number is the column's position in the primary key (1 for id, 0 otherwise).
        // TableInfo.read loads what the file really holds, and any difference in columns, types,
        // nullability, keys, foreign keys or indices aborts opening with an IllegalStateException
        // showing both.
        final HashMap<String, TableInfo.Column> _columnsCourses = new HashMap<String, TableInfo.Column>(9);
        _columnsCourses.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsCourses.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsCourses.put("img", new TableInfo.Column("img", "TEXT", false, 0));
        _columnsCourses.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0));
        _columnsCourses.put("progress", new TableInfo.Column("progress", "INTEGER", true, 0));
        _columnsCourses.put("section_id", new TableInfo.Column("section_id", "INTEGER", true, 0));
        _columnsCourses.put("sec_name", new TableInfo.Column("sec_name", "TEXT", false, 0));
        _columnsCourses.put("link", new TableInfo.Column("link", "TEXT", false, 0));
        _columnsCourses.put("is_finish", new TableInfo.Column("is_finish", "INTEGER", true, 0));
        // Both sets are empty, so a foreign key or index that exists in the file but not here
        // makes the equality fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysCourses = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCourses = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCourses = new TableInfo("courses", _columnsCourses, _foreignKeysCourses, _indicesCourses);
        final TableInfo _existingCourses = TableInfo.read(_db, "courses");
        if (! _infoCourses.equals(_existingCourses)) {
          throw new IllegalStateException("Migration didn't properly handle courses(com.solririo.cursopowerppt.db.entity.RMCourseModel).\n"
                  + " Expected:\n" + _infoCourses + "\n"
                  + " Found:\n" + _existingCourses);
        }
        // Same check for apps: five columns, with only id NOT NULL, as in its CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsApps = new HashMap<String, TableInfo.Column>(5);
        _columnsApps.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsApps.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsApps.put("img", new TableInfo.Column("img", "TEXT", false, 0));
        _columnsApps.put("des", new TableInfo.Column("des", "TEXT", false, 0));
        _columnsApps.put("pkg", new TableInfo.Column("pkg", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysApps = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesApps = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoApps = new TableInfo("apps", _columnsApps, _foreignKeysApps, _indicesApps);
        final TableInfo _existingApps = TableInfo.read(_db, "apps");
        if (! _infoApps.equals(_existingApps)) {
          throw new IllegalStateException("Migration didn't properly handle apps(com.solririo.cursopowerppt.db.entity.RMAppModel).\n"
                  + " Expected:\n" + _infoApps + "\n"
                  + " Found:\n" + _existingApps);
        }
        // caches: id is key position 1 and every column but name is NOT NULL; for example a file
        // whose type column allows null fails here even though all names match.
        final HashMap<String, TableInfo.Column> _columnsCaches = new HashMap<String, TableInfo.Column>(6);
        _columnsCaches.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsCaches.put("cache_id", new TableInfo.Column("cache_id", "INTEGER", true, 0));
        _columnsCaches.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsCaches.put("type", new TableInfo.Column("type", "TEXT", true, 0));
        _columnsCaches.put("time_stamp", new TableInfo.Column("time_stamp", "INTEGER", true, 0));
        _columnsCaches.put("allow_load_more", new TableInfo.Column("allow_load_more", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCaches = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCaches = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCaches = new TableInfo("caches", _columnsCaches, _foreignKeysCaches, _indicesCaches);
        final TableInfo _existingCaches = TableInfo.read(_db, "caches");
        if (! _infoCaches.equals(_existingCaches)) {
          throw new IllegalStateException("Migration didn't properly handle caches(com.solririo.cursopowerppt.db.entity.RMCacheModel).\n"
                  + " Expected:\n" + _infoCaches + "\n"
                  + " Found:\n" + _existingCaches);
        }
        // caches_join: all four columns NOT NULL. Tables are checked in order and the first
        // mismatch throws, so a bad courses table stops the check before apps is read.
        final HashMap<String, TableInfo.Column> _columnsCachesJoin = new HashMap<String, TableInfo.Column>(4);
        _columnsCachesJoin.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsCachesJoin.put("cache_id", new TableInfo.Column("cache_id", "INTEGER", true, 0));
        _columnsCachesJoin.put("value_id", new TableInfo.Column("value_id", "INTEGER", true, 0));
        _columnsCachesJoin.put("type", new TableInfo.Column("type", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCachesJoin = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCachesJoin = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCachesJoin = new TableInfo("caches_join", _columnsCachesJoin, _foreignKeysCachesJoin, _indicesCachesJoin);
        final TableInfo _existingCachesJoin = TableInfo.read(_db, "caches_join");
        if (! _infoCachesJoin.equals(_existingCachesJoin)) {
          throw new IllegalStateException("Migration didn't properly handle caches_join(com.solririo.cursopowerppt.db.entity.RMCacheJoinModel).\n"
                  + " Expected:\n" + _infoCachesJoin + "\n"
                  + " Found:\n" + _existingCachesJoin);
        }
      }
    }, "85b638b4b16bf914b97935bd2217415b", "434b6b1718a6ca03185329f726acc5b6");
    // The helper gets the configured file name and this callback, and is built through the factory
    // held in the configuration, which chooses the SQLite implementation.
    final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
    _sqliteConfigBuilder.name(configuration.name);
    _sqliteConfigBuilder.callback(_openCallback);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // The writable handle is fetched before the transaction opens, and every delete runs on it
    // inside beginTransaction().
    final SupportSQLiteDatabase _db = getOpenHelper().getWritableDatabase();
    try {
      beginTransaction();
      _db.execSQL("DELETE FROM `courses`");
      _db.execSQL("DELETE FROM `apps`");
      _db.execSQL("DELETE FROM `caches`");
      _db.execSQL("DELETE FROM `caches_join`");
      // Reached only when all four deletes succeed; if one throws, endTransaction() in finally
      // runs without this mark and the deletes roll back. DELETE keeps the AUTOINCREMENT counters
      // of caches and caches_join, so new ids continue after the old ones.
      setTransactionSuccessful();
    } finally {
      endTransaction();
    }
  }
}
