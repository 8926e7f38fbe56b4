/*
 * WorkManager job that calls SyncData.triggerSync with the application context and reports success
 * whenever that call returns without throwing.
 */
package org.pelvonor.bolt.datasync;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

/**
 * Worker that triggers an automatic data sync.
 */

public class DataUploadWorker extends Worker {

    Context mcontext;

    public DataUploadWorker(Context mcontext, WorkerParameters params) {
        super(mcontext, params);
        this.mcontext = mcontext;
    }

    @Override
    public Result doWork() {
        new SyncData(getApplicationContext()).triggerSync();
        return Result.success();
    }
}
