// Stand-in for io.realm.com_dsi_v2_bll_creditcard_CardConnectDeviceRealmProxyInterface, the interface Realm's annotation processor
// generates for the model com.dsi.v2.bll.creditcard.BralaVanDevice: the real Realm's native core can't be loaded
// on the JVM here, so this in-memory stand-in is compiled into the app instead. It declares the
// accessors the model implements.
package io.realm;

public interface com_dsi_v2_bll_creditcard_CardConnectDeviceRealmProxyInterface {
    String realmGet$serialNumber();

    void realmSet$deviceTypeValue(String deviceTypeValue);

    String realmGet$deviceTypeName();

    String realmGet$name();

    String realmGet$deviceId();

    void realmSet$deviceId(String deviceId);

    void realmSet$serialNumber(String serialNumber);

    String realmGet$deviceTypeValue();

    void realmSet$deviceTypeName(String deviceTypeName);

    void realmSet$name(String name);
}
