/*
 * Credentials step: it takes an e-mail and a password and enables next only when both are
 * non-blank. On next it copies them into the account and runs the account's checks in order,
 * showing a toast for the first check that fails or calling onCredentialsSaved when all pass. The
 * terms text is tinted with the primary accent and opens TermsAndConditionsActivity when tapped.
 */
package app.login.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dsi.v2.bll.login.NewAccount;
import com.dsi.v2.ui.login.TermsAndConditionsActivity;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.util.AppUtils;

public class CredentialsFragment extends AccountFormFragment implements View.OnClickListener {
    public EditText emailField;
    public EditText passwordField;
    public TextView termsText;

    @Override
    public boolean isFormValid() {
        return !AppUtils.isBlank(emailField.getText().toString())
                && !AppUtils.isBlank(passwordField.getText().toString());
    }

    @Override
    public void loadEmployeeImage() {
        super.loadEmployeeImage();

        AppUtils.applyPrimaryAccent(termsText, host);
        disableNextButton();

        emailField.addTextChangedListener(textWatcher);
        passwordField.addTextChangedListener(textWatcher);
    }

    @Override
    public void bindViews() {
        super.bindViews();
        emailField = rootView.findViewById(ViewIds.CreateAccountEmailAddress);
        passwordField = rootView.findViewById(ViewIds.CreateAccountPasswordEditText);
        termsText = rootView.findViewById(ViewIds.CreateAccountTermsTextView);
    }

    public final void bindClickListeners() {
        nextButton.setOnClickListener(this);
        termsText.setOnClickListener(this);
    }

    /**
     * The checks run in order and stop at the first failure, so one tap shows at most one toast;
     * isPasswordValid takes the host activity as its context.
     */
    public final void submitCredentials() {
        account.setEmail(emailField.getText().toString());
        account.setPhone(passwordField.getText().toString().trim());
        account.setPassword(passwordField.getText().toString().trim());

        if (!account.isEmailValid()) {
            showToast("Please enter a valid e-mail address");
        } else if (!account.hasValidPhone()) {
            showToast("Password must be at least 6 characters");
        } else if (!account.isPasswordValid(host)) {
            showToast("Error encrypting password. Please enter another password");
        } else {
            listener.onCredentialsSaved(account);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == termsText) {
            startActivity(new Intent(host, TermsAndConditionsActivity.class));
        } else if (v == nextButton) {
            submitCredentials();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(LayoutIds.create_account_4, container, false);
        if (getArguments() != null) {
            account = getArguments().getParcelable("NewAccount");
        }

        bindViews();
        bindClickListeners();
        loadEmployeeImage();

        return rootView;
    }

    public static CredentialsFragment newInstance(NewAccount account) {
        CredentialsFragment fragment = new CredentialsFragment();

        Bundle args = new Bundle();
        args.putParcelable("NewAccount", account);
        fragment.setArguments(args);

        return fragment;
    }
}
