/*
 * Holds an editable product together with two lists of DsiListItem entries, options and extras,
 * and converts it three ways: to and from a Parcel, into an XmlElement via toRecord, and into an
 * independent copy via copy, which round-trips the object through a Parcel. isEquivalentTo
 * compares selected fields of two products, and isNew reports a blank guid as new. Booleans are
 * parceled with an inverted encoding, true as 0, so readFromParcel and writeToParcel must always
 * be used as a pair.
 */
package com.dsi.v2.bll.products;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.AppUtils;
import app.xml.XmlElement;
import app.xml.XmlNode;

import com.dsi.v2.bll.lists.DsiListItem;

import java.util.ArrayList;

/**
 * The Product provides an object interface to store and manipulate information about a product.
 *
 * @see DsiListItem
 */

public class Product implements Parcelable
{
    public String  guid, unit, note1, note2, note3, make, name, productId, category,
                    size, supplier;

    public boolean tax1Off, tax2Off, tax3Off, favorite, inactive, backBar;

    /**
     * index and reorderPoint travel through the parcel, but isEquivalentTo does not compare them
     * and toRecord does not write them.
     */
    public int index, stockCount, reorderPoint;

    /**
     * These are boxed and so can be null, but writeToParcel and isEquivalentTo unbox them, so both
     * must be set before either is called. The no-argument constructor sets both to 0.0.
     */
    public Double  retailPrice, wholesalePrice;

    /**
     * readFromParcel replaces both lists with new ones. The getters return the live lists, so
     * changes made through them change this product.
     */
    public ArrayList<DsiListItem> optionItems, extraItems;

    @SuppressWarnings("unused")
    public Product()
    {
        // productId starts empty rather than null, and both prices start at 0.0. The other strings
        // stay null and the booleans false.
        productId      = "";
        retailPrice    = 0.0;
        wholesalePrice = 0.0;

        // Empty lists let addOptionItem and addExtraItem work at once without a null check.
        extraItems  = new ArrayList<>();
        optionItems = new ArrayList<>();
    }

    public void                   addOptionItem   ( DsiListItem item ) {   optionItems   .add( item ); }
    public void                   addExtraItem    ( DsiListItem item ) {   extraItems    .add( item ); }
    public ArrayList<DsiListItem> getExtraItems   (                  ) { return            extraItems ; }
    public ArrayList<DsiListItem> getOptionItems  (                  ) { return            optionItems; }

    public String  getName            (        ) { return name;            }
    public String  getMake            (        ) { return make;            }
    public String  getProductId       (        ) { return productId;       }
    public Double  getRetailPrice     (        ) { return retailPrice;     }
    public Double  getWholesalePrice  (        ) { return wholesalePrice;  }
    public String  getNote1           (        ) { return note1;           }
    public String  getNote2           (        ) { return note2;           }
    public String  getNote3           (        ) { return note3;           }
    public String  getGuid            (        ) { return guid;            }
    public String  getCategory        (        ) { return category;        }
    public String  getSize            (        ) { return size;            }
    public int     getStockCount      (        ) { return stockCount;      }
    public String  getSupplier        (        ) { return supplier;        }
    public boolean isInactive         (        ) { return inactive;        }
    public boolean isFavorite         (        ) { return favorite;        }
    public boolean isBackBar          (        ) { return backBar;         }

    public boolean isTax1Off          (        ) { return tax1Off;         }
    public boolean isTax2Off          (        ) { return tax2Off;         }
    public boolean isTax3Off          (        ) { return tax3Off;         }

    /**
     * Uses AppUtils.isBlank. toRecord omits product_guid only when guid is null, so a product with
     * an empty guid counts as new here yet still writes the element.
     */
    public boolean isNew              (        ) { return AppUtils.isBlank(guid ); }

    @SuppressWarnings("unused")
    public String  getUnit            (        ) { return unit;            }

    @SuppressWarnings("unused") public void setFavorite      (boolean favorite) { this.favorite = favorite; }
    @SuppressWarnings("unused") public void setGuid          (String guid     ) { this.guid     = guid;     }
    @SuppressWarnings("unused") public void setInactive      (boolean inactive) { this.inactive = inactive; }
    @SuppressWarnings("unused") public void setMake          (String make     ) { this.make     = make;     }
    @SuppressWarnings("unused") public void setName          (String name     ) { this.name     = name;     }
    @SuppressWarnings("unused") public void setProductId     (String    code) { this.productId = code;   }
    @SuppressWarnings("unused") public void setRetailPrice   (Double retail  ) { this.retailPrice = retail; }
    @SuppressWarnings("unused") public void setUnit          (String unit     ) { this.unit = unit;         }
    @SuppressWarnings("unused") public void setWholesalePrice(Double wholeSale) { this.wholesalePrice = wholeSale; }
    @SuppressWarnings("unused") public void setNote1( String note1 ) { this.note1 = note1; }
    @SuppressWarnings("unused") public void setNote2( String note2 ) { this.note2 = note2; }
    @SuppressWarnings("unused") public void setNote3( String note3 ) { this.note3 = note3; }
    @SuppressWarnings("unused") public void setTax2Off( boolean tax2Off ) { this.tax2Off = tax2Off; }
    @SuppressWarnings("unused") public void setTax3Off( boolean tax3Off ) { this.tax3Off = tax3Off; }
    @SuppressWarnings("unused") public void setTax1Off( boolean tax1Off ) { this.tax1Off = tax1Off; }
    @SuppressWarnings("unused") public void setSupplier( String supplier ) { this.supplier = supplier; }
    @SuppressWarnings("unused") public void setStockCount( int stockCount ) { this.stockCount = stockCount; }
    @SuppressWarnings("unused") public void setSize( String size ) { this.size = size; }
    @SuppressWarnings("unused") public void setCategory( String category ) { this.category = category; }
    @SuppressWarnings("unused") public void setBackBar( boolean backBar ) { this.backBar = backBar; }

    @SuppressWarnings("unused")
    public void readFromParcel( Parcel parcel )
    {
        // Reads fields in the order writeToParcel writes them, and overwrites every field on an
        // existing object.
        index       = parcel.readInt();
        guid        = parcel.readString();
        productId   = parcel.readString();
        name        = parcel.readString();
        category    = parcel.readString();
        supplier    = parcel.readString();
        note1       = parcel.readString();
        note2       = parcel.readString();
        note3       = parcel.readString();
        size        = parcel.readString();
        make        = parcel.readString();
        unit        = parcel.readString();
        // Each boolean is true when the stored int is 0, matching writeToParcel's 0 for true. A
        // favorite product written as 0 reads back as favorite.
        tax1Off     = parcel.readInt() == 0;
        tax2Off     = parcel.readInt() == 0;
        tax3Off     = parcel.readInt() == 0;
        favorite    = parcel.readInt() == 0;
        backBar     = parcel.readInt() == 0;
        inactive    = parcel.readInt() == 0;
        stockCount  = parcel.readInt();
        reorderPoint= parcel.readInt();
        retailPrice = parcel.readDouble();
        wholesalePrice = parcel.readDouble();

        // Fresh lists are created before reading, so items from an earlier state are dropped
        // rather than merged.
        optionItems = new ArrayList<>();
        parcel.readTypedList( optionItems, DsiListItem.CREATOR );

        extraItems = new ArrayList<>();
        parcel.readTypedList( extraItems, DsiListItem.CREATOR );
    }

    public Product( Parcel in )
    {
        // Runs only Object's constructor, not Product(), so every field, including both lists,
        // comes from readFromParcel.
        super();

        readFromParcel( in );
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel( Parcel dest, int flags )
    {
        // Must stay in step with readFromParcel field by field. writeTypedList writes each
        // DsiListItem through that item's own writeToParcel.
        dest.writeInt( index );
        dest.writeString( guid );
        dest.writeString( this.productId );
        dest.writeString( name );
        dest.writeString( category );
        dest.writeString( supplier );
        dest.writeString( note1 );
        dest.writeString( note2 );
        dest.writeString( note3 );
        dest.writeString( size );
        dest.writeString( make );
        dest.writeString( unit );
        // Inverted encoding: true is stored as 0 and false as 1. readFromParcel undoes it with ==
        // 0.
        dest.writeInt( tax1Off ? 0 : 1 );
        dest.writeInt( tax2Off ? 0 : 1 );
        dest.writeInt( tax3Off ? 0 : 1 );
        dest.writeInt( favorite? 0 : 1 );
        dest.writeInt( backBar ? 0 : 1 );
        dest.writeInt( inactive ? 0 : 1 );
        dest.writeInt( stockCount );
        dest.writeInt( reorderPoint );
        // writeDouble takes a primitive, so a null retailPrice or wholesalePrice throws here.
        dest.writeDouble( retailPrice );
        dest.writeDouble( wholesalePrice );
        dest.writeTypedList( optionItems );
        dest.writeTypedList( extraItems );
    }

    @SuppressWarnings("unused")
    public static final Creator CREATOR = new Creator()
    {
        @Override
        public Product createFromParcel( Parcel in )
        {
            return new Product( in );
        }

        @Override
        public Product[] newArray( int size )
        {
            return new Product[ size ];
        }
    };

    @SuppressWarnings("unused")
    public Product copy()
    {
        // Deep-copies through a Parcel. writeValue stores the class name and then calls
        // writeToParcel, and readValue uses that name to find CREATOR and build a new Product. The
        // option and extra lists are rebuilt from the parcel through DsiListItem.CREATOR.
        Parcel      outParcel = Parcel.obtain();
        Product product;

        outParcel.writeValue( this );
        // Without the rewind, readValue would start at the end of the written data.
        outParcel.setDataPosition( 0 ); // resets the position so we can start reading from it

        product = (Product) outParcel.readValue( Product.class.getClassLoader() );
        // Recycled only after the read. The new product holds no reference to the parcel.
        outParcel.recycle();

        return product;
    }

    public boolean isEquivalentTo( Product pLhs )
    {
        // Returns false at the first field that differs, and true only when every checked field
        // matches. Strings go through AppUtils.equalStrings with its third argument true. guid,
        // index, unit, the three notes, reorderPoint and both lists are not compared, and pLhs
        // must be non-null.
        if( !AppUtils.equalStrings( this.name         , pLhs.getName         (), true ) ) { return false; }
        if( !AppUtils.equalStrings( this.category     , pLhs.getCategory     (), true ) ) { return false; }
        if( !AppUtils.equalStrings( this.make         , pLhs.getMake         (), true ) ) { return false; }
        if( !AppUtils.equalStrings( this.size         , pLhs.getSize         (), true ) ) { return false; }
        if( !AppUtils.equalStrings( this.supplier     , pLhs.getSupplier     (), true ) ) { return false; }
        if(     this.stockCount   != pLhs.getStockCount()                               ) { return false; }
        if(     this.inactive     != pLhs.isInactive()                                  ) { return false; }
        if(     this.favorite     != pLhs.isFavorite()                                  ) { return false; }
        if(     this.isTax1Off()  != pLhs.isTax1Off()                                   ) { return false; }
        if(     this.isTax2Off()  != pLhs.isTax2Off()                                   ) { return false; }
        if(     this.isTax3Off()  != pLhs.isTax3Off()                                   ) { return false; }
        if(     this.backBar      != pLhs.isBackBar ()                                  ) { return false; }
        if( !AppUtils.equalStrings( this.productId    , pLhs.getProductId    (), true ) ) { return false; }

        // Double.compareTo treats 0.0 and -0.0 as different and NaN as equal to itself. It throws
        // if either product's price is null.
        if( this.getRetailPrice    ().compareTo( pLhs.getRetailPrice    () ) != 0 ) { return false; }
        if( this.getWholesalePrice ().compareTo( pLhs.getWholesalePrice () ) != 0 ) { return false; }

        return true;
    }

    /**
     * Create an XmlNode that represents this product.
     *
     * @return The XmlNode.
     */
    @SuppressWarnings("unused")
    public XmlNode toRecord()
    {
        XmlElement record;

        // Adds one child per field under a product element. unit, the notes, reorderPoint, index
        // and both item lists are left out.
        record = new XmlElement("product");
        record.addString("product_id",          this.productId);
        if( this.guid != null ) { record.addString("product_guid", this.guid); }
        record.addString("product_name",        this.name);
        record.addString("product_category",    this.category);
        record.addString("product_make",        this.make);
        record.addString("product_size",        this.size);
        record.addDouble("product_retail",      this.retailPrice);
        record.addDouble("product_whole_sale",  this.wholesalePrice);
        // stockCount is written as its decimal string, so 12 becomes "12".
        record.addString("product_stock_count", String.valueOf(this.stockCount));
        // Tax flags are written as stored, so true means that tax is off.
        record.addBoolean("product_tax1",       this.tax1Off);
        record.addBoolean("product_tax2",       this.tax2Off);
        record.addBoolean("product_tax3",       this.tax3Off);
        record.addBoolean("product_back_bar",   this.backBar);
        record.addBoolean("product_inactive",   this.inactive);
        record.addBoolean("product_favorite",   this.favorite);
        record.addString("product_supplier",    this.supplier);
        return record;
    }

}
