/*
 * Holds one ticket row whose kind is a short, case-insensitive type code, along with its pricing,
 * discount, commission, tax, scheduling, pet and parent-link data. The typed constructors stamp a
 * type code and copy an id, description and price from a catalog, client-history, membership or
 * suggestion object; setters fill in the rest afterwards. The classification predicates read the
 * type code, and getIconResource, isBillable and isEditableOn are built on them. State leaves the
 * object three ways: through the Parcelable pair (writeToParcel and the Parcel constructor, which
 * copy also uses), through toDataRecord as a ticket_item XML element, and through view methods
 * that pass the item to separate row builders.
 */
package com.dsi.v2.bll.ticketitems;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import app.resources.DrawableRes;
import app.util.AppUtils;
import app.ticket.view.CheckoutTicketItemView;
import app.ticket.view.ExtendedTicketRowBuilder;
import app.ticket.view.ServiceTicketRowBuilder;
import app.ticket.view.TicketItemRowBuilder;
import app.ticket.view.TicketItemSummaryViewBuilder;
import app.ticket.view.TicketRowBuilder;
import app.xml.XmlElement;
import app.xml.XmlNode;

import com.dsi.v2.bll.clients.ClientPurchasedService;
import com.dsi.v2.bll.memberships.MembershipForPurchase;
import com.dsi.v2.bll.packages.PackageSimple;
import com.dsi.v2.bll.pets.Pet;
import com.dsi.v2.bll.products.ClientPurchasedProduct;
import com.dsi.v2.bll.products.ProductSimple;
import com.dsi.v2.bll.services.ServiceSimple;
import com.dsi.v2.bll.tickets.DsiDateTime;
import com.dsi.v2.bll.tickets.SuggestedTicketItem;
import com.dsi.v2.bll.tickets.Ticket;

import java.math.BigDecimal;

/**
 * Every field is public and the accessors read and write those same fields, so both access paths
 * share one state. Initializers give every constructor zeroed money amounts, quantity and
 * quantityUsed of 1, a discount of 0.0 and an empty client membership guid. Price, wholesale,
 * typeCode and most strings start null unless a constructor sets them.
 */
public class TicketItem implements Parcelable {
    /**
     * The Parcelable contract requires this creator; copy() reaches it through Parcel.readValue,
     * and it hands every rebuild to the Parcel constructor.
     */
    public static final Parcelable.Creator<TicketItem> CREATOR = new Parcelable.Creator<TicketItem>() {

        @Override
        public TicketItem createFromParcel(Parcel source) {
            return new TicketItem(source);
        }

        @Override
        public TicketItem[] newArray(int size) {
            // The array comes back with null slots; the caller fills them.
            return new TicketItem[size];
        }
    };
    public String id;
    public String description;
    public String category;
    public String employeeName;
    public String petName;
    public String model;
    public String weight;
    public String make;
    public String typeCode;
    public String parentGiftCertId;
    public String parentCouponId;
    public String parentPackageId;
    public String parentServiceId;
    public String parentGuid;
    public String guid;
    public String comment;
    public String customText;
    public String prePaidId;
    public String extraInfo;
    /**
     * Starts as an empty string instead of null; toDataRecord attaches the membership details
     * element only when this value is not blank.
     */
    public String clientMembershipGuid = "";
    public String parentMembershipId;
    public String linkedResourceName;
    public BigDecimal wholesale;
    public BigDecimal price;
    /**
     * The money amounts below start at zero so arithmetic on a new item has a value to work with.
     * A setter, or a null read back from a parcel, can still replace them with null.
     */
    public BigDecimal discountCurrency = BigDecimal.ZERO;
    /**
     * Held in percent units: 15.0 means fifteen percent, and applyDiscount divides by 100 before
     * applying it.
     */
    public double discountPercent = 0.0;
    public BigDecimal rowTotal = BigDecimal.ZERO;
    public BigDecimal backBar = BigDecimal.ZERO;
    public BigDecimal commissionPrch = BigDecimal.ZERO;
    public BigDecimal commission = BigDecimal.ZERO;
    public BigDecimal extraCharge = BigDecimal.ZERO;
    public BigDecimal bonus = BigDecimal.ZERO;
    public BigDecimal rowTotalCouponDiscount = BigDecimal.ZERO;
    public BigDecimal taxableCouponDiscount = BigDecimal.ZERO;
    public BigDecimal rowTotalLoyaltyPointDiscount = BigDecimal.ZERO;
    public BigDecimal taxableLoyaltyPointDiscount = BigDecimal.ZERO;
    public int commissionOverride = 0;
    public int employeeId;
    public int petId;
    /**
     * Starts at 1 so a row counts once unless it is changed; applyDiscount multiplies the unit
     * value by this before it discounts.
     */
    public int quantity = 1;
    public int quantityUsed = 1;
    public int sequence;
    public int ticketId;
    public int duration;
    public int loyaltyPoints;
    public int index;
    public int pk;
    public int rowOrder;
    public int modifyCount;
    /**
     * Shared with getLinkedResourceId and setLinkedResourceId, so the linked resource id and the
     * linked row are one value; the XML record writes it as ticket_item_linked_row.
     */
    public int linkedRow;
    public int quoteId;
    public DsiDateTime endDate;
    public DsiDateTime endTime;
    public DsiDateTime startDate;
    public DsiDateTime startTime;
    public DsiDateTime modifiedTime;
    public DsiDateTime addedTime;
    public DsiDateTime giftCardExpiration;
    public boolean multiDay;
    public boolean taxable;
    public boolean tax1Apply;
    public boolean tax2Apply;
    public boolean tax3Apply;
    public boolean fromService;
    public boolean fromProduct;
    public boolean locked;
    public boolean voided;
    public boolean inactive;
    public boolean hasParentGiftCertificate;
    public boolean hasParentCoupon;
    public boolean hasParentService;
    public boolean hasParentPackage;
    public boolean hasParentLoyaltyPoint;
    public boolean ic;
    public boolean linked;
    public boolean selected;
    public boolean clientMembershipRedeemed;
    public boolean excluded;
    /**
     * Starts as an empty Pet and is parcelled last. The XML record does not use it; it writes
     * petId and petName instead.
     */
    public Pet pet = new Pet();

    /**
     * Sets id, description and category to empty strings and price to zero. typeCode stays null,
     * and every type predicate calls equalsIgnoreCase on it, so setTypeCode must run before any of
     * them.
     */
    public TicketItem() {

        this.id = "";
        this.description = "";
        this.price = BigDecimal.ZERO;
        this.category = "";
    }

    /**
     * Maps the membership's category to id, its title to typeCode and its subtitle to description,
     * and gives startDate a fresh DsiDateTime. category, wholesale and the other times stay null.
     */
    public TicketItem(MembershipForPurchase membership, int ticketId) {

        this.startDate = new DsiDateTime();
        this.ticketId = ticketId;
        this.id = membership.getCategory();
        this.typeCode = membership.getTitle();
        this.description = membership.getSubtitle();
        this.price = new BigDecimal(membership.getUnitPrice());
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, and that order is not the
     * declaration order: make comes after extraInfo, for example. Any field added or moved here
     * must be added or moved at the same position in writeToParcel, or every later value is read
     * into the wrong field.
     */
    public TicketItem(Parcel in) {
        id = in.readString();
        description = in.readString();
        category = in.readString();
        employeeName = in.readString();
        petName = in.readString();
        model = in.readString();
        weight = in.readString();
        typeCode = in.readString();
        parentGiftCertId = in.readString();
        parentCouponId = in.readString();
        parentPackageId = in.readString();
        parentServiceId = in.readString();
        parentGuid = in.readString();
        guid = in.readString();
        comment = in.readString();
        customText = in.readString();
        prePaidId = in.readString();
        extraInfo = in.readString();
        make = in.readString();
        clientMembershipGuid = in.readString();
        parentMembershipId = in.readString();
        linkedResourceName = in.readString();
        // readSerializable returns whatever was written, including null. A money field restored
        // here can therefore be null even though its declaration starts at zero.
        wholesale = (BigDecimal) in.readSerializable();
        price = (BigDecimal) in.readSerializable();
        discountCurrency = (BigDecimal) in.readSerializable();
        // discountPercent sits between the serialized decimals as a raw double, matching
        // writeToParcel.
        discountPercent = in.readDouble();
        rowTotal = (BigDecimal) in.readSerializable();
        backBar = (BigDecimal) in.readSerializable();
        commissionPrch = (BigDecimal) in.readSerializable();
        commission = (BigDecimal) in.readSerializable();
        extraCharge = (BigDecimal) in.readSerializable();
        bonus = (BigDecimal) in.readSerializable();
        rowTotalCouponDiscount = (BigDecimal) in.readSerializable();
        taxableCouponDiscount = (BigDecimal) in.readSerializable();
        rowTotalLoyaltyPointDiscount = (BigDecimal) in.readSerializable();
        taxableLoyaltyPointDiscount = (BigDecimal) in.readSerializable();
        commissionOverride = in.readInt();
        employeeId = in.readInt();
        petId = in.readInt();
        quantity = in.readInt();
        quantityUsed = in.readInt();
        sequence = in.readInt();
        ticketId = in.readInt();
        duration = in.readInt();
        loyaltyPoints = in.readInt();
        index = in.readInt();
        pk = in.readInt();
        rowOrder = in.readInt();
        modifyCount = in.readInt();
        linkedRow = in.readInt();
        quoteId = in.readInt();
        // The class loader lets the parcel instantiate DsiDateTime; a null written by
        // writeParcelable comes back as null.
        endDate = in.readParcelable(DsiDateTime.class.getClassLoader());
        endTime = in.readParcelable(DsiDateTime.class.getClassLoader());
        startDate = in.readParcelable(DsiDateTime.class.getClassLoader());
        startTime = in.readParcelable(DsiDateTime.class.getClassLoader());
        modifiedTime = in.readParcelable(DsiDateTime.class.getClassLoader());
        addedTime = in.readParcelable(DsiDateTime.class.getClassLoader());
        giftCardExpiration = in.readParcelable(DsiDateTime.class.getClassLoader());
        // Each boolean travels as a single byte written as 1 or 0; any nonzero byte reads as true.
        multiDay = in.readByte() != 0;
        taxable = in.readByte() != 0;
        tax1Apply = in.readByte() != 0;
        tax2Apply = in.readByte() != 0;
        tax3Apply = in.readByte() != 0;
        fromService = in.readByte() != 0;
        fromProduct = in.readByte() != 0;
        locked = in.readByte() != 0;
        voided = in.readByte() != 0;
        inactive = in.readByte() != 0;
        hasParentGiftCertificate = in.readByte() != 0;
        hasParentCoupon = in.readByte() != 0;
        hasParentService = in.readByte() != 0;
        hasParentPackage = in.readByte() != 0;
        hasParentLoyaltyPoint = in.readByte() != 0;
        ic = in.readByte() != 0;
        linked = in.readByte() != 0;
        selected = in.readByte() != 0;
        clientMembershipRedeemed = in.readByte() != 0;
        excluded = in.readByte() != 0;
        // The pet is read last because writeToParcel writes it last.
        pet = in.readParcelable(Pet.class.getClassLoader());
    }

    /**
     * Type code K marks a package row, which isPackage, isBillable and getIconResource recognise.
     * The price passes through doubleValue before new BigDecimal, so it keeps the double's exact
     * binary value; a price of 0.1, for example, becomes 0.1000000000000000055511151231257827….
     */
    public TicketItem(PackageSimple item, int ticketId) {
        this.startDate = new DsiDateTime();
        this.ticketId = ticketId;
        this.id = item.getPackageId();
        this.typeCode = "K";
        this.description = item.getName();
        this.price = new BigDecimal(item.getPrice().doubleValue());
        this.fromService = true;
    }

    /**
     * Builds a service row (type code S) from a client's purchased service, taking id from getNote
     * and setting fromService and startDate.
     */
    public TicketItem(ClientPurchasedService item, int ticketId) {

        this.startDate = new DsiDateTime();
        this.ticketId = ticketId;
        this.id = item.getNote();
        this.typeCode = "S";
        this.description = item.getDescription();
        this.price = new BigDecimal(item.getUnitPrice());
        this.fromService = true;
    }

    /**
     * Builds a row with type code P from a client's purchased product, with id from getItemId; it
     * sets fromService and a fresh startDate.
     */
    public TicketItem(ClientPurchasedProduct item, int ticketId) {

        this.startDate = new DsiDateTime();
        this.ticketId = ticketId;
        this.id = item.getItemId();
        this.typeCode = "P";
        this.description = item.getItemDescription();
        this.price = new BigDecimal(item.getPrice());
        this.fromService = true;
    }

    /**
     * Builds a service row with type code S; like the package constructor, it converts the price
     * through doubleValue, so the stored decimal is the double's exact binary value.
     */
    public TicketItem(ServiceSimple item, int ticketId) {

        this.startDate = new DsiDateTime();
        this.ticketId = ticketId;
        this.id = item.getId();
        this.typeCode = "S";
        this.description = item.getName();
        this.price = new BigDecimal(item.getPrice().doubleValue());
        this.fromService = true;
    }

    /**
     * Leaves startDate null and sets fromProduct instead of fromService; id is the product's
     * barcode.
     */
    public TicketItem(ProductSimple item, int ticketId) {

        this.ticketId = ticketId;
        this.typeCode = "P";
        this.id = item.getBarcode();
        this.description = item.getName();
        this.price = new BigDecimal(item.getPrice().doubleValue());
        this.fromProduct = true;
    }

    /**
     * Takes typeCode, id and description from the suggestion and the employee from the caller.
     * price, category and startDate stay null here, because only the no-argument constructor gives
     * them values.
     */
    public TicketItem(SuggestedTicketItem item, int ticketId, int employeeId) {

        this.ticketId = ticketId;
        this.typeCode = item.getTypeCode();
        this.id = item.getId();
        this.description = item.getDescription();
        this.employeeId = employeeId;
    }

    /**
     * Returns linkedRow, the same field written to the record as ticket_item_linked_row.
     */
    public int getLinkedResourceId() {

        return linkedRow;
    }

    public void setAddedTime(DsiDateTime addedTime) {

        this.addedTime = addedTime;
    }

    public void setStartTime(DsiDateTime startTime) {

        this.startTime = startTime;
    }

    /**
     * Case-insensitive, so "s" and "S" both match; this is the same test as
     * isServiceOrVoucherType. A null typeCode throws NullPointerException.
     */
    public boolean isServiceOrVoucher() {
        return typeCode.equalsIgnoreCase("S") || typeCode.equalsIgnoreCase("V");
    }

    public void setEndTime(DsiDateTime endTime) {
        this.endTime = endTime;
    }

    public void setTaxable(boolean taxable) {

        this.taxable = taxable;
    }

    /**
     * A new ServiceTicketRowBuilder is built over this item on every call, so no view is cached
     * here.
     */
    public View createDetailView(Context context) {
        ServiceTicketRowBuilder serviceTicketRowBuilder = new ServiceTicketRowBuilder(this, context);
        return serviceTicketRowBuilder.createRowForType();
    }

    public void setExcluded(boolean isExcluded) {
        this.excluded = isExcluded;
    }

    public void setTaxableCouponDiscount(BigDecimal taxableDiscount) {

        this.taxableCouponDiscount = taxableDiscount;
    }

    /**
     * Delegates to a fresh TicketItemSummaryViewBuilder and returns the view it produces.
     */
    public View createSummaryView(Context context) {
        TicketItemSummaryViewBuilder view = new TicketItemSummaryViewBuilder(this, context);

        return view.getView();
    }

    public void setGiftCardExpiration(DsiDateTime giftCardExpiration) {

        this.giftCardExpiration = giftCardExpiration;
    }

    public void setTaxableLoyaltyPointDiscount(BigDecimal taxableLoyaltyPointDiscount) {

        this.taxableLoyaltyPointDiscount = taxableLoyaltyPointDiscount;
    }

    public String getParentGuid() {
        return parentGuid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getGuid() {
        return guid;
    }

    public void setTicketId(int ticketId) {
        this.ticketId = ticketId;
    }

    public double getDiscountPercent() {
        return discountPercent;
    }

    public void setHasParentCoupon(boolean hasParentCoupon) {
        this.hasParentCoupon = hasParentCoupon;
    }

    public void setWholesale(BigDecimal wholesale) {
        this.wholesale = wholesale;
    }

    public String getModel() {

        return model;
    }

    public void setHasParentGiftCertificate(boolean hasParentGiftCertificate) {
        this.hasParentGiftCertificate = hasParentGiftCertificate;
    }

    public void setHasParentPackage(boolean hasParentPackage) {
        this.hasParentPackage = hasParentPackage;
    }

    public int getPetId() {
        return this.petId;
    }

    public void setHasParentLoyaltyPoint(boolean hasParentLoyaltyPoint) {
        this.hasParentLoyaltyPoint = hasParentLoyaltyPoint;
    }

    /**
     * True for a membership note, for any row the given ticket reports as gift-card linked, or for
     * a GCR row. The ticket is asked only when the item is not a membership note, because ||
     * short-circuits.
     */
    public boolean isEditableOn(Ticket ticket) {
        return isMembershipNote() || ticket.hasGiftCardLinked(this) || typeCode.equalsIgnoreCase("GCR");

    }

    public String getPetName() {
        return this.petName;
    }

    public void setHasParentService(boolean hasParentService) {
        this.hasParentService = hasParentService;
    }

    public boolean hasParentService() {
        return this.hasParentService;
    }

    /**
     * Joins pet name and model with " - ". Pet "Rex" with model "Small" gives "Rex - Small"; a
     * blank pet name with model "Small" gives " - Small"; if both are blank the result is "".
     */
    public String getDisplayName() {
        String result = "";
        if (!AppUtils.isBlank(petName)) {
            result = petName;
        }

        if (!AppUtils.isBlank(model)) {
            result = result + " - " + model;
        }

        return result;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * The leading space lets the label be appended straight after other text: weight "12 lb"
     * yields " Weighs 12 lb", and a blank weight yields "".
     */
    public String getWeightLabel() {
        String result = "";
        if (!AppUtils.isBlank(weight)) {
            result = " Weighs " + weight;
        }

        return result;
    }

    public void setCustomText(String customText) {
        this.customText = customText;
    }

    public BigDecimal getPrice() {

        return price;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getTypeCode() {
        return this.typeCode;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public String getId() {
        return this.id;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getQuantity() {
        return this.quantity;
    }

    public void setIc(boolean ic) {
        this.ic = ic;
    }

    public int getQuantityUsed() {
        return quantityUsed;
    }

    public void setLinked(boolean linked) {
        this.linked = linked;
    }

    public String getLinkedResourceName() {
        return linkedResourceName;
    }

    public void setMultiDay(boolean multiDay) {
        this.multiDay = multiDay;
    }

    public boolean isMultiDay() {
        return this.multiDay;
    }

    public BigDecimal getRowTotal() {

        return rowTotal;
    }

    public void setInactive(boolean inactive) {
        this.inactive = inactive;
    }

    public boolean isInactive() {
        return this.inactive;
    }

    /**
     * Multiplies the unit value by quantity, then subtracts discountPercent/100 of that total. For
     * example, value 10, quantity 3 and discountPercent 15 give 30 minus about 4.5, so about 25.5.
     * The factor goes through new BigDecimal(double), so its exact digits are those of the double
     * 0.15. Neither rowTotal nor any other field is changed.
     */
    public BigDecimal applyDiscount(BigDecimal value) {
        value = value.multiply(BigDecimal.valueOf(quantity));
        BigDecimal discount = value.multiply(new BigDecimal(discountPercent / 100));
        return value.subtract(discount);
    }

    public void setFromProduct(boolean fromProduct) {
        this.fromProduct = fromProduct;
    }

    public DsiDateTime getModifiedTime() {
        return modifiedTime;
    }

    public void setVoided(boolean voided) {
        this.voided = voided;
    }

    public DsiDateTime getStartTime() {
        return startTime;
    }

    public void setFromService(boolean fromService) {
        this.fromService = fromService;
    }

    /**
     * Builds a flat ticket_item element with one child per field, mixing getters and direct field
     * reads. Only the fields named here reach the record; comment, weight, model and sequence, for
     * example, travel only through the parcel.
     */
    public XmlNode toDataRecord() {
        XmlElement e = new XmlElement("ticket_item");
        e.addString("ticket_item_category", getCategory());
        e.addDecimal("ticket_item_commission", getCommission());
        e.addDecimal("ticket_item_commission_prch", getCommissionPrch());
        e.addInteger("ticket_item_com_override", getCommissionOverride());
        e.addString("ticket_item_description", getDescription());
        e.addDecimal("ticket_item_discount_currency", this.discountCurrency);
        e.addDouble("ticket_item_discount_percent", discountPercent);
        e.addInteger("ticket_item_employee_id", this.employeeId);
        e.addString("ticket_item_employee_name", this.employeeName);
        e.addDateTime("ticket_item_end_date", this.endDate);
        e.addDateTime("ticket_item_end_time", this.endTime);
        e.addString("ticket_item_id", this.id);
        e.addInteger("ticket_item_index", this.index);
        e.addDecimal("ticket_item_price", this.price);
        e.addString("ticket_item_make", make);
        e.addDecimal("ticket_item_wholesale", this.wholesale);
        e.addDecimal("ticket_item_bonus", this.bonus);
        // The type code is written under the name ticket_item_ps.
        e.addString("ticket_item_ps", this.typeCode);
        e.addInteger("ticket_item_quantity", this.quantity);
        e.addInteger("ticket_item_quantity_used", this.quantityUsed);
        e.addDecimal("ticket_item_row_total", rowTotal);
        e.addDateTime("ticket_item_start_date", this.startDate);
        e.addDateTime("ticket_item_start_time", this.startTime);
        e.addBoolean("ticket_item_taxable", this.taxable);
        e.addInteger("ticket_item_ticket_id", this.ticketId);
        e.addString("ticket_item_parent_coupon_id", this.parentCouponId);
        e.addString("ticket_item_parent_giftcert_id", this.parentGiftCertId);
        e.addString("ticket_item_parent_package_id", this.parentPackageId);
        e.addString("ticket_item_parent_service_id", this.parentServiceId);
        e.addString("ticket_item_parent_guid", this.parentGuid);
        e.addString("ticket_item_guid", this.guid);
        e.addInteger("ticket_item_duration", this.duration);
        e.addInteger("ticket_item_loyalty_points", this.loyaltyPoints);
        e.addBoolean("ticket_item_tax1_apply", this.tax1Apply);
        e.addBoolean("ticket_item_tax2_apply", this.tax2Apply);
        e.addBoolean("ticket_item_tax3_apply", this.tax3Apply);
        e.addBoolean("HasParentGiftCertificate", this.hasParentGiftCertificate);
        e.addBoolean("HasParentCoupon", this.hasParentCoupon);
        e.addBoolean("HasParentService", this.hasParentService);
        e.addBoolean("HasParentPackage", this.hasParentPackage);
        e.addBoolean("HasParentLoyaltyPoint", this.hasParentLoyaltyPoint);
        e.addBoolean("ticket_item_ic", this.ic);
        e.addBoolean("ticket_item_linked", this.linked);
        e.addInteger("ticket_item_row_order", this.rowOrder);
        e.addInteger("ticket_item_modify_count", this.modifyCount);
        e.addInteger("ticket_item_linked_row", this.linkedRow);
        e.addInteger("ticket_item_quote_id", this.quoteId);
        e.addDecimal("ticket_item_back_bar", this.backBar);
        e.addBoolean("ticket_item_multi_day", this.multiDay);
        e.addInteger("ticket_item_pk", this.pk);
        e.addString("ticket_item_parent_membership_id", this.parentMembershipId);
        e.addString("ticket_item_linked_resource_name", this.linkedResourceName);
        e.addDecimal("ticket_item_taxable_coupon_discount", this.taxableCouponDiscount);
        e.addDecimal("ticket_item_row_total_coupon_discount", this.rowTotalCouponDiscount);
        e.addDecimal("ticket_item_taxable_loyalty_point_discount", this.taxableLoyaltyPointDiscount);
        e.addDecimal("ticket_item_row_total_loyalty_point_discount", this.rowTotalLoyaltyPointDiscount);
        // The expiration is added only when set, and as an ISO string rather than through
        // addDateTime like the other dates.
        if (this.giftCardExpiration != null) {
            e.addString("ticket_item_gift_card_expiration_date", giftCardExpiration.toIsoString());
        }
        // Any exception from the pet fields is swallowed, so the record is still produced. If the
        // id is added and the name then fails, the record holds the pet id without the name.
        try {

            e.addInteger("ticket_item_pet_id", this.getPetId());
            e.addString("ticket_item_pet_name", this.getPetName());
        } catch (Exception ignored) {

        }
        try {
            // Only service rows (S) with a non-empty prePaidId write it. A null typeCode or
            // prePaidId throws NullPointerException inside this try, and the field is simply left
            // out.
            if (this.typeCode.equalsIgnoreCase("S") && this.prePaidId.length() > 0) {
                e.addString("ticket_item_pre_paid_id", this.prePaidId);
            }
        } catch (NullPointerException ignored) {

        }

        // The nested details element is always built, but it is attached only when the client
        // membership guid is not blank. It carries the row's own guid as the ticket row guid, so
        // the membership link points back to this row.
        XmlElement clientMembershipTicketDetails = new XmlElement("ticket_item_client_membership_details");
        clientMembershipTicketDetails.addString("client_membership_ticket_item_client_membership_guid", this.getClientMembershipGuid());
        clientMembershipTicketDetails.addBoolean("client_membership_ticket_item_redeemed_item", this.clientMembershipRedeemed);
        clientMembershipTicketDetails.addString("client_membership_ticket_item_ticket_row_guid", this.getGuid());

        if (!AppUtils.isBlank(this.getClientMembershipGuid())) {
            e.addElement("ticket_item_client_membership_details",clientMembershipTicketDetails);
        }

        return e;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean hasParentPackage() {
        return this.hasParentPackage;
    }

    public void setLinkedResourceId(int rowDSIID) {
        this.linkedRow = rowDSIID;
    }

    /**
     * An excluded row is never billable, whatever its type. Otherwise only the codes P, R, D, S,
     * V, F, GCP, X and K count, so N, MS, GCR and LPR rows return false.
     */
    public boolean isBillable() {

        if(excluded)
            return false;

        return typeCode.equalsIgnoreCase("P")
                || typeCode.equalsIgnoreCase("R")
                || typeCode.equalsIgnoreCase("D")
                || typeCode.equalsIgnoreCase("S")
                || typeCode.equalsIgnoreCase("V")
                || typeCode.equalsIgnoreCase("F")
                || typeCode.equalsIgnoreCase("GCP")
                || typeCode.equalsIgnoreCase("X")
                || typeCode.equalsIgnoreCase("K");
    }

    public void setLoyaltyPoints(int loyaltyPoints) {
        this.loyaltyPoints = loyaltyPoints;
    }

    public boolean isExcluded() {
        return this.excluded;
    }

    public void setMake(String make) {
        this.make = make;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public void setModifyCount(int modifyCount) {
        this.modifyCount = modifyCount;
    }

    /**
     * Builds the basic row through TicketItemRowBuilder; each call creates a new view.
     */
    public View createBaseView(Context context) {

        TicketItemRowBuilder rowBuilder = new TicketItemRowBuilder(this, context);
        return rowBuilder.createRow();
    }

    /**
     * Matches LPR in any letter case; getIconResource gives the same code the loyalty-points icon.
     */
    public boolean isLoyaltyPointRedemption() {
        return this.typeCode.equalsIgnoreCase("LPR");
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public String getCategory() {
        return this.category;
    }

    /**
     * Needs both type code N and a non-blank parentMembershipId. A plain note with no parent
     * membership returns false and gets no editability from this test.
     */
    public boolean isMembershipNote() {
        return typeCode.equalsIgnoreCase("N") && !AppUtils.isBlank(parentMembershipId);
    }

    public void setParentCouponId(String parentCouponId) {

        this.parentCouponId = parentCouponId;
    }

    /**
     * Delegates to ExtendedTicketRowBuilder, which picks a row layout for this item.
     */
    public View createSecondaryView(Context context) {
        ExtendedTicketRowBuilder builder = new ExtendedTicketRowBuilder(this, context);
        return builder.createRowForType();
    }

    public boolean isPackage() {
        return typeCode.equalsIgnoreCase("K");
    }

    public void setParentGiftCertId(String parentGiftCertId) {

        this.parentGiftCertId = parentGiftCertId;
    }

    /**
     * Delegates to CheckoutTicketItemView to produce the checkout row.
     */
    public View createTertiaryView(Context context) {
        CheckoutTicketItemView checkoutView = new CheckoutTicketItemView(this, context);
        return checkoutView.createCheckoutRow();
    }

    public boolean isGiftCardPurchase() {
        return typeCode.equalsIgnoreCase("GCP");
    }

    public void setParentGuid(String parentGuid) {

        this.parentGuid = parentGuid;
    }

    public String getClientMembershipGuid() {
        return this.clientMembershipGuid;
    }

    public boolean isGiftCardRedemption() {
        return typeCode.equalsIgnoreCase("GCR");
    }

    public void setParentPackageId(String parentPackageId) {
        this.parentPackageId = parentPackageId;
    }

    public int getCommissionOverride() {

        return commissionOverride;
    }

    /**
     * Same test as isServiceOrVoucher; either gives the same answer.
     */
    public boolean isServiceOrVoucherType() {
        return typeCode.equalsIgnoreCase("S") || typeCode.equalsIgnoreCase("V");
    }

    public void setParentServiceId(String parentServiceId) {
        this.parentServiceId = parentServiceId;
    }

    public BigDecimal getCommissionPrch() {
        return commissionPrch;
    }

    /**
     * Every criterion is evaluated and ANDed into result: employee, type code (ignoring case),
     * description through AppUtils.equalStrings with flag true, duration, start time, row total
     * and quantity. Parent links, price and guids play no part, so two rows that differ only in
     * guid are still equivalent.
     */
    public boolean isEquivalentTo(TicketItem item) {
        boolean result = getEmployeeId() == item.getEmployeeId();
        result = getTypeCode().equalsIgnoreCase(item.getTypeCode()) && result;
        result = AppUtils.equalStrings(this.description, item.getDescription(), true) && result;
        result = getDuration() == item.getDuration() && result;
        // Start times matter only for service, voucher and fee rows, and only when both rows have
        // one. A product row, or a service row whose start time is null, passes this clause
        // regardless of time.
        result = (
                        !this.isServiceOrFee()
                        || getStartTime() == null
                        || item.getStartTime() == null
                        || getStartTime().isSameTime(item.getStartTime())) && result;
        // compareTo ignores scale, so row totals of 5.0 and 5.00 count as equal where equals would
        // not.
        result = getRowTotal().compareTo(item.getRowTotal()) == 0 && result;
        result = getQuantity() == item.getQuantity() && result;
        return result;
    }

    public void setDiscountPercent(double discountPercent) {
        this.discountPercent = discountPercent;
    }

    public BigDecimal getCommission() {
        return commission;
    }

    public TicketItem copy() {

        // Copies the item by writing it to a parcel and reading it back
        Parcel parcel = Parcel.obtain();
        // writeValue records the class name ahead of the fields, which is what lets readValue find
        // CREATOR through the class loader. setDataPosition(0) rewinds so that reading starts at
        // that header.
        parcel.writeValue(this);
        parcel.setDataPosition(0);
        TicketItem copiedItem = (TicketItem) parcel.readValue(TicketItem.class.getClassLoader());
        // recycle hands the parcel back to the pool, so it must come after readValue has finished.
        parcel.recycle();

        return copiedItem;
    }

    public void setModel(String model) {

        this.model = model;
    }

    public BigDecimal getDiscountCurrency() {
        return discountCurrency;
    }

    public void setTax1Apply(boolean tax1Apply) {
        this.tax1Apply = tax1Apply;
    }

    public void setPetId(int petId) {
        this.petId = petId;
    }

    public String getDescription() {
        return description;
    }

    public void setTax2Apply(boolean tax2Apply) {

        this.tax2Apply = tax2Apply;
    }

    public void setPetName(String petName) {
        this.petName = petName;
    }

    /**
     * Checks run in order and the first match wins. F and X hit isServiceOrFee and get the
     * services icon; D and R hit isProductOrDeposit and get the products icon; LPR gets the
     * loyalty-points icon; any unlisted code, such as MS written in another form or an empty
     * string, falls through to the empty star.
     */
    public int getIconResource() {

        if (isServiceOrFee()) {
            return DrawableRes.ic_services_outline;
        } else if (isProductOrDeposit()) {
            return DrawableRes.ic_products_outline;
        } else if (typeCode.equalsIgnoreCase("MS")) {
            return DrawableRes.ic_membership;
        } else if (typeCode.equalsIgnoreCase("N")) {
            return DrawableRes.ic_edit;
        } else if (typeCode.equalsIgnoreCase("GCP") || typeCode.equalsIgnoreCase("GCR")) {
            return DrawableRes.ic_gift_card;
        } else if (typeCode.equalsIgnoreCase("LPR")) {
            return DrawableRes.ic_loyalty_points;
        } else if (typeCode.equalsIgnoreCase("K")) {
            return DrawableRes.ic_packages;
        } else {
            return DrawableRes.ic_star_empty;
        }

    }

    public void setTax3Apply(boolean tax3Apply) {
        this.tax3Apply = tax3Apply;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public int getDuration() {
        return duration;
    }

    public void setBackBar(BigDecimal backBar) {
        this.backBar = backBar;
    }

    public void setPk(int pk) {
        this.pk = pk;
    }

    /**
     * Delegates to TicketRowBuilder for the compact row layout.
     */
    public View createCompactView(Context context) {
        TicketRowBuilder rowBuilder = new TicketRowBuilder(this, context);
        return rowBuilder.createRowForType();
    }

    public void setExtraCharge(BigDecimal extraCharge) {
        this.extraCharge = extraCharge;
    }

    public void setPrePaidId(String prepaidId) {
        this.prePaidId = prepaidId;
    }

    public void setBonus(BigDecimal bonus) {
        this.bonus = bonus;
    }

    public void setPrice(BigDecimal price) {

        this.price = price;
    }

    public int getEmployeeId() {

        return employeeId;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public DsiDateTime getAddedTime() {
        return addedTime;
    }

    public void setClientMembershipGuid(String guid) {
        this.clientMembershipGuid = guid;
    }

    public void setId(String id) {
        this.id = id;
    }

    public DsiDateTime getEndTime() {
        return endTime;
    }

    public void setParentMembershipId(String parentMembershipId) {
        this.parentMembershipId = parentMembershipId;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setCommissionOverride(int commissionOverride) {
        this.commissionOverride = commissionOverride;
    }

    public void setQuantityUsed(int quantityUsed) {

        this.quantityUsed = quantityUsed;
    }

    public void setCommissionPrch(BigDecimal commissionPrch) {
        this.commissionPrch = commissionPrch;
    }

    public void setQuoteId(int quoteId) {

        this.quoteId = quoteId;
    }

    public void setCommission(BigDecimal commission) {
        this.commission = commission;
    }

    public void setClientMembershipRedeemed(boolean isRedeemed) {
        this.clientMembershipRedeemed = isRedeemed;
    }

    public void setDiscountCurrency(BigDecimal discountCurrency) {
        this.discountCurrency = discountCurrency;
    }

    public void setLinkedResourceName(String linkedResourceName) {
        this.linkedResourceName = linkedResourceName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setRowTotal(BigDecimal rowTotal) {
        this.rowTotal = rowTotal;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setRowTotalCouponDiscount(BigDecimal rowTotalCouponDiscount) {
        this.rowTotalCouponDiscount = rowTotalCouponDiscount;
    }

    public void setEmployeeId(int employeeId) {

        this.employeeId = employeeId;
    }

    public void setRowTotalLoyaltyPointDiscount(BigDecimal rowTotalLoyaltyPointDiscount) {
        this.rowTotalLoyaltyPointDiscount = rowTotalLoyaltyPointDiscount;

    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public void setStartDate(DsiDateTime startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(DsiDateTime endDate) {
        this.endDate = endDate;
    }

    public void setModifiedTime(DsiDateTime modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    /**
     * Returns 0 because the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in the fixed order the Parcel constructor reads them; the two methods must
     * change together or later values land in the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.description);
        dest.writeString(this.category);
        dest.writeString(this.employeeName);
        dest.writeString(this.petName);
        dest.writeString(this.model);
        dest.writeString(this.weight);
        dest.writeString(this.typeCode);
        dest.writeString(this.parentGiftCertId);
        dest.writeString(this.parentCouponId);
        dest.writeString(this.parentPackageId);
        dest.writeString(this.parentServiceId);
        dest.writeString(this.parentGuid);
        dest.writeString(this.guid);
        dest.writeString(this.comment);
        dest.writeString(this.customText);
        dest.writeString(this.prePaidId);
        dest.writeString(this.extraInfo);
        dest.writeString(this.make);
        dest.writeString(this.clientMembershipGuid);
        dest.writeString(this.parentMembershipId);
        dest.writeString(this.linkedResourceName);
        // BigDecimal has no dedicated parcel call, so each amount is written as a Serializable,
        // and null is written as null.
        dest.writeSerializable(this.wholesale);
        dest.writeSerializable(this.price);
        dest.writeSerializable(this.discountCurrency);
        dest.writeDouble(this.discountPercent);
        dest.writeSerializable(this.rowTotal);
        dest.writeSerializable(this.backBar);
        dest.writeSerializable(this.commissionPrch);
        dest.writeSerializable(this.commission);
        dest.writeSerializable(this.extraCharge);
        dest.writeSerializable(this.bonus);
        dest.writeSerializable(this.rowTotalCouponDiscount);
        dest.writeSerializable(this.taxableCouponDiscount);
        dest.writeSerializable(this.rowTotalLoyaltyPointDiscount);
        dest.writeSerializable(this.taxableLoyaltyPointDiscount);
        dest.writeInt(this.commissionOverride);
        dest.writeInt(this.employeeId);
        dest.writeInt(this.petId);
        dest.writeInt(this.quantity);
        dest.writeInt(this.quantityUsed);
        dest.writeInt(this.sequence);
        dest.writeInt(this.ticketId);
        dest.writeInt(this.duration);
        dest.writeInt(this.loyaltyPoints);
        dest.writeInt(this.index);
        dest.writeInt(this.pk);
        dest.writeInt(this.rowOrder);
        dest.writeInt(this.modifyCount);
        dest.writeInt(this.linkedRow);
        dest.writeInt(this.quoteId);
        // writeParcelable accepts null, so unset dates round-trip as null.
        dest.writeParcelable(this.endDate, flags);
        dest.writeParcelable(this.endTime, flags);
        dest.writeParcelable(this.startDate, flags);
        dest.writeParcelable(this.startTime, flags);
        dest.writeParcelable(this.modifiedTime, flags);
        dest.writeParcelable(this.addedTime, flags);
        dest.writeParcelable(this.giftCardExpiration, flags);
        // Booleans are written as bytes because this parcel order uses one byte per flag.
        dest.writeByte(this.multiDay ? (byte) 1 : (byte) 0);
        dest.writeByte(this.taxable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.tax1Apply ? (byte) 1 : (byte) 0);
        dest.writeByte(this.tax2Apply ? (byte) 1 : (byte) 0);
        dest.writeByte(this.tax3Apply ? (byte) 1 : (byte) 0);
        dest.writeByte(this.fromService ? (byte) 1 : (byte) 0);
        dest.writeByte(this.fromProduct ? (byte) 1 : (byte) 0);
        dest.writeByte(this.locked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.voided ? (byte) 1 : (byte) 0);
        dest.writeByte(this.inactive ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasParentGiftCertificate ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasParentCoupon ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasParentService ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasParentPackage ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasParentLoyaltyPoint ? (byte) 1 : (byte) 0);
        dest.writeByte(this.ic ? (byte) 1 : (byte) 0);
        dest.writeByte(this.linked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        dest.writeByte(this.clientMembershipRedeemed ? (byte) 1 : (byte) 0);
        dest.writeByte(this.excluded ? (byte) 1 : (byte) 0);
        // The pet goes last, matching its position at the end of the Parcel constructor.
        dest.writeParcelable(this.pet, flags);
    }

    /**
     * P, D and R share the products icon in getIconResource and are all billable.
     */
    public boolean isProductOrDeposit() {
        return typeCode.equalsIgnoreCase("P")
                || typeCode.equalsIgnoreCase("D")
                || typeCode.equalsIgnoreCase("R");
    }

    /**
     * F and X are the fee codes; isServiceOrFee includes both of them.
     */
    public boolean isFee() {
        return typeCode.equalsIgnoreCase("F") || typeCode.equalsIgnoreCase("X");
    }

    public boolean isFromService() {
        return this.fromService;
    }

    /**
     * Combines the service and voucher codes with the fee codes. getIconResource and
     * isEquivalentTo both rely on this grouping.
     */
    public boolean isServiceOrFee() {
        return typeCode.equalsIgnoreCase("S")
                || typeCode.equalsIgnoreCase("V")
                || typeCode.equalsIgnoreCase("F")
                || typeCode.equalsIgnoreCase("X");
    }
}
