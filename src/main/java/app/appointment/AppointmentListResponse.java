/*
 * Wraps a JSON reply that Gson reads into a status code, a status message and a list of
 * AppointmentDetails.
 */
package app.appointment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AppointmentListResponse {


        @Expose
        @SerializedName(value = "StatusCode")
        public int statusCode;
        @Expose
        @SerializedName(value = "StatusMessage")
        public String statusMessage;
        @Expose
        @SerializedName(value = "AppointmentList")
        public List<AppointmentDetails> appointments = null;

    public List<AppointmentDetails> getAppointments() {
        return appointments;
    }
}
