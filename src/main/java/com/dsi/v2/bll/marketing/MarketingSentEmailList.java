/*
 * Holds one page of sent marketing messages: a list of MarketingSentEmail items and a total count,
 * both mapped from JSON by Gson. It also holds a paging token that has no Gson annotations and is
 * set separately through setPagingToken. The whole page can be parceled, with the list written as
 * a typed list of parcelable items.
 */
package com.dsi.v2.bll.marketing;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MarketingSentEmailList implements Parcelable
{
    @Expose
    @SerializedName("MessageSentList")
    public List<MarketingSentEmail> messageSentList = null;

    @Expose
    @SerializedName("TotalCount")
    public int totalCount = 0;

    public String pagingToken;

    public String getPagingToken() {
        return pagingToken;
    }

    public void setPagingToken(String pagingToken) {
        this.pagingToken = pagingToken;
    }

    public List<MarketingSentEmail> getMessageSentList() {
        return messageSentList;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public MarketingSentEmailList() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList accepts a null list, and createTypedArrayList reads that back as null.
        // The list goes first, then the count, then the token, and the Parcel constructor reads
        // them in that same order.
        dest.writeTypedList(this.messageSentList);
        dest.writeInt(this.totalCount);
        dest.writeString(this.pagingToken);
    }

    public MarketingSentEmailList(Parcel in) {
        // Uses MarketingSentEmail.CREATOR to rebuild each element into a new ArrayList.
        this.messageSentList = in.createTypedArrayList(MarketingSentEmail.CREATOR);
        this.totalCount = in.readInt();
        this.pagingToken = in.readString();
    }

    public static final Parcelable.Creator<MarketingSentEmailList> CREATOR = new Parcelable.Creator<MarketingSentEmailList>() {
        @Override
        public MarketingSentEmailList createFromParcel(Parcel source) {
            return new MarketingSentEmailList(source);
        }

        @Override
        public MarketingSentEmailList[] newArray(int size) {
            return new MarketingSentEmailList[size];
        }
    };
}
