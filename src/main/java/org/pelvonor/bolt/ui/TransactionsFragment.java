/*
 * Lists payment transactions fetched through LabApiClient and lets the user filter them by payment
 * status, payment type or date. ButterKnife fills the view fields in onCreateView, and the spinner
 * and text listeners set up there all use those fields. Each filter change calls
 * getTransactionsData, which builds a query map, cancels any request still running and enqueues a
 * new one. The reply either shows the list with a summed total and a new TransactionsAdapter, or
 * shows the empty view.
 */
package org.pelvonor.bolt.ui;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.pelvonor.bolt.R;
import org.pelvonor.bolt.model.Transactions;
import org.pelvonor.bolt.networkutil.LabApiClient;
import org.pelvonor.bolt.utilities.UtilFunctions;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TransactionsFragment extends Fragment {

    @BindView(R.id.transactions_recycler_view)
    RecyclerView transactions_recyclerView;
    @BindView(R.id.empty_view)
    TextView empty_view;
    @BindView(R.id.total_amount)
    TextView total_amount;
    @BindView(R.id.filterSpinner)
    Spinner filterSpinner;
    @BindView(R.id.datepicker)
    AppCompatEditText datepicker;
    @BindView(R.id.pickadate)
    AppCompatImageButton pickadate;
    @BindView(R.id.filterOptions)
    Spinner filterOptions;

    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Application context taken in onCreate and handed to each TransactionsAdapter.
     */
    Context mcontext;

    UtilFunctions utl;
    // The request in flight; a newer one cancels it so a late reply cannot overwrite the list.
    Call<Transactions> paymentTransactionsCall;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context outlives the activity. It is kept for the adapters, while
        // dialogs and toasts use the activity or fragment context.
        mcontext = getActivity().getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_transactions, container, false);
        // The bound fields are null until this call, and every statement below uses them.
        ButterKnife.bind(this, view);
        // Used by the date listener to convert the picked date before it is sent.
        utl=new UtilFunctions(getContext());

        // use a linear layout manager
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getContext());
        transactions_recyclerView.setLayoutManager(linearLayoutManager);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(transactions_recyclerView.getContext(),
                linearLayoutManager.getOrientation());
        transactions_recyclerView.addItemDecoration(dividerItemDecoration);

        //get all Transactions
        getTransactionsData("","");

        // The first spinner only decides which second control is visible; requests are made by the
        // filterOptions and date listeners. Branches match the shown text of the selected item, so
        // renaming an entry in the spinner's list stops its branch from running.
        filterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                if(filterSpinner.getSelectedItem() !=null) {
                    // Hides all second controls but makes no request, so the list keeps the last
                    // filtered results.
                    if (filterSpinner.getSelectedItem().toString().equals("Select an option")) {
                        datepicker.setVisibility(View.GONE);
                        pickadate.setVisibility(View.GONE);
                        filterOptions.setVisibility(View.GONE);
                    } else if (filterSpinner.getSelectedItem().toString().equals("Payment Status")) {
                        datepicker.setVisibility(View.GONE);
                        pickadate.setVisibility(View.GONE);
                        filterOptions.setVisibility(View.VISIBLE);

                        List<String> list = new ArrayList<>();
                        // These labels are display text; the filterOptions listener maps them to
                        // query values, e.g. "Paid" is sent as status "Sent".
                        list.add("Paid");
                        list.add("Pending");
                        list.add("Failed");

                        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, list);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        filterOptions.setAdapter(adapter);
                    } else if (filterSpinner.getSelectedItem().toString().equals("Date")) {
                        datepicker.setVisibility(View.VISIBLE);
                        pickadate.setVisibility(View.VISIBLE);
                        filterOptions.setVisibility(View.GONE);

                        // The text field and the button both open the same dialog. Listeners are
                        // set again each time "Date" is chosen, and each new one replaces the old.
                        datepicker.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openDatePickerDialog(v);
                            }
                        });

                        pickadate.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openDatePickerDialog(v);
                            }
                        });
                    } else if (filterSpinner.getSelectedItem().toString().equals("Payment Type")) {
                        datepicker.setVisibility(View.GONE);
                        pickadate.setVisibility(View.GONE);
                        filterOptions.setVisibility(View.VISIBLE);

                        List<String> list = new ArrayList<>();
                        list.add("Airtime");

                        list.add("Cash");

                        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, list);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        filterOptions.setAdapter(adapter);
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Maps each label to a query key and value, e.g. "Failed" to status=Failed and "Airtime"
        // to payment_type=Airtime. A label not listed here sends no request.
        filterOptions.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                if(filterOptions.getSelectedItem().toString().equals("Paid")){
                    getTransactionsData("status","Sent");
                }

                if(filterOptions.getSelectedItem().toString().equals("Pending")){
                    getTransactionsData("status","Pending");
                }
                if(filterOptions.getSelectedItem().toString().equals("Failed")){
                    getTransactionsData("status","Failed");
                }
                if(filterOptions.getSelectedItem().toString().equals("Airtime")){
                    getTransactionsData("payment_type","Airtime");
                }
                if(filterOptions.getSelectedItem().toString().equals("Cash")){
                    getTransactionsData("payment_type","Cash");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        datepicker.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This runs on every text change, including the setText from the date dialog, so
                // each picked date starts one request. The converted date is passed under the
                // "date" filter.
                String dateFilter=datepicker.getText().toString();
                if(dateFilter!=null){
                    getTransactionsData("date",utl.convertDateFormat(dateFilter));
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        return view;
    }

    /**
     * Opens a date picker starting on today's date, with later dates blocked. The picker's month
     * is zero-based, hence the +1: day 5 with month index 2 writes "5/3/" followed by the year
     * into the field.
     */
    public void openDatePickerDialog(View v) {
        final Calendar cal = Calendar.getInstance();

        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), (view, year, monthOfYear, dayOfMonth) ->
        {
            // Display Selected date in textbox

            datepicker.setText(dayOfMonth + "/"
                    + (monthOfYear + 1) + "/" + year);

        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH));

        //disable future dates
        datePickerDialog.getDatePicker().setMaxDate(cal.getTimeInMillis());

        //show the dialog
        datePickerDialog.show();
    }

    /**
     * Builds the query map from one filter name and value, then replaces any running request with
     * a new one.
     */
    private void getTransactionsData(String filter,String filterbyquery) {
        Map<String, String> map = new HashMap<>();
        // A date filter becomes a one-day range, with the same value used for start_date and
        // end_date. Any other filter name becomes the key itself, e.g. ("status","Sent") gives
        // {status=Sent}.
        if(filter.equals("date")){
            map.put("start_date",filterbyquery);
            map.put("end_date",filterbyquery);
        }else{
            map.put(filter,filterbyquery);
        }

        //make paymenttransactions call
        if (paymentTransactionsCall != null) paymentTransactionsCall.cancel();
        // The call made here is stored so the next filter change can cancel it.
        paymentTransactionsCall = LabApiClient.getApiService(getContext()).getPaymentTransactions(map);
        paymentTransactionsCall.enqueue(new Callback<Transactions>() {
            @Override
            public void onResponse(Call<Transactions> call, Response<Transactions> response) {
                // The screen was left before the reply: there is nothing left to show it on.
                if (!isAdded()) return;
                // Only a 2xx reply counts as successful; anything else goes to the error branch
                // below.
                if(response.isSuccessful()){
                    Transactions transactions=response.body();
                    // An empty result hides both the list and the total and shows the empty view
                    // instead.
                    if(transactions.getResults().isEmpty()){
                        transactions_recyclerView.setVisibility(View.GONE);
                        empty_view.setVisibility(View.VISIBLE);
                        total_amount.setVisibility(View.GONE);
                    }else{
                        transactions_recyclerView.setVisibility(View.VISIBLE);
                        empty_view.setVisibility(View.GONE);
                        total_amount.setVisibility(View.VISIBLE);

                        // Amounts arrive as strings and are summed exactly, e.g. "10" and "2.5"
                        // give 12.5. A whole sum prints with ".0", e.g. 12.0. An amount that is
                        // not numeric throws NumberFormatException.
                        BigDecimal amount = BigDecimal.ZERO;
                        for (int i = 0; i < transactions.getResults().size(); ++i) {
                            amount=amount.add(new BigDecimal(transactions.getResults().get(i).getAmount()));
                        }

                        total_amount.setText(getString(R.string.total_transactions)+" "+amount.doubleValue());
                        //setup results to adapter
                        setUpTransactionsData(transactions);
                    }

                }else {
                    // The generic message is replaced by the error body's "message" field when the
                    // body is JSON that has one. If reading or parsing the body throws, the
                    // exception's own message is shown instead.
                    String errorMessage = getString(R.string.generic_error);
                    try {
                        String resp = response.errorBody().string();
                        JSONObject jobject = new JSONObject(resp);
                        if (jobject.has("message")) {
                            errorMessage = jobject.getString("message");
                        }
                    } catch (Exception ex) {
                        errorMessage=ex.getMessage();
                    }
                    Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG).show();
                    // The list's visibility is left as it was, so rows from an earlier reply can
                    // stay under the empty view.
                    empty_view.setVisibility(View.VISIBLE);
                    total_amount.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<Transactions> call, Throwable t) {
                // A request replaced by a newer one leaves the screen to the newer one.
                if (call.isCanceled()) return;
                // Reached for network failures that were not cancellations; the empty view is
                // shown and the total hidden.
                empty_view.setVisibility(View.VISIBLE);
                total_amount.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Each reply gets a fresh adapter, which replaces the previous one on the RecyclerView, so no
     * rows from an earlier filter remain.
     */
    private void setUpTransactionsData(Transactions transactions) {
        // specify an adapter containing the data returned from the API endpoint
        TransactionsAdapter transactionsAdapter = new TransactionsAdapter(mcontext,transactions);

        // notify the dataset of the recycler view adapter
        transactionsAdapter.notifyDataSetChanged();

        transactions_recyclerView.setAdapter(transactionsAdapter);
    }
}
