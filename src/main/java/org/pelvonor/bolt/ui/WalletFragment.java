/*
 * Shows the airtime and cash wallet balances fetched from the server and lets the user redeem
 * either full balance. onCreateView binds the views and builds the session, helper and API
 * objects. It then calls updateWallet at once, and again on each swipe-to-refresh. updateWallet
 * writes the first two returned wallets both to SessionManager and to the text views. The two
 * redeem methods read their amount from SessionManager and call updateWallet after a successful
 * redeem. All three requests share the dialog field, and every callback returns early once the
 * fragment is no longer added.
 */
package org.pelvonor.bolt.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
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
import org.pelvonor.bolt.utilities.UtilFunctions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WalletFragment extends Fragment {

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
    SessionManager sessionManager;
    UtilFunctions utl;
    final String ERROR_TAG = "WALLET_ERROR";
    LabApi labAPI;
    /**
     * The one loading dialog this fragment tracks. Each request replaces it with a new one from
     * utl, and dismissProgressDialog closes and clears it.
     */
    AlertDialog dialog = null;
    String user;
    String access_token;
    String fcm_token;

    public WalletFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_redeem_payment, container, false);
        // Binding must come before the listener set-up below, which would otherwise dereference a
        // null swipeRefreshLayout.
        ButterKnife.bind(this, view);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner started by the swipe is stopped in both updateWallet callbacks, not
                // here.
                updateWallet();
            }
        });


        sessionManager = new SessionManager(getContext());
        utl = new UtilFunctions(getContext());
        access_token = sessionManager.getKeyAccesstoken();
        fcm_token = sessionManager.getFcmTokenId();
        user = sessionManager.getUserID();

        // updateWallet uses labAPI, utl and sessionManager, so it can only run after all three are
        // assigned.
        labAPI = LabApiClient.getApiService(getContext());
        updateWallet();


        airtimereedemPaymentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                redeemPayment();

            }
        });
        mpesareedemPaymentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                redeemMpesaPayment();

            }
        });


        return view;

    }


    /**
     * Update the value of wallet balance
     */


    public void updateWallet() {

        // Overwrites the tracked dialog, so a later dismissProgressDialog closes this one.
        dialog=utl.getLoadingDialog(getResources().getString(R.string.updatingyourwallet));
        labAPI.getBalance().
                enqueue(new Callback<List<Wallet>>() {
                    @Override
                    public void onResponse(Call<List<Wallet>> call, Response<List<Wallet>> response) {
                        // The screen was left before the reply: there is nothing left to show it on.
                        if (!isAdded()) return;
                        // Runs for every reply that reaches an added fragment, so a swipe refresh
                        // stops spinning whatever the outcome.
                        swipeRefreshLayout.setRefreshing(false);
                        try {
                            // Retrofit leaves body null for non-2xx replies, so errors take the
                            // else branch. A 2xx reply with no body also lands there: for example,
                            // 204 gives "204", which matches neither "4" nor "5" and shows the
                            // generic error.
                            if (response.body() != null) {
                                // The code is compared by its first digit as text; for example,
                                // 201 becomes "201", which starts with "2".
                                if (String.valueOf(response.code()).startsWith("2")) {
                                    // Index 0 is taken as the airtime wallet and index 1 as the
                                    // cash wallet. A list with one entry updates airtime, then
                                    // throws IndexOutOfBoundsException at get(1), which the catch
                                    // below turns into an error toast and a dismissed dialog.
                                    List<Wallet> walletList = response.body();
                                    sessionManager.setAirtimeWalletDetails(walletList.get(0));
                                    airtimebalanceView.setText(walletList.get(0).getCurrency() + " " + walletList.get(0).getBalance());
                                    airtimepaymentTypeView.setText(walletList.get(0).getPayment_type());


                                    sessionManager.setCashWalletDetails(walletList.get(1));
                                    cash_total_amount.setText(walletList.get(1).getCurrency() + " " + walletList.get(1).getBalance());
                                    cash_type.setText(walletList.get(1).getPayment_type());

                                    dismissProgressDialog();
                                }
                            } else {

                                // Only a 4xx reply gets the fixed message; a 5xx reply shows the
                                // server's status message instead.
                                if (String.valueOf(response.code()).startsWith("4")) {
                                    dismissProgressDialog();
                                    Toast.makeText(getContext(), "Error occurred while updating your wallet", Toast.LENGTH_SHORT).show();
                                } else if (String.valueOf(response.code()).startsWith("5")) {
                                    dismissProgressDialog();
                                    Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show();
                                } else {
                                    dismissProgressDialog();
                                    Toast.makeText(getContext(), getString(R.string.generic_error), Toast.LENGTH_SHORT).show();
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            e.getCause();
                            Toast.makeText(getContext(), "Error occurred while updating your wallet", Toast.LENGTH_SHORT).show();
                            dismissProgressDialog();
                        }

                    }

                    @Override
                    public void onFailure(Call<List<Wallet>> call, Throwable t) {
                        if (!isAdded()) return;
                        // A network failure also stops the swipe spinner before the toast.
                        swipeRefreshLayout.setRefreshing(false);
                        t.printStackTrace();
                        Toast.makeText(getContext(), "Error occurred while updating your wallet", Toast.LENGTH_SHORT).show();
                        dismissProgressDialog();
                    }
                });


    }

    /**
     * Redeem the payment
     * Post request calls to the server for the payment
     */

    public void redeemPayment() {

        // The amount comes from SessionManager, not from the text views, and the whole of it is
        // sent below. Zero or negative skips the request and only shows the no-balance toast.
        float walletbalance = sessionManager.getAirtimeBalance();

        //check if wallet balance in not zero
        // allow the user redeem their wallet
        if (walletbalance > 0) {
            // Replaces the tracked dialog for the length of the redeem request.
            dialog=utl.getLoadingDialog(getResources().getString(R.string.redeemingpayment));
            try {
                Map<String, Float> hashMap = new HashMap<String, Float>();

                // The whole balance is the only body entry, so a balance of 40.0 gives a map of
                // redeem_amount to 40.0, and no partial amount can be asked for.
                hashMap.put("redeem_amount", walletbalance);
                Call<ResponseBody> call = labAPI.redeemPayment(hashMap);
                call.enqueue(new Callback<ResponseBody>() {

                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // The screen was left before the reply: there is nothing left to show it on.
                        if (!isAdded()) return;

                        String status = String.valueOf(response.code());

                        // Retrofit's isSuccessful covers codes 200 to 299. Any other code, or a
                        // success with no body, goes to the else branch, which logs and shows the
                        // code.
                        if (response.isSuccessful() && response.body() != null) {
                            // Dismissed before updateWallet runs, because updateWallet replaces
                            // the dialog field and this dialog could no longer be reached
                            // afterwards.
                            dismissProgressDialog();

                            if (status.startsWith("2")) {
                                // Fetching again after success gives the views and SessionManager
                                // the balances the server now reports.
                                updateWallet();
                                Toast.makeText(getContext(), getResources().getString(R.string.paymentsuccess), Toast.LENGTH_LONG).show();

                            } else if (status.startsWith("4")) {
                                Log.e(ERROR_TAG, "Invalid Request: " + response.message());
                                Toast.makeText(getContext(), "Invalid Request: " + response.message(), Toast.LENGTH_SHORT).show();
                            } else if (status.startsWith("5")) {
                                Log.e(ERROR_TAG, "Server Error " + status);
                                Toast.makeText(getContext(), "Server Error " + status + "wallet not updated", Toast.LENGTH_SHORT).show();
                            } else {
                                Log.e(ERROR_TAG, "Error: " + response.message() + " status: " + status);
                                Toast.makeText(getContext(), " Error " + status + "wallet not updated", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            Log.e(ERROR_TAG, "Error: " + response.message() + " status: " + status);
                            dismissProgressDialog();
                            Toast.makeText(getContext(), " Unsuccessful response " + status, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        if (!isAdded()) return;
                        t.printStackTrace();
                        // Closes the dialog without clearing the field, so a later
                        // dismissProgressDialog finds it not showing and leaves the reference in
                        // place.
                        if (dialog != null)
                            dialog.dismiss();
                        Toast.makeText(getContext(), "Error loading wallet. Try again later.", Toast.LENGTH_SHORT).show();

                    }
                });

            } catch (NumberFormatException e) {
                e.printStackTrace();
                Toast.makeText(getContext(), "Error while withdrawing.", Toast.LENGTH_SHORT).show();
            } catch (NullPointerException e) {
                e.printStackTrace();
                Toast.makeText(getContext(), "Error while withdrawing.", Toast.LENGTH_SHORT).show();
            }


        } else {
            Toast.makeText(getContext(), getString(R.string.noairtimebalance), Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Method used to Redeem Mpesa Wallet
     */
    private void redeemMpesaPayment() {

        // Same flow as redeemPayment, but with the cash balance, the redeemMpesaPayment endpoint
        // and the nompesabalance message. It is private and reached only through the second
        // button's listener.
        float walletbalance = sessionManager.getCashBalance();

        //check if wallet balance in not zero
        // allow the user redeem their wallet
        if (walletbalance > 0) {
            dialog=utl.getLoadingDialog(getResources().getString(R.string.redeemingpayment));
            try {
                Map<String, Float> hashMap = new HashMap<String, Float>();

                hashMap.put("redeem_amount", walletbalance);
                // Same single redeem_amount entry as the airtime request, but sent to
                // labAPI.redeemMpesaPayment.
                Call<ResponseBody> call = labAPI.redeemMpesaPayment(hashMap);
                call.enqueue(new Callback<ResponseBody>() {

                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // The screen was left before the reply: there is nothing left to show it on.
                        if (!isAdded()) return;

                        String status = String.valueOf(response.code());

                        if (response.isSuccessful() && response.body() != null) {
                            // Dismissed first for the same reason as in redeemPayment:
                            // updateWallet would replace the dialog field.
                            dismissProgressDialog();

                            if (status.startsWith("2")) {
                                updateWallet();
                                Toast.makeText(getContext(), getResources().getString(R.string.paymentsuccess), Toast.LENGTH_LONG).show();

                            } else if (status.startsWith("4")) {
                                Log.e(ERROR_TAG, "Invalid Request: " + response.message());
                                Toast.makeText(getContext(), "Invalid Request: " + response.message(), Toast.LENGTH_SHORT).show();
                            } else if (status.startsWith("5")) {
                                Log.e(ERROR_TAG, "Server Error " + status);
                                Toast.makeText(getContext(), "Server Error " + status + "wallet not updated", Toast.LENGTH_SHORT).show();
                            } else {
                                Log.e(ERROR_TAG, "Error: " + response.message() + " status: " + status);
                                Toast.makeText(getContext(), " Error " + status + "wallet not updated", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            // Non-2xx codes and empty bodies end here, with the status code in
                            // both the log and the toast.
                            Log.e(ERROR_TAG, "Error: " + response.message() + " status: " + status);
                            dismissProgressDialog();
                            Toast.makeText(getContext(), " Unsuccessful response " + status, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // Skips the toast once the fragment is detached, since getContext would
                        // then return null.
                        if (!isAdded()) return;
                        t.printStackTrace();
                        if (dialog != null)
                            dialog.dismiss();
                        Toast.makeText(getContext(), "Error loading wallet. Try again later.", Toast.LENGTH_SHORT).show();

                    }
                });

            } catch (NumberFormatException e) {
                e.printStackTrace();
                Toast.makeText(getContext(), "Error while withdrawing.", Toast.LENGTH_SHORT).show();
            } catch (NullPointerException e) {
                e.printStackTrace();
                Toast.makeText(getContext(), "Error while withdrawing.", Toast.LENGTH_SHORT).show();
            }


        } else {
            Toast.makeText(getContext(), getString(R.string.nompesabalance), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Closes the dialog only while it is showing and then clears the field, so repeated calls do
     * nothing. A dialog already closed elsewhere keeps its reference until a request replaces it.
     */
    private void dismissProgressDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
