/*
 * Parcelable carrier for a tip-list request: a TipSearch plus an expanded flag, written to and
 * rebuilt from a Parcel so it can be put into a Bundle or Intent.
 */
package com.dsi.v2.ui.tips.commands;

import android.os.Parcel;
import android.os.Parcelable;

import com.dsi.v2.bll.tips.TipSearch;

public class GetTipListCommand implements Parcelable {
	
	public TipSearch search;
	public boolean expanded;

    public GetTipListCommand(TipSearch search, boolean expanded) {
        this.search = search;
        this.expanded = expanded;
    }

    public TipSearch getSearch()
    {
        return search;
    }

    public boolean getExpanded() {
    	return expanded;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads fields in the same order writeToParcel writes them, search first and then the flag; a
     * mismatch on either side would misread the stream. The TipSearch class loader is needed to
     * rebuild the nested parcelable.
     */
    public void readFromParcel(Parcel source) {
        this.search = source.readParcelable(TipSearch.class.getClassLoader());
        this.expanded = source.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(search, flags);
        // The boolean is stored as the int 1 or 0, and readFromParcel treats any nonzero value as
        // true.
        dest.writeInt(expanded ? 1 : 0);
    }

    public GetTipListCommand(Parcel source) {
    	readFromParcel(source);
    }

    public static final Parcelable.Creator CREATOR = new Creator() {
        @Override
        public GetTipListCommand createFromParcel(Parcel source) {
            return new GetTipListCommand(source);
        }

        @Override
        public GetTipListCommand[] newArray(int size) {
            return new GetTipListCommand[size];
        }
    };	

}
