package unnamed;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

/** Despite its name it provides the Android main-thread scheduler (list results are observed on it). */
public class ExecutorProvider {
    public static Scheduler scheduler() {
        return AndroidSchedulers.mainThread();
    }

    public static Scheduler getExecutor() {
        return scheduler();
    }
}
