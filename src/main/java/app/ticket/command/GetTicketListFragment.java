/*
 * Requests the ticket list for a parcelled command and turns it into AppointmentTicket entries for
 * the attached activity. initData starts a static GetTicketListTask that holds the host and the
 * command. Its fetch calls getTicketList through a session Retrofit service; when the response has
 * not failed, it parses the body with Gson into a TicketListResponse and adds it as a result.
 * onResult passes the response to the host callback, and onTaskSuccess builds the list and calls
 * onItemsSelected. An expired session also calls onItemsSelected, with an empty list.
 */
package app.ticket.command;

import android.content.Context;
import android.os.Bundle;

import call.adapter.ResponseHandler;
import app.data.results.ApiResponse;
import app.appointment.status.EmployeeTimeBlock;
import app.appointment.status.TicketListResponse;
import app.appointment.status.TicketSummary;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;
import app.tasks.CallbackActivityHost;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;
import app.tickets.ui.AppointmentTicket;

import com.dsi.v2.bll.api.ApiRequest;
import com.dsi.v2.ui.tickets.commands.GetTicketListCommand;

import java.util.ArrayList;

public class GetTicketListFragment extends BaseActionDialogFragment {

    public GetTicketListCommand command;
    public GetTicketListTask task;
    public PosActionListener listener;

    public GetTicketListFragment() {
    }

    public static GetTicketListFragment newInstance(GetTicketListCommand command) {
        GetTicketListFragment fragment = new GetTicketListFragment();
        Bundle args = new Bundle();
        args.putParcelable("command", command);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sends the listener an empty list when the session has expired.
     */
    @Override
    public void onSessionExpired() {
        if (listener != null && isAdded()) {
            listener.onItemsSelected(new ArrayList<AppointmentTicket>());
        }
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
        // The command is captured here, so initViews must already have read it from the arguments.
        task = new GetTicketListTask(this, command);
        task.execute();
    }

    @Override
    public void onTaskSuccess(ApiResponse item) {
        TicketListResponse response = (TicketListResponse) item.getResult(0);

        if (listener != null && isAdded()) {
            // The list is delivered even when it is empty. A null response or a null ticket list
            // produces an empty list, not a skipped callback.
            ArrayList<AppointmentTicket> tickets = new ArrayList<>();
            // Ticket summaries come first, then time blocks. For example, 3 summaries and 2 blocks
            // give 5 entries, with the blocks at index 3 and 4. Time blocks are read only when the
            // ticket list is non-null.
            if (response != null && response.getTicketList() != null) {
                for (TicketSummary summary : response.getTicketList()) {
                    tickets.add(new AppointmentTicket(summary));
                }
                if (response.getTimeBlockList() != null) {
                    for (EmployeeTimeBlock timeBlock : response.getTimeBlockList()) {
                        tickets.add(new AppointmentTicket(timeBlock));
                    }
                }
            }
            listener.onItemsSelected(tickets);
        }
    }

    /**
     * This is a static class, so it keeps its own host and command references and does not touch
     * the enclosing fragment.
     */
    public static class GetTicketListTask extends LoginRetryTask {

        public CallbackActivityHost host;
        public GetTicketListCommand command;

        public GetTicketListTask(CallbackActivityHost host, GetTicketListCommand listCommand) {
            super(host);
            this.host = host;
            this.command = listCommand;
        }

        @Override
        public ResultTask prepare() {
            // Returns a fresh task with the same host and command, so the same request can run
            // again.
            return new GetTicketListTask(host, command);
        }

        @Override
        public void onResult(ApiResponse apiResponse) {
            host.getCallback().setAndProcess(apiResponse);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            ApiResponse response = ResponseHandler.fetchActionDialogs(
                    ApiRequest.buildSessionRetrofit().create(ApiRequest.ApiService.class).getTicketList(command));

            // Only a successful response gets the parsed TicketListResponse that onTaskSuccess reads
            // as its first result.
            if (!response.isFailed()) {
                // parse the response body into a TicketListResponse
                response.addResult(new com.google.gson.Gson().fromJson(response.getBody(), TicketListResponse.class));
            }
            return response;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (PosActionListener) context;
    }

    @Override
    public boolean isBackgroundTask() {
        return true;
    }
}
