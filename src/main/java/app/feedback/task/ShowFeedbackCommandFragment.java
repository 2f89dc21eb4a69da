/*
 * Runs a background request that saves negative mobile feedback inside a dialog fragment.
 * newInstance stores the command in the arguments, initViews reads it back, and initData creates
 * and runs the inner task. The task's fetch uses the fragment's command field, and onResult gives
 * the response to the owner's callback. On success the host, cast to PosActionListener in
 * onAttach, gets onPause2.
 */
package app.feedback.task;

import android.content.Context;
import android.os.Bundle;

import app.data.results.ApiResponse;
import app.login.AccountCommands;
import app.tasks.CallbackActivityHost;
import app.tasks.ResultTask;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;

import com.dsi.v2.ui.feedback.commands.MobileFeedbackCommand;

public class ShowFeedbackCommandFragment extends BaseActionDialogFragment
{

	public ShowFeedbackCommandTask task;
	public MobileFeedbackCommand command;
	public PosActionListener listener;
	
	
	@Override
	public void initViews()
	{
		if(getArguments() != null) {
		// The key matches newInstance. If there are no arguments the field stays null and fetch
		// sends null.
		command = getArguments().getParcelable("command");
		}
	}


	@Override
	public ResultTask getTask()
	{
		return task;
	}
	
	public static ShowFeedbackCommandFragment newInstance(MobileFeedbackCommand command)
	{
		ShowFeedbackCommandFragment fragment = new ShowFeedbackCommandFragment();
		Bundle args = new Bundle();
		args.putParcelable("command", command);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void initData()
	{
		task = new ShowFeedbackCommandTask(this);
		task.execute();
	}
	
	@Override
	public void onTaskSuccess(ApiResponse taskResult)
	{
		// Skips the callback once the fragment has been removed from its activity.
		if (listener != null && isAdded()) {
			listener.onPause2();
		}
		
	}
	

	
	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
		// Throws ClassCastException when the host activity does not implement PosActionListener.
		listener = (PosActionListener) context;
	}

	
	public class ShowFeedbackCommandTask extends ResultTask
	{
		public CallbackActivityHost owner;
		
		public ShowFeedbackCommandTask(CallbackActivityHost owner)
		{
			super(owner);
			this.owner = owner;
		}
		
		@Override
		public ApiResponse fetch() throws Exception {
            // Reads command from the outer fragment, so initViews must have run before the task
            // executes.
            return AccountCommands.saveNegativeMobileFeedback(command, dialogs);
        }

		@Override
		public ResultTask prepare() {
                return new ShowFeedbackCommandTask(owner);
		    }
		
		@Override
		public void onResult(ApiResponse result)
		{
			owner.getCallback().setAndProcess(result);
		}

	}

}
