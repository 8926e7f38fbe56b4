/*
 * Lists the answers returned by db.fetchUnuploadedAnswers(), one row per answer, in a divided
 * vertical list inside the base activity's drawer layout. The list is read once in onCreate. When
 * it is empty, the list view is hidden and a placeholder text is shown instead.
 */
package org.pelvonor.bolt.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.pelvonor.bolt.R;
import org.pelvonor.bolt.model.Answers;
import org.pelvonor.bolt.utilities.DbUtils;

public class RecordsActivity extends BaseActivity {
    RecyclerView mRecyclerView;
    RecyclerView.Adapter mAdapter;
    RecyclerView.LayoutManager mLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_records);
        super.onCreateDrawer(savedInstanceState);
        mRecyclerView = findViewById(R.id.records_recycler_view);
        TextView emptyview = findViewById(R.id.empty_view);
        // A fixed size lets the list skip a relayout of itself when row content changes, since its
        // own size does not depend on the rows.
        mRecyclerView.setHasFixedSize(true);

        mLayoutManager = new LinearLayoutManager(RecordsActivity.this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(RecordsActivity.this, DividerItemDecoration.VERTICAL));
        DbUtils db = new DbUtils(RecordsActivity.this);
        // Read only here, so the rows reflect the database as it was when this activity was
        // created.
        List<Answers> AnswersList = db.fetchUnuploadedAnswers();

        //check if list has items or not so does it manage empty recycler view UI
        if(AnswersList.isEmpty()) {
            mRecyclerView.setVisibility(View.GONE);
            emptyview.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            emptyview.setVisibility(View.GONE);
        }

        // The adapter gets the application context; its dialogs and bottom sheet use each row
        // view's own context, which comes from this activity.
        mAdapter = new RecordsAdapter(getApplicationContext(),AnswersList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle gets the item first; when it handles the item, the event stops here.
        if (toggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
