package com.dsi.v2.bll.tickets;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.AppApplication;
import app.util.AppState;

import com.dsi.v2.bll.appointments.Appointment;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.joda.time.DateTime;

/**
 * A date and time class
 */
public class DsiDateTime implements Comparable<DsiDateTime>, Parcelable {

    /**
     * Parcelable necessary stuff
     */

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public DsiDateTime createFromParcel(Parcel in) {
            return new DsiDateTime(in);
        }

        public DsiDateTime[] newArray(int size) {
            return new DsiDateTime[size];
        }
    };
    /**
     * Null when built from a null Date. Most methods use it without checking.
     */
    public GregorianCalendar calendar;

    /**
     * Creates a DsiDateTime
     */
    public DsiDateTime() {
        this(new GregorianCalendar());
    }

    /**
     * Creates a DsiDateTime from millisconds
     *
     * @param millis Millis
     */
    public DsiDateTime(long millis) {
        this(new DateTime(millis).toDate());
    }

    /**
     * Initializes with a time interval
     *
     * @param timeInterval
     */
    public DsiDateTime(int timeInterval) {
        // Hour and minute come from the current clock rounded up to the interval; see
        // roundUpToInterval.
        this(new GregorianCalendar());
        roundUpToInterval(timeInterval);
    }

    /**
     * Creates a DsiDateTime from a java.util.Date
     *
     * @param date Date
     */
    public DsiDateTime(Date date) {
        // A null date leaves calendar null.
        if (date != null) {
            GregorianCalendar calendar = new GregorianCalendar();
            calendar.setTime(date);
            setCalendar(calendar);
        }
    }

    /**
     * Creates a DsiDateTime from a GregorianCalendar
     *
     * @param calendar GregorianCalendar
     */
    public DsiDateTime(final GregorianCalendar calendar) {
        // Keeps the caller's calendar instance, so changes made through either reference are
        // shared.
        setCalendar(calendar);
    }

    /**
     * Creates a DsiDateTime from a string
     *
     * @param isoxsdDateTime 2013-02-21T01:30:00 (xsdDateTime)
     */
    public DsiDateTime(String isoxsdDateTime) {
        GregorianCalendar calendar;
        // Two shapes are accepted: "2013-02-21T01:30:00" and "01/30/2013 01:00:00 PM". Other text
        // throws while splitting or parsing. Fields are set on a calendar in the device's default
        // zone, so any offset in the text is not applied.
        if (isoxsdDateTime.contains("T")) {
            String[] splits = isoxsdDateTime.split("T");
            //-2013-02-21 (xsdDate)
            String xsdDate = splits[0];
            //-00:00:00 (xsdTime)
            String xsdTime = splits[1];
            String[] dateSplits = xsdDate.split("-");
            String[] timeSplits = xsdTime.split(":");
            calendar = new GregorianCalendar();
            //-year
            calendar.set(Calendar.YEAR, Integer.parseInt(dateSplits[0]));
            //-zero-based index on purpose
            //noinspection MagicConstant
            calendar.set(Calendar.MONTH, Integer.parseInt(dateSplits[1]) - 1);
            calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(dateSplits[2]));
            //-hours
            calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(timeSplits[0]));
            //-minutes
            calendar.set(Calendar.MINUTE, Integer.parseInt(timeSplits[1]));
            //-seconds
            if (timeSplits[2].contains("-")) {
                // Drops a trailing offset. "01:30:00-05:00" gives seconds "00-05", which becomes
                // "00".
                timeSplits[2] = timeSplits[2].substring(0, timeSplits[2].indexOf("-"));
            }
            if (timeSplits[2].contains("+")) {
                timeSplits[2] = timeSplits[2].substring(0, timeSplits[2].indexOf("+"));
            }
            if (timeSplits[2].contains(".")) {
                //-06.00 format?
                timeSplits[2] = timeSplits[2].substring(0, timeSplits[2].indexOf("."));
            }
            calendar.set(Calendar.SECOND, Integer.parseInt(timeSplits[2]));
            this.calendar = calendar;
        } else {

            //-01/30/2013 01:00:00 PM format
            String[] split = isoxsdDateTime.split(" ");
            String junk = split[0]; //- 01/30/2013
            String time = split[1]; //- 01:00:00
            String meridiem = split[2]; //-PM

            String[] xsdDate = junk.split("/");
            String[] xsdTime = time.split(":");

            //-convert PM to 24 hour format
            int hours = 0;
            // 12 PM stays hour 12. 1 PM to 11 PM gain 12 hours, so "01:00:00 PM" gives hour 13.
            if (meridiem != null && meridiem.equalsIgnoreCase("PM")) {
                if (!xsdTime[0].equals("12")) {
                    //-add 12 hours (afternoon hours, NOT noon hour)
                    hours = 12;
                }
            } else if (meridiem != null && meridiem.equalsIgnoreCase("AM") &&
                       xsdTime[0].equals("12")) {
                //-12 AM is midnight
                hours = -12;
            }

            GregorianCalendar cal = new GregorianCalendar();

            //-subtract 1 because indexing on months is zero-based!
            cal.set(Calendar.MONTH, Integer.parseInt(xsdDate[0]) - 1);
            cal.set(Calendar.DATE, Integer.parseInt(xsdDate[1]));
            cal.set(Calendar.YEAR, Integer.parseInt(xsdDate[2]));

            //-hours
            cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(xsdTime[0]) + hours);
            cal.set(Calendar.MINUTE, Integer.parseInt(xsdTime[1]));
            // Strips a meridiem attached to the seconds, so "00PM" becomes "00".
            if (xsdTime[2].contains("AM")) {
                xsdTime[2] = xsdTime[2].substring(0, xsdTime[2].indexOf("AM"));
            }
            if (xsdTime[2].contains("PM")) {
                xsdTime[2] = xsdTime[2].substring(0, xsdTime[2].indexOf("PM"));
            }
            cal.set(Calendar.SECOND, Integer.parseInt(xsdTime[2]));

            calendar = cal;
            this.calendar = calendar;
        }
        // Subclasses can override onDateParsed. It runs only after string parsing, not from the
        // other constructors.
        onDateParsed(calendar.getTime());
    }

    public DsiDateTime(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Takes a string like February 11 and converts it to an xsd date time string
     *
     * @return Date time string, or null if the text can't be parsed
     */
    public static String parseDate(String formattedDate) {
        try {
            DsiDateTime result = null;
            // Exactly three space-separated words means a year is present, as in "January 31,
            // 2012". Month names are parsed in the device locale.
            boolean containsYear = formattedDate.split(" ").length == 3;
            Date date;
            if (containsYear) {
                //-January 31, 2012
                SimpleDateFormat format = new SimpleDateFormat("MMMM d, yyyy", Locale.getDefault());
                date = format.parse(formattedDate);
                result = new DsiDateTime(date);
            } else {
                //-January 31
                SimpleDateFormat format = new SimpleDateFormat("MMMM d", Locale.getDefault());
                date = format.parse(formattedDate);
                result = new DsiDateTime(date);
                // Year 1896 marks a date entered without a year; formatDateOmitYear() looks for
                // it.
                result.setYear(1896);
            }
            return result.toIsoString();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached only when the text does not parse.
        return null;
    }

    /**
     * Adds the number of days to the specified date time
     *
     * @param dateTime DateTime to add days to
     * @param days     Days to add
     * @return
     */
    public static DsiDateTime plusDays(DsiDateTime dateTime, int days) {
        // Works on a clone, so the argument is unchanged. plusDays(x, 0) is used elsewhere in this
        // class as a copy.
        GregorianCalendar calendar = (GregorianCalendar) dateTime.getCalendar().clone();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return new DsiDateTime(calendar);
    }

    /**
     * A copy of the date moved by the given number of days, at midnight. The argument is
     * unchanged.
     *
     * @param dateTime DateTime to copy
     * @param days     Days to add
     * @return The copy with its time cleared
     */
    public static DsiDateTime zeroTimeAtom(DsiDateTime dateTime, int days) {
        DsiDateTime result = plusDays(dateTime, days);
        result.clearTime();
        return result;
    }

    /**
     * Logic to test whether appointments overlap
     *
     * @param appointmentA Appointment A to check
     * @param appointmentB Appointment B to check
     * @return True if appointments overlap
     */
    public static boolean appointmentsOverlap(Appointment appointmentA, Appointment appointmentB) {
        //-**back up one minute for logic--a class ending at 11:00 can be followed by a class
        //-starting 11:00 without worrying about flagging them as overlapping, but if a class ends
        //-and then another class starts at 10:30, they are overlapping--
        appointmentA.getEndTime().getCalendar().add(Calendar.MINUTE, -1);
        // For example, with A at 10:00 to 11:00 and B at 11:00 to 12:00, A's end becomes 10:59.
        // B's start is not before 10:59, so they do not overlap. If B started at 10:30, it would
        // be before 10:59, so they would overlap.
        boolean overlaps =
                appointmentA.getStartTime().getCalendar().before(
                        appointmentB.getEndTime().getCalendar()
                ) && appointmentB.getStartTime().getCalendar().before(
                        appointmentA.getEndTime().getCalendar()
                );
        // Restores A's end time. A's calendar is changed in place until this line.
        appointmentA.getEndTime().getCalendar().add(Calendar.MINUTE, 1);
        return overlaps;
    }

    /**
     * Logic to test whether appointments overlap
     *
     * @return True if appointments overlap
     */
    public static boolean overlapsWindow(
            DsiDateTime startDateA, DsiDateTime endDateA, DsiDateTime startDateB,
            DsiDateTime endDateB
    ) {
        //-**back up one minute for logic--a class ending at 11:00 can be followed by a class
        //-starting 11:00 without worrying about flagging them as overlapping, but if a class ends
        //-and then another class starts at 10:30, they are overlapping--
        endDateA.getCalendar().add(Calendar.MINUTE, -1);
        // Same one-minute rule as appointmentsOverlap. endDateA is shifted in place here.
        boolean overlaps =
                startDateA.getCalendar().before(endDateB.getCalendar()) &&
                startDateB.getCalendar().before(endDateA.getCalendar());
        // Restores endDateA before returning.
        endDateA.getCalendar().add(Calendar.MINUTE, 1);
        return overlaps;
    }

    /**
     * Gets the number of days between two date time objects, truncating the time
     *
     * @param minorDateTime
     * @param majorDateTime
     * @return
     */
    public static int daysBetween(DsiDateTime minorDateTime, DsiDateTime majorDateTime) {
        //-clear seconds
        minorDateTime.clearSeconds();
        // Both arguments are changed in place: their seconds and milliseconds stay zeroed after
        // return.
        majorDateTime.clearSeconds();

        //-get java date info
        long daysGapMS = 1000 * 60 * 60 * 24;
        Date minorDate = minorDateTime.getCalendar().getTime();
        Date majorDate = majorDateTime.getCalendar().getTime();

        //-get days between them
        int days =
                (int) (majorDate.getTime() / daysGapMS - minorDate.getTime() / daysGapMS);
        // Each instant is floored to whole UTC days since the epoch before subtracting, so the UTC
        // day boundary counts, not the local one. For example, in UTC-5, local 23:30 and 00:30 the
        // next day fall on the same UTC day and give 0. The result is negative when major is
        // earlier.
        return days;
    }

    /**
     * Gets the minutes between date times
     *
     * @param minorDateTime
     * @param majorDateTime
     * @return
     */
    public static int minutesBetween(DsiDateTime minorDateTime, DsiDateTime majorDateTime) {
        //-clear seconds
        minorDateTime.clearSeconds();
        majorDateTime.clearSeconds();

        //-get java date info
        Date minorDate = minorDateTime.getCalendar().getTime();
        Date majorDate = majorDateTime.getCalendar().getTime();

        //-get minutes between them
        int minutes =
                (int) ((majorDate.getTime() - minorDate.getTime()) / (60 * 1000));
        // Truncates toward zero and is negative when major is earlier. For example, 10:00 to 11:45
        // gives 105.
        return minutes;
    }

    /**
     * Gets the day of the month
     *
     * @return
     */
    public int getDayOfMonth() {
        String text = new SimpleDateFormat("d").format(getCalendar().getTime());
        return Integer.parseInt(text);
    }

    /**
     * Gets the hour
     *
     * @return
     */
    public int getHour() {
        return getCalendar().get(Calendar.HOUR_OF_DAY);
    }

    /**
     * A minute
     *
     * @return
     */
    public int getMinute() {
        return getCalendar().get(Calendar.MINUTE);
    }

    /**
     * Gets the month
     *
     * @return
     */
    //-JAN=0 etc
    public int getMonth() {
        return calendar.get(Calendar.MONTH);
    }

    /**
     * Gets the year
     *
     * @return
     */
    public int getYear() {
        String text = new SimpleDateFormat("yyyy").format(getCalendar().getTime());
        return Integer.parseInt(text);
    }

    /**
     * Gets the last day of the month
     *
     * @return
     */
    public DsiDateTime endOfMonth() {
        DsiDateTime endOfMonthDate = plusDays(this, 0);
        // Uses this object's month, which the copy shares. For example, any date in February 2024
        // gives 29.
        int lastDayOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        endOfMonthDate.getCalendar().set(Calendar.DAY_OF_MONTH, lastDayOfMonth);
        return endOfMonthDate;
    }

    /**
     * Converts a date and time to a string in the format of Sun, Dec 15, 2013
     *
     * @return
     */
    public String formatWeekdayShortDate() {
        return new SimpleDateFormat("EEE, MMM d, yyyy").format(calendar.getTime());
    }

    /**
     * Converts a date and time to a string in the format of Sun, December 15, 2013
     *
     * @return
     */
    public String formatWeekdayLongDate() {
        return new SimpleDateFormat("EEE, MMMM d, yyyy").format(calendar.getTime());
    }

    /**
     * Converts the date and time to a long date string
     *
     * @return Full date string
     */
    public String formatFullDate() {
        try {
            String text = new SimpleDateFormat("EEEE, MMMM d, yyyy").format(calendar.getTime());
            return text;
        } catch (Exception e) {
            return (formatMonthDayYear());
        }
    }

    /**
     * Returns the day fo the month
     *
     * @return February 3
     */
    public String formatMonthDay() {
        return new SimpleDateFormat("MMMM d").format(calendar.getTime());
    }

    /**
     * Converts the minute to a string
     *
     * @return
     */
    public String getMinuteText() {
        return String.valueOf(getCalendar().get(Calendar.MINUTE));
    }

    /**
     * Converts a date and time to a string in the users local format (for example 1/9/2012)
     *
     * @return
     */
    public String formatLocalDate() {
        String text = DateFormat.getDateInstance(
                        DateFormat.SHORT, Locale.getDefault()
                      ).format(calendar.getTime());
        return text;
    }

    /**
     * Converts a date and time to a string in the format of 1/9/2012 at 8:30 AM
     *
     * @return
     */
    public String formatDateTimeLocal() {
        return DateFormat.getDateInstance(
                DateFormat.SHORT, Locale.getDefault()
        ).format(calendar.getTime()) + " at " + formatTime();
    }

    /**
     * Converts a date and time to a string in the format of Dec 9, 2012 at 8:30 AM
     *
     * @return
     */
    public String formatDateAtTime() {
        return formatShortMonthDayYear() + " at " + formatTime();
    }

    /**
     * Converts the date and time to a month day year string
     *
     * @return January 9, 2012
     */
    public String formatMonthDayYear() {
        return new SimpleDateFormat("MMMM d, yyyy").format(calendar.getTime());
    }

    /**
     * Returns the abbreviated month name
     *
     * @return Jan
     */
    public String formatMonthAbbrev() {
        return new SimpleDateFormat("MMM").format(calendar.getTime());
    }

    /**
     * Converts the date and time to a month day string
     *
     * @return 1/09
     */
    public String formatLocalMonthDay() {
        return new SimpleDateFormat("M/dd", Locale.getDefault()).format(calendar.getTime());
    }

    /**
     * Converts the date and time to a short time in the device's 12- or 24-hour format
     *
     * @return 8:30
     */
    public String formatShortTime() {
        // Follows the device's 12/24-hour setting, read through the application context.
        boolean is24HourFormat = android.text.format.DateFormat.is24HourFormat(
                AppApplication.getInstance().getApplicationContext()
        );
        String format = "";
        if (!is24HourFormat) {
            //-12-hour clock
            format = "h:mm";
        } else {
            //-24-hour clock
            format = "HH:mm";
        }
        return new SimpleDateFormat(format).format(calendar.getTime());
    }

    /**
     * Converts the date and time to a time in the device's 12- or 24-hour format
     *
     * @return 8:30 AM
     */
    public String formatTime() {
        boolean is24HourFormat = android.text.format.DateFormat.is24HourFormat(
                AppApplication.getInstance().getApplicationContext()
        );
        String format = "";
        if (!is24HourFormat) {
            //-12-hour clock
            format = "h:mm a";
        } else {
            //-24-hour clock
            format = "HH:mm";
        }
        return new SimpleDateFormat(format).format(calendar.getTime());
    }

    /**
     * Year as text
     *
     * @return
     */
    public String formatYearText() {
        return new SimpleDateFormat("yyyy").format(calendar.getTime());
    }

    /**
     * Converts the date and time to a month year string
     *
     * @return January 2012
     */
    public String formatMonthYear() {
        return new SimpleDateFormat("MMMM yyyy").format(calendar.getTime());
    }

    /**
     * Pad two digits
     *
     * @param value
     * @return
     */
    public final String padTwoDigits(Integer value) {
        // Pads 0 to 9 to two digits, so 7 becomes "07". Values of 10 and up are returned
        // unchanged.
        if (value > 9) {
            return value.toString();
        }
        return "0" + value.toString();
    }

    /**
     * Whether year is this year
     *
     * @return
     */
    public boolean isThisYear() {
        DsiDateTime thisYear = new DsiDateTime();
        return thisYear.getYear() == getYear();
    }

    /**
     * Whether this is the same day as another date time (ignores time)
     *
     * @param dateTime DateTime to check
     * @return True if in the same day and year
     */
    public boolean isSameDay(DsiDateTime dateTime) {
        // Each side is read in its own calendar's time zone.
        boolean day = this.calendar.get(Calendar.DAY_OF_YEAR) ==
                      dateTime.getCalendar().get(Calendar.DAY_OF_YEAR);
        boolean year = this.calendar.get(Calendar.YEAR) ==
                       dateTime.getCalendar().get(Calendar.YEAR);
        return day && year;
    }

    /**
     * Whether this is the same day and time as another date time
     *
     * @param dateTime Date time
     * @return True if same
     */
    public boolean isSameDayAndTime(DsiDateTime dateTime) {
        boolean day = this.calendar.get(Calendar.DAY_OF_YEAR) ==
                      dateTime.getCalendar().get(Calendar.DAY_OF_YEAR);
        boolean year = this.calendar.get(Calendar.YEAR) ==
                       dateTime.getCalendar().get(Calendar.YEAR);
        boolean result = day && year;
        if (result) {
            result = this.isSameTime(dateTime);
        }
        return result;
    }

    /**
     * Whether this is the same time as another time
     *
     * @param dateTime DateTime
     * @return True if same time
     */
    public boolean isSameTime(DsiDateTime dateTime) {
        boolean hour = this.calendar.get(Calendar.HOUR_OF_DAY) ==
                       dateTime.getCalendar().get(Calendar.HOUR_OF_DAY);
        boolean minute = this.calendar.get(Calendar.MINUTE) ==
                         dateTime.getCalendar().get(Calendar.MINUTE);
        return hour && minute;
    }

    /**
     * Whether the date time is today
     *
     * @return
     */
    public boolean isToday() {
        DsiDateTime today = new DsiDateTime();
        return isSameDay(today);
    }

    /**
     * Adds days to the DsiDateTime
     *
     * @param days Days to add
     */
    public void addDays(int days) {
        getCalendar().add(Calendar.DAY_OF_MONTH, days);
    }

    /**
     * Checks to see if the date is tomorrow
     *
     * @return
     */
    public boolean isTomorrow() {
        DsiDateTime today = new DsiDateTime();
        today.addDays(1);
        return isSameDay(today);
    }

    /**
     * Adds minutes
     *
     * @param minutes Minutes
     */
    public void addMinutes(int minutes) {
        getCalendar().add(Calendar.MINUTE, minutes);
    }

    /**
     * Whether the date time is yesterday
     *
     * @return
     */
    public boolean isYesterday() {
        DsiDateTime today = new DsiDateTime();
        today.addDays(-1);
        return isSameDay(today);
    }

    /**
     * Adds months
     *
     * @param months Months
     */
    public void addMonths(int months) {
        getCalendar().add(Calendar.MONTH, months);
    }

    /**
     * Adds weeks
     *
     * @param weeks Weeks to add
     */
    public void addWeeks(int weeks) {
        getCalendar().add(Calendar.WEEK_OF_YEAR, weeks);
    }

    /**
     * Whether equal, as determined by dates
     *
     * @param o Object
     * @return True if equal
     */
    @Override
    public boolean equals(Object o) {
        // Equal when on the same day of the same year; the time of day is ignored. compareTo, by
        // contrast, compares full instants.
        if (o instanceof DsiDateTime) {
            return ((DsiDateTime) o).isSameDay(this);
        }
        return false;
    }

    /**
     * Adds years
     *
     * @param years Years
     */
    public void addYears(int years) {
        getCalendar().add(Calendar.YEAR, years);
    }

    /**
     * Reads from the parcel
     */
    public final void readFromParcel(Parcel in) {
        // Reuses an existing calendar. Otherwise a new one in the default zone receives the
        // instant.
        // writeToParcel marks whether an instant follows; a DsiDateTime without a calendar is
        // copied without one.
        if (in.readInt() == 0) {
            return;
        }
        if (calendar == null) {
            calendar = new GregorianCalendar();
        }
        calendar.setTimeInMillis(in.readLong());
    }

    /**
     * Sets the date but keeps the time
     *
     * @param dateTime
     */
    public void setDateKeepTime(DsiDateTime dateTime) {
        // Only hour and minute are saved and reapplied. Seconds and milliseconds are left as they
        // were.
        int hours = getCalendar().get(Calendar.HOUR_OF_DAY);
        int minutes = getCalendar().get(Calendar.MINUTE);
        getCalendar().set(Calendar.DAY_OF_MONTH, dateTime.getCalendar().get(Calendar.DAY_OF_MONTH));
        getCalendar().set(Calendar.MONTH, dateTime.getCalendar().get(Calendar.MONTH));
        getCalendar().set(Calendar.YEAR, dateTime.getCalendar().get(Calendar.YEAR));
        getCalendar().set(Calendar.HOUR_OF_DAY, hours);
        getCalendar().set(Calendar.MINUTE, minutes);
    }

    /**
     * Clears the seconds of the date
     */
    public void clearSeconds() {
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    /**
     * Sets the month and day but keeps the year
     *
     * @param dateTime
     */
    public void setMonthDayKeepYear(DsiDateTime dateTime) {
        //-save time and year
        int hours = getCalendar().get(Calendar.HOUR_OF_DAY);
        int minutes = getCalendar().get(Calendar.MINUTE);
        int year = getCalendar().get(Calendar.YEAR);

        //-set dates, month only
        getCalendar().set(Calendar.DAY_OF_MONTH, dateTime.getCalendar().get(Calendar.DAY_OF_MONTH));
        // The calendar is lenient, so day 29 of February in a non-leap year resolves to March 1
        // when fields are next computed.
        getCalendar().set(Calendar.MONTH, dateTime.getCalendar().get(Calendar.MONTH));

        //-set year to previous year
        getCalendar().set(Calendar.YEAR, year);

        //-set time
        getCalendar().set(Calendar.HOUR_OF_DAY, hours);
        getCalendar().set(Calendar.MINUTE, minutes);
    }

    /**
     * Clears the time
     */
    public void clearTime() {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int hashCode() {
        return calendar.get(Calendar.YEAR) * 400 + calendar.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Compares the date and time
     *
     * @param another Date time
     * @return DAte
     */
    @Override
    public int compareTo(DsiDateTime another) {
        // Compares full instants down to the millisecond, so the result can be nonzero for two
        // objects that equals() reports equal.
        return calendar.compareTo(another.getCalendar());
    }

    /**
     * Gets the calendar
     *
     * @return
     */
    public GregorianCalendar getCalendar() {
        return calendar;
    }

    /**
     * Sets the gregorian calendar
     *
     * @param value
     */
    public void setCalendar(GregorianCalendar value) {
        this.calendar = value;
    }

    /**
     * Sets the hour and minute to the specified time by clearing the seconds and milliseconds
     *
     * @param hour   Hour (24 hour clock)
     * @param minute Minute
     */
    public void setHourAndMinute(int hour, int minute) {
        // The calendar is lenient, so hour 24 rolls to 00:00 on the next day. roundUpToInterval
        // can pass 24.
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    /**
     * Converts to a string such as "1999-05-08T12:35:19"
     *
     * @return Converted date
     */
    public String toIsoString() {
        // MONTH is zero-based, hence +1. For example, March 5, 2013 9:07:03 gives
        // "2013-03-05T09:07:03". No zone or milliseconds are written.
        String month = padTwoDigits(calendar.get(Calendar.MONTH) + 1);
        String day = padTwoDigits(calendar.get(Calendar.DAY_OF_MONTH));
        String xsdDate = calendar.get(Calendar.YEAR) + "-" + month + "-" + day;

        String hours = padTwoDigits(calendar.get(Calendar.HOUR_OF_DAY));
        String minutes = padTwoDigits(calendar.get(Calendar.MINUTE));
        String seconds = padTwoDigits(calendar.get(Calendar.SECOND));
        String xsdTime = hours + ":" + minutes + ":" + seconds;
        return xsdDate + "T" + xsdTime;
    }

    /**
     * Sets the time to another date time's time
     *
     * @param dateTime DateTime
     */
    public void setTimeFrom(DsiDateTime dateTime) {
        this.calendar.set(Calendar.HOUR_OF_DAY, dateTime.getCalendar().get(Calendar.HOUR_OF_DAY));
        this.calendar.set(Calendar.MINUTE, dateTime.getCalendar().get(Calendar.MINUTE));
        this.calendar.set(Calendar.SECOND, 0);
        this.calendar.set(Calendar.MILLISECOND, 0);
    }

    /**
     * Adds the default number of minutes to the end time
     *
     * @return
     */
    public DsiDateTime addDefaultMinutes() {
        // Adds the minutes from AppState.syncFlag() to a copy; this object is unchanged.
        DsiDateTime endTime = DsiDateTime.plusDays(this, 0);
        int interval = AppState.syncFlag();
        endTime.addMinutes(interval);
        return endTime;
    }

    /**
     * Rounds up to the nearest interval
     *
     * @param interval Interval in minutes
     */
    public void roundUpToInterval(int interval) {
        // Rounds the current clock time, not this object's time. Only this object's hour and
        // minute are replaced, and its seconds and milliseconds are zeroed. interval must be
        // positive, because 0 throws ArithmeticException at the modulo below.
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(new Date());
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // The hour moves up early when rounding will reach 60. For example, interval 15 at 10:52
        // gives hour 11, and the minute below wraps to 0.
        if (((minute + interval - 1) / interval) * interval >= 60) {
            hour++;
        }
        // For example, 52 % 15 = 7, so 8 minutes are added to reach 60. An exact multiple such as
        // 45 stays as is.
        int minutesUp = minute % interval;
        if (minutesUp > 0) {
            minutesUp = interval - minutesUp;
            minute += minutesUp;
        }
        if (minute >= 60) {
            //-the hour was already advanced above
            minute -= 60;
        }
        setHourAndMinute(hour, minute);
    }

    /**
     * Called after a date string has been parsed
     *
     * @param date java.util.Date
     */
    public void onDateParsed(Date date) {

    }

    /**
     * Formats Dec 9 style dates. For example 'Dec 28'
     *
     * @return String
     */
    public String formatShortMonthDay() {
        return new SimpleDateFormat("MMM d").format(calendar.getTime());
    }

    /**
     * Converts a date and time to the abbreviated weekday, for example Sat
     *
     * @return
     */
    public String formatWeekdayAbbrev() {
        return new SimpleDateFormat("EEE").format(calendar.getTime());
    }

    /**
     * Sets the day of month
     *
     * @param value
     */
    public void setDayOfMonth(int value) {
        getCalendar().set(Calendar.DAY_OF_MONTH, value);
    }

    /**
     * Returns the date day and year in the format Dec 3, 2013
     *
     * @return
     */
    public String formatShortMonthDayYear() {
        return (new SimpleDateFormat("MMM d, yyyy").format(calendar.getTime()));
    }

    /**
     * Formats a date omitting the year if it is not defined
     *
     * @return
     */
    public String formatDateOmitYear() {
        // 1896 is the year parseDate() sets when the text had no year.
        if (getYear() == 1896) {
            return formatMonthDay();
        }
        return formatMonthDayYear();
    }

    /**
     * Sets the month
     */
    public void setMonth(int value) {
        //-add or subtract
        int currentMonth = getMonth();
        // Moves by adding the difference, so the day is clamped to the new month's length. For
        // example, January 31 with setMonth(1) becomes the last day of February.
        int delta = value - currentMonth;
        getCalendar().add(Calendar.MONTH, delta);
    }

    /**
     * Gets the first day of the month
     *
     * @return
     */
    public DsiDateTime startOfMonth() {
        DsiDateTime startOfMonthDate = plusDays(this, 0);
        startOfMonthDate.getCalendar().set(Calendar.DAY_OF_MONTH, 1);
        return startOfMonthDate;
    }

    /**
     * Moves the date to the first day of the week, keeping the time
     */
    public void startOfWeek() {
        GregorianCalendar calendar = (GregorianCalendar) getCalendar().clone();
        // With Sunday as first day, a Wednesday gives 1 - 4 = -3, moving back to Sunday.
        int days = calendar.getFirstDayOfWeek() - calendar.get(Calendar.DAY_OF_WEEK);
        if (days > 0) {
            days -= 7;
        }
        calendar.add(Calendar.DAY_OF_WEEK, days);
        DsiDateTime dateTime = new DsiDateTime(calendar);
        // Only the date is copied back; this object's hour and minute stay.
        setDateKeepTime(dateTime);
    }

    /**
     * Formats as Sunday, January 15
     *
     * @return
     */
    public String formatWeekdayMonthDay() {
        return new SimpleDateFormat("EEEE, MMMM d").format(calendar.getTime());
    }

    /**
     * Formats as an abbreviated string such as Sat, Mar 15
     *
     * @return String date
     */
    public String formatDayMonthAbbrev() {
        return new SimpleDateFormat("E, MMM d").format(calendar.getTime());
    }

    /**
     * Sets the date year
     */
    public void setYear(int value) {
        //-add or subtract
        int currentYear = getYear();
        // Adds the difference, so February 29 moved to a non-leap year becomes February 28.
        // assignYear() sets the field instead.
        int delta = value - currentYear;
        getCalendar().add(Calendar.YEAR, delta);
    }

    /**
     * Formats as the weekday name followed by the short local date, for example: Sunday 12/1/13
     *
     * @return
     */
    public String formatWeekdayAndDate() {
        String space = " ";
        DateFormat dateInstance = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
        String day = new SimpleDateFormat("EEEE", Locale.getDefault()).format(calendar.getTime());
        day = day + space + dateInstance.format(calendar.getTime());
        return day;
    }

    /**
     * Assigns the year directly (sets the year, does NOT add or substract)
     *
     * @param value
     */
    public void assignYear(int value) {
        // Sets the field directly, so a lenient calendar turns February 29 in a non-leap year into
        // March 1.
        getCalendar().set(Calendar.YEAR, value);
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(calendar != null ? 1 : 0);
        if (calendar != null) {
            // Writes only the instant in epoch milliseconds. The zone is not written, and
            // readFromParcel applies the default zone.
            parcel.writeLong(calendar.getTimeInMillis());
        }
    }

    /**
     * Month name
     *
     * @return String
     */
    public String formatMonthName() {
        return new SimpleDateFormat("MMMM").format(calendar.getTime());
    }

    public String getHourText() {
        return String.valueOf(getCalendar().get(Calendar.HOUR_OF_DAY));
    }
}
