/*
 * Captures the text and enabled state of a SearchBox when it is built, so that a gift card list
 * command can carry them through a Parcel. Later changes to the SearchBox do not show in the
 * command.
 */
package com.dsi.v2.ui.giftcards.commands;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.SearchBox;

public class GetGiftCardListCommand implements Parcelable {

    public String filter;
    public boolean isEnabled;

    public GetGiftCardListCommand(SearchBox searchBox) {
        isEnabled = searchBox.isEnabled();
        filter = searchBox.getText();
    }

    public String getFilter() {
        return filter;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(filter);
        // The flag is stored inverted: enabled is written as 0 and disabled as 1.
        dest.writeInt(!isEnabled ? 1 : 0);
    }

    public void readFromParcel(Parcel in) {
        this.filter = in.readString();
        // Undoes the inverted encoding: 0 reads back as enabled, so a write of true is read as
        // true. Reading must follow the order used in writeToParcel: filter first, then the flag.
        this.isEnabled = in.readInt() == 0 ? true : false;
    }

    public GetGiftCardListCommand(Parcel in) {
        readFromParcel(in);
    }

    public static final Creator CREATOR = new Creator() {
        public GetGiftCardListCommand createFromParcel(Parcel in) {
            return new GetGiftCardListCommand(in);
        }

        public GetGiftCardListCommand[] newArray(int size) {
            return new GetGiftCardListCommand[size];
        }
    };
}
