/*
 * Holds ten sales figures for a report widget and carries them through an Android Parcel after the
 * state written by ReportWidget. The public fields can be set directly or through the accessor
 * pairs. Each accessor pair reads and writes one field whose name differs from the accessor's
 * name, so callers need to use the accessors consistently. The Parcel constructor and
 * writeToParcel must handle the fields in the same order, after the superclass part, or values
 * land in the wrong fields.
 */
package com.dsi.v2.bll.reports;

import android.os.Parcel;
import android.os.Parcelable;

public class SalesBenchmarkWidget extends ReportWidget implements Parcelable {

	public SalesBenchmarkWidget() {
		super();
	}
	
	public double targetSales;
	
	public double averageSales;
	
	public double lastYearSales;
	
	public double lastMonthSales;
	
	public double topSales;
	
	public double thisYearSales;
	
	public double bestSales;
	
	public double worstSales;
	
	public double yearToDateSales;
	
	public double monthSales;

	/**
	 * Each getter below returns a field under a different name: this one returns thisYearSales,
	 * and getPrebookedPercent returns targetSales. Check the field before changing any mapping.
	 */
	public double getPrebookedPercentTarget() {
		return thisYearSales;
	}

	public double getPrebookedPercent() {
		return targetSales;
	}

	public double getAverageRetailPerTicketTarget() {
		return bestSales;
	}

	public double getAverageRetailPerTicket() {
		return averageSales;
	}

	public double getAverageRetailPerRetailTicketTarget() {
		return yearToDateSales;
	}

	public double getAverageRetailPerRetailTicket() {
		return lastMonthSales;
	}

	public double getAverageRetailPerServiceTicketTarget() {
		return worstSales;
	}

	public double getAverageRetailPerServiceTicket() {
		return lastYearSales;
	}

	public double getAverageServiceSalesTarget() {
		return monthSales;
	}

	public double getAverageServiceSales() {
		return topSales;
	}
	
	/**
	 * Each setter writes the same field its namesake getter reads, so
	 * setPrebookedPercentTarget(0.4) makes getPrebookedPercentTarget() return 0.4 through
	 * thisYearSales.
	 */
	public void setPrebookedPercentTarget(double thisYearSales) {
		this.thisYearSales = thisYearSales;
	}

	public void setPrebookedPercent(double targetSales) {
		this.targetSales = targetSales;
	}

	public void setAverageRetailPerTicketTarget(double bestSales) {
		this.bestSales = bestSales;
	}

	public void setAverageRetailPerTicket(double averageSales) {
		this.averageSales = averageSales;
	}

	public void setAverageRetailPerRetailTicketTarget(double yearToDateSales) {
		this.yearToDateSales = yearToDateSales;
	}

	public void setAverageRetailPerRetailTicket(double lastMonthSales) {
		this.lastMonthSales = lastMonthSales;
	}

	public void setAverageRetailPerServiceTicketTarget(double worstSales) {
		this.worstSales = worstSales;
	}

	public void setAverageRetailPerServiceTicket(double lastYearSales) {
		this.lastYearSales = lastYearSales;
	}

	public void setAverageServiceSalesTarget(double monthSales) {
		this.monthSales = monthSales;
	}

	public void setAverageServiceSales(double topSales) {
		this.topSales = topSales;
	}

	/**
	 * Reads the superclass state first, then the ten doubles in the exact order writeToParcel
	 * wrote them. Parcel values carry no names, so reordering only one side swaps figures without
	 * any error.
	 */
	public SalesBenchmarkWidget(Parcel in) {
		super(in);
		targetSales = in.readDouble();
		averageSales = in.readDouble();
		lastYearSales = in.readDouble();
		lastMonthSales = in.readDouble();
		topSales = in.readDouble();
		thisYearSales = in.readDouble();
		bestSales = in.readDouble();
		worstSales = in.readDouble();
		yearToDateSales = in.readDouble();
		monthSales = in.readDouble();
	}
	/**
	 * Android looks up this public static CREATOR field by name to rebuild the widget from a
	 * Parcel.
	 */
	public static final Parcelable.Creator<SalesBenchmarkWidget> CREATOR = new Parcelable.Creator<SalesBenchmarkWidget>() {
        public SalesBenchmarkWidget createFromParcel(Parcel in) {
            return new SalesBenchmarkWidget(in);
        }

        public SalesBenchmarkWidget[] newArray(int size) {
            return new SalesBenchmarkWidget[size];
        }
    };
    /**
     * Zero means the parcelled form holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    	// Superclass state goes first because the Parcel constructor calls super(in) before
    	// reading the doubles.
    	super.writeToParcel(dest, flags);
    	dest.writeDouble(targetSales);
    	dest.writeDouble(averageSales);
    	dest.writeDouble(lastYearSales);
    	dest.writeDouble(lastMonthSales);
    	dest.writeDouble(topSales);
    	dest.writeDouble(thisYearSales);
    	dest.writeDouble(bestSales);
    	dest.writeDouble(worstSales);
    	dest.writeDouble(yearToDateSales);
    	dest.writeDouble(monthSales);
	}
	
}
