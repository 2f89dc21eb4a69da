/*
 * Top-level reply of a ticket list request as Gson reads it: a total count, a status code and
 * message, the tickets, and the employee time blocks. Both lists stay null when their keys are
 * absent from the JSON, so callers must null-check them.
 */
package app.appointment.status;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TicketListResponse {

    @Expose
    @SerializedName("TotalCount")
    public int totalCount;

    @Expose
    @SerializedName("StatusCode")
    public int statusCode;

    @Expose
    @SerializedName("StatusMessage")
    public String statusMessage;

    @Expose
    @SerializedName("TicketList")
    public List<TicketSummary> ticketList = null;

    @Expose
    @SerializedName("TimeBlockList")
    public List<EmployeeTimeBlock> timeBlockList = null;


    public List<TicketSummary> getTicketList() {
        return ticketList;
    }


    public List<EmployeeTimeBlock> getTimeBlockList() {
        return timeBlockList;
    }

}
