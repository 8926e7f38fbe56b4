package org.pelvonor.bolt.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import org.pelvonor.bolt.R;
import org.pelvonor.bolt.model.FCMNotification;

/**
 * Keeps the caller's list reference, not a copy, so later changes to that list show after a notify
 * call.
 */
public class NotificationsAdapter extends RecyclerView.Adapter<NotificationsAdapter.NotificationViewHolder>{

    private List<FCMNotification> notificationsDataSet;
    public NotificationsAdapter(List<FCMNotification> notificationsDataSet) {
        this.notificationsDataSet = notificationsDataSet;
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // create a new view
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.notification_item_view, viewGroup, false);

        return new NotificationViewHolder(view);
    }


    @Override
    public void onBindViewHolder(NotificationViewHolder notificationViewHolder, int i) {
        // i indexes the data set directly, so it must be below getItemCount().
        notificationViewHolder.bind(notificationsDataSet.get(i),i);

    }

    @Override
    public int getItemCount() {
        return notificationsDataSet.size();
    }

    public class NotificationViewHolder extends RecyclerView.ViewHolder {


        private TextView notification_title;
        private TextView notification_date;
        private TextView notification_body;

        public NotificationViewHolder(View itemView) {
            super(itemView);
            notification_title  = itemView.findViewById(R.id.notification_title_view);
            notification_date = itemView.findViewById(R.id.notification_date_view);
            notification_body = itemView.findViewById(R.id.notification_body_view);
        }

        /**
         * Binds and sets the values of the individual widgets in a recyclerview
         * @param notification the object from the list
         * @param position the current position in the list
         */
        public void bind (FCMNotification notification, int position){

            // getDateReceived holds epoch milliseconds as a string.
            String datestring = getDateStringFromMillis(notification.getDateReceived());

            notification_title.setText(notification.getTitle());
            notification_date.setText(datestring);
            notification_body.setText(notification.getBody());
        }

    }

    /**
     * Converts the string input to its long equivalent, then converts this long value
     * to a UI-friendly string
     * @param millisString the string value of a long number
     * @return a formatted string of the value of the long number
     */
    private String getDateStringFromMillis(String millisString){
        // Throws NumberFormatException if the stored value is null or not a whole number.
        long millis = Long.parseLong(millisString);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy HH:mm", Locale.UK);
        // format on a Long treats it as milliseconds since the epoch.
        return simpleDateFormat.format(millis);
    }
}
