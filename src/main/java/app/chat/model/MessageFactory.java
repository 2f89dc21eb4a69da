/*
 * Creates each kind of feed model, one new instance per call, passing its arguments straight
 * through. Agent joined and agent left messages are stamped with the current time at creation. The
 * other dated models take their date from the caller.
 */
package app.chat.model;

import androidx.annotation.StringRes;

import app.chat.participant.ChatParticipant;

import chat.core.model.ButtonMenuModel;
import chat.core.model.MenuItemModel;

import java.util.Date;

/**
 * The factory used for generating content models
 */

public class MessageFactory {
    public AgentJoinedMessage createAgentJoined(String agentId) {
        // Stamped with new Date(), so the row's time is when this method runs.
        return new AgentJoinedMessage(agentId, new Date());
    }

    public AgentLeftMessage createAgentLeft(String agentId) {
        return new AgentLeftMessage(agentId, new Date());
    }

    public AgentTypingMessage createAgentTyping(String agentId, String avatarUrl, Date date) {
        return new AgentTypingMessage(agentId, avatarUrl, date);
    }

    public NoAgentsMessage createNoAgents() {
        return new NoAgentsMessage();
    }

    /**
     * Varargs: calling with no buttons gives an empty array, not null, so the menu row renders no
     * buttons.
     */
    public ButtonMenuMessage createButtonMenu(Date date, ButtonMenuModel.MenuButton... buttons) {
        return new ButtonMenuMessage(date, buttons);
    }

    public BotTransferMessage createBotTransfer() {
        return new BotTransferMessage();
    }

    /**
     * Likewise, passing no choices yields an empty array.
     */
    public ChoiceMessage createChoice(String id, String text, Date date, MenuItemModel.ChatMenuItem... choices) {
        return new ChoiceMessage(id, text, date, choices);
    }

    public TextMessage createText(String text) {
        return new TextMessage(text);
    }

    public LoadingMessage createLoading() {
        return new LoadingMessage();
    }

    /**
     * Stores the resource id, not a resolved string.
     */
    public ResourceTextMessage createResourceText(@StringRes int textRes) {
        return new ResourceTextMessage(textRes);
    }

    public FormMessage createForm(String id, String title, String description, Date date) {
        return new FormMessage(id, title, description, date);
    }

    public RichTextMessage createRichText(String id, String text, Date date) {
        return new RichTextMessage(id, text, date);
    }

    public ParticipantMessage createParticipant(String id, ChatParticipant participant, Date date) {
        return new ParticipantMessage(id, participant, date);
    }
}
