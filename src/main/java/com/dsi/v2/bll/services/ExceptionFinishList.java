/*
 * A field-less ServiceException subtype whose Parcel constructor and writeToParcel both hand off
 * to the superclass. CREATOR lets createTypedArrayList rebuild entries as this class rather than
 * the base type.
 */
package com.dsi.v2.bll.services;

import android.os.Parcel;
import android.os.Parcelable;

public class ExceptionFinishList extends ServiceException implements Parcelable {

	public ExceptionFinishList() {

	}

	public ExceptionFinishList(Parcel in) {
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

	public static final Creator<ExceptionFinishList> CREATOR = new Creator<ExceptionFinishList>() {
		@Override
		public ExceptionFinishList createFromParcel(Parcel in) {
			return new ExceptionFinishList(in);
		}

		@Override
		public ExceptionFinishList[] newArray(int size) {
			return new ExceptionFinishList[size];
		}
	};
}
