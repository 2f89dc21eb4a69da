/*
 * Sends a photo to PhotoRequests.updatePhoto in the background and passes the returned photo to
 * the host. newInstance stores an UpdatePhotoCommand in the arguments, initViews restores it into
 * command, and initData builds an UpdatePhotoSecondTask with the fragment as its
 * CallbackActivityHost and executes it. The inner task's fetch passes the outer fragment's command
 * to the request, and onResult forwards the response to the host callback. onTaskSuccess marks the
 * returned Photo with sequence 2 before calling onPhotoLoaded, so the host can tell it apart from
 * the sequence 1 photo set in UpdatePhotoFragment.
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

public class UpdatePhotoSecondFragment extends BaseActionDialogFragment {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the attaching context does not implement PosActionListener.
        listener = (PosActionListener) context;
    }

    public class UpdatePhotoSecondTask extends LoginRetryTask {

        public CallbackActivityHost callbackActivityHost;

        public UpdatePhotoSecondTask(CallbackActivityHost callbackActivityHost) {
            super(callbackActivityHost);
            this.callbackActivityHost = callbackActivityHost;
        }

        @Override
        public ResultTask prepare() {
            // Returns a new task on the same host, never the current instance.
            return new UpdatePhotoSecondTask(callbackActivityHost);
        }

        @Override
        public void onResult(ApiResponse result) {
            callbackActivityHost.getCallback().setAndProcess(result);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            // Uses the same UpdatePhotoCommand type as UpdatePhotoFragment but calls updatePhoto
            // instead of addPhoto; command is null without arguments.
            return PhotoRequests.updatePhoto(getCommand(UpdatePhotoSecondFragment.this), dialogs);
        }
    }

    public static UpdatePhotoCommand getCommand(UpdatePhotoSecondFragment fragment) {
        return fragment.command;
    }

    private static final String ARG_PARAM1 = "command";

    public UpdatePhotoCommand command;
    /**
     * Null until initData creates it; getTask hands back this field.
     */
    public UpdatePhotoSecondTask task;
    public PosActionListener listener;

    public static UpdatePhotoSecondFragment newInstance(UpdatePhotoCommand command) {
        UpdatePhotoSecondFragment fragment = new UpdatePhotoSecondFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM1, command);
        fragment.setArguments(args);
        return fragment;
    }

    public UpdatePhotoSecondFragment() {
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
        task = new UpdatePhotoSecondTask(this);
        task.execute();
    }

    @Override
    public void onTaskSuccess(ApiResponse feedback) {
        Photo bll = (Photo) feedback.getResult(0);
        // Sequence 2 is written before the listener check, so the Photo is changed whether or not
        // it is delivered.
        bll.setSequence(2);
        // The result is dropped after detach, because listener keeps its last value.
        if (listener != null && isAdded())
            listener.onPhotoLoaded(bll);
    }
}
