/*
 * Carries four gift card settings: a reuse flag, an expiration day count and two expiration flags.
 * They go out either as a "gift_card_settings" XML element through toRecord or through an Android
 * Parcel. The parcel order is reuse, days, option, required for both writing and reading.
 */
package com.dsi.v2.bll.settings;

import android.os.Parcel;
import android.os.Parcelable;

import app.xml.XmlNode;
import app.xml.XmlElement;

public class GiftCardSettings implements Parcelable {

    public boolean giftCardReuse;
    public int expirationDays;
    public boolean expirationOption;
    public boolean expirationRequired;

    /**
     * All flags start false and expirationDays starts at 0.
     */
    public GiftCardSettings() {
    }

    public boolean isExpirationOption() {
        return expirationOption;
    }

    public int getExpirationDays() {
        return expirationDays;
    }

    public boolean isExpirationRequired() {
        return expirationRequired;
    }

    public boolean isGiftCardReuse() {
        return giftCardReuse;
    }


    public XmlNode toRecord() {
        XmlElement result = new XmlElement("gift_card_settings");

        result.addBoolean("gift_card_settings_gift_card_reuse", giftCardReuse);
        result.addInteger("gift_card_settings_gift_card_expiration_days", expirationDays);
        result.addBoolean("gift_card_settings_gift_card_expiration_option", expirationOption);
        result.addBoolean("gift_card_settings_gift_card_expiration_required", expirationRequired);

        return result;
    }

    public void readFromParcel(Parcel in) {
        // Each flag arrives as an int where 0 means true, matching the ternaries in writeToParcel.
        // Any other value reads as false.
        this.giftCardReuse = in.readInt() == 0;
        this.expirationDays = in.readInt();
        this.expirationOption = in.readInt() == 0;
        this.expirationRequired = in.readInt() == 0;
    }

    public void setExpirationOption(boolean expirationOption) {
        this.expirationOption = expirationOption;
    }

    public void setExpirationDays(int expirationDays) {
        this.expirationDays = expirationDays;
    }

    public void setExpirationRequired(boolean expirationRequired) {
        this.expirationRequired = expirationRequired;
    }

    public void setGiftCardReuse(boolean giftCardReuse) {
        this.giftCardReuse = giftCardReuse;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // True is written as 0 and false as 1. For example, reuse on and required off put 0 and 1
        // in those two slots.
        dest.writeInt(giftCardReuse ? 0 : 1);
        dest.writeInt(expirationDays);
        dest.writeInt(expirationOption ? 0 : 1);
        dest.writeInt(expirationRequired ? 0 : 1);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public GiftCardSettings createFromParcel(Parcel source) {
            return new GiftCardSettings(source);
        }

        @Override
        public GiftCardSettings[] newArray(int size) {
            return new GiftCardSettings[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields are filled only from the parcel, so the read order must stay in step with
     * writeToParcel.
     */
    public GiftCardSettings(Parcel in) {
        readFromParcel(in);
    }
}
