package app.client.model;

import c.k.b.y.a;
import c.k.b.y.c_2;

import java.math.BigDecimal;

/**
 * Quantities default to 0 and are not compared here, so remaining may exceed purchased.
 */
public class PrePaidItem {

    @a
    @c_2("ID")
    public int id;

    @a
    @c_2("Name")
    public String name;

    @a
    @c_2("ItemID")
    public String itemId;

    @a
    @c_2("PurchasedQuantity")
    public int purchasedQuantity;

    @a
    @c_2("RemainingQuantity")
    public int remainingQuantity;

    /**
     * Stays null when unset.
     */
    @a
    @c_2("Price")
    public BigDecimal price;

    @a
    @c_2("Service")
    public Service2 service;

    public String getName() {
        return name;
    }

    public int getPurchasedQuantity() {
        return purchasedQuantity;
    }

    public int getRemainingQuantity() {
        return remainingQuantity;
    }
}
