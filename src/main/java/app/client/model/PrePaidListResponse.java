/*
 * Gson model of a prepaid list reply: status code and message, the PrePaidItem entries and a
 * TotalCount.
 */
package app.client.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PrePaidListResponse {

    @Expose
    @SerializedName("StatusCode")
    public int statusCode;

    @Expose
    @SerializedName("StatusMessage")
    public String statusMessage;

    @Expose
    @SerializedName("PrePaidList")
    public List<PrePaidItem> prePaidList = null;

    @Expose
    @SerializedName("TotalCount")
    public int totalCount;

    public List<PrePaidItem> getPrePaidList() {
        return prePaidList;
    }
}
