/*
 * Shows a native alert with the dialog's title and message and a single OK button, built right
 * here instead of being handed to the activity. Pressing OK marks the dialog completed and asks
 * the stored handler to continue processing. This dialog sends nothing back, since canSubmit
 * returns false and toRequest returns null.
 */
package com.dsi.v2.ui.actiondialogs;

import android.content.DialogInterface;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import app.resources.ColorResources;
import app.resources.StringResources;
import app.ui.actions.ActionHandler;
import app.xml.XmlNode;

public class ActionDialogMessage extends ActionDialog {

    @Override
    public void show2(final ActionHandler handler) {
        host = handler;
        AlertDialog.Builder builder = new AlertDialog.Builder(handler.getActivity().getContext());
        builder.setTitle(getTitle());
        builder.setMessage(getMessage());
        builder.setPositiveButton(handler.getActivity().getContext().getString(StringResources.action_dialog_message_ok_button),
                new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                setCompleted(true);
                handler.processAction();
            }
        });
        AlertDialog alert = builder.create();
        // If the activity's window is gone, show throws BadTokenException and the alert is simply
        // not displayed.
        try {
            alert.show();
        } catch (WindowManager.BadTokenException e) {
        }
        // getButton gives null when the alert was not shown, so the caught NullPointerException
        // makes the colour step a no-op in that case.
        try {
            alert.getButton(DialogInterface.BUTTON_POSITIVE)
                    .setTextColor(ContextCompat.getColor(handler.getActivity().getContext(), ColorResources.primary_accent_color));
        } catch (NullPointerException npe) { }
    }

    @Override
    public boolean isError() {
        return false;
    }

    @Override
    public boolean canSubmit() {
        return false;
    }

    @Override
    public XmlNode toRequest(){
        return null;
    }
}
