/*
 * Overrides the double and triple rows so that service items always use the service layout. That
 * layout holds the description, the start time, the linked resource and, in the pet app, pet name
 * and weight. createTripleRow just delegates to createDoubleRow, so the base createRow produces
 * this same view on either of its XFlag branches. Every other row method and the type-code
 * dispatch come unchanged from TicketRowBuilder.
 */
package app.ticket.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.util.AppUtils;

import com.dsi.v2.bll.ticketitems.TicketItem;

public class ServiceTicketRowBuilder extends TicketRowBuilder {

    public ServiceTicketRowBuilder(TicketItem item, Context context) {
		super(item,context);
	}

    @Override
    public View createDoubleRow() {
    		rowView = inflater.inflate(LayoutIds.simple_service_ticket_item_row, null);		
    		TextView descriptionText = (TextView)rowView.findViewById(ViewIds.ServiceDescriptionText);
    		TextView startText = (TextView)rowView.findViewById(ViewIds.ServiceStartTimeText);
    		TextView petNameBreedText = (TextView)rowView.findViewById(ViewIds.PetNameBreedText);
    		TextView weightText = (TextView)rowView.findViewById(ViewIds.PetWeightText);    		
    		TextView resourceText = (TextView)rowView.findViewById(ViewIds.ServiceEmployeeText);
    		
    		// Without a linked resource the whole employee and duration row is hidden, not just its
    		// text.
    		if (ticketItem.getLinkedResourceId() != 0)
    			resourceText.setText("at " + ticketItem.getLinkedResourceName());
    		else
    			rowView.findViewById(ViewIds.ServiceEmployeeDurationRow).setVisibility(View.GONE);

    		descriptionText.setText(ticketItem.getDescription());

    		// A null start time leaves the layout's start text unchanged.
    		if (ticketItem.getStartTime() != null) {
    			startText.setText(ticketItem.getStartTime().formatTime());
    		}

    		if (AppUtils.isPetApp()) {            
				// Pet lines are hidden only when the display name and weight label are both blank,
				// and their text is still set afterwards. Outside the pet app both lines are
				// always hidden.
				if (AppUtils.isBlank(ticketItem.getDisplayName()) && AppUtils.isBlank(ticketItem.getWeightLabel()))
                {
                    petNameBreedText.setVisibility(View.GONE);
                    weightText.setVisibility(View.GONE);	
                }							
    			petNameBreedText.setText(ticketItem.getDisplayName());
    			weightText.setText(ticketItem.getWeightLabel());
    		}
    		else {
    			petNameBreedText.setVisibility(View.GONE);
				weightText.setVisibility(View.GONE);
    		}

    		return rowView;
        }
        
        @Override
        public View createTripleRow() {
        		return createDoubleRow();                	        	        	
        }    	
}
