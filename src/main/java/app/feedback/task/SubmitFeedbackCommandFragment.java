/*
 * Runs a background request that saves positive mobile feedback inside a dialog fragment. The
 * command travels from newInstance through the arguments bundle, and initViews restores it.
 * initData then creates and executes the inner task. Its fetch sends that command, onResult hands
 * the response to the owner's callback, and a successful result calls onDownloadComplete on the
 * host, which onAttach casts to PosActionListener.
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

public class SubmitFeedbackCommandFragment extends BaseActionDialogFragment
{

	public SubmitFeedbackCommandTask task;
	public MobileFeedbackCommand command;
	public PosActionListener listener;
	
	
	@Override
	public void initViews()
	{
		if(getArguments() != null) {
		// Uses the same key as newInstance. With no arguments the command remains null.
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
		// The fragment is the task's owner, so results come back through this fragment's callback.
		task = new SubmitFeedbackCommandTask(this);
		task.execute();
	}
	@Override
	public void onTaskSuccess(ApiResponse taskResult)
	{
		if (listener != null && isAdded()) {
			listener.onDownloadComplete();
		}
		
	}
	
	public static SubmitFeedbackCommandFragment newInstance(MobileFeedbackCommand command)
	{
		SubmitFeedbackCommandFragment fragment = new SubmitFeedbackCommandFragment();
		Bundle args = new Bundle();
		args.putParcelable("command", command);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
		// The host must implement PosActionListener, or this cast throws ClassCastException.
		listener = (PosActionListener) context;
	}

	
	public class SubmitFeedbackCommandTask extends ResultTask
	{
		public CallbackActivityHost owner;
		
		public SubmitFeedbackCommandTask(CallbackActivityHost owner)
		{
			super(owner);
			this.owner = owner;
		}
		
		@Override
		public ApiResponse fetch() throws Exception {
            return AccountCommands.savePositiveMobileFeedback(command, dialogs);
        }

		@Override
		public ResultTask prepare() {
                return new SubmitFeedbackCommandTask(owner);
		    
		}
		
		@Override
		public void onResult(ApiResponse result)
		{
			owner.getCallback().setAndProcess(result);
		}

	}

}
