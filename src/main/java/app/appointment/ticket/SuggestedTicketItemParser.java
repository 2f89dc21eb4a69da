/*
 * Builds SuggestedTicketItem objects from XML: a list element opens a new items list, each item
 * element opens a new item, its child elements set fields on it, and closing the item completes it
 * and adds it to the list. Item elements need an enclosing list, since only the list element
 * creates items.
 */
package app.appointment.ticket;

import com.dsi.v2.bll.tickets.SuggestedTicketItem;

import java.util.ArrayList;

import app.xml.dialog.ElementStack;

public class SuggestedTicketItemParser extends ElementStack {

    public ArrayList<SuggestedTicketItem> items;
    public SuggestedTicketItem currentItem;

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void popElement(String elementkey, String elementValue) {
        super.popElement(elementkey, elementValue);

        // Each branch writes to currentItem, so these children belong inside an open
        // suggested_ticket_item.
        if(elementkey.equalsIgnoreCase("suggested_ticket_item_psid")) {
            currentItem.setPsid(elementValue);
        } else if(elementkey.equalsIgnoreCase("suggested_ticket_item_ps_type")) {
            currentItem.setPsType(elementValue);
        } else if(elementkey.equalsIgnoreCase("suggested_ticket_item_name")) {
            currentItem.setName(elementValue);
        } else if(elementkey.equalsIgnoreCase("suggested_ticket_item_background_color")){
            currentItem.setBackgroundColor(elementValue);
        } else if(elementkey.equalsIgnoreCase("suggested_ticket_item_border_color")){
            currentItem.setBorderColor(elementValue);
        } else if(elementkey.equalsIgnoreCase("suggested_ticket_item_text_color")){
            currentItem.setTextColor(elementValue);
        } else if(elementkey.equalsIgnoreCase("suggested_ticket_item_type_value")){
            // Integer.valueOf throws NumberFormatException when the type value is not a whole
            // number.
            currentItem.setTypeValue(Integer.valueOf(elementValue));
        } else if(elementkey.equalsIgnoreCase("suggested_ticket_item")) {
            // complete() runs before the item is added, so the list holds only completed items.
            currentItem.complete();
            items.add(currentItem);
        }


    }

    @Override
    public void reset() {
        super.reset();
    }

    @Override
    public void pushElement(String elementkey, String elementValue){
        super.pushElement(elementkey,elementValue);
        // Each new list element replaces items, so getItems returns only the last list seen, or
        // null before any.
        if(elementkey.equalsIgnoreCase("suggested_ticket_item_list")) {
            items = new ArrayList<SuggestedTicketItem>();
        } else if (elementkey.equalsIgnoreCase("suggested_ticket_item")){
            currentItem = new SuggestedTicketItem();

        }
    }

    public ArrayList<SuggestedTicketItem> getItems(){
        return items;
    }


}
