/*
 * Clears local tables named by the intent's "table" extra: "pages" empties page activity,
 * "questions" empties answers, text, image and video, and any other value deletes nothing.
 */
package org.pelvonor.bolt.datasync;

import android.app.IntentService;
import android.content.Intent;

import org.pelvonor.bolt.db.AppDatabase;

public class DeleteService extends IntentService {

    AppDatabase mDb;
    String table = "";
    String type = "";

    public DeleteService() {
        super("DeleteService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // IntentService runs this on a worker thread, one intent at a time, so the deletes stay
        // off the main thread.
        table = intent.getStringExtra("table");
        type = intent.getStringExtra("type");
        mDb = AppDatabase.getInstance(getApplicationContext());
        if (table.equals("pages")) {
            mDb.pageActivityDataModel().deleteAll();

        } else if (table.equals("questions")) {

            mDb.campaignAdAnswersModel().deleteAll();
            mDb.textModel().deleteAll();
            mDb.imageModel().deleteAll();
            mDb.videoModel().deleteAll();
        }
    }
}
