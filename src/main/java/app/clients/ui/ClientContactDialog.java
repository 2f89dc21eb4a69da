/*
 * Shows a client's phone numbers, email and address in an alert dialog, each row with icons to
 * call, text, email or open a map. onCreateDialog reads the client from the "client" argument set
 * by newInstance, then binds views, sets listeners and fills content in that order. Blank rows are
 * hidden, and an empty-state layout replaces the contact layout when the address has neither
 * contact data nor an address. Calls go through CallDialogLauncher, texts go to the host's
 * ContactActionListener when two-way texting is on and to SmsLauncher otherwise, and email and
 * maps go to their helper classes.
 */
package app.clients.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.util.AppUtils;
import app.ui.base.BaseDialogFragment;
import app.ui.base.MainActivity2;
import app.ui.dialogs.CallDialogLauncher;
import app.ui.dialogs.EmailUtils;
import app.ui.dialogs.MapNavigation;
import app.ui.dialogs.SmsLauncher;

import com.dsi.v2.bll.clients.Client;

/**
 * Displays read-only contact information of a {@link Client} with
 * actions to call, text, email or navigate to the address.
 */
public class ClientContactDialog extends BaseDialogFragment implements View.OnClickListener
{
	// Data
	public Client client;

	// Views
	public ContactActionListener listener;
	/**
	 * This and listener above are both the attaching activity, cast in onAttach; sendMessage asks
	 * this one whether two-way texting is enabled.
	 */
	public MainActivity2 host;
	/**
	 * Inflated in onCreateDialog before bindViews, which looks up every view inside it.
	 */
	public View dialogView;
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
	
	/**
	 * Creates new instance of {@link ClientContactDialog}.
	 * 
	 * @param client
	 * The {@link Client} for which to show contact details.
	 * 
	 * @return The new {@link ClientContactDialog}.
	 */
	public static ClientContactDialog newInstance(Client client)
	{
		ClientContactDialog dialog = new ClientContactDialog();
		Bundle args = new Bundle();
		args.putParcelable("client", client);
		dialog.setArguments(args);
		
		return dialog;
	}
	
	public void callNumber(String number)
	{
		// The call dialog shows the client's full name with the number and uses the activity's
		// fragment manager.
		CallDialogLauncher.showCallDialog(number, client.getFullName(), this.getActivity(),
				this.getActivity().getSupportFragmentManager());
	}
	
	/**
	 * Displays client's details in the view or shows
	 * a no data notice if no contact info exists.
	 */
	public void populateContent()
	{
		// If there is nothing to show, show empty state.
		if (client.getAddress().isContactEmpty() && client.getAddress().isAddressEmpty())
		{
			// The empty state is used only when contact details and address are both empty; a
			// client with only a phone or only an address gets the contact layout.
			emptyStateLayout.setVisibility(View.VISIBLE);
			contactLayout.setVisibility(View.GONE);
		}
		
		// If there is data.
		else 
		{
			addressText.setText(client.getAddress().getFormattedAddress());
			
			// Hide mobile numbers if necessary.
			if (AppUtils.isBlank(client.getAddress().getCellPhone())) 
			{
				// A blank value hides the whole row, icons included; rows are hidden here but
				// never shown again, which holds because this runs once per dialog creation.
				mobileLayout.setVisibility(View.GONE);
			}
			else 
			{
				mobilePhoneText.setText(client.getAddress().getCellPhone());
			}
			
			// Hide home numbers if necessary.
			if (AppUtils.isBlank(client.getAddress().getHomePhone())) 
			{
				homeLayout.setVisibility(View.GONE);
			}
			else 
			{
				homePhoneText.setText(client.getAddress().getHomePhone());
			}
			
			// Hide work number if necessary.
			if (AppUtils.isBlank(client.getAddress().getWorkPhone())) 
			{
				workLayout.setVisibility(View.GONE);
			}
			else 
			{
				workPhoneText.setText(client.getAddress().getWorkPhone());
			}
			
			// Hide email if necessary.
			if (AppUtils.isBlank(client.getAddress().getEmail())) 
			{
				emailLayout.setVisibility(View.GONE);
			}
			else 
			{
				emailText.setText(client.getAddress().getEmail());
			}
			
			// Hide address if necessary.
			if (AppUtils.isBlank(client.getAddress().getFormattedAddress())) 
			{
				addressLayout.setVisibility(View.GONE);
			}
			else 
			{
				addressText.setText(client.getAddress().getFormattedAddress());
			}
		}
	}
	
	/**
	 * Icons on hidden rows also get listeners, but a view with GONE visibility receives no clicks.
	 */
	public void setClickListeners()
	{
		mobileCallImage.setOnClickListener(this);
		mobileTextImage.setOnClickListener(this);
		homeCallImage.setOnClickListener(this);
		homeTextImage.setOnClickListener(this);
		workCallImage.setOnClickListener(this);
		workTextImage.setOnClickListener(this);
		emailImage.setOnClickListener(this);
		addressImage.setOnClickListener(this);
	}
	
	public void bindViews()
	{
		mobilePhoneText = (TextView) dialogView.findViewById(ViewIds.ClientContactMobilePhoneText);
		homePhoneText = (TextView) dialogView.findViewById(ViewIds.ClientContactHomePhoneText);
	 	workPhoneText = (TextView) dialogView.findViewById(ViewIds.ClientContactWorkPhoneText);
	 	emailText = (TextView) dialogView.findViewById(ViewIds.ClientContactEmailText);
	 	addressText = (TextView) dialogView.findViewById(ViewIds.ClientContactAddressText);
	 	mobileCallImage = (ImageView) dialogView.findViewById(ViewIds.ClientContactMobileCallImage);
	 	mobileTextImage = (ImageView) dialogView.findViewById(ViewIds.ClientContactMobileTextImage);
	 	homeCallImage = (ImageView) dialogView.findViewById(ViewIds.ClientContactHomeCallImage);
	 	homeTextImage = (ImageView) dialogView.findViewById(ViewIds.ClientContactHomeTextImage);
	 	workCallImage = (ImageView) dialogView.findViewById(ViewIds.ClientContactWorkCallImage);
	 	workTextImage = (ImageView) dialogView.findViewById(ViewIds.ClientContactWorkTextImage);
	 	emailImage = (ImageView) dialogView.findViewById(ViewIds.ClientContactEmailImage);
	 	addressImage = (ImageView) dialogView.findViewById(ViewIds.ClientContactAddressImage);
	 	mobileLayout = (RelativeLayout) dialogView.findViewById(ViewIds.ClientContactMobilePhoneLayout);
	 	homeLayout = (RelativeLayout) dialogView.findViewById(ViewIds.ClientContactHomePhoneLayout);
	 	workLayout = (RelativeLayout) dialogView.findViewById(ViewIds.ClientContactWorkPhoneLayout);
	 	emailLayout = (RelativeLayout) dialogView.findViewById(ViewIds.ClientContactEmailLayout);
	 	addressLayout = (RelativeLayout) dialogView.findViewById(ViewIds.ClientContactAddressLayout);
	 	emptyStateLayout = (LinearLayout) dialogView.findViewById(ViewIds.ClientContactEmptyStateLayout);
	 	contactLayout = (LinearLayout) dialogView.findViewById(ViewIds.ClientContactLayout);
	}
	
    @Override
    public void onAttach(Context activity) 
    {
        super.onAttach(activity);
        this.host = (MainActivity2) activity;
        // The activity must extend MainActivity2 and implement ContactActionListener, or these
        // casts throw ClassCastException at attach time.
        listener = (ContactActionListener) activity;
    }
	
	@Override
	public void onClick(View v) 
	{
		// The checks are independent and each icon matches one branch; only the text actions
		// dismiss this dialog from here, through sendMessage.
		if (v == mobileCallImage) callNumber(client.getAddress().getCellPhone());
		if (v == mobileTextImage) sendMessage(client.getAddress().getCellPhone());
		if (v == homeCallImage) callNumber(client.getAddress().getHomePhone());
		if (v == homeTextImage) sendMessage(client.getAddress().getHomePhone());
		if (v == workCallImage) callNumber(client.getAddress().getWorkPhone());
		if (v == workTextImage) sendMessage(client.getAddress().getWorkPhone());
		if (v == emailImage) EmailUtils.sendEmail(client.getAddress().getEmail(), getActivity());
		if (v == addressImage) MapNavigation.openMapForAddress(client.getAddress(), this.getActivity());
	}

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) 
    {
        // Use the Builder class for convenient dialog construction
        LayoutInflater inflater = getActivity().getLayoutInflater();
    	View dialogTitle = inflater.inflate(LayoutIds.dialog_title, null);
    	TextView titleText = (TextView) dialogTitle.findViewById(ViewIds.DialogTitleText);
        dialogView = inflater.inflate(LayoutIds.contact_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        
        if (this.getArguments() != null)
        {
        	client = this.getArguments().getParcelable("client");
        }

        // Bind views that need initialization.
        this.bindViews();
        // Listeners and content need the views bound just before, and populateContent needs client
        // already read from the arguments.
        this.setClickListeners();
        this.populateContent();

        // Configure title
        titleText.setText("Contact " + client.getFullName());
        builder.setCustomTitle(dialogTitle);
        builder.setView(dialogView);
        
        // Create the dialog object
        return builder.create();
    }
    
	/**
	 * Texting goes through the listener when the host reports two-way texting, else through the
	 * phone's texting app. The dialog is dismissed in both cases, even when the listener call is
	 * skipped because the listener is null or the fragment is detached.
	 */
	public void sendMessage(String number)
	{
		// Open two way texting if it is enabled.
		if (host != null && host.isTwoWayTextingEnabled())
		{
			if (listener != null && this.isAdded())
			{
				listener.onContactActionRequested(number, client);
			}
		}
		
		// Open the phone texting app otherwise.
		else 
		{
			SmsLauncher.sendSms(number, this.getActivity());
		}
		
		this.dismiss();
	}
	
	/**
	 * Receives requests to text a client's number within the app.
	 */
	public interface ContactActionListener
	{
		/**
		 * Receives the tapped number and the dialog's client when two-way texting is enabled.
		 */
		void onContactActionRequested(String number, Client client);
	}
}
