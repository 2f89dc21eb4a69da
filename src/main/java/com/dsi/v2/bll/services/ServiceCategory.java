/*
 * Stores a service category as a Realm object keyed by its GUID, with a display order and a name.
 * It is filled from JSON through Gson, from a DsiListItem, or from a Parcel. compareTo sorts
 * categories by order, and the two parcel methods share one field order.
 */
package com.dsi.v2.bll.services;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.AppUtils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.dsi.v2.bll.lists.DsiListItem;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class ServiceCategory extends RealmObject implements Parcelable, Comparable<ServiceCategory> {

	@Expose
	@SerializedName("ServiceCategoryGUID")
	@PrimaryKey
	public String categoryGuid;

	@Expose
	@SerializedName("Order")
	public int order;

	@Expose
	@SerializedName("Item")
	public String item;

	public ServiceCategory(DsiListItem item) {
		setOrder(item.getOrder());
		// The GUID is set only when the item's GUID is not blank; otherwise categoryGuid keeps its
		// Java default of null.
		if(!AppUtils.isBlank(item.getGuid())) {
			setCategoryGuid(item.getGuid());
		}
		setItem(item.getName());
	}

	@Override
	public int compareTo(ServiceCategory another) {
		// Negative when this order is smaller, so sorting puts categories in ascending order.
		// Example: orders 2 and 5 give -3.
		return this.getOrder() - another.getOrder();
	}

	public ServiceCategory() {
	}

	public String getItemName() {
		return getItem();
	}

	public String getGuid() {
		return getCategoryGuid();
	}

	public void setItem(String item) {
		setItemValue(item);
	}

	public int getOrder() {
		return getOrderValue();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes order, GUID and name in that order, and the Parcel constructor reads them back in
		// the same order.
		dest.writeInt(getOrderValue());
		dest.writeString(getCategoryGuid());
		dest.writeString(getItem());
	}

	public ServiceCategory(Parcel in) {
		setOrder(in.readInt());
		setCategoryGuid(in.readString());
		setItemValue(in.readString());
	}

	public String getItem() {
		return item;
	}

	public void setCategoryGuid(String categoryGuid) {
		this.categoryGuid = categoryGuid;
	}

	public void setItemValue(String item) {
		this.item = item;
	}

	public int getOrderValue() {
		return order;
	}

	public String getCategoryGuid() {
		return categoryGuid;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public static final Creator<ServiceCategory> CREATOR = new Creator<ServiceCategory>() {
		@Override
		public ServiceCategory createFromParcel(Parcel in) {
			return new ServiceCategory(in);
		}

		@Override
		public ServiceCategory[] newArray(int size) {
			return new ServiceCategory[size];
		}
	};
}
