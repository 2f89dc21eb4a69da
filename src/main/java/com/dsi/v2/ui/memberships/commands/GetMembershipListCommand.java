/*
 * Holds a membership list filter string and a result limit as a Parcelable, written and read as a
 * string then an int.
 */
package com.dsi.v2.ui.memberships.commands;

import android.os.Parcel;
import android.os.Parcelable;

public class GetMembershipListCommand implements Parcelable {

    public String filter;
    public int maxResults;

    /**
     * Neither value is checked. A null filter is written and read back as null, and any int is
     * kept as is.
     */
    public GetMembershipListCommand(String filter, int maxResults) {
        this.filter = filter;
        this.maxResults = maxResults;
    }

    public int getMaxResults() {
        return maxResults;
    }

    public String getFilter() {
        return filter;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor: string first, then int.
        dest.writeString(filter);
        dest.writeInt(maxResults);
    }


    public GetMembershipListCommand(Parcel in) {
        this.filter = in.readString();
        this.maxResults = in.readInt();
    }

    public static final Creator<GetMembershipListCommand> CREATOR = new Creator<GetMembershipListCommand>() {
        @Override
        public GetMembershipListCommand createFromParcel(Parcel in) {
            return new GetMembershipListCommand(in);
        }

        @Override
        public GetMembershipListCommand[] newArray(int size) {
            return new GetMembershipListCommand[size];
        }
    };
}
