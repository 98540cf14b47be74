package com.solririo.cursopowerppt.firebasemsg;

import com.firebase.jobdispatcher.JobService;
import com.firebase.jobdispatcher.r;

public class CourseJobService extends JobService {
    @Override
    public boolean a(r job) {
        return false;
    }

    @Override
    public boolean b(r job) {
        return false;
    }
}
