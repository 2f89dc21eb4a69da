/*
 * Builds ClientMembership objects from element events delivered through the ElementStack
 * callbacks. pushElement creates a fresh membership or item when its opening element arrives.
 * popElement copies each closed field's text into whichever membership currentElement() names
 * after the base pop. Two containers are handled: the active membership, kept as a single object,
 * and memberships on the ticket, each appended to ticketMemberships when its element closes. Items
 * gather in the shared membershipItems list and are handed to their membership when the items
 * element closes. reset() must run before any on-ticket membership closes, because
 * ticketMemberships is only created there.
 */
package app.membership.purchase;

import com.dsi.v2.bll.memberships.ClientMembership;
import com.dsi.v2.bll.memberships.ClientMembershipItem;
import com.dsi.v2.bll.tickets.DsiDateTime;
import app.xml.dialog.ElementStack;
import app.util.AppUtils;

import java.util.ArrayList;

public class ClientMembershipParser extends ElementStack {

    /**
     * Replaced by a new object each time a ticket_active_client_membership element opens, so if
     * several appear only the last survives; reset() sets it to null until one opens.
     */
    public ClientMembership activeMembership;
    /**
     * Null until reset() runs; after that, each closed on-ticket membership is appended in
     * document order.
     */
    public ArrayList<ClientMembership> ticketMemberships;
    /**
     * The on-ticket membership being filled; it is only created when its element opens directly
     * under ticket_client_memberships_on_ticket.
     */
    public ClientMembership onTicketMembership;
    /**
     * The item being filled; it is created when a client_membership_membership_item element opens
     * and receives every client_membership_item_* field whichever membership encloses it.
     */
    public ClientMembershipItem membershipItem;
    /**
     * Shared collector for the items of whichever membership is open; a new list is made when
     * either kind of membership opens, so items do not carry over from the previous membership.
     */
    public ArrayList<ClientMembershipItem> membershipItems = new ArrayList<ClientMembershipItem>();


    @Override
    public void popElement(String elementName, String elementAttribute) {
        // The base pop runs first, so the currentElement() checks below are made after elementName
        // is popped; a membership field is routed only when currentElement() matches one of the
        // two membership names, otherwise it is dropped.
        super.popElement(elementName, elementAttribute);
        // Boolean.parseBoolean yields true only for "true" in any letter case; any other text,
        // including empty, gives false.
        if (elementName.equalsIgnoreCase("client_membership_canceled")) {
            if (currentElement().equalsIgnoreCase("ticket_client_membership_on_ticket")) {
                onTicketMembership.setCanceled(Boolean.parseBoolean(elementAttribute));
            } else if (currentElement().equalsIgnoreCase("ticket_active_client_membership")) {
                activeMembership.setCanceled(Boolean.parseBoolean(elementAttribute));
            }
        }
        if (elementName.equalsIgnoreCase("client_membership_last_failed_billing_plan_schedule_id")) {
            if (currentElement().equalsIgnoreCase("ticket_client_membership_on_ticket")) {
                onTicketMembership.setLastFailedBillingPlanScheduleId(elementAttribute);
            } else if (currentElement().equalsIgnoreCase("ticket_active_client_membership")) {
                activeMembership.setLastFailedBillingPlanScheduleId(elementAttribute);
            }
        }

        if (elementName.equalsIgnoreCase("client_membership_client_membership_status")) {
            if (currentElement().equalsIgnoreCase("ticket_client_membership_on_ticket")) {
                onTicketMembership.setStatus(elementAttribute);
            } else if (currentElement().equalsIgnoreCase("ticket_active_client_membership")) {
                activeMembership.setStatus(elementAttribute);
            }
        }

        if (elementName.equalsIgnoreCase("client_membership_billing_cycle_type_name")) {
            if (currentElement().equalsIgnoreCase("ticket_client_membership_on_ticket")) {
                onTicketMembership.setBillingCycleTypeName(elementAttribute);
            } else if (currentElement().equalsIgnoreCase("ticket_active_client_membership")) {
                activeMembership.setBillingCycleTypeName(elementAttribute);
            }
        }

        // Integer.parseInt throws NumberFormatException on blank or non-numeric text, for example
        // "" or "1.5", while "3" gives 3; nothing in this method catches it, so the exception
        // leaves popElement and none of the later checks run.
        if (elementName.equalsIgnoreCase("client_membership_billing_cycle_type_value")) {
            if (currentElement().equalsIgnoreCase("ticket_client_membership_on_ticket")) {
                onTicketMembership.setBillingCycleTypeValue(Integer.parseInt(elementAttribute));
            } else if (currentElement().equalsIgnoreCase("ticket_active_client_membership")) {
                activeMembership.setBillingCycleTypeValue(Integer.parseInt(elementAttribute));
            }
        }

        if (elementName.equalsIgnoreCase("client_membership_billing_frequency")) {
            if (currentElement().equalsIgnoreCase("ticket_client_membership_on_ticket")) {
                onTicketMembership.setBillingFrequency(Integer.parseInt(elementAttribute));
            } else if (currentElement().equalsIgnoreCase("ticket_active_client_membership")) {
                activeMembership.setBillingFrequency(Integer.parseInt(elementAttribute));
            }
        }

        if (elementName.equalsIgnoreCase("client_membership_comments")) {
            if (currentElement().equalsIgnoreCase("ticket_client_membership_on_ticket")) {
                onTicketMembership.setComments(elementAttribute);
            } else if (currentElement().equalsIgnoreCase("ticket_active_client_membership")) {
                activeMembership.setComments(elementAttribute);
            }
        }

        if (elementName.equalsIgnoreCase("client_membership_description")) {
            if (currentElement().equalsIgnoreCase("ticket_client_membership_on_ticket")) {
                onTicketMembership.setDescription(elementAttribute);
            } else if (currentElement().equalsIgnoreCase("ticket_active_client_membership")) {
                activeMembership.setDescription(elementAttribute);
            }
        }

        if (elementName.equalsIgnoreCase("client_membership_membership_guid")) {
            if (currentElement().equalsIgnoreCase("ticket_client_membership_on_ticket")) {
                onTicketMembership.setMembershipGuid(elementAttribute);
            } else if (currentElement().equalsIgnoreCase("ticket_active_client_membership")) {
                activeMembership.setMembershipGuid(elementAttribute);
            }
        }


        if (elementName.equalsIgnoreCase("client_membership_guid")) {
            if (currentElement().equalsIgnoreCase("ticket_client_membership_on_ticket")) {
                onTicketMembership.setGuid(elementAttribute);
            } else if (currentElement().equalsIgnoreCase("ticket_active_client_membership")) {
                activeMembership.setGuid(elementAttribute);
            }
        }

        if (elementName.equalsIgnoreCase("client_membership_id")) {
            if (currentElement().equalsIgnoreCase("ticket_client_membership_on_ticket")) {
                onTicketMembership.setId(elementAttribute);
            } else if (currentElement().equalsIgnoreCase("ticket_active_client_membership")) {
                activeMembership.setId(elementAttribute);
            }
        }

        // Double.parseDouble turns "12.50" into 12.5 and, like the integer fields, throws on blank
        // text.
        if (elementName.equalsIgnoreCase("client_membership_price")) {
            if (currentElement().equalsIgnoreCase("ticket_client_membership_on_ticket")) {
                onTicketMembership.setPrice(Double.parseDouble(elementAttribute));
            } else if (currentElement().equalsIgnoreCase("ticket_active_client_membership")) {
                activeMembership.setPrice(Double.parseDouble(elementAttribute));
            }
        }

        if (elementName.equalsIgnoreCase("client_membership_product_discount")) {
            if (currentElement().equalsIgnoreCase("ticket_client_membership_on_ticket")) {
                onTicketMembership.setProductDiscount(Double.parseDouble(elementAttribute));
            } else if (currentElement().equalsIgnoreCase("ticket_active_client_membership")) {
                activeMembership.setProductDiscount(Double.parseDouble(elementAttribute));
            }
        }

        if (elementName.equalsIgnoreCase("client_membership_service_discount")) {
            if (currentElement().equalsIgnoreCase("ticket_client_membership_on_ticket")) {
                onTicketMembership.setServiceDiscount(Double.parseDouble(elementAttribute));
            } else if (currentElement().equalsIgnoreCase("ticket_active_client_membership")) {
                activeMembership.setServiceDiscount(Double.parseDouble(elementAttribute));
            }
        }

        // For date fields, blank text becomes null instead of reaching the DsiDateTime
        // constructor; any other text is passed to it unchanged.
        if (elementName.equalsIgnoreCase("client_membership_date_created")) {
            if (currentElement().equalsIgnoreCase("ticket_client_membership_on_ticket")) {
                onTicketMembership.setDateCreated(!AppUtils.isBlank(elementAttribute) ? new DsiDateTime(elementAttribute) : null);
            } else if (currentElement().equalsIgnoreCase("ticket_active_client_membership")) {
                activeMembership.setDateCreated(!AppUtils.isBlank(elementAttribute) ? new DsiDateTime(elementAttribute) : null);
            }
        }

        if (elementName.equalsIgnoreCase("client_membership_start_date")) {
            if (currentElement().equalsIgnoreCase("ticket_client_membership_on_ticket")) {
                onTicketMembership.setStartDate(!AppUtils.isBlank(elementAttribute) ? new DsiDateTime(elementAttribute) : null);
            } else if (currentElement().equalsIgnoreCase("ticket_active_client_membership")) {
                activeMembership.setStartDate(!AppUtils.isBlank(elementAttribute) ? new DsiDateTime(elementAttribute) : null);
            }
        }

        if (elementName.equalsIgnoreCase("client_membership_end_date")) {
            if (currentElement().equalsIgnoreCase("ticket_client_membership_on_ticket")) {
                onTicketMembership.setEndDate(!AppUtils.isBlank(elementAttribute) ? new DsiDateTime(elementAttribute) : null);
            } else if (currentElement().equalsIgnoreCase("ticket_active_client_membership")) {
                activeMembership.setEndDate(!AppUtils.isBlank(elementAttribute) ? new DsiDateTime(elementAttribute) : null);
            }
        }

        if (elementName.equalsIgnoreCase("client_membership_end_date_description")) {
            if (currentElement().equalsIgnoreCase("ticket_client_membership_on_ticket")) {
                onTicketMembership.setEndDateDescription(elementAttribute);
            } else if (currentElement().equalsIgnoreCase("ticket_active_client_membership")) {
                activeMembership.setEndDateDescription(elementAttribute);
            }
        }

        if (elementName.equalsIgnoreCase("client_membership_next_bill_date")) {
            if (currentElement().equalsIgnoreCase("ticket_client_membership_on_ticket")) {
                onTicketMembership.setNextBillDate(!AppUtils.isBlank(elementAttribute) ? new DsiDateTime(elementAttribute) : null);
            } else if (currentElement().equalsIgnoreCase("ticket_active_client_membership")) {
                activeMembership.setNextBillDate(!AppUtils.isBlank(elementAttribute) ? new DsiDateTime(elementAttribute) : null);
            }
        }

        // The card_connect elements are stored through the setBralaVan setters.
        if (elementName.equalsIgnoreCase("client_membership_card_connect_membership_id")) {
            if (currentElement().equalsIgnoreCase("ticket_client_membership_on_ticket")) {
                onTicketMembership.setBralaVanMembershipId(elementAttribute);
            } else if (currentElement().equalsIgnoreCase("ticket_active_client_membership")) {
                activeMembership.setBralaVanMembershipId(elementAttribute);
            }
        }

        if (elementName.equalsIgnoreCase("client_membership_card_connect_profile_id")) {
            if (currentElement().equalsIgnoreCase("ticket_client_membership_on_ticket")) {
                onTicketMembership.setBralaVanProfileId(elementAttribute);
            } else if (currentElement().equalsIgnoreCase("ticket_active_client_membership")) {
                activeMembership.setBralaVanProfileId(elementAttribute);
            }
        }

        if (elementName.equalsIgnoreCase("client_membership_ticket_id")) {
            if (currentElement().equalsIgnoreCase("ticket_client_membership_on_ticket")) {
                onTicketMembership.setTicketId(Integer.parseInt(elementAttribute));
            } else if (currentElement().equalsIgnoreCase("ticket_active_client_membership")) {
                activeMembership.setTicketId(Integer.parseInt(elementAttribute));
            }
        }

        if (elementName.equalsIgnoreCase("client_membership_billing_cycle_note")) {
            if (currentElement().equalsIgnoreCase("ticket_client_membership_on_ticket")) {
                onTicketMembership.setBillingCycleNote(elementAttribute);
            } else if (currentElement().equalsIgnoreCase("ticket_active_client_membership")) {
                activeMembership.setBillingCycleNote(elementAttribute);
            }
        }

        // Payments are recorded only for a membership on the ticket; inside the active membership
        // this element is ignored.
        if (elementName.equalsIgnoreCase("client_membership_payments")) {
            if (currentElement().equalsIgnoreCase("ticket_client_membership_on_ticket")) {
                onTicketMembership.setPayments(Integer.parseInt(elementAttribute));
            }
        }

        // Item fields need membershipItem to exist, which only happens once a
        // client_membership_membership_item element has opened; a repeated field overwrites the
        // earlier value.
        if (elementName.equalsIgnoreCase("client_membership_item_guid")) {
            membershipItem.setGuid(elementAttribute);
        }

        if (elementName.equalsIgnoreCase("client_membership_item_psid")) {
            membershipItem.setPsid(elementAttribute);
        }


        if (elementName.equalsIgnoreCase("client_membership_item_quantity")) {
            membershipItem.setQuantity(Integer.parseInt(elementAttribute));
        }

        if (elementName.equalsIgnoreCase("client_membership_item_quantity_used")) {
            membershipItem.setQuantityUsed(Integer.parseInt(elementAttribute));
        }

        if (elementName.equalsIgnoreCase("client_membership_item_commission_purchased_based_on")) {
            membershipItem.setCommissionPurchasedBasedOn(Double.parseDouble(elementAttribute));
        }

        if (elementName.equalsIgnoreCase("client_membership_item_commission_used_based_on")) {
            membershipItem.setCommissionUsedBasedOn(Double.parseDouble(elementAttribute));
        }

        if (elementName.equalsIgnoreCase("client_membership_item_unlimited")) {
            membershipItem.setUnlimited(Boolean.parseBoolean(elementAttribute));
        }

        // The item is appended when its own element closes, so it must carry all of its fields by
        // then.
        if (elementName.equalsIgnoreCase("client_membership_membership_item")) {
            membershipItems.add(membershipItem);
        }

        // Hands the collected list to the membership named by currentElement(); a membership whose
        // items element never appears keeps the empty list it got when it opened.
        if (elementName.equalsIgnoreCase("client_membership_items_on_membership")) {
            if (currentElement().equalsIgnoreCase("ticket_client_membership_on_ticket")) {
                onTicketMembership.setItems(membershipItems);
            } else if (currentElement().equalsIgnoreCase("ticket_active_client_membership")) {
                activeMembership.setItems(membershipItems);
            }
        }

        // Appends whatever onTicketMembership holds when this element closes, without checking the
        // parent; a new object is only created when the element opened under
        // ticket_client_memberships_on_ticket.
        if (elementName.equalsIgnoreCase("ticket_client_membership_on_ticket")) {
            ticketMemberships.add(onTicketMembership);
        }
    }

    @Override
    public void reset() {
        super.reset();
        // The on-ticket list is renewed and activeMembership is cleared. membershipItems keeps its
        // last value until the next membership opens.
        ticketMemberships = new ArrayList<ClientMembership>();
        activeMembership = null;
    }

    @Override
    public void pushElement(String elementName, String elementAttribute) {
        // The base push runs before the checks, so parentElement() is read with elementName
        // already pushed.
        super.pushElement(elementName, elementAttribute);

        // Example: opening ticket_client_membership_on_ticket inside
        // ticket_client_memberships_on_ticket creates a membership with an empty items list and
        // restarts membershipItems; under any other parent, the previous onTicketMembership stays
        // current.
        if (elementName.equalsIgnoreCase("ticket_client_membership_on_ticket") && parentElement().equalsIgnoreCase("ticket_client_memberships_on_ticket")) {
            onTicketMembership = new ClientMembership();
            onTicketMembership.setItems(new ArrayList<ClientMembershipItem>());
            membershipItems = new ArrayList<ClientMembershipItem>();
        }

        // The active membership opens under any parent and replaces the previous one.
        if (elementName.equalsIgnoreCase("ticket_active_client_membership")) {
            activeMembership = new ClientMembership();
            activeMembership.setItems(new ArrayList<ClientMembershipItem>());
            membershipItems = new ArrayList<ClientMembershipItem>();
        }

        // Each item element starts a fresh object, so the fields of one item never leak into the
        // next.
        if (elementName.equalsIgnoreCase("client_membership_membership_item")) {
            membershipItem = new ClientMembershipItem();
        }
    }

    /**
     * Null if no active membership has opened since reset().
     */
    public ClientMembership getActiveMembership() {
        return activeMembership;
    }

    /**
     * Returns the list itself, so the caller's reference keeps receiving memberships until reset()
     * swaps in a new list.
     */
    public ArrayList<ClientMembership> getTicketMemberships() {
        return ticketMemberships;
    }

}
