package app.texting;

import static app.appointment.LoggedInServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import app.appointment.LoggedInServer;
import app.resources.ViewIds;
import app.clients.search.ConversationFragment;
import app.clients.search.MessageTabsFragment;
import app.clients.search.NewMessageSearchFragment;
import app.clients.ui.AddClientFromTextDialog;
import app.data.DataAccess;
import app.util.AppPreferences;
import app.util.AppState;
import app.util.AppUtils;

import c.g.u.b.messages.tasks.AmazonAuthenticateFragment;

import com.dsi.v2.bll.login.LoginCommand;
import com.dsi.v2.bll.texting.AmazonAuthenticateRequest;
import com.dsi.v2.bll.texting.Conversation;
import com.dsi.v2.bll.texting.TextConversationBundle;
import com.dsi.v2.bll.texting.TextMessage;
import com.dsi.v2.bll.tickets.DsiDateTime;
import com.dsi.v2.ui.home.FragmentContainerActivity;
import com.dsi.v2.ui.home.MainActivity;
import com.google.gson.JsonObject;

import io.realm.Realm;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Store;
import server.Xml;
import server.paths.TextingPaths;

/**
 * Two-way texting: the texting sign-in (authenticateUser) with the settings sync that follows it,
 * and a thread filled through the GraphQL client (conversations, messages, read and archive
 * updates, new-message subscription) in which a text is sent (sendTextMessage).
 */
@RunWith(RobolectricTestRunner.class)
public class TextingTest {

    private static final String CLIENT_PHONE = "(555) 123-4567";

    @Rule
    public LoggedInServer api = new LoggedInServer();

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * The client built as at start, with a saved sync address on the stand-in, then the app's
     * sign-in call on the home screen.
     */
    private MainActivity signIn(String password) {
        AppPreferences.setAppSyncUrl("http://127.0.0.1:" + api.server.getPort() + "/v1/graphql");
        AmplifyHelper.initialize(app);
        // The home screen renews the texting sign-in on its own when the renewal is pending or due
        // (with nothing stored, "due" is the current time compared to the clock's millisecond, so
        // it would sign in a second time now and then); here it is not, so the one below is the only one.
        AppState.setAmazonAuthPending(false);
        DsiDateTime renewal = new DsiDateTime();
        renewal.addMinutes(55);
        AppPreferences.setAppSyncAuthenticationDateTime(renewal);
        // The device keeps its texting threads from one login to the next: those an earlier test
        // left (another server's, maybe of the same phone) are dropped.
        Realm device = Realm.getDefaultInstance();
        device.executeTransaction(realm -> {
            realm.delete(Conversation.class);
            realm.delete(TextMessage.class);
        });
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        LoginCommand login = new LoginCommand();
        login.userName = Store.DEMO_EMAIL;
        login.password = password;
        home.replaceTagFragment(AmazonAuthenticateFragment.newInstance(new AmazonAuthenticateRequest(login)), "AuthenticateUserTaskFragment");
        return home;
    }

    private String syncedUrl() {
        return "http://127.0.0.1:" + api.server.getPort() + "/graphql";
    }

    private Store.Business business() {
        return api.server.store.business(api.server.store.login(Store.DEMO_EMAIL).businessId);
    }

    /**
     * From the start (which points the texting client at the stand-in): the home screen signs in
     * to texting, the settings sync moves the client to the address the service names, and the
     * Messages tab lists the server's threads as they change there.
     */
    @Test
    public void fromTheStartTheInboxFollowsTheServersThreads() {
        api.table("cloud_messaging_account").put(1, new Xml("company_information").add("company_information_name", "Demo Salon"));
        synchronized (api.server.store) {
            TextingPaths.addMessage(business(), CLIENT_PHONE, "Can I come in Friday?", 0, 0);
        }
        Realm.getDefaultInstance().executeTransaction(realm -> realm.delete(Conversation.class));
        AppPreferences.setAppSyncUrl("http://127.0.0.1:" + api.server.getPort() + "/v1/graphql");
        AmplifyHelper.initialize(app);
        MainActivity home = LoggedInServer.home();

        waitFor("the settings sync", () -> syncedUrl().equals(AmplifyHelper.getClient().serverUrl));
        // The home screen may sign in more than once; the token kept is one the server issued.
        String kept = AppPreferences.getAppSyncIdToken(app);
        assertTrue(kept, api.table("texting_token").<JsonObject>list().stream().anyMatch(t -> kept.equals(t.get("token").getAsString())));
        LoggedInServer.tap(home, "Messages");
        waitFor("the thread in the inbox", () -> home.getInbox() instanceof MessageTabsFragment
                && ((MessageTabsFragment) home.getInbox()).inboxFragment.conversationAdapter != null
                && ((MessageTabsFragment) home.getInbox()).inboxFragment.conversationAdapter.getItemCount() == 1);

        // Later (the sign-in was on the Appointments tab): a new text shows in the Inbox, and a
        // thread archived on its screen moves to Archived.
        synchronized (api.server.store) {
            TextingPaths.addMessage(business(), "(555) 222-3333", "Running late", 0, 0);
        }
        MessageTabsFragment tabs = (MessageTabsFragment) home.getInbox();
        waitFor("the new text in the inbox", () -> tabs.inboxFragment.conversationAdapter.getItemCount() == 2);
        LoggedInServer.tap(home, "Can I come in Friday?");
        FragmentContainerActivity thread = (FragmentContainerActivity) LoggedInServer.next(home);
        shadowOf(thread).clickMenuItem(ViewIds.conversation_menu_archive);
        waitFor("the archive on the device", () -> DataAccess.getConversationsByArchived("", 1, Realm.getDefaultInstance()).size() == 1);
        thread.finish();
        LoggedInServer.tap(home, "Archived");
        assertEquals(1, tabs.archivedFragment.conversationAdapter.getItemCount());
        LoggedInServer.tap(home, "Inbox");
        assertEquals(1, tabs.inboxFragment.conversationAdapter.getItemCount());
    }

    @Test
    public void aRefusedSignInClearsTheTokensAndSyncsNothing() {
        signIn(AppUtils.md5Salted(Store.DEMO_PASSWORD));
        waitFor("the first sign-in", () -> !AppPreferences.getAppSyncIdToken(app).isEmpty());

        signIn("not the password");

        waitFor("the tokens cleared", () -> AppPreferences.getAppSyncIdToken(app).isEmpty());
        assertEquals(1, api.table("texting_token").list().size());
    }

    @Test
    public void aThreadIsReadAnsweredAndArchived() {
        signIn(AppUtils.md5Salted(Store.DEMO_PASSWORD));
        waitFor("the settings sync", () -> syncedUrl().equals(AppPreferences.getAppSyncUrl()));
        synchronized (api.server.store) {
            TextingPaths.addMessage(business(), CLIENT_PHONE, "Can I come in Friday?", 0, 0);
        }

        // As the client screen does: the conversations come to the device, then the thread's
        // messages, and the thread opens with them.
        TextingManager.getInstance().fetchConversations(false);
        waitFor("the conversation on the device", () -> DataAccess.getConversationByPhone(CLIENT_PHONE, Realm.getDefaultInstance()) != null);
        Conversation stored = DataAccess.getConversationByPhone(CLIENT_PHONE, Realm.getDefaultInstance());
        TextConversationBundle[] loaded = new TextConversationBundle[1];
        TextingManager.getInstance().fetchMessages(stored, false, new TextingManager.MessagesListener() {
            @Override
            public void onMessagesLoaded(TextConversationBundle bundle) {
                loaded[0] = bundle;
            }

            @Override
            public void onMessagesFailed() {
            }
        });
        waitFor("the messages", () -> loaded[0] != null);
        Intent intent = new Intent(app, FragmentContainerActivity.class)
                .putExtra("fragment_tag", "text_conversations")
                .putExtra("parcel", loaded[0]);
        FragmentContainerActivity screen = Robolectric.buildActivity(FragmentContainerActivity.class, intent).setup().get();
        ConversationFragment thread = screen.getConversationFragment();
        assertEquals("Can I come in Friday?", thread.conversation.getMessages().get(0).getSubject());

        // Opening an unread thread marks it read on the service.
        JsonObject record = (JsonObject) api.table("conversation").list().get(0);
        waitFor("the thread marked read", () -> record.get("isRead").getAsInt() == 1);

        thread.messageEditText.setText("Yes, 2pm works");
        thread.sendButton.performClick();
        waitFor("the text on the server", () -> api.table("text_message").list().size() == 2);
        JsonObject sent = (JsonObject) api.table("text_message").list().get(1);
        assertEquals("Yes, 2pm works", sent.get("message").getAsString());
        assertEquals(1, sent.get("direction").getAsInt());
        assertEquals(api.ownerId(), sent.get("employeeID").getAsInt());
        assertEquals("Yes, 2pm works", record.get("lastMessage").getAsString());

        // The client's answer comes in through the new-message subscription.
        synchronized (api.server.store) {
            TextingPaths.addMessage(business(), CLIENT_PHONE, "See you then", 0, 0);
        }
        waitFor("the answer in the thread", () -> {
            for (TextMessage message : thread.conversation.getMessages()) {
                if ("See you then".equals(message.getSubject())) {
                    return true;
                }
            }
            return false;
        });

        thread.archiveConversation();
        waitFor("the thread archived", () -> record.get("isArchived").getAsInt() == 1);
    }

    @Test
    public void aNewMessageToATypedNumberAndItsSenderSavedAsAClient() {
        MainActivity home = signIn(AppUtils.md5Salted(Store.DEMO_PASSWORD));
        waitFor("the settings sync", () -> syncedUrl().equals(AppPreferences.getAppSyncUrl()));

        // The inbox's add button.
        home.onListUpdated();
        FragmentContainerActivity screen = Robolectric.buildActivity(FragmentContainerActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        NewMessageSearchFragment search = (NewMessageSearchFragment) screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof NewMessageSearchFragment).findFirst().get();
        search.searchEdit.setText("(555) 987-6543");
        search.messageLayout.performClick();
        waitFor("the new thread", () -> screen.getConversationFragment() != null && screen.getConversationFragment().isResumed());
        ConversationFragment thread = screen.getConversationFragment();
        thread.messageEditText.setText("Your pet is ready");
        thread.sendButton.performClick();

        waitFor("the text on the server", () -> api.table("text_message").list().size() == 1);
        assertEquals("Your pet is ready", ((JsonObject) api.table("text_message").list().get(0)).get("message").getAsString());
        assertEquals("+15559876543", ((JsonObject) api.table("conversation").list().get(0)).get("phoneNumber").getAsString());

        // The sender saved as a client.
        thread.addClientToContacts();
        waitFor("the add client dialog", () -> screen.getSupportFragmentManager().findFragmentByTag("AddClientFromTextDialog") != null);
        AddClientFromTextDialog add = (AddClientFromTextDialog) screen.getSupportFragmentManager().findFragmentByTag("AddClientFromTextDialog");
        add.firstNameEditText.setText("Dee");
        add.saveButton.performClick();
        waitFor("the saved client", () -> api.table("client").list().size() == 1);
        Xml saved = (Xml) api.table("client").list().get(0);
        assertEquals("Dee", saved.text("client_first_name"));
        assertEquals("5559876543", AppUtils.digitsOnly(saved.text("client_cell_phone")));
        waitFor("the dialog closed", () -> screen.getSupportFragmentManager().findFragmentByTag("AddClientFromTextDialog") == null);
    }
}
