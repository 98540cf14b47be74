/*
 * Persistence layer for downloaded lists, kept as a process-wide singleton around one Room
 * database that allows main-thread queries. Each list is addressed by category and key: findEntry
 * and getOrCreateEntry resolve its caches row, cacheModels replaces the list and resets its clock,
 * storeModels appends to it, and loadModels rebuilds CourseModel or MoreAppModel objects from the
 * stored content rows. Writes run in Room transactions, and every public method catches its own
 * exceptions and answers null, true or false, so callers see a failure as an empty or expired
 * cache.
 */
package com.solririo.cursopowerppt.dataMng;

import android.content.Context;

import androidx.room.Room;

import com.solririo.cursopowerppt.db.AppDatabase;
import com.solririo.cursopowerppt.db.entity.RMCacheJoinModel;
import com.solririo.cursopowerppt.db.entity.RMCacheModel;
import com.solririo.cursopowerppt.model.CourseModel;
import com.solririo.cursopowerppt.model.MoreAppModel;
import com.solririo.cursopowerppt.ypylibs.model.AbstractModel;
import com.solririo.cursopowerppt.ypylibs.model.ModelContent;

import java.util.ArrayList;

import unnamed.AppContent;
import unnamed.CourseContent;

/**
 * Room cache of the downloaded lists. One caches row per (category, key) keeps the time stamp and
 * the load-more flag; caches_join rows keep the stored items in order. Category 1 = courses,
 * 2 = apps. Saved watch progress of a course survives a new download of the list.
 */
public class CourseCache {
    public static final int TYPE_COURSE = 1;
    public static final int TYPE_APP = 2;

    /**
     * Created lazily by getInstance, which is synchronized so concurrent first calls share one
     * database.
     */
    private static CourseCache instance;
    private final AppDatabase database;

    private CourseCache(Context context) {
        // Built on the application context so the singleton holds no activity; because main-thread
        // queries are allowed, every call blocks the thread it runs on.
        database = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "courses.db")
                .allowMainThreadQueries().build();
    }

    public static synchronized CourseCache getInstance(Context context) {
        if (instance == null) {
            instance = new CourseCache(context);
        }
        return instance;
    }

    private RMCacheModel findEntry(int category, String key) {
        return database.cacheDao().find(category, key != null ? key : "");
    }

    private RMCacheModel getOrCreateEntry(int category, String key) {
        RMCacheModel entry = findEntry(category, key);
        // A new row starts with the current time and load-more allowed; cacheId holds the category
        // and type holds the key.
        if (entry == null) {
            entry = new RMCacheModel();
            entry.cacheId = category;
            entry.name = key;
            entry.type = key != null ? key : "";
            entry.timeStamp = System.currentTimeMillis();
            entry.allowLoadMore = true;
            database.cacheDao().insert(entry);
        }
        return entry;
    }

    public boolean isExpired(int category, String key, long maxAgeMs) {
        try {
            RMCacheModel entry = findEntry(category, key);
            // With maxAgeMs = 172800000, a row stamped 47 h ago is fresh and one stamped 49 h ago
            // is expired. A missing row or a query failure also counts as expired.
            return entry == null || System.currentTimeMillis() - entry.timeStamp > maxAgeMs;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Returns the stored models in stored order, or null when nothing was stored for this list.
     */
    public ArrayList<AbstractModel> loadModels(int category, String key) {
        try {
            RMCacheModel entry = findEntry(category, key);
            // Returning null here separates a list that was never stored from an empty stored
            // list, which comes back as an empty ArrayList.
            if (entry == null) {
                return null;
            }
            ArrayList<AbstractModel> list = new ArrayList<>();
            // A category other than 1 or 2 yields an empty list rather than null.
            if (category == TYPE_COURSE) {
                // Courses come back with their saved progress, watched flag and section data;
                // insertModels never stores section headers, so none are rebuilt.
                for (CourseContent content : database.courseDao().loadByCache(entry.id)) {
                    CourseModel model = new CourseModel(content.id, content.title, content.image);
                    model.setDurationMs(content.duration);
                    model.setPositionMs(content.position);
                    model.setWatched(content.watched);
                    model.setUrl(content.url);
                    model.setSectionId(content.sectionId);
                    model.setSectionName(content.sectionName);
                    list.add(model);
                }
            } else if (category == TYPE_APP) {
                for (AppContent content : database.appDao().loadByCache(entry.id)) {
                    MoreAppModel model = new MoreAppModel(content.id, content.title, content.image);
                    model.setDescription(content.description);
                    model.setPackageName(content.packageName);
                    list.add(model);
                }
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Replaces the stored first page: the old join rows go, the time stamp becomes now and more
     * pages are allowed again until setLoadMoreAllowed says otherwise.
     */
    public void cacheModels(int category, String key, ArrayList<AbstractModel> models) {
        try {
            // Delete, update and insert share one transaction, so a failure partway leaves the
            // previous list in place.
            database.runInTransaction(() -> {
                RMCacheModel entry = getOrCreateEntry(category, key);
                // Only the join rows are deleted and the content rows stay, which lets
                // insertModels find old progress by id.
                database.cacheJoinDao().deleteByCache(entry.id);
                entry.timeStamp = System.currentTimeMillis();
                entry.allowLoadMore = true;
                database.cacheDao().update(entry);
                insertModels(entry, models);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends a further page to the stored list.
     */
    public void storeModels(int category, String key, ArrayList<AbstractModel> models) {
        try {
            // Unlike cacheModels, this neither clears old join rows nor updates timeStamp, so
            // appended pages do not refresh the list's age.
            database.runInTransaction(() -> insertModels(getOrCreateEntry(category, key), models));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void insertModels(RMCacheModel entry, ArrayList<AbstractModel> models) {
        if (models == null) {
            return;
        }
        for (AbstractModel model : models) {
            // Nulls and placeholders are skipped here, and section headers and unknown types
            // below, so only real items get a join row.
            if (model == null || model.isPlaceholder()) {
                continue;
            }
            if (model instanceof CourseModel) {
                CourseModel course = (CourseModel) model;
                if (course.isSectionHeader()) {
                    continue;
                }
                // keep the saved progress and watched flag over the server's fresh values
                CourseContent old = database.courseDao().findById(course.getId());
                // For example, a course stored at 120000 ms and watched keeps 120000 and true even
                // if the server sends 0 and false.
                if (old != null) {
                    course.setPositionMs(old.position);
                    course.setWatched(old.watched);
                }
                database.courseDao().insertOrReplace((CourseContent) course.toDbModel());
            } else if (model instanceof MoreAppModel) {
                ModelContent content = model.toDbModel();
                database.appDao().insertOrReplace((AppContent) content);
            } else {
                continue;
            }
            // One join row per stored item, appended in list order, which is the order loadModels
            // returns them in.
            database.cacheJoinDao().insert(new RMCacheJoinModel(entry.id, model.getId(), entry.type));
        }
    }

    /**
     * The allow_load_more flag: true while further pages may follow the stored ones.
     */
    public boolean isLoadMoreAllowed(int category, String key) {
        try {
            RMCacheModel entry = findEntry(category, key);
            // A missing row reads as no more pages.
            return entry != null && entry.allowLoadMore;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void setLoadMoreAllowed(int category, String key, boolean allowLoadMore) {
        try {
            database.runInTransaction(() -> {
                // The row is created if needed, so the flag can be set before any list has been
                // cached.
                RMCacheModel entry = getOrCreateEntry(category, key);
                entry.allowLoadMore = allowLoadMore;
                database.cacheDao().update(entry);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveCourseProgress(long id, long positionMs, boolean finished) {
        try {
            // Updates the course row by id, without touching any list entry or time stamp.
            database.courseDao().updateProgress(id, positionMs, finished);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
