/*
 * Describes a paged request for one campaign's sent messages, with JSON names set through Gson
 * annotations. By default results are sorted descending, start at index 0 and are capped at 1000.
 * The same four fields are parceled in declaration order.
 */
package com.dsi.v2.ui.marketing.commands;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetMarketingCampaignSentMessageCommand implements Parcelable {

    @Expose
    @SerializedName("CampaignGuid")
    public String campaignGuid;
    @SerializedName("SortDescending")
    @Expose
    public boolean sortDescending = true;
    @SerializedName("StartingIndex")
    @Expose
    public int startingIndex;
    @SerializedName("MaxResults")
    @Expose
    public int maxResults = 1000;

    public GetMarketingCampaignSentMessageCommand(String campaignGuid) {
        this.campaignGuid = campaignGuid;
    }

    public String getCampaignGuid() {
        return campaignGuid;
    }


    public int getMaxResults() {
        return maxResults;
    }

    public int getStartingIndex() {
        return startingIndex;
    }

    /**
     * Changes only the offset. Sort order and the cap keep their current values.
     */
    public void setStartingIndex(int startingIndex) {
        this.startingIndex = startingIndex;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Four writes in a fixed order: GUID, sort flag, index, cap. The Parcel constructor reads
        // them back in exactly this order.
        dest.writeString(this.campaignGuid);
        dest.writeByte(this.sortDescending ? (byte) 1 : (byte) 0);
        dest.writeInt(this.startingIndex);
        dest.writeInt(this.maxResults);
    }


    /**
     * The field initializers run first, then every value is overwritten from the parcel, so the
     * defaults do not survive unparceling.
     */
    public GetMarketingCampaignSentMessageCommand(Parcel in) {
        this.campaignGuid = in.readString();
        // Any nonzero byte reads back as true.
        this.sortDescending = in.readByte() != 0;
        this.startingIndex = in.readInt();
        this.maxResults = in.readInt();
    }

    public static final Creator<GetMarketingCampaignSentMessageCommand> CREATOR = new Creator<GetMarketingCampaignSentMessageCommand>() {
        @Override
        public GetMarketingCampaignSentMessageCommand createFromParcel(Parcel in) {
            return new GetMarketingCampaignSentMessageCommand(in);
        }

        @Override
        public GetMarketingCampaignSentMessageCommand[] newArray(int size) {
            return new GetMarketingCampaignSentMessageCommand[size];
        }
    };

    /**
     * Leaves campaignGuid null while keeping the field defaults: descending, index 0 and 1000
     * results.
     */
    public GetMarketingCampaignSentMessageCommand() {
    }
}
