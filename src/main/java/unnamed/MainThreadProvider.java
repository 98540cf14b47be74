/*
 * Both methods return the same main-thread scheduler, on which results can safely touch views.
 */
package unnamed;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

/** Provides the Android main-thread scheduler (list results are observed on it). */
public class MainThreadProvider {
    public static Scheduler scheduler() {
        return AndroidSchedulers.mainThread();
    }

    public static Scheduler getMainThread() {
        return scheduler();
    }
}
