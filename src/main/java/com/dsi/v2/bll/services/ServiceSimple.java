package com.dsi.v2.bll.services;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.AppUtils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmField;

/**
 * Service summary stored in Realm, read from JSON by the annotated names and passed as a
 * Parcelable. Ordered by name, ignoring case.
 */
public class ServiceSimple extends RealmObject implements Comparable<ServiceSimple>, Parcelable {
    @Expose
    @SerializedName("Category")
    public String category;
    // service_id: the record's id, stored under the name DataAccess looks services up by.
    @Expose
    @SerializedName("ID")
    @PrimaryKey
    @RealmField(name = "serviceId")
    public String id;
    // service_name, the text service lists are sorted by.
    @Expose
    @SerializedName("Name")
    @RealmField(name = "description")
    public String name;
    @Expose
    @SerializedName("Dur")
    public int duration;
    @Expose
    @SerializedName("Price")
    public double price;
    @Expose
    @SerializedName("Time")
    public int time;
    @Expose
    @SerializedName("DurProcess")
    public int durationProcess;
    @Expose
    @SerializedName("DurFinish")
    public int durationFinish;
    @Expose
    @SerializedName("Inactive")
    public boolean inactive;
    @Expose
    @SerializedName("Favorite")
    public boolean favorite;
    @Expose
    @SerializedName("RequiresProcess")
    public boolean requiresProcess;
    @Expose
    @SerializedName("PK")
    public int pk;

    /**
     * The extra Information to display about this Service.
     */
    @RealmField(name = "searchString")
    public String extraInfo;

    /**
     * The comparison goes through getName, so a null name sorts as "", ahead of any other name. A
     * null argument throws NullPointerException.
     */
    @Override
    public int compareTo(ServiceSimple sService) {
        return this.getName().compareToIgnoreCase(sService.getName());
    }

    /**
     * Joins the id, name and category with spaces, leaving out blank ones.
     */
    public String getDisplayName() {
        String displayName = "";

        if (!AppUtils.isBlank(this.getId())) {
            displayName = this.getId();
        }

        // Each later part is prefixed with a space even when nothing precedes it. For example, id
        // blank, name "Cut" and category "Hair" give " Cut Hair". Id "A1", name "Cut" and a blank
        // category give "A1 Cut". All three blank give "".
        if (!AppUtils.isBlank(this.getName())) {
            displayName = displayName + " " + this.getName();
        }

        if (!AppUtils.isBlank(this.getCategory())) {
            displayName = displayName + " " + this.getCategory();
        }

        return displayName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Thirteen values go in a fixed order that the Parcel constructor mirrors exactly, with
     * booleans sent as single bytes of 1 or 0. Any change must be made in both places, or later
     * fields are read from the wrong offsets.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.readCategory());
        dest.writeByte(this.readFavorite() ? (byte) 1 : (byte) 0);
        dest.writeString(this.readId());
        dest.writeString(this.readName());
        dest.writeInt(this.readDuration());
        dest.writeInt(this.readDurationFinish());
        dest.writeInt(this.readDurationProcess());
        dest.writeInt(this.readTime());
        dest.writeDouble(this.readPrice());
        dest.writeByte(this.isInactive() ? (byte) 1 : (byte) 0);
        dest.writeByte(this.readRequiresProcess() ? (byte) 1 : (byte) 0);
        dest.writeInt(this.readPk());
        dest.writeString(this.readExtraInfo());
    }

    public ServiceSimple() {

    }

    /**
     * Copies a Service into this summary under the pairings below: id from the description, pk
     * from the status, and category from the notes. time is never set here and stays 0.
     */
    public ServiceSimple(Service obj) {
        this.assignName(obj.getName());
        this.assignId(obj.getDescription());
        this.assignPrice(obj.getPrice());
        this.assignDuration(obj.getDuration());
        this.assignPk(obj.getStatus());
        this.assignDurationProcess(obj.getExtraTime());
        this.assignDurationFinish(obj.getBufferTime());
        this.assignRequiresProcess(obj.isTotalDuration());
        this.assignFavorite(obj.isChargeable());
        this.assignInactive(obj.isHidden());
        this.assignCategory(obj.getNotes());
        // This must stay last, because getDisplayName reads id, name and category, which are
        // assigned above. Moved earlier, it would build the text before those values are set.
        this.assignExtraInfo(this.getDisplayName());
    }

    /**
     * Reads the thirteen values in the same order writeToParcel writes them. A boolean is true for
     * any non-zero byte.
     */
    public ServiceSimple(Parcel in) {
        this.assignCategory(in.readString());
        this.assignFavorite(in.readByte() != 0);
        this.assignId(in.readString());
        this.assignName(in.readString());
        this.assignDuration(in.readInt());
        this.assignDurationFinish(in.readInt());
        this.assignDurationProcess(in.readInt());
        this.assignTime(in.readInt());
        this.assignPrice(in.readDouble());
        this.assignInactive(in.readByte() != 0);
        this.assignRequiresProcess(in.readByte() != 0);
        this.assignPk(in.readInt());
        this.assignExtraInfo(in.readString());
    }

    /**
     * Accesseur - Get the category associated with this service.
     *
     * @return The category associated with this service.
     */
    public String getCategory() {
        return readCategory();
    }

    public boolean isInactive() {
        return this.inactive;
    }

    /**
     * Accesseur - Determines whether this service is currently a favorite.
     *
     * @return Boolean flag indicating whether this service is currently a favorite.
     */
    public boolean isFavorite() {
        return readFavorite();
    }

    /**
     * Accesseur - Get the duration finish.
     *
     * @return The duration finish.
     */
    public Integer getDurationFinish() {
        // Boxed from the int field, so this is never null.
        return readDurationFinish();
    }

    /**
     * Accesseur - Get the primary key.
     *
     * @return The integer that represents the primary key.
     */
    public int getPk() {
        return readPk();
    }

    /**
     * Accesseur - Get the price value as a double.
     *
     * @return The price value as a double.
     */
    public Double getPrice() {
        // Boxed from the double field, so this is never null.
        return readPrice();
    }

    /**
     * Accesseur - Get the duration process.
     *
     * @return The duration process.
     */
    public Integer getDurationProcess() {
        return readDurationProcess();
    }

    /**
     * Accesseur - Determine if this service requires a process to be completed.
     *
     * @return Boolean flag indicating whether this service requires a process to be completed.
     */
    public boolean isRequiresProcess() {
        return readRequiresProcess();
    }

    /**
     * Accesseur - Gets the name of this service.
     *
     * @return The name of this service, or an empty string when none is set.
     */
    public String getName() {
        return readName() == null ? "" : readName();
    }

    public String getId() {
        return readId();
    }

    public boolean readFavorite() {
        return this.favorite;
    }

    public Integer getDuration() {
        // Boxed from the int field, so this is never null.
        return readDuration();
    }

    /**
     * Mutator - Sets the service category.
     *
     * @param category The new service category.
     */
    public void setCategory(String category) {
        assignCategory(category);
    }

    /**
     * Mutator - Indicate whether this service is a favorite.
     *
     * @param favorite Boolean flag indicating whether this service is a favorite.
     */
    public void setFavorite(boolean favorite) {
        assignFavorite(favorite);
    }

    /**
     * Mutator - Sets the duration finish.
     *
     * @param durationFinish The new duration finish.
     */
    public void setDurationFinish(int durationFinish) {
        assignDurationFinish(durationFinish);
    }

    /**
     * Mutator - Sets the primary key.
     *
     * @param pk The primary key.
     */
    public void setPk(int pk) {
        assignPk(pk);
    }

    /**
     * Mutator - Sets whether this service is inactive.
     *
     * @param inactive Boolean value used to indicate whether this service is inactive.
     */
    public void setInactive(boolean inactive) {
        assignInactive(inactive);
    }

    /**
     * Mutator - Sets the price of the service.
     *
     * @param price The new price of the service.
     */
    public void setPrice(Double price) {
        // A null price throws NullPointerException when it is unboxed into the double field.
        assignPrice(price);
    }

    /**
     * Mutator - Sets the duration process.
     *
     * @param durationProcess The new duration process.
     */
    public void setDurationProcess(int durationProcess) {
        assignDurationProcess(durationProcess);
    }

    /**
     * Mutator - Set whether this service requires a process to be completed.
     *
     * @param requiresProcess Boolean flag indicating whether this service requires a process to be completed.
     */
    public void setRequiresProcess(boolean requiresProcess) {
        assignRequiresProcess(requiresProcess);
    }

    /**
     * Mutator - Sets the extra information for this service.
     *
     * @param extraInfo The new extra information for this service.
     */
    public void setExtraInfo(String extraInfo) {
        assignExtraInfo(extraInfo);
    }

    /**
     * Mutator - Set the name of this specific service.
     *
     * @param name The name of this specific service.
     */
    public void setName(String name) {
        assignName(name);
    }

    /**
     * Mutator - Set the identifier for this specific service.
     *
     * @param id The new identifier for this specific service.
     */
    public void setId(String id) {
        assignId(id);
    }

    /**
     * Mutator - Sets of expected time of time that an appointment with this service
     * will take to be completed)
     *
     * @param duration The new duration of this service.
     */
    public void setDuration(int duration) {
        assignDuration(duration);
    }

    public static final Creator<ServiceSimple> CREATOR = new Creator<ServiceSimple>() {
        @Override
        public ServiceSimple createFromParcel(Parcel source) {
            return new ServiceSimple(source);
        }

        @Override
        public ServiceSimple[] newArray(int size) {
            return new ServiceSimple[size];
        }
    };

    public void assignDurationProcess(int durationProcess) {
        this.durationProcess = durationProcess;
    }

    public void assignTime(int time) {
        this.time = time;
    }

    public void assignDurationFinish(int durationFinish) {
        this.durationFinish = durationFinish;
    }

    public boolean readRequiresProcess() {
        return this.requiresProcess;
    }

    public void assignFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public int readDurationFinish() {
        return this.durationFinish;
    }

    public void assignPk(int pk) {
        this.pk = pk;
    }

    public int readPk() {
        return this.pk;
    }

    public int readDuration() {
        return this.duration;
    }

    public void assignRequiresProcess(boolean requiresProcess) {
        this.requiresProcess = requiresProcess;
    }

    public String readCategory() {
        return this.category;
    }

    public int readTime() {
        return this.time;
    }

    public void assignCategory(String category) {
        this.category = category;
    }

    public void assignId(String id) {
        this.id = id;
    }

    public int readDurationProcess() {
        return this.durationProcess;
    }

    public void assignName(String name) {
        this.name = name;
    }

    public String readName() {
        return this.name;
    }

    public double readPrice() {
        return this.price;
    }

    public String readId() {
        return this.id;
    }

    public void assignInactive(boolean inactive) {
        this.inactive = inactive;
    }

    public void assignDuration(int duration) {
        this.duration = duration;
    }

    public void assignPrice(double price) {
        this.price = price;
    }

    public String readExtraInfo() {
        return this.extraInfo;
    }

    public void assignExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }
}
