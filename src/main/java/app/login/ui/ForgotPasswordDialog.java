/*
 * Builds an alert dialog whose text box is prefilled with the email passed to newInstance. The
 * reset button reads the box at click time and checks it with AppUtils.isValidEmail. A valid
 * address goes to onResetRequested and any other text goes to onResetWithEmptyEmail. The attaching
 * context must implement ForgotPasswordListener.
 */
package app.login.ui;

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
import app.resources.StringResources;
import app.resources.ViewIds;
import app.ui.base.BaseDialogFragment;
import app.util.AppUtils;

public class ForgotPasswordDialog extends BaseDialogFragment {

	public EditText emailText;
	public Button resetButton;
	public View dialogView;
	public ForgotPasswordListener listener;

	public interface ForgotPasswordListener {
		void onResetRequested(String s);
		void onResetWithEmptyEmail();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		listener = (ForgotPasswordListener) context;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		LayoutInflater inflater = getActivity().getLayoutInflater();
		dialogView = inflater.inflate(LayoutIds.login_forgotpassword, null);

		// Set the custom title
		View titleView = inflater.inflate(LayoutIds.dialog_title, null);
		TextView titleText = (TextView) titleView.findViewById(ViewIds.DialogTitleText);
		titleText.setText("Reset Password");

		// Get the email to display from the parameters, also go ahead and bind to the text box
		String email = getArguments().getString("email");
		emailText = (EditText) dialogView.findViewById(ViewIds.ForgotPasswordEmailText);
		emailText.setText(email);

		// Bind to the reset button
		resetButton = (Button) dialogView.findViewById(ViewIds.ForgotPasswordResetButton);
		resetButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the box at click time, so any edits made in the dialog are what gets sent.
				String email = emailText.getText().toString();
				// Malformed non-empty text also goes to onResetWithEmptyEmail. The click handler
				// does not dismiss the dialog.
				if(AppUtils.isValidEmail(email)) {
					listener.onResetRequested(email);
				} else {
					listener.onResetWithEmptyEmail();
				}
			}
		});

		// Build the dialog
		AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
		alert.setCustomTitle(titleView);
		alert.setTitle(getString(StringResources.forgotpassword_reset_title));
		alert.setView(dialogView);
		return alert.create();
	}

	/**
	 * Stores the email to prefill under "email", which onCreateDialog reads back.
	 */
	public static ForgotPasswordDialog newInstance(String email) {
		ForgotPasswordDialog dialog = new ForgotPasswordDialog();
		Bundle args = new Bundle();
		args.putString("email", email);
		dialog.setArguments(args);
		return dialog;
	}

}
