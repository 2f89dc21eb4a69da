/*
 * Shows the title and message of an ActionDialogOkCancel with a positive and a Cancel button. A
 * positive tap either notifies the host activity or confirms and dismisses through the action,
 * depending on its dialog id. Cancel only notifies the action, and the dialog closes by
 * AlertDialog's default behaviour.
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

import com.dsi.v2.ui.actiondialogs.ActionDialogOkCancel;

public class OkCancelDialog extends BaseDialogFragment {

    public ActionDialogOkCancel action;
    public MainActivity2 host;
    public OkListener listener;

    public static OkCancelDialog newInstance(ActionDialogOkCancel action) {
        OkCancelDialog frag = new OkCancelDialog();
        Bundle args = new Bundle();
        args.putParcelable("ActionDialogOkCancel", action);
        frag.setArguments(args);
        return frag;
    }

    /**
     * Both casts throw if the host does not implement MainActivity2 and OkListener.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        host = (MainActivity2) context;
        listener = (OkListener) context;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstance) {
        // Without arguments action stays null, and the builder calls below fail.
        if (getArguments() != null) {
            action = getArguments().getParcelable("ActionDialogOkCancel");
        }
        return new AlertDialog.Builder(host)
                .setTitle(action.getTitle())
                .setMessage(action.getMessage())
                .setPositiveButton(host.getString(StringResources.alertdialog_positive_button), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // this dialog id is handled by the host activity
                        if (action.getDialogId() == 2620) {
                            // If the fragment is detached, the dialog is only dismissed and no
                            // confirmation is sent.
                            if (listener != null && isAdded()) {
                                listener.onOkConfirmed();
                            } else {
                                dismiss();
                            }
                        } else {
                            action.confirm();
                            dismiss();
                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        action.notifyCancelled();
                    }
                })
                .create();
    }

    @Override
    public void onDetach() {
        host = null;
        super.onDetach();
    }

    public interface OkListener {
        void onOkConfirmed();
    }
}
