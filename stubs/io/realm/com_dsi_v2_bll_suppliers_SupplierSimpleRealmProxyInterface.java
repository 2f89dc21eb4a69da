// Stand-in for io.realm.com_dsi_v2_bll_suppliers_SupplierSimpleRealmProxyInterface, the interface Realm's annotation processor
// generates for the model com.dsi.v2.bll.suppliers.SupplierSimple: the real Realm's native core can't be loaded
// on the JVM here, so this in-memory stand-in is compiled into the app instead. It declares the
// accessors the model implements.
package io.realm;

public interface com_dsi_v2_bll_suppliers_SupplierSimpleRealmProxyInterface {
    void setIdValue(String value);

    String getIdValue();

    String getGuidValue();

    String getNameValue();

    void setGuidValue(String value);

    void setNameValue(String value);
}
