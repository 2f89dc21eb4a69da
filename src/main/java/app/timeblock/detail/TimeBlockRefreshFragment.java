/*
 * Sends TimeBlockRequests.deleteTimeBlock for the command passed in the arguments, and on success
 * calls onDrawerOpened2 on the activity. initData builds the inner loader and executes it. The
 * loader's fetch runs the request with the inherited dialogs, and its onResult routes the response
 * through the host callback. The hosting activity must implement PosActionListener.
 */
package app.timeblock.detail;

import android.content.Context;
import android.os.Bundle;

import app.data.results.ApiResponse;
import c.g.u.a.timeblock.TimeBlockRequests;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;
import app.tasks.CallbackActivityHost;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;

import com.dsi.v2.ui.timeblocks.commands.TimeBlockCommand;

public class TimeBlockRefreshFragment extends BaseActionDialogFragment {
    public RefreshLoader loader;
    public TimeBlockCommand command;
    public PosActionListener listener;

    public TimeBlockRefreshFragment() {}

    /**
     * The command is stored as a Parcelable under "command" and read back by initViews.
     */
    public static TimeBlockRefreshFragment newInstance(TimeBlockCommand command) {
        TimeBlockRefreshFragment fragment = new TimeBlockRefreshFragment();
        Bundle args = new Bundle();
        args.putParcelable("command", command);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews() {
        // With no arguments, command remains null and fetch passes that null on to the request.
        if(getArguments() != null) {
            command = getArguments().getParcelable("command");
        }
    }

    @Override
    public ResultTask getTask() {
        return loader;
    }

    @Override
    public void initData() {
        loader = new RefreshLoader(this);
        loader.execute();
    }

    @Override
    public void onTaskSuccess(ApiResponse result) {
        // Success only triggers the callback; nothing is read from result, and nothing is sent
        // once the fragment is no longer added.
        if(listener != null && isAdded()) {
            listener.onDrawerOpened2();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException unless the context implements PosActionListener.
        listener = (PosActionListener)context;
    }

    /**
     * Because it is an inner class, the loader reads the fragment's command when fetch runs rather
     * than when it is constructed.
     */
    public class RefreshLoader extends LoginRetryTask
    {
        public CallbackActivityHost host;

        public RefreshLoader(CallbackActivityHost wrapper) {
            super(wrapper);
            host = wrapper;
        }

        @Override
        public ResultTask prepare() {
            // prepare returns a new RefreshLoader on the same host instead of reusing this one.
            return new RefreshLoader(host);
        }

        @Override
        public void onResult(ApiResponse result) {
            host.getCallback().setAndProcess(result);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            return TimeBlockRequests.deleteTimeBlock(command, dialogs);
        }
    }
}
