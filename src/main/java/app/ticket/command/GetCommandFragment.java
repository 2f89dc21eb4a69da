/*
 * Asks the server to accept an online booking ticket using a command from the arguments, then
 * tells the host the request was accepted. The command is read in initViews, and initData starts a
 * GetCommandTask. That task is an inner class, so it reads the fragment's command field when fetch
 * runs rather than holding its own copy. Its onResult passes the response to the owner's callback,
 * and onTaskSuccess calls onOnlineRequestAccepted without reading the response.
 */
package app.ticket.command;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import app.appointment.status.TicketRequests;
import app.data.results.ApiResponse;
import app.tasks.CallbackActivityHost;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;

import com.dsi.v2.ui.application.commands.BaseGetCommand;

public class GetCommandFragment extends BaseActionDialogFragment
{
    public static GetCommandFragment newInstance(BaseGetCommand command)
    {
        GetCommandFragment f = new GetCommandFragment();

        Bundle args = new Bundle();
        args.putParcelable("command", command);
        f.setArguments(args);

        return f;
    }

    public BaseGetCommand command;
    public PosActionListener host;

    @Override
    public void onAttach(@NonNull Context context)
    {
        super.onAttach(context);
        host = (PosActionListener)context;
    }

    @Override
    public void initViews()
    {
        if(getArguments() != null)
        {
            command = getArguments().getParcelable("command");
        }
    }

    public GetCommandTask task;

    @Override
    public ResultTask getTask()
    {
        return task;
    }

    @Override
    public void initData()
    {
        task = new GetCommandTask(this);
        task.execute();
    }

    /**
     * Non-static, so every instance, including those made by prepare, belongs to this fragment and
     * sees its current command.
     */
    public class GetCommandTask extends LoginRetryTask
    {
        public CallbackActivityHost owner;

        public GetCommandTask(CallbackActivityHost owner)
        {
            super(owner);
            this.owner = owner;
        }

        @Override
        public ResultTask prepare()
        {
            return new GetCommandTask(owner);
        }

        @Override
        public void onResult(ApiResponse result)
        {
            owner.getCallback().setAndProcess(result);
        }

        @Override
        public ApiResponse fetch() throws Exception
        {
            return TicketRequests.acceptOnlineBookingTicket(command, dialogs);
        }
    }

    @Override
    public void onTaskSuccess(ApiResponse response)
    {
        // Skips the host call when the fragment is no longer added or host was never set.
        if(host != null && isAdded())
        {
            host.onOnlineRequestAccepted();
        }
    }
}
