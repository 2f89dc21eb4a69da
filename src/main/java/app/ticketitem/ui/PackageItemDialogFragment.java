/*
 * Edits one ticket item in a dialog: pet, employee, start time, duration, the number of a package
 * used now, and a linked resource. The item and ticket arrive as arguments, or from saved state
 * after recreation. onCreateDialog loads them, finds and wires the views, then calls refreshViews
 * to pick the rows for the item's type. Click handlers and picker callbacks change ticketItem and
 * update the matching text. The update button checks the duration and asks the host, a
 * MainActivity2, to run an UpdateTicketItemFragment with the item and ticket.
 */
package app.ticketitem.ui;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.app.TimePickerDialog.OnTimeSetListener;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import app.data.DataAccess;
import app.reports.callbacks.EmployeeSelectListener;
import app.reports.callbacks.PetSelectListener;
import app.resources.ColorResources;
import app.resources.LayoutIds;
import app.resources.StyleIds;
import app.resources.ViewIds;
import app.tickets.items.edit.UpdateTicketItemFragment;
import app.ticket.command.AvailableResourcesFragment;
import app.ui.base.BaseDialogFragment;
import app.ui.base.MainActivity2;
import app.ui.dialogs.MessageAlerts;
import app.ui.dialogs.EmployeeDialogs;
import app.ui.dialogs.PetPicker;
import app.util.AppState;
import app.util.AppUtils;

import com.dsi.v2.bll.employees.EmployeeSimple;
import com.dsi.v2.bll.pets.Pet;
import com.dsi.v2.bll.resources.ResourceAvailability;
import com.dsi.v2.bll.ticketitems.TicketItem;
import com.dsi.v2.bll.tickets.Ticket;
import com.dsi.v2.ui.resources.commands.GetAvailableResourcesCommand;
import com.dsi.v2.ui.ticketitems.commands.UpdateTicketItemCommand;

public class PackageItemDialogFragment extends BaseDialogFragment implements OnClickListener, EmployeeSelectListener, PetSelectListener
{

	public RelativeLayout	petLayout;
	public RelativeLayout	employeeLayout;
	public RelativeLayout	startTimeLayout;
	public RelativeLayout	durationLayout;
	public RelativeLayout	quantityLayout;
	public RelativeLayout	resourceLayout;
	public TextView	  resourceText;
	public TextView	   petText;
	public TextView	   employeeText;
	public TextView	   startTimeText;
	public EditText	   durationInput;
	public TextView	   quantityValue;
	public ImageView	   quantityPlus;
	public ImageView	   quantityMinus;
	public TextView	   quantityText;

	/**
	 * Holds the host activity. It is used as the Context for pickers and to start task fragments.
	 */
	public MainActivity2 listener;
	public View		editView;

	public Ticket		ticket;
	public TicketItem	  ticketItem;
	public Button		updateButton;

	/**
	 * Stores the results of copy() under "ticket_item" and "ticket", the keys that onCreateDialog
	 * and onSaveInstanceState also use.
	 */
	public static PackageItemDialogFragment newInstance(TicketItem ticketItem, Ticket ticket)
	{
		PackageItemDialogFragment frag = new PackageItemDialogFragment();
		Bundle args = new Bundle();
		args.putParcelable("ticket_item", ticketItem.copy());
		args.putParcelable("ticket", ticket.copy());
		frag.setArguments(args);
		return frag;
	}

	@Override
	public void onPetSelected(Pet pet)
	{
		ticketItem.setPetId(pet.getId());
		ticketItem.setPetName(pet.getName());

		petText.setText(pet.getName());
	}

	private void bindResourceView()
	{
		startTimeText.setText(ticketItem.getStartTime().formatTime());
		// Items that reach this method never show the quantity controls.
		quantityLayout.setVisibility(View.GONE);
		// A linked resource id of 0 means no linked resource, so the resource row is hidden.
		resourceLayout.setVisibility(ticketItem.getLinkedResourceId() != 0 ? View.VISIBLE : View.GONE);
		resourceText.setText(ticketItem.getLinkedResourceName());
	}

	/**
	 * Used for items that pass isProductOrDeposit, which have no start time or duration to edit.
	 */
	private void hideTimeRows()
	{
		startTimeLayout.setVisibility(View.GONE);
		durationLayout.setVisibility(View.GONE);
	}

	private void bindQuantityView()
	{
		startTimeText.setText(ticketItem.getStartTime().formatTime());
		quantityLayout.setVisibility(View.VISIBLE);
		resourceLayout.setVisibility(ticketItem.getLinkedResourceId() != 0 ? View.VISIBLE : View.GONE);
		resourceText.setText(ticketItem.getLinkedResourceName());

		// When every unit is used now, no explanation is shown.
		if (ticketItem.getQuantity() != ticketItem.getQuantityUsed()) {

			quantityText.setVisibility(View.VISIBLE);

			// Example: quantity 5, used 2 gives "purchasing 5 of this service and using 2 of them
			// at this appointment."
			if (ticketItem.getQuantityUsed() != 0) {

				quantityText.setText("This client will be purchasing " + String.valueOf(ticketItem.getQuantity()) + " of this service and using "
						+ String.valueOf(ticketItem.getQuantityUsed()) + " of them at this appointment.");

			} else {

				// This branch runs only when quantityUsed is 0, so the remainder equals the
				// quantity. For example, 3 with description Bath gives: will have 3 "Bath"
				// services added.
				int remainingQuantity = ticketItem.getQuantity() - ticketItem.getQuantityUsed();

				String plural = remainingQuantity == 1 ? " service" : " services";
				String packageDescription = AppUtils.isBlank(ticketItem.getDescription()) ? "" : " \"" + ticketItem.getDescription() + "\"";

				quantityText.setVisibility(View.VISIBLE);
				quantityText.setText("This client will have " + remainingQuantity + packageDescription + plural + " added to their account when this ticket is closed.");

			}
		} else {
			quantityText.setVisibility(View.GONE);
		}

	}

	private void refreshViews()
	{

		quantityValue.setText(String.valueOf(ticketItem.getQuantityUsed()));
		petText.setText(ticketItem.getPetName());
		employeeText.setText(ticketItem.getEmployeeName());

		// Resets the optional rows first, so a row shown by an earlier refresh stays hidden unless
		// the branch below shows it again.
		quantityLayout.setVisibility(View.GONE);
		quantityText.setVisibility(View.GONE);
		resourceLayout.setVisibility(View.GONE);

		petLayout.setVisibility(AppUtils.isPetApp() ? View.VISIBLE : View.GONE);

		// The checks run in order, so an item that passes the first check never reaches the later
		// ones.
		if (ticketItem.isServiceOrVoucherType()) {
			bindQuantityView();
		} else if (ticketItem.isProductOrDeposit()) {
			hideTimeRows();
		} else if (ticketItem.isServiceOrFee()) {
			// show start time and, if linked, the resource
			bindResourceView();
		}

		durationInput.setText(String.valueOf(ticketItem.getDuration()));
	}

	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
		this.listener = (MainActivity2) context;
	}

	@Override
	public void onClick(View view)
	{

		if (view == updateButton) {
			saveDuration();

			// saveDuration runs first so the limit is checked against what is in the input. Values
			// at or above MAX_DURATION only raise an alert.
			if (ticketItem.getDuration() < EditTicketItemFragment.MAX_DURATION) {

				listener.startTaskFragment(UpdateTicketItemFragment.newInstance(new UpdateTicketItemCommand(this.ticketItem, this.ticket)));
			} else {
				MessageAlerts.showAlertFragment("Please choose a duration that is less than 1440 minutes", "Invalid Duration", listener.getSupportFragmentManager());
			}

		} else if (view == employeeLayout) {
			// The employee picker opens only if checkAccess passes.
			if (checkAccess(204, true)) {
				EmployeeDialogs.showEmployeeDialog(listener, this, ticket.getEmployees(), DataAccess.getLoggedInEmployee(getSession()));
			}

		} else if (view == startTimeLayout) {
			// The hour and minute texts are parsed to ints to seed the picker with the current
			// start time.
			showTimePicker(AppUtils.parseIntOrDefault(ticketItem.getStartTime().getHourText()), AppUtils.parseIntOrDefault(ticketItem.getStartTime().getMinuteText()));

		} else if (view == petLayout) {
			// An empty pet list shows a toast instead of an empty picker.
			if (AppUtils.isEmptyArrayList(AppState.getClientPets())) {
				showToast("This client has no pets entered");
			} else {
				PetPicker.showPetDialog(this, AppState.getClientPets());
			}
		} else if (view == quantityPlus) {
			// Keeps quantityUsed within 0 to quantity. With quantity 3 and used 3, plus does
			// nothing.
			if (ticketItem.getQuantityUsed() < ticketItem.getQuantity()) {
				ticketItem.setQuantityUsed(ticketItem.getQuantityUsed() + 1);
				refreshViews();
			}
		} else if (view == quantityMinus) {
			if (ticketItem.getQuantityUsed() > 0) {
				ticketItem.setQuantityUsed(ticketItem.getQuantityUsed() - 1);
				refreshViews();
			}
		} else if (view == resourceLayout) {
			if (listener != null) {
				// Passes a copy of the item rather than the item this dialog edits.
				listener.startTaskFragment(AvailableResourcesFragment.create(new GetAvailableResourcesCommand(ticket, ticketItem.copy())));
			}
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{

		final LayoutInflater inflater = getActivity().getLayoutInflater();
		View titleView = inflater.inflate(LayoutIds.dialog_title, null);
		TextView title = (TextView) titleView.findViewById(ViewIds.DialogTitleText);

		editView = inflater.inflate(LayoutIds.edit_package_item, null);

		// First creation reads the arguments. Later recreations read what onSaveInstanceState
		// stored, so edits made before recreation are kept.
		if (savedInstanceState == null) {
			if (getArguments() != null) {
				ticketItem = getArguments().getParcelable("ticket_item");
				ticket = getArguments().getParcelable("ticket");
			}
		} else {
			ticketItem = savedInstanceState.getParcelable("ticket_item");
			ticket = savedInstanceState.getParcelable("ticket");

		}

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setCustomTitle(titleView);

		// Order matters: findViews fills the fields that setClickListeners and refreshViews
		// dereference, and refreshViews needs ticketItem loaded.
		findViews();
		setClickListeners();
		refreshViews();

		title.setText(ticketItem.getDescription());

		builder.setView(editView);
		return builder.create();
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Nothing is saved while ticketItem is null, and a recreation then falls into the
		// saved-state branch with null fields.
		if (ticketItem != null) {
			outState.putParcelable("ticket_item", ticketItem);
			outState.putParcelable("ticket", ticket);
		}
	}

	private void setClickListeners()
	{

		petLayout.setOnClickListener(this);
		updateButton.setOnClickListener(this);
		employeeLayout.setOnClickListener(this);
		startTimeLayout.setOnClickListener(this);
		quantityMinus.setOnClickListener(this);
		quantityPlus.setOnClickListener(this);
		resourceLayout.setOnClickListener(this);
	}

	public void saveDuration()
	{

		// An item whose duration is 0 or less keeps it; the input is written back only when the
		// duration is positive.
		if (ticketItem.getDuration() > 0) {
			try {
				int duration = AppUtils.parseIntOrDefault(durationInput.getText().toString());
				ticketItem.setDuration(duration);
			} catch (NumberFormatException nfe) {

			}
		}
	}

	private void findViews()
	{

		petLayout = (RelativeLayout) editView.findViewById(ViewIds.PackageItemPetLayout);
		employeeLayout = (RelativeLayout) editView.findViewById(ViewIds.PackageItemEmployeeLayout);
		startTimeLayout = (RelativeLayout) editView.findViewById(ViewIds.PackageItemStartTimeLayout);
		durationLayout = (RelativeLayout) editView.findViewById(ViewIds.PackageItemDurationLayout);
		quantityLayout = (RelativeLayout) editView.findViewById(ViewIds.PackageItemQuantityLayout);
		petText = (TextView) editView.findViewById(ViewIds.PackageItemPetTextView);
		employeeText = (TextView) editView.findViewById(ViewIds.PackageItemEmployeeTextView);
		startTimeText = (TextView) editView.findViewById(ViewIds.PackageItemStartTimeText);
		durationInput = (EditText) editView.findViewById(ViewIds.PackageItemDurationText);
		quantityValue = (TextView) editView.findViewById(ViewIds.PackageItemQtyText);
		quantityPlus = (ImageView) editView.findViewById(ViewIds.PackageItemQuantityPlusImageView);
		quantityMinus = (ImageView) editView.findViewById(ViewIds.PackageItemQuantityMinusImageView);
		quantityText = (TextView) editView.findViewById(ViewIds.PackageItemQuantityText);
		updateButton = (Button) editView.findViewById(ViewIds.PackageItemUpdatePackageButton);

		resourceLayout = (RelativeLayout) editView.findViewById(ViewIds.PackageItemResourceLayout);
		resourceText = (TextView) editView.findViewById(ViewIds.PackageItemResourceText);
	}

	public void showTimePicker(final int hourOfDay, final int minute)
	{
		TimePickerDialog timePicker = new TimePickerDialog(listener, StyleIds.TimePickerDialog, new OnTimeSetListener()
		{
			@Override
			public void onTimeSet(TimePicker timePicker, int hourOfDay, int minutes)
			{
				PackageItemDialogFragment.this.setStartTime(hourOfDay, minutes);
			}
		}, hourOfDay, minute, DateFormat.is24HourFormat(listener));

		// The dialog is shown first because its buttons are created on show; getButton returns
		// null before that.
		timePicker.show();

		final int timeButtonTextColor = ContextCompat.getColor(listener, ColorResources.primary_accent_color);
		timePicker.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(timeButtonTextColor);
		timePicker.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(timeButtonTextColor);
	}

	public void applyResourceAvailability(ResourceAvailability availability)
	{
		// The availability's resource id becomes the linked resource id. A non-zero value shows the resource row
		// on the next refresh.
		ticketItem.setLinkedResourceId(availability.getResourceId());
		ticketItem.setLinkedResourceName(availability.getName());
		resourceText.setText(ticketItem.getLinkedResourceName());
	}

	public void setStartTime(final int hours, final int minutes)
	{
		// Changes the start-time object in place, then shows the formatted result.
		ticketItem.getStartTime().setHourAndMinute(hours, minutes);
		startTimeText.setText(ticketItem.getStartTime().formatTime());
	}

	@Override
	public void onEmployeeSelected(EmployeeSimple employee)
	{
		employeeText.setText(employee.getFullName());
		this.ticketItem.setEmployeeId(employee.getId());
		this.ticketItem.setEmployeeName(employee.getFullName());
		// The employee is set on the ticket as well as on the item, so the update command carries
		// both.
		this.ticket.setEmployee(employee);
	}

}
