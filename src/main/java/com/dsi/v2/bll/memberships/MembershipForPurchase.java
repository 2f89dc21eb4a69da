/*
 * Describes one membership offered for sale and carries it through a Parcel. writeToParcel and the
 * Parcel constructor handle the same fields in the same order, with validUntil as an ISO string
 * and the included items as a typed list of ClientMembershipItem. Setters named after membership
 * data store into the sale fields, so one object can be filled from membership values and then
 * read back through the sale getters.
 */
package com.dsi.v2.bll.memberships;

import android.os.Parcel;
import android.os.Parcelable;

import com.dsi.v2.bll.tickets.DsiDateTime;

import java.util.ArrayList;

public class MembershipForPurchase
  implements Parcelable
{
    /**
     * Generic Creator, unlike the raw ones in the sibling classes. createFromParcel runs the
     * Parcel constructor.
     */
    public static final Parcelable.Creator<MembershipForPurchase> CREATOR = new Parcelable.Creator<MembershipForPurchase>() {
        @Override
        public MembershipForPurchase createFromParcel(Parcel in) {
            return new MembershipForPurchase(in);
        }

        @Override
	public MembershipForPurchase[] newArray(int size) {
            return new MembershipForPurchase[size];
        }
    };
    public boolean active;
    public String category;
    public String code;
    public String subtitle;
    public double discountAmount;
    public double feeAmount;
    public String label;
    public int maxPurchase;
    public int minPurchase;
    public String notes;
    public int sequence;
    public double taxAmount;
    public String title;
    public double unitPrice;
    public DsiDateTime validUntil;
    /**
     * Starts empty. The Parcel constructor replaces it with the list that createTypedArrayList
     * builds.
     */
    public ArrayList<ClientMembershipItem> items = new ArrayList();
    // Read from get_membership_list only; these are not carried in the parcel.
    public String membershipGuid;
    public DsiDateTime lastEdit;
    public int lastEditEmployeeId;
    public double productDiscount;
    public double serviceDiscount;
    public double originalPriceOfItems;

    public MembershipForPurchase() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. The two methods must change together, or
     * every later field shifts.
     */
    public MembershipForPurchase(Parcel source) {
        // active is parcelled as a single byte, not as an int like the flags in the sibling
        // classes. Any nonzero byte reads as true.
        this.active = (source.readByte() != 0);
        this.code = source.readString();
        this.minPurchase = source.readInt();
        this.maxPurchase = source.readInt();
        this.label = source.readString();
        this.title = source.readString();
        this.subtitle = source.readString();
        this.category = source.readString();

        // readString runs before the constructor, so if DsiDateTime throws
        // ArrayIndexOutOfBoundsException, the parcel has still moved past the date and validUntil
        // stays null.
        try {
            this.validUntil = new DsiDateTime(source.readString());
        } catch (ArrayIndexOutOfBoundsException localArrayIndexOutOfBoundsException) {
        }
        this.sequence = source.readInt();
        this.unitPrice = source.readDouble();
        this.taxAmount = source.readDouble();
        this.feeAmount = source.readDouble();
        this.discountAmount = source.readDouble();
        this.notes = source.readString();
        // createTypedArrayList builds a new list through ClientMembershipItem.CREATOR, with one
        // item per entry written by writeTypedList.
        this.items = source.createTypedArrayList(ClientMembershipItem.CREATOR);
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte)(this.active ? 1 : 0));
        dest.writeString(this.code);
        dest.writeInt(this.minPurchase);
        dest.writeInt(this.maxPurchase);
        dest.writeString(this.label);
        dest.writeString(this.title);
        dest.writeString(this.subtitle);
        dest.writeString(this.category);
        // A null date goes out as an empty string, so the slot is still a string.
        dest.writeString(this.validUntil == null ? "" : this.validUntil.toIsoString());
        dest.writeInt(this.sequence);
        dest.writeDouble(this.unitPrice);
        dest.writeDouble(this.taxAmount);
        dest.writeDouble(this.feeAmount);
        dest.writeDouble(this.discountAmount);
        dest.writeString(this.notes);
        // Items come last, matching the final read in the Parcel constructor.
        dest.writeTypedList(this.items);
    }

    public int getMinPurchase() {
        return this.minPurchase;
    }

    public int getMaxPurchase() {
        return this.maxPurchase;
    }

    public double getUnitPrice() {
        return this.unitPrice;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public String getTitle() {
        return this.title;
    }

    public String getCategory() {
        return this.category;
    }

    public void doNothing(String x) {
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDiscountAmount(double discountAmount) {
        this.discountAmount = discountAmount;
    }

    public void setFeeAmount(double feeAmount) {
        this.feeAmount = feeAmount;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setMaxPurchase(int maxPurchase) {
        this.maxPurchase = maxPurchase;
    }

    public void setMinPurchase(int minPurchase) {
        this.minPurchase = minPurchase;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTaxAmount(double taxAmount) {
        this.taxAmount = taxAmount;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUnitPrice(double unitPrice) {
        this.unitPrice = unitPrice;
    }

    public void setValidUntil(DsiDateTime validUntil) {
        this.validUntil = validUntil;
    }

    // Setters under the names of the membership_* tags that MembershipPurchaseParser reads. The
    // ones whose values the list and the ticket read go to the fields behind those getters:
    // membership_id is the ticket item id (getCategory), membership_ps_type its type code
    // (getTitle), membership_description its description (getSubtitle), the billing cycle type
    // (1 = month) and frequency are what the list shows through getMinPurchase/getMaxPurchase.

    public void setId(String id) {
        // setId and setCategory write the same field, so whichever runs last wins.
        this.category = id;
    }

    public void setPsType(String psType) {
        // setPsType and setTitle share the title field, so the later call overwrites the earlier
        // one.
        this.title = psType;
    }

    public void setDescription(String description) {
        // setDescription and setSubtitle share the subtitle field.
        this.subtitle = description;
    }

    public void setPrice(double price) {
        // setPrice and setUnitPrice share the unitPrice field.
        this.unitPrice = price;
    }

    public void setBillingCycleTypeValue(int billingCycleTypeValue) {
        // For example, a cycle type value of 1 and a frequency of 3 give getMinPurchase 1 and
        // getMaxPurchase 3, so after these setters the min and max fields hold cycle values.
        this.minPurchase = billingCycleTypeValue;
    }

    public void setBillingFrequency(int billingFrequency) {
        this.maxPurchase = billingFrequency;
    }

    public void setBillingCycleTypeName(String billingCycleTypeName) {
        // label is parcelled, so the cycle type name stored here survives a parcel round trip.
        this.label = billingCycleTypeName;
    }

    public void setBillingCycleNote(String billingCycleNote) {
        // notes is parcelled, so the billing cycle note survives a parcel round trip.
        this.notes = billingCycleNote;
    }

    public void setCn(String cn) {
        // code is parcelled, so the value stored here survives a parcel round trip.
        this.code = cn;
    }

    public void setMembershipGuid(String membershipGuid) {
        this.membershipGuid = membershipGuid;
    }

    public void setLastEdit(DsiDateTime lastEdit) {
        this.lastEdit = lastEdit;
    }

    public void setLastEditEmployeeId(int lastEditEmployeeId) {
        this.lastEditEmployeeId = lastEditEmployeeId;
    }

    public void setProductDiscount(double productDiscount) {
        this.productDiscount = productDiscount;
    }

    public void setServiceDiscount(double serviceDiscount) {
        this.serviceDiscount = serviceDiscount;
    }

    public void setOriginalPriceOfItems(double originalPriceOfItems) {
        this.originalPriceOfItems = originalPriceOfItems;
    }
}
