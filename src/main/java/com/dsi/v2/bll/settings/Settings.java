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
     * Every field is reached through the short-named overrides below. The public getters and
     * setters only delegate to them.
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
     * Rates are boxed Doubles. writeToParcel unboxes them, so a null rate throws
     * NullPointerException when parcelling. Both constructors start every rate at 0.0.
     */
    public Double tax1ProductRate;
    public Double tax1ServiceRate;
    public Double tax2ProductRate;
    public Double tax2ServiceRate;
    public Double tax3ProductRate;
    public Double tax3ServiceRate;
    /**
     * taxSettings and taxOption are separate ints, parcelled in that order after the flags.
     */
    public int taxSettings;
    public boolean ticketXwebEnabled;
    public String ticketXwebId;
    public String ticketXterminalId;
    public String ticketXauthKey;

    /**
     * taxOption and the option flags are parcelled but left out of toRecord and copyFrom.
     */
    public int taxOption;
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

            t9("");
            r5("");
            Kb("");
            c2(0.0);
            Q9(0.0);
            l5(0.0);
            b9(0.0);
            La(0.0);
            I3(0.0);
            I0("");
            q0("");
            N1("");


    }

    public Settings(Parcel in) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Defaults come first, then readFromParcel overwrites each of them. A null string read
        // from the parcel replaces the empty default.
        t9("");
        r5("");
        Kb("");
        c2(0.0);
        Q9(0.0);
        l5(0.0);
        b9(0.0);
        La(0.0);
        I3(0.0);
        I0("");
        q0("");
        N1("");
        readFromParcel(in);
    }

    /**
     * @return True if Tax 1 is enabled.
     */
    public boolean isTax1Enabled() {
        return k4();
    }

    /**
     * Set whether Tax 1 is enabled.
     *
     * @param enable True if Tax 1 is enabled
     */
    public void setTax1Enabled(boolean enable) {
        qb(enable);
    }

    /**
     * @return True if Tax 2 is enabled.
     */
    public boolean isTax2Enabled() {
        return P4();
    }

    /**
     * Set whether Tax 2 is enabled.
     *
     * @param enable True if Tax 2 is enabled
     */
    public void setTax2Enabled(boolean enable) {
        Ba(enable);
    }

    /**
     * @return True if Tax 3 is enabled.
     */
    public boolean isTax3Enabled() {
        return a2();
    }

    /**
     * Set whether Tax 3 is enabled.
     *
     * @param enable True if Tax 3 is enabled
     */
    public void setTax3Enabled(boolean enable) {
        X9(enable);
    }

    /**
     * @return The nickname for Tax 1.
     */
    public String getTax1Name() {
        return y8();
    }

    /**
     * Set the nickname for Tax 1.
     *
     * @param tax1Name New nickname for Tax 1.
     */
    public void setTax1Name(String tax1Name) {
        t9(tax1Name);
    }

    /**
     * @return Tax 1 product rate
     */
    public Double getTax1ProductRate() {
        return C6();
    }

    /**
     * Set Tax 1 product rate.
     *
     * @param productRate Product rate
     */
    public void setTax1ProductRate(Double productRate) {
        c2(productRate);
    }

    /**
     * @return Tax 1 service rate
     */
    public Double getTax1ServiceRate() {
        return s5();
    }

    /**
     * Set Tax 1 service rate
     *
     * @param serviceRate Service rate
     */
    public void setTax1ServiceRate(Double serviceRate) {
        b9(serviceRate);
    }

    /**
     * @return True if Tax 2 is compound(ed/)
     */
    public boolean isTax2Compound() {
        return H6();
    }

    /**
     * Set if Tax 2 is compound(ed/)
     *
     * @param compound True if Tax 2 is compound(ed/)
     */
    public void setTax2Compound(boolean compound) {
        Ec(compound);
    }

    /**
     * @return The nickname for Tax 2.
     */
    public String getTax2Name() {
        return M7();
    }

    /**
     * Set the nickname for Tax 2.
     *
     * @param tax2Name New nickname for Tax 2.
     */
    public void setTax2Name(String tax2Name) {
        r5(tax2Name);
    }

    /**
     * @return Tax 2 product rate
     */
    public Double getTax2ProductRate() {
        return Y4();
    }

    /**
     * Set Tax 2 product rate.
     *
     * @param productRate Product rate
     */
    public void setTax2ProductRate(Double productRate) {
        Q9(productRate);
    }

    /**
     * @return Tax 2 service rate
     */
    public Double getTax2ServiceRate() {
        return V6();
    }

    /**
     * Set Tax 2 service rate.
     *
     * @param serviceRate Service rate
     */
    public void setTax2ServiceRate(Double serviceRate) {
        La(serviceRate);
    }

    /**
     * @return True if Tax 3 is compound(ed/)
     */
    public boolean isTax3Compound() {
        return b3();
    }

    /**
     * Set if Tax 3 is compound(ed/)
     *
     * @param compound True if Tax 3 is compound(ed/)
     */
    public void setTax3Compound(boolean compound) {
        Wb(compound);
    }

    /**
     * @return The nickname for Tax 3.
     */
    public String getTax3Name() {
        return h9();
    }

    /**
     * Set the nickname for Tax 3.
     *
     * @param tax3Name New nickname for Tax 3.
     */
    public void setTax3Name(String tax3Name) {
        Kb(tax3Name);
    }

    /**
     * @return Tax 3 product rate
     */
    public Double getTax3ProductRate() {
        return zc();
    }

    /**
     * Set Tax 3 product rate.
     *
     * @param productRate Product rate
     */
    public void setTax3ProductRate(Double productRate) {
        l5(productRate);
    }

    /**
     * @return Tax 3 service rate
     */
    public Double getTax3ServiceRate() {
        return Ea();
    }

    /**
     * Set Tax 3 service rate.
     *
     * @param serviceRate Service rate
     */
    public void setTax3ServiceRate(Double serviceRate) {
        I3(serviceRate);
    }

    /**
     * @return Tax Settings
     */
    public int getTaxSettings() {
        return B1();
    }

    /**
     * Set Tax Settings.
     *
     * @param taxSettings Tax Settings
     */
    public void setTaxSettings(int taxSettings) {
        wd(taxSettings);
    }

    /**
     * Set settings from another set.
     *
     * @param newSettings Settings to be copied.
     */
    public void copyFrom(Settings newSettings) {
        // Only tax fields are copied. Ticket fields, taxOption and the option flags keep their
        // current values.
        qb(newSettings.isTax1Enabled());
        Ba(newSettings.isTax2Enabled());
        X9(newSettings.isTax3Enabled());
        t9(newSettings.getTax1Name());
        r5(newSettings.getTax2Name());
        Kb(newSettings.getTax3Name());
        c2(newSettings.getTax1ProductRate());
        b9(newSettings.getTax1ServiceRate());
        Q9(newSettings.getTax2ProductRate());
        La(newSettings.getTax2ServiceRate());
        l5(newSettings.getTax3ProductRate());
        I3(newSettings.getTax3ServiceRate());
        Ec(newSettings.isTax2Compound());
        Wb(newSettings.isTax3Compound());
        wd(newSettings.getTaxSettings());
    }

    /**
     * The record nests sales_tax_settings and ticket_settings under settings. sales_tax_settings
     * holds one child per tax plus tax_settings and the compound flags for taxes 2 and 3.
     */
    public XmlNode toRecord() {
        XmlElement result = new XmlElement("settings");

        XmlElement sales_tax_settings = new XmlElement("sales_tax_settings");

        XmlElement sales_tax_1 = new XmlElement("sales_tax_1");
        sales_tax_1.addString("sales_tax_1_name", y8());
        sales_tax_1.addBoolean("sales_tax_1_enabled", k4());
        sales_tax_1.addDouble("sales_tax_1_product_rate", C6());
        sales_tax_1.addDouble("sales_tax_1_service_rate", s5());
        sales_tax_settings.addElement("sales_tax_1", sales_tax_1);

        XmlElement sales_tax_2 = new XmlElement("sales_tax_2");
        sales_tax_2.addString("sales_tax_2_name", M7());
        sales_tax_2.addBoolean("sales_tax_2_enabled", P4());
        sales_tax_2.addDouble("sales_tax_2_product_rate", Y4());
        sales_tax_2.addDouble("sales_tax_2_service_rate", V6());
        sales_tax_settings.addElement("sales_tax_2", sales_tax_2);

        XmlElement sales_tax_3 = new XmlElement("sales_tax_3");
        sales_tax_3.addString("sales_tax_3_name", h9());
        sales_tax_3.addBoolean("sales_tax_3_enabled", a2());
        sales_tax_3.addDouble("sales_tax_3_product_rate", zc());
        sales_tax_3.addDouble("sales_tax_3_service_rate", Ea());
        sales_tax_settings.addElement("sales_tax_3", sales_tax_3);
        sales_tax_settings.addInteger("tax_settings", B1());
        sales_tax_settings.addBoolean("sales_tax_2_compounded", H6());
        sales_tax_settings.addBoolean("sales_tax_3_compounded", b3());
        result.addElement("sales_tax_settings", sales_tax_settings);

        XmlElement ticket_settings = new XmlElement("ticket_settings");
        ticket_settings.addBoolean("ticket_xweb_enabled", K8());
        ticket_settings.addString("ticket_xweb_id", p1());
        ticket_settings.addString("ticket_xterminal_id", I1());
        ticket_settings.addString("ticket_xauth_key", N0());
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
        // Parcel layout, which readFromParcel must read in exactly this order: six tax and ticket
        // flags, eight option flags, taxSettings, taxOption, six strings, six doubles. Flags are 0
        // for true and 1 for false.
        dest.writeInt(k4() ? 0 : 1);
        dest.writeInt(P4() ? 0 : 1);
        dest.writeInt(a2() ? 0 : 1);
        dest.writeInt(H6() ? 0 : 1);
        dest.writeInt(b3() ? 0 : 1);
        dest.writeInt(K8() ? 0 : 1);

        // Option flags one through eight, in order.
        dest.writeInt(Q7() ? 0 : 1);
        dest.writeInt(O5() ? 0 : 1);
        dest.writeInt(B0() ? 0 : 1);
        dest.writeInt(U0() ? 0 : 1);
        dest.writeInt(p8() ? 0 : 1);
        dest.writeInt(p4() ? 0 : 1);
        dest.writeInt(z9() ? 0 : 1);
        dest.writeInt(h2() ? 0 : 1);

        dest.writeInt(B1());
        dest.writeInt(q1());

        dest.writeString(y8());
        dest.writeString(M7());
        dest.writeString(h9());
        dest.writeString(p1());
        dest.writeString(I1());
        dest.writeString(N0());
        // The doubles go product rates for taxes 1 to 3, then service rates for taxes 1 to 3. This
        // differs from copyFrom's order, but readFromParcel follows this one.
        dest.writeDouble(C6());
        dest.writeDouble(Y4());
        dest.writeDouble(zc());
        dest.writeDouble(s5());
        dest.writeDouble(V6());
        dest.writeDouble(Ea());



    }

    /**
     * Fill this object with data from a Parcel.
     *
     * @param in Data source
     */
    public void readFromParcel(Parcel in) {
        // Each read mirrors the write at the same position in writeToParcel. Adding or moving a
        // field on one side only shifts every later value.
        qb(in.readInt() == 0);
        Ba(in.readInt() == 0);
        X9(in.readInt() == 0);
        Ec(in.readInt() == 0);
        Wb(in.readInt() == 0);
        Uc(in.readInt() == 0);

        Q8(in.readInt() == 0);
        d6(in.readInt() == 0);
        kc(in.readInt() == 0);
        K4(in.readInt() == 0);
        Hb(in.readInt() == 0);
        m6(in.readInt() == 0);
        U9(in.readInt() == 0);
        Ia(in.readInt() == 0);

        wd(in.readInt());
        w6(in.readInt());

        t9(in.readString());
        r5(in.readString());
        Kb(in.readString());
        I0(in.readString());
        q0(in.readString());
        N1(in.readString());
        // c2, Q9 and l5 take the three product rates, and b9, La and I3 the three service rates,
        // matching the write order.
        c2(in.readDouble());
        Q9(in.readDouble());
        l5(in.readDouble());
        b9(in.readDouble());
        La(in.readDouble());
        I3(in.readDouble());
    }

    /**
     * The ticket setters use Uc, I0, q0 and N1. The ticket values go into both the parcel and
     * ticket_settings in toRecord.
     */
    public void setTicketXwebEnabled(boolean ticketXwebEnabled) {
        Uc(ticketXwebEnabled);
    }

    public void setTicketXwebId(String ticketXwebId) {
        I0(ticketXwebId);
    }

    public void setTicketXterminalId(String ticketXterminalId) {
        q0(ticketXterminalId);
    }

    public void setTicketXauthKey(String ticketXauthKey) {
        N1(ticketXauthKey);
    }

    /**
     * Returns optionThree, which writeToParcel emits as the third option flag.
     */
    @Override
    public boolean B0() {
        return optionThree;
    }

    /**
     * Stored through w6 and parcelled right after taxSettings.
     */
    public void setTaxOption(int taxOption) {
        w6(taxOption);
    }


    /**
     * Options one to six are set through Q8, d6, kc, K4, Hb and m6, and option eight through Ia.
     * optionSeven is set only through U9.
     */
    public void setOptionOne(boolean status) {
        Q8(status);
    }


    public void setOptionTwo(boolean status) {
        d6(status);
    }

    public void setOptionThree(boolean status) {
        kc(status);
    }

    public void setOptionFour(boolean status) {
        K4(status);
    }

    public void setOptionFive(boolean status) {
        Hb(status);
    }

    public void setOptionSix(boolean status) {
        m6(status);
    }

    public void setOptionEight(boolean status) {
        Ia(status);
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public Settings createFromParcel(Parcel source) {
            // Rebuilds through the Parcel constructor, so defaults are applied before the parcel
            // is read.
            return new com.dsi.v2.bll.settings.Settings(source);
        }

        @Override
        public Settings[] newArray(int size) {
            return new Settings[size];
        }
    };

    /**
     * The overrides from here on are plain field accessors, one getter and setter pair per field.
     * For example, k4 and qb map tax1Enabled, and C6 and c2 map tax1ProductRate.
     */
    @Override
    public int B1() {
        return taxSettings;
    }

    @Override
    public void Ba(boolean tax2Enabled) {
        this.tax2Enabled = tax2Enabled;
    }

    @Override
    public Double C6() {
        return tax1ProductRate;
    }

    @Override
    public Double Ea() {
        return tax3ServiceRate;
    }

    @Override
    public void Ec(boolean tax2Compound) {
        this.tax2Compound = tax2Compound;
    }

    @Override
    public boolean H6() {
        return tax2Compound;
    }

    @Override
    public void Hb(boolean optionFive) {
        this.optionFive = optionFive;
    }

    @Override
    public void I0(String ticketXwebId) {
        this.ticketXwebId = ticketXwebId;
    }

    @Override
    public String I1() {
        return ticketXterminalId;
    }

    @Override
    public void I3(Double tax3ServiceRate) {
        this.tax3ServiceRate = tax3ServiceRate;
    }

    @Override
    public void Ia(boolean optionEight) {
        this.optionEight = optionEight;
    }

    @Override
    public void K4(boolean optionFour) {
        this.optionFour = optionFour;
    }

    @Override
    public boolean K8() {
        return ticketXwebEnabled;
    }

    @Override
    public void Kb(String tax3Name) {
        this.tax3Name = tax3Name;
    }

    @Override
    public void La(Double tax2ServiceRate) {
        this.tax2ServiceRate = tax2ServiceRate;
    }

    @Override
    public String M7() {
        return tax2Name;
    }

    @Override
    public String N0() {
        return ticketXauthKey;
    }

    @Override
    public void N1(String ticketXauthKey) {
        this.ticketXauthKey = ticketXauthKey;
    }

    @Override
    public boolean O5() {
        return optionTwo;
    }

    @Override
    public boolean P4() {
        return tax2Enabled;
    }

    @Override
    public boolean Q7() {
        return optionOne;
    }

    @Override
    public void Q8(boolean optionOne) {
        this.optionOne = optionOne;
    }

    @Override
    public void Q9(Double tax2ProductRate) {
        this.tax2ProductRate = tax2ProductRate;
    }

    @Override
    public boolean U0() {
        return optionFour;
    }

    @Override
    public void U9(boolean optionSeven) {
        this.optionSeven = optionSeven;
    }

    @Override
    public void Uc(boolean ticketXwebEnabled) {
        this.ticketXwebEnabled = ticketXwebEnabled;
    }

    @Override
    public Double V6() {
        return tax2ServiceRate;
    }

    @Override
    public void Wb(boolean tax3Compound) {
        this.tax3Compound = tax3Compound;
    }

    @Override
    public void X9(boolean tax3Enabled) {
        this.tax3Enabled = tax3Enabled;
    }

    @Override
    public Double Y4() {
        return tax2ProductRate;
    }

    @Override
    public boolean a2() {
        return tax3Enabled;
    }

    @Override
    public boolean b3() {
        return tax3Compound;
    }

    @Override
    public void b9(Double tax1ServiceRate) {
        this.tax1ServiceRate = tax1ServiceRate;
    }

    @Override
    public void c2(Double tax1ProductRate) {
        this.tax1ProductRate = tax1ProductRate;
    }

    @Override
    public void d6(boolean optionTwo) {
        this.optionTwo = optionTwo;
    }

    @Override
    public boolean h2() {
        return optionEight;
    }

    @Override
    public String h9() {
        return tax3Name;
    }

    @Override
    public boolean k4() {
        return tax1Enabled;
    }

    @Override
    public void kc(boolean optionThree) {
        this.optionThree = optionThree;
    }

    @Override
    public void l5(Double tax3ProductRate) {
        this.tax3ProductRate = tax3ProductRate;
    }

    @Override
    public void m6(boolean optionSix) {
        this.optionSix = optionSix;
    }

    @Override
    public String p1() {
        return ticketXwebId;
    }

    @Override
    public boolean p4() {
        return optionSix;
    }

    @Override
    public boolean p8() {
        return optionFive;
    }

    @Override
    public void q0(String ticketXterminalId) {
        this.ticketXterminalId = ticketXterminalId;
    }

    @Override
    public int q1() {
        return taxOption;
    }

    @Override
    public void qb(boolean tax1Enabled) {
        this.tax1Enabled = tax1Enabled;
    }

    @Override
    public void r5(String tax2Name) {
        this.tax2Name = tax2Name;
    }

    @Override
    public Double s5() {
        return tax1ServiceRate;
    }

    @Override
    public void t9(String tax1Name) {
        this.tax1Name = tax1Name;
    }

    @Override
    public void w6(int taxOption) {
        this.taxOption = taxOption;
    }

    @Override
    public void wd(int taxSettings) {
        this.taxSettings = taxSettings;
    }

    @Override
    public String y8() {
        return tax1Name;
    }

    @Override
    public boolean z9() {
        return optionSeven;
    }

    @Override
    public Double zc() {
        return tax3ProductRate;
    }
}
