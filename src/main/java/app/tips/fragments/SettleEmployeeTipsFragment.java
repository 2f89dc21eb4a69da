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

import com.dsi.v2.ui.tips.commands.SettleEmployeeTipsCommand;

public class SettleEmployeeTipsFragment extends BaseActionDialogFragment{
    /**
     * Shared with the inner loader and null when the fragment has no arguments.
     */
    private SettleEmployeeTipsCommand command;
    private PosActionListener listener;
    public SettleEmployeeTipsLoader loader;


    public static SettleEmployeeTipsFragment newInstance(SettleEmployeeTipsCommand command) {
        SettleEmployeeTipsFragment ret = new SettleEmployeeTipsFragment();
        Bundle args = new Bundle();
        // Uses the "command" key that initViews reads.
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
        // Null until initData has created the loader.
        return loader;
    }

    @Override
    public void initData() {
        loader = new SettleEmployeeTipsLoader(this);
        loader.execute();
    }

    @Override
    public void onTaskSuccess(ApiResponse result) {
        // The result's content is ignored; success alone triggers the call, and only while a
        // listener exists and the fragment is still added.
        if (listener != null && isAdded()) {
            listener.onTipsSettled();
        }
    }

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        // Throws ClassCastException if the activity does not implement PosActionListener.
        listener = (PosActionListener)ctx;
    }

    private class SettleEmployeeTipsLoader extends LoginRetryTask {

        private CallbackActivityHost host;

        public SettleEmployeeTipsLoader(CallbackActivityHost host){
            super(host);
            this.host = host;
        }
        @Override
        public ResultTask prepare() {
            // Produces a fresh loader tied to the same host rather than reusing this one.
            return new SettleEmployeeTipsLoader(host);
        }
        @Override
        public void onResult(ApiResponse result) {
            // Passes the response on to the host callback, which leads to onTaskSuccess.
            host.getCallback().setAndProcess(result);

        }
        @Override
        public ApiResponse fetch() throws Exception {
            return TipCommands.settleTipsForEmployee(command,dialogs);
        }

    }

}
