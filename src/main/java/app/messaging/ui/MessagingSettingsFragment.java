/*
 * Edits a CloudMessagingSettings object: appointment reminders by e-mail and text, text
 * confirmations, how many days ahead reminders go out, and, for each of scheduled, changed and
 * canceled appointments, whether staff and clients are told by e-mail or text. Each switch and the
 * spinner write straight into settings, while settingsCopy keeps the starting values for
 * hasUnsavedChanges. onCreateView restores or copies both objects and, only when settings exist,
 * binds views, attaches listeners, sets sub-option visibility and applies the values. Saving hands
 * a command wrapping settings to a task fragment started by the host activity.
 */
package app.messaging.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SwitchCompat;

import app.util.AppUtils;
import app.data.DataAccess;
import app.ui.base.BaseFragment;
import app.ui.base.MainActivity2;
import app.ui.dialogs.MessageAlerts;
import app.messaging.tasks.SaveCloudMessagingSettingsFragment;

import com.dsi.v2.bll.messaging.CloudMessagingSettings;
import com.dsi.v2.ui.home.FragmentContainerActivity;
import com.dsi.v2.ui.messaging.commands.SaveCloudMessagingSettingsCommand;

public class MessagingSettingsFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, AdapterView.OnItemSelectedListener
{
    /**
     * Edited live by onCheckedChanged and onItemSelected, and the object passed to the save
     * command.
     */
    public CloudMessagingSettings settings;
    /**
     * Baseline taken from the argument on first creation and restored from saved state afterwards.
     * It is never edited here, so it keeps the values the screen started with.
     */
    public CloudMessagingSettings settingsCopy;

    public SwitchCompat apptTextRemindersSwitch;
    public SwitchCompat apptEmailRemindersSwitch;
    public SwitchCompat confirmSwitch;
    public Spinner reminderSpinner;

    public SwitchCompat scheduledEmployeeEmailSwitch;
    public SwitchCompat scheduledEmployeeTextSwitch;
    public SwitchCompat scheduledClientEmailSwitch;
    public SwitchCompat scheduledClientTextSwitch;

    public SwitchCompat changedEmployeeEmailSwitch;
    public SwitchCompat changedEmployeeTextSwitch;
    public SwitchCompat changedClientEmailSwitch;
    public SwitchCompat changedClientTextSwitch;

    public SwitchCompat canceledEmployeeEmailSwitch;
    public SwitchCompat canceledEmployeeTextSwitch;
    public SwitchCompat canceledClientEmailSwitch;
    public SwitchCompat canceledClientTextSwitch;

    public ImageView remindersHelpIcon;
    public ImageView scheduledHelpIcon;
    public ImageView changedHelpIcon;
    public ImageView canceledHelpIcon;

    public Button saveButton;
    public TextView actionBarTitle;
    public MainActivity2 host;

    public LinearLayout reminderConfirmSubOptions;
    /**
     * Visible while either reminder type is on. The confirmation sub-options, by contrast, depend
     * only on text reminders.
     */
    public LinearLayout reminderHowFarSubOptions;

    public View rootView;

    public static MessagingSettingsFragment newInstance(CloudMessagingSettings settings)
    {
        MessagingSettingsFragment fragment = new MessagingSettingsFragment();
        Bundle args = new Bundle();
        args.putParcelable("cloud_messaging_settings", settings);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Supplies the middle of the help sentences. With the staff reminders feature visible, the
     * text reads "how clients and staff are notified"; otherwise it reads "how clients are
     * notified".
     */
    public final String getStaffQualifier()
    {
        if (DataAccess.isFeatureVisible(AppUtils.parseInt(getResources().getString(com.dsi.v2.R.string.EmployeeRemindersFeatureTag)), getSession()))
        {
            return " and staff ";
        }

        return " ";
    }

    public void updateSubOptionVisibility()
    {
        setVisibleIf(settings.isSendTextReminders(), reminderConfirmSubOptions);
        // Same rule as the end of onCheckedChanged, applied here from the stored settings before
        // the switches are set.
        setVisibleIf(settings.isSendEmailReminders() || settings.isSendTextReminders(), reminderHowFarSubOptions);
    }

    @Override
    public void setupActionBar()
    {
        super.setupActionBar();

        if (host instanceof FragmentContainerActivity)
        {
            setHasOptionsMenu(true);
            applyToolbar("Notification Settings", !isSetupComplete());
        }
        else
        {
            setHasOptionsMenu(false);

            ActionBar actionBar = host.getSupportActionBar();

            if (actionBar != null)
            {
                setCustomActionBarView(host, com.dsi.v2.R.layout.save_actionbar_layout);
                saveButton = actionBar.getCustomView().findViewById(com.dsi.v2.R.id.save_button);
                saveButton.setOnClickListener(this);
                actionBarTitle = actionBar.getCustomView().findViewById(com.dsi.v2.R.id.activity_title);
                actionBarTitle.setText("Notifications Setup");
                saveButton.setVisibility(View.VISIBLE);
                saveButton.setText("Save");
            }
        }
    }

    public void applySettingsToViews()
    {
        ArrayAdapter<CharSequence> reminderAdapter = ArrayAdapter.createFromResource(host, com.dsi.v2.R.array.appointment_reminder_days, com.dsi.v2.R.layout.right_aligned_simple_spinner);

        reminderSpinner.setAdapter(reminderAdapter);

        // Spinner positions start at 0 and days start at 1, so 3 days selects position 2. A value
        // of 0, or one above the number of entries, leaves the spinner at its default position.
        if (settings.getDaysInAdvance() > 0 && settings.getDaysInAdvance() <= reminderSpinner.getCount())
        {
            reminderSpinner.setSelection(settings.getDaysInAdvance() - 1);
        }

        // setListeners runs before this method, so each setChecked that changes a switch calls
        // onCheckedChanged, which writes the same value back into settings.
        apptEmailRemindersSwitch.setChecked(settings.isSendEmailReminders());
        apptTextRemindersSwitch.setChecked(settings.isSendTextReminders());
        confirmSwitch.setChecked(settings.isConfirmByText());

        scheduledEmployeeEmailSwitch.setChecked(settings.isApptScheduledEmailEmployee());
        scheduledEmployeeTextSwitch.setChecked(settings.isApptScheduledTextEmployee());
        scheduledClientEmailSwitch.setChecked(settings.isApptScheduledEmailClient());
        scheduledClientTextSwitch.setChecked(settings.isApptScheduledTextClient());

        changedEmployeeEmailSwitch.setChecked(settings.isApptChangedEmailEmployee());
        changedEmployeeTextSwitch.setChecked(settings.isApptChangedTextEmployee());
        changedClientEmailSwitch.setChecked(settings.isApptChangedEmailClient());
        changedClientTextSwitch.setChecked(settings.isApptChangedTextClient());

        canceledEmployeeEmailSwitch.setChecked(settings.isApptCanceledEmailEmployee());
        canceledEmployeeTextSwitch.setChecked(settings.isApptCanceledTextEmployee());
        canceledClientEmailSwitch.setChecked(settings.isApptCanceledEmailClient());
        canceledClientTextSwitch.setChecked(settings.isApptCanceledTextClient());
    }

    public void saveSettings()
    {
        // Skipped when the fragment has no host or is detached, so no save task is started from a
        // fragment that is no longer on screen.
        if (host != null && isAdded())
        {
            host.startTaskFragment(SaveCloudMessagingSettingsFragment.newInstance(new SaveCloudMessagingSettingsCommand(settings)));
        }
    }

    public void setListeners()
    {
        remindersHelpIcon.setOnClickListener(this);
        scheduledHelpIcon.setOnClickListener(this);
        changedHelpIcon.setOnClickListener(this);
        canceledHelpIcon.setOnClickListener(this);

        // Every switch reports to the one onCheckedChanged, which tells them apart by identity.
        apptEmailRemindersSwitch.setOnCheckedChangeListener(this);
        apptTextRemindersSwitch.setOnCheckedChangeListener(this);
        confirmSwitch.setOnCheckedChangeListener(this);
        scheduledEmployeeEmailSwitch.setOnCheckedChangeListener(this);
        scheduledEmployeeTextSwitch.setOnCheckedChangeListener(this);
        scheduledClientEmailSwitch.setOnCheckedChangeListener(this);
        scheduledClientTextSwitch.setOnCheckedChangeListener(this);
        changedEmployeeEmailSwitch.setOnCheckedChangeListener(this);
        changedEmployeeTextSwitch.setOnCheckedChangeListener(this);
        changedClientEmailSwitch.setOnCheckedChangeListener(this);
        changedClientTextSwitch.setOnCheckedChangeListener(this);
        canceledEmployeeEmailSwitch.setOnCheckedChangeListener(this);
        canceledEmployeeTextSwitch.setOnCheckedChangeListener(this);
        canceledClientEmailSwitch.setOnCheckedChangeListener(this);
        canceledClientTextSwitch.setOnCheckedChangeListener(this);

        reminderSpinner.setOnItemSelectedListener(this);
    }

    public void bindViews()
    {
        apptTextRemindersSwitch = rootView.findViewById(com.dsi.v2.R.id.MessagingSettingsAppointmentTextRemindersSwitch);
        apptEmailRemindersSwitch = rootView.findViewById(com.dsi.v2.R.id.MessagingSettingsAppointmentEmailRemindersSwitch);
        confirmSwitch = rootView.findViewById(com.dsi.v2.R.id.MessagingSettingsConfirmSwitch);
        reminderSpinner = rootView.findViewById(com.dsi.v2.R.id.MessagingSettingsHowFarSpinner);

        scheduledEmployeeEmailSwitch = rootView.findViewById(com.dsi.v2.R.id.MessagingSettingsAppointmentScheduledEmployeeEmailSwitch);
        scheduledEmployeeTextSwitch = rootView.findViewById(com.dsi.v2.R.id.MessagingSettingsAppointmentScheduledEmployeeTextSwitch);
        scheduledClientEmailSwitch = rootView.findViewById(com.dsi.v2.R.id.MessagingSettingsAppointmentScheduledClientEmailSwitch);
        scheduledClientTextSwitch = rootView.findViewById(com.dsi.v2.R.id.MessagingSettingsAppointmentScheduledClientTextSwitch);

        changedEmployeeEmailSwitch = rootView.findViewById(com.dsi.v2.R.id.MessagingSettingsAppointmentChangedEmployeeEmailSwitch);
        changedEmployeeTextSwitch = rootView.findViewById(com.dsi.v2.R.id.MessagingSettingsAppointmentChangedEmployeeTextSwitch);
        changedClientEmailSwitch = rootView.findViewById(com.dsi.v2.R.id.MessagingSettingsAppointmentChangedClientEmailSwitch);
        changedClientTextSwitch = rootView.findViewById(com.dsi.v2.R.id.MessagingSettingsAppointmentChangedClientTextSwitch);

        canceledEmployeeEmailSwitch = rootView.findViewById(com.dsi.v2.R.id.MessagingSettingsAppointmentCanceledEmployeeEmailSwitch);
        canceledEmployeeTextSwitch = rootView.findViewById(com.dsi.v2.R.id.MessagingSettingsAppointmentCanceledEmployeeTextSwitch);
        canceledClientEmailSwitch = rootView.findViewById(com.dsi.v2.R.id.MessagingSettingsAppointmentCanceledClientEmailSwitch);
        canceledClientTextSwitch = rootView.findViewById(com.dsi.v2.R.id.MessagingSettingsAppointmentCanceledClientTextSwitch);

        remindersHelpIcon = rootView.findViewById(com.dsi.v2.R.id.MessagingSettingsAppointmentRemindersHelpIcon);
        scheduledHelpIcon = rootView.findViewById(com.dsi.v2.R.id.MessagingSettingsAppointmentScheduledHelpIcon);
        changedHelpIcon = rootView.findViewById(com.dsi.v2.R.id.MessagingSettingsAppointmentChangedHelpIcon);
        canceledHelpIcon = rootView.findViewById(com.dsi.v2.R.id.MessagingSettingsAppointmentCanceledHelpIcon);

        reminderConfirmSubOptions = rootView.findViewById(com.dsi.v2.R.id.MessagingSettingsAppointmentRemindersConfirmationSubOptionsLayout);
        reminderHowFarSubOptions = rootView.findViewById(com.dsi.v2.R.id.MessagingSettingsAppointmentRemindersHowFarSubOptionsLayout);

        // Switches that only concern staff notifications
        hideUnauthorizedViews(scheduledEmployeeEmailSwitch, scheduledEmployeeTextSwitch, changedEmployeeEmailSwitch,
                changedEmployeeTextSwitch, canceledEmployeeEmailSwitch, canceledEmployeeTextSwitch);
    }

    public boolean hasUnsavedChanges()
    {
        // Switches write into settings as they change, so unlike the business form no fields need
        // flushing before this comparison.
        return !(settings.isSameAs(settingsCopy));
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // The context must extend MainActivity2, or this cast throws ClassCastException. The host
        // is used for alerts, the action bar and starting the save task.
        host = (MainActivity2) context;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean newState)
    {
        // Turning text reminders off also clears text confirmation in both the settings and the
        // switch. Unchecking confirmSwitch calls this method again through its own branch, which
        // sets false once more.
        if (compoundButton == apptTextRemindersSwitch)
        {
            settings.setSendTextReminders(newState);

            if (!newState)
            {
                settings.setConfirmByText(false);
                confirmSwitch.setChecked(false);
            }

            // The confirmation options are shown only while text reminders are on.
            setVisibleIf(newState, reminderConfirmSubOptions);
        }
        else if (compoundButton == apptEmailRemindersSwitch)
        {
            settings.setSendEmailReminders(newState);
        }
        else if (compoundButton == confirmSwitch)
        {
            settings.setConfirmByText(newState);
        }
        else if (compoundButton == scheduledEmployeeEmailSwitch)
        {
            settings.setApptScheduledEmailEmployee(newState);
        }
        else if (compoundButton == scheduledEmployeeTextSwitch)
        {
            settings.setApptScheduledTextEmployee(newState);
        }
        else if (compoundButton == scheduledClientEmailSwitch)
        {
            settings.setApptScheduledEmailClient(newState);
        }
        else if (compoundButton == scheduledClientTextSwitch)
        {
            settings.setApptScheduledTextClient(newState);
        }
        else if (compoundButton == changedEmployeeEmailSwitch)
        {
            settings.setApptChangedEmailEmployee(newState);
        }
        else if (compoundButton == changedEmployeeTextSwitch)
        {
            settings.setApptChangedTextEmployee(newState);
        }
        else if (compoundButton == changedClientEmailSwitch)
        {
            settings.setApptChangedEmailClient(newState);
        }
        else if (compoundButton == changedClientTextSwitch)
        {
            settings.setApptChangedTextClient(newState);
        }
        else if (compoundButton == canceledEmployeeEmailSwitch)
        {
            settings.setApptCanceledEmailEmployee(newState);
        }
        else if (compoundButton == canceledEmployeeTextSwitch)
        {
            settings.setApptCanceledTextEmployee(newState);
        }
        else if (compoundButton == canceledClientEmailSwitch)
        {
            settings.setApptCanceledEmailClient(newState);
        }
        else if (compoundButton == canceledClientTextSwitch)
        {
            settings.setApptCanceledTextClient(newState);
        }

        // Runs after every branch. It uses the switches' current states, so e-mail off with text
        // on still shows the days-ahead choice.
        setVisibleIf((apptEmailRemindersSwitch.isChecked() || apptTextRemindersSwitch.isChecked()), reminderHowFarSubOptions);
    }

    @Override
    public void onClick(View view)
    {
        // These checks are separate ifs, but each compares against a different view, so at most
        // one branch runs per click.
        if (view == remindersHelpIcon)
        {
            MessageAlerts.showAlert("Reminders can be sent to clients up to seven days in advance. If \"Accept Confirmations by Text\" is enabled, " +
                    "clients can reply by text to confirm their appointment", "Appointment Reminders", host);
        }

        if (view == scheduledHelpIcon)
        {
            MessageAlerts.showAlert("These settings determine how clients" + getStaffQualifier() + "are notified when a new appointment is scheduled.", "Appointment Scheduled", host);
        }

        if (view == changedHelpIcon)
        {
            MessageAlerts.showAlert("These settings determine how clients" + getStaffQualifier() + "are notified when an appointment is modified.", "Appointment Changed", host);
        }

        if (view == canceledHelpIcon)
        {
            MessageAlerts.showAlert("These settings determine how clients" + getStaffQualifier() + "are notified when an appointment is canceled.", "Appointment Canceled", host);
        }

        // saveButton is only created for hosts that are not FragmentContainerActivity. Those hosts
        // save through the menu item instead.
        if (view == saveButton)
        {
            saveSettings();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        if (host instanceof FragmentContainerActivity)
        {
            inflater.inflate(com.dsi.v2.R.menu.save_menu, menu);
            super.onCreateOptionsMenu(menu, inflater);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(com.dsi.v2.R.layout.messaging_notification_settings, container, false);

        if (savedInstanceState == null)
        {
            // Without arguments, settings stays null, and the code below skips binding and shows
            // only the action bar.
            if (getArguments() != null)
            {
                settings = getArguments().getParcelable("cloud_messaging_settings");
                // The copy becomes the baseline, so later edits to settings do not show up in it.
                settingsCopy = settings.copy();
            }
        }
        else
        {
            settings = savedInstanceState.getParcelable("cloud_messaging_settings");
            settingsCopy = savedInstanceState.getParcelable("cloud_messaging_settings_COPY");
        }

        // Listeners go on before the values are applied. The reverse order would leave the
        // switches unwired until the first onCreateView after which they were set.
        if (settings != null)
        {
            bindViews();
            setListeners();
            updateSubOptionVisibility();
            applySettingsToViews();
        }

        // Called even when settings are missing, so the title and save control still appear.
        setupActionBar();

        return rootView;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        rootView = null;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id)
    {
        // Spinner positions are 0-based, days in advance start at 1
        int index = position + 1;

        // Only writes when the day count actually changes; for example, position 2 with 3 days
        // already stored does nothing.
        if (index != settings.getDaysInAdvance())
        {
            settings.setDaysInAdvance(index);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        // Home and save are handled independently, and the method returns true for every item.
        if (id == android.R.id.home)
        {
            host.onBackPressed();
        }

        if (id == com.dsi.v2.R.id.menu_save)
        {
            saveSettings();
        }

        super.onOptionsItemSelected(item);

        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        if (settings != null)
        {
            // Saves both the edited settings and the baseline under separate keys, so
            // unsaved-change detection survives recreation.
            outState.putParcelable("cloud_messaging_settings", settings);
        }

        if (settingsCopy != null)
        {
            outState.putParcelable("cloud_messaging_settings_COPY", settingsCopy);
        }
    }

    /**
     * Required by AdapterView.OnItemSelectedListener; an empty selection leaves daysInAdvance
     * unchanged.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView)
    {
    }
}
