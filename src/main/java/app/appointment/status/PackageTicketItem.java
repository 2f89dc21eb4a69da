/*
 * Wraps one package child of a ticket item. TicketLineItem builds one for each entry of
 * PackageTicketItemList and passes in the parent ticket. Of what the constructor reads, only the
 * item type and the parsed start time are stored as fields, and the two getters expose them.
 */
package app.appointment.status;

import com.dsi.v2.bll.tickets.DsiDateTime;
import com.dsi.v2.bll.tickets.TicketListItemEmployee;

import org.jsoup.internal.StringUtil;

public class PackageTicketItem {

    public DsiDateTime startDateTime;

    public int type;

    /**
     * ticket is the parent TicketSummary. Both arguments must be non-null because each is
     * dereferenced at once.
     */
    public PackageTicketItem(TicketSummaryItem ticketItem, TicketSummary ticket) {
        String name = ticketItem.getName();
        this.type = ticketItem.getType();
        int status = ticket.getTicketStatus();

        // When StringUtil.isBlank holds for the start string, startDateTime is left null, so getStartDateTime
        // can return null.
        if (!StringUtil.isBlank(ticketItem.getStartDateTime())) {
            this.startDateTime = new DsiDateTime(ticketItem.getStartDateTime());
        }

        if (!StringUtil.isBlank(ticketItem.getEndDateTime())) {
            DsiDateTime endDateTime = new DsiDateTime(ticketItem.getEndDateTime());
        }

        // Each conversion below runs only when its part is non-null, so the wrapper constructors
        // never receive a null employee, span or pet.
        TicketListItemEmployee employee = null;
        if (ticketItem.getEmployee() != null) {
            employee = new TicketListItemEmployee(ticketItem.getEmployee());
        }

        SetupTimeBlock setup = null;
        if (ticketItem.getSetup() != null) {
            setup = new SetupTimeBlock(ticketItem.getSetup());
        }

        ProcessTimeBlock process = null;
        if (ticketItem.getProcess() != null) {
            process = new ProcessTimeBlock(ticketItem.getProcess());
        }

        FinishTimeBlock finish = null;
        if (ticketItem.getFinish() != null) {
            finish = new FinishTimeBlock(ticketItem.getFinish());
        }

        PetLabel pet = null;
        if (ticketItem.getPet() != null) {
            pet = new PetLabel(ticketItem.getPet());
        }
    }

    public DsiDateTime getStartDateTime() {
        return startDateTime;
    }

    public int getType() {
        return type;
    }
}
