/*
 * Binds the seven views of WalletFragment's layout to its fields on construction and clears them
 * on unbind. The constructor looks up each view by id with ButterKnife's
 * Utils.findRequiredViewAsType, which fails when a view is missing or has another type. The layout
 * must therefore keep these ids and view types.
 */
package org.pelvonor.bolt.ui;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.pelvonor.bolt.R;

public class WalletFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which marks the bindings as cleared.
   */
  private WalletFragment target;

  public WalletFragment_ViewBinding(WalletFragment target, View source) {
    this.target = target;

    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.redeem_payment_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.airtimebalanceView = Utils.findRequiredViewAsType(source, R.id.total_amount, "field 'airtimebalanceView'", TextView.class);
    target.airtimepaymentTypeView = Utils.findRequiredViewAsType(source, R.id.airtime_type, "field 'airtimepaymentTypeView'", TextView.class);
    target.cash_total_amount = Utils.findRequiredViewAsType(source, R.id.cash_total_amount, "field 'cash_total_amount'", TextView.class);
    target.cash_type = Utils.findRequiredViewAsType(source, R.id.cash_type, "field 'cash_type'", TextView.class);
    target.airtimereedemPaymentBtn = Utils.findRequiredViewAsType(source, R.id.btn_airtime_payment_withdraw, "field 'airtimereedemPaymentBtn'", AppCompatButton.class);
    target.mpesareedemPaymentBtn = Utils.findRequiredViewAsType(source, R.id.btn_mpesa_payment_withdraw, "field 'mpesareedemPaymentBtn'", AppCompatButton.class);
  }

  @Override
  public void unbind() {
    WalletFragment target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the fragment's references to the views, so they read null until the
    // fragment is bound again.
    target.swipeRefreshLayout = null;
    target.airtimebalanceView = null;
    target.airtimepaymentTypeView = null;
    target.cash_total_amount = null;
    target.cash_type = null;
    target.airtimereedemPaymentBtn = null;
    target.mpesareedemPaymentBtn = null;
  }
}
