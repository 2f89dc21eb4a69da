/*
 * Fetches the online ticket requests for a command and delivers them to the hosting activity as
 * AppointmentTicket objects. initData starts an OnlineRequestsTask that calls getTicketList on a
 * session Retrofit service. When the response is not marked failed, the task parses the body with
 * Gson into a TicketListResponse and adds it as a result. The response comes back through the host
 * callback's setAndProcess. onTaskSuccess wraps each TicketSummary in an AppointmentTicket, and
 * onResultHandled sends an empty list. isBackgroundTask returns true for this fragment.
 */
package app.ticket.command;

import android.content.Context;
import android.os.Bundle;

import app.appointment.status.TicketListResponse;
import app.appointment.status.TicketSummary;
import app.data.results.ApiResponse;
import app.tasks.CallbackActivityHost;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;
import app.tickets.ui.AppointmentTicket;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;

import com.dsi.v2.bll.api.ApiRequest;
import com.dsi.v2.ui.tickets.commands.GetOnlineRequestsCommand;

import java.util.ArrayList;

import call.adapter.ResponseHandler;

public class OnlineRequestsFragment extends BaseActionDialogFragment
{
    public GetOnlineRequestsCommand command;
    public OnlineRequestsTask task;
    public PosActionListener listener;

    public static OnlineRequestsFragment create(GetOnlineRequestsCommand command)
    {
        OnlineRequestsFragment fragment = new OnlineRequestsFragment();
        Bundle args = new Bundle();
        args.putParcelable("command", command);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResultHandled(ApiResponse apiResult)
    {
        // Delivers an empty list, so the listener still receives a list when no tickets were read.
        if(listener != null && isAdded())
        {
            ArrayList<AppointmentTicket> tickets = new ArrayList<>();
            listener.onOnlineRequestsLoaded(tickets);
        }
    }

    @Override
    public void initViews()
    {
        if(getArguments() != null)
        {
            command = getArguments().getParcelable("command");
        }
    }

    @Override
    public ResultTask getTask()
    {
        return task;
    }

    @Override
    public void initData()
    {
        task = new OnlineRequestsTask(this, command);
        // command must already be read by initViews, because the task keeps that reference.
        task.execute(new Void[0]);
    }

    @Override
    public void onTaskSuccess(ApiResponse response)
    {
        // A null first result is allowed here; a value that is not a TicketListResponse throws
        // ClassCastException.
        TicketListResponse ticketList = (TicketListResponse)response.getResult(0);
        if(listener != null && isAdded())
        {
            ArrayList<AppointmentTicket> tickets = new ArrayList<>();
            // A null response or a null list still produces an empty list, so onOnlineRequestsLoaded
            // is always called while attached.
            if(ticketList != null && ticketList.getTicketList() != null)
            {
                for (TicketSummary ticketSummary : ticketList.getTicketList())
                {
                    // Keeps the order of the summaries, one AppointmentTicket per summary; a null
                    // summary is passed to the constructor as is.
                    tickets.add(new AppointmentTicket(ticketSummary));
                }
            }
            listener.onOnlineRequestsLoaded(tickets);
        }
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // Throws ClassCastException when the activity does not implement PosActionListener.
        listener = (PosActionListener)context;
    }

    @Override
    public boolean isBackgroundTask()
    {
        return true;
    }

    public static class OnlineRequestsTask extends LoginRetryTask
    {
        public CallbackActivityHost host;
        public GetOnlineRequestsCommand command;

        public OnlineRequestsTask(CallbackActivityHost host, GetOnlineRequestsCommand command)
        {
            super(host);
            this.host = host;
            this.command = command;
        }

        @Override
        public ResultTask prepare()
        {
            // Same host and command, so the copy asks for the same ticket list.
            return new OnlineRequestsTask(host, command);
        }

        @Override
        public void onResult(ApiResponse response)
        {
            host.getCallback().setAndProcess(response);
        }

        @Override
        public ApiResponse fetch() throws Exception
        {
            // Each fetch builds a fresh session Retrofit instance and service.
            ApiRequest.ApiService service = ApiRequest.buildSessionRetrofit().create(ApiRequest.ApiService.class);
            ApiResponse response = ResponseHandler.fetchActionDialogs(service.getTicketList(command));
            // Only a response not marked failed gets a result added. A failed one goes to
            // handleFailure with no TicketListResponse.
            if(!response.isFailed())
            {
                // Malformed JSON makes fromJson throw, and fetch passes that exception to its
                // caller.
                response.addResult(new com.google.gson.Gson().fromJson(response.getBody(), TicketListResponse.class));
            }
            return response;
        }
    }
}
