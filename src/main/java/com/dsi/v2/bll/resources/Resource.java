package com.dsi.v2.bll.resources;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.dsi.v2.bll.services.ServiceLink;

import java.util.List;

/**
 * One resource (a room, chair, table...) as it is edited: its name, category and the services
 * linked to it. Sent inside UpdateResourceCommand and read back inside ResourceContainer. A
 * resource with no id has not been saved yet and is added rather than updated.
 */
public class Resource implements Parcelable {

  @SerializedName("ResourceID")
  @Expose
  public int resourceId;

  @SerializedName("Description")
  @Expose
  public String description;

  @SerializedName("Category")
  @Expose
  public String category;

  @SerializedName("Active")
  @Expose
  public boolean active = true;

  /** The linked services; getServices and getServiceLinks both name this one list. */
  @SerializedName("ServiceLinks")
  @Expose
  public List<ServiceLink> serviceLinks;

  /** empty constructor */
  public Resource() {
  }

  public int getId() {
    return resourceId;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public String getCategory() {
    return category;
  }

  public void setCategory(String category) {
    this.category = category;
  }

  public List<ServiceLink> getServiceLinks() {
    return serviceLinks;
  }

  public void setServiceLinks(List<ServiceLink> serviceLinks) {
    this.serviceLinks = serviceLinks;
  }

  public List<ServiceLink> getServices() {
    return serviceLinks;
  }

  public void setServices(List<ServiceLink> services) {
    this.serviceLinks = services;
  }

  /** true until the server has given the resource an id */
  public boolean isNew() {
    return resourceId <= 0;
  }

  /** true for a new resource with no name and no linked services */
  public boolean isEmpty() {
    return isNew()
        && (description == null || description.trim().length() == 0)
        && (serviceLinks == null || serviceLinks.isEmpty());
  }

  @Override
  public int describeContents() { return 0; }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(resourceId);
    dest.writeString(description);
    dest.writeString(category);
    dest.writeByte((byte) (active ? 1 : 0));
    dest.writeTypedList(serviceLinks);
  }

  public Resource(Parcel in) {
    resourceId = in.readInt();
    description = in.readString();
    category = in.readString();
    active = in.readByte() != 0;
    serviceLinks = in.createTypedArrayList(ServiceLink.CREATOR);
  }

  public static final Creator<Resource> CREATOR = new Creator<Resource>() {
    @Override
    public Resource createFromParcel(Parcel in) {
      return new Resource(in);
    }

    @Override
    public Resource[] newArray(int size) {
      return new Resource[size];
    }
  };
}
