// Stand-in for io.realm.com_dsi_v2_bll_products_ProductSimpleRealmProxyInterface, the interface Realm's annotation processor
// generates for the model com.dsi.v2.bll.products.ProductSimple: the real Realm's native core can't be loaded
// on the JVM here, so this in-memory stand-in is compiled into the app instead. It declares the
// accessors the model implements.
package io.realm;

public interface com_dsi_v2_bll_products_ProductSimpleRealmProxyInterface {
    boolean realmGet$flagged();

    boolean realmGet$active();

    void realmSet$barcode(String barcode);

    void realmSet$active(boolean active);

    void realmSet$price(Double price);

    String realmGet$barcode();

    String realmGet$category();

    void realmSet$category(String category);

    void realmSet$name(String name);

    String realmGet$name();

    void realmSet$stockCount(int stockCount);

    Double realmGet$price();

    void realmSet$flagged(boolean flagged);

    String realmGet$notes();

    void realmSet$notes(String notes);

    int realmGet$stockCount();
}
