/*
 * Holds one ticket as the app edits it, together with the logic that reads it. That covers the
 * client, payments in two tender slots, three card slots, taxes, dates, tips, memberships and
 * card-processing data, plus the items, status and ids kept in TicketSimple. A ticket comes from
 * the no-argument constructor, from the dated constructor (which also loads active employees and
 * default referral and confirmation from the database) or from a Parcel. copy writes the ticket to
 * a Parcel and reads it back, and merge draws its values from that copy. toRecord builds the XML
 * element tree sent for the ticket. The permission checks take a caller's Realm and Context and
 * ask ApiConfig and DataAccess; merge alone opens the default Realm itself.
 */
package com.dsi.v2.bll.tickets;

import android.app.Activity;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import app.data.DataAccess;
import app.data.results.ApiConfig;
import app.appointment.status.CancelType;
import app.util.AppState;
import app.util.AppUtils;
import app.xml.XmlElement;
import app.xml.XmlNode;

import com.dsi.v2.bll.clients.Client;
import com.dsi.v2.bll.clients.ClientNote;
import com.dsi.v2.bll.creditcard.BralaVanDevice;
import com.dsi.v2.bll.creditcard.BralaVanProfile;
import com.dsi.v2.bll.creditcard.BralaVanTransaction;
import com.dsi.v2.bll.employees.Employee;
import com.dsi.v2.bll.employees.EmployeeSimple;
import com.dsi.v2.bll.lists.DsiListItem;
import com.dsi.v2.bll.memberships.ClientMembership;
import com.dsi.v2.bll.memberships.ClientMembershipPayment;
import com.dsi.v2.bll.pets.Pet;
import com.dsi.v2.bll.photos.Photo;
import com.dsi.v2.bll.ticketitems.TicketItem;
import com.dsi.v2.bll.tips.Tip;
import com.dsi.v2.bll.tips.TipSimple;

import io.realm.Realm;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Fields such as items, status, comment, accepted, sequenceNumber, orderType, createdAt, closedAt
 * and employee are not declared here and come from TicketSimple. Parcelable is what copy and the
 * Parcel constructor rely on, so the write and read orders in this class must stay matched.
 */
public class Ticket extends TicketSimple implements Parcelable {

    /**
     * The ticket's client. setClient assigns it and also sets orderType to the client id and
     * clientName to the full name, so going through setClient keeps all three in step. merge reads
     * getClient().getClientId() on both tickets, so this must not be null.
     */
    public Client client2;
    /**
     * Lookup lists carried with the ticket. initDefaults starts each one empty and the Parcel
     * round trip keeps them, but toRecord writes none of them.
     */
    public ArrayList<DsiListItem> statusList;
    public ArrayList<DsiListItem> reasonList;
    public ArrayList<DsiListItem> serviceList;
    /**
     * Employees on the ticket. The dated constructor fills it with the account's active employees
     * when defaults are wanted, merge replaces it with the copy's list, and addEmployee appends
     * without duplicating an id.
     */
    public ArrayList<EmployeeSimple> employees;
    public ArrayList<DsiListItem> refundList;
    public ArrayList<DsiListItem> productList;
    /**
     * addPet and setPet append here without a null check, so the list must exist. initDefaults
     * creates it, and hasSinglePet and hasMultiplePets read its size.
     */
    public ArrayList<Pet> pets;
    public ArrayList<ClientNote> clientNotes;
    /**
     * initDefaults leaves the three BralaVan lists alone, so they are null on a freshly built
     * ticket until set. toRecord writes the transaction list only when it is non-null, and merge
     * may replace the profile list.
     */
    public ArrayList<BralaVanProfile> bralaVanProfiles;
    public ArrayList<BralaVanDevice> bralaVanDevices;
    public ArrayList<BralaVanTransaction> bralaVanTransactions;
    /**
     * Tips on the ticket. toRecord loops over this list without a check, getTipTotal sums the
     * amounts, and addTip appends to it.
     */
    public ArrayList<Tip> tips;
    public ArrayList<ClientMembership> clientMemberships;
    /**
     * The three fields below are optional. toRecord adds each one's element only when it is
     * non-null, and getHistoryText and mergeHistory also accept a null history.
     */
    public ClientMembershipPayment clientMembershipPayment;
    public ClientMembership activeClientMembership;
    public Photo photo;
    public TicketHistory history;

    public String changeType;
    public String confirm;
    public String referral;
    public String create;
    public String secondaryNote;
    public String secondaryStatus;
    public String notes;
    public String cancelComment;
    public String guid;
    /**
     * ticketTag3 to ticketTag5 also hold the three tax names stored by setTaxName1 to setTaxName3.
     */
    public String ticketTag1, ticketTag2, ticketTag3, ticketTag4, ticketTag5, ticketTag6, ticketTag7;

    /**
     * Also receives the loyalty points passed to setLoyaltyPointsAvailableForRedemption. canAccess
     * hands this value to DataAccess.hasRewardForPoints.
     */
    public int employeePermissionLevel;
    public int independentId;
    public String independentName;
    /**
     * merge overwrites this with the source copy's value.
     */
    public int changeSequence;
    public int clientLoyaltyPointsBalance;
    public int clientItemBalance;

    /**
     * Written as ticket_client_current_balance, but only inside the client block of toRecord.
     */
    public BigDecimal clientBalance;

    /**
     * initDefaults creates dateCreated, timeCreated and dateScheduled. The voided, closed,
     * modified, pickup and check-in values stay null until set, except that the dated constructor
     * also fills dateModified through setReservedDate. toRecord writes pickup and check-in as nil
     * elements when they are null.
     */
    public DsiDateTime dateCreated;
    public DsiDateTime dateScheduled;
    public DsiDateTime dateVoided;
    public DsiDateTime dateClosed;
    public DsiDateTime dateModified;
    public DsiDateTime timeVoided;
    public DsiDateTime timeCreated;
    public DsiDateTime timeClosed;
    public DsiDateTime pickupDateTime;
    public DsiDateTime checkedIn;

    /**
     * Carried through the Parcel as three ints. Nothing else in this class reads them.
     */
    public int codeA;
    public int codeB;
    public int codeC;

    /**
     * Start at zero and travel through the Parcel. toRecord does not write them.
     */
    public BigDecimal unusedAmount1;
    public BigDecimal unusedAmount2;

    /**
     * Each p, s, plain and dec tax triple goes to its own tag in toRecord. getTotalTax adds up
     * only tax1 to tax3, and setTaxPlaceholder writes taxDec1.
     */
    public BigDecimal pTax1;
    public BigDecimal pTax2;
    public BigDecimal pTax3;
    public BigDecimal sTax1;
    public BigDecimal sTax2;
    public BigDecimal sTax3;
    public BigDecimal tax1;
    public BigDecimal tax2;
    public BigDecimal tax3;
    public BigDecimal taxDec1;
    public BigDecimal taxDec2;
    public BigDecimal taxDec3;

    // payments
    public BigDecimal tender1, tender2;
    /**
     * Payment type and data for the two tender slots. They are written as plain strings with no
     * checks.
     */
    public String payType1, payType2;
    public String payData1, payData2;

    // cc payment
    public String ccNum1;
    public String ccType1;
    public String ccExp1;
    public String ccHolder1;
    /**
     * Starts as an empty string rather than null, unlike most card fields. The Parcel constructor
     * replaces it with whatever was written, which may be null.
     */
    public String ccStatus1 = "";
    public BigDecimal ccAmount1;
    public String ccTransactionId1;

    public String ccNum2;
    public String ccType2;
    public String ccExp2;
    public String ccHolder2;
    public String ccStatus2 = "";
    public BigDecimal ccAmount2;
    public String ccTransactionId2;

    /**
     * Written as ticket_dsi_guid next to guid near the top of the record.
     */
    public String dsiGuid;
    public String ccEntryMethod1;
    public String ccEntryMethod2;
    public String ccEntryMethodR;

    public String businessBralaVanMerchantId;
    public String transactionBralaVanMerchantId;
    public String clientBralaVanProfileAccountId;

    /**
     * Also holds the receipt URL given to setReceiptUrl.
     */
    public String ticketMemo;

    public DsiDateTime reservedTime1;
    public DsiDateTime reservedTime2;
    public DsiDateTime reservedTime3;
    public DsiDateTime reservedTime4;

    /**
     * The first five notes start as empty strings. Notes 6 to 10 start null, and setXwebId,
     * setXterminalId and setXauthKey store into notes 6 to 8.
     */
    public String ticketNote1 = "";
    public String ticketNote2 = "";
    public String ticketNote3 = "";
    public String ticketNote4 = "";
    public String ticketNote5 = "";

    public String ticketNote6, ticketNote7, ticketNote8, ticketNote9, ticketNote10;

    /**
     * Holds the amount due. getDueAmount, setDueAmount, getBalanceDue and setAmountDue all read or
     * write this field.
     */
    public BigDecimal discountAmount;
    public BigDecimal subtotal;
    public String clientName;
    public BigDecimal tipsWithheld;
    /**
     * The ticket total used by getTotal, isNegativeTotal, isPaymentBalanced, getTotalNetGiftCards
     * and toRecord. setTotal writes it together with the TicketSimple total.
     */
    public BigDecimal total2;
    public BigDecimal change;
    /**
     * Holds the tendered amount. getTenderedAmount, getTenderAmount, setTenderedAmount and
     * setTender all go through this field, and isPaymentBalanced compares the total with it.
     */
    public BigDecimal tipAmount;

    /**
     * The refund card slot, the R counterpart of slots 1 and 2. getRefundTotal and
     * getRefundTicketId read the amount and transaction id.
     */
    public BigDecimal ccAmountR;
    public String ccExpR;
    public String ccHolderR;
    public String ccNumR;
    public String ccStatusR;
    public String ccTransactionIdR;
    public String ccTypeR;

    /**
     * Also written by setSuggestedCashAmount1, setSuggestedCashAmount2 and setTotalServicesAmount
     * respectively.
     */
    public BigDecimal prepaymentAmount;
    public BigDecimal rewardAmount;
    public BigDecimal membershipAmount;

    /**
     * Written as ticket_client_sms_phone inside the client block, and also returned by
     * getMobileNumber.
     */
    public String clientSmsPhone;
    public String invoiceNumber;
    public String summary;

    /**
     * Several flags also carry other settings through the aliases at the end. flagged holds the
     * pickup setting, locked the require-referral setting, printed the card-processing switch,
     * taxExempt and splitPayment the compound flags for taxes 2 and 3, and synced the xweb switch.
     */
    public boolean closed;
    public boolean voided;
    public boolean open;
    public boolean finalized;
    public boolean taxExempt;
    public boolean splitPayment;
    public boolean synced;
    public boolean printed;
    public boolean flagged;
    public boolean locked;
    public boolean modified;

    /**
     * Sets every BigDecimal amount to zero before anything else runs, so getTotalTax, countTenders
     * and similar sums do not meet null until a setter stores one. The other two constructors
     * repeat the same block.
     */
    public Ticket() {
        pTax1 = BigDecimal.ZERO;
        pTax2 = BigDecimal.ZERO;
        pTax3 = BigDecimal.ZERO;
        sTax1 = BigDecimal.ZERO;
        sTax2 = BigDecimal.ZERO;
        sTax3 = BigDecimal.ZERO;
        discountAmount = BigDecimal.ZERO;
        subtotal = BigDecimal.ZERO;
        tax1 = BigDecimal.ZERO;
        tax2 = BigDecimal.ZERO;
        tax3 = BigDecimal.ZERO;
        taxDec1 = BigDecimal.ZERO;;
        taxDec2 = BigDecimal.ZERO;;
        taxDec3 = BigDecimal.ZERO;;
        tipsWithheld = BigDecimal.ZERO;
        total2 = BigDecimal.ZERO;
        change = BigDecimal.ZERO;
        unusedAmount1 = BigDecimal.ZERO;
        unusedAmount2 = BigDecimal.ZERO;
        tender1 = BigDecimal.ZERO;
        tender2 = BigDecimal.ZERO;
        tipAmount = BigDecimal.ZERO;
        clientBalance = BigDecimal.ZERO;
        ccAmount1 = BigDecimal.ZERO;
        ccAmount2 = BigDecimal.ZERO;
        ccAmountR = BigDecimal.ZERO;
        prepaymentAmount = BigDecimal.ZERO;
        rewardAmount = BigDecimal.ZERO;
        membershipAmount = BigDecimal.ZERO;
        // Creates the lists and dates that toRecord, addPet, addTip and merge expect to exist.
        initDefaults();
    }

    /**
     * Builds a new ticket scheduled on reservedDate. With setDefaultValues it also loads the
     * active employees, referral and confirmation from the database through the given realm and
     * DataAccess. Either way the ticket ends up open.
     */
    public Ticket(DsiDateTime reservedDate, boolean setDefaultValues, Realm realm) {
        pTax1 = BigDecimal.ZERO;
        pTax2 = BigDecimal.ZERO;
        pTax3 = BigDecimal.ZERO;
        sTax1 = BigDecimal.ZERO;
        sTax2 = BigDecimal.ZERO;
        sTax3 = BigDecimal.ZERO;
        discountAmount = BigDecimal.ZERO;
        subtotal = BigDecimal.ZERO;
        tax1 = BigDecimal.ZERO;
        tax2 = BigDecimal.ZERO;
        tax3 = BigDecimal.ZERO;
        taxDec1 = BigDecimal.ZERO;;
        taxDec2 = BigDecimal.ZERO;;
        taxDec3 = BigDecimal.ZERO;;
        tipsWithheld = BigDecimal.ZERO;
        total2 = BigDecimal.ZERO;
        change = BigDecimal.ZERO;
        unusedAmount1 = BigDecimal.ZERO;
        unusedAmount2 = BigDecimal.ZERO;
        tender1 = BigDecimal.ZERO;
        tender2 = BigDecimal.ZERO;
        tipAmount = BigDecimal.ZERO;
        clientBalance = BigDecimal.ZERO;
        ccAmount1 = BigDecimal.ZERO;
        ccAmount2 = BigDecimal.ZERO;
        ccAmountR = BigDecimal.ZERO;
        prepaymentAmount = BigDecimal.ZERO;
        rewardAmount = BigDecimal.ZERO;
        membershipAmount = BigDecimal.ZERO;
        initDefaults();
        // setReservedDate assigns one object to dateScheduled, createdAt and dateModified, so
        // those three fields share a single instance afterwards.
        setReservedDate(DsiDateTime.plusDays(reservedDate, 0));

        if (setDefaultValues) {
            // add all the active employees by default
            setEmployees(DataAccess.getAccountActiveEmployees(realm));

            loadDefaults();
        }

        // new tickets are open
        setOpen(true);
    }

    /**
     * Replaces every list and date listed here with a new empty instance. bralaVanProfiles,
     * bralaVanDevices, bralaVanTransactions, photo, history, clientMembershipPayment and
     * activeClientMembership are left as they are. toRecord loops over tips and clientMemberships
     * without a null check, so those two must stay non-null.
     */
    public void initDefaults() {
        // A blank client rather than null, because merge and getClientId paths call methods on it
        // before any setClient.
        client2 = new Client();
        statusList = new ArrayList<>();
        reasonList = new ArrayList<>();
        serviceList = new ArrayList<>();
        employees = new ArrayList<>();
        refundList = new ArrayList<>();
        productList = new ArrayList<>();
        pets = new ArrayList<>();
        clientNotes = new ArrayList<>();
        clientMemberships = new ArrayList<>();
        tips = new ArrayList<>();
        dateCreated = new DsiDateTime();
        timeCreated = new DsiDateTime();
        dateScheduled = new DsiDateTime();
        reservedTime1 = new DsiDateTime();
        reservedTime2 = new DsiDateTime();
        reservedTime3 = new DsiDateTime();
        reservedTime4 = new DsiDateTime();
        // createdAt and closedAt belong to TicketSimple and are reset here as well.
        createdAt = new DsiDateTime();
        closedAt = new DsiDateTime();
    }

    /**
     * Compares only ccType1 of the two tickets. It is true when first's type is blank and second's
     * is not: null against "VISA" gives true, while "VISA" against null, or two non-blank types,
     * give false. ccType2 and ccTypeR play no part.
     */
    public static boolean hasCcTypeChanged(Ticket first, Ticket second) {
        return (AppUtils.isBlank(first.getCcType1()) && !AppUtils.isBlank(second.getCcType1())) ||
                (AppUtils.isBlank(first.getCcType1()) && !AppUtils.isBlank(second.getCcType1())) ||
                (AppUtils.isBlank(first.getCcType1()) && !AppUtils.isBlank(second.getCcType1()));
    }

    public BigDecimal getCcAmount2() {
        return ccAmount2;
    }

    public DsiDateTime getTimeCreated() {
        return timeCreated;
    }

    public void setCcEntryMethod2(String ccEntryMethod2) {
        this.ccEntryMethod2 = ccEntryMethod2;
    }

    public void setReferral(String referral) {
        this.referral = referral;
    }

    public String getCcNum1() {
        return ccNum1;
    }

    public DsiDateTime getTimeVoided() {
        return timeVoided;
    }

    public void setCcExp1(String ccExp1) {
        this.ccExp1 = ccExp1;
    }


    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public String getCcNum2() {
        return ccNum2;
    }

    public BigDecimal getMembershipAmount() {
        return membershipAmount;
    }

    public void setCcExp2(String ccExp2) {
        this.ccExp2 = ccExp2;
    }

    public void setChangeSequence(int changeSequence) {
        this.changeSequence = changeSequence;
    }

    public BigDecimal getCcAmountR() {
        return ccAmountR;
    }

    public BigDecimal getTipsWithheld() {
        return tipsWithheld;
    }

    public void setCcHolder1(String ccHolder1) {
        this.ccHolder1 = ccHolder1;
    }


    public void setSTax1(BigDecimal sTax1) {
        this.sTax1 = sTax1;
    }

    public String getCcTransactionId1() {
        return ccTransactionId1;
    }

    public ArrayList<Tip> getTips() {
        return tips;
    }

    public void setCcHolder2(String ccHolder2) {
        this.ccHolder2 = ccHolder2;
    }


    public void setSTax2(BigDecimal sTax2) {
        this.sTax2 = sTax2;
    }

    public String getCcTransactionId2() {
        return ccTransactionId2;
    }

    public String getTransactionBralaVanMerchantId() {
        return transactionBralaVanMerchantId;
    }

    public void setCcNum1(String ccNum1) {
        this.ccNum1 = ccNum1;
    }


    public void setSTax3(BigDecimal sTax3) {
        this.sTax3 = sTax3;
    }

    public String getCcType1() {
        return ccType1;
    }

    /**
     * Collects the items for which isEditableOn(this) is false. The result is a new list, empty
     * rather than null when isEmptyArrayList reports no items.
     */
    public ArrayList<TicketItem> getUnlinkedItems() {
        ArrayList<TicketItem> result = new ArrayList<>();
        if (!AppUtils.isEmptyArrayList(items)) {
            for (TicketItem ticketItem : items) {
                if (!ticketItem.isEditableOn(this)) {
                    result.add(ticketItem);
                }
            }
        }
        return result;
    }

    public void setCcNum2(String ccNum2) {
        this.ccNum2 = ccNum2;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }

    public String getCcType2() {
        return ccType2;
    }

    /**
     * Builds the ticket element in a fixed order: ids and status, the client block, dates, totals
     * and payment strings, taxes, state flags, the three card slots, then the child lists.
     * Optional values are either skipped or written as nil elements, as each step notes.
     */
    public XmlNode toRecord() {
        XmlElement ticketItem = new XmlElement("ticket");
        // getSavedTicketId is the same id that getId, getAppointmentId and getTicketNumber return.
        ticketItem.addInteger("ticket_id", getSavedTicketId());
        ticketItem.addString("ticket_guid", guid);
        ticketItem.addString("ticket_dsi_guid", this.dsiGuid);
        // ticket_online_id is left out entirely while accepted is 0.
        if (accepted != 0) {
            ticketItem.addInteger("ticket_online_id", getAccepted());
        }
        ticketItem.addString("ticket_status", status);
        // The client block is written only when isClientSet holds, that is when orderType is
        // non-zero or clientName is not blank. A client with id 0 therefore still gets the block
        // once a name is set.
        if (isClientSet()) {
            ticketItem.addInteger("ticket_client_id", client2.getClientId());
            ticketItem.addString("ticket_client_first_name", client2.getFirstName());
            ticketItem.addString("ticket_client_last_name", client2.getLastName());
            ticketItem.addString("ticket_client_name", client2.getFullName());
            // The address fields are skipped as a group when the client has no address object.
            if (client2.getAddress() != null) {
                ticketItem.addString("ticket_client_address1", client2.getAddress().getLine1());
                ticketItem.addString("ticket_client_address2", client2.getAddress().getLine2());
                ticketItem.addString("ticket_client_city", client2.getAddress().getCity());
                ticketItem.addString("ticket_client_state", client2.getAddress().getState());
                ticketItem.addString("ticket_client_zip", client2.getAddress().getPostalCode());
                ticketItem.addString("ticket_client_email", client2.getAddress().getEmail());
            }
            ticketItem.addDecimal("ticket_client_current_balance", this.clientBalance);
            ticketItem.addString("ticket_client_sms_phone", clientSmsPhone);
            ticketItem.addInteger("ticket_client_current_loyalty_points_balance", this.clientLoyaltyPointsBalance);
            ticketItem.addInteger("ticket_client_current_item_balance", this.clientItemBalance);
            ticketItem.addDouble("ticket_client_pdiscount", client2.getDiscount());
            ticketItem.addDouble("ticket_client_sdiscount", client2.getServiceDiscount());
        }

        ticketItem.addDateTime("ticket_date_scheduled", dateScheduled);
        ticketItem.addDateTime("ticket_date_closed", this.dateClosed);
        ticketItem.addDateTime("ticket_time_closed", this.timeClosed);
        ticketItem.addDateTime("ticket_date_created", dateCreated);
        ticketItem.addDateTime("ticket_time_created", timeCreated);
        ticketItem.addDateTime("ticket_date_voided", this.dateVoided);
        ticketItem.addDateTime("ticket_time_voided", this.timeVoided);
        // A missing pickup or check-in time is sent as an explicit nil element, not left out.
        if (pickupDateTime != null) {
            ticketItem.addDateTime("ticket_pickup_date_time", this.pickupDateTime);
        } else {
            ticketItem.addNilElement("ticket_pickup_date_time");
        }

        if (checkedIn != null) {
            ticketItem.addDateTime("ticket_checked_in", checkedIn);
        } else {
            ticketItem.addNilElement("ticket_checked_in");
        }

        ticketItem.addDecimal("ticket_subtotal", this.subtotal);
        ticketItem.addDecimal("ticket_total", this.total2);
        ticketItem.addString("ticket_pay_type1", this.payType1);
        ticketItem.addString("ticket_pay_data1", this.payData1);
        ticketItem.addString("ticket_pay_data2", this.payData2);
        ticketItem.addString("ticket_pay_type2", this.payType2);
        ticketItem.addDecimal("ticket_tender1", this.tender1);
        ticketItem.addDecimal("ticket_tender2", this.tender2);
        ticketItem.addDecimal("ticket_change", this.change);
        ticketItem.addString("ticket_change_type", this.changeType);
        ticketItem.addDecimal("ticket_tips_withheld", this.tipsWithheld);
        ticketItem.addString("ticket_confirm", this.confirm);
        ticketItem.addString("ticket_create", this.create);
        ticketItem.addString("ticket_referral", this.referral);
        ticketItem.addString("ticket_comment", this.comment);
        ticketItem.addString("ticket_cancel_comment", this.cancelComment);

        ticketItem.addInteger("ticket_independent_id", this.independentId);
        // The name is added only for a non-zero independent id. String.valueOf writes the text
        // "null" when independentName is null.
        if (independentId != 0) {
            ticketItem.addString("ticket_independent_name", String.valueOf(this.independentName));
        }
        // ticket_type carries sequenceNumber from TicketSimple.
        ticketItem.addInteger("ticket_type", this.sequenceNumber);

        ticketItem.addDecimal("ticket_p_tax1", pTax1);
        ticketItem.addDecimal("ticket_p_tax2", pTax2);
        ticketItem.addDecimal("ticket_p_tax3", pTax3);

        ticketItem.addDecimal("ticket_s_tax1", sTax1);
        ticketItem.addDecimal("ticket_s_tax2", sTax2);
        ticketItem.addDecimal("ticket_s_tax3", sTax3);

        ticketItem.addDecimal("ticket_tax1", tax1);
        ticketItem.addDecimal("ticket_tax2", tax2);
        ticketItem.addDecimal("ticket_tax3", tax3);

        ticketItem.addDecimal("ticket_tax_dec1", taxDec1);
        ticketItem.addDecimal("ticket_tax_dec2", taxDec2);
        ticketItem.addDecimal("ticket_tax_dec3", taxDec3);

        ticketItem.addBoolean("ticket_is_open", open);
        ticketItem.addBoolean("ticket_is_closed", closed);
        ticketItem.addBoolean("ticket_is_voided", voided);

        // Card slot 1 goes first, then the BralaVan merchant and profile ids, then slot 2 and the
        // refund slot. Each value is passed through as stored.
        ticketItem.addDecimal("ticket_cc_amount1", ccAmount1);
        ticketItem.addString("ticket_cc_entry_method1", ccEntryMethod1);
        ticketItem.addString("ticket_cc_exp1", ccExp1);
        ticketItem.addString("ticket_cc_holder1", ccHolder1);
        ticketItem.addString("ticket_cc_num1", ccNum1);
        ticketItem.addString("ticket_cc_status1", ccStatus1);
        ticketItem.addString("ticket_cc_transaction_id1", ccTransactionId1);
        ticketItem.addString("ticket_cc_type1", ccType1);

        ticketItem.addString("ticket_business_card_connect_merchant_id", businessBralaVanMerchantId);
        ticketItem.addString("ticket_transaction_card_connect_merchant_id", transactionBralaVanMerchantId);
        ticketItem.addString("ticket_client_card_connect_profile_account_id", clientBralaVanProfileAccountId);

        ticketItem.addDecimal("ticket_cc_amount2", ccAmount2);
        ticketItem.addString("ticket_cc_entry_method2", ccEntryMethod2);
        ticketItem.addString("ticket_cc_num2", ccNum2);
        ticketItem.addString("ticket_cc_holder2", ccHolder2);
        ticketItem.addString("ticket_cc_type2", ccType2);
        ticketItem.addString("ticket_cc_status2", ccStatus2);
        ticketItem.addString("ticket_cc_exp2", ccExp2);
        ticketItem.addString("ticket_cc_transaction_id2", ccTransactionId2);

        ticketItem.addDecimal("ticket_cc_amountR", ccAmountR);
        ticketItem.addString("ticket_cc_entry_methodR", ccEntryMethodR);
        ticketItem.addString("ticket_cc_holderR", ccHolderR);
        ticketItem.addString("ticket_cc_numR", ccNumR);
        ticketItem.addString("ticket_cc_typeR", ccTypeR);
        ticketItem.addString("ticket_cc_statusR", ccStatusR);
        ticketItem.addString("ticket_cc_expR", ccExpR);
        ticketItem.addString("ticket_cc_transaction_idR", ccTransactionIdR);

        XmlElement ticketItemList = new XmlElement("ticket_item_list");
        // items, tips and clientMemberships are iterated without a null check and must be non-null
        // here. bralaVanTransactions, clientMembershipPayment, activeClientMembership and
        // history are checked below.
        for (TicketItem item : items) {
            // Each item builds its own record through toDataRecord.
            ticketItemList.addElement("ticket_item", item.toDataRecord());
        }
        ticketItem.addElement("ticket_item_list", ticketItemList);
        XmlElement tipList = new XmlElement("ticket_tip_list");
        for (TipSimple item : tips) {
            tipList.addElement("tip", item.toRecord());
        }
        ticketItem.addElement("ticket_tip_list", tipList);
        // A null transaction list produces no element, while an empty list produces an empty list
        // element.
        if (bralaVanTransactions != null) {
            XmlElement bralaVanTransactionList = new XmlElement("ticket_bralavan_transaction_list");
            for (BralaVanTransaction item : bralaVanTransactions) {
                bralaVanTransactionList.addElement("ticket_bralavan_transaction", item.toRecord());
            }
            ticketItem.addElement("ticket_bralavan_transaction_list", bralaVanTransactionList);
        }

        if (clientMembershipPayment != null) {
            ticketItem.addElement("ticket_client_membership_payment", clientMembershipPayment.toRequest());
        }

        // The memberships list element is always written, even when it holds no entries. Each
        // membership renders itself under the tag name passed to toRequest.
        XmlElement clientMembershipList = new XmlElement("ticket_client_memberships_on_ticket");
        for (ClientMembership clientMembership : clientMemberships) {
            clientMembershipList.addElement("ticket_client_membership_on_ticket", clientMembership.toRequest("ticket_client_membership_on_ticket"));
        }
        ticketItem.addElement("ticket_client_memberships_on_ticket", clientMembershipList);

        if (activeClientMembership != null) {
            ticketItem.addElement("ticket_active_client_membership", activeClientMembership.toRequest("ticket_active_client_membership"));
        }

        if (history != null) {
            ticketItem.addElement("ticket_ticket_history", history.toRecord());
        }
        return ticketItem;
    }

    public void setCcAmountR(BigDecimal ccAmountR) {
        this.ccAmountR = ccAmountR;
    }

    public void setSubtotal(BigDecimal subtotal) {
        this.subtotal = subtotal;
    }

    public DsiDateTime getDateClosed() {
        return dateClosed;
    }

    public void setCcEntryMethodR(String ccEntryMethodR) {
        this.ccEntryMethodR = ccEntryMethodR;
    }

    public void setPrepaymentAmount(BigDecimal prepaymentAmount) {
        this.prepaymentAmount = prepaymentAmount;
    }

    public DsiDateTime getDateCreated() {
        return dateCreated;
    }

    /**
     * Sums countsForEmployee over the items and is true when fewer items are counted than exist.
     * For example, with three items whose employee ids are 0, an active employee and an id with no
     * active employee, the count is 2 of 3, so it returns true. An empty item list returns false
     * before any query.
     */
    public boolean hasItemsNotVisibleTo(Realm db) {

        if (getItems().size() == 0) return false;

        int matchingCount = 0;
        for (TicketItem item : items) {
            matchingCount += countsForEmployee(item, db);
        }

        return matchingCount < items.size();
    }

    public void setCcExpR(String ccExpR) {
        this.ccExpR = ccExpR;
    }

    public void setRewardAmount(BigDecimal rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    public DsiDateTime getDateScheduled() {
        return dateScheduled;
    }

    /**
     * Passes employeePermissionLevel, which also holds the points set by
     * setLoyaltyPointsAvailableForRedemption, to DataAccess.hasRewardForPoints. canRedeemLoyalty
     * combines it with a positive points balance.
     */
    public boolean canAccess(Realm db) {
        return DataAccess.hasRewardForPoints(this.employeePermissionLevel, db);
    }

    public void setCcHolderR(String ccHolderR) {
        this.ccHolderR = ccHolderR;
    }

    public void setTicketTag3(String ticketTag3) {
        this.ticketTag3 = ticketTag3;
    }

    public DsiDateTime getDateVoided() {
        return dateVoided;
    }

    /**
     * Takes the first non-zero pet id as the reference and is true as soon as another non-zero pet
     * id differs from it. Items with pet id 0 are ignored. For pet ids 0, 5, 5, 7 it returns true
     * at 7; for 0, 5, 5 it returns false.
     */
    public boolean hasMultipleGroups() {
        int lastGroupId = 0;
        if (AppUtils.isEmptyArrayList(items)) return false;
        for (TicketItem item : items) {
            if (item.getPetId() != 0) {
                if (lastGroupId == 0) lastGroupId = item.getPetId();
                if (lastGroupId != item.getPetId()) {
                    return true;
                }
            }
        }
        return false;
    }

    public void setCcNumR(String ccNumR) {
        this.ccNumR = ccNumR;
    }

    public void setTicketTag4(String ticketTag4) {
        this.ticketTag4 = ticketTag4;
    }

    public String getDsiGuid() {
        return dsiGuid;
    }

    /**
     * True when any item has a non-zero pet id. Unlike hasMultipleGroups it does no empty check
     * first, so items must not be null.
     */
    public boolean hasGroupedItems() {
        for (TicketItem item : this.items) {
            if (item.getPetId() != 0) return true;
        }
        return false;
    }

    public void setCcStatusR(String ccStatusR) {
        this.ccStatusR = ccStatusR;
    }

    public void setTicketTag5(String ticketTag5) {
        this.ticketTag5 = ticketTag5;
    }

    public ArrayList<EmployeeSimple> getEmployees() {
        return employees;
    }

    /**
     * orderType holds the client id set by setClient. A ticket counts as having a client by that
     * id or by a non-blank name alone.
     */
    public boolean isClientSet() {
        return this.getOrderType() != 0 || !AppUtils.isBlank(this.getClientName());
    }

    public void setCcTransactionIdR(String ccTransactionIdR) {
        this.ccTransactionIdR = ccTransactionIdR;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public DsiDateTime getDateModified() {
        return dateModified;
    }

    public void setCcTypeR(String ccTypeR) {
        this.ccTypeR = ccTypeR;
    }

    public void setTax1(BigDecimal tax1) {
        this.tax1 = tax1;
    }

    /**
     * Returns the pet id of the first item that has one, in item order, or 0 when none has.
     * getPetId returns the same value.
     */
    public int getFirstGroupId() {
        for (TicketItem item : this.items) {
            if (item.getPetId() != 0) return item.getPetId();
        }
        return 0;
    }

    /**
     * Matches three statuses, ignoring case. status must be non-null here, which isEditable checks
     * before calling.
     */
    public boolean isCancelled() {
        return (this.status.equalsIgnoreCase("canceled") || this.status.equalsIgnoreCase("voided") || this.status.equalsIgnoreCase("no show"));
    }

    public void setCcStatus1(String ccStatus1) {
        this.ccStatus1 = ccStatus1;
    }

    /**
     * Stores into taxDec1, the same field that setTaxPlaceholder's record tag ticket_tax_dec1 is
     * written from.
     */
    public void setTaxPlaceholder(BigDecimal taxPlaceholder) {
        this.taxDec1 = taxPlaceholder;
    }

    public String getGuid() {
        return guid;
    }

    public boolean isPrinted() {
        return printed;
    }

    public void setCcStatus2(String ccStatus2) {
        this.ccStatus2 = ccStatus2;
    }

    public void setTax2(BigDecimal tax2) {
        this.tax2 = tax2;
    }

    /**
     * Returns a fixed message when there is no history or its text is blank. Otherwise it removes
     * every occurrence of the dash separator line and returns the rest unchanged.
     */
    public String getHistoryText() {
        if (history == null || AppUtils.isBlank(history.getHistory())) {
            return "No history exists for this ticket";
        }

        return history.getHistory().replace("----------------------------------------------------------------------------------------------------", "");
    }

    /**
     * Three gates run in order and the first failure returns false: the ticket must be open, every
     * item's employee must be active, and the logged-in employee must be on the ticket or hold
     * permission 204. isEmployeeOnTicket is true for a ticket with no items, so an open, empty
     * ticket passes the last gate.
     */
    public boolean canModify(Realm realm, Context context) {
        if (!this.isOpen()) {
            return false;
        }
        if (hasItemsNotVisibleTo(realm)) {
            return false;
        }
        // 204: permission to modify other employees' tickets
        return this.isEmployeeOnTicket(DataAccess.getLoggedInEmployee(realm)) || ApiConfig.checkPermission(204, realm, activityOf(context), false);
    }

    public void setCcTransactionId1(String ccTransactionId1) {
        this.ccTransactionId1 = ccTransactionId1;
    }

    public void setTaxDec2(BigDecimal taxDec2) {
        this.taxDec2 = taxDec2;
    }

    public boolean isClosed() {
        return closed;
    }

    /**
     * Permission 42 is checked first and always. The visibility check runs only if it passed, and
     * the on-ticket-or-204 test runs only if both did. modifyClosed stays false, so failing that
     * last test gives false. A ticket with no items passes it through isEmployeeOnTicket.
     */
    public boolean canCancel(Realm realm, Context context) {
        boolean result = true;
        boolean modifyClosed = false;
        if (!ApiConfig.checkPermission(42, realm, activityOf(context), false)) result = false;
        if (result && hasItemsNotVisibleTo(realm)) result = false;

        if (result) {
            if (!(this.isEmployeeOnTicket(DataAccess.getLoggedInEmployee(realm)) || (ApiConfig.checkPermission(204, realm, activityOf(context), false)))) {
                result = (modifyClosed);
            }
        }
        return result;
    }

    public void setCcTransactionId2(String ccTransactionId2) {
        this.ccTransactionId2 = ccTransactionId2;
    }

    public boolean isOpen() {
        return open;
    }

    /**
     * The guid is matched against parent guids, ignoring case. It is true when the item has a
     * parent package with that guid, or when the item's parent service, found among this ticket's
     * items, has that parent package guid. Example: item B under service A, with A under package
     * P, matches P's guid through A. Only one level of service parent is followed.
     */
    public boolean isItemForEmployee(TicketItem item, String guid) {
        if (item.hasParentPackage() && item.getParentGuid().equalsIgnoreCase(guid)) return true;
        if (item.hasParentService()) {
            TicketItem parentService = findItemByGuid(item.getParentGuid());
            if (parentService != null) {
                if (parentService.hasParentPackage() && parentService.getParentGuid().equalsIgnoreCase(guid))
                    return true;
            }
        }
        return false;
    }

    public void setCcType1(String ccType1) {
        this.ccType1 = ccType1;
    }

    /**
     * Counts the tender slots that are not zero. compareTo ignores scale, so 0.00 counts as zero:
     * tender1 20.00 and tender2 0.00 give 1. Both tenders must be non-null.
     */
    public int countTenders() {
        int result = 0;
        if (this.tender1.compareTo(BigDecimal.ZERO) != 0) result++;
        if (this.tender2.compareTo(BigDecimal.ZERO) != 0) result++;
        return result;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public void setCcType2(String ccType2) {
        this.ccType2 = ccType2;
    }

    public void setTax3(BigDecimal tax3) {
        this.tax3 = tax3;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setDateClosed(DsiDateTime dateClosed) {
        this.dateClosed = dateClosed;
    }

    public void setTaxDec3(BigDecimal taxDec3) {
        this.taxDec3 = taxDec3;
    }

    public String getSummary() {
        return summary;
    }

    /**
     * Strictly below zero, so a total of 0 is not negative. isRefund returns this value.
     */
    public boolean isNegativeTotal() {
        return this.total2.compareTo(BigDecimal.ZERO) < 0;
    }

    public void setDateCreated(DsiDateTime dateCreated) {
        this.dateCreated = dateCreated;
    }

    /**
     * The parameter is stored in tipAmount, the field getTenderedAmount and isPaymentBalanced read
     * as the tendered amount.
     */
    public void setTenderedAmount(BigDecimal tipAmount) {
        this.tipAmount = tipAmount;
    }

    /**
     * Applies isItemForEmployee to every item, so the result holds the items linked through a
     * parent package whose guid is given. It is an empty list when none match.
     */
    public ArrayList<TicketItem> getItemsForEmployee(String employeeGuid) {
        ArrayList<TicketItem> result = new ArrayList<>();
        for (TicketItem item : items) {
            if (isItemForEmployee(item, employeeGuid)) result.add(item);
        }
        return result;
    }

    /**
     * Writes this ticket into a pooled Parcel with writeValue, rewinds to position 0 and reads it
     * back through CREATOR, giving a separate Ticket built by the Parcel constructor. The result
     * must be read before recycle returns the Parcel to the pool.
     */
    public Ticket copy() {
        Parcel parcel = Parcel.obtain();
        parcel.writeValue(this);
        parcel.setDataPosition(0);
        Ticket result = (Ticket) parcel.readValue(Ticket.class.getClassLoader());
        parcel.recycle();
        return result;
    }

    public void merge(Ticket source) {
        Ticket xmlTicket = source.copy();
        // Card profiles are taken over only when all of these hold: both tickets have the same
        // client id, the source is printed, and getHistoryTextRaw is not blank. getHistoryTextRaw
        // returns clientBralaVanProfileAccountId, so the account id decides this step.
        if (xmlTicket.getClient().getClientId() == getClient().getClientId() && xmlTicket.isPrinted()) {
            if (!AppUtils.isBlank(xmlTicket.getHistoryTextRaw())) {
                // The profiles come from source itself rather than the copy, so both tickets hold
                // the same list object afterwards.
                setBralaVanProfiles(source.getBralaVanProfiles());
            }
        }
        // Only fills a missing history and never replaces an existing one.
        mergeHistory(xmlTicket);
        // countServiceItems comes from TicketSimple. With no service items, both createdAt and
        // dateModified take the copy's dateModified; otherwise dateModified is set to this
        // ticket's own createdAt, so both then refer to one object.
        if (countServiceItems() == 0) {
            setCreatedAt(xmlTicket.getDateModified());
            setDateModified(xmlTicket.getDateModified());
        } else {
            setDateModified(this.createdAt);
        }

        // The source's employee is taken only while this ticket has no items. Otherwise the
        // employee is worked out from this ticket's items.
        if (source.getEmployee() != null && AppUtils.isEmptyArrayList(this.getItems())) {
            setEmployee(source.getEmployee());
        } else {
            assignEmployeeFromItems(Realm.getDefaultInstance());
        }
        // If still no employee was found, the logged-in employee becomes the ticket's employee.
        // The Realm opened for that lookup is closed in the finally block even when the lookup
        // throws.
        if (employee == null) {
            Realm realm = Realm.getDefaultInstance();
            try {
                setEmployee(new EmployeeSimple(DataAccess.getLoggedInEmployee(realm)));
            } finally {
                realm.close();
            }
        }
        // The sequence and employee list come from the copy, so this ticket gets the copy's own
        // employee list rather than the source's. The ticket is then marked modified.
        setChangeSequence(xmlTicket.getChangeSequence());
        setEmployees(xmlTicket.getEmployees());
        setModified(true);
    }

    public void setDateScheduled(DsiDateTime dateScheduled) {
        this.dateScheduled = dateScheduled;
    }

    /**
     * Final, so calling it from the constructor cannot reach a subclass override. All three fields
     * receive the same object.
     */
    public final void setReservedDate(DsiDateTime reservedDate) {
        this.dateScheduled = reservedDate;
        this.createdAt = reservedDate;
        this.dateModified = reservedDate;
    }

    public void setTender1(BigDecimal tender1) {
        this.tender1 = tender1;
    }

    public void setTender2(BigDecimal tender2) {
        this.tender2 = tender2;
    }

    public String getPayType2() {
        return payType2;
    }

    /**
     * The source's history object is assigned as is, so after this both tickets refer to one
     * history.
     */
    public void mergeHistory(Ticket source) {
        if (source.getHistory() != null && this.history == null) {
            setHistory(source.getHistory());
        }
    }

    public void setDateVoided(DsiDateTime dateVoided) {
        this.dateVoided = dateVoided;
    }

    public void setTotal2(BigDecimal total2) {
        this.total2 = total2;
    }

    public String getPayData1() {
        return payData1;
    }

    public String getPayData2() {
        return payData2;
    }

    public void setActiveClientMembership(ClientMembership activeClientMembership) {
        this.activeClientMembership = activeClientMembership;
    }

    public void loadDefaults() {
        // default referral and confirmation are the first entries of their lists, if any
        ArrayList<DsiListItem> bookerList = DataAccess.getSortedListItemsByType(5);
        ArrayList<DsiListItem> notificationList = DataAccess.getSortedListItemsByType(2);

        if (!AppUtils.isEmptyArrayList(bookerList)) {
            setReferral(bookerList.get(0).getName());
        }
        if (!AppUtils.isEmptyArrayList(notificationList)) {
            setConfirm(notificationList.get(0).getName());
        }
    }

    public void setHistory(TicketHistory history) {
        this.history = history;
    }

    public String getPayType1() {
        return payType1;
    }

    /**
     * Stores into discountAmount, the field getDueAmount and getBalanceDue read.
     */
    public void setDueAmount(BigDecimal discountAmount) {
        this.discountAmount = discountAmount;
    }

    public void setDsiGuid(String dsiGuid) {
        this.dsiGuid = dsiGuid;
    }

    public void setCheckedIn(DsiDateTime checkedIn) {
        this.checkedIn = checkedIn;
    }

    /**
     * Overrides TicketSimple's accessor so callers get client2, the copy set by setClient.
     */
    @Override
    public Client getClient() {
        return client2;
    }

    public ArrayList<Pet> getPets() {
        return pets;
    }

    public void setBusinessBralaVanMerchantId(String businessBralaVanMerchantId) {
        this.businessBralaVanMerchantId = businessBralaVanMerchantId;
    }

    public void setEmployees(ArrayList<EmployeeSimple> employees) {
        this.employees = employees;
    }

    public void setTimeClosed(DsiDateTime timeClosed) {
        this.timeClosed = timeClosed;
    }

    public DsiDateTime getPickupDateTime() {
        return pickupDateTime;
    }

    public void setCancelComment(String cancelComment) {
        this.cancelComment = cancelComment;
    }

    public void setDateModified(DsiDateTime dateModified) {
        this.dateModified = dateModified;
    }

    public void setTimeCreated(DsiDateTime timeCreated) {
        this.timeCreated = timeCreated;
    }

    /**
     * Returns 1 or 0 so that hasItemsNotVisibleTo can sum the results. An item with no employee
     * always counts. Otherwise it counts only when an active employee has the same id. The active
     * list is fetched again for every item.
     */
    public int countsForEmployee(TicketItem item, Realm db) {

        // early out if ticket item has no employee id
        if (item.getEmployeeId() == 0) return 1;

        // check all employees in the list
        for (EmployeeSimple employee : DataAccess.getAccountActiveEmployees(db)) {
            if (item.getEmployeeId() == employee.getId()) {
                return 1;
            }
        }
        return 0;
    }

    public Photo getPhoto() {
        return photo;
    }

    public void setPrinted(boolean printed) {
        this.printed = printed;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setTimeVoided(DsiDateTime timeVoided) {
        this.timeVoided = timeVoided;
    }

    /**
     * Adds the employee only when no entry has the same id. Adding id 7 twice leaves one entry,
     * and the first object added is the one kept.
     */
    public void addEmployee(EmployeeSimple employee) {
        boolean found = false;
        for (EmployeeSimple e : employees) {
            if (e.getId() == employee.getId()) {
                found = true;
                break;
            }
        }
        if (!found) {
            employees.add(employee);
        }
    }

    /**
     * Returns the first reason that applies, in order: missing permission 52 for an open ticket or
     * 42 for a closed one, items of other employees without permission 204, then items of inactive
     * employees. An empty string means none applied. getStatus must be non-null for the first
     * message.
     */
    public String getModifyMessage(String accountType, Realm realm, Context context) {
        if ((this.open && !ApiConfig.checkPermission(52, realm, activityOf(context), false)) ||
                (this.closed && !ApiConfig.checkPermission(42, realm, activityOf(context), false))) {
            return "Permission is required to modify " + this.getStatus().toLowerCase() + " tickets. Ask the person who assigns permissions to give you access to this function.";
        } else if (this.hasItemsForOtherEmployee(DataAccess.getLoggedInEmployee(realm)) && !ApiConfig.checkPermission(204, realm, activityOf(context), false)) {
            return "Permission is required to modify other employees' tickets. Ask the person who assigns permissions to give you access to this function.";
        } else if (this.hasItemsNotVisibleTo(realm)) {
            try {
                return "An employee on this ticket does not have an active " + accountType + " account.";
            } catch (NullPointerException npe) {
                return "An employee on this ticket does not have an active account.";
            }
        } else {
            return "";
        }
    }

    public void setBralaVanProfiles(ArrayList<BralaVanProfile> bralaVanProfiles) {
        this.bralaVanProfiles = bralaVanProfiles;
    }

    public void setIndependentId(int independentId) {
        this.independentId = independentId;
    }

    public void setMembershipAmount(BigDecimal membershipAmount) {
        this.membershipAmount = membershipAmount;
    }

    public void addPet(Pet pet) {
        pets.add(pet);
    }

    public void setBralaVanTransactions(ArrayList<BralaVanTransaction> bralaVanTransactions) {
        this.bralaVanTransactions = bralaVanTransactions;
    }

    public void setIndependentName(String independentName) {
        this.independentName = independentName;
    }

    public void setTipsWithheld(BigDecimal tipsWithheld) {
        this.tipsWithheld = tipsWithheld;
    }

    public void addTip(Tip tip) {
        tips.add(tip);
    }

    /**
     * Any failing permission or visibility check wins over the status text. Otherwise voided,
     * canceled and no-show tickets report dateVoided and timeVoided, which must both be set, and
     * every other status gives "Read Only".
     */
    public String getStatusMessage(Realm realm, Context context) {
        if ((this.open && !ApiConfig.checkPermission(52, realm, activityOf(context), false)) ||
                (this.closed && !ApiConfig.checkPermission(42, realm, activityOf(context), false)) ||
                (!this.isEmployeeOnTicket(DataAccess.getLoggedInEmployee(realm)) && !ApiConfig.checkPermission(204, realm, activityOf(context), false)) ||
                (this.hasItemsNotVisibleTo(realm))) {
            return "This ticket cannot be modified.";
        } else if (this.status.equalsIgnoreCase("voided")) {
            return "Voided on " + this.getDateVoided().formatShortMonthDayYear() + " at " + this.getTimeVoided().formatTime();
        } else if (this.status.equalsIgnoreCase("canceled")) {
            return "Canceled on " + this.getDateVoided().formatShortMonthDayYear() + " at " + this.getTimeVoided().formatTime();
        } else if (this.status.equalsIgnoreCase("no show")) {
            return "Marked as a No Show on " + this.getDateVoided().formatShortMonthDayYear() + " at " + this.getTimeVoided().formatTime();
        } else {
            return "Read Only";
        }
    }

    public void setChange(BigDecimal change) {
        this.change = change;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    public void setTips(ArrayList<Tip> tips) {
        this.tips = tips;
    }

    /**
     * A negative total with items and a change type balances when the change equals the total's
     * size; total -15.00 with change 15 matches because compareTo ignores scale. Otherwise the
     * total must be zero or more and no greater than the tendered amount: total 40 with 50
     * tendered is true, total -15 without that match is false.
     */
    public boolean isPaymentBalanced() {
        if (isNegativeTotal() && !AppUtils.isEmptyArrayList(items)) {
            if (!AppUtils.isBlank(getChangeType())) {
                if (getTotal().negate().compareTo(this.getChange()) == 0) {
                    return true;
                }
            }
        }
        return this.getTotal().compareTo(BigDecimal.ZERO) >= 0 && this.getTotal().compareTo(this.getTenderedAmount()) <= 0;
    }

    public String getTicketMemo() {
        return ticketMemo;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public void setTransactionBralaVanMerchantId(String transactionBralaVanMerchantId) {
        this.transactionBralaVanMerchantId = transactionBralaVanMerchantId;
    }

    /**
     * True when any item's employee id differs from the given employee's, including items with id
     * 0. A ticket with no items gives false.
     */
    public boolean hasItemsForOtherEmployee(Employee employee) {
        boolean result = false;
        for (TicketItem item : this.items) {
            if (item.getEmployeeId() != employee.getEmployeeId()) result = true;
        }
        return result;
    }

    /**
     * Collects the items whose type code is GCR, ignoring case. Every item's type code must be
     * non-null.
     */
    public ArrayList<TicketItem> getGiftCardItems() {
        ArrayList<TicketItem> result = new ArrayList<>();
        for (TicketItem item : items) {
            if (item.getTypeCode().equalsIgnoreCase("GCR")) {
                result.add(item);
            }
        }
        return result;
    }

    public void setChangeType(String changeType) {
        this.changeType = changeType;
    }

    /**
     * Goes through setClient, so orderType becomes 0 and clientName takes the client's full name.
     */
    public void initWalkInClient() {
        Client client = new Client();
        client.setClientId(0);
        client.setFirstName("Walk");
        client.setLastName("In");
        setClient(client);
    }

    /**
     * A ticket with no items counts every employee as on it. Otherwise it needs at least one item
     * whose employee id matches; items 3, 5 and employee 5 give true.
     */
    public boolean isEmployeeOnTicket(Employee employee) {
        boolean result = true;
        if (items.size() > 0) {
            result = false;
            for (TicketItem item : items) {
                if (item.getEmployeeId() == employee.getEmployeeId()) result = true;
            }
        }
        return result;
    }

    public String getReferral() {
        return this.referral;
    }

    /**
     * Sets client2, orderType and clientName together. getClientId and isClientSet then read
     * orderType and clientName rather than client2.
     */
    public void setClient(Client client) {
        this.client2 = client.copy();
        this.orderType = client.getClientId();
        this.clientName = client.getFullName();
    }

    public void setVoided(boolean voided) {
        this.voided = voided;
    }

    public void setSecondaryStatus(String secondaryStatus) {
        this.secondaryStatus = secondaryStatus;
    }

    public BigDecimal getDueAmount() {
        return discountAmount;
    }

    public int getChangeSequence() {
        return this.changeSequence;
    }

    public void setClientBalance(BigDecimal clientBalance) {
        this.clientBalance = clientBalance;
    }

    public void setClientMembershipPayment(ClientMembershipPayment clientMembershipPayment) {
        this.clientMembershipPayment = clientMembershipPayment;
    }

    public void setSecondaryNote(String secondaryNote) {
        this.secondaryNote = secondaryNote;
    }

    public String getBusinessBralaVanMerchantId() {
        return businessBralaVanMerchantId;
    }

    public BigDecimal getSubtotal() {
        return subtotal;
    }

    public void setClientBralaVanProfileAccountId(String clientBralaVanProfileAccountId) {
        this.clientBralaVanProfileAccountId = clientBralaVanProfileAccountId;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    public String getCancelComment() {
        return cancelComment;
    }

    /**
     * Subtracts the price of each GCR item from the subtotal. A subtotal of 100.00 with one 25.00
     * gift card item gives 75.00. Item prices must be non-null.
     */
    public BigDecimal getSubtotalNetGiftCards() {
        BigDecimal result = this.subtotal;
        for (TicketItem item : this.items) {
            if (item.getTypeCode().equalsIgnoreCase("GCR")) {
                result = result.subtract(item.getPrice());
            }
        }
        return result;
    }

    public void setClientLoyaltyPointsBalance(int clientLoyaltyPointsBalance) {
        this.clientLoyaltyPointsBalance = clientLoyaltyPointsBalance;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public boolean canRedeemLoyalty(Realm realm) {
        return getClientLoyaltyPointsBalance() > 0 && canAccess(realm);
    }

    public ArrayList<BralaVanProfile> getBralaVanProfiles() {
        return bralaVanProfiles;
    }

    public BigDecimal getPrepaymentAmount() {
        return this.prepaymentAmount;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public void setPayData1(String payData1) {
        this.payData1 = payData1;
    }

    /**
     * Both passes look for items with the gift card's guid. The first is true when such an item
     * has a parent package; the second when its parent service, found by guid, has one. The loops
     * do not stop early, so every item is checked either way.
     */
    public boolean hasGiftCardLinked(TicketItem giftCard) {
        boolean result = false;

        // test direct membership
        for (TicketItem theItem : this.items) {
            if (theItem.getGuid().equalsIgnoreCase(giftCard.getGuid()) && theItem.hasParentPackage()) {
                result = true;
            }
        }

        // test for service membership
        for (TicketItem theItem : this.items) {
            if (theItem.getGuid().equalsIgnoreCase(giftCard.getGuid()) && theItem.hasParentService()) {
                TicketItem parent = findItemByGuid(theItem.getParentGuid());
                if (parent != null) {
                    if (parent.getGuid().equalsIgnoreCase(theItem.getParentGuid()) && parent.hasParentPackage()) {
                        result = true;
                    }
                }
            }
        }

        return result;
    }

    public ArrayList<BralaVanTransaction> getBralaVanTransactions() {
        return bralaVanTransactions;
    }

    public BigDecimal getRewardAmount() {
        return this.rewardAmount;
    }

    public void setClientItemBalance(int clientItemBalance) {
        this.clientItemBalance = clientItemBalance;
    }

    public void setPayData2(String payData2) {
        this.payData2 = payData2;
    }

    public boolean isModifiedFlag() {
        return modified;
    }

    public BigDecimal getChange() {
        return change;
    }

    /**
     * Adds only tax1, tax2 and tax3. Each must be non-null, which the constructors ensure until a
     * setter stores null.
     */
    public BigDecimal getTotalTax() {
        return tax1.add(tax2).add(tax3);
    }

    public void setClientMemberships(ArrayList<ClientMembership> clientMemberships) {
        this.clientMemberships = clientMemberships;
    }

    public void setPayType1(String payType1) {
        this.payType1 = payType1;
    }

    public String getChangeType() {
        return changeType;
    }

    /**
     * A closed ticket is voided. Otherwise, when it has a quantified service and createdAt is
     * before the current time, it is a no-show. Anything else, including a ticket with no
     * createdAt, is a plain cancel.
     */
    public CancelType getCancelType() {
        CancelType result = CancelType.CANCEL_TYPE_CANCEL;
        if (closed) {
            result = CancelType.CANCEL_TYPE_VOID;
        } else if (hasQuantifiedService()
                && this.getCreatedAt() != null
                && this.getCreatedAt().getCalendar().before(new DsiDateTime().getCalendar())) {
            result = CancelType.CANCEL_TYPE_NO_SHOW;
        }
        return result;
    }

    public void setEmployeePermissionLevel(int employeePermissionLevel) {
        this.employeePermissionLevel = employeePermissionLevel;
    }

    public void setPayType2(String payType2) {
        this.payType2 = payType2;
    }

    public String getHistoryTextRaw() {
        return clientBralaVanProfileAccountId;
    }

    /**
     * Returns the first item whose guid matches, ignoring case, or null when none does. Every
     * item's guid must be non-null.
     */
    public TicketItem findItemByGuid(String parentGuid) {

        for (TicketItem lItem : items) {
            if (lItem.getGuid().equalsIgnoreCase(parentGuid)) return lItem;
        }
        return null;
    }

    public void setClientSmsPhone(String clientSmsPhone) {
        this.clientSmsPhone = clientSmsPhone;
    }

    public void setPickupDateTime(DsiDateTime pickupDateTime) {
        this.pickupDateTime = pickupDateTime;
    }

    public int getClientLoyaltyPointsBalance() {
        return clientLoyaltyPointsBalance;
    }

    public BigDecimal getTenderedAmount() {
        return tipAmount;
    }

    public void setTaxExempt(boolean taxExempt) {
        this.taxExempt = taxExempt;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public String getClientName() {
        return clientName;
    }

    public BigDecimal getTender1() {
        return tender1;
    }

    public void setSplitPayment(boolean splitPayment) {
        this.splitPayment = splitPayment;
    }

    /**
     * Hands the photo to AppState before storing it, which is where getPhotoId's id is looked up
     * again.
     */
    public void setPhoto(Photo photo) {
        AppState.addTicketPhoto(photo);
        this.photo = photo;
    }

    /**
     * Returns the memberships list, the same list getMemberships returns.
     */
    public ArrayList<ClientMembership> getClients() {
        return clientMemberships;
    }

    public BigDecimal getTender2() {
        return tender2;
    }

    public void setConfirm(String confirm) {
        this.confirm = confirm;
    }

    public int getEmployeePermissionLevel() {
        return employeePermissionLevel;
    }

    public BigDecimal getTotal() {
        return total2;
    }

    public void setCreate(String create) {
        this.create = create;
    }

    public void setPTax1(BigDecimal PTax1) {
        this.pTax1 = PTax1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * TicketSimple's part is written first, then typed lists, strings, dates, amounts, ints, flags
     * and single objects, in exactly the order the Parcel constructor reads them. A new field
     * needs a write here and a read at the same position there, or every later value shifts.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.statusList);
        dest.writeTypedList(this.reasonList);
        dest.writeTypedList(this.serviceList);
        dest.writeTypedList(this.employees);
        dest.writeTypedList(this.refundList);
        dest.writeTypedList(this.productList);
        dest.writeTypedList(this.tips);
        dest.writeTypedList(this.pets);
        dest.writeTypedList(this.clientNotes);
        dest.writeTypedList(this.bralaVanProfiles);
        dest.writeTypedList(this.bralaVanDevices);
        dest.writeTypedList(this.bralaVanTransactions);
        dest.writeTypedList(this.clientMemberships);
        dest.writeString(this.cancelComment);
        dest.writeString(this.ticketTag1);
        dest.writeString(this.clientName);
        dest.writeString(this.ticketTag2);
        dest.writeString(this.ticketTag3);
        dest.writeString(this.ticketTag4);
        dest.writeString(this.ticketTag5);
        dest.writeString(this.changeType);
        dest.writeString(this.confirm);
        dest.writeString(this.independentName);
        dest.writeString(this.ticketTag6);
        dest.writeString(this.guid);
        dest.writeString(this.payType1);
        dest.writeString(this.payType2);
        dest.writeString(this.ticketTag7);
        dest.writeString(this.referral);
        dest.writeString(this.create);
        dest.writeString(this.secondaryNote);
        dest.writeString(this.secondaryStatus);
        dest.writeString(this.notes);
        dest.writeString(this.payData1);
        dest.writeString(this.payData2);
        dest.writeString(this.ticketNote1);
        dest.writeString(this.ticketNote2);
        dest.writeString(this.ticketNote3);
        dest.writeString(this.ticketNote4);
        dest.writeString(this.ticketNote5);
        dest.writeString(this.ticketNote6);
        dest.writeString(this.ticketNote7);
        dest.writeString(this.ticketNote8);
        dest.writeString(this.ticketNote9);
        dest.writeString(this.ticketNote10);
        dest.writeString(this.ccStatus1);
        dest.writeString(this.ccNum1);
        dest.writeString(this.ccType1);
        dest.writeString(this.ccExp1);
        dest.writeString(this.ccTransactionId1);
        dest.writeString(this.ccStatus2);
        dest.writeString(this.ccNum2);
        dest.writeString(this.ccType2);
        dest.writeString(this.ccExp2);
        dest.writeString(this.ccTransactionId2);
        dest.writeString(this.ccHolder1);
        dest.writeString(this.ccHolder2);
        dest.writeString(this.ccExpR);
        dest.writeString(this.ccHolderR);
        dest.writeString(this.ccNumR);
        dest.writeString(this.ccStatusR);
        dest.writeString(this.ccTransactionIdR);
        dest.writeString(this.ccTypeR);
        dest.writeString(this.dsiGuid);
        dest.writeString(this.ccEntryMethod1);
        dest.writeString(this.ccEntryMethod2);
        dest.writeString(this.ccEntryMethodR);
        dest.writeString(this.summary);
        dest.writeString(this.invoiceNumber);
        dest.writeString(this.businessBralaVanMerchantId);
        dest.writeString(this.transactionBralaVanMerchantId);
        dest.writeString(this.clientBralaVanProfileAccountId);
        dest.writeString(this.ticketMemo);
        dest.writeString(this.clientSmsPhone);
        dest.writeParcelable(this.checkedIn, flags);
        dest.writeParcelable(this.dateClosed, flags);
        dest.writeParcelable(this.dateCreated, flags);
        dest.writeParcelable(this.dateScheduled, flags);
        dest.writeParcelable(this.dateVoided, flags);
        dest.writeParcelable(this.timeClosed, flags);
        dest.writeParcelable(this.timeCreated, flags);
        dest.writeParcelable(this.timeVoided, flags);
        dest.writeParcelable(this.reservedTime1, flags);
        dest.writeParcelable(this.reservedTime2, flags);
        dest.writeParcelable(this.reservedTime3, flags);
        dest.writeParcelable(this.reservedTime4, flags);
        dest.writeParcelable(this.pickupDateTime, flags);
        dest.writeParcelable(this.dateModified, flags);
        // Amounts go through writeSerializable, so a null amount round-trips as null.
        dest.writeSerializable(this.pTax1);
        dest.writeSerializable(this.pTax2);
        dest.writeSerializable(this.pTax3);
        dest.writeSerializable(this.sTax1);
        dest.writeSerializable(this.sTax2);
        dest.writeSerializable(this.sTax3);
        dest.writeSerializable(this.discountAmount);
        dest.writeSerializable(this.subtotal);
        dest.writeSerializable(this.tax1);
        dest.writeSerializable(this.tax2);
        dest.writeSerializable(this.tax3);
        dest.writeSerializable(this.taxDec1);
        dest.writeSerializable(this.taxDec2);
        dest.writeSerializable(this.taxDec3);
        dest.writeSerializable(this.tipsWithheld);
        dest.writeSerializable(this.total2);
        dest.writeSerializable(this.change);
        dest.writeSerializable(this.unusedAmount1);
        dest.writeSerializable(this.unusedAmount2);
        dest.writeSerializable(this.tender1);
        dest.writeSerializable(this.tender2);
        dest.writeSerializable(this.tipAmount);
        dest.writeSerializable(this.clientBalance);
        dest.writeSerializable(this.ccAmount1);
        dest.writeSerializable(this.ccAmount2);
        dest.writeSerializable(this.ccAmountR);
        dest.writeSerializable(this.prepaymentAmount);
        dest.writeSerializable(this.rewardAmount);
        dest.writeSerializable(this.membershipAmount);
        dest.writeInt(this.codeA);
        dest.writeInt(this.codeB);
        dest.writeInt(this.codeC);
        dest.writeInt(this.independentId);
        dest.writeInt(this.clientLoyaltyPointsBalance);
        dest.writeInt(this.employeePermissionLevel);
        dest.writeInt(this.clientItemBalance);
        dest.writeInt(this.changeSequence);
        // Booleans are written as one byte each, 1 for true and 0 for false.
        dest.writeByte(this.closed ? (byte) 1 : (byte) 0);
        dest.writeByte(this.voided ? (byte) 1 : (byte) 0);
        dest.writeByte(this.open ? (byte) 1 : (byte) 0);
        dest.writeByte(this.finalized ? (byte) 1 : (byte) 0);
        dest.writeByte(this.taxExempt ? (byte) 1 : (byte) 0);
        dest.writeByte(this.splitPayment ? (byte) 1 : (byte) 0);
        dest.writeByte(this.synced ? (byte) 1 : (byte) 0);
        dest.writeByte(this.printed ? (byte) 1 : (byte) 0);
        dest.writeByte(this.flagged ? (byte) 1 : (byte) 0);
        dest.writeByte(this.locked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.modified ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.clientMembershipPayment, flags);
        dest.writeParcelable(this.activeClientMembership, flags);
        dest.writeParcelable(this.client2, flags);
        dest.writeParcelable(this.photo, flags);
        dest.writeParcelable(this.history, flags);
    }

    /**
     * super(in) reads TicketSimple's part first, matching super.writeToParcel. The zero amounts
     * set below are all replaced by the readSerializable calls further down.
     */
    public Ticket(Parcel in) {
        super(in);
        this.pTax1 = BigDecimal.ZERO;
        this.pTax2 = BigDecimal.ZERO;
        this.pTax3 = BigDecimal.ZERO;
        this.sTax1 = BigDecimal.ZERO;
        this.sTax2 = BigDecimal.ZERO;
        this.sTax3 = BigDecimal.ZERO;
        this.discountAmount = BigDecimal.ZERO;
        this.subtotal = BigDecimal.ZERO;
        this.tax1 = BigDecimal.ZERO;
        this.tax2 = BigDecimal.ZERO;
        this.tax3 = BigDecimal.ZERO;
        this.taxDec1 = BigDecimal.ZERO;;
        this.taxDec2 = BigDecimal.ZERO;;
        this.taxDec3 = BigDecimal.ZERO;;
        this.tipsWithheld = BigDecimal.ZERO;
        this.total2 = BigDecimal.ZERO;
        this.change = BigDecimal.ZERO;
        this.unusedAmount1 = BigDecimal.ZERO;
        this.unusedAmount2 = BigDecimal.ZERO;
        this.tender1 = BigDecimal.ZERO;
        this.tender2 = BigDecimal.ZERO;
        this.tipAmount = BigDecimal.ZERO;
        this.clientBalance = BigDecimal.ZERO;
        this.ccAmount1 = BigDecimal.ZERO;
        this.ccAmount2 = BigDecimal.ZERO;
        this.ccAmountR = BigDecimal.ZERO;
        this.prepaymentAmount = BigDecimal.ZERO;
        this.rewardAmount = BigDecimal.ZERO;
        this.membershipAmount = BigDecimal.ZERO;

        // Lists and dates are not created by initDefaults here, so any that were written as null
        // come back as null.
        this.statusList = in.createTypedArrayList(DsiListItem.CREATOR);
        this.reasonList = in.createTypedArrayList(DsiListItem.CREATOR);
        this.serviceList = in.createTypedArrayList(DsiListItem.CREATOR);
        this.employees = in.createTypedArrayList(EmployeeSimple.CREATOR);
        this.refundList = in.createTypedArrayList(DsiListItem.CREATOR);
        this.productList = in.createTypedArrayList(DsiListItem.CREATOR);
        this.tips = in.createTypedArrayList(Tip.CREATOR);
        this.pets = in.createTypedArrayList(Pet.CREATOR);
        this.clientNotes = in.createTypedArrayList(ClientNote.CREATOR);
        this.bralaVanProfiles = in.createTypedArrayList(BralaVanProfile.CREATOR);
        this.bralaVanDevices = in.createTypedArrayList(BralaVanDevice.CREATOR);
        this.bralaVanTransactions = in.createTypedArrayList(BralaVanTransaction.CREATOR);
        this.clientMemberships = in.createTypedArrayList(ClientMembership.CREATOR);
        this.cancelComment = in.readString();
        this.ticketTag1 = in.readString();
        this.clientName = in.readString();
        this.ticketTag2 = in.readString();
        this.ticketTag3 = in.readString();
        this.ticketTag4 = in.readString();
        this.ticketTag5 = in.readString();
        this.changeType = in.readString();
        this.confirm = in.readString();
        this.independentName = in.readString();
        this.ticketTag6 = in.readString();
        this.guid = in.readString();
        this.payType1 = in.readString();
        this.payType2 = in.readString();
        this.ticketTag7 = in.readString();
        this.referral = in.readString();
        this.create = in.readString();
        this.secondaryNote = in.readString();
        this.secondaryStatus = in.readString();
        this.notes = in.readString();
        this.payData1 = in.readString();
        this.payData2 = in.readString();
        this.ticketNote1 = in.readString();
        this.ticketNote2 = in.readString();
        this.ticketNote3 = in.readString();
        this.ticketNote4 = in.readString();
        this.ticketNote5 = in.readString();
        this.ticketNote6 = in.readString();
        this.ticketNote7 = in.readString();
        this.ticketNote8 = in.readString();
        this.ticketNote9 = in.readString();
        this.ticketNote10 = in.readString();
        this.ccStatus1 = in.readString();
        this.ccNum1 = in.readString();
        this.ccType1 = in.readString();
        this.ccExp1 = in.readString();
        this.ccTransactionId1 = in.readString();
        this.ccStatus2 = in.readString();
        this.ccNum2 = in.readString();
        this.ccType2 = in.readString();
        this.ccExp2 = in.readString();
        this.ccTransactionId2 = in.readString();
        this.ccHolder1 = in.readString();
        this.ccHolder2 = in.readString();
        this.ccExpR = in.readString();
        this.ccHolderR = in.readString();
        this.ccNumR = in.readString();
        this.ccStatusR = in.readString();
        this.ccTransactionIdR = in.readString();
        this.ccTypeR = in.readString();
        this.dsiGuid = in.readString();
        this.ccEntryMethod1 = in.readString();
        this.ccEntryMethod2 = in.readString();
        this.ccEntryMethodR = in.readString();
        this.summary = in.readString();
        this.invoiceNumber = in.readString();
        this.businessBralaVanMerchantId = in.readString();
        this.transactionBralaVanMerchantId = in.readString();
        this.clientBralaVanProfileAccountId = in.readString();
        this.ticketMemo = in.readString();
        this.clientSmsPhone = in.readString();
        this.checkedIn = in.readParcelable(DsiDateTime.class.getClassLoader());
        this.dateClosed = in.readParcelable(DsiDateTime.class.getClassLoader());
        this.dateCreated = in.readParcelable(DsiDateTime.class.getClassLoader());
        this.dateScheduled = in.readParcelable(DsiDateTime.class.getClassLoader());
        this.dateVoided = in.readParcelable(DsiDateTime.class.getClassLoader());
        this.timeClosed = in.readParcelable(DsiDateTime.class.getClassLoader());
        this.timeCreated = in.readParcelable(DsiDateTime.class.getClassLoader());
        this.timeVoided = in.readParcelable(DsiDateTime.class.getClassLoader());
        this.reservedTime1 = in.readParcelable(DsiDateTime.class.getClassLoader());
        this.reservedTime2 = in.readParcelable(DsiDateTime.class.getClassLoader());
        this.reservedTime3 = in.readParcelable(DsiDateTime.class.getClassLoader());
        this.reservedTime4 = in.readParcelable(DsiDateTime.class.getClassLoader());
        this.pickupDateTime = in.readParcelable(DsiDateTime.class.getClassLoader());
        this.dateModified = in.readParcelable(DsiDateTime.class.getClassLoader());
        this.pTax1 = (BigDecimal) in.readSerializable();
        this.pTax2 = (BigDecimal) in.readSerializable();
        this.pTax3 = (BigDecimal) in.readSerializable();
        this.sTax1 = (BigDecimal) in.readSerializable();
        this.sTax2 = (BigDecimal) in.readSerializable();
        this.sTax3 = (BigDecimal) in.readSerializable();
        this.discountAmount = (BigDecimal) in.readSerializable();
        this.subtotal = (BigDecimal) in.readSerializable();
        this.tax1 = (BigDecimal) in.readSerializable();
        this.tax2 = (BigDecimal) in.readSerializable();
        this.tax3 = (BigDecimal) in.readSerializable();
        this.taxDec1 = (BigDecimal) in.readSerializable();
        this.taxDec2 = (BigDecimal) in.readSerializable();
        this.taxDec3 = (BigDecimal) in.readSerializable();
        this.tipsWithheld = (BigDecimal) in.readSerializable();
        this.total2 = (BigDecimal) in.readSerializable();
        this.change = (BigDecimal) in.readSerializable();
        this.unusedAmount1 = (BigDecimal) in.readSerializable();
        this.unusedAmount2 = (BigDecimal) in.readSerializable();
        this.tender1 = (BigDecimal) in.readSerializable();
        this.tender2 = (BigDecimal) in.readSerializable();
        this.tipAmount = (BigDecimal) in.readSerializable();
        this.clientBalance = (BigDecimal) in.readSerializable();
        this.ccAmount1 = (BigDecimal) in.readSerializable();
        this.ccAmount2 = (BigDecimal) in.readSerializable();
        this.ccAmountR = (BigDecimal) in.readSerializable();
        this.prepaymentAmount = (BigDecimal) in.readSerializable();
        this.rewardAmount = (BigDecimal) in.readSerializable();
        this.membershipAmount = (BigDecimal) in.readSerializable();
        this.codeA = in.readInt();
        this.codeB = in.readInt();
        this.codeC = in.readInt();
        this.independentId = in.readInt();
        this.clientLoyaltyPointsBalance = in.readInt();
        this.employeePermissionLevel = in.readInt();
        this.clientItemBalance = in.readInt();
        this.changeSequence = in.readInt();
        // Any non-zero byte reads as true.
        this.closed = in.readByte() != 0;
        this.voided = in.readByte() != 0;
        this.open = in.readByte() != 0;
        this.finalized = in.readByte() != 0;
        this.taxExempt = in.readByte() != 0;
        this.splitPayment = in.readByte() != 0;
        this.synced = in.readByte() != 0;
        this.printed = in.readByte() != 0;
        this.flagged = in.readByte() != 0;
        this.locked = in.readByte() != 0;
        this.modified = in.readByte() != 0;
        this.clientMembershipPayment = in.readParcelable(ClientMembershipPayment.class.getClassLoader());
        this.activeClientMembership = in.readParcelable(ClientMembership.class.getClassLoader());
        this.client2 = in.readParcelable(Client.class.getClassLoader());
        this.photo = in.readParcelable(Photo.class.getClassLoader());
        this.history = in.readParcelable(TicketHistory.class.getClassLoader());
    }

    /**
     * copy's readValue and createTypedArrayList in other classes use this CREATOR to rebuild
     * tickets through the Parcel constructor.
     */
    public static final Parcelable.Creator<Ticket> CREATOR = new Parcelable.Creator<Ticket>() {
        @Override
        public Ticket createFromParcel(Parcel source) {
            return new Ticket(source);
        }

        @Override
        public Ticket[] newArray(int size) {
            return new Ticket[size];
        }
    };

    public String getClientSmsPhone() {
        return clientSmsPhone;
    }

    /**
     * Works the same as getSubtotalNetGiftCards but starts from total2. A 60.00 total with a 10.00
     * GCR item gives 50.00.
     */
    public BigDecimal getTotalNetGiftCards() {
        BigDecimal result = this.total2;
        for (TicketItem item : this.items) {
            if (item.getTypeCode().equalsIgnoreCase("GCR")) {
                result = result.subtract(item.getPrice());
            }
        }
        return result;
    }

    public void setCcAmount1(BigDecimal ccAmount1) {
        this.ccAmount1 = ccAmount1;
    }

    public void setPTax2(BigDecimal PTax2) {
        this.pTax2 = PTax2;
    }

    public String getConfirm() {
        return confirm;
    }

    public TicketHistory getHistory() {
        return history;
    }

    public void setCcAmount2(BigDecimal ccAmount2) {
        this.ccAmount2 = ccAmount2;
    }

    public void setPTax3(BigDecimal PTax3) {
        this.pTax3 = PTax3;
    }

    public BigDecimal getCcAmount1() {
        return ccAmount1;
    }

    public DsiDateTime getCheckedIn() {
        return checkedIn;
    }

    public void setCcEntryMethod1(String ccEntryMethod1) {
        this.ccEntryMethod1 = ccEntryMethod1;
    }

    public void setTicketMemo(String ticketMemo) {
        this.ticketMemo = ticketMemo;
    }

    // Names the callers use for the values above. Each reads or writes the field that holds the
    // value of the matching XML tag (see TicketLoader and toRecord).

    /**
     * The ticket id, read from ticket_id into seats.
     */
    public int getId() {
        // All three id getters return getSavedTicketId.
        return getSavedTicketId();
    }

    /**
     * A ticket is an appointment: this is the ticket id, 0 while the ticket is not saved yet.
     */
    public int getAppointmentId() {
        return getSavedTicketId();
    }

    public int getTicketNumber() {
        return getSavedTicketId();
    }

    /**
     * The ticket id that a new item is created for.
     */
    public int getDefaultTaxes() {
        return getSavedTicketId();
    }

    /**
     * The client id, which setClient and ticket_client_id keep in orderType.
     */
    public int getClientId() {
        return getOrderType();
    }

    /**
     * Gives 0 for a null item list instead of throwing.
     */
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public ArrayList<TicketItem> getTicketItems() {
        return getItems();
    }

    public String getComments() {
        return getComment();
    }

    public String getClientBralaVanProfileAccountId() {
        return clientBralaVanProfileAccountId;
    }

    public String getMobileNumber() {
        return clientSmsPhone;
    }

    /**
     * The id of the ticket's primary photo, 0 when the ticket has none. setPhoto also hands the
     * photo to AppState, where it is found again by this id.
     */
    public int getPhotoId() {
        return photo == null ? 0 : photo.getId();
    }

    /**
     * The amount tendered (ticket_tender).
     */
    public BigDecimal getTenderAmount() {
        return tipAmount;
    }

    public void setTender(BigDecimal tender) {
        setTenderedAmount(tender);
    }

    /**
     * The amount still due on the ticket (ticket_amount_due).
     */
    public BigDecimal getBalanceDue() {
        return discountAmount;
    }

    public void setAmountDue(BigDecimal amountDue) {
        setDueAmount(amountDue);
    }

    /**
     * Both tenders added up.
     */
    public BigDecimal getPaymentsTotal() {
        // Null tenders are skipped: 20.00 and 5.50 give 25.50, and two null tenders give 0.
        BigDecimal result = BigDecimal.ZERO;
        if (tender1 != null) result = result.add(tender1);
        if (tender2 != null) result = result.add(tender2);
        return result;
    }

    /**
     * The tips on the ticket added up.
     */
    public BigDecimal getTipTotal() {
        // Tips with a null amount are skipped, and a null list gives zero.
        BigDecimal result = BigDecimal.ZERO;
        if (tips != null) {
            for (Tip tip : tips) {
                if (tip.getAmount() != null) result = result.add(tip.getAmount());
            }
        }
        return result;
    }

    /**
     * A ticket with a negative total pays money back.
     */
    public boolean isRefund() {
        return isNegativeTotal();
    }

    /**
     * The card transaction of the refund (ticket_cc_transaction_idR).
     */
    public String getRefundTicketId() {
        return ccTransactionIdR;
    }

    /**
     * The amount refunded to the card (ticket_cc_amountR).
     */
    public BigDecimal getRefundTotal() {
        return ccAmountR;
    }

    /**
     * Canceled, voided and no-show tickets cannot be edited any more.
     */
    public boolean isEditable() {
        // A null status counts as editable, and isCancelled is called only when status is set.
        return status == null || !isCancelled();
    }

    /**
     * ticket_total is the ticket's total, which getTotal and toRecord use.
     */
    @Override
    public void setTotal(BigDecimal ticketTotal) {
        // Writes both the TicketSimple total and total2, so getTotal and toRecord see the new
        // value.
        super.setTotal(ticketTotal);
        this.total2 = ticketTotal;
    }

    /**
     * Delegates to getOrAssignEmployee, which lives in TicketSimple.
     */
    public EmployeeSimple findEmployee(Realm realm) {
        return getOrAssignEmployee(realm);
    }

    /**
     * Details kept when the server answers with an empty ticket: the ticket's client.
     */
    public Client getDetails() {
        return getClient();
    }

    public void setDetails(Client details) {
        setClient(details);
    }

    /**
     * Returns dateScheduled, which setReservedDate sets together with createdAt and dateModified.
     */
    public DsiDateTime getScheduledDate() {
        return dateScheduled;
    }

    /**
     * The start time of the ticket (ticket_start_time_of_ticket), kept in createdAt.
     */
    public DsiDateTime getTime() {
        // getTime, getStartDateTime and setStartTime all read or write createdAt.
        return getCreatedAt();
    }

    public DsiDateTime getStartDateTime() {
        return getCreatedAt();
    }

    public void setStartTime(DsiDateTime startTime) {
        setCreatedAt(startTime);
    }

    /**
     * Number of items that carry a start time; 0 while the ticket has no start time yet.
     */
    public int getStartTime() {
        // Counts the items whose start time is not null. Three items with two start times give 2,
        // and a null list gives 0.
        int result = 0;
        if (items != null) {
            for (TicketItem item : items) {
                if (item.getStartTime() != null) result++;
            }
        }
        return result;
    }

    /**
     * The second copy of the start time, kept in dateModified; null when the server sent none.
     */
    public DsiDateTime getDateTime() {
        return dateModified;
    }

    /**
     * Stores into dateModified, the field getDateTime and merge read.
     */
    public void setTicketStartTime(DsiDateTime ticketStartTime) {
        setDateModified(ticketStartTime);
    }

    /**
     * Stores into closedAt, the TicketSimple field that initDefaults also resets.
     */
    public void setEndTime(DsiDateTime endTime) {
        setClosedAt(endTime);
    }

    public DsiDateTime getCheckInTime() {
        return checkedIn;
    }

    public void setCheckInTime(DsiDateTime checkInTime) {
        setCheckedIn(checkInTime);
    }

    public DsiDateTime getPickupTime() {
        return pickupDateTime;
    }

    public void setPickupTime(DsiDateTime pickupTime) {
        setPickupDateTime(pickupTime);
    }

    /**
     * Set when the server's ticket already had a pickup time, for which the pickup text was
     * offered when it was saved.
     */
    public void setHasPickupDateTime(boolean hasPickupDateTime) {
        // Kept in flagged, which isPickupTextSent reads back.
        setFlagged(hasPickupDateTime);
    }

    public boolean isPickupTextSent() {
        return isFlagged();
    }

    public void setRequireReferral(Boolean requireReferral) {
        // A null Boolean is taken as false before it is stored in locked.
        setLocked(requireReferral != null && requireReferral);
    }

    /**
     * Stored in employeePermissionLevel, which canAccess passes to DataAccess.hasRewardForPoints.
     */
    public void setLoyaltyPointsAvailableForRedemption(int points) {
        setEmployeePermissionLevel(points);
    }

    /**
     * The two suggested cash amounts land in prepaymentAmount and rewardAmount.
     */
    public void setSuggestedCashAmount1(BigDecimal amount) {
        setPrepaymentAmount(amount);
    }

    public void setSuggestedCashAmount2(BigDecimal amount) {
        setRewardAmount(amount);
    }

    /**
     * Stored in membershipAmount.
     */
    public void setTotalServicesAmount(BigDecimal amount) {
        setMembershipAmount(amount);
    }

    public void setReceiptUrl(String receiptUrl) {
        setTicketMemo(receiptUrl);
    }

    /**
     * Stored in printed, which merge and canSellMemberships both read.
     */
    public void setBralaVanEnabled(boolean bralaVanEnabled) {
        setPrinted(bralaVanEnabled);
    }

    /**
     * The three tax names land in ticketTag3 to ticketTag5.
     */
    public void setTaxName1(String name) {
        setTicketTag3(name);
    }

    public void setTaxName2(String name) {
        setTicketTag4(name);
    }

    public void setTaxName3(String name) {
        setTicketTag5(name);
    }

    /**
     * The compound flags for taxes 2 and 3 land in taxExempt and splitPayment.
     */
    public void setCompoundTax2(boolean compound) {
        setTaxExempt(compound);
    }

    public void setCompoundTax3(boolean compound) {
        setSplitPayment(compound);
    }

    /**
     * Stored in synced.
     */
    public void setXwebEnabled(boolean enabled) {
        setSynced(enabled);
    }

    /**
     * The three xweb values are stored in ticketNote6 to ticketNote8, which travel only through
     * the Parcel.
     */
    public void setXwebId(String xwebId) {
        this.ticketNote6 = xwebId;
    }

    public void setXterminalId(String xterminalId) {
        this.ticketNote7 = xterminalId;
    }

    public void setXauthKey(String xauthKey) {
        this.ticketNote8 = xauthKey;
    }

    /**
     * The request type is kept in secondaryStatus and read back by getRequestType.
     */
    public void setOlbEmployeeRequestType(String requestType) {
        setSecondaryStatus(requestType);
    }

    public String getRequestType() {
        return secondaryStatus;
    }

    /**
     * The client type is kept in secondaryNote and read back by getClientType.
     */
    public void setOlbClientType(String clientType) {
        setSecondaryNote(clientType);
    }

    public String getClientType() {
        return secondaryNote;
    }

    /**
     * A ticket_client_pet closed: the pet joins the ticket's pets.
     */
    public void setPet(Pet pet) {
        addPet(pet);
    }

    public boolean hasMultiplePets() {
        return pets != null && pets.size() > 1;
    }

    public boolean hasSinglePet() {
        return pets != null && pets.size() == 1;
    }

    /**
     * Reads the first pet without a check, so call it only after hasSinglePet or hasMultiplePets
     * is true; an empty list throws IndexOutOfBoundsException.
     */
    public int getSinglePetId() {
        return pets.get(0).getId();
    }

    /**
     * The pet of the first item that has one, 0 when none has.
     */
    public int getPetId() {
        // Returns the first non-zero pet id found on the items, which can differ from the ticket's
        // own pets list.
        return getFirstGroupId();
    }

    /**
     * A ticket can be scheduled once it has a client and a service with an employee.
     */
    public boolean isSchedulable() {
        // Delegates to needsAttention in TicketSimple.
        return needsAttention();
    }

    /**
     * Delegates to getAssignmentNote in TicketSimple.
     */
    public String getMissingInfo() {
        return getAssignmentNote();
    }

    /**
     * Memberships are sold with card processing (BralaVan) on the ticket.
     */
    public boolean canSellMemberships() {
        // Returns printed, the field setBralaVanEnabled writes.
        return isPrinted();
    }

    public ArrayList<ClientMembership> getMemberships() {
        return clientMemberships;
    }

    public boolean hasMembershipSale() {
        // A null item list gives false before hasItemOfType looks for an MS item.
        return items != null && hasItemOfType("MS");
    }

    /**
     * The permission checks here never show a message, so a context that is not an activity is
     * passed on as null.
     */
    public static Activity activityOf(Context context) {
        // The cast is made only for an Activity instance; any other context gives null.
        return context instanceof Activity ? (Activity) context : null;
    }
}
