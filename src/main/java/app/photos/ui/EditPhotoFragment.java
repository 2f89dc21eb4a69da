/*
 * Shows a photo with its type, date, employee, ticket and profile flags, lets the user edit them,
 * and passes the result to the hosting activity on save. onCreateView takes the photo from the
 * arguments or the saved state, keeps a copy for hasChanges, then finds views, wires listeners,
 * adjusts visibility and loads the image, in that order, since each later step uses the view
 * fields set earlier. Whether the photo has a guid decides both how the image is loaded and which
 * save callback runs. Type, date and employee edits arrive through a popup menu, an activity
 * result and a selection listener, and each writes back into photo.
 */
package app.photos.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.SwitchCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import com.dsi.v2.R;
import app.photos.net.BitmapSaver;
import app.photos.net.ProgressWheelDrawable;
import app.ui.base.BaseFragment;
import app.ui.base.MainActivity2;
import app.ui.dialogs.EmployeeDialogs;
import app.reports.callbacks.EmployeeSelectListener;
import app.util.AppUtils;

import com.dsi.v2.bll.employees.EmployeeSimple;
import com.dsi.v2.bll.enumerations.Enumeration;
import com.dsi.v2.bll.photos.Photo;
import com.dsi.v2.bll.tickets.DsiDateTime;
import com.google.android.material.textfield.TextInputLayout;

import java.io.IOException;

public class EditPhotoFragment extends BaseFragment
	implements View.OnClickListener,
	CompoundButton.OnCheckedChangeListener,
	PopupMenu.OnMenuItemClickListener
{
	/**
	 * Both host and listener are set from the same context in onAttach, so the activity must be a
	 * MainActivity2 and implement PhotoEditListener.
	 */
	public MainActivity2 host;
	public PhotoEditListener listener;

	public ImageView imageView;
	public TextInputLayout ticketLayout;
	public EditText typeText;
	public EditText dateText;
	public EditText employeeText;
	public EditText ticketText;

	public SwitchCompat clientProfileSwitch;
	public SwitchCompat petProfileSwitch;

	public View view;

	public Photo photo;
	/**
	 * Snapshot taken when the photo is first read; hasChanges compares the edited photo against
	 * it.
	 */
	public Photo photoCopy;

	public static EditPhotoFragment newInstance(Photo photo)
	{
		EditPhotoFragment f = new EditPhotoFragment();

		Bundle args = new Bundle();
		args.putParcelable("photo", photo);

		f.setArguments(args);
		return f;
	}

	public void applyDate(DsiDateTime date)
	{
		// Writes the date into photo first and then shows the photo's formatted value, so the
		// field shows what was stored.
		photo.setDateCreated(date);

		dateText.setText(photo.getDateCreated().formatLocalDate());
	}

	public void updateViewState()
	{
		// limit the image to half the screen height
		int height = AppUtils.getScreenHeight(host);
		// For example, a 2000 pixel screen gives a maximum image height of 1000.
		imageView.setMaxHeight(height / 2);

		// hide the ticket field when there is no ticket
		if (photo.getTicketId() == 0) {
			// Only ever set to GONE here, so a ticket layout hidden once is not shown again by
			// this method.
			ticketLayout.setVisibility(View.GONE);
		}

		// The pet switch shows only for a photo linked to a pet, and the client switch label
		// changes to match.
		petProfileSwitch.setVisibility(photo
			.getPetId() != 0 ? View.VISIBLE : View.GONE);

		clientProfileSwitch.setText(photo.getPetId() != 0 ?
			"Set as Client Profile Picture" :
			"Set as Profile Picture");
	}

	public void loadImage()
	{
		// if this is a server photo, just load the image via URL
		if (!photo.hasGuid()) {

			// Server photo path: the URL goes straight to Glide, with a progress wheel shown while
			// it loads.
			Glide.with(host)
				.load(photo.getUrl())
				.placeholder(new ProgressWheelDrawable(host, 75.0F))
				.listener(new RequestListener<Drawable>() {

				@Override public boolean onResourceReady(
					Drawable resource,
					Object url,
					Target<Drawable> target,
					DataSource dataSource,
					boolean b)
				{
					LinearLayout.LayoutParams params =
						new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.MATCH_PARENT);
					// On success the image fills its parent; returning false lets Glide still
					// place the drawable into the view.
					imageView.setLayoutParams(params);
					return false;
				}

				@Override public boolean onLoadFailed(
					@Nullable GlideException e,
					Object url,
					Target<Drawable> target,
					boolean b)
				{
					LinearLayout.LayoutParams params =
						new LinearLayout.LayoutParams(300, 300);
					imageView.setLayoutParams(params);
					showToast("Error loading image");
					return false;
				}
			}).into(imageView);

			applyToolbar("Edit Photo", false);

		} else
		{
			Bitmap bitmap = null;
			if (photo.getLocalPath() != null) {
				try
				{
					// An IOException is only printed, so bitmap stays null and saveShareImage
					// still runs with it.
					bitmap = BitmapSaver.loadBitmap(host, Uri.parse(photo.getLocalPath()));

				} catch (IOException e)
				{
					e.printStackTrace();
				}
			}

			// A null uri means the image could not be prepared; the user sees a toast and the host
			// is told through onImageMissing, and nothing is loaded.
			Uri local = photo.saveShareImage(bitmap, host);
			if (local == null)
			{
				showToast("Error loading image. Please try again");

				if (listener != null && isAdded()) {
					listener.onImageMissing();
				}
			}
			else
			{
				// Stores the prepared uri as the photo's local path, so a later load reads the new
				// location.
				photo.setLocalPath(local.toString());

				Glide.with(host)
					.load(local)
					.placeholder(R.drawable.ic_error)
					.listener(new RequestListener<Drawable>()
					{
						@Override public boolean onResourceReady(
							Drawable resource,
							Object model,
							Target<Drawable> target,
							DataSource dataSource,
							boolean isFirstResource)
						{
							LinearLayout.LayoutParams params =
								new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
									LinearLayout.LayoutParams.MATCH_PARENT);
							imageView.setLayoutParams(params);
							return false;
						}

						@Override public boolean onLoadFailed(
							@Nullable GlideException e,
							Object model,
							Target<Drawable> target,
							boolean isFirstResource)
						{
							LinearLayout.LayoutParams params =
								new LinearLayout.LayoutParams(300, 300);
							imageView.setLayoutParams(params);
							showToast("Error loading image");
							return false;
						}

					}).into(imageView);
			}

			applyToolbar("Add Photo", false);
		}

		employeeText.setText(photo.getEmployeeName());
		// Assumes a date is set; onCreateView fills in a default on first creation.
		dateText.setText(photo.getDateCreated().formatLocalDate());
		// A photo with no ticket shows "0" here, but the ticket layout is hidden in that case.
		ticketText.setText(String.valueOf(photo.getTicketId()));

		typeText.setText(photo.getType());

		// set the profile picture switches
		clientProfileSwitch.setChecked(photo.isPrimaryClientPhoto());
		// setChecked fires onCheckedChanged, but the isPressed check there keeps these
		// programmatic calls from writing back into photo.
		petProfileSwitch.setChecked(photo.isPrimaryPetPhoto());
	}

	public void setListeners()
	{
		dateText.setOnClickListener(this);
		employeeText.setOnClickListener(this);
		typeText.setOnClickListener(this);

		clientProfileSwitch.setOnCheckedChangeListener(this);
		petProfileSwitch.setOnCheckedChangeListener(this);
	}

	public void findViews()
	{
		imageView = view.findViewById(R.id.EditPhotoImageView);
		ticketLayout = view.findViewById(R.id.EditPhotoTicketLayout);
		typeText = view.findViewById(R.id.EditPhotoTypeText);
		dateText = view.findViewById(R.id.EditPhotoDateText);
		employeeText = view.findViewById(R.id.EditPhotoEmployeeText);
		ticketText = view.findViewById(R.id.EditPhotoTicketText);

		clientProfileSwitch =
			view.findViewById(R.id.EditPhotoClientProfileSwitch);
		petProfileSwitch =
			view.findViewById(R.id.EditPhotoPetProfileSwitch);
	}

	public boolean hasChanges()
	{
		// True when any field differs from the snapshot taken at creation or restored from saved
		// state.
		return !photo.isEquivalentTo(photoCopy);
	}

	@Override public void onActivityResult(
		int requestCode,
		int resultCode,
		Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// 99 is the request code passed to showDatePicker in onClick; other codes and cancelled
		// results are ignored.
		if (requestCode == 99 && resultCode == Activity.RESULT_OK) {
			if (data.hasExtra("date_selected")) {
				applyDate(new DsiDateTime(data.getStringExtra("date_selected")));
			}
		}
	}

	@Override public void onAttach(Context context)
	{
		super.onAttach(context);
		host = (MainActivity2) context;
		listener = (PhotoEditListener) context;
	}

	@Override public void onCheckedChanged(CompoundButton buttonView,
		boolean isChecked)
	{
		// if the switch has been pressed for the client id, update that
		if (buttonView == clientProfileSwitch && buttonView.isPressed()) {
			photo.setPrimaryClientPhoto(isChecked);
		}

		// update the photo with whether set as the main
		// pet profile picture or is just general
		if (buttonView == petProfileSwitch && buttonView.isPressed()) {
			photo.setPrimaryPetPhoto(isChecked);
		}
	}

	@Override public void onClick(View v)
	{
		if (v == typeText) {

			ContextThemeWrapper wrapper =
				new ContextThemeWrapper(host, R.style.popup_menu);
			PopupMenu menu = new PopupMenu(wrapper, typeText);
			menu.setOnMenuItemClickListener(this);
			for (Enumeration enumeration : photo.getEnumerations())
			{
				// Each enumeration code is turned into an integer and used as the item id, and the
				// sort order sets the item's position; onMenuItemClick maps ids back the same way.
				menu.getMenu().add(Menu.NONE,
					Integer.valueOf(enumeration.getCode()),
					enumeration.getSortOrder(),
					enumeration.getName());
			}
			menu.show();
		}

		if (v == dateText) {
			// The same request code 99 is checked in onActivityResult, where the chosen date is
			// applied.
			showDatePicker(99, photo.getDateCreated(), false);
		}

		if (v == employeeText) {
			EmployeeDialogs.showEmployeeDialog(
				host,
				employeeListener,
				photo.getEmployees(),
				getEmployee());
		}
	}

	@Override public void onCreateOptionsMenu(
		Menu menu, MenuInflater inflater)
	{
		inflater.inflate(R.menu.save_menu, menu);

		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override public View onCreateView(
		LayoutInflater inflater,
		ViewGroup container,
		Bundle savedInstanceState)
	{
		view = inflater.inflate(R.layout.edit_photo, container, false);

		if (savedInstanceState == null)
		{
			// First creation reads the photo from the arguments; a restored fragment reads both
			// photo and snapshot from the saved bundle, so earlier edits survive recreation.
			photo = getArguments().getParcelable("photo");

			// set a default date when none is set
			if (photo.getDateCreated() == null) {
				// The default date is set before the copy, so a filled-in date alone does not
				// count as a change.
				photo.setDateCreated(new DsiDateTime());
			}

			photoCopy = photo.copy();
		}
		else
		{
			photo = savedInstanceState.getParcelable("photo");
			photoCopy = savedInstanceState.getParcelable("photo_copy");
		}

		setHasOptionsMenu(true);

		// With no photo, the views are not looked up and the layout is returned without content.
		if (photo != null) {
			findViews();
			setListeners();
			updateViewState();
			loadImage();
		}

		return view;
	}

	@Override public void onDestroyView()
	{
		super.onDestroyView();
		// Drops the reference to the layout once it is destroyed; the field views still point into
		// it until onCreateView runs again.
		view = null;
	}

	public boolean onMenuItemClick(MenuItem item)
	{
		for (Enumeration enumeration : photo.getEnumerations())
		{

			// getItemId returns an int, so the Integer unboxes and this is a numeric comparison;
			// with no match the type stays as it was.
			if (Integer.valueOf(enumeration.getCode()) == item.getItemId()) {
				photo.setType(enumeration.getName());
				break;
			}
		}

		typeText.setText(photo.getType());

		return true;
	}

	@Override public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == R.id.menu_save)
		{
			// Same guid test as loadImage: with a guid the photo goes to saveExisting, without one
			// to saveNew.
			if (photo.hasGuid()) {
				if (listener != null && isAdded()) {
					listener.saveExisting(photo);
				}
			} else {
				if (listener != null && isAdded()) {
					listener.saveNew(photo);
				}
			}

		}

		super.onOptionsItemSelected(item);
		// Returns true for every item, not only the save item.
		return true;
	}

	@Override public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);

		if (photo != null) {
			outState.putParcelable("photo", photo);
			// Also copies photo and snapshot into the host activity's intent extras under the same
			// keys as the bundle.
			host.getIntent().putExtra("photo", photo);
		}
		if (photoCopy != null) {
			outState.putParcelable("photo_copy", photoCopy);
			host.getIntent().putExtra("photo_copy", photoCopy);
		}
	}

	/**
	 * Updates the photo's employee once one is selected
	 */
	public EmployeeSelectListener employeeListener = new EmployeeSelectListener()
	{
		@Override public void onEmployeeSelected(EmployeeSimple employee)
		{
			photo.setEmployeeId(employee.getId());
			// An id of 0 stores an empty name instead of the employee's full name.
			photo.setEmployeeName(
				employee.getId() == 0 ? "" : employee.getFullName());

			employeeText.setText(photo.getEmployeeName());
		}
	};

	/**
	 * Callbacks to the hosting activity
	 */
	public interface PhotoEditListener
	{
		void saveExisting(Photo photo);
		void saveNew(Photo photo);
		void onImageMissing();
	}
}
