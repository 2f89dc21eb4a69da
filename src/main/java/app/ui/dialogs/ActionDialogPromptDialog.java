/*
 * Shows a titled prompt with a single free-text field for an ActionDialogPrompt model taken from
 * the fragment arguments. On the positive button the trimmed input is stored on the model with
 * setSelectedOption and confirm() is then called; Cancel only closes the dialog.
 */
package app.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.dsi.v2.ui.actiondialogs.ActionDialogPrompt;

import app.resources.StringResources;
import app.ui.base.BaseDialogFragment;
import app.ui.base.MainActivity2;

public class ActionDialogPromptDialog extends BaseDialogFragment {

    public EditText input;

    public MainActivity2 hostListener;

    public ActionDialogPrompt prompt;

    public static ActionDialogPromptDialog newInstance(ActionDialogPrompt prompt) {
        ActionDialogPromptDialog actionDialogPromptDialog = new ActionDialogPromptDialog();
        Bundle args = new Bundle();
        args.putParcelable("ActionDialogPromptDialogFragment", prompt);
        actionDialogPromptDialog.setArguments(args);

        return actionDialogPromptDialog;

    }

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);
        // The host context must be a MainActivity2 and must implement ActionDialogPromptListener,
        // otherwise attaching throws ClassCastException.
        this.hostListener = (MainActivity2)context;
        ActionDialogPromptListener listener = (ActionDialogPromptListener)context;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        if (this.getArguments() != null) {

            this.prompt = this.getArguments().getParcelable("ActionDialogPromptDialogFragment");

        }


        // The EditText is created with the host captured in onAttach, so that callback must have
        // run first.
        this.input = new EditText(this.hostListener);

        return new AlertDialog.Builder(this.getActivity())
                .setTitle(this.prompt.getTitle())
                .setMessage(this.prompt.getMessage())
                .setView(input)
                .setPositiveButton(this.getActivity().getString(StringResources.alertdialog_positive_button), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        // The text is trimmed, so "  42 " is stored as "42". A
                        // NumberFormatException from either call is caught; if setSelectedOption
                        // throws, confirm() is skipped, and the dialog still closes as AlertDialog
                        // buttons do.
                        try {

                            ActionDialogPromptDialog.this.prompt.setSelectedOption(ActionDialogPromptDialog.this.input.getText().toString().trim());
                            ActionDialogPromptDialog.this.prompt.confirm();

                        } catch(NumberFormatException e) {

                            // Nothing
                        }

                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                }).create();
    }

    @Override
    public void onDetach() {

        this.hostListener = null;
        super.onDetach();
    }

    /**
     * Empty interface; onAttach only checks that the host implements it.
     */
    public interface ActionDialogPromptListener {


    }


}
