package org.pelvonor.bolt.datasync;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

/**
 * Sync adapter handed out by SyncService for the app's sync account. A sync runs the same upload
 * as DataUploadWorker.
 */
public class DataSyncAdapter extends AbstractThreadedSyncAdapter {

    public DataSyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
    }

    @Override
    public void onPerformSync(Account account, Bundle extras, String authority,
                              ContentProviderClient provider, SyncResult syncResult) {
        new SyncData(getContext()).triggerSync();
    }
}
