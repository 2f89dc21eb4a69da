package com.dsi.v2.bll.products;

import io.realm.com_dsi_v2_bll_products_ProductSimpleRealmProxyInterface;
import android.os.Parcel;
import android.os.Parcelable;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmField;
import io.realm.internal.RealmObjectProxy;

/**
 * All reads and writes of the fields in this class go through the short-named accessor methods at
 * the end; the public getters and setters only forward to them.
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
    public String     category;
    public int        stockCount;
    // product_search_string.
    @RealmField(name = "searchString")
    public String notes;
    public Double     price;
    // product_favorite.
    @RealmField(name = "favorite")
    public boolean    active;
    // product_inactive.
    @RealmField(name = "inactive")
    public boolean    flagged;

    public ProductSimple()
    {
        super();
        // a managed Realm proxy needs its object context bound before any field access
        if( this instanceof RealmObjectProxy ) { ((RealmObjectProxy) this).realm$injectObjectContext(); }
        // Every object starts with an empty name and a price of 0.0.
        r( "" );
        L9( 0.0 );
    }

    /**
     * Only the barcode and name are copied; everything else keeps the defaults.
     */
    public ProductSimple( ClientPurchasedProduct product )
    {
        this();
        J4 ( product.getItemId         () );
        r  ( product.getItemDescription() );
    }

    public ProductSimple( Product product )
    {
        this();

        r  ( product.getName        () );
        J4 ( product.getProductId   () );
        L0 ( product.isFavorite     () );
        v  ( product.isInactive     () );
        s7 ( product.getStockCount  () );
        L9 ( product.getRetailPrice () );
        b  ( product.getGuid        () );
        x  ( product.getUnit        () );
    }

    public String getName()
    {
        return s();
    }

    public boolean isActive()
    {
        return D1();
    }

    public String getCategory()
    {
        return a();
    }

    public String getBarcode()
    {
        return Rb();
    }

    public Double getPrice()
    {
        return u2();
    }

    public Integer getStockCount()
    {
        return y5();
    }

    public void setName( String name )
    {
        r( name );
    }

    public void setActive( boolean active )
    {
        L0( active );
    }

    public void setCategory( String category )
    {
        b( category );
    }

    public void setFlagged( boolean flagged )
    {
        v( flagged );
    }

    public void setBarcode( String barcode )
    {
        J4( barcode );
    }

    public void setPrice( Double price )
    {
        L9( price );
    }

    public void setNotes( String notes )
    {
        x( notes );
    }

    public void setStockCount( int stockCount )
    {
        s7( stockCount );
    }

    @Override
    public int describeContents() { return 0; }

    /**
     * Wire order is active, barcode, flagged, name, category, price, stock count, notes. The
     * Parcel constructor reads in this same order.
     */
    @Override
    public void writeToParcel( Parcel dest, int flags )
    {
        dest.writeByte     ( (byte) (D1() ? 1 : 0)  );
        dest.writeString   ( Rb                ()  );
        dest.writeByte     ( (byte) (A() ? 1 : 0) );
        dest.writeString   ( s                   ()  );
        dest.writeString   ( a               ()  );
        // Price goes through writeValue rather than writeDouble, so a null price survives the
        // round trip.
        dest.writeValue    ( u2                  ()  );
        dest.writeInt      ( y5             ()  );
        dest.writeString   ( w                  ()  );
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
     * Orders by name using case-sensitive String.compareTo. Every constructor starts the name as
     * an empty string, but a null name set later throws here.
     */
    @Override
    public int compareTo( ProductSimple other )
    {
        return s().compareTo( other.getName() );
    }

    /**
     * Mirrors writeToParcel field for field. The object context is bound first, as in the no-arg
     * constructor.
     */
    public ProductSimple( Parcel in )
    {
        super();
        if( this instanceof RealmObjectProxy ) { ((RealmObjectProxy) this).realm$injectObjectContext(); }
        r  ( "" );
        L9 ( 0.0 );
        L0 ( in.readByte  () != 0       );
        J4 ( in.readString()            );
        v  ( in.readByte  () != 0       );
        r  ( in.readString()            );
        b  ( in.readString()            );
        L9 ((Double) in.readValue( Double.class.getClassLoader() ) );
        s7 ( in.readInt () ) ;
        x  (in.readString() )        ;
    }

    @Override
    public boolean A()
    {
        return flagged;
    }

    @Override
    public boolean D1()
    {
        return active;
    }

    @Override
    public void J4( String barcode )
    {
        this.barcode = barcode;
    }

    @Override
    public void L0( boolean active )
    {
        this.active = active;
    }

    @Override
    public void L9( Double price )
    {
        this.price = price;
    }

    @Override
    public String Rb()
    {
        return barcode;
    }

    @Override
    public String a()
    {
        return category;
    }

    @Override
    public void b( String category )
    {
        this.category = category;
    }

    @Override
    public void r( String name )
    {
        this.name = name;
    }

    @Override
    public String s()
    {
        return name;
    }

    @Override
    public void s7( int stockCount )
    {
        this.stockCount = stockCount;
    }

    @Override
    public Double u2()
    {
        return price;
    }

    @Override
    public void v( boolean flagged )
    {
        this.flagged = flagged;
    }

    @Override
    public String w() {
        return notes;
    }

    @Override
    public void x(String notes) {
        this.notes = notes;
    }

    @Override
    public int y5()
    {
        return stockCount;
    }
}
