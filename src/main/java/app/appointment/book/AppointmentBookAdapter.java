package app.appointment.book;

import io.realm.Realm;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.TypedValue;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.appointment.EmployeeFilter;
import app.data.DataAccess;
import app.data.RealmStore;
import app.reports.callbacks.FavoriteToggleListener;
import app.resources.ColorResources;
import app.resources.LayoutIds;
import app.resources.StringResources;
import app.resources.ViewIds;
import app.data.results.ApiConfig;
import app.ui.dialogs.AlertDialogs;
import app.util.AppUtils;

import com.dsi.v2.bll.appointments.Appointment;
import com.dsi.v2.bll.employees.Employee;
import com.dsi.v2.bll.employees.EmployeeSimple;
import com.dsi.v2.bll.tickets.DsiDateTime;
import com.dsi.v2.ui.appointments.AppointmentBookAppointment;
import com.dsi.v2.ui.appointments.AppointmentBookAppointmentRow;
import com.dsi.v2.ui.appointments.AppointmentBookCell;
import com.dsi.v2.ui.appointments.AppointmentBookColumn;
import com.dsi.v2.ui.appointments.AppointmentBookMultipleBookingLayout;
import com.dsi.v2.ui.appointments.AppointmentBookSelectedCell;


import org.jsoup.internal.StringUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * Shows one column per AppointmentSchedule. The time grid is made of 15-minute slots, four per
 * hour, running from schedule.getDayCount() as the first hour to schedule.getHourCount() as the
 * hour the book ends.
 */
public class AppointmentBookAdapter extends RecyclerView.Adapter<AppointmentBookAdapter.ColumnViewHolder> {
    /**
     * This is static, so one selected cell is shared by every adapter instance. The value has the
     * form "column:slot", for example "2:13", to match the cell tags set in buildCellsLayout.
     */
    public static String selectedCellTag = "";
    public final Context context;
    public List<AppointmentSchedule> columns;
    public AppointmentBookListener listener;
    public boolean dropPending;
    public int cellHeight;
    public EmployeeFilter schedule;
    public Employee employee;
    public ArrayList<Appointment> dragAppointments;
    public boolean dragMoved;
    public int columnWidth;
    public DsiDateTime now;
    public boolean showAdvancedColors;

    /**
     * This is the constructor for the AppointmentBookAdapter class
     *
     * @param context This is the parent class object context the call is made from
     * @param columns This is a list of the columns to be shown
     * @param listener This is the listener the callback calls to
     */
    public AppointmentBookAdapter(Context context, ArrayList<AppointmentSchedule> columns, AppointmentBookListener listener, int columnWidth) {
        this.context = context;
        // The static selection would otherwise survive from an earlier adapter and highlight a
        // cell in the new book.
        selectedCellTag = "";
        // The adapter keeps its own list, so later adds and removes do not change the list the
        // caller passed in. The elements are still shared with the caller.
        this.columns = new ArrayList<>();
        this.columns.addAll(columns);
        this.listener = listener;
        // One slot's height in pixels, converted from dp. Hour rows are cellHeight * 4 tall.
        cellHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, AppointmentBookFragment.timeBarWidthDp, this.context.getResources().getDisplayMetrics());
        schedule = RealmStore.loadEmployeeFilter(Realm.getDefaultInstance());
        // This keeps every later getDayCount()/getHourCount() call off a null filter.
        if (schedule == null) schedule = new EmployeeFilter();
        employee = DataAccess.getLoggedInEmployee(Realm.getDefaultInstance());
        this.columnWidth = columnWidth;
        // This callback fires during construction, before the adapter is attached to any view.
        if (this.columns.size() == 0) if (this.listener != null) listener.onNoColumns();
        now = new DsiDateTime();
        showAdvancedColors = DataAccess.isFeatureVisible(AppUtils.parseIntOrDefault(context.getResources().getString(StringResources.AdvancedColorCodesFeatureTag)), Realm.getDefaultInstance());
    }

    public static String getSelectedCellTag() {
        return selectedCellTag;
    }

    public static String setSelectedCellTag(String selectedFreeCellTag) {
        selectedCellTag = selectedFreeCellTag;
        return selectedCellTag;
    }

    @Override
    public int getItemCount() {
        return columns.size();
    }

    /**
     * Lays out the bookings of one column. Each booking is placed with a top margin measured from
     * the end of the previous item. Overlapping bookings are grouped into one row of side-by-side
     * lanes.
     */
    public View buildColumn(int index) {
        LinearLayout appointment;
        //temp container for multiple bookings (duplicates list allow multiple items to overlap)
        ArrayList<Appointment> duplicates = new ArrayList<>();
        AppointmentSchedule column = this.columns.get(index);
        AppointmentBookColumn nextColumnLayout;
        nextColumnLayout = new AppointmentBookColumn(this.context, column.getEmployee(), column.getDate(),columnWidth);
        int topMargin = 0;
        if (!AppUtils.isEmptyArrayList(column.getAppointments())) {
            //reset all isMultipleBooking settings
            for (Appointment a : column.getAppointments()) {
                a.setMultipleBooking( false);
            }
            //sort column by booking time
            Collections.sort(column.getAppointments());
            DsiDateTime startOfRow = DsiDateTime.plusDays(column.getDate(), 0);
            startOfRow.setHourAndMinute(this.schedule.getDayCount(), 0);
            //get the time between the start of the row and the 1st booking
            topMargin = DsiDateTime.minutesBetween(startOfRow, column.getAppointments().get(0).getStartTime());
            for (int i = 0; i < column.getAppointments().size(); i++) {
                //check to see if there is a conflict with the next item
                if(i < column.getAppointments().size()-1) {
                    int outer = i;
                    int inner = outer + 1;
                    boolean hasTripleBooking;
                    // Grows the conflict group forward from i. After any overlap is found, the
                    // next booking is also pulled in if it overlaps any booking already in the
                    // group.
                    do {
                        for (int ii = inner; ii < column.getAppointments().size(); ii++) {
                            if (DsiDateTime.overlapsWindow(column.getAppointments().get(outer).getStartTime(), column.getAppointments().get(outer).getEndTime(), column.getAppointments().get(ii).getStartTime(), column.getAppointments().get(ii).getEndTime())) {
                                if (!column.getAppointments().get(outer).isMultipleBooking()) {
                                    column.getAppointments().get(outer).setMultipleBooking( true);
                                    duplicates.add(column.getAppointments().get(outer));
                                }
                                if (!column.getAppointments().get(ii).isMultipleBooking()) {
                                    column.getAppointments().get(ii).setMultipleBooking( true);
                                    duplicates.add(column.getAppointments().get(ii));

                                }
                            }
                        }
                        //after the inner loop has found duplicates, move up a block to see if there
                        // is a triple booking to factor in
                        if(duplicates.size() == 0) {
                            hasTripleBooking = false;
                        }else {
                            outer++;
                            inner++;
                            //once outer reaches the last element of the list there is nothing left
                            //to compare
                            if (outer < column.getAppointments().size() - 1) {
                                hasTripleBooking = false;
                                for (int y = 0; y < duplicates.size(); y++) {
                                    if (DsiDateTime.overlapsWindow(duplicates.get(y).getStartTime(), duplicates.get(y).getEndTime(),
                                            column.getAppointments().get(outer).getStartTime(), column.getAppointments().get(outer).getEndTime())) {
                                        hasTripleBooking = true;
                                    }
                                }
                            } else {
                                hasTripleBooking = false;
                            }
                        }
                    }while(inner <= column.getAppointments().size() && hasTripleBooking);
                }
                //if there are duplicates, add the multi booking layout.
                if (!AppUtils.isEmptyArrayList(duplicates)) {
                    //adjust iterator range
                    i += duplicates.size() - 1;
                    //container for smaller lists of conflicting bookings
                    ArrayList<ArrayList<Appointment>> sublistContainer = new ArrayList<>();
                    //Group items that do not overlap
                    ArrayList<Appointment> temp = new ArrayList<>(duplicates);
                    // The group is packed first-fit into lanes. Each booking goes into the first
                    // lane where it overlaps nothing, otherwise it opens a new lane. For example,
                    // A 9:00-10:00, B 9:15-9:45 and C 9:50-10:20 give the lanes [A] and [B, C].
                    Collections.sort(temp);
                    // The earliest start in the group. The first booking of every lane is offset
                    // from this time.
                    DsiDateTime previousTime = DsiDateTime.plusDays(temp.get(0).getStartTime(), 0);
                    for (int j = 0; j < temp.size(); j++) {
                        boolean addedItem = false;
                        if (sublistContainer.size() > 0) {
                            //this loop iterates through the sublists with in the subListContainer
                            //and checks to see if there is a conflict.
                            for (int w = 0; w < sublistContainer.size(); w++) {
                                ArrayList<Appointment> unique;
                                unique = sublistContainer.get(w);
                                boolean overlaps = false;
                                //this loop compares the unique object with the sublist with in subListContainer
                                for (int s = 0; s < unique.size(); s++) {
                                    //if it returns true there is a conflict with this sublist
                                    if (DsiDateTime.overlapsWindow(temp.get(j).getStartTime(), temp.get(j).getEndTime(), unique.get(s).getStartTime(), unique.get(s).getEndTime())) {
                                        overlaps = true;
                                    }
                                }
                                //is there is no conflict add the item to that sublist
                                if (!overlaps) {
                                    unique.add(temp.get(j));
                                    addedItem = true;
                                }
                                if (addedItem) {
                                    break;
                                }
                            }
                        }
                        //if there were no sublists with out a conflict, add a new sublist
                        if (!addedItem) {
                            ArrayList<Appointment> newSubList = new ArrayList<>();
                            newSubList.add(temp.get(j));
                            sublistContainer.add(newSubList);
                        }
                    }
                    //sublistContainer contains all the sub lists Row will display the height of
                    // the first time to the end of the last
                    appointment = new AppointmentBookMultipleBookingLayout(context);
                    DsiDateTime lastTime = getLatestEnd(duplicates);
                    // The row spans from the group's first start to its latest end. In the example
                    // above that is 9:00 to 10:20, so 80 minutes.
                    int height = DsiDateTime.minutesBetween(duplicates.get(0).getStartTime(), lastTime);
                    LinearLayout itemRow = new AppointmentBookAppointmentRow(this.context, topMargin, this.cellHeight * 4, height, 4);
                    //populating the itemRow
                    for (int e = 0; e < sublistContainer.size(); e++) {
                        ArrayList<Appointment> dups = sublistContainer.get(e);
                        Collections.sort(dups);
                        for (int f = 0; f < dups.size(); f++) {
                            //gap to the previous booking in this sublist, or to the start of the group
                            if (f > 0) {
                                // Later bookings in a lane are offset from the end of the booking
                                // above them in the same lane.
                                topMargin = DsiDateTime.minutesBetween(dups.get(f-1).getEndTime(), dups.get(f).getStartTime());
                            } else {
                                topMargin = DsiDateTime.minutesBetween(previousTime, dups.get(f).getStartTime());
                            }
                            AppointmentBookAppointment booking = new AppointmentBookAppointment(this.context, dups.get(f), topMargin, this.cellHeight * 4, 4, 3, index, showAdvancedColors);
                            nextColumnLayout.setLayoutParameters(columnWidth);
                            booking.setTag(dups.get(f).getAppointmentId());
                            // Type 2 items get no tap or drag handlers and are shown disabled.
                            if (dups.get(f).getStatus() != 2) {
                                final AppointmentBookAppointment bookingView = booking;
                                bookingView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                                if (listener != null) {
                                                    listener.onAppointmentTapped(bookingView.getAppointment());
                                        }
                                    }
                                });
                                bookingView.setOnLongClickListener(new View.OnLongClickListener() {
                                    @Override
                                    public boolean onLongClick(View view) {
                                                startDrag(bookingView.getAppointment(), bookingView.getIndex());
                                        return true;
                                    }
                                });
                            } else {
                                booking.setEnabled(false);
                            }
                            appointment.addView(booking);
                        }
                        itemRow.addView(appointment);
                        // Each lane needs a fresh container. Reusing the same one would add one
                        // view to two parents.
                        appointment = new AppointmentBookMultipleBookingLayout(context);
                    }
                    //This sets the top margin for the booking that follows this group
                    if (i < column.getAppointments().size()-1)
                        topMargin = DsiDateTime.minutesBetween(lastTime, column.getAppointments().get(i + 1).getStartTime());
                    // The grouped bookings have already been skipped by moving i forward by the
                    // group size minus one. This relies on the sort placing the group's members
                    // next to each other.
                    nextColumnLayout.addView(itemRow);
                }
                //Single booking
                if (duplicates.size() == 0 && i < column.getAppointments().size()) {
                    // The guard keeps i inside the list after it has been moved past a group.
                    AppointmentBookAppointment booking = new AppointmentBookAppointment(this.context, column.getAppointments().get(i), topMargin, this.cellHeight * 4, 4, 3, index, showAdvancedColors);
                    nextColumnLayout.setLayoutParameters(columnWidth);
                    final AppointmentBookAppointment bookingView = booking;
                    bookingView.setTag(column.getAppointments().get(i).getAppointmentId());
                    bookingView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                    if (listener != null) {
                                        listener.onAppointmentTapped(bookingView.getAppointment());
                            }
                        }
                    });
                    bookingView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                                    startDrag(bookingView.getAppointment(), bookingView.getIndex());
                            return true;
                        }
                    });
                    // The next booking is offset from this booking's end.
                    if (i < column.getAppointments().size()-1)
                        topMargin = DsiDateTime.minutesBetween(column.getAppointments().get(i).getEndTime(), column.getAppointments().get(i + 1).getStartTime());
                    nextColumnLayout.addView(booking);
                }
                duplicates.clear();
            }
        }else{
            nextColumnLayout.setLayoutParameters(columnWidth);
        }
        return nextColumnLayout;
    }

    /**
     * this returns a LinearLayout object containing the cells for the current column
     *
     * @param index index of the current column
     * @return Layout filled with AppointmentBookCell objects for every increment of the day
     */
    public final LinearLayout buildCellsLayout(final int index) {
        // The number of 15-minute slots in the day. For example, 8 to 17 gives 36.
        int hours = (schedule.getHourCount() - schedule.getDayCount()) * 4;
        LinearLayout nextColumn = new LinearLayout(this.context);
        nextColumn.setBackgroundColor(ContextCompat.getColor(this.context, app.resources.ColorResources.DimGray));
        nextColumn.setOrientation(LinearLayout.VERTICAL);
        // The extra "+ hours" leaves room for the 1 px divider above each slot. With 36 slots and
        // cellHeight 20 the height is 36 * 20 + 36 = 756 px.
        nextColumn.setLayoutParams(new FrameLayout.LayoutParams(columnWidth, cellHeight * hours + hours));
        //Cache employee's work time information if it does not already exist
        columns.get(index).computeSelectedSlots(schedule.getDayCount(), hours);
        // cacheWorkTime has already run for this column by the time any slot is checked with
        // isBlockedSlot.
        for (int i = 0; i < hours; i++) {
            final AppointmentBookCell nextCell = new AppointmentBookCell(this.context);
            if (isBlockedSlot(index, i)) {
                nextCell.setBackgroundColor(ContextCompat.getColor(this.context, app.resources.ColorResources.LightGray));
            } else {
                if (!this.columns.get(index).getEmployee().isActive()) {
                    nextCell.setBackgroundColor(ContextCompat.getColor(this.context, app.resources.ColorResources.appointmentbook_inactive_employee_cell));
                } else {
                    nextCell.setBackgroundColor(ContextCompat.getColor(this.context, app.resources.ColorResources.White));
                }
            }
            // The drop listener and the selection both parse this "column:slot" tag, so its format
            // must stay in step with both.
            nextCell.setTag(index + ":" + i);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellHeight);
            params.leftMargin = 0;

            if (index == 0) {
                // Only the first column gets a 1 px left inset.
                params.leftMargin = 1;
            }
            // The divider is white on blocked slots and dark gray otherwise.
            View divider = new View(this.context);
            FrameLayout.LayoutParams divLayout = new FrameLayout.LayoutParams(columnWidth, 1);
            if (!isBlockedSlot(index, i)) {
                divider.setBackgroundColor(ContextCompat.getColor(this.context, app.resources.ColorResources.DarkGray));

            } else {
                divider.setBackgroundColor(ContextCompat.getColor(this.context, app.resources.ColorResources.White));
            }
            divider.setLayoutParams(divLayout);

            nextColumn.addView(divider);
            nextCell.setLayoutParams(params);
            nextCell.setPadding(0, 0, 0, 0);
            // The marker is drawn only in the column for today, in the slot that contains the
            // current time.
            if (columns.get(index).getDate().isSameDay(now) && isNowSlot(i)) {
                nextCell.addView(createNowMarker());
            }
            // The selection overlay goes in at child position 0, so it sits under any now marker
            // in the same cell.
            if (selectedCellTag.equalsIgnoreCase(nextCell.getTag().toString())) {
                AppointmentBookSelectedCell selectedCell = new AppointmentBookSelectedCell(this.context);
                nextCell.addView(selectedCell, 0);
            }
            nextColumn.addView(nextCell);
            final int cellIndex = i;
            // Tapping the selected cell deselects it. Tapping any other cell selects it, unless
            // the employee is inactive. Inactive columns produce a message instead of a selection.
            nextCell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int colIndex = 0;
                    boolean changed = false;
                    if (!StringUtil.isBlank(getSelectedCellTag())) {
                        changed = true;
                        colIndex = Integer.parseInt(getSelectedCellTag().substring(0, getSelectedCellTag().indexOf(":")));
                    }
                    if (getSelectedCellTag().equalsIgnoreCase(nextCell.getTag().toString())) {
                        // This removes every child of the cell, not only the selection overlay.
                        nextCell.removeAllViews();
                        if (listener != null)
                            listener.onCellDeselected(columns.get(colIndex), getTimeAt(colIndex, cellIndex));
                        setSelectedCellTag("");
                    } else if (!columns.get(index).getEmployee().isActive()) {
                        if (listener != null)
                            listener.onMessage("add an appointment");
                    } else {
                        AppointmentBookSelectedCell selectedCell = new AppointmentBookSelectedCell(getContext());
                        nextCell.addView(selectedCell, 0);
                        setSelectedCellTag(nextCell.getTag().toString());
                        if (listener != null)
                            listener.onEmptyCellSelected(columns.get(index), getTimeAt(index, cellIndex));
                    }
                    // Rebinds the column of the previous selection so its old highlight is rebuilt
                    // from the new tag. The payload is not read by the two-argument
                    // onBindViewHolder, so the whole column is rebuilt.
                    if (changed)
                        notifyItemChanged(colIndex, nextCell.getBackground());
                }
            });
            // Drops are accepted only on grid cells, because the drop handler reads the cell's
            // tag.
            nextCell.setOnDragListener(new AppointmentDragListener());
        }
        return nextColumn;
    }

    /**
     * Builds a now time indicator for the scheduler
     *
     * @return a View containing the line indicator
     */
    public View createNowMarker() {
        int minutes = now.getCalendar().get(Calendar.MINUTE);
        int thickness = (int) AppUtils.dpToPx(1);
        View nextIndicator = new View(context);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(columnWidth, thickness);
        // The offset inside the current slot, taken from the minutes past the quarter hour. For
        // example, 10:37 gives 7 minutes into the 10:30 slot.
        param.topMargin = AppUtils.computeTimeUnits(minutes % 15, cellHeight*4, 4);
        nextIndicator.setBackgroundColor(ContextCompat.getColor(context, ColorResources.appointment_book_today_dot_color));
        nextIndicator.setLayoutParams(param);
        return nextIndicator;
    }

    /**
     * returns the date/time of the cell that was selected
     *
     * @param column column index of the clicked cell
     * @param index  cell index of the clicked cell
     * @return DsiDateTime
     * @throws java.lang.IndexOutOfBoundsException
     */
    public final DsiDateTime getTimeOfSlot(int column, int index) {
        int hours = this.schedule.getDayCount();
        DsiDateTime colTime = DsiDateTime.plusDays(this.columns.get(column).getDate(), 0);
        colTime.setHourAndMinute(hours, 0);
        // Slot index to time. With a start hour of 8, index 10 gives 8:00 + 150 minutes = 10:30. A
        // bad column index throws from List.get.
        colTime.addMinutes((index * 15));
        return colTime;
    }

    /**
     * does the same thing as getTimeOfSlot, for use from the cell click listeners
     */
    DsiDateTime getTimeAt(int column, int index) {
        return getTimeOfSlot(column, index);
    }

    /**
     * Given a list of appointments, returns the time of the latest DsiDateTime of the appointment
     * list
     *
     * @return DsiDateTime
     */
    public DsiDateTime getLatestEnd(ArrayList<Appointment> list) {
        // The list must not be empty. The result starts from the first end time and keeps
        // whichever end time is later.
        DsiDateTime c1 = DsiDateTime.plusDays(list.get(0).getEndTime(), 0);
        for (Appointment a : list) {
            if (a.getEndTime().getCalendar().after(c1.getCalendar())) {
                c1 = DsiDateTime.plusDays(a.getEndTime(), 0);
            }
        }
        return c1;
    }

    public final boolean isNowSlot(int cell) {
        int hour = now.getCalendar().get(Calendar.HOUR_OF_DAY);
        int minutes = now.getCalendar().get(Calendar.MINUTE);
        int startHour = schedule.getDayCount();
        // No slot matches before the first hour of the book or at or after
        // the end hour. For example, with a start of 8 and a time of 10:37, the target is (10 - 8)
        // * 4 + 37 / 15 = 10.
        if (hour >= startHour && hour < schedule.getHourCount()) {
            int target = (hour - schedule.getDayCount()) * 4;
            if (minutes > 0) {
                target += minutes / 15;
            }
            return cell == target;
        }
        return false;
    }

    /**
     * traverses the list of unavailable cells to determine if the slot in a column is blocked
     *
     * @return true if its the cell is blocked
     */
    public final boolean isBlockedSlot(int columnIndex, int slotIndex) {
        // slotIndex uses the same 0-based 15-minute numbering as the cell tags.
        return this.columns.get(columnIndex).getSelectedSlots().contains(slotIndex);
    }

    @Override
    public void onBindViewHolder(final ColumnViewHolder holder, int index) {
        // Bound views are rebuilt from scratch, so nothing is left over from the column this
        // holder showed before.
        holder.column.removeAllViews();
        holder.column.setBackgroundColor(ContextCompat.getColor(this.context, ColorResources.White));
        // Cells are added first and bookings second. Within the FrameLayout, the bookings are
        // drawn above the grid.
        holder.column.addView(buildCellsLayout(index));
        holder.column.addView(buildColumn(index));
    }

    @Override
    public ColumnViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        View secondaryView = inflater.inflate(LayoutIds.appointment_book_column, parent, false);
        return new ColumnViewHolder(secondaryView);
    }

    public void clearSelection() {
        AppointmentBookAdapter.selectedCellTag = "";
        // The old selection may be in any column, so every column is rebound.
        notifyDataSetChanged();
    }

    public interface AppointmentBookListener {
        /**
         * onEmptyCellSelected This is the callback invoked when the AppointmentBookCell is tapped/
         * clicked on.
         */
        void onEmptyCellSelected(AppointmentSchedule column, DsiDateTime time);

        /**
         * This is the callback invoked when a move has been confirmed, with the first moved
         * appointment.
         */
        void onAppointmentSelected(Appointment appointment);

        /**
         * onCellDeselected is the callback which occurs when an AppointmentBookCell is
         * deselected.
         */
        void onCellDeselected(AppointmentSchedule column, DsiDateTime time);

        /**
         * This is a callback invoked when the Schedule does not have any columns to display.
         */
        void onNoColumns();

        /**
         * this is a call back invoked when a move was cancelled and the schedule needs to refresh.
         */
        void refresh();

        /**
         * This is a callback that is invoked when a scheduling change is made.
         */
        void onScheduleChanged();

        /**
         * This is the callback that is invoked when an instruction is passed to the user.
         */
        void onMessage(String message);

        /**
         * This is a callback invoked when the touched appointment cannot be dragged.
         */
        void onNotAllowed();

        /**
         * This is a callback that should indicate to the Fragment that anything related to keeping
         * the fragments appointments up to date needs to happen
         */
        void onReloadRequested();

        void onAppointmentTapped(Appointment appointment);

        /**
         * this is a callback which is issued to the listener to make way for a drag
         */
        void onDragStarted(View rootLayout);
    }

    /**
     * Attached to every grid cell. On a drop it moves the held dragAppointments to the target
     * slot.
     */
    public class AppointmentDragListener implements View.OnDragListener {

        public AppointmentDragListener() {
            new ArrayList<>();
        }

        @Override
        public boolean onDrag(View layout, DragEvent event) {
            switch (event.getAction()) {
                case DragEvent.ACTION_DRAG_LOCATION:
                    dragMoved = false;
                    break;
                case DragEvent.ACTION_DRAG_ENTERED:
                    return false;
                case DragEvent.ACTION_DRAG_EXITED:
                    return false;
                case DragEvent.ACTION_DROP:
                    // This needs a drag begun by startDrag. The target view's tag must be
                    // "column:slot".
                    if (layout != null && dragAppointments != null) {
                        String tag = layout.getTag().toString();
                        String[] dPoint = tag.split(":");
                        int column = Integer.parseInt(dPoint[0]);
                        int index = Integer.parseInt(dPoint[1]);
                        //Check User's Credentials/ if those fail, check to see if the person dragging
                        // has to right to drop into another person's column
                        if (employee != null && ApiConfig.checkPermission(52, Realm.getDefaultInstance(), (Activity) context, true)) {
                            // Dropping needs permission 52. Dropping into a column whose employee
                            // is not the logged-in one also needs 204. Without these, the book is
                            // reloaded instead.
                            if (columns.get(column).getEmployee().getId() != employee.getEmployeeId() &&
                                    (columns.get(column).getEmployee().getId() == employee.getEmployeeId() ||
                                            !ApiConfig.checkPermission(204, Realm.getDefaultInstance(), (Activity) context, true))) {
                                requestRefresh();
                            } else {
                                if (columns.get(column).getEmployee().isActive()) {
                                    int duration = getDragDuration();
                                    if (duration >= 30) {
                                        // Moves the drop point up by half the dragged span. For
                                        // example, a 90-minute group dropped on slot 20 starts at
                                        // slot 20 - 3 = 17.
                                        index = index - duration / 30;
                                    }
                                    if (!AppUtils.isEmptyArrayList(dragAppointments))
                                        placeAppointments(column, index);
                                } else if (listener != null) {
                                    listener.onMessage("move an appointment or time block");
                                    requestRefresh();
                                }
                            }
                        } else {
                            requestRefresh();
                        }
                    }
                    break;
                case DragEvent.ACTION_DRAG_ENDED:
                    // dropPending is only ever cleared here.
                    if (dropPending) {
                        dropPending = false;
                        layout.post(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }
                    return false;
            }
            return true;
        }

        /**
         * This method updates all the objects in the dragAppointments ArrayList with the new time
         * slots
         *
         * @param column int representing the AppointmentSchedule
         * @param index  int representing the 15 minute slot
         */
        public void placeAppointments(int column, int index) {
            // Clamps the start so the whole group fits inside the day. For example, with 8 to 17
            // (36 slots) and a 60-minute group, the latest start is slot 32, which is 16:00.
            if (index < 0) index = 0;
            int duration = getDragDuration() / 15;
            int scheduleSize = (schedule.getHourCount() - schedule.getDayCount()) * 4 - duration;
            if (index > scheduleSize) index = scheduleSize;
            Collections.sort(dragAppointments);
            // The copy is taken before any field changes. It keeps the original time and employee
            // for the change check and for the dialog's "from" text.
            Appointment primary = dragAppointments.get(0).deepCopy();
            int hour = (index / 4) + schedule.getDayCount();
            int firstDuration = dragAppointments.get(0).getActualDuration();
            DsiDateTime primaryStart = DsiDateTime.plusDays(columns.get(column).getDate(), 0);
            DsiDateTime primaryEnd = DsiDateTime.plusDays(columns.get(column).getDate(), 0);
            DsiDateTime customStart = new DsiDateTime();
            customStart.setCalendar(primaryStart.getCalendar());
            customStart.setHourAndMinute(hour, (index % 4) * 15);
            DsiDateTime customEnd = DsiDateTime.plusDays(customStart, 0);
            customEnd.addMinutes(getDragDuration());
            customEnd = new DsiDateTime();
            customEnd.setCalendar(primaryEnd.getCalendar());
            // The first appointment ends its own duration after the new start, not the whole
            // group's span.
            customEnd.setTimeFrom(customStart);
            customEnd.addMinutes(firstDuration);

            dragAppointments.get(0).setStartTime(customStart);
            dragAppointments.get(0).setEndTime(customEnd);
            dragAppointments.get(0).setBookedStart(customStart);
            dragAppointments.get(0).setBookedEnd( customEnd);
            // Reassigning the employee is what moves the appointment into the target column.
            dragAppointments.get(0).setResourceId(columns.get(column).getEmployee().getId());
            dragAppointments.get(0).adjustTimes(schedule.getDayCount(), schedule.getHourCount());
            DsiDateTime previous = DsiDateTime.plusDays(customStart, 0);
            DsiDateTime next = DsiDateTime.plusDays(customEnd, 0);
            // The copies were removed from their source column in startDrag. Putting them back
            // here is the only way they reappear.
            columns.get(column).addAppointment(dragAppointments.get(0));
            int previousDuration = dragAppointments.get(0).getActualDuration();
            if (dragAppointments.size() > 1) {
                for (int i = 1; i < dragAppointments.size(); i++) {
                    int buffer = dragAppointments.get(i).getSlotIndex();
                    // Each following appointment starts after the previous one's duration plus its
                    // own buffer. For example, if the first runs 10:00-10:30 and the next has a
                    // 15-minute buffer and a 45-minute duration, the next runs 10:45-11:30.
                    previous.addMinutes(previousDuration + buffer);
                    int currentDuration = dragAppointments.get(i).getActualDuration();
                    next.setTimeFrom(previous);
                    next.addMinutes(currentDuration);
                    dragAppointments.get(i).setStartTime(previous);
                    dragAppointments.get(i).setEndTime(next);
                    dragAppointments.get(i).setBookedStart(previous);
                    dragAppointments.get(i).setBookedEnd(next);
                    dragAppointments.get(i).setResourceId(columns.get(column).getEmployee().getId());
                    dragAppointments.get(i).adjustTimes(schedule.getDayCount(), schedule.getHourCount());
                    columns.get(column).addAppointment(dragAppointments.get(i));
                    // This is read after fitToHours, so the next start follows the duration as it
                    // stands after fitting.
                    previousDuration = dragAppointments.get(i).getActualDuration();
                }
            }
            //After the time is set, perform a final check to see if there is a difference between the origin appt and the new appt. If
            // not, don't worry about it.
            if (!primary.isSameSlot(dragAppointments.get(0))) {
                // When the group landed back exactly where it was, no dialog is shown, nothing is
                // saved and no change is reported.
                confirmMove(primary, dropTimeAt(column, index), column, false);
                if (listener != null) listener.onScheduleChanged();
            }
            // Always rebinds everything, because both the source column and the target column may
            // have changed.
            AppointmentBookAdapter.this.notifyDataSetChanged();
        }

        /**
         * Calculates the time of the dropped cell
         */
        public final DsiDateTime dropTimeAt(int column, int index) {
            // Slot to clock time. For example, index 10 with a start of 8 gives 10:30.
            int hour = (index / 4) + schedule.getDayCount();
            DsiDateTime colTime = DsiDateTime.plusDays(columns.get(column).getDate(), 0);
            int minutes = (index % 4) * 15;
            colTime.setHourAndMinute(hour, minutes);
            return colTime;
        }

        /**
         * returns the minutes from the start of the first dragged appointment to the end of the last
         *
         * @return int
         */
        public int getDragDuration() {
            // dragAppointments must be sorted and non-empty. The span includes any gaps between
            // the grouped appointments.
            return DsiDateTime.minutesBetween(dragAppointments.get(0).getBookedStart(), dragAppointments.get(dragAppointments.size() - 1).getBookedEnd());
        }

        /**
         * Used When an item is dropped or repositioned to ask for confirmation if the user is sure.
         */
        public void confirmMove(Appointment old, DsiDateTime next, int column, boolean overlapping) {
            boolean suspectedConflict = false;
            for (Appointment drag : dragAppointments) {
                // This label ends only the scan of the existing appointments for one dragged item.
                // The outer loop keeps going.
                inner:
                for (Appointment existing : columns.get(column).getAppointments()) {
                    // The dragged items are already back in the column, so matching booking
                    // numbers are skipped to avoid flagging them as conflicts. Type 2 items never
                    // count as conflicts.
                    if (!AppUtils.equalStrings(drag.getGuid(), existing.getGuid(), true) &&
                            existing.getStatus() != 2 &&
                            DsiDateTime.appointmentsOverlap(drag, existing)) {
                        suspectedConflict = true;
                        break inner;
                    }
                }

            }
            // Type 3 items are described as time blocks in the message.
            String apptOrBlock = (old.getStatus() == 3) ? "time block" : "appointment";
            String message;
            String reLabeledOldColumn;
            String reLabeledNewColumn;
            EmployeeSimple employee = columns.get(column).getEmployee();
            EmployeeSimple oldColumn = DataAccess.getEmployeeOrResourceById(old.getResourceId(), Realm.getDefaultInstance());
            // old still holds the original employee, because primary was copied before
            // setEmployeeId. The dialog names the employees only when the column changed.
            if (oldColumn.getId() == employee.getId()) {
                reLabeledOldColumn = old.getBookedStart().formatDateAtTime();
                message = "Would you like to move this " + apptOrBlock + " from " + reLabeledOldColumn + " to "
                        + next.formatDateAtTime() + "?";
            } else {
                reLabeledOldColumn = oldColumn.getDisplayName();
                reLabeledNewColumn = employee.getDisplayName();
                message = "Would you like to move this " + apptOrBlock + " from " + old.getBookedStart().formatDateAtTime() + " with " + reLabeledOldColumn + " to "
                        + next.formatDateAtTime() + " with " + reLabeledNewColumn + "?";
            }
            AlertDialogs.showOptionalMessageDialog(suspectedConflict ?
                            message + " The new location for this " + apptOrBlock + " overlaps one or more existing items on the schedule." :
                            message
                    , "",
                    "Move", "Cancel", getContext(), confirmListener);
        }
    }


    /**
     * Starts a drag for the touched item. column is the adapter position the booking view was
     * built with.
     */
    public void startDrag(Appointment touched, final int column) {
        // Type 3 items can always be dragged. Other items can be dragged only when movable.
        if (touched.isDraggable() || touched.getStatus() == 3) {
            dragAppointments = new ArrayList<>();
            final LinearLayout draggable = new LinearLayout(context);
            draggable.setOrientation(LinearLayout.VERTICAL);
            //This creates a clone of the appointment being moved to in place of the actual appointment being moved so that it can be edited.
            if (touched.getStatus() == 3) {
                // A time block is dragged alone.
                dragAppointments.add(new Appointment(touched.deepCopy()));
            } else {
                int parentId = touched.getAppointmentId();
                // Any other appointment brings every appointment in the same column that shares
                // its parent id, as sorted copies.
                ArrayList<Appointment> clones = getAppointmentsByGroup(parentId, column);
                //Gather clones of all children/ parent appointments
                dragAppointments.addAll(clones);
            }
            //Build the group to hold all the children/ parent objects to drag
            ArrayList<AppointmentBookAppointment> all = new ArrayList<>();
            for (int i = 0; i < dragAppointments.size(); i++) {
                int margin;
                if (all.size() == 0) {
                    margin = 0;
                } else {
                    // Keeps the original gaps between the group's items inside the drag shadow.
                    margin = DsiDateTime.minutesBetween(dragAppointments.get(i - 1).getBookedEnd(), dragAppointments.get(i).getBookedStart());
                }
                dragAppointments.get(i).setSlotIndex( margin);
                dragAppointments.get(i).setDisplayDuration(dragAppointments.get(i).getBookedDuration());
                AppointmentBookAppointment b = new AppointmentBookAppointment(this.context, dragAppointments.get(i), margin, this.cellHeight * 4, 4, 3, column, showAdvancedColors, columnWidth);
                all.add(b);
            }
            //Per column, remove the appointments from the visible and active list and add the views to the draggable group

            for (AppointmentBookAppointment a : all) {

                // Originals are removed from the column by booking number, so the column shows the
                // gap while the drag is in progress.
                removeAppointmentById(a.getAppointment().getGuid(), column);

                draggable.addView(a);
            }
            View.DragShadowBuilder shadow = new View.DragShadowBuilder(draggable) {

                @Override
                public void onProvideShadowMetrics(Point shadowSize, Point touchPoint) {
                    super.onProvideShadowMetrics(shadowSize, touchPoint);
                }

                @Override
                public void onDrawShadow(Canvas canvas) {
                    super.onDrawShadow(canvas);
                }
            };
            // The listener is not null-checked here, unlike the other callbacks.
            listener.onDragStarted(draggable);
            // The drag starts on a later turn of the message loop, after onDragStarted has
            // returned. The view is then hidden so that only the shadow shows.
            draggable.post(new Runnable() {
                @Override
                public void run() {
                    draggable.startDrag(null, shadow, draggable, 0);
                    draggable.setVisibility(View.GONE);//Hide the views from the view to facilitate drag
                }
            });
        }else{
            listener.onNotAllowed();
        }
    }

    /**
     * Given a parent id, return sorted copies of the appointments of a column that belong to it so
     * they can be moved along with the dragged appointment.
     */
    public final ArrayList<Appointment> getAppointmentsByGroup(int id, int column) {
        // The results are sorted, so index 0 is the earliest item and placeAppointments can use it
        // as the primary.
        ArrayList<Appointment> results = new ArrayList<>();
        AppointmentSchedule schedule = columns.get(column);
        for (final Appointment a : schedule.getAppointments()) {
            if (a.getAppointmentId() == id)
                results.add(a.deepCopy());
        }
        Collections.sort(results);
        return results;
    }

    /**
     * Given the booking number, remove the appointment from the AppointmentSchedule
     */
    public void removeAppointmentById(String bookingNumber, int column) {
        // Removes only the first match. The comparison ignores case, and blank booking numbers
        // never match.
        for (int i = 0; i < columns.get(column).getAppointments().size(); i++) {
            if (!AppUtils.isBlank(columns.get(column).getAppointments().get(i).getGuid())) {
                if (columns.get(column).getAppointments().get(i).getGuid().equalsIgnoreCase(bookingNumber)) {
                    columns.get(column).getAppointments().remove(i);
                    notifyItemChanged(column);
                    break;
                }
            }
        }
    }

    public final void requestRefresh() {
        listener.onReloadRequested();
    }

    private Context getContext(){
        return this.context;
    }

    public static class ColumnViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout column;

        public ColumnViewHolder(View itemView) {
            super(itemView);
            column = (FrameLayout) itemView.findViewById(ViewIds.column);
        }
    }

    private ArrayList<Appointment> getDragAppointments() {
        return this.dragAppointments;
    }


        /**
         * Callbacks for the move dialog. The confirm choice passes on the first dragged
         * appointment, now holding its new time. Cancel asks the listener to refresh.
         */
        public FavoriteToggleListener confirmListener = new FavoriteToggleListener() {
            @Override
            public void onFavoriteToggle() {
                // Nothing is passed on once dragAppointments is null or empty.
                if (getContext() != null && !AppUtils.isEmptyArrayList(getDragAppointments())) {
                    DataAccess.updateTicketAppointments(getDragAppointments(), Realm.getDefaultInstance());
                    if(listener != null){
                        listener.onAppointmentSelected(getDragAppointments().get(0));
                    }
                }
            }

            @Override
            public void onFavoriteCancel() {
                if(listener != null) listener.refresh();
            }
        };
}
