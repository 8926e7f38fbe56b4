/*
 * Shows a list of Forms in a RecyclerView, one row per entry, with the name, a page count, the
 * description and a pending-record count. The count is read from DbUtils each time a row is bound.
 * Tapping a row stores its position in indexOfColoredItem, rebinds every row so only that one is
 * highlighted, and hands the tapped Forms to the OnItemClickListener. Rows read strings and the
 * database through mContext, so the three-argument constructor must supply a context before any
 * row is bound.
 */
package org.pelvonor.bolt.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.pelvonor.bolt.R;
import org.pelvonor.bolt.model.Forms;
import org.pelvonor.bolt.utilities.DbUtils;

public class SurveysAdapter extends RecyclerView.Adapter<SurveysAdapter.MyViewHolder> {

    /**
     * Adapter position of the last tapped row, shared by every holder; -1 matches no position, so
     * nothing is highlighted until the first tap.
     */
    int indexOfColoredItem = -1;
    private List<Forms> mForm=new ArrayList<>();
    private Context mContext;
    private OnItemClickListener listener;

    /**
     * Leaves the list empty and mContext and listener null, so no row is ever bound. Binding a row
     * needs mContext for its string lookups.
     */
    public SurveysAdapter() {
    }

    public SurveysAdapter(Context context,List<Forms> values,OnItemClickListener listener) {
        // The caller's list is kept by reference, so its size decides getItemCount from then on.
        this.mForm=values;
        this.mContext=context;
        this.listener=listener;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public SurveysAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent,
                                                   int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_view, parent, false);

        return new SurveysAdapter.MyViewHolder(v);
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // The position goes along so the click handler can record it and bind can compare it with
        // indexOfColoredItem.
        holder.bind(mForm.get(position),listener,position);
    }


    @Override
    public int getItemCount() {
        return mForm.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView survey_name;
        public TextView survey_pages;
        public TextView survey_description;
        public TextView survey_pendingrecords;

        public ConstraintLayout itemviewlayout;
        private Drawable itemBackground;

        public MyViewHolder(View itemView) {
            super(itemView);
            // Create your views for usage
            survey_name=itemView.findViewById(R.id.survey_name);
            survey_pages=itemView.findViewById(R.id.survey_pages);
            survey_description=itemView.findViewById(R.id.survey_description);
            survey_pendingrecords=itemView.findViewById(R.id.survey_pendingrecords);
            itemviewlayout=itemView.findViewById(R.id.itemviewlayout);
            // Holders are recycled, so the row's own background is kept here; bind restores it on
            // rows that are not highlighted, or a highlight would carry over to whatever row
            // reuses this view.
            itemBackground=itemviewlayout.getBackground();
        }

        public void bind(final Forms forms, final OnItemClickListener listener,final int position) {
            // The pending count is queried again on every bind. If the query throws, the trace is
            // printed and the row shows 0.
            DbUtils dbUtils=new DbUtils(mContext);
            int count =0;
            try {
                count=dbUtils.fetchSurveyCountBySurvey(forms.getId());
            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            survey_name.setText(forms.getName());
            //compute number of pages package and append to page
            String lngPage;
            // Exactly one page takes the singular string; any other count, including 0, takes the
            // plural. For example, 3 pages gives "3 " followed by the pages string.
            if(forms.getPages().size()==1){
                lngPage=mContext.getString(R.string.onepage);
            }else{
                lngPage=mContext.getString(R.string.pages);
            }
            survey_pages.setText(String.valueOf(forms.getPages().size())+" "+lngPage);
            survey_description.setText(forms.getDescription());
            survey_pendingrecords.setText(mContext.getString(R.string.pendingrecords)+" "+String.valueOf(count));
            // A new listener is set on each bind, capturing the position and Forms of this
            // binding, so a recycled view always reports its current row.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tapped position is stored before the listener runs, and the rows are
                    // bound again so the highlight moves to it.
                    indexOfColoredItem = position;
                    notifyDataSetChanged();
                    listener.onItemClick(forms);
                }
            });
            // Only the row at the last tapped position is given the highlight colour; any other
            // row gets its own background back.
            if(indexOfColoredItem == position)
                itemviewlayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.defaultColor));
            else
                itemviewlayout.setBackground(itemBackground);
        }
    }

    /**
     * Receives the Forms of the tapped row after the highlight has been moved.
     */
    public interface OnItemClickListener {
        void onItemClick(Forms item);
    }

}
