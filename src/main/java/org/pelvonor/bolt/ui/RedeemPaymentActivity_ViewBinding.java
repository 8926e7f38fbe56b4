/*
 * Connects RedeemPaymentActivity's view fields to the views in its layout and clears them again.
 * The one-argument constructor searches from the window's decor view. The two-argument one first
 * lets the BaseActivity binding set its own fields, then finds each ID and casts it to the field's
 * type; ButterKnife throws if a view is missing or has the wrong type. unbind nulls every field
 * and can succeed only once.
 */
package org.pelvonor.bolt.ui;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import org.pelvonor.bolt.R;

public class RedeemPaymentActivity_ViewBinding extends BaseActivity_ViewBinding {
  private RedeemPaymentActivity target;

  public RedeemPaymentActivity_ViewBinding(RedeemPaymentActivity target) {
    // Requires setContentView to have run already, because the decor view is the root every lookup
    // searches.
    this(target, target.getWindow().getDecorView());
  }

  public RedeemPaymentActivity_ViewBinding(RedeemPaymentActivity target, View source) {
    super(target, source);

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
    RedeemPaymentActivity target = this.target;
    // A second unbind fails loudly instead of nulling fields that may already belong to a new
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.airtimebalanceView = null;
    target.airtimepaymentTypeView = null;
    target.cash_total_amount = null;
    target.cash_type = null;
    target.airtimereedemPaymentBtn = null;
    target.mpesareedemPaymentBtn = null;

    super.unbind();
  }
}
