/*
 * A single background thread for the whole process; tasks sent to backgroundExecutor run one at a
 * time, in the order they were submitted.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AppExecutors {
    private static AppExecutors instance;
    private final Executor background = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "app-background");
        // As a daemon, this thread does not keep the process alive.
        thread.setDaemon(true);
        return thread;
    });

    public static synchronized AppExecutors getInstance() {
        if (instance == null) instance = new AppExecutors();
        return instance;
    }

    public Executor backgroundExecutor() {
        return background;
    }
}
