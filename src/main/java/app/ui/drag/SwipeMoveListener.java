/*
 * Receives a drag as from and to adapter positions, and a swipe as one position.
 */
package app.ui.drag;

public interface SwipeMoveListener
{
	public boolean onItemMoved( int position, int position2 );

	public void onItemSwiped( int position );
}
