/*
 * Extends ServiceException without adding state, so parceling is handled entirely by the
 * superclass methods. CREATOR exists so that lists of this type rebuilt with createTypedArrayList
 * contain instances of this class.
 */
package com.dsi.v2.bll.services;

import android.os.Parcel;
import android.os.Parcelable;

public class ExceptionPriceList extends ServiceException implements Parcelable {

    public ExceptionPriceList() {

    }

    public ExceptionPriceList(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Whatever the superclass writes is exactly what super(in) reads back.
        super.writeToParcel(dest, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ExceptionPriceList> CREATOR = new Creator<ExceptionPriceList>() {
        @Override
        public ExceptionPriceList createFromParcel(Parcel in) {
            return new ExceptionPriceList(in);
        }

        @Override
        public ExceptionPriceList[] newArray(int size) {
            return new ExceptionPriceList[size];
        }
    };
}
