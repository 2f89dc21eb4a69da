/*
 * Holds the card processing settings: xweb credentials and flags, the BralaVan enable flag and
 * merchant id, and an integer method. toRecord writes them as an XML record under fixed keys, and
 * writeToParcel with the Parcel constructor moves them between components. applyDefaults sets a
 * fixed baseline on four of the settings, and getDisclaimer returns constant text that does not
 * depend on any field.
 */
package com.dsi.v2.bll.creditcard;

import android.os.Parcel;
import android.os.Parcelable;

import app.xml.XmlElement;
import app.xml.XmlNode;

public class NewCreditCardSettings implements Parcelable {

    public String xwebTerminalId;
    public String xwebId;
    public String xwebAuthKey;
    public boolean xwebEnabled;
    public boolean xwebSignatureEnabled;
    public boolean xwebEmvEnabled;
    public boolean processingEnabled;
    public boolean showOnlyXweb;
    public boolean xwebPreviouslyEnabled;
    public boolean bralaVanEnabled;
    /**
     * Only an integer here; applyDefaults sets it to 2, and what each value selects is decided by
     * the code that reads it.
     */
    public int method;
    public String bralaVanMerchantId;

    public NewCreditCardSettings() {
    }

    public String getBralaVanMerchantId() {
        return bralaVanMerchantId;
    }

    public int getMethod() {
        return method;
    }

    /**
     * Keys here are fixed strings without the element-name prefix that
     * BralaVanTransactionResponse adds.
     */
    public XmlNode toRecord() {
        final String ELEMENT_NAME = "credit_card_settings";
        XmlElement xml = new XmlElement(ELEMENT_NAME);

        // Every field is written, each under a literal key. Renaming a field in Java therefore
        // leaves its stored key unchanged.
        xml.addString("credit_card_xweb_id", xwebId);
        xml.addString("credit_card_xweb_terminal_id", xwebTerminalId);
        xml.addString("credit_card_xweb_authkey", xwebAuthKey);
        xml.addString("credit_card_bralavan_merchant_id", bralaVanMerchantId);
        xml.addBoolean("credit_card_xweb_enabled", xwebEnabled);
        xml.addBoolean("credit_card_xweb_emv_enabled", xwebEmvEnabled);
        xml.addBoolean("credit_card_xweb_signature_enabled", xwebSignatureEnabled);
        xml.addBoolean("credit_card_bralavan_enabled", bralaVanEnabled);
        xml.addBoolean("credit_card_xweb_previously_enabled", xwebPreviouslyEnabled);
        xml.addBoolean("credit_card_processing_enabled", processingEnabled);
        xml.addBoolean("credit_card_show_only_xweb", showOnlyXweb);
        // method is the only integer setting and is written last, after the strings and booleans.
        xml.addInteger("credit_card_method", method);
        return xml;
    }

    public boolean isProcessingEnabled() {
        return processingEnabled;
    }

    public boolean isShowOnlyXweb() {
        return showOnlyXweb;
    }

    public void setBralaVanEnabled(boolean bralaVanEnabled) {
        this.bralaVanEnabled = bralaVanEnabled;
    }

    public void setBralaVanMerchantId(String bralaVanMerchantId) {
        this.bralaVanMerchantId = bralaVanMerchantId;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    public void setProcessingEnabled(boolean processingEnabled) {
        this.processingEnabled = processingEnabled;
    }

    /**
     * Touches only processing, method, xweb enabled and BralaVan enabled. Ids, auth key, merchant
     * id, signature, EMV, show-only and previously-enabled keep whatever values they already had.
     */
    public void applyDefaults() {
        setProcessingEnabled(true);
        setMethod(2);
        setXwebEnabled(false);
        setBralaVanEnabled(true);
    }

    public void setShowOnlyXweb(boolean showOnlyXweb) {
        this.showOnlyXweb = showOnlyXweb;
    }

    public void setXwebAuthKey(String xwebAuthKey) {
        this.xwebAuthKey = xwebAuthKey;
    }

    public void setXwebEmvEnabled(boolean xwebEmvEnabled) {
        this.xwebEmvEnabled = xwebEmvEnabled;
    }

    public void setXwebEnabled(boolean xwebEnabled) {
        this.xwebEnabled = xwebEnabled;
    }

    public void setXwebId(String xwebId) {
        this.xwebId = xwebId;
    }

    public void setXwebPreviouslyEnabled(boolean xwebPreviouslyEnabled) {
        this.xwebPreviouslyEnabled = xwebPreviouslyEnabled;
    }

    public void setXwebSignatureEnabled(boolean xwebSignatureEnabled) {
        this.xwebSignatureEnabled = xwebSignatureEnabled;
    }

    public void setXwebTerminalId(String xwebTerminalId) {
        this.xwebTerminalId = xwebTerminalId;
    }

    /*
    * Parcelable Implementation
    */

    public NewCreditCardSettings(Parcel in) {
        // Layout: four strings, then seven flags as bytes, then the method int. This matches
        // writeToParcel, and a field added to one side must go in the same position on the other.
        xwebId = in.readString();
        xwebTerminalId = in.readString();
        xwebAuthKey = in.readString();
        bralaVanMerchantId = in.readString();
        xwebEnabled = in.readByte() != 0;
        xwebEmvEnabled = in.readByte() != 0;
        xwebSignatureEnabled = in.readByte() != 0;
        bralaVanEnabled = in.readByte() != 0;
        xwebPreviouslyEnabled = in.readByte() != 0;
        processingEnabled = in.readByte() != 0;
        showOnlyXweb = in.readByte() != 0;
        method = in.readInt();
    }

    public static final Creator<NewCreditCardSettings> CREATOR = new Creator<NewCreditCardSettings>() {
        @Override
        public NewCreditCardSettings createFromParcel(Parcel in) {
            return new NewCreditCardSettings(in);
        }

        @Override
        public NewCreditCardSettings[] newArray(int size) {
            return new NewCreditCardSettings[size];
        }
    };

    /**
     * Returns the same text every time.
     */
    public String getDisclaimer() {
        return "This information is provided by BralaVan. " +
                "If you don't know your merchant settings, please call (800) 555-0100 or e-mail payments@merchant-support.example.";
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Write order defines the layout the Parcel constructor reads back; flags is ignored.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(xwebId);
        dest.writeString(xwebTerminalId);
        dest.writeString(xwebAuthKey);
        dest.writeString(bralaVanMerchantId);
        dest.writeByte((byte) (xwebEnabled ? 1 : 0));
        dest.writeByte((byte) (xwebEmvEnabled ? 1 : 0));
        dest.writeByte((byte) (xwebSignatureEnabled ? 1 : 0));
        dest.writeByte((byte) (bralaVanEnabled ? 1 : 0));
        dest.writeByte((byte) (xwebPreviouslyEnabled ? 1 : 0));
        dest.writeByte((byte) (processingEnabled ? 1 : 0));
        dest.writeByte((byte) (showOnlyXweb ? 1 : 0));
        dest.writeInt(method);
    }
}
