/*
 * Lets the user build a weekly recurrence by picking a start and end date, the weekdays to include
 * and a week interval, then preview or save the resulting dates. The state is a DsiDateList plus
 * the startDate and endDate fields. onCreateDialog builds them from a ticket, a start date,
 * passed-in arguments or saved state, then runs findViews, populateFields, bindListeners and
 * restoreState in that order. generateOccurrences walks the range into occurrences, and
 * commitOccurrences writes them into the list under a cap of maxEntries. The host must implement
 * RecurringListener and receives saves, cancels and ticket updates.
 */
package app.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.SwitchCompat;

import com.dsi.v2.bll.tickets.DsiDateList;
import com.dsi.v2.bll.tickets.DsiDateTime;
import com.dsi.v2.bll.tickets.Ticket;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.Calendar;

import app.resources.LayoutIds;
import app.resources.StyleIds;
import app.resources.ViewIds;
import app.appointment.status.WeekRecurrence;
import app.util.AppUtils;
import app.ui.base.BaseDialogFragment;
import app.ui.base.MainActivity2;

public class RecurringAppointmentDialog extends BaseDialogFragment implements View.OnClickListener {

    public MainActivity2 activity;
    public RecurringListener listener;

    public Ticket ticket;
    public DsiDateTime startDate;
    public DsiDateTime endDate;
    public DsiDateList dateList;
    public boolean hideFrequency = false;
    /**
     * Holds the WeekRecurrence id picked from the menu; generateOccurrences uses it as the number
     * of extra weeks to skip after each Sunday, and a hidden frequency forces it to 0.
     */
    public int frequency = 3; // default

    public View dialogView;
    public TextInputLayout frequencyLayout;
    public EditText startDateEdit;
    public EditText endDateEdit;
    public TextView previewText;
    public EditText frequencyEdit;
    public SwitchCompat mondaySwitch;
    public SwitchCompat tuesdaySwitch;
    public SwitchCompat wednesdaySwitch;
    public SwitchCompat thursdaySwitch;
    public SwitchCompat fridaySwitch;
    public SwitchCompat saturdaySwitch;
    public SwitchCompat sundaySwitch;
    public Button saveButton;


    /**
     * Dates from the last generateOccurrences run; populateFields creates it, so it is null until
     * onCreateDialog has run.
     */
    public ArrayList<DsiDateTime> occurrences;

    /**
     * generateOccurrences stops at maxEntries + 1 dates, which is just enough for
     * commitOccurrences to tell that the cap was exceeded.
     */
    public static int maxEntries = 500;

    /**
     * Passed to showDatePicker and matched in onActivityResult to tell which of the two dates a
     * picker result belongs to.
     */
    public static int startDateRequestCode = 1;
    public static int endDateRequestCode = 2;

    /**
     * Entry point from a date; noFrequency hides the interval field and makes populateFields set
     * frequency to 0, so every week repeats.
     */
    public static RecurringAppointmentDialog newInstanceFromDate(DsiDateTime date, boolean noFrequency, DsiDateList dateList){
        RecurringAppointmentDialog dlg = new RecurringAppointmentDialog();
        Bundle arguments = new Bundle();
        arguments.putParcelable("start_date",date);
        arguments.putBoolean("hide_frequency",noFrequency);
        arguments.putParcelable("date_list",dateList);
        dlg.setArguments(arguments);
        return dlg;
    }

    /**
     * Entry point from a ticket; onCreateDialog sets both start and end from the ticket's
     * scheduled date.
     */
    public static RecurringAppointmentDialog newInstanceFromTicket(Ticket ticket, DsiDateList dates){
        RecurringAppointmentDialog dlg = new RecurringAppointmentDialog();
        Bundle innerArguments = new Bundle();
        innerArguments.putParcelable("ticket", ticket);
        innerArguments.putParcelable("date_list",dates);
        dlg.setArguments(innerArguments);
        return dlg;
    }

    @Override
    public void onAttach(@NonNull Context context){
        super.onAttach(context);
        activity = (MainActivity2)context;
        // The host must implement RecurringListener as well as be a MainActivity2, or these casts
        // throw ClassCastException.
        listener = (RecurringListener)context;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode,resultCode,data);

        // A picked start date has its time cleared and is written to the field, the text box and
        // dateList, so all three hold the same day.
        if(requestCode == startDateRequestCode && resultCode == Activity.RESULT_OK && data.hasExtra("date_selected")){
            String dateVal = data.getStringExtra("date_selected");
            if(!AppUtils.isBlank(dateVal)){
                startDate = new DsiDateTime(dateVal);
                startDate.clearTime();
                startDateEdit.setText(startDate.formatWeekdayShortDate());
                dateList.setStartDate(startDate);
            }
        }

        if(requestCode == endDateRequestCode && resultCode == Activity.RESULT_OK && data.hasExtra("date_selected")){
            String dateVal = data.getStringExtra("date_selected");
            if(!AppUtils.isBlank(dateVal)){
                endDate = new DsiDateTime(dateVal);
                endDate.clearTime();
                endDateEdit.setText(endDate.formatWeekdayShortDate());
                dateList.setEndDate(endDate);
            }
        }
    }

    @Override
    public void onClick(View view){
        // These are separate ifs, but a click matches at most one view; only the frequency check
        // is chained by else to the save check.
        if(view == startDateEdit) {
            // Show a date selection
            showDatePicker(startDateRequestCode, startDate);
        }
        if(view == endDateEdit){
            showDatePicker(endDateRequestCode, endDate);
        }
        if(view == previewText){
            showPreview();
        }
        if(view == frequencyEdit){
            PopupMenu popupMenu = new PopupMenu(new ContextThemeWrapper(activity, StyleIds.popup_menu), view);
            // Ten entries are built from WeekRecurrence ids 0 to 9; each item's id and order are
            // the recurrence's own id, and that id later becomes frequency.
            for(int i = 0; i < 10; i++){
                popupMenu.getMenu().add(i,
                        WeekRecurrence.findById(i).getId(),
                        WeekRecurrence.findById(i).getId(),
                        WeekRecurrence.findById(i).getName());
            }
            popupMenu.show();
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                public boolean onMenuItemClick(MenuItem menuItem) {
                    // The chosen id goes both into the list's repeat type and into frequency,
                    // which generateOccurrences reads.
                    dateList.setRepeatType(WeekRecurrence.findById(menuItem.getItemId()).getId());
                    frequency = menuItem.getItemId();
                    frequencyEdit.setText(WeekRecurrence.findById(menuItem.getItemId()).getName());
                    return true;
                }
            });
        }
        else if(view == saveButton){
            // Dates are regenerated from the current switches and range. Over the cap,
            // commitOccurrences shows an alert, isWithinLimit fails and the dialog stays open; an
            // empty selection still passes and is saved.
            commitOccurrences();
            if(isWithinLimit()){
                if(ticket != null){
                    listener.onTicketUpdated2(ticket);
                }
                // Start, end and weekday switches are copied into dateList just before onSaved, so
                // the listener receives the complete selection.
                dateList.setStartDate(startDate);
                dateList.setEndDate(endDate);
                saveRecurrenceDays();
                listener.onSaved(dateList);
                dismiss();
            }
        }
    }

    @Override
    public void onStart(){
        super.onStart();
        // Cancelling, for example with back, reports the current list to onCancelled; the
        // dismiss() after a save does not trigger this listener.
        final AlertDialog dlg = (AlertDialog)getDialog();
        if(dlg != null){
            dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    listener.onCancelled(dateList);
                }
            });
        }
    }

    @Override
    public void onSaveInstanceState(Bundle state){
        super.onSaveInstanceState(state);
        // Start and end are pushed into the list before it is saved, because onCreateDialog
        // restores both dates only from this saved list.
        if(dateList != null) {

            if (startDate != null) {
                dateList.setStartDate(startDate);
            }
            if (endDate != null) {
                dateList.setEndDate(endDate);
            }
            state.putParcelable("date_list", dateList);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState){
        LayoutInflater inflater = getActivity().getLayoutInflater();
        dialogView = inflater.inflate(LayoutIds.recurring_appointment_fragment,null);
        View customTitleBar = inflater.inflate(LayoutIds.dialog_title, null);

        TextView title = customTitleBar.findViewById(ViewIds.DialogTitleText);
        title.setText("Recurring Options");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Only newInstanceFromTicket supplies a ticket; otherwise this is null.
        ticket = getArguments().getParcelable("ticket");

        startDate = new DsiDateTime();
        DsiDateTime start = getArguments().getParcelable("start_date");
        // Without a start_date argument, startDate keeps the value from the no-argument
        // DsiDateTime constructor.
        if(start != null) {
            startDate.setDateKeepTime(start);
        }

        hideFrequency = getArguments().getBoolean("hide_frequency");

        endDate = new DsiDateTime();
        // endDate starts on the start's day; populateFields then adds six months when the list has
        // no end date.
        endDate.setDateKeepTime(startDate);

        // After recreation, the saved list supplies both dates and replaces the values computed
        // above.
        if(savedInstanceState != null){
            dateList = savedInstanceState.getParcelable("date_list");
            startDate = dateList.getStartDate();
            endDate = dateList.getEndDate();
        }
        else {

            // On first creation dateList is still null, so it is built from the ticket when there
            // is one, otherwise from the start date.
            if (dateList == null && ticket != null) {
                dateList = new DsiDateList(ticket);
            } else if (dateList == null && startDate != null) {
                dateList = new DsiDateList(startDate);
            }

            // A ticket's scheduled date sets both start and end, overriding any start_date
            // argument.
            if (ticket != null) {
                startDate.setDateKeepTime(ticket.getDateScheduled());
                endDate.setDateKeepTime(ticket.getDateScheduled());
            }
        }

        // findViews must run first because the other three use the view fields; restoreState runs
        // last so that a passed-in list overwrites the text populateFields wrote.
        findViews();
        populateFields();
        bindListeners();
        restoreState();

        builder.setCustomTitle(customTitleBar);
        builder.setView(dialogView);
        
        return builder.create();
    }

    public void findViews(){
        frequencyLayout = dialogView.findViewById(ViewIds.RecurringAppointmentFrequencyLayout);
        startDateEdit = dialogView.findViewById(ViewIds.RecurringAppointmentStartDateEditText);
        endDateEdit = dialogView.findViewById(ViewIds.RecurringAppointmentEndDateEditText);
        previewText = dialogView.findViewById(ViewIds.RecurringAppointmentPreviewText);
        frequencyEdit = dialogView.findViewById(ViewIds.RecurringAppointmentFrequencyEditText);
        mondaySwitch = dialogView.findViewById(ViewIds.RecurringAppointmentMondaySwitch);
        tuesdaySwitch = dialogView.findViewById(ViewIds.RecurringAppointmentTuesdaySwitch);
        wednesdaySwitch = dialogView.findViewById(ViewIds.RecurringAppointmentWednesdaySwitch);
        thursdaySwitch = dialogView.findViewById(ViewIds.RecurringAppointmentThursdaySwitch);
        fridaySwitch = dialogView.findViewById(ViewIds.RecurringAppointmentFridaySwitch);
        saturdaySwitch = dialogView.findViewById(ViewIds.RecurringAppointmentSaturdaySwitch);
        sundaySwitch = dialogView.findViewById(ViewIds.RecurringAppointmentSundaySwitch);
        saveButton = dialogView.findViewById(ViewIds.RecurringSaveButton);
    }

    public void populateFields(){
        // With no end date in the list, the default range runs six months past the start.
        if(dateList.getEndDate() == null){
            endDate.addMonths(6);
        }
        startDateEdit.setText(startDate.formatWeekdayShortDate());
        endDateEdit.setText(endDate.formatWeekdayShortDate());
        AppUtils.applyPrimaryAccent(previewText,activity);

        occurrences = new ArrayList<DsiDateTime>();

        // A hidden frequency gives frequency 0, and generateOccurrences then includes every week.
        if(hideFrequency == true){
            dateList.setRepeatType(0);
            frequency = 0;
        }
    }

    public void bindListeners(){
        startDateEdit.setOnClickListener(this);
        endDateEdit.setOnClickListener(this);
        frequencyEdit.setOnClickListener(this);
        previewText.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    public void restoreState(){
        // A date_list argument replaces the list that was built or restored in onCreateDialog.
        if(getArguments().getParcelable("date_list") != null){
            dateList = getArguments().getParcelable("date_list");
            // An empty list gets only the start date's weekday turned on. DAY_OF_WEEK runs from 1
            // for Sunday to 7 for Saturday, so a Wednesday start (4) turns on only Wednesday.
            if(dateList.getDates().size()==0){
                // Check the start day and just set the switch
                dateList.setMonday(startDate.getCalendar().get(Calendar.DAY_OF_WEEK) == 2);
                dateList.setTuesday(startDate.getCalendar().get(Calendar.DAY_OF_WEEK) == 3);
                dateList.setWednesday(startDate.getCalendar().get(Calendar.DAY_OF_WEEK) == 4);
                dateList.setThursday(startDate.getCalendar().get(Calendar.DAY_OF_WEEK) == 5);
                dateList.setFriday(startDate.getCalendar().get(Calendar.DAY_OF_WEEK) == 6);
                dateList.setSaturday(startDate.getCalendar().get(Calendar.DAY_OF_WEEK) == 7);
                dateList.setSunday(startDate.getCalendar().get(Calendar.DAY_OF_WEEK) == 1);
            }
        }

        if(dateList != null) {
            mondaySwitch.setChecked(dateList.isMonday());
            tuesdaySwitch.setChecked(dateList.isTuesday());
            wednesdaySwitch.setChecked(dateList.isWednesday());
            thursdaySwitch.setChecked(dateList.isThursday());
            fridaySwitch.setChecked(dateList.isFriday());
            saturdaySwitch.setChecked(dateList.isSaturday());
            sundaySwitch.setChecked(dateList.isSunday());
            frequencyEdit.setText(WeekRecurrence.findById(dateList.getRepeatType()).getName());
            // frequency follows the list's repeat type unless the interval field is hidden.
            frequency = hideFrequency ? 0 : dateList.getRepeatType();
            // A list that already holds dates also supplies the range that is shown and used from
            // here on.
            if(dateList.getDates() != null && dateList.getDates().size() > 0){
                startDateEdit.setText(dateList.getStartDate().formatWeekdayShortDate());
                endDateEdit.setText(dateList.getEndDate().formatWeekdayShortDate());
                startDate = dateList.getStartDate();
                endDate = dateList.getEndDate();
            }
            
        }

        if (hideFrequency == true){
            frequencyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Regenerates first, so the preview reflects the current switches and range; over the cap only
     * the alert from commitOccurrences appears.
     */
    public void showPreview(){
        commitOccurrences();
        if(isWithinLimit()){
            if(occurrences != null && occurrences.size() > 0){
                String addition = "";
                for(DsiDateTime temp : occurrences){
                    // Each date is formatted on its own line of the alert text.
                    addition += temp.formatFullDate() + "\n";
                }
                MessageAlerts.showAlertFragment(addition, "Date Selection", activity.getSupportFragmentManager());
            }
            else{
                showToast("No valid dates selected");
            }
        }
    }

    /**
     * Walks from startDate to endDate, adding each day whose weekday switch is on. For example,
     * with frequency 1 and only Monday on, a Monday is added, the walk steps to Sunday, then jumps
     * 8 days, so every other Monday is added.
     */
    public void generateOccurrences(){
        // Get the valid dates from the switches
        DsiDateTime start = DsiDateTime.plusDays(startDate,0);
        DsiDateTime end = DsiDateTime.plusDays(endDate,0);

        // Cleared on each run, so repeated previews and saves do not accumulate dates.
        occurrences.clear();
        
        DsiDateTime current = start;

        // Continues while current is not after end by compareTo, or while isSameDay matches end's
        // day.
        while((current.compareTo(end)<=0) || (current.isSameDay(end))) {
            // Loop through the start-end date range and set the valid days
            if(occurrences.size() >= maxEntries+1){
                // Stop once the list has grown past the limit
                break;
            }
            
            if (mondaySwitch.isChecked() && current.getCalendar().get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
                // Check if this has already been added
                if(!occurrences.contains(current)){
                    occurrences.add(current);
                }
            }
            
            if (tuesdaySwitch.isChecked() && current.getCalendar().get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY) {
                if(!occurrences.contains(current)){
                    occurrences.add(current);
                }
            }
            
            if (wednesdaySwitch.isChecked() && current.getCalendar().get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY) {
                if(!occurrences.contains(current)){
                    occurrences.add(current);
                }
            }
            
            if (thursdaySwitch.isChecked() && current.getCalendar().get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY) {
                if(!occurrences.contains(current)){
                    occurrences.add(current);
                }
            }
            
            if (fridaySwitch.isChecked() && current.getCalendar().get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY) {
                if(!occurrences.contains(current)){
                    occurrences.add(current);
                }
            }
            
            if (saturdaySwitch.isChecked() && current.getCalendar().get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
                if(!occurrences.contains(current)){
                    occurrences.add(current);
                }
            }
            
            if (sundaySwitch.isChecked() && current.getCalendar().get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                if(!occurrences.contains(current)) {
                    occurrences.add(current);
                }
            }

            // After Sunday, skip the weeks given by the frequency
            if(current.getCalendar().get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY){
                // Sunday closes a week in this walk whatever the locale. The step is 7 * frequency
                // + 1 days, so frequency 0 moves to the next Monday and frequency 2 skips two
                // whole weeks before the next Monday.
                current = DsiDateTime.plusDays(current,(frequency*7)+1);
            }
            else{
                current = DsiDateTime.plusDays(current,1);
            }
        }
    }

    /**
     * Over the limit, the user gets an alert and an empty date list is stored.
     */
    public void commitOccurrences(){
        // A missing list is created empty so the generated dates have somewhere to go.
        if(dateList == null){
            dateList = new DsiDateList();
        }
        generateOccurrences();
        // Over the cap the list is emptied rather than left holding older dates; the two messages
        // differ only by whether a ticket is being edited.
        if(occurrences.size() > maxEntries){
            // Set up a dialog
            if(ticket != null) {
                MessageAlerts.showAlertFragment("You're attempting to create over " + String.valueOf(maxEntries) + " appointments. You can only create up to " + String.valueOf(maxEntries) + " appointments at a time. Please change your selections.", "Maximum Number Reached", activity.getSupportFragmentManager());
            }
            else{
                MessageAlerts.showAlertFragment("You're attempting to create over " + String.valueOf(maxEntries) + " schedule entries. You can only create up to " + String.valueOf(maxEntries) + " schedule entries at a time. Please change your selections.", "Maximum Number Reached", activity.getSupportFragmentManager());
            }
            dateList.setDates(new ArrayList<DsiDateTime>());
            return;
        }
        
        // Set the selected dates in this now
        dateList.setDates(occurrences);
    }

    /**
     * True only when occurrences exists and holds at most maxEntries dates; zero dates also count
     * as within the limit, which is why showPreview checks for an empty list itself.
     */
    public boolean isWithinLimit(){
        if(occurrences != null && occurrences.size() <= maxEntries){
            return true;
        }
        return false;
    }

    /**
     * generateOccurrences reads the switches directly, so the list's weekday flags change only
     * here and in restoreState.
     */
    public void saveRecurrenceDays(){
        dateList.setMonday(mondaySwitch.isChecked());
        dateList.setTuesday(tuesdaySwitch.isChecked());
        dateList.setWednesday(wednesdaySwitch.isChecked());
        dateList.setThursday(thursdaySwitch.isChecked());
        dateList.setFriday(fridaySwitch.isChecked());
        dateList.setSaturday(saturdaySwitch.isChecked());
        dateList.setSunday(sundaySwitch.isChecked());
    }

    /**
     * Implemented by the host activity; onAttach casts the context to it.
     */
    public interface RecurringListener{
        void onSaved(DsiDateList list);
        void onCancelled(DsiDateList list);
        void onTicketUpdated2(Ticket ticket);
    }
}
