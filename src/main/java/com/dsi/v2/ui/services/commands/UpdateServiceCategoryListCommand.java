/*
 * Builds an API command from a list of items by converting each to a ServiceCategory. It extends
 * BaseApiCommand, so the parcel holds the base command's fields first and the category list after
 * them.
 */
package com.dsi.v2.ui.services.commands;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.dsi.v2.bll.api.BaseApiCommand;
import com.dsi.v2.bll.lists.DsiListItem;
import com.dsi.v2.bll.services.ServiceCategory;

import java.util.ArrayList;

public class UpdateServiceCategoryListCommand extends BaseApiCommand implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    public UpdateServiceCategoryListCommand(ArrayList<DsiListItem> dsiListItems) {
        serviceCategories = new ArrayList<>();
        // A null input gives an empty list, never a null one. Each item becomes one
        // ServiceCategory, kept in input order.
        if (dsiListItems != null) {
            for (DsiListItem dsiListItem: dsiListItems) {
                serviceCategories.add(new ServiceCategory(dsiListItem));
            }
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass state must be written first because the Parcel constructor calls
        // super(in) before it reads the list.
        super.writeToParcel(dest, flags);
        dest.writeTypedList(serviceCategories);
    }

    @Expose
    @SerializedName("ServiceCategoryList")
    public ArrayList<ServiceCategory> serviceCategories;

    public UpdateServiceCategoryListCommand(Parcel in) {
        super(in);
        // Rebuilds the list through ServiceCategory.CREATOR, which must read each entry exactly as
        // writeTypedList wrote it.
        serviceCategories = in.createTypedArrayList(ServiceCategory.CREATOR);
    }

    public static final Creator<UpdateServiceCategoryListCommand> CREATOR =
            new Creator<UpdateServiceCategoryListCommand>() {
                @Override
                public UpdateServiceCategoryListCommand createFromParcel(Parcel source) {
                    return new UpdateServiceCategoryListCommand(source);
                }

                @Override
                public UpdateServiceCategoryListCommand[] newArray(int size) {
                    return new UpdateServiceCategoryListCommand[size];
                }
            };
}
