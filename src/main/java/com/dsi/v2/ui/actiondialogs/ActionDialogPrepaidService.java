/*
 * Plain data for one prepaid service: identifiers, counts, price, fee, status flags and four
 * timestamps, passed between screens as a Parcelable inside the prepaid-available dialog.
 * writeToParcel and readFromParcel share one fixed field order, encode each boolean as 0 for true,
 * and carry the timestamps as ISO strings. Each timestamp slot is written even when formatting it
 * fails, so the reader stays in step.
 */
package com.dsi.v2.ui.actiondialogs;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.AppUtils;

import com.dsi.v2.bll.tickets.DsiDateTime;

public class ActionDialogPrepaidService implements Parcelable {

    public String name;
    public String code;
    public int serviceId;
    public int typeId;
    /**
     * This is the id the prepaid-available dialog sends back when this service is first in its
     * list and a quantity above zero is chosen.
     */
    public int prepaidIdToRedeem;
    public int availableCount;
    public double price;
    public double fee;
    public boolean expired;
    public DsiDateTime purchaseDate;
    public DsiDateTime validFrom;
    public DsiDateTime validUntil;
    public DsiDateTime redeemDate;
    public boolean used;


    /**
     * Constructors
     */

    public ActionDialogPrepaidService() {
        purchaseDate    = new DsiDateTime();
        validFrom       = new DsiDateTime();
        validUntil      = new DsiDateTime();
        redeemDate      = new DsiDateTime();
    }


    public ActionDialogPrepaidService(Parcel in) {
        readFromParcel(in);
    }


    /**
     * Parcelable
     */

    public static final Creator CREATOR = new Creator() {
        @Override
        public ActionDialogPrepaidService createFromParcel(Parcel in) {
            return new ActionDialogPrepaidService(in);
        }

        @Override
        public ActionDialogPrepaidService[] newArray(int size) {
            return new ActionDialogPrepaidService[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order below must match readFromParcel field for field. Changing only one side shifts
     * every later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(serviceId);
        dest.writeInt(availableCount);
        dest.writeInt(typeId);
        dest.writeInt(prepaidIdToRedeem);
        dest.writeString(code);
        dest.writeString(name);
        dest.writeDouble(price);
        dest.writeDouble(fee);
        // 0 means true and 1 means false, the same rule the reader applies with == 0.
        dest.writeInt(expired ? 0 : 1);
        dest.writeInt(used ? 0 : 1);

        // Any exception while formatting, including one from a null date, writes a null string
        // instead, so the four timestamp slots keep their positions.
        try {
            dest.writeString(purchaseDate.toIsoString());
        } catch (Exception e) {
            dest.writeString(null);
        }
        try {
            dest.writeString(validFrom.toIsoString());
        } catch (Exception e) {
            dest.writeString(null);
        }
        try {
            dest.writeString(validUntil.toIsoString());
        } catch (Exception e) {
            dest.writeString(null);
        }
        try {
            dest.writeString(redeemDate.toIsoString());
        } catch (Exception e) {
            dest.writeString(null);
        }
    }

    public void readFromParcel(Parcel in) {
        serviceId           = in.readInt();
        availableCount      = in.readInt();
        typeId              = in.readInt();
        prepaidIdToRedeem   = in.readInt();
        code                = in.readString();
        name                = in.readString();
        price               = in.readDouble();
        fee                 = in.readDouble();
        // Any value other than 0 reads as false.
        expired             = in.readInt() == 0;
        used                = in.readInt() == 0;

        // readString runs before the constructor, so the parcel advances even when parsing throws.
        // The field then keeps its prior value, which is null when reached through the Parcel
        // constructor.
        try {
            purchaseDate = new DsiDateTime( in.readString() );
        } catch (Exception e) {}
        try {
            validFrom = new DsiDateTime( in.readString() );
        } catch (Exception e) {}
        try {
            validUntil = new DsiDateTime( in.readString() );
        } catch (Exception e) {}
        try {
            redeemDate = new DsiDateTime( in.readString() );
        } catch (Exception e) {}
    }

    /**
     * True when code holds text, as judged by AppUtils.isBlank.
     */
    public boolean hasCode(){
        return !AppUtils.isBlank(code);
    }

    // Getters and Setters
    public void setServiceId(int serviceId) { this.serviceId = serviceId; }

    public void setAvailableCount(int availableCount) { this.availableCount = availableCount; }
    public int getAvailableCount() {
        return availableCount;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }
    public String getName() {
        return name;
    }

    public void setPurchaseDate(DsiDateTime purchaseDate) {
        this.purchaseDate = purchaseDate;
    }

    public void setTypeId(int typeId) { this.typeId = typeId; }

    public void setPrepaidIdToRedeem(int prepaidIdToRedeem) {
        this.prepaidIdToRedeem = prepaidIdToRedeem;
    }
    public int getPrepaidIdToRedeem() {
        return prepaidIdToRedeem;
    }

    public void setPrice(double price) { this.price = price; }

    public void setRedeemDate(DsiDateTime redeemDate) {
        this.redeemDate = redeemDate;
    }

    public void setValidFrom(DsiDateTime validFrom) {
        this.validFrom = validFrom;
    }

    public void setValidUntil(DsiDateTime validUntil) {
        this.validUntil = validUntil;
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
    }

    public boolean isUsed() {
        return used;
    }
    public void setUsed(boolean used) {
        this.used = used;
    }
}
