/*
 * Wraps one Product so it can be passed as a single Parcelable; ProductActivity hands it to each
 * task fragment it starts.
 */
package com.dsi.v2.ui.products.commands;

import android.os.Parcel;
import android.os.Parcelable;

import com.dsi.v2.bll.products.Product;

public class ProductCommand implements Parcelable {

    public Product product;

    public ProductCommand(Product product) {
        this.product = product;
    }

    public Product getProduct() {
        return product;
    }

    public static final Parcelable.Creator<ProductCommand> CREATOR
            = new Parcelable.Creator<ProductCommand>() {
        public ProductCommand createFromParcel(Parcel in) {
            return new ProductCommand(in);
        }

        public ProductCommand[] newArray(int size) {
            return new ProductCommand[size];
        }
    };

    public void readFromParcel(Parcel in) {
        // The Product class loader lets readParcelable resolve the class name that writeParcelable
        // recorded, and a null product round-trips as null.
        product = in.readParcelable(Product.class.getClassLoader());
    }

    public ProductCommand(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(product, flags);
    }
}
