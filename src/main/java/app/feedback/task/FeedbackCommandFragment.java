/*
 * Runs a background request that dismisses a mobile feedback prompt inside a dialog fragment.
 * newInstance packs the command into the arguments, initViews reads it back, and initData starts
 * the inner task. The task's fetch reads the fragment's command field, and onResult passes the
 * response to the owner's callback. On success the host activity, which onAttach casts to
 * PosActionListener, is told through onLogoutConfirmed.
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

public class FeedbackCommandFragment extends BaseActionDialogFragment
{

	/**
	 * Set by initData and returned by getTask, so it stays null until initData has run.
	 */
	public FeedbackCommandTask task;
	public MobileFeedbackCommand command;
	public PosActionListener listener;
	
	
	@Override
	public void initViews()
	{
		if(getArguments() != null) {
		// Reads the key that newInstance writes. Without arguments the command stays null and
		// fetch sends null.
		command = getArguments().getParcelable("command");
		}
	}


	@Override
	public ResultTask getTask()
	{
		return task;
	}


	@Override
	public void initData()
	{
		task = new FeedbackCommandTask(this);
		task.execute();
	}
	@Override
	public void onResultHandled(ApiResponse result)
	{
		// The isAdded check skips the callback when the fragment has already left its activity.
		if (listener != null && isAdded()) {
			listener.onLogoutConfirmed();
		}
	}
	
	@Override
	public void onTaskSuccess(ApiResponse taskResult)
	{
		if (listener != null && isAdded()) {
			listener.onLogoutConfirmed();
		}
		
	}
	
	public static FeedbackCommandFragment newInstance(MobileFeedbackCommand command)
	{
		FeedbackCommandFragment fragment = new FeedbackCommandFragment();
		Bundle args = new Bundle();
		args.putParcelable("command", command);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
		// The cast throws ClassCastException if the host does not implement PosActionListener.
		listener = (PosActionListener) context;
	}

	
	/**
	 * Inner, not static, so fetch can read the enclosing fragment's command.
	 */
	public class FeedbackCommandTask extends ResultTask
	{
		public CallbackActivityHost owner;
		
		public FeedbackCommandTask(CallbackActivityHost owner)
		{
			super(owner);
			this.owner = owner;
		}
		
		
		@Override
		public ApiResponse fetch() throws Exception {
            return AccountCommands.dismissMobileFeedback(command, dialogs);
        }

		@Override
		public ResultTask prepare() {
            // Returns a new task bound to the same owner rather than reusing this instance.
            return new FeedbackCommandTask(owner);
    	    }
		
		@Override
		public void onResult(ApiResponse result)
		{
			owner.getCallback().setAndProcess(result);
		}

	}

}
