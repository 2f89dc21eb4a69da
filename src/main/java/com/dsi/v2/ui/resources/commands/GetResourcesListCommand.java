/*
 * Describes one page of a resource search: search text, active filter, starting index and a
 * maximum result count, with Gson names for the four exposed fields. It can be built from a
 * SearchBox, taking its text and choosing the filter from whether the box is enabled, or built
 * empty with the defaults. It round-trips through a Parcel together with an optional since time.
 */
package com.dsi.v2.ui.resources.commands;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.SearchBox;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.dsi.v2.bll.tickets.DsiDateTime;

public class GetResourcesListCommand implements Parcelable{

    @Expose
    @SerializedName("StartingIndex")
    public int startingIndex;

    /**
     * Defaults to 2; the SearchBox constructor keeps 2 when the box is enabled and sets 0 when it
     * is not.
     */
    @Expose
    @SerializedName("ActiveFilter")
    public int activeFilter = 2;

    /**
     * Not written to the Parcel, so an instance rebuilt from a Parcel gets this initializer's 200
     * again, whatever value was set before.
     */
    @Expose
    @SerializedName("MaxResults")
    public int maxResults = 200;

    @Expose
    @SerializedName("SearchValue")
    public String searchValue;

    public DsiDateTime since;

    /**
     * searchBox must not be null; startingIndex stays 0 and maxResults stays 200.
     */
    public GetResourcesListCommand(SearchBox searchBox) {
        searchValue = searchBox.getText();
        activeFilter = searchBox.isEnabled()? 2:0;

    }

    /**
     * Keeps every default: index 0, filter 2, max 200, and null search text and since time.
     */
    public GetResourcesListCommand() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is text, filter, index, since; the Parcel constructor reads in the same
        // order, and a null text or since time reads back as null.
        dest.writeString(this.searchValue);
        dest.writeInt(this.activeFilter);
        dest.writeInt(this.startingIndex);
        dest.writeParcelable(this.since, flags);
    }

    public GetResourcesListCommand(Parcel in) {
        this.searchValue = in.readString();
        this.activeFilter = in.readInt();
        this.startingIndex = in.readInt();
        this.since = in.readParcelable(DsiDateTime.class.getClassLoader());
    }

    public static final Creator<GetResourcesListCommand> CREATOR = new Creator<GetResourcesListCommand>() {
        @Override
        public GetResourcesListCommand createFromParcel(Parcel source) {
            return new GetResourcesListCommand(source);
        }

        @Override
        public GetResourcesListCommand[] newArray(int size) {
            return new GetResourcesListCommand[size];
        }
    };
}
