package com.dsi.v2.bll.marketing;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One message a marketing campaign sent to a client, as getMarketingCampaignSentMessages lists it
 * (MessageSentList). The sent date is an ISO date-time that DsiDateTime reads.
 */
public class MarketingSentEmail implements Parcelable
{
    @Expose
    @SerializedName("Name")
    public String name = null;

    @Expose
    @SerializedName("Phone")
    public String phone = null;

    @Expose
    @SerializedName("SentDate")
    public String sentDate = null;

    @Expose
    @SerializedName("Read")
    public boolean read = false;

    public MarketingSentEmail() {
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getSentDate() {
        return sentDate;
    }

    public boolean isRead() {
        return read;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order must match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.phone);
        dest.writeString(this.sentDate);
        dest.writeByte(this.read ? (byte) 1 : (byte) 0);
    }

    public MarketingSentEmail(Parcel in) {
        this.name = in.readString();
        this.phone = in.readString();
        this.sentDate = in.readString();
        this.read = in.readByte() != 0;
    }

    public static final Parcelable.Creator<MarketingSentEmail> CREATOR = new Parcelable.Creator<MarketingSentEmail>() {
        @Override
        public MarketingSentEmail createFromParcel(Parcel source) {
            return new MarketingSentEmail(source);
        }

        @Override
        public MarketingSentEmail[] newArray(int size) {
            return new MarketingSentEmail[size];
        }
    };
}
