/*
 * Builds the floating image that DragSortListView shows while a row is dragged. onCreateFloatView
 * snapshots the row into a bitmap and shows it in an ImageView that is reused across drags, and
 * onDestroyFloatView releases that bitmap when the drag ends.
 */
package app.ui.drag;

import android.graphics.Color;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.dsi.v2.ui.dragsort.DragSortListView;

public class DragFloatFactory implements DragSortListView.FloatViewManager
{
	public int        backgroundColor = Color.BLACK;
	public Bitmap     bitmap;
	public ImageView  floatView;
	public ListView listView;

	public DragFloatFactory( ListView listView )
	{
		this.listView = listView;
	}

	public void setFloatBackgroundColor( int color )
	{
		backgroundColor = color;
	}

	@Override
	public void onDestroyFloatView( View view )
	{
		((ImageView) view).setImageDrawable( null );
		// Expects onCreateFloatView to have set bitmap first; the image is detached before the bitmap is recycled.
		bitmap.recycle();
		bitmap = null;
	}

	@Override
	public View onCreateFloatView( int i )
	{
		// Maps the adapter position to a child index: position 5 with one header and first visible
		// position 3 gives child 3. A row that is off screen gives null.
		View v = listView.getChildAt( i + listView.getHeaderViewsCount() - listView.getFirstVisiblePosition() );
		if( v == null )
		{
			return null;
		}
		else
		{
			// Unpressing first keeps the pressed highlight out of the snapshot; the cache is
			// copied, so it can be turned off right after.
			v.setPressed( false );
			v.setDrawingCacheEnabled( true );
			bitmap = Bitmap.createBitmap( v.getDrawingCache() );
			v.setDrawingCacheEnabled( false );
			if( floatView == null )
			{
				floatView = new ImageView( listView.getContext() );
			}
			floatView.setBackgroundColor( backgroundColor );
			floatView.setPadding( 0, 0, 0, 0 );
			floatView.setImageBitmap( bitmap );
			floatView.setLayoutParams( new ViewGroup.LayoutParams( v.getWidth(), v.getHeight() ) );
			return floatView;
		}
	}
}
