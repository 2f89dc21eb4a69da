/*
 * Keeps three sales figures for a report widget, exposes them under product, service and total
 * accessor names, and flattens them into a Parcel after the ReportWidget state.
 */
package com.dsi.v2.bll.reports;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.AppUtils;

public class SalesOverviewWidget extends ReportWidget implements Parcelable {

	public SalesOverviewWidget() {
		super();
	}
	
	public double salesTotal;
	
	public double salesCount;
	
	public double salesAverage;

	/**
	 * getProducts reads salesCount, getServices reads salesTotal and getTotal reads salesAverage;
	 * the setters below write the same fields.
	 */
	public double getProducts() {
		return salesCount;
	}

	public double getServices() {
		return salesTotal;
	}

	public double getTotal() {
		return salesAverage;
	}
	
	/**
	 * True only when all three fields compare equal to zero through AppUtils.equalDoubles. Any
	 * single non-zero figure makes the widget non-empty.
	 */
	public boolean isEmpty() {
		Double zero = 0d;
		return AppUtils.equalDoubles((Double) salesTotal, zero) &&
			   AppUtils.equalDoubles((Double) salesCount, zero) &&
			   AppUtils.equalDoubles((Double) salesAverage, zero);
	}

	public void setProducts(double salesCount) {
		this.salesCount = salesCount;
	}

	public void setServices(double salesTotal) {
		this.salesTotal = salesTotal;
	}

	public void setTotal(double salesAverage) {
		this.salesAverage = salesAverage;
	}
	
	/**
	 * Field order must match writeToParcel: salesTotal, salesCount, salesAverage, after the
	 * superclass part.
	 */
	public SalesOverviewWidget(Parcel in) {
		super(in);
		salesTotal = in.readDouble();
		salesCount = in.readDouble();
		salesAverage = in.readDouble();
	}
	public static final Parcelable.Creator<SalesOverviewWidget> CREATOR = new Parcelable.Creator<SalesOverviewWidget>() {
        public SalesOverviewWidget createFromParcel(Parcel in) {
            return new SalesOverviewWidget(in);
        }

        public SalesOverviewWidget[] newArray(int size) {
            return new SalesOverviewWidget[size];
        }
    };
    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    	super.writeToParcel(dest, flags);
    	dest.writeDouble(salesTotal);
    	dest.writeDouble(salesCount);
    	dest.writeDouble(salesAverage);
	}
	
}
