/*
 * Stores a reduced product row in Realm and passes it between components as a Parcelable. It is
 * built from a Product, from a ClientPurchasedProduct or from a Parcel. The Product constructor
 * fills fields from differently named sources: favorite goes into active, inactive into flagged,
 * guid into category, and unit into notes. writeToParcel and the Parcel constructor must keep
 * their field order matched. Because barcode is the primary key, each stored row needs a distinct
 * barcode.
 */
package com.dsi.v2.bll.products;

import io.realm.com_dsi_v2_bll_products_ProductSimpleRealmProxyInterface;
import android.os.Parcel;
import android.os.Parcelable;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmField;
import io.realm.internal.RealmObjectProxy;

/**
 * All reads and writes of the fields in this class go through the realmGet$ and realmSet$
 * accessor methods at the end; the public getters and setters only forward to them.
 */
public class ProductSimple extends RealmObject implements Comparable<ProductSimple>, Parcelable, com_dsi_v2_bll_products_ProductSimpleRealmProxyInterface
{
    // product_name, the text product lists are sorted by.
    @RealmField(name = "description")
    public String     name;
    // product_id: the record's id, stored under the name DataAccess looks products up by.
    @PrimaryKey
    @RealmField(name = "psid")
    public String     barcode;
    /**
     * When built from a Product, this holds the product's guid, not a category name.
     */
    public String     category;
    public int        stockCount;
    // product_search_string.
    @RealmField(name = "searchString")
    public String notes;
    /**
     * Boxed, so it may be null. The parcel code writes and reads it with writeValue and readValue,
     * so a null price stays null.
     */
    public Double     price;
    // product_favorite.
    @RealmField(name = "favorite")
    public boolean    active;
    // product_inactive.
    @RealmField(name = "inactive")
    public boolean    flagged;

    /**
     * name starts as "" and price as 0.0, so compareTo and getPrice have non-null values until a
     * setter, a constructor or the parcel replaces them.
     */
    public ProductSimple()
    {
        super();
        // a managed Realm proxy needs its object context bound before any field access
        if( this instanceof RealmObjectProxy ) { ((RealmObjectProxy) this).realm$injectObjectContext(); }
        realmSet$name( "" );
        realmSet$price( 0.0 );
    }

    /**
     * Keeps only the item id, as the barcode primary key, and the item description, as the name.
     * Everything else keeps the defaults set by this().
     */
    public ProductSimple( ClientPurchasedProduct product )
    {
        this();
        realmSet$barcode ( product.getItemId         () );
        realmSet$name  ( product.getItemDescription() );
    }

    /**
     * Copies eight values from the Product. A null retailPrice replaces the 0.0 default with null.
     */
    public ProductSimple( Product product )
    {
        this();

        realmSet$name  ( product.getName        () );
        realmSet$barcode ( product.getProductId   () );
        realmSet$active ( product.isFavorite     () );
        realmSet$flagged  ( product.isInactive     () );
        realmSet$stockCount ( product.getStockCount  () );
        realmSet$price ( product.getRetailPrice () );
        realmSet$category  ( product.getGuid        () );
        realmSet$notes  ( product.getUnit        () );
    }

    public String getName()
    {
        return realmGet$name();
    }

    public boolean isActive()
    {
        return realmGet$active();
    }

    public String getCategory()
    {
        return realmGet$category();
    }

    public String getBarcode()
    {
        return realmGet$barcode();
    }

    public Double getPrice()
    {
        return realmGet$price();
    }

    /**
     * Boxes the stored int into an Integer, so the result is never null.
     */
    public Integer getStockCount()
    {
        return realmGet$stockCount();
    }

    public void setName( String name )
    {
        realmSet$name( name );
    }

    public void setActive( boolean active )
    {
        realmSet$active( active );
    }

    public void setCategory( String category )
    {
        realmSet$category( category );
    }

    public void setFlagged( boolean flagged )
    {
        realmSet$flagged( flagged );
    }

    public void setBarcode( String barcode )
    {
        realmSet$barcode( barcode );
    }

    public void setPrice( Double price )
    {
        realmSet$price( price );
    }

    public void setNotes( String notes )
    {
        realmSet$notes( notes );
    }

    public void setStockCount( int stockCount )
    {
        realmSet$stockCount( stockCount );
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel( Parcel dest, int flags )
    {
        dest.writeByte     ( (byte) (realmGet$active() ? 1 : 0)  );
        dest.writeString   ( realmGet$barcode                ()  );
        dest.writeByte     ( (byte) (realmGet$flagged() ? 1 : 0) );
        dest.writeString   ( realmGet$name                   ()  );
        dest.writeString   ( realmGet$category               ()  );
        dest.writeValue    ( realmGet$price                  ()  );
        dest.writeInt      ( realmGet$stockCount             ()  );
        dest.writeString   ( realmGet$notes                  ()  );
    }

    public static final Creator<ProductSimple> CREATOR = new Creator<ProductSimple>()
    {
        @Override
        public ProductSimple createFromParcel( Parcel in )
        {
            return new ProductSimple( in );
        }

        @Override
        public ProductSimple[] newArray( int size )
        {
            return new ProductSimple[ size ];
        }
    };

    /**
     * Uses String.compareTo, which is case-sensitive: uppercase letters sort before lowercase, so
     * "Zinc" precedes "apple". It throws if either name is null.
     */
    @Override
    public int compareTo( ProductSimple other )
    {
        return realmGet$name().compareTo( other.getName() );
    }

    public ProductSimple( Parcel in )
    {
        // Repeats the no-argument constructor's setup, then reads the values in writeToParcel's
        // order. Each boolean is true when its byte is nonzero.
        super();
        if( this instanceof RealmObjectProxy ) { ((RealmObjectProxy) this).realm$injectObjectContext(); }
        realmSet$name  ( "" );
        realmSet$price ( 0.0 );
        realmSet$active ( in.readByte  () != 0       );
        realmSet$barcode ( in.readString()            );
        realmSet$flagged  ( in.readByte  () != 0       );
        realmSet$name  ( in.readString()            );
        realmSet$category  ( in.readString()            );
        realmSet$price ((Double) in.readValue( Double.class.getClassLoader() ) );
        realmSet$stockCount ( in.readInt () ) ;
        realmSet$notes  (in.readString() )        ;
    }

    @Override
    public boolean realmGet$flagged()
    {
        return flagged;
    }

    @Override
    public boolean realmGet$active()
    {
        return active;
    }

    @Override
    public void realmSet$barcode( String barcode )
    {
        this.barcode = barcode;
    }

    @Override
    public void realmSet$active( boolean active )
    {
        this.active = active;
    }

    @Override
    public void realmSet$price( Double price )
    {
        this.price = price;
    }

    @Override
    public String realmGet$barcode()
    {
        return barcode;
    }

    @Override
    public String realmGet$category()
    {
        return category;
    }

    @Override
    public void realmSet$category( String category )
    {
        this.category = category;
    }

    @Override
    public void realmSet$name( String name )
    {
        this.name = name;
    }

    @Override
    public String realmGet$name()
    {
        return name;
    }

    @Override
    public void realmSet$stockCount( int stockCount )
    {
        this.stockCount = stockCount;
    }

    @Override
    public Double realmGet$price()
    {
        return price;
    }

    @Override
    public void realmSet$flagged( boolean flagged )
    {
        this.flagged = flagged;
    }

    @Override
    public String realmGet$notes() {
        return notes;
    }

    @Override
    public void realmSet$notes(String notes) {
        this.notes = notes;
    }

    @Override
    public int realmGet$stockCount()
    {
        return stockCount;
    }
}
