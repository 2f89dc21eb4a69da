// Stand-in for io.realm.com_dsi_v2_bll_products_ProductSimpleRealmProxyInterface, the interface Realm's annotation processor
// generates for the model com.dsi.v2.bll.products.ProductSimple: the real Realm's native core can't be loaded
// on the JVM here, so this in-memory stand-in is compiled into the app instead. It declares the
// accessors the model implements.
package io.realm;

public interface com_dsi_v2_bll_products_ProductSimpleRealmProxyInterface {
    boolean A();

    boolean D1();

    void J4(String barcode);

    void L0(boolean active);

    void L9(Double price);

    String Rb();

    String a();

    void b(String category);

    void r(String name);

    String s();

    void s7(int stockCount);

    Double u2();

    void v(boolean flagged);

    String w();

    void x(String notes);

    int y5();
}
