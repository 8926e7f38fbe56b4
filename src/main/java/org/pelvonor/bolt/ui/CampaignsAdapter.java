/*
 * Adapter for a RecyclerView that shows one row per form. Each row shows the page count, name,
 * airtime compensation and estimated time, and a tap hands the form to a listener the caller
 * supplies. The form list is kept as the reference passed to the constructor. The no-argument
 * constructor leaves an empty list and a null context and listener.
 */
package org.pelvonor.bolt.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.pelvonor.bolt.R;
import org.pelvonor.bolt.model.Forms;
import org.pelvonor.bolt.utilities.DbUtils;

public class CampaignsAdapter extends RecyclerView.Adapter<CampaignsAdapter.MyViewHolder> {


    /**
     * Starts as an empty list, so an adapter built with the no-argument constructor reports 0
     * items.
     */
    private List<Forms> mForm = new ArrayList<>();
    private OnItemClickListener listener;
    int indexOfColoredItem = -1;

    private Context mContext;

    public CampaignsAdapter() {
    }

    public CampaignsAdapter(Context context, List<Forms> forms, OnItemClickListener listener) {
        // The caller's list is stored as is, so changes the caller makes to it show up once the
        // adapter is notified.
        this.mForm = forms;
        this.mContext = context;
        this.listener = listener;
    }



    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_campaign_item_view,
                        parent,
                        false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        // Every bind, including on a recycled holder, rewrites all of the row's texts and its
        // click handler.
        holder.bind(mForm.get(position), listener, position);
    }

    @Override
    public int getItemCount() {
        return mForm.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout itemviewlayout;
        TextView durationView, noOfItemsView, descriptionView, rewardView;
        ImageView typeView;

        /**
         * The views are looked up once per holder, so recycled rows are not searched again during
         * bind.
         */
        public MyViewHolder(View itemView) {
            super(itemView);

            noOfItemsView = itemView.findViewById(R.id.noofitems);
            durationView = itemView.findViewById(R.id.duration);
            rewardView = itemView.findViewById(R.id.reward);
            typeView = itemView.findViewById(R.id.type);
            descriptionView = itemView.findViewById(R.id.description);

        }

        public void bind(final Forms form, final OnItemClickListener listener, int position) {
            DbUtils dbUtils = new DbUtils(mContext);
            // The lookup can throw ExecutionException or InterruptedException; both are printed
            // and ignored so the row still binds.
            try {

                dbUtils.fetchSurveyCountBySurvey(form.getId());
            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // Shows the page count, so a form with 4 pages displays "4"; getPages() must not
            // return null.
            noOfItemsView.setText(String.valueOf(form.getPages().size()));
            descriptionView.setText(form.getName());
            rewardView.setText(form.getAirtime_compensation());
            durationView.setText(form.getEstimated_time());
            // Each bind sets a new listener that holds this row's form, so a recycled row reports
            // the form it now shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(form);

                }
            });


        }

    }

    /**
     * Implemented by whoever builds the adapter, to handle a tapped form.
     */
    public interface OnItemClickListener {
        void onItemClick(Forms item);

    }


}
