/*
 * Shows a thank-you screen whose single close button finishes the hosting activity. onCreateView
 * inflates the layout, finds the button and registers this fragment as its click handler.
 */
package app.feedback.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ui.base.BaseFragment;

public class RateUsThankYouFragment extends BaseFragment implements OnClickListener
{
	public View view;

	public Button closeButton;
	
	public static RateUsThankYouFragment newInstance()
	{
		return new RateUsThankYouFragment();
	}

	public void setClickListeners()
	{
		closeButton.setOnClickListener(this);
	}

	public void findViews()
	{
		// view must already be inflated, so this runs only after the inflate in onCreateView.
		closeButton = (Button) view.findViewById(ViewIds.RateUsThankYouCloseButton);
	}

	@Override
	public void onClick(View v)
	{
		if (v == closeButton)
			getActivity().finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The view field is assigned before findViews, which reads it.
		view = inflater.inflate(LayoutIds.rate_us_thank_you, container, false);

		// one time init
		setRetainInstance(true);

		findViews();
		setClickListeners();

		return view;
	}
}
