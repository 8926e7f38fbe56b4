/*
 * Connects TransactionsFragment's @BindView fields to views in the inflated layout, and is created
 * by ButterKnife.bind(this, view) in the fragment's onCreateView. The constructor looks up each
 * view by id and assigns it to the matching field. unbind sets those fields back to null and works
 * only once per binding.
 */
package org.pelvonor.bolt.ui;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.pelvonor.bolt.R;

public class TransactionsFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind, which uses the null to detect a second call.
   */
  private TransactionsFragment target;

  public TransactionsFragment_ViewBinding(TransactionsFragment target, View source) {
    this.target = target;

    // Each lookup requires the id to be present in the layout with the given type; the quoted
    // field name identifies which binding failed if it is not.
    target.transactions_recyclerView = Utils.findRequiredViewAsType(source, R.id.transactions_recycler_view, "field 'transactions_recyclerView'", RecyclerView.class);
    target.empty_view = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'empty_view'", TextView.class);
    target.total_amount = Utils.findRequiredViewAsType(source, R.id.total_amount, "field 'total_amount'", TextView.class);
    target.filterSpinner = Utils.findRequiredViewAsType(source, R.id.filterSpinner, "field 'filterSpinner'", Spinner.class);
    target.datepicker = Utils.findRequiredViewAsType(source, R.id.datepicker, "field 'datepicker'", AppCompatEditText.class);
    target.pickadate = Utils.findRequiredViewAsType(source, R.id.pickadate, "field 'pickadate'", AppCompatImageButton.class);
    target.filterOptions = Utils.findRequiredViewAsType(source, R.id.filterOptions, "field 'filterOptions'", Spinner.class);
  }

  @Override
  public void unbind() {
    TransactionsFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so any later unbind call fails at the check above.
    this.target = null;

    // Nulling the fields drops the fragment's references to views from the inflated layout.
    target.transactions_recyclerView = null;
    target.empty_view = null;
    target.total_amount = null;
    target.filterSpinner = null;
    target.datepicker = null;
    target.pickadate = null;
    target.filterOptions = null;
  }
}
