package unnamed;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/** Despite its name it provides the scheduler for work off the main thread (list loads subscribe on it). */
public class MainThreadProvider {
    public static Scheduler scheduler() {
        return Schedulers.io();
    }

    public static Scheduler getMainThread() {
        return scheduler();
    }
}
