/*
 * A DrawerLayout whose drawers start locked closed, so the user cannot open them by swiping.
 */
package com.dsi.v2.ui.application;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;

public class DsiDrawerLayout extends DrawerLayout
{
	public DsiDrawerLayout(@NonNull Context context)
	{
		super(context);
		setDrawerLockMode(LOCK_MODE_LOCKED_CLOSED);
	}
	
	public DsiDrawerLayout(@NonNull Context context, @Nullable AttributeSet attrs)
	{
		// Passes 0 as the default style attribute.
		super(context, attrs, 0);
		setDrawerLockMode(LOCK_MODE_LOCKED_CLOSED);
	}
}
