/*
 * Shows one photo full size with a toolbar title and menu actions to edit, share or delete it. The
 * photo comes from the arguments set by newInstance, or from saved state after recreation. Edit
 * and delete go through PhotoActionListener, which the host activity must implement; delete first
 * asks for confirmation in a dialog. Share builds a send intent, needs storage permission, saves a
 * full bitmap on a background task, registers it with MediaStore, then opens a chooser.
 */
package app.photos.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import app.resources.DrawableRes;
import app.resources.LayoutIds;
import app.resources.MenuIds;
import app.resources.ViewIds;

import app.photos.net.BitmapSaver;
import app.photos.net.ProgressWheelDrawable;
import app.ui.base.BaseFragment;
import app.ui.base.MainActivity2;
import app.ui.dialogs.ConfirmDialogFragment;
import app.util.AppUtils;

import com.dsi.v2.bll.photos.Photo;

import java.io.File;

public class ViewPhotoFragment extends BaseFragment
{
	public Photo photo;
	public MainActivity2 host;
	public Intent shareIntent;
	public View rootView;
	public ImageView imageView;
	public PhotoActionListener listener;

	public static ViewPhotoFragment newInstance(Photo photo)
	{
		ViewPhotoFragment f = new ViewPhotoFragment();
		Bundle args = new Bundle();
		args.putParcelable("photo", photo);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onPermissionGranted(int requestCode)
	{
		// Request code 213 is the one used by requestShare, so a grant here resumes a share that
		// was waiting for permission.
		if (requestCode == 213)
		{
			new ShareTask().execute();
			showLoading();
		}
		else
		{
			super.onPermissionGranted(requestCode);
		}
	}

	public void onDeleteConfirmed()
	{
		if (listener != null && isAdded())
		{
			listener.deletePhoto(photo);
		}
	}

	public void bindPhoto()
	{
		Glide
				.with(host)
				.load(photo.getUrl())
				.error(DrawableRes.ic_error)
				.fallback(DrawableRes.ic_error)
				.placeholder(new ProgressWheelDrawable(getActivity(), 75f))
				.centerInside()
				.into(imageView);

		// Example: a pet photo with a blank pet name falls back to the client name; a non-pet
		// photo always uses the client name.
		String title = (photo.isPetPhoto() && !AppUtils.isBlank(photo.getPetName())) ? photo.getPetName() : photo.getClientName();
		String subtitle = photo.getDateCreated().formatShortMonthDayYear() + " - " + photo.getType();

		setToolbarTitle(title, subtitle, false);
	}

	public void bindViews()
	{
		imageView = (ImageView)rootView.findViewById(ViewIds.ViewPhotoImageView);
	}

	/**
	 * When ensureStoragePermission returns false, onPermissionGranted starts the task later under
	 * the same code.
	 */
	public void requestShare()
	{
		if (ensureStoragePermission(213))
		{
			new ShareTask().execute();
		}
	}

	public void share()
	{
		// The intent is built before the task runs because onPostExecute fills in the stream and
		// reads this field.
		shareIntent = new Intent();
		shareIntent.setType("image/*");
		shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		shareIntent.setAction(Intent.ACTION_SEND);
		requestShare();
	}

	public class ShareTask extends AsyncTask<Void, Integer, Void>
	{
		public Uri uri = null;

		@Override
		public Void doInBackground(Void... params)
		{
			FutureTarget<Bitmap> target = null;
			try
			{
				// submit() loads the full-size image, and get() blocks, which is acceptable only
				// because this runs off the main thread.
				target = Glide.with(host).asBitmap().load(photo.getUrl()).submit();
				uri = BitmapSaver.saveBitmap(target.get(), host);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				// Clears the target even after a failure so Glide can release the bitmap it
				// loaded.
				if (target != null)
					Glide.with(host).clear(target);
			}
			return null;
		}

		@Override
		public void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			// the image could not be loaded or saved
			if (uri == null)
			{
				hideProgress();
				return;
			}
			File newimage = new File(uri.getPath());
			shareIntent.setAction(Intent.ACTION_SEND);
			ContentValues values = new ContentValues(2);
			values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
			values.put(MediaStore.Images.Media.DATA, newimage.getAbsolutePath());
			// Adds a MediaStore row pointing at the saved file, and the resulting content URI is
			// what the receiving app gets.
			final Uri contentUri = host.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
			hideProgress();
			// Skips the chooser if the fragment was detached while the task ran, since
			// startActivity needs an attached fragment.
			if (!isAdded())
				return;
			startActivity(Intent.createChooser(shareIntent, "Share with"));
		}

		@Override
		public void onProgressUpdate(Integer... progress)
		{
			super.onProgressUpdate(progress);
		}
	}

	public void confirmDelete()
	{
		ConfirmDialogFragment f = ConfirmDialogFragment.newInstance("Delete Photo?", "", "Delete", "Cancel");
		// Request code 78 is matched in onActivityResult, which only deletes on RESULT_OK.
		f.setTargetFragment(this, 78);
		f.show(host.getSupportFragmentManager(), "yes_no");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 78 && resultCode == Activity.RESULT_OK)
			onDeleteConfirmed();
	}

	@Override
	public void onAttach(Context activity)
	{
		super.onAttach(activity);
		// The host activity must be a MainActivity2 and implement PhotoActionListener, or attach
		// fails with ClassCastException.
		host = (MainActivity2) activity;
		listener = (PhotoActionListener)activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null)
		{
			if (getArguments() != null)
				photo = getArguments().getParcelable("photo");
		}
		else
		{
			photo = savedInstanceState.getParcelable("photo");
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		inflater.inflate(MenuIds.view_photo_menu, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(LayoutIds.view_photo, container, false);
		// bindPhoto loads into imageView, so views must be looked up first.
		bindViews();
		bindPhoto();
		return rootView;
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		rootView = null;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == ViewIds.photo_menu_edit)
		{
			// Edit runs only if checkAccess(208, true) passes and the listener is still attached.
			if (checkAccess(208, true) && listener != null && isAdded())
			{
				listener.editPhoto(photo);
			}
		}
		else if (item.getItemId() == ViewIds.photo_menu_share)
		{
			share();
		}
		else if (item.getItemId() == ViewIds.photo_menu_delete)
		{
			confirmDelete();
		}
		super.onOptionsItemSelected(item);
		// Returns true for every item, including ones this fragment doesn't handle.
		return true;
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		if (photo != null)
		{
			outState.putParcelable("photo", photo);
			// Also copies the photo into the host's intent extras, so it survives on the activity
			// as well as in outState.
			host.getIntent().putExtra("photo", photo);
		}
	}

	public interface PhotoActionListener
	{
		public void editPhoto(Photo photo);
		public void deletePhoto(Photo photo);
	}
}
