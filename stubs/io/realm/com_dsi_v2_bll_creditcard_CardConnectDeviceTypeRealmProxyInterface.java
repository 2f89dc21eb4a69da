// Stand-in for io.realm.com_dsi_v2_bll_creditcard_CardConnectDeviceTypeRealmProxyInterface, the interface Realm's annotation processor
// generates for the model com.dsi.v2.bll.creditcard.BralaVanDeviceType: the real Realm's native core can't be loaded
// on the JVM here, so this in-memory stand-in is compiled into the app instead. It declares the
// accessors the model implements.
package io.realm;

public interface com_dsi_v2_bll_creditcard_CardConnectDeviceTypeRealmProxyInterface {
    boolean realmGet$active();

    int realmGet$typeId();

    void realmSet$typeId(int typeId);

    void realmSet$active(boolean active);

    String realmGet$name();

    void realmSet$name(String name);
}
