/*
 * Static helpers that show short alert messages with tappable links. showAlert and
 * showNonCancelableAlert build an AlertDialog directly on a Context, linkify the message, show it
 * and then restyle the message view; showAlertFragment shows a LinkMessageDialog through a
 * FragmentManager instead.
 */
package app.ui.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.resources.FontIds;
import app.resources.StringResources;
import app.util.AppApplication;
import app.util.AppState;
import app.util.AppUtils;

public class MessageAlerts {

    public static void showAlert(String message, String title, Context context) {

        // show() throws BadTokenException when the context's window is gone, for example a
        // finishing activity; the alert is then dropped silently.
        try {

            AlertDialog.Builder builder = new AlertDialog.Builder(context, AppUtils.getPickerDialogStyle());

            final SpannableString s = new SpannableString(message);
            // Linkify mask covering web URLs, e-mail addresses, phone numbers and map addresses
            int linkMask = 15;
            Linkify.addLinks(s, linkMask);
            builder.setTitle(title);
            builder.setMessage(s);
            builder.setInverseBackgroundForced(true);

            builder.setPositiveButton(context.getString(StringResources.alertdialog_positive_button), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Nothing
                }
            });

            AlertDialog d = builder.create();

            d.show();
            // The message view is looked up only after show(), because the dialog creates its
            // content views when shown and findViewById would return null before that.
            TextView messageView = (TextView) d.findViewById(android.R.id.message);

            if (messageView != null) {

                // LinkMovementMethod makes the linkified spans respond to taps; the typeface
                // replaces the theme font for the message.
                messageView.setMovementMethod(LinkMovementMethod.getInstance());
                messageView.setTypeface(ResourcesCompat.getFont(context, FontIds.dm_sans_regular));
                messageView.setClickable(true);
            }
        }
        catch(WindowManager.BadTokenException e) {

        }

    }

    /**
     * Prefers a LinkMessageDialog fragment. If the manager refuses with IllegalStateException, it
     * adds the fragment again in a transaction committed allowing state loss.
     */
    public static void showAlertFragment(String message, String title, FragmentManager manager) {

        try {

            DialogFragment alert = LinkMessageDialog.newInstance(title, message);
            alert.setStyle(DialogFragment.STYLE_NORMAL, AppState.getCurrentTheme().getDialogTheme());
            alert.show(manager, "Alert");

        } catch( IllegalStateException e) {

            // commitAllowingStateLoss does not throw after the host has saved its state, but the
            // alert can be lost if that saved state is later restored.
            DialogFragment alert = LinkMessageDialog.newInstance(title, message);
            alert.setStyle(DialogFragment.STYLE_NORMAL, AppState.getCurrentTheme().getDialogTheme());
            manager.beginTransaction().add(alert, "Alert").commitAllowingStateLoss();
        }
    }

    /**
     * Same flow as showAlert, except that back press and outside taps cannot cancel the dialog, so
     * only the positive button closes it, and the message view is not made clickable.
     */
    public static void showNonCancelableAlert(String message, String title, Context context) {

        try {

            AlertDialog.Builder builder = new AlertDialog.Builder(context, AppUtils.getPickerDialogStyle());

            final SpannableString s = new SpannableString(message);
            // Same link mask as showAlert.
            int linkMask = 15;
            Linkify.addLinks(s, linkMask);
            builder.setTitle(title);
            builder.setMessage(s);
            builder.setCancelable(false);
            builder.setInverseBackgroundForced(true);

            builder.setPositiveButton(context.getString(StringResources.alertdialog_positive_button), new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {

                }
            });

            AlertDialog d = builder.create();

            // The message view is again fetched after show(); a BadTokenException from show()
            // skips the styling.
            d.show();
            TextView messageView = (TextView) d.findViewById(android.R.id.message);

            if (messageView != null) {

                messageView.setMovementMethod(LinkMovementMethod.getInstance());
                messageView.setTypeface(ResourcesCompat.getFont(context, FontIds.dm_sans_regular));
            }
        }
        catch(WindowManager.BadTokenException e) {

        }

    }
}
