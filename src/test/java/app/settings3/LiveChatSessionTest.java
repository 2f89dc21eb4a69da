package app.settings3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.dsi.v2.bll.employees.Employee;
import com.salesforce.android.chat.ui.internal.chatfeed.ChatFeedActivity;
import com.sdk.android.service.core.liveagent.LiveAgentClient;

import java.time.Duration;
import java.util.Collections;
import java.util.Date;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.chat.message.viewholder.AgentTypingViewHolder;
import app.chat.message.viewholder.LinkPreviewViewHolder;
import app.chat.model.AgentJoinedMessage;
import app.chat.model.AgentTypingMessage;
import app.chat.model.FileMessage;
import app.chat.model.RichTextMessage;
import app.feed.core.MessageFeedAdapter;
import app.sdk.client.chat.ui.internal.image.ImageProvider;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import chat.resources.ChatStrings;
import client.StandInChatServer;

/**
 * Live support chat: the availability check, the chat session and the chat screen's feed, against
 * the stand-in chat server.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveChatSessionTest {

    private final StandInChatServer server = StandInChatServer.getInstance();

    @Before
    public void reset() {
        server.reset();
        LiveAgentClient.setActive(null);
    }

    private static Employee employee(String first, String last) {
        Employee employee = new Employee();
        employee.setFirstName(first);
        employee.setLastName(last);
        return employee;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                LiveAgentClient client = LiveAgentClient.getActive();
                fail("timed out, chat " + (client == null ? "not started" : client.getChatState() + " " + client.getPhase()));
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static <T> T find(MessageFeedAdapter feed, Class<T> type) {
        for (Object item : feed.mItems) {
            if (type.isInstance(item)) {
                return type.cast(item);
            }
        }
        return null;
    }

    @Test
    public void chatOpensSendsAMessageToTheFeedAndEnds() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new LiveChatSession(employee("Ann", "Lee"), null).startChat(host);

        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(ChatFeedActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<ChatFeedActivity> controller = Robolectric.buildActivity(ChatFeedActivity.class, intent).setup();
        ChatFeedActivity chat = controller.get();
        MessageFeedAdapter feed = (MessageFeedAdapter) chat.getFeedView().getChatAdapter();
        waitFor(() -> find(feed, AgentJoinedMessage.class) != null);
        String key = LiveAgentClient.getActive().getSession().getConfig().getSessionKey();
        assertEquals("Ann Lee", server.getSession(key).visitorName);

        EditText input = chat.findViewById(ViewIds.salesforce_message_input);
        input.setText("My printer stopped");
        waitFor(() -> "My printer stopped".equals(server.getSession(key).sneakPeek));
        chat.findViewById(ViewIds.salesforce_send_message_button).performClick();

        RichTextMessage sent = find(feed, RichTextMessage.class);
        assertEquals("My printer stopped", sent.getText().toString());
        waitFor(() -> sent.getStatus() == 1);
        assertEquals(Collections.singletonList("My printer stopped"), server.getSession(key).visitorMessages);

        chat.finish();
        controller.pause().stop().destroy();
        waitFor(() -> server.getSession(key) == null);
    }

    @Test
    public void withNoAgentAvailableTheUserIsToldAndNoChatOpens() throws Exception {
        server.setAgentsAvailable(false);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new LiveChatSession(host, employee("Ann", "Lee")).startChat(host);

        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(host.getString(ChatStrings.chatbot_transfer_no_agents_available_message), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(host).getNextStartedActivity());
        assertNull(LiveAgentClient.getActive());
    }

    /** A link preview's loading dots show while it is expanded and are gone once it collapses. */
    @Test
    public void linkPreviewShowsItsLoadingDotsWhileExpanded() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LinkPreviewViewHolder preview = new LinkPreviewViewHolder(host.getLayoutInflater().inflate(LayoutIds.salesforce_rich_link_preview, null));
        host.setContentView(preview.itemView);
        preview.setExpanded(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, preview.loadingDots.getVisibility());
        preview.setExpanded(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, preview.loadingDots.getVisibility());
    }

    /** While an agent whose name is not known types, the agent's avatar shows in the typing row. */
    @Test
    public void typingAgentWithoutInitialsShowsAnAvatar() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AgentTypingViewHolder typing = new AgentTypingViewHolder(
                host.getLayoutInflater().inflate(LayoutIds.salesforce_message_agent_is_typing, null), new ImageProvider());
        typing.bind(new AgentTypingMessage("agent7", null, new Date()));
        assertEquals(View.VISIBLE, typing.avatarImage.getVisibility());
        assertNotNull(typing.avatarImage.getDrawable());
    }

    /** A Knowledge Article preview built without a click handler opens its link when tapped. */
    @Test
    public void articlePreviewWithoutAHandlerOpensItsLink() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LinkPreviewViewHolder preview = new LinkPreviewViewHolder.Builder()
                .withView(host.getLayoutInflater().inflate(LayoutIds.salesforce_rich_link_preview, null)).build();
        FileMessage article = new FileMessage("f1", new Date(), "Agent");
        article.state = FileMessage.FileState.KB;
        article.setUrl("https://help.example.com/article/42");
        article.setLinkId("ka42");
        preview.bind(article);
        preview.itemView.performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://help.example.com/article/42", opened.getDataString());
    }
}
