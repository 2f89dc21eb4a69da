/*
 * Packs a marketing campaign and its GUID into one Parcelable. The GUID is copied from the
 * campaign when the command is built. Only the GUID field carries Gson annotations, under the JSON
 * name "CampaignGuid".
 */
package com.dsi.v2.ui.marketing.commands;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.dsi.v2.bll.marketing.MarketingCampaign;

public class ChangeMarketingCampaignStatusCommand implements Parcelable {

    @Expose
    @SerializedName("CampaignGuid")
    public String campaignGuid;
    public MarketingCampaign campaign;


    public ChangeMarketingCampaignStatusCommand(MarketingCampaign campaign) {
        // Calls into campaign at once, so the campaign must not be null.
        this.campaignGuid = campaign.getCampaignGuid();
        this.campaign = campaign;
    }

    public MarketingCampaign getCampaign() {
        return campaign;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the string first, then the campaign. The Parcel constructor reads in the same
        // order, so these two lines and the reads must change together.
        dest.writeString(campaignGuid);
        dest.writeParcelable(campaign, flags);
    }


    public ChangeMarketingCampaignStatusCommand(Parcel in) {
        campaignGuid = in.readString();
        // Uses the campaign class's loader so the nested parcelable type can be resolved.
        campaign = in.readParcelable(MarketingCampaign.class.getClassLoader());
    }

    public static final Creator<ChangeMarketingCampaignStatusCommand> CREATOR = new Creator<ChangeMarketingCampaignStatusCommand>() {
        @Override
        public ChangeMarketingCampaignStatusCommand createFromParcel(Parcel in) {
            return new ChangeMarketingCampaignStatusCommand(in);
        }

        @Override
        public ChangeMarketingCampaignStatusCommand[] newArray(int size) {
            return new ChangeMarketingCampaignStatusCommand[size];
        }
    };
}
