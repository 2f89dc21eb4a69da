/*
 * Holds a customer's business profile: name, country code, time zone, customer id, an enabled
 * flag, and a DsiAddress for contact and street details. It checks the profile for required
 * fields, turns it into an XML company_information row, and passes it between Android components
 * as a Parcelable. describeMissingFields, isComplete, isSameAs and toDatabaseRow all call through
 * address without a null check, so an address must be set first. writeToParcel and readFromParcel
 * must list fields in the same order; the Parcel constructor used by CREATOR just delegates to
 * readFromParcel.
 */
package com.dsi.v2.bll.customer;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.AppUtils;
import app.xml.XmlElement;
import app.xml.XmlNode;

import com.dsi.v2.bll.clients.DsiAddress;

public class CompanyInformation implements Parcelable {

    public String countryCode;
    public String companyName;
    public int customerId;
    public boolean enabled;
    /**
     * Supplies email, work phone, street, city, state and postal code to validation, comparison
     * and the database row; the no-arg constructor leaves it null.
     */
    public DsiAddress address;
    public String timeZone;

    /**
     * No field has an initializer, so address starts null and must be set with setAddress before
     * validating, comparing or exporting.
     */
    public CompanyInformation() {
    }
    // **********************************************************************
    // Accessors
    // **********************************************************************

    public DsiAddress getAddress() {
        return address;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    // Lists each blank required field as a bullet line.
    public String describeMissingFields() {
        // Checks fields in display order and appends one line per blank field. For example, with
        // only city and country blank it builds the City/Town and Country bullet lines, and trim
        // drops the final newline. When nothing is blank it returns an empty string.
        String errorMsg = "";
        if (AppUtils.isBlank(this.companyName)) {
            errorMsg = errorMsg + "\u2022 Business Name\n";
        }
        if (AppUtils.isBlank(this.address.getEmail())) {
            errorMsg = errorMsg + "\u2022 Primary E-mail\n";
        }
        if (AppUtils.isBlank(this.address.getWorkPhone())) {
            errorMsg = errorMsg + "\u2022 Primary Phone\n";
        }
        if (AppUtils.isBlank(this.timeZone)) {
            errorMsg = errorMsg + "\u2022 Time Zone\n";
        }
        if (AppUtils.isBlank(this.address.getLine1())) {
            errorMsg = errorMsg + "\u2022 Street Address\n";
        }
        if (AppUtils.isBlank(this.address.getCity())) {
            errorMsg = errorMsg + "\u2022 City/Town\n";
        }
        if (AppUtils.isBlank(this.address.getState())) {
            errorMsg = errorMsg + "\u2022 State/Province\n";
        }
        if (AppUtils.isBlank(this.address.getPostalCode())) {
            errorMsg = errorMsg + "\u2022 Postal Code\n";
        }
        if (AppUtils.isBlank(this.countryCode)) {
            errorMsg = errorMsg + "\u2022 Country\n";
        }
        return errorMsg.trim();
    }

    public String getTimeZone() {
        return timeZone;
    }

    /**
     * Adds the customer id and company fields as children of a company_information element,
     * reading contact and street values from address. timeZone and enabled are not written to the
     * row.
     */
    public XmlNode toDatabaseRow() {
        XmlElement root = new XmlElement("company_information");
        root.addInteger("company_information_customer_id", this.customerId);
        root.addString("company_information_company_name", this.companyName);
        root.addString("company_information_email", this.address.getEmail());
        root.addString("company_information_phone", this.address.getWorkPhone());
        root.addString("company_information_address_1", this.address.getLine1());
        root.addString("company_information_address_2", this.address.getLine2());
        root.addString("company_information_city", this.address.getCity());
        root.addString("company_information_state", this.address.getState());
        root.addString("company_information_zip", this.address.getPostalCode());
        root.addString("company_information_country", this.address.getCounty());
        root.addString("company_information_country_code", this.countryCode);
        return root;
    }

    /**
     * Stops at the first blank field. Besides the fields describeMissingFields reports, it also
     * requires a non-blank address county. The time zone test is skipped when ignoreTimeZone is
     * true.
     */
    public boolean isComplete(boolean ignoreTimeZone) {
        return !AppUtils.isBlank(this.countryCode)
                && !AppUtils.isBlank(this.companyName)
                && !AppUtils.isBlank(this.address.getEmail())
                && !AppUtils.isBlank(this.address.getWorkPhone())
                && !AppUtils.isBlank(this.address.getLine1())
                && !AppUtils.isBlank(this.address.getCity())
                && !AppUtils.isBlank(this.address.getPostalCode())
                && !AppUtils.isBlank(this.address.getState())
                && !AppUtils.isBlank(this.address.getCounty())
                && (ignoreTimeZone || !AppUtils.isBlank(this.timeZone));
    }

    /**
     * Returns false as soon as company name, address or country code differ; customerId, enabled
     * and timeZone are not compared. The argument must be non-null, and name and country code go
     * through AppUtils.equalStrings with its flag set to true.
     */
    public boolean isSameAs(CompanyInformation otherCompanyInfo) {
        if (!AppUtils.equalStrings(getCompanyName(), otherCompanyInfo.getCompanyName(), true)) {
            return false;
        }
        if (!this.address.isSameAddress(otherCompanyInfo.getAddress())) {
            return false;
        }
        if (!AppUtils.equalStrings(this.countryCode, otherCompanyInfo.getCountryCode(), true)) {
            return false;
        }
        return true;
    }

    // **********************************************************************
    // PARCELABLE SUPPORT
    // **********************************************************************
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads in exactly the order writeToParcel writes; moving one read shifts every later field
     * onto the wrong value.
     */
    public void readFromParcel(Parcel in) {
        countryCode = in.readString();
        companyName = in.readString();
        customerId = in.readInt();
        // enabled travels inverted: writeToParcel writes 0 for true, so 0 reads back as true and 1
        // as false, and the value survives the round trip.
        enabled = in.readInt() == 0;
        // The DsiAddress class loader lets the nested Parcelable's CREATOR be found; an address
        // written as null reads back as null.
        address = in.readParcelable(DsiAddress.class.getClassLoader());
        timeZone = in.readString();
    }

    // **********************************************************************
    // Mutators
    // **********************************************************************

    public void setAddress(DsiAddress value) {
        address = value;
    }

    public void setCompanyName(String value) {
        companyName = value;
    }

    public void setCountryCode(String value) {
        countryCode = value;
    }

    public void setCustomerId(int value) {
        customerId = value;
    }

    public void setTimeZone(String value) {
        timeZone = value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(countryCode);
        dest.writeString(companyName);
        dest.writeInt(customerId);
        dest.writeInt(!enabled ? 1 : 0);
        dest.writeParcelable(address, flags);
        dest.writeString(timeZone);
    }

    /**
     * Android rebuilds instances through a static field named CREATOR; createFromParcel goes
     * through the Parcel constructor.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public CompanyInformation createFromParcel(Parcel source) {
            return new CompanyInformation(source);
        }

        @Override
        public CompanyInformation[] newArray(int size) {
            return new CompanyInformation[size];
        }
    };

    public CompanyInformation(Parcel in) {
        readFromParcel(in);
    }

}
