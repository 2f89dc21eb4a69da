/*
 * Edits a Client in a form. On a fresh start the client comes from the "client" argument, and on
 * recreation it comes from saved state, together with clientCopy, a snapshot used as the
 * unsaved-change baseline. onCreateView adds the address and pet child fragments, binds views,
 * wires listeners and fills the fields. Name, comment, address and reminder fields reach client
 * only through saveFieldsToClient, while birth date, category, referral and photo go straight into
 * client through setters that then call refreshFields. Work outside the form is handed to the host
 * activity through ClientActions callbacks, each guarded by a null and isAdded check.
 */
package app.clients.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentTransaction;

import com.dsi.v2.bll.clients.Client;
import com.dsi.v2.bll.lists.DsiListItem;
import com.dsi.v2.bll.photos.Photo;
import com.dsi.v2.bll.tickets.DsiDateTime;
import com.dsi.v2.ui.lists.OptionListActivity;
import com.google.android.material.textfield.TextInputLayout;

import app.resources.DrawableRes;
import app.resources.LayoutIds;
import app.resources.MenuIds;
import app.resources.StyleIds;
import app.resources.ViewIds;
import app.photos.net.ProgressWheelDrawable;
import app.data.results.ApiConfig;
import app.util.AppPreferences;
import app.util.AppUtils;
import app.ui.base.AddressFragment;
import app.ui.base.BaseFragment;
import app.ui.base.MainActivity2;
import c.g.u.b.d.notes.ClientActions;
import app.ui.dialogs.MessageAlerts;
import app.pet.edit.ClientPetsFragment;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class AddClientFragment extends BaseFragment implements View.OnClickListener,
		PopupMenu.OnMenuItemClickListener
{
	// Layout views
	public EditText categoryEditText;
	public EditText firstNameEditText;
	public EditText lastNameEditText;
	public EditText commentEditText;
	public TextInputLayout photosLayout;
	public LinearLayout headerView;
	public EditText referredByEditText;
	public SwitchCompat smsRemindersSwitch;
	public SwitchCompat emailRemindersSwitch;
	public EditText photosEditText;
	public LinearLayout remindersLayout;
	public EditText birthDateEditText;
	public EditText birthYearEditText;
	
	// Header views
	public TextView headerNameText;
	public ImageView photoImage;
	public ImageView deletePhotoImage;
	public TextView headerEmailText;

	// Data
	public Client client;
	/**
	 * Baseline compared with client by hasUnsavedChanges; it is set only in onCreate and
	 * onClientLoaded, so any edit made after that counts as a change.
	 */
	public Client clientCopy;
	public Button saveButton;
	public TextView actionBarTitleText;
	
	// Fragments and UI
	public MainActivity2 hostActivity;
	/**
	 * The host activity cast to ClientActions in onAttach; each delegated action checks it for
	 * null and checks isAdded before calling it.
	 */
	public ClientActions callbacks;
    /**
     * Child fragment in contact_container that edits the address; saveFieldsToClient reads its
     * address only while it is added.
     */
    public AddressFragment contactFragment;

    /**
     * Added to pet_list_container only when AppUtils.isPetApp() is true; on recreation outside a
     * pet app this stays null.
     */
    public ClientPetsFragment petListFragment;
	public View rootView;
	

	/**
	 * Creates a new instance of the {@link AddClientFragment}.
	 * 
	 * @param client
	 * The {@link Client} for the fragment to start with.
	 * 
	 * @return The new {@link AddClientFragment}.
	 */
	public static AddClientFragment newInstance(Client client)
	{
		AddClientFragment fragment = new AddClientFragment();
		Bundle args = new Bundle();
		args.putParcelable("client", client);
		fragment.setArguments(args);
		
		return fragment;
	}
	
	/**
	 * Attach photos to the current client.
	 * 
	 * @param photo
	 * The {@link Uri} pointing to the photo file.
	 */
	@Override
	public void onImageSelected(Uri photo)
	{
		// A result arriving while the fragment is detached or without callbacks is dropped.
		if (callbacks != null && this.isAdded()) 
		{
			callbacks.attachImage(client, photo);
		}
	}
	
	/**
	 * Sets the client's date of birth, replacing
	 * the month and day but keeping the year.
	 * 
	 * @param date
	 * The {@link DsiDateTime} containing the client's birth month and day.
	 */
	public void setBirthDate(DsiDateTime date)
	{
		// With no birth date yet, the passed object itself becomes the client's dob; otherwise
		// only month and day are copied into the existing dob, so a year chosen earlier survives.
		if (client.getDob() == null)
		{
			client.setDob(date);
		}
		else
		{
			client.getDob().setMonthDayKeepYear(date);
		}
		
		refreshFields();
	}
	
	/**
	 * Sets the client's birth year and keeps the
	 * month and day if set.
	 * 
	 * @param birthYear
	 * The birth year.
	 */
	public void setBirthYear(int birthYear)
	{
		// A new DsiDateTime is created first so a year can be picked before any month and day; a
		// later setBirthDate then keeps this year.
		if (client.getDob() == null)
		{
			client.setDob(new DsiDateTime());
			client.getDob().assignYear(birthYear);
		}
		else
		{
			client.getDob().assignYear(birthYear);
		}
		
		refreshFields();
	}
	
	/**
	 * Checks if changes have been made to the client
	 * without saving first.
	 * 
	 * @return True if unsaved changes exist.
	 */
	public boolean hasUnsavedChanges()
	{
		// Flushes the form into client before comparing, so calling this also updates client; the
		// result is true when client no longer matches clientCopy.
		saveFieldsToClient();
		return !client.isSameAs(clientCopy);
	}
	
	/**
	 * Gets the client after updating it with the form
	 * fields.
	 * 
	 * @return The client.
	 */
	public Client getClientForSave()
	{
		saveFieldsToClient();
		return client;
	}

	public void setUpHeaderAndWatchers()
	{
		// Child views
		this.setVisibleIf(this.getAccount().isRemindersEnabled(), remindersLayout);
		deletePhotoImage.setVisibility(View.GONE);
		this.setVisibleIf(this.getAccount().isPhotosEnabled(), photosLayout);
		this.setVisibleIf(this.getAccount().isPhotosEnabled(), headerView);

		// Action bar
		ActionBar actionBar = hostActivity.getSupportActionBar();
		// saveButton and actionBarTitleText are assigned only here, and only when the host has an
		// action bar.
		if (actionBar != null) 
		{
			actionBar.setCustomView(LayoutIds.save_actionbar_layout);
			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);
			saveButton = (Button) actionBar.getCustomView().findViewById(ViewIds.save_button);
			saveButton.setOnClickListener(this);
			actionBarTitleText = (TextView) actionBar.getCustomView().findViewById(ViewIds.activity_title);
			actionBarTitleText.setText("Add Client");
		}
		
		// Update name fields
		firstNameEditText.addTextChangedListener(new TextWatcher()
		{
			@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s)
			{
				// Runs after every edit, including the setText calls made by refreshFields, so
				// loading a client also fills the header name.
				getClientOf(AddClientFragment.this).setFirstName(getFirstNameEdit(AddClientFragment.this).getText().toString());
				getHeaderNameText(AddClientFragment.this).setText(getClientOf(AddClientFragment.this).getFullName());
			}

			@Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
		});
		
		lastNameEditText.addTextChangedListener(new TextWatcher()
		{
			@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s)
			{
				getClientOf(AddClientFragment.this).setLastName(getLastNameEdit(AddClientFragment.this).getText().toString());
				getHeaderNameText(AddClientFragment.this).setText(getClientOf(AddClientFragment.this).getFullName());
			}
			
			@Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
		});
	}
	
	/**
	 * Static accessors through which the anonymous text watchers reach this fragment's fields.
	 */
	public static EditText getFirstNameEdit(AddClientFragment f)
	{
		return f.firstNameEditText;
	}
	
	public static EditText getLastNameEdit(AddClientFragment f)
	{
		return f.lastNameEditText;
	}
	
	public static Client getClientOf(AddClientFragment f)
	{
		return f.client;
	}
	
	public static TextView getHeaderNameText(AddClientFragment f)
	{
		return f.headerNameText;
	}

	/**
	 * Pushes client into the views after loads and setter calls; because the name watchers fire on
	 * setText, the client's names are written back from the same values and the header is redrawn.
	 */
	public void refreshFields()
	{
		firstNameEditText.setText(client.getFirstName());
		lastNameEditText.setText(client.getLastName());
		commentEditText.setText(client.getComment());
		referredByEditText.setText(client.getReferral());
		categoryEditText.setText(client.getClassType());
		
		// The switches are touched only when reminders are enabled, the same condition under which
		// saveFieldsToClient reads them.
		if (this.getAccount().isRemindersEnabled())
		{
			emailRemindersSwitch.setChecked(client.isSendAppointmentNotificationEmails());
	    	smsRemindersSwitch.setChecked(client.isAptSms());
		}
		
		// With no dob, both birth fields keep whatever text they already had.
		if (client.getDob() != null)
		{
			birthDateEditText.setText(client.getDob().formatMonthDay());
			
			// The year field is filled only when the stored year is not 1896; otherwise it keeps
			// its earlier text.
			if (client.getDob().getYear() != 1896)
			{
				birthYearEditText.setText(client.getDob().formatYearText());
			}
		}
	}

	public void loadPhoto()
	{
		if (client != null)
		{
			// Get the thumbnail image.
			Photo p = client.getPicture();
			// With no picture an empty URL is loaded; error and fallback are both the client
			// placeholder, so that image shows in either case, circle-cropped, with a progress
			// wheel while loading.
			String url = (p == null) ? "" : p.getThumbnailUrl();

			Glide.with(hostActivity)
			.load(url)
			.error(DrawableRes.client_placeholder)
			.apply(RequestOptions.circleCropTransform())
			.placeholder(new ProgressWheelDrawable(hostActivity, 10.0f))
			.fallback(DrawableRes.client_placeholder)
			.into(photoImage);

			// A non-blank guid of the displayed picture is recorded as the client's primary
			// picture guid.
			if (p != null)
			{
				if (!AppUtils.isBlank(p.getGuid()))
				{
					client.setPrimaryPictureGuid(p.getGuid());
				}
			}
		}
	}

	public void setClickListeners()
	{
		categoryEditText.setOnClickListener(this);
		referredByEditText.setOnClickListener(this);
		photosEditText.setOnClickListener(this);
		photoImage.setOnClickListener(this);
		birthDateEditText.setOnClickListener(this);
		birthYearEditText.setOnClickListener(this);
	}
	
	/**
	 * Only names, comment, address while the contact fragment is added, and reminder switches when
	 * enabled are read here; dob, category and referral are kept only in client by their own
	 * setters.
	 */
	public void saveFieldsToClient()
	{
		client.setFirstName(firstNameEditText.getText().toString());
		client.setLastName(lastNameEditText.getText().toString());
		client.setComment(commentEditText.getText().toString());
		
	    if (contactFragment != null && contactFragment.isAdded())
	    {
		    client.setAddress(contactFragment.getAddress());
	    }
	    
	    if (this.getAccount().isRemindersEnabled())
	    {
	    	client.setAptSms(smsRemindersSwitch.isChecked());
	    	client.setSendAppointmentNotificationEmails(emailRemindersSwitch.isChecked());
	    }
	}

	/**
	 * Needs rootView inflated; header views are looked up inside the ClientPhotoHeader view rather
	 * than the whole layout.
	 */
	public void bindViews()
	{
		// Bind text fields.
		firstNameEditText           = (EditText) rootView.findViewById(ViewIds.AddClientFirstNameEditText);
		lastNameEditText            = (EditText) rootView.findViewById(ViewIds.AddClientLastNameEditText);
		commentEditText             = (EditText) rootView.findViewById(ViewIds.AddClientCommentEditText);
		photosLayout                = (TextInputLayout) rootView.findViewById(ViewIds.AddClientPhotosLayout);
		headerView                  = (LinearLayout) rootView.findViewById(ViewIds.AddClientHeaderView);
		referredByEditText          = (EditText) rootView.findViewById(ViewIds.AddClientReferredByTextView);
		categoryEditText            = (EditText) rootView.findViewById(ViewIds.AddClientCategoryTextView);
		smsRemindersSwitch          = (SwitchCompat) rootView.findViewById(ViewIds.AddClientSMSRemindersSwitch);
		emailRemindersSwitch        = (SwitchCompat) rootView.findViewById(ViewIds.AddClientEmailRemindersSwitch);
		photosEditText              = (EditText) rootView.findViewById(ViewIds.AddClientPhotosEditText);
		remindersLayout             = (LinearLayout) rootView.findViewById(ViewIds.AddClientRemindersLayout);
		birthDateEditText           = (EditText) rootView.findViewById(ViewIds.AddClientBirthDateEditText);
		birthYearEditText           = (EditText) rootView.findViewById(ViewIds.AddClientBirthYearEditText);

		// Bind header fields.
		View header                 = rootView.findViewById(ViewIds.ClientPhotoHeader);
		headerNameText              = (TextView) header.findViewById(ViewIds.EditClientHeaderNameText);
		headerEmailText             = (TextView) header.findViewById(ViewIds.EditClientHeaderEmailText);
		photoImage                  = (ImageView) header.findViewById(ViewIds.EditClientHeaderPhotoImage);
		deletePhotoImage            = (ImageView) header.findViewById(ViewIds.EditClientDeleteImageView);
	}

	@Override
	public void onAttach(Context activity) 
	{
		super.onAttach(activity);
		// The host must be both a MainActivity2 and a ClientActions, or these casts throw
		// ClassCastException; onCreate relies on hostActivity when restoring.
		hostActivity = (MainActivity2) activity;
		callbacks = (ClientActions) activity;
	}

	@Override
	public void onClick(View v) 
	{
		// Handle category and referral selection lists.
		if (v == categoryEditText)
		{
			// The same number serves as the list type key and as the request code for this list; 8
			// plays that role for the referral list below.
			Intent i = DsiListItem.createIntent(hostActivity, 
					OptionListActivity.class, 
					AppPreferences.getDsiListItems(DsiListItem.getTypeKey(16)), 
					16);

			hostActivity.startActivityForResult(i, 16);
		}

		if (v == referredByEditText)
		{
			Intent i = DsiListItem.createIntent(hostActivity, 
					OptionListActivity.class, 
					AppPreferences.getDsiListItems(DsiListItem.getTypeKey(8)), 
					8);

			hostActivity.startActivityForResult(i, 8);
		}

		if (v == saveButton)
		{
			saveClient();
		}

		if (v == photoImage)
		{
			// The popup uses the popup_menu style and reports picks to onMenuItemClick.
			PopupMenu popup = new PopupMenu(
					new ContextThemeWrapper(hostActivity, StyleIds.popup_menu), v);
			popup.setOnMenuItemClickListener(this);

			popup.inflate(MenuIds.photo_menu);

			// Remove the view item if there is no photo.
			if (client.getPicture() == null)
			{
				// With no picture the view item is removed and whichever item is now first in the
				// menu is retitled.
				popup.getMenu().removeItem(ViewIds.photo_menu_view);
				popup.getMenu().getItem(0).setTitle("Take a Photo");
			}

			popup.show();
		}

		if (v == photosEditText)
		{
			showPhotos();
    	}
		
		if (v == birthDateEditText)
		{
			if (callbacks != null && this.isAdded())
			{
				if (client.getDob() != null)
				{
					// The picker receives the result of DsiDateTime.plusDays with zero days, or
					// null when no birth date is set.
					callbacks.setDate(DsiDateTime.plusDays(client.getDob(), 0));
				}
				else
				{
					callbacks.setDate(null);
				}
			}
		}
		
		if (v == birthYearEditText)
		{
			if (callbacks != null && this.isAdded())
			{
				if (client.getDob() != null)
				{
					// Year 0 is sent when no birth date is set.
					callbacks.setPosition(client.getDob().getYear());
				}
				else
				{
					callbacks.setPosition(0);
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		// A fresh start reads client from the "client" argument and takes clientCopy from
		// client.copy(); recreation reads both from keys written by onSaveInstanceState.
		if (savedInstanceState == null)
		{
			if (this.getArguments() != null)
			{
				client = this.getArguments().getParcelable("client");
				clientCopy = client.copy();
			}
		}
		else
		{
			client = savedInstanceState.getParcelable("client");
			clientCopy = savedInstanceState.getParcelable("client_copy");
			
			// Put the address in the Activity's Intent extras.
			hostActivity.getIntent().putExtra(
					"address", client.getAddress());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		rootView = inflater.inflate(
				LayoutIds.add_client, container, false);
		
		// Add address fragment
		if (savedInstanceState == null)
		{
	    	// Child fragments are created and committed only on first creation; after recreation
	    	// the child fragment manager has restored them, so they are found by container id.
	    	contactFragment = AddressFragment.newInstance(client.getAddress(), false);
	    	petListFragment = ClientPetsFragment.newInstance(client, false);
	    	FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();
	    	transaction.replace(ViewIds.contact_container, contactFragment);
	    	
	    	if (AppUtils.isPetApp())
	    	{
	    		transaction.replace(ViewIds.pet_list_container, petListFragment);
	    	}
	    	
	    	transaction.commit();
		}
		else
		{
			contactFragment = (AddressFragment) 
					this.getChildFragmentManager().findFragmentById(ViewIds.contact_container);
			
			if (AppUtils.isPetApp())
			{
				petListFragment = (ClientPetsFragment)
						this.getChildFragmentManager().findFragmentById(ViewIds.pet_list_container);
			}
		}

		// Views must be bound before listeners and watchers attach, and refreshFields runs last so
		// its setText calls pass through the new name watchers and fill the header.
		bindViews();
		setClickListeners();
		setUpHeaderAndWatchers();
		refreshFields();

		return rootView;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) 
	{
		if (item.getItemId() == ViewIds.photo_menu_view)
		{
			if (callbacks != null && this.isAdded())
			{
				callbacks.addPhoto(client.getPicture());
			}
		}

		if (item.getItemId() == ViewIds.photo_menu_take_new)
		{
			// Camera capture and gallery pick are both gated by the same ApiConfig.checkPermission
			// call with the session and host activity.
			if (ApiConfig.checkPermission(208, getSession(), hostActivity, true))
			{
				startCameraCapture();
			}
		}

		if (item.getItemId() == ViewIds.photo_menu_upload)
		{
			if (ApiConfig.checkPermission(208, getSession(), hostActivity, true))
			{
				startGalleryPick();
			}
		}

		if (item.getItemId() == ViewIds.photo_menu_view_all)
		{
			showPhotos();
		}

		// Returns true for every item, so the click counts as handled even when no branch matched.
		return true;
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// Flushing here keeps client current before onSaveInstanceState writes it out.
		this.saveFieldsToClient();
	}

	@Override
	public void onResume() 
	{
		super.onResume();

		// Runs on every resume, so a photo changed while away shows on return.
		if (this.getAccount().isPhotosEnabled())
		{
			loadPhoto();
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		
		// Each object is written both to the bundle and to the host activity's intent extras under
		// the same key; null objects are skipped.
		if (client != null)
		{
			outState.putParcelable("client", client);
			hostActivity.getIntent().putExtra(
					"client", client);
		}

		if (clientCopy != null)
		{
			outState.putParcelable("client_copy", clientCopy);
			hostActivity.getIntent().putExtra(
					"client_copy", clientCopy);
		}
	}
	
	public void showPhotos()
	{
		// Fields are flushed first so the host sees the current edits when it refreshes its list.
		this.saveFieldsToClient();
		
		if (callbacks != null && this.isAdded()) 
    	{
    		callbacks.refreshList();
    	}
	}
	
	public void saveClient()
	{
		this.saveFieldsToClient();

		// Without a first or last name an alert is shown and nothing reaches the callbacks.
		if (client.hasName())
		{
			if (callbacks != null && this.isAdded())
			{
				if (client.isNew())
				{
					callbacks.openClient(client);
				}
				else 
				{
					callbacks.removeClient(client);
				}
			}
		}
		else 
		{
			MessageAlerts.showAlertFragment( 
					"A first or last name is required to save this client.", 
					"Client Name Required", hostActivity.getSupportFragmentManager());
		}
	}
	
	public void onClientLoaded(Client c)
	{
		// Keeps c.copy() and takes another copy() of it as the baseline, so hasUnsavedChanges is
		// false right after a load; an attached pet list gets this same client object.
		client = c.copy();
		clientCopy = client.copy();
		refreshFields();
		
		if (petListFragment != null && petListFragment.isAdded())
		{
			petListFragment.setClient(client);
		}
	}
	
	public void setReferredBy(String referral)
	{
		client.setClassType(referral);
		refreshFields();		
	}
	
	public void setEmailText(String email)
	{
		headerEmailText.setText(email);
	}

	/**
	 * Update the client's photo, and possibly set a different
	 * photo to be primary.
	 * 
	 * @param photo
	 * The photo that was updated.
	 */
	public void updatePhoto(Photo photo)
	{
		// A primary photo becomes the client's picture; when the current picture has the same id
		// but the update is not primary, the picture is cleared; header setup and fields are
		// redone in every case.
		if (client != null)
		{
			// Set the primary photo if the updated photo was primary.
			if (photo.isPrimaryClientPhoto())
			{
				client.setPicture(photo);

				// Update the local guid.
				if (photo.getGuid() != null)
				{
					client.setPrimaryPictureGuid(photo.getGuid());
				}
			}

			// Clear the picture when the current primary photo is no longer primary.
			else if (client.getPicture() != null 
					&& client.getPicture().getId() == photo.getId()
					&& !photo.isPrimaryClientPhoto())
			{
				client.setPicture(null);
			}
		}

		setUpHeaderAndWatchers();
		refreshFields();
	}
	
	public void setCategory(String category)
	{
		client.setReferral(category);
		refreshFields();		
	}
}
