/*
 * Holds one employee time block as Gson reads it, with each field filled from the JSON key in its
 * @SerializedName. TicketLineItem's time-block constructor reads the employee and the two date
 * strings from it to build a list row with timeBlock set to true.
 */
package app.appointment.status;

import com.dsi.v2.bll.tickets.TicketListEmployee;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EmployeeTimeBlock {

    @Expose
    @SerializedName("ID")
    public int blockId;

    /**
     * Stays null when the JSON has no Employee key; the TicketLineItem built from this block then
     * leaves its employee and name null.
     */
    @Expose
    @SerializedName("Employee")
    public TicketListEmployee employee;

    @Expose
    @SerializedName("Description")
    public String description;

    /**
     * Raw strings, parsed by TicketLineItem only when StringUtil.isBlank does not hold.
     */
    @Expose
    @SerializedName("StartDateTime")
    public String startDateTime;

    @Expose
    @SerializedName("EndDateTime")
    public String endDateTime;

    @Expose
    @SerializedName("ListIndex")
    public int listIndex;


    public String getDescription() {
        return description;
    }


    public TicketListEmployee getEmployee() {
        return employee;
    }


    public String getEndDateTime() {
        return endDateTime;
    }


    public int getBlockId() {
        return blockId;
    }


    public String getStartDateTime() {
        return startDateTime;
    }

}
