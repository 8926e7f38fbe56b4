/*
 * Shows one earnings figure taken from the session: the airtime reward when it is not "0",
 * otherwise the cash reward, otherwise "0". Next reopens the survey screen on the tab given by the
 * incoming currentTab extra, and withdraw opens the payment screen; both finish this screen so
 * back does not return here.
 */
package org.pelvonor.bolt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.pelvonor.bolt.R;
import org.pelvonor.bolt.persistence.SessionManager;

public class EarningsActivity extends AppCompatActivity {

    SessionManager sessionManager;

    @BindView(R.id.cash_earnings) TextView cash_earnings;

    @BindView(R.id.next_btn) Button next_page;

    @BindView(R.id.withdraw_btn) Button withdraw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_earnings);

        ButterKnife.bind(this);

        sessionManager = new SessionManager(this);

        String rewardCompensationCash = sessionManager.getRewardCompensationCash();

        String rewardCompensationAirtime = sessionManager.getRewardCompensationAirtime();

        String earnings = "0";
        // The check compares strings, so only the exact text "0" counts as nothing; with airtime
        // "20" and cash "150" the screen shows "20", and with airtime "0" and cash "150" it shows
        // "150".
        if(!rewardCompensationAirtime.equals("0"))
            earnings = rewardCompensationAirtime;
        else
            if(!rewardCompensationCash.equals("0")){
                earnings = rewardCompensationCash;
            }

        cash_earnings.setText(earnings);

        next_page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(EarningsActivity.this, SurveyMainActivity.class);
                // Forwards the incoming tab index, or 0 when the extra is absent.
                i.putExtra("currentTab", getIntent().getIntExtra("currentTab", 0));
                startActivity(i);
                finish();
            }
        });

        withdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(EarningsActivity.this, RedeemPaymentActivity.class);
                startActivity(i);
                finish();
            }
        });
    }
}
