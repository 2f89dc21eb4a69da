/*
 * Shared single-instance holder for the appointment being moved, readable from any screen until it
 * is cleared. Starting a move first clears the rebooking ticket in TicketClipboard and the booking
 * in BookingClipboard, so a pending rebook or booking is dropped when a move begins.
 */
package app.appointment.book;

import com.dsi.v2.bll.appointments.Appointment;

/**
 * Holds the appointment that is currently being moved.
 */
public enum AppointmentClipboard
{
    CLIPBOARD;

    public Appointment mAppointment = null;
    public Boolean hasShownHelperPopupOnTicketScreen =  false;

    public void clearMovingAppointment()
    {
        mAppointment = null;
        return;
    }

    public Appointment getMovingAppointment()
    {
        return mAppointment;
    }

    public String getMovingAppointmentClientName()
    {
        // Call only while hasAppointmentMoveInProgress is true; with no appointment held,
        // mAppointment is null and this throws a NullPointerException.
        return  mAppointment.getFullName();
    }

    public Boolean hasAppointmentMoveInProgress()
    {
        return mAppointment != null;
    }

    public void setMovingAppointment(Appointment appointment)
    {
        //Clear the rebooking ticket and the booking from the clipboard
        TicketClipboard.CLIPBOARD.clearRebookingTicket();
        BookingClipboard.CLIPBOARD.clearBooking();

        mAppointment = appointment;
        // Reset so the ticket-screen helper popup can be shown once more for the new move.
        hasShownHelperPopupOnTicketScreen = false;
        return;
    }
}
