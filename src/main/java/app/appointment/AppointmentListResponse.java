package app.appointment;

import c.k.b.y.a;
import c.k.b.y.c_2;

import java.util.List;

public class AppointmentListResponse {


        @a
        @c_2(value = "StatusCode")
        public int statusCode;
        @a
        @c_2(value = "StatusMessage")
        public String statusMessage;
        @a
        @c_2(value = "AppointmentList")
        public List<AppointmentDetails> appointments = null;

    public List<AppointmentDetails> getAppointments() {
        return appointments;
    }
}
