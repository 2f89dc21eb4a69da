/*
 * Edits or adds a card device in a dialog. onCreateDialog reads the device from the arguments and
 * keeps its serial number as deviceId when there is one. It builds an AlertDialog around the
 * edit_bralavan_device layout and calls findViews, bindListeners and populateFields in that order.
 * populateFields fills the name, the serial and a spinner of device types from DataAccess, and
 * readFieldsIntoDevice copies them back before a save. Clicks start a save, a connection check or
 * a remove confirmation through the MainActivity2 host. The confirmation gets this dialog as its
 * FavoriteToggleListener, and onFavoriteToggle starts a StringCommandFragment carrying deviceId.
 */
package app.creditcard.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.creditcard.fragments.BralaVanDeviceStatusFragment;
import app.creditcard.fragments.SaveBralaVanDeviceFragment;
import app.creditcard.fragments.StringCommandFragment;
import app.data.DataAccess;
import app.reports.callbacks.FavoriteToggleListener;
import app.ui.base.BaseDialogFragment;
import app.ui.base.MainActivity2;
import app.ui.dialogs.AlertDialogs;
import app.util.AppUtils;

import com.dsi.v2.bll.creditcard.BralaVanDevice;
import com.dsi.v2.bll.creditcard.BralaVanDeviceType;
import com.dsi.v2.ui.application.commands.BaseStringCommand;
import com.dsi.v2.ui.creditcard.commands.GetBralaVanDeviceConnectionStatusCommand;
import com.dsi.v2.ui.creditcard.commands.SaveBralaVanDeviceCommand;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog for editing a BralaVanDevice that arrives in the arguments bundle. Save, connection
 * test and remove are each started as task fragments on the host activity.
 */
public class EditBralaVanDeviceDialog
		extends BaseDialogFragment
		implements View.OnClickListener, FavoriteToggleListener
{
	/**
	 * Root of the inflated edit layout; findViews looks up every field from it.
	 */
	public View dialogView;

	public EditText nameEdit;

	public EditText serialEdit;

	public Button saveButton;

	public Spinner typeSpinner;

	/**
	 * The device being edited, restored from the arguments and changed in place by
	 * readFieldsIntoDevice.
	 */
	public BralaVanDevice bralaVanDevice;

	/**
	 * Loaded by populateFields; readFieldsIntoDevice maps a spinner position back to an entry of
	 * this list, so both must stay in the same order.
	 */
	public ArrayList<BralaVanDeviceType> deviceTypes;

	public TextView testText;

	public TextView removeText;

	/**
	 * Set in onAttach and cleared in onDetach.
	 */
	public MainActivity2 host;

	/**
	 * The serial number as it arrived, before any edits. It stays null for a device whose serial
	 * is blank and is sent with both save and remove.
	 */
	public String deviceId;

	/**
	 * The device is stored under the key "EditBralaVanDeviceDialogFragment". onCreateDialog
	 * reads it back with the same key, so the two strings must stay identical.
	 */
	public static EditBralaVanDeviceDialog newInstance(BralaVanDevice bralaVanDevice)
	{
		EditBralaVanDeviceDialog fragment = new EditBralaVanDeviceDialog();

		Bundle args = new Bundle();

		args.putParcelable("EditBralaVanDeviceDialogFragment", bralaVanDevice);

		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public void onFavoriteCancel()
	{
	}

	@Override
	public void onFavoriteToggle()
	{
		// Skips the remove once the dialog is detached, because onDetach nulls host.
		if(host != null && isAdded()) {
			host.startTaskFragment(StringCommandFragment.newInstance(new BaseStringCommand(deviceId)));
		}
	}

	/**
	 * Must run after findViews, because every view field is read here. bralaVanDevice must be
	 * non-null.
	 */
	public final void populateFields()
	{
		// A device with a blank serial has nothing to remove, so the remove link is hidden.
		removeText.setVisibility(bralaVanDevice.isSerialNumberBlank() ? View.GONE : View.VISIBLE);

		deviceTypes = DataAccess.getBralaVanDeviceTypes(getSession());

		int selectedIndex = 0;

		List<String> spinnerArray = new ArrayList<>();

		if(!AppUtils.isEmptyArrayList(deviceTypes))
		{
			// The device type is stored as a string; parseIntOrDefault turns it into an int to
			// compare with each type id.
			int id = AppUtils.parseIntOrDefault(bralaVanDevice.getDeviceTypeValue());

			// The last match wins, and with no match selectedIndex stays 0, the first type. For
			// example, types with ids 1, 3 and 5 and a stored value "3" select index 1.
			for(int i = 0; i < deviceTypes.size(); i++)
			{
				if(id == deviceTypes.get(i).getTypeId())
				{
					selectedIndex = i;
				}

				spinnerArray.add(deviceTypes.get(i).getName());
			}
		}

		// An empty type list still gets an adapter, which leaves the spinner empty.
		ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(host, android.R.layout.simple_spinner_item, spinnerArray);

		spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		typeSpinner.setAdapter(spinnerAdapter);

		// Guards the empty case, where index 0 is out of range.
		if(selectedIndex < typeSpinner.getAdapter().getCount())
		{
			typeSpinner.setSelection(selectedIndex);
		}

		nameEdit.setText(bralaVanDevice.getName());
		serialEdit.setText(bralaVanDevice.getSerialNumber());
	}

	public final void saveDevice()
	{
		readFieldsIntoDevice();

		// Nothing is sent when isComplete fails; a toast asks for all fields instead.
		if(bralaVanDevice.isComplete())
		{
			// deviceId holds the serial from before editing, passed alongside the edited device.
			host.startTaskFragment(SaveBralaVanDeviceFragment.newInstance(new SaveBralaVanDeviceCommand(bralaVanDevice, deviceId)));

			return;
		}

		showToast("All fields are required");
	}

	public final void bindListeners()
	{
		saveButton.setOnClickListener(this);
		testText.setOnClickListener(this);
		removeText.setOnClickListener(this);

		// Both links are tinted with the host's primary accent, so host must already be attached.
		AppUtils.applyPrimaryAccent(testText, host);
		AppUtils.applyPrimaryAccent(removeText, host);
	}

	/**
	 * Name and serial are always copied. The type is copied only for a valid spinner position;
	 * otherwise the device keeps its previous type name and value.
	 */
	public void readFieldsIntoDevice()
	{
		bralaVanDevice.setName(nameEdit.getText().toString());
		bralaVanDevice.setSerialNumber(serialEdit.getText().toString());

		// getSelectedItemPosition returns -1 when nothing is selected, which the lower bound
		// excludes.
		if(deviceTypes != null && typeSpinner.getSelectedItemPosition() >= 0
				&& deviceTypes.size() > typeSpinner.getSelectedItemPosition())
		{
			BralaVanDeviceType bralaVanDeviceType = deviceTypes.get(typeSpinner.getSelectedItemPosition());

			bralaVanDevice.setDeviceTypeName(bralaVanDeviceType.getName());
			bralaVanDevice.setDeviceTypeValue(String.valueOf(bralaVanDeviceType.getTypeId()));
		}
	}

	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);

		// Throws ClassCastException unless the host activity is a MainActivity2.
		host = (MainActivity2) context;
	}

	@Override
	public void onClick(View v)
	{
		// Views are compared by identity, so only the instances found by findViews match.
		if(v == saveButton)
		{
			saveDevice();

			return;
		}

		if(v == testText)
		{
			host.startTaskFragment(BralaVanDeviceStatusFragment.newInstance(new GetBralaVanDeviceConnectionStatusCommand(bralaVanDevice)));

			return;
		}

		if(v == removeText)
		{
			// This dialog is passed as the FavoriteToggleListener of the confirmation dialog.
			AlertDialogs.showOptionalMessageDialog("", "Remove Device?", "Remove", "Keep", host, this);
		}
	}

	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState)
	{
		LayoutInflater inflater = getActivity().getLayoutInflater();

		// Arguments from newInstance are required: the title line below dereferences
		// bralaVanDevice.
		if(getArguments() != null) {
			bralaVanDevice = getArguments().getParcelable("EditBralaVanDeviceDialogFragment");

			if(bralaVanDevice != null && !bralaVanDevice.isSerialNumberBlank()) {
				deviceId = bralaVanDevice.getSerialNumber();
			}
		}

		View titleView = inflater.inflate(LayoutIds.dialog_title, null);
		TextView dialogTitle = titleView.findViewById(ViewIds.DialogTitleText);

		// A blank serial marks a new device, so the title reads "Add Device"; otherwise it reads
		// "Edit Device".
		dialogTitle.setText(bralaVanDevice.isSerialNumberBlank() ? "Add Device" : "Edit Device");

		dialogView = inflater.inflate(LayoutIds.edit_bralavan_device, null);

		AlertDialog.Builder builder = new AlertDialog.Builder(host);

		builder.setCustomTitle(titleView);

		// Order matters: findViews sets the view fields that bindListeners and populateFields then
		// read.
		findViews();

		bindListeners();

		populateFields();

		builder.setView(dialogView);

		return builder.create();
	}

	@Override
	public void onDetach()
	{
		// Cleared before the base call, so later callbacks such as onFavoriteToggle see null and
		// do nothing.
		host = null;
		super.onDetach();
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
	}

	public final void findViews()
	{
		nameEdit = dialogView.findViewById(ViewIds.BralaVanDeviceName);
		serialEdit = dialogView.findViewById(ViewIds.BralaVanDeviceSerial);
		saveButton = dialogView.findViewById(ViewIds.BralaVanDeviceSaveButton);
		typeSpinner = dialogView.findViewById(ViewIds.BralaVanDeviceTypesSpinner);
		testText = dialogView.findViewById(ViewIds.BralaVanDeviceTestText);
		removeText = dialogView.findViewById(ViewIds.BralaVanDeviceRemoveText);
	}
}
