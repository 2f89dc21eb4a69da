/*
 * Shows a custom yes/no dialog whose title, text, button labels and int code come from the
 * fragment arguments, and reports the choice to the host through OnYesNoListener along with that
 * code. onCreateDialog reads the arguments and inflates the layout, then runs findViews,
 * setClickListeners and updateTexts in that order. The buttons belong to the inflated layout
 * rather than to the AlertDialog, and onClick itself never dismisses the dialog.
 */
package app.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import lib.common.text.TextUtils2;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ui.base.BaseDialogFragment;
import app.ui.base.MainActivity2;

public class YesNoDialog extends BaseDialogFragment implements View.OnClickListener {

    public OnYesNoListener listener;

    public String yesLabel;
    public String noLabel;
    public String text;
    /**
     * Passed back unchanged to onYes and onNo so the host can tell which question was answered.
     */
    public int code;

    public MainActivity2 hostListener;

    public View dialogView;
    public Button yesButton;
    public Button noButton;
    public TextView textView;

    public static YesNoDialog newInstance(String title, String text, String yesLabel, String noLabel, int code) {

        YesNoDialog yesNoDialog = new YesNoDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("text", text);
        args.putString("yesLabel", yesLabel);
        args.putString("noLabel", noLabel);
        args.putInt("code", code);
        yesNoDialog.setArguments(args);

        return yesNoDialog;
    }

    /**
     * Each text replaces the layout's default only when non-empty, so a null or "" label keeps
     * whatever the layout shows.
     */
    public final void updateTexts() {
        if(!TextUtils2.isEmpty(this.yesLabel)) {

            this.yesButton.setText(this.yesLabel);
        }

        if(!TextUtils2.isEmpty(this.noLabel)) {

            this.noButton.setText(this.noLabel);
        }

        if(!TextUtils2.isEmpty(this.text)) {

            this.textView.setText(this.text);
        }
    }

    public final void setClickListeners() {
        this.yesButton.setOnClickListener(this);
        this.noButton.setOnClickListener(this);
    }

    public final void findViews() {

        this.noButton = dialogView.findViewById(ViewIds.NoButton);
        this.yesButton = dialogView.findViewById(ViewIds.YesButton);
        this.textView = dialogView.findViewById(ViewIds.DialogText);
    }

    @Override
    @NonNull
    public void onAttach(Context context) {

        super.onAttach(context);

        // The host must be a MainActivity2 and implement OnYesNoListener, otherwise these casts
        // throw ClassCastException.
        this.hostListener = (MainActivity2)context;
        this.listener = (OnYesNoListener)context;
    }

    @Override
    public void onClick(View v) {

        if(v == this.yesButton) {

            // Callbacks fire only while a listener is set and the fragment is added.
            if(this.listener != null && this.isAdded()) {

                this.listener.onYes(this.code);
            }
        }
        else if(v == this.noButton) {

            if(this.listener != null && this.isAdded()) {

                this.listener.onNo(this.code);
            }
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // hostListener comes from onAttach, which runs before onCreateDialog.
        LayoutInflater inflater = hostListener.getLayoutInflater();

        View dialogTitle = inflater.inflate(LayoutIds.dialog_title, null);

        TextView dialogTitleText = dialogTitle.findViewById(ViewIds.DialogTitleText);

        if(this.getArguments() != null) {

            this.yesLabel = this.getArguments().getString("yesLabel");
            this.noLabel = this.getArguments().getString("noLabel");
            this.code = this.getArguments().getInt("code");
            // The title goes straight onto the custom title view and is not kept in a field.
            dialogTitleText.setText(this.getArguments().getString("title"));
            this.text = this.getArguments().getString("text");
        }

        this.dialogView = inflater.inflate(LayoutIds.new_yes_no_dialog, null);

        final AlertDialog.Builder builder = new AlertDialog.Builder(hostListener);
        builder.setCustomTitle(dialogTitle);

        // findViews must come first, because the later calls use the button and text fields it
        // fills.
        this.findViews();
        this.setClickListeners();

        this.updateTexts();

        builder.setView(dialogView);

        return builder.create();
    }

    public interface OnYesNoListener {

        void onYes(int code);

        void onNo(int code);
    }
 }
