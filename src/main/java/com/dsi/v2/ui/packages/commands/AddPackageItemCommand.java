/*
 * Carries a request to add one product or service to a package, both as Gson JSON fields and as an
 * Android Parcel. Each constructor takes the package plus one kind of item, and picks the item id
 * and a one-letter type code from that kind. The Parcel constructor reads fields in the same order
 * writeToParcel writes them, after the base class handles its own part.
 */
package com.dsi.v2.ui.packages.commands;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.dsi.v2.bll.api.BaseApiCommand;
import com.dsi.v2.bll.packages.DsiPackage;
import com.dsi.v2.bll.products.ProductSimple;
import com.dsi.v2.bll.services.ServiceSimple;

public class AddPackageItemCommand extends BaseApiCommand implements Parcelable {

    @Expose
    @SerializedName("Package")
    public DsiPackage dsiPackage;

    @Expose
    @SerializedName("ItemId")
    public String itemId;

    @Expose
    @SerializedName("ItemPsType")
    public String itemPsType;

    /**
     * For a product, the barcode becomes ItemId and the type code is P.
     */
    public AddPackageItemCommand(DsiPackage dsiPackage, ProductSimple product) {
        this.dsiPackage = dsiPackage;
        this.itemId = product.getBarcode();
        this.itemPsType = "P";
    }

    /**
     * A service is keyed by its id and tagged S.
     */
    public AddPackageItemCommand(DsiPackage dsiPackage, ServiceSimple service) {
        this.dsiPackage = dsiPackage;
        this.itemId = service.getId();
        this.itemPsType = "S";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base class writes first, so its fields come before these. The Parcel constructor
        // calls super(in) first to read them back from the same position.
        super.writeToParcel(dest, flags);

        dest.writeParcelable(this.dsiPackage, flags);
        dest.writeString(this.itemId);
        dest.writeString(this.itemPsType);
    }

    public AddPackageItemCommand(Parcel in) {
        super(in);

        // The class loader of DsiPackage lets readParcelable find that type's CREATOR.
        this.dsiPackage = in.readParcelable(DsiPackage.class.getClassLoader());
        this.itemId = in.readString();
        this.itemPsType = in.readString();
    }

    public static final Parcelable.Creator<AddPackageItemCommand> CREATOR = new Parcelable.Creator<AddPackageItemCommand>() {
        @Override
        public AddPackageItemCommand createFromParcel(Parcel source) {
            return new AddPackageItemCommand(source);
        }

        @Override
        public AddPackageItemCommand[] newArray(int size) {
            return new AddPackageItemCommand[size];
        }
    };
}
