// Stand-in for the in-app guide SDK's HTTP answer callback (abbi.io.abbisdk.HttpCallback): the SDK
// can't be had here. Told the JSON answer and headers, or the failure with any JSON body.
package abbi.io.abbisdk;

import androidx.annotation.Nullable;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

public interface HttpCallback {
    void onFailure(@Nullable JSONObject response, @Nullable Error error);

    void onSuccess(JSONObject response, Map<String, List<String>> headers);
}
