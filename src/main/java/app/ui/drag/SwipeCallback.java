/*
 * Adapts ItemTouchHelper to SwipeMoveListener and passes drags and swipes on as adapter positions;
 * dragging starts on long press, and swiping works only while swipeEnabled is true.
 */
package app.ui.drag;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class SwipeCallback extends ItemTouchHelper.Callback
{
	public final SwipeMoveListener listener;
	public boolean                 swipeEnabled;

	public SwipeCallback( SwipeMoveListener listener, boolean swipeEnabled )
	{
		this.listener = listener;
		this.swipeEnabled = swipeEnabled;
	}

	@Override
	public boolean isLongPressDragEnabled()
	{
		return true;
	}

	@Override
	public boolean isItemViewSwipeEnabled()
	{
		return this.swipeEnabled;
	}

	@Override
	public int getMovementFlags( RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder )
	{
		// drag up and down
		final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
		// swipe to start and end
		final int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
		// Swipe flags are always reported; whether a swipe can start is decided by
		// isItemViewSwipeEnabled.
		return makeMovementFlags( dragFlags, swipeFlags );
	}

	@Override
	public boolean onMove( RecyclerView recyclerView,
	                       RecyclerView.ViewHolder source,
	                       RecyclerView.ViewHolder target )
	{
		listener.onItemMoved( source.getAdapterPosition(), target.getAdapterPosition() );
		// The listener's boolean result is ignored, so the helper treats every move as applied.
		return true;
	}

	@Override
	public void onSwiped( RecyclerView.ViewHolder viewHolder, int swipeDir )
	{
		listener.onItemSwiped( viewHolder.getAdapterPosition() );
	}
}
