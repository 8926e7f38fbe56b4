package org.pelvonor.bolt.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import org.pelvonor.bolt.R;
import org.pelvonor.bolt.db.AppExecutors;
import org.pelvonor.bolt.model.FCMNotification;
import org.pelvonor.bolt.utilities.DbUtils;

/**
 * Lists the FCM notifications stored in the database, newest comparison at position 0. A
 * swipe-down re-reads them and reports by toast whether anything new arrived.
 */
public class NotificationFeedActivity extends BaseActivity {

    @BindView(R.id.notificationRecyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.empty_view)
    TextView emptyView;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeContainer;

    NotificationsAdapter notificationsAdapter;

    /**
     * The same list object is handed to the adapter, so items inserted here are what the adapter
     * shows.
     */
    private List<FCMNotification> notifications = new ArrayList<>();

    private RecyclerView.LayoutManager layoutManager;

    int duration = Toast.LENGTH_LONG;
    CharSequence noNotifications = "No New Notifications";
    CharSequence newNotifications = "New Notifications";

    boolean newNotification = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_feed);
        ButterKnife.bind(this);
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshNotificationView();
            }
        });
        // Configure the refreshing colors
        swipeContainer.setColorSchemeColors(getResources().getColor(R.color.busara_blue),
                getResources().getColor(R.color.colorAccent));
        layoutManager = new LinearLayoutManager(this);
        recyclerView.addItemDecoration(new DividerItemDecoration(this,
                DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(layoutManager);
        // Item changes do not resize the RecyclerView itself.
        recyclerView.setHasFixedSize(true);

        populateNotificationView();

    }

    /**
     * Displays a list of the fetched notifications as retrieved from the database
     * If not empty, the recyclerview is displayed otherwise, the emptyview with the appropriate
     * message is displayed
     */
    public void populateNotificationView() {

        // Replaces the list with a fresh read on every create and resume. The old adapter is
        // dropped along with it.
        this.notifications = DbUtils.getFeedNotifications();
        if (this.notifications.isEmpty()) {
            // if its empty "initialize" empty view
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        // A new adapter is built over the new list each time.
        notificationsAdapter = new NotificationsAdapter(this.notifications);
        recyclerView.setAdapter(notificationsAdapter);
        notificationsAdapter.notifyDataSetChanged();
    }

    /**
     * Shows a feedback Toast, either indicating the notifications are recent or that there
     * no recent notifications
     */
    public void showFeedbackToast(){
        // Bound to the main looper so the toast is shown on the UI thread even when called from
        // the disk IO thread.
        final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message inputMessage) {
                if(newNotification){

                    Toast toast = Toast.makeText(getApplicationContext(), newNotifications, duration);
                    toast.show();
                }
                else{
                    Log.i("FCM","Showing toast");
                    Toast toast = Toast.makeText(getApplicationContext(), noNotifications, duration);
                    toast.show();
                }

            }
        };
        // post to the main thread so the toast is shown
        handler.sendEmptyMessage(0);

    }

    /**
     * An empty feed shows all fresh items. Otherwise compares only the first stored item with the
     * first fresh item: at most one notification is prepended per refresh, even if several arrived.
     */
    public void refreshNotificationView() {

        try {
            AppExecutors.getInstance().diskIO().execute(new Runnable() {
                @Override
                public void run() {

                    final List<FCMNotification> newnotifications = DbUtils.getFeedNotifications();
                    // The list, adapter and views belong to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // An empty feed takes every fresh item. If the fresh list is empty
                            // nothing is added, and newNotification keeps its previous value.
                            if (!newnotifications.isEmpty() && notifications.isEmpty()) {
                                newNotification = true;
                                notifications.addAll(newnotifications);
                                notificationsAdapter.notifyDataSetChanged();
                                emptyView.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                            } else if (!newnotifications.isEmpty()) {

                                FCMNotification firstnotification = notifications.get(0);
                                FCMNotification new_first_notification = newnotifications.get(0);

                                if (!firstnotification.equals(new_first_notification)) {
                                    newNotification = true;
                                    notifications.add(0, new_first_notification);
                                    notificationsAdapter.notifyItemInserted(0);

                                } else {
                                    newNotification = false;
                                }
                            }

                            if(swipeContainer.isRefreshing()) {

                                // after all the ops are done, we stop refreshing
                                swipeContainer.setRefreshing(false);
                            }

                            // Always shows a toast, reporting newNotification as it stands after
                            // the comparison.
                            showFeedbackToast();
                        }
                    });

                }
            });
        } catch (RuntimeException e) {
            e.printStackTrace();
        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (toggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        populateNotificationView();
    }
}
