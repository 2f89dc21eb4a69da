/*
 * Collects MembershipForPurchase objects from element events. Opening a membership element creates
 * currentMembership, each closing field element sets one property on it, and closing the
 * membership appends it to memberships. None of the overrides call the ElementStack base methods,
 * so routing goes by element name alone, with no check of nesting. Exceptions inside popElement
 * are printed and swallowed, so a bad field leaves that property unset and parsing goes on.
 */
package app.membership.purchase;

import com.dsi.v2.bll.memberships.MembershipForPurchase;
import com.dsi.v2.bll.tickets.DsiDateTime;
import app.xml.dialog.ElementStack;
import app.util.AppUtils;

import java.util.ArrayList;

public class MembershipPurchaseParser extends ElementStack {
    /**
     * Replaced each time a membership element opens, and still points at the last one after it
     * closes.
     */
    public MembershipForPurchase currentMembership;
    public ArrayList<MembershipForPurchase> memberships = new ArrayList<MembershipForPurchase>();

    @Override
    public void popElement(String elementName, String elementAttribute) {

        // Exceptions from number parsing, or from a field arriving while currentMembership is
        // null, are caught below; for example, "abc" in membership_price leaves the price unset
        // and the parse continues.
        try {

            // The chain is exclusive, so each closing element sets at most one property.
            if (elementName.equalsIgnoreCase("membership")) {
                memberships.add(currentMembership);
            }

            else if (elementName.equalsIgnoreCase("membership_active")) {
                currentMembership.setActive(Boolean.parseBoolean(elementAttribute));
            }

            else if (elementName.equalsIgnoreCase("membership_billing_cycle_type_name")) {
                currentMembership.setBillingCycleTypeName(elementAttribute);
            }

            else if (elementName.equalsIgnoreCase("membership_billing_cycle_type_value")) {
                currentMembership.setBillingCycleTypeValue(Integer.parseInt(elementAttribute));
            }

            else if (elementName.equalsIgnoreCase("membership_billing_frequency")) {
                currentMembership.setBillingFrequency(Integer.parseInt(elementAttribute));
            }

            else if (elementName.equalsIgnoreCase("membership_cn")) {
                currentMembership.setCn(elementAttribute);
            }

            else if (elementName.equalsIgnoreCase("membership_description")) {
                currentMembership.setDescription(elementAttribute);
            }

            else if (elementName.equalsIgnoreCase("membership_membership_guid")) {
                currentMembership.setMembershipGuid(elementAttribute);
            }

            else if (elementName.equalsIgnoreCase("membership_id")) {
                currentMembership.setId(elementAttribute);
            }

            else if (elementName.equalsIgnoreCase("membership_last_edit")) {
                // Blank text becomes null instead of reaching the DsiDateTime constructor.
                currentMembership.setLastEdit(!AppUtils.isBlank(elementAttribute) ? new DsiDateTime(elementAttribute) : null);
            }

            else if (elementName.equalsIgnoreCase("membership_last_edit_employee_id")) {
                currentMembership.setLastEditEmployeeId(Integer.parseInt(elementAttribute));
            }

            else if (elementName.equalsIgnoreCase("membership_price")) {
                currentMembership.setPrice(Double.parseDouble(elementAttribute));
            }

            else if (elementName.equalsIgnoreCase("membership_product_discount")) {
                currentMembership.setProductDiscount(Double.parseDouble(elementAttribute));
            }

            else if (elementName.equalsIgnoreCase("membership_service_discount")) {
                currentMembership.setServiceDiscount(Double.parseDouble(elementAttribute));
            }

            else if (elementName.equalsIgnoreCase("membership_ps_type")) {
                currentMembership.setPsType(elementAttribute);
            }

            else if (elementName.equalsIgnoreCase("membership_billing_cycle_note")) {
                currentMembership.setBillingCycleNote(elementAttribute);
            }

            else if (elementName.equalsIgnoreCase("membership_original_price_of_items")) {
                currentMembership.setOriginalPriceOfItems(Double.parseDouble(elementAttribute));
            }


        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    @Override
    public void reset() {
        // Only the list is replaced; currentMembership is left as it was.
        memberships = new ArrayList<MembershipForPurchase>();
    }

    @Override
    public void pushElement(String elementName, String elementAttribute) {
        
        // Only membership opens are acted on; any other opening element is ignored.
        if (elementName.equalsIgnoreCase("membership")) {
            currentMembership = new MembershipForPurchase();
        }
            
    }

    /**
     * Returns the list itself, which keeps growing with later parsing until reset() swaps in a new
     * one.
     */
    public ArrayList<MembershipForPurchase> getMemberships() {
        return memberships;
    }

}
