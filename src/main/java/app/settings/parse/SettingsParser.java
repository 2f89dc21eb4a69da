/*
 * Copies flat tax and ticket elements into one Settings object created by reset. Each of the three
 * tax slots takes a name, an enabled flag, a product rate and a service rate. Slots 2 and 3 also
 * have a compounding flag. Several ticket elements go to generic setters:
 * ticket_update_start_time_auto sets optionOne, ticket_gift_card_reuse sets optionTwo, and so on
 * up to optionEight.
 */
package app.settings.parse;

import app.util.AppUtils;
import app.xml.dialog.ElementStack;
import com.dsi.v2.bll.settings.Settings;

public class SettingsParser extends ElementStack {

    public Settings settings;

    @Override
    public void finish() {
    }

    @Override
    public void popElement(String name, String value) {
        // Any exception in one element, such as NumberFormatException from Integer.parseInt on
        // tax_settings, is swallowed. That element is skipped and later elements still apply.
        try {
            if (name.equalsIgnoreCase("sales_tax_1_name")) {
                settings.setTax1Name(value);
            } else if (name.equalsIgnoreCase("sales_tax_1_enabled")) {
                settings.setTax1Enabled(Boolean.parseBoolean(value));
            } else if (name.equalsIgnoreCase("sales_tax_1_product_rate")) {
                // Rates go through AppUtils.parseDoubleSafe, while tax_settings and the expiration
                // days use Integer.parseInt and rely on the catch.
                settings.setTax1ProductRate(
                        AppUtils.parseDoubleSafe(value));
            } else if (name.equalsIgnoreCase("sales_tax_1_service_rate")) {
                settings.setTax1ServiceRate(
                        AppUtils.parseDoubleSafe(value));
            } else if (name.equalsIgnoreCase("sales_tax_2_name")) {
                settings.setTax2Name(value);
            } else if (name.equalsIgnoreCase("sales_tax_2_enabled")) {
                settings.setTax2Enabled(Boolean.parseBoolean(value));
            } else if (name.equalsIgnoreCase("sales_tax_2_product_rate")) {
                settings.setTax2ProductRate(
                        AppUtils.parseDoubleSafe(value));
            } else if (name.equalsIgnoreCase("sales_tax_2_service_rate")) {
                settings.setTax2ServiceRate(
                        AppUtils.parseDoubleSafe(value));
            } else if (name.equalsIgnoreCase("sales_tax_3_name")) {
                settings.setTax3Name(value);
            } else if (name.equalsIgnoreCase("sales_tax_3_enabled")) {
                settings.setTax3Enabled(Boolean.parseBoolean(value));
            } else if (name.equalsIgnoreCase("sales_tax_3_product_rate")) {
                settings.setTax3ProductRate(
                        AppUtils.parseDoubleSafe(value));
            } else if (name.equalsIgnoreCase("sales_tax_3_service_rate")) {
                settings.setTax3ServiceRate(
                        AppUtils.parseDoubleSafe(value));
            } else if (name.equalsIgnoreCase("sales_tax_2_compounded")) {
                settings.setTax2Compound(Boolean.parseBoolean(value));
            } else if (name.equalsIgnoreCase("sales_tax_3_compounded")) {
                settings.setTax3Compound(Boolean.parseBoolean(value));
            } else if (name.equalsIgnoreCase("tax_settings")) {
                settings.setTaxSettings(Integer.parseInt(value));
            } else if (name.equalsIgnoreCase("ticket_xweb_enabled")) {
                settings.setTicketXwebEnabled(Boolean.parseBoolean(value));
            } else if (name.equalsIgnoreCase("ticket_xweb_id")) {
                settings.setTicketXwebId(value);
            } else if (name.equalsIgnoreCase("ticket_xterminal_id")) {
                settings.setTicketXterminalId(value);
            } else if (name.equalsIgnoreCase("ticket_xauth_key")) {
                settings.setTicketXauthKey(value);
            } else if (name.equalsIgnoreCase("ticket_update_start_time_auto")) {
                settings.setOptionOne(Boolean.parseBoolean(value));
            } else if (name.equalsIgnoreCase("ticket_gift_card_reuse")) {
                // Boolean.valueOf gives the same true/false as parseBoolean here, just boxed.
                settings.setOptionTwo(Boolean.valueOf(value));
            } else if (name.equalsIgnoreCase("ticket_gift_card_expiration_days")) {
                // The gift card expiration days are stored through setTaxOption.
                settings.setTaxOption(Integer.parseInt(value));
            } else if (name.equalsIgnoreCase("ticket_gift_card_auto_assign_expiration")) {
                settings.setOptionThree(Boolean.parseBoolean(value));
            } else if (name.equalsIgnoreCase("ticket_gift_card_expiration_required")) {
                settings.setOptionFour(Boolean.parseBoolean(value));
            } else if (name.equalsIgnoreCase("ticket_allow_delete")) {
                settings.setOptionFive(Boolean.parseBoolean(value));
            } else if (name.equalsIgnoreCase("ticket_allow_void")) {
                settings.setOptionSix(Boolean.parseBoolean(value));
            } else if (name.equalsIgnoreCase("ticket_allow_closed_to_be_edited")) {
                // Closed-ticket editing is written into optionSeven through its realm accessor
                // directly.
                settings.realmSet$optionSeven(Boolean.parseBoolean(value));
            } else if (name.equalsIgnoreCase("ticket_keep_history_when_ticket_deleted")) {
                settings.setOptionEight(Boolean.parseBoolean(value));
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void pushElement(String name, String value) {
    }

    /**
     * A new Settings on every reset, so each parse yields its own object.
     */
    @Override
    public void reset() {
        settings = new Settings();
    }

    /**
     * @return the settings
     */
    public Settings getSettings() {
        return settings;
    }

}
