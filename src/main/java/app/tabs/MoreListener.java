/*
 * Host callbacks for navigation by tag, dismissal and opening other screens; MessagingListener and
 * SchedulingListener extend them.
 */
package app.tabs;

public interface MoreListener {
    void navigateTo(String tag);

    void onDismiss();

    void openNotifications();

    void openImportClients();

    void openMessagingSetup();

    void openCashDrawerSettings();

    void openTaxSettings();

    void openSyncSettings();

    void onNotificationSettingsClicked();
}
