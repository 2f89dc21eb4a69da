// Stand-in for io.realm.com_dsi_v2_bll_lists_DsiListItemRealmProxyInterface, the interface Realm's annotation processor
// generates for the model com.dsi.v2.bll.lists.DsiListItem: the real Realm's native core can't be loaded
// on the JVM here, so this in-memory stand-in is compiled into the app instead. It declares the
// accessors the model implements.
package io.realm;

public interface com_dsi_v2_bll_lists_DsiListItemRealmProxyInterface {
    String C8();

    String F1();

    int N();

    void O0(String str);

    void Z7(String str);

    String a();

    void b(String str);

    int d();

    String g();

    void c(String str);

    void h(int i2);

    void d0(int i2);
}
