/*
 * Requests a photo for adding in the background and passes the returned photo to the host.
 * newInstance stores a GetPhotoForAddingCommand in the arguments, initViews restores it into
 * command, and initData builds a GetPhotoForAddingTask with the fragment as its
 * CallbackActivityHost and executes it. The inner task's fetch sends the outer fragment's command
 * to PhotoRequests.getPhotoForAdding, and onResult forwards the response to the host callback.
 * onTaskSuccess casts the first result to a Photo and delivers it through the listener's
 * onPhotoRemoved method.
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
import com.dsi.v2.ui.photos.commands.GetPhotoForAddingCommand;

public class GetPhotoForAddingFragment extends BaseActionDialogFragment {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // ClassCastException follows when the attaching context is not a PosActionListener.
        listener = (PosActionListener) context;
    }

    public class GetPhotoForAddingTask extends LoginRetryTask {

        public CallbackActivityHost callbackActivityHost;

        public GetPhotoForAddingTask(CallbackActivityHost callbackActivityHost) {
            super(callbackActivityHost);
            this.callbackActivityHost = callbackActivityHost;
        }

        @Override
        public ResultTask prepare() {
            // Builds a new task on the same host each time, so the returned task has not been
            // executed.
            return new GetPhotoForAddingTask(callbackActivityHost);
        }

        @Override
        public void onResult(ApiResponse result) {
            callbackActivityHost.getCallback().setAndProcess(result);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            // command comes from the outer fragment and is null when initViews saw no arguments.
            return PhotoRequests.getPhotoForAdding(getCommand(GetPhotoForAddingFragment.this), dialogs);
        }
    }

    public static GetPhotoForAddingCommand getCommand(GetPhotoForAddingFragment fragment) {
        return fragment.command;
    }

    private static final String ARG_PARAM1 = "command";

    public GetPhotoForAddingCommand command;
    /**
     * Null before initData; it is kept so that getTask can hand it out.
     */
    public GetPhotoForAddingTask task;
    public PosActionListener listener;

    public static GetPhotoForAddingFragment newInstance(GetPhotoForAddingCommand command) {
        GetPhotoForAddingFragment fragment = new GetPhotoForAddingFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM1, command);
        fragment.setArguments(args);
        return fragment;
    }

    public GetPhotoForAddingFragment() {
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
        task = new GetPhotoForAddingTask(this);
        task.execute();
    }

    @Override
    public void onTaskSuccess(ApiResponse feedback) {
        // The Photo cast happens before the listener check, so a non-Photo first result throws
        // regardless.
        Photo bll = (Photo) feedback.getResult(0);
        // Only delivers while the fragment is still added, because listener is never reset on
        // detach here.
        if (listener != null && isAdded())
            listener.onPhotoRemoved(bll);
    }
}
