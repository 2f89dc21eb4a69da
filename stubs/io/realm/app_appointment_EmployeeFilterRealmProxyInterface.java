// Stand-in for io.realm.app_appointment_EmployeeFilterRealmProxyInterface, the interface Realm's annotation processor
// generates for the model app.appointment.EmployeeFilter: the real Realm's native core can't be loaded
// on the JVM here, so this in-memory stand-in is compiled into the app instead. It declares the
// accessors the model implements.
package io.realm;

import io.realm.RealmList;

public interface app_appointment_EmployeeFilterRealmProxyInterface {
    void realmSet$dayCount(int i);

    void realmSet$showAll(boolean b);

    int realmGet$hourCount();

    void realmSet$hourCount(int i);

    boolean realmGet$showAll();

    RealmList realmGet$employeeIds();

    void realmSet$employeeIds(RealmList realmList);

    String realmGet$filter();

    void realmSet$filter(String s);

    int realmGet$dayCount();
}
