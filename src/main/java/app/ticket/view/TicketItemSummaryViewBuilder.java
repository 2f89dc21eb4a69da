/*
 * Turns one ticket item into an inflated Android row for a summary list. Callers construct the
 * builder with the item and a context, then call getView, which picks a layout from the item's
 * kind (service or fee, product or deposit, anything else) and whether the app is a pet app. The
 * pet layouts fall back to single-row layouts when the item has no pet. Every build method
 * inflates a fresh layout into the shared view field, fills its text views from the item and
 * returns it.
 */
package app.ticket.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

import app.util.AppUtils;

import com.dsi.v2.bll.ticketitems.TicketItem;

/*
Builds the base view for an individual ticket item, based on the type of the TicketItem
and whether the app is a pet app or not.
*/
public class TicketItemSummaryViewBuilder {
	public TicketItem ticketItem;

	/**
	 * Holds the most recently built row; each build method replaces it, so the blank View made in
	 * the constructor is never what getView returns.
	 */
	public View view;

	public LayoutInflater inflater;

	public TicketItemSummaryViewBuilder(TicketItem aTicketItem, Context context) {

		ticketItem = aTicketItem;

		view = new View(context);

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	/*
	 * Builds a single row view for items that are neither services/fees nor
	 * products/deposits.
	 */
	public View buildSimpleRow() {
		view = inflater.inflate(LayoutIds.super_simple_ticket_item_row, null);

		TextView petNameAndBreedText = view.findViewById(ViewIds.PetNameBreedText);
		// The layout carries a pet line, but this kind of row shows only the description, so the
		// line is removed from the layout's space instead of being left blank.
		petNameAndBreedText.setVisibility(View.GONE);
		TextView descriptionText = view.findViewById(ViewIds.DescriptionText);
		descriptionText.setText(ticketItem.getDescription());
		return view;
	}

	public View buildProductRow() {
		// A pet id of 0 marks an item with no pet, so it gets the plain single row with a quantity
		// instead of the pet line.
		if(ticketItem.getPetId() == 0){
			return buildSingleRow();
		}
		view = inflater.inflate(LayoutIds.simple_product_ticket_item_row, null);
		TextView productDescription = view.findViewById(ViewIds.ProductDescriptionText);
		TextView productQuantity = view.findViewById(ViewIds.ProductQuantityText);
		TextView petNameAndBreed = view.findViewById(ViewIds.PetNameBreedText);
		productDescription.setText(ticketItem.getDescription());
		// Only positive quantities are shown, e.g. 3 gives "Qty 3"; 0 leaves the layout's own
		// text.
		if (ticketItem.getQuantity() > 0) {
			productQuantity.setText("Qty " + String.valueOf(ticketItem.getQuantity()));
		}
		petNameAndBreed.setText(ticketItem.getDisplayName());
		return view;
	}

	public View buildDoubleRow() {
		// Without a pet (id 0) the item falls back to the single row that shows the start time.
		if(ticketItem.getPetId() == 0){
			return buildSingleRowWithTotal();
		}
		view = inflater.inflate(LayoutIds.simple_ticket_item_double_row, null);
		TextView descriptionText = view.findViewById(ViewIds.TicketItemDoubleRowTopLeftText);
		TextView timeText = view.findViewById(ViewIds.TicketItemDoubleRowTopRightText);
		TextView petNameAndBreedText = view.findViewById(ViewIds.TicketItemDoubleRowBottomText);
		descriptionText.setText(ticketItem.getDescription());
		// Without a start time the right-hand text stays as the layout defines it.
		if (ticketItem.getStartTime() != null) {
			timeText.setText(ticketItem.getStartTime().formatTime());
		}
		petNameAndBreedText.setText(ticketItem.getDisplayName());
		return view;
	}

	public View buildSingleRow() {
		view = inflater.inflate(LayoutIds.simple_ticket_item_single_row, null);
		TextView descriptionText = view.findViewById(ViewIds.TicketItemSingleRowLeftText);
		TextView commentQuantityText = view.findViewById(ViewIds.TicketItemSingleRowRightText);
		descriptionText.setText(ticketItem.getDescription());
		if (ticketItem.getQuantity() > 0) {
			commentQuantityText.setText("Qty " + String.valueOf(ticketItem.getQuantity()));
		}
		return view;
	}

	/**
	 * Uses the same layout as buildSingleRow but puts the start time, not a quantity, in the
	 * right-hand text, and leaves it as the layout defines it when there is no start time.
	 */
	public View buildSingleRowWithTotal() {
		view = inflater.inflate(LayoutIds.simple_ticket_item_single_row, null);
		TextView descriptionText = view.findViewById(ViewIds.TicketItemSingleRowLeftText);
		TextView commentQuantityText = view.findViewById(ViewIds.TicketItemSingleRowRightText);
		descriptionText.setText(ticketItem.getDescription());
		if (ticketItem.getStartTime() != null) {
			commentQuantityText.setText(ticketItem.getStartTime().formatTime());
		}
		return view;
	}

	/*
	 * A pet app gets the layouts that also show the pet; other apps get the single row layouts.
	 */
	public View getView() {

		// The service or fee test runs first, so an item for which both tests hold gets a service
		// layout; e.g. a service item in a pet app with pet id 0 goes through buildDoubleRow on to
		// buildSingleRowWithTotal.
		if (ticketItem.isServiceOrFee()) {
			if (AppUtils.isPetApp()) {
				return buildDoubleRow();
			} else {
				return buildSingleRowWithTotal();
			}

		} else if (ticketItem.isProductOrDeposit()) {
			if (AppUtils.isPetApp()) {
				return buildProductRow();
			} else {
				return buildSingleRow();
			}
		} else { // all other item types
			return buildSimpleRow();
		}
	}
}
