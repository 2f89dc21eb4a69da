// Stand-in for the in-app guide SDK's preview (power) mode screen controller
// (abbi.io.abbisdk.PowerModeController): the SDK can't be had here. Handles the actions of the app
// info list: sync reloads the campaigns, track logs turns debug logging on, send logs writes the
// SDK state to the log, the header shows or hides the user attributes.
package abbi.io.abbisdk;

public class PowerModeController implements AppInfoAdapter.ActionListener {
    private boolean attributesShown;

    @Override
    public void onSendLogs() {
        Logger.info("SDK state: app key %s, user %s, attributes %s", SdkConfig2.getApiKey(), SdkCore.getUserId(), SdkCore.getUserAttributes());
    }

    @Override
    public void onTrackLogs() {
        SdkConfig2.setDebugMode(true);
    }

    @Override
    public void onSync() {
        SdkCore.restart(true);
    }

    @Override
    public void onHeaderClick() {
        attributesShown = !attributesShown;
    }

    public boolean isAttributesShown() {
        return attributesShown;
    }
}
