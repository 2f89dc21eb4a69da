// Stand-in for the chat SDK's chat screen view (com.salesforce.android.chat.ui.internal.chatfeed):
// the SDK can't be had here. The project's ChatFeedView for the chat screen: the message list (the
// project's MessageFeedAdapter with its view holders) on the screen's RecyclerView, an input row
// (message field and send button) and a progress bar. It shows the chat session's messages
// (LiveAgentClient): the agent joining, the agent's messages and typing, no agent available, the
// agent leaving; it sends the visitor's messages (shown at once, marked delivered or failed when
// the server answers), typing and sneak peeks, and ends the chat when the screen is closed.
package com.salesforce.android.chat.ui.internal.chatfeed;

import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sdk.android.service.core.liveagent.LiveAgentClient;
import com.sdk.android.service.core.liveagent.response.message.Message;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Date;

import app.chat.feed.ChatFeedPresenter;
import app.chat.feed.ChatFeedView;
import app.chat.model.AgentTypingMessage;
import app.chat.model.MessageFactory;
import app.chat.model.RichTextMessage;
import app.chat.util.AgentNames;
import app.feed.core.MessageFeedAdapter;
import app.resources.ViewIds;
import app.sdk.client.chat.ui.internal.image.ImageProvider;
import app.sdk.mobile.chat.core.model.ChatAdapter;
import chat.core.model.FooterMenu;
import chat.error.ChatSessionMissingException;
import chat.resources.ChatStrings;
import rendavan.chat.state.ChatState;

public class ChatFeedViewImpl implements ChatFeedView, LiveAgentClient.Listener {
    private final AppCompatActivity activity;
    @Nullable
    private final LiveAgentClient client;
    private final ImageProvider avatars = new ImageProvider();
    private final MessageFactory messages = new MessageFactory();
    private final FeedAdapter feed;
    private final Handler main = new Handler(Looper.getMainLooper());
    @Nullable
    private ChatFeedPresenter presenter;
    @Nullable
    private EditText input;
    @Nullable
    private Button send;
    @Nullable
    private ProgressBar progress;
    @Nullable
    private AgentTypingMessage typing;
    @Nullable
    private String agentId;
    @Nullable
    private FooterMenu.FooterMenuItem attachmentListener;
    @Nullable
    private Uri selectedUri;
    @Nullable
    private String photoPath;
    private int sentCount;
    private int receivedCount;
    private boolean ended;

    public ChatFeedViewImpl(AppCompatActivity activity, @Nullable LiveAgentClient client) {
        this.activity = activity;
        this.client = client;
        MessageFeedAdapter.Builder builder = new MessageFeedAdapter.Builder()
                .setViewHolderFactory(new ChatViewHolderFactory(avatars));
        feed = new FeedAdapter(builder);
    }

    /** The chat list, which is the project's message feed adapter. */
    public static class FeedAdapter extends MessageFeedAdapter implements ChatAdapter {
        FeedAdapter(MessageFeedAdapter.Builder builder) {
            super(fill(builder));
        }

        // build() fills the builder's defaults (inflater, delegating adapter, gap) that the
        // adapter's constructor expects.
        private static MessageFeedAdapter.Builder fill(MessageFeedAdapter.Builder builder) {
            builder.build();
            return builder;
        }
    }

    /** Called once the screen's layout is set: builds the list and input row, joins the session. */
    public void onViewCreated(ChatFeedPresenter presenter) {
        this.presenter = presenter;
        RecyclerView recycler = activity.findViewById(ViewIds.chat_message_feed);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setStackFromEnd(true);
        recycler.setLayoutManager(layoutManager);
        feed.attachTo(recycler);

        ViewGroup root = (ViewGroup) recycler.getParent();
        progress = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        progress.setId(ViewIds.salesforce_connection_progress_bar);
        progress.setIndeterminate(true);
        root.addView(progress, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(buildInputRow());

        if (client == null) {
            showMessage(activity.getString(ChatStrings.chat_fullscreen_connecting_error_description));
            endOnScreen();
            return;
        }
        presenter.setLoading(client.getChatState() != ChatState.AgentJoined);
        client.addListener(this);
    }

    private View buildInputRow() {
        LinearLayout row = new LinearLayout(activity);
        row.setId(ViewIds.chat_feed_input_footer);
        row.setOrientation(LinearLayout.HORIZONTAL);
        input = new EditText(activity);
        input.setId(ViewIds.salesforce_message_input);
        input.setHint(ChatStrings.salesforce_message_input_hint);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (client != null && !ended) {
                    client.setTyping(s.length() > 0);
                    if (s.length() > 0) {
                        client.sneakPeek(s.toString());
                    }
                }
            }
        });
        send = new Button(activity);
        send.setId(ViewIds.salesforce_send_message_button);
        send.setText("Send");
        send.setContentDescription(activity.getString(ChatStrings.salesforce_send_message_content_description));
        send.setOnClickListener(v -> sendMessage());
        row.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        row.addView(send, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    /** Sends the typed text: shown as sending, then delivered or failed. */
    public void sendMessage() {
        if (client == null || input == null || ended) {
            return;
        }
        String text = input.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        RichTextMessage message = messages.createRichText("sent-" + (++sentCount), text, new Date());
        feed.appendItem(message);
        scrollToBottom();
        input.setText("");
        try {
            client.sendMessage(text)
                    .addSuccessListener((promise, answer) -> main.post(() -> setStatus(message, 1)))
                    .addFailureListener((promise, error) -> main.post(() -> setStatus(message, 2)));
        } catch (ChatSessionMissingException e) {
            setStatus(message, 2);
        }
    }

    private void setStatus(RichTextMessage message, int status) {
        message.setStatus(status);
        feed.refreshItem(message);
    }

    @Override
    public void onMessage(Message message) {
        main.post(() -> show(message));
    }

    @Override
    public void onStateChanged(ChatState state) {
        if (state == ChatState.AgentJoined) {
            main.post(() -> {
                if (presenter != null) {
                    presenter.setLoading(false);
                }
            });
        }
    }

    @Override
    public void onError(Throwable error) {
        main.post(() -> {
            showMessage(activity.getString(ChatStrings.chat_fullscreen_connecting_error_description));
            endOnScreen();
        });
    }

    private void show(Message message) {
        JsonObject content = message.getContent() != null && message.getContent().isJsonObject()
                ? message.getContent().getAsJsonObject() : new JsonObject();
        switch (message.getType()) {
            case "ChatEstablished": {
                agentId = text(content, "userId", "agent");
                String name = text(content, "name", agentId);
                AgentNames.setName(agentId, name);
                avatars.setAgentName(agentId, name);
                feed.appendItem(messages.createAgentJoined(agentId));
                showTitle(name);
                if (presenter != null) {
                    presenter.setLoading(false);
                }
                break;
            }
            case "ChatMessage": {
                hideTyping();
                String sender = agentId != null ? agentId : text(content, "name", "agent");
                feed.appendItem(messages.createForm("received-" + (++receivedCount), sender, text(content, "text", ""), new Date()));
                scrollToBottom();
                break;
            }
            case "AgentTyping":
                if (typing == null) {
                    typing = messages.createAgentTyping(agentId, null, new Date());
                    feed.appendItem(typing);
                    scrollToBottom();
                }
                break;
            case "AgentNotTyping":
                hideTyping();
                break;
            case "ChatRequestFail":
                feed.appendItem(messages.createNoAgents());
                endOnScreen();
                break;
            case "ChatEnded":
                hideTyping();
                feed.appendItem(messages.createAgentLeft(agentId));
                showNotice(activity.getString(ChatStrings.chat_session_ended_by_agent));
                endOnScreen();
                break;
            default:
                break;
        }
    }

    private static String text(JsonObject content, String key, String fallback) {
        JsonElement value = content.get(key);
        return value != null && !value.isJsonNull() ? value.getAsString() : fallback;
    }

    private void hideTyping() {
        if (typing != null) {
            feed.removeItem(typing);
            typing = null;
        }
    }

    /** The chat is over on screen: no more input. */
    private void endOnScreen() {
        ended = true;
        if (send != null) {
            send.setEnabled(false);
        }
        if (input != null) {
            input.setEnabled(false);
        }
        if (presenter != null) {
            presenter.onSessionEnded();
        }
    }

    /** The screen is closed for good: the visitor ends the chat. */
    public void endChat() {
        if (client != null) {
            client.endChat();
        }
    }

    public void onDestroy() {
        if (client != null) {
            client.removeListener(this);
        }
    }

    @Override
    public ChatAdapter getChatAdapter() {
        return feed;
    }

    @Override
    public void clearInput() {
        if (input != null) {
            input.setText("");
        }
    }

    @Override
    public void clearFocus() {
        if (input != null) {
            input.clearFocus();
        }
    }

    @Override
    public void scrollToBottom() {
        feed.scrollToBottom();
    }

    @Override
    public void showNotice(String name) {
        Toast.makeText(activity, name, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showTitle(String name) {
        if (activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setTitle(name);
        }
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void setProgressVisible(boolean show) {
        if (progress != null) {
            progress.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setAttachmentListener(FooterMenu.FooterMenuItem listener) {
        attachmentListener = listener;
    }

    /** Picking images to send is not offered by this chat: the user is told so. */
    @Override
    public void showChooser() {
        showMessage(activity.getString(ChatStrings.chat_image_selection_failed));
    }

    /** This view opens no dialogs, so there is none to dismiss. */
    @Override
    public void dismissDialog() {
    }

    @Override
    public Uri createPhotoUri() throws FileNotFoundException {
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = activity.getCacheDir();
        }
        if (dir == null || (!dir.exists() && !dir.mkdirs())) {
            throw new FileNotFoundException("No folder for the photo");
        }
        File photo = new File(dir, "chat_photo_" + System.currentTimeMillis() + ".jpg");
        photoPath = photo.getAbsolutePath();
        return Uri.fromFile(photo);
    }

    @Override
    public String getFilePath() {
        return photoPath;
    }

    @Override
    public void showImagePreview(Uri uri) {
        selectedUri = uri;
    }

    @Override
    public Uri getSelectedUri() {
        return selectedUri;
    }
}
