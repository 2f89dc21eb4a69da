package app.ui.dialogs;

import static app.appointment.LoggedInServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.app.Dialog;
import android.content.Intent;

import androidx.fragment.app.DialogFragment;

import app.appointment.LoggedInServer;
import app.help.HelpDialog;
import app.resources.ViewIds;
import app.tabs.MoreFragment;
import app.util.AppApplication;

import com.dsi.v2.ui.home.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Support and help: the More tab's support row opens the support dialog (SupportDialogFragment)
 * whose help docs open in the browser; a screen's first-use help (HelpDialog) is shown once.
 */
@RunWith(RobolectricTestRunner.class)
public class SupportDialogTest {

    @Rule
    public LoggedInServer api = new LoggedInServer();

    private static MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void theSupportRowsHelpDocsOpenTheDocsForTheLoggedInEmployee() {
        MainActivity home = home();
        home.showTab(MainActivity.TAB_MORE);
        waitFor("the More tab", () -> MainActivity.findFragment(home.getSupportFragmentManager(), MoreFragment.class) != null);
        MoreFragment more = MainActivity.findFragment(home.getSupportFragmentManager(), MoreFragment.class);
        // A US account has full support: the row opens the support dialog, not the website.
        assertFalse(more.getAccount().isLimitedSupport());

        more.onClick(more.moreSupportLayout);
        waitFor("the support dialog", () -> home.getSupportFragmentManager().findFragmentByTag("support_dialog") != null);
        Dialog dialog = ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("support_dialog")).getDialog();
        dialog.findViewById(ViewIds.SupportDialogHelpDocsLayout).performClick();

        Intent docs = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, docs.getAction());
        String url = home.getEmployee().isActive()
                ? AppApplication.getInstance().settings.getLiveChatUrl()
                : AppApplication.getInstance().settings.getHelpDocsUrl();
        assertEquals(url, docs.getDataString());
    }

    /**
     * More > About (in the More tab's action bar at a tablet size) shows the installed version.
     */
    @Test
    @Config(qualifiers = "w1280dp-h800dp")
    public void aboutShowsTheVersion() {
        MainActivity home = LoggedInServer.home();
        LoggedInServer.tap(home, "More");
        LoggedInServer.tap(home, "About");
        android.app.Activity about = LoggedInServer.next(home);
        LoggedInServer.tap(about, "Version 1.0");
    }

    @Test
    public void aScreensHelpIsShownOnlyOnce() {
        MainActivity home = home();
        Dialog before = ShadowDialog.getLatestDialog();

        home.onRefreshRequested(HelpDialog.CLIENT_LIST);
        Dialog help = ShadowDialog.getLatestDialog();
        assertNotSame(before, help);
        assertEquals(HelpDialog.CLIENT_LIST.getMessage(),
                ((android.widget.TextView) help.findViewById(android.R.id.message)).getText().toString());
        help.dismiss();

        home.onRefreshRequested(HelpDialog.CLIENT_LIST);
        assertSame(help, ShadowDialog.getLatestDialog());
    }
}
