// Stand-in for the live-agent SDK's plain-text reply (com.sdk.android.service.core.liveagent.response):
// the SDK can't be had here.
package com.sdk.android.service.core.liveagent.response;

public class StringResponse {
    private final String value;

    public StringResponse(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value;
    }
}
