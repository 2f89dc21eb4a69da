package app.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ui.dialogs.CallDialogLauncher;
import app.ui.dialogs.EmailUtils;
import app.ui.dialogs.MapNavigation;
import app.ui.dialogs.SmsLauncher;
import app.util.AppUtils;

import com.dsi.v2.bll.clients.DsiAddress;

/**
 * Shows a DsiAddress read-only, with a row per phone number, the email and the postal address,
 * each with its action: call, text, email or map. It reads the contact fields the way
 * AddressFragment writes them: email from building, mobile from latitude, home from longitude,
 * work from directions. A host that implements ContactListener handles calls and texts itself;
 * otherwise the device's dialer and texting app are used.
 */
public class ContactFragment extends BaseFragment implements View.OnClickListener {

    public interface ContactListener {
        void callClient(String formattedNumber, boolean isMobile);

        void openSmsCompose(String number);
    }

    public DsiAddress address;
    public ContactListener contactListener;

    public View rootView;
    public TextView mobilePhoneText;
    public TextView homePhoneText;
    public TextView workPhoneText;
    public TextView emailText;
    public TextView addressText;
    public ImageView mobileCallImage;
    public ImageView mobileTextImage;
    public ImageView homeCallImage;
    public ImageView homeTextImage;
    public ImageView workCallImage;
    public ImageView workTextImage;
    public ImageView emailImage;
    public ImageView addressImage;
    public RelativeLayout mobileLayout;
    public RelativeLayout homeLayout;
    public RelativeLayout workLayout;
    public RelativeLayout emailLayout;
    public RelativeLayout addressLayout;
    public LinearLayout emptyStateLayout;
    public LinearLayout contactLayout;

    public static ContactFragment newInstance(DsiAddress address) {
        ContactFragment fragment = new ContactFragment();
        Bundle b = new Bundle();
        b.putParcelable("address", address);
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * Replaces the shown address; the rows are rebuilt at once when the view exists.
     */
    public void setAddress(DsiAddress address) {
        this.address = address;
        if (rootView != null) {
            populateViews();
        }
    }

    public DsiAddress getAddress() {
        return address;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ContactListener) {
            contactListener = (ContactListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments on first creation; the saved address after recreation.
        if (savedInstanceState == null) {
            if (getArguments() != null) {
                address = getArguments().getParcelable("address");
            }
        } else {
            address = savedInstanceState.getParcelable("address");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.contact_dialog, container, false);
        bindViews();
        setClickListeners();
        populateViews();
        return rootView;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (address != null) {
            outState.putParcelable("address", address);
        }
    }

    public final void bindViews() {
        mobilePhoneText = (TextView) rootView.findViewById(ViewIds.ClientContactMobilePhoneText);
        homePhoneText = (TextView) rootView.findViewById(ViewIds.ClientContactHomePhoneText);
        workPhoneText = (TextView) rootView.findViewById(ViewIds.ClientContactWorkPhoneText);
        emailText = (TextView) rootView.findViewById(ViewIds.ClientContactEmailText);
        addressText = (TextView) rootView.findViewById(ViewIds.ClientContactAddressText);
        mobileCallImage = (ImageView) rootView.findViewById(ViewIds.ClientContactMobileCallImage);
        mobileTextImage = (ImageView) rootView.findViewById(ViewIds.ClientContactMobileTextImage);
        homeCallImage = (ImageView) rootView.findViewById(ViewIds.ClientContactHomeCallImage);
        homeTextImage = (ImageView) rootView.findViewById(ViewIds.ClientContactHomeTextImage);
        workCallImage = (ImageView) rootView.findViewById(ViewIds.ClientContactWorkCallImage);
        workTextImage = (ImageView) rootView.findViewById(ViewIds.ClientContactWorkTextImage);
        emailImage = (ImageView) rootView.findViewById(ViewIds.ClientContactEmailImage);
        addressImage = (ImageView) rootView.findViewById(ViewIds.ClientContactAddressImage);
        mobileLayout = (RelativeLayout) rootView.findViewById(ViewIds.ClientContactMobilePhoneLayout);
        homeLayout = (RelativeLayout) rootView.findViewById(ViewIds.ClientContactHomePhoneLayout);
        workLayout = (RelativeLayout) rootView.findViewById(ViewIds.ClientContactWorkPhoneLayout);
        emailLayout = (RelativeLayout) rootView.findViewById(ViewIds.ClientContactEmailLayout);
        addressLayout = (RelativeLayout) rootView.findViewById(ViewIds.ClientContactAddressLayout);
        emptyStateLayout = (LinearLayout) rootView.findViewById(ViewIds.ClientContactEmptyStateLayout);
        contactLayout = (LinearLayout) rootView.findViewById(ViewIds.ClientContactLayout);
    }

    public final void setClickListeners() {
        mobileCallImage.setOnClickListener(this);
        mobileTextImage.setOnClickListener(this);
        homeCallImage.setOnClickListener(this);
        homeTextImage.setOnClickListener(this);
        workCallImage.setOnClickListener(this);
        workTextImage.setOnClickListener(this);
        emailImage.setOnClickListener(this);
        addressImage.setOnClickListener(this);
    }

    /**
     * A row shows only when its value is non-blank; with no phone, email or postal address at all
     * the empty state shows instead.
     */
    public void populateViews() {
        DsiAddress a = address != null ? address : new DsiAddress();
        String postal = a.getFormattedAddress();

        boolean empty = a.isContactEmpty() && AppUtils.isBlank(postal);
        emptyStateLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
        contactLayout.setVisibility(empty ? View.GONE : View.VISIBLE);

        bindRow(mobileLayout, mobilePhoneText, a.getCellPhone());
        bindRow(homeLayout, homePhoneText, a.getHomePhone());
        bindRow(workLayout, workPhoneText, a.getWorkPhone());
        bindRow(emailLayout, emailText, a.getEmail());
        bindRow(addressLayout, addressText, postal);
    }

    public final void bindRow(View row, TextView text, String value) {
        if (AppUtils.isBlank(value)) {
            row.setVisibility(View.GONE);
        } else {
            row.setVisibility(View.VISIBLE);
            text.setText(value);
        }
    }

    @Override
    public void onClick(View v) {
        if (address == null) {
            return;
        }
        if (v == mobileCallImage) callNumber(address.getCellPhone(), true);
        if (v == mobileTextImage) textNumber(address.getCellPhone());
        if (v == homeCallImage) callNumber(address.getHomePhone(), false);
        if (v == homeTextImage) textNumber(address.getHomePhone());
        if (v == workCallImage) callNumber(address.getWorkPhone(), false);
        if (v == workTextImage) textNumber(address.getWorkPhone());
        if (v == emailImage) EmailUtils.sendEmail(address.getEmail(), getActivity());
        if (v == addressImage) MapNavigation.openMapForAddress(address, getActivity());
    }

    public void callNumber(String number, boolean isMobile) {
        if (contactListener != null && isAdded()) {
            contactListener.callClient(number, isMobile);
        } else if (getActivity() != null) {
            CallDialogLauncher.showCallDialog(number, "Call", getActivity(), getParentFragmentManager());
        }
    }

    public void textNumber(String number) {
        if (contactListener != null && isAdded()) {
            contactListener.openSmsCompose(number);
        } else if (getActivity() != null) {
            SmsLauncher.sendSms(number, getActivity());
        }
    }
}
