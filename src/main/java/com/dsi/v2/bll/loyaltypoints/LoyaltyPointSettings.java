/*
 * Holds loyalty-point settings (a notify flag, a type, and a points/amount pair overall, for
 * products and for services) and moves them between an XML record, Android parcels and in-memory
 * copies. copy() clones by writing the object into a Parcel and reading it back, so it depends on
 * writeToParcel and the Parcel constructor agreeing on field order. The three amounts are boxed
 * Double fields, while the parcel writes and reads them as primitive doubles.
 */
package com.dsi.v2.bll.loyaltypoints;

import android.os.Parcel;
import android.os.Parcelable;

import app.xml.XmlElement;
import app.xml.XmlNode;

public class LoyaltyPointSettings implements Parcelable
{
    public boolean notify;
    public int type;
    public int points;
    /**
     * amount, productAmount and serviceAmount are boxed and start null. writeToParcel unboxes
     * them, so all three must be set before the object is parceled or copied.
     */
    public Double amount;
    public int productPoints;
    public Double productAmount;
    public int servicePoints;
    public Double serviceAmount;

    /**
     * Builds a "loyalty_points_settings" element with one child per field, tagged with the
     * "loyalty_points_" prefix. The Double fields go through addDouble and the rest through
     * addBoolean or addInteger.
     */
    public XmlNode toRecord()
    {
        XmlElement record = new XmlElement("loyalty_points_settings");

        record.addBoolean("loyalty_points_notify", this.notify);
        record.addInteger("loyalty_points_type", this.type);
        record.addInteger("loyalty_points_points", this.points);
        record.addDouble("loyalty_points_amount", this.amount);
        record.addInteger("loyalty_points_product_points", this.productPoints);
        record.addDouble("loyalty_points_product_amount", this.productAmount);
        record.addInteger("loyalty_points_service_points", this.servicePoints);
        record.addDouble("loyalty_points_service_amount", this.serviceAmount);

        return record;
    }

    public Double getProductAmount()
    {
        return this.productAmount;
    }

    public int getProductPoints()
    {
        return this.productPoints;
    }

    public Double getServiceAmount()
    {
        return this.serviceAmount;
    }

    public int getServicePoints()
    {
        return this.servicePoints;
    }

    /**
     * Clones through a pooled Parcel. writeValue records the class and calls writeToParcel, and
     * setDataPosition(0) rewinds so that readValue can find CREATOR and build a new instance.
     * recycle runs only after the copy has been read out.
     */
    public LoyaltyPointSettings copy()
    {
        Parcel parcel = Parcel.obtain();
        parcel.writeValue(this);
        parcel.setDataPosition(0);
        LoyaltyPointSettings newObject = (LoyaltyPointSettings) parcel.readValue(LoyaltyPointSettings.class.getClassLoader());
        parcel.recycle();
        return newObject;
    }

    /**
     * Takes a primitive double, which autoboxes into the Double field, so unlike setProductAmount
     * and setServiceAmount it cannot store null.
     */
    public void setAmount(double value) {
        this.amount = value;
    }

    public int getType() {
        return this.type;
    }

    public void setNotify(boolean value) {
        this.notify = value;
    }

    public void setPoints(int value) {
        this.points = value;
    }

    public void setProductAmount(Double value)
    {
        this.productAmount = value;
    }

    public void setProductPoints(int value)
    {
        this.productPoints = value;
    }

    public void setServiceAmount(Double value)
    {
        this.serviceAmount = value;
    }

    public void setServicePoints(int value)
    {
        this.servicePoints = value;
    }

    public void setType(int value) {
        this.type = value;
    }

    public static final Parcelable.Creator<LoyaltyPointSettings> CREATOR = new Parcelable.Creator<LoyaltyPointSettings>() {
        @Override
        public LoyaltyPointSettings createFromParcel(Parcel source) {
            return new LoyaltyPointSettings(source);
        }

        @Override
        public LoyaltyPointSettings[] newArray(int size) {
            return new LoyaltyPointSettings[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean travels as one byte, 1 for true and 0 for false, and the Parcel constructor
        // treats any non-zero byte as true.
        dest.writeByte(this.notify ? (byte) 1 : (byte) 0);
        dest.writeInt(this.type);
        dest.writeInt(this.points);
        dest.writeDouble(this.amount);
        dest.writeInt(this.productPoints);
        dest.writeDouble(this.productAmount);
        dest.writeInt(this.servicePoints);
        dest.writeDouble(this.serviceAmount);
    }

    /**
     * Reads the fields in the same order writeToParcel writes them. The doubles come back boxed,
     * so an instance built here never has null amounts.
     */
    public LoyaltyPointSettings(Parcel in)
    {
        this.notify = in.readByte() != 0;
        this.type = in.readInt();
        this.points = in.readInt();
        this.amount = in.readDouble();
        this.productPoints = in.readInt();
        this.productAmount = in.readDouble();
        this.servicePoints = in.readInt();
        this.serviceAmount = in.readDouble();
    }

    public LoyaltyPointSettings()
    {
    }

}
