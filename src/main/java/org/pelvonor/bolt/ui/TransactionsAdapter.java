/*
 * Shows the Results inside one Transactions object as rows in a RecyclerView. The row count and
 * the item for each position both come from getResults. Each row shows the survey name, the
 * payment date, the amount prefixed with the currency from SessionManager, and the payment type
 * joined to its status. The fragment builds a new instance for every set of results it receives.
 */
package org.pelvonor.bolt.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.pelvonor.bolt.R;
import org.pelvonor.bolt.model.Results;
import org.pelvonor.bolt.model.Transactions;
import org.pelvonor.bolt.persistence.SessionManager;

public class TransactionsAdapter extends RecyclerView.Adapter<TransactionsAdapter.TransactionViewHolder> {

    private Context mContext;
    private Transactions mTransactions;
    /**
     * Compared with each row's position in bind; -1 matches no row.
     */
    int indexOfColoredItem = -1;
    SessionManager sessionManager;

    public TransactionsAdapter(Context context, Transactions transactions) {
        this.mTransactions=transactions;
        this.mContext=context;
        // Built once per adapter and read for the currency on every bind.
        sessionManager=new SessionManager(context);
    }

    @Override
    public TransactionsAdapter.TransactionViewHolder onCreateViewHolder(ViewGroup parent,
                                                                          int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_transactions_view, parent, false);

        return new TransactionsAdapter.TransactionViewHolder(v);
    }


    @Override
    public void onBindViewHolder(final TransactionViewHolder holder, int position) {
        // The position indexes straight into getResults, the same list that getItemCount sizes.
        holder.bind(mTransactions.getResults().get(position), position);
    }


    @Override
    public int getItemCount() {
        return mTransactions.getResults().size();
    }

    public class TransactionViewHolder extends RecyclerView.ViewHolder {

        public TextView survey_name;
        public TextView payment_date;
        public TextView amount_paid;
        public TextView status;
        public TextView emptyview;

        public ConstraintLayout itemviewlayout;

        public TransactionViewHolder(View itemView) {
            super(itemView);
            // Create your views for usage
            survey_name = itemView.findViewById(R.id.survey_name);
            payment_date = itemView.findViewById(R.id.payment_date);
            amount_paid = itemView.findViewById(R.id.amount_paid);
            status = itemView.findViewById(R.id.status);
           // Looked up inside the row's own layout, so it belongs to this row, not to the
           // fragment's empty view.
           emptyview= itemView.findViewById(R.id.empty_view);

        }

        public void bind(final Results results, final int position) {
            if (mTransactions.getResults().size() ==0){
                emptyview.setVisibility(View.VISIBLE);
            }
            survey_name.setText(results.getSurvey());
            payment_date.setText(results.getPayment_date());
            // The currency and the amount string are joined with one space.
            amount_paid.setText(sessionManager.getCurrency()+" "+results.getAmount());
            // Payment type and status are joined as "type : status", e.g. "Cash : Pending".
            status.setText(results.getPayment_type()+" : "+results.getStatus());

            if(indexOfColoredItem == position)
                itemviewlayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.defaultColor));
        }
    }

}
