/*
 * Connects a chat feed activity to its presenter: the activity hands its lifecycle, menu,
 * activity-result and permission callbacks to this delegate, which passes them on to the presenter
 * and runs the Android calls the presenter asks for. The presenter is built only in onCreate, from
 * the presenter builder, the application context and an optional view taken from the feed holder,
 * so the forwarding methods return early or false before then. Request codes link each outgoing
 * call to its result: 10 (gallery) and 11 (camera) come back through onActivityResult, and 20, 21
 * and 22 (storage, camera, gallery permissions) come back through onPermissionsResult. When
 * sdkVersion is below API 23, permission checks pass without asking and permission requests are
 * skipped.
 */
package app.chat.feed;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import chat.resources.ChatStrings;
import app.resources.ColorResources;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.sdk.mobile.chat.ui.screens.component.ChatComponent;
import app.sdk.mobile.service.common.util.intents.factory.IntentFactory;
import app.util.Preconditions;

import com.salesforce.android.chat.ui.internal.chatfeed.ChatFeedActivity;

/**
 * Delegate implementation for presenter interactions with the {@link ChatFeedActivity}.
 * <p>
 * This is highly coupled to {@link ChatFeedPresenterImpl}.
 */
public class ChatFeedDelegate
{
    /**
     * Copied from the builder, where it defaults to the running device's API level; both
     * permission methods read it.
     */
    public int sdkVersion;
    public final ChatFeedActivity activity;
    public final ChatFeedPresenterImpl.PresenterBuilder presenterBuilder;

    /**
     * Must be set through setFeedHolder before onCreate, or the presenter is built with a null
     * view.
     */
    @Nullable public ChatComponent feedHolder;
    @Nullable public ChatFeedPresenter presenter;
    /**
     * Found in onCreate; until then announce does nothing.
     */
    @Nullable public RecyclerView messageFeed;

    public ChatFeedDelegate(Builder builder) {
        this.activity = builder.activity;
        this.presenterBuilder = builder.presenterBuilder;
        this.sdkVersion = builder.sdkVersion;
    }

    public static class Builder {
        public ChatFeedActivity activity;
        public ChatFeedPresenterImpl.PresenterBuilder presenterBuilder;
        public int sdkVersion = Build.VERSION.SDK_INT;

        /**
         * Checks that an activity was set and falls back to a new presenter builder when none was
         * given.
         */
        public ChatFeedDelegate build() {
            Preconditions.checkNotNull(activity);
            if (presenterBuilder == null) {
                presenterBuilder = new ChatFeedPresenterImpl.PresenterBuilder();
            }
            return new ChatFeedDelegate(this);
        }

        public Builder setActivity(ChatFeedActivity activity) {
            this.activity = activity;
            return this;
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the intent be started from a context that is not an activity,
     * such as the application context.
     */
    public static Intent newIntent(Context context, IntentFactory connectIntentFactory) {
        Intent intent = connectIntentFactory.intentFor(context, ChatFeedActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public void setFeedHolder(@NonNull ChatComponent feedHolder) {
        this.feedHolder = feedHolder;
    }

    /**
     * Announces changes to a user when using TalkBack.
     */
    public void announce(CharSequence text) {
        if (messageFeed != null) {
            messageFeed.announceForAccessibility(text);
        }
    }

    /**
     * ANDs every result, so one denial makes it false: {PERMISSION_GRANTED, PERMISSION_DENIED}
     * gives false. An empty array gives true.
     */
    public final boolean allGranted(@NonNull int[] permissions) {
        boolean allGranted = true;
        for (int result : permissions) {
            allGranted &= result == PackageManager.PERMISSION_GRANTED;
        }
        return allGranted;
    }

    public boolean isAttached() {
        return presenter != null && presenter.isAttached();
    }

    public void finishActivity() {
        activity.finish();
    }

    public Context getContext() {
        return activity;
    }

    /**
     * Any result other than RESULT_OK counts as a cancel, whatever the request code. An OK result
     * with a code other than 10 or 11 is ignored. For code 11 no data is read, because the photo
     * was written to the URI passed in launchCamera.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (presenter == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 10) {
                presenter.onImagePicked(data.getData());
            } else if (requestCode == 11) {
                presenter.onCameraImageCaptured();
            }
        } else {
            presenter.onPickCancelled();
        }
    }

    public boolean onCreateMenu(Menu menu, MenuInflater inflater) {
        return presenter != null && presenter.createMenu(menu, inflater);
    }

    public boolean onMenuItemSelected(MenuItem menuItem) {
        return presenter != null && presenter.onItemSelected(menuItem);
    }

    /**
     * Steps must run in order: the content view is set before any findViewById, and the presenter
     * is built before createView, setToolbar and restoreState use it.
     */
    public void onCreate(@Nullable Bundle savedInstanceState) {
        activity.setContentView(LayoutIds.chat_feed_activity);

        LayoutInflater inflater = activity.getLayoutInflater();
        messageFeed = activity.findViewById(ViewIds.chat_message_feed);

        // Component 1 of the feed holder is cast to the feed view. Without a holder the presenter
        // gets a null view.
        ChatFeedView chatView = feedHolder != null ? (ChatFeedView) feedHolder.getComponent(1) : null;
        presenterBuilder.setDelegate(this);
        presenterBuilder.setContext(activity.getApplicationContext());
        presenterBuilder.setView(chatView);
        presenter = presenterBuilder.build();
        Preconditions.checkNotNull(presenter);

        // The toolbar is looked up in this container only after presenter.createView has run on
        // it.
        ViewGroup container = activity.findViewById(android.R.id.content);
        presenter.createView(inflater, container);

        Toolbar toolbar = container.findViewById(ViewIds.toolbar);
        activity.setSupportActionBar(toolbar);
        Preconditions.checkNotNull(activity.getSupportActionBar());
        // A null title clears the default title. The home button gets a description for screen
        // readers, since it ends the session.
        activity.getSupportActionBar().setTitle(null);
        activity.getSupportActionBar().setHomeActionContentDescription(ChatStrings.chat_end_session_content_description);
        presenter.setToolbar(toolbar);

        Window window = activity.getWindow();
        // clear FLAG_TRANSLUCENT_STATUS flag
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // The window must draw system bar backgrounds for setStatusBarColor on the next line to
        // take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(activity, ColorResources.salesforce_brand_primary));
        // Saved state is restored only when the activity is being recreated, and only after the
        // view and toolbar are set up.
        if (presenter != null && savedInstanceState != null) {
            presenter.restoreState(savedInstanceState);
        }
    }

    /**
     * Any denied permission in the result goes to onPermissionDenied, whatever the request code.
     * When all are granted, only codes 20, 21 and 22 reach the presenter.
     */
    public void onPermissionsResult(int requestCode, @NonNull int[] grantResults) {
        if (presenter == null) {
            return;
        }
        if (allGranted(grantResults)) {
            if (requestCode == 20) {
                presenter.onStoragePermissionGranted();
            } else if (requestCode == 21) {
                presenter.onCameraPermissionGranted();
            } else if (requestCode == 22) {
                presenter.onGalleryPermissionGranted();
            }
        } else {
            presenter.onPermissionDenied();
        }
    }

    /**
     * The camera needs both permissions. hasPermissions is true only when every one is granted.
     */
    public boolean hasCameraPermissions() {
        return hasPermissions(
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public boolean hasGalleryPermission() {
        return hasPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public boolean hasStoragePermission() {
        return hasPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Below API 23 nothing is requested and onPermissionsResult is never called, so callers should
     * check hasPermissions first; it returns true there. The lint suppression covers
     * requestPermissions, which exists only from API 23.
     */
    @SuppressLint("NewApi")
    public final void requestPermissionsIfNeeded(int code, String... permissions) {
        if (sdkVersion >= Build.VERSION_CODES.M) {
            activity.requestPermissions(permissions, code);
        }
    }

    public void showToast(@StringRes int resourceId, int duration) {
        Toast.makeText(activity, resourceId, duration).show();
    }

    /**
     * Below API 23 permissions are granted at install time, so this returns true. Otherwise it
     * ANDs each checkSelfPermission result. An empty argument list also gives true.
     */
    @SuppressLint("NewApi")
    public final boolean hasPermissions(@NonNull String... permissions) {
        if (sdkVersion < Build.VERSION_CODES.M) {
            return true;
        }
        boolean hasPermission = true;
        for (String permission : permissions) {
            hasPermission &= activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        }
        return hasPermission;
    }

    public void saveState(Bundle bundle) {
        if (presenter != null) {
            presenter.onSaveInstanceState(bundle);
        }
    }

    public void onDestroy() {
        if (presenter != null) {
            presenter.onDestroyView();
        }
    }

    /**
     * Code 21 must match the camera branch in onPermissionsResult.
     */
    public void requestCameraPermissions() {
        requestPermissionsIfNeeded(21,
            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public void requestStoragePermission() {
        requestPermissionsIfNeeded(20, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public void requestGalleryPermission() {
        requestPermissionsIfNeeded(22, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * The camera app writes the photo to photoUri. If no app can handle the capture intent,
     * nothing is started and no result comes back.
     */
    public void launchCamera(@NonNull Uri photoUri) {
        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        i.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        if (i.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivityForResult(i, 11);
        }
    }

    /**
     * The gallery result arrives with code 10, and onActivityResult passes the picked URI from
     * data.getData() to the presenter.
     */
    public void openGallery() {
        // Pick a photo from the gallery
        Intent selectPhotoIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.INTERNAL_CONTENT_URI)
            .setType("image/*")
            .putExtra("return-data", true);
        if (selectPhotoIntent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivityForResult(selectPhotoIntent, 10);
        }
    }
}
