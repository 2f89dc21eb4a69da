/*
 * Holds one line of a ticket as Gson reads it, including price, quantity and discount figures, an
 * employee, a pet, and the setup, process and finish spans. The type is recursive: the package and
 * membership child lists hold more TicketSummaryItem objects. TicketLineItem, PackageTicketItem
 * and MembershipTicketItem read it through the getters and convert each non-null part.
 */
package app.appointment.status;

import com.dsi.v2.bll.tickets.TicketListEmployee;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.List;

public class TicketSummaryItem {

  @Expose
  @SerializedName("ItemID")
  public String itemId;

  @Expose
  @SerializedName("Name")
  public String name;

  @Expose
  @SerializedName("Type")
  public int type;

  /**
   * Both times are kept as raw strings. Readers parse one into a DsiDateTime only when
   * StringUtil.isBlank is false for it.
   */
  @Expose
  @SerializedName("StartDateTime")
  public String  startDateTime;

  @Expose
  @SerializedName("EndDateTime")
  public String endDateTime;

  @Expose
  @SerializedName("Price")
  public BigDecimal price;

  @Expose
  @SerializedName("Quantity")
  public int quantity;

  @Expose
  @SerializedName("DiscountCurrency")
  public BigDecimal discountCurrency;

  @Expose
  @SerializedName("DiscountPercent")
  public BigDecimal discountPercent;

  /**
   * TicketLineItem uses RowTotal as its row total, not Price times Quantity.
   */
  @Expose
  @SerializedName("RowTotal")
  public BigDecimal rowTotal;

  @Expose
  @SerializedName("RowSubtotal")
  public BigDecimal rowSubtotal;

  @Expose
  @SerializedName("Guid")
  public String guid;

  @Expose
  @SerializedName("Employee")
  public TicketListEmployee employee;

  @Expose
  @SerializedName("Pet")
  public TicketItemPet pet;

  /**
   * Setup, process and finish may each be null, and readers skip any that are missing.
   */
  @Expose
  @SerializedName("Setup")
  public SetupTimeSpan setup;

  @Expose
  @SerializedName("Process")
  public ProcessTimeSpan process;

  @Expose
  @SerializedName("Finish")
  public FinishTimeSpan finish;

  @Expose
  @SerializedName("BralaVanAccountID")
  public String bralaVanAccountId;

  @Expose
  @SerializedName("MaxQuantity")
  public int maxQuantity;

  /**
   * Child items nest only one level deep in rows: TicketLineItem wraps these lists, but
   * PackageTicketItem and MembershipTicketItem do not read their own child lists.
   */
  @Expose
  @SerializedName("PackageTicketItemList")
  public List<TicketSummaryItem> packageTicketItems = null;

  @Expose
  @SerializedName("MembershipTicketItemList")
  public List<TicketSummaryItem> membershipTicketItems = null;

  @Expose
  @SerializedName("NoteList")
  public List<String> notes = null;


  public TicketListEmployee getEmployee() {
    return employee;
  }


  public String getEndDateTime() {
    return endDateTime;
  }


  public FinishTimeSpan getFinish() {
    return finish;
  }


  public List<TicketSummaryItem> getMembershipTicketItems() {
    return membershipTicketItems;
  }


  public String getName() {
    return name;
  }


  public List<TicketSummaryItem> getPackageTicketItems() {
    return packageTicketItems;
  }


  public TicketItemPet getPet() {
    return pet;
  }


  public ProcessTimeSpan getProcess() {
    return process;
  }


  public BigDecimal getRowTotal() {
    return rowTotal;
  }


  public SetupTimeSpan getSetup() {
    return setup;
  }


  public String getStartDateTime() {
    return startDateTime;
  }


  public int getType() {
    return type;
  }

}
