/*
 * Extends RecyclerView with a one-shot staggered entrance animation and a companion empty view.
 * The animation runs on the next layout after setAnimate(true). The empty view is toggled by an
 * adapter observer that setAdapter moves from the old adapter to the new one.
 */
package com.dsi.v2.ui.application;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class DsiRecyclerView extends RecyclerView
{
	public View emptyView;
	public boolean animateItems;
	
	public void clearItemDecorations()
	{
		// Always removes index 0, because the remaining decorations shift down after each removal.
		while (getItemDecorationCount() > 0)
		{
			removeItemDecorationAt(0);
		}
	}
	
	public DsiRecyclerView(Context context)
	{
		super(context);
	}
	
	public DsiRecyclerView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public DsiRecyclerView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
	
	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b)
	{
		super.onLayout(changed, l, t, r, b);
		if (animateItems)
		{
			for (int i = 0; i < getChildCount(); i++)
			{
				// Each child fades in over 250 ms, delayed by 100 ms per index, so the fourth
				// child starts at 300 ms.
				animateItemIn(getChildAt(i), i);
				if (i == getChildCount() - 1)
				{
					Handler h = getHandler();
					h.postDelayed(new Runnable()
					{
						@Override
						public void run()
						{
						}
					}, i * 100);
				}
			}
		}
		// Resetting the flag limits the animation to one layout pass; later layouts leave children
		// where they are.
		animateItems = false;
	}
	
	public final void animateItemIn(View v, int position)
	{
		// Cancelling first stops an earlier animation from finishing over the new start values.
		v.animate().cancel();
		v.setTranslationY(100);
		v.setAlpha(0f);
		
		v.animate()
		 .alpha(1f)
		 .translationY(0)
		 .setDuration(250)
		 .setStartDelay(position * 100);
	}
	
	public void setAnimate(boolean animate)
	{
		this.animateItems = animate;
	}
	
	
	/***
	 * To manage empty views
	 */
	public final AdapterDataObserver adapterObserver = new AdapterDataObserver()
	{
		@Override
		public void onChanged()
		{
			updateEmptyView();
		}
		
		@Override
		public void onItemRangeInserted(int positionStart, int itemCount)
		{
			updateEmptyView();
		}
		
		@Override
		public void onItemRangeRemoved(int positionStart, int itemCount)
		{
			updateEmptyView();
		}
	};
	
	@Override
	public void setAdapter(Adapter adapter)
	{
		final Adapter oldAdapter = getAdapter();
		if (oldAdapter != null)
		{
			// Unregistering keeps the old adapter from toggling this view's visibility after it is
			// replaced.
			oldAdapter.unregisterAdapterDataObserver(adapterObserver);
		}
		
		super.setAdapter(adapter);
		
		if (adapter != null)
		{
			adapter.registerAdapterDataObserver(adapterObserver);
		}
		
		updateEmptyView();
	}
	
	public void setEmptyView(View emptyView)
	{
		this.emptyView = emptyView;
		updateEmptyView();
	}
	
	public void updateEmptyView()
	{
		// Does nothing until both an empty view and an adapter are set. A count of zero shows the
		// empty view and hides the list; otherwise the reverse.
		if (emptyView != null && getAdapter() != null)
		{
			final boolean emptyViewVisible = getAdapter().getItemCount() == 0;
			emptyView.setVisibility(emptyViewVisible ? View.VISIBLE : View.GONE);
			setVisibility(emptyViewVisible ? View.GONE : View.VISIBLE);
		}
	}
}
