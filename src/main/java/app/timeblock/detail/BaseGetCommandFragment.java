/*
 * Loads a time block for editing from a command passed in the arguments. initData starts an inner
 * loader that sends the request, and the loader hands the response back through the host callback.
 * onTaskSuccess then stores the block's items and passes the block to the activity. The activity
 * must implement PosActionListener.
 */
package app.timeblock.detail;

import android.content.Context;
import android.os.Bundle;

import app.data.DataAccess;
import app.data.results.ApiResponse;
import c.g.u.a.timeblock.TimeBlockRequests;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;
import app.tasks.CallbackActivityHost;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;

import com.dsi.v2.bll.timeblocks.TimeBlock;
import com.dsi.v2.ui.application.commands.BaseGetCommand;

public class BaseGetCommandFragment extends BaseActionDialogFragment {

	public BaseGetLoader loader;
    public BaseGetCommand command;
    public PosActionListener listener;

    /**
     * The command is stored as a Parcelable argument under the key "command", which keeps it with
     * the fragment's arguments; initViews reads it back.
     */
    public static BaseGetCommandFragment newInstance(BaseGetCommand command) {
        BaseGetCommandFragment fragment = new BaseGetCommandFragment();
        Bundle args = new Bundle();
        args.putParcelable("command", command);
        fragment.setArguments(args);
        return fragment;
    }

	public BaseGetCommandFragment()
	{
	}

	@Override
	public void initViews() {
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
		loader = new BaseGetLoader(this);
		loader.execute();
	}

	@Override
	public void onTaskSuccess(ApiResponse result) {
		// The first result is expected to be a TimeBlock; any other type throws ClassCastException
		// here.
		TimeBlock newTimeBlock = (TimeBlock)result.getResult(0);

        // The items are saved before the listener check, so they are stored even when the fragment
        // is no longer added.
        DataAccess.saveListItemsByType(newTimeBlock.getItems(), 6, getRealm());

		if(listener != null && isAdded()) {
			listener.onTimeBlockForEditingLoaded(newTimeBlock);
		}
	}

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (PosActionListener)context;
    }

    /**
     * As an inner class, the loader reads the fragment's command when fetch runs, so command must
     * already be set by then. prepare builds a new loader on the same host rather than reusing
     * this one.
     */
    public class BaseGetLoader extends LoginRetryTask
	{
		public CallbackActivityHost host;
		public BaseGetLoader(CallbackActivityHost wrapper) {
			super(wrapper);
			host = wrapper;
		}

		@Override
		public ResultTask prepare() {
			return new BaseGetLoader(host);
		}

		@Override
		public void onResult(ApiResponse result) {
			host.getCallback().setAndProcess(result);
		}

		@Override
		public ApiResponse fetch() throws Exception {
			return TimeBlockRequests.getTimeBlockForModifying(command, dialogs);
		}
	}

}
