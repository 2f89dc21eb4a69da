/*
 * Loads a list of photos in the background and hands the list to the host. newInstance stores a
 * GetPhotoListCommand in the arguments, initViews restores it into command, and initData builds a
 * GetPhotoListTask with the fragment as its CallbackActivityHost and executes it. The inner task's
 * fetch sends the outer fragment's command to PhotoRequests.getPhotoList, and onResult forwards
 * the response to the host callback. onTaskSuccess takes the first result as a raw ArrayList and
 * passes it to onPhotosLoaded.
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

import com.dsi.v2.ui.photos.commands.GetPhotoListCommand;

import java.util.ArrayList;

public class GetPhotoListFragment extends BaseActionDialogFragment {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Casting fails with ClassCastException unless the host implements PosActionListener.
        listener = (PosActionListener) context;
    }

    public class GetPhotoListTask extends LoginRetryTask {

        public CallbackActivityHost callbackActivityHost;

        public GetPhotoListTask(CallbackActivityHost callbackActivityHost) {
            super(callbackActivityHost);
            this.callbackActivityHost = callbackActivityHost;
        }

        @Override
        public ResultTask prepare() {
            // Returns a fresh task tied to the same host rather than this instance.
            return new GetPhotoListTask(callbackActivityHost);
        }

        @Override
        public void onResult(ApiResponse result) {
            callbackActivityHost.getCallback().setAndProcess(result);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            // Uses the outer fragment's command, which is null if the arguments were missing.
            return PhotoRequests.getPhotoList(getCommand(GetPhotoListFragment.this), dialogs);
        }
    }

    public static GetPhotoListCommand getCommand(GetPhotoListFragment fragment) {
        return fragment.command;
    }

    private static final String ARG_PARAM1 = "command";

    public GetPhotoListCommand command;
    /**
     * Null until initData assigns it; getTask exposes this field.
     */
    public GetPhotoListTask task;
    public PosActionListener listener;

    public static GetPhotoListFragment newInstance(GetPhotoListCommand command) {
        GetPhotoListFragment fragment = new GetPhotoListFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM1, command);
        fragment.setArguments(args);
        return fragment;
    }

    public GetPhotoListFragment() {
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
        task = new GetPhotoListTask(this);
        task.execute();
    }

    @Override
    public void onTaskSuccess(ApiResponse feedback) {
        // The raw ArrayList cast does not check element types, so a wrong element type only shows
        // up where the listener reads the list.
        ArrayList bll = (ArrayList) feedback.getResult(0);
        // Skips delivery once the fragment is detached, as listener itself is left set.
        if (listener != null && isAdded())
            listener.onPhotosLoaded(bll);
    }
}
