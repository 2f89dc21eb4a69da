package app.ui.dialogs;

import static app.appointment.LoggedInServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Dialog;
import android.content.Intent;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;

import app.appointment.LoggedInServer;
import app.resources.ViewIds;
import app.tabs.MoreFragment;
import app.util.AppPreferences;

import com.dsi.v2.ui.home.MainActivity;
import com.dsi.v2.ui.lists.OptionListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * Checkout settings from the More tab (CheckoutSettingsDialog): the prompts are kept on Save, and
 * the payment options row opens the payment type list (option list 4) in OptionListActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckoutSettingsTest {

    @Rule
    public LoggedInServer api = new LoggedInServer();

    @Test
    public void promptsAreKeptOnSaveAndPaymentTypesOpenTheirList() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.showTab(MainActivity.TAB_MORE);
        waitFor("the More tab", () -> MainActivity.findFragment(home.getSupportFragmentManager(), MoreFragment.class) != null);
        MoreFragment more = MainActivity.findFragment(home.getSupportFragmentManager(), MoreFragment.class);
        boolean receiptPrompt = AppPreferences.shouldShowReceiptPrompt();

        more.onClick(more.checkoutSettingsLayout);
        waitFor("the checkout settings", () -> home.getSupportFragmentManager().findFragmentByTag("checkout_settings") != null);
        Dialog dialog = ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("checkout_settings")).getDialog();
        SwitchCompat receiptSwitch = dialog.findViewById(ViewIds.CheckoutSettingsReceiptPromptSwitch);
        assertEquals(receiptPrompt, receiptSwitch.isChecked());

        dialog.findViewById(ViewIds.CheckoutSettingsPaymentOptionsLayout).performClick();
        Intent list = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(OptionListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(4, list.getIntExtra("item_type", 0));

        receiptSwitch.setChecked(!receiptPrompt);
        dialog.findViewById(ViewIds.CheckoutSettingsSaveButton).performClick();
        assertNotEquals(receiptPrompt, AppPreferences.shouldShowReceiptPrompt());
    }
}
