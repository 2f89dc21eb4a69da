/*
 * Shows photos as a grid of thumbnails and tracks a multi-select set keyed by photo id rather than
 * by position. The constructor sorts the given list in place, and each bound item wires click and
 * long-click handlers that either open a photo or edit the shared selection. A long press on an
 * item starts selection mode; while any id is selected, taps toggle items instead of opening them.
 * Changes are reported through SelectionListener, which the Context passed in must implement.
 */
package app.photos.ui;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import app.resources.DrawableRes;
import app.resources.LayoutIds;
import app.resources.ViewIds;

import app.photos.net.ProgressWheelDrawable;
import app.util.AppUtils;

import com.dsi.v2.bll.photos.Photo;
import com.dsi.v2.ui.photos.CheckableLayout;

import java.util.ArrayList;
import java.util.Collections;

public class PhotoGalleryAdapter extends RecyclerView.Adapter<PhotoGalleryAdapter.PhotoViewHolder>
{

	/**
	 * Caches the image and the checkable container of one grid item so binding doesn't look them
	 * up again.
	 */
	public static class PhotoViewHolder extends RecyclerView.ViewHolder
	{
		public final ImageView image;
		public final CheckableLayout background;

		public PhotoViewHolder(View itemView)
		{
			super(itemView);
			image = (ImageView)itemView.findViewById(ViewIds.PhotoGalleryImage);
			background = (CheckableLayout)itemView.findViewById(ViewIds.PhotoGalleryImageBackground);

		}
	}

	public final Context context;
	public final ArrayList<Photo> photos;
	public SelectionListener listener;
	/**
	 * Maps photo id to true for each selected photo; a deselected id is deleted, so an empty array
	 * means selection mode is off.
	 */
	public SparseBooleanArray selection;

	public PhotoGalleryAdapter(Context context, ArrayList<Photo> photos)
	{
		this.context = context;
		this.photos = photos;
		this.selection = new SparseBooleanArray();
		// The context must implement SelectionListener, or construction fails with
		// ClassCastException.
		this.listener = (SelectionListener)context;

		// Sorts the caller's own list, so the caller sees the new order and positions follow it.
		Collections.sort(this.photos);
	}

	@Override
	public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View v = LayoutInflater.from(context).inflate(LayoutIds.photo_gallery_item, parent, false);
		return new PhotoViewHolder(v);
	}

	@Override
	public void onBindViewHolder(final PhotoViewHolder holder, final int position)
	{
		Glide
				.with(context)
				.load(photos.get(position).getThumbnailUrl())
				.error(DrawableRes.ic_error)
				.placeholder(new ProgressWheelDrawable(context, 10f))
				.fallback(DrawableRes.ic_error)
				.fitCenter()
				.centerCrop()
				.into(holder.image);

		// The checked state comes from the photo's id, so a recycled view shows the right state
		// for its new photo.
		holder.background.setChecked(selection.get(photos.get(position).getId(), false));
		holder.background.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// An empty selection means normal mode, where a tap opens the photo instead of
				// toggling it.
				if (getSelection().size() == 0)
					listener.onPhotoClick(photos.get(position));
				else
				{
					if (getSelection().get(photos.get(position).getId(), false))
					{
						getSelection().delete(photos.get(position).getId());
						holder.background.setChecked(false);
					}
					else
					{
						getSelection().put(photos.get(position).getId(), true);
						holder.background.setChecked(true);
					}
					listener.onSelectionChanged();
				}
			}
		});
		holder.background.setOnLongClickListener(new View.OnLongClickListener()
		{
			@Override
			public boolean onLongClick(View v)
			{
				// Returning false while a selection exists leaves the long press unhandled, so it
				// only starts selection mode once.
				if (getSelection().size() > 0)
					return false;

				getSelection().put(photos.get(position).getId(), true);
				holder.background.setChecked(true);
				listener.onSelectionStart();
				return true;
			}
		});
	}

	@Override
	public int getItemCount()
	{
		return photos.size();
	}

	public SparseBooleanArray getSelection()
	{
		return selection;
	}

	public int getSelectedCount()
	{
		return selection.size();
	}

	public void clearSelection()
	{
		if (selection != null)
			selection.clear();
		PhotoGalleryAdapter.this.notifyDataSetChanged();
	}

	/**
	 * Replaces the set with a copy of s, so later changes to s don't reach the adapter, then calls
	 * onSelectionStart before onSelectionChanged.
	 */
	public void setSelection(SparseBooleanArray s)
	{
		if (selection == null)
			selection = new SparseBooleanArray();
		selection.clear();
		selection = s.clone();
		PhotoGalleryAdapter.this.notifyDataSetChanged();

		if (listener != null)
		{
			listener.onSelectionStart();
			listener.onSelectionChanged();
		}
	}

	/**
	 * Toggles the first photo in sorted order; nothing happens for an empty list, and no listener
	 * callback is made.
	 */
	public void toggleFirstItem()
	{
		if (!AppUtils.isEmptyArrayList(photos))
		{
			if (selection.get(photos.get(0).getId(), false))
				selection.delete(photos.get(0).getId());
			else
				selection.put(photos.get(0).getId(), true);
			PhotoGalleryAdapter.this.notifyDataSetChanged();
		}
	}

	public interface SelectionListener
	{
		public void onPhotoClick(Photo photo);
		void onSelectionStart();
		void onSelectionChanged();
	}
}
