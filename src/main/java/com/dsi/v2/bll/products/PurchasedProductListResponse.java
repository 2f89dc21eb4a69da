/*
 * Wraps a JSON response that lists purchased products. Gson fills products and totalCount from the
 * named keys, and the object can also cross a Parcel as the list followed by the count.
 */
package com.dsi.v2.bll.products;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings("unused")
public class PurchasedProductListResponse implements Parcelable
{
    /**
     * Stays null until Gson or the Parcel constructor sets it. A null list is parceled as a marker
     * that createTypedArrayList turns back into null.
     */
    @SerializedName("PurchasedProductList") @Expose public List<DsiPurchasedProduct> products = null;
    /**
     * Parsed on its own, apart from the list, so nothing here ties it to products.size().
     */
    @SerializedName("PurchasedProductTotalCount") @Expose public int  totalCount;

    public PurchasedProductListResponse() {}

    public List<DsiPurchasedProduct> getProducts() {
        return products;
    }

    @Override
    public int describeContents() { return 0; }

    /**
     * This method implements the Parcelable interface to persist this object.
     */
    @Override
    public void writeToParcel( Parcel dest, int flags )
    {
        dest.writeTypedList( products   );
        dest.writeInt      ( totalCount );
    }

    public PurchasedProductListResponse( Parcel in )
    {
        // Reads the list before the count, as writeToParcel wrote them. Each element is rebuilt
        // through DsiPurchasedProduct.CREATOR.
        this.products = in.createTypedArrayList( DsiPurchasedProduct.CREATOR );
        this.totalCount = in.readInt();
    }

    public static final Creator<PurchasedProductListResponse> CREATOR = new Creator<PurchasedProductListResponse>()
    {
        @Override
        public PurchasedProductListResponse createFromParcel( Parcel in )
        {
            return new PurchasedProductListResponse( in );
        }

        @Override
        public PurchasedProductListResponse[] newArray( int size )
        {
            return new PurchasedProductListResponse[ size ];
        }
    };

}
