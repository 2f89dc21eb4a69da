/*
 * Wraps a whole package for an update request. It is sent as the Package JSON field and passed
 * between Android components as a Parcel, after the base command's own fields.
 */
package com.dsi.v2.ui.packages.commands;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.dsi.v2.bll.api.BaseApiCommand;
import com.dsi.v2.bll.packages.DsiPackage;

public class UpdatePackageCommand extends BaseApiCommand implements Parcelable {

    @Expose
    @SerializedName("Package")
    public DsiPackage dsiPackage;

    public UpdatePackageCommand(DsiPackage dsiPackage) {
        // The reference is kept as given, so later changes to that package object show in this
        // command.
        this.dsiPackage = dsiPackage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeParcelable(this.dsiPackage, flags);
    }

    public UpdatePackageCommand(Parcel in) {
        super(in);

        // The package is read after super(in) because writeToParcel writes the base fields before
        // it.
        this.dsiPackage = in.readParcelable(DsiPackage.class.getClassLoader());
    }

    public static final Parcelable.Creator<UpdatePackageCommand> CREATOR = new Parcelable.Creator<UpdatePackageCommand>() {
        @Override
        public UpdatePackageCommand createFromParcel(Parcel source) {
            return new UpdatePackageCommand(source);
        }

        @Override
        public UpdatePackageCommand[] newArray(int size) {
            return new UpdatePackageCommand[size];
        }
    };
}
