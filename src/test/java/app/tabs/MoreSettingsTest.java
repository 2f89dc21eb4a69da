package app.tabs;

import static app.appointment.LoggedInServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.Intent;

import app.appointment.LoggedInServer;
import app.ui.settings.SettingsRoutingBinding;

import com.dsi.v2.ui.home.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * The More tab's settings screen (MoreSettingsFragment), inflated through the data-binding mapper
 * (AppDataBinderMapper, SettingsRoutingBinding) and bound to the account; its rows lead on.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreSettingsTest {

    @Rule
    public LoggedInServer api = new LoggedInServer();

    @Test
    public void theSettingsScreenIsBoundToTheAccountAndItsRowsLeadOn() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.showTab(MainActivity.TAB_MORE);
        waitFor("the More tab", () -> MainActivity.findFragment(home.getSupportFragmentManager(), MoreFragment.class) != null);
        MoreFragment more = MainActivity.findFragment(home.getSupportFragmentManager(), MoreFragment.class);
        assertNotNull(more.binding);

        more.onClick(more.moreSettingsLayout);
        waitFor("the settings screen", () -> MainActivity.findFragment(home.getSupportFragmentManager(), MoreSettingsFragment.class) != null);
        MoreSettingsFragment settings = MainActivity.findFragment(home.getSupportFragmentManager(), MoreSettingsFragment.class);
        assertEquals(SettingsRoutingBinding.class, settings.binding.getClass());
        assertSame(settings.binding.getRoot(), settings.rootView);
        assertEquals(settings.getAccount().getCustomerId(), settings.binding.settings.getCustomerId());

        settings.onClick(settings.syncSettingsLayout);
        Intent next = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals("sync_settings", next.getStringExtra("fragment_tag"));
    }
}
