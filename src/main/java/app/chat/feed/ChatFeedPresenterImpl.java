package app.chat.feed;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import app.feed.core.MessageFeedAdapter;
import app.sdk.mobile.chat.core.model.CommandBuilder;
import app.util.Preconditions;

/**
 * Presenter of the chat screen. It keeps the screen's state (input enabled, loading, the picked
 * image, the session having ended) and turns the screen's events into calls on the delegate
 * (permissions, camera, gallery, finishing) and on the view (progress, input, messages).
 */
public class ChatFeedPresenterImpl implements ChatFeedPresenter {
    private static final String STATE_INPUT_ENABLED = "chat_feed_input_enabled";
    private static final String STATE_SESSION_ENDED = "chat_feed_session_ended";
    private static final String STATE_PICKED_IMAGE = "chat_feed_picked_image";

    public final ChatFeedDelegate delegate;
    public final Context context;
    @Nullable public final ChatFeedView view;

    @Nullable public ChatFooterMenuAdapter attachmentDelegate;
    @Nullable public CommandBuilder conversationListener;
    @Nullable public Toolbar toolbar;
    @Nullable public Uri pickedImage;
    @Nullable public Uri cameraPhoto;
    @Nullable public MessageFeedAdapter selectedMessage;
    public boolean viewCreated = false;
    public boolean started = false;
    public boolean resumed = false;
    public boolean hostReady = false;
    public boolean inputEnabled = true;
    public boolean loading = false;
    public boolean sessionEnded = false;

    public ChatFeedPresenterImpl(PresenterBuilder builder) {
        this.delegate = builder.delegate;
        this.context = builder.context;
        this.view = builder.view;
    }

    @Override
    public void createView(LayoutInflater inflater, ViewGroup container) {
        // The delegate has already set the chat layout; the presenter now drives it.
        viewCreated = true;
        setInputEnabled(inputEnabled && !sessionEnded);
        setLoading(loading);
    }

    @Override
    public void onDestroyView() {
        viewCreated = false;
        toolbar = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(STATE_INPUT_ENABLED, inputEnabled);
        outState.putBoolean(STATE_SESSION_ENDED, sessionEnded);
        if (pickedImage != null) {
            outState.putParcelable(STATE_PICKED_IMAGE, pickedImage);
        }
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        inputEnabled = savedInstanceState.getBoolean(STATE_INPUT_ENABLED, true);
        sessionEnded = savedInstanceState.getBoolean(STATE_SESSION_ENDED, false);
        pickedImage = savedInstanceState.getParcelable(STATE_PICKED_IMAGE);
        setInputEnabled(inputEnabled && !sessionEnded);
    }

    @Override
    public boolean isAttached() {
        return viewCreated;
    }

    @Override
    public boolean createMenu(Menu menu, MenuInflater inflater) {
        // The chat screen has no options menu of its own; the home button ends the chat.
        return false;
    }

    @Override
    public boolean onItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onSessionEnded();
            delegate.finishActivity();
            return true;
        }
        return false;
    }

    @Override
    public void setToolbar(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void onStart() {
        started = true;
    }

    @Override
    public void onResume() {
        resumed = true;
    }

    @Override
    public void onPause() {
        resumed = false;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void setDelegate(@NonNull ChatFooterMenuAdapter attachmentDelegate) {
        this.attachmentDelegate = attachmentDelegate;
    }

    @Override
    public void onPermissionDenied() {
        if (view != null) {
            view.dismissDialog();
        }
    }

    @Override
    public void setInputEnabled(boolean enable) {
        inputEnabled = enable;
        if (!enable && view != null) {
            view.clearInput();
            view.clearFocus();
        }
    }

    @Override
    public void setConversationListener(CommandBuilder listener) {
        this.conversationListener = listener;
    }

    @Override
    public void onGalleryPermissionGranted() {
        delegate.openGallery();
    }

    @Override
    public void onStoragePermissionGranted() {
        if (view != null) {
            view.showChooser();
        }
    }

    @Override
    public void onCameraPermissionGranted() {
        if (view == null) {
            return;
        }
        try {
            cameraPhoto = view.createPhotoUri();
            delegate.launchCamera(cameraPhoto);
        } catch (java.io.FileNotFoundException e) {
            view.showMessage(e.getMessage());
        }
    }

    @Override
    public void onCameraImageCaptured() {
        if (cameraPhoto != null) {
            onImagePicked(cameraPhoto);
        }
    }

    @Override
    public void onImagePicked(Uri uri) {
        pickedImage = uri;
        if (view != null && uri != null) {
            view.showImagePreview(uri);
        }
    }

    @Override
    public void onPickCancelled() {
        pickedImage = null;
        if (view != null) {
            view.dismissDialog();
        }
    }

    @Override
    public void onMessageSelected(@NonNull MessageFeedAdapter message) {
        selectedMessage = message;
    }

    @Override
    public void onHostReady() {
        hostReady = true;
    }

    @Override
    public void setLoading(boolean loading) {
        this.loading = loading;
        if (view != null) {
            view.setProgressVisible(loading);
        }
    }

    @Override
    public void onSessionEnded() {
        sessionEnded = true;
        setLoading(false);
        setInputEnabled(false);
    }

    /**
     * Builds the presenter; a delegate and a context are required, the view may be null.
     */
    public static class PresenterBuilder {
        public ChatFeedDelegate delegate;
        public Context context;
        public ChatFeedView view;

        public PresenterBuilder setDelegate(ChatFeedDelegate delegate) {
            this.delegate = delegate;
            return this;
        }

        public PresenterBuilder setContext(Context context) {
            this.context = context;
            return this;
        }

        public PresenterBuilder setView(@Nullable ChatFeedView view) {
            this.view = view;
            return this;
        }

        public ChatFeedPresenter build() {
            Preconditions.checkNotNull(delegate);
            Preconditions.checkNotNull(context);
            return new ChatFeedPresenterImpl(this);
        }
    }
}
