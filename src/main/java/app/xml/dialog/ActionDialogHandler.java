/*
 * Builds a list of ActionDialog objects and an ApiError status from a SAX stream of action-dialog
 * XML, which the parser feeds element by element through pushElement and popElement. Each dialog
 * start tag creates a new object of that type and points currentDialog at it, so the shared fields
 * (id, title, message, is_set, guid) go to whichever dialog opened last. Start tags for lists and
 * items (choice options, employees, prepaid services, membership items, client membership) create
 * the collector that the matching end tag later fills or attaches. Closing a dialog element adds
 * the finished object to dialogs, so the list follows the order of the closing tags.
 */
package app.xml.dialog;

import app.util.Utils;
import app.data.results.ApiError;

import com.dsi.v2.bll.employees.EmployeeSimple;
import com.dsi.v2.bll.memberships.ClientMembership;
import com.dsi.v2.bll.memberships.ClientMembershipItem;
import com.dsi.v2.bll.tickets.DsiDateTime;
import com.dsi.v2.ui.actiondialogs.ActionDialog;
import com.dsi.v2.ui.actiondialogs.ActionDialogChoice;
import com.dsi.v2.ui.actiondialogs.ActionDialogChoiceOption;
import com.dsi.v2.ui.actiondialogs.ActionDialogDateRange;
import com.dsi.v2.ui.actiondialogs.ActionDialogDateRangeAndEmployee;
import com.dsi.v2.ui.actiondialogs.ActionDialogError;
import com.dsi.v2.ui.actiondialogs.ActionDialogGiftCardRedeem;
import com.dsi.v2.ui.actiondialogs.ActionDialogInformation;
import com.dsi.v2.ui.actiondialogs.ActionDialogMembershipPurchased;
import com.dsi.v2.ui.actiondialogs.ActionDialogOkCancel;
import com.dsi.v2.ui.actiondialogs.ActionDialogPrepaidAvailable;
import com.dsi.v2.ui.actiondialogs.ActionDialogPrepaidService;
import com.dsi.v2.ui.actiondialogs.ActionDialogPrompt;
import com.dsi.v2.ui.actiondialogs.ActionDialogSalesTotalsAndTax;
import com.dsi.v2.ui.actiondialogs.ActionDialogYesNoCancel;

import java.util.ArrayList;

public class ActionDialogHandler extends ElementStack {
	/**
	 * Filled from status_description and status_number; it is created once in the constructor and
	 * reset does not replace it, so a later document writes into the same object.
	 */
	public ApiError status;
	/**
	 * Finished dialogs in the order their closing tags arrive; reset leaves this list as it is, so
	 * parsing another document with the same handler appends to it.
	 */
	public ArrayList<ActionDialog> dialogs;
	
	/**
	 * Points at the dialog opened most recently by pushElement and receives the generic dialog
	 * fields and employees; it is null until the first dialog element opens.
	 */
	public ActionDialog currentDialog;
	public ActionDialogError errorDialog;
	
	public ActionDialogChoice choiceDialog;
	public ActionDialogChoiceOption choiceOption;
	/**
	 * Created fresh at each action_dialog_choice_option_list start tag and handed to choiceDialog
	 * when that list closes.
	 */
	public ArrayList<ActionDialogChoiceOption> choiceOptions;
		
	public ActionDialogOkCancel okCancelDialog;
	public ActionDialogDateRange dateRangeDialog;
	public ActionDialogSalesTotalsAndTax salesTotalsDialog;
	public ActionDialogPrompt promptDialog;
	public ActionDialogYesNoCancel yesNoDialog;
	public ActionDialogDateRangeAndEmployee dateRangeEmployeeDialog;
	
	/**
	 * Replaced at each action_dialog_employee start tag; before the first one it is null, which
	 * the employee branches of popElement tolerate by catching NullPointerException.
	 */
	public EmployeeSimple employee;
	public ActionDialogInformation informationDialog;
	public ActionDialogPrepaidAvailable prepaidAvailableDialog;
	public ActionDialogPrepaidService prepaidService;
	/**
	 * Created at each action_dialog_prepaid_service_list start tag; each closed
	 * action_dialog_prepaid_service is appended here.
	 */
	public ArrayList<ActionDialogPrepaidService> prepaidServices;
	public ActionDialogGiftCardRedeem giftCardDialog;
	
	public ClientMembership clientMembership;
	/**
	 * Created at client_membership_items_on_membership and attached to the purchased membership
	 * when action_dialog_membership_purchased closes.
	 */
	public ArrayList<ClientMembershipItem> membershipItems;
	public ClientMembershipItem membershipItem;
	public ActionDialogMembershipPurchased membershipPurchasedDialog;
	
	/**
	 * Only status and dialogs are allocated here; every other field stays null until pushElement
	 * meets its element, and the element stack itself comes from reset, which the parser calls at
	 * startDocument.
	 */
	public ActionDialogHandler() {
		status = new ApiError();
		dialogs = new ArrayList<ActionDialog>();
	}
	
	@Override
	public void popElement(String elementName, String data) {
		// The stack is popped first, so in the branches below currentElement() names the parent of
		// the closed element, which is what inPrepaidServiceElement and inMembershipElement rely
		// on.
		super.popElement(elementName, data);
	
		if (elementName.equalsIgnoreCase("status_description")) {
			status.setMessage(data);
		} else if (elementName.equalsIgnoreCase("status_number")) {
			// Integer.valueOf throws NumberFormatException for empty or non-numeric text, and that
			// exception leaves this SAX callback and stops the parse; the other unguarded Integer
			// and Double parses below behave the same way.
			status.setCode(Integer.valueOf(data));
		}
		
		else if (elementName.equalsIgnoreCase("action_dialog_id")) {
			// These four fields apply to currentDialog, so they must arrive inside a dialog
			// element that has already opened; otherwise currentDialog is null and a
			// NullPointerException is thrown.
			currentDialog.setDialogId(Integer.valueOf(data));
		} else if (elementName.equalsIgnoreCase("action_dialog_message")) {
			currentDialog.setMessage(data);
		} else if (elementName.equalsIgnoreCase("action_dialog_title")) {
			currentDialog.setTitle(data);
		} else if (elementName.equalsIgnoreCase("action_dialog_is_set")) {
			// Boolean.parseBoolean gives true only for the text "true" in any letter case; empty
			// or other text gives false.
			currentDialog.setCompleted(Boolean.parseBoolean(data));
		}
		
		// action choice items.
		else if (elementName.equalsIgnoreCase("action_dialog_choice_option_id")) {
			choiceOption.setOptionId(data);
		} else if (elementName.equalsIgnoreCase("action_dialog_choice_option_title")) {
			choiceOption.setTitle(data);
		}
		else if (elementName.equalsIgnoreCase("action_dialog_choice_option")) {
			// Appends the option created by the matching start tag to choiceOptions, which an
			// enclosing action_dialog_choice_option_list start tag must already have created.
			choiceOptions.add(choiceOption);
		}
		else if (elementName.equalsIgnoreCase("employee_id")) {
			// With no action_dialog_employee opened yet, employee is null and the caught
			// NullPointerException drops the value; a non-numeric id still throws
			// NumberFormatException, which this catch does not cover.
			try {
			employee.setId(Integer.valueOf(data));
			} catch (NullPointerException e) {
				
			}
		}
		else if (elementName.equalsIgnoreCase("employee_first_name")) {
			try {
				employee.setFirstName(data);
			} catch (NullPointerException e) {
				
			}
		}
		else if (elementName.equalsIgnoreCase("employee_last_name")) {
			try {
				employee.setLastName(data);
			} catch (NullPointerException e) {
				
			}
		}
		else if (elementName.equalsIgnoreCase("employee_is_independent_contractor")) {
			try {
				employee.setEditable(Boolean.parseBoolean(data));
			} catch (NullPointerException e) {
				
			}
		}
		else if (elementName.equalsIgnoreCase("action_dialog_employee")) {
			try {
				// Attaches the finished employee to the dialog opened last; with no dialog open,
				// the NullPointerException is caught and the employee is discarded.
				currentDialog.addEmployee(employee);
			} catch (NullPointerException e) {
				
			}
			
		}
		// end action choice items.
		
		// Store the items.
		else if (elementName.equalsIgnoreCase("action_dialog_error")) {
			// Closing a dialog element stores the object its start tag created; the branches below
			// repeat this for each dialog type.
			dialogs.add(errorDialog);
		}
		
		else if (elementName.equalsIgnoreCase("action_dialog_choice")) {
			dialogs.add(choiceDialog);
		}
		
		else if (elementName.equalsIgnoreCase("action_dialog_choice_option_list")) {
			// Hands the options collected since the list opened to the choice dialog opened last.
			choiceDialog.setOptions(choiceOptions);
		}
		
		else if (elementName.equalsIgnoreCase("action_dialog_ok_cancel")) {
			dialogs.add(okCancelDialog);
		}
		
		else if (elementName.equalsIgnoreCase("action_dialog_guid")) {
			currentDialog.setGuid(data);
		}
		
		else if (elementName.equalsIgnoreCase("action_dialog_yes_no")) {
			// A yes/no dialog is kept only when it is not completed; for example, an
			// action_dialog_is_set of "true" inside it marks it completed, and it is left out of
			// dialogs, while every other dialog type is added whatever its flag.
			if (!yesNoDialog.getCompleted()) {
				dialogs.add(yesNoDialog);
			}
		}
		
		else if (elementName.equalsIgnoreCase("action_dialog_get_date_range")) {
			dialogs.add(dateRangeDialog);
		}
		else if (elementName.equalsIgnoreCase("action_dialog_hide_all_dates_option")) {
			// The null check lets this element arrive before any date range dialog exists, in
			// which case it is ignored; otherwise it sets the flag on the date range dialog opened
			// last, even one already closed.
			if (dateRangeDialog != null) {
				dateRangeDialog.setRangeSet(Boolean.parseBoolean(data));
			}
		}
		else if (elementName.equalsIgnoreCase("action_dialog_sales_totals_and_tax")) {
			dialogs.add(salesTotalsDialog);
		}
		
		else if (elementName.equalsIgnoreCase("action_dialog_get_date_range_and_employee")) {
			dialogs.add(dateRangeEmployeeDialog);
		}
		
		else if (elementName.equalsIgnoreCase("action_dialog_get_input")) {
			dialogs.add(promptDialog);
		}
		
		else if (elementName.equalsIgnoreCase("action_dialog_information")) {
			dialogs.add(informationDialog);
		}
		
		else if (elementName.equalsIgnoreCase("action_dialog_prepaid_available")) {
			dialogs.add(prepaidAvailableDialog);
		}
		else if (elementName.equalsIgnoreCase("action_dialog_prepaid_service_list")) {
			// Attaches the collected services to the prepaid-available dialog opened last.
			prepaidAvailableDialog.setPrepaidServices(prepaidServices);
		}
		else if (elementName.equalsIgnoreCase("action_dialog_gift_card_add_or_edit")) {
			dialogs.add(giftCardDialog);
		}
		else if (inPrepaidServiceElement()) {
			if (elementName.equalsIgnoreCase("prepaid_service_created_date")) {
				prepaidService.setValidFrom(new DsiDateTime(data));
			} else if (elementName.equalsIgnoreCase("prepaid_service_current_quantity")) {
				prepaidService.setAvailableCount(Integer.parseInt(data));
			} else if (elementName.equalsIgnoreCase("prepaid_service_last_ticket_id")) {
				try {
					// Empty or non-numeric text is swallowed here and leaves the value unset; the
					// last-used date below is treated the same way, while the other numeric fields
					// of this element throw.
					prepaidService.setServiceId(Integer.parseInt(data));
				} catch (Exception e) {
					
				}
			} else if (elementName.equalsIgnoreCase("prepaid_service_last_used")) {
				try {
					prepaidService.setPurchaseDate(new DsiDateTime(data));
				} catch (Exception e) {
					
				}
			} else if (elementName.equalsIgnoreCase("prepaid_service_original_quantity")) {
				prepaidService.setTypeId(Integer.parseInt(data));
			} else if (elementName.equalsIgnoreCase("prepaid_service_prepaid_id")) {
				prepaidService.setPrepaidIdToRedeem(Integer.parseInt(data));;
			} else if (elementName.equalsIgnoreCase("prepaid_service_price")) {
				prepaidService.setPrice(Double.parseDouble(data));
			} else if (elementName.equalsIgnoreCase("prepaid_service_is_unlimited")) {
				prepaidService.setUsed(Boolean.parseBoolean(data));
			} else if (elementName.equalsIgnoreCase("prepaid_service_description")) {
				prepaidService.setName(data);
			}
		}
		else if (elementName.equalsIgnoreCase("client_membership_prepaid_service_client_membership_guid")) {
			prepaidService.setCode(data);
		}
		else if (elementName.equalsIgnoreCase("client_membership_prepaid_service_start_date")) {
			prepaidService.setValidUntil(new DsiDateTime(data));
		}
		else if (elementName.equalsIgnoreCase("client_membership_prepaid_service_end_date")) {
			prepaidService.setRedeemDate(new DsiDateTime(data));
		}
		else if (elementName.equalsIgnoreCase("client_membership_prepaid_service_suspended_membership")) {
			prepaidService.setExpired(Boolean.parseBoolean(data));
		}
		
		else if (elementName.equalsIgnoreCase("action_dialog_prepaid_service")) {
			// The service is added only at its end tag, after all its child fields have been set.
			prepaidServices.add(prepaidService);
		}
		// Gift card
		else if (elementName.equalsIgnoreCase("action_dialog_gift_card_balance")) {
			// Gift card fields go to the gift card dialog opened last; Double.parseDouble throws
			// on empty text.
			giftCardDialog.setGiftCardBalance(Double.parseDouble(data));
		}
		else if (elementName.equalsIgnoreCase("action_dialog_gift_card_id")) {
			giftCardDialog.setGiftCardId(data);
		} else if (elementName.equalsIgnoreCase("action_dialog_gift_card_redeem_amount")) {
			giftCardDialog.setRedeemAmount(Double.parseDouble(data));
		} else if (elementName.equalsIgnoreCase("action_dialog_gift_card_redeem_amount")) {
			giftCardDialog.setRedeemAmount(Double.parseDouble(data));
		}
		
		// Membership deets.
		else if (elementName.equalsIgnoreCase("client_membership_membership_item")) {
			// The item branches are tested before inMembershipElement, so item fields are never
			// read as membership fields; each finished item joins membershipItems.
			membershipItems.add(membershipItem);
		} else if (elementName.equalsIgnoreCase("client_membership_item_guid")) {
			membershipItem.setGuid(data);
		} else if (elementName.equalsIgnoreCase("client_membership_item_psid")) {
			membershipItem.setPsid(data);;
		} else if (elementName.equalsIgnoreCase("client_membership_item_quantity")) {
			membershipItem.setQuantity(Integer.valueOf(data));
		} else if (elementName.equalsIgnoreCase("client_membership_item_quantity_used")) {
			membershipItem.setQuantityUsed(Integer.valueOf(data));
		} else if (elementName.equalsIgnoreCase("client_membership_item_unlimited")) {
			membershipItem.setUnlimited(Boolean.valueOf(data));
		} else if (elementName.equalsIgnoreCase("client_membership_item_commission_purchased_based_on")) {
			membershipItem.setCommissionPurchasedBasedOn(Utils.parseCommissionBasedOn(data));
		} else if (elementName.equalsIgnoreCase("client_membership_item_commission_used_based_on")) {
			membershipItem.setCommissionUsedBasedOn(Utils.parseCommissionBasedOn(data));
		} else if (elementName.equalsIgnoreCase("client_membership_item_order")) {
			membershipItem.setOrder(Integer.valueOf(data));
		}
		else if (inMembershipElement()) {
			// True only for direct children of
			// action_dialog_membership_purchased_client_membership; for example, closing
			// client_membership_price leaves that element on top of the stack.
			if (elementName.equalsIgnoreCase("client_membership_canceled")) {
				clientMembership.setCanceled(Boolean.valueOf(data));
			} else if (elementName.equalsIgnoreCase("client_membership_billing_cycle_type_name")) {
				clientMembership.setBillingCycleTypeName(data);
			} else if (elementName.equalsIgnoreCase("client_membership_billing_cycle_type_value")) {
				clientMembership.setBillingCycleTypeValue(Integer.valueOf(data));
			} else if (elementName.equalsIgnoreCase("client_membership_billing_frequency")) {
				clientMembership.setBillingFrequency(Integer.valueOf(data));
			} else if (elementName.equalsIgnoreCase("client_membership_comments")) {
				clientMembership.setComments(data);
			} else if (elementName.equalsIgnoreCase("client_membership_description")) {
				clientMembership.setDescription(data);
			} else if (elementName.equalsIgnoreCase("client_membership_membership_guid")) {
				clientMembership.setMembershipGuid(data);
			} else if (elementName.equalsIgnoreCase("client_membership_guid")) {
				clientMembership.setGuid(data);
			} else if (elementName.equalsIgnoreCase("client_membership_id")) {
				clientMembership.setId(data);
			} else if (elementName.equalsIgnoreCase("client_membership_price")) {
				clientMembership.setPrice(Double.parseDouble(data));
			} else if (elementName.equalsIgnoreCase("client_membership_product_discount")) {
				clientMembership.setProductDiscount(Double.parseDouble(data));
			} else if (elementName.equalsIgnoreCase("client_membership_service_discount")) {
				clientMembership.setServiceDiscount(Double.parseDouble(data));
			} else if (elementName.equalsIgnoreCase("client_membership_date_created")) {
				// Empty date text is skipped, so the date stays unset and is not passed to
				// DsiDateTime; the three dates below follow the same rule.
				if (!Utils.isNullOrEmpty(data))
					clientMembership.setDateCreated(new DsiDateTime(data));
			} else if (elementName.equalsIgnoreCase("client_membership_start_date")) {
				if (!Utils.isNullOrEmpty(data))
					clientMembership.setStartDate(new DsiDateTime(data));
			} else if (elementName.equalsIgnoreCase("client_membership_end_date")) {
				if (!Utils.isNullOrEmpty(data))
					clientMembership.setEndDate(new DsiDateTime(data));
			} else if (elementName.equalsIgnoreCase("client_membership_next_bill_date")) {
				if (!Utils.isNullOrEmpty(data))
					clientMembership.setNextBillDate(new DsiDateTime(data));
			} else if (elementName.equalsIgnoreCase("client_membership_payments")) {
				clientMembership.setPayments(Integer.valueOf(data));
			} else if (elementName.equalsIgnoreCase("client_membership_billing_plan_until_condition_name")) {
				clientMembership.setBillingPlanUntilConditionName(data);
			} else if (elementName.equalsIgnoreCase("client_membership_ticket_id")) {
				clientMembership.setTicketId(Integer.valueOf(data));
			} else if (elementName.equalsIgnoreCase("client_membership_billing_cycle_note")) {
				clientMembership.setBillingCycleNote(data);
			}
		} 
		else if (elementName.equalsIgnoreCase("action_dialog_membership_purchased_client_card_connect_profile_id")) {
			membershipPurchasedDialog.setBralaVanProfileId(data);
		}
		else if (elementName.equalsIgnoreCase("action_dialog_membership_purchased_client_id")) {
			membershipPurchasedDialog.setPurchaseCount(Integer.valueOf(data));
		}
		else if (elementName.equalsIgnoreCase("action_dialog_membership_purchased_client_membership")) {
			// Attaches the membership filled while this element was open; it has to close before
			// action_dialog_membership_purchased, whose branch reads it back.
			membershipPurchasedDialog.setClientMembership(clientMembership);
		}
		else if (elementName.equalsIgnoreCase("action_dialog_membership_purchased")) {
			// Expects the client membership element to have closed inside this dialog, since the
			// collected items are set on the membership it attached.
			membershipPurchasedDialog.getClientMembership().setItems(membershipItems);
			dialogs.add(membershipPurchasedDialog);
		}
		
		else if (elementName.equalsIgnoreCase("action_dialog_selected_option")) {
			// Stored on the choice dialog opened last, even when that dialog has already closed.
			choiceDialog.setSelectedOption(data);
		}
	}
	
	@Override
	public void reset() {
		super.reset();
	}
	
	@Override
	public void pushElement(String elementName, String data) {
		// The name is pushed before any object is created; data is the text of the element closed
		// before this one, and this handler does not use it.
		super.pushElement(elementName, data);
		if (elementName.equalsIgnoreCase("action_dialog_error")) {
			errorDialog = new ActionDialogError();
			// Repointing currentDialog at each dialog start tag sends the generic dialog fields
			// that follow to the new dialog.
			currentDialog = errorDialog;
		}
		
		else if (elementName.equalsIgnoreCase("action_dialog_choice")) {
			choiceDialog = new ActionDialogChoice();
			currentDialog = choiceDialog;
		}
		else if (elementName.equalsIgnoreCase("action_dialog_choice_option_list")) {
			// A new list per option-list element gives each choice dialog its own options.
			choiceOptions = new ArrayList<ActionDialogChoiceOption>();
		}
		else if (elementName.equalsIgnoreCase("action_dialog_choice_option")) {
			choiceOption = new ActionDialogChoiceOption();
		}
		
		else if (elementName.equalsIgnoreCase("action_dialog_ok_cancel")) {
			okCancelDialog = new ActionDialogOkCancel();
			currentDialog = okCancelDialog;
		}
		
		else if (elementName.equalsIgnoreCase("action_dialog_yes_no")) {
			yesNoDialog = new ActionDialogYesNoCancel();
			currentDialog = yesNoDialog;
		}
		
		else if (elementName.equalsIgnoreCase("action_dialog_get_date_range")) {
			dateRangeDialog = new ActionDialogDateRange();
			currentDialog = dateRangeDialog;
		}
		else if (elementName.equalsIgnoreCase("action_dialog_sales_totals_and_tax")) {
			salesTotalsDialog = new ActionDialogSalesTotalsAndTax();
			currentDialog = salesTotalsDialog;
		}
		
		else if (elementName.equalsIgnoreCase("action_dialog_get_date_range_and_employee")) {
			dateRangeEmployeeDialog = new ActionDialogDateRangeAndEmployee();
			currentDialog = dateRangeEmployeeDialog;
		}
		
		else if (elementName.equalsIgnoreCase("action_dialog_get_input")) {
			promptDialog = new ActionDialogPrompt();
			currentDialog = promptDialog;
		}
		
		else if (elementName.equalsIgnoreCase("action_dialog_employee")) {
			// A fresh object per element keeps each employee added to a dialog separate.
			employee = new EmployeeSimple();
		}
		
		else if (elementName.equalsIgnoreCase("action_dialog_information")) {
			informationDialog = new ActionDialogInformation();
			currentDialog = informationDialog;
		}
		
		else if (elementName.equalsIgnoreCase("action_dialog_prepaid_service_list")) {
			prepaidServices = new ArrayList<ActionDialogPrepaidService>();
		}
		else if (elementName.equalsIgnoreCase("action_dialog_prepaid_service")) {
			prepaidService = new ActionDialogPrepaidService();
		}
		else if (elementName.equalsIgnoreCase("action_dialog_prepaid_available")) {
			prepaidAvailableDialog = new ActionDialogPrepaidAvailable();
			currentDialog = prepaidAvailableDialog;
		}
		else if (elementName.equalsIgnoreCase("action_dialog_gift_card_add_or_edit")) {
			giftCardDialog = new ActionDialogGiftCardRedeem();
			currentDialog = giftCardDialog;
		}
		
		else if (elementName.equalsIgnoreCase("action_dialog_membership_purchased")) {
			membershipPurchasedDialog = new ActionDialogMembershipPurchased();
			currentDialog = membershipPurchasedDialog;
		}
		else if (elementName.equalsIgnoreCase("client_membership_items_on_membership")) {
			membershipItems = new ArrayList<ClientMembershipItem>();
		}
		else if (elementName.equalsIgnoreCase("client_membership_membership_item")) {
			membershipItem = new ClientMembershipItem();
		}
		else if (elementName.equalsIgnoreCase("action_dialog_membership_purchased_client_membership")) {
			// Created when the element opens, so the direct-child fields matched by
			// inMembershipElement have a target.
			clientMembership = new ClientMembership();
		}
	}
	
	/**
	 * Returns the live list, so callers see any dialogs added afterwards.
	 */
	public ArrayList<ActionDialog> getDialogs() {
		return dialogs;
	}
	
	public ApiError getStatus() {
		return status;
	}
	
	/**
	 * Called from popElement after the pop, so the top of the stack is the parent of the closed
	 * element; an empty stack yields an empty string and therefore false.
	 */
	public boolean inMembershipElement() {
		return currentElement().equalsIgnoreCase("action_dialog_membership_purchased_client_membership"); 
	}
	
	/**
	 * Same parent test as inMembershipElement, for the children of a prepaid service.
	 */
	public boolean inPrepaidServiceElement() {
		return currentElement().equalsIgnoreCase("action_dialog_prepaid_service");
	}
}
