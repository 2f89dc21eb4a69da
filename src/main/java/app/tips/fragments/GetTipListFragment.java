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

import com.dsi.v2.ui.tips.commands.GetTipListCommand;

import java.util.ArrayList;

public class GetTipListFragment extends BaseActionDialogFragment{
    /**
     * Read by fetch, onSessionExpired and onTaskSuccess; its getExpanded value goes back out with
     * every delivery.
     */
    private GetTipListCommand command;
    private PosActionListener listener;
    public GetTipListLoader loader;


    public static GetTipListFragment newInstance(GetTipListCommand command) {
        GetTipListFragment ret = new GetTipListFragment();
        Bundle args = new Bundle();
        args.putParcelable("command", command);
        ret.setArguments(args);
        return ret;
    }

    @Override
    public void onSessionExpired() {
        if (listener != null && isAdded()) {
            // Reports an empty list with the same expanded flag, so the activity can reset its
            // view without treating this as a failure.
            listener.onTipsLoaded(new ArrayList<>(),command.getExpanded());
        }
    }

    @Override
    public void initViews() {
        if(getArguments() != null){
            command = getArguments().getParcelable("command");
        }
    }

    @Override
    public ResultTask getTask() {
        return loader;
    }

    @Override
    public void initData() {
        // The task is stored so that getTask can return it.
        loader = new GetTipListLoader(this);
        loader.execute();
    }

    @Override
    public void onTaskSuccess(ApiResponse result) {
        // Raw ArrayList: the element type is not checked here, and a first result that is not an
        // ArrayList throws ClassCastException.
        ArrayList tips = (ArrayList) result.getResult(0);
        if (listener != null && isAdded()) {
            listener.onTipsLoaded(tips,command.getExpanded());
        }
    }

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        // The host activity must implement PosActionListener, or this cast throws.
        listener = (PosActionListener)ctx;
    }

    private class GetTipListLoader extends LoginRetryTask {

        private CallbackActivityHost host;

        public GetTipListLoader(CallbackActivityHost host){
            super(host);
            this.host = host;
        }
        @Override
        public ResultTask prepare() {
            // Returns a new loader on the same host instead of this one.
            return new GetTipListLoader(host);
        }
        @Override
        public void onResult(ApiResponse result) {
            host.getCallback().setAndProcess(result);

        }
        @Override
        public ApiResponse fetch() throws Exception {
            return TipCommands.getTipList(command,dialogs);
        }

    }

    @Override
    public boolean isBackgroundTask() {
        // Marks this lookup as a background task for the base class.
        return true;
    }

}
