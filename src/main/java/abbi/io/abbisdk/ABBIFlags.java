package abbi.io.abbisdk;

/**
 * Flags that adjust the SDK behavior.
 */
public enum ABBIFlags {
    // Indicates SDK is integrated in a hybrid application
    ABBI_APP_HYBRID("ABBI_APP_HYBRID", 1578);

    public final String mFlagName;
    public final int mFlagValue;

    ABBIFlags(String flagName, int flagValue) {
        this.mFlagName = flagName;
        this.mFlagValue = flagValue;
    }

    public String getFlagName() {
        return mFlagName;
    }
    /**
     * ABBI.start hands this value to SdkCore.setFlag before it starts the SDK.
     */
    public int getValue() {
        return mFlagValue;
    }
}
