/*
 * Registers one SettingsParser with the XmlResponseHandler listeners, and getSettings returns the
 * Settings it filled.
 */
package app.settings.parse;

import app.xml.dialog.XmlResponseHandler;
import com.dsi.v2.bll.settings.Settings;

public class SettingsDocumentHandler extends XmlResponseHandler {

    public SettingsParser settingsParser;

    public SettingsDocumentHandler() {
        this.settingsParser = new SettingsParser();
        listeners.add(settingsParser);
    }

    public Settings getSettings() {
        return settingsParser.getSettings();
    }

}
