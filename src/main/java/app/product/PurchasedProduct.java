/*
 * Realm-stored record of one purchased item, built from a DsiPurchasedProduct. Each public field
 * is a persisted column, and every getter and setter goes through a realmGet$ or realmSet$
 * accessor. When Realm hands back its proxy subclass, those accessors reach the stored row; a
 * plain instance just uses the fields. Two fields are stored under other column names through
 * @RealmField, and the two date setters take text and parse it with AppUtils.parseDateTime before
 * storing a Date.
 */
package app.product;

import io.realm.app_product_PurchasedProductRealmProxyInterface;
import com.dsi.v2.bll.products.DsiPurchasedProduct;

import app.util.AppUtils;


import io.realm.RealmObject;
import io.realm.annotations.RealmField;
import io.realm.internal.RealmObjectProxy;

import java.util.Date;

/**
 * Code outside Realm can call the accessors of the proxy interface directly. On a managed object
 * only the accessors touch the stored row, so other code should use the getters and setters rather
 * than the public fields.
 */
public class PurchasedProduct extends RealmObject implements app_product_PurchasedProductRealmProxyInterface
{
    public int position; //TicketId
    // DateClosed.
    @RealmField(name = "dateClosed")
    public Date purchaseDate;
    public Date expiryDate;
    public int quantity;
    public int unitCount;
    public int minStock;
    public int maxStock;
    public double price; //TotalPrice
    public double discount;
    public String supplier;
    public String name;
    // ItemID, which DataAccess keeps one record per.
    @RealmField(name = "itemId")
    public String code;
    public String barcode; //ItemDescription
    public String description; //StartTime

    // The client the record was fetched for, stored under the name DataAccess queries.
    @RealmField(name = "clientId")
    public int sequence;

    /**
     * Reads through the accessor, not the field, so a managed proxy returns the stored value
     * instead of the Java field left at its default.
     */
    public Date getPurchaseDate()
    {
        return realmGet$purchaseDate();
    }

    public Date getExpiryDate()
    {
        return realmGet$expiryDate();
    }

    public int getQuantity()
    {
        return realmGet$quantity();
    }

    public String getName()
    {
        return realmGet$name();
    }


    public String getBarcode()
    {
        return realmGet$barcode();
    }

    public String getCode()
    {
        return realmGet$code();
    }

    public int getUnitCount()
    {
        return realmGet$unitCount();
    }

    public String getSupplier()
    {
        return realmGet$supplier();
    }

    public double getDiscount()
    {
        return realmGet$discount();
    }

    public int getMinStock()
    {
        return realmGet$minStock();
    }

    public int getMaxStock()
    {
        return realmGet$maxStock();
    }

    public String getDescription()
    {
        return realmGet$description();
    }

    public int getPosition()
    {
        return realmGet$position();
    }

    public double getPrice(){
        return realmGet$price();
    }

    /**
     * Has no matching getter here; the stored value is read back through realmGet$sequence.
     */
    public void setSequence(int sequence)
    {
        realmSet$sequence(sequence);
    }

    /**
     * Takes text, not a Date. Whatever AppUtils.parseDateTime returns for empty or unparseable
     * input is what gets stored.
     */
    public void setPurchaseDate(String purchaseDate)
    {
        realmSet$purchaseDate(AppUtils.parseDateTime(purchaseDate));
    }

    /**
     * Uses the same parsing path as setPurchaseDate.
     */
    public void setExpiryDate(String expiryDate)
    {
        realmSet$expiryDate(AppUtils.parseDateTime(expiryDate));
    }

    public void setQuantity(int quantity)
    {
        realmSet$quantity(quantity);
    }

    public void setName(String name)
    {
        realmSet$name(name);
    }

    public void setBarcode(String barcode)
    {
        realmSet$barcode(barcode);
    }

    public void setCode(String code)
    {
        realmSet$code(code);
    }

    public void setUnitCount(int unitCount)
    {
        realmSet$unitCount(unitCount);
    }

    public void setSupplier(String supplier)
    {
        realmSet$supplier(supplier);
    }

    public void setDiscount(double discount)
    {
        realmSet$discount(discount);
    }

    public void setMinStock(int minStock)
    {
        realmSet$minStock(minStock);
    }

    public void setMaxStock(int maxStock)
    {
        realmSet$maxStock(maxStock);
    }

    public void setDescription(String description)
    {
        realmSet$description(description);
    }

    public void setPosition(int position)
    {
        realmSet$position(position);
    }

    public void setPrice(double price){
        realmSet$price(price);
    }

    /**
     * Realm builds instances through a public no-argument constructor. The proxy check lets one
     * constructor serve both plain and proxy instances.
     */
    public PurchasedProduct()
    {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Copies values from a DsiPurchasedProduct and tags the record with sequence, which is saved
     * under the clientId column. The proxy check comes first, as in the no-argument constructor,
     * so the setters below write through a prepared context on a proxy.
     */
    public PurchasedProduct(final DsiPurchasedProduct purchasedProduct, int sequence)
    {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Each call copies one source getter into one field, and the pairing is fixed here. For
        // example, the item id lands in code and is stored in the itemId column.
        setPosition(purchasedProduct.getTicketId());
        // DateClosed and DateScheduled arrive as strings, and the setters parse them into Dates.
        setPurchaseDate(purchasedProduct.getDateClosed());
        setExpiryDate(purchasedProduct.getDateScheduled());
        setPrice(purchasedProduct.getTotalPrice());
        setDescription(purchasedProduct.getStartTime());

        setQuantity(purchasedProduct.getEmployeeId());
        setName(purchasedProduct.getEmployeeName());
        setCode(purchasedProduct.getItemId());
        setBarcode(purchasedProduct.getItemDescription());

        setMinStock(purchasedProduct.getQtyPurchased());
        setMaxStock(purchasedProduct.getQtyUsed());

        setDiscount(purchasedProduct.getPrice());
        setSupplier(purchasedProduct.getPetName());
        setUnitCount(purchasedProduct.getPetId());

        // Set last; sequence is the only value not taken from the source object.
        setSequence(sequence);
    }

    // Field accessors required by the Realm proxy interface
    @Override
    public void realmSet$unitCount(int unitCount)
    {
        // Plain field write. A managed proxy overrides this accessor, so the assignment takes
        // effect only on an unmanaged instance.
        this.unitCount = unitCount;
    }

    @Override
    public int realmGet$unitCount()
    {
        return unitCount;
    }

    @Override
    public double realmGet$price()
    {
        return price;
    }

    @Override
    public void realmSet$minStock(int minStock)
    {
        this.minStock = minStock;
    }

    @Override
    public String realmGet$code()
    {
        return code;
    }

    @Override
    public int realmGet$maxStock()
    {
        return maxStock;
    }

    @Override
    public void realmSet$position(int position)
    {
        this.position = position;
    }

    @Override
    public Date realmGet$purchaseDate()
    {
        // Reads the Java field, which stays in the dateClosed column because of the @RealmField
        // name.
        return purchaseDate;
    }

    @Override
    public void realmSet$price(double price)
    {
        this.price = price;
    }

    @Override
    public void realmSet$code(String code)
    {
        this.code = code;
    }

    @Override
    public void realmSet$purchaseDate(Date purchaseDate)
    {
        this.purchaseDate = purchaseDate;
    }

    @Override
    public int realmGet$minStock()
    {
        return minStock;
    }

    @Override
    public Date realmGet$expiryDate()
    {
        return expiryDate;
    }

    @Override
    public String realmGet$name()
    {
        return name;
    }

    @Override
    public void realmSet$barcode(String barcode)
    {
        this.barcode = barcode;
    }

    @Override
    public void realmSet$quantity(int quantity)
    {
        this.quantity = quantity;
    }

    @Override
    public void realmSet$maxStock(int maxStock)
    {
        this.maxStock = maxStock;
    }

    @Override
    public int realmGet$quantity()
    {
        return quantity;
    }

    @Override
    public void realmSet$name(String name)
    {
        this.name = name;
    }

    @Override
    public void realmSet$description(String description)
    {
        this.description = description;
    }

    @Override
    public String realmGet$barcode()
    {
        return barcode;
    }

    @Override
    public int realmGet$sequence()
    {
        return sequence;
    }

    @Override
    public int realmGet$position()
    {
        return position;
    }

    @Override
    public void realmSet$sequence(int sequence)
    {
        this.sequence = sequence;
    }

    @Override
    public void realmSet$expiryDate(Date expiryDate)
    {
        this.expiryDate = expiryDate;
    }

    @Override
    public void realmSet$supplier(String supplier)
    {
        this.supplier = supplier;
    }

    @Override
    public String realmGet$supplier()
    {
        return supplier;
    }

    @Override
    public String realmGet$description()
    {
        return description;
    }

    @Override
    public double realmGet$discount()
    {
        return discount;
    }

    @Override
    public void realmSet$discount(double discount)
    {
        this.discount = discount;
    }

}
