/*
 * Shows an open time clock entry and lets the user clock it out. newInstance packs the entry and
 * the clock-out date-time into the fragment arguments, and onCreateView reads them back, finds the
 * views, wires the clock-out button and fills in the clock-in time and hours worked. Pressing the
 * button writes that date-time and the typed comment into the entry. It then hands the entry,
 * wrapped in a ClockOutEmployeeCommand, to a ClockOutFragment that the host activity starts. The
 * host must be a MainActivity2, because onAttach casts the context to it.
 */
package app.employee.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.employee.task.ClockOutFragment;
import app.resources.LayoutIds;
import app.resources.MenuIds;
import app.resources.ViewIds;
import app.ui.base.BaseFragment;
import app.ui.base.MainActivity2;

import com.dsi.v2.bll.tickets.DsiDateTime;
import com.dsi.v2.bll.timeclock.TimeClockEntry;
import com.dsi.v2.ui.employees.commands.ClockOutEmployeeCommand;
import com.dsi.v2.ui.home.MainActivity;

public class EditTimeClockEntryFragment extends BaseFragment implements View.OnClickListener {

    public MainActivity2 host;

    public View rootView;

    public TextView clockedInText;

    public TextView workedText;

    public EditText commentEdit;

    public Button clockOutButton;
    
    public TimeClockEntry entry;

    /**
     * The clock-out time comes from the arguments; it is not read from the clock when the button
     * is pressed.
     */
    public DsiDateTime dateTime;

    /**
     * Arguments survive fragment re-creation, so both values are read back from the bundle in
     * onCreateView rather than kept in fields set here; the keys must match the ones used there.
     */
    public static EditTimeClockEntryFragment newInstance(TimeClockEntry entry,
                                                         DsiDateTime dateTime) {
        EditTimeClockEntryFragment fragment = new EditTimeClockEntryFragment();
        Bundle args = new Bundle();
        args.putParcelable("timeclock_entry", entry);
        args.putParcelable("date_time", dateTime);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        host = (MainActivity2) context;
        setupActionBar();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.edit_timeclock_entry, container,
                false);

        // Without arguments, entry stays null and bindEntry cannot fill the views, so the fragment
        // has to be built through newInstance.
        if (getArguments() != null) {
            entry = getArguments().getParcelable("timeclock_entry");
            dateTime = getArguments().getParcelable("date_time");
        }

        // findViews must run first, because the click setup and bindEntry use the view fields it
        // fills.
        findViews();
        setupClickListeners();
        bindEntry();
        setupActionBar();
        return rootView;
    }

    @Override
    public void setupActionBar() {
        super.setupActionBar();

        // The options menu and the toolbar title are only applied when the host is also a
        // MainActivity; for any other host, only the base setup runs.
        if (host instanceof MainActivity) {
            setHasOptionsMenu(true);
            applyToolbar("Edit Time Clock Entry", !isSetupComplete());
        }
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is empty, which leaves the home button as the only item this fragment acts on.
        inflater.inflate(MenuIds.empty_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Home behaves like the system back button.
        if (id == android.R.id.home) {
            host.onBackPressed();
        }

        super.onOptionsItemSelected(item);
        // This returns true for every item, so each selection is reported as handled, even when it
        // is not home.
        return true;
    }

    @Override
    public void onClick(View view) {
        // The click is ignored while the fragment is detached or has no host, so the entry is only
        // changed when the clock-out task can actually be started.
        if (view == clockOutButton && host != null && isAdded()) {
            // The entry is changed in place before the command is built, so
            // ClockOutEmployeeCommand sees the new clock-out time and comment.
            entry.setClockOut(dateTime);
            entry.setComment(commentEdit.getText().toString());
            host.startTaskFragment(ClockOutFragment.newInstance(new ClockOutEmployeeCommand(entry)));
        }
    }

    public void findViews() {
        TextView headingText = rootView.findViewById(ViewIds.TimeClockEntryStatusTextView);
        clockedInText = rootView.findViewById(ViewIds.TimeClockEntryClockedInTimeTextView);
        workedText = rootView.findViewById(ViewIds.TimeClockEntryTimeWorkedTextView);
        commentEdit = rootView.findViewById(ViewIds.TimeClockEntryCommentEditText);
        clockOutButton = rootView.findViewById(ViewIds.TimeClockEntryClockOutButton);
    }

    public void setupClickListeners() {
        clockOutButton.setOnClickListener(this);
    }

    public void bindEntry() {
        // Hours worked are shown exactly as getHoursWorked returns them, with no formatting
        // applied here.
        clockedInText.setText("Clocked in at " + entry.getClockIn().formatTime());
        workedText.setText("Time Worked: " + entry.getHoursWorked());
    }
}
