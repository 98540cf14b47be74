/*
 * Empty job target: onStartJob returns false to end each job at once, and onStopJob returns false
 * so none is retried.
 */
package com.solririo.cursopowerppt.firebasemsg;

import com.firebase.jobdispatcher.JobService;
import com.firebase.jobdispatcher.JobParameters;

public class CourseJobService extends JobService {
    @Override
    public boolean onStartJob(JobParameters job) {
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters job) {
        return false;
    }
}
