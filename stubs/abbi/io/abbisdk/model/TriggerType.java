// Stand-in for the in-app guide SDK's campaign triggers (abbi.io.abbisdk.model.TriggerType): the
// SDK can't be had here. A campaign's "trigger" number says what shows it: the app screen itself
// (static), an app event, or the app's API call.
package abbi.io.abbisdk.model;

import androidx.annotation.Nullable;

public enum TriggerType {
    STATIC(1, "Static"),
    EVENT(2, "Event"),
    API(3, "API");

    private final int code;
    private final String label;

    TriggerType(int code, String label) {
        this.code = code;
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    @Nullable
    public static TriggerType fromCode(int code) {
        for (TriggerType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return null;
    }
}
