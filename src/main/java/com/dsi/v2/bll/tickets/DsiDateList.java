package com.dsi.v2.bll.tickets;

import android.os.Parcel;
import android.os.Parcelable;

import app.xml.XmlElement;
import app.xml.XmlNode;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * A schedule date list
 */
public class DsiDateList implements Parcelable {
    /**
     * Rebuilds the list through the Parcel constructor below.
     */
    public static final Creator<DsiDateList> CREATOR = new Creator<DsiDateList>() {
        @Override
        public DsiDateList createFromParcel(Parcel in) {
            return new DsiDateList(in);
        }

        @Override
        public DsiDateList[] newArray(int size) {
            return new DsiDateList[size];
        }
    };
    public boolean sunday;
    public boolean monday;
    public boolean tuesday;
    public boolean wednesday;
    public boolean thursday;
    public boolean friday;
    public boolean saturday;
    public int repeatType = 3;
    public DsiDateTime startDate;
    public DsiDateTime endDate;
    /**
     * Null until clear(), setDates() or the Parcel constructor sets it. getDescription() and
     * toBundle() read it without a null check, so it must be set before either is called.
     */
    public ArrayList<DsiDateTime> dates;

    /**
     * Ctor
     */
    public DsiDateList() {

    }

    /**
     * Creates a date list
     *
     * @param dateTime
     */
    public DsiDateList(DsiDateTime dateTime) {
        // Exactly one of the seven flags ends up true: the weekday of the given date, read in that
        // date's own calendar.
        monday = dateTime.getCalendar().get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY;
        tuesday = dateTime.getCalendar().get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY;
        wednesday = dateTime.getCalendar().get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY;
        thursday = dateTime.getCalendar().get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY;
        friday = dateTime.getCalendar().get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY;
        saturday = dateTime.getCalendar().get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY;
        sunday = dateTime.getCalendar().get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY;
    }

    public DsiDateList(Ticket ticket) {
        // With no scheduled date, every weekday flag stays false.
        if (ticket.getDateScheduled() != null) {
            monday = ticket.getDateScheduled().getCalendar().get(Calendar.DAY_OF_WEEK
            ) == Calendar.MONDAY;
            tuesday = ticket.getDateScheduled().getCalendar().get(Calendar.DAY_OF_WEEK
            ) == Calendar.TUESDAY;
            wednesday = ticket.getDateScheduled().getCalendar().get(Calendar.DAY_OF_WEEK
            ) == Calendar.WEDNESDAY;
            thursday = ticket.getDateScheduled().getCalendar().get(Calendar.DAY_OF_WEEK
            ) == Calendar.THURSDAY;
            friday = ticket.getDateScheduled().getCalendar().get(Calendar.DAY_OF_WEEK
            ) == Calendar.FRIDAY;
            saturday = ticket.getDateScheduled().getCalendar().get(Calendar.DAY_OF_WEEK
            ) == Calendar.SATURDAY;
            sunday = ticket.getDateScheduled().getCalendar().get(Calendar.DAY_OF_WEEK
            ) == Calendar.SUNDAY;
        }
    }

    public DsiDateList(Parcel in) {
        //-read in the order written by writeToParcel
        dates = in.createTypedArrayList(DsiDateTime.CREATOR);
        // Field order here is dates, repeat type, start date, end date, the same as the first four
        // writes in writeToParcel.
        repeatType = in.readInt();
        startDate = in.readParcelable(DsiDateTime.class.getClassLoader());
        endDate = in.readParcelable(DsiDateTime.class.getClassLoader());
        monday = in.readInt() == 0;
        tuesday = in.readInt() == 0;
        wednesday = in.readInt() == 0;
        thursday = in.readInt() == 0;
        friday = in.readInt() == 0;
        saturday = in.readInt() == 0;
        sunday = in.readInt() == 0;
    }

    /**
     * Clears the date list
     */
    public void clear() {
        setSunday(false);
        setMonday(false);
        setTuesday(false);
        setWednesday(false);
        setThursday(false);
        setFriday(false);
        setSaturday(false);
        // After clear(), dates is always an empty list, never null.
        if (dates == null) {
            dates = new ArrayList<>();
        }
        dates.clear();
    }

    /**
     * Gets the list of dates that are generated from this object
     *
     * @return
     */
    public ArrayList<DsiDateTime> getDates() {
        // Returns the stored list itself, so changes made by callers show up in this object.
        return dates;
    }

    /**
     * Gets the end date for the schedule
     *
     * @return
     */
    public DsiDateTime getEndDate() {
        return endDate;
    }

    /**
     * Gets the repeat type
     *
     * @return
     */
    public int getRepeatType() {
        return repeatType;
    }

    /**
     * Describes the properties selected
     *
     * @return
     */
    public String getDescription() {
        //-fail-fast if no dates selected or too many dates
        if (dates.size() == 0 || dates.size() > 500) {
            // Also empty for more than 500 dates. dates must be non-null to get this far.
            return "";
        }

        //-if one date, just show that date
        if (dates.size() == 1) {
            // A single date is described by startDate, not by the list entry, so startDate must be
            // set. For example: "Recurring on January 9, 2012".
            return "Recurring on " + startDate.formatMonthDayYear();
        }

        //-many dates; show start and end date
        String text = "Recurring on " + String.valueOf(dates.size()) + " dates between "
                      + startDate.formatMonthDayYear() + " and " + endDate.formatMonthDayYear();
        // For example, 3 dates from January 9, 2012 to January 23, 2012 give "Recurring on 3 dates
        // between January 9, 2012 and January 23, 2012".
        return text;
    }

    /**
     * Gets the start date
     *
     * @return
     */
    public DsiDateTime getStartDate() {
        return startDate;
    }

    /**
     * Gets a bundle representation for a web service request
     *
     * @return
     */
    public XmlNode toBundle() {
        //date_list
        //  date
        //  date
        //  date
        XmlElement bundle = new XmlElement("date_list");
        // Each date's time is cleared in place before it is written, so the listed DsiDateTime
        // objects are changed for every holder. For example, a date becomes "2013-02-21T00:00:00".
        for (int i = 0; i < dates.size(); i++) {
            dates.get(i).clearTime();
            bundle.addString("date", dates.get(i).toIsoString());
        }
        return bundle;
    }

    /**
     * Whethe Friday is selected
     *
     * @return
     */
    public boolean isFriday() {
        return friday;
    }

    /**
     * Whether Monday is selected
     *
     * @return
     */
    public boolean isMonday() {
        return monday;
    }

    /**
     * Whether Saturay is selected
     *
     * @return
     */
    public boolean isSaturday() {
        return saturday;
    }

    /**
     * Whether Sunday is selected
     *
     * @return
     */
    public boolean isSunday() {
        return sunday;
    }

    /**
     * Whether Thursday is selected
     *
     * @return
     */
    public boolean isThursday() {
        return thursday;
    }

    /**
     * Whether Tuesday is selected
     *
     * @return
     */
    public boolean isTuesday() {
        return tuesday;
    }

    /**
     * Whether wednesday is selected
     *
     * @return
     */
    public boolean isWednesday() {
        return wednesday;
    }

    /**
     * Sets the date list
     *
     * @param value
     */
    public void setDates(ArrayList<DsiDateTime> value) {
        // Keeps the given list itself, so later edits by the caller affect this object.
        dates = value;
    }

    /**
     * Sets the end date for the schedule
     *
     * @param value
     */
    public void setEndDate(DsiDateTime value) {
        endDate = value;
    }

    /**
     * Sets the repeat type
     *
     * @param value
     */
    public void setRepeatType(int value) {
        repeatType = value;
    }

    /**
     * Sets Friday on or off
     *
     * @param value
     */
    public void setFriday(boolean value) {
        friday = value;
    }

    /**
     * Sets Monday on or off
     *
     * @param value
     */
    public void setMonday(boolean value) {
        monday = value;
    }

    /**
     * Sets Saturday on or off
     *
     * @param value
     */
    public void setSaturday(boolean value) {
        saturday = value;
    }

    /**
     * Sets the start date
     *
     * @param value
     */
    public void setStartDate(DsiDateTime value) {
        startDate = value;
    }

    /**
     * Sets the sunday schedule property
     *
     * @param value
     */
    public void setSunday(boolean value) {
        sunday = value;
    }

    /**
     * Sets the thursday schedule propert
     *
     * @param value
     */
    public void setThursday(boolean value) {
        thursday = value;
    }

    /**
     * Sets the tuesday schedule property
     *
     * @param value
     */
    public void setTuesday(boolean value) {
        tuesday = value;
    }

    /**
     * Sets the wednesday schedule property
     *
     * @param value
     */
    public void setWednesday(boolean value) {
        wednesday = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The first four writes must stay in step with the Parcel constructor: dates, repeat type,
        // start date, end date.
        parcel.writeTypedList(dates);
        parcel.writeInt(repeatType);
        parcel.writeParcelable(startDate, 0);
        parcel.writeParcelable(endDate, 0);
        parcel.writeInt(!monday ? 1 : 0);
        parcel.writeInt(!tuesday ? 1 : 0);
        parcel.writeInt(!wednesday ? 1 : 0);
        parcel.writeInt(!thursday ? 1 : 0);
        parcel.writeInt(!friday ? 1 : 0);
        parcel.writeInt(!saturday ? 1 : 0);
        parcel.writeInt(!sunday ? 1 : 0);

    }
}
