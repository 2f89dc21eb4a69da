// Stand-in for io.realm.app_appointment_EmployeeFilterRealmProxyInterface, the interface Realm's annotation processor
// generates for the model app.appointment.EmployeeFilter: the real Realm's native core can't be loaded
// on the JVM here, so this in-memory stand-in is compiled into the app instead. It declares the
// accessors the model implements.
package io.realm;

import io.realm.RealmList;

public interface app_appointment_EmployeeFilterRealmProxyInterface {
    void D0(int i);

    void G0(boolean b);

    int H1();

    void J1(int i);

    boolean P1();

    RealmList P9();

    void m2(RealmList realmList);

    String n();

    void o(String s);

    int q();
}
