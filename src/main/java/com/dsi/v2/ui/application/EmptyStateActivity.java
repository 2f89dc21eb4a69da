/*
 * Shows a full-screen ListViewEmptyState, built from the "empty_state_type" intent extra, inside
 * the base layout's fragment container. The activity registers itself as that state's listener.
 */
package com.dsi.v2.ui.application;

import android.os.Bundle;
import android.widget.FrameLayout;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ui.base.MainActivity2;

public class EmptyStateActivity extends MainActivity2 implements ListViewEmptyState.EmptyStateListener
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(LayoutIds.fragment_base);
		
		// Uses 3 when the extra is absent.
		int state = getIntent().getIntExtra("empty_state_type", 3);
		
		FrameLayout container = findViewById(ViewIds.fragment_container);
		// If the layout has no container, nothing is added but the title is still set.
		if (container != null)
		{
			container.addView(new ListViewEmptyState(
			this,
			new ListViewEmptyState.ConnectionEmptyState(
			state,
			this)));
		}
		
		setActionBarTitle("Permission Denied");
	}
	
	/**
	 * Both listener callbacks are empty, so taps on the empty state do nothing here.
	 */
	@Override
	public void onTapAction()
	{
	}
	
	@Override
	public void onShowAllClick()
	{
	}
}
