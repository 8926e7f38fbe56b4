/*
 * Shows the user's two wallet balances and lets them withdraw either one in full. onCreate reads
 * the session values, builds the LabApi service and requests balances at once; pulling down
 * requests them again. A successful balance response stores list entry 0 as the airtime wallet and
 * entry 1 as the cash wallet in SessionManager, and fills the matching views. Each withdraw button
 * sends whatever balance SessionManager returns, then fetches balances again on success. The
 * shared dialog field holds the current loading dialog, and dismissProgressDialog closes and
 * clears it.
 */
package org.pelvonor.bolt.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.pelvonor.bolt.R;
import org.pelvonor.bolt.model.Wallet;
import org.pelvonor.bolt.networkutil.LabApi;
import org.pelvonor.bolt.networkutil.LabApiClient;
import org.pelvonor.bolt.persistence.SessionManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RedeemPaymentActivity extends BaseActivity {

    @BindView(R.id.redeem_payment_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.total_amount)
    TextView airtimebalanceView;
    @BindView(R.id.airtime_type)
    TextView airtimepaymentTypeView;

    @BindView(R.id.cash_total_amount)
    TextView cash_total_amount;
    @BindView(R.id.cash_type)
    TextView cash_type;

    @BindView(R.id.btn_airtime_payment_withdraw)
    AppCompatButton airtimereedemPaymentBtn;
    @BindView(R.id.btn_mpesa_payment_withdraw)
    AppCompatButton mpesareedemPaymentBtn;

    Button withdrawButton;
    SessionManager sessionManager;
    String access_token;
    String fcm_token;
    String user;
    /**
     * Holds the loading dialog for the latest request. Each new request overwrites it, and
     * dismissProgressDialog sets it back to null once it has closed a showing dialog.
     */
    AlertDialog dialog=null;

    /**
     * Log tag used by the withdrawal callbacks for error responses.
     */
    final String ERROR_TAG = "WALLET_ERROR";

    LabApi labAPI;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem_payment);
        super.onCreateDrawer(savedInstanceState);
        // Binding must follow setContentView so the @BindView fields resolve against the inflated
        // layout; otherwise they stay null and the listener setup below would throw.
        ButterKnife.bind(this);

        // Pulling to refresh reloads both wallets. The spinner is stopped in the balance callbacks.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                updateWallet();
            }
        });

        // These must be set before the updateWallet call below, which uses labAPI and whose
        // callback writes to sessionManager. The refresh listener above only fires later, on a
        // user gesture.
        sessionManager=new SessionManager(getApplicationContext());
        access_token=sessionManager.getKeyAccesstoken();
        fcm_token=sessionManager.getFcmTokenId();
        user=sessionManager.getUserID();
        labAPI= LabApiClient.getApiService(getApplicationContext());

        //update wallet first
        updateWallet();

        airtimereedemPaymentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                redeemPayment();
            }
        });

        mpesareedemPaymentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redeemMpesaPayment();
            }
        });
    }

    /**
     * Opens a loading dialog and requests the wallet list asynchronously. Retrofit delivers the
     * callback on the Android main thread, so it can touch views directly. Both callbacks stop the
     * pull-to-refresh spinner first, so it never stays spinning after a reply or failure.
     */
    public void updateWallet(){
            //show loader
            dialog = utilFunctions.getLoadingDialog(getResources().getString(R.string.updatingyourwallet));

            labAPI.getBalance().enqueue(new Callback<List<Wallet>>() {
                @Override
                public void onResponse(Call<List<Wallet>> call, Response<List<Wallet>> response) {
                    swipeRefreshLayout.setRefreshing(false);
                    try {
                        if (response.body() == null) {
                            // With no body, the first digit of the status chooses the message. For
                            // example 404 gives the fixed wallet error, 503 shows the server's
                            // reason phrase, and anything else shows generic_error.
                            if (String.valueOf(response.code()).startsWith("4")) {

                                dismissProgressDialog();
                                Toast.makeText(getApplicationContext(), "Error occurred while updating your wallet", Toast.LENGTH_SHORT).show();

                            } else if (String.valueOf(response.code()).startsWith("5")) {

                                dismissProgressDialog();
                                Toast.makeText(getApplicationContext(), response.message(), Toast.LENGTH_SHORT).show();

                            } else {
                                dismissProgressDialog();
                                Toast.makeText(getApplicationContext(), getString(R.string.generic_error), Toast.LENGTH_SHORT).show();
                            }
                        } else {

                            // The list is expected to hold at least two entries, airtime first and
                            // cash second. A shorter list throws IndexOutOfBoundsException, which
                            // the catch below turns into the error toast.
                            if (String.valueOf(response.code()).startsWith("2")) {

                                List<Wallet> apiResponse = response.body();
                                sessionManager.setAirtimeWalletDetails(apiResponse.get(0));
                                // Shows currency and balance joined by a space; currency "USD" and
                                // balance 12.5 display as "USD 12.5".
                                airtimebalanceView.setText(apiResponse.get(0).getCurrency() + " " + apiResponse.get(0).getBalance());
                                airtimepaymentTypeView.setText(apiResponse.get(0).getPayment_type());

                                sessionManager.setCashWalletDetails(apiResponse.get(1));
                                cash_total_amount.setText(apiResponse.get(1).getCurrency() + " "+apiResponse.get(1).getBalance());
                                cash_type.setText(apiResponse.get(1).getPayment_type());

                                dismissProgressDialog();

                            }
                        }
                    } catch (Exception e) {
                        // Catches any failure while reading the reply, such as a short list or a
                        // null wallet, so the dialog is still dismissed and the user sees an error
                        // instead of a crash.
                        e.printStackTrace();
                        e.getCause();
                        Toast.makeText(getApplicationContext(), "Error occurred while updating your wallet", Toast.LENGTH_SHORT).show();
                        dismissProgressDialog();
                    }
                }

                @Override
                public void onFailure(Call<List<Wallet>> call, Throwable t) {
                    // Reached on network errors or when the body cannot be converted; the balances
                    // already on screen and in the session are left unchanged.
                    swipeRefreshLayout.setRefreshing(false);
                    t.printStackTrace();
                    //handle the network exceptions
                    Toast.makeText(getApplicationContext(), "Error occurred while updating your wallet", Toast.LENGTH_SHORT).show();
                    dismissProgressDialog();

                }
            });

    }


    /**
     * Withdraws the whole airtime balance held in the session. A balance of zero or below sends
     * nothing and shows noairtimebalance. Otherwise a loading dialog opens and the amount goes to
     * the redeemPayment endpoint.
     */
    public void redeemPayment(){

        float amt = sessionManager.getAirtimeBalance();

        if(amt > 0){

            dialog = utilFunctions.getLoadingDialog(getResources().getString(R.string.redeemingpayment));
            try {

                // The request body is a single entry: key "redeem_amount" mapped to the balance,
                // for example 12.5.
                Map<String, Float> user_data = new HashMap<>();
                user_data.put("redeem_amount", amt);

                labAPI.redeemPayment(user_data).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        String status_code = String.valueOf(response.code());
                        // Retrofit's isSuccessful is true only for codes 200–299. A 201 with a
                        // body therefore reaches the "2" branch, refreshes balances and shows
                        // paymentsuccess.
                        if (response.isSuccessful() && response.body() != null) {
                            // The dialog is dismissed before updateWallet runs because that call
                            // replaces the dialog field with a new loading dialog. Dismissing
                            // afterwards would close the wrong one and leave this one on screen.
                            dismissProgressDialog();

                            if (status_code.startsWith("2")) {
                                // Fetching balances again updates both the views and the session
                                // copy, so a second tap sends the new balance rather than the
                                // amount just withdrawn.
                                updateWallet();
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.paymentsuccess), Toast.LENGTH_LONG).show();

                            } else if (status_code.startsWith("4")) {
                                Log.e(ERROR_TAG, "Invalid Request: " + response.message());
                                Toast.makeText(getApplicationContext(), "Invalid Request: " + response.message(), Toast.LENGTH_SHORT).show();

                            } else if (status_code.startsWith("5")) {
                                Log.e(ERROR_TAG, "Server Error " + status_code);
                                Toast.makeText(getApplicationContext(), "Server Error " + status_code + "wallet not updated", Toast.LENGTH_SHORT).show();

                            } else {
                                Log.e(ERROR_TAG, "Error: " + response.message() + " status: " + status_code);
                                Toast.makeText(getApplicationContext(), " Error " + status_code + "wallet not updated", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            //Response was not successful
                            Log.e(ERROR_TAG, "Error: " + response.message() + " status: " + status_code);
                            // Codes outside 200–299, or a success with an empty body, end here; a
                            // 400 shows "Unsuccessful response 400".
                            dismissProgressDialog();
                            Toast.makeText(getApplicationContext(), " Unsuccessful response " + status_code, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        t.printStackTrace();
                        // Network or conversion failure; the withdrawal outcome is unknown to the
                        // app and the balances are not refreshed.
                        if (null != dialog) {
                            dialog.dismiss();
                        }
                        Toast.makeText(getApplicationContext(), "Error loading wallet. Try again later.", Toast.LENGTH_SHORT).show();
                    }
                });

            } catch (NumberFormatException e) {
                // Guards building the request map and enqueueing the call. Errors raised later
                // inside the callbacks are not caught here.
                e.printStackTrace();
                Toast.makeText(this, "Error while withdrawing.", Toast.LENGTH_SHORT).show();
            } catch (NullPointerException e) {
                e.printStackTrace();
                Toast.makeText(this, "Error while withdrawing.", Toast.LENGTH_SHORT).show();
            }

        }else{
            Toast.makeText(this, getString(R.string.noairtimebalance), Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Same flow as redeemPayment, but it takes the cash balance, calls the redeemMpesaPayment
     * endpoint and uses nompesabalance when the balance is zero or less. A change to one flow
     * usually needs the same change in the other.
     */
    private void redeemMpesaPayment(){

        float amt = sessionManager.getCashBalance();

        if(amt > 0){

            dialog = utilFunctions.getLoadingDialog(getResources().getString(R.string.redeemingpayment));
            try {

                Map<String, Float> user_data = new HashMap<>();
                user_data.put("redeem_amount", amt);

                labAPI.redeemMpesaPayment(user_data).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        String status_code = String.valueOf(response.code());
                        if (response.isSuccessful() && response.body() != null) {
                            dismissProgressDialog();

                            if (status_code.startsWith("2")) {
                                updateWallet();
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.paymentsuccess), Toast.LENGTH_LONG).show();

                            } else if (status_code.startsWith("4")) {
                                Log.e(ERROR_TAG, "Invalid Request: " + response.message());
                                Toast.makeText(getApplicationContext(), "Invalid Request: " + response.message(), Toast.LENGTH_SHORT).show();

                            } else if (status_code.startsWith("5")) {
                                Log.e(ERROR_TAG, "Server Error " + status_code);
                                Toast.makeText(getApplicationContext(), "Server Error " + status_code + "wallet not updated", Toast.LENGTH_SHORT).show();

                            } else {
                                Log.e(ERROR_TAG, "Error: " + response.message() + " status: " + status_code);
                                Toast.makeText(getApplicationContext(), " Error " + status_code + "wallet not updated", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            //Response was not successful
                            Log.e(ERROR_TAG, "Error: " + response.message() + " status: " + status_code);
                            dismissProgressDialog();
                            Toast.makeText(getApplicationContext(), " Unsuccessful response " + status_code, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        t.printStackTrace();
                        if (null != dialog) {
                            dialog.dismiss();
                        }
                        Toast.makeText(getApplicationContext(), "Error loading wallet. Try again later.", Toast.LENGTH_SHORT).show();
                    }
                });

            } catch (NumberFormatException e) {
                e.printStackTrace();
                Toast.makeText(this, "Error while withdrawing.", Toast.LENGTH_SHORT).show();
            } catch (NullPointerException e) {
                e.printStackTrace();
                Toast.makeText(this, "Error while withdrawing.", Toast.LENGTH_SHORT).show();
            }

        }else{
            Toast.makeText(this, getString(R.string.nompesabalance), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The inherited drawer toggle gets the item first. If it consumes the item, returning true
        // stops further menu handling.
        if (toggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * Dismisses the progress dialog if it is showing.
     */
    private void dismissProgressDialog() {
        // The dialog is only dismissed and cleared while it is showing, so calling this twice, or
        // with no dialog, does nothing.
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Closing the dialog before the activity goes away stops Android reporting a leaked
        // window.
        dismissProgressDialog();
        super.onDestroy();
    }
}
