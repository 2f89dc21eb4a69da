/*
 * Shows the title and message of an ActionDialogInformation with a single button that calls
 * complete() on it. newInstance passes the information as a Parcelable argument, and
 * onCreateDialog reads it back. The dialog is built on the MainActivity2 host kept from onAttach,
 * which onDetach clears again. onStart makes the dialog non-cancelable, so the button is the only
 * way to close it.
 */
package app.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import app.resources.StringResources;
import app.ui.base.BaseDialogFragment;
import app.ui.base.MainActivity2;

import com.dsi.v2.ui.actiondialogs.ActionDialogInformation;

public class InformationDialogFragment extends BaseDialogFragment {
    public ActionDialogInformation information;
    public MainActivity2 host;

    public static ActionDialogInformation getInformation(InformationDialogFragment fragment) {
        return fragment.information;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The cast throws ClassCastException if the fragment is attached to any other activity;
        // the host is used below as the builder's context.
        host = (MainActivity2) context;
    }

    public static InformationDialogFragment newInstance(ActionDialogInformation information) {

        InformationDialogFragment dialog = new InformationDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable("ActionDialogInformationDialogFragment", information);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);

        if (getArguments() != null) {
            // The information is read back from the arguments, so a recreated fragment shows the
            // same content.
            information = getArguments().getParcelable("ActionDialogInformationDialogFragment");
        }

        AlertDialog dialog =
                new AlertDialog.Builder(host)
                        .setTitle(information.getTitle())
                        .setMessage(information.getMessage())
                        .setPositiveButton(getActivity().getString(StringResources.alertdialog_positive_button),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        // complete() is the only signal sent back; onStart blocks
                                        // every other way of closing the dialog.
                                        getInformation(InformationDialogFragment.this).complete();
                                    }
                                }
                        )
                        .create();

        return dialog;
    }

    @Override
    public void onDetach() {
        // Clearing the host stops the fragment from keeping a reference to the activity after it
        // detaches.
        host = null;
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();

        final Dialog dialog = getDialog();

        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
        }
    }
}
