/*
 * Month calendar grid showing one employee's appointments as a block of whole weeks. The shown
 * month comes from AppState's selected date; rangeFromCurrentDate turns it into a startDate to
 * endDate span of whole weeks. refreshData fills in the employee name and starts a
 * month-appointments task on the host for that span and employee. setAppointments sorts the list
 * it receives and redraws, and populateGrid lays out one row per week that fits the available
 * height. A tapped day becomes AppState's selected date and is reported through DayClickListener,
 * while a far enough overscroll moves the grid by one month.
 */
package app.appointment.book;

import me.everything.android.ui.overscroll.IOverScrollDecor;
import me.everything.android.ui.overscroll.IOverScrollUpdateListener;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.dsi.v2.bll.appointments.Appointment;
import com.dsi.v2.bll.employees.EmployeeSimple;
import com.dsi.v2.bll.tickets.DsiDateTime;
import com.dsi.v2.ui.appointments.MonthDayLayout;
import com.dsi.v2.ui.appointments.commands.GetAppointmentsForMonthCommand;

import app.resources.ColorResources;
import app.resources.DimenIds;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.data.DataAccess;
import app.util.AppState;
import app.util.AppUtils;
import app.appointments.ui.MonthAppointmentsFragment;
import app.ui.base.BaseFragment;
import app.ui.base.MainActivity2;
import app.reports.callbacks.EmployeeSelectListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

public class MonthViewFragment extends BaseFragment implements EmployeeSelectListener, IOverScrollUpdateListener {

    /**
     * currentDate holds the month shown; startDate and endDate span the whole weeks around it,
     * with endDate one week past the start of the last week.
     */
    public DsiDateTime currentDate;
    public DsiDateTime startDate = new DsiDateTime();
    public DsiDateTime endDate = new DsiDateTime();
    public MainActivity2 host;
    /**
     * Kept sorted by setAppointments, because appointmentsOn stops scanning at the first
     * appointment on the following day.
     */
    public ArrayList<Appointment> appointments = new ArrayList<>();
    public LinearLayout weeksLayout;
    public TextView employeeName;
    public View monthView;

    public DayClickListener listener;

    private DayClickListener getListener() {
        return listener;
    }

    @Override
    public void onOverScrollUpdate(IOverScrollDecor source, int newState, float slideOffset) {
        // A far enough swipe in state 3 moves to the previous or next month
        if (newState == 3) {
            // The offset must pass 50 either way to change month; a positive offset goes back one
            // month. The startDate and endDate range is rebuilt from the moved currentDate.
            if (slideOffset > 50) {
                this.currentDate.addMonths(-1);
                this.rangeFromCurrentDate();
                this.refreshData();
            } else if (slideOffset < -50) {
                this.currentDate.addMonths(1);
                this.rangeFromCurrentDate();
                this.refreshData();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        this.listener = (DayClickListener) context;
        this.host = (MainActivity2) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.monthView = inflater.inflate(LayoutIds.month_view, container, false);

        return this.monthView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The grid reloads on resume only when AppState's calendar mode equals 3.
        if (AppState.getCalendarMode() == 3) {

            this.reload();
        }
    }

    public void populateGrid() {
        try {
            this.weeksLayout.removeAllViews();

            //Add all the weeks
            DsiDateTime compareDay = DsiDateTime.plusDays(startDate, 0);

            ArrayList<LinearLayout> weeks = new ArrayList();

            int days = DsiDateTime.daysBetween(startDate, endDate);
            // Rounds up to whole weeks; for example, 42 days give 6 weeks, and 36 days give 5 plus
            // 1, which is 6.
            int weekCount = (days / 7) + ((days % 7 > 0) ? 1 : 0);

            int height = this.weeksLayout.getHeight();
            if(height == 0) {
                //The layout may not be measured yet, so estimate it as the screen height minus the toolbar height
                height = AppState.getScreenHeight() - (int)getResources().getDimension(DimenIds.toolbar_height);
            }

            // Without a height no rows can be sized, so the grid stays empty.
            if(height == 0) {
                return;
            }

            // The guard also keeps the division below from dividing by zero.
            if(weekCount == 0) {
                return;
            }

            int rowHeight;

            //Fit all the weeks into the available height
            if(isLandscape() || isSetupComplete()) {

                // For example, a height of 1200 over 6 weeks gives 200 plus 1 dp converted to
                // pixels per row.
                rowHeight = (height / weekCount) + (int)AppUtils.dpToPx(1);
                Log.e("MonthView", "Height = " + rowHeight);
            } else {
                // In portrait before setup is complete, each row gets twice its share, so the
                // weeks overrun the height.
                rowHeight = (height / weekCount) * 2;
            }

            for(int i = 0; i < weekCount; i++) {
                LinearLayout week = new LinearLayout(this.host);

                for(int j = 0; j < 7; j++) {
                    //Add the layout for the day
                    final MonthDayLayout dayLayout = new MonthDayLayout(this.host, compareDay, rowHeight, currentDate.getCalendar().get(Calendar.MONTH), appointmentsOn(compareDay));
                    week.addView(dayLayout);

                    //Select the day when it is clicked
                    dayLayout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            // The date is read from dayLayout, not from compareDay, because
                            // compareDay keeps advancing after this listener is made.
                            AppState.setSelectedDate(dayLayout.getDate());

                            if(getListener() != null && isAdded()) {
                                getListener().onDayClicked();
                            }

                        }
                    });

                    //Add one to the date to look at
                    compareDay.addDays(1);

                    View divider = new View(this.host);
                    // A 2 px vertical divider follows every day cell, including the last cell of
                    // each week.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(2, ViewGroup.LayoutParams.MATCH_PARENT); // layout_width,  layout_height
                    divider.setLayoutParams(lp);
                    divider.setBackgroundColor(ContextCompat.getColor(this.host, ColorResources.DarkGray));
                    week.addView(divider);
                }

                weeks.add(week);
            }


            // Each week row is followed by a 2 px horizontal divider across the full width.
            for(LinearLayout week : weeks) {
                this.weeksLayout.addView(week);

                View divider = new View(this.host);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2); // layout_width,  layout_height
                divider.setLayoutParams(lp);
                divider.setBackgroundColor(ContextCompat.getColor(this.host, ColorResources.DarkGray));
                this.weeksLayout.addView(divider);
            }

        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void refreshData() {

        // The same default as the employee selector: with no employee chosen, the logged-in
        // employee is used.
        if (AppState.getSelectedEmployeeId() == 0)  {
            AppState.setSelectedEmployeeId(this.getEmployee().getEmployeeId());
        }

        // If the lookup returns null, the previous name stays on screen.
        EmployeeSimple emp = DataAccess.getEmployeeById(AppState.getSelectedEmployeeId(), this.getSession());
        if (emp != null) {
            this.employeeName.setText(emp.getDisplayName());
        }

        // The fetch is skipped while the fragment is detached, since host is set only in onAttach.
        if (this.host != null && this.isAdded()) {
            GetAppointmentsForMonthCommand command = new GetAppointmentsForMonthCommand(this.startDate, this.endDate, AppState.getSelectedEmployeeId());
            this.host.startTaskFragment(MonthAppointmentsFragment.newInstance(command));
        }
    }

    /**
     * On first use, currentDate is created before its fields are set.
     */
    public void setDate(DsiDateTime newDate) {
        if (currentDate == null) {
            currentDate = new DsiDateTime();
        }

        currentDate.setMonth(newDate.getMonth());
        currentDate.setYear(newDate.getYear());

        resetDates();

        // Views exist only after onCreateView, so before that only the dates are updated.
        if (this.monthView != null) {
            findViews();
            populateGrid();
            refreshData();
        }
    }

    /**
     * Relies on the sorted order. For day 5 and appointments starting on days 4, 5, 5 and 6, it
     * skips 4, adds both on 5 and returns when it reaches 6.
     */
    public ArrayList<Appointment> appointmentsOn(DsiDateTime date) {
        DsiDateTime beginningOfNextDay = DsiDateTime.plusDays(date, 1);

        ArrayList<Appointment> list = new ArrayList<>();
        for (Appointment a : this.appointments) {
            if (a.getBookedStart().isSameDay(beginningOfNextDay)) {
                return list;
            }
            if (a.getBookedStart().isSameDay(date)) {
                list.add(a);
            }
        }
        return list;
    }

    public void readActionBarSize() {
        TypedValue tv = new TypedValue();
        this.host.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true);
    }

    /**
     * Does nothing before onCreateView. The grid is drawn 100 ms later so that weeksLayout has a
     * chance to be measured and getHeight is non-zero, while the data fetch starts at once.
     */
    public void reload() {
        if (this.monthView != null) {
            findViews();
            resetDates();
            readActionBarSize();

            new Handler().postDelayed(new Runnable() {
                public void run() {
                    populateGrid();
                }
            }, 100);

            refreshData();
        }
    }

    public void resetDates() {
        // A copy of the selected date is taken, so month moves in onOverScrollUpdate do not change
        // AppState's date.
        currentDate = DsiDateTime.plusDays(AppState.getSelectedDate(), 0);
        rangeFromCurrentDate();
    }

    private void rangeFromCurrentDate() {
        startDate = currentDate.startOfMonth();
        // The range start moves back from the first of the month to the start of that week.
        startDate.startOfWeek();

        // The end moves to the start of the last week of the month and then forward 7 days, so the
        // range ends just after the last week.
        endDate = currentDate.endOfMonth();
        endDate.startOfWeek();
        endDate.addDays(7);
    }

    public void findViews() {
        this.weeksLayout = this.monthView.findViewById(ViewIds.MonthViewLayout);
        this.employeeName = this.monthView.findViewById(ViewIds.MonthViewEmployeeNameTextView);
        LinearLayout daysOfWeekLayout = this.monthView.findViewById(ViewIds.MonthViewDaysOfWeekLayout);
        View dividerView = this.monthView.findViewById(ViewIds.MonthViewElevatedDividerView);
    }

    /**
     * The list passed in is stored and sorted in place, so the caller's list is reordered too.
     */
    public void setAppointments(ArrayList<Appointment> allAppointments) {
        this.appointments = allAppointments;

        Collections.sort(this.appointments);

        try {
            // A redraw failure is printed and swallowed, and the stored appointments are kept.
            this.findViews();
            this.populateGrid();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onEmployeeSelected(EmployeeSimple emp) {

        // Only the dates and the data fetch are redone here; the grid is not rebuilt directly.
        AppState.setSelectedEmployeeId(emp.getId());

        resetDates();
        refreshData();
    }

    public interface DayClickListener {
        void onDayClicked();
    }
}
