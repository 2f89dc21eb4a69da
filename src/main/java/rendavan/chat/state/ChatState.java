/*
 * Chat session stages, each optionally carrying a timeout read through getTimeoutMs.
 */
package rendavan.chat.state;

import com.sdk.android.service.common.util.timer.TimeoutProvider;

public enum ChatState implements TimeoutProvider {
    ServerSwitchChecked,
    SessionInitialized,
    SessionCreated(10000),
    EnteredChatQueue(10000),
    AgentJoined,
    ChatEnding,
    SessionDeleted;

    /**
     * Stays null for stages built without an argument; only SessionCreated and EnteredChatQueue
     * set 10000.
     */
    public Integer mTimeoutMs = null;

    ChatState() {
    }

    @Override
    public Integer getTimeoutMs() {
        return mTimeoutMs;
    }

    ChatState(int timeout) {
        mTimeoutMs = timeout;
    }
}
