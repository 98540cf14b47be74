// Stand-in for the job dispatcher (library not served): a driver hands a job to its service.
package com.firebase.jobdispatcher;

public interface Driver {
    /**
     * Returns true on success in this stub; the library's Driver.schedule returns an int result
     * code instead.
     */
    boolean schedule(Job job);
}
