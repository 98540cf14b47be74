// Stand-in for the job dispatcher (library not served): passes jobs to its driver.
package com.firebase.jobdispatcher;

public class FirebaseJobDispatcher {
    private final Driver driver;

    public FirebaseJobDispatcher(Driver driver) {
        this.driver = driver;
    }

    public Job.Builder newJobBuilder() {
        return new Job.Builder();
    }

    /**
     * A refused job throws IllegalStateException here, where the library throws its
     * ScheduleFailedException.
     */
    public void mustSchedule(Job job) {
        if (!driver.schedule(job)) {
            throw new IllegalStateException("Job could not be scheduled: " + job.getTag());
        }
    }
}
