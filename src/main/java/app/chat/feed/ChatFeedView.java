/*
 * Sets the chat feed screen that the presenter drives: input, scrolling, notices, progress, the
 * attachment chooser and image preview. The delegate takes it from component 1 of the feed holder
 * and passes it to the presenter builder.
 */
package app.chat.feed;

import android.net.Uri;

import app.sdk.mobile.chat.core.model.ChatAdapter;
import chat.core.model.FooterMenu;
import app.sdk.mobile.chat.ui.screens.component.ComponentDependency;

import java.io.FileNotFoundException;

public interface ChatFeedView extends ComponentDependency<ChatFeedPresenter> {

    ChatAdapter getChatAdapter();

    void clearInput();

    void clearFocus();

    void scrollToBottom();

    void showNotice(String name);

    void showTitle(String name);

    void showMessage(String message);

    void setProgressVisible(boolean show);

    void setAttachmentListener(FooterMenu.FooterMenuItem listener);

    void showChooser();

    void dismissDialog();

    /**
     * Creating the photo's file can fail, which is raised as FileNotFoundException.
     */
    Uri createPhotoUri() throws FileNotFoundException;

    String getFilePath();

    void showImagePreview(Uri uri);

    Uri getSelectedUri();

}
