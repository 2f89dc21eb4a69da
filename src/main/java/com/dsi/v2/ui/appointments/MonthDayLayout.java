package com.dsi.v2.ui.appointments;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import app.resources.AttrIds;
import app.resources.ColorResources;
import app.resources.DimenIds;
import app.resources.DrawableIds;
import app.util.AppUtils;

import com.dsi.v2.bll.appointments.Appointment;
import com.dsi.v2.bll.tickets.DsiDateTime;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

/**
 * One day in the month view. It shows the day number, as many appointment buttons as the height
 * allows, and then "+N" when some do not fit.
 */
public class MonthDayLayout extends LinearLayout {

    // the date shown by this cell
    public DsiDateTime date;
    public Context context;

    // the month being displayed, days of other months get a different label color
    public int month;

    // the height available to the cell
    public int cellHeight;

    public ArrayList<Appointment> appointments;

    /**
     * Initializes the layout with the appointments and a "+X" overflow label if needed.
     * @param context
     * @param date
     * @param cellHeight the height of the cell
     * @param currentMonth
     * @param appts
     */
    public MonthDayLayout(Context context, DsiDateTime date, int cellHeight, int currentMonth, ArrayList<Appointment> appts)
    {
        super(context);
        this.context = context;
        this.date = DsiDateTime.plusDays(date, 0);
        this.appointments = appts;

        this.cellHeight = cellHeight;

        this.month = currentMonth;
        // setup the linearlayout -- parent
        setupViewProperties();

        // get the label on for the day of month number
        addDayLabel();

        // set the background drawable - for touch feedback
        setupBackground();

        // setupBackground runs before this, so an off-day color set while adding views replaces
        // the ripple background.
        if(!AppUtils.isEmptyArrayList(appointments))
        {
            // This sorts the caller's list in place, because appointments holds the same
            // reference, using Appointment's natural order.
            Collections.sort(appointments);

            // Catches integer division by zero in addAppointmentViews, for example when the
            // minimum height resource resolves to 0 px.
            try
            {
                // with the appointments sorted, add a view for each one that fits
                addAppointmentViews();
            }
            catch (ArithmeticException e) {
                e.printStackTrace();
                try {
                    Toast.makeText(this.context, "Error loading appointments. Please try again.", Toast.LENGTH_SHORT).show();
                }
                catch (Exception e2) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The count is shown exactly as given, so 0 prints "+0".
     */
    private void setOverflowTextView(int numOverflow)
    {
        TextView overflow = new TextView(context);
        overflow.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
        overflow.setTextSize(10);
        overflow.setText("+"+String.valueOf(numOverflow));
        overflow.setTextColor(ContextCompat.getColor(context, ColorResources.DarkGray));
        overflow.setPadding(0,0,6,0);
        addView(overflow);
    }

    /**
     * Example: cellHeight 100 and a minimum of 20 allow 5 rows, and each button is 100/5 - 5 = 15
     * px. The limit then drops to 3. Four or fewer entries are all shown; with more, 3 are shown
     * plus the overflow label.
     */
    public void addAppointmentViews()
    {
        int appContainerHeight = cellHeight;
        int minimumAppHeight = getResources().getDimensionPixelSize(DimenIds.appointmentbook_month_view_minimum_appointment_height);

        int numAppsAllowed = appContainerHeight / minimumAppHeight;

        // A cell shorter than the minimum shows no appointments. Returning here also avoids
        // dividing by zero on the next line.
        if(numAppsAllowed == 0)
            return;

        int appHeight = (appContainerHeight / numAppsAllowed) - 5;

        // we could show one more if we omitted the "overflow"
        numAppsAllowed -= 2;

        Appointment tempApp;
        // Size counts entries that are skipped below. When the limit drops to 0 or less, no
        // buttons are added and only the overflow label shows.
        if(appointments.size() <= numAppsAllowed + 1)
        {  // we got room to show them all

            for(Appointment appt : appointments) {

                // not interested in seated and off days
                if(appt.isSeated() || (appt.getStatus() == 2 && appt.getBookedStart().isSameDay((appt.getBookedEnd()))))
                {
                    setBackgroundColor(ContextCompat.getColor(context, ColorResources.appointmentbook_month_view_off_day_color));
                    continue;
                }

                addView(new AppointmentBookMonthViewAppointment(context, appt, appHeight));
            }
        }
        else
        {
            // we have to show numAppsAllowed + the overflow text view
            int appsUsed = 0;

            for(int i = 0; i < appointments.size(); i++)
            {
                tempApp = appointments.get(i);

                // not interested in seated and off days
                if(tempApp.isSeated() || (tempApp.getStatus() == 2 && tempApp.getBookedStart().isSameDay((tempApp.getBookedEnd()))))
                {
                    setBackgroundColor(ContextCompat.getColor(context, ColorResources.appointmentbook_month_view_off_day_color));
                    continue;
                }
                // Entries past the limit are still counted, so 5 shown-eligible entries with a
                // limit of 3 give "+2". Skipped entries are not counted.
                if(appsUsed < numAppsAllowed) {
                    addView(new AppointmentBookMonthViewAppointment(context, tempApp, appHeight));
                }

                appsUsed++;
            }

            // compute the overflow number
            int overFlowTotal = appsUsed - Math.max(numAppsAllowed, 0);

            // now lets create the overflow text at the bottom right of the container
            if(overFlowTotal > 0)
                setOverflowTextView(overFlowTotal);
        }
    }

    public void addDayLabel()
    {
        // lets set up the day of month, center aligned
        LinearLayout monthDayOfLayout = new LinearLayout(context);
        // The label row is as tall as month_view_label_size, and the text inside is a square of
        // that size.
        monthDayOfLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)getResources().getDimension(DimenIds.month_view_label_size)));
        monthDayOfLayout.setGravity(Gravity.CENTER);

        // creating textview to set the text color and size
        TextView dayOfTextView = new TextView(context);
        dayOfTextView.setLayoutParams(new LinearLayout.LayoutParams((int)getResources().getDimension(DimenIds.month_view_label_size), (int)getResources().getDimension(DimenIds.month_view_label_size)));
        dayOfTextView.setText(String.valueOf(date.getDayOfMonth()));

        // The comparison uses Calendar.MONTH, which is zero-based, so currentMonth must also be
        // zero-based, with January as 0.
        if(date.getCalendar().get(Calendar.MONTH) != this.month)
            dayOfTextView.setTextColor(ContextCompat.getColor(context ,ColorResources.appointmentbook_month_view_different_month_text_color));

        dayOfTextView.setGravity(Gravity.CENTER);
        dayOfTextView.setTextSize(12);
        monthDayOfLayout.addView(dayOfTextView);
        addView(monthDayOfLayout);

        // This runs after the month check, so today is always white on the indicator, even when it
        // falls outside the displayed month.
        if(date.isSameDay(new DsiDateTime()))
        {
            Drawable d = ContextCompat.getDrawable(context, DrawableIds.rounded_textview_indicator);
            dayOfTextView.setBackground(d);
            dayOfTextView.setTextColor(ContextCompat.getColor(context, ColorResources.White));
        }
    }

    public DsiDateTime getDate() {
        return date;
    }

    public void setupBackground()
    {
        // background is ripple and regular
        TypedValue outValue = new TypedValue();
        // selectableItemBackground from the theme gives the touch ripple and replaces any earlier
        // background.
        context.getTheme().resolveAttribute(AttrIds.selectableItemBackground, outValue, true);
        setBackgroundResource(outValue.resourceId);
    }

    public void setupViewProperties()
    {
        setOrientation(LinearLayout.VERTICAL);
        // Zero width with weight 1 splits the row evenly among cells. The height is cellHeight
        // minus 5 px.
        setLayoutParams(new LinearLayout.LayoutParams(0, (this.cellHeight - 5), 1));
        setClickable(true);
        setPadding(0, 2, 0, 0);
    }

}
