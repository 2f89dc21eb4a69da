/*
 * Records one purchased service line: ticket, item, employee, pet, quantities, prices and times.
 * It is stored in Realm, filled from JSON by Gson, and can be passed as a Parcelable. Each public
 * getter goes through a realmGet$ accessor, and the Parcel code reads through realmGet$ and writes
 * through realmSet$. In this class those accessors simply read or write the matching field. Both
 * constructors inject the Realm object context first when the instance is a RealmObjectProxy.
 */
package com.dsi.v2.bll.clients;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.com_dsi_v2_bll_clients_DsiPurchasedServiceRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * Implementing the proxy interface here is what puts the realmGet$ and realmSet$ accessors below
 * on this class.
 */
public class DsiPurchasedService extends RealmObject implements Parcelable, com_dsi_v2_bll_clients_DsiPurchasedServiceRealmProxyInterface {
    @Expose
    @SerializedName("TicketID")
    public int ticketId;

    /**
     * dateClosed, dateScheduled and startTime are kept as raw strings and never parsed here.
     */
    @Expose
    @SerializedName("DateClosed")
    public String dateClosed;

    @Expose
    @SerializedName("DateScheduled")
    public String dateScheduled;

    /**
     * totalPrice and price are stored separately; nothing here works out one from the other.
     */
    @Expose
    @SerializedName("TotalPrice")
    public double totalPrice;

    @Expose
    @SerializedName("StartTime")
    public String startTime;

    @Expose
    @SerializedName("EmployeeID")
    public int employeeId;

    @Expose
    @SerializedName("EmployeeName")
    public String employeeName;

    @Expose
    @SerializedName("ItemID")
    public String itemId;

    @Expose
    @SerializedName("ItemDescription")
    public String itemDescription;

    /**
     * qtyPurchased and qtyUsed are stored separately; no remaining quantity is computed here.
     */
    @Expose
    @SerializedName("QtyPurchased")
    public int qtyPurchased;

    @Expose
    @SerializedName("QtyUsed")
    public int qtyUsed;

    @Expose
    @SerializedName("Price")
    public double price;

    @Expose
    @SerializedName("Duration")
    public int duration;

    @Expose
    @SerializedName("PetName")
    public String petName;

    /**
     * petId and petName are independent values, each copied as received.
     */
    @Expose
    @SerializedName("PetID")
    public int petId;

    /**
     * Getters call realmGet$ rather than reading the field, so on a RealmObjectProxy subclass that
     * overrides an accessor, the override supplies the value.
     */
    public String getDateClosed() {
        return realmGet$dateClosed();
    }

    public String getDateScheduled() {
        return realmGet$dateScheduled();
    }

    public int getDuration() {
        return realmGet$duration();
    }

    public int getEmployeeId() {
        return realmGet$employeeId();
    }

    public String getEmployeeName() {
        return realmGet$employeeName();
    }

    public String getItemDescription() {
        return realmGet$itemDescription();
    }

    public String getItemId() {
        return realmGet$itemId();
    }

    public int getPetId() {
        return realmGet$petId();
    }

    public String getPetName() {
        return realmGet$petName();
    }

    public double getPrice() {
        return realmGet$price();
    }

    public int getQtyPurchased() {
        return realmGet$qtyPurchased();
    }

    public int getQtyUsed() {
        return realmGet$qtyUsed();
    }

    public String getStartTime() {
        return realmGet$startTime();
    }

    public int getTicketId() {
        return realmGet$ticketId();
    }

    public double getTotalPrice() {
        return realmGet$totalPrice();
    }

    /**
     * Writes 15 values, each read through realmGet$. The Parcel constructor must read them back in
     * this exact order and with the same types.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.realmGet$ticketId());
        dest.writeString(this.realmGet$dateClosed());
        dest.writeString(this.realmGet$dateScheduled());
        dest.writeDouble(this.realmGet$totalPrice());
        dest.writeString(this.realmGet$startTime());
        dest.writeInt(this.realmGet$employeeId());
        dest.writeString(this.realmGet$employeeName());
        dest.writeString(this.realmGet$itemId());
        dest.writeString(this.realmGet$itemDescription());
        dest.writeInt(this.realmGet$qtyPurchased());
        dest.writeInt(this.realmGet$qtyUsed());
        dest.writeDouble(this.realmGet$price());
        dest.writeInt(this.realmGet$duration());
        dest.writeString(this.realmGet$petName());
        dest.writeInt(this.realmGet$petId());
    }

    /**
     * For a plain instance the instanceof test is false and the constructor does nothing; only a
     * proxy subclass gets its context injected.
     */
    public DsiPurchasedService() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy)this).realm$injectObjectContext();
        }
    }

    /**
     * Injects the context before any realmSet$ call, then reads the 15 values in the order
     * writeToParcel wrote them.
     */
    public DsiPurchasedService(Parcel in) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy)this).realm$injectObjectContext();
        }

        this.realmSet$ticketId(in.readInt());
        this.realmSet$dateClosed(in.readString());
        this.realmSet$dateScheduled(in.readString());
        this.realmSet$totalPrice(in.readDouble());
        this.realmSet$startTime(in.readString());
        this.realmSet$employeeId(in.readInt());
        this.realmSet$employeeName(in.readString());
        this.realmSet$itemId(in.readString());
        this.realmSet$itemDescription(in.readString());
        this.realmSet$qtyPurchased(in.readInt());
        this.realmSet$qtyUsed(in.readInt());
        this.realmSet$price(in.readDouble());
        this.realmSet$duration(in.readInt());
        this.realmSet$petName(in.readString());
        this.realmSet$petId(in.readInt());
    }

    /**
     * Each accessor from here on reads or writes its own field and nothing else, so their order in
     * the class makes no difference.
     */
    @Override
    public void realmSet$petId(int petId) {
        this.petId = petId;
    }

    @Override
    public int realmGet$petId() {
        return petId;
    }

    @Override
    public double realmGet$totalPrice() {
        return totalPrice;
    }

    @Override
    public void realmSet$qtyPurchased(int qtyPurchased) {
        this.qtyPurchased = qtyPurchased;
    }

    @Override
    public String realmGet$itemId() {
        return itemId;
    }

    @Override
    public int realmGet$qtyUsed() {
        return qtyUsed;
    }

    @Override
    public void realmSet$ticketId(int ticketId) {
        this.ticketId = ticketId;
    }

    @Override
    public String realmGet$dateClosed() {
        return dateClosed;
    }

    @Override
    public void realmSet$totalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    @Override
    public void realmSet$itemId(String itemId) {
        this.itemId = itemId;
    }

    @Override
    public int realmGet$qtyPurchased() {
        return qtyPurchased;
    }

    @Override
    public String realmGet$dateScheduled() {
        return dateScheduled;
    }

    @Override
    public String realmGet$employeeName() {
        return employeeName;
    }

    @Override
    public void realmSet$itemDescription(String itemDescription) {
        this.itemDescription = itemDescription;
    }

    @Override
    public int realmGet$duration() {
        return duration;
    }

    /**
     * Returns 0 because the parcel carries no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void realmSet$employeeId(int employeeId) {
        this.employeeId = employeeId;
    }

    @Override
    public void realmSet$qtyUsed(int qtyUsed) {
        this.qtyUsed = qtyUsed;
    }

    @Override
    public int realmGet$employeeId() {
        return employeeId;
    }

    @Override
    public void realmSet$employeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    @Override
    public void realmSet$startTime(String startTime) {
        this.startTime = startTime;
    }

    @Override
    public String realmGet$itemDescription() {
        return itemDescription;
    }

    @Override
    public int realmGet$ticketId() {
        return ticketId;
    }

    @Override
    public void realmSet$petName(String petName) {
        this.petName = petName;
    }

    @Override
    public String realmGet$petName() {
        return petName;
    }

    @Override
    public String realmGet$startTime() {
        return startTime;
    }

    @Override
    public void realmSet$dateClosed(String dateClosed) {
        this.dateClosed = dateClosed;
    }

    @Override
    public double realmGet$price() {
        return price;
    }

    @Override
    public void realmSet$duration(int duration) {
        this.duration = duration;
    }

    @Override
    public void realmSet$dateScheduled(String dateScheduled) {
        this.dateScheduled = dateScheduled;
    }

    @Override
    public void realmSet$price(double price) {
        this.price = price;
    }

    /**
     * Android calls this to rebuild instances, and arrays of them, from a Parcel through the
     * Parcel constructor.
     */
    public static final Creator<DsiPurchasedService> CREATOR = new Creator<DsiPurchasedService>() {
        @Override
        public DsiPurchasedService createFromParcel(Parcel source) {
            return new DsiPurchasedService(source);
        }

        @Override
        public DsiPurchasedService[] newArray(int size) {
            return new DsiPurchasedService[size];
        }
    };
}
