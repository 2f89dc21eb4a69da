/*
 * Collects option list entries from ticket-related XML, covering confirmation, change, created-by,
 * payment, referral and time-block description options, into DsiListItem objects. Opening an
 * option element starts a fresh item, the closing of its child elements fills name, order, guid,
 * detail and type, and closing the option element stores a copy. reset must run before the first
 * option closes, since it is what creates the items list.
 */
package app.appointment.ticket;

import com.dsi.v2.bll.lists.DsiListItem;

import java.util.ArrayList;

import app.util.AppUtils;
import app.xml.dialog.ElementStack;

public class ListItemParser extends ElementStack {

    /**
     * Item being filled; null outside an option element, which makes popElement ignore stray child
     * values.
     */
    public DsiListItem currentItem;
    public ArrayList<DsiListItem> items;


    @Override
    public void finish() {

    }

    @Override
    public void popElement(String elementkey, String elementValue) {

        // Keys are matched case-insensitively across all six option families, so one parser
        // handles every kind of option in a response.
        if (currentItem != null) {
            if (isTicketItemKey(elementkey)) {
                currentItem.setName(elementValue);
            } else if (isTicketOrderKey(elementkey)) {
                // Integer.parseInt throws NumberFormatException for empty or non-numeric order
                // text.
                currentItem.setOrder(Integer.parseInt(elementValue));
            } else if (isTicketGuidKey(elementkey)) {
                currentItem.setGuid(elementValue);
            } else if (isTicketListUuidKey(elementkey)){
                // The list uuid element is kept in the item's detail field.
                currentItem.setDetail(elementValue);
            } else if (isTicketListTypeKey(elementkey)){
                currentItem.setType(AppUtils.parseIntOrDefault(elementValue));
            } else if (isTicketOptionKey(elementkey)) {
                // A deep copy is stored and the working item dropped, so later values cannot alter
                // a stored entry; for example two ticket_payment_option elements yield two
                // separate list entries.
                items.add(currentItem.deepCopy());
                currentItem = null;
            }
        }
    }

    @Override
    public void reset() {
        // Replaces rather than clears the list, so items gathered before reset remain in any list
        // a caller already holds.
        items = new ArrayList<DsiListItem>();
    }

    @Override
    public void pushElement(String elementkey, String elementValue) {
        // An option opening while another is unfinished discards the unfinished one.
        if (isTicketOptionKey(elementkey)) {
            currentItem = new DsiListItem();
        }
    }

    public ArrayList<DsiListItem> getItems() {
        return items;
    }

    public boolean isTicketItemKey(String key) {
        return (key != null && (key.equalsIgnoreCase("ticket_confirmation_option_item")
                || key.equalsIgnoreCase("ticket_change_option_item")
                || key.equalsIgnoreCase("ticket_created_by_option_item")
                || key.equalsIgnoreCase("ticket_payment_option_item")
                || key.equalsIgnoreCase("ticket_referral_option_item")
                || key.equalsIgnoreCase("time_block_description_option_item")));
    }

    public boolean isTicketOrderKey(String key) {
        return (key != null && (key.equalsIgnoreCase("ticket_confirmation_option_order")
                || key.equalsIgnoreCase("ticket_change_option_order")
                || key.equalsIgnoreCase("ticket_created_by_option_order")
                || key.equalsIgnoreCase("ticket_payment_option_order")
                || key.equalsIgnoreCase("ticket_referral_option_order")
                || key.equalsIgnoreCase("time_block_description_option_order")));
    }

    public boolean isTicketGuidKey(String key) {
        return (key != null && (key.equalsIgnoreCase("ticket_confirmation_option_guid")
                || key.equalsIgnoreCase("ticket_change_option_guid")
                || key.equalsIgnoreCase("ticket_created_by_option_guid")
                || key.equalsIgnoreCase("ticket_payment_option_guid")
                || key.equalsIgnoreCase("ticket_referral_option_guid")
                || key.equalsIgnoreCase("time_block_description_option_guid")));
    }

    public boolean isTicketListUuidKey(String key){
        return (key != null && (key.equalsIgnoreCase("ticket_confirmation_option_list_uuid")
                || key.equalsIgnoreCase("ticket_change_option_list_uuid")
                || key.equalsIgnoreCase("ticket_created_by_option_list_uuid")
                || key.equalsIgnoreCase("ticket_payment_option_list_uuid")
                || key.equalsIgnoreCase("ticket_referral_option_list_uuid")
                || key.equalsIgnoreCase("time_block_description_option_list_uuid")));
    }

    public boolean isTicketListTypeKey(String key){
        return (key != null && (key.equalsIgnoreCase("ticket_confirmation_option_list_type")
                || key.equalsIgnoreCase("ticket_change_option_list_type")
                || key.equalsIgnoreCase("ticket_created_by_option_list_type")
                || key.equalsIgnoreCase("ticket_payment_option_list_type")
                || key.equalsIgnoreCase("ticket_referral_option_list_type")
                || key.equalsIgnoreCase("time_block_description_option_list_type")));
    }

    /**
     * Matches the container element names; the other key checks match these names plus a suffix
     * such as _item, _order or _guid.
     */
    public boolean isTicketOptionKey(String key) {
        return (key != null && (key.equalsIgnoreCase("ticket_confirmation_option")
                || key.equalsIgnoreCase("ticket_change_option")
                || key.equalsIgnoreCase("ticket_created_by_option")
                || key.equalsIgnoreCase("ticket_payment_option")
                || key.equalsIgnoreCase("ticket_referral_option")
                || key.equalsIgnoreCase("time_block_description_option")));
    }

}
