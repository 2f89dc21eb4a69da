/*
 * Parcelable carrier for a list update: the list id, its name and its items. writeToParcel and
 * readFromParcel must keep the same field order (id, then name, then items) because a Parcel is
 * read back in the order it was written.
 */
package com.dsi.v2.ui.lists.commands;

import android.os.Parcel;
import android.os.Parcelable;

import com.dsi.v2.bll.lists.DsiListItem;

import java.util.ArrayList;

public class UpdateListCommand implements Parcelable {

    public ArrayList<DsiListItem> items;
    public int listId;
    public String name;

    public UpdateListCommand(ArrayList<DsiListItem> items, int listId, String name) {

        this.items = items;
        this.listId = listId;
        this.name = name;
    }

    public int getListId() {
        return listId;
    }

    public ArrayList<DsiListItem> getItems() {
        return items;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void readFromParcel(Parcel in) {

        listId = in.readInt();
        name = in.readString();
        items = new ArrayList<>();
        // Items are rebuilt through DsiListItem.CREATOR, matching writeTypedList, into a fresh
        // ArrayList so nothing from an earlier read survives.
        in.readTypedList(items, DsiListItem.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(listId);
        dest.writeString(name);
        dest.writeTypedList(items);
    }

    public static final Parcelable.Creator CREATOR =
            new Parcelable.Creator() {
                @Override
                public UpdateListCommand createFromParcel(Parcel in) {
                    return new UpdateListCommand(in);
                }

                @Override
                public UpdateListCommand[] newArray(int size) {
                    return new UpdateListCommand[size];
                }
            };

    /**
     * Delegates to readFromParcel so the Creator and any caller that reuses an instance share one
     * read order.
     */
    public UpdateListCommand(Parcel parcel) {

        readFromParcel(parcel);
    }
}
