/*
 * Shared single-instance holder for the ticket being rebooked and for two popup-shown flags.
 * Setting a ticket first clears any moving appointment in AppointmentClipboard and the booking in
 * BookingClipboard, then resets both flags for the new rebook.
 */
package app.appointment.book;

import com.dsi.v2.bll.tickets.Ticket;

/**
 * Holds the ticket that is currently being rebooked.
 */
public enum TicketClipboard
{
    CLIPBOARD;

    public Ticket ticket = null;
    public Boolean hasShownHelperPopupOnTicketScreen =  false;
    public Boolean hasShownDatePopupOnAppointmentBook = false;

    public void clearRebookingTicket()
    {
        ticket = null;
        return;
    }

    public String getRebookingClientName()
    {
        // Requires a held ticket with a client; if either is null, this throws a
        // NullPointerException.
        return  ticket.getClient().getFullName();
    }

    public Ticket getRebookingTicket()
    {
        return ticket;
    }

    public Boolean hasRebookingTicket()
    {
        return ticket != null;
    }

    public void setRebookingTicket(Ticket ticketIn)
    {
        //Clear the moving appointment and the booking from the clipboard
        AppointmentClipboard.CLIPBOARD.clearMovingAppointment();
        BookingClipboard.CLIPBOARD.clearBooking();

        ticket = ticketIn;
        // Both popup flags are reset so that each popup can show once for the new ticket.
        hasShownHelperPopupOnTicketScreen = false;
        hasShownDatePopupOnAppointmentBook = false;
        return;
    }
}
