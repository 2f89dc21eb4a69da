/*
 * Lays out a tablet split view: a message list pane and a detail area that shows either an open
 * conversation or a new-message search. In onCreateView the list pane gets a MessageTabsFragment,
 * or on recreation the existing one is looked up. showConversation and showNewConversation each
 * toggle the two detail frames so that only one is visible. They then replace the fragment in the
 * frame they show. refreshListFragment lets callers re-run the list's search after a change.
 */
package app.clients.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ui.base.BaseFragment;

import com.dsi.v2.bll.texting.TextConversationBundle;

public class TwoWayTabletMessagesFragment extends BaseFragment {

    public TwoWayTabletMessagesFragment() {

    }

    /**
     * The arguments bundle starts empty; it only gives the fragment a non-null bundle.
     */
    public static TwoWayTabletMessagesFragment newInstance() {
        TwoWayTabletMessagesFragment fragment = new TwoWayTabletMessagesFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * The list pane and the two detail panes; each is reassigned whenever its pane is rebuilt.
     */
    public MessageTabsFragment listFragment;
    public NewMessageSearchFragment newConversationFragment;
    public ConversationFragment conversationFragment;

    public ConversationFragment getConversationFragment() {

        return conversationFragment;
    }

    public FrameLayout newConversationFrameLayout;
    public FrameLayout conversationFrameLayout;


    /**
     * Does nothing until the list pane has been created or found.
     */
    public void refreshListFragment() {

        if (listFragment != null) {

            listFragment.fetchSearchResults();
        }
    }


    public View rootView;

    @Override
    public void setupActionBar() {
        super.setupActionBar();

        // override default header title with blank header title
        applyToolbar("", false);
    }

    public final void findViews() {
        newConversationFrameLayout = (FrameLayout) rootView.findViewById(ViewIds.TwoWayTabletNewConversationFrameLayout);
        conversationFrameLayout = (FrameLayout) rootView.findViewById(ViewIds.TwoWayTabletConversationFrameLayout);
    }

    /**
     * Each call makes a new ConversationFragment, so reopening a conversation replaces it rather
     * than reusing the old one.
     */
    public void showConversation(TextConversationBundle conversation) {
        conversationFragment = ConversationFragment.newInstance(conversation);

        // The two detail frames are toggled opposite each other, so the new-message pane is hidden
        // while a conversation is shown.
        newConversationFrameLayout.setVisibility(View.GONE);
        conversationFrameLayout.setVisibility(View.VISIBLE);

        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(
                ViewIds.TwoWayTabletConversationFrameLayout,
                conversationFragment);
        // This commit allows state loss, so a call made after state is saved still goes through,
        // but the change may not survive recreation.
        fragmentTransaction.commitAllowingStateLoss();

    }

    /**
     * Mirror of showConversation: it shows the new-message frame, hides the conversation frame and
     * swaps in a new search fragment.
     */
    public void showNewConversation() {
        newConversationFragment = new NewMessageSearchFragment();

        newConversationFrameLayout.setVisibility(View.VISIBLE);
        conversationFrameLayout.setVisibility(View.GONE);

        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(
                ViewIds.TwoWayTabletNewConversationFrameLayout,
                newConversationFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.two_way_tablet_view, container, false);

        // On recreation, the list and conversation fragments are restored by the fragment manager,
        // so they are found by container id instead of being created again.
        if (savedInstanceState != null) {
            listFragment = (MessageTabsFragment) getChildFragmentManager().findFragmentById(ViewIds.TwoWayTabletListFrameLayout);
            conversationFragment = (ConversationFragment) getChildFragmentManager().findFragmentById(ViewIds.TwoWayTabletConversationFrameLayout);
        } else {

            // On a fresh start, only the list pane is filled; the detail frames stay empty until a
            // show method is called.
            listFragment = new MessageTabsFragment();

            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(
                    ViewIds.TwoWayTabletListFrameLayout,
                    listFragment);
            fragmentTransaction.commitAllowingStateLoss();
        }

        setupActionBar();

        // Runs last, so the frame fields are set only after onCreateView; the show methods need
        // them non-null.
        findViews();

        return rootView;
    }
}
