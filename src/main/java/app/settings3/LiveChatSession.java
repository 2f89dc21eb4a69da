package app.settings3;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.dsi.v2.bll.employees.Employee;
import com.sdk.android.messaging.core.ChatConfiguration;
import com.sdk.android.service.core.liveagent.LiveAgentClient;

import app.chat.feed.ChatFeedDelegate;
import app.sdk.mobile.service.common.util.intents.factory.IntentFactory;
import app.settings2.AppConfig;
import app.util.AppApplication;
import app.util.AppUtils;
import chat.api.AvailabilityState;
import chat.availability.AvailabilityRequest;
import chat.resources.ChatStrings;
import state.SessionPhase;

/**
 * Live support chat for the signed-in employee, started from the More tab or the support dialog.
 *
 * startChat first asks the chat server whether an agent can take a chat on the support button.
 * With an agent available it starts a chat session (as the employee, by name) on the server that
 * answered and opens the chat screen; otherwise the user is told that no agent is available, or
 * that the chat could not be started. While a session is still running, startChat opens its
 * screen again instead of starting another one.
 */
public class LiveChatSession {

    /**
     * The support chat deployment of the app: organization, deployment and chat button.
     */
    public static final String ORGANIZATION_ID = "support-organization";
    public static final String DEPLOYMENT_ID = "support-deployment";
    public static final String BUTTON_ID = "support-button";

    @Nullable
    public final Context context;
    @Nullable
    public final Employee employee;
    @Nullable
    public final AppConfig account;

    public LiveChatSession(@Nullable Employee employee, @Nullable AppConfig account) {
        this.context = null;
        this.employee = employee;
        this.account = account;
    }

    public LiveChatSession(@Nullable Context context, @Nullable Employee employee) {
        this.context = context;
        this.employee = employee;
        this.account = null;
    }

    /**
     * The chat server of the brand: chat.&lt;domain&gt;.com.
     */
    public String getPod() {
        return "chat." + AppApplication.getInstance().settings.getDomainName() + ".com";
    }

    /**
     * The name the agent sees: the employee's, else the account's customer name.
     */
    public String getVisitorName() {
        if (employee != null && !AppUtils.isBlank(employee.getFullName())) {
            return employee.getFullName().trim();
        }
        if (account != null && !AppUtils.isBlank(account.getCustomerName())) {
            return account.getCustomerName();
        }
        return "Visitor";
    }

    public ChatConfiguration buildConfiguration(String pod) {
        return new ChatConfiguration(ORGANIZATION_ID, DEPLOYMENT_ID, BUTTON_ID, pod, getVisitorName());
    }

    public void startChat(final Activity host) {
        LiveAgentClient running = LiveAgentClient.getActive();
        if (running != null && running.getPhase() == SessionPhase.LongPolling) {
            openChatScreen(host);
            return;
        }
        final ChatConfiguration configuration = buildConfiguration(getPod());
        // The answer arrives off the main thread; a failed check arrives as an Unknown status.
        new AvailabilityRequest.Builder()
                .setChatConfig(configuration)
                .build()
                .checkAvailability()
                .addSuccessListener((promise, state) -> host.runOnUiThread(() -> onAvailability(host, state)));
    }

    public void onAvailability(Activity host, AvailabilityState state) {
        if (host.isFinishing()) {
            return;
        }
        switch (state.getStatus()) {
            case AgentsAvailable:
                // The chat goes to the server that answered, which may differ from the one asked.
                LiveAgentClient client = new LiveAgentClient(buildConfiguration(state.getAgentName()));
                LiveAgentClient.setActive(client);
                client.start();
                openChatScreen(host);
                break;
            case NoAgentsAvailable:
                Toast.makeText(host, ChatStrings.chatbot_transfer_no_agents_available_message, Toast.LENGTH_LONG).show();
                break;
            default:
                Toast.makeText(host, ChatStrings.chat_fullscreen_connecting_error_description, Toast.LENGTH_LONG).show();
                break;
        }
    }

    public final void openChatScreen(Activity host) {
        host.startActivity(ChatFeedDelegate.newIntent(host, new IntentFactory()));
    }
}
