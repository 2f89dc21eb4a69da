// Stand-in for the chat SDK's chat screen activity
// (com.salesforce.android.chat.ui.internal.chatfeed.ChatFeedActivity): the SDK can't be had here.
// It hands its lifecycle to the project's app.chat.feed.ChatFeedDelegate, which lays out and
// drives the chat screen, with the chat view (ChatFeedViewImpl) of the active chat session
// (LiveAgentClient.getActive()) as the feed. Closing the screen for good ends the chat.
package com.salesforce.android.chat.ui.internal.chatfeed;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.dsi.v2.R;
import com.sdk.android.service.core.liveagent.LiveAgentClient;

import app.chat.feed.ChatFeedDelegate;
import app.sdk.mobile.chat.ui.screens.component.ChatComponent;

public class ChatFeedActivity extends AppCompatActivity {
    protected ChatFeedDelegate delegate;
    protected ChatFeedViewImpl feedView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The screen's toolbar is its action bar, so its theme has none of its own.
        setTheme(R.style.AppTheme_NoActionBar);
        super.onCreate(savedInstanceState);
        feedView = new ChatFeedViewImpl(this, LiveAgentClient.getActive());
        ChatComponent feedHolder = new ChatComponent();
        feedHolder.putComponent(1, feedView);
        delegate = new ChatFeedDelegate.Builder().setActivity(this).build();
        delegate.setFeedHolder(feedHolder);
        delegate.onCreate(savedInstanceState);
        if (delegate.presenter != null) {
            feedView.onViewCreated(delegate.presenter);
        }
    }

    public ChatFeedViewImpl getFeedView() {
        return feedView;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return delegate.onCreateMenu(menu, getMenuInflater()) || super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return delegate.onMenuItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        delegate.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        delegate.onPermissionsResult(requestCode, grantResults);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        delegate.saveState(outState);
    }

    @Override
    protected void onDestroy() {
        if (isFinishing()) {
            feedView.endChat();
        }
        feedView.onDestroy();
        delegate.onDestroy();
        super.onDestroy();
    }
}
