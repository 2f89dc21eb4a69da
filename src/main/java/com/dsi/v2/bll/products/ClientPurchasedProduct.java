/*
 * Holds one purchased-item record as public fields, built either from an
 * app.product.PurchasedProduct or from a Parcel written by writeToParcel. writeToParcel and the
 * Parcel constructor must keep the same field order and types, because the stream carries no
 * names. The two Date fields travel as epoch milliseconds, with -1 marking null.
 * getScheduledDateTime feeds compareTo, so a sorted list puts the latest scheduled date first, and
 * getUnitPrice derives a per-unit price from totalPrice and qtyPurchased.
 */
package com.dsi.v2.bll.products;

import android.os.Parcel;
import android.os.Parcelable;

import app.product.PurchasedProduct;

import com.dsi.v2.bll.tickets.DsiDateTime;

import java.util.Date;

public class ClientPurchasedProduct implements Parcelable, Comparable<ClientPurchasedProduct>
{
    public int        ticketId, employeeId, qtyPurchased, qtyUsed, petId;
    public double     totalPrice, price;
    public String     startTime, petName, employeeName, itemId, itemDescription;
    /**
     * Either Date may be null. writeToParcel, getScheduledDateTime and getScheduledDateString each
     * check for null before using it.
     */
    public Date dateClosed, dateScheduled;

    /**
     * Carried through the parcel as the last int. After the PurchasedProduct constructor it holds
     * its default of 0.
     */
    public int flags;

    /**
     * Fills each field from one PurchasedProduct getter, matched as written rather than by name:
     * getPosition fills ticketId, getQuantity fills employeeId, getBarcode fills itemDescription,
     * getMinStock and getMaxStock fill qtyPurchased and qtyUsed, getDiscount fills price,
     * getUnitCount fills petId. The Date fields keep the references the getters return, and
     * product must be non-null.
     */
    public ClientPurchasedProduct(PurchasedProduct product)
    {
        setTicketId( product.getPosition() );
        setDateClosed( product.getPurchaseDate() );
        setDateScheduled( product.getExpiryDate() );
        setTotalPrice( product.getPrice() );
        setStartTime( product.getDescription() );
        setEmployeeId( product.getQuantity() );
        setEmployeeName( product.getName() );
        setItemId( product.getCode() );
        setItemDescription( product.getBarcode() );
        setQtyPurchased( product.getMinStock() );
        setQtyUsed( product.getMaxStock() );
        setPrice( product.getDiscount() );
        setPetName( product.getSupplier() );
        setPetId( product.getUnitCount() );
        setFlags( flags );
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel( Parcel dest, int flags )
    {
        dest.writeInt              (ticketId           );
        // A null Date is written as -1 and read back as null. Any other date is written as its
        // getTime() milliseconds.
        dest.writeLong             (dateClosed         != null   ? dateClosed         .getTime()    : -1 );
        dest.writeLong             (dateScheduled      != null   ? dateScheduled      .getTime()    : -1 );
        dest.writeDouble           (totalPrice                                                           );
        dest.writeString           (startTime                                                            );
        dest.writeInt              (employeeId                                                           );
        dest.writeString           (employeeName                                                         );
        dest.writeString           (itemId                                                               );
        dest.writeString           (itemDescription                                                      );
        dest.writeInt              (qtyPurchased                                                         );
        dest.writeInt              (qtyUsed                                                              );
        dest.writeDouble           (price                                                                );
        dest.writeString           (petName                                                              );
        dest.writeInt              (petId                                                                );
        // this.flags is the field. The flags parameter carries the Parcelable write flags and is
        // not stored.
        dest.writeInt              (this.flags                                                           );
    }

    public double     getTotalPrice      (            ) { return totalPrice                                                                         ; }
    public double     getPrice           (            ) { return price                                                                              ; }
    public int        getPetId           (            ) { return petId                                                                              ; }
    /**
     * Wraps dateScheduled in a DsiDateTime. When the date is null or the DsiDateTime constructor
     * throws, it prints the stack trace and returns a no-argument DsiDateTime, so the result is
     * never null.
     */
    public DsiDateTime       getScheduledDateTime   () { if (dateScheduled != null) { try { return new DsiDateTime( dateScheduled ); } catch(Exception e) { e.printStackTrace(); } } return new DsiDateTime(); }
    public String     getPetName         (            ) { return petName                                                                            ; }
    public String     getItemId          (            ) { return itemId                                                                             ; }
    public String     getItemDescription (            ) { return itemDescription                                                                    ; }
    /**
     * Returns dateScheduled formatted by formatShortMonthDayYear, or an empty string when the date
     * is null or formatting throws.
     */
    public String     getScheduledDateString()          { try { return (dateScheduled != null) ? new DsiDateTime( dateScheduled ).formatShortMonthDayYear() : ""; } catch(Exception e) { e.printStackTrace(); return ""; } }
    /**
     * With a positive qtyPurchased it divides totalPrice by it, so 30.0 over 3 gives 10.0. With
     * zero or a negative count it returns the stored price instead, so no division by zero can
     * occur.
     */
    public double     getUnitPrice       (            )
    {
        try
        {
            if( qtyPurchased > 0 )
            {
                // This local shadows the totalPrice field and holds the same value, read through
                // the getter.
                double totalPrice = getTotalPrice();
                return totalPrice / qtyPurchased;
            }
        }
        catch( Exception e ) { e.printStackTrace(); }

        return price;
    }


    public void setDateClosed      (Date    dateClosed      ) { this.dateClosed       = dateClosed      ; }
    public void setDateScheduled   (Date    dateScheduled   ) { this.dateScheduled    = dateScheduled   ; }
    public void setEmployeeId      (int     employeeId      ) { this.employeeId       = employeeId      ; }
    public void setTotalPrice      (double  totalPrice      ) { this.totalPrice       = totalPrice      ; }
    public void setStartTime       (String  startTime       ) { this.startTime        = startTime       ; }
    public void setTicketId        (int     ticketId        ) { this.ticketId         = ticketId        ; }
    public void setItemId          (String  itemId          ) { this.itemId           = itemId          ; }
    public void setItemDescription (String  itemDescription ) { this.itemDescription  = itemDescription ; }
    public void setPetId           (int     petId           ) { this.petId            = petId           ; }
    public void setEmployeeName    (String  employeeName    ) { this.employeeName     = employeeName    ; }
    public void setQtyPurchased    (int     qtyPurchased    ) { this.qtyPurchased     = qtyPurchased    ; }
    public void setQtyUsed         (int     qtyUsed         ) { this.qtyUsed          = qtyUsed         ; }
    public void setPrice           (double  price           ) { this.price            = price           ; }
    public void setPetName         (String  petName         ) { this.petName          = petName         ; }
    public void setFlags           (int flags) { this.flags = flags; }

    /**
     * Reads the values in exactly the order writeToParcel wrote them. Both date lines turn -1 back
     * into null: one tests == and the other !=, with the same effect.
     */
    public ClientPurchasedProduct( Parcel in )
    {
        ticketId                = in.readInt    ()                                            ;
        long dateClosedLong     = in.readLong   ()                                            ; this.dateClosed     = (dateClosedLong == -1)     ? null   : new Date( dateClosedLong );
        long dateScheduledLong  = in.readLong   ()                                            ; this.dateScheduled  = (dateScheduledLong != -1)  ? new Date( dateScheduledLong ) : null;
        totalPrice              = in.readDouble ()                                            ;
        startTime               = in.readString ()                                            ;
        employeeId              = in.readInt    ()                                            ;
        employeeName            = in.readString ()                                            ;
        itemId                  = in.readString ()                                            ;
        itemDescription         = in.readString ()                                            ;
        qtyPurchased            = in.readInt    ()                                            ;
        qtyUsed                 = in.readInt    ()                                            ;
        price                   = in.readDouble ()                                            ;
        petName                 = in.readString ()                                            ;
        petId                   = in.readInt    ()                                            ;
        flags                   = in.readInt    ()                                            ;
    }

    /**
     * Android looks up this public static CREATOR field to rebuild instances from a Parcel.
     * newArray only allocates, leaving every slot null.
     */
    public static final Creator<ClientPurchasedProduct> CREATOR = new Creator<ClientPurchasedProduct>()
    {
        @Override
        public ClientPurchasedProduct createFromParcel( Parcel in )
        {
            return new ClientPurchasedProduct( in );
        }

        @Override
        public ClientPurchasedProduct[] newArray( int size )
        {
            return new ClientPurchasedProduct[ size ];
        }
    };

    /**
     * Compares other against this, reversing DsiDateTime's own order, so sorting puts later
     * scheduled dates first. A record with a null date takes part as whatever a no-argument
     * DsiDateTime is.
     */
    @Override
    public int compareTo( ClientPurchasedProduct other )
    {
        return other.getScheduledDateTime().compareTo( getScheduledDateTime() );
    }
}
