// Stand-in for the AWS Mobile SDK's AWSConfiguration: the real SDK can't be had here. Holds the
// configuration JSON the app builds (AppSync section: ApiUrl, Region, AuthMode).
package com.amazonaws.mobile.config;

import org.json.JSONObject;

public class AWSConfiguration {

    public final JSONObject config;

    public AWSConfiguration(JSONObject config) {
        this.config = config == null ? new JSONObject() : config;
    }

    /**
     * The "Default" entry of one section ("AppSync", "IdentityManager"), or null.
     */
    public JSONObject optJsonObject(String section) {
        JSONObject holder = config.optJSONObject(section);
        return holder == null ? null : holder.optJSONObject("Default");
    }
}
