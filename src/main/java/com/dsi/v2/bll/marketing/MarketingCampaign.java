/*
 * Describes a marketing campaign whose fields Gson maps to the JSON property names given in
 * @SerializedName, and which can also be passed as an Android Parcelable. getStatusText turns the
 * numeric status into display text, using getCreatedDate to format the stored date string through
 * DsiDateTime. compareTo sorts campaigns by id, largest first. copy() clones by a Parcel round
 * trip that depends on writeToParcel and the Parcel constructor keeping the same field order.
 */
package com.dsi.v2.bll.marketing;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.AppUtils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.dsi.v2.bll.tickets.DsiDateTime;

public class MarketingCampaign implements Parcelable, Comparable<MarketingCampaign>
{
    @Expose
    @SerializedName("Active")
    public boolean active = false;

    @Expose
    @SerializedName("CampaignGuid")
    public String campaignGuid = null;

    @Expose
    @SerializedName("CampaignId")
    public int campaignId = 0;

    @Expose
    @SerializedName("Name")
    public String name = null;

    @Expose
    @SerializedName("Recurring")
    public boolean recurring = false;

    @Expose
    @SerializedName("StatusValue")
    public int statusValue = 0;

    /**
     * Kept as the raw string taken from JSON; getCreatedDate formats it for display.
     */
    @Expose
    @SerializedName("CreatedDate")
    public String createdDate = null;

    @Expose
    @SerializedName("SentMessagesCount")
    public int sentMessagesCount = 0;

    @Expose
    @SerializedName("OpenedMessagesCount")
    public int openedMessagesCount = 0;

    /**
     * Clones by writing this object into a pooled Parcel, rewinding to position 0 and reading it
     * back through CREATOR. The Parcel is recycled only after the new instance has been read.
     */
    public MarketingCampaign copy()
    {
        Parcel parcel = Parcel.obtain();
        parcel.writeValue(this);
        parcel.setDataPosition(0);
        MarketingCampaign newObject = (MarketingCampaign) parcel.readValue(MarketingCampaign.class.getClassLoader());
        parcel.recycle();
        return newObject;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Booleans are written as bytes 1 or 0, and the strings may be null. The Parcel constructor
     * must read the fields in this exact order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.active ? (byte) 1 : (byte) 0);
        dest.writeString(this.campaignGuid);
        dest.writeInt(this.campaignId);
        dest.writeString(this.name);
        dest.writeByte(this.recurring ? (byte) 1 : (byte) 0);
        dest.writeInt(this.statusValue);
        dest.writeString(this.createdDate);
        dest.writeInt(this.sentMessagesCount);
        dest.writeInt(this.openedMessagesCount);
    }

    public MarketingCampaign(Parcel in) {
        this.active = in.readByte() != 0;
        this.campaignGuid = in.readString();
        this.campaignId = in.readInt();
        this.name = in.readString();
        this.recurring = in.readByte() != 0;
        this.statusValue = in.readInt();
        this.createdDate = in.readString();
        this.sentMessagesCount = in.readInt();
        this.openedMessagesCount = in.readInt();
    }

    public static final Parcelable.Creator<MarketingCampaign> CREATOR = new Parcelable.Creator<MarketingCampaign>() {
        @Override
        public MarketingCampaign createFromParcel(Parcel source) {
            return new MarketingCampaign(source);
        }

        @Override
        public MarketingCampaign[] newArray(int size) {
            return new MarketingCampaign[size];
        }
    };

    public MarketingCampaign() {
    }

    public boolean isActive() {
        return active;
    }

    public String getCampaignGuid() {
        return campaignGuid;
    }

    public int getCampaignId() {
        return campaignId;
    }

    public String getName() {
        return name;
    }

    public boolean isRecurring() {
        return recurring;
    }

    /**
     * Returns an empty string when createdDate is blank. Otherwise it parses the string with
     * DsiDateTime and returns formatDateTimeLocal's output, so this getter never hands back the
     * raw stored value.
     */
    public String getCreatedDate() {
        if(AppUtils.isBlank(createdDate)){
            return "";
        }
        DsiDateTime dt = new DsiDateTime(createdDate);
        return dt.formatDateTimeLocal();
    }

    /**
     * Maps statusValue to text: 1 gives "Draft", 2 gives "Active Campaign", 3 and 4 give
     * "Completed on" plus the formatted date, and 6 gives "Scheduled for" plus the date. Any other
     * value, including 0 and 5, gives "". For example, status 6 with a blank createdDate yields
     * "Scheduled for ".
     */
    public String getStatusText()
    {
        String statusText = "";
        switch (statusValue)
        {
            case 1:
                statusText = "Draft";
                break;
            case 2:
                statusText = "Active Campaign";
                break;
            case 4:
                statusText = "Completed on " + getCreatedDate();
                break;
            case 3:
                statusText = "Completed on " + getCreatedDate();
                break;
            case 6:
                statusText = "Scheduled for " + getCreatedDate();
                break;
        }

        return statusText;
    }

    public int getStatusValue() {
        return statusValue;
    }

    public int getSentMessagesCount() {
        return sentMessagesCount;
    }

    public int getOpenedMessagesCount() {
        return openedMessagesCount;
    }

    /**
     * Compares the other campaign's id against this one's, so a sort puts the highest campaignId
     * first; for example, ids 3 and 10 sort as 10, 3. Double.compare on the two ints widened to
     * double gives the same sign as an int comparison.
     */
    @Override
    public int compareTo(MarketingCampaign o) {
        return Double.compare(o.getCampaignId(), campaignId);
    }
}
