/*
 * Links a service to a resource with a position, filled by Gson from PSID, Service, Order and
 * ResourceID. Links sort by service name and are passed between components as a Parcelable.
 */
package com.dsi.v2.bll.services;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.dsi.v2.bll.resources.Resource;

import java.util.ArrayList;

public class ServiceLink implements Parcelable, Comparable<ServiceLink> {
    @Expose
    @SerializedName("PSID")
    public String psid;
    @Expose
    @SerializedName("Service")
    public ServiceSimple service;
    @Expose
    @SerializedName("Order")
    public int order;
    @Expose
    @SerializedName("ResourceID")
    public int resourceId;

    /**
     * Copies the service's id into psid and the resource's id into resourceId. If the resource has
     * no service list, it gets an empty one; order stays 0. Both arguments must be non-null.
     */
    public ServiceLink(ServiceSimple service, Resource resource) {
        this.service = service;
        this.psid = service.getId();
        if (resource.getServices() == null) {
            resource.setServices(new ArrayList<>());
        }
        this.resourceId = resource.getId();
    }

    /**
     * Compares lowercased service names, so "Hair" and "hair" sort as equal. ServiceSimple.getName
     * turns a null name into an empty string, which sorts first, but each link must have a
     * service.
     */
    @Override
    public int compareTo(ServiceLink other) {
        return this.service.getName().toLowerCase().compareTo(other.getService().getName().toLowerCase());
    }

    public String getPsid() {
        return psid;
    }

    public ServiceSimple getService() {
        return service;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The service goes first as a nested Parcelable, then psid, order and resource id.
        // ServiceLink(Parcel) reads them in that order.
        dest.writeParcelable(this.service, flags);
        dest.writeString(this.psid);
        dest.writeInt(this.order);
        dest.writeInt(this.resourceId);
    }

    /**
     * Leaves every field at its default: a null service and psid, and a zero order and resource
     * id.
     */
    public ServiceLink() {
    }

    public ServiceLink(Parcel in) {
        this.service = in.readParcelable(ServiceSimple.class.getClassLoader());
        this.psid = in.readString();
        this.order = in.readInt();
        this.resourceId = in.readInt();
    }

    public static final Creator<ServiceLink> CREATOR = new Creator<ServiceLink>() {
        @Override
        public ServiceLink createFromParcel(Parcel source) {
            return new ServiceLink(source);
        }

        @Override
        public ServiceLink[] newArray(int size) {
            return new ServiceLink[size];
        }
    };
}
