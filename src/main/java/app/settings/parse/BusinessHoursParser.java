/*
 * Fills one BusinessHours object from closing elements named hours_guid and hours_<day>_open,
 * _start and _end. Each day maps to its java.util.Calendar constant: hours_monday_start becomes
 * setStartTime(Calendar.MONDAY, ...). Opening elements are ignored, so every element in a response
 * writes into the single object that reset created.
 */
package app.settings.parse;

import app.util.AppUtils;
import app.xml.dialog.ElementStack;
import com.dsi.v2.bll.settings.BusinessHours;
import com.dsi.v2.bll.tickets.DsiDateTime;

import java.util.Calendar;

public class BusinessHoursParser extends ElementStack {

    /**
     * Created only by reset, which therefore has to run before the first value arrives.
     */
    public BusinessHours hours;

    @Override
    public void finish() {
    }

    /**
     * Values that AppUtils.isBlank reports as blank are skipped entirely, leaving the
     * BusinessHours default for that field. Unknown names fall through without effect.
     */
    @Override
    public void popElement(String name, String value) {
        if (!AppUtils.isBlank(value)) {
            if (name.equalsIgnoreCase("hours_guid")) {
                hours.setGuid(value);
            } else if (name.equalsIgnoreCase("hours_sunday_open")) {
                // Open flags use Boolean.valueOf, so any text but "true" in any case means closed.
                // Calendar numbers the days from SUNDAY = 1 to SATURDAY = 7.
                hours.setOpen(Calendar.SUNDAY, Boolean.valueOf(value));
            } else if (name.equalsIgnoreCase("hours_sunday_start")) {
                // Start and end times are passed as raw text to DsiDateTime, which does any
                // parsing.
                hours.setStartTime(Calendar.SUNDAY, new DsiDateTime(value));
            } else if (name.equalsIgnoreCase("hours_sunday_end")) {
                hours.setEndTime(Calendar.SUNDAY, new DsiDateTime(value));
            } else if (name.equalsIgnoreCase("hours_monday_open")) {
                hours.setOpen(Calendar.MONDAY, Boolean.valueOf(value));
            } else if (name.equalsIgnoreCase("hours_monday_start")) {
                hours.setStartTime(Calendar.MONDAY, new DsiDateTime(value));
            } else if (name.equalsIgnoreCase("hours_monday_end")) {
                hours.setEndTime(Calendar.MONDAY, new DsiDateTime(value));
            } else if (name.equalsIgnoreCase("hours_tuesday_open")) {
                hours.setOpen(Calendar.TUESDAY, Boolean.valueOf(value));
            } else if (name.equalsIgnoreCase("hours_tuesday_start")) {
                hours.setStartTime(Calendar.TUESDAY, new DsiDateTime(value));
            } else if (name.equalsIgnoreCase("hours_tuesday_end")) {
                hours.setEndTime(Calendar.TUESDAY, new DsiDateTime(value));
            } else if (name.equalsIgnoreCase("hours_wednesday_open")) {
                hours.setOpen(Calendar.WEDNESDAY, Boolean.valueOf(value));
            } else if (name.equalsIgnoreCase("hours_wednesday_start")) {
                hours.setStartTime(Calendar.WEDNESDAY, new DsiDateTime(value));
            } else if (name.equalsIgnoreCase("hours_wednesday_end")) {
                hours.setEndTime(Calendar.WEDNESDAY, new DsiDateTime(value));
            } else if (name.equalsIgnoreCase("hours_thursday_open")) {
                hours.setOpen(Calendar.THURSDAY, Boolean.valueOf(value));
            } else if (name.equalsIgnoreCase("hours_thursday_start")) {
                hours.setStartTime(Calendar.THURSDAY, new DsiDateTime(value));
            } else if (name.equalsIgnoreCase("hours_thursday_end")) {
                hours.setEndTime(Calendar.THURSDAY, new DsiDateTime(value));
            } else if (name.equalsIgnoreCase("hours_friday_open")) {
                hours.setOpen(Calendar.FRIDAY, Boolean.valueOf(value));
            } else if (name.equalsIgnoreCase("hours_friday_start")) {
                hours.setStartTime(Calendar.FRIDAY, new DsiDateTime(value));
            } else if (name.equalsIgnoreCase("hours_friday_end")) {
                hours.setEndTime(Calendar.FRIDAY, new DsiDateTime(value));
            } else if (name.equalsIgnoreCase("hours_saturday_open")) {
                hours.setOpen(Calendar.SATURDAY, Boolean.valueOf(value));
            } else if (name.equalsIgnoreCase("hours_saturday_start")) {
                hours.setStartTime(Calendar.SATURDAY, new DsiDateTime(value));
            } else if (name.equalsIgnoreCase("hours_saturday_end")) {
                hours.setEndTime(Calendar.SATURDAY, new DsiDateTime(value));
            }
        }
    }

    @Override
    public void pushElement(String name, String value) {
    }

    /**
     * A new object on each reset means a later parse never changes a BusinessHours returned
     * earlier.
     */
    @Override
    public void reset() {
        hours = new BusinessHours();
    }

    /**
     * @return the hours
     */
    public BusinessHours getHours() {
        return hours;
    }

}
