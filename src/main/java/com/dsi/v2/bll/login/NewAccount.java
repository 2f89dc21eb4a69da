/*
 * Gathers sign-up details and renders them as a "new_account" XML element through
 * toAccountRequest. setFullName splits one name string into first and last parts of at most 20
 * characters each, setPassword keeps only a salted MD5, and setSizeCategory derives the
 * employee-count text from a size code. That stored password form is what LoginCommand's
 * NewAccount constructor later copies.
 */
package com.dsi.v2.bll.login;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import app.util.AppApplication;
import app.util.AppUtils;
import app.login.MarketingOption;
import app.xml.XmlElement;
import app.xml.XmlNode;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;

public class NewAccount implements Parcelable {
    public static final Parcelable.Creator<NewAccount> CREATOR = new Parcelable.Creator<NewAccount>() {
        @Override // android.os.Parcelable.Creator
        public NewAccount createFromParcel(Parcel parcel) {
            return new NewAccount(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public NewAccount[] newArray(int i2) {
            return new NewAccount[i2];
        }
    };
    public boolean boothRenter;
    public String companyName;
    public String contactPhone;
    public String email;
    public String employees;
    public String firstName;
    public HashSet<MarketingOption> interestedFeatures;
    public String lastName;
    /**
     * Starts empty, so isPasswordValid fails until setPassword or a parcel supplies a value.
     */
    public String password = "";
    public String phone;
    public String promoCode;
    public int sizeCategory;

    public NewAccount() {
    }

    /**
     * Reads in writeToParcel's order; both sides must change together.
     */
    public NewAccount(Parcel parcel) {
        this.firstName = parcel.readString();
        this.lastName = parcel.readString();
        this.email = parcel.readString();
        this.companyName = parcel.readString();
        this.phone = parcel.readString();
        this.boothRenter = parcel.readByte() != 0;
        this.password = parcel.readString();
        this.employees = parcel.readString();
        this.contactPhone = parcel.readString();
        this.promoCode = parcel.readString();
        this.sizeCategory = parcel.readInt();
    }

    /**
     * Keeps everything before the last space, trimmed, then caps it at 20 characters: "Mary Ann
     * Smith" gives "Mary Ann", and "Cher" stays "Cher". A null input throws.
     */
    public String extractFirstName(String str) {
        if (str.contains(" ")) {
            str = str.substring(0, str.lastIndexOf(" ")).trim();
        }
        return str.substring(0, Math.min(str.length(), 20));
    }

    /**
     * Keeps the text after the last space, or nothing when there is no space: "Mary Ann Smith"
     * gives "Smith", "Cher" gives "", and "John " with a trailing space gives "". The result is
     * also capped at 20 characters.
     */
    public String extractLastName(String str) {
        if (!str.contains(" ")) {
            str = "";
        } else {
            str = str.substring(str.lastIndexOf(" ") + 1).trim();
        }
        return str.substring(0, Math.min(str.length(), 20));
    }

    public final void setEmployees(String str) {
        this.employees = str;
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    public String getEmail() {
        return this.email;
    }

    public HashSet<MarketingOption> getInterestedFeatures() {
        return this.interestedFeatures;
    }

    public String getLastName() {
        return this.lastName;
    }

    public String getPassword() {
        return this.password;
    }

    public int getSizeCategory() {
        return this.sizeCategory;
    }

    /**
     * Requires more than five characters after trimming: "555-1234" passes, while "12345" and null
     * fail; it tests phone, not contactPhone.
     */
    public boolean hasValidPhone() {
        String str = this.phone;
        return str != null && str.trim().length() > 5;
    }

    public boolean isEmailValid() {
        return AppUtils.isValidEmail(this.email);
    }

    /**
     * Tests only the length of the stored value, so the initial empty string fails.
     */
    public boolean isPasswordValid(Context context) {
        return this.password.length() == 32;
    }

    public void setCompanyName(String str) {
        this.companyName = str;
    }

    public void setContactPhone(String str) {
        this.contactPhone = str;
    }

    public void setEmail(String str) {
        this.email = str;
    }

    /**
     * Splits the full name with extractFirstName and extractLastName, so a one-word name leaves
     * lastName empty.
     */
    public void setFullName(String str) {
        this.firstName = extractFirstName(str);
        this.lastName = extractLastName(str);
    }

    public void setInterestedFeatures(HashSet<MarketingOption> hashSet) {
        this.interestedFeatures = hashSet;
    }

    /**
     * Stores the salted MD5 of the entry rather than the entry itself.
     */
    public void setPassword(String str) {
        this.password = AppUtils.md5Salted(str);
    }

    public void setPhone(String str) {
        this.phone = str;
    }

    /**
     * Stores the code and then sets the matching employee text: 1 gives "1", 2 gives "2-4", 3
     * gives "5-9" and 4 gives "10+"; any other code leaves employees as it was.
     */
    public void setSizeCategory(int i2) {
        setSizeCode(i2);
        if (i2 == 1) {
            setEmployees("1");
        } else if (i2 == 2) {
            setEmployees("2-4");
        } else if (i2 == 3) {
            setEmployees("5-9");
        } else if (i2 == 4) {
            setEmployees("10+");
        }
    }

    public void setSizeCode(int i2) {
        this.sizeCategory = i2;
    }

    /**
     * The culture code is the default locale with underscores turned into hyphens, e.g. en_US
     * becomes "en-US", and the country is its display name in the default locale; the device type
     * is fixed at 2 and the lite flag at false. The phone sent is contactPhone.
     */
    public XmlNode toAccountRequest() {
        XmlElement xmlElement = new XmlElement("new_account");
        xmlElement.addString("new_account_first_name", this.firstName);
        xmlElement.addString("new_account_last_name", this.lastName);
        xmlElement.addString("new_account_email", this.email);
        xmlElement.addString("new_account_password", this.password);
        xmlElement.addBoolean("new_account_booth_renter", this.boothRenter);
        xmlElement.addString("new_account_company_name", this.companyName);
        xmlElement.addString("new_account_program", AppApplication.getInstance().settings.getProgramName());
        xmlElement.addBoolean("new_account_is_lite_version", Boolean.FALSE);
        xmlElement.addString("new_account_phone", this.contactPhone);
        xmlElement.addInteger("new_account_device_type_id", 2);
        xmlElement.addString("new_account_culture_code", Locale.getDefault().toString().replaceAll("_", "-"));
        xmlElement.addString("new_account_country", Locale.getDefault().getDisplayCountry());
        xmlElement.addString("new_account_employees", this.employees);
        // The feature list is added only when a set was given; each option contributes its id, in
        // the HashSet's unspecified iteration order.
        if (this.interestedFeatures != null) {
            XmlElement xmlElement2 = new XmlElement("interested_feature_list");
            Iterator<MarketingOption> it = this.interestedFeatures.iterator();
            while (it.hasNext()) {
                xmlElement2.addInteger("interested_feature", it.next().getId());
            }
            xmlElement.addChild(xmlElement2);
        }
        return xmlElement;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int i2) {
        // The write order must match the Parcel constructor field for field.
        parcel.writeString(this.firstName);
        parcel.writeString(this.lastName);
        parcel.writeString(this.email);
        parcel.writeString(this.companyName);
        parcel.writeString(this.phone);
        parcel.writeByte(this.boothRenter ? (byte) 1 : (byte) 0);
        parcel.writeString(this.password);
        parcel.writeString(this.employees);
        parcel.writeString(this.contactPhone);
        parcel.writeString(this.promoCode);
        parcel.writeInt(this.sizeCategory);
    }
}
