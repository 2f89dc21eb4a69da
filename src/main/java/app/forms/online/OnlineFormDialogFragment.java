/*
 * Shows a dialog where the user picks how pending online forms reach a client: by e-mail, by text,
 * or both. The email and phone fields and the list of pending form titles are filled from the
 * shared CLIPBOARD state when the dialog is built. A click on one of the three send buttons checks
 * the matching field, stores the chosen channel in CLIPBOARD, and then goes to submitForms. If the
 * form's limit is nonzero, submitForms starts a short-code request task. Otherwise it marks the
 * forms to be sent after scheduling and tells the activity the forms were skipped.
 */
package app.forms.online;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import app.forms.shortcode.GenerateShortCodeFragment;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ui.base.BaseDialogFragment;
import app.ui.base.MainActivity2;
import app.util.AppUtils;

import com.dsi.v2.bll.forms.FormTemplate;
import com.dsi.v2.ui.forms.commands.GenerateShortCodeRequest;
import com.google.android.material.textfield.TextInputEditText;

import static c.g.u.a.clipboard.ClipboardSendState.CLIPBOARD;

public class OnlineFormDialogFragment extends BaseDialogFragment implements View.OnClickListener {


    public interface OnlineFormDialogListener {
        void onFormsSkipped();
    }


    /**
     * Set in onAttach and needed by onCreateDialog and submitForms, so the dialog must be attached
     * before either runs.
     */
    private MainActivity2 host;
    private View dialogView;

    private TextInputEditText emailEditText;
    private TextInputEditText phoneEditText;
    private Button emailButton;
    private Button textButton;
    private Button sendBothButton;
    private Button cancelButton;
    private LinearLayout formsLayout;
    private TextView titleText;

    private OnlineFormDialogListener listener;

    /**
     * Strips formatting once here, so the number that is validated is the same number that is
     * sent.
     */
    private String getPhoneNumber() {
        return AppUtils.stripPhoneFormatting(phoneEditText.getText().toString());
    }

    /**
     * Has the side effect of showing an error on the field, so calling it also updates the UI.
     */
    private boolean validateEmail() {
        boolean validEmail = AppUtils.isValidEmail(emailEditText.getText().toString());
        if (!validEmail) {
            emailEditText.setError("Please enter a valid e-mail address");
        }
        return validEmail;
    }

    private boolean validatePhone() {
        String phoneNumber = getPhoneNumber();
        boolean validPhone = AppUtils.isPhoneNumber(phoneNumber);
        if (!validPhone) {
            phoneEditText.setError("Please enter a valid phone number");
        }
        return validPhone;
    }


    public void populateFields() {
        emailEditText.setText(CLIPBOARD.getClient().getThumbnailUrl());
        phoneEditText.setText(CLIPBOARD.getClient().getEmail());

        // The title is changed only when more than one form is pending; with one form the layout's
        // own title stays.
        if(CLIPBOARD.getForm().countPending() > 1){
            titleText.setText("Required Forms");
        }

        // Adds one centred 14sp label per pending template, appended after whatever formsLayout
        // already holds.
        for (FormTemplate formTemplate : CLIPBOARD.getForm().getPendingTemplates()) {
            TextView textView = new TextView(getActivity());
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setText(formTemplate.getTitle());
            formsLayout.addView(textView);
        }
    }

    private void submitForms(){
        // With no host nothing happens, not even dismissal, and the dialog stays open.
        if (host != null) {
            // A nonzero limit sends a request built from the form, email and text number stored by
            // the click handler just before this call; the dialog itself is not dismissed on this
            // path.
            if (CLIPBOARD.getForm().getLimit() != 0) {
                GenerateShortCodeRequest request = new GenerateShortCodeRequest(CLIPBOARD.getForm(), CLIPBOARD.getEmail(), CLIPBOARD.getTextNumber());

                GenerateShortCodeFragment fragment = GenerateShortCodeFragment.newInstance(request);
                host.startTaskFragment(fragment);
            } else {
                // A zero limit skips the request and only flags the forms to go out once the
                // appointment is scheduled.
                CLIPBOARD.setSendAfterScheduling(true);
                if (listener != null) {
                    listener.onFormsSkipped();
                }
                dismiss();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Both casts require the hosting activity to be a MainActivity2 that also implements
        // OnlineFormDialogListener; any other activity throws ClassCastException here.
        host = (MainActivity2) context;
        listener = (OnlineFormDialogListener) context;
    }

    @Override
    public void onClick(View v) {
        if (v == cancelButton) {
            dismiss();
        } else if (v == emailButton) {
            if (validateEmail()) {
                CLIPBOARD.sendJustEmail(emailEditText.getText().toString());
                submitForms();
            }
        } else if (v == textButton) {
            if (validatePhone()) {

                CLIPBOARD.sendJustText(getPhoneNumber());
                submitForms();
            }
        } else if (v == sendBothButton) {
            // Because of the short-circuit, an invalid email stops the phone check, so only the
            // email error shows until that field is fixed.
            if (validateEmail() && validatePhone()) {

                CLIPBOARD.sendEmailAndText(emailEditText.getText().toString(), getPhoneNumber());
                submitForms();
            }
        }
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        dialogView = host.getLayoutInflater().inflate(LayoutIds.online_forms_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(host);

        // The order matters: populateFields and bindClickListeners use the fields that findViews
        // assigns, and they would hit null otherwise.
        findViews();
        bindClickListeners();
        populateFields();

        builder.setView(dialogView);
        return builder.create();
    }

    public void bindClickListeners() {
        cancelButton.setOnClickListener(this);
        sendBothButton.setOnClickListener(this);
        textButton.setOnClickListener(this);
        emailButton.setOnClickListener(this);
    }

    public void findViews() {
        emailEditText = dialogView.findViewById(ViewIds.OnlineFormDialogEmailEditText);
        phoneEditText = dialogView.findViewById(ViewIds.OnlineFormMobileEditText);
        emailButton = dialogView.findViewById(ViewIds.OnlineFormDialogEmailButton);
        textButton = dialogView.findViewById(ViewIds.OnlineFormDialogTextButton);
        sendBothButton = dialogView.findViewById(ViewIds.OnlineFormDialogSendBothButton);
        cancelButton = dialogView.findViewById(ViewIds.OnlineFormDialogCancelButton);
        formsLayout = dialogView.findViewById(ViewIds.OnlineFormsFormsLayout);
        titleText = dialogView.findViewById(ViewIds.OnlineFormsDialogTitle);
    }
}
