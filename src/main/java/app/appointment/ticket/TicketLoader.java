/*
 * Fills a Ticket, plus the client, address, employee, pet, tip, photo and history objects attached
 * to it, from a stream of named element values delivered through the ElementStack callbacks. reset
 * starts a new Ticket, Client and DsiAddress and loads the account's active employees into the
 * ticket. pushElement creates a fresh child object when a container element opens. popElement
 * stores each element's text into the object that its name prefix targets, and on a container's
 * own name attaches the finished child to the ticket. buildTicket then links the address into the
 * client and the client into the ticket and returns it.
 */
package app.appointment.ticket;

import app.util.AppUtils;
import app.xml.dialog.ElementStack;
import com.dsi.v2.bll.clients.Client;
import com.dsi.v2.bll.clients.DsiAddress;
import com.dsi.v2.bll.employees.EmployeeSimple;
import com.dsi.v2.bll.pets.Pet;
import com.dsi.v2.bll.photos.Photo;
import com.dsi.v2.bll.tickets.DsiDateTime;
import com.dsi.v2.bll.tickets.Ticket;
import com.dsi.v2.bll.tickets.TicketHistory;
import com.dsi.v2.bll.tips.Tip;

import java.math.BigDecimal;

/**
 * Keeps every object under construction in public fields shared by all the callbacks, so one
 * loader builds one ticket at a time, from a reset call until buildTicket.
 */
public class TicketLoader extends ElementStack {
    /**
     * Null until reset runs, and every ticket_ branch in popElement dereferences it, so popping a
     * ticket field before reset throws NullPointerException.
     */
    public Ticket ticket;
    /**
     * Replaced on each push of employee, filled by the employee_ fields, and attached to the
     * ticket when employee is popped; null before the first employee push.
     */
    public EmployeeSimple employee;
    /**
     * Starts as an empty Pet so pet_ fields popped outside a ticket_client_pet element still have
     * a target; replaced on each ticket_client_pet push but not by reset.
     */
    public Pet pet = new com.dsi.v2.bll.pets.Pet();
    /**
     * Null until a ticket_primary_photo push, so a photo_ field popped before that throws
     * NullPointerException; handed to the ticket on the matching pop.
     */
    public Photo photo;
    /**
     * Created on a ticket_ticket_history push; the popElement branches that fill it check for
     * null, so history fields arriving before the first push are dropped instead of failing. reset
     * does not replace it.
     */
    public TicketHistory ticketHistory;
    /**
     * Collects the ticket_client_ address and phone fields separately from the client; it reaches
     * the client only when buildTicket runs.
     */
    public DsiAddress address = new DsiAddress();
    /**
     * Null until reset, so ticket_client_id, first name, last name, comment or discount popped
     * before reset throws NullPointerException.
     */
    public Client client;
    /**
     * Replaced on every tip push, so each tip element fills its own Tip, which is settled and
     * handed to the ticket on pop; null before the first tip push.
     */
    public Tip tip;

    /**
     * Does no setup of its own: ticket, client, employee, tip, photo and ticketHistory stay null
     * until reset or the matching push.
     */
    public TicketLoader() {
    }

    /**
     * Receives an element's name and its text in the parameter named type. The name is compared
     * case-insensitively down one if/else chain, and names with no branch are skipped. Numeric
     * parsing is strict unless a branch says otherwise: Integer.parseInt and new BigDecimal throw
     * NumberFormatException on empty or malformed text, and that exception leaves this method.
     */
    @Override
    public void popElement(String element, String type) {
        if (element.equalsIgnoreCase("ticket_id")) {
            // Text such as "1042" becomes 1042; an empty value throws instead of leaving the id
            // unset.
            this.ticket.setSavedTicketId(Integer.parseInt(type));
        } else if (element.equalsIgnoreCase("ticket_cc_amount1")) {
            // new BigDecimal keeps the scale of the text: "25.50" has two decimal places and
            // "25.5" has one, and BigDecimal.equals treats those two as different.
            this.ticket.setCcAmount1(new BigDecimal(type));
        } else if (element.equalsIgnoreCase("ticket_cc_amount2")) {
            this.ticket.setCcAmount2(new BigDecimal(type));
        } else if (element.equalsIgnoreCase("ticket_cc_amountR")) {
            this.ticket.setCcAmountR(new BigDecimal(type));
        } else if (element.equalsIgnoreCase("ticket_cc_exp1")) {
            // The cc_ exp, holder, num, status, transaction id and type fields for slots 1, 2 and
            // R are stored as the raw strings, with no trimming or checking.
            this.ticket.setCcExp1(type);
        } else if (element.equalsIgnoreCase("ticket_cc_exp2")) {
            this.ticket.setCcExp2(type);
        } else if (element.equalsIgnoreCase("ticket_cc_expR")) {
            this.ticket.setCcExpR(type);
        } else if (element.equalsIgnoreCase("ticket_cc_holder1")) {
            this.ticket.setCcHolder1(type);
        } else if (element.equalsIgnoreCase("ticket_cc_holder2")) {
            this.ticket.setCcHolder2(type);
        } else if (element.equalsIgnoreCase("ticket_cc_holderR")) {
            this.ticket.setCcHolderR(type);
        } else if (element.equalsIgnoreCase("ticket_cc_num1")) {
            this.ticket.setCcNum1(type);
        } else if (element.equalsIgnoreCase("ticket_cc_num2")) {
            this.ticket.setCcNum2(type);
        } else if (element.equalsIgnoreCase("ticket_cc_numR")) {
            this.ticket.setCcNumR(type);
        } else if (element.equalsIgnoreCase("ticket_cc_status1")) {
            this.ticket.setCcStatus1(type);
        } else if (element.equalsIgnoreCase("ticket_cc_status2")) {
            this.ticket.setCcStatus2(type);
        } else if (element.equalsIgnoreCase("ticket_cc_statusR")) {
            this.ticket.setCcStatusR(type);
        } else if (element.equalsIgnoreCase("ticket_cc_transaction_id1")) {
            this.ticket.setCcTransactionId1(type);
        } else if (element.equalsIgnoreCase("ticket_cc_transaction_id2")) {
            this.ticket.setCcTransactionId2(type);
        } else if (element.equalsIgnoreCase("ticket_cc_transaction_idR")) {
            this.ticket.setCcTransactionIdR(type);
        } else if (element.equalsIgnoreCase("ticket_cc_type1")) {
            this.ticket.setCcType1(type);
        } else if (element.equalsIgnoreCase("ticket_cc_type2")) {
            this.ticket.setCcType2(type);
        } else if (element.equalsIgnoreCase("ticket_cc_typeR")) {
            this.ticket.setCcTypeR(type);
        } else if (element.equalsIgnoreCase("ticket_change")) {
            this.ticket.setChange(new BigDecimal(type));
        } else if (element.equalsIgnoreCase("ticket_confirm")) {
            this.ticket.setConfirm(type);
        } else if (element.equalsIgnoreCase("ticket_client_id")) {
            this.ticket.setOrderType(Integer.parseInt(type));
            // The same text is parsed twice, once per target, and a non-numeric value throws on
            // the first parse, so neither object is updated.
            this.client.setClientId(Integer.parseInt(type));
        } else if (element.equalsIgnoreCase("ticket_client_zip")) {
            // Address and phone fields go into the shared address object, not into the client.
            this.address.setPostalCode(type);
        } else if (element.equalsIgnoreCase("ticket_client_address1")) {
            this.address.setLine1(type);
        } else if (element.equalsIgnoreCase("ticket_client_address2")) {
            this.address.setLine2(type);
        } else if (element.equalsIgnoreCase("ticket_client_city")) {
            this.address.setCity(type);
        } else if(element.equalsIgnoreCase("ticket_client_state")) {
            this.address.setState(type);
        } else if (element.equalsIgnoreCase("ticket_client_email")) {
            this.address.setEmail(type);
        } else if (element.equalsIgnoreCase("ticket_client_home_phone")) {
            this.address.setHomePhone(type);
        } else if (element.equalsIgnoreCase("ticket_client_cell_phone")){
            this.address.setCellPhone(type);
        } else if (element.equalsIgnoreCase("ticket_client_work_phone")) {
            this.address.setWorkPhone(type);
        } else if (element.equalsIgnoreCase("ticket_client_comment")) {
            // Name parts and the comment for the client go straight onto the client, while the
            // address waits in its own field.
            this.client.setComment(type);
        } else if (element.equalsIgnoreCase("ticket_date_scheduled")) {
            // Most date and time branches wrap the text in DsiDateTime whatever it holds, empty
            // strings included; only the start, end, pickup and photo-date branches skip empty
            // text.
            this.ticket.setDateScheduled(new DsiDateTime(type));
        } else if (element.equalsIgnoreCase("ticket_date_created")) {
            this.ticket.setDateCreated(new DsiDateTime(type));
        } else if (element.equalsIgnoreCase("ticket_time_created")) {
            this.ticket.setTimeCreated(new DsiDateTime(type));
        } else if (element.equalsIgnoreCase("ticket_start_time_of_ticket")) {
            // Empty text leaves both start fields as they were; otherwise each gets its own
            // DsiDateTime built from the same text.
            if(!AppUtils.isEmpty(type)) {
                this.ticket.setStartTime(new DsiDateTime(type));
                this.ticket.setTicketStartTime(new DsiDateTime(type));
            }
        } else if (element.equalsIgnoreCase("ticket_end_time_of_ticket")) {
            // Empty text leaves the end time as it was, matching the start-time branch above.
            if(!AppUtils.isEmpty(type)) this.ticket.setEndTime(new DsiDateTime(type));
        } else if (element.equalsIgnoreCase("ticket_time_closed")) {
            this.ticket.setTimeClosed(new DsiDateTime(type));
        } else if (element.equalsIgnoreCase("ticket_date_voided")) {
            this.ticket.setDateVoided(new DsiDateTime(type));
        } else if (element.equalsIgnoreCase("ticket_time_voided")) {
            this.ticket.setTimeVoided(new DsiDateTime(type));
        } else if (element.equalsIgnoreCase("ticket_date_closed")) {
            this.ticket.setDateClosed(new DsiDateTime(type));
        } else if (element.equalsIgnoreCase("ticket_checked_in")) {
            this.ticket.setCheckedIn(new DsiDateTime(type));
        } else if (element.equalsIgnoreCase("ticket_client_first_name")) {
            this.client.setFirstName(type);
        } else if (element.equalsIgnoreCase("ticket_client_name")) {
            this.ticket.setClientName(type);
        } else if (element.equalsIgnoreCase("ticket_independent_id")) {
            // A strict int parse: an empty or non-numeric independent id throws.
            this.ticket.setIndependentId(Integer.parseInt(type));
        } else if (element.equalsIgnoreCase("ticket_independent_name")) {
            this.ticket.setIndependentName(type);
        } else if (element.equalsIgnoreCase("ticket_client_last_name")) {
            this.client.setLastName(type);
        } else if (element.equalsIgnoreCase("ticket_guid")) {
            this.ticket.setGuid(type);
        } else if (element.equalsIgnoreCase("ticket_comment")) {
            this.ticket.setComment(type);
        } else if (element.equalsIgnoreCase("ticket_cancel_comment")) {
            this.ticket.setCancelComment(type);
        } else if (element.equalsIgnoreCase("ticket_p_tax1")) {
            // Tax amounts use the same strict BigDecimal parse as the other amounts, so "0" is
            // accepted but "" throws.
            this.ticket.setPTax1(new BigDecimal(type));
        } else if (element.equalsIgnoreCase("ticket_p_tax2")) {
            this.ticket.setPTax2(new BigDecimal(type));
        } else if(element.equalsIgnoreCase("ticket_referral")){
            this.ticket.setReferral(type);
        } else if (element.equalsIgnoreCase("ticket_create")) {
            this.ticket.setCreate(type);
        } else if(element.equalsIgnoreCase("ticket_p_tax3")){
            this.ticket.setPTax3(new BigDecimal(type));
        } else if (element.equalsIgnoreCase("ticket_pay_type1")) {
            this.ticket.setPayType1(type);
        } else if (element.equalsIgnoreCase("ticket_pay_type2")) {
            this.ticket.setPayType2(type);
        } else if (element.equalsIgnoreCase("ticket_s_tax1")) {
            this.ticket.setSTax1(new BigDecimal(type));
        } else if (element.equalsIgnoreCase("ticket_s_tax2")){
            this.ticket.setSTax2(new BigDecimal(type));
        } else if (element.equalsIgnoreCase("ticket_s_tax3")){
            this.ticket.setSTax3(new BigDecimal(type));
        } else if (element.equalsIgnoreCase("ticket_subtotal")) {
            this.ticket.setSubtotal(new BigDecimal(type));
        } else if (element.equalsIgnoreCase("ticket_tax1")) {
            this.ticket.setTax1(new BigDecimal(type));
        } else if (element.equalsIgnoreCase("ticket_tax2")){
            this.ticket.setTax2(new BigDecimal(type));
        } else if (element.equalsIgnoreCase("ticket_tax3")) {
            this.ticket.setTax3(new BigDecimal(type));
        } else if(element.equalsIgnoreCase("ticket_tax_name1")){
            // Tax names are stored as given, next to their numeric counterparts for slots 1 to 3.
            this.ticket.setTaxName1(type);
        } else if(element.equalsIgnoreCase("ticket_tax_name2")){
            this.ticket.setTaxName2(type);
        } else if(element.equalsIgnoreCase("ticket_tax_name3")){
            this.ticket.setTaxName3(type);
        } else if (element.equalsIgnoreCase("ticket_tax_dec1")){
            this.ticket.setTaxPlaceholder(new BigDecimal(type));
        } else if (element.equalsIgnoreCase("ticket_tax_dec2")){
            this.ticket.setTaxDec2(new BigDecimal(type));
        } else if (element.equalsIgnoreCase("ticket_tax_dec3")) {
            this.ticket.setTaxDec3(new BigDecimal(type));
        } else if (element.equalsIgnoreCase("ticket_status")) {
            this.ticket.setStatus(type);
        } else if (element.equalsIgnoreCase("ticket_online_id")){
            this.ticket.setAccepted(AppUtils.parseNumber(type));
        } else if (element.equalsIgnoreCase("ticket_type")) {
            // Empty text leaves the sequence number unchanged; non-empty text must be a valid int
            // or parseInt throws.
            if(!AppUtils.isEmpty(type)) this.ticket.setSequenceNumber(Integer.parseInt(type));
        } else if (element.equalsIgnoreCase("ticket_tips_withheld")) {
            this.ticket.setTipsWithheld(new BigDecimal(type));
        } else if (element.equalsIgnoreCase("ticket_dsi_guid")) {
            this.ticket.setDsiGuid(type);
        } else if (element.equalsIgnoreCase("ticket_total")) {
            this.ticket.setTotal(new BigDecimal(type));
        } else if (element.equalsIgnoreCase("ticket_is_closed")) {
            // Boolean.parseBoolean returns true only for "true" in any letter case; "1", "yes",
            // empty text or null all give false.
            this.ticket.setClosed(Boolean.parseBoolean(type));
        } else if (element.equalsIgnoreCase("ticket_is_voided")) {
            this.ticket.setVoided(Boolean.parseBoolean(type));
        } else if (element.equalsIgnoreCase("ticket_is_open")) {
            this.ticket.setOpen(Boolean.parseBoolean(type));
        } else if (element.equalsIgnoreCase("ticket_client_name")) {
            this.ticket.setClientName(type);
        } else if (element.equalsIgnoreCase("ticket_client_current_balance")) {
            this.ticket.setClientBalance(new BigDecimal(type));
        } else if (element.equalsIgnoreCase("ticket_loyalty_points_available_for_redemption")) {
            // Loyalty and item balances are whole numbers, so text such as "12.0" throws here.
            this.ticket.setLoyaltyPointsAvailableForRedemption(Integer.parseInt(type));
        } else if (element.equalsIgnoreCase("ticket_client_current_loyalty_points_balance")) {
            this.ticket.setClientLoyaltyPointsBalance(Integer.parseInt(type));
        } else if (element.equalsIgnoreCase("ticket_client_current_item_balance")) {
            this.ticket.setClientItemBalance(Integer.parseInt(type));
        } else if (element.equalsIgnoreCase("ticket_amount_due")) {
            // Amount due is strict, unlike the discount and suggested-cash branches below.
            this.ticket.setAmountDue(new BigDecimal(type));
        } else if (element.equalsIgnoreCase("ticket_client_pdiscount")) {
            // On malformed text the client keeps whatever discount it already held.
            // Double.parseDouble also accepts forms such as "1e2" and surrounding whitespace.
            try {
                this.client.setDiscount(Double.parseDouble(type));
            } catch (NumberFormatException exc) {
                // malformed values are ignored
            }
        } else if (element.equalsIgnoreCase("ticket_client_sdiscount")) {
            try {
                // Same tolerance as the product discount: a bad service discount leaves the
                // earlier value in place.
                this.client.setServiceDiscount(Double.parseDouble(type));
            } catch (NumberFormatException exc) {
                // malformed values are ignored
            }
        } else if (element.equalsIgnoreCase("ticket_suggested_cash_amount_1")) {
            try {
                // The two suggested cash amounts and the services total are the only BigDecimal
                // fields whose parse failures are caught; every other amount propagates the
                // exception.
                this.ticket.setSuggestedCashAmount1(new BigDecimal(type));
            } catch (NumberFormatException exc) {
                // malformed values are ignored
            }
        } else if (element.equalsIgnoreCase("ticket_suggested_cash_amount_2")) {
            try {
                this.ticket.setSuggestedCashAmount2(new BigDecimal(type));
            } catch (NumberFormatException exc) {
                // malformed values are ignored
            }
        } else if (element.equalsIgnoreCase("ticket_total_services_amount")) {
            try {
                this.ticket.setTotalServicesAmount(new BigDecimal(type));
            } catch (NumberFormatException exc) {
                // malformed values are ignored
            }
        } else if (element.equalsIgnoreCase("ticket_tender")) {
            // The tender amounts, including tender1 and tender2 further down, use the strict
            // parse.
            this.ticket.setTender(new BigDecimal(type));
        } else if (element.equalsIgnoreCase("ticket_change_type")) {
            this.ticket.setChangeType(type);
        } else if (element.equalsIgnoreCase("ticket_pay_data1")) {
            // Pay data fields are stored unparsed.
            this.ticket.setPayData1(type);
        } else if (element.equalsIgnoreCase("ticket_pay_data2")) {
            this.ticket.setPayData2(type);
        } else if (element.equalsIgnoreCase("ticket_tender1")) {
            this.ticket.setTender1(new BigDecimal(type));
        } else if (element.equalsIgnoreCase("pet_breed")) {
            this.pet.setBreed(type);
        } else if (element.equalsIgnoreCase("pet_client_id")) {
            this.pet.setClientId(AppUtils.parseIntSafe(type));
        } else if (element.equalsIgnoreCase("pet_inactive")) {
            // Follows the parseBoolean rule, so any text other than "true" marks the pet active.
            this.pet.setInactive(Boolean.parseBoolean(type));
        } else if (element.equalsIgnoreCase("pet_name")) {
            this.pet.setName(type);
        } else if (element.equalsIgnoreCase("pet_weight")) {
            this.pet.setWeight(type);
        } else if (element.equalsIgnoreCase("pet_id")) {
            this.pet.setId(AppUtils.parseIntSafe(type));
        } else if (element.equalsIgnoreCase("pet_guid")) {
            this.pet.setGuid(type);
        } else if (element.equalsIgnoreCase("pet_type")) {
            this.pet.setType(type);
        } else if (element.equalsIgnoreCase("pet_dob")) {
            // Pet dates go through DsiDateTime with no empty check.
            this.pet.setDob(new DsiDateTime(type));
        } else if (element.equalsIgnoreCase("pet_last_visit")) {
            this.pet.setLastVisit(new DsiDateTime(type));
        } else if (element.equalsIgnoreCase("ticket_tender2")) {
            this.ticket.setTender2(new BigDecimal(type));
        } else if (element.equalsIgnoreCase("tickethistory_history")) {
            // Dropped silently if no ticket_ticket_history element has opened yet, because the
            // field is still null.
            if(this.ticketHistory != null) this.ticketHistory.setHistory(type);
        } else if (element.equalsIgnoreCase("ticket_history_guid")) {
            if(this.ticketHistory != null) this.ticketHistory.setGuid(type);
        } else if(element.equalsIgnoreCase("tickethistory_ticket_id")) {
            if(this.ticketHistory != null) this.ticketHistory.setTicketId(AppUtils.parseIntSafe(type));
        } else if (element.equalsIgnoreCase("employee_first_name")) {
            // Writes into the EmployeeSimple created by the latest employee push; before any such
            // push this throws NullPointerException.
            this.employee.setFirstName(type);
        } else if (element.equalsIgnoreCase("employee_last_name")) {
            this.employee.setLastName(type);
        } else if (element.equalsIgnoreCase("employee_id")) {
            // Strict int parse; an empty employee id throws.
            this.employee.setId(Integer.parseInt(type));
        } else if (element.equalsIgnoreCase("employee")) {
            // Closing employee hands the object filled since its push to the ticket, so child
            // fields must arrive before their container closes.
            this.ticket.setEmployee(this.employee);
        } else if (element.equalsIgnoreCase("pet_breed")) {
            this.pet.setBreed(type);
        } else if (element.equalsIgnoreCase("pet_client_id")) {
            this.pet.setClientId(Integer.parseInt(type));
        } else if (element.equalsIgnoreCase("pet_name")) {
            this.pet.setName(type);
        } else if (element.equalsIgnoreCase("pet_id")) {
            this.pet.setId(Integer.parseInt(type));
        } else if (element.equalsIgnoreCase("pet_pk")) {
            this.pet.setPk(Integer.parseInt(type));
        } else if (element.equalsIgnoreCase("pet_guid")) {
            this.pet.setGuid(type);
        } else if (element.equalsIgnoreCase("pet_type")) {
            this.pet.setType(type);
        } else if (element.equalsIgnoreCase("ticket_client_pet")) {
            // Closing ticket_client_pet hands the pet filled since the matching push to the
            // ticket.
            this.ticket.setPet(this.pet);
        } else if (element.equalsIgnoreCase("ticket_compound_tax2")){
            // Compound-tax flags follow the parseBoolean rule, so absent or unrecognised text
            // means false.
            this.ticket.setCompoundTax2(Boolean.parseBoolean(type));
        } else if (element.equalsIgnoreCase("ticket_compound_tax3")){
            this.ticket.setCompoundTax3(Boolean.parseBoolean(type));
        } else if(element.equalsIgnoreCase("ticket_xweb_id")){
            // The xweb id, terminal id and auth key are copied as raw strings.
            this.ticket.setXwebId(type);
        } else if(element.equalsIgnoreCase("ticket_xterminal_id")){
            this.ticket.setXterminalId(type);
        } else if(element.equalsIgnoreCase("ticket_xauth_key")){
            this.ticket.setXauthKey(type);
        } else if(element.equalsIgnoreCase("ticket_xweb_enabled")){
            this.ticket.setXwebEnabled(Boolean.parseBoolean(type));
        } else if (element.equalsIgnoreCase("tip_amount")) {
            // Writes into the Tip created by the latest tip push; before any such push this throws
            // NullPointerException.
            tip.setAmount(new BigDecimal(type));
        } else if (element.equalsIgnoreCase("tip_employee_id")) {
            tip.setEmployeeId(Integer.parseInt(type));
        } else if (element.equalsIgnoreCase("tip_employee_name")) {
            tip.setEmployeeName(type);
        } else if (element.equalsIgnoreCase("tip_ticket_status")) {
            tip.setTicketStatus(type);
        } else if (element.equalsIgnoreCase("tip_guid")) {
            tip.setGuid(type);
        } else if (element.equalsIgnoreCase("tip_settle_type")) {
            // Settle type and tip type are strict int parses.
            tip.setSettleType(Integer.parseInt(type));
        } else if (element.equalsIgnoreCase("tip_ticket_id")) {
            tip.setTicketId(Integer.parseInt(type));
        } else if (element.equalsIgnoreCase("tip_time_claimed")) {
            // ignored
        } else if (element.equalsIgnoreCase("tip_settle_date")) {
            // Settle and claimed dates are wrapped without an empty check.
            tip.setSettleDate(new DsiDateTime(type));
        } else if (element.equalsIgnoreCase("tip_date_claimed")) {
            tip.setClaimedDate(new DsiDateTime(type));
        } else if (element.equalsIgnoreCase("tip_id")) {
            tip.setTipId(Integer.parseInt(type));
        } else if (element.equalsIgnoreCase("tip_type")) {
            tip.setTipType(Integer.parseInt(type));
        } else if (element.equalsIgnoreCase("tip")) {
            // computeSettlement runs before addTip so the tip is settled with all its fields
            // already set; because each push makes a new Tip, every tip element hands a distinct
            // object to the ticket.
            tip.computeSettlement();
            ticket.addTip(tip);
        } else if (element.equalsIgnoreCase("ticket_client_pet_list")) {
            // ignored
        } else if (element.equalsIgnoreCase("photo_client_id")) {
            // Photo fields write into the Photo created by the latest ticket_primary_photo push.
            photo.setClientId(Integer.parseInt(type));
        } else if (element.equalsIgnoreCase("photo_date_created")) {
            // Empty text leaves the photo's creation date unset, the only guarded field in the
            // photo group.
            if(!AppUtils.isEmpty(type)) photo.setDateCreated(new DsiDateTime(type));
        } else if (element.equalsIgnoreCase("photo_employee_id")) {
            // Integer.valueOf parses like Integer.parseInt and throws NumberFormatException on
            // empty or bad text.
            photo.setEmployeeId(Integer.valueOf(type));
        } else if (element.equalsIgnoreCase("photo_guid")) {
            photo.setGuid(type);
        } else if (element.equalsIgnoreCase("photo_pet_id")) {
            photo.setPetId(Integer.valueOf(type));
        } else if (element.equalsIgnoreCase("photo_id")) {
            photo.setId(Integer.valueOf(type));
        } else if (element.equalsIgnoreCase("photo_primary_client_photo")) {
            // Boolean.valueOf(String) uses the same rule as parseBoolean: only "true", ignoring
            // case, gives true.
            photo.setPrimaryClientPhoto(Boolean.valueOf(type));
        } else if (element.equalsIgnoreCase("photo_primary_pet_photo")) {
            photo.setPrimaryPetPhoto(Boolean.valueOf(type));
        } else if (element.equalsIgnoreCase("photo_ticket_id")) {
            photo.setTicketId(Integer.valueOf(type));
        } else if (element.equalsIgnoreCase("photo_type")) {
            photo.setType(type);
        } else if (element.equalsIgnoreCase("photo_is_client_photo")) {
            photo.setClientPhoto(Boolean.valueOf(type));
        } else if (element.equalsIgnoreCase("photo_is_employee_photo")) {
            photo.setEmployeePhoto(Boolean.valueOf(type));
        } else if (element.equalsIgnoreCase("photo_is_pet_photo")) {
            photo.setPetPhoto(Boolean.valueOf(type));
        } else if (element.equalsIgnoreCase("photo_is_ticket_photo")) {
            photo.setTicketPhoto(Boolean.valueOf(type));
        } else if (element.equalsIgnoreCase("photo_url")) {
            // Both URLs are stored as given.
            photo.setUrl(type);
        } else if (element.equalsIgnoreCase("photo_thumbnail_url")) {
            photo.setThumbnailUrl(type);
        } else if (element.equalsIgnoreCase("photo_is_valid_photo")) {
            photo.setValidPhoto(Boolean.valueOf(type));
        } else if (element.equalsIgnoreCase("photo_pet_name")) {
            photo.setPetName(type);
        } else if (element.equalsIgnoreCase("ticket_primary_photo")) {
            // Closing ticket_primary_photo hands the filled photo to the ticket.
            ticket.setPhoto(photo);
        } else if(element.equalsIgnoreCase("ticket_cc_entry_method1")) {
            // Entry methods for slots 1, 2 and R are stored as raw strings.
            this.ticket.setCcEntryMethod1(type);
        } else if(element.equalsIgnoreCase("ticket_cc_entry_method2")) {
            this.ticket.setCcEntryMethod2(type);
        } else if(element.equalsIgnoreCase("ticket_cc_entry_methodR")) {
            this.ticket.setCcEntryMethodR(type);
        } else if(element.equalsIgnoreCase("ticket_olb_employee_request_type")) {
            this.ticket.setOlbEmployeeRequestType(type);
        } else if(element.equalsIgnoreCase("ticket_olb_client_type")) {
            this.ticket.setOlbClientType(type);
        } else if(element.equalsIgnoreCase("ticket_transaction_card_connect_merchant_id")) {
            // The card_connect element names fill the BralaVan setters as they stand.
            this.ticket.setTransactionBralaVanMerchantId(type);
        } else if(element.equalsIgnoreCase("ticket_business_card_connect_merchant_id")) {
            this.ticket.setBusinessBralaVanMerchantId(type);
        } else if(element.equalsIgnoreCase("ticket_bralavan_enabled")) {
            // parseBoolean rule: only "true" enables it.
            this.ticket.setBralaVanEnabled(Boolean.parseBoolean(type));
        } else if(element.equalsIgnoreCase("ticket_client_card_connect_profile_account_id")) {
            this.ticket.setClientBralaVanProfileAccountId(type);
        } else if(element.equalsIgnoreCase("ticket_receipt_url")) {
            this.ticket.setReceiptUrl(type);
        } else if(element.equalsIgnoreCase("ticket_pickup_date_time")) {
            // Empty text leaves the pickup date unset.
            if(!AppUtils.isEmpty(type))
                this.ticket.setPickupDateTime(new DsiDateTime(type));
            // The flag is set whenever the element appears, even with empty text, so the ticket
            // records that a pickup element was present while its date may stay unset.
            this.ticket.setHasPickupDateTime(true);
        } else if(element.equalsIgnoreCase("ticket_client_sms_phone")) {
            this.ticket.setClientSmsPhone(type);
        } else if(element.equalsIgnoreCase("ticket_require_referral")){
            // Boolean.valueOf, so only "true" in any case requires a referral.
            this.ticket.setRequireReferral(Boolean.valueOf(type));
        } else if(element.equalsIgnoreCase("ticket_ticket_history")) {
            // Closing ticket_ticket_history hands the history built since its push to the ticket.
            ticket.setHistory(this.ticketHistory);
        }
    }

    /**
     * Starts a new ticket, client and address. pet, employee, tip, photo and ticketHistory keep
     * what they held, since only the pushes of their containers replace them.
     */
    @Override
    public void reset() {
        this.ticket = new Ticket();
        // The item editor's Employee list: the account's active employees, as on a new ticket.
        io.realm.Realm realm = io.realm.Realm.getDefaultInstance();
        // The ticket's employee list is filled from the Realm opened just above, before any
        // element is parsed.
        this.ticket.setEmployees(app.data.DataAccess.getAccountActiveEmployees(realm));
        // Closed right after the query, so reset does not hold a Realm instance open through the
        // parse.
        realm.close();
        // Address and client are replaced so values from an earlier ticket do not reach the next
        // one through buildTicket.
        this.address = new DsiAddress();
        this.client = new Client();
    }

    /**
     * Called as an element opens. For the five container names it replaces the matching field with
     * a new empty object; any other name does nothing. The checks are separate ifs, but the names
     * differ, so at most one runs per call.
     */
    @Override
    public void pushElement(String value, String type) {
        if(value.equalsIgnoreCase("employee")) {
            this.employee = new EmployeeSimple();
        }
        if(value.equalsIgnoreCase("ticket_client_pet")) {
            this.pet = new com.dsi.v2.bll.pets.Pet();
        }
        if (value.equalsIgnoreCase("tip")) {
            tip = new Tip();
        }
        if (value.equalsIgnoreCase("ticket_primary_photo")) {
            photo = new Photo();
        }
        if(value.equalsIgnoreCase("ticket_ticket_history")) {
            this.ticketHistory = new TicketHistory();
        }
    }

    /**
     * Nothing happens at end of input; callers collect the result through buildTicket.
     */
    @Override
    public void finish() {
    }

    /**
     * Links address into client and client into ticket on every call, then returns the ticket.
     * Calling it before reset throws NullPointerException because client is null.
     */
    public Ticket buildTicket() {
        client.setAddress(address);
        ticket.setClient(client);
        return ticket;
    }
}
