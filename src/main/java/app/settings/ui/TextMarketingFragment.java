/*
 * Shows the text-marketing promotion page with two buttons. Either button reports
 * FeatureCode.TextMarketing to the host, which must implement ReputationPromoListener.
 */
package app.settings.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.settings.FeatureCode;
import app.ui.base.BaseFragment;

public class TextMarketingFragment extends BaseFragment implements
		View.OnClickListener {
	public View rootView;
	/**
	 * Set in onAttach from the host activity; the cast throws ClassCastException if the host lacks
	 * the interface.
	 */
	public ReputationPromoListener callbacks;

	public Button topButton, bottomButton;

	public final void setClickListeners() {
		topButton.setOnClickListener(this);
		bottomButton.setOnClickListener(this);
	}

	/**
	 * Needs rootView inflated first, so onCreateView calls it before setClickListeners.
	 */
	public final void findButtons() {
		topButton = (Button) rootView.findViewById(ViewIds.TextMarketingTopButton);
		bottomButton = (Button) rootView.findViewById(ViewIds.TextMarketingBottomButton);
	}

	@Override
	public void onAttach(@NonNull Context activity) {
		super.onAttach(activity);
		this.callbacks = (ReputationPromoListener) activity;
	}

	@Override
	public void onClick(View v) {
		// Both buttons lead to the same action; a detached fragment ignores the click.
		if (v instanceof Button && callbacks != null && isAdded()) {
			callbacks.onPromoAction(FeatureCode.TextMarketing);
		}
	}

	@Override
	@NonNull
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

		rootView = inflater.inflate(LayoutIds.text_marketing_promo, container,
				false);

		applyToolbar("Text Marketing", false);

		findButtons();
		setClickListeners();

		return rootView;
	}
}
