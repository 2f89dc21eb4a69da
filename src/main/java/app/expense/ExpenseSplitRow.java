/*
 * Builds one row of an expense split. createView inflates the payment layout and fills the amount
 * and category from the held ExpenseItem. It then either locks the row or routes its delete and
 * category taps to a SplitRowListener, passing the row's index so the owner can tell which split
 * was touched.
 */
package app.expense;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.util.AppUtils;

import com.dsi.v2.bll.expense.ExpenseItem;
import com.dsi.v2.ui.application.CurrencyInputEditText;

public class ExpenseSplitRow {
	/**
	 * Holds a blank placeholder View from the constructor until createView replaces it with the
	 * inflated layout.
	 */
	public View view;
	public ExpenseItem item;
	public int index;
	public boolean editable;
	public SplitRowListener listener;
	public LayoutInflater inflater;
	
	public ExpenseSplitRow(ExpenseItem item, int index, Context context, SplitRowListener listener, boolean editable) {
		this.item = item;
		this.index = index;
		this.listener = listener;
		this.editable = editable;
		view = new View(context);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public View createView() {
		// Each call inflates a fresh layout with no parent, so a View returned by an earlier call
		// is not updated by later ones.
		view = inflater.inflate(LayoutIds.expense_payment, null);
		
		TextView title = (TextView)view.findViewById(ViewIds.ExpensePaymentSplitTitle);
		final CurrencyInputEditText amountEdit = (CurrencyInputEditText)view.findViewById(ViewIds.ExpensePaymentAmountEditText);
		final EditText categoryEdit = (EditText)view.findViewById(ViewIds.ExpensePaymentCategoryEditText);
		TextView deleteButton = (TextView)view.findViewById(ViewIds.ExpensePaymentDelete);
		
		title.setVisibility(View.GONE);
		amountEdit.setText(AppUtils.formatCurrency(item.getAmount()));
		amountEdit.setListener();
		if (item.getCategory() != null) {
			categoryEdit.setText(item.getCategory().getName());
		}
		
		// Read-only rows hide the delete control and disable both fields, and no click listeners
		// are attached to them.
		if (!editable) {
			deleteButton.setVisibility(View.GONE);
			amountEdit.setEnabled(false);
			categoryEdit.setEnabled(false);
			AppUtils.hideCompoundDrawable(categoryEdit, 2);
		} else {
			deleteButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The index field is read when the tap happens, not when the listener is
					// created, so changing index later changes which row the callback reports.
					if (listener != null) {
						listener.onDeleteClick(index);
					}
				}
			});
			categoryEdit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onCategoryClick(index);
					}
					// Focus leaves the amount field after a category tap, whether or not a
					// listener is set.
					amountEdit.clearFocus();
				}
			});
		}
		
		return view;
	}
	
	public interface SplitRowListener {
		public void onDeleteClick(int index);
		public void onCategoryClick(int index);
	}
}
