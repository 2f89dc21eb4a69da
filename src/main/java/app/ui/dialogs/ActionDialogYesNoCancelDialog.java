/*
 * Asks a three-way question for an ActionDialogYesNoCancel model passed in the fragment arguments.
 * Yes calls accept() and No calls decline() on that model, while Cancel only closes the dialog, so
 * the model receives neither answer.
 */
package app.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.dsi.v2.ui.actiondialogs.ActionDialogYesNoCancel;

import app.ui.base.BaseDialogFragment;
import app.ui.base.MainActivity2;

public class ActionDialogYesNoCancelDialog extends BaseDialogFragment {

    /**
     * Question model read back from the arguments; it supplies the title and message and receives
     * the answer.
     */
    public ActionDialogYesNoCancel cancel;

    public static ActionDialogYesNoCancelDialog newInstance(ActionDialogYesNoCancel actionDialog) {

        ActionDialogYesNoCancelDialog actionDialogYesNoCancelDialog = new ActionDialogYesNoCancelDialog();

        Bundle args = new Bundle();
        // The key written here is the one onCreateDialog reads back.
        args.putParcelable("ActionDialogOkCancel", actionDialog);
        actionDialogYesNoCancelDialog.setArguments(args);

        return actionDialogYesNoCancelDialog;
    }

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);

        // The cast requires the host to be a MainActivity2; the result is not kept.
        MainActivity2 hostListener = (MainActivity2)context;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        if(this.getArguments() != null) {

            this.cancel = this.getArguments().getParcelable("ActionDialogOkCancel");
        }

        return new AlertDialog.Builder(getActivity())
                .setTitle(cancel.getTitle())
                .setMessage(cancel.getMessage())
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        ActionDialogYesNoCancelDialog.this.cancel.accept();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        ActionDialogYesNoCancelDialog.this.cancel.decline();
                    }
                })
                .setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
                    // The neutral button closes the dialog without calling the model.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .create();
    }

    @Override
    public void onDetach() {

        super.onDetach();
    }
}
