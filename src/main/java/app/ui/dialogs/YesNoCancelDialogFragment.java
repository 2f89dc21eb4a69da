/*
 * Asks a question with yes, no and cancel choices and reports the choice to the attached activity.
 * newInstance packs the title and message into the arguments. onCreateDialog reads them, inflates
 * the title and body, finds the views, wires clicks and fills in the message. Each choice calls
 * one YesNoCancelListener method and then dismisses the dialog.
 */
package app.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ui.base.BaseDialogFragment;

public class YesNoCancelDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    public Button yesButton;
    public Button noButton;
    public TextView cancelText;
    public TextView messageText;
    public YesNoCancelListener listener;
    public View rootView;
    /**
     * This default is used only when there are no arguments. With arguments, a missing title key
     * replaces it with null.
     */
    public String title = "Select";
    public String message;

    public interface YesNoCancelListener
    {
        void onYes();
        void onNo();
        void onCancel3();
    }

    public static YesNoCancelDialogFragment newInstance(String title, String message){
        YesNoCancelDialogFragment f = new YesNoCancelDialogFragment();

        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        f.setArguments(args);

        return f;
    }

    public final void bindClickListeners()
    {
        cancelText.setOnClickListener(this);
        noButton.setOnClickListener(this);
        yesButton.setOnClickListener(this);
    }

    public final void findViews()
    {
        cancelText = (TextView) rootView.findViewById(ViewIds.YesNoCancelCancelText);
        noButton = (Button) rootView.findViewById(ViewIds.YesNoCancelNoButton);
        yesButton = (Button) rootView.findViewById(ViewIds.YesNoCancelYesButton);
        messageText = (TextView) rootView.findViewById(ViewIds.YesNoCancelMessageText);
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // Throws ClassCastException unless the context implements YesNoCancelListener.
        this.listener = (YesNoCancelListener) context;
    }

    @Override
    public void onClick(View v) {
        // The cancel choice is a TextView rather than a Button, and it is compared by reference
        // like the other two.
        if(v == cancelText)
        {
            // The listener is called before dismiss, so it runs while the dialog is still showing.
            listener.onCancel3();
            dismiss();
        }
        if(v == noButton)
        {
            listener.onNo();
            dismiss();
        }
        if(v == yesButton)
        {
            listener.onYes();
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();

        if(getArguments() != null){
            title = getArguments().getString("title");
            message = getArguments().getString("message");
        }

        View titleView = inflater.inflate(LayoutIds.dialog_title, null);
        TextView titleText = (TextView) titleView.findViewById(ViewIds.DialogTitleText);
        titleText.setText(title);

        rootView = inflater.inflate(LayoutIds.yes_no_cancel_dialog, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCustomTitle(titleView);

        // findViews must run after rootView is inflated. It must also run before
        // bindClickListeners and the setting of the message, which both use the views it finds.
        findViews();
        bindClickListeners();
        messageText.setText(message);

        builder.setView(rootView);

        return builder.create();
    }
}
