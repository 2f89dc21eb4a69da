/*
 * Gson target for the category-list response. The JSON key "PackageCategoryList" fills the list
 * field, which stays null when the key is absent.
 */
package app.data.commands;

import com.dsi.v2.bll.packages.PackageCategoryList;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PackageCategoryListResult {
    @Expose
    @SerializedName("PackageCategoryList")
    public List<PackageCategoryList> packageCategoryList = null;

    public List<PackageCategoryList> getPackageCategoryList() {
        return packageCategoryList;
    }

}
