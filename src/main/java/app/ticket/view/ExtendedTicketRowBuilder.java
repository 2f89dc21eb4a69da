/*
 * Overrides the TicketRowBuilder row methods so that item rows show formatted prices rather than
 * quantities or start times. Each create method inflates a fresh layout into the inherited rowView
 * field, fills its text views from ticketItem, and returns that view. The inherited
 * createRowForType still picks among these methods by type code, so its dispatch reaches these
 * overrides. Type codes "S" and "V" put a price in the slot the base class uses for a start time.
 * Pet name and weight lines depend on AppUtils.isPetApp.
 */
package app.ticket.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.resources.LayoutIds;
import app.resources.StringResources;
import app.resources.ViewIds;
import app.util.AppState;
import app.util.AppUtils;

import com.dsi.v2.bll.ticketitems.TicketItem;

public class ExtendedTicketRowBuilder extends TicketRowBuilder {

    public ExtendedTicketRowBuilder(TicketItem item, Context context) {
		super(item,context);
	}
    
    @Override
    public View createMiscRow() {
    	// Uses the super-simple layout instead of the base misc layout. This adds a price and, in
    	// the pet app only, the item's display name.
    	rowView = inflater.inflate(LayoutIds.super_simple_ticket_item_row, null);        		    	
		TextView description = (TextView)rowView.findViewById(ViewIds.DescriptionText);
		TextView price = (TextView)rowView.findViewById(ViewIds.OtherText);
		TextView petname = (TextView)rowView.findViewById(ViewIds.PetNameBreedText);
		
		description.setText(ticketItem.getDescription());
		price.setText(AppUtils.formatCurrencyDecimal(ticketItem.getPrice()));
		
		if (AppUtils.isPetApp()) {
			petname.setText(ticketItem.getDisplayName());
		}
		else {
			petname.setVisibility(View.GONE);
		}
		return rowView;
    }    
    
    @Override
    public View createServiceRow() {
		// Builds the same service layout as the base class. The start-time view carries the price
		// instead, and only for type codes "S" and "V"; other codes leave it as the layout has it.
		rowView = inflater.inflate(LayoutIds.simple_service_ticket_item_row, null);
		TextView description = (TextView)rowView.findViewById(ViewIds.ServiceDescriptionText);		
		TextView startTime = (TextView)rowView.findViewById(ViewIds.ServiceStartTimeText);
		TextView employee = (TextView)rowView.findViewById(ViewIds.ServiceEmployeeText);
		TextView duration = (TextView)rowView.findViewById(ViewIds.ServiceDurationText);
		TextView petname = (TextView)rowView.findViewById(ViewIds.PetNameBreedText);
		TextView weight = (TextView)rowView.findViewById(ViewIds.PetWeightText);

		// Hide the weight line
		rowView.findViewById(ViewIds.PetWeightText).setVisibility(View.GONE);
		
		description.setText(ticketItem.getDescription());
		
		if (ticketItem.getTypeCode().equalsIgnoreCase("S") || ticketItem.getTypeCode().equalsIgnoreCase("V")) {
			startTime.setText(AppUtils.formatCurrencyDecimal(ticketItem.getPrice()));
		}
		
		// A duration of zero or less leaves the duration text empty. For example, 45 becomes "45 "
		// followed by the minutes label string.
		if (ticketItem.getDuration() > 0)
			duration.setText(Integer.valueOf(ticketItem.getDuration()).toString() + " " + context.getString(StringResources.service_list_serviceduration_minutes_label));
		
		// A nonzero linked resource id appends " at " and the resource name to the employee name.
		// Otherwise only the employee name is shown.
		if (ticketItem.getLinkedResourceId() != 0) {
			employee.setText(ticketItem.getEmployeeName() + " at " + ticketItem.getLinkedResourceName());
		} else {
			employee.setText(ticketItem.getEmployeeName());
		}
		
		if (AppUtils.isPetApp()) {
			// Both lines are hidden only when the display name and the weight label are both
			// blank, and their text is set afterwards either way. The weight view was already
			// hidden above and nothing here makes it visible again, so it stays hidden on every
			// path.
			if (AppUtils.isBlank(ticketItem.getDisplayName()) && AppUtils.isBlank(ticketItem.getWeightLabel()))
			{
				petname.setVisibility(View.GONE);
				weight.setVisibility(View.GONE);	
			}							
			petname.setText(ticketItem.getDisplayName());
			weight.setText(ticketItem.getWeightLabel());
		}
		else {
			petname.setVisibility(View.GONE);
			weight.setVisibility(View.GONE);
		}

		return rowView;
    }
    
    @Override
    public View createQuantityRow() {
		rowView = inflater.inflate(LayoutIds.simple_ticket_item_single_row, null);        		    	
		TextView leftText = (TextView)rowView.findViewById(ViewIds.TicketItemSingleRowLeftText);
		TextView rightText = (TextView)rowView.findViewById(ViewIds.TicketItemSingleRowRightText);
		
		leftText.setText(ticketItem.getDescription());
		// Shows the commission after applyDiscount, formatted as currency, where the base class
		// shows a quantity.
		rightText.setText(AppUtils.formatCurrencyDecimal(ticketItem.applyDiscount(ticketItem.getCommission())));
		
        return rowView;
    }    

    @Override
    public View createProductRow() {
    	rowView = inflater.inflate(LayoutIds.simple_product_ticket_item_row, null);        		    		
    	TextView leftText = (TextView)rowView.findViewById(ViewIds.ProductDescriptionText);
		TextView rightText = (TextView)rowView.findViewById(ViewIds.ProductQuantityText);
		TextView petname = (TextView)rowView.findViewById(ViewIds.PetNameBreedText);
		
		leftText.setText(ticketItem.getDescription());
		// A quantity of zero or less leaves the price blank. The display name is set without
		// checking isPetApp.
		if (ticketItem.getQuantity() > 0 ) {
			rightText.setText(AppUtils.formatCurrencyDecimal(ticketItem.getPrice()));
		}
		petname.setText(ticketItem.getDisplayName());
		
		return rowView;
    }
        
    @Override
    public View createPricedRow() {
		// Uses the same layout as createQuantityRow but shows the undiscounted price, and only
		// when the quantity is above zero.
		rowView = inflater.inflate(LayoutIds.simple_ticket_item_single_row, null);        		    	
		TextView leftText = (TextView)rowView.findViewById(ViewIds.TicketItemSingleRowLeftText);
		TextView rightText = (TextView)rowView.findViewById(ViewIds.TicketItemSingleRowRightText);
		
		leftText.setText(ticketItem.getDescription());
		if (ticketItem.getQuantity() > 0 ) {
			rightText.setText(AppUtils.formatCurrencyDecimal(ticketItem.getPrice()));
		}
		
        return rowView;
    }    

    @Override
    public View createRow() {
		// The return values of the called builders are ignored. Each one assigns rowView, which is
		// what gets returned. When AppState.isXFlag is false, the service row is used.
		if (!AppState.isXFlag())
			createServiceRow();
		else {
			if (AppUtils.isPetApp())
				createTripleRow();
			else				
				createDoubleRow();
		}
		
        return rowView;
    }    

    @Override
    public View createDoubleRow() {
		rowView = inflater.inflate(LayoutIds.simple_ticket_item_double_row, null);
		TextView topLeftText = (TextView)rowView.findViewById(ViewIds.TicketItemDoubleRowTopLeftText);
		TextView topRightText = (TextView)rowView.findViewById(ViewIds.TicketItemDoubleRowTopRightText);
		TextView bottomText = (TextView)rowView.findViewById(ViewIds.TicketItemDoubleRowBottomText);
		
		topLeftText.setText(ticketItem.getDescription());
		
		// Only "S" and "V" items get a price in the top-right slot; the base class shows the start
		// time there instead.
		if (ticketItem.getTypeCode().equalsIgnoreCase("S") ||  ticketItem.getTypeCode().equalsIgnoreCase("V")) {
			topRightText.setText(AppUtils.formatCurrencyDecimal(ticketItem.getPrice()));			
		}
		
		// The bottom line shows the linked resource name only for a nonzero id, and is hidden
		// otherwise.
		if (ticketItem.getLinkedResourceId() != 0) {
			bottomText.setVisibility(View.VISIBLE);
			bottomText.setText(ticketItem.getLinkedResourceName());
		} 
		else
			bottomText.setVisibility(View.GONE);
		
		return rowView;
    }
    
    @Override
    public View createTripleRow() {
		// Mirrors the base triple row, but the top-right slot holds the price for "S" and "V"
		// items instead of a start time.
		rowView = inflater.inflate(LayoutIds.service_ticket_item_triple_row, null);		
		TextView topLeftText = (TextView)rowView.findViewById(ViewIds.TicketItemTripleRowTopLeftText);
		TextView topRightText = (TextView)rowView.findViewById(ViewIds.TicketItemTripleRowTopRightText);
		TextView middleText = (TextView)rowView.findViewById(ViewIds.TicketItemTripleRowMiddleText);
		TextView bottomText = (TextView)rowView.findViewById(ViewIds.TicketItemTripleRowBottomText);		
		
		topLeftText.setText(ticketItem.getDescription());
		
		if (ticketItem.getTypeCode().equalsIgnoreCase("S") ||  ticketItem.getTypeCode().equalsIgnoreCase("V")) {
			topRightText.setText(AppUtils.formatCurrencyDecimal(ticketItem.getPrice()));			
		}
		
		bottomText.setText(ticketItem.getDisplayName());

		// The linked resource line shows only for a nonzero linked resource id; its text is set either
		// way.
		middleText.setVisibility(ticketItem.getLinkedResourceId() != 0 ? View.VISIBLE : View.GONE);
		middleText.setText(ticketItem.getLinkedResourceName());

		return rowView;
    }
    
    
    
}
