/*
 * A callback with no arguments, run when an action is done.
 */
package unnamed;

public interface ResultCallback {
    void onAction();
}
