/*
 * Holds the outcome of one card transaction for a ticket: the amount, authorization and batch
 * data, charge type, expiry, merchant and terminal ids, processor response and settlement status,
 * ticket id, token, date and reference number. toRecord turns it into a
 * ticket_bralavan_transaction XML element, and the Parcelable code lets it move between Android
 * components. The two paths differ: terminalId travels in the parcel but toRecord does not write
 * it. The field order in writeToParcel and in the Parcel constructor must stay identical.
 */
package com.dsi.v2.bll.creditcard;

import android.os.Parcel;
import android.os.Parcelable;

import app.xml.XmlElement;
import app.xml.XmlNode;

import com.dsi.v2.bll.tickets.DsiDateTime;

public class BralaVanTransaction implements Parcelable {

    /**
     * A boxed Double, so the amount can be null. This is why the parcel code uses writeValue and
     * readValue rather than writeDouble.
     */
    public Double amount;
    public String authCode;
    public String batchId;
    public String chargeTypeName;
    /**
     * The charge type is kept as a name string plus an int value, and the int stays 0 until it is
     * set.
     */
    public int chargeTypeValue;
    /**
     * Expiry month and year are ints and are 0 when unset, unlike the string expiry fields in
     * BralaVanProfile.
     */
    public int expirationMonth;
    public int expirationYear;
    public String merchantId;
    /**
     * Reached only through this public field and the parcel; neither toRecord nor any getter or
     * setter in this class uses it.
     */
    public String terminalId;
    public String responseCode;
    public String responseProcessor;
    /**
     * The three response status fields (name, value and a plain status string) are stored and
     * written separately, and nothing here derives one from another.
     */
    public String responseStatusName;
    public String responseStatusValue;
    public String responseStatus;
    public String settlementStatusName;
    public String settlementStatusValue;
    public int ticketId;
    public String token;
    /**
     * Travels as a nested Parcelable and goes into the record through addDateTime.
     */
    public DsiDateTime transactionDate;
    public String transactionRefNumber;
    
    public Double getAmount() {
        return amount;
    }
    public String getAuthCode() {
        return authCode;
    }
    public String getBatchId() {
        return batchId;
    }
    public String getChargeTypeName() {
        return chargeTypeName;
    }
    public int getChargeTypeValue() {
        return chargeTypeValue;
    }
    public int getExpirationMonth() {
        return expirationMonth;
    }
    public int getExpirationYear() {
        return expirationYear;
    }
    public String getMerchantId() {
        return merchantId;
    }
    public String getResponseCode() {
        return responseCode;
    }
    public String getResponseProcessor() {
        return responseProcessor;
    }
    public String getResponseStatusName() {
        return responseStatusName;
    }
    public String getResponseStatusValue() {
        return responseStatusValue;
    }
    public String getResponseStatus() {
        return responseStatus;
    }
    public String getSettlementStatusName() {
        return settlementStatusName;
    }
    public String getSettlementStatusValue() {
        return settlementStatusValue;
    }
    public int getTicketId() {
        return ticketId;
    }
    public String getToken() {
        return token;
    }
    public DsiDateTime getTransactionDate() {
        return transactionDate;
    }
    public String getTransactionRefNumber() {
        return transactionRefNumber;
    }

    /**
     * Each call adds one child element under ticket_bralavan_transaction, in the order listed.
     * Int fields are written even when they are 0.
     */
    public XmlNode toRecord() {
        // Uses a typed adder for each kind of field: addDouble for the amount, addInteger for the
        // four int fields, addDateTime for the date, and addString for the other thirteen.
        XmlElement xmlNode = new XmlElement("ticket_bralavan_transaction");
        xmlNode.addDouble("bralavan_transaction_amount", getAmount());
        xmlNode.addString("bralavan_transaction_auth_code", getAuthCode());
        xmlNode.addString("bralavan_transaction_batch_id", getBatchId());
        xmlNode.addString("bralavan_transaction_charge_type_name", getChargeTypeName());
        xmlNode.addInteger("bralavan_transaction_charge_type_value", getChargeTypeValue());
        xmlNode.addInteger("bralavan_transaction_expiration_month", getExpirationMonth());
        xmlNode.addInteger("bralavan_transaction_expiration_year", getExpirationYear());
        xmlNode.addString("bralavan_transaction_merchant_id", getMerchantId());
        xmlNode.addString("bralavan_transaction_response_code", getResponseCode());
        xmlNode.addString("bralavan_transaction_response_processor", getResponseProcessor());
        xmlNode.addString("bralavan_transaction_response_status_name", getResponseStatusName());
        xmlNode.addString("bralavan_transaction_response_status_value", getResponseStatusValue());
        xmlNode.addString("bralavan_transaction_response_status", getResponseStatus());
        xmlNode.addString("bralavan_transaction_settlement_status_name", getSettlementStatusName());
        xmlNode.addString("bralavan_transaction_settlement_status_value", getSettlementStatusValue());
        xmlNode.addInteger("bralavan_transaction_ticket_id", getTicketId());
        xmlNode.addString("bralavan_transaction_token", getToken());
        xmlNode.addDateTime("bralavan_transaction_transaction_date", getTransactionDate());
        xmlNode.addString("bralavan_transaction_transaction_ref_number", getTransactionRefNumber());
        return xmlNode;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }
    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }
    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }
    public void setChargeTypeName(String chargeTypeName) {
        this.chargeTypeName = chargeTypeName;
    }
    public void setChargeTypeValue(int chargeTypeValue) {
        this.chargeTypeValue = chargeTypeValue;
    }
    public void setExpirationMonth(int expirationMonth) {
        this.expirationMonth = expirationMonth;
    }
    public void setExpirationYear(int expirationYear) {
        this.expirationYear = expirationYear;
    }
    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }
    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }
    public void setResponseProcessor(String responseProcessor) {
        this.responseProcessor = responseProcessor;
    }
    public void setResponseStatusName(String responseStatusName) {
        this.responseStatusName = responseStatusName;
    }
    public void setResponseStatusValue(String responseStatusValue) {
        this.responseStatusValue = responseStatusValue;
    }
    public void setResponseStatus(String responseStatus) {
        this.responseStatus = responseStatus;
    }
    public void setSettlementStatusName(String settlementStatusName) {
        this.settlementStatusName = settlementStatusName;
    }
    public void setSettlementStatusValue(String settlementStatusValue) {
        this.settlementStatusValue = settlementStatusValue;
    }
    public void setTicketId(int ticketId) {
        this.ticketId = ticketId;
    }
    public void setToken(String token) {
        this.token = token;
    }
    public void setTransactionDate(DsiDateTime transactionDate) {
        this.transactionDate = transactionDate;
    }
    public void setTransactionRefNumber(String transactionRefNumber) {
        this.transactionRefNumber = transactionRefNumber;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags the value with its type, so a null amount survives the trip and
        // readValue returns null instead of 0.0.
        dest.writeValue(amount);
        dest.writeString(authCode);
        dest.writeString(batchId);
        dest.writeString(chargeTypeName);
        dest.writeInt(chargeTypeValue);
        dest.writeInt(expirationMonth);
        dest.writeInt(expirationYear);
        dest.writeString(merchantId);
        // terminalId sits between merchantId and responseCode, and the constructor reads it at
        // that same position.
        dest.writeString(terminalId);
        dest.writeString(responseCode);
        dest.writeString(responseProcessor);
        dest.writeString(responseStatusName);
        dest.writeString(responseStatusValue);
        dest.writeString(responseStatus);
        dest.writeString(settlementStatusName);
        dest.writeString(settlementStatusValue);
        dest.writeInt(ticketId);
        dest.writeString(token);
        // A null date is written as a null marker and read back as null.
        dest.writeParcelable(transactionDate, flags);
        dest.writeString(transactionRefNumber);
    }

    public static final Creator<BralaVanTransaction> CREATOR = new Creator<BralaVanTransaction>() {
        @Override
        public BralaVanTransaction createFromParcel(Parcel in) {
            return new BralaVanTransaction(in);
        }

        @Override
        public BralaVanTransaction[] newArray(int size) {
            return new BralaVanTransaction[size];
        }
    };

    public BralaVanTransaction(Parcel in) {
        // readValue returns an Object, which is why the cast is needed; a null written by
        // writeValue comes back as null.
        amount = (Double) in.readValue(Double.class.getClassLoader());
        authCode = in.readString();
        batchId = in.readString();
        chargeTypeName = in.readString();
        chargeTypeValue = in.readInt();
        expirationMonth = in.readInt();
        expirationYear = in.readInt();
        merchantId = in.readString();
        terminalId = in.readString();
        responseCode = in.readString();
        responseProcessor = in.readString();
        responseStatusName = in.readString();
        responseStatusValue = in.readString();
        responseStatus = in.readString();
        settlementStatusName = in.readString();
        settlementStatusValue = in.readString();
        ticketId = in.readInt();
        token = in.readString();
        // Needs DsiDateTime's class loader to rebuild the nested object.
        transactionDate = in.readParcelable(DsiDateTime.class.getClassLoader());
        transactionRefNumber = in.readString();
    }

    /**
     * All ints start at 0, and all references, including amount and transactionDate, start as
     * null.
     */
    public BralaVanTransaction() {}
}
