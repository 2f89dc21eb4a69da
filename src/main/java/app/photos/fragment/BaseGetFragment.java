/*
 * Fetches one photo for modifying in the background and hands it to the host activity. newInstance
 * stores a BaseGetCommand in the arguments, initViews restores it into command, and initData
 * builds a BaseGetTask with the fragment itself as its CallbackActivityHost and executes it. The
 * inner task's fetch reads the outer fragment's command through getCommand and calls
 * PhotoRequests.getPhotoForModifying. onResult passes the response to the host callback, and
 * onTaskSuccess casts the first result to a Photo and reports it through onPhotoUpdated.
 */
package app.photos.fragment;

import android.content.Context;
import android.os.Bundle;

import app.tasks.CallbackActivityHost;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;
import app.data.results.ApiResponse;
import app.photos.net.PhotoRequests;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;

import com.dsi.v2.bll.photos.Photo;
import com.dsi.v2.ui.application.commands.BaseGetCommand;

public class BaseGetFragment extends BaseActionDialogFragment {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException when the host activity does not implement PosActionListener.
        listener = (PosActionListener) context;
    }

    public class BaseGetTask extends LoginRetryTask {

        public CallbackActivityHost callbackActivityHost;

        public BaseGetTask(CallbackActivityHost callbackActivityHost) {
            super(callbackActivityHost);
            this.callbackActivityHost = callbackActivityHost;
        }

        @Override
        public ResultTask prepare() {
            // Each call returns a new, unexecuted task on the same host instead of reusing this
            // instance.
            return new BaseGetTask(callbackActivityHost);
        }

        @Override
        public void onResult(ApiResponse result) {
            callbackActivityHost.getCallback().setAndProcess(result);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            // command is null when initViews found no arguments, and it is passed on unchanged.
            return PhotoRequests.getPhotoForModifying(getCommand(BaseGetFragment.this), dialogs);
        }
    }

    public static BaseGetCommand getCommand(BaseGetFragment fragment) {
        return fragment.command;
    }

    private static final String ARG_PARAM1 = "command";

    public BaseGetCommand command;
    /**
     * Null until initData runs, so getTask returns null before then.
     */
    public BaseGetTask task;
    public PosActionListener listener;

    public static BaseGetFragment newInstance(BaseGetCommand command) {
        BaseGetFragment fragment = new BaseGetFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM1, command);
        fragment.setArguments(args);
        return fragment;
    }

    public BaseGetFragment() {
    }

    @Override
    public void initViews() {
        if (getArguments() != null) {
            command = getArguments().getParcelable(ARG_PARAM1);
        }
    }

    @Override
    public ResultTask getTask() {
        return task;
    }

    @Override
    public void initData() {
        task = new BaseGetTask(this);
        task.execute();
    }

    @Override
    public void onTaskSuccess(ApiResponse feedback) {
        // The cast runs before the listener check, so a first result that is not a Photo throws
        // even when nothing would be notified.
        Photo bll = (Photo) feedback.getResult(0);
        // Drops the result once the fragment is no longer added, because nothing in this class
        // clears listener on detach.
        if (listener != null && isAdded())
            listener.onPhotoUpdated(bll);
    }
}
