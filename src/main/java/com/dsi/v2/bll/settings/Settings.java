/*
 * Stores tax, ticket and option settings as a Realm model. Every read and write goes through the
 * realmGet$ and realmSet$ methods, so a Realm proxy subclass can supply its own storage. Values
 * come in through the public setters, copyFrom or a Parcel. They go out through the getters,
 * toRecord's nested "settings" XML and writeToParcel. writeToParcel and readFromParcel share one
 * fixed field order, so a change to either must be mirrored in the other.
 */
package com.dsi.v2.bll.settings;

import io.realm.RealmObject;
import io.realm.com_dsi_v2_bll_settings_SettingsRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;
import android.os.Parcel;
import android.os.Parcelable;

import app.xml.XmlNode;
import app.xml.XmlElement;


/**
 * Defines the class for holding all the settings for this client.
 */
@SuppressWarnings("WeakerAccess")
public class Settings extends RealmObject implements Parcelable, com_dsi_v2_bll_settings_SettingsRealmProxyInterface {

    /**
     * Every field is reached through the realmGet$ and realmSet$ overrides below. The public
     * getters and setters only delegate to them.
     */
    public boolean tax1Enabled;
    public boolean tax2Enabled;
    public boolean tax2Compound;
    public boolean tax3Enabled;
    public boolean tax3Compound;
    public String tax1Name;
    public String tax2Name;
    public String tax3Name;
    /**
     * The rates are boxed Doubles, and both constructors set all six to 0.0. writeToParcel unboxes
     * them, so they must be non-null when the object is parcelled.
     */
    public Double tax1ProductRate;
    public Double tax1ServiceRate;
    public Double tax2ProductRate;
    public Double tax2ServiceRate;
    public Double tax3ProductRate;
    public Double tax3ServiceRate;
    /**
     * taxSettings goes into both the parcel and toRecord's tax_settings element. taxOption below
     * goes only into the parcel.
     */
    public int taxSettings;
    public boolean ticketXwebEnabled;
    public String ticketXwebId;
    public String ticketXterminalId;
    public String ticketXauthKey;

    public int taxOption;
    /**
     * The eight option flags travel only in the parcel, in order one to eight, between
     * ticketXwebEnabled and taxSettings.
     */
    public boolean optionOne;
    public boolean optionTwo;
    public boolean optionThree;
    public boolean optionFour;
    public boolean optionFive;
    public boolean optionSix;
    public boolean optionSeven;
    public boolean optionEight;


    /**
     * Create a new Settings object with default values, OK to modify.
     */
    public Settings() {
        // This is the same start as the Parcel constructor: realm$injectObjectContext first when this is a RealmObjectProxy, then
        // empty names, ticket ids and key, and zero rates.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }

            realmSet$tax1Name("");
            realmSet$tax2Name("");
            realmSet$tax3Name("");
            realmSet$tax1ProductRate(0.0);
            realmSet$tax2ProductRate(0.0);
            realmSet$tax3ProductRate(0.0);
            realmSet$tax1ServiceRate(0.0);
            realmSet$tax2ServiceRate(0.0);
            realmSet$tax3ServiceRate(0.0);
            realmSet$ticketXwebId("");
            realmSet$ticketXterminalId("");
            realmSet$ticketXauthKey("");


    }

    /**
     * Every value set here is overwritten by readFromParcel at the end, which reads all 28 parcel
     * slots.
     */
    public Settings(Parcel in) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$tax1Name("");
        realmSet$tax2Name("");
        realmSet$tax3Name("");
        realmSet$tax1ProductRate(0.0);
        realmSet$tax2ProductRate(0.0);
        realmSet$tax3ProductRate(0.0);
        realmSet$tax1ServiceRate(0.0);
        realmSet$tax2ServiceRate(0.0);
        realmSet$tax3ServiceRate(0.0);
        realmSet$ticketXwebId("");
        realmSet$ticketXterminalId("");
        realmSet$ticketXauthKey("");
        // The parcel must hold data written by this class's writeToParcel, positioned at its first
        // int, because reading starts at the current position.
        readFromParcel(in);
    }

    /**
     * @return True if Tax 1 is enabled.
     */
    public boolean isTax1Enabled() {
        return realmGet$tax1Enabled();
    }

    /**
     * Set whether Tax 1 is enabled.
     *
     * @param enable True if Tax 1 is enabled
     */
    public void setTax1Enabled(boolean enable) {
        realmSet$tax1Enabled(enable);
    }

    /**
     * @return True if Tax 2 is enabled.
     */
    public boolean isTax2Enabled() {
        return realmGet$tax2Enabled();
    }

    /**
     * Set whether Tax 2 is enabled.
     *
     * @param enable True if Tax 2 is enabled
     */
    public void setTax2Enabled(boolean enable) {
        realmSet$tax2Enabled(enable);
    }

    /**
     * @return True if Tax 3 is enabled.
     */
    public boolean isTax3Enabled() {
        return realmGet$tax3Enabled();
    }

    /**
     * Set whether Tax 3 is enabled.
     *
     * @param enable True if Tax 3 is enabled
     */
    public void setTax3Enabled(boolean enable) {
        realmSet$tax3Enabled(enable);
    }

    /**
     * @return The nickname for Tax 1.
     */
    public String getTax1Name() {
        // Starts as an empty string from the constructors, and appears as sales_tax_1_name in
        // toRecord.
        return realmGet$tax1Name();
    }

    /**
     * Set the nickname for Tax 1.
     *
     * @param tax1Name New nickname for Tax 1.
     */
    public void setTax1Name(String tax1Name) {
        realmSet$tax1Name(tax1Name);
    }

    /**
     * @return Tax 1 product rate
     */
    public Double getTax1ProductRate() {
        return realmGet$tax1ProductRate();
    }

    /**
     * Set Tax 1 product rate.
     *
     * @param productRate Product rate
     */
    public void setTax1ProductRate(Double productRate) {
        realmSet$tax1ProductRate(productRate);
    }

    /**
     * @return Tax 1 service rate
     */
    public Double getTax1ServiceRate() {
        return realmGet$tax1ServiceRate();
    }

    /**
     * Set Tax 1 service rate
     *
     * @param serviceRate Service rate
     */
    public void setTax1ServiceRate(Double serviceRate) {
        realmSet$tax1ServiceRate(serviceRate);
    }

    /**
     * @return True if Tax 2 is compound(ed/)
     */
    public boolean isTax2Compound() {
        // Tax 1 has no compound flag. This value goes out as sales_tax_2_compounded, a child of
        // sales_tax_settings rather than of sales_tax_2.
        return realmGet$tax2Compound();
    }

    /**
     * Set if Tax 2 is compound(ed/)
     *
     * @param compound True if Tax 2 is compound(ed/)
     */
    public void setTax2Compound(boolean compound) {
        realmSet$tax2Compound(compound);
    }

    /**
     * @return The nickname for Tax 2.
     */
    public String getTax2Name() {
        return realmGet$tax2Name();
    }

    /**
     * Set the nickname for Tax 2.
     *
     * @param tax2Name New nickname for Tax 2.
     */
    public void setTax2Name(String tax2Name) {
        realmSet$tax2Name(tax2Name);
    }

    /**
     * @return Tax 2 product rate
     */
    public Double getTax2ProductRate() {
        return realmGet$tax2ProductRate();
    }

    /**
     * Set Tax 2 product rate.
     *
     * @param productRate Product rate
     */
    public void setTax2ProductRate(Double productRate) {
        realmSet$tax2ProductRate(productRate);
    }

    /**
     * @return Tax 2 service rate
     */
    public Double getTax2ServiceRate() {
        return realmGet$tax2ServiceRate();
    }

    /**
     * Set Tax 2 service rate.
     *
     * @param serviceRate Service rate
     */
    public void setTax2ServiceRate(Double serviceRate) {
        realmSet$tax2ServiceRate(serviceRate);
    }

    /**
     * @return True if Tax 3 is compound(ed/)
     */
    public boolean isTax3Compound() {
        return realmGet$tax3Compound();
    }

    /**
     * Set if Tax 3 is compound(ed/)
     *
     * @param compound True if Tax 3 is compound(ed/)
     */
    public void setTax3Compound(boolean compound) {
        realmSet$tax3Compound(compound);
    }

    /**
     * @return The nickname for Tax 3.
     */
    public String getTax3Name() {
        return realmGet$tax3Name();
    }

    /**
     * Set the nickname for Tax 3.
     *
     * @param tax3Name New nickname for Tax 3.
     */
    public void setTax3Name(String tax3Name) {
        realmSet$tax3Name(tax3Name);
    }

    /**
     * @return Tax 3 product rate
     */
    public Double getTax3ProductRate() {
        return realmGet$tax3ProductRate();
    }

    /**
     * Set Tax 3 product rate.
     *
     * @param productRate Product rate
     */
    public void setTax3ProductRate(Double productRate) {
        realmSet$tax3ProductRate(productRate);
    }

    /**
     * @return Tax 3 service rate
     */
    public Double getTax3ServiceRate() {
        return realmGet$tax3ServiceRate();
    }

    /**
     * Set Tax 3 service rate.
     *
     * @param serviceRate Service rate
     */
    public void setTax3ServiceRate(Double serviceRate) {
        realmSet$tax3ServiceRate(serviceRate);
    }

    /**
     * @return Tax Settings
     */
    public int getTaxSettings() {
        return realmGet$taxSettings();
    }

    /**
     * Set Tax Settings.
     *
     * @param taxSettings Tax Settings
     */
    public void setTaxSettings(int taxSettings) {
        // Any int is stored unchecked. It goes out as tax_settings in toRecord and as parcel slot
        // 15.
        realmSet$taxSettings(taxSettings);
    }

    /**
     * Set settings from another set.
     *
     * @param newSettings Settings to be copied.
     */
    public void copyFrom(Settings newSettings) {
        // Copies 15 values: the tax flags, names, rates, compound flags and taxSettings. The
        // ticket values, taxOption and the option flags keep their current values. newSettings
        // must be non-null, because its getters are called directly.
        realmSet$tax1Enabled(newSettings.isTax1Enabled());
        realmSet$tax2Enabled(newSettings.isTax2Enabled());
        realmSet$tax3Enabled(newSettings.isTax3Enabled());
        realmSet$tax1Name(newSettings.getTax1Name());
        realmSet$tax2Name(newSettings.getTax2Name());
        realmSet$tax3Name(newSettings.getTax3Name());
        realmSet$tax1ProductRate(newSettings.getTax1ProductRate());
        realmSet$tax1ServiceRate(newSettings.getTax1ServiceRate());
        realmSet$tax2ProductRate(newSettings.getTax2ProductRate());
        realmSet$tax2ServiceRate(newSettings.getTax2ServiceRate());
        realmSet$tax3ProductRate(newSettings.getTax3ProductRate());
        realmSet$tax3ServiceRate(newSettings.getTax3ServiceRate());
        realmSet$tax2Compound(newSettings.isTax2Compound());
        realmSet$tax3Compound(newSettings.isTax3Compound());
        realmSet$taxSettings(newSettings.getTaxSettings());
    }

    /**
     * Builds a tree with two branches. sales_tax_settings holds one child per tax plus
     * tax_settings and the two compounded flags. ticket_settings holds the four ticket values.
     * Values are read through realmGet$, so a proxy supplies its own.
     */
    public XmlNode toRecord() {
        XmlElement result = new XmlElement("settings");

        XmlElement sales_tax_settings = new XmlElement("sales_tax_settings");

        XmlElement sales_tax_1 = new XmlElement("sales_tax_1");
        sales_tax_1.addString("sales_tax_1_name", realmGet$tax1Name());
        sales_tax_1.addBoolean("sales_tax_1_enabled", realmGet$tax1Enabled());
        sales_tax_1.addDouble("sales_tax_1_product_rate", realmGet$tax1ProductRate());
        sales_tax_1.addDouble("sales_tax_1_service_rate", realmGet$tax1ServiceRate());
        // Each tax element is added under sales_tax_settings using the same name as its own tag.
        sales_tax_settings.addElement("sales_tax_1", sales_tax_1);

        XmlElement sales_tax_2 = new XmlElement("sales_tax_2");
        sales_tax_2.addString("sales_tax_2_name", realmGet$tax2Name());
        sales_tax_2.addBoolean("sales_tax_2_enabled", realmGet$tax2Enabled());
        sales_tax_2.addDouble("sales_tax_2_product_rate", realmGet$tax2ProductRate());
        sales_tax_2.addDouble("sales_tax_2_service_rate", realmGet$tax2ServiceRate());
        sales_tax_settings.addElement("sales_tax_2", sales_tax_2);

        XmlElement sales_tax_3 = new XmlElement("sales_tax_3");
        sales_tax_3.addString("sales_tax_3_name", realmGet$tax3Name());
        sales_tax_3.addBoolean("sales_tax_3_enabled", realmGet$tax3Enabled());
        sales_tax_3.addDouble("sales_tax_3_product_rate", realmGet$tax3ProductRate());
        sales_tax_3.addDouble("sales_tax_3_service_rate", realmGet$tax3ServiceRate());
        sales_tax_settings.addElement("sales_tax_3", sales_tax_3);
        // tax_settings and the compounded flags sit beside the three tax elements, not inside
        // them.
        sales_tax_settings.addInteger("tax_settings", realmGet$taxSettings());
        sales_tax_settings.addBoolean("sales_tax_2_compounded", realmGet$tax2Compound());
        sales_tax_settings.addBoolean("sales_tax_3_compounded", realmGet$tax3Compound());
        result.addElement("sales_tax_settings", sales_tax_settings);

        XmlElement ticket_settings = new XmlElement("ticket_settings");
        ticket_settings.addBoolean("ticket_xweb_enabled", realmGet$ticketXwebEnabled());
        ticket_settings.addString("ticket_xweb_id", realmGet$ticketXwebId());
        ticket_settings.addString("ticket_xterminal_id", realmGet$ticketXterminalId());
        ticket_settings.addString("ticket_xauth_key", realmGet$ticketXauthKey());
        // ticket_settings is a sibling of sales_tax_settings under the root.
        result.addElement("ticket_settings", ticket_settings);

        return result;
    }

    // Parcelable implementation
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The first six slots are flags, each written as 0 for true and 1 for false.
        // readFromParcel turns 0 back into true, so both methods must use the same mapping.
        dest.writeInt(realmGet$tax1Enabled() ? 0 : 1);
        dest.writeInt(realmGet$tax2Enabled() ? 0 : 1);
        dest.writeInt(realmGet$tax3Enabled() ? 0 : 1);
        dest.writeInt(realmGet$tax2Compound() ? 0 : 1);
        dest.writeInt(realmGet$tax3Compound() ? 0 : 1);
        dest.writeInt(realmGet$ticketXwebEnabled() ? 0 : 1);

        // Options one to eight follow in order, with the same 0-for-true coding.
        dest.writeInt(realmGet$optionOne() ? 0 : 1);
        dest.writeInt(realmGet$optionTwo() ? 0 : 1);
        dest.writeInt(realmGet$optionThree() ? 0 : 1);
        dest.writeInt(realmGet$optionFour() ? 0 : 1);
        dest.writeInt(realmGet$optionFive() ? 0 : 1);
        dest.writeInt(realmGet$optionSix() ? 0 : 1);
        dest.writeInt(realmGet$optionSeven() ? 0 : 1);
        dest.writeInt(realmGet$optionEight() ? 0 : 1);

        // taxSettings and then taxOption go in as plain ints, in slots 15 and 16.
        dest.writeInt(realmGet$taxSettings());
        dest.writeInt(realmGet$taxOption());

        // Six strings follow: the three tax names, then the web id, terminal id and auth key.
        // writeString accepts null, and readString returns it as null.
        dest.writeString(realmGet$tax1Name());
        dest.writeString(realmGet$tax2Name());
        dest.writeString(realmGet$tax3Name());
        dest.writeString(realmGet$ticketXwebId());
        dest.writeString(realmGet$ticketXterminalId());
        dest.writeString(realmGet$ticketXauthKey());
        // writeDouble takes a primitive, so each Double is unboxed here.
        dest.writeDouble(realmGet$tax1ProductRate());
        dest.writeDouble(realmGet$tax2ProductRate());
        dest.writeDouble(realmGet$tax3ProductRate());
        dest.writeDouble(realmGet$tax1ServiceRate());
        dest.writeDouble(realmGet$tax2ServiceRate());
        dest.writeDouble(realmGet$tax3ServiceRate());



    }

    /**
     * Fill this object with data from a Parcel.
     *
     * @param in Data source
     */
    public void readFromParcel(Parcel in) {
        // Reads the 28 values in the exact order writeToParcel wrote them: 14 flag ints, 2 plain
        // ints, 6 strings and 6 doubles. An int of 0 becomes true, and any other value becomes
        // false.
        realmSet$tax1Enabled(in.readInt() == 0);
        realmSet$tax2Enabled(in.readInt() == 0);
        realmSet$tax3Enabled(in.readInt() == 0);
        realmSet$tax2Compound(in.readInt() == 0);
        realmSet$tax3Compound(in.readInt() == 0);
        // ticketXwebEnabled is the sixth flag, read before the option flags just as it was
        // written.
        realmSet$ticketXwebEnabled(in.readInt() == 0);

        realmSet$optionOne(in.readInt() == 0);
        realmSet$optionTwo(in.readInt() == 0);
        realmSet$optionThree(in.readInt() == 0);
        realmSet$optionFour(in.readInt() == 0);
        realmSet$optionFive(in.readInt() == 0);
        realmSet$optionSix(in.readInt() == 0);
        realmSet$optionSeven(in.readInt() == 0);
        realmSet$optionEight(in.readInt() == 0);

        // The ints come back unchanged, taxSettings before taxOption.
        realmSet$taxSettings(in.readInt());
        realmSet$taxOption(in.readInt());

        realmSet$tax1Name(in.readString());
        realmSet$tax2Name(in.readString());
        realmSet$tax3Name(in.readString());
        realmSet$ticketXwebId(in.readString());
        realmSet$ticketXterminalId(in.readString());
        realmSet$ticketXauthKey(in.readString());
        // realmSet$tax1ProductRate, realmSet$tax2ProductRate and realmSet$tax3ProductRate take the
        // three product rates, and realmSet$tax1ServiceRate, realmSet$tax2ServiceRate and
        // realmSet$tax3ServiceRate the three service rates, matching the write order.
        realmSet$tax1ProductRate(in.readDouble());
        realmSet$tax2ProductRate(in.readDouble());
        realmSet$tax3ProductRate(in.readDouble());
        realmSet$tax1ServiceRate(in.readDouble());
        realmSet$tax2ServiceRate(in.readDouble());
        realmSet$tax3ServiceRate(in.readDouble());
    }

    /**
     * The ticket setters use realmSet$ticketXwebEnabled, realmSet$ticketXwebId,
     * realmSet$ticketXterminalId and realmSet$ticketXauthKey. The ticket values go into both the
     * parcel and ticket_settings in toRecord.
     */
    public void setTicketXwebEnabled(boolean ticketXwebEnabled) {
        realmSet$ticketXwebEnabled(ticketXwebEnabled);
    }

    public void setTicketXwebId(String ticketXwebId) {
        realmSet$ticketXwebId(ticketXwebId);
    }

    public void setTicketXterminalId(String ticketXterminalId) {
        realmSet$ticketXterminalId(ticketXterminalId);
    }

    public void setTicketXauthKey(String ticketXauthKey) {
        realmSet$ticketXauthKey(ticketXauthKey);
    }

    @Override
    public boolean realmGet$optionThree() {
        return optionThree;
    }

    /**
     * Stored through realmSet$taxOption and parcelled right after taxSettings.
     */
    public void setTaxOption(int taxOption) {
        realmSet$taxOption(taxOption);
    }


    /**
     * Options one to six are set through realmSet$optionOne, realmSet$optionTwo,
     * realmSet$optionThree, realmSet$optionFour, realmSet$optionFive and realmSet$optionSix, and
     * option eight through realmSet$optionEight. optionSeven is set only through
     * realmSet$optionSeven.
     */
    public void setOptionOne(boolean status) {
        realmSet$optionOne(status);
    }


    public void setOptionTwo(boolean status) {
        realmSet$optionTwo(status);
    }

    public void setOptionThree(boolean status) {
        realmSet$optionThree(status);
    }

    public void setOptionFour(boolean status) {
        realmSet$optionFour(status);
    }

    public void setOptionFive(boolean status) {
        realmSet$optionFive(status);
    }

    public void setOptionSix(boolean status) {
        realmSet$optionSix(status);
    }

    public void setOptionEight(boolean status) {
        realmSet$optionEight(status);
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public Settings createFromParcel(Parcel source) {
            // Goes through the Parcel constructor, which injects the proxy context, applies the
            // defaults and then reads the parcel.
            return new com.dsi.v2.bll.settings.Settings(source);
        }

        @Override
        public Settings[] newArray(int size) {
            return new Settings[size];
        }
    };

    /**
     * The overrides from here on are plain field accessors, one getter and setter pair per field.
     * For example, realmGet$tax1Enabled and realmSet$tax1Enabled map tax1Enabled, and
     * realmGet$tax1ProductRate and realmSet$tax1ProductRate map tax1ProductRate.
     */
    @Override
    public int realmGet$taxSettings() {
        return taxSettings;
    }

    @Override
    public void realmSet$tax2Enabled(boolean tax2Enabled) {
        this.tax2Enabled = tax2Enabled;
    }

    @Override
    public Double realmGet$tax1ProductRate() {
        return tax1ProductRate;
    }

    @Override
    public Double realmGet$tax3ServiceRate() {
        // Unboxed by writeToParcel as the last of the 28 values.
        return tax3ServiceRate;
    }

    @Override
    public void realmSet$tax2Compound(boolean tax2Compound) {
        this.tax2Compound = tax2Compound;
    }

    @Override
    public boolean realmGet$tax2Compound() {
        return tax2Compound;
    }

    @Override
    public void realmSet$optionFive(boolean optionFive) {
        this.optionFive = optionFive;
    }

    @Override
    public void realmSet$ticketXwebId(String ticketXwebId) {
        this.ticketXwebId = ticketXwebId;
    }

    @Override
    public String realmGet$ticketXterminalId() {
        return ticketXterminalId;
    }

    @Override
    public void realmSet$tax3ServiceRate(Double tax3ServiceRate) {
        this.tax3ServiceRate = tax3ServiceRate;
    }

    @Override
    public void realmSet$optionEight(boolean optionEight) {
        this.optionEight = optionEight;
    }

    @Override
    public void realmSet$optionFour(boolean optionFour) {
        this.optionFour = optionFour;
    }

    @Override
    public boolean realmGet$ticketXwebEnabled() {
        // Read for toRecord's ticket_xweb_enabled element and for the sixth slot of writeToParcel.
        return ticketXwebEnabled;
    }

    @Override
    public void realmSet$tax3Name(String tax3Name) {
        this.tax3Name = tax3Name;
    }

    @Override
    public void realmSet$tax2ServiceRate(Double tax2ServiceRate) {
        this.tax2ServiceRate = tax2ServiceRate;
    }

    @Override
    public String realmGet$tax2Name() {
        return tax2Name;
    }

    @Override
    public String realmGet$ticketXauthKey() {
        return ticketXauthKey;
    }

    @Override
    public void realmSet$ticketXauthKey(String ticketXauthKey) {
        // Set by setTicketXauthKey and readFromParcel. copyFrom leaves it unchanged.
        this.ticketXauthKey = ticketXauthKey;
    }

    @Override
    public boolean realmGet$optionTwo() {
        return optionTwo;
    }

    @Override
    public boolean realmGet$tax2Enabled() {
        return tax2Enabled;
    }

    @Override
    public boolean realmGet$optionOne() {
        return optionOne;
    }

    @Override
    public void realmSet$optionOne(boolean optionOne) {
        // optionOne fills the first option slot, which is the seventh int in the parcel.
        this.optionOne = optionOne;
    }

    @Override
    public void realmSet$tax2ProductRate(Double tax2ProductRate) {
        this.tax2ProductRate = tax2ProductRate;
    }

    @Override
    public boolean realmGet$optionFour() {
        return optionFour;
    }

    @Override
    public void realmSet$optionSeven(boolean optionSeven) {
        this.optionSeven = optionSeven;
    }

    @Override
    public void realmSet$ticketXwebEnabled(boolean ticketXwebEnabled) {
        this.ticketXwebEnabled = ticketXwebEnabled;
    }

    @Override
    public Double realmGet$tax2ServiceRate() {
        return tax2ServiceRate;
    }

    @Override
    public void realmSet$tax3Compound(boolean tax3Compound) {
        this.tax3Compound = tax3Compound;
    }

    @Override
    public void realmSet$tax3Enabled(boolean tax3Enabled) {
        this.tax3Enabled = tax3Enabled;
    }

    @Override
    public Double realmGet$tax2ProductRate() {
        return tax2ProductRate;
    }

    @Override
    public boolean realmGet$tax3Enabled() {
        return tax3Enabled;
    }

    @Override
    public boolean realmGet$tax3Compound() {
        return tax3Compound;
    }

    @Override
    public void realmSet$tax1ServiceRate(Double tax1ServiceRate) {
        this.tax1ServiceRate = tax1ServiceRate;
    }

    @Override
    public void realmSet$tax1ProductRate(Double tax1ProductRate) {
        // Called by setTax1ProductRate, copyFrom, both constructors and readFromParcel.
        this.tax1ProductRate = tax1ProductRate;
    }

    @Override
    public void realmSet$optionTwo(boolean optionTwo) {
        this.optionTwo = optionTwo;
    }

    @Override
    public boolean realmGet$optionEight() {
        return optionEight;
    }

    @Override
    public String realmGet$tax3Name() {
        return tax3Name;
    }

    @Override
    public boolean realmGet$tax1Enabled() {
        return tax1Enabled;
    }

    @Override
    public void realmSet$optionThree(boolean optionThree) {
        this.optionThree = optionThree;
    }

    @Override
    public void realmSet$tax3ProductRate(Double tax3ProductRate) {
        this.tax3ProductRate = tax3ProductRate;
    }

    @Override
    public void realmSet$optionSix(boolean optionSix) {
        this.optionSix = optionSix;
    }

    @Override
    public String realmGet$ticketXwebId() {
        return ticketXwebId;
    }

    @Override
    public boolean realmGet$optionSix() {
        return optionSix;
    }

    @Override
    public boolean realmGet$optionFive() {
        return optionFive;
    }

    @Override
    public void realmSet$ticketXterminalId(String ticketXterminalId) {
        this.ticketXterminalId = ticketXterminalId;
    }

    @Override
    public int realmGet$taxOption() {
        // Within this class, only writeToParcel reads taxOption.
        return taxOption;
    }

    @Override
    public void realmSet$tax1Enabled(boolean tax1Enabled) {
        this.tax1Enabled = tax1Enabled;
    }

    @Override
    public void realmSet$tax2Name(String tax2Name) {
        this.tax2Name = tax2Name;
    }

    @Override
    public Double realmGet$tax1ServiceRate() {
        return tax1ServiceRate;
    }

    @Override
    public void realmSet$tax1Name(String tax1Name) {
        this.tax1Name = tax1Name;
    }

    @Override
    public void realmSet$taxOption(int taxOption) {
        // Called by setTaxOption and readFromParcel. copyFrom leaves taxOption alone.
        this.taxOption = taxOption;
    }

    @Override
    public void realmSet$taxSettings(int taxSettings) {
        // Written by setTaxSettings, copyFrom and readFromParcel.
        this.taxSettings = taxSettings;
    }

    @Override
    public String realmGet$tax1Name() {
        return tax1Name;
    }

    @Override
    public boolean realmGet$optionSeven() {
        // Like the other option getters, this is read only by writeToParcel within this class.
        return optionSeven;
    }

    @Override
    public Double realmGet$tax3ProductRate() {
        // Read by getTax3ProductRate, toRecord and writeToParcel, which unboxes it.
        return tax3ProductRate;
    }
}
