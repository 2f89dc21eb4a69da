/*
 * Holds the client and pet of a booking in progress in one enum instance shared across the
 * process. A booking counts as in progress while either one is set, and clearBooking ends it by
 * setting both back to null.
 */
package app.appointment.book;

import com.dsi.v2.bll.clients.Client;
import com.dsi.v2.bll.pets.Pet;

public enum BookingClipboard {
    CLIPBOARD;

    public Client mClient = null;
    public Pet mPet = null;

    private BookingClipboard() {

    }

    public void clearBooking() {
        mClient = null;
        mPet = null;
    }

    public Client getBookingClient() {
        return mClient;
    }

    public Pet getBookingPet() {
        return mPet;
    }

    public Boolean hasBookingInProgress() {
        return mClient != null || mPet != null;
    }

    public void setBookingParameters(Client client, Pet pet) {
        // starting a booking drops any pending rebooking or appointment move
        TicketClipboard.CLIPBOARD.clearRebookingTicket();
        AppointmentClipboard.CLIPBOARD.clearMovingAppointment();
        mClient = client;
        mPet = pet;
    }
}
