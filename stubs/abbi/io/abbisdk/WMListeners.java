// Stand-in for the in-app guide SDK's listener holder (abbi.io.abbisdk.WMListeners): the SDK can't
// be had here.
package abbi.io.abbisdk;

import java.util.Map;

public class WMListeners {
    /** Told each analytics event the SDK records (triggered events and goals). */
    public interface WMAnalyticsListener {
        void onAnalyticsEvent(String eventName, Map<String, Object> properties);
    }
}
