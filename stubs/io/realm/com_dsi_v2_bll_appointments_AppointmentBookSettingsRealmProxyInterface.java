// Stand-in for io.realm.com_dsi_v2_bll_appointments_AppointmentBookSettingsRealmProxyInterface, the interface Realm's annotation processor
// generates for the model com.dsi.v2.bll.appointments.AppointmentBookSettings: the real Realm's native core can't be loaded
// on the JVM here, so this in-memory stand-in is compiled into the app instead. It declares the
// accessors the model implements.
package io.realm;

public interface com_dsi_v2_bll_appointments_AppointmentBookSettingsRealmProxyInterface {
    void realmSet$startHour(int startHour);

    void realmSet$showAll(boolean showAll);

    void realmSet$employeeName(String employeeName);

    void realmSet$showCancelled(boolean showCancelled);

    void realmSet$endHour(int endHour);

    void realmSet$sortKey(String sortKey);

    void realmSet$columns(int columns);

    void realmSet$employeeId(int employeeId);

    void realmSet$singleDay(boolean singleDay);

    void realmSet$rowsPerHour(int rowsPerHour);

    void realmSet$firstDayOfWeek(int firstDayOfWeek);

    int realmGet$startHour();

    boolean realmGet$showAll();

    String realmGet$employeeName();

    boolean realmGet$showCancelled();

    int realmGet$endHour();

    String realmGet$sortKey();

    int realmGet$columns();

    int realmGet$employeeId();

    boolean realmGet$singleDay();

    int realmGet$rowsPerHour();

    int realmGet$firstDayOfWeek();
}
