/*
 * Opens the platform share chooser addressed to one email address, or tells the user why it
 * cannot. A blank address shows a short toast. Otherwise a plain-text ACTION_SEND intent is
 * started through a chooser, and any exception on that path shows an alert instead.
 */
package app.ui.dialogs;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import app.resources.StringResources;

public class EmailUtils {

    public static void sendEmail(String emailAddress, Context context) {

        String[] address = new String[1];
        address[0] = emailAddress;
        // The address is trimmed first, so an address made only of spaces counts as blank and no
        // intent is built.
        if (address[0].trim().equals("")) {  //No email address to send to
            Toast toast = Toast.makeText(context, context.getString(StringResources.send_email_no_email_toast_message), Toast.LENGTH_SHORT);
            toast.show();
        } else {
            try {
                Intent i = new Intent(Intent.ACTION_SEND);
                i.putExtra(Intent.EXTRA_EMAIL, address);
                i.setType("text/plain");
                context.startActivity(Intent.createChooser(i, context.getString(StringResources.addclient_emailclient_chooser_title)));
            } catch (Exception ex) {  //No email app on this device or other problem
                MessageAlerts.showAlert(context.getString(StringResources.send_email_no_email_app_message),
                        context.getString(StringResources.send_email_no_email_app_title),
                        context);
            }
        }
    }
}
