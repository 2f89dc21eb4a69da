/*
 * A dialog that adds a client to a ticket from just a first name, last name and mobile number.
 * onCreateDialog builds a new Client and reads the ticket from its arguments, or restores both
 * from saved state. It then finds the views, sets listeners and fills the fields. Save copies the
 * typed values into the client. If the client has a name, it starts an UpdateTicketClientFragment
 * with an UpdateTicketClientCommand; otherwise it shows an alert. The full-address link copies the
 * values, hands the ticket and client to the host activity's QuickAddListener and closes the
 * dialog.
 */
package app.clients.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ticket.command.UpdateTicketClientFragment;
import app.ui.base.BaseDialogFragment;
import app.ui.base.MainActivity2;
import app.ui.dialogs.MessageAlerts;

import com.dsi.v2.bll.clients.Client;
import com.dsi.v2.bll.tickets.Ticket;
import com.dsi.v2.ui.tickets.commands.UpdateTicketClientCommand;

public class QuickAddClientDialog extends BaseDialogFragment implements View.OnClickListener
{
	/* Class fields */
	public View rootView;

	/**
	 * The attaching activity, cast in onAttach, so the host must implement QuickAddListener.
	 */
	public QuickAddListener listener;

	/* Local Objects */
	public MainActivity2 host;

	public Client client;

	/**
	 * Comes from the "ticket" argument on first creation and from saved state after a restore.
	 */
	public Ticket ticket;

	/* Views */
	public EditText firstNameField,
			lastNameField,
			mobileField;

	public Button saveButton,
			cancelButton;

	public TextView fullAddressText;

	/* Class Methods */

	public void populateFields()
	{
		//Populate your user fields here
		firstNameField.setText(client.getFirstName());
		lastNameField.setText(client.getLastName());
		// Assumes getAddress() is never null, as on a freshly constructed Client.
		mobileField.setText(client.getAddress().getCellPhone());
	}

	public void saveClient()
	{
		// Only a client with a name is saved. Without one, the user sees an alert and the dialog
		// stays open.
		if(client.hasName()) //if there is a first or last name
		{
			host.startTaskFragment(
					UpdateTicketClientFragment.newInstance(
							new UpdateTicketClientCommand(ticket, client))
			);
		}
		else
			MessageAlerts.showAlertFragment(
					"A first or last name is required to save this client.",
					"Client Name Required",
					host.getSupportFragmentManager());
	}

	public void setListeners()
	{
		fullAddressText.setOnClickListener(this);
		// Formats the mobile number as the user types, following the phone number rules of the
		// device's locale.
		mobileField.addTextChangedListener(new PhoneNumberFormattingTextWatcher());

		cancelButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
	}

	/**
	 * Must run before saveClient or the listener call, since both read the client object rather
	 * than the views.
	 */
	public void applyFieldsToClient()
	{
		client.setFirstName(firstNameField.getText().toString());
		client.setLastName(lastNameField.getText().toString());
		client.getAddress().setCellPhone(mobileField.getText().toString());
	}

	public void findViews()
	{
		firstNameField = rootView.findViewById(ViewIds.QuickAddClientFirstName);
		lastNameField = rootView.findViewById(ViewIds.QuickAddClientLastName);
		mobileField = rootView.findViewById(ViewIds.QuickAddClientMobileNumber);
		fullAddressText = rootView.findViewById(ViewIds.QuickAddClientFullAddText);


		cancelButton = rootView.findViewById(ViewIds.QuickAddClientCancelButton);
		saveButton = rootView.findViewById(ViewIds.QuickAddClientSaveButton);
	}

	/* OVERRIDE Methods */
	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
		host = (MainActivity2) context;
		// The attaching activity must be both a MainActivity2 and a QuickAddListener, or these
		// casts throw ClassCastException.
		listener = (QuickAddListener) context;
	}

	@Override
	public void onClick(final View view)
	{
		// These are separate if statements, but each view matches at most one of them.
		if(view == fullAddressText)
		{
			if(listener != null && isAdded())
			{
				// The typed values are copied into the client before hand-off, so the full-address
				// flow starts from them.
				applyFieldsToClient();
				listener.onClientAdded(ticket,client);
				// The dialog closes only after the listener has received the ticket and client.
				dismiss();
			}
		}
		if(view == cancelButton)
		{
			dismiss();
		}
		if(view == saveButton)
		{
			applyFieldsToClient();
			// Save leaves the dialog open; saveClient either starts the update task fragment or
			// shows the missing-name alert.
			saveClient();
		}
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState)
	{
		//Layout
		final LayoutInflater inflater = getActivity().getLayoutInflater();
		// Inflated with no parent, since AlertDialog supplies the container when setView is
		// called.
		rootView = inflater.inflate(LayoutIds.quick_add_client, null);

		//Builder to create the Dialog
		final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		//Titlebar
		View titleView = inflater.inflate(LayoutIds.dialog_title, null);
		TextView title = titleView.findViewById(ViewIds.DialogTitleText);
		//Title
		title.setText("Add and Schedule New Client");

		if(savedInstanceState == null)
		{
			// On first creation the client is empty, so populateFields shows a new Client's
			// default values.
			client = new Client();
			ticket = getArguments().getParcelable("ticket");
		}
		else
		{
			client = savedInstanceState.getParcelable("client");
			ticket = savedInstanceState.getParcelable("ticket");
		}

		findViews();
		setListeners();
		// Runs after findViews, because it writes into the views that findViews assigns.
		populateFields();

		builder.setCustomTitle(titleView);
		builder.setView(rootView);

		return builder.create();
	}

	@Override
	public void onSaveInstanceState(final Bundle outState)
	{
		super.onSaveInstanceState(outState);

		// Saved under the same keys that onCreateDialog reads back when savedInstanceState is not
		// null.
		if (client != null)
			outState.putParcelable("client", client);

		if (ticket != null)
			outState.putParcelable("ticket", ticket);
	}

	public interface QuickAddListener
	{
		/**
		 * Receives the ticket and the partly filled client when the user chooses to enter the full
		 * address.
		 */
		public void onClientAdded(Ticket ticketWithClient, Client quickClient);
	}
}
