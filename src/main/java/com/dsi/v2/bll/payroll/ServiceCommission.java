package com.dsi.v2.bll.payroll;

import android.os.Parcel;

/**
 * One service line of an employee's commission (ServiceCommissionList of CommissionDetails).
 * The values are the CommissionDetailsRow fields; the service is named by serviceId.
 */
public class ServiceCommission extends CommissionDetailsRow {

    public ServiceCommission() {
    }

    public ServiceCommission(Parcel in) {
        super(in);
    }

    public int getTicketNumber() {
        return ticketId;
    }

    public String getServiceId() {
        return serviceId;
    }

    public int getQuantity() {
        return quantity;
    }

    public double getCommissionBasedOn() {
        return commissionBasedOn;
    }

    public double getBackbar() {
        return backBar;
    }

    public double getRate() {
        return commissionRate;
    }

    public double getCommissionAmount() {
        return commission;
    }

    public double getBonus() {
        return bonus;
    }

    public double getTotal() {
        return commissionRowTotal;
    }

    public static final Creator<ServiceCommission> CREATOR = new Creator<ServiceCommission>() {
        @Override
        public ServiceCommission createFromParcel(Parcel source) {
            return new ServiceCommission(source);
        }

        @Override
        public ServiceCommission[] newArray(int size) {
            return new ServiceCommission[size];
        }
    };
}
