package app.tips.fragments;

import android.content.Context;
import android.os.Bundle;

import app.data.results.ApiResponse;
import app.tasks.CallbackActivityHost;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;
import app.tips.TipCommands;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;

import com.dsi.v2.bll.tips.Tip;
import com.dsi.v2.ui.tickets.commands.GetTicketCommand;

public class GetTicketCommandFragment extends BaseActionDialogFragment{
    /**
     * Written by initViews and read by the inner loader; it remains null if no arguments were set.
     */
    private GetTicketCommand command;
    private PosActionListener listener;
    public GetTicketCommandLoader loader;


    public static GetTicketCommandFragment newInstance(GetTicketCommand command) {
        GetTicketCommandFragment ret = new GetTicketCommandFragment();
        Bundle args = new Bundle();
        // Stored under "command", the same key initViews reads.
        args.putParcelable("command", command);
        ret.setArguments(args);
        return ret;
    }

    @Override
    public void initViews() {
        if(getArguments() != null){
            command = getArguments().getParcelable("command");
        }
    }

    @Override
    public ResultTask getTask() {
        // Returns null if initData has not yet run.
        return loader;
    }

    @Override
    public void initData() {
        loader = new GetTicketCommandLoader(this);
        loader.execute();
    }

    @Override
    public void onTaskSuccess(ApiResponse result) {
        // The cast comes before the listener check, so a first result of another type throws even
        // when the result would be dropped.
        Tip res = (Tip) result.getResult(0);
        // Delivery happens only while a listener exists and the fragment is still added.
        if (listener != null && isAdded()) {
            listener.onTipForAddingLoaded(res);
        }
    }

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        // The attaching activity has to implement PosActionListener; if it does not, this throws
        // ClassCastException.
        listener = (PosActionListener)ctx;
    }

    private class GetTicketCommandLoader extends LoginRetryTask {

        private CallbackActivityHost host;

        public GetTicketCommandLoader(CallbackActivityHost host){
            super(host);
            this.host = host;
        }
        @Override
        public ResultTask prepare() {
            // Creates a separate loader on the same host rather than handing back this instance.
            return new GetTicketCommandLoader(host);
        }
        @Override
        public void onResult(ApiResponse result) {
            host.getCallback().setAndProcess(result);

        }
        @Override
        public ApiResponse fetch() throws Exception {
            return TipCommands.getTipForAdding(command,dialogs);
        }

    }

}
