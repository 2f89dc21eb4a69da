package app.ui.dialogs;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import app.resources.StringResources;

/**
 * Opens the device's own texting app addressed to one number, for when two-way texting in the
 * app is not used.
 */
public class SmsLauncher {

    /**
     * A null or blank number shows the same toast as a call without a number and opens nothing.
     * A device without a texting app shows a toast instead.
     */
    public static void sendSms(String number, Context context) {
        if (number == null || number.trim().equals("")) {
            Toast.makeText(context, context.getString(StringResources.call_dialog_nonumber_toast_message),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + Uri.encode(number.trim())));
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "No texting app is available on this device.", Toast.LENGTH_SHORT).show();
        }
    }
}
