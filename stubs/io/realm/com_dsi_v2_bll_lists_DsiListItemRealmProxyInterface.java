// Stand-in for io.realm.com_dsi_v2_bll_lists_DsiListItemRealmProxyInterface, the interface Realm's annotation processor
// generates for the model com.dsi.v2.bll.lists.DsiListItem: the real Realm's native core can't be loaded
// on the JVM here, so this in-memory stand-in is compiled into the app instead. It declares the
// accessors the model implements.
package io.realm;

public interface com_dsi_v2_bll_lists_DsiListItemRealmProxyInterface {
    String realmGet$typeName();

    String realmGet$detail();

    int realmGet$type();

    void realmSet$detail(String str);

    void realmSet$typeName(String str);

    String realmGet$guid();

    void realmSet$guid(String str);

    int realmGet$order();

    String realmGet$name();

    void realmSet$name(String str);

    void realmSet$order(int i2);

    void realmSet$type(int i2);
}
