// Stand-in for io.realm.app_product_PurchasedProductRealmProxyInterface, the interface Realm's annotation processor
// generates for the model app.product.PurchasedProduct: the real Realm's native core can't be loaded
// on the JVM here, so this in-memory stand-in is compiled into the app instead. It declares the
// accessors the model implements.
package io.realm;

import java.util.Date;

public interface app_product_PurchasedProductRealmProxyInterface {
    void realmSet$unitCount(int unitCount);

    int realmGet$unitCount();

    double realmGet$price();

    void realmSet$minStock(int minStock);

    String realmGet$code();

    int realmGet$maxStock();

    void realmSet$position(int position);

    Date realmGet$purchaseDate();

    void realmSet$price(double price);

    void realmSet$code(String code);

    void realmSet$purchaseDate(Date purchaseDate);

    int realmGet$minStock();

    Date realmGet$expiryDate();

    String realmGet$name();

    void realmSet$barcode(String barcode);

    void realmSet$quantity(int quantity);

    void realmSet$maxStock(int maxStock);

    int realmGet$quantity();

    void realmSet$name(String name);

    void realmSet$description(String description);

    String realmGet$barcode();

    int realmGet$sequence();

    int realmGet$position();

    void realmSet$sequence(int sequence);

    void realmSet$expiryDate(Date expiryDate);

    void realmSet$supplier(String supplier);

    String realmGet$supplier();

    String realmGet$description();

    double realmGet$discount();

    void realmSet$discount(double discount);
}
