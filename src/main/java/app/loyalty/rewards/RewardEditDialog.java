/*
 * Edits one loyalty points reward in an alert dialog: either a dollar discount or a free product
 * or service. The code treats spinner positions 0, 1 and 2 as amount, product and service. The
 * reward field is the single working copy: readFieldsIntoReward copies the views into it, and
 * populateFields copies it back. onItemSelected calls both in that order so typed values survive
 * the redraw. Picking a free item launches TicketItemSearchActivity for a result, which fills in
 * the reward's ps type, id and description. Save validates the reward and hands it to a save task
 * fragment on the host, and Delete hands it to a delete task fragment.
 */
package app.loyalty.rewards;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.resources.ArrayIds;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.util.AppUtils;
import app.util.EntityKey;
import app.ui.base.MainActivity2;
import app.ui.base.BaseDialogFragment;
import app.ui.base.CurrencyTextWatcher;
import app.loyaltypoints.ui.LoyaltyPointsRewardFragment;
import app.loyaltypoints.ui.SaveLoyaltyPointsRewardFragment;

import com.dsi.v2.bll.loyaltypoints.LoyaltyPointsReward;
import com.dsi.v2.bll.products.ProductSimple;
import com.dsi.v2.bll.services.ServiceSimple;
import com.dsi.v2.ui.loyaltypoints.commands.LoyaltyPointsRewardCommand;
import com.dsi.v2.ui.tickets.TicketItemSearchActivity;

public class RewardEditDialog extends BaseDialogFragment implements AdapterView.OnItemSelectedListener, View.OnClickListener
{
	/**
	 * Set in onAttach; the hosting context must be a MainActivity2.
	 */
	public MainActivity2 host;
	public EditText dollarDiscountField;
	public EditText pointsField;
	public TextView freeItemField;
	public Spinner typeSpinner;
	public LinearLayout amountLayout;
	public LinearLayout itemLayout;

	/**
	 * The working copy being edited; it is not null once onCreateDialog has run.
	 */
	public LoyaltyPointsReward reward;
	public View dialogView;

	// ------------------------- Factory --------------------------------

	public static RewardEditDialog newInstance(LoyaltyPointsReward reward)
	{
		RewardEditDialog dialog = new RewardEditDialog();

		Bundle args = new Bundle();
		// The same key is read back in onCreateDialog and written in onSaveInstanceState.
		args.putParcelable("loyalty_point_reward", reward);
		dialog.setArguments(args);

		return dialog;
	}

	// -------------------------- Setup -------------------------------------------

	public void setupTypeSpinner()
	{
		ArrayAdapter<CharSequence> adapter;

	    /* Create an ArrayAdapter using the string array and a right-aligned spinner layout */
		adapter = ArrayAdapter.createFromResource(getActivity(),
			ArrayIds.loyalty_points_rewards_type_array, LayoutIds.right_aligned_simple_spinner);

		typeSpinner.setAdapter(adapter);
	}

	// -------------------------- Utility ------------------------------------------

	public boolean validateInput()
	{
		// Checks run in this order and only the first failure shows its toast. For example, 0
		// points fails before any type check, and 100001 points fails the upper bound while 100000
		// passes. readFieldsIntoReward must run first so the reward holds the current input.
		if (reward.getPoints() == 0)
		{
			showToast("Point value must be 1 or higher.");
			return false;
		}
		else if (reward.getPoints() > 100000)
		{
			showToast("Point value can not be greater than" + String.valueOf(100000) + ".");
			return false;
		}
		else if (AppUtils.equalStrings(reward.getPsType(), "P", true) && AppUtils.isBlank(reward.getDescription()))
		{
			showToast("Please select a product.");
			return false;
		}
		else if (AppUtils.equalStrings(reward.getPsType(), "S", true) && AppUtils.isBlank(reward.getDescription()))
		{
			showToast("Please select a service.");
			return false;
		}
		else if ((typeSpinner.getSelectedItemPosition() == 0) && (reward.getAmount() == 0))
		{
			showToast("Please enter a discount amount.");
			return false;
		}

		return true;
	}

	// --------------------- Overridden from Base Class --------------------------

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// The request codes are the EntityKey values that onClick passes to
		// startActivityForResult, so each branch matches the search it started.
		if ((requestCode == EntityKey.PRODUCT.getValue()) && (resultCode == Activity.RESULT_OK))
		{
			ProductSimple product = data.getParcelableExtra("product");

			if (product != null)
			{
				reward.setPsType("P");
				reward.setPsId(product.getBarcode());
				reward.setDescription(product.getName());
				// Redraws the views from the updated reward, which also moves the spinner to match
				// the new ps type.
				populateFields();
			}
		}

		if ((requestCode == EntityKey.SERVICE.getValue()) && (resultCode == Activity.RESULT_OK))
		{
			ServiceSimple service = data.getParcelableExtra("service");

			if (service != null)
			{
				reward.setPsType("S");
				reward.setPsId(service.getId());
				reward.setDescription(service.getName());
				populateFields();
			}
		}
	}

	// ------------------------ Android Component Life Cycle ------------------------

	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
		// Throws ClassCastException if the dialog is attached to any other kind of activity.
		host = (MainActivity2) context;
	}

	@Override
	public void onClick(View v)
	{
		if (v == itemLayout)
		{
			// Stores the typed amount and points first, because populateFields after the search
			// result rewrites the fields from the reward.
			readFieldsIntoReward();
			// Position 1 searches products; any other position searches services.
			int itemType = (typeSpinner.getSelectedItemPosition() == 1) ? EntityKey.PRODUCT.getValue() : EntityKey.SERVICE.getValue();
			Intent intent = new Intent(getActivity(), TicketItemSearchActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent.putExtra("ticket_item_type", itemType);
			startActivityForResult(intent, itemType);
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		String title = "Edit Reward";

		dialogView = getActivity().getLayoutInflater().inflate(LayoutIds.layout_reward, null);

		// Retrieve arguments
		if (savedInstanceState == null)
		{
			if (getArguments() != null)
				reward = getArguments().getParcelable("loyalty_point_reward");
		}
		else
		{
			reward = savedInstanceState.getParcelable("loyalty_point_reward");
		}

		if (reward == null)
		{
			reward = new LoyaltyPointsReward();
		}

		// An id of 0 marks a reward that has not been stored yet; such a reward also gets no
		// Delete button below.
		if (reward.getLoyaltyPointId() == 0)
			title = "Add Reward";

		// The Save button's click is overridden in onStart so the dialog is not dismissed automatically
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(title);
		// Views must be bound before listeners, the adapter and values are set on them, and the
		// spinner needs its adapter before populateFields selects a position.
		bindDialogViews();
		setupListeners();
		setupTypeSpinner();
		populateFields();

		builder.setView(dialogView)
			.setPositiveButton("Save", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// Override in onStart()
				}
			})
			.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					dismiss(); // Close dialog
				}
			});

		if (reward.getLoyaltyPointId() != 0)
		{
			builder.setNeutralButton("Delete", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// The host runs the delete as a task fragment carrying the reward; AlertDialog
					// closes the dialog by itself after this click.
					if (host != null)
						host.startTaskFragment(LoyaltyPointsRewardFragment.newInstance(new LoyaltyPointsRewardCommand(reward)));
				}
			});
		}

		return builder.create();
	}

	// ------------------- AdapterView.OnItemSelectedListener implementation ----------------------

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{
		// Position 0 shows the amount field and marks the reward as having no product or service;
		// positions 1 and 2 show the item picker instead.
		if (typeSpinner.getSelectedItemPosition() == 0)
		{
			amountLayout.setVisibility(View.VISIBLE);
			itemLayout.setVisibility(View.GONE);
			reward.setPsType("unknown");
		}
		else
		{
			if (typeSpinner.getSelectedItemPosition() == 1)
			{
				// Clears a description left over from the other kind of item, so a product name is
				// never kept as the chosen service; picking the same kind again keeps it.
				if (!AppUtils.equalStrings(reward.getPsType(), "P", true))
				{
					reward.setDescription("");
				}

				reward.setPsType("P");
			}
			else if (typeSpinner.getSelectedItemPosition() == 2)
			{
				if (!AppUtils.equalStrings(reward.getPsType(), "S", true))
				{
					reward.setDescription("");
				}

				reward.setPsType("S");
			}

			amountLayout.setVisibility(View.GONE);
			itemLayout.setVisibility(View.VISIBLE);
		}

		// Keeps the typed values before populateFields rewrites the views and syncs the spinner
		// with the new ps type.
		readFieldsIntoReward();
		populateFields();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent)
	{

	}

	// ----------------------- Implementation ---------------------------------------

	@Override
	public void onPause()
	{
		super.onPause();
		// Copies unsaved input into the reward so the state saved afterwards includes it.
		readFieldsIntoReward();
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);

		if (reward != null)
			outState.putParcelable("loyalty_point_reward", reward);
	}

	@Override
	public void onStart()
	{
		super.onStart();

		AlertDialog dialog = (AlertDialog) getDialog();
		if (dialog != null)
		{
			// The dialog has been shown by super.onStart, so the button exists. Replacing its
			// listener skips AlertDialog's automatic dismiss, which keeps the dialog open when
			// validation fails.
			Button positiveButton = dialog.getButton(Dialog.BUTTON_POSITIVE);
			positiveButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					saveReward();
				}
			});
		}
	}

	public void populateFields()
	{
		// Data flows one way here, from the reward into every view, including the spinner
		// position.
		dollarDiscountField.setText(AppUtils.formatCurrency(reward.getAmount()));
		pointsField.setText(String.valueOf(reward.getPoints()));
		freeItemField.setText(reward.getDescription());
		selectSpinnerForType();

		pointsField.clearFocus();
		dollarDiscountField.clearFocus();
	}

	public void saveReward()
	{
		// Reads the views and starts the save task only if validation passes; the dialog is not
		// dismissed here.
		readFieldsIntoReward();

		if (validateInput())
		{
			host.startTaskFragment(SaveLoyaltyPointsRewardFragment.newInstance(new LoyaltyPointsRewardCommand(reward)));
		}
	}

	public void setupListeners()
	{
		typeSpinner.setOnItemSelectedListener(this);
		dollarDiscountField.addTextChangedListener(new CurrencyTextWatcher(dollarDiscountField));
		itemLayout.setOnClickListener(this);
	}

	public void readFieldsIntoReward()
	{
		reward.setAmount(AppUtils.parseLocalizedDouble(dollarDiscountField.getText().toString()));
		reward.setPoints(AppUtils.parseIntOrDefault(pointsField.getText().toString()));
		// Type 0 is the discount and 1 is any item, so both position 1 and position 2 store 1; the
		// ps type records which kind of item it is.
		reward.setType((typeSpinner.getSelectedItemPosition() == 0) ? 0 : 1);
	}

	public void selectSpinnerForType()
	{
		// Matching ignores case; null, "unknown" or any other ps type falls back to position 0,
		// the discount.
		if (reward.getPsType() != null)
		{
			if (reward.getPsType().equalsIgnoreCase("P"))
				typeSpinner.setSelection(1);
			else if (reward.getPsType().equalsIgnoreCase("S"))
				typeSpinner.setSelection(2);
			else
				typeSpinner.setSelection(0);
		}
		else
		{
			typeSpinner.setSelection(0);
		}
	}

	public void bindDialogViews()
	{
		// Looks views up in dialogView, so it must run after the inflate in onCreateDialog.
		typeSpinner = dialogView.findViewById(ViewIds.LoyaltyPointRewardTypeSpinner);
		amountLayout = dialogView.findViewById(ViewIds.LoyaltyPointRewardAmountView);
		itemLayout = dialogView.findViewById(ViewIds.LoyaltyPointRewardItemView);
		dollarDiscountField = dialogView.findViewById(ViewIds.LoyaltyPointRewardDollarDiscountEditText);
		freeItemField = dialogView.findViewById(ViewIds.LoyaltyPointRewardFreeItemEditText);
		pointsField = dialogView.findViewById(ViewIds.LoyaltyPointRewardPointsNeededEditText);
	}
}
