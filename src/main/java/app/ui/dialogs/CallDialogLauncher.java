package app.ui.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import app.resources.StringResources;
import app.ui.base.BaseDialogFragment;

/**
 * Holds the static entry point for asking the user to confirm a phone call.
 */
public class CallDialogLauncher extends BaseDialogFragment{
    /**
     * Shows a confirmation dialog for calling the given number, or a toast when no number is given.
     */
    public static void showCallDialog(String number, String title, Context context, FragmentManager fragmentManager){
        // number must not be null. Empty or whitespace-only input shows a toast instead of a
        // dialog.
        if(number.trim().equals("")){
            Toast.makeText(
                    context,
                    context.getString(StringResources.call_dialog_nonumber_toast_message),
                    Toast.LENGTH_SHORT).show();
        }

        else {
            // Create on the handler
            Handler handler = new Handler(Looper.getMainLooper());
            final String number2 = number;
            final String title2 = title;
            // Posting to the main looper lets callers on any thread use this, since fragment
            // transactions must run on the main thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    CallConfirmDialog dialog = new CallConfirmDialog();
                    // Title and number go into arguments so CallConfirmDialog can read them back
                    // when it is recreated.
                    Bundle args = new Bundle();
                    args.putString("title",title2);
                    args.putString("number",number2);
                    dialog.setArguments(args);

                    // show() throws IllegalStateException once the host has saved its state.
                    try {
                        dialog.show(
                                fragmentManager,
                                "calldialog");
                    }
                    catch(IllegalStateException e) {
                        // The dialog is not shown when the fragment manager can't show it anymore
                    }
                }
            });
        }
    }
}
