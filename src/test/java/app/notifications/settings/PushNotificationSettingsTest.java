package app.notifications.settings;

import static app.appointment.LoggedInServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.appointment.LoggedInServer;
import app.tabs.MoreFragment;
import app.util.AppPreferences;

import com.dsi.v2.ui.home.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Xml;

/**
 * The device's push notification settings from the More tab: loaded with
 * get_aws_push_notification_device_settings into PushNotificationSettingsDialogFragment, saved
 * with update_aws_push_notification_device_settings under this device's token.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationSettingsTest {

    private static final String TOKEN = "device-token-1";

    @Rule
    public LoggedInServer api = new LoggedInServer();

    @Before
    public void registerDevice() {
        // What the messaging service keeps when the device gets its token.
        AppPreferences.setFirebaseMessagingToken(RuntimeEnvironment.getApplication(), TOKEN);
    }

    private static PushNotificationSettingsDialogFragment openNotificationSettings(MainActivity home) {
        home.showTab(MainActivity.TAB_MORE);
        waitFor("the More tab", () -> MainActivity.findFragment(home.getSupportFragmentManager(), MoreFragment.class) != null);
        MoreFragment more = MainActivity.findFragment(home.getSupportFragmentManager(), MoreFragment.class);
        more.onClick(more.notificationsLayout);
        waitFor("the notification settings", () -> {
            PushNotificationSettingsDialogFragment dialog = MainActivity.findFragment(home.getSupportFragmentManager(), PushNotificationSettingsDialogFragment.class);
            return dialog != null && dialog.saveButton != null;
        });
        return MainActivity.findFragment(home.getSupportFragmentManager(), PushNotificationSettingsDialogFragment.class);
    }

    private Xml storedDevice() {
        for (Xml device : api.table("push_device").<Xml>list()) {
            if (TOKEN.equals(device.text("aws_push_notification_device_android_device_token"))) {
                return device;
            }
        }
        return null;
    }

    @Test
    public void changedSwitchesAreSavedForThisDeviceAndShownAgain() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        PushNotificationSettingsDialogFragment dialog = openNotificationSettings(home);
        // A device seen for the first time gets every notification.
        assertTrue(dialog.onlyMyRequestsSwitch.isChecked());
        assertTrue(dialog.allRequestsSwitch.isChecked());
        assertTrue(dialog.clientCheckedInSwitch.isChecked());

        dialog.allRequestsSwitch.setChecked(false);
        dialog.clientCheckedInSwitch.setChecked(false);
        dialog.saveButton.performClick();

        waitFor("the saved settings", () -> storedDevice() != null && !dialog.isAdded());
        assertEquals(1, storedDevice().intValue("aws_push_notification_device_online_request_option", -1));
        assertFalse(storedDevice().bool("aws_push_notification_device_send_client_check_in_notifications"));
        assertEquals(api.server.store.login(server.Store.DEMO_EMAIL).businessId,
                storedDevice().intValue("aws_push_notification_device_customer_id", 0));

        PushNotificationSettingsDialogFragment again = openNotificationSettings(home);
        assertTrue(again.onlyMyRequestsSwitch.isChecked());
        assertFalse(again.allRequestsSwitch.isChecked());
        assertFalse(again.clientCheckedInSwitch.isChecked());
    }

    @Test
    public void turningOffMyRequestsTurnsOffAllRequestsAndSavesNone() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        PushNotificationSettingsDialogFragment dialog = openNotificationSettings(home);

        dialog.onlyMyRequestsSwitch.setChecked(false);

        assertFalse(dialog.allRequestsSwitch.isChecked());
        assertFalse(dialog.allRequestsSwitch.isEnabled());
        dialog.saveButton.performClick();
        waitFor("the saved settings", () -> storedDevice() != null);
        assertEquals(2, storedDevice().intValue("aws_push_notification_device_online_request_option", -1));
    }
}
