/*
 * Contact step: it collects a business name, full name and phone number and keeps next disabled
 * until all three are non-blank. It submits through either the next button or the keyboard's done
 * action on the phone field. Submission copies the fields into the account and hides the keyboard,
 * then passes the account to onContactInfoSaved unless the account reports a blank last name.
 */
package app.login.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.dsi.v2.bll.login.NewAccount;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.util.AppUtils;

public class ContactInfoFragment extends AccountFormFragment implements View.OnClickListener {
    public EditText businessNameField;
    public EditText fullNameField;
    public EditText phoneField;

    @Override
    public boolean isFormValid() {
        return !AppUtils.isBlank(businessNameField.getText().toString())
                && !AppUtils.isBlank(phoneField.getText().toString())
                && !AppUtils.isBlank(fullNameField.getText().toString());
    }

    @Override
    public void loadEmployeeImage() {
        super.loadEmployeeImage();
        disableNextButton();

        fullNameField.addTextChangedListener(textWatcher);
        businessNameField.addTextChangedListener(textWatcher);
        phoneField.addTextChangedListener(textWatcher);

        phoneField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done on the phone keyboard runs the same validity check as the button; returning
                // true marks the action as consumed, and other actions return false so the default
                // handling applies.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (isFormValid()) {
                        submitContactInfo();
                    } else {
                        showToast("Please fill in all fields");
                    }

                    return true;
                }

                return false;
            }
        });
    }

    @Override
    public void bindViews() {
        super.bindViews();
        nextButton = rootView.findViewById(ViewIds.CreateAccountNextButton);
        fullNameField = rootView.findViewById(ViewIds.CreateAccountFullNameEditText);
        businessNameField = rootView.findViewById(ViewIds.CreateAccountBusinessNameEditText);
        phoneField = rootView.findViewById(ViewIds.CreateAccountPhoneNumberEditText);
    }

    public void submitContactInfo() {
        account.setCompanyName(businessNameField.getText().toString());
        // Only the full name is trimmed; the business name and phone are stored as typed.
        account.setFullName(fullNameField.getText().toString().trim());
        account.setContactPhone(phoneField.getText().toString());

        hideKeyboard();

        // The last name is read back from the account after the full name is stored, so a full
        // name that yields no last name stops here with a toast and the listener is not called.
        if (org.jsoup.internal.StringUtil.isBlank(account.getLastName())) {
            showToast("A last name is required");
            return;
        }

        listener.onContactInfoSaved(account);
    }

    public final void bindClickListeners() {
        nextButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == nextButton) {
            submitContactInfo();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.create_account_1, container, false);
        if (getArguments() != null) {
            account = getArguments().getParcelable("NewAccount");
        }

        bindViews();
        bindClickListeners();
        loadEmployeeImage();

        return rootView;
    }

    public static ContactInfoFragment newInstance(NewAccount account) {
        ContactInfoFragment fragment = new ContactInfoFragment();

        Bundle args = new Bundle();
        args.putParcelable("NewAccount", account);
        fragment.setArguments(args);

        return fragment;
    }
}
