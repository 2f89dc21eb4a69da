/*
 * Gson binding object whose ShortCode field is filled from the JSON property named "ShortCode".
 */
package c.g.u.a.clipboard;

import com.dsi.v2.bll.forms.ShortCode;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ShortCodeHolder {
    @Expose
    @SerializedName("ShortCode")
    public ShortCode shortCode ;

    public ShortCode getShortCode() {
        return shortCode;
    }
}
