/*
 * Holds search and paging settings for a package list request, built either empty or from a search
 * box. Unlike the other commands it does not extend BaseApiCommand, so its Parcel holds only its
 * own fields. dateTime has no Expose annotation, so Gson set to serialize only exposed fields
 * leaves it out of the JSON.
 */
package com.dsi.v2.ui.packages.commands;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.SearchBox;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.dsi.v2.bll.tickets.DsiDateTime;

public class GetPackageListCommand implements Parcelable {

    @Expose
    @SerializedName("SearchValue")
    public String searchValue;

    @Expose
    @SerializedName("ActiveFilter")
    public int activeFilter;

    @Expose
    @SerializedName("StartingIndex")
    public int startingIndex;

    /**
     * This value is not written to the Parcel. A copy rebuilt by the Parcel constructor gets 200
     * again from this initializer, whatever the original held.
     */
    @Expose
    @SerializedName("MaxResults")
    public int maxResults = 200;

    public DsiDateTime dateTime;

    public GetPackageListCommand() {
    }

    public GetPackageListCommand(SearchBox searchBox) {
        searchValue = searchBox.getText();
        // An enabled search box sends filter 2 and a disabled one sends 0. For example,
        // isEnabled() true gives activeFilter 2.
        activeFilter = searchBox.isEnabled() ? 2 : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.searchValue);
        dest.writeInt(this.activeFilter);
        dest.writeInt(this.startingIndex);
        // dateTime may be null. The Parcel constructor reads it last, in the same slot.
        dest.writeParcelable(this.dateTime, flags);
    }

    public GetPackageListCommand(Parcel in) {
        this.searchValue = in.readString();
        this.activeFilter = in.readInt();
        this.startingIndex = in.readInt();
        this.dateTime = in.readParcelable(DsiDateTime.class.getClassLoader());
    }

    public static final Parcelable.Creator<GetPackageListCommand> CREATOR = new Parcelable.Creator<GetPackageListCommand>() {
        @Override
        public GetPackageListCommand createFromParcel(Parcel source) {
            return new GetPackageListCommand(source);
        }

        @Override
        public GetPackageListCommand[] newArray(int size) {
            return new GetPackageListCommand[size];
        }
    };
}
