// Stand-in for io.realm.com_dsi_v2_bll_employees_EmployeeSimpleRealmProxyInterface, the interface Realm's annotation processor
// generates for the model com.dsi.v2.bll.employees.EmployeeSimple: the real Realm's native core can't be loaded
// on the JVM here, so this in-memory stand-in is compiled into the app instead. It declares the
// accessors the model implements.
package io.realm;

public interface com_dsi_v2_bll_employees_EmployeeSimpleRealmProxyInterface {
    void realmSet$active(boolean value);

    void realmSet$lastName(String value);

    void realmSet$firstName(String value);

    String realmGet$lastName();

    void realmSet$locked(boolean value);

    void realmSet$avatarIndex(int value);

    String realmGet$phoneNumber();

    void realmSet$showPhoto(boolean value);

    String realmGet$extra();

    void realmSet$extra(String value);

    void realmSet$webEmail(String value);

    boolean realmGet$visible();

    boolean realmGet$editable();

    boolean realmGet$showPhoto();

    boolean realmGet$enabled();

    void realmSet$enabled(boolean value);

    int realmGet$avatarIndex();

    void realmSet$notify(boolean value);

    String realmGet$webEmail();

    void realmSet$id(int value);

    int realmGet$id();

    boolean realmGet$notify();

    String realmGet$notes();

    String realmGet$category();

    void realmSet$rank(int value);

    void realmSet$category(String value);

    String realmGet$email();

    void realmSet$editable(boolean value);

    void realmSet$email(String value);

    String realmGet$displayName();

    void realmSet$phoneNumber(String value);

    void realmSet$displayName(String value);

    void realmSet$loaded(boolean value);

    void realmSet$expired(boolean value);

    boolean realmGet$active();

    void realmSet$notes(String value);

    int realmGet$rank();

    boolean realmGet$loaded();

    String realmGet$firstName();

    boolean realmGet$expired();

    boolean realmGet$locked();

    void realmSet$visible(boolean value);
}
