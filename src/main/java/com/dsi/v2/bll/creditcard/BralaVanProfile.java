/*
 * Holds one stored card profile account: the ids, the card type, the expiry parts, the cardholder
 * name, the token, the zip, the last four digits and three flags. It can be turned into a
 * card_connect_profile_account XML record and passed between Android components as a Parcelable.
 * It is a plain object rather than a Realm model, and every field is public, so the getters and
 * setters are only one way to reach them. The parcel carries all fourteen fields, while toRecord
 * writes thirteen and leaves out creditCardType.
 */
package com.dsi.v2.bll.creditcard;

import android.os.Parcel;
import android.os.Parcelable;

import app.xml.XmlElement;
import app.xml.XmlNode;

import com.dsi.v2.bll.enumerations.CreditCardAccountCreditCardType;

public class BralaVanProfile implements Parcelable {

    public String accountId;
    public String profileId;
    /**
     * The raw string type is kept apart from the typed creditCardType field. The two are set
     * separately, and nothing here keeps them in step.
     */
    public String type;
    /**
     * Expiry is held three ways: as a full date string and as separate year and month strings.
     * Each is stored, written and parceled on its own, and nothing here derives one from the
     * others.
     */
    public String expireDate;
    public String expireYear;
    public String expireMonth;
    public String name;
    public String token;
    public String zip;
    public String last4Digits;
    public boolean defaultAccount;
    public boolean autoUpdateInactive;
    public boolean governmentIssued;
    public CreditCardAccountCreditCardType creditCardType;

    public BralaVanProfile() {}

    public String getAccountId() {
        return accountId;
    }
    public String getType() {
        return type;
    }
    public CreditCardAccountCreditCardType getCreditCardType() {
        return creditCardType;
    }
    public String getExpireMonth() {
        return expireMonth;
    }
    public String getExpireYear() {
        return expireYear;
    }
    public String getLast4Digits() {
        return last4Digits;
    }
    public String getProfileId() {
        return profileId;
    }

    /**
     * Children are added in a fixed order: the two ids, type, expiry date, year, month, name and
     * token, then the three flags through addBoolean, then the last four digits and the zip.
     */
    public XmlNode toRecord() {
        XmlElement xmlNode = new XmlElement("card_connect_profile_account");

        xmlNode.addString("card_connect_profile_account_id", accountId);
        xmlNode.addString("card_connect_profile_account_profile_id", profileId);
        xmlNode.addString("card_connect_profile_account_type", type);
        xmlNode.addString("card_connect_profile_account_expire_date", expireDate);
        xmlNode.addString("card_connect_profile_account_expire_year", expireYear);
        xmlNode.addString("card_connect_profile_account_expire_month", expireMonth);
        xmlNode.addString("card_connect_profile_account_name", name);
        xmlNode.addString("card_connect_profile_account_token", token);
        xmlNode.addBoolean("card_connect_profile_account_default_account", defaultAccount);
        xmlNode.addBoolean("card_connect_profile_account_auto_update_inactive", autoUpdateInactive);
        xmlNode.addBoolean("card_connect_profile_account_government_issued", governmentIssued);
        xmlNode.addString("card_connect_profile_account_last_4_digits", last4Digits);
        xmlNode.addString("card_connect_profile_account_zip", zip);

        return xmlNode;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }
    public void setType(String type) {
        this.type = type;
    }
    public void setAutoUpdateInactive(boolean autoUpdateInactive) {
        this.autoUpdateInactive = autoUpdateInactive;
    }
    public void setCreditCardType(CreditCardAccountCreditCardType creditCardType) {
        this.creditCardType = creditCardType;
    }
    public void setDefaultAccount(boolean defaultAccount) {
        this.defaultAccount = defaultAccount;
    }
    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }
    public void setExpireMonth(String expireMonth) {
        this.expireMonth = expireMonth;
    }
    public void setExpireYear(String expireYear) {
        this.expireYear = expireYear;
    }
    public void setGovernmentIssued(boolean governmentIssued) {
        this.governmentIssued = governmentIssued;
    }
    public void setLast4Digits(String last4Digits) {
        this.last4Digits = last4Digits;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }
    public void setToken(String token) {
        this.token = token;
    }
    public void setZip(String zip) {
        this.zip = zip;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes ten strings, then three flag bytes of 1 or 0, then creditCardType as a nested
     * Parcelable. The Parcel constructor reads them back in this same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accountId);
        dest.writeString(profileId);
        dest.writeString(type);
        dest.writeString(expireDate);
        dest.writeString(expireYear);
        dest.writeString(expireMonth);
        dest.writeString(name);
        dest.writeString(token);
        dest.writeString(zip);
        dest.writeString(last4Digits);
        dest.writeByte((byte) (defaultAccount ? 1 : 0));
        dest.writeByte((byte) (autoUpdateInactive ? 1 : 0));
        dest.writeByte((byte) (governmentIssued ? 1 : 0));
        dest.writeParcelable(creditCardType, flags);
    }

    public static final Creator<BralaVanProfile> CREATOR = new Creator<BralaVanProfile>() {
        @Override
        public BralaVanProfile createFromParcel(Parcel in) {
            return new BralaVanProfile(in);
        }

        @Override
        public BralaVanProfile[] newArray(int size) {
            return new BralaVanProfile[size];
        }
    };

    /**
     * Mirrors writeToParcel field by field. A new field has to be added to both at the same
     * position, or every later read shifts.
     */
    public BralaVanProfile(Parcel in) {
        accountId = in.readString();
        profileId = in.readString();
        type = in.readString();
        expireDate = in.readString();
        expireYear = in.readString();
        expireMonth = in.readString();
        name = in.readString();
        token = in.readString();
        zip = in.readString();
        last4Digits = in.readString();
        defaultAccount = in.readByte() != 0;
        autoUpdateInactive = in.readByte() != 0;
        governmentIssued = in.readByte() != 0;
        // Uses the enum's own class loader so the nested Parcelable can be rebuilt; a null
        // creditCardType written as a null marker comes back as null.
        creditCardType = in.readParcelable(CreditCardAccountCreditCardType.class.getClassLoader());
    }
}
