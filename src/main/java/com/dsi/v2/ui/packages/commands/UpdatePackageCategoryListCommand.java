/*
 * Sends a package's category list for update, turning each list item into a PackageCategoryList
 * when the command is built. The result is parcelled as a typed list after the base command's
 * fields.
 */
package com.dsi.v2.ui.packages.commands;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.dsi.v2.bll.api.BaseApiCommand;
import com.dsi.v2.bll.lists.DsiListItem;
import com.dsi.v2.bll.packages.PackageCategoryList;

import java.util.ArrayList;

public class UpdatePackageCategoryListCommand extends BaseApiCommand implements Parcelable {

    @Expose
    @SerializedName("PackageCategoryList")
    public ArrayList<PackageCategoryList> packageCategoryList;

    public UpdatePackageCategoryListCommand(ArrayList<DsiListItem> categories) {
        // The list is always created, so a null or empty input gives an empty list rather than a
        // null field.
        packageCategoryList = new ArrayList<>();
        if (categories != null) {
            for (DsiListItem category : categories) {
                // One PackageCategoryList is built per input item, in input order, and duplicates
                // are kept.
                packageCategoryList.add(new PackageCategoryList(category));
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        // writeTypedList pairs with createTypedArrayList. Each element is written by its own
        // writeToParcel and rebuilt through PackageCategoryList.CREATOR, and a null list reads
        // back as null.
        dest.writeTypedList(this.packageCategoryList);
    }

    public UpdatePackageCategoryListCommand(Parcel in) {
        super(in);

        this.packageCategoryList = in.createTypedArrayList(PackageCategoryList.CREATOR);
    }

    public static final Creator<UpdatePackageCategoryListCommand> CREATOR = new Creator<UpdatePackageCategoryListCommand>() {
        @Override
        public UpdatePackageCategoryListCommand createFromParcel(Parcel source) {
            return new UpdatePackageCategoryListCommand(source);
        }

        @Override
        public UpdatePackageCategoryListCommand[] newArray(int size) {
            return new UpdatePackageCategoryListCommand[size];
        }
    };
}
