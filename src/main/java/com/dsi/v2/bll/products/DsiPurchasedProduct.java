/*
 * Mirrors one purchased-product entry of a JSON response, and PurchasedProductListResponse holds a
 * list of them. Gson fills the public fields from the keys named in @SerializedName. The same
 * sixteen fields also cross a Parcel, written by writeToParcel and read back by the Parcel
 * constructor in one fixed order. Dates and times stay as the strings the JSON carried, and
 * nothing here parses them.
 */
package com.dsi.v2.bll.products;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DsiPurchasedProduct implements Parcelable
{
    @SerializedName("TicketID"      ) @Expose     public int    ticketId;
    @SerializedName("DateClosed"    ) @Expose     public String dateClosed;
    @SerializedName("DateScheduled" ) @Expose     public String dateScheduled;
    @SerializedName("TotalPrice"    ) @Expose     public double totalPrice;
    @SerializedName("StartTime"     ) @Expose     public String startTime;
    @SerializedName("EmployeeID"    ) @Expose     public int    employeeId;
    @SerializedName("EmployeeName"  ) @Expose     public String employeeName;
    @SerializedName("ItemID"        ) @Expose     public String itemId;
    @SerializedName("ItemDescription") @Expose     public String itemDescription;
    @SerializedName("QtyPurchased"  ) @Expose     public int    qtyPurchased;
    @SerializedName("QtyUsed"       ) @Expose     public int    qtyUsed;
    @SerializedName("Price"         ) @Expose     public double price;
    @SerializedName("PetName"       ) @Expose     public String petName;
    @SerializedName("PetID"         ) @Expose     public int    petId;
    /**
     * category and make are parsed and parceled like the others but have no getters, so callers
     * read the public fields directly.
     */
    @SerializedName("Category"      ) @Expose     public String category;
    @SerializedName("Make"          ) @Expose     public String make;

    /**
     * Each readValue returns a boxed value tagged with its type, and the cast unboxes it. The
     * order must match writeToParcel. getClassLoader returns null for int, double and String, and
     * readValue accepts that for these built-in types.
     */
    public DsiPurchasedProduct( Parcel in )
    {
        this.ticketId         = (int)    in.readValue( int.   class.getClassLoader() );
        this.dateClosed       = (String) in.readValue( String.class.getClassLoader() );
        this.dateScheduled    = (String) in.readValue( String.class.getClassLoader() );
        this.totalPrice       = (double) in.readValue( double.class.getClassLoader() );
        this.startTime        = (String) in.readValue( String.class.getClassLoader() );
        this.employeeId       = (int)    in.readValue( int.   class.getClassLoader() );
        this.employeeName     = (String) in.readValue( String.class.getClassLoader() );
        this.itemId           = (String) in.readValue( String.class.getClassLoader() );
        this.itemDescription  = (String) in.readValue( String.class.getClassLoader() );
        this.qtyPurchased     = (int)    in.readValue( int.   class.getClassLoader() );
        this.qtyUsed          = (int)    in.readValue( int.   class.getClassLoader() );
        this.price            = (double) in.readValue( double.class.getClassLoader() );
        this.petName          = (String) in.readValue( String.class.getClassLoader() );
        this.petId            = (int)    in.readValue( int.   class.getClassLoader() );
        this.category         = (String) in.readValue( String.class.getClassLoader() );
        this.make             = (String) in.readValue( String.class.getClassLoader() );
    }

    /**
     * Gson uses this no-argument constructor. Fields stay null or zero until the JSON is parsed
     * into them.
     */
    public DsiPurchasedProduct() {}

    public int    getTicketId         (            ) { return ticketId;        }
    public String getDateClosed       (            ) { return dateClosed;      }
    public String getDateScheduled    (            ) { return dateScheduled;   }
    public int    getEmployeeId       (            ) { return employeeId;      }
    public String getEmployeeName     (            ) { return employeeName;    }
    public int    getPetId            (            ) { return petId;           }
    public int    getQtyPurchased     (            ) { return qtyPurchased;    }
    public int    getQtyUsed          (            ) { return qtyUsed;         }
    public String getStartTime        (            ) { return startTime;       }
    public double getTotalPrice       (            ) { return totalPrice;      }
    public double getPrice            (            ) { return price;           }
    public String getItemId           (            ) { return itemId;          }
    public String getItemDescription  (            ) { return itemDescription; }
    public String getPetName          (            ) { return petName;         }

    @Override
    public int describeContents() { return 0; }

    /**
     * writeValue prefixes each value with a type tag, so a null String round-trips as null and
     * each int or double comes back boxed for the constructor's casts.
     */
    @Override
    public void writeToParcel( Parcel dest, int flags )
    {
        dest.writeValue( ticketId         );
        dest.writeValue( dateClosed       );
        dest.writeValue( dateScheduled    );
        dest.writeValue( totalPrice       );
        dest.writeValue( startTime        );
        dest.writeValue( employeeId       );
        dest.writeValue( employeeName     );
        dest.writeValue( itemId           );
        dest.writeValue( itemDescription  );
        dest.writeValue( qtyPurchased     );
        dest.writeValue( qtyUsed          );
        dest.writeValue( price            );
        dest.writeValue( petName          );
        dest.writeValue( petId            );
        dest.writeValue( category         );
        dest.writeValue( make             );
    }

    /**
     * createTypedArrayList in PurchasedProductListResponse uses this to rebuild each list element.
     */
    public static final Creator<DsiPurchasedProduct> CREATOR = new Creator<DsiPurchasedProduct>()
    {
        @Override
        public DsiPurchasedProduct createFromParcel( Parcel in )
        {
            return new DsiPurchasedProduct( in );
        }

        @Override
        public DsiPurchasedProduct[] newArray( int size )
        {
            return new DsiPurchasedProduct[ size ];
        }
    };

}
