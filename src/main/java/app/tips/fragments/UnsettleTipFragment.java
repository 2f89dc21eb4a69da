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

import com.dsi.v2.bll.tickets.Ticket;
import com.dsi.v2.ui.tips.commands.TipCommand;

public class UnsettleTipFragment extends BaseActionDialogFragment{
    /**
     * Shared with UnsettleTipLoader; it is null when the fragment was created without arguments.
     */
    private TipCommand command;
    private PosActionListener listener;
    public UnsettleTipLoader loader;


    public static UnsettleTipFragment newInstance(TipCommand command) {
        UnsettleTipFragment ret = new UnsettleTipFragment();
        Bundle args = new Bundle();
        // Must use the key that initViews reads.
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
        // Returns null until initData has created the loader.
        return loader;
    }

    @Override
    public void initData() {
        loader = new UnsettleTipLoader(this);
        loader.execute();
    }

    @Override
    public void onTaskSuccess(ApiResponse result) {
        // The cast happens before the attachment check, so a first result that is not a Ticket
        // throws regardless of whether anything is listening.
        Ticket res = (Ticket) result.getResult(0);
        // Nothing is delivered once the fragment is detached or has no listener.
        if (listener != null && isAdded()) {
            listener.onTipUnsettled(res);
        }
    }

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        // Throws ClassCastException unless the attaching activity implements PosActionListener.
        listener = (PosActionListener)ctx;
    }

    private class UnsettleTipLoader extends LoginRetryTask {

        private CallbackActivityHost host;

        public UnsettleTipLoader(CallbackActivityHost host){
            super(host);
            this.host = host;
        }
        @Override
        public ResultTask prepare() {
            // Returns a new loader bound to the same host, not this instance.
            return new UnsettleTipLoader(host);
        }
        @Override
        public void onResult(ApiResponse result) {
            host.getCallback().setAndProcess(result);

        }
        @Override
        public ApiResponse fetch() throws Exception {
            return TipCommands.unsettleTip(command,dialogs);
        }

    }

}
