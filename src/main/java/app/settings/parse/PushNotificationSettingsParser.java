/*
 * Copies closing aws_push_notification_device_* elements into one PushNotificationSettings object
 * that reset creates. Integers go through AppUtils.parseIntSafe and flags through
 * Boolean.parseBoolean.
 */
package app.settings.parse;

import app.util.AppUtils;
import app.xml.dialog.ElementStack;
import com.dsi.v2.bll.notifications.PushNotificationSettings;
import com.dsi.v2.bll.tickets.DsiDateTime;

public class PushNotificationSettingsParser extends ElementStack {

    public PushNotificationSettings settings;

    @Override
    public void finish() {
    }

    /**
     * Flags read as false for null or any text but "true". The creation date goes straight to
     * DsiDateTime with no blank check.
     */
    @Override
    public void popElement(String name, String value) {
        if (name.equalsIgnoreCase("aws_push_notification_device_customer_id")) {
            settings.setCustomerId(AppUtils.parseIntSafe(value));
        } else if (name.equalsIgnoreCase("aws_push_notification_device_date_created")) {
            settings.setDateCreated(new DsiDateTime(value));
        } else if (name.equalsIgnoreCase("aws_push_notification_device_web_email")) {
            settings.setWebEmail(value);
        } else if (name.equalsIgnoreCase("push_notification_device_installation_id")) {
            settings.setDeviceName(value);
        } else if (name.equalsIgnoreCase("aws_push_notification_device_online_request_option")) {
            settings.setOnlineRequestOption(AppUtils.parseIntSafe(value));
        } else if (name.equalsIgnoreCase("aws_push_notification_device_guid")) {
            settings.setGuid(value);
        } else if (name.equalsIgnoreCase("aws_push_notification_device_android_device_token")) {
            settings.setAndroidDeviceToken(value);
        } else if (name.equalsIgnoreCase("aws_push_notification_device_device_type")) {
            settings.setDeviceTypeCode(AppUtils.parseIntSafe(value));
        } else if (name.equalsIgnoreCase("aws_push_notification_device_send_client_check_in_notifications")) {
            settings.setSendClientCheckInNotifications(Boolean.parseBoolean(value));
        } else if (name.equalsIgnoreCase("aws_push_notification_device_send_two_way_text_notifications")) {
            settings.setSendTwoWayTextNotifications(Boolean.parseBoolean(value));
        }
    }

    @Override
    public void pushElement(String name, String value) {
    }

    /**
     * Each reset starts a new settings object, dropping anything parsed before.
     */
    @Override
    public void reset() {
        settings = new PushNotificationSettings();
    }

    /**
     * @return the settings
     */
    public PushNotificationSettings getSettings() {
        return settings;
    }

}
