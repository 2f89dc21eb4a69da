/*
 * Keeps a guid and a list of BusinessDay entries, and answers each per-day query by scanning the
 * list for the first entry with the requested number. toRecord turns days 1 to 7 into a flat
 * "hours" XML element, with day 1 named sunday and day 7 named saturday. The same data round-trips
 * through a Parcel, and copy uses that round trip to make an independent duplicate.
 */
package com.dsi.v2.bll.settings;

import android.os.Parcel;
import android.os.Parcelable;

import app.xml.XmlNode;
import app.xml.XmlElement;

import com.dsi.v2.bll.tickets.DsiDateTime;

import java.util.ArrayList;
import java.util.List;

public class BusinessHours implements Parcelable {
    public String guid;
    public List<BusinessDay> days;

    /**
     * Seeds days 1 to 7 in order, each closed and holding the BusinessDay default times. guid
     * stays null until it is set.
     */
    public BusinessHours(){
        days = new ArrayList<BusinessDay>();
        days.add(new BusinessDay(1));
        days.add(new BusinessDay(2));
        days.add(new BusinessDay(3));
        days.add(new BusinessDay(4));
        days.add(new BusinessDay(5));
        days.add(new BusinessDay(6));
        days.add(new BusinessDay(7));
    }

    public DsiDateTime getEndTime(int dayOfWeek){
        for (int i = 0; i < days.size(); i++) {
            if(days.get(i).getDayOfWeek() == dayOfWeek) return days.get(i).getEndTime();
        }
        // A day number that is not in the list yields a fresh DsiDateTime instead of null, so
        // toRecord still gets a value for it.
        return new DsiDateTime();
    }

    public String getGuid(){
        return guid;
    }

    public boolean isOpen(int dayOfWeek){
        for (int i = 0; i < days.size(); i++) {
            if(days.get(i).getDayOfWeek() == dayOfWeek) return days.get(i).isOpen();
        }
        // A day number that is not in the list counts as closed.
        return false;
    }

    public DsiDateTime getStartTime(int dayOfWeek){
        for (int i = 0; i < days.size(); i++) {
            if(days.get(i).getDayOfWeek() == dayOfWeek) return days.get(i).getStartTime();
        }
        return new DsiDateTime();
    }

    public XmlNode toRecord() {
        XmlElement result = new XmlElement("hours");

        result.addString("hours_guid", guid);

        result.addBoolean("hours_sunday_open", isOpen(1));
        result.addDateTime("hours_sunday_start", getStartTime(1));
        result.addDateTime("hours_sunday_end", getEndTime(1));

        result.addBoolean("hours_monday_open", isOpen(2));
        result.addDateTime("hours_monday_start", getStartTime(2));
        result.addDateTime("hours_monday_end", getEndTime(2));

        result.addBoolean("hours_tuesday_open", isOpen(3));
        result.addDateTime("hours_tuesday_start", getStartTime(3));
        result.addDateTime("hours_tuesday_end", getEndTime(3));

        result.addBoolean("hours_wednesday_open", isOpen(4));
        result.addDateTime("hours_wednesday_start", getStartTime(4));
        result.addDateTime("hours_wednesday_end", getEndTime(4));

        result.addBoolean("hours_thursday_open", isOpen(5));
        result.addDateTime("hours_thursday_start", getStartTime(5));
        result.addDateTime("hours_thursday_end", getEndTime(5));

        result.addBoolean("hours_friday_open", isOpen(6));
        result.addDateTime("hours_friday_start", getStartTime(6));
        result.addDateTime("hours_friday_end", getEndTime(6));

        result.addBoolean("hours_saturday_open", isOpen(7));
        result.addDateTime("hours_saturday_start", getStartTime(7));
        result.addDateTime("hours_saturday_end", getEndTime(7));

        return result;
    }

    /**
     * Returns true at the first open day. An empty list gives false.
     */
    public boolean hasOpenDay(){
        for (BusinessDay businessDay:days) { if (businessDay.isOpen()) return true; }
        return false;
    }

    public BusinessHours copy(){
        // Parcel.obtain takes a parcel from the shared pool, and recycle below hands it back once
        // the read is done.
        Parcel parcel = Parcel.obtain();
        parcel.writeValue(this);
        // Rewinds to the start so readValue sees what writeValue just wrote. Without this, the
        // read would begin past the data.
        parcel.setDataPosition(0);
        // readValue finds the CREATOR through the class loader. It builds a new object whose list
        // and DsiDateTime values are rebuilt from the parcel, so edits to the copy leave this
        // object untouched.
        BusinessHours businessHours = (BusinessHours) parcel.readValue(BusinessHours.class.getClassLoader());
        parcel.recycle();
        return businessHours;
    }

    public void readFromParcel(Parcel in) {
        this.guid = in.readString();
        // The Parcel constructor skips the default constructor, so the list exists only from here.
        // It is read back in the same guid-then-list order that writeToParcel writes.
        this.days = new ArrayList<BusinessDay>();
        in.readTypedList(days, BusinessDay.CREATOR);
    }

    public void setEndTime(int dayOfWeek, DsiDateTime time){
        for (int i = 0; i < days.size(); i++) {
            if(days.get(i).getDayOfWeek() == dayOfWeek){
                days.get(i).setEndTime(time);
                break;
            }
        }
    }

    public void setGuid(String guid){
        this.guid = guid;
    }

    public void setOpen(int dayOfWeek, boolean open){
        for (int i = 0; i < days.size(); i++) {
            if(days.get(i).getDayOfWeek() == dayOfWeek){
                days.get(i).setOpen(open);
                break;
            }
        }
    }

    /**
     * The loop keeps going after a match, so it updates every entry with that number. The
     * constructor's list holds one entry per day.
     */
    public void setStartTime(int dayOfWeek, DsiDateTime time){
        for (int i = 0; i < days.size(); i++) {
            if(days.get(i).getDayOfWeek() == dayOfWeek){
                days.get(i).setStartTime(time);
            }
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(guid);
        // writeTypedList calls each BusinessDay's writeToParcel in list order. readTypedList
        // reverses this with BusinessDay.CREATOR.
        dest.writeTypedList(days);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public BusinessHours createFromParcel(Parcel source) {
            return new BusinessHours(source);
        }

        @Override
        public BusinessHours[] newArray(int size) {
            return new BusinessHours[size];
        }
    };

    public BusinessHours(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
