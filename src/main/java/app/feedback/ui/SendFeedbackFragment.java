/*
 * Collects a free-text comment and reports it, or a refusal, to the host activity. onAttach casts
 * the host to SendFeedbackListener, and onCreateView inflates the layout and wires two clickable
 * views. The send button stores the comment on the feedback object from ApiConfig and calls
 * onFeedbackSent. If no such object exists, the activity is finished.
 */
package app.feedback.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.data.results.ApiConfig;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ui.base.BaseFragment;

public class SendFeedbackFragment extends BaseFragment implements OnClickListener{
	/**
	 * Callbacks the host activity implements: onNoThanks for the never-mind text, onFeedbackSent
	 * after the comment is stored.
	 */
	public interface SendFeedbackListener
	{
		void onNoThanks();
		void onFeedbackSent();
	}
	public SendFeedbackListener listener;
	public View view;
	public Button sendButton;
	public TextView neverMindText;
	public EditText feedbackText;
	
	public static SendFeedbackFragment newInstance() {
		return new SendFeedbackFragment();
	}

	public void setClickListeners() {
		sendButton.setOnClickListener(this);
		neverMindText.setOnClickListener(this);
		
	}

	public void findViews() {
		sendButton = (Button) view.findViewById(ViewIds.SendFeedbackSendButton);
		neverMindText = (TextView) view.findViewById(ViewIds.SendFeedbackNeverMindTextView);
		// The edit text is not given a click listener; its text is read only when send is tapped.
		feedbackText = (EditText) view.findViewById(ViewIds.SendFeedbackFeedbackEditText);
		
	}
	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
		// Throws ClassCastException when the host activity does not implement
		// SendFeedbackListener.
		this.listener = (SendFeedbackListener) context;
	}

	@Override
	public void onClick(View v)
	{
		if (v == sendButton)
		{
			// With no feedback object there is nothing to attach the comment to, so the activity
			// is finished.
			if (ApiConfig.getMobileDeviceFeedback() != null) {
				// The comment is stored on the ApiConfig feedback object before the listener runs,
				// so the listener can read it there.
				ApiConfig.getMobileDeviceFeedback().setComment(feedbackText.getText().toString());
				if (listener != null && isAdded())
					listener.onFeedbackSent();
			} else {
				getActivity().finish();
			}

		}
		if (v == neverMindText)
			listener.onNoThanks();

		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(LayoutIds.send_feedback, container, false);

		// The instance is kept across configuration changes; the view is inflated again for each
		// one.
		setRetainInstance(true);

		findViews();
		setClickListeners();
		
		return view;
	}

}
