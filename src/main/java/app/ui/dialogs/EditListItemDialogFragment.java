/*
 * Edits the name of one list item in a dialog and returns the same item object to the host
 * activity. newInstance packs the item and an integer type as arguments. onCreateDialog reads them
 * and titles the dialog "Add" for an item without a guid and "Edit" otherwise. It then binds the
 * views, wires the clicks and fills the text. Saving trims the text, writes it into the item and
 * passes the item to the listener.
 */
package app.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ui.base.BaseDialogFragment;
import app.ui.base.MainActivity2;

import com.dsi.v2.bll.lists.DsiListItem;

public class EditListItemDialogFragment extends BaseDialogFragment implements View.OnClickListener {

	public DsiListItem item;

	public View dialogView;
	public MainActivity2 hostActivity;
	public OnListItemEditedListener listener;

	public Button saveButton;
	public Button cancelButton;
	public EditText editText;

	/**
	 * Read from the "item_type" argument; it stays 0 when no arguments are set, so no length limit
	 * applies.
	 */
	public int itemType;

	public EditListItemDialogFragment() {
	}

	public static EditListItemDialogFragment newInstance(DsiListItem item, int itemType) {
		EditListItemDialogFragment fragment = new EditListItemDialogFragment();

		Bundle bundle = new Bundle();
		bundle.putParcelable("item", item);
		bundle.putInt("item_type", itemType);

		fragment.setArguments(bundle);

		return fragment;
	}

	public final void populateEditText() {

		// Item type 17 is limited to 50 characters
		if (itemType == 17) {
			// The filter is set before setText, and TextView applies filters to text set in code
			// as well, so a 60-character name shows only its first 50.
			InputFilter[] filters = new InputFilter[1];
			filters[0] = new InputFilter.LengthFilter(50);
			editText.setFilters(filters);
		}
		
		editText.setText(item.getName());
	}

	public final void setClickListeners() {
		saveButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	public final void bindViews() {
		saveButton = (Button) dialogView
				.findViewById(ViewIds.EditListItemSaveButton);
		cancelButton = (Button) dialogView
				.findViewById(ViewIds.EditListItemCancelButton);
		editText = (EditText) dialogView
				.findViewById(ViewIds.EditListItemEditText);
	}

	public interface OnListItemEditedListener {
		void onListItemSaved(DsiListItem reason);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Verify that the host activity implements the callback interface
		listener = (OnListItemEditedListener) context;
		hostActivity = (MainActivity2) context;
	}

	@Override
	public void onClick(View v) {
		if (v == saveButton) {
			// Trimming stores "  Walk-in  " as "Walk-in". The item is changed in place, so the
			// listener receives the same instance the dialog read from its arguments.
			item.setName(editText.getText().toString().trim());

			listener.onListItemSaved(item);

			dismiss();
		} else if (v == cancelButton) {
			dismiss();
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		LayoutInflater inflater = hostActivity.getLayoutInflater();

		View titleView = inflater.inflate(LayoutIds.dialog_title,
				null);
		TextView titleText = (TextView) titleView
				.findViewById(ViewIds.DialogTitleText);

		if (getArguments() != null) {
			item = (DsiListItem) getArguments().getParcelable("item");
			itemType = getArguments().getInt("item_type");
		}

		// With no item the title text is left unset.
		if (item != null) {
			if (item.getGuid() == null) {
				titleText.setText("Add");
			} else {
				titleText.setText("Edit");
			}
		}

		dialogView = inflater.inflate(LayoutIds.edit_list_item,
				null);

		AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity);
		builder.setCustomTitle(titleView);

		// bindViews must run before setClickListeners and populateEditText, because both use the
		// fields it sets.
		bindViews();
		setClickListeners();
		populateEditText();

		builder.setView(dialogView);

		return builder.create();
	}

}
