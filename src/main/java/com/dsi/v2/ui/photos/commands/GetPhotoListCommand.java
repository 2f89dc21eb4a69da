/*
 * Holds a page number and a page size for a paged photo list request, and passes both as ints
 * across a Parcel, reading them back in the order they were written.
 */
package com.dsi.v2.ui.photos.commands;

import android.os.Parcel;
import android.os.Parcelable;

public class GetPhotoListCommand implements Parcelable {

    public int page;
    public int pageSize;

    /**
     * With this constructor pageSize stays 0, and that 0 is written to the Parcel as it is.
     */
    public GetPhotoListCommand(int page) {
        this.page = page;
    }

    public GetPhotoListCommand(int page, int pageSize) {
        this.page = page;
        this.pageSize = pageSize;
    }

    public int getPage() {
        return page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public static final Parcelable.Creator<GetPhotoListCommand> CREATOR
            = new Parcelable.Creator<GetPhotoListCommand>() {
        public GetPhotoListCommand createFromParcel(Parcel in) {
            return new GetPhotoListCommand(in);
        }

        public GetPhotoListCommand[] newArray(int size) {
            return new GetPhotoListCommand[size];
        }
    };

    /**
     * The reads must follow the write order: page first, then pageSize.
     */
    public void readFromParcel(Parcel in) {
        page = in.readInt();
        pageSize = in.readInt();
    }

    public GetPhotoListCommand(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(page);
        dest.writeInt(pageSize);
    }
}
