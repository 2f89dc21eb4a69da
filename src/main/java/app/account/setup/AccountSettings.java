/*
 * Keeps only the value popped with the account_management_url element name, matched
 * case-insensitively; other elements and the push, reset and finish callbacks are ignored.
 */
package app.account.setup;

import app.xml.dialog.ElementStack;

public class AccountSettings extends ElementStack {
    public String accountManagementUrl;

    @Override
    public void reset() {

    }

    @Override
    public void popElement(String elementName, String value) {
        if (elementName.equalsIgnoreCase("account_management_url")) {
            accountManagementUrl = value;
        }
    }

    @Override
    public void pushElement(String elementName, String value) {

    }

    @Override
    public void finish() {

    }

    public String getAccountManagementUrl() {
        return accountManagementUrl;
    }
}
