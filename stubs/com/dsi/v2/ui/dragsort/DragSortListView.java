// Stand-in for DragSortListView of the outside drag-sort list view library: the real library can't be had here.
package com.dsi.v2.ui.dragsort;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * A ListView whose rows can be dragged to reorder them. Only the float view hook the app
 * implements is declared here.
 */
public class DragSortListView extends ListView
{
	public DragSortListView( Context context, AttributeSet attrs )
	{
		super( context, attrs );
	}

	/**
	 * Supplies the view that floats under the finger while a row is dragged.
	 */
	public interface FloatViewManager
	{
		/** Returns the floating view for the row at the given list position, or null for none. */
		View onCreateFloatView( int position );

		/** Called once the drag ends, with the view onCreateFloatView returned. */
		void onDestroyFloatView( View floatView );
	}
}
