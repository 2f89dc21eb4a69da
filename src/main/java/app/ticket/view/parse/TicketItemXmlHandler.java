/*
 * Collects TicketItem objects from XML element events. pushElement starts a fresh item whenever a
 * ticket_item element opens. popElement copies each closing child element's text into the matching
 * field of that current item, converting it to a number, boolean or date as the field needs, and
 * the closing ticket_item element appends the item to the list. reset must run before parsing so
 * the list exists, and getItems then returns that list. Element names are matched ignoring case,
 * and names with no branch are ignored.
 */
package app.ticket.view.parse;

import app.xml.dialog.ElementStack;

import com.dsi.v2.bll.ticketitems.TicketItem;
import com.dsi.v2.bll.tickets.DsiDateTime;

import java.math.BigDecimal;
import java.util.ArrayList;

public class TicketItemXmlHandler extends ElementStack {
	
	/**
	 * Items completed so far, in the order their ticket_item elements closed; created by reset and
	 * handed out as is by getItems, so callers share this list.
	 */
	public ArrayList<TicketItem> ticketItems;

	/**
	 * The item being filled; it is replaced at each opening ticket_item element, so child values
	 * land in the item whose element encloses them.
	 */
	public TicketItem ticketItem;

	@Override
	public void popElement(String name, String content) {
		// One try covers every branch: if a number or date cannot be built from the text, e.g.
		// Integer.parseInt of an empty string, the exception ends the call and that field keeps
		// its previous value. A child element that arrives before any ticket_item has opened ends
		// the same way, because there is no item to set. Since a name matches at most one branch
		// across the three chains, ending the call early never skips another field's assignment.
		try {
			// The first chain holds most per-item fields; the element name alone picks the setter,
			// wherever the element sits in the document.
			if (name.equalsIgnoreCase("ticket_item_description")) {
				ticketItem.setDescription(content);
			} else if (name.equalsIgnoreCase("ticket_item_id")) {
				ticketItem.setId(content);
			} else if (name.equalsIgnoreCase("ticket_item_linked")) {
				// Boolean.parseBoolean never throws: only "true" in any case gives true, so "1" or
				// an empty string gives false.
				ticketItem.setLinked(Boolean.parseBoolean(content));
			} else if (name.equalsIgnoreCase("ticket_item_category")) {
				ticketItem.setCategory(content);
			} else if (name.equalsIgnoreCase("ticket_item_discount_currency")) {
				// new BigDecimal keeps the exact decimal text, e.g. "12.50" stays 12.50 with scale
				// 2, and throws on text such as "12,50", which the outer catch then absorbs.
				ticketItem.setDiscountCurrency(new BigDecimal(content));
			} else if (name.equalsIgnoreCase("ticket_item_discount_percent")) {
				ticketItem.setDiscountPercent(Double.parseDouble(content));
			} else if (name.equalsIgnoreCase("ticket_item_employee_id")) {
				ticketItem.setEmployeeId(Integer.parseInt(content));
			} else if (name.equalsIgnoreCase("ticket_item_employee_name")) {
				ticketItem.setEmployeeName(content);
			} else if (name.equalsIgnoreCase("ticket_item_end_date")) {
				ticketItem.setEndDate(new DsiDateTime(content));
			} else if (name.equalsIgnoreCase("ticket_item_end_date_time")) {
				ticketItem.setAddedTime(new DsiDateTime(content));
			} else if (name.equalsIgnoreCase("ticket_item_end_time")) {
				ticketItem.setEndTime(new DsiDateTime(content));
			} else if (name.equalsIgnoreCase("ticket_item_multi_day")) {
				ticketItem.setMultiDay(Boolean.parseBoolean(content));
			} else if (name.equalsIgnoreCase("ticket_item_pet_id")) {
				ticketItem.setPetId(Integer.parseInt(content));
			} else if (name.equalsIgnoreCase("ticket_item_pet_name")) {
				ticketItem.setPetName(content);
			} else if (name.equalsIgnoreCase("ticket_item_pk")) {
				ticketItem.setPk(Integer.parseInt(content));
			} else if (name.equalsIgnoreCase("ticket_item_make")) {
				ticketItem.setMake(content);
			} else if (name.equalsIgnoreCase("ticket_item_wholesale")) {
				ticketItem.setWholesale(new BigDecimal(content));
			} else if (name.equalsIgnoreCase("ticket_item_price")) {
				ticketItem.setPrice(new BigDecimal(content));
			} else if (name.equalsIgnoreCase("ticket_item_ps")) {
				ticketItem.setTypeCode(content);
			} else if (name.equalsIgnoreCase("ticket_item_quantity")) {
				ticketItem.setQuantity(Integer.parseInt(content));
			} else if (name.equalsIgnoreCase("ticket_item_quantity_used")) {
				ticketItem.setQuantityUsed(Integer.parseInt(content));
			} else if (name.equalsIgnoreCase("ticket_item_row_order")) {
				ticketItem.setSequence(Integer.parseInt(content));
			} else if (name.equalsIgnoreCase("ticket_item_row_total")) {
				ticketItem.setRowTotal(new BigDecimal(content));
			} else if (name.equalsIgnoreCase("ticket_item_commission_prch")) {
				ticketItem.setCommissionPrch(new BigDecimal(content));
			} else if (name.equalsIgnoreCase("ticket_item_com_override")) {
				ticketItem.setCommissionOverride(Integer.parseInt(content));
			} else if (name.equalsIgnoreCase("ticket_item_commission")) {
				ticketItem.setCommission(new BigDecimal(content));
			} else if (name.equalsIgnoreCase("ticket_item_balance")) {
				ticketItem.setExtraCharge(new BigDecimal(content));
			} else if (name.equalsIgnoreCase("ticket_item_back_bar")) {
				ticketItem.setBackBar(new BigDecimal(content));
			} else if (name.equalsIgnoreCase("ticket_item_bonus")) {
				ticketItem.setBonus(new BigDecimal(content));
			} else if (name.equalsIgnoreCase("ticket_item_start_date")) {
				ticketItem.setStartDate(new DsiDateTime(content));
			} else if (name.equalsIgnoreCase("ticket_item_start_date_time")) {
				ticketItem.setModifiedTime(new DsiDateTime(content));
			} else if (name.equalsIgnoreCase("ticket_item_start_time")) {
				ticketItem.setStartTime(new DsiDateTime(content));
			} else if (name.equalsIgnoreCase("ticket_item_taxable")) {
				ticketItem.setTaxable(Boolean.parseBoolean(content));
			} else if (name.equalsIgnoreCase("ticket_item_ticket_id")) {
				ticketItem.setTicketId(Integer.parseInt(content));
			} else if (name.equalsIgnoreCase("ticket_item_parent_coupon_id")) {
				ticketItem.setParentCouponId(content);
			} else if (name.equalsIgnoreCase("ticket_item_parent_giftcert_id")) {
				ticketItem.setParentGiftCertId(content);
			} else if (name.equalsIgnoreCase("ticket_item_parent_package_id")) {
				ticketItem.setParentPackageId(content);
			} else if (name.equalsIgnoreCase("ticket_item_parent_service_id")) {
				ticketItem.setParentServiceId(content);
			} else if (name.equalsIgnoreCase("ticket_item_parent_guid")) {
				ticketItem.setParentGuid(content);
			} else if (name.equalsIgnoreCase("ticket_item_guid")) {
				ticketItem.setGuid(content);
			} else if (name.equalsIgnoreCase("ticket_item_duration")) {
				// Unlike the other numeric fields, a duration that fails to parse is set to 0
				// instead of keeping its previous value, e.g. an empty element yields 0.
				try {
					ticketItem.setDuration(Integer.parseInt(content));
				} catch (Exception e2) {
					ticketItem.setDuration(0);
				}
			} else if (name.equalsIgnoreCase("ticket_item_loyalty_points")) {
				ticketItem.setLoyaltyPoints(Integer.parseInt(content));
			} else if (name.equalsIgnoreCase("ticket_item_tax1_apply")) {
				ticketItem.setTax1Apply(Boolean.parseBoolean(content));
			} else if (name.equalsIgnoreCase("ticket_item_tax2_apply")) {
				ticketItem.setTax2Apply(Boolean.parseBoolean(content));
			} else if (name.equalsIgnoreCase("ticket_item_tax3_apply")) {
				ticketItem.setTax3Apply(Boolean.parseBoolean(content));
			} else if (name.equalsIgnoreCase("ticket_item_index")) {
				ticketItem.setIndex(Integer.parseInt(content));
			} else if (name.equalsIgnoreCase("ticket_item_linked_row")) {
				ticketItem.setLinkedResourceId(Integer.parseInt(content));
			} else if (name.equalsIgnoreCase("ticket_item_quote_id")) {
				ticketItem.setQuoteId(Integer.parseInt(content));
			} else if (name.equalsIgnoreCase("ticket_item_modify_count")) {
				ticketItem.setModifyCount(Integer.parseInt(content));
			} else if (name.equalsIgnoreCase("ticket_item_pre_paid_id")) {
				ticketItem.setPrePaidId(content);
			} else if (name.equalsIgnoreCase("IsServiceType")) {
				ticketItem.setFromService(Boolean.parseBoolean(content));
			} else if (name.equalsIgnoreCase("IsProductType")) {
				ticketItem.setFromProduct(Boolean.parseBoolean(content));
			} else if (name.equalsIgnoreCase("IsServiceAllType")) {
				ticketItem.setLocked(Boolean.parseBoolean(content));
			} else if (name.equalsIgnoreCase("IsProductAllType")) {
				ticketItem.setVoided(Boolean.parseBoolean(content));
			} else if (name.equalsIgnoreCase("ticket_item_is_prepaid_service")) {
				ticketItem.setInactive(Boolean.parseBoolean(content));
			} else if (name.equalsIgnoreCase("HasParentGiftCertificate")) {
				ticketItem.setHasParentGiftCertificate(Boolean.parseBoolean(content));
			} else if (name.equalsIgnoreCase("HasParentLoyaltyPoint")) {
				ticketItem.setHasParentLoyaltyPoint(Boolean.parseBoolean(content));
			} else if (name.equalsIgnoreCase("HasParentCoupon")) {
				ticketItem.setHasParentCoupon(Boolean.parseBoolean(content));
			} else if (name.equalsIgnoreCase("HasParentService")) {
				ticketItem.setHasParentService(Boolean.parseBoolean(content));
			} else if (name.equalsIgnoreCase("HasParentPackage")) {
				ticketItem.setHasParentPackage(Boolean.parseBoolean(content));
			} else if (name.equalsIgnoreCase("ticket_item_ic")) {
				ticketItem.setIc(Boolean.parseBoolean(content));
			} else if (name.equalsIgnoreCase("ticket_item_ic_xauthkey")) {
				ticketItem.setComment(content);
			} else if (name.equalsIgnoreCase("ticket_item_ic_xterminalid")) {
				ticketItem.setCustomText(content);
			} else if (name.equalsIgnoreCase("IsGiftCardType")) {
				// Boolean.valueOf follows the same rule as parseBoolean: only "true", ignoring
				// case, yields true.
				ticketItem.setSelected(Boolean.valueOf(content));
			} else if (name.equalsIgnoreCase("ticket_item_ic_xwebid")) {
				ticketItem.setExtraInfo(content);
			}
			// This test stands on its own after the first chain, so it runs for every element that
			// got this far, whether or not a branch above matched.
			if (name.equalsIgnoreCase("ticket_item_gift_card_expiration_date")) {
				ticketItem.setGiftCardExpiration(new DsiDateTime(content));
			}
			// The third chain covers linked resource, membership and coupon or loyalty discount
			// fields, plus the closing ticket_item that ends an item.
			if (name.equalsIgnoreCase("ticket_item_linked_resource_name")) {
				ticketItem.setLinkedResourceName(content);
			} else if (name.equalsIgnoreCase("client_membership_ticket_item_client_membership_guid")) {
				ticketItem.setClientMembershipGuid(content);
			} else if (name.equalsIgnoreCase("client_membership_ticket_item_redeemed_item")) {
				ticketItem.setClientMembershipRedeemed(Boolean.parseBoolean(content));
			} else if (name.equalsIgnoreCase("ticket_item")) {
				// end of an item: add it to the list
				ticketItems.add(ticketItem);
			} else if (name.equalsIgnoreCase("ticket_item_parent_membership_id")) {
				ticketItem.setParentMembershipId(content);
			} else if (name.equalsIgnoreCase("ticket_item_taxable_coupon_discount")) {
				ticketItem.setTaxableCouponDiscount(new BigDecimal(content));
			} else if (name.equalsIgnoreCase("ticket_item_row_total_coupon_discount")) {
				ticketItem.setRowTotalCouponDiscount(new BigDecimal(content));
			} else if (name.equalsIgnoreCase("ticket_item_taxable_loyalty_point_discount")) {
				ticketItem.setTaxableLoyaltyPointDiscount(new BigDecimal(content));
			} else if (name.equalsIgnoreCase("ticket_item_row_total_loyalty_point_discount")) {
				ticketItem.setRowTotalLoyaltyPointDiscount(new BigDecimal(content));
			}
		} catch (Exception e) {
			// values that cannot be parsed are skipped
			return;
		}
	}

	/**
	 * Replaces the list instead of clearing it, so a list already returned by getItems keeps its
	 * items. It must run before the first closing ticket_item; otherwise the add fails inside
	 * popElement's try and that item is dropped.
	 */
	@Override
	public void reset() {
		ticketItems = new ArrayList<TicketItem>();
	}

	@Override
	public void pushElement(String name, String content) {
		// Only the opening ticket_item matters here and its content is ignored; an opening that
		// comes before the previous item closed replaces that item, which then never reaches the
		// list.
		if (name.equalsIgnoreCase("ticket_item")) {
			ticketItem = new TicketItem();
		}
	}

	/**
	 * Nothing remains to do at the end, since each item is added to the list as soon as its
	 * ticket_item element closes.
	 */
	@Override
	public void finish() {
	}

	/**
	 * Returns the list itself, not a copy, so it is null until reset has run, and a later reset
	 * starts a new list without touching this one.
	 */
	public ArrayList<TicketItem> getItems() {
		return this.ticketItems;
	}

}
