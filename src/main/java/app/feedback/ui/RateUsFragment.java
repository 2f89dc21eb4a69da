/*
 * Shows a rate-us screen with three choices and reports the tapped one to the host activity.
 * onAttach checks that the activity implements RateUsListener. onCreateView inflates the layout,
 * looks up the three views and registers this fragment as their click handler. onClick maps the
 * tapped view to one listener method.
 */
package app.feedback.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ui.base.BaseFragment;

public class RateUsFragment extends BaseFragment implements OnClickListener
{
	/**
	 * The host activity implements this interface. Each method matches one of the three tappable
	 * views.
	 */
	public interface RateUsListener
	{
		void onGoToStore();
		void onLeaveFeedback();
		void onNoThanks();
	}
	
	public RateUsListener listener;
	public View view;
	public Button goToStoreButton;
	public Button leaveFeedbackButton;
	public TextView noThanksText;
		
	public static RateUsFragment newInstance()
	{
		return new RateUsFragment();
	}

	public void setClickListeners()
	{
		goToStoreButton.setOnClickListener(this);
		leaveFeedbackButton.setOnClickListener(this);
		noThanksText.setOnClickListener(this);
	}

	public void findViews()
	{
		goToStoreButton = (Button) view.findViewById(ViewIds.RateUsGoToStoreButton);
		leaveFeedbackButton = (Button) view.findViewById(ViewIds.RateUsLeaveFeedbackButton);
		noThanksText = (TextView) view.findViewById(ViewIds.RateUsNoThanksTextView);
	}
	
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		try
		{
			this.listener = (RateUsListener) activity;
		}
		catch (ClassCastException e)
		{
			// Rethrows with a message naming this fragment class, so the failure points to the
			// activity that lacks the interface.
			throw new ClassCastException(activity.toString() + " must implement " + RateUsFragment.class.getName());
		}

	}

	@Override
	public void onClick(View v)
	{
		// Views are matched by identity against the fields that findViews set.
		if (v == goToStoreButton && listener != null && isAdded())
			listener.onGoToStore();
		if (v == leaveFeedbackButton)
			listener.onLeaveFeedback();
		if (v == noThanksText)
			listener.onNoThanks();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		view = inflater.inflate(LayoutIds.rate_us, container, false);

		// one time init
		setRetainInstance(true);

		// findViews needs the inflated view, and setClickListeners needs the buttons that
		// findViews found.
		findViews();
		setClickListeners();

		return view;
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// Drops the view reference so the retained fragment does not keep the old view.
		view = null;
	}
}
