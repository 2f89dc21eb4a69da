/*
 * Carries a package together with a package item for an item update. Gson serializes them as
 * Package and PackageItem, and they are parcelled in that same order after the base command
 * fields.
 */
package com.dsi.v2.ui.packages.commands;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.dsi.v2.bll.api.BaseApiCommand;
import com.dsi.v2.bll.packages.DsiPackage;
import com.dsi.v2.bll.packages.PackageItem;

public class UpdatePackageItemCommand extends BaseApiCommand implements Parcelable {

    @Expose
    @SerializedName("Package")
    public DsiPackage dsiPackage;

    @Expose
    @SerializedName("PackageItem")
    public PackageItem packageItem;

    public UpdatePackageItemCommand(DsiPackage dsiPackage, PackageItem packageItem) {
        this.dsiPackage = dsiPackage;
        this.packageItem = packageItem;
    }

    /**
     * Leaves both fields null until assigned. Parcelling such a command writes nulls, which read
     * back as null.
     */
    public UpdatePackageItemCommand() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeParcelable(this.dsiPackage, flags);
        // The item is written after the package, and the Parcel constructor reads them in that
        // same order. Changing the order on only one side would read package bytes as an item.
        dest.writeParcelable(this.packageItem, flags);
    }

    public UpdatePackageItemCommand(Parcel in) {
        super(in);

        this.dsiPackage = in.readParcelable(DsiPackage.class.getClassLoader());
        // Each read uses its own type's class loader so that type's CREATOR is found.
        this.packageItem = in.readParcelable(PackageItem.class.getClassLoader());
    }

    public static final Parcelable.Creator<UpdatePackageItemCommand> CREATOR = new Parcelable
            .Creator<UpdatePackageItemCommand>() {
        @Override
        public UpdatePackageItemCommand createFromParcel(Parcel source) {
            return new UpdatePackageItemCommand(source);
        }

        @Override
        public UpdatePackageItemCommand[] newArray(int size) {
            return new UpdatePackageItemCommand[size];
        }
    };
}
