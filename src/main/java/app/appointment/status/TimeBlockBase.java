/*
 * Shared base for setup, process and finish blocks. It holds an employee and parsed start and end
 * times, which each subclass constructor sets through the setters.
 */
package app.appointment.status;

import com.dsi.v2.bll.tickets.DsiDateTime;
import com.dsi.v2.bll.tickets.TicketListItemEmployee;

public class TimeBlockBase {

    public TicketListItemEmployee employee;

    public DsiDateTime startDateTime;

    public DsiDateTime endDateTime;

    public TicketListItemEmployee getEmployee() {
        return employee;
    }

    /**
     * Picks the plural by count: 1 minute gives "1 min", while 0 or 25 minutes give "0 mins" and
     * "25 mins".
     */
    public String getDurationLabel() {
        int minutes = DsiDateTime.minutesBetween(this.startDateTime, this.endDateTime);
        String label = minutes + " min";
        return label + (minutes == 1 ? "" : "s");
    }

    public void setEmployee(TicketListItemEmployee employee) {
        this.employee = employee;
    }

    public void setEndDateTime(String endDateTime) {
        this.endDateTime = new DsiDateTime(endDateTime);
    }

    public void setStartDateTime(String startDateTime) {
        this.startDateTime = new DsiDateTime(startDateTime);
    }
}
