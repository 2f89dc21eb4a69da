/*
 * Gson model of one prepaid entry: a named item with purchased and remaining counts, a price and
 * the nested PrePaidService it applies to.
 */
package app.client.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class PrePaidItem {

    @Expose
    @SerializedName("ID")
    public int id;

    @Expose
    @SerializedName("Name")
    public String name;

    @Expose
    @SerializedName("ItemID")
    public String itemId;

    @Expose
    @SerializedName("PurchasedQuantity")
    public int purchasedQuantity;

    @Expose
    @SerializedName("RemainingQuantity")
    public int remainingQuantity;

    @Expose
    @SerializedName("Price")
    public BigDecimal price;

    @Expose
    @SerializedName("Service")
    public PrePaidService service;

    public String getName() {
        return name;
    }

    public int getPurchasedQuantity() {
        return purchasedQuantity;
    }

    /**
     * Reads 0 when RemainingQuantity is absent.
     */
    public int getRemainingQuantity() {
        return remainingQuantity;
    }
}
