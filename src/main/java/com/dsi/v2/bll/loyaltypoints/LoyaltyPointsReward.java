/*
 * Describes a loyalty-point reward that is stored as a Realm object, passed between components as
 * an Android Parcelable and written to XML. The Realm primary key is the rewardId column, backed
 * by loyaltyPointId. toRecord emits the flat fields and, when psType matches "P", a nested product
 * element. copy() clones by a Parcel round trip that relies on writeToParcel and the Parcel
 * constructor handling fields in the same order. compareTo orders rewards by points, from most to
 * fewest.
 */
package com.dsi.v2.bll.loyaltypoints;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.AppUtils;
import app.xml.XmlElement;
import app.xml.XmlNode;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmField;
import io.realm.annotations.Ignore;

public class LoyaltyPointsReward extends RealmObject implements Parcelable, Comparable<LoyaltyPointsReward>
{
    public boolean calculateTaxesBeforeDiscount;
    public String description;
    public String psId;
    /**
     * Checked against "P" in toRecord to decide whether the nested product element is added.
     */
    public String psType;
    public boolean redeemable;
    // loyalty_points_reward_loyalty_point_id: the reward's id.
    @PrimaryKey
    @RealmField(name = "rewardId")
    public int loyaltyPointId;
    public int points;
    public String clientUsabilityStatus;
    // Not stored in Realm; only carried through the parcel.
    @Ignore
    public String remarks;
    public int type;
    public double amount;

    /**
     * Builds a "loyalty_points_reward" element with one child per field except remarks, which is
     * left out of the record as well as out of Realm. The redeemable field goes out under the tag
     * "loyalty_points_reward_is_redeemable_by_client". The tag strings here are fixed, so renaming
     * a Java field does not change them.
     */
    public XmlNode toRecord()
    {
        XmlElement record = new XmlElement("loyalty_points_reward");
        record.addBoolean("loyalty_points_reward_calculate_taxes_before_discount", this.calculateTaxesBeforeDiscount);
        record.addInteger("loyalty_points_reward_loyalty_point_id", this.loyaltyPointId);
        record.addInteger("loyalty_points_reward_points", this.points);
        record.addInteger("loyalty_points_reward_type", this.type);
        record.addDouble("loyalty_points_reward_amount", this.amount);
        record.addString("loyalty_points_reward_description", this.description);
        record.addString("loyalty_points_reward_ps_type", this.psType);
        record.addBoolean("loyalty_points_reward_is_redeemable_by_client", this.redeemable);
        record.addString("loyalty_points_reward_client_usablity_status", this.clientUsabilityStatus);
        record.addString("loyalty_points_reward_ps_id", this.psId);

        // When AppUtils.equalStrings matches psType to "P", the description is repeated as
        // product_name inside a nested loyalty_points_reward_product element. Other psType values
        // get only the flat fields.
        if (AppUtils.equalStrings(this.psType, "P", true))
        {
            XmlElement productRecord = new XmlElement("loyalty_points_reward_product");
            productRecord.addString("product_name", this.description);
            record.addElement("loyalty_points_reward_product", productRecord);
        }

        return record;
    }

    /**
     * Clones through a Parcel round trip: write, rewind to 0, read back through CREATOR, then
     * recycle. The result is a new object made by the Parcel constructor rather than a
     * Realm-managed instance, and it keeps remarks because remarks is parceled.
     */
    public LoyaltyPointsReward copy()
    {
        Parcel parcel = Parcel.obtain();
        parcel.writeValue(this);
        parcel.setDataPosition(0);
        LoyaltyPointsReward newObject = (LoyaltyPointsReward) parcel.readValue(LoyaltyPointsReward.class.getClassLoader());
        parcel.recycle();
        return newObject;
    }

    public static final Parcelable.Creator<LoyaltyPointsReward> CREATOR = new Parcelable.Creator<LoyaltyPointsReward>() {
        @Override
        public LoyaltyPointsReward createFromParcel(Parcel source) {
            return new LoyaltyPointsReward(source);
        }
        @Override
        public LoyaltyPointsReward[] newArray(int size) {
            return new LoyaltyPointsReward[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here must match the Parcel constructor exactly. Booleans are written as
     * bytes 1 or 0, and remarks is written last.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.calculateTaxesBeforeDiscount ? (byte) 1 : (byte) 0);
        dest.writeInt(this.loyaltyPointId);
        dest.writeInt(this.points);
        dest.writeInt(this.type);
        dest.writeDouble(this.amount);
        dest.writeString(this.psId);
        dest.writeString(this.description);
        dest.writeString(this.psType);
        dest.writeByte(this.redeemable ? (byte) 1 : (byte) 0);
        dest.writeString(this.clientUsabilityStatus);
        dest.writeString(this.remarks);
    }

    public LoyaltyPointsReward(Parcel in)
    {
        this.calculateTaxesBeforeDiscount = in.readByte() != 0;
        this.loyaltyPointId = in.readInt();
        this.points = in.readInt();
        this.type = in.readInt();
        this.amount = in.readDouble();
        this.psId = in.readString();
        this.description = in.readString();
        this.psType = in.readString();
        this.redeemable = in.readByte() != 0;
        this.clientUsabilityStatus = in.readString();
        this.remarks = in.readString();
    }

    public LoyaltyPointsReward()
    {
    }

    public double getAmount() {
        return this.amount;
    }

    public String getDescription() {
        return this.description;
    }

    public void setRemarks(String value) {
        this.remarks = value;
    }

    public void setRedeemable(boolean value) {
        this.redeemable = value;
    }

    public void setCalculateTaxesBeforeDiscount(boolean value) {
        this.calculateTaxesBeforeDiscount = value;
    }

    public String getPsType() {
        return this.psType;
    }

    public int getPoints() {
        return this.points;
    }

    public int getLoyaltyPointId() {
        return this.loyaltyPointId;
    }

    public void setType(int value) {
        this.type = value;
    }

    public void setAmount(double value) {
        this.amount = value;
    }

    public void setPsId(String value) {
        this.psId = value;
    }

    public void setDescription(String value) {
        this.description = value;
    }

    public void setPoints(int value) {
        this.points = value;
    }

    public void setPsType(String value) {
        this.psType = value;
    }

    public void setLoyaltyPointId(int value) {
        this.loyaltyPointId = value;
    }

    public void setClientUsabilityStatus(String value) {
        this.clientUsabilityStatus = value;
    }

    /**
     * Compares the other reward's points against this one's, reversing the natural order, so a
     * sort puts the reward with the most points first. For example, rewards with 50 and 200 points
     * sort as 200, 50, and equal points compare as 0.
     */
    @Override
    public int compareTo(LoyaltyPointsReward other) {
        return Integer.valueOf(other.getPoints()).compareTo(Integer.valueOf(this.points));
    }
}
