/*
 * Holds a default service's id, name, label, description, price, three durations and category, and
 * moves it through Parcels. The writer and the Parcel constructor handle the fields in the same
 * order: id, name, description, price, duration, label, process duration, finish duration,
 * category. label has no getter or setter here and is reached only as a public field or by reading
 * a Parcel.
 */
package com.dsi.v2.bll.services;

import android.os.Parcel;
import android.os.Parcelable;

import com.dsi.v2.bll.enumerations.DefaultServiceCategory;

/**
 * Class to hold the id, name, description, price, duration, process duration,
 * finish duration and category for a default service
 */
public class DefaultService implements Parcelable {

    public int serviceId;
    /**
     * A boxed Double, so the price may be null; that is why the parcel code uses writeValue and
     * readValue instead of writeDouble.
     */
    public Double price;
    public String name;
    public String label;
    public String description;
    public int duration;
    public int processDuration;
    public int finishDuration;
    public DefaultServiceCategory category;

    /** empty constructor */
    public DefaultService() { }

    public DefaultServiceCategory getCategory() { return category; }

    public int getFinishDuration() { return finishDuration; }

    public int getServiceId() { return serviceId; }

    public Double getPrice() { return price; }

    public int getProcessDuration() { return processDuration; }

    public String getDescription() { return description; }

    public int getDuration() { return duration; }

    public void setCategory(DefaultServiceCategory category) { this.category = category; }

    public void setFinishDuration(int finishDuration) { this.finishDuration = finishDuration; }

    public void setServiceId(int serviceId) { this.serviceId = serviceId; }

    public void setPrice(Double price) { this.price = price; }

    public void setProcessDuration(int processDuration) { this.processDuration = processDuration; }

    public void setDescription(String description) { this.description = description; }

    public void setName(String name) { this.name = name; }

    public void setDuration(int duration) { this.duration = duration; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(serviceId);
        dest.writeString(name);
        dest.writeString(description);
        // writeValue tags the value with its type, so a null price is written as null and read
        // back as null by readValue's cast.
        dest.writeValue(price);
        dest.writeInt(duration);

        dest.writeString(label);
        dest.writeInt(processDuration);
        dest.writeInt(finishDuration);
        // writeParcelable stores the class name before the data. readParcelable needs
        // DefaultServiceCategory's class loader to resolve it, and a null category round-trips as
        // null.
        dest.writeParcelable(category, flags);
    }

    public DefaultService(Parcel in) {
        serviceId = in.readInt();
        name = in.readString();
        description = in.readString();
        price = (Double) in.readValue(Double.class.getClassLoader());
        duration = in.readInt();

        label = in.readString();
        processDuration = in.readInt();
        finishDuration = in.readInt();
        category = in.readParcelable(DefaultServiceCategory.class.getClassLoader());
    }

    public static final Creator<DefaultService> CREATOR = new Creator<DefaultService>() {
        @Override
        public DefaultService createFromParcel(Parcel in) {
            return new DefaultService(in);
        }

        @Override
        public DefaultService[] newArray(int size) {
            return new DefaultService[size];
        }
    };

}
