/*
 * Shows a one-button alert saying that an employee needs an active web access account before an
 * action. The caller's phrase is put into the message, so "clock in" gives "In order to clock in
 * this employee must have an active web access account".
 */
package app.ui.dialogs;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import app.resources.StringResources;

public class WebAccessAlerts {
	public static void showWebAccessRequiredAlert(Context context, String msgForm) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		AlertDialog alertDialog;

		alertDialogBuilder.setTitle("Web Access Account Required");
		alertDialogBuilder.setMessage("In order to " + msgForm + " this employee must have an active web access account");

		alertDialogBuilder
				.setPositiveButton(context.getString(StringResources.alertdialog_positive_button),
						new DialogInterface.OnClickListener() {
							// The handler is empty, so the button only closes the alert.
							@Override
							public void onClick(DialogInterface dialog, int arg1) {

							}
						});

		alertDialog = alertDialogBuilder.create();

		alertDialog.show();
	}
}
