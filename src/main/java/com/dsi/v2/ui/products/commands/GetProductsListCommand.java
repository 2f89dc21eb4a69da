/*
 * Holds the filters for a product list request (search text, two visibility flags, an offset and
 * an optional date) and carries them across a Parcel. The constructors fill different subsets of
 * these fields. The offset constructor clears the text and both flags, while the two search
 * constructors leave offset at 0 and date null.
 */
package com.dsi.v2.ui.products.commands;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.SearchBox;

import com.dsi.v2.bll.tickets.DsiDateTime;

public class GetProductsListCommand implements Parcelable {

    public String query;
    public boolean showInactive;
    public boolean showArchived;
    public int offset;
    public DsiDateTime date;

    public GetProductsListCommand(int offset, DsiDateTime date) {
        this.query = "";
        this.showInactive = false;
        this.showArchived = false;
        this.offset = offset;
        // A null date leaves the field null. Otherwise the field holds the result of
        // DsiDateTime.plusDays with zero days, rather than being assigned the date directly.
        if(date != null)
            this.date = DsiDateTime.plusDays(date, 0);
    }

    public GetProductsListCommand(SearchBox searchBox) {
        this.query = searchBox.getText();
        // showInactive is true exactly when the box is not enabled, and showArchived copies
        // isClearing.
        this.showInactive = !searchBox.isEnabled();
        this.showArchived = searchBox.isClearing();
    }

    public GetProductsListCommand(String query, boolean showInactive, boolean showArchived) {
        this.query = query;
        this.showInactive = showInactive;
        this.showArchived = showArchived;
    }

    public boolean isShowArchived() {
        return showArchived;
    }

    public String getQuery() {
        return query;
    }

    public int getOffset() {
        return offset;
    }

    public DsiDateTime getDate() {
        return date;
    }

    public boolean isShowInactive() {
        return showInactive;
    }

    public static final Parcelable.Creator<GetProductsListCommand> CREATOR = new Parcelable.Creator<GetProductsListCommand>() {
        public GetProductsListCommand createFromParcel(Parcel in) {
            return new GetProductsListCommand(in);
        }

        public GetProductsListCommand[] newArray(int size) {
            return new GetProductsListCommand[size];
        }
    };

    public GetProductsListCommand(Parcel in) {
        query = in.readString();
        // Each flag is one byte, with nonzero meaning true, matching the 1 or 0 that writeToParcel
        // writes. The five reads must keep the write order.
        showInactive = in.readByte() != 0;
        showArchived = in.readByte() != 0;
        offset = in.readInt();
        date = in.readParcelable(DsiDateTime.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(query);
        dest.writeByte((byte) (showInactive ? 1 : 0));
        dest.writeByte((byte) (showArchived ? 1 : 0));
        dest.writeInt(offset);
        // writeParcelable accepts a null date, which readParcelable gives back as null.
        dest.writeParcelable(date, flags);
    }
}
