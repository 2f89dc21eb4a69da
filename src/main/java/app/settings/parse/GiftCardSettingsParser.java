package app.settings.parse;

import app.xml.dialog.ElementStack;
import com.dsi.v2.bll.settings.GiftCardSettings;

public class GiftCardSettingsParser extends ElementStack {

    public GiftCardSettings settings;

    @Override
    public void finish() {
    }

    /**
     * Boolean.parseBoolean gives false for null or any text but "true", so a missing flag reads as
     * false. Null, empty or non-numeric expiration days are skipped, leaving the current value.
     */
    @Override
    public void popElement(String name, String value) {

        if (name.equalsIgnoreCase("gift_card_settings_gift_card_reuse")) {
            settings.setGiftCardReuse(Boolean.parseBoolean(value));
            return;
        }

        if (name.equalsIgnoreCase("gift_card_settings_gift_card_expiration_days")) {
            try {
                settings.setExpirationDays(Integer.parseInt(value));
            } catch (NumberFormatException e) {
                // leave the current expiration days
            }
            return;
        }

        if (name.equalsIgnoreCase("gift_card_settings_gift_card_expiration_option")) {
            settings.setExpirationOption(Boolean.parseBoolean(value));
            return;
        }

        if (name.equalsIgnoreCase("gift_card_settings_gift_card_expiration_required")) {
            settings.setExpirationRequired(Boolean.parseBoolean(value));
            return;
        }
    }

    @Override
    public void pushElement(String name, String value) {
    }

    /**
     * settings is created only here, so this must run before any element is popped.
     */
    @Override
    public void reset() {
        settings = new GiftCardSettings();
    }

    /**
     * @return the settings
     */
    public GiftCardSettings getSettings() {
        return settings;
    }

}
