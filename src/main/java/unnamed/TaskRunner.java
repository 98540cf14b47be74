/*
 * Callers add each subscription as they start it and call shutdown when the screen ends.
 */
package unnamed;

import io.reactivex.Scheduler;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/** Holds the subscriptions of a screen and disposes them when it goes away. */
public class TaskRunner {
    private final CompositeDisposable disposables = new CompositeDisposable();

    /** The schedulers are those the callers subscribe and observe on; only the subscriptions are kept. */
    public TaskRunner(Scheduler main, Scheduler executor) {
    }

    public void addDisposable(Disposable disposable) {
        if (disposable != null) disposables.add(disposable);
    }

    public void shutdown() {
        // clear disposes every held subscription but keeps the container usable, so later tasks
        // can still be added.
        disposables.clear();
    }
}
