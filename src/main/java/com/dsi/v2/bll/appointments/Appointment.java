/*
 * Models one appointment-book entry: identity, client and pet text, the booked and displayed
 * times, a status code and colour strings, and turns them into what the day grid draws. The
 * AppointmentRecord constructor maps a record field by field; setBookedStart and setBookedEnd seed
 * both the booked and the displayed times, and adjustTimes later clamps only the displayed pair to
 * the book's hours. The status code (0 open, 1 closed, 2 off, 3 time block, 11 pending) picks
 * colours, alpha, label HTML, cancel type and activity. Parcelling writes every field except
 * multipleBooking in one fixed order that the Parcel constructor reads back, and deepCopy reuses
 * that round trip.
 */
package com.dsi.v2.bll.appointments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;
import android.text.Spanned;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.resources.ColorResources;
import app.appointment.AppointmentRecord;
import app.appointment.status.CancelType;
import app.util.AppApplication;
import app.util.AppUtils;

import com.dsi.v2.bll.tickets.DsiDateTime;

/**
 * Most state sits in public fields, and several accessor pairs read and write a field whose name
 * differs from the accessor's, so search for a field's users by its accessors as well as by its
 * name.
 */
public class Appointment implements Comparable<Appointment>, Parcelable
{
    /**
     * Sole key for equals and hashCode; the record constructor fills it from getTicketId.
     */
    public int appointmentId;
    public String firstName;
    public String lastName;
    /**
     * Read and written only through getClientId and setClientId; the record constructor fills it
     * from getEmployeeId.
     */
    public int duration;
    /**
     * Read and written through getPetId and setPetId; the record constructor fills it from
     * getPriority.
     */
    public int roomId;
    /**
     * Compared in isSameSlot; the record constructor fills it from getSequence.
     */
    public int resourceId = 0;
    /**
     * Start as booked; setBookedStart also seeds startTime, and adjustTimes reads this value
     * without moving it.
     */
    public DsiDateTime bookedStart;
    public String title = "";
    public String serviceName;
    public int slotIndex = 0;
    /**
     * Set by setStatusFromName; it stays 0 (open) when no name matched, so an unknown name is
     * drawn and treated as open.
     */
    public int status;
    public boolean locked;
    public boolean paid;
    public String bookingNumber;
    public boolean arrived;
    public DsiDateTime date;
    /**
     * Displayed start, which adjustTimes may clamp to the opening hour; compareTo and isSameSlot
     * use this, not bookedStart.
     */
    public DsiDateTime startTime;
    /**
     * Displayed end, which adjustTimes may clamp to the closing hour and setDisplayDuration may
     * reset.
     */
    public DsiDateTime endTime;

    public boolean isBilled()
    {
        return this.billed;
    }

    public boolean billed;

    /**
     * Returns queuePosition, which the record constructor fills from getDurationMinutes.
     */
    public int getTotalTicketItems()
    {
        return this.queuePosition;
    }

    public void setTotalTicketItems(int mQueuePosition)
    {
        this.queuePosition = mQueuePosition;
    }

    public int queuePosition;

    /**
     * Optional colour strings: a blank value falls back to status defaults in the colour getters,
     * and a non-blank one must be a form Color.parseColor accepts, because the Res and drawable
     * methods parse it.
     */
    public String baseColor;
    public String borderColor;

    public boolean isSeated()
    {
        return this.seated;
    }

    public void setSeated(boolean mSeated)
    {
        this.seated = mSeated;
    }

    public boolean seated;

    /**
     * End as booked; setBookedEnd also seeds endTime, and getTimeRangeHtml and getBookedDuration
     * read this value.
     */
    public DsiDateTime bookedEnd;

    public void setTextColor(String mTextColor)
    {
        this.textColor = mTextColor;
    }

    /**
     * Blank means the status default; otherwise parsed by getTextColorRes, so it must be a valid
     * colour string.
     */
    public String textColor;

    public String customerName;

    public String customerNotes;

    public boolean walkIn;

    /**
     * Writes walkIn; the record constructor feeds it from isActive.
     */
    public void setConfirmedBySms(boolean mWalkIn)
    {
        this.walkIn = mWalkIn;
    }

    public void setSource(String mSource)
    {
        this.source = mSource;
    }

    public String source;

    public boolean isReminded()
    {
        return this.reminded;
    }

    public boolean reminded;

    public boolean isCancelled()
    {
        return this.cancelled;
    }

    public boolean cancelled;

    public int getGuestCount()
    {
        return this.guestCount;
    }

    public void setGuestCount(int mGuestCount)
    {
        this.guestCount = mGuestCount;
    }

    public int guestCount;

    /**
     * Returns the tag field, which the record constructor fills from getResourceName.
     */
    public String getClientHomePhone()
    {
        return this.tag;
    }

    public void setClientHomePhone(String mTag)
    {
        this.tag = mTag;
    }

    public String tag;

    public int getStatus()
    {
        return this.status;
    }

    public void setStatus(int mStatus)
    {
        this.status = mStatus;
    }



    public String getFirstName()
    {
        return this.firstName;
    }

    public void setFirstName(String mFirstName)
    {
        this.firstName = mFirstName;
    }


    public String getLastName()
    {
        return this.lastName;
    }

    public void setLastName(String mLastName)
    {
        this.lastName = mLastName;
    }

    /**
     * Returns the duration field.
     */
    public int getClientId()
    {
        return this.duration;
    }

    public void setClientId(int mDuration)
    {
        this.duration = mDuration;
    }

    public int getAppointmentId()
    {
        return this.appointmentId;
    }

    public void setAppointmentId(int mAppointmentId)
    {
        this.appointmentId = mAppointmentId;
    }

    public void setResourceId(int mResourceId)
    {
        this.resourceId = mResourceId;
    }

    public int getResourceId()
    {
        return this.resourceId;
    }


    public String getTitle()
    {
        return this.title;
    }

    public void setTitle(String mTitle)
    {
        this.title = mTitle;
    }

    public String getServiceName()
    {
        return this.serviceName;
    }

    public void setServiceName(String mServiceName)
    {
        this.serviceName = mServiceName;
    }


    /**
     * Returns customerNotes, which getCustomerHtml appends after the customer name.
     */
    public String getPetBreed()
    {
        return this.customerNotes;
    }

    public void setPetBreed(String mCustomerNotes)
    {
        this.customerNotes = mCustomerNotes;
    }

    public void setSlotIndex(int mSlotIndex)
    {
        this.slotIndex = mSlotIndex;
    }

    /**
     * While an appointment is dragged with the rest of its ticket, the slot index holds its gap in
     * minutes after the item before it, so the group keeps its spacing where it is dropped.
     */
    public int getSlotIndex()
    {
        return this.slotIndex;
    }

    /**
     * Layout-only flag for the day grid: set while the appointment overlaps another in its column
     * and is drawn in a lane of a multiple-booking row. Every column build recomputes it, so it is
     * neither copied nor parcelled.
     */
    public boolean multipleBooking;

    public boolean isMultipleBooking()
    {
        return this.multipleBooking;
    }

    public void setMultipleBooking(boolean value)
    {
        this.multipleBooking = value;
    }

    /**
     * Sets the displayed end to the displayed start plus the given minutes, so a block drawn from
     * getActualDuration shows that length (a drag shadow shows the full booked span even when the
     * book's hours clamp it).
     */
    public void setDisplayDuration(int minutes)
    {
        DsiDateTime end = DsiDateTime.plusDays(this.startTime, 0);
        end.addMinutes(minutes);
        this.endTime = end;
    }


    public void setPetId(int mRoomId)
    {
        this.roomId = mRoomId;
    }

    public int getPetId()
    {
        return this.roomId;
    }

    /**
     * Maps a name case-insensitively: "Time Block" 3, "Off" 2, "Open" 0, "Pending" 11, "Closed" 1.
     * For example "time block" sets 3, while "Booked" matches nothing and leaves status as it was.
     * A null name throws NullPointerException at the first comparison.
     */
    public void setStatusFromName(String name)
    {
        if (name.equalsIgnoreCase("Time Block"))
        {
            setStatus(3);
        }

        if (name.equalsIgnoreCase("Off"))
        {
            setStatus(2);
        }

        if (name.equalsIgnoreCase("Open"))
        {
            setStatus(0);
        }

        if (name.equalsIgnoreCase("Pending"))
        {
            setStatus(11);
        } else if (name.equalsIgnoreCase("Closed"))
        {
            setStatus(1);
        }
    }

    /**
     * Same mapping as setStatusFromName, applied to apt; it returns that same instance so callers
     * can chain.
     */
    public static Appointment withStatusFromName(Appointment apt, String name)
    {
        if (name.equalsIgnoreCase("Time Block"))
        {
            apt.setStatus(3);
        }

        if (name.equalsIgnoreCase("Off"))
        {
            apt.setStatus(2);
        }

        if (name.equalsIgnoreCase("Open"))
        {
            apt.setStatus(0);
        }
        if (name.equalsIgnoreCase("Pending"))
        {
            apt.setStatus(11);
        } else if (name.equalsIgnoreCase("Closed"))
        {
            apt.setStatus(1);
        }
        return apt;

    }


    public DsiDateTime getBookedStart()
    {
        return this.bookedStart;
    }

    /**
     * bookedStart and startTime are both set from mStart, so the displayed start equals the booked
     * one until adjustTimes clamps it.
     */
    public void setBookedStart(DsiDateTime mStart)
    {
        this.bookedStart = DsiDateTime.plusDays(mStart, 0);
        setStartTime(mStart);
    }

    public DsiDateTime getStartTime()
    {
        return this.startTime;
    }

    public void setStartTime(DsiDateTime mStartTime)
    {
        this.startTime = DsiDateTime.plusDays(mStartTime, 0);
    }

    public DsiDateTime getEndTime()
    {
        return this.endTime;
    }

    public void setEndTime(DsiDateTime mEndTime)
    {
        this.endTime = DsiDateTime.plusDays(mEndTime, 0);
    }

    public DsiDateTime getBookedEnd()
    {
        return this.bookedEnd;
    }

    /**
     * Sets bookedEnd and endTime together, as setBookedStart does for the start.
     */
    public void setBookedEnd(DsiDateTime mBookedEnd)
    {
        this.bookedEnd = DsiDateTime.plusDays(mBookedEnd, 0);
        setEndTime(mBookedEnd);
    }

    /**
     * Span of the booked pair; it differs from getActualDuration once adjustTimes clamps. For
     * example, booked 7:00 to 9:00 with availStart 8 gives 120 here and 60 there.
     */
    public int getBookedDuration()
    {
        return DsiDateTime.minutesBetween(this.bookedStart, this.bookedEnd);
    }

    /**
     * Span of the displayed pair that the grid draws; it needs startTime and endTime set.
     */
    public int getActualDuration()
    {
        return DsiDateTime.minutesBetween(this.startTime, this.endTime);
    }

    public void setBorderColor(String mBorderColor)
    {
        this.borderColor = mBorderColor;
    }

    public void setBaseColor(String mBaseColor)
    {
        this.baseColor = mBaseColor;
    }

    /**
     * Off (2) always gets #666666; otherwise a non-blank borderColor wins, and a blank one falls
     * back to the fill hex, so the border matches the fill.
     */
    public String getBorderColorHex()
    {
        if(this.status==2){
            return "#666666";
        }
        if (!AppUtils.isBlank(borderColor)) {

            return borderColor;
        }
        return getFillColorHex();
    }

    /**
     * Off (2) always yields #666666 whatever baseColor holds. For closed the colour int is printed
     * as eight hex digits in ARGB order, so 0xFF336699 becomes "#FF336699", which Color.parseColor
     * in buildHexDrawable reads back.
     */
    public String getFillColorHex()
    {

        if(this.status==2){
            return "#666666";
        }
        if (!AppUtils.isBlank(baseColor)) {

            return baseColor;
        }
        // This is the default fill when baseColor is blank and the status is not off; closed (1)
        // takes the closed-ticket colour, dark enough for its white text.
        return status == 1 ? String.format("#%08X", getFillColorRes()) : "#b6dbf0";
    }

    public void setLocked(boolean mLocked)
    {
        this.locked = mLocked;
    }

    public boolean isLocked()
    {
        return this.locked;
    }

    public String getGuid()
    {
        return this.bookingNumber;
    }

    public void setGuid(String mBookingNumber)
    {
        this.bookingNumber = mBookingNumber;
    }

    public void setDraggable(boolean mArrived)
    {
        this.arrived = mArrived;
    }

    /**
     * Precedence: closed and off give white, then checked-in, picked-up or pending give the pickup
     * text colour, then a blank textColor gives black, and only then is a custom textColor used.
     */
    public int getTextColorRes()
    {

        if (this.status == 1) {
            return AppApplication.getInstance().getResources().getColor(ColorResources.White);
        }
        if (this.status == 2) {
            return AppApplication.getInstance().getResources().getColor(ColorResources.White);
        }

        if(this.checkInTime!=null || this.getPickupTime()!=null || this.status==11){
            return AppApplication.getInstance().getResources().getColor(ColorResources.appointmentbook_pickup_text_color);
        }
        if (AppUtils.isBlank(textColor))
        {
            return AppApplication.getInstance().getResources().getColor(ColorResources.Black);
        }
        else{
            // textColor is non-blank here, so getTextColorHex returns it unchanged; a malformed
            // string makes Color.parseColor throw IllegalArgumentException.
            return Color.parseColor(getTextColorHex());
        }


    }

    /**
     * Unlike getTextColorRes this ignores check-in, pickup and pending: with a blank textColor,
     * closed and off give white and every other status gives black.
     */
    public String getTextColorHex()
    {
        if (AppUtils.isBlank(textColor))
        {
            if (status == 2 || status == 1) {
                return "#FFFFFF";
            }
            return "#000000";
        }
        else{
            return textColor;
        }
    }

    /**
     * For open (0) the order is pickup, then check-in, then a custom baseColor, then the open
     * default. Pending, time block and off have fixed colours, and every other code, closed
     * included, falls through to the closed colour.
     */
    public int getFillColorRes()
    {
        if (status == 0)
        {
            if (pickupTime != null)
            {
                return AppApplication.getInstance().getResources().getColor(ColorResources.appointmentbook_pickup_color);
            }
            else if (checkInTime != null)
            {
                return AppApplication.getInstance().getResources().getColor(ColorResources.appointmentbook_checkedinticket_color);
            }


            else if (AppUtils.isBlank(baseColor))
            {
                return AppApplication.getInstance().getResources().getColor(ColorResources.appointmentbook_openticket_color);
            }
            else{
                // Reached only with a non-blank baseColor, which must parse or this throws.
                return Color.parseColor(baseColor);
            }

        }
        if (status == 11)
        {
            return AppApplication.getInstance().getResources().getColor(ColorResources.appointmentbook_pendingticket_color);
        }
        else if (status == 3)
        {
            return AppApplication.getInstance().getResources().getColor(ColorResources.appointmentbook_timeblock_color);

        }
        else if (status == 2)
        {
            return AppApplication.getInstance().getResources().getColor(ColorResources.appointmentbook_off_color);


        }

        return AppApplication.getInstance().getResources().getColor(ColorResources.appointmentbook_closedticket_color);


    }

    /**
     * Builds a grid block from resource colours: a 2-pixel stroke from getBorderColorRes, corner
     * radius 2, fill from getFillColorRes, and alpha from getAlpha, so pending blocks are partly
     * transparent.
     */
    public GradientDrawable buildStatusDrawable()
    {

        GradientDrawable statusBorder = new GradientDrawable();
        statusBorder.setCornerRadius(2);
        statusBorder.setStroke(2, getBorderColorRes());
        statusBorder.setShape(GradientDrawable.RECTANGLE);
        statusBorder.setAlpha(getAlpha());
        statusBorder.mutate();

        statusBorder.setColor(getFillColorRes());
        return statusBorder;
    }

    /**
     * Same shape built from the hex getters instead, which skip the check-in and pickup colours
     * and give off (2) a #666666 fill and stroke; every hex string must parse.
     */
    public GradientDrawable buildHexDrawable()
    {
        GradientDrawable statusBorder = new GradientDrawable();
        statusBorder.setCornerRadius(2);
        statusBorder.setStroke(2, Color.parseColor(getBorderColorHex()));
        statusBorder.setShape(GradientDrawable.RECTANGLE);
        statusBorder.setAlpha(getAlpha());
        statusBorder.mutate();
        statusBorder.setColor(Color.parseColor(getFillColorHex()));

        return statusBorder;
    }


    /**
     * Mirrors getFillColorRes, with a custom borderColor used only for open; any status code
     * outside 0, 1, 2, 3 and 11 returns 0, a fully transparent colour int, so no stroke shows.
     */
    public int getBorderColorRes()
    {


        if (status == 0)
        {
            if (pickupTime != null)
            {
                return AppApplication.getInstance().getResources().getColor(ColorResources.appointmentbook_pickup_border);
            }
           else if (checkInTime != null)
            {
                return AppApplication.getInstance().getResources().getColor(ColorResources.appointmentbook_checkedinticket_border);
            }

            else if (AppUtils.isBlank(borderColor))
            {
                return AppApplication.getInstance().getResources().getColor(ColorResources.appointmentbook_openticket_border);
            }
            else{
                // Status is 0 and borderColor is non-blank here, so getBorderColorHex returns
                // borderColor itself.
                return Color.parseColor(getBorderColorHex());
            }

        }

        if (status == 1)
        {
            return AppApplication.getInstance().getResources().getColor(ColorResources.appointmentbook_closedticket_border);

        }
        else if (status == 11)
        {
            return AppApplication.getInstance().getResources().getColor(ColorResources.appointmentbook_pending_border);


        }
            else if (status == 3)
            {
                return AppApplication.getInstance().getResources().getColor(ColorResources.appointmentbook_timeblock_border);

            }
            else if (status == 2)
            {
                return AppApplication.getInstance().getResources().getColor(ColorResources.appointmentbook_off_border);
            }


        else return 0;


    }

    /**
     * Starts with a line break so the title sits on its own line under the name in toSpanned.
     */
    public String getTitleHtml()
    {

        return "<BR>" + this.getTitle();

    }

    /**
     * Uses the booked times, not the clamped displayed ones, so a block cut at opening time still
     * shows the real booking; both booked times must be non-null.
     */
    public String getTimeRangeHtml()
    {
        return "<BR>" + getBookedStart().formatTime() + "-" + getBookedEnd().formatTime();
    }

    /**
     * Non-empty only in the pet app with a real customer name other than "(none)". For example,
     * name "Rex" with notes "Beagle" gives "<BR>Rex - Beagle", and without notes "<BR>Rex".
     */
    public String getCustomerHtml()
    {

        if (AppUtils.isPetApp() && !AppUtils.isBlank(this.customerName) && !this.customerName.equals("(none)"))
        {
            String html = "<BR>" + customerName;
            if (!AppUtils.isBlank(this.customerNotes))
            {
                html = html + " - " + this.customerNotes;
            }
            return html;

        }
        else
        {
            return "";
        }
    }

    /**
     * Builds the block label per status: closed adds a "Closed:" prefix, off shows only its title,
     * time block shows a shortened title with the booked range, and every other status shows the
     * bold full name, customer, title and time range.
     */
    public Spanned toSpanned()
    {



        if (this.status == 1)
        {
            String html = "Closed: <b>" + this.getFullName() + "</b>" + this.getCustomerHtml() + this.getTitleHtml() + this.getTimeRangeHtml();

            return AppUtils.fromHtmlCompat(html);
        }

        if (this.status == 2)
        {

            // Off passes its title straight to Html.fromHtml rather than to fromHtmlCompat like
            // the other branches.
            return Html.fromHtml(this.getTitle());
        }

        if (this.status == 3)
        {
            try
            {
                String shortTitle = this.title;
                // The trimmed length picks how colons go. "Lunch:Break" has 11 characters, so it
                // becomes "LunchBreak"; a longer title such as "Staff Meeting: Room" turns each
                // colon into " - ".
                if (this.title.trim().length() > 11)
                {
                    shortTitle = this.title.replace(":", " - ");
                }
                else
                {
                    shortTitle = this.title.replace(":", "");

                }
                String html = shortTitle + "<BR>" + this.bookedStart.formatTime() + "-" + this.bookedEnd.formatTime();
                return AppUtils.fromHtmlCompat(html);

            }
            catch (Exception ex)
            {
                // Any failure while building the label, such as a missing booked start or end,
                // falls back to the raw title.
                return AppUtils.fromHtmlCompat(this.getTitle());
            }
        }

        String html = "<b>" + this.getFullName() + "</b>" + this.getCustomerHtml() + this.getTitleHtml() + this.getTimeRangeHtml();
        return AppUtils.fromHtmlCompat(html);
    }

    /**
     * Non-null means checked in; the record constructor sets it and locked from the same reminder
     * date.
     */
    public DsiDateTime checkInTime;

    public DsiDateTime getCheckInTime()
    {
        return this.checkInTime;
    }

    public void setCheckInTime(DsiDateTime mCheckInTime)
    {
        this.checkInTime = mCheckInTime;
    }

    /**
     * Non-null means ready for pickup; the record constructor sets it and billed from the same
     * billed date, and it outranks check-in in the open-status colours.
     */
    public DsiDateTime pickupTime;


    /**
     * Pending is drawn at 200 of 255 opacity; every other status is fully opaque.
     */
    public int getAlpha()
    {
        if (this.status == 11)
        {
            return 200;
        }
        else
        {
            return 255;
        }
    }

    /**
     * Returns arrived, written by setDraggable, which the record constructor fills from isPrinted.
     */
    public boolean isDraggable()
    {
        return this.arrived;
    }

    public DsiDateTime getDate()
    {
        return this.date;
    }

    /**
     * Returns resourceName, which the record constructor fills from getBusinessName.
     */
    public String getClientWorkPhone()
    {
        return this.resourceName;
    }

    public void setClientWorkPhone(String mResourceName)
    {
        this.resourceName = mResourceName;
    }

    public String resourceName;

    public void setClientAddress(String mSummary)
    {
        this.summary = mSummary;
    }

    public String getClientAddress()
    {
        return this.summary;
    }

    public void setMemo(String mMemo)
    {
        this.memo = mMemo;
    }

    public String getMemo()
    {
        return this.memo;
    }

    public String memo;
    public String tooltip;

    public void setClientCity(String mTooltip)
    {
        this.tooltip = mTooltip;
    }

    public String getClientCity()
    {
        return this.tooltip;
    }

    public void setClientEmail(String mCategory)
    {
        this.category = mCategory;
    }

    public String getClientEmail()
    {
        return this.category;
    }

    public String category;
    public String label;
    public String reason;
    public String subtitle;
    public DsiDateTime voidTime;

    public void setClientState(String mLabel)
    {
        this.label = mLabel;
    }

    public String getClientState()
    {
        return this.label;
    }

    // Clamps the displayed start/end times to the given opening and closing hours.
    public void adjustTimes(int availStart, int availEnd)
    {
        // Only the hour is compared. With availStart 8, a booked start of 8:45 is kept, while a
        // start whose hour is 7 becomes 8:00 on the booked date.
        int bookedStartHour = Integer.parseInt(bookedStart.getHourText());

        if (bookedStartHour < availStart)
        {
            DsiDateTime adjustedStart = new DsiDateTime();
            // The clamped time is built on a fresh instance that carries the booked calendar date,
            // so bookedStart is left as booked.
            DsiDateTime bookedStartE = new DsiDateTime(bookedStart.toIsoString());
            adjustedStart.setCalendar(bookedStartE.getCalendar());
            adjustedStart.setHourAndMinute(availStart, 0);
            this.setStartTime(adjustedStart);
        }
        else if (!this.startTime.isSameTime(this.bookedStart))
        {
            // Restores the booked start when an earlier clamp no longer applies, for example after
            // the opening hour moves earlier.
            this.setStartTime(this.bookedStart);
        }
        int bookedEndHour = Integer.parseInt(bookedEnd.getHourText());

        // The end check uses >=, so with availEnd 18 both 18:15 and 18:00 become 18:00, while an
        // end whose hour is 17 is kept as booked.
        if (bookedEndHour >= availEnd)
        {
            DsiDateTime adjustedEnd = new DsiDateTime();
            DsiDateTime bookedEndE = new DsiDateTime(bookedEnd.toIsoString());
            adjustedEnd.setCalendar(bookedEndE.getCalendar());
            adjustedEnd.setHourAndMinute(availEnd, 0);
            this.setEndTime(adjustedEnd);
        }
        else if (!this.endTime.isSameTime(this.bookedEnd))
        {
            // Restores the booked end when it now fits inside the hours.
            this.setEndTime(this.bookedEnd);
        }
    }

    public DsiDateTime getVoidTime()
    {
        return this.voidTime;
    }

    public String remarks;

    /**
     * checkInTime must be non-null, so call this only for checked-in appointments.
     */
    public String getCheckInText()
    {
        if (this.getCheckInTime().isToday())
        {
            return "Checked in today at " + this.getCheckInTime().formatTime();
        }
        else if (this.getCheckInTime().isYesterday())
        {
            return "Checked in yesterday at " + this.getCheckInTime().formatTime();
        }
        else
        {
            return "Checked in " + this.getCheckInTime().formatFullDate() + " at " + this.getCheckInTime().formatTime();
        }
    }

    public boolean isPaid()
    {
        return this.paid;
    }

    public void setVoidTime(DsiDateTime mVoidTime)
    {
        this.voidTime = mVoidTime;
    }

    /**
     * Closed tickets are voided; otherwise a date before now counts as a no-show and a later one
     * as a cancel. For non-closed statuses date must be set or this throws.
     */
    public CancelType getCancelType()
    {

        if (this.getStatus() == 1)
        {
            return CancelType.CANCEL_TYPE_VOID;
        }
        else
        {

            DsiDateTime now = new DsiDateTime();
            DsiDateTime ticketDate = this.getDate();

            if (ticketDate.getCalendar().before(now.getCalendar()))
            {
                return CancelType.CANCEL_TYPE_NO_SHOW;
            }
            else
            {
                return CancelType.CANCEL_TYPE_CANCEL;
            }

        }

    }

    public void setClientCellPhone(String mSourceName)
    {
        this.sourceName = mSourceName;
    }

    public String sourceName;
    public String summary;

    public String getClientCellPhone()
    {
        return this.sourceName;
    }

    public void setLastModified(DsiDateTime mLastModified)
    {
        this.confirmedTime = mLastModified;
    }

    public DsiDateTime getLastModified()
    {
        return this.confirmedTime;
    }

    public void setReminderTime(DsiDateTime reminderTime)
    {
        this.reminderTime = reminderTime;
    }

    public DsiDateTime getReminderTime()
    {

        return this.reminderTime;
    }

    public void setDate(DsiDateTime mDate)
    {
        this.date = mDate;
    }

    public DsiDateTime confirmedTime;
    public DsiDateTime reminderTime;

    /**
     * Orders by displayed start only, while equals uses appointmentId, so two distinct
     * appointments that start together compare as 0, and a TreeSet or TreeMap keeps just one of
     * them.
     */
    @Override
    public int compareTo(@NonNull Appointment another)
    {
        return this.startTime.compareTo(another.getStartTime());
    }

    @Override
    public boolean equals(Object o)
    {
        // Two appointments are equal exactly when their ids match, whatever their other fields
        // hold.
        if (o instanceof Appointment)
        {
            Appointment other = (Appointment) o;
            if (this.appointmentId == other.appointmentId)
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode()
    {
        return this.appointmentId;
    }

    public void setEmailReminderSent(boolean isOnline)
    {
        this.online = isOnline;
    }

    public boolean online;

    /**
     * Open, closed and pending count as active; off, time block and any other code do not.
     */
    public boolean isActive()
    {
        if (this.status == 0 || this.status == 1 || this.status == 11) return true;
        return false;

    }

    /**
     * Matches on resource plus the displayed start's day and time; both start times must be
     * non-null.
     */
    public boolean isSameSlot(Appointment other)
    {
        return other.getResourceId() == this.getResourceId() && other.getStartTime().isSameDay(this.getStartTime()) && other.getStartTime().isSameTime(this.getStartTime());
    }

    /**
     * Copies only the fields assigned below; colours, customer and client text, check-in time and
     * the rest keep their defaults.
     */
    public Appointment(Appointment source)
    {
        this.setAppointmentId(source.appointmentId);
        this.setFirstName(source.getFirstName());
        this.setLastName(source.getLastName());
        this.setClientId(source.getClientId());
        this.setPetId(source.getPetId());
        this.setResourceId(source.getResourceId());
        this.setTitle(source.getTitle());
        this.setServiceName(source.getServiceName());
        // The DsiDateTime references are assigned directly, not copied, so mutating one in place
        // changes both appointments; use deepCopy for separate instances.
        this.bookedStart = source.getBookedStart();
        this.bookedEnd = source.getBookedEnd();
        this.slotIndex = source.slotIndex;
        this.status = source.status;
        this.locked = source.locked;
        this.bookingNumber = source.getGuid();
        this.arrived = source.isDraggable();
        this.setDate(source.getDate());
        this.setVoidTime(source.getVoidTime());
        this.startTime = source.getStartTime();
        this.endTime = source.getEndTime();
        this.seated = source.isSeated();
        this.reminded = source.isReminded();
        this.cancelled = source.isCancelled();
        this.guestCount = source.getGuestCount();
        this.pickupTime = source.getPickupTime();
        // A copy always starts with black text, whatever the source used.
        this.setTextColor("#000000");
    }


    /**
     * Maps the record's getters onto this object's setters; many pairs have differing names, so
     * follow each line rather than the names when tracing a field.
     */
    public Appointment(AppointmentRecord source)
    {

        this.setTicketGuid(source.getStatusCode());
        this.setServiceName(source.getBorderColor());
        this.setBookedOnline(source.isConfirmed());
        this.setEmailReminderSent(source.isDeleted());
        this.setConfirmedBySms(source.isActive());
        this.setFirstName(source.getComments());
        this.setLastName(source.getEmployeeCode());
        this.setClientId(source.getEmployeeId());
        this.setClientCellPhone(source.getResourceId());
        this.setClientHomePhone(source.getResourceName());
        this.setClientWorkPhone(source.getBusinessName());
        this.setClientAddress(source.getTextColor());
        this.setMemo(source.getTicketRef());
        this.setClientEmail(source.getMemo());
        this.setClientCity(source.getPhoneNumber());
        this.setClientState(source.getStatus());
        this.setClientZip(source.getClientCode());
        this.setTitle(source.getCategoryName());
        this.setResourceId(source.getSequence());
        // Each booked setter also sets its displayed time, so both pairs start out equal.
        this.setBookedEnd(new DsiDateTime(source.getCreatedAt()));
        this.setGuid(source.getOwnerName());
        this.setParentGuid(source.getRoomName());
        this.setDraggable(source.isPrinted());
        this.setConfirmed(source.isPaid());
        this.setPetId(source.getPriority());
        this.setPetName(source.getClientNote());
        this.setPetBreed(source.getReminderText());
        // The employee name must be non-null; a name matching no status leaves status 0, open.
        this.setStatusFromName(source.getEmployeeName());
        this.setBookedStart(new DsiDateTime(source.getCreatedDate()));
        this.setAppointmentType(source.getServiceName());
        this.setAppointmentId(source.getTicketId());
        this.setDate(new DsiDateTime(source.getEndDate()));
        this.setVoidTime(new DsiDateTime(source.getStartDate()));
        this.setLastModified(new DsiDateTime(source.getModifiedDate()));
        this.setReminderTime(new DsiDateTime(source.getCancelDate()));
        this.setTicketItemId(source.getLocationName());
        this.setTotalTicketItems(source.getDurationMinutes());
        this.setSource(source.getTitle());
        this.setAccentColor(source.getClientName());
        this.setBaseColor(source.getBackgroundColor());
        this.setBorderColor(source.getDescription());
        this.setTextColor(source.getNotesHtml());
        // Both flags come from the reminder date: non-null gives a check-in time and locked true,
        // null gives neither.
        this.setCheckInTime(source.getReminderDate() != null ? new DsiDateTime(source.getReminderDate()) : null);
        this.setLocked(source.getReminderDate() != null);
        // Pickup time and billed both come from the billed date being present.
        this.setPickupTime(source.getBilledDate() != null ? new DsiDateTime(source.getBilledDate()) : null);
        this.setBilled(source.getBilledDate() !=null);


    }

    public void setClientZip(String comments)
    {
        this.comments = comments;
    }

    public void setAppointmentType(String externalId)
    {
        this.externalId = externalId;
    }

    public void setTicketItemId(String reason)
    {
        this.reason = reason;
    }

    public void setPetName(String customerName)
    {
        this.customerName = customerName;
    }

    public String getPetName()
    {
        return this.customerName;
    }

    public void setAccentColor(String remarks)
    {
        this.remarks = remarks;
    }

    public void setParentGuid(String subtitle)
    {
        this.subtitle = subtitle;
    }

    public String getClientZip()
    {
        return this.comments;
    }

    public String comments;

    public String externalId;
    public String confirmationCode;

    public String getTicketGuid()
    {
        return this.confirmationCode;
    }

    public void setTicketGuid(String value)
    {
        this.confirmationCode = value;
    }

    public void setPaid(boolean value)
    {
        this.paid = value;
    }

    public void setBilled(boolean value)
    {
        this.billed=value;
    }

    public void setConfirmed(boolean value)
    {
        this.confirmed = value;
    }

    public boolean confirmed;

    public String getTicketItemId()
    {
        return this.reason;
    }

    public String getAccentColor()
    {
        return this.remarks;
    }

    /**
     * Builds the first name plus a space and the last name when that is not blank. For example
     * "Ann" with a null last name gives "Ann"; a null first name with "Lee" gives " Lee".
     */
    public String getFullName()
    {
        String name = "";
        if (this.firstName != null)
        {
            name = name + this.firstName;
        }
        if (!AppUtils.isBlank(lastName))
        {
            name = name + " " + lastName;
        }
        return name;
    }

    public void setBookedOnline(boolean recurring)
    {
        this.recurring = recurring;
    }

    public boolean recurring;

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * The order here is a contract with the Parcel constructor: ints, then boolean bytes, then
     * strings, then DsiDateTime parcelables. Adding a field means writing and reading it at the
     * same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(this.appointmentId);
        dest.writeInt(this.resourceId);
        dest.writeInt(this.slotIndex);
        dest.writeInt(this.status);
        dest.writeInt(this.duration);
        dest.writeInt(this.guestCount);
        dest.writeInt(this.roomId);
        dest.writeInt(this.queuePosition);
        dest.writeByte(this.arrived ? (byte) 1 : (byte) 0);
        dest.writeByte(this.paid ? (byte) 1 : (byte) 0);
        dest.writeByte(this.confirmed ? (byte) 1 : (byte) 0);
        dest.writeByte(this.seated ? (byte) 1 : (byte) 0);
        dest.writeByte(this.reminded ? (byte) 1 : (byte) 0);
        dest.writeByte(this.cancelled ? (byte) 1 : (byte) 0);
        dest.writeByte(this.locked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.walkIn  ? (byte) 1 : (byte) 0);
        dest.writeByte(this.recurring ? (byte) 1 : (byte) 0);
        dest.writeByte(this.online ? (byte) 1 : (byte) 0);
        dest.writeByte(this.billed ? (byte) 1 : (byte) 0);
        dest.writeString(this.customerName);
        dest.writeString(this.customerNotes);
        dest.writeString(this.title);
        dest.writeString(this.serviceName);
        dest.writeString(this.baseColor);
        dest.writeString(this.borderColor);
        dest.writeString(this.textColor);
        dest.writeString(this.remarks);
        dest.writeString(this.confirmationCode);
        dest.writeString(this.summary);
        dest.writeString(this.memo);
        dest.writeString(this.tooltip);
        dest.writeString(this.label);
        dest.writeString(this.comments);
        dest.writeString(this.tag);
        dest.writeString(this.sourceName);
        dest.writeString(this.resourceName);
        dest.writeString(this.category);
        dest.writeString(this.subtitle);
        dest.writeString(this.reason);
        dest.writeString(this.source);
        dest.writeString(this.bookingNumber);
        dest.writeString(this.externalId);
        dest.writeString(this.firstName);
        dest.writeString(this.lastName);
        dest.writeParcelable(this.bookedStart, flags);
        dest.writeParcelable(this.startTime, flags);
        dest.writeParcelable(this.endTime, flags);
        dest.writeParcelable(this.bookedEnd, flags);
        dest.writeParcelable(this.date, flags);
        dest.writeParcelable(this.voidTime, flags);
        dest.writeParcelable(this.checkInTime, flags);
        dest.writeParcelable(this.pickupTime, flags);
        dest.writeParcelable(this.confirmedTime, flags);
        dest.writeParcelable(this.reminderTime, flags);
    }

    /**
     * Leaves all times null, so the time-based methods need the setters called first.
     */
    public Appointment()
    {


    }

    /**
     * Reads back in exactly the order writeToParcel wrote; multipleBooking is not read and stays
     * false.
     */
    public Appointment(Parcel in)
    {
        this.appointmentId = in.readInt();
        this.resourceId = in.readInt();
        this.slotIndex = in.readInt();
        this.status = in.readInt();
        this.duration = in.readInt();
        this.guestCount = in.readInt();
        this.roomId = in.readInt();
        this.queuePosition = in.readInt();
        this.arrived = in.readByte() != 0;
        this.paid = in.readByte() != 0;
        this.confirmed = in.readByte() != 0;
        this.seated = in.readByte() != 0;
        this.reminded = in.readByte() != 0;
        this.cancelled = in.readByte() != 0;
        this.locked = in.readByte() != 0;
        this.walkIn = in.readByte() != 0;
        this.recurring = in.readByte() != 0;
        this.online = in.readByte() != 0;
        this.billed = in.readByte() !=0;
        this.customerName = in.readString();
        this.customerNotes = in.readString();
        this.title = in.readString();
        this.serviceName = in.readString();
        this.baseColor = in.readString();
        this.borderColor = in.readString();
        this.textColor = in.readString();
        this.remarks = in.readString();
        this.confirmationCode = in.readString();
        this.summary = in.readString();
        this.memo = in.readString();
        this.tooltip = in.readString();
        this.label = in.readString();
        this.comments = in.readString();
        this.tag = in.readString();
        this.sourceName = in.readString();
        this.resourceName = in.readString();
        this.category = in.readString();
        this.subtitle = in.readString();
        this.reason = in.readString();
        this.source = in.readString();
        this.bookingNumber = in.readString();
        this.externalId = in.readString();
        this.firstName = in.readString();
        this.lastName = in.readString();
        this.bookedStart = in.readParcelable(DsiDateTime.class.getClassLoader());
        this.startTime = in.readParcelable(DsiDateTime.class.getClassLoader());
        this.endTime = in.readParcelable(DsiDateTime.class.getClassLoader());
        this.bookedEnd = in.readParcelable(DsiDateTime.class.getClassLoader());
        this.date = in.readParcelable(DsiDateTime.class.getClassLoader());
        this.voidTime = in.readParcelable(DsiDateTime.class.getClassLoader());
        this.checkInTime = in.readParcelable(DsiDateTime.class.getClassLoader());
        this.pickupTime = in.readParcelable(DsiDateTime.class.getClassLoader());
        this.confirmedTime = in.readParcelable(DsiDateTime.class.getClassLoader());
        this.reminderTime = in.readParcelable(DsiDateTime.class.getClassLoader());
    }

    /**
     * The Parcel framework finds this field to rebuild instances, including readValue in deepCopy.
     */
    public static final Creator<Appointment> CREATOR = new Creator<Appointment>()
    {
        @Override
        public Appointment createFromParcel(Parcel source)
        {
            return new Appointment(source);
        }

        @Override
        public Appointment[] newArray(int size)
        {
            return new Appointment[size];
        }
    };

    public String getPickupText()
    {

        // pickupTime must be non-null, so call this only for picked-up appointments.
        return "Ready for pickup since " + this.getPickupTime().formatTime();
    }

    public DsiDateTime getPickupTime()
    {
        return this.pickupTime;
    }

    /**
     * Unlike the status drawables it takes colour resource ids chosen by the caller and sets no
     * alpha, so the block is fully opaque.
     */
    public GradientDrawable buildDrawable(Context context, @ColorRes int fillColor, @ColorRes int borderColor)
    {


        GradientDrawable statusBorder = new GradientDrawable();
        statusBorder.setCornerRadius(2);
        statusBorder.setStroke(2, ContextCompat.getColor(context, borderColor));
        statusBorder.setShape(GradientDrawable.RECTANGLE);
        statusBorder.mutate();
        statusBorder.setColor(ContextCompat.getColor(context, fillColor));
        return statusBorder;
    }

    public void setPickupTime(DsiDateTime pickupTime)
    {
        this.pickupTime = pickupTime;
    }

    public String getWhenText()
    {
        // Checks today, yesterday, tomorrow and this year in that order before falling back to the
        // full date; date must be non-null.
        if (this.getDate().isToday())
        {
            return "Today at " + this.getDate().formatTime();
        }
        else if (this.getDate().isYesterday())
        {
            return "Yesterday at " + this.getDate().formatTime();
        }
        else if (this.getDate().isTomorrow())
        {
            return "Tomorrow at " + this.getDate().formatTime();
        }
        else if (this.getDate().isThisYear())
        {
            return this.getDate().formatWeekdayMonthDay() + " at " + this.getDate().formatTime();
        }

        return this.getDate().formatFullDate() + " at " + this.getDate().formatTime();

    }


    // Copies the appointment by writing it to a Parcel and reading it back.
    public Appointment deepCopy(){
        // Every field except multipleBooking goes through the parcel, and the DsiDateTime values
        // are rebuilt by their own parcel code.
        Parcel parcel = Parcel.obtain();
        parcel.writeValue(this);
        // Rewinds to the start; without it readValue would begin past the written data.
        parcel.setDataPosition(0);
        Appointment ap= (Appointment) parcel.readValue(Appointment.class.getClassLoader());
        // Returns the parcel to the pool; it must not be used after this.
        parcel.recycle();
        return ap;
    }


}
