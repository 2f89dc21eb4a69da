package app.clients.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;

import com.dsi.v2.bll.clients.Client;
import com.dsi.v2.ui.clients.commands.ClientCommand;
import com.google.android.material.textfield.TextInputEditText;

import java.util.Locale;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ui.base.BaseDialogFragment;
import app.ui.base.MainActivity2;
import app.ui.dialogs.MessageAlerts;

/**
 * Dialog for quickly adding a client with a name, email,
 * mobile phone and SMS reminder setting.
 */
public class AddClientFromTextDialog extends BaseDialogFragment implements View.OnClickListener
{
	// Views
	public View dialogView;
	public MainActivity2 hostActivity;
	public TextInputEditText firstNameEditText;
	public TextInputEditText lastNameEditText;
	public TextInputEditText emailEditText;
	public TextInputEditText mobilePhoneEditText;
	public SwitchCompat smsRemindersSwitch;
	public Button saveButton;

	// Data
	public Client client;
	
	/**
	 * Creates new instance of {@link AddClientFromTextDialog}.
	 * 
	 * @param client
	 * The {@link Client} to use.
	 * 
	 * @return The new {@link AddClientFromTextDialog}.
	 */
	public static AddClientFromTextDialog newInstance(Client client)
	{
		AddClientFromTextDialog dialog = new AddClientFromTextDialog();
		Bundle args = new Bundle();
		args.putParcelable("client", client);
		dialog.setArguments(args);
		
		return dialog;
	}
	
	/**
	 * The phone is formatted for the default locale's country before display where it can be, and
	 * otherwise shown as stored. saveFieldsToClient
	 * stores the field's text as it then stands, formatting included. Only first name, phone and
	 * the SMS flag are prefilled.
	 */
	public final void populateFields()
	{
		firstNameEditText.setText(client.getFirstName());
		String storedPhone = client.getAddress().getCellPhone();
		String formattedPhone = PhoneNumberUtils.formatNumber(
				storedPhone, Locale.getDefault().getCountry());
		mobilePhoneEditText.setText(formattedPhone != null ? formattedPhone : storedPhone);
    	smsRemindersSwitch.setChecked(client.isAptSms());
	}

	public final void setClickListeners()
	{
		saveButton.setOnClickListener(this);
	}
	
	public void saveFieldsToClient()
	{
		client.setFirstName(firstNameEditText.getText().toString());
		client.setLastName(lastNameEditText.getText().toString());
		client.getAddress().setEmail(emailEditText.getText().toString());
		client.getAddress().setCellPhone(mobilePhoneEditText.getText().toString());
		client.setAptSms(smsRemindersSwitch.isChecked());
	}

	public final void bindViews()
	{
		firstNameEditText = (TextInputEditText) dialogView.findViewById(ViewIds.AddClientFirstNameEditText);
		lastNameEditText = (TextInputEditText) dialogView.findViewById(ViewIds.AddClientLastNameEditText);
		emailEditText = (TextInputEditText) dialogView.findViewById(ViewIds.AddClientEmailEditText);
		mobilePhoneEditText = (TextInputEditText) dialogView.findViewById(ViewIds.AddClientMobilePhoneEditText);
		smsRemindersSwitch = (SwitchCompat) dialogView.findViewById(ViewIds.AddClientSMSRemindersSwitch);
		saveButton = (Button) dialogView.findViewById(ViewIds.AddClientSaveButton);
	}
	
    @Override
    public void onAttach(Context activity) 
    {
        super.onAttach(activity);
        // The host must be a MainActivity2 or the cast throws. onCreateDialog relies on
        // hostActivity being set, which holds because onAttach runs first.
        this.hostActivity = (MainActivity2) activity;
    }

	@Override
	public void onClick(View v) 
	{
		if (v == saveButton)
		{
			// Fields are copied into client before saveClient, so its name check sees what was
			// typed.
			saveFieldsToClient();
			saveClient();
		}
	}
	
	@NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) 
    {
        // Use the Builder class for convenient dialog construction
        LayoutInflater inflater = getActivity().getLayoutInflater();
        dialogView = inflater.inflate(LayoutIds.add_client_from_text, null);
        View dialogTitle = inflater.inflate(LayoutIds.dialog_title, null);
    	TextView titleText = (TextView) dialogTitle.findViewById(ViewIds.DialogTitleText);
        AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity);
        
        // client comes only from the arguments. Without them it stays null and populateFields
        // fails, so create the dialog through newInstance.
        if (this.getArguments() != null)
        {
        	client = this.getArguments().getParcelable("client");
        }

        // Bind views that need initialization.
        this.bindViews();
        this.setClickListeners();
        this.populateFields();

        // Configure title
        titleText.setText("Add Client");
        builder.setCustomTitle(dialogTitle);
        builder.setView(dialogView);

        // Create the dialog object
        return builder.create();
    }
    
    public void saveClient()
	{
		this.hideKeyboard();
		
		// Without a first or last name an alert is shown instead, and the dialog stays open.
		if (client.hasName())
		{
			hostActivity.startTaskFragment(app.client.fragments.AddClientFragment.newInstance(new ClientCommand(client)));
		}
		else 
		{
			MessageAlerts.showAlertFragment( 
					"A first or last name is required to save this client.", 
					"Client Name Required", hostActivity.getSupportFragmentManager());
		}
	}
}
