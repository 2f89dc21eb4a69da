/*
 * Carries the process step of a ticket item as Gson reads it: an employee and raw start and end
 * strings, which ProcessTimeBlock turns into parsed DsiDateTime values.
 */
package app.appointment.status;

import com.dsi.v2.bll.tickets.TicketListEmployee;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProcessTimeSpan {

  @Expose
  @SerializedName("Employee")
  public TicketListEmployee employee;

  @Expose
  @SerializedName("StartDateTime")
  public String startDateTime;

  @Expose
  @SerializedName("EndDateTime")
  public String endDateTime;


  public TicketListEmployee getEmployee() {
    return employee;
  }


  public String getEndDateTime() {
    return endDateTime;
  }


  public String getStartDateTime() {
    return startDateTime;
  }

}
