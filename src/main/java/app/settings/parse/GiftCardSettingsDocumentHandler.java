/*
 * Registers one GiftCardSettingsParser as a listener, so parse events fill its GiftCardSettings.
 * getGiftCardSettings returns the parser's current object.
 */
package app.settings.parse;

import app.xml.dialog.XmlResponseHandler;
import com.dsi.v2.bll.settings.GiftCardSettings;

public class GiftCardSettingsDocumentHandler extends XmlResponseHandler {

    public GiftCardSettingsParser giftCardParser;

    public GiftCardSettingsDocumentHandler() {
        this.giftCardParser = new GiftCardSettingsParser();
        listeners.add(giftCardParser);
    }

    public GiftCardSettings getGiftCardSettings() {
        return giftCardParser.getSettings();
    }

}
