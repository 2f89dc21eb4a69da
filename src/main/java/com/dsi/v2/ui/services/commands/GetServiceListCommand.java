/*
 * Describes a service list query made of a text filter, two visibility flags, a page size and an
 * optional since time. Three constructors fill different subsets. The Parcel constructor must read
 * in the order writeToParcel writes: filter, showInactive, includeHidden, pageSize, since.
 */
package com.dsi.v2.ui.services.commands;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.SearchBox;

import com.dsi.v2.bll.tickets.DsiDateTime;

public class GetServiceListCommand implements Parcelable {

    /**
     * With this constructor pageSize stays 0 and since stays null.
     */
    public GetServiceListCommand(String filter, boolean showInactive, boolean includeHidden) {
        this.filter = filter;
        this.showInactive = showInactive;
        this.includeHidden = includeHidden;
    }

    public String getFilter() {
        return filter;
    }
    public String filter;

    public int getPageSize() {
        return pageSize;
    }
    public int pageSize;

    public DsiDateTime getSince() {
        return since;
    }
    public DsiDateTime since;

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isShowInactive() {
        return showInactive;
    }
    public boolean showInactive;
    public boolean isIncludeHidden() {
        return includeHidden;
    }
    public boolean includeHidden;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(filter);
        // Each boolean is written as one byte, 1 for true and 0 for false, and the reader treats
        // any nonzero byte as true.
        dest.writeByte((byte) (showInactive ? 1 : 0));
        dest.writeByte((byte) (includeHidden ? 1 : 0));
        dest.writeInt(pageSize);
        dest.writeParcelable(since, flags);
    }

    /**
     * Maps a SearchBox: its text becomes the filter, a disabled box sets showInactive, and
     * isClearing sets includeHidden. pageSize stays 0 and since stays null.
     */
    public GetServiceListCommand(SearchBox value) {
        filter = value.getText();
        showInactive = !value.isEnabled();
        includeHidden = value.isClearing();
    }

    /**
     * Used for paged fetches, with an empty filter and both flags false. For example, (50, null)
     * gives pageSize 50 and no since.
     */
    public GetServiceListCommand(int pageSize, DsiDateTime since) {
        filter = "";
        showInactive = false;
        includeHidden = false;

        this.pageSize = pageSize;
        // A null since is left null. Otherwise the field holds the result of DsiDateTime.plusDays
        // with 0 days rather than the caller's argument.
        if (since != null) {
            this.since = DsiDateTime.plusDays(since, 0);
        }
    }

    public GetServiceListCommand(Parcel in) {
        filter = in.readString();
        showInactive = in.readByte() != 0;
        includeHidden = in.readByte() != 0;
        pageSize = in.readInt();
        since = in.readParcelable(DsiDateTime.class.getClassLoader());
    }

    public static final Creator<GetServiceListCommand> CREATOR = new Creator<GetServiceListCommand>() {
        @Override
        public GetServiceListCommand createFromParcel(Parcel source) {
            return new GetServiceListCommand(source);
        }

        @Override
        public GetServiceListCommand[] newArray(int size) {
            return new GetServiceListCommand[size];
        }
    };
}
