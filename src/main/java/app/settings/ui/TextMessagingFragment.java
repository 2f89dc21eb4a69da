/*
 * Shows the two-way text messaging promotion page. Two buttons report
 * FeatureCode.TwoWayTextMessaging to the host, which must implement ReputationPromoListener. Three
 * text views get the program name put into their text when the view is built.
 */
package app.settings.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.settings.FeatureCode;
import app.ui.base.BaseFragment;
import app.util.AppUtils;

public class TextMessagingFragment extends BaseFragment implements
		View.OnClickListener {
	public View rootView;
	/**
	 * Cast from the host in onAttach; a host without the interface throws ClassCastException.
	 */
	public ReputationPromoListener callbacks;

	public Button topButton, bottomButton;
	public TextView checklistHeader;
	public TextView subtitleText;
	public TextView realTimeText;

	/**
	 * Besides wiring the buttons, it rewrites the header, subtitle and real-time texts, so
	 * findViews must have run first.
	 */
	public final void setClickListeners() {
		topButton.setOnClickListener(this);
		bottomButton.setOnClickListener(this);
		AppUtils.replaceProgramNameInView(checklistHeader);
		AppUtils.replaceProgramNameInView(subtitleText);
		AppUtils.replaceProgramNameInView(realTimeText);
	}

	public final void findViews() {

		topButton = (Button) rootView
				.findViewById(ViewIds.TextMessagingTopButton);

		bottomButton = (Button) rootView
				.findViewById(ViewIds.TextMessagingBottomButton);

		subtitleText = (TextView) rootView
				.findViewById(ViewIds.TextMessagingSubtitle);

		checklistHeader = (TextView) rootView
				.findViewById(ViewIds.TextMessagingChecklistHeader);

		realTimeText = (TextView) rootView.findViewById(ViewIds.RealTimeText);
	}

	@Override
	public void onAttach(@NonNull Context activity) {
		super.onAttach(activity);
		this.callbacks = (ReputationPromoListener) activity;
	}

	@Override
	public void onClick(View v) {
		// Either button sends the same feature code, and only while the fragment is added.
		if (v instanceof Button && callbacks != null && isAdded()) {
			callbacks.onPromoAction(FeatureCode.TwoWayTextMessaging);
		}
	}

	@Override
	@NonNull
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

		rootView = inflater.inflate(LayoutIds.text_messaging_promo, container,
				false);

		applyToolbar("Text Messaging", false);

		findViews();
		setClickListeners();

		return rootView;
	}
}
