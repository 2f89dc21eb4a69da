/*
 * Shows the Messaging screen with three rows and routes each tap. Business info opens a cloud
 * messaging task fragment, notification settings go to the host listener, and customize messages
 * shows an instructions alert. onCreateView inflates the layout, binds the rows, wires their
 * clicks and sets the toolbar, in that order, because each step reads fields the previous one
 * fills. onAttach must run first, since onClick uses both the host activity and the listener it
 * sets.
 */
package app.tabs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.resources.LayoutIds;
import app.resources.StringResources;
import app.resources.ViewIds;
import app.messaging.tasks.InitiateCloudMessagingFragment;
import app.ui.base.BaseFragment;
import app.ui.base.MainActivity2;
import app.ui.dialogs.MessageAlerts;

public class MessagingFragment extends BaseFragment implements View.OnClickListener {

    public LinearLayout updateBusinessInfoLayout;
    public LinearLayout notificationSettingsLayout;
    public LinearLayout customizeMessagesLayout;
    public MessagingListener listener;
    public View rootView;
    public MainActivity2 hostActivity;

    /**
     * MoreListener already declares onNotificationSettingsClicked, so the host implements one
     * method for both.
     */
    public interface MessagingListener extends MoreListener {
        void onNotificationSettingsClicked();
    }

    public final void setupMessagingView() {
        applyToolbar("Messaging", false);
    }

    public final void setupClickListeners() {
        updateBusinessInfoLayout.setOnClickListener(this);
        notificationSettingsLayout.setOnClickListener(this);
        customizeMessagesLayout.setOnClickListener(this);
    }

    public final void bindViews() {
        updateBusinessInfoLayout = rootView.findViewById(ViewIds.MoreMessagingUpdateBusinessInfoLayout);
        notificationSettingsLayout = rootView.findViewById(ViewIds.MoreMessagingNotificationSettingsLayout);
        customizeMessagesLayout = rootView.findViewById(ViewIds.MoreMessagingCustomizeMessagesLayout);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostActivity = (MainActivity2) context;
        // The host must be a MainActivity2 that implements MessagingListener; otherwise attach
        // fails with a ClassCastException.
        listener = (MessagingListener) context;
    }

    @Override
    public void onClick(View view) {
        // Each row is matched by identity against the bound fields, and the three checks are
        // independent.
        if (view == updateBusinessInfoLayout) {
            hostActivity.startTaskFragment(InitiateCloudMessagingFragment.newInstance());
        }

        if (view == notificationSettingsLayout) {
            listener.onNotificationSettingsClicked();
        }

        if (view == customizeMessagesLayout) {
            // The instructions come from string resources, so the fragment must be attached for
            // getResources to work.
            MessageAlerts.showAlert(getResources().getString(StringResources.customize_messages_instructions),"Customize Messages",hostActivity);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.more_messaging_fragment, container, false);

        bindViews();

        setupClickListeners();

        setupMessagingView();

        return rootView;
    }
}
