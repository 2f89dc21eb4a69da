/*
 * Shows a non-cancelable yes/no confirmation and reports the answer either to the host activity
 * through ConfirmListener or to a target fragment through onActivityResult. The title, message and
 * button labels travel in the arguments that newInstance sets. When a target fragment is set, it
 * takes priority and hears both answers, as RESULT_OK or RESULT_CANCELED. Without one, only a yes
 * reaches the activity, through onConfirm. onStart styles the message and makes any links in it
 * tappable.
 */
package app.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import app.resources.ColorResources;
import app.resources.FontIds;
import app.ui.base.BaseDialogFragment;
import app.ui.base.MainActivity2;
import app.util.AppUtils;

public class ConfirmDialogFragment extends BaseDialogFragment {

    public MainActivity2 host;
    public ConfirmDialogFragment.ConfirmListener listener;

    public static MainActivity2 getHost(ConfirmDialogFragment fragment) {
        return fragment.host;
    }

    public static ConfirmListener getListener(ConfirmDialogFragment fragment) {
        return fragment.listener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // If the context is a MainActivity2 but not a ConfirmListener, host is kept and
            // listener stays null; if the first cast fails, neither field is set.
            host = (MainActivity2) context;
            listener = (ConfirmDialogFragment.ConfirmListener) context;
        } catch (ClassCastException ce) {

            // A failed cast is reported only when there is also no target fragment, because a
            // target fragment can receive the result instead.
            if (getTargetFragment() == null) {
                reportError("No activity or target fragment specified");
            }
        }
    }

    public static ConfirmDialogFragment newInstance(String title, String text, String yes, String no) {

        ConfirmDialogFragment dialog = new ConfirmDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", text);
        args.putString("yes_button", yes);
        args.putString("no_button", no);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        String title = getArguments().getString("title");
        String message = getArguments().getString("message");
        String yesLabel = getArguments().getString("yes_button");
        String noLabel = getArguments().getString("no_button");

        // A blank message is turned into null, so the dialog gets no message at all rather than
        // blank text.
        message = (AppUtils.isBlank(message) ? null : message);

        // Built on the attached activity, which need not be a MainActivity2.
        AlertDialog dialog =
                new AlertDialog.Builder(getActivity())
                        .setTitle(title)
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton(yesLabel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // Without a target fragment, a yes goes to the activity's
                                        // listener, and is skipped when the activity does not
                                        // implement it.
                                        if (getTargetFragment() == null) {
                                            if (getListener(ConfirmDialogFragment.this) != null) {
                                                getListener(ConfirmDialogFragment.this).onConfirm();
                                            }
                                        } else {
                                            // The activity's own intent is passed along as the
                                            // result data.
                                            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, getActivity().getIntent());
                                        }
                                    }
                                }
                        )
                        .setNegativeButton(noLabel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // With no target fragment, a no reports nothing to anyone;
                                        // the dialog simply closes.
                                        if (getTargetFragment() != null) {
                                            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_CANCELED, getActivity().getIntent());
                                        }
                                    }
                                }
                        )
                        .create();

        return dialog;
    }


    @Override
    public void onStart() {
        super.onStart();

        // Once super.onStart has run the dialog is showing, so its message view exists and can be
        // found here.
        final Dialog dialog = getDialog();

        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(false);
            TextView textView = dialog.findViewById(android.R.id.message);
            if (textView != null) {
                // LinkMovementMethod together with setClickable lets links inside the message
                // respond to taps; their colour is set to the accent colour below.
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                textView.setClickable(true);
                Typeface typeface = ResourcesCompat.getFont(getActivity(), FontIds.dm_sans_regular);
                textView.setTypeface(typeface);
                textView.setLinkTextColor(ContextCompat.getColor(getActivity(), ColorResources.primary_accent_color));
            }
        }
    }

    /**
     * A host activity implements this to receive the yes answer when no target fragment is set.
     */
    public interface ConfirmListener {
        void onConfirm();
    }
}
