/*
 * A ServiceException subtype that adds no fields, so all of its parceling is done by the
 * superclass. Its own CREATOR lets typed lists unparcel as this concrete type.
 */
package com.dsi.v2.bll.services;

import android.os.Parcel;
import android.os.Parcelable;

public class ExceptionDurList extends ServiceException implements Parcelable {

	public ExceptionDurList() {

	}

	public ExceptionDurList(Parcel in) {
		super(in);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes only what ServiceException writes, which super(in) in the Parcel constructor
		// reads back.
		super.writeToParcel(dest, flags);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<ExceptionDurList> CREATOR = new Creator<ExceptionDurList>() {
		@Override
		public ExceptionDurList createFromParcel(Parcel in) {
			return new ExceptionDurList(in);
		}

		@Override
		public ExceptionDurList[] newArray(int size) {
			return new ExceptionDurList[size];
		}
	};
}
