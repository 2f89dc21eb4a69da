/*
 * A ServiceException subtype with no fields of its own that passes parceling to the superclass.
 * Its CREATOR lets typed lists of this exception unparcel back into this concrete class.
 */
package com.dsi.v2.bll.services;

import android.os.Parcel;
import android.os.Parcelable;

public class ExceptionProcessList extends ServiceException implements Parcelable {

	public ExceptionProcessList() {

	}

	public ExceptionProcessList(Parcel in) {
		super(in);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<ExceptionProcessList> CREATOR = new Creator<ExceptionProcessList>() {
		@Override
		public ExceptionProcessList createFromParcel(Parcel in) {
			return new ExceptionProcessList(in);
		}

		@Override
		public ExceptionProcessList[] newArray(int size) {
			return new ExceptionProcessList[size];
		}
	};
}
