/*
 * Wraps one SupplierSimple so it can be carried in an Android Parcel, for example as an intent
 * extra. writeToParcel stores the supplier with writeParcelable, and the Parcel constructor reads
 * it back through readFromParcel, so those two methods must change together.
 */
package com.dsi.v2.ui.suppliers.commands;

import android.os.Parcel;
import android.os.Parcelable;

import com.dsi.v2.bll.suppliers.SupplierSimple;

public class SupplierCommand implements Parcelable
{
    public SupplierSimple supplier;

    public SupplierCommand(SupplierSimple supplier)
    {
        this.supplier = supplier;
    }

    public SupplierSimple getSupplier()
    {
        return supplier;
    }

    public void readFromParcel(Parcel source)
    {
        // Uses SupplierSimple's own class loader so the nested parcelable can be rebuilt during
        // unmarshalling.
        supplier = source.readParcelable(SupplierSimple.class.getClassLoader());
    }
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeParcelable(supplier, flags);
    }

    public SupplierCommand(Parcel in)
    {
        readFromParcel(in);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * The framework calls createFromParcel, which hands the Parcel to the Parcel constructor.
     */
    public static final Creator CREATOR = new Creator()
    {
        @Override
        public SupplierCommand createFromParcel(Parcel source)
        {
            return new SupplierCommand(source);
        }
        @Override
        public SupplierCommand[] newArray(int size)
        {
            return new SupplierCommand[size];
        }
    };
}
