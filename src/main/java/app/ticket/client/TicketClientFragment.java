/*
 * Drives the client section of a ticket editor: choosing an existing, walk-in or new client,
 * editing the client and the client photo, and the ticket's scheduled date, time and recurring
 * dates. Each action or picked value is passed to the host through TicketClientListener.
 * onCreateView binds the views, attaches listeners and calls refresh, which writes the date text,
 * the time text and the recurring state from the ticket. Dates arrive from two picker callbacks
 * that both lead into handleDateSelected. Times come from a TimePickerDialog built in
 * showTimePicker.
 */
package app.ticket.client;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import app.resources.ColorResources;
import app.resources.LayoutIds;
import app.resources.StyleIds;
import app.resources.ViewIds;
import app.util.AppState;
import app.util.AppUtils;
import app.ui.dialogs.WeekShortcutDatePickerFragment;

import com.dsi.v2.bll.tickets.DsiDateList;
import com.dsi.v2.bll.tickets.DsiDateTime;
import com.dsi.v2.bll.tickets.Ticket;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class TicketClientFragment extends ClientSectionBaseFragment implements View.OnClickListener, DatePickerDialog.OnDateSetListener, WeekShortcutDatePickerFragment.DateSelectionCallback, CompoundButton.OnCheckedChangeListener {

    /**
     * Set in onAttach by casting the host context, which must implement TicketClientListener.
     */
    public TicketClientListener listener;

    public View rootView;
    public EditText timeEditText;


    public static TicketClientFragment newInstance(Ticket ticket) {
        TicketClientFragment fragment = new TicketClientFragment();
        Bundle args = new Bundle();
        args.putParcelable("ticket", ticket);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must run after bindViews, because it uses the view fields that bindViews assigns.
     */
    public final void bindClickListeners() {
        selectExistingButton.setOnClickListener(this);
        walkInButton.setOnClickListener(this);
        addNewButton.setOnClickListener(this);

        recurringSwitch.setOnCheckedChangeListener(this);
        clientInfoLayout.setOnClickListener(this);
        photoView.setOnClickListener(this);
        dateEditText.setOnClickListener(this);
        timeEditText.setOnClickListener(this);
        headerLayout.setOnClickListener(this);
    }

    public void bindViews() {
        selectExistingButton = rootView.findViewById(ViewIds.TicketClientSectionExistingClientButton);
        walkInButton = rootView.findViewById(ViewIds.TicketClientSectionWalkInButton);
        addNewButton = rootView.findViewById(ViewIds.TicketClientSectionNewClientButton);
        sectionNumberView = rootView.findViewById(ViewIds.TicketClientSectionSectionNumberTextView);
        titleView = rootView.findViewById(ViewIds.TicketClientSectionHeaderTitleTextView);
        subtitleView = rootView.findViewById(ViewIds.TicketClientSectionHeaderTitleSubTextTextView);

        clientNameView = rootView.findViewById(ViewIds.TicketClientSectionClientNameTextView);
        clientPhoneView = rootView.findViewById(ViewIds.TicketClientSectionClientPhoneTextView);
        dateEditText = rootView.findViewById(ViewIds.EditTicketClientSectionTicketDateEditText);
        timeEditText = rootView.findViewById(ViewIds.EditTicketClientSectionTicketTimeEditText);
        recurringText = rootView.findViewById(ViewIds.EditTicketClientSectionRecurringSelectionTextView);
        recurringSwitch = rootView.findViewById(ViewIds.EditTicketClientSectionRecurringSwitch);
        photoView = rootView.findViewById(ViewIds.TicketClientSectionClientPictureImageView);

        baseContentLayout = rootView.findViewById(ViewIds.TicketClientSectionBaseContentLayout);
        contentLayout = rootView.findViewById(ViewIds.EditTicketClientSectionContentLayout);
        noClientLayout = rootView.findViewById(ViewIds.TicketClientSectionNoClientLayout);
        clientInfoLayout = rootView.findViewById(ViewIds.TicketClientSectionClientInfoLayout);
        recurringLayout = rootView.findViewById(ViewIds.EditTicketClientSectionRecurringSelectionLayout);
        headerLayout = rootView.findViewById(ViewIds.TicketClientSectionHeaderLayout);
    }

    /**
     * Opens the picker on the ticket's scheduled year, month and day. The month is the zero-based
     * Calendar.MONTH value, the same form that DatePicker callbacks use.
     */
    public void showDefaultDatePicker() {
        showDatePicker(ticket.getDateScheduled().getCalendar().get(Calendar.YEAR), ticket.getDateScheduled().getCalendar().get(Calendar.MONTH),
                ticket.getDateScheduled().getCalendar().get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onImageSelected(Uri fileUri) {
        if (listener != null && isAdded()) {
            listener.onPhotoUploaded(ticket, fileUri);
        }
    }

    public void showDatePicker(int year, int month, int day) {
        WeekShortcutDatePickerFragment weekShortcutDatePickerFragment = WeekShortcutDatePickerFragment.newInstance(year, month, day);
        weekShortcutDatePickerFragment.setStyle(DialogFragment.STYLE_NORMAL, AppState.getCurrentTheme().getDialogStyle());
        weekShortcutDatePickerFragment.setTargetFragment(this, 0);
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.add(weekShortcutDatePickerFragment, "date");
        // commitAllowingStateLoss lets the transaction commit even after the activity's state was
        // saved. The added picker may then be lost if the activity is later restored from that
        // saved state.
        ft.commitAllowingStateLoss();
    }

    public void showRecurringDialog() {
        if (listener != null && isAdded()) {
            listener.onRecurringDatesEdit(ticket, dateList);
        }
    }

    public void showTimePicker() {

        // The starting hour and minute come from the ticket's time text, parsed by
        // AppUtils.parseIntOrDefault.
        int hour = AppUtils.parseIntOrDefault(ticket.getTime().getHourText());
        int minute = AppUtils.parseIntOrDefault(ticket.getTime().getMinuteText());
        TimePickerDialog dialog = new TimePickerDialog(this.getActivity(), StyleIds.TimePickerDialog, new TimePickerDialog.OnTimeSetListener() {

            public boolean armed = true;

            @Override
            public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                // Only the first callback is applied.
                if (armed && (ticket.getDateScheduled().getHour() != hour || ticket.getDateScheduled().getMinute() != minute)) {
                    // The scheduled DsiDateTime gets the new hour and minute through
                    // setHourAndMinute and is passed to onTimeChanged. Example: a ticket at 9:00
                    // changed to 14:15 sends the same day at 14:15.
                    DsiDateTime time = ticket.getDateScheduled();
                    time.setHourAndMinute(hour, minute);
                    listener.onTimeChanged(time);
                }

                // armed is cleared after any callback, including one that changed nothing, so a
                // later callback from the same dialog is ignored.
                armed = false;
            }
        }, hour, minute, DateFormat.is24HourFormat(host));

        // The dialog must be shown before getButton is called, because an AlertDialog creates its
        // buttons only when shown; before that, getButton returns null.
        dialog.show();

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(host, ColorResources.primary_accent_color));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(host, ColorResources.primary_accent_color));
    }

    /**
     * Builds a calendar for the picked day, clears its time and compares it with the ticket's
     * scheduled day. Only a different day reaches onDateChanged, and it carries the ticket's
     * current hour and minute. Example: a ticket on day A at 10:30 moved to day B gives day B at
     * 10:30; picking day A again sends nothing.
     */
    public void handleDateSelected(int year, int month, int day) {
        GregorianCalendar date = new DsiDateTime().getCalendar();
        date.set(Calendar.YEAR, year);
        date.set(Calendar.MONTH, month);
        date.set(Calendar.DAY_OF_MONTH, day);

        DsiDateTime time = new DsiDateTime(date);
        time.clearTime();

        if (!ticket.getDateScheduled().isSameDay(time)) {
            time.setHourAndMinute(AppUtils.parseIntOrDefault(ticket.getDateScheduled().getHourText()),
                    AppUtils.parseIntOrDefault(ticket.getDateScheduled().getMinuteText()));
            listener.onDateChanged(time);
        }
    }

    /**
     * Callback from WeekShortcutDatePickerFragment; it and the DatePickerDialog callback below
     * both go through handleDateSelected.
     */
    @Override
    public void onDateSet(int year, int month, int day) {
        handleDateSelected(year, month, day);
    }

    @Override
    public void refresh() {
        super.refresh();
        // Called from onCreateView; each call rewrites the date and time texts from the ticket.
        dateEditText.setText(ticket.getDateScheduled().formatWeekdayLongDate());
        timeEditText.setText(ticket.getTime().formatTime());
        showRecurring();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        listener = (TicketClientListener) context;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {

        // Turning the switch on opens the recurring editor only when no dates exist yet; with
        // dates already present, nothing happens here.
        if (button == recurringSwitch && isChecked) {
            if (dateList == null || dateList.getDates().size() == 0) {
                showRecurringDialog();
            }
        }

        // Turning the switch off clears the date list in place and blanks the recurring text. It
        // also restores the date field to the full date in dark gray normal type, and then
        // showRecurring runs.
        if (button == recurringSwitch && !isChecked) {
            if (dateList != null) {
                dateList.clear();
            }
            recurringText.setText("");
            dateEditText.setText(ticket.getDateScheduled().formatFullDate());
            dateEditText.setTextColor(Color.DKGRAY);
            dateEditText.setTypeface(null, Typeface.NORMAL);
            showRecurring();
        }
    }

    @Override
    public void onClick(View v) {

        if (v == selectExistingButton) {
            listener.onSelectExisting();
        }

        if (v == walkInButton) {
            listener.onCancel4();
        }

        if (v == addNewButton) {
            listener.onAddNew();
        }

        if (v == clientInfoLayout) {
            listener.onEditClient();
        }

        if (v == dateEditText) {
            // When recurring dates exist, tapping the date edits the whole recurring list rather
            // than the single scheduled date.
            if (hasRecurringDates()) {
                showRecurringDialog();
            } else {
                showDefaultDatePicker();
            }
        }

        if (v == timeEditText) {
            showTimePicker();
        }

        if (v == photoView) {
            showPhotoMenu(listener, photoView);
        }
    }

    @Nullable
    @Override
    public View onCreateView (@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.edit_ticket_client_section, container, false);

        bindViews();
        bindClickListeners();
        // setupClickToggle runs after the views and listeners are bound, and refresh then fills
        // the views from the ticket.
        setupClickToggle();

        refresh();


        return rootView;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        handleDateSelected(year, month, dayOfMonth);
    }

    /**
     * True only when a date list exists and holds at least one date; onCheckedChanged uses the
     * negated form of this test.
     */
    public boolean hasRecurringDates() {
        return dateList != null && dateList.getDates().size() > 0;
    }

    /**
     * Host callbacks added on top of TicketSectionListener for date, time and recurring edits; the
     * picked values are handed over through these.
     */
    public interface TicketClientListener extends TicketSectionListener {
        void onTimeChanged(DsiDateTime time);
        void onRecurringDatesEdit(Ticket ticket, DsiDateList dateList);
        void onDateChanged(DsiDateTime time);
    }
}
