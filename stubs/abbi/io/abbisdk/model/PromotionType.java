// Stand-in for the in-app guide SDK's campaign kinds (abbi.io.abbisdk.model.PromotionType): the
// SDK can't be had here. A campaign's "type" number names its kind.
package abbi.io.abbisdk.model;

import androidx.annotation.Nullable;

public enum PromotionType {
    PROMOTION(1, "Popup"),
    SURVEY(2, "Survey"),
    WALKTHROUGH(3, "Walkthrough"),
    LAUNCHER(4, "Launcher"),
    NATIVE_SURVEY(5, "Native survey"),
    SWT(6, "Smart walkthrough");

    private final int code;
    private final String label;

    PromotionType(int code, String label) {
        this.code = code;
        this.label = label;
    }

    public int getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }

    @Nullable
    public static PromotionType fromCode(int code) {
        for (PromotionType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return null;
    }
}
