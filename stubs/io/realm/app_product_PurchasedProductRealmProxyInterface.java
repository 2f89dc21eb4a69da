// Stand-in for io.realm.app_product_PurchasedProductRealmProxyInterface, the interface Realm's annotation processor
// generates for the model app.product.PurchasedProduct: the real Realm's native core can't be loaded
// on the JVM here, so this in-memory stand-in is compiled into the app instead. It declares the
// accessors the model implements.
package io.realm;

import java.util.Date;

public interface app_product_PurchasedProductRealmProxyInterface {
    void B(int unitCount);

    int E();

    double H();

    void O(int minStock);

    String P();

    int Q();

    void S(int position);

    Date T();

    void U(double price);

    void W(String code);

    void W0(Date purchaseDate);

    int Z();

    Date a0();

    String b0();

    void c0(String barcode);

    void e(int quantity);

    void e0(int maxStock);

    int f();

    void f0(String name);

    void g0(String description);

    String h0();

    int i();

    int i0();

    void k(int sequence);

    void l1(Date expiryDate);

    void m(String supplier);

    String p();

    String q();

    double t();

    void z(double discount);
}
