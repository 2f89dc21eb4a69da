/*
 * Holds the filters and paging settings for an expense list query, with a Gson name for each
 * field, and copies them through a Parcel. writeToParcel and the Parcel constructor handle the
 * fields in one fixed order, account before category, and both must share it.
 */
package com.dsi.v2.ui.expenses.commands;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetExpenseListCommand implements Parcelable {

    @Expose
    @SerializedName("StartDateTime")
    public String startDateTime;

    @Expose
    @SerializedName("EndDateTime")
    public String endDateTime;

    @Expose
    @SerializedName("CategoryName")
    public String categoryName;

    @Expose
    @SerializedName("AccountName")
    public String accountName;

    @Expose
    @SerializedName("SortDescending")
    public boolean sortDescending = true;

    @SerializedName("OrderByColumn")
    public String orderByColumn = "DateTime";

    @Expose
    @SerializedName("StartingIndex")
    public int startingIndex;

    @Expose
    @SerializedName("MaxResults")
    public int maxResults;

    /**
     * A null name or any casing of All leaves categoryName null, so "all" sets no filter while
     * "Fuel" is stored as given; startingIndex and maxResults start at 0.
     */
    public GetExpenseListCommand(String categoryName) {
        if (categoryName != null && !categoryName.equalsIgnoreCase("All")) {
            this.categoryName = categoryName;
        }
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(startDateTime);
        dest.writeString(endDateTime);
        dest.writeString(accountName);
        dest.writeString(categoryName);
        dest.writeInt(startingIndex);
        dest.writeInt(maxResults);
        // The boolean is stored as one byte, 1 for true, and read back as true for any nonzero
        // byte.
        dest.writeByte((byte) (sortDescending ? 1 : 0));
        dest.writeString(orderByColumn);

    }


    public static final Creator<GetExpenseListCommand> CREATOR = new Creator<GetExpenseListCommand>() {
        public GetExpenseListCommand createFromParcel(Parcel source) {
            return new GetExpenseListCommand(source);
        }

        public GetExpenseListCommand[] newArray(int size) {
            return new GetExpenseListCommand[size];
        }
    };

    public GetExpenseListCommand(Parcel source) {
        startDateTime = source.readString();
        endDateTime = source.readString();
        accountName = source.readString();
        categoryName = source.readString();
        startingIndex = source.readInt();
        maxResults = source.readInt();
        sortDescending = source.readByte() != 0;
        orderByColumn = source.readString();
    }

}
