/*
 * Groups seven dashboard widget objects with a date range and an int field, so the whole dashboard
 * can be created empty, filled through setters and passed between components in one Parcel. The
 * no-argument constructor gives every widget field a fresh empty instance and takes the initial
 * start and end dates from AppState, so the widget getters do not return null right after
 * construction. Parceling writes the int first, then the two dates, then each widget in
 * declaration order. Each is written as a nested Parcelable that records its own class.
 */
package com.dsi.v2.bll.reports;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.AppState;

import com.dsi.v2.bll.tickets.DsiDateTime;

public class DashboardWidgetList implements Parcelable {
    public static final Parcelable.Creator<DashboardWidgetList> CREATOR = new Parcelable.Creator<DashboardWidgetList>() {
        public DashboardWidgetList createFromParcel(Parcel source) {
            return new DashboardWidgetList(source);
        }

        public DashboardWidgetList[] newArray(int size) {
            return new DashboardWidgetList[size];
        }
    };
    public AppointmentCountWidget appointmentCount;
    public OnlineRequestCountWidget onlineRequestCount;
    public ProductivityWidget productivity;
    public SalesBenchmarkWidget salesBenchmark;
    public SalesOverviewWidget salesOverview;
    public TicketReferralsWidget ticketReferrals;
    /**
     * Has no getter or setter here. It is reached only through the public field, yet it is still
     * written to and read from the Parcel.
     */
    public TicketReferralCount ticketReferralCount;

    public DsiDateTime fromDate;
    public DsiDateTime toDate;
    /**
     * Set only through setEmployeeId, and it is the first value written to the Parcel.
     */
    public int layoutVersion;

    public DashboardWidgetList() {
        this.appointmentCount = new AppointmentCountWidget();
        this.onlineRequestCount = new OnlineRequestCountWidget();
        this.productivity = new ProductivityWidget();
        this.salesBenchmark = new SalesBenchmarkWidget();
        this.salesOverview = new SalesOverviewWidget();
        this.ticketReferrals = new TicketReferralsWidget();
        this.ticketReferralCount = new TicketReferralCount();
        // The date fields hold whatever AppState returns at construction time. They are replaced
        // only through setStartDate or setEndDate.
        setStartDate(AppState.startHour());
        setEndDate(AppState.clientFlag());
    }

    public AppointmentCountWidget getAppointments() {
        return this.appointmentCount;
    }

    public DsiDateTime getEndDate() {
        return this.toDate;
    }

    public OnlineRequestCountWidget getOnlineRequests() {
        return this.onlineRequestCount;
    }

    public ProductivityWidget getProductivity() {
        return this.productivity;
    }

    public SalesBenchmarkWidget getBenchmarks() {
        return this.salesBenchmark;
    }

    public SalesOverviewWidget getSalesOverview() {
        return this.salesOverview;
    }

    public DsiDateTime getStartDate() {
        return this.fromDate;
    }

    public TicketReferralsWidget getReferrals() {
        return this.ticketReferrals;
    }

    public void setAppointmentCount(AppointmentCountWidget appointmentCount2) {
        this.appointmentCount = appointmentCount2;
    }

    /**
     * Stores the argument in layoutVersion; no other method here writes that field.
     */
    public void setEmployeeId(int layoutVersion2) {
        this.layoutVersion = layoutVersion2;
    }

    public void setEndDate(DsiDateTime toDate2) {
        this.toDate = toDate2;
    }

    public void setOnlineRequestCount(OnlineRequestCountWidget onlineRequestCount2) {
        this.onlineRequestCount = onlineRequestCount2;
    }

    public void setProductivity(ProductivityWidget productivity2) {
        this.productivity = productivity2;
    }

    public void setSalesBenchmark(SalesBenchmarkWidget salesBenchmark2) {
        this.salesBenchmark = salesBenchmark2;
    }

    public void setSalesOverview(SalesOverviewWidget salesOverview2) {
        this.salesOverview = salesOverview2;
    }

    public void setStartDate(DsiDateTime fromDate2) {
        this.fromDate = fromDate2;
    }

    public void setTicketReferrals(TicketReferralsWidget ticketReferrals2) {
        this.ticketReferrals = ticketReferrals2;
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.layoutVersion);
        // writeParcelable records each object's class name before its contents and writes a null
        // marker for a null field. A null date or widget is therefore read back as null instead of
        // failing.
        dest.writeParcelable(this.fromDate, flags);
        dest.writeParcelable(this.toDate, flags);
        dest.writeParcelable(this.appointmentCount, flags);
        dest.writeParcelable(this.onlineRequestCount, flags);
        dest.writeParcelable(this.productivity, flags);
        dest.writeParcelable(this.salesBenchmark, flags);
        dest.writeParcelable(this.salesOverview, flags);
        dest.writeParcelable(this.ticketReferrals, flags);
        dest.writeParcelable(this.ticketReferralCount, flags);
    }

    /**
     * Reads must follow writeToParcel's order exactly: the int, fromDate, toDate, then the seven
     * widgets. Each readParcelable uses that field type's class loader to find the CREATOR for the
     * class name recorded in the Parcel.
     */
    public DashboardWidgetList(Parcel in) {
        this.layoutVersion = in.readInt();
        this.fromDate = (DsiDateTime) in.readParcelable(DsiDateTime.class.getClassLoader());
        this.toDate = (DsiDateTime) in.readParcelable(DsiDateTime.class.getClassLoader());
        this.appointmentCount = (AppointmentCountWidget) in.readParcelable(AppointmentCountWidget.class.getClassLoader());
        this.onlineRequestCount = (OnlineRequestCountWidget) in.readParcelable(OnlineRequestCountWidget.class.getClassLoader());
        this.productivity = (ProductivityWidget) in.readParcelable(ProductivityWidget.class.getClassLoader());
        this.salesBenchmark = (SalesBenchmarkWidget) in.readParcelable(SalesBenchmarkWidget.class.getClassLoader());
        this.salesOverview = (SalesOverviewWidget) in.readParcelable(SalesOverviewWidget.class.getClassLoader());
        this.ticketReferrals = (TicketReferralsWidget) in.readParcelable(TicketReferralsWidget.class.getClassLoader());
        this.ticketReferralCount = (TicketReferralCount) in.readParcelable(TicketReferralCount.class.getClassLoader());
    }
}
