/*
 * Sends a photo to PhotoRequests.addPhoto in the background and reports the returned photo to the
 * host as added. newInstance stores an UpdatePhotoCommand in the arguments, initViews restores it
 * into command, and initData builds an UpdatePhotoTask with the fragment as its
 * CallbackActivityHost and executes it. The inner task's fetch passes the outer fragment's command
 * to the request, and onResult forwards the response to the host callback. onTaskSuccess marks the
 * returned Photo with sequence 1 before calling onPhotoAdded.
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
import com.dsi.v2.ui.photos.commands.UpdatePhotoCommand;

public class UpdatePhotoFragment extends BaseActionDialogFragment {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity has to implement PosActionListener, or this line throws
        // ClassCastException.
        listener = (PosActionListener) context;
    }

    public class UpdatePhotoTask extends LoginRetryTask {

        public CallbackActivityHost callbackActivityHost;

        public UpdatePhotoTask(CallbackActivityHost callbackActivityHost) {
            super(callbackActivityHost);
            this.callbackActivityHost = callbackActivityHost;
        }

        @Override
        public ResultTask prepare() {
            // Each call yields a new, unexecuted task on the same host.
            return new UpdatePhotoTask(callbackActivityHost);
        }

        @Override
        public void onResult(ApiResponse result) {
            callbackActivityHost.getCallback().setAndProcess(result);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            // command is read from the outer fragment and is null when no arguments were supplied.
            return PhotoRequests.addPhoto(getCommand(UpdatePhotoFragment.this), dialogs);
        }
    }

    public static UpdatePhotoCommand getCommand(UpdatePhotoFragment fragment) {
        return fragment.command;
    }

    private static final String ARG_PARAM1 = "command";

    public UpdatePhotoCommand command;
    /**
     * Remains null until initData, and getTask returns it as is.
     */
    public UpdatePhotoTask task;
    public PosActionListener listener;

    public static UpdatePhotoFragment newInstance(UpdatePhotoCommand command) {
        UpdatePhotoFragment fragment = new UpdatePhotoFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM1, command);
        fragment.setArguments(args);
        return fragment;
    }

    public UpdatePhotoFragment() {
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
        task = new UpdatePhotoTask(this);
        task.execute();
    }

    @Override
    public void onTaskSuccess(ApiResponse feedback) {
        Photo bll = (Photo) feedback.getResult(0);
        // Sequence 1 is set on the returned Photo before the listener check, so the object is
        // changed even when it is not delivered.
        bll.setSequence(1);
        // A detached fragment drops the result, since listener is not cleared in this class.
        if (listener != null && isAdded())
            listener.onPhotoAdded(bll);
    }
}
