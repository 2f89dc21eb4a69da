/*
 * Turns a SetupTimeSpan read from JSON into a TimeBlockBase by wrapping its employee and parsing
 * both date strings through the base setters.
 */
package app.appointment.status;

import com.dsi.v2.bll.tickets.TicketListItemEmployee;

public class SetupTimeBlock extends TimeBlockBase {
    public SetupTimeBlock(SetupTimeSpan timeSpan) {
        super();

        setEmployee(new TicketListItemEmployee(timeSpan.getEmployee()));
        this.setStartDateTime(timeSpan.getStartDateTime());
        this.setEndDateTime(timeSpan.getEndDateTime());
    }
}
