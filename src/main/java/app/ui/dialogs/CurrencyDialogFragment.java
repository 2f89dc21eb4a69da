/*
 * Shows an editable currency amount in a dialog with a custom title and hands the entered text
 * back to the host activity. newInstance stores the amount and title as arguments. onAttach casts
 * the host to both the callback interface and MainActivity2. onCreateDialog then inflates the
 * views, reads the arguments, binds the views, wires the clicks and fills the field, in that
 * order. Save passes the raw text of the field to the listener, not a BigDecimal.
 */
package app.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ui.base.BaseDialogFragment;
import app.ui.base.CurrencyTextWatcher;
import app.ui.base.MainActivity2;
import app.util.AppUtils;

import java.math.BigDecimal;

public class CurrencyDialogFragment extends BaseDialogFragment implements
		View.OnClickListener {

	/**
	 * Read from the "amount" argument in onCreateDialog; it is zero when that argument is absent.
	 */
	public BigDecimal amount;

	public OnCurrencySetListener listener;

	public MainActivity2 hostActivity;

	public EditText amountEditText;
	public Button saveButton;
	public Button cancelButton;

	public View dialogView;

	public CurrencyDialogFragment() {

	}

	public static CurrencyDialogFragment newInstance(BigDecimal amount, String titleText) {
		CurrencyDialogFragment fragment = new CurrencyDialogFragment();

		Bundle bundle = new Bundle();
		bundle.putSerializable("amount", amount);
		bundle.putString("title", titleText);

		fragment.setArguments(bundle);

		return fragment;
	}

	public final void populateAmount() {
		amountEditText.setText(AppUtils.formatCurrencyDecimal(amount));
	}

	public final void setClickListeners() {
		cancelButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
	}

	public final void bindViews() {
		amountEditText = (EditText) dialogView
				.findViewById(ViewIds.CurrencyDialogAmountEditText);
		saveButton = (Button) dialogView
				.findViewById(ViewIds.CurrencyDialogSaveButton);
		cancelButton = (Button) dialogView
				.findViewById(ViewIds.CurrencyDialogCancelButton);
		// The watcher is attached here, before populateAmount calls setText, so the initial
		// formatted value also passes through it.
		amountEditText.addTextChangedListener(new CurrencyTextWatcher(amountEditText));
	}

	public interface OnCurrencySetListener {
		void onCurrencySet(String value);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Verify that the host activity implements the callback interface
		listener = (OnCurrencySetListener) context;
		hostActivity = (MainActivity2) context;
	}

	@Override
	public void onClick(View v) {
		// Both buttons hide the keyboard before dismissing; only save notifies the listener, and
		// it sends the text exactly as the watcher left it.
		if (v == cancelButton) {
			hideKeyboard();
			dismiss();
		} else if (v == saveButton) {
			hideKeyboard();
			listener.onCurrencySet(amountEditText.getText().toString());
			dismiss();
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		// hostActivity is set in onAttach, which the framework runs before this method; inflating
		// needs it.
		LayoutInflater inflater = hostActivity.getLayoutInflater();
		dialogView = inflater.inflate(LayoutIds.currency_dialog,
				null);

		amount = (BigDecimal) getArguments().getSerializable("amount");
		// A missing "amount" argument falls back to zero, so populateAmount always has a value to
		// format.
		if (amount == null) {
			amount = BigDecimal.ZERO;
		}

		String title = getArguments().getString("title");

		View titleView = inflater.inflate(LayoutIds.dialog_title,
				null);
		TextView titleText = (TextView) titleView
				.findViewById(ViewIds.DialogTitleText);
		titleText.setText(title);

		builder.setView(dialogView);
		builder.setCustomTitle(titleView);

		// bindViews must come before the next two calls, because both use the fields it sets.
		bindViews();
		setClickListeners();

		populateAmount();

		return builder.create();
	}
}
