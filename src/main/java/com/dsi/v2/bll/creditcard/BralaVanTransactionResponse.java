/*
 * Holds the outcome of one card transaction and turns it into an XML record with toRecord or into
 * a Parcel. It is filled in one of two ways: the four-argument constructor copies the reference
 * number from a status response and the merchant id from a ticket, or the no-argument constructor
 * is used and the setters fill it field by field. The refund flag is derived from the sign of the
 * authorized amount when the constructor builds it, and setRefund can override it later. The
 * Parcel constructor must read fields in exactly the order writeToParcel writes them.
 */
package com.dsi.v2.bll.creditcard;

import android.os.Parcel;
import android.os.Parcelable;

import app.xml.XmlElement;
import app.xml.XmlNode;

import app.util.AppUtils;

import com.dsi.v2.bll.tickets.Ticket;

import java.math.BigDecimal;

public class BralaVanTransactionResponse implements Parcelable {

    /**
     * True for a negative authorized amount when built from a status response; a zero amount
     * counts as a charge, not a refund.
     */
    public boolean refund;

    public String batchId;
    /**
     * Kept as BigDecimal so its sign and scale reach both the XML record (via addDecimal) and the
     * Parcel (via writeSerializable) without passing through double.
     */
    public BigDecimal authorizedAmount;

    public String ticketNumber;
    public String merchantId;
    public String currency;
    public String signature;

    public String profileId;
    public String token;

    public double tip;
    public double total;
    public String responseCode;
    public String responseStatus;
    public String responseStatusName;
    public String responseProcessor;

    /**
     * Stays 0 unless setTicketId is called, because the status-based constructor receives a Ticket
     * but does not copy its id.
     */
    public int ticketId;
    public String transactionRefNumber;

    public String authCode;
    public String expiration;
    public String cardHolderName;
    public String cardTypeName;

    /**
     * statusResponse, ticket and authorizedAmount must be non-null: the body calls a method on
     * each, so a null throws NullPointerException. For example, an amount of -12.50 makes
     * compareTo return -1, so refund becomes true.
     */
    public BralaVanTransactionResponse(BralaVanTransactionStatusResponse statusResponse, Ticket ticket, String ticketNumber, BigDecimal authorizedAmount) {
        this.transactionRefNumber = statusResponse.getReferenceNumber();
        this.merchantId = ticket.getTransactionBralaVanMerchantId();
        this.ticketNumber = ticketNumber;
        this.authorizedAmount = authorizedAmount;
        // compareTo ignores scale, so 0, 0.00 and 0.000 all compare equal to ZERO and give refund
        // false.
        this.refund = authorizedAmount.compareTo(BigDecimal.ZERO) < 0;
    }

    /**
     * Leaves every string and authorizedAmount null, numbers 0 and refund false until the setters
     * run.
     */
    public BralaVanTransactionResponse() {
    }

    public void setTotal(double d) {
        total = d;
    }

    public void setTransactionRefNumber(String s) {
        this.transactionRefNumber = s;
    }

    public BigDecimal getAuthorizedAmount() {
        return authorizedAmount;
    }

    public String getTicketNumber() {
        return ticketNumber;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getSignature() {
        return signature;
    }

    public String getTransactionRefNumber() {
        return transactionRefNumber;
    }

    /**
     * Each key is the element name, an underscore, then the field name. Renaming ELEMENT_NAME
     * therefore changes every stored key, not just the wrapping element.
     */
    public XmlNode toRecord() {
        final String ELEMENT_NAME = "card_connect_transaction_response";
        XmlElement xml = new XmlElement(ELEMENT_NAME);

        String PLACEHOLDER = ELEMENT_NAME + "_";

        xml.addString(PLACEHOLDER + "merchant_id", merchantId);
        xml.addString(PLACEHOLDER + "transaction_ref_number", transactionRefNumber);
        // ticketId, total and tip are always written. An object that was never filled records 0
        // for them, not an absent value.
        xml.addInteger(PLACEHOLDER + "ticket_id", ticketId);
        xml.addDouble(PLACEHOLDER + "total", total);
        // addDecimal keeps the BigDecimal as is, while total and tip go through addDouble because
        // they are stored as double.
        xml.addDecimal(PLACEHOLDER + "authorized_amount", authorizedAmount);
        xml.addDouble(PLACEHOLDER + "tip", tip);
        xml.addString(PLACEHOLDER + "response_code", responseCode);
        xml.addString(PLACEHOLDER + "response_status", responseStatus);
        xml.addString(PLACEHOLDER + "response_status_name", responseStatusName);
        xml.addString(PLACEHOLDER + "response_processor", responseProcessor);
        xml.addString(PLACEHOLDER + "signature", signature);
        xml.addString(PLACEHOLDER + "batch_id", batchId);
        xml.addString(PLACEHOLDER + "currency", currency);
        xml.addString(PLACEHOLDER + "auth_code", authCode);
        xml.addBoolean(PLACEHOLDER + "refund", refund);
        // ticketNumber is carried in the Parcel but is not among the keys written to this record.
        xml.addString(PLACEHOLDER + "token", token);
        xml.addString(PLACEHOLDER + "expiration", expiration);
        xml.addString(PLACEHOLDER + "card_holder_name", cardHolderName);
        xml.addString(PLACEHOLDER + "card_type_name", cardTypeName);
        xml.addString(PLACEHOLDER + "profile_id", profileId);
        return xml;
    }

    public boolean isRefund() {
        return refund;
    }

    /**
     * Blankness is decided by AppUtils.isBlank, so what counts as having a ticket number follows
     * that helper.
     */
    public boolean hasTicketNumber() {
        return !AppUtils.isBlank(ticketNumber);
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setAuthorizedAmount(BigDecimal authorizedAmount) {
        this.authorizedAmount = authorizedAmount;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public void setCardTypeName(String cardTypeName) {
        this.cardTypeName = cardTypeName;
    }

    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public void setRefund(boolean value) {
        this.refund = value;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public void setResponseProcessor(String responseProcessor) {
        this.responseProcessor = responseProcessor;
    }

    public void setResponseStatus(String responseStatus) {
        this.responseStatus = responseStatus;
    }

    public void setResponseStatusName(String responseStatusName) {
        this.responseStatusName = responseStatusName;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    /*
        * Parcelable Implementation
        */

    public BralaVanTransactionResponse(Parcel in) {
        // Reads in the same order writeToParcel writes. Any new field must go in the same position
        // in both, or every value after it shifts into the wrong field.
        merchantId = in.readString();
        transactionRefNumber = in.readString();
        ticketId = in.readInt();
        total = in.readDouble();
        // Matches writeSerializable in writeToParcel; the cast restores the BigDecimal written
        // there.
        authorizedAmount = (BigDecimal) in.readSerializable();
        tip = in.readDouble();
        responseCode = in.readString();
        responseStatus = in.readString();
        responseStatusName = in.readString();
        responseProcessor = in.readString();
        signature = in.readString();
        batchId = in.readString();
        currency = in.readString();
        authCode = in.readString();
        // The flag travels as one byte, 1 or 0; any nonzero byte reads back as true.
        refund = in.readByte() != 0;
        token = in.readString();
        expiration = in.readString();
        cardHolderName = in.readString();
        cardTypeName = in.readString();
        profileId = in.readString();
        ticketNumber = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild instances from a Parcel; both methods only delegate to the
     * Parcel constructor and array allocation.
     */
    public static final Creator<BralaVanTransactionResponse> CREATOR = new Creator<BralaVanTransactionResponse>() {
        @Override
        public BralaVanTransactionResponse createFromParcel(Parcel in) {
            return new BralaVanTransactionResponse(in);
        }

        @Override
        public BralaVanTransactionResponse[] newArray(int size) {
            return new BralaVanTransactionResponse[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    /**
     * flags is ignored. The write order here defines the layout the Parcel constructor depends on.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(merchantId);
        dest.writeString(transactionRefNumber);
        dest.writeInt(ticketId);
        dest.writeDouble(total);
        dest.writeSerializable(authorizedAmount);
        dest.writeDouble(tip);
        dest.writeString(responseCode);
        dest.writeString(responseStatus);
        dest.writeString(responseStatusName);
        dest.writeString(responseProcessor);
        dest.writeString(signature);
        dest.writeString(batchId);
        dest.writeString(currency);
        dest.writeString(authCode);
        // Written as a byte because Parcel is written here with one call per field, and the
        // boolean is stored as 1 or 0.
        dest.writeByte((byte) (refund ? 1 : 0));
        dest.writeString(token);
        dest.writeString(expiration);
        dest.writeString(cardHolderName);
        dest.writeString(cardTypeName);
        dest.writeString(profileId);
        // ticketNumber is last in both this method and the Parcel constructor, so new fields can
        // be appended after it as long as both sides change together.
        dest.writeString(ticketNumber);
    }

    public void setTicketId(int ticketId) {
        this.ticketId = ticketId;
    }

    public void setTip(double tip) {
        this.tip = tip;
    }

    public void setToken(String token) {
        this.token = token;
    }

}
