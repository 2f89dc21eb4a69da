/*
 * Gson model of the service a prepaid item covers: a string id, a name, a block flag and three
 * duration values.
 */
package app.client.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class PrePaidService {

    @Expose
    @SerializedName("ID")
    public String id;

    @Expose
    @SerializedName("Name")
    public String name;

    @Expose
    @SerializedName("IsBlock")
    public boolean isBlock;

    @Expose
    @SerializedName("Duration")
    public int duration;

    @Expose
    @SerializedName("DurationProcess")
    public int durationProcess;

    @Expose
    @SerializedName("DurationFinish")
    public int durationFinish;
}
