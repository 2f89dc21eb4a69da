/*
 * Carries a request to remove one item, given by its id string, from a package, as Gson JSON and
 * as an Android Parcel. writeToParcel and the Parcel constructor keep the same field order, with
 * base-class fields first.
 */
package com.dsi.v2.ui.packages.commands;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.dsi.v2.bll.api.BaseApiCommand;
import com.dsi.v2.bll.packages.DsiPackage;

public class DeletePackageItemCommand extends BaseApiCommand implements Parcelable {

    @Expose
    @SerializedName("Package")
    public DsiPackage dsiPackage;

    @Expose
    @SerializedName("ItemId")
    public String itemId;

    /**
     * itemId is stored as given. Unlike the add request, no product or service type code is sent.
     */
    public DeletePackageItemCommand(DsiPackage dsiPackage, String itemId) {
        this.dsiPackage = dsiPackage;
        this.itemId = itemId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeParcelable(this.dsiPackage, flags);
        dest.writeString(this.itemId);
    }

    public DeletePackageItemCommand(Parcel in) {
        super(in);

        // A package written as null by writeParcelable reads back as null here. The item id is
        // read next, matching the write order.
        this.dsiPackage = in.readParcelable(DsiPackage.class.getClassLoader());
        this.itemId = in.readString();
    }

    public static final Creator<DeletePackageItemCommand> CREATOR = new Creator<DeletePackageItemCommand>() {
        @Override
        public DeletePackageItemCommand createFromParcel(Parcel source) {
            return new DeletePackageItemCommand(source);
        }

        @Override
        public DeletePackageItemCommand[] newArray(int size) {
            return new DeletePackageItemCommand[size];
        }
    };
}
