/*
 * Pairs an appointment with an index and an optional map location. Markers sort by the
 * appointment's start time, while equals and hashCode both use the appointment ID, so two markers
 * for the same appointment are equal whatever their index or location.
 */
package app.appointment;

import com.dsi.v2.bll.appointments.Appointment;
import com.google.android.gms.maps.model.LatLng;

public class AppointmentMarker implements Comparable<AppointmentMarker> {

    public Appointment appointment;
    public int index;
    /**
     * Null until setLocation is called, because the constructor leaves it unset.
     */
    public LatLng location;

    public AppointmentMarker(Appointment appointment, int index) {
        this.appointment = appointment;
        this.index = index;
    }

    @Override
    public int compareTo(AppointmentMarker other) {
        return getAppointment().getStartTime().compareTo(other.getAppointment().getStartTime());
    }

    public Appointment getAppointment() {
        return appointment;
    }

    public LatLng getLocation() {
        return location;
    }

    public int getIndex() {
        return index;
    }

    public void setLocation(LatLng location) {
        this.location = location;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // The exact class test means an instance of a subclass is never equal to an
        // AppointmentMarker.
        if (AppointmentMarker.class != obj.getClass())
            return false;
        AppointmentMarker other = (AppointmentMarker) obj;
        return getAppointment().getAppointmentId() == other.getAppointment().getAppointmentId();
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public int hashCode() {
        return appointment.getAppointmentId();
    }
}
