// Stand-in for the job dispatcher's driver (library not served): starts the job's service at once
// with ACTION_EXECUTE and the job's tag.
package com.firebase.jobdispatcher;

import android.content.Context;
import android.content.Intent;

public class GooglePlayDriver implements Driver {
    private final Context context;

    public GooglePlayDriver(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public boolean schedule(Job job) {
        // Starts the job's service at once, where the library hands the job to Google Play
        // services to run later.
        Intent intent = new Intent(JobService.ACTION_EXECUTE);
        intent.setClass(context, job.getService());
        intent.putExtra(JobService.EXTRA_TAG, job.getTag());
        return context.startService(intent) != null;
    }
}
