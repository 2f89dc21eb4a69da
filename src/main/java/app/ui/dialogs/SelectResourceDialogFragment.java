/*
 * Lists resource availabilities as a vertical radio group and returns the one picked to the host
 * activity. onCreateDialog reads the resource list and a ticket item from the arguments and seeds
 * the selection with the ticket item's linked resource id. It then binds the views, wires the
 * Select button and builds the radio buttons. The checked-change listener keeps selectedResource
 * pointing at the list entry of the checked button, and Select passes that entry to the listener.
 */
package app.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ui.base.BaseDialogFragment;
import app.ui.base.MainActivity2;

import com.dsi.v2.bll.resources.ResourceAvailability;
import com.dsi.v2.bll.ticketitems.TicketItem;

import java.util.ArrayList;
import java.util.Collections;

public class SelectResourceDialogFragment extends BaseDialogFragment implements View.OnClickListener {

	public ArrayList<ResourceAvailability> resources;
	public TicketItem ticketItem;

	/**
	 * Starts as a placeholder holding only an id and a name copied from a matching entry; it
	 * becomes an actual list entry once the user checks a button.
	 */
	public ResourceAvailability selectedResource;
	public View dialogView;
	public MainActivity2 hostActivity;
	public OnResourceSelectedListener listener;

	public LinearLayout container;
	public Button selectButton;

	public SelectResourceDialogFragment() {
	}

	public static SelectResourceDialogFragment newInstance(
			ArrayList<ResourceAvailability> resources, TicketItem ticketItem) {
		SelectResourceDialogFragment fragment = new SelectResourceDialogFragment();

		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList("resource_list", resources);
		bundle.putParcelable("ticket_item", ticketItem);

		fragment.setArguments(bundle);

		return fragment;
	}

	public void populateResources() {
		// Clears earlier content so that repeated calls do not stack radio groups.
		container.removeAllViews();
		
		if (resources != null) {
			// Sorts in place by the elements' natural order, so the buttons follow that ordering
			// rather than the order of the argument list.
			Collections.sort(resources);
		}

		RadioButton[] rb = new RadioButton[resources.size()];
		RadioGroup rg = new RadioGroup(hostActivity);
		rg.setOrientation(RadioGroup.VERTICAL);
		for (int i = 0; i < resources.size(); i++) {
			rb[i] = new RadioButton(hostActivity);
			rb[i].setText(resources.get(i).getName());
			// Each button's view id is its resource id, which is how the change listener maps the
			// checked button back to a resource.
			rb[i].setId(resources.get(i).getResourceId());
			rg.addView(rb[i]);
			// Check the button matching the current selection
			if (resources.get(i).getResourceId() == selectedResource.getResourceId()) {
				selectedResource.setName(resources.get(i).getName());
				rb[i].setChecked(true);
			}
		}

		container.addView(rg);

		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				RadioButton radioButton = (RadioButton) group
						.findViewById(checkedId);
				int selectedId = radioButton.getId();
				// Find the resource belonging to the checked button
				for (ResourceAvailability ra : resources) {
					if (ra.getResourceId() == selectedId) {
						// Stops at the first match, so when ids repeat, the earlier entry in
						// sorted order wins.
						selectedResource = ra;
						break;
					}
				}
			}
		});
	}

	public void setClickListeners() {
		selectButton.setOnClickListener(this);
	}

	public void bindViews() {
		container = (LinearLayout) dialogView
				.findViewById(ViewIds.SelectResourceListLayout);
		selectButton = (Button) dialogView
				.findViewById(ViewIds.SelectResourceSelectButton);
	}

	public interface OnResourceSelectedListener {
		void onResourceSelected(ResourceAvailability Resource);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		
		hostActivity = (MainActivity2) context;

		// Verify that the host activity implements the callback interface
		listener = (OnResourceSelectedListener) context;
	}

	@Override
	public void onClick(View v) {
		if (v == selectButton) {
			// With no listener, the click is ignored and the dialog stays open.
			if (listener != null) {
				listener.onResourceSelected(selectedResource);
				dismiss();
			}
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		LayoutInflater inflater = getActivity().getLayoutInflater();
		
		// Read the resources and ticket item if given to the dialog
		if (getArguments() != null) {
			resources = getArguments().getParcelableArrayList("resource_list");
			ticketItem = getArguments().getParcelable("ticket_item");
		}
			
		// On first creation the preset selection is the ticket item's linked resource id. This needs the
		// "ticket_item" argument.
		if (selectedResource == null) {
            selectedResource = new ResourceAvailability();
        	selectedResource.setResourceId(ticketItem.getLinkedResourceId());
		}
        
		View titleView = inflater.inflate(
				LayoutIds.dialog_title, null);
		TextView titleText = (TextView) titleView
				.findViewById(ViewIds.DialogTitleText);
		titleText.setText("Select Resource");

		dialogView = inflater.inflate(LayoutIds.select_resource_dialog, null);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity);
		builder.setCustomTitle(titleView);

		bindViews();
		setClickListeners();
		populateResources();
		
		builder.setView(dialogView);

		return builder.create();
	}
}
