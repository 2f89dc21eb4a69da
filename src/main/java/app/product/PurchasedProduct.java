package app.product;

import io.realm.app_product_PurchasedProductRealmProxyInterface;
import com.dsi.v2.bll.products.DsiPurchasedProduct;

import app.util.AppUtils;


import io.realm.RealmObject;
import io.realm.annotations.RealmField;
import io.realm.internal.RealmObjectProxy;

import java.util.Date;

/**
 * Realm model for a purchased product. The public getters and setters go through the overridable
 * accessor methods at the bottom, not the fields, so a RealmObjectProxy subclass can supply its
 * own storage.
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

    public Date getPurchaseDate()
    {
        return T();
    }

    public Date getExpiryDate()
    {
        return a0();
    }

    public int getQuantity()
    {
        return f();
    }

    public String getName()
    {
        return b0();
    }


    public String getBarcode()
    {
        return h0();
    }

    public String getCode()
    {
        return P();
    }

    public int getUnitCount()
    {
        return E();
    }

    public String getSupplier()
    {
        return p();
    }

    public double getDiscount()
    {
        return t();
    }

    public int getMinStock()
    {
        return Z();
    }

    public int getMaxStock()
    {
        return Q();
    }

    public String getDescription()
    {
        return q();
    }

    public int getPosition()
    {
        return i0();
    }

    public double getPrice(){
        return H();
    }

    public void setSequence(int sequence)
    {
        k(sequence);
    }

    /**
     * Takes text, not a Date. The stored value is whatever AppUtils.parseDateTime returns for that
     * text.
     */
    public void setPurchaseDate(String purchaseDate)
    {
        W0(AppUtils.parseDateTime(purchaseDate));
    }

    public void setExpiryDate(String expiryDate)
    {
        l1(AppUtils.parseDateTime(expiryDate));
    }

    public void setQuantity(int quantity)
    {
        e(quantity);
    }

    public void setName(String name)
    {
        f0(name);
    }

    public void setBarcode(String barcode)
    {
        c0(barcode);
    }

    public void setCode(String code)
    {
        W(code);
    }

    public void setUnitCount(int unitCount)
    {
        B(unitCount);
    }

    public void setSupplier(String supplier)
    {
        m(supplier);
    }

    public void setDiscount(double discount)
    {
        z(discount);
    }

    public void setMinStock(int minStock)
    {
        O(minStock);
    }

    public void setMaxStock(int maxStock)
    {
        e0(maxStock);
    }

    public void setDescription(String description)
    {
        g0(description);
    }

    public void setPosition(int position)
    {
        S(position);
    }

    public void setPrice(double price){
        U(price);
    }

    /**
     * A Realm proxy instance must have its object context injected before any accessor runs. A
     * plain instance skips this.
     */
    public PurchasedProduct()
    {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Copies fields from a DsiPurchasedProduct using a fixed source-to-field mapping. The
     * field-side comments on the declarations record parts of this mapping. Context injection must
     * come before the first setter, because setters go through the proxy-overridable accessors.
     */
    public PurchasedProduct(final DsiPurchasedProduct purchasedProduct, int sequence)
    {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        setPosition(purchasedProduct.getTicketId());
        // Both dates arrive as text and are parsed by the String setters.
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

        // The caller provides the sequence; nothing is taken from the source object for it.
        setSequence(sequence);
    }

    // Field accessors required by the Realm proxy interface
    @Override
    public void B(int unitCount)
    {
        this.unitCount = unitCount;
    }

    @Override
    public int E()
    {
        return unitCount;
    }

    @Override
    public double H()
    {
        return price;
    }

    @Override
    public void O(int minStock)
    {
        this.minStock = minStock;
    }

    @Override
    public String P()
    {
        return code;
    }

    @Override
    public int Q()
    {
        return maxStock;
    }

    @Override
    public void S(int position)
    {
        this.position = position;
    }

    @Override
    public Date T()
    {
        return purchaseDate;
    }

    @Override
    public void U(double price)
    {
        this.price = price;
    }

    @Override
    public void W(String code)
    {
        this.code = code;
    }

    @Override
    public void W0(Date purchaseDate)
    {
        this.purchaseDate = purchaseDate;
    }

    @Override
    public int Z()
    {
        return minStock;
    }

    @Override
    public Date a0()
    {
        return expiryDate;
    }

    @Override
    public String b0()
    {
        return name;
    }

    @Override
    public void c0(String barcode)
    {
        this.barcode = barcode;
    }

    @Override
    public void e(int quantity)
    {
        this.quantity = quantity;
    }

    @Override
    public void e0(int maxStock)
    {
        this.maxStock = maxStock;
    }

    @Override
    public int f()
    {
        return quantity;
    }

    @Override
    public void f0(String name)
    {
        this.name = name;
    }

    @Override
    public void g0(String description)
    {
        this.description = description;
    }

    @Override
    public String h0()
    {
        return barcode;
    }

    @Override
    public int i()
    {
        return sequence;
    }

    @Override
    public int i0()
    {
        return position;
    }

    @Override
    public void k(int sequence)
    {
        this.sequence = sequence;
    }

    @Override
    public void l1(Date expiryDate)
    {
        this.expiryDate = expiryDate;
    }

    @Override
    public void m(String supplier)
    {
        this.supplier = supplier;
    }

    @Override
    public String p()
    {
        return supplier;
    }

    @Override
    public String q()
    {
        return description;
    }

    @Override
    public double t()
    {
        return discount;
    }

    @Override
    public void z(double discount)
    {
        this.discount = discount;
    }

}
