package app.tickets.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import app.client.fragments.VisitHistoryFragment;
import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ticket.client.ClientSectionBaseFragment;
import app.ticket.client.NoShowsSectionFragment;
import app.ticket.command.ScheduleTicketFragment;
import app.ticket.items.TicketItemsFragment;
import app.ticket.items.TicketItemsSimpleFragment;
import app.ui.dialogs.MessageAlerts;

import com.dsi.v2.bll.tickets.Ticket;
import com.dsi.v2.ui.clients.commands.GetVisitHistoryCommand;
import com.dsi.v2.ui.tickets.commands.ScheduleTicketCommand;

import static c.g.u.a.clipboard.ClipboardSendState.CLIPBOARD;

/**
 * Holds the appointment side of adding a new ticket, with a client section and a simple items list
 * as child fragments. A fresh start takes the ticket from the arguments and adds both children. A
 * restore looks them up by container id. setTicket and refreshFragments push the current ticket to
 * both children. saveTicket copies the items comment into the notes, then either starts scheduling
 * or lists what is missing. updateSentStatus shows which form messages will go out after
 * scheduling.
 */
public class AddTicketFragment extends EditTicketFragment {
	private View view;

	public static AddTicketFragment newInstance3(Ticket ticket) {
		AddTicketFragment fragment = new AddTicketFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable("ticket", ticket);
		fragment.setArguments(bundle);
		return fragment;
	}


	@Override
	public void refreshFragments() {
		getTicketItemsFragment().setTicket(ticket);
		getClientFragment().setTicket(ticket);
	}


	@Override
	public void setTicket(Ticket ticket) {
		// The old client id must be read before the field is replaced; for example 0 to 42 opens
		// visit history for 42, 42 to 42 does nothing, and 42 to 0 does nothing.
		int prevClientId = this.ticket.getClientId();
		this.ticket = ticket;
		refreshFragments();
		if (prevClientId != this.ticket.getClientId() && this.ticket.getClientId() != 0) {
			activity.replaceTagFragment(VisitHistoryFragment.newInstance(new GetVisitHistoryCommand(this.ticket.getClientId())), "visit_history");
		}
	}

	@Override
	public void setupActionBar() {
		super.setupActionBar();
		applyToolbar("New Appointment", false);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
	}

	@Override
	public ClientSectionBaseFragment getClientFragment() {
		// Returns the restored or newly created NoShowsSectionFragment typed as its base class for
		// the inherited code.
		return (ClientSectionBaseFragment) clientFragment2;
	}

	@Override
	public TicketItemsFragment getTicketItemsFragment() {
		return (TicketItemsFragment) ticketItemsFragment2;
	}


	private TicketItemsSimpleFragment ticketItemsFragment2;
	private NoShowsSectionFragment clientFragment2;

	@Override
	public void updateSentStatus() {
		// The send label becomes "Resend" whatever the flags are; if neither email nor text is
		// marked, the status text and icon keep their previous values.
		formSendText.setText("Resend");
		if (CLIPBOARD.isMarkSendEmail() && CLIPBOARD.isMarkSendText()) {
			formStatusText.setText("An email and text message will be sent to the client after the appointment is scheduled.");
			formStatusText.setCompoundDrawablesWithIntrinsicBounds(DrawableIds.ic_email_sent, 0, 0, 0);
		} else if (CLIPBOARD.isMarkSendEmail()) {
			formStatusText.setText("An email will be sent to the client after the appointment is scheduled.");
			formStatusText.setCompoundDrawablesWithIntrinsicBounds(DrawableIds.ic_email_sent, 0, 0, 0);
		} else if (CLIPBOARD.isMarkSendText()) {
			formStatusText.setText("A text message will be sent to the client after the appointment is scheduled.");
			formStatusText.setCompoundDrawablesWithIntrinsicBounds(DrawableIds.ic_text_sent, 0, 0, 0);
		}
	}

	@Override
	public void saveTicket() {
		// Notes are copied before the activity check, so they are saved on the ticket even when
		// scheduling cannot start.
		if (ticketItemsFragment2 != null)
			ticket.setNotes(ticketItemsFragment2.applyComment().getComment());

		if (activity == null)
			return;
		// A schedulable ticket goes to scheduling along with the client section's date list;
		// otherwise an alert lists ticket.getMissingInfo under a fixed heading.
		if (ticket.isSchedulable()) {
			activity.startTaskFragment(ScheduleTicketFragment.newInstance(new ScheduleTicketCommand(ticket, getClientFragment().getDateList())));
		} else {
			MessageAlerts.showAlertFragment("The following information is required to schedule this appointment:" + '\n' + ticket.getMissingInfo(), "Missing Required Info", activity.getSupportFragmentManager());
		}

	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view = inflater.inflate(LayoutIds.new_add_ticket_fragment, container, false);

		// On restore the child manager has already recreated the children, so they are found by
		// container id instead of being added again.
		if (savedInstanceState != null) {
			clientFragment2 = (NoShowsSectionFragment) getChildFragmentManager().findFragmentById(ViewIds.add_ticket_client_container);
			ticketItemsFragment2 = (TicketItemsSimpleFragment) getChildFragmentManager().findFragmentById(ViewIds.add_ticket_ticket_items_container);
		} else {
			ticket = getArguments().getParcelable("ticket");
			clientFragment2 = NoShowsSectionFragment.newInstance(ticket);
			ticketItemsFragment2 = TicketItemsSimpleFragment.newInstance(ticket);

			FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
			transaction.replace(ViewIds.add_ticket_client_container, clientFragment2);
			transaction.replace(ViewIds.add_ticket_ticket_items_container, ticketItemsFragment2);
			// Commits while allowing state loss, so the transaction does not throw if state was
			// already saved.
			transaction.commitAllowingStateLoss();
		}

		bindViews();
		setupActionBar();
		return view;
	}

	@Override
	public void bindViews() {

		// formView may be absent from the layout, and the status and send views are looked up only
		// when it is found.
		formView = view.findViewById(ViewIds.ticket_form);
		if(formView != null) {
			formStatusText = formView.findViewById(ViewIds.TicketFormText);
			formSendText = formView.findViewById(ViewIds.TicketFormSendText);
		}
		formSendText.setOnClickListener(this);
	}
}
