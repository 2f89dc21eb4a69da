/*
 * Deletes a list of photos in the background and tells the host when it is done. newInstance
 * stores a DeletePhotoListCommand in the arguments, initViews restores it into command, and
 * initData builds a DeletePhotoListTask with the fragment as its CallbackActivityHost and executes
 * it. The inner task's fetch passes the outer fragment's command to PhotoRequests.deletePhotoList,
 * and onResult forwards the response to the host callback. onTaskSuccess ignores the response
 * contents and only calls onCleared.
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

import com.dsi.v2.ui.photos.commands.DeletePhotoListCommand;

public class DeletePhotoListFragment extends BaseActionDialogFragment {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement PosActionListener, otherwise this cast throws
        // ClassCastException.
        listener = (PosActionListener) context;
    }

    public class DeletePhotoListTask extends LoginRetryTask {

        public CallbackActivityHost callbackActivityHost;

        public DeletePhotoListTask(CallbackActivityHost callbackActivityHost) {
            super(callbackActivityHost);
            this.callbackActivityHost = callbackActivityHost;
        }

        @Override
        public ResultTask prepare() {
            // Returns a fresh task bound to the same host, never this already-created instance.
            return new DeletePhotoListTask(callbackActivityHost);
        }

        @Override
        public void onResult(ApiResponse result) {
            callbackActivityHost.getCallback().setAndProcess(result);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            // Reads command from the outer fragment, which is null if no arguments were set.
            return PhotoRequests.deletePhotoList(getCommand(DeletePhotoListFragment.this), dialogs);
        }
    }

    public static DeletePhotoListCommand getCommand(DeletePhotoListFragment fragment) {
        return fragment.command;
    }

    private static final String ARG_PARAM1 = "command";

    public DeletePhotoListCommand command;
    /**
     * Stays null until initData creates it; getTask returns whatever is stored here.
     */
    public DeletePhotoListTask task;
    public PosActionListener listener;

    public static DeletePhotoListFragment newInstance(DeletePhotoListCommand command) {
        DeletePhotoListFragment fragment = new DeletePhotoListFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM1, command);
        fragment.setArguments(args);
        return fragment;
    }

    public DeletePhotoListFragment() {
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
        task = new DeletePhotoListTask(this);
        task.execute();
    }

    @Override
    public void onTaskSuccess(ApiResponse feedback) {
        // A result that arrives after the fragment is detached is dropped, since listener keeps
        // its old value.
        if (listener != null && isAdded())
            listener.onCleared();
    }
}
