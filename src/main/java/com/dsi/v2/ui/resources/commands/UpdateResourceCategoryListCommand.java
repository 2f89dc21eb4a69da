/*
 * Turns a list of list items into ResourceCategory objects for an update request. Gson sends them
 * under "EmployeeRoleList". In a Parcel they follow the base command's fields as a typed list and
 * are rebuilt with ResourceCategory's CREATOR.
 */
package com.dsi.v2.ui.resources.commands;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.dsi.v2.bll.api.BaseApiCommand;
import com.dsi.v2.bll.lists.DsiListItem;
import com.dsi.v2.bll.resources.ResourceCategory;

import java.util.ArrayList;

public class UpdateResourceCategoryListCommand extends BaseApiCommand implements Parcelable{

    @Expose
    @SerializedName("EmployeeRoleList")
    public ArrayList<ResourceCategory> resourceCategories;

    /**
     * A null input gives an empty list rather than null; otherwise each item becomes one category,
     * keeping the input order and any duplicates.
     */
    public UpdateResourceCategoryListCommand(ArrayList<DsiListItem> listItems) {
        resourceCategories = new ArrayList<>();
        if (listItems != null) {
            for(DsiListItem item : listItems){
                resourceCategories.add(new ResourceCategory((item)));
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
        // Written after the base fields because the Parcel constructor calls super(in) first. The
        // typed list is read back with ResourceCategory.CREATOR, so every element must be a plain
        // ResourceCategory, and a null list written here reads back as null.
        dest.writeTypedList(this.resourceCategories);
    }

    public UpdateResourceCategoryListCommand(Parcel in) {
        super(in);
        this.resourceCategories = in.createTypedArrayList(ResourceCategory.CREATOR);
    }

    public static final Creator<UpdateResourceCategoryListCommand> CREATOR = new Creator<UpdateResourceCategoryListCommand>() {
        @Override
        public UpdateResourceCategoryListCommand createFromParcel(Parcel source) {
            return new UpdateResourceCategoryListCommand(source);
        }

        @Override
        public UpdateResourceCategoryListCommand[] newArray(int size) {
            return new UpdateResourceCategoryListCommand[size];
        }
    };
}
