/*
 * Registers a single PushNotificationSettingsParser with the XmlResponseHandler listeners. Once
 * the body is parsed, getPushNotificationSettings hands back the settings object that parser
 * filled.
 */
package app.settings.parse;

import app.xml.dialog.XmlResponseHandler;
import com.dsi.v2.bll.notifications.PushNotificationSettings;

public class PushNotificationSettingsDocumentHandler extends XmlResponseHandler {

    public PushNotificationSettingsParser pushParser;

    public PushNotificationSettingsDocumentHandler() {
        this.pushParser = new PushNotificationSettingsParser();
        listeners.add(pushParser);
    }

    public PushNotificationSettings getPushNotificationSettings() {
        return pushParser.getSettings();
    }

}
