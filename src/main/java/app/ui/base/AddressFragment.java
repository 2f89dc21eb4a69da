/*
 * Edits one DsiAddress through nine text fields. onCreate takes the address and the hide-work flag
 * from saved state, or else from the arguments built by newInstance. onCreateView inflates the
 * layout, binds the fields, attaches watchers and fills the fields. getAddress copies the current
 * text back into that same address object. The host activity, cast in onAttach, receives each
 * email edit trimmed through EmailListener, and onSaveInstanceState writes both values back under
 * the same keys.
 */
package app.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.resources.LayoutIds;
import app.resources.ViewIds;

import com.dsi.v2.bll.clients.DsiAddress;
import com.google.android.material.textfield.TextInputLayout;

public class AddressFragment extends BaseFragment{
    
    public View rootView;
    public EditText emailField;
    public EditText mobileField;
    public EditText homePhoneField;
    public EditText workPhoneField;
    public EditText address1Field;
    public EditText address2Field;
    public EditText cityField;
    public EditText stateField;
    public EditText postalCodeField;

    /**
     * Edited in place by updateAddress. It is null when the fragment is created without arguments,
     * and then the fields stay empty.
     */
    public DsiAddress address;

    /**
     * When true, only the work phone row is hidden; updateAddress still reads its field.
     */
    public boolean hideWork;
    public TextInputLayout workPhoneLayout;
    /**
     * Implemented by the host activity; onAttach casts the context to it.
     */
    public interface EmailListener
    {
        void onEmailChanged(String email);
    }

    public EmailListener emailListener;

    /**
     * The keys address and hide_work must match the ones read in onCreate and written in
     * onSaveInstanceState.
     */
    public static AddressFragment newInstance(DsiAddress address, boolean hideWorkPhone)
    {
        AddressFragment fragment = new AddressFragment();
        Bundle b = new Bundle();
        b.putParcelable("address", address);
        b.putBoolean("hide_work", hideWorkPhone);
        fragment.setArguments(b);
        return fragment;
    }
    
    /**
     * Only valid after onCreateView has bound the fields and while address is non-null. Otherwise
     * updateAddress throws NullPointerException.
     */
    public DsiAddress getAddress()
    {
        updateAddress();
        return address;
    }

    public void setupEmailWatcher()
    {
        emailField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // onCreateView adds this watcher before populateFields, so the setText there also
            // fires it and the listener receives the stored email at start. The isAdded check
            // drops edits that arrive while the fragment is detached.
            @Override
            public void afterTextChanged(Editable s) {
                if(emailListener != null && AddressFragment.this.isAdded()){
                    emailListener.onEmailChanged(emailField.getText().toString().trim());
                }
            }
        });
    }
    
    /**
     * Requires bound fields and a non-null address. Hiding the work phone row only changes its
     * visibility; the value is still filled in.
     */
    public void populateFields()
    {
        emailField.setText(address.getEmail());
        mobileField.setText(address.getCellPhone());
        homePhoneField.setText(address.getHomePhone());
        workPhoneField.setText(address.getWorkPhone());
        address1Field.setText(address.getLine1());
        address2Field.setText(address.getLine2());
        cityField.setText(address.getCity());
        stateField.setText(address.getState());
        postalCodeField.setText(address.getPostalCode());
        
        if(hideWork){
            workPhoneLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Each phone field gets its own watcher instance, which reformats the number as it is typed.
     */
    public void setupPhoneFormatting()
    {
        mobileField.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
        homePhoneField.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
        workPhoneField.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
    }
    
    /**
     * Copies the raw text, untrimmed, into the address. An empty field stores an empty string, not
     * null.
     */
    public void updateAddress()
    {
        address.setEmail(emailField.getText().toString());
        address.setCellPhone(mobileField.getText().toString());
        address.setHomePhone(homePhoneField.getText().toString());
        address.setWorkPhone(workPhoneField.getText().toString());
        address.setLine1(address1Field.getText().toString());
        address.setLine2(address2Field.getText().toString());
        address.setCity(cityField.getText().toString());
        address.setState(stateField.getText().toString());
        address.setPostalCode(postalCodeField.getText().toString());
    }
    
    /**
     * Must run after rootView is inflated and before the setup methods, which dereference these
     * fields.
     */
    public void bindViews()
    {
        emailField = rootView.findViewById(ViewIds.ContactInformationEmailEditText);
        mobileField = rootView.findViewById(ViewIds.ContactInformationMobileEditText);
        homePhoneField = rootView.findViewById(ViewIds.ContactInformationHomePhoneEditText);
        workPhoneField = rootView.findViewById(ViewIds.ContactInformationWorkPhoneEditText);
        address1Field = rootView.findViewById(ViewIds.ContactInformationAddress1EditText);
        address2Field = rootView.findViewById(ViewIds.ContactInformationAddress2EditText);
        cityField = rootView.findViewById(ViewIds.ContactInformationCityEditText);
        stateField = rootView.findViewById(ViewIds.ContactInformationStateEditText);
        postalCodeField = rootView.findViewById(ViewIds.ContactInformationPostalCodeEditText);
        LinearLayout addressLayout = rootView.findViewById(ViewIds.ContactInformationAddressView);
        workPhoneLayout = rootView.findViewById(ViewIds.ContactInformationWorkPhoneLayout);
    }

    /**
     * Throws ClassCastException unless the host activity is both a MainActivity2 and an
     * EmailListener.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        MainActivity2 parentActivity = (MainActivity2)context;
        emailListener = (EmailListener)context;
    }

    /**
     * Saved state takes precedence over arguments. With neither, address stays null and hideWork
     * stays false.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(savedInstanceState == null){
            if(getArguments() != null){
                address = getArguments().getParcelable("address");
                hideWork = getArguments().getBoolean("hide_work", false);
            }
        }else{
            address = savedInstanceState.getParcelable("address");
            hideWork = savedInstanceState.getBoolean("hide_work");
        }
    }

    /**
     * Runs each time the view is rebuilt, so the field references and watchers are new while
     * address remains the same object.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.contact_information, container, false);
        bindViews();
        setupPhoneFormatting();
        setupEmailWatcher();
        if(address != null)
            populateFields();
        return rootView;
    }

    /**
     * address is skipped when null, so onCreate then reads null back from saved state. hide_work
     * is always written.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if(address != null){
            outState.putParcelable("address", address);
        }
        outState.putBoolean("hide_work", hideWork);
    }
}
