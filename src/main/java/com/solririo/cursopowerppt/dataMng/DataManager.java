/*
 * In-memory store of one activity's category lists; getList and saveList hold the instance lock.
 * loadList fills a category only while it is still absent, reading from the CourseCache singleton
 * and ignoring stale or empty results.
 */
package com.solririo.cursopowerppt.dataMng;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The lists one activity has loaded, per category (1 = courses, 2 = apps).
 */
public class DataManager {
    private final HashMap<Integer, ArrayList> lists = new HashMap<>();

    public synchronized ArrayList getList(int category) {
        return lists.get(category);
    }

    public synchronized void saveList(int category, ArrayList list) {
        // Saving null drops the category, so getList returns null and a later loadList reads the
        // cache again.
        if (list == null) {
            lists.remove(category);
        } else {
            lists.put(category, list);
        }
    }

    /**
     * Fills a missing category from what CourseCache has stored for it within the last 2 days.
     */
    public void loadList(Context ctx, int category) {
        if (getList(category) != null) {
            return;
        }
        String key = category == CourseCache.TYPE_COURSE ? "course" : category == CourseCache.TYPE_APP ? "app" : null;
        if (key == null) {
            return;
        }
        try {
            CourseCache cache = CourseCache.getInstance(ctx);
            // 172800000 ms is 48 h × 3600000 ms; an expired list counts as absent and is not read
            // at all.
            ArrayList list = cache.isExpired(category, key, 172800000L) ? null : cache.loadModels(category, key);
            if (list != null && list.size() > 0) {
                synchronized (this) {
                    // This is checked again under the lock, so a list saved by another thread
                    // while the cache was being read is not overwritten.
                    if (!lists.containsKey(category)) {
                        lists.put(category, list);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
