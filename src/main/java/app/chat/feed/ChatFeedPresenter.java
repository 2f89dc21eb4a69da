/*
 * Sets the calls the delegate makes on the presenter: view creation and state, menu and toolbar,
 * the image picker, and permission outcomes. Each permission-granted call means every permission
 * for that request was granted; a single denial arrives as onPermissionDenied.
 */
package app.chat.feed;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import app.sdk.mobile.chat.core.model.CommandBuilder;
import app.sdk.mobile.chat.ui.screens.presenter.ViewCallbacks;
import app.sdk.mobile.chat.ui.screens.presenter.ViewComponent;
import app.feed.core.MessageFeedAdapter;

public interface ChatFeedPresenter extends ViewComponent, ViewCallbacks {
    void onStart();

    void onResume();

    void onPause();

    Context getContext();

    void setDelegate(@NonNull ChatFooterMenuAdapter attachmentDelegate);

    void onPermissionDenied();

    void setInputEnabled(boolean enable);

    void setConversationListener(CommandBuilder listener);

    void onGalleryPermissionGranted();

    void onStoragePermissionGranted();

    void onCameraPermissionGranted();

    void onCameraImageCaptured();

    /**
     * Receives the data URI from the gallery result intent.
     */
    void onImagePicked(Uri uri);

    void onPickCancelled();

    void onMessageSelected(@NonNull MessageFeedAdapter message);

    void onHostReady();

    void setLoading(boolean loading);

    void onSessionEnded();
}
