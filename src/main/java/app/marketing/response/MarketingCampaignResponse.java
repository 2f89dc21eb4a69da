/*
 * Gson model of a marketing campaign reply, mapping the JSON keys List, TotalCount, StatusCode and
 * StatusMessage onto fields through their SerializedName values.
 */
package app.marketing.response;

import com.dsi.v2.bll.marketing.MarketingCampaign;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MarketingCampaignResponse {

    @Expose
    @SerializedName("List")
    public List<MarketingCampaign> list = null;

    @Expose
    @SerializedName("TotalCount")
    public int totalCount;

    @Expose
    @SerializedName("StatusCode")
    public int statusCode;

    @Expose
    @SerializedName("StatusMessage")
    public String statusMessage;

    public List<MarketingCampaign> getList() {
        return list;
    }
}
