/*
 * Creates button, footer menu and menu requests, copying the session key and affinity token out of
 * the given Config at creation time, so a later change to that Config does not reach a request
 * already made.
 */
package chat.richmessage;

import androidx.annotation.NonNull;

import com.sdk.android.service.core.liveagent.Config;

/**
 * Rich message request factory used to create the rich message requests.
 */
public class RichMessageRequestFactory {

    public ButtonRequest createButton(int buttonNumber, @NonNull Config config) {
        return new ButtonRequest(buttonNumber, config.getSessionKey(), config.getAffinityToken());
    }

    /**
     * The dialog id is passed through unchanged; only the footer menu request carries one.
     */
    public FooterMenuRequest createFooterMenu(int menuNumber, String dialogId, @NonNull Config config) {
        return new FooterMenuRequest(menuNumber, dialogId, config.getSessionKey(), config.getAffinityToken());
    }

    public MenuRequest createMenu(int menuNumber, @NonNull Config config) {
        return new MenuRequest(menuNumber, config.getSessionKey(), config.getAffinityToken());
    }
}
