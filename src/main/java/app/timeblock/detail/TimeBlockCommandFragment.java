/*
 * Sends a request to add a time block built from the command in the arguments, and reports the
 * created block to the activity through onTimeBlockAdded. initData starts the inner loader. Its
 * fetch calls TimeBlockRequests.addTimeBlock with the command and the inherited dialogs, and its
 * result goes back through the host callback to onTaskSuccess.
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

import com.dsi.v2.bll.timeblocks.TimeBlock;
import com.dsi.v2.ui.timeblocks.commands.TimeBlockCommand;

public class TimeBlockCommandFragment extends BaseActionDialogFragment {

	public TimeBlockLoader loader;
    public TimeBlockCommand command;
    public PosActionListener listener;

    public static TimeBlockCommandFragment newInstance(TimeBlockCommand command) {
        TimeBlockCommandFragment fragment = new TimeBlockCommandFragment();
        Bundle args = new Bundle();
        args.putParcelable("command", command);
        fragment.setArguments(args);
        return fragment;
    }

	public TimeBlockCommandFragment()
	{
	}

	@Override
	public void initViews() {
		// Without arguments, command stays null, and null is what fetch then passes to
		// addTimeBlock.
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
		loader = new TimeBlockLoader(this);
		loader.execute();
	}

	@Override
	public void onTaskSuccess(ApiResponse result) {
		// The first result must be a TimeBlock, or the cast throws.
		TimeBlock newTimeBlock = (TimeBlock)result.getResult(0);
		// The activity is told only while the fragment is added and a listener is present;
		// otherwise the result is dropped.
		if(listener != null && isAdded()) {
			listener.onTimeBlockAdded(newTimeBlock);
		}
	}

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement PosActionListener, or this cast throws
        // ClassCastException.
        listener = (PosActionListener)context;
    }

    public class TimeBlockLoader extends LoginRetryTask
	{
		public CallbackActivityHost host;
		public TimeBlockLoader(CallbackActivityHost wrapper) {
			super(wrapper);
			host = wrapper;
		}

		@Override
		public ResultTask prepare() {
			// Returns a fresh loader bound to the same host instead of this instance.
			return new TimeBlockLoader(host);
		}

		@Override
		public void onResult(ApiResponse result) {
			host.getCallback().setAndProcess(result);
		}

		@Override
		public ApiResponse fetch() throws Exception {
			return TimeBlockRequests.addTimeBlock(command, dialogs);
		}
	}

}
