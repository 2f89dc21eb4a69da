/*
 * Holds one ticket from the list reply as Gson reads it, with its client, scheduled and check-in
 * date strings, status and items. TicketLineItem reads ticketStatus from it for every row it
 * builds from this ticket's items.
 */
package app.appointment.status;

import com.dsi.v2.bll.tickets.TicketListClient;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.List;

public class TicketSummary {

  @Expose
  @SerializedName("ID")
  public int ticketId;

  @Expose
  @SerializedName("DateScheduled")
  public String dateScheduled;

  /**
   * Compared against AppointmentStatus ids through TicketLineItem.getStatusColor.
   */
  @Expose
  @SerializedName("TicketStatus")
  public int ticketStatus;

  @Expose
  @SerializedName("TicketTotal")
  public BigDecimal ticketTotal;

  @Expose
  @SerializedName("DateTimeCreated")
  public String dateTimeCreated;

  @Expose
  @SerializedName("DateTimeCheckedIn")
  public String dateTimeCheckedIn;

  @Expose
  @SerializedName("Client")
  public TicketListClient client;

  @Expose
  @SerializedName("ListIndex")
  public int listIndex;

  @Expose
  @SerializedName("AppointmentType")
  public String appointmentType;

  /**
   * Null when the TicketItemList key is absent, because the initializer only sets the default that
   * Gson leaves in place.
   */
  @Expose
  @SerializedName("TicketItemList")
  public List<TicketSummaryItem> ticketItems = null;

  /**
   * Declared with Object elements, so Gson fills it with generic maps and primitives rather than
   * typed tax objects.
   */
  @Expose
  @SerializedName("TaxTotalList")
  public List<Object> taxTotals = null;


  public TicketListClient getClient() {
    return client;
  }


  public String getDateScheduled() {
    return dateScheduled;
  }


  public String getDateTimeCheckedIn() {
    return dateTimeCheckedIn;
  }


  public int getTicketId() {
    return ticketId;
  }


  public List<TicketSummaryItem> getTicketItems() {
    return ticketItems;
  }


  public int getTicketStatus() {
    return ticketStatus;
  }


}
