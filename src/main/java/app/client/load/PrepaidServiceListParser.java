/*
 * Builds a sorted list of PrepaidService objects from element callbacks passed down through
 * ElementStack. An opening prepaid_service element starts a fresh object in pushElement. Each
 * closing child element copies its text into that object in popElement, and the closing
 * prepaid_service element appends the object to the list. The list exists only after reset has
 * run. The closing prepaid_service_list element sorts it in place, and getServices returns that
 * same list.
 */
package app.client.load;

import app.xml.dialog.ElementStack;
import com.dsi.v2.bll.clients.PrepaidService;
import com.dsi.v2.bll.tickets.DsiDateTime;

import java.util.ArrayList;
import java.util.Collections;

public class PrepaidServiceListParser extends ElementStack {

    /**
     * Child values are written into whichever object the most recent opening prepaid_service
     * element created.
     */
    public PrepaidService currentService;
    public ArrayList<PrepaidService> services;

    @Override
    public void finish() {
    }

    /**
     * Names match case-insensitively, and the first match returns, so each element sets at most
     * one field. Names that match nothing are ignored.
     */
    @Override
    public void popElement(String name, String value) {

        if (name.equalsIgnoreCase("prepaid_service_client_id")) {
            // Integer.valueOf and Integer.parseInt throw NumberFormatException on null or
            // non-numeric text. Only the two date elements check for null first.
            currentService.setClientId(
                    Integer.valueOf(value));
            return;
        }
        if (name.equalsIgnoreCase("prepaid_service_created_date")) {
            if (value != null) {
                currentService.setCreatedDate(
                        new DsiDateTime(value));
            }
            return;
        }
        if (name.equalsIgnoreCase("prepaid_service_description")) {
            currentService.setName(value);
            return;
        }
        if (name.equalsIgnoreCase("prepaid_service_employee_id")) {
            currentService.setEmployeeId(
                    Integer.valueOf(value));
            return;
        }
        if (name.equalsIgnoreCase("prepaid_service_employee_name")) {
            currentService.setEmployeeName(value);
            return;
        }
        if (name.equalsIgnoreCase("prepaid_service_history")) {
            currentService.setHistory(value);
            return;
        }
        if (name.equalsIgnoreCase("prepaid_service_prepaid_id")) {
            currentService.setPrepaidId(value);
            return;
        }
        if (name.equalsIgnoreCase("prepaid_service_last_ticket_id")) {
            currentService.setLastTicketId(
                    Integer.parseInt(value));
            return;
        }
        // The last-used element's value is stored as the expiry date.
        if (name.equalsIgnoreCase("prepaid_service_last_used")) {
            if (value != null) {
                currentService.setExpiryDate(
                        new DsiDateTime(value));
            }
            return;
        }
        if (name.equalsIgnoreCase("prepaid_service_original_quantity")) {
            currentService.setOriginalQuantity(
                    Integer.parseInt(value));
            return;
        }
        if (name.equalsIgnoreCase("prepaid_service_orig_ticket_id")) {
            currentService.setOrigTicketId(
                    Integer.parseInt(value));
            return;
        }
        if (name.equalsIgnoreCase("prepaid_service_guid")) {
            currentService.setGuid(value);
            return;
        }
        if (name.equalsIgnoreCase("prepaid_service_price")) {
            currentService.setPrice(
                    Double.parseDouble(value));
            return;
        }
        if (name.equalsIgnoreCase("prepaid_service_psid")) {
            currentService.setPsid(value);
            return;
        }
        if (name.equalsIgnoreCase("prepaid_service_qty_redeemed_on_open_tickets")) {
            currentService.setQtyRedeemedOnOpenTickets(
                    Integer.parseInt(value));
            return;
        }
        // The current quantity element fills the remaining quantity.
        if (name.equalsIgnoreCase("prepaid_service_current_quantity")) {
            currentService.setRemainingQuantity(
                    Integer.parseInt(value));
            return;
        }
        // Boolean.parseBoolean reads null, or any text other than "true" in any case, as false.
        if (name.equalsIgnoreCase("prepaid_service_is_unlimited")) {
            currentService.setUnlimited(
                    Boolean.parseBoolean(value));
            return;
        }

        // The same object reference is added. A new object is only created when the next service
        // opens.
        if (name.equalsIgnoreCase("prepaid_service")) {
            services.add(currentService);
            return;
        }
        // The sort runs once, after all services are collected, and reorders the list that
        // getServices hands out.
        if (name.equalsIgnoreCase("prepaid_service_list")) {
            Collections.sort(services,
                    PrepaidService.DESCENDING_DATE_ORDER);
        }
    }

    @Override
    public void pushElement(String name, String value) {
        // Only the service element matters when an element opens, and its value is not used.
        if (name.equalsIgnoreCase("prepaid_service")) {
            currentService = new PrepaidService();
        }
    }

    @Override
    public void reset() {
        // Each reset gives a new empty list, so results from an earlier parse are not mixed in.
        services = new ArrayList<PrepaidService>();
    }

    /**
     * @return the services
     */
    public ArrayList<PrepaidService> getServices() {
        return services;
    }

}
