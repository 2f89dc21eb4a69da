// Stand-in for io.realm.com_dsi_v2_bll_employees_EmployeeAvatarRealmProxyInterface, the interface Realm's annotation processor
// generates for the model com.dsi.v2.bll.employees.EmployeeAvatar: the real Realm's native core can't be loaded
// on the JVM here, so this in-memory stand-in is compiled into the app instead. It declares the
// accessors the model implements.
package io.realm;

public interface com_dsi_v2_bll_employees_EmployeeAvatarRealmProxyInterface {
    void realmSet$active(boolean value);

    void realmSet$path(String value);

    int realmGet$id();

    void realmSet$id(int value);

    boolean realmGet$active();

    String realmGet$path();

    void realmSet$size(int value);

    int realmGet$size();
}
