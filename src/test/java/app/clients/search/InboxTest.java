package app.clients.search;

import static app.appointment.LoggedInServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;

import app.appointment.LoggedInServer;
import app.clients.ui.AddClientFromTextDialog;
import app.resources.ViewIds;
import app.texting.AmplifyHelper;
import app.util.AppPreferences;

import com.dsi.v2.ui.home.FragmentContainerActivity;
import com.dsi.v2.ui.home.MainActivity;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Routes;
import server.Store;
import server.Xml;
import server.paths.TextingPaths;

/**
 * The inbox on the home screen: with messaging set up, the home screen's third section lists the
 * conversations the texting service holds; a tapped conversation opens its thread, in which a
 * text is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class InboxTest {

    @Rule
    public LoggedInServer api = new LoggedInServer();

    private final Context app = RuntimeEnvironment.getApplication();

    private static JsonObject lastEventPayload(Store.Business business) {
        java.util.List<JsonObject> events = business.table("texting_event").list();
        return events.get(events.size() - 1).getAsJsonObject("payload");
    }

    @Test
    public void aConversationOpensFromTheInboxAndTakesAText() throws Exception {
        // Messaging set up (the reminders' business information), seen at the next login.
        api.table("cloud_messaging_account").put(1, new Xml("company_information").add("company_information_name", "Demo Salon"));
        synchronized (api.server.store) {
            Store.Business business = api.server.store.business(api.server.store.login(Store.DEMO_EMAIL).businessId);
            JsonObject text = TextingPaths.addMessage(business, "(555) 123-4567", "Can I come in Friday?", 0, 0);
            // The client's text came in a few minutes before the reply is typed: in the same
            // second the thread's order (newest first, by time to the second) would be a toss-up.
            String earlier = Store.format(java.time.LocalDateTime.now().minusMinutes(5));
            for (JsonObject record : new JsonObject[] {text, lastEventPayload(business)}) {
                record.addProperty("dateTime", earlier);
                record.addProperty("createdAt", earlier);
                record.addProperty("updatedAt", earlier);
            }
        }
        AppPreferences.setAppSyncUrl("http://127.0.0.1:" + api.server.getPort() + "/v1/graphql");
        AmplifyHelper.initialize(app);
        // Reached as a user reaches it: the home screen signs in to texting itself.
        MainActivity home = LoggedInServer.home();
        waitFor("the texting sign-in", () -> !AppPreferences.getAppSyncIdToken(app).isEmpty());
        assertEquals("Messages", home.bottomNavigation.getMenu().getItem(2).getTitle().toString());
        LoggedInServer.tap(home, "Messages");
        waitFor("the inbox", () -> home.getInbox() instanceof MessageTabsFragment
                && ((MessageTabsFragment) home.getInbox()).inboxFragment.conversationAdapter != null
                && ((MessageTabsFragment) home.getInbox()).inboxFragment.conversationAdapter.getItemCount() == 1);
        // The thread's new-message subscription starts from the events the server holds at its
        // first answer: the text goes out after that answer.
        java.util.concurrent.atomic.AtomicBoolean listening = new java.util.concurrent.atomic.AtomicBoolean();
        // The opened thread marks itself read; the reply to that mark comes back to the thread,
        // which is then settled: the text is typed once no texting call but the subscriptions'
        // polls has been open for a second.
        java.util.concurrent.atomic.AtomicBoolean markedRead = new java.util.concurrent.atomic.AtomicBoolean();
        java.util.concurrent.atomic.AtomicInteger open = new java.util.concurrent.atomic.AtomicInteger();
        java.util.concurrent.atomic.AtomicLong lastAnswer = new java.util.concurrent.atomic.AtomicLong();
        Routes.JsonPath graphql = api.server.routes.json.get("graphql").handler;
        api.server.routes.json.put("graphql", new Routes.Route<Routes.JsonPath>("graphql", false, call -> {
            String body = call.json() == null ? "" : call.json().toString();
            // The home's thread-list subscriptions (ConversationUpdated / Added) poll as well.
            boolean poll = body.contains("\"MessageAdded\"") || body.contains("\"Conversation");
            if (!poll) {
                open.incrementAndGet();
            }
            try {
                return graphql.answer(call);
            } finally {
                listening.compareAndSet(false, body.contains("\"MessageAdded\""));
                markedRead.compareAndSet(false, body.contains("\"UpdateConversation\""));
                if (!poll) {
                    lastAnswer.set(System.currentTimeMillis());
                    open.decrementAndGet();
                }
            }
        }));
        MessageListFragment inbox = ((MessageTabsFragment) home.getInbox()).inboxFragment;
        View row = inbox.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        ((ConversationListAdapter.ConversationViewHolder) inbox.recyclerView.getChildViewHolder(row)).rowLayout.performClick();

        FragmentContainerActivity screen = (FragmentContainerActivity) LoggedInServer.next(home);
        ConversationFragment thread = screen.getConversationFragment();
        assertEquals("Can I come in Friday?", thread.conversation.getMessages().get(0).getSubject());

        waitFor("the thread's subscription and its read mark", () -> listening.get() && markedRead.get()
                && open.get() == 0 && System.currentTimeMillis() - lastAnswer.get() > 1000);
        thread.messageEditText.setText("Yes, 2pm works");
        thread.sendButton.performClick();
        waitFor("the text on the server", () -> api.table("text_message").list().size() == 2);
        assertEquals("Yes, 2pm works", ((JsonObject) api.table("text_message").list().get(1)).get("message").getAsString());
        // The send's reply and the new-message subscription (with its refetch) come back after the
        // server has the text; the thread shows it on top once they are in.
        waitFor("the text on top of the thread", () -> "Yes, 2pm works".equals(thread.conversation.getMessages().get(0).getSubject()));
        assertEquals("Yes, 2pm works", thread.conversation.getMessages().get(0).getSubject());

        // The sender is no client yet: the thread offers to add one (get_client_for_adding, then
        // add_client with the thread's number).
        android.view.MenuItem addClient = shadowOf(screen).getOptionsMenu().findItem(ViewIds.conversation_menu_add_client);
        assertTrue(addClient.isVisible());
        shadowOf(screen).clickMenuItem(ViewIds.conversation_menu_add_client);
        waitFor("the add client dialog", () -> screen.getSupportFragmentManager().findFragmentByTag("AddClientFromTextDialog") != null);
        AddClientFromTextDialog dialog = (AddClientFromTextDialog) screen.getSupportFragmentManager().findFragmentByTag("AddClientFromTextDialog");
        dialog.firstNameEditText.setText("Cora");
        dialog.lastNameEditText.setText("Diaz");
        com.dsi.v2.bll.texting.Conversation shown = thread.conversation;
        dialog.saveButton.performClick();
        waitFor("the client on the server", () -> api.table("client").<Xml>list().stream().anyMatch(c -> "Cora".equals(c.text("client_first_name"))));
        Xml client = api.table("client").<Xml>list().stream().filter(c -> "Cora".equals(c.text("client_first_name"))).findFirst().get();
        assertEquals("5551234567", client.text("client_cell_phone").replaceAll("\\D", ""));
        // The thread, listed anew and reloaded, is the client's: its header names her, and the
        // texts stay listed.
        waitFor("the thread reloaded", () -> thread.conversation != shown);
        assertEquals("Cora Diaz", String.valueOf(screen.getTitle()));
        assertTrue(thread.conversation.getMessages().stream().anyMatch(m -> "Yes, 2pm works".equals(m.getSubject())));
    }
}
