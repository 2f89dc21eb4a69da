package app.ui.dialogs;

import static app.appointment.LoggedInServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import androidx.fragment.app.DialogFragment;

import app.appointment.LoggedInServer;
import app.chat.model.FormMessage;
import app.chat.model.RichTextMessage;
import app.feed.core.MessageFeedAdapter;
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

    /**
     * More -> Support -> Live Chat: the agent's joining time reads in 12-hour form, and a sent
     * message shows once in the feed, also after the agent's answer came in.
     */
    @Test
    public void liveChatShowsTheJoinTimeAndEachSentMessageOnce() {
        client.StandInChatServer server = client.StandInChatServer.getInstance();
        server.reset();
        com.sdk.android.service.core.liveagent.LiveAgentClient.setActive(null);
        MainActivity home = LoggedInServer.home();
        LoggedInServer.tap(home, "More");
        LoggedInServer.tap(home, "Support");
        waitFor("the support dialog", () -> home.getSupportFragmentManager().findFragmentByTag("support_dialog") != null);
        ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("support_dialog")).getDialog()
                .findViewById(ViewIds.SupportDialogLiveChatLayout).performClick();
        com.salesforce.android.chat.ui.internal.chatfeed.ChatFeedActivity chat =
                (com.salesforce.android.chat.ui.internal.chatfeed.ChatFeedActivity) LoggedInServer.next(home);
        waitFor("the agent joined", () -> chat.findViewById(ViewIds.agent_joined_conference_textview) != null
                && ((android.widget.TextView) chat.findViewById(ViewIds.agent_joined_conference_textview)).length() > 0);
        String line = ((android.widget.TextView) chat.findViewById(ViewIds.agent_joined_conference_textview)).getText().toString();
        assertTrue(line, line.matches(".* at ([1-9]|1[0-2]):[0-5]\\d [AP]M"));

        ((android.widget.EditText) chat.findViewById(ViewIds.salesforce_message_input)).setText("My printer stopped");
        chat.findViewById(ViewIds.salesforce_send_message_button).performClick();
        String key = com.sdk.android.service.core.liveagent.LiveAgentClient.getActive().getSession().getConfig().getSessionKey();
        waitFor("the message sent", () -> server.getSession(key).visitorMessages.contains("My printer stopped"));
        // The agent answers; what the server queued before the answer is in the feed by then.
        com.google.gson.JsonObject answer = com.google.gson.JsonParser.parseString(
                "{\"type\":\"ChatMessage\",\"message\":{\"name\":\"Agent\",\"text\":\"Let me look\"}}").getAsJsonObject();
        synchronized (server.getSession(key)) {
            server.getSession(key).pending.add(answer);
        }
        MessageFeedAdapter feed = (MessageFeedAdapter) chat.getFeedView().getChatAdapter();
        waitFor("the answer", () -> feed.mItems.stream().anyMatch(item -> item instanceof FormMessage
                && "Let me look".equals(((FormMessage) item).getText())));
        assertEquals(1, feed.mItems.stream().filter(item -> item instanceof FormMessage && "My printer stopped".equals(((FormMessage) item).getText())
                || item instanceof RichTextMessage && "My printer stopped".equals(((RichTextMessage) item).getText().toString())).count());
        chat.finish();
    }
}
