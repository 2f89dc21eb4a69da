/*
 * Chooses and fills a row layout for a ticket item based on the item's category checks rather than
 * raw type codes. createRow tests service-or-fee, then product-or-deposit, then isSelected, then
 * type code "K", and falls back to a description-only row. Within the first two categories,
 * AppUtils.isPetApp picks the pet-aware layout. Those pet-aware methods fall back to the plain
 * double or quantity row when the item's pet id is zero. Each create method replaces the shared
 * rowView with a fresh inflation and returns it.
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

public class TicketItemRowBuilder {
	public LayoutInflater inflater;
	
	public View rowView;
	public TicketItem ticketItem;


    public TicketItemRowBuilder(TicketItem ti, Context view) {
    	ticketItem = ti;
    	// Placeholder until a create method inflates a real row. The context is used only here and
    	// to fetch the inflater; no reference to it is kept.
    	rowView = new View(view);
    	inflater = (LayoutInflater) view.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
        
    public View createSuperSimpleRow() {
		// The pet-name line in this layout is hidden, leaving only the description.
		rowView = inflater.inflate(LayoutIds.super_simple_ticket_item_row, null);        		    	
		TextView other = (TextView)rowView.findViewById(ViewIds.PetNameBreedText);
		
		other.setVisibility(View.GONE);
		TextView description = (TextView)rowView.findViewById(ViewIds.DescriptionText);
		description.setText(ticketItem.getDescription());
        return rowView;
    }    

    public View createPricedSingleRow() {
		rowView = inflater.inflate(LayoutIds.simple_ticket_item_single_row, null);        		    	
		TextView leftText = (TextView)rowView.findViewById(ViewIds.TicketItemSingleRowLeftText);
		TextView rightText = (TextView)rowView.findViewById(ViewIds.TicketItemSingleRowRightText);
		
		leftText.setText(ticketItem.getDescription());
		rightText.setText(AppUtils.formatCurrencyDecimal(ticketItem.getPrice()));
        return rowView;
    }

    public View createProductRow() {
    	// A pet id of 0 falls back to the plain quantity row, so the pet name line appears only
    	// for items that carry a pet id.
    	if (ticketItem.getPetId() == 0)
    		return createQuantityRow();
    		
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

    public View createServiceTripleRow() {
    	// A pet id of 0 falls back to createDoubleRow, which has no display name line.
    	if (ticketItem.getPetId() == 0)
    		return createDoubleRow();
    		
		rowView = inflater.inflate(LayoutIds.service_ticket_item_triple_row, null);		
		TextView topLeftText = (TextView)rowView.findViewById(ViewIds.TicketItemTripleRowTopLeftText);
		TextView topRightText = (TextView)rowView.findViewById(ViewIds.TicketItemTripleRowTopRightText);
		TextView middleText = (TextView)rowView.findViewById(ViewIds.TicketItemTripleRowMiddleText);
		TextView bottomText = (TextView)rowView.findViewById(ViewIds.TicketItemTripleRowBottomText);		
		
		topLeftText.setText(ticketItem.getDescription());
        // A duration of 1 gives "1 min". Every other value, including 0, gets the plural, for
        // example "30 mins".
        String minuteString = ticketItem.getDuration() == 1 ? " min" : " mins";
        topRightText.setText(String.valueOf(ticketItem.getDuration()) + minuteString);
		bottomText.setText(ticketItem.getDisplayName());

		// The linked resource line shows only for a nonzero linked resource id; its text is set either
		// way.
		middleText.setVisibility(ticketItem.getLinkedResourceId() != 0 ? View.VISIBLE : View.GONE);
		middleText.setText(ticketItem.getLinkedResourceName());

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

    public View createDoubleRow() {
		rowView = inflater.inflate(LayoutIds.simple_ticket_item_double_row, null);
		TextView topLeftText = (TextView)rowView.findViewById(ViewIds.TicketItemDoubleRowTopLeftText);
		TextView topRightText = (TextView)rowView.findViewById(ViewIds.TicketItemDoubleRowTopRightText);
		TextView bottomText = (TextView)rowView.findViewById(ViewIds.TicketItemDoubleRowBottomText);
		
		topLeftText.setText(ticketItem.getDescription());
        String minuteString = ticketItem.getDuration() == 1 ? " min" : " mins";
        topRightText.setText(String.valueOf(ticketItem.getDuration()) + minuteString);

        // The resource line is hidden for a zero id, but its text is still set with the "at "
        // prefix.
        bottomText.setVisibility(ticketItem.getLinkedResourceId() != 0 ? View.VISIBLE : View.GONE);

        bottomText.setText("at " + ticketItem.getLinkedResourceName());

		return rowView;
    }
    
    public View createRow() {    
        // The checks run in order, so an item that is both service-or-fee and selected gets the
        // service row. isSelected only matters when neither category matches.
        if (ticketItem.isServiceOrFee()) {
            if (AppUtils.isPetApp())
            	return createServiceTripleRow();
			else
				return createDoubleRow();
        }
        else if (ticketItem.isProductOrDeposit()) {
            if (AppUtils.isPetApp())
            	return createProductRow();
			else
				return createQuantityRow();
        }
	   	else if (ticketItem.isSelected())
			return createPricedSingleRow();        
        else if (ticketItem.getTypeCode().equalsIgnoreCase("K")) {
        	// "K" items reuse the quantity row.
        	return createQuantityRow();
        }
        else {
        	return createSuperSimpleRow();
        }
    }    
}
