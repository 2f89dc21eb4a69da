/*
 * Asks for an email address and starts a task that requests a new sign-up code for it. The field
 * is pre-filled from the email argument the first time and from saved state after that, and
 * onSaveInstanceState stores the current text. The positive button's handler is replaced once the
 * dialog is shown, so an invalid address shows a toast and keeps the dialog open, while a valid
 * one hides the keyboard, starts a RequestSignUpCodeFragment task and dismisses.
 */
package app.login.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import app.login.tasks.RequestSignUpCodeFragment;
import app.resources.StringResources;
import app.ui.base.BaseDialogFragment;
import app.ui.base.MainActivity2;
import app.util.AppUtils;

import com.dsi.v2.ui.login.commands.RequestSignUpCodeCommand;

public class RequestSignUpCodeDialog extends BaseDialogFragment {

	// UI
	public EditText emailField;

	// Misc/Interactions
	public MainActivity2 host;

	public RequestSignUpCodeDialog() {
	}  // End of RequestSignUpCodeDialog()

	public static RequestSignUpCodeDialog newInstance(String email) {
		RequestSignUpCodeDialog dialog = new RequestSignUpCodeDialog();

		Bundle arguments = new Bundle();
		arguments.putString("email", email);

		dialog.setArguments(arguments);
		return dialog;
	}  // End of newInstance()

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		host = (MainActivity2) context;
	}  // End of onAttach(Context context)

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		super.onCreateDialog(savedInstanceState);

		String defaultEmail = "";

		// On a first show the arguments must be present, since getArguments is not checked for
		// null here.
		if (savedInstanceState == null)
			defaultEmail = getArguments().getString("email");

		else
			defaultEmail = savedInstanceState.getString("email");

		AlertDialog.Builder builder = new AlertDialog.Builder(host);
		builder.setTitle("Request New Sign Up Code");
		builder.setMessage("Enter your e-mail address to have a new sign up code sent to you.");

		emailField = new EditText(host);
		InputFilter[] filterArray = new InputFilter[1];
		// Limits input to 40 characters.
		filterArray[0] = new InputFilter.LengthFilter(40);
		emailField.setFilters(filterArray);
		emailField.setText(defaultEmail);
		emailField.setSingleLine();
		// Puts the cursor after the pre-filled text.
		emailField.setSelection(emailField.getText().length());
		emailField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		builder.setView(emailField);

		// The button must be declared here for it to exist, but the real click handler is set in
		// onShow, because AlertDialog's own button handling dismisses the dialog on every click.
		builder.setPositiveButton("Request Code", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}  // End of onClick(DialogInterface dialog,int which)
		});

		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}  // End of onClick(DialogInterface dialog,int which)
		});

		AlertDialog dialog = builder.create();

		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {

				// getButton returns the button only once the dialog is shown, which is why this
				// lookup happens in onShow.
				Button button = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Do not dismiss if email field is not valid
						if (AppUtils.isValidEmail(emailField.getText().toString())) {
							hideKeyboard();
							host.startTaskFragment(RequestSignUpCodeFragment.newInstance(new RequestSignUpCodeCommand(emailField.getText().toString())));
							dismiss();
						} else
							showToast(getString(StringResources.addticket_invalid_email_toast));
					}
				});
			}
		});

		return dialog;
	}  // End of onCreateDialog()

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// emailField is created in onCreateDialog, and saving its text lets edits survive
		// recreation in place of the original argument.
		outState.putString("email", emailField.getText().toString());

	}  // End of onSaveInstanceState(Bundle outState)

}  // End of RequestSignUpCodeDialog Class
