/*
 * Base builder that turns a TicketItem into a row view, with one public method per layout;
 * subclasses override these methods. createRowForType dispatches on the type code, ignoring case.
 * Codes "S", "V", "X" and "F" go to createRow. That method picks the service row unless
 * AppState.isXFlag is set; when it is set, the pet app gets a triple row and other apps a double
 * row. "P", "D" and "R" get the product row in the pet app and createPricedRow elsewhere; "GCP"
 * and "GCR" get a price row; "K" gets a quantity row; any other code gets a misc row.
 */
package app.ticket.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.resources.LayoutIds;
import app.resources.StringResources;
import app.resources.ViewIds;
import app.util.AppState;
import app.util.AppUtils;

import com.dsi.v2.bll.ticketitems.TicketItem;

public class TicketRowBuilder {

	public LayoutInflater inflater;
	/**
	 * Replaced on every create call and holds the last row built. createRow returns this field,
	 * not the callee's return value.
	 */
	public View rowView;
	public TicketItem ticketItem;
	/**
	 * Needed by createServiceRow to read the minutes label string.
	 */
	public Context context;

    public TicketRowBuilder(TicketItem ti, Context view) {
    	this.context = view;
    	ticketItem = ti;
    	// Placeholder view only; each create method replaces it with an inflated layout.
    	rowView = new View(view);
    	inflater = (LayoutInflater) view.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
        
    public View createMiscRow() {
        	// Inflating with a null root attaches the row to no parent, so the caller adds it to
        	// its own container.
        	rowView = inflater.inflate(LayoutIds.list_misc_ticket_item_row, null);        		    	
    		TextView description = (TextView)rowView.findViewById(ViewIds.MiscDescriptionText);
    		description.setText(ticketItem.getDescription());
            return rowView;
    }    

    public View createSingleRow() {
		// Always shows the formatted price, with no quantity check.
		rowView = inflater.inflate(LayoutIds.simple_ticket_item_single_row, null);        		    	
		TextView leftText = (TextView)rowView.findViewById(ViewIds.TicketItemSingleRowLeftText);
		TextView rightText = (TextView)rowView.findViewById(ViewIds.TicketItemSingleRowRightText);
		
		leftText.setText(ticketItem.getDescription());
		rightText.setText(AppUtils.formatCurrencyDecimal(ticketItem.getPrice()));		
        return rowView;
    }

    public View createQuantityRow() {
		rowView = inflater.inflate(LayoutIds.simple_ticket_item_single_row, null);        		    	
		TextView leftText = (TextView)rowView.findViewById(ViewIds.TicketItemSingleRowLeftText);
		TextView rightText = (TextView)rowView.findViewById(ViewIds.TicketItemSingleRowRightText);
		
		leftText.setText(ticketItem.getDescription());
		if (ticketItem.getQuantity() > 0 )
			rightText.setText("Qty " + String.valueOf(ticketItem.getQuantity()));
		
		return rowView;
    }    

    public View createProductRow() {
    	rowView = inflater.inflate(LayoutIds.simple_product_ticket_item_row, null);        		    		
    	TextView leftText = (TextView)rowView.findViewById(ViewIds.ProductDescriptionText);
		TextView rightText = (TextView)rowView.findViewById(ViewIds.ProductQuantityText);
		TextView petname = (TextView)rowView.findViewById(ViewIds.PetNameBreedText);
		
		leftText.setText(ticketItem.getDescription());
		if (ticketItem.getQuantity() > 0 )
			rightText.setText("Qty " + String.valueOf(ticketItem.getQuantity()));
		petname.setText(ticketItem.getDisplayName());
		
		return rowView;
    }

    public View createPricedRow() {
		// Shows the quantity, for example "Qty 2", and only when it is above zero, just like
		// createQuantityRow. ExtendedTicketRowBuilder overrides this method to show the price
		// instead.
		rowView = inflater.inflate(LayoutIds.simple_ticket_item_single_row, null);
		TextView leftText = (TextView)rowView.findViewById(ViewIds.TicketItemSingleRowLeftText);
		TextView rightText = (TextView)rowView.findViewById(ViewIds.TicketItemSingleRowRightText);
		
		leftText.setText(ticketItem.getDescription());
		if (ticketItem.getQuantity() > 0 )
			rightText.setText("Qty " + String.valueOf(ticketItem.getQuantity()));
		
		return rowView;
    }
    
    public View createServiceRow() {
		rowView = inflater.inflate(LayoutIds.simple_service_ticket_item_row, null);
		TextView description = (TextView)rowView.findViewById(ViewIds.ServiceDescriptionText);		
		TextView startTime = (TextView)rowView.findViewById(ViewIds.ServiceStartTimeText);
		TextView employee = (TextView)rowView.findViewById(ViewIds.ServiceEmployeeText);
		TextView duration = (TextView)rowView.findViewById(ViewIds.ServiceDurationText);
		TextView petname = (TextView)rowView.findViewById(ViewIds.PetNameBreedText);
		TextView weight = (TextView)rowView.findViewById(ViewIds.PetWeightText);
		
		description.setText(ticketItem.getDescription());
		
		// A null start time leaves the start text as the layout has it.
		if (ticketItem.getStartTime() != null) {
			startTime.setText(ticketItem.getStartTime().formatTime());
		}
		
		// A duration of 45 shows "45 " plus the minutes label; a duration of zero or less leaves
		// the text empty.
		if (ticketItem.getDuration() > 0)
			duration.setText(Integer.valueOf(ticketItem.getDuration()).toString() + " " + context.getString(StringResources.service_list_serviceduration_minutes_label));
		
		if (ticketItem.getLinkedResourceId() != 0) {
			employee.setText(ticketItem.getEmployeeName() + " at " + ticketItem.getLinkedResourceName());
		} else {
			employee.setText(ticketItem.getEmployeeName());
		}
		
		if (AppUtils.isPetApp()) {
			// Both pet lines are hidden only when the display name and the weight label are both
			// blank; their text is set either way.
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
    
    public View createRow() {
		// Return values are ignored and rowView is returned instead, so any override of the called
		// methods must keep assigning rowView.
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

    public View createDoubleRow() {
		rowView = inflater.inflate(LayoutIds.simple_ticket_item_double_row, null);
		TextView topLeftText = (TextView)rowView.findViewById(ViewIds.TicketItemDoubleRowTopLeftText);
		TextView topRightText = (TextView)rowView.findViewById(ViewIds.TicketItemDoubleRowTopRightText);
		TextView bottomText = (TextView)rowView.findViewById(ViewIds.TicketItemDoubleRowBottomText);
		
		topLeftText.setText(ticketItem.getDescription());
		
		// The top-right slot holds the formatted start time, or stays as the layout has it when
		// the start time is null.
		if (ticketItem.getStartTime() != null) {
			topRightText.setText(ticketItem.getStartTime().formatTime());
		}
		
		// Visibility is set explicitly both ways. The bottom line shows the linked resource name
		// only for a nonzero id.
		if (ticketItem.getLinkedResourceId() != 0) {
			bottomText.setVisibility(View.VISIBLE);
			bottomText.setText(ticketItem.getLinkedResourceName());
		} 
		else
			bottomText.setVisibility(View.GONE);
		
		return rowView;
    }
    
    public View createTripleRow() {
		rowView = inflater.inflate(LayoutIds.service_ticket_item_triple_row, null);		
		TextView topLeftText = (TextView)rowView.findViewById(ViewIds.TicketItemTripleRowTopLeftText);
		TextView topRightText = (TextView)rowView.findViewById(ViewIds.TicketItemTripleRowTopRightText);
		TextView middleText = (TextView)rowView.findViewById(ViewIds.TicketItemTripleRowMiddleText);
		TextView bottomText = (TextView)rowView.findViewById(ViewIds.TicketItemTripleRowBottomText);		
		
		topLeftText.setText(ticketItem.getDescription());
		
		if (ticketItem.getStartTime() != null) {
			topRightText.setText(ticketItem.getStartTime().formatTime());
		}
		
		bottomText.setText(ticketItem.getDisplayName());

		// The linked resource line shows only for a nonzero linked resource id; its text is set either
		// way.
		middleText.setVisibility(ticketItem.getLinkedResourceId() != 0 ? View.VISIBLE : View.GONE);
		middleText.setText(ticketItem.getLinkedResourceName());

		return rowView;
    }
    
    public View createRowForType() {
        // Calls equalsIgnoreCase on getTypeCode, so a null type code throws NullPointerException
        // before any row is built.
        if (ticketItem.getTypeCode().equalsIgnoreCase("S") ||  ticketItem.getTypeCode().equalsIgnoreCase("V") ||  ticketItem.getTypeCode().equalsIgnoreCase("X") || ticketItem.getTypeCode().equalsIgnoreCase("F")) {
        	return createRow();
        }
        else if (ticketItem.getTypeCode().equalsIgnoreCase("P") || ticketItem.getTypeCode().equalsIgnoreCase("D") || ticketItem.getTypeCode().equalsIgnoreCase("R")) {
            // Product-like codes show pet details in the pet app and a quantity line elsewhere.
            if (AppUtils.isPetApp())
            	return createProductRow();
			else
				return createPricedRow();
        }
        else if (ticketItem.getTypeCode().equalsIgnoreCase("GCP") || ticketItem.getTypeCode().equalsIgnoreCase("GCR"))
        	return createSingleRow();
        else if (ticketItem.getTypeCode().equalsIgnoreCase("K")) {
        	return createQuantityRow();
        }
        else {
        	return createMiscRow();
        }
    }    
}
