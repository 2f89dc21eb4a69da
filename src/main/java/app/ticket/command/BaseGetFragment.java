/*
 * Loads suggested ticket items for a command and passes them to the hosting activity. The command
 * travels through the arguments bundle to initViews, then initData starts a BaseGetTask whose
 * execute2 calls TicketRequests.getSuggestedTicketItems and whose onResult dispatches the response
 * to the host callback. On success the first result goes to the listener as the suggestion list,
 * while onResultReceived tells the listener to reset instead.
 */
package app.ticket.command;

import android.content.Context;
import android.os.Bundle;

import app.data.results.ApiResponse;
import app.tasks.CallbackHost;
import app.tasks.LoginRetryCommandTask;
import app.ui.base.BaseRealmFragment;
import app.ui.base.PosActionListener;

import com.dsi.v2.ui.application.commands.BaseGetCommand;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.appointment.status.TicketRequests;

public class BaseGetFragment extends BaseRealmFragment
{
    public PosActionListener listener;
    public BaseGetCommand command;
    public BaseGetTask task;

    public static BaseGetFragment create(BaseGetCommand command)
    {
        BaseGetFragment fragment = new BaseGetFragment();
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
        task = new BaseGetTask(this, command);
        task.execute(new Void[0]);
    }

    @Override
    public void onResultSuccess(ApiResponse response)
    {
        // Expects the first result to be an ArrayList; any other type throws ClassCastException.
        ArrayList result = (ArrayList)response.getResult(0);
        if(listener != null && isAdded())
            listener.onSuggestionsLoaded(result);
    }

    @Override
    public void onResultReceived(ApiResponse response)
    {
        if(listener != null && isAdded())
            listener.onReset();
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // A hosting activity that does not implement PosActionListener makes this cast throw.
        listener = (PosActionListener)context;
    }

    public static class BaseGetTask extends LoginRetryCommandTask
    {
        /**
         * Held weakly so the task does not keep the fragment alive; once the fragment is
         * collected, onResult drops the response.
         */
        public WeakReference<CallbackHost> hostRef;
        public BaseGetCommand command;

        public BaseGetTask(CallbackHost host, BaseGetCommand command)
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
            // The whole command goes to the request, and no action dialogs are passed.
            return TicketRequests.getSuggestedTicketItems(command);
        }
    }
}
