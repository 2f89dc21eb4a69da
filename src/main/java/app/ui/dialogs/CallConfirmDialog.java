/*
 * Asks the user to confirm calling a phone number and, once confirmed, opens the device dialer
 * pre-filled with that number. onCreateDialog reads the title and number from the fragment
 * arguments. The positive button hands the raw number to the static dialNumber, which filters it
 * to digits and starts an ACTION_DIAL intent, showing an alert instead when starting the intent
 * throws.
 */
package app.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import app.resources.StringResources;
import app.ui.base.BaseDialogFragment;

public class CallConfirmDialog extends BaseDialogFragment{

    public CallConfirmDialog(){
    }

    /**
     * Static, so it can be called without showing the dialog; the context is used both to start
     * the dialer and to read the fallback alert strings.
     */
    public static void dialNumber(String number, Context context){
        // Keep only the digits of the number and a leading plus sign
        String numToCall = number.replaceAll("(?!^\\+)\\D","");

        try {
            // Make an intent and send the phone number
            Intent intDialNumber = new Intent(Intent.ACTION_DIAL);
            // After the digit filter, "(555) 123-4567" becomes "tel:5551234567"; a leading "+" is
            // kept. ACTION_DIAL only opens the dialer pre-filled and places no call.
            intDialNumber.setData(Uri.parse("tel:" + numToCall));
            context.startActivity(intDialNumber);
        }
        catch(Exception ex){
            // Any exception from starting the intent, such as no activity handling ACTION_DIAL,
            // ends here and shows an alert instead of the dialer.
            MessageAlerts.showAlert(
                    context.getString(StringResources.call_dialog_no_calling_app_message),
                    context.getString(StringResources.call_dialog_no_calling_app_title),
                    context);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // The arguments must be set before the dialog is shown, or getArguments() is null here; a
        // missing key gives null, and a null number appears as "null" in the message.
        final String title = getArguments().getString("title");
        final String number = getArguments().getString("number");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);

        builder.setMessage(getActivity().getString(StringResources.call_dialog_firstpart) + " " + number + " "+ getActivity().getString(StringResources.call_dialog_secondpart));

        builder.setPositiveButton(getActivity().getString(StringResources.call_dialog_positive_button), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // The number is passed unfiltered; dialNumber does the digit filtering.
                dialNumber(number, getActivity());
            }
        });

        // With a null listener this button only closes the dialog.
        builder.setNegativeButton(getActivity().getString(StringResources.call_dialog_negative_button), null);
        return builder.create();
    }
}
