/*
 * Both methods return RxJava's shared io scheduler, whose thread pool grows as blocking work needs
 * it.
 */
package unnamed;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/** Provides the scheduler for work off the main thread (list loads subscribe on it). */
public class ExecutorProvider {
    public static Scheduler scheduler() {
        return Schedulers.io();
    }

    public static Scheduler getExecutor() {
        return scheduler();
    }
}
