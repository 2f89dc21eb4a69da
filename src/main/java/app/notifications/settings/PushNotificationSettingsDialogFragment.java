/*
 * Shows a dialog for editing push notification preferences. onCreateDialog inflates the layout,
 * reads a PushNotificationSettings argument and finds the switches. It wires listeners, sets which
 * optional switches are visible, and then sets the switch states from the settings. Device mode
 * and employee count can collapse the two online-request switches into one. saveSettings writes
 * the switch states back into the same settings object and asks the host activity to start an
 * update task fragment with it.
 */
package app.notifications.settings;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.data.DataAccess;
import app.util.AppState;
import app.ui.base.BaseDialogFragment;
import app.ui.base.MainActivity2;
import app.settings.fragment.PushNotificationSettingsUpdateFragment;

import com.dsi.v2.bll.notifications.PushNotificationSettings;
import com.dsi.v2.ui.options.commands.PushNotificationSettingsCommand;

public class PushNotificationSettingsDialogFragment extends BaseDialogFragment implements CompoundButton.OnCheckedChangeListener {

    /**
     * Cast from the attaching context; saveSettings and the two-way texting check rely on it.
     */
    public MainActivity2 host;

    /**
     * Restored from the "push_settings" argument and changed in place by saveSettings.
     */
    public PushNotificationSettings settings;

    public View dialogView;

    public SwitchCompat     onlyMyRequestsSwitch;
    public SwitchCompat     allRequestsSwitch;
    public SwitchCompat     clientCheckedInSwitch;
    public SwitchCompat     twoWayTextSwitch;
    public Button           saveButton;


    public static PushNotificationSettingsDialogFragment newInstance(PushNotificationSettings settings) {
        PushNotificationSettingsDialogFragment fragment = new PushNotificationSettingsDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("push_settings", settings);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Single-switch mode for all requests: it hides only-my-requests and checks the all switch for
     * any option except 2. Example: option 1 shows as checked here, so saving records option 0.
     */
    public void bindAllRequestsState()
    {

        onlyMyRequestsSwitch.setVisibility(View.GONE);
        allRequestsSwitch.setEnabled(true);

        if (settings == null) { return; }

        if (settings.getOnlineRequestOption() == 2)
        {
            allRequestsSwitch.setChecked(false);
            return;
        }

        allRequestsSwitch.setChecked(true);
    }

    /**
     * Single-switch mode for the user's own requests: the all switch is unchecked and hidden, so
     * saveSettings can then only produce option 1 or 2.
     */
    public void bindOnlyMyRequestsState()
    {

        allRequestsSwitch.setChecked(false);
        allRequestsSwitch.setVisibility(View.GONE);

        if (settings == null) { return; }

        if (settings.getOnlineRequestOption() == 2)
        {
            onlyMyRequestsSwitch.setChecked(false);
            return;
        }

        onlyMyRequestsSwitch.setChecked(true);
    }

    public void bindOptionalSwitches() {

        // The check-in switch is shown only when the account has client check-in enabled; the
        // two-way text switch needs a host reporting two-way texting.
        int visibility = getAccount().isClientCheckInEnabled() ? View.VISIBLE : View.GONE;
        clientCheckedInSwitch.setVisibility(visibility);

        if (host != null && host.isTwoWayTextingEnabled())
        {
            twoWayTextSwitch.setVisibility(View.VISIBLE);
        }
        else
        {
            twoWayTextSwitch.setVisibility(View.GONE);
        }
    }

    /**
     * Dereferences settings without a null check, so the dialog needs a settings argument. The
     * options map as follows: 0 checks both switches, 1 checks only-mine, and 2 unchecks both and
     * disables the all switch.
     */
    public void bindSwitchStates() {

        clientCheckedInSwitch.setChecked(settings.isSendClientCheckInNotifications());
        twoWayTextSwitch.setChecked(settings.isSendTwoWayTextNotifications());

        if (settings.getOnlineRequestOption() == 0)
        {
            onlyMyRequestsSwitch.setChecked(true);
            allRequestsSwitch.setChecked(true);
            allRequestsSwitch.setEnabled(true);
        }
        if (settings.getOnlineRequestOption() == 1) {

            onlyMyRequestsSwitch.setChecked(true);
            allRequestsSwitch.setChecked(false);
            allRequestsSwitch.setEnabled(true);
        }
        if (settings.getOnlineRequestOption() == 2) {

            onlyMyRequestsSwitch.setChecked(false);
            allRequestsSwitch.setChecked(false);
            allRequestsSwitch.setEnabled(false);
        }

        // The flag takes precedence over the tablet rule, because this branch returns before the
        // tablet check runs.
        if (AppState.isXFlag())
        {
            bindOnlyMyRequestsState();
            return;
        }

        // On a tablet with more than one employee, only the all-requests switch is offered.
        if (AppState.isTablet() && DataAccess.hasMultipleEmployees(getSession())) {

            bindAllRequestsState();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        host = (MainActivity2) context;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Only the only-my-requests switch drives the dependency; the other switches have no
        // listener here.
        if (!(buttonView == onlyMyRequestsSwitch)) return;

        if (isChecked)
        {
            allRequestsSwitch.setEnabled(true);
        }
        else
        {
            // Turning off own requests also turns off all requests, so all-requests cannot stay
            // checked without only-mine in the two-switch layout.
            allRequestsSwitch.setEnabled(false);
            allRequestsSwitch.setChecked(false);
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {

        LayoutInflater inflater = getActivity().getLayoutInflater();
        dialogView = inflater.inflate(LayoutIds.settings_notifications_fragment, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialogView);

        View v = inflater.inflate(LayoutIds.dialog_title, null);
        TextView title = (TextView) v.findViewById(ViewIds.DialogTitleText);

        if (getArguments() != null)
        {
            // Without arguments, settings stays null and bindSwitchStates below fails on it.
            settings = getArguments().getParcelable("push_settings");
        }

        // Order matters: the switches must be found before listeners are attached. Listeners are
        // attached before states are set, so a state change on only-my-requests also runs
        // onCheckedChanged.
        findSwitches();
        bindListeners();
        bindOptionalSwitches();
        bindSwitchStates();

        title.setText("Notifications");
        builder.setCustomTitle(v);

        return builder.create();
    }

    public void saveSettings() {

        // 0 = all requests, 1 = only my requests, 2 = none
        if (allRequestsSwitch.isChecked())
        {
            settings.setOnlineRequestOption(0);
        }
        else if (onlyMyRequestsSwitch.isChecked())
        {
            settings.setOnlineRequestOption(1);
        }
        else
        {
            settings.setOnlineRequestOption(2);
        }

        settings.setSendClientCheckInNotifications(clientCheckedInSwitch.isChecked());
        settings.setSendTwoWayTextNotifications(twoWayTextSwitch.isChecked());

        // Hands the changed settings to the host as a new task fragment; the dialog itself is not
        // dismissed here.
        host.startTaskFragment(PushNotificationSettingsUpdateFragment.newInstance(new PushNotificationSettingsCommand(settings)));
    }


    public void findSwitches() {

        onlyMyRequestsSwitch = (SwitchCompat)   dialogView.findViewById(ViewIds.EditNotificationsOnlyMyRequestsSwitch);
        allRequestsSwitch =    (SwitchCompat)   dialogView.findViewById(ViewIds.EditNotificationsAllRequestsSwitch);
        clientCheckedInSwitch =(SwitchCompat)   dialogView.findViewById(ViewIds.EditNotificationsClientCheckedInSwitch);
        twoWayTextSwitch =(SwitchCompat)   dialogView.findViewById(ViewIds.EditNotificationsTwoWayTextSwitch);
        saveButton =           (Button)         dialogView.findViewById(ViewIds.EditNotificationsSaveButton);
    }

    /**
     * Save is handled by an inner listener, while the dialog itself listens only to the
     * only-my-requests switch.
     */
    public final void bindListeners() {

        onlyMyRequestsSwitch.setOnCheckedChangeListener(this);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                saveSettings();
            }
        });
    }
}
