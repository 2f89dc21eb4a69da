/*
 * Fetches a ticket for modifying and hands it, with the command's action, to the hosting activity.
 * initData starts a GetTicketTask whose execute2 calls TicketRequests.getTicketForModifying, and
 * the task dispatches the response to the host callback only while the weakly held host is still
 * alive. On success the listener receives the ticket, and any system notification with the
 * command's ticket id is cancelled. onResultReceived passes the command back through
 * onTicketCommand.
 */
package app.ticket.command;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import app.data.results.ApiResponse;
import app.tasks.CallbackHost;
import app.tasks.LoginRetryCommandTask;
import app.appointment.status.TicketRequests;
import app.ui.base.BaseRealmFragment;
import app.ui.base.PosActionListener;

import com.dsi.v2.bll.tickets.Ticket;
import com.dsi.v2.ui.tickets.commands.GetTicketCommand;

import java.lang.ref.WeakReference;

public class GetTicketFragment extends BaseRealmFragment
{
    public GetTicketCommand command;
    public GetTicketTask task;
    public PosActionListener listener;

    public static GetTicketFragment create(GetTicketCommand command)
    {
        GetTicketFragment fragment = new GetTicketFragment();
        Bundle args = new Bundle();
        args.putParcelable("command", command);
        fragment.setArguments(args);
        return fragment;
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
    public void initData()
    {
        task = new GetTicketTask(this, command);
        task.execute(new Void[0]);
    }

    @Override
    public void onResultSuccess(ApiResponse response)
    {
        Ticket ticket = (Ticket)response.getResult(0);
        if(listener != null && isAdded())
        {
            // The listener is called before the notification is cancelled, so the notification
            // stays if the listener throws.
            listener.onTicketTagged(ticket, command.getAction());
            //cancel notification if any
            if(getActivity() != null && isAdded())
            {
                try
                {
                    ((NotificationManager)getActivity().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(command.getTicketId());
                } catch (Exception ex)
                {
                    // Any failure here is only printed, so it never stops the success path.
                    ex.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onResultReceived(ApiResponse response)
    {
        if(listener != null && isAdded())
            listener.onTicketCommand(command);
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        listener = (PosActionListener)context;
    }

    public static class GetTicketTask extends LoginRetryCommandTask
    {
        /**
         * A weak reference lets the fragment be collected while the request runs; onResult then
         * drops the response.
         */
        public WeakReference<CallbackHost> hostRef;
        public GetTicketCommand command;

        public GetTicketTask(CallbackHost host, GetTicketCommand command)
        {
            super(host);
            hostRef = new WeakReference<>(host);
            this.command = command;
        }

        @Override
        public void onResult(ApiResponse response)
        {
            if(hostRef != null && hostRef.get() != null)
                hostRef.get().getCallback().dispatch(response);
        }

        @Override
        public ApiResponse execute2() throws Exception
        {
            return TicketRequests.getTicketForModifying(command, null);
        }
    }
}
