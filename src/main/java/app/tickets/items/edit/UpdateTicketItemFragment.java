package app.tickets.items.edit;

import android.content.Context;
import android.os.Bundle;

import app.appointment.status.TicketRequests;
import app.data.results.ApiResponse;
import app.tasks.CallbackActivityHost;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;

import com.dsi.v2.bll.ticketitems.TicketItem;
import com.dsi.v2.bll.tickets.Ticket;
import com.dsi.v2.ui.ticketitems.commands.UpdateTicketItemCommand;

/**
 * Sends an update for one ticket item and reports the changed ticket back to the activity. The
 * command comes from the arguments in initViews. initData starts an inner task whose fetch reads
 * the outer command. When the call succeeds, onTaskSuccess finds the updated item in the returned
 * ticket and merges the command's ticket into it. It then passes both to the listener.
 */
public class UpdateTicketItemFragment extends BaseActionDialogFragment {
	private UpdateTicketItemTask task;
	private UpdateTicketItemCommand command;
	private PosActionListener listener;

	@Override
	public void onTaskSuccess(ApiResponse result) {
		Ticket ticket = (Ticket) result.getResult(0);
		if (listener != null && isAdded() && ticket != null) {
				// Stays null if no item in the returned ticket matches the command's guid, and the
				// listener then receives null as the item.
				TicketItem updated = null;
				for(TicketItem item : ticket.getItems()) {
					// Guids are compared without regard to case; the first match is copied and the
					// search stops.
					if(item.getGuid().equalsIgnoreCase(command.getTicketItem().getGuid())) {
						// Item was found
						updated = item.copy();
						break;
					}
				}
			// The merge runs after the item copy is taken, so the copy reflects the server's item
			// and not the merged ticket.
			ticket.merge(command.getTicket());
			listener.onTicketItemChanged(ticket, updated);
		}
	}


	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		listener = (PosActionListener) context;
	}

	public static UpdateTicketItemFragment newInstance(UpdateTicketItemCommand command) {
		UpdateTicketItemFragment fragment = new UpdateTicketItemFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable("command", command);
		fragment.setArguments(bundle);
		return fragment;
	}


	@Override
	public void initViews() {
		if (getArguments() != null) {
			command = getArguments().getParcelable("command");
		}
	}

	@Override
	public ResultTask getTask() {
		return task;
	}

	@Override
	public void initData() {
		task = new UpdateTicketItemTask(this);
		task.execute();
	}

	/**
	 * A non-static inner class, so fetch can read the enclosing fragment's command directly; the
	 * task therefore holds a reference to the fragment.
	 */
	public class UpdateTicketItemTask extends LoginRetryTask {
		CallbackActivityHost host;

		public UpdateTicketItemTask(CallbackActivityHost host) {
			super(host);
			this.host = host;
		}

		@Override
		public ResultTask prepare() {
			return new UpdateTicketItemTask(host);
		}

		@Override
		public void onResult(ApiResponse result) {
			host.getCallback().setAndProcess(result);
		}

		@Override
		public ApiResponse fetch() throws Exception {
			return TicketRequests.updateItemOnTicket(command, dialogs);
		}
	}
}
