/*
 * Models a package of items that Gson maps by the serialized names and that moves between Android
 * components as a Parcelable. The Parcel constructor reads fields in exactly the order
 * writeToParcel writes them, so both must change together. mergeItems collapses duplicate item
 * lines, and the total methods then sum quantity and retail value over the resulting list.
 */
package com.dsi.v2.bll.packages;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.AppUtils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DsiPackage implements Parcelable {
  @SerializedName ("PK")
  @Expose
  public int primaryKey;
  @SerializedName ("PackageID")
  @Expose
  public String packageId;
  @SerializedName ("Name")
  @Expose
  public String name;
  @SerializedName ("Price")
  @Expose
  public double price;
  @SerializedName ("Inactive")
  @Expose
  public boolean inactive;
  @SerializedName ("Category")
  @Expose
  public String category;
  @SerializedName ("PackageItems")
  @Expose
  public List<PackageItem> packageItems = null;

  public DsiPackage() {
    packageItems = new ArrayList<>();
  }

  public DsiPackage(Parcel in) {
    packageId = in.readString();
    name = in.readString();
    price = in.readDouble();
    inactive = in.readByte() != 0;
    // primaryKey was written with writeValue, so it comes back as a boxed Integer and is unboxed
    // into the int field.
    primaryKey = (Integer) in.readValue(Integer.class.getClassLoader());
    packageItems = in.createTypedArrayList(PackageItem.CREATOR);
    category = in.readString();
  }

  public static final Creator<DsiPackage> CREATOR = new Creator<DsiPackage>() {
    @Override
    public DsiPackage createFromParcel(Parcel in) {
      return new DsiPackage(in);
    }

    @Override
    public DsiPackage[] newArray(int size) {
      return new DsiPackage[size];
    }
  };

  // Items with the same PSID are combined by summing their quantities;
  // any other item is added unless an item with the same GUID is already present.
  public void mergeItems() {
    // With zero or one item there is nothing to merge and the list is left as it is.
    if (packageItems.size() > 1) {
      List<PackageItem> originalList = new ArrayList<>(packageItems);
      CopyOnWriteArrayList<PackageItem> mergedList = new CopyOnWriteArrayList <>();
      // The first item seeds the merged list; kept entries are the same objects as in
      // packageItems, so their quantity changes also show through the old list.
      mergedList.add(originalList.get(0));
      for (int i=1;i<originalList.size();i++) {
        boolean found = false;
        COuter:
        for (PackageItem item : mergedList) {
          // PSID is checked first, ignoring case; on a match quantity and quantityUsed are added
          // into the kept item, e.g. kept 2/1 plus incoming 3/0 gives 5/1, and the incoming item
          // is dropped.
          if (originalList.get(i).getPsid().equalsIgnoreCase(item.getPsid())) {
            found = true;
            item.setQuantity(originalList.get(i).getQuantity() + item.getQuantity());
            item.setQuantityUsed(originalList.get(i).getQuantityUsed() + item.getQuantityUsed());
            break COuter;
          }
        }
        if (!found) {
          // Only an item whose PSID matched nothing reaches the GUID check; if its GUID equals a
          // kept item's, ignoring case, it is dropped without adding its quantity.
          boolean gfound = false;
          GOuter:
          for (PackageItem item : mergedList) {
            if (item.getGuid().equalsIgnoreCase(originalList.get(i).getGuid())) {
              gfound = true;
              break GOuter;
            }
          }
          if (!gfound) {
            mergedList.add(originalList.get(i));
          }
        }
      }
      packageItems = new ArrayList<>(mergedList);
    }
  }

  public String getCategory() {
    return category;
  }

  public boolean isInactive() {
    return inactive;
  }

  public String getName() {
    return name;
  }

  public String getPackageId() {
    return packageId;
  }

  public List<PackageItem> getPackageItems() {
    return packageItems;
  }

  public int getTotalQuantity() {
    int totalQuantity =0;
    // A list that AppUtils.isEmptyList treats as empty yields 0.
    if (!AppUtils.isEmptyList(packageItems)) {
      for (PackageItem item : packageItems) {
        totalQuantity+= item.getQuantity();
      }
    }
    return totalQuantity;
  }

  public double getPrice() {
    return price;
  }

  public double getTotalValue() {
    double totalValue =0;
    for (PackageItem item : packageItems) {
      // Each line counts psRetail times quantity, so items at 4.50 x 2 and 10.00 x 1 give 19.0;
      // the retail field is not used here.
      totalValue += item.getPsRetail() * item.getQuantity();
    }
    return totalValue;
  }

  public void setCategory(String category) {
    this.category = category;
  }

  public void setInactive(boolean inactive) {
    this.inactive = inactive;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setPrice(double price) {
    this.price = price;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(packageId);
    dest.writeString(name);
    dest.writeDouble(price);
    dest.writeByte((byte) (inactive ? 1 : 0));
    // Boxed through writeValue to match the readValue cast in the Parcel constructor.
    dest.writeValue(primaryKey);
    dest.writeTypedList(packageItems);
    dest.writeString(category);
  }
}
