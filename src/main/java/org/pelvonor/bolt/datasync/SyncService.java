/*
 * Android bound service that creates one process-wide DataSyncAdapter in onCreate, guarded by a
 * static lock, and returns that adapter's binder from onBind. onBind relies on onCreate having
 * already run, which the Android service lifecycle guarantees.
 */
package org.pelvonor.bolt.datasync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class SyncService extends Service {

    private static final Object sSyncAdapterLock = new Object();
    private static DataSyncAdapter dataSyncAdapter = null;

    @Override
    public void onCreate() {

        synchronized (sSyncAdapterLock) {
            if (dataSyncAdapter == null) {
                dataSyncAdapter = new DataSyncAdapter(getApplicationContext(), true);
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.i("cloudsync","SyncService onBind");
        return dataSyncAdapter.getSyncAdapterBinder();
    }
}
