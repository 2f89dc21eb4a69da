/*
 * Registers one AccountSettings as a listener when constructed and returns the account management
 * URL that listener collects.
 */
package app.account.setup;

import app.xml.dialog.XmlResponseHandler;

public class AccountHandler extends XmlResponseHandler {

    public AccountSettings settings;

    public AccountHandler() {
        super();
        settings = new AccountSettings();
        listeners.add(settings);
    }

    public String getAccountUrl() {
       return settings.getAccountManagementUrl();
    }
}
