/*
 * Builds one display row for a ticket list from one of three sources: a ticket item with its
 * parent ticket, an employee time block, or a purchased product. Each constructor fills only the
 * fields its source provides, so callers must expect nulls in fields such as employee, pet, dates
 * or total. The ticket-item constructor also turns nested spans into setup, process and finish
 * blocks and wraps package and membership children. getStatusColor and getTimeRange derive display
 * values from the status and the parsed dates.
 */
package app.appointment.status;

import com.dsi.v2.bll.products.DsiPurchasedProduct;
import com.dsi.v2.bll.tickets.DsiDateTime;
import com.dsi.v2.bll.tickets.TicketListItemEmployee;

import app.resources.ColorResources;
import org.jsoup.internal.StringUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class TicketLineItem {

    public String name;

    public int type;

    /**
     * Status id compared against AppointmentStatus ids in getStatusColor. It stays 0 for
     * time-block rows.
     */
    public int status;

    /**
     * Taken from the item's RowTotal for ticket-item rows. It stays null for time-block rows.
     */
    public BigDecimal total;

    public DsiDateTime startDateTime;

    public DsiDateTime endDateTime;

    public TicketListItemEmployee employee;

    public SetupTimeBlock setup;

    public ProcessTimeBlock process;

    public FinishTimeBlock finish;

    public PetLabel pet;

    /**
     * True only for rows built from an EmployeeTimeBlock.
     */
    public boolean timeBlock;

    /**
     * These lists are non-null, possibly empty, after the ticket-item constructor. They stay null
     * after the other two constructors.
     */
    public List<PackageTicketItem> packageItems;

    public List<MembershipTicketItem>  membershipItems;

    /**
     * The status comes from the parent ticket, not the item, so every row built from one ticket
     * shares that ticket's status.
     */
    public TicketLineItem(TicketSummaryItem ticketItem, TicketSummary ticket) {
        this.name = ticketItem.getName();
        this.type = ticketItem.getType();
        this.status = ticket.getTicketStatus();
        this.total = ticketItem.getRowTotal();


        // Each of the start and end strings becomes null when StringUtil.isBlank holds for it, and getTimeRange
        // then returns an empty string.
        if (!StringUtil.isBlank(ticketItem.getStartDateTime())) {
            this.startDateTime = new DsiDateTime(ticketItem.getStartDateTime());
        }

        if (!StringUtil.isBlank(ticketItem.getEndDateTime())) {
            this.endDateTime = new DsiDateTime(ticketItem.getEndDateTime());
        }

        if (ticketItem.getEmployee() != null) {
            this.employee = new TicketListItemEmployee(ticketItem.getEmployee());
        }

        if (ticketItem.getSetup() != null) {
            this.setup = new SetupTimeBlock(ticketItem.getSetup());
        }

        if (ticketItem.getProcess() != null) {
            this.process = new ProcessTimeBlock(ticketItem.getProcess());
        }

        if (ticketItem.getFinish() != null) {
            this.finish = new FinishTimeBlock(ticketItem.getFinish());
        }

        if (ticketItem.getPet() != null) {
            this.pet = new PetLabel(ticketItem.getPet());
        }

        // The list is created before the null check, so getPackageItems on a ticket-item row never
        // returns null.
        this.packageItems = new ArrayList<>();
        if (ticketItem.getPackageTicketItems() != null) {
            for (TicketSummaryItem childItem : ticketItem.getPackageTicketItems()) {
                this.packageItems.add(new PackageTicketItem(childItem, ticket));
            }
        }

        this.membershipItems = new ArrayList<>();
        if (ticketItem.getMembershipTicketItems() != null) {
            for(TicketSummaryItem memberShipItem : ticketItem.getMembershipTicketItems()) {
                this.membershipItems.add(new MembershipTicketItem(memberShipItem, ticket));
            }
        }
    }

    /**
     * Time-block rows keep type, status and total at their defaults (0, 0 and null). The name is
     * the employee's full name, so it stays null when the block has no employee.
     */
    public TicketLineItem(EmployeeTimeBlock timeBlock) {
        this.timeBlock = true;

        if (!StringUtil.isBlank(timeBlock.getStartDateTime())) {
            this.startDateTime = new DsiDateTime(timeBlock.getStartDateTime());
        }

        if (!StringUtil.isBlank(timeBlock.getEndDateTime())) {
            this.endDateTime = new DsiDateTime(timeBlock.getEndDateTime());
        }

        if (timeBlock.getEmployee() != null) {
            this.employee = new TicketListItemEmployee(timeBlock.getEmployee());
            this.name = this.employee.getFullName();
        }
    }

    /**
     * Product rows are fixed to type 1 and the CLOSED status, so getStatusColor returns white for
     * them. The employee and pet are added only for non-zero ids, and this pet label carries only
     * the name.
     */
    public TicketLineItem(DsiPurchasedProduct product) {
        this.name = product.getItemDescription();
        this.type = 1;
        this.status = AppointmentStatus.CLOSED.getId();
        this.total = new BigDecimal(product.getTotalPrice());

        if(product.getEmployeeId() != 0) {
            this.employee = new TicketListItemEmployee(product.getEmployeeId(), product.getEmployeeName());
        }

        if (product.getPetId() != 0) {
            this.pet = new PetLabel(product.getPetId(), product.getPetName());
        }
    }

    public TicketListItemEmployee getEmployee() {
        return employee;
    }

    public FinishTimeBlock getFinish() {
        return finish;
    }

    public List<MembershipTicketItem> getMembershipItems() {
        return membershipItems;
    }

    public String getName() {
        return name;
    }

    public List<PackageTicketItem> getPackageItems() {
        return packageItems;
    }

    public PetLabel getPet() {
        return pet;
    }

    public ProcessTimeBlock getProcess() {
        return process;
    }

    public BigDecimal getTotal() {
        return total;
    }

    public SetupTimeBlock getSetup() {
        return setup;
    }

    public DsiDateTime getStartDateTime() {
        return startDateTime;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Checks five AppointmentStatus ids. Any other status, including 0 for time-block rows, gets
     * ColorResources.text_color.
     */
    public int getStatusColor() {
        // Finished or cancelled tickets are drawn with white text
        if(status == AppointmentStatus.CLOSED.getId()
        || status == AppointmentStatus.VOIDED.getId()
        || status == AppointmentStatus.CANCELED.getId()
        || status == AppointmentStatus.REJECTED.getId()
        || status == AppointmentStatus.NO_SHOW.getId()) {
            return ColorResources.White;
        }

        return ColorResources.text_color;
    }

    /**
     * Both dates must be present. The start uses formatShortTime and the end uses formatTime,
     * joined by " - ".
     */
    public String getTimeRange() {
        if(this.startDateTime != null && this.endDateTime != null) {
            return this.startDateTime.formatShortTime() + " - " + this.endDateTime.formatTime();
        }

        return "";
    }

    public int getType() {
        return this.type;
    }

    public boolean isTimeBlock() {
        return this.timeBlock;
    }
}
