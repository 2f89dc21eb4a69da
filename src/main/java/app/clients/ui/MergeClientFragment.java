/*
 * Lets the user build one client record from the values of the clients being merged, working one
 * field at a time. onCreate takes the MergedClient from the arguments or the saved state.
 * onCreateView binds the thirteen text fields, makes this fragment their click listener, fills
 * them from getMergingClient() and styles each field from the size of its candidate set. Tapping a
 * field opens an ItemPickerDialog with that field's candidates and passes the ClientField id.
 * saveFieldValue writes the chosen value into the merging client, then repaints the form and
 * rebuilds the options menu, which shows the save action only while isMergeable() is true.
 */
package app.clients.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import app.client.fragments.MergedClientFragment;
import app.resources.DrawableRes;
import app.resources.LayoutIds;
import app.resources.MenuIds;
import app.resources.ViewIds;
import app.ui.base.BaseFragment;
import app.ui.base.MainActivity2;
import app.ui.dialogs.ItemPickerDialog;
import app.util.AppUtils;

import com.dsi.v2.bll.clients.MergedClient;
import com.dsi.v2.bll.tickets.DsiDateTime;
import com.google.android.material.textfield.TextInputEditText;

import java.util.HashSet;

/**
 * Merge Client Fragment.
 * Lets the user choose, field by field, which value the merged client keeps.
 */
public class MergeClientFragment extends BaseFragment implements View.OnClickListener
{
	/* Class Fields */
	public MergedClient client;

	/**
	 * Set in onAttach and checked for null before each use, so the view and dialog code does
	 * nothing while the fragment is detached.
	 */
	public MainActivity2 host;

	/**
	 * Assigned in onCreateView; bindFields reads it, so it must be set before any field lookup.
	 */
	public View rootView;
	/* Views */
	public TextInputEditText
			firstNameField,
			lastNameField,
			birthdayField,
			emailField,
			mobileField,
			alternateField,
			address1Field,
			address2Field,
			cityField,
			stateField,
			postCodeField,
			referredByField,
			categoryField;

	/* Constructors */
	public static MergeClientFragment newInstance(final MergedClient mClient)
	{
		final MergeClientFragment fragment = new MergeClientFragment();
		final Bundle args          = new Bundle();

		// Stored under the key "client", which onCreate and onSaveInstanceState also use.
		args.putParcelable("client", mClient);
        fragment.setArguments(args);
        return fragment;
	}

	/**
	 * Chooses a field's look from the number of candidates. One candidate or an empty set disables
	 * the field and hides its drawable, since there is nothing to pick. A set with more than one
	 * entry leaves the field as it is and shows a right-hand drawable: a red circle while the text
	 * is blank and a drop-down arrow once it has a value. For example, emails {"a@x", "b@y"} with
	 * a blank email field show the red circle. Choosing an email through saveFieldValue then
	 * repaints the field with the arrow.
	 */
	public final void updateFieldState(final TextInputEditText field, final HashSet<String> choices)
	{
		//Single value
		if(choices != null && choices.size() == 1)
		{
			//disable field
			field.setEnabled(false);
			AppUtils.hideCompoundDrawable(field, 2);
		}
		else if(AppUtils.isEmptySet(choices))
		{
			field.setEnabled(false);
			AppUtils.hideCompoundDrawable(field, 2);
		}
		else
		{
			// Reads the text that populateFields just wrote, so this marks fields the merging
			// client has no value for yet.
			if(AppUtils.isBlank(field.getText().toString()))
				field.setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableRes.red_circle, 0);
			else
				field.setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableRes.ic_drop_down_arrow, 0);
		}
	}

	public final void refreshFieldStates()
	{
		// Runs after every populateFields call because the red-circle or arrow choice depends on
		// the current text.
		updateFieldState(firstNameField,        client.getFirstNames());
		updateFieldState(lastNameField,         client.getLastNames());
		updateFieldState(emailField,            client.getEmails());
		updateFieldState(birthdayField,         client.getBirthDates());
		updateFieldState(mobileField,           client.getCellPhones());
		updateFieldState(alternateField,        client.getAlternatePhones());
		updateFieldState(address1Field,         client.getAddress1s());
		updateFieldState(address2Field,         client.getAddress2s());
		updateFieldState(cityField,             client.getCities());
		updateFieldState(stateField,            client.getStates());
		updateFieldState(postCodeField,         client.getPostalCodes());
		updateFieldState(referredByField,       client.getReferrals());
		updateFieldState(categoryField,         client.getCategories());

		// Makes the host rebuild the menu, so onCreateOptionsMenu checks isMergeable() again after
		// each change.
		if(host != null)
			host.supportInvalidateOptionsMenu();
	}

	/**
	 * Saves the chosen {@code value} into the requested {@code field} of the merged client.
	 *
	 * @param value
	 * 		The value that should be saved as the canon client field
	 * @param field
	 * 		The id of the {@link ClientField} that should be updated
	 */
	public void saveFieldValue(final String value, final int field)
	{
		// The id matched here is the one showSelectionDialog gives to ItemPickerDialog. An id that
		// matches nothing changes no value, but the form is still repopulated and refreshed.
		if (field == ClientField.FIRST_NAME.getId())
			client.getMergingClient().setFirstName(value);
		else if (field == ClientField.LAST_NAME.getId())
			client.getMergingClient().setLastName(value);
		else if (field == ClientField.BIRTHDAY.getId())
			client.getMergingClient().setDateOfBirth(DsiDateTime.parseDate(value));
		else if (field == ClientField.EMAIL.getId())
		{
			client.getMergingClient().setEmail(value);
			// Setting the email also sets the client's online id from the same address, so the two
			// stay in step.
			client.setOnlineIdFromEmail(value);
		}
		else if (field == ClientField.MOBILE_PHONE.getId())
			client.getMergingClient().setCellPhone(value);
		else if (field == ClientField.ALTERNATE_PHONE.getId())
			client.getMergingClient().setAlternatePhone(value);
		else if (field == ClientField.STREET_ADDRESS.getId())
			client.getMergingClient().setAddress1(value);
		else if (field == ClientField.ADDRESS_2.getId())
			client.getMergingClient().setAddress2(value);
		else if (field == ClientField.CITY.getId())
			client.getMergingClient().setCity(value);
		else if (field == ClientField.STATE.getId())
			client.getMergingClient().setState(value);
		else if (field == ClientField.POSTAL_CODE.getId())
			client.getMergingClient().setPostalCode(value);
		else if (field == ClientField.REFERRED_BY.getId())
			client.getMergingClient().setReferral(value);
		else if (field == ClientField.CATEGORY.getId())
			client.getMergingClient().setCategory(value);

		// Repopulate first so that refreshFieldStates sees the new text when it picks each field's
		// drawable.
		populateFields();
		refreshFieldStates();
	}

	public final void populateFields()
	{
		//Populate your user fields here
		firstNameField.setText(client.getMergingClient().getFirstName());
		lastNameField.setText(client.getMergingClient().getLastName());
		// The birthday text is only written when a date exists. With no date, the field keeps
		// whatever text it already had.
		if(client.getMergingClient().getDateOfBirth() != null)
			birthdayField.setText(client.formatDate(client.getMergingClient().getDateOfBirth()));
		emailField.setText(client.getMergingClient().getEmail());
		mobileField.setText(client.getMergingClient().getCellPhone());
		alternateField.setText(client.getMergingClient().getAlternatePhone());
		address1Field.setText(client.getMergingClient().getAddress1());
		address2Field.setText(client.getMergingClient().getAddress2());
		cityField.setText(client.getMergingClient().getCity());
		stateField.setText(client.getMergingClient().getState());
		postCodeField.setText(client.getMergingClient().getPostalCode());
		referredByField.setText(client.getMergingClient().getReferral());
		categoryField.setText(client.getMergingClient().getCategory());
	}

	/**
	 * Each field uses this fragment as its listener, and onClick tells them apart by comparing
	 * references.
	 */
	public final void setFieldClickListeners()
	{
		firstNameField.setOnClickListener(this);
		lastNameField.setOnClickListener(this);
		birthdayField.setOnClickListener(this);
		emailField.setOnClickListener(this);
		mobileField.setOnClickListener(this);
		alternateField.setOnClickListener(this);
		address1Field.setOnClickListener(this);
		address2Field.setOnClickListener(this);
		cityField.setOnClickListener(this);
		stateField.setOnClickListener(this);
		postCodeField.setOnClickListener(this);
		referredByField.setOnClickListener(this);
		categoryField.setOnClickListener(this);
	}

	/**
	 * Must run before setFieldClickListeners and populateFields, because both use these fields.
	 */
	public final void bindFields()
	{
		firstNameField =      rootView.findViewById(ViewIds.MergeClientFirstNameEditText);
		lastNameField =       rootView.findViewById(ViewIds.MergeClientLastNameEditText);
		birthdayField =       rootView.findViewById(ViewIds.MergeClientBirthdayEditText);
		emailField =          rootView.findViewById(ViewIds.MergeClientEmailEditText);
		mobileField =         rootView.findViewById(ViewIds.MergeClientMobileNumberEditText);
		alternateField =      rootView.findViewById(ViewIds.MergeClientAlternateNumberEditText);
		address1Field =       rootView.findViewById(ViewIds.MergeClientAddress1EditText);
		address2Field =       rootView.findViewById(ViewIds.MergeClientAddress2EditText);
		cityField =           rootView.findViewById(ViewIds.MergeClientCityEditText);
		stateField =          rootView.findViewById(ViewIds.MergeClientStateEditText);
		postCodeField =       rootView.findViewById(ViewIds.MergeClientPostCodeEditText);
		referredByField =     rootView.findViewById(ViewIds.MergeClientReferredByEditText);
		categoryField =       rootView.findViewById(ViewIds.MergeClientCategoryEditText);
	}

	public final void showSelectionDialog(final HashSet<String> choices, final ClientField clientField)
	{
		// Does nothing while there is no host or the fragment is not added, so no dialog is shown
		// from a detached fragment.
		if(host != null && isAdded())
		{
			// The title is built from the field's menu display name, for example "Select "
			// followed by CITY's display name.
			String title = "Select " + clientField.getMenuDisplayName();
			// Shown through the host under the tag "SelectFromListDialogFragment". The picker gets
			// the candidate array and the ClientField id that saveFieldValue later matches.
			host.showGiftCardDialog(
					ItemPickerDialog.newInstance(
							choices.toArray(new String[0]), title,
							clientField.getId()),
					"SelectFromListDialogFragment");
		}
	}

	/* Override Methods */

	@Override
	public void onAttach(final Context context)
	{
		super.onAttach(context);
		// The cast throws ClassCastException unless the activity is a MainActivity2.
		host = (MainActivity2) context;
	}

	@Override
	public void onClick(final View view)
	{
		// The birthday branch passes formatted dates, while refreshFieldStates counts the raw
		// getBirthDates() set.
		if(view == firstNameField)
			showSelectionDialog(client.getFirstNames(), ClientField.FIRST_NAME);

		else if(view == lastNameField)
			showSelectionDialog(client.getLastNames(), ClientField.LAST_NAME);

		else if(view == birthdayField)
			showSelectionDialog(client.getFormattedBirthDates(), ClientField.BIRTHDAY);

		else if(view == emailField)
			showSelectionDialog(client.getEmails(), ClientField.EMAIL);

		else if(view == mobileField)
			showSelectionDialog(client.getCellPhones(), ClientField.MOBILE_PHONE);

		else if(view == alternateField)
			showSelectionDialog(client.getAlternatePhones(), ClientField.ALTERNATE_PHONE);

		else if(view == address1Field)
			showSelectionDialog(client.getAddress1s(), ClientField.STREET_ADDRESS);

		else if(view == address2Field)
			showSelectionDialog(client.getAddress2s(), ClientField.ADDRESS_2);

		else if(view == cityField)
			showSelectionDialog(client.getCities(), ClientField.CITY);

		else if(view == stateField)
			showSelectionDialog(client.getStates(), ClientField.STATE);

		else if(view == postCodeField)
			showSelectionDialog(client.getPostalCodes(), ClientField.POSTAL_CODE);

		else if(view == referredByField)
			showSelectionDialog(client.getReferrals(), ClientField.REFERRED_BY);

		else if(view == categoryField)
			showSelectionDialog(client.getCategories(), ClientField.CATEGORY);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);

		//When the fragment is first instantiated
		if (savedInstanceState == null)
		{
			// When there are no arguments on first creation, client stays null.
			if (getArguments() != null)
			{
				client = getArguments().getParcelable("client");
			}
		}
		// The fragment has been restored
		else
		{
			// On a restore, the saved client replaces the argument copy, so picks made before the
			// restore are kept.
			client = savedInstanceState.getParcelable("client");
		}
	}

	@Override
	public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater)
	{
		// The save menu is inflated only when a client exists and can be merged.
		// refreshFieldStates triggers this check again after each pick.
		if(client != null && client.isMergeable())
		{
			inflater.inflate(MenuIds.save_menu, menu);
		}

		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
	{
		// Layout
		rootView = inflater.inflate(LayoutIds.merge_clients, container, false);

		// Fragment Title
		applyToolbar("Merge Clients", false);

		// Order matters: bind the views, attach listeners, fill the text, then style each field
		// from that text.
		bindFields();
		setFieldClickListeners();
		populateFields();
		refreshFieldStates();

		return rootView;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item)
	{
		if(item.getItemId() == ViewIds.menu_save)
		{
			if(host != null)
			{
				// Passes the same MergedClient object, with all picks applied, to
				// MergedClientFragment as a task fragment.
				host.startTaskFragment(MergedClientFragment.newInstance(client));
			}
		}

		super.onOptionsItemSelected(item);
		// Returns true for every item, including ones this fragment does not handle, after calling
		// the superclass.
		return true;
	}

	@Override
	public void onSaveInstanceState(final Bundle outState)
	{
		super.onSaveInstanceState(outState);

		// Written under "client" so that onCreate can restore it.
		if (client != null)
			outState.putParcelable("client", client);
	}

}
