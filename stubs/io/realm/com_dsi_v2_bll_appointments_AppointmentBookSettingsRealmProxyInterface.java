// Stand-in for io.realm.com_dsi_v2_bll_appointments_AppointmentBookSettingsRealmProxyInterface, the interface Realm's annotation processor
// generates for the model com.dsi.v2.bll.appointments.AppointmentBookSettings: the real Realm's native core can't be loaded
// on the JVM here, so this in-memory stand-in is compiled into the app instead. It declares the
// accessors the model implements.
package io.realm;

public interface com_dsi_v2_bll_appointments_AppointmentBookSettingsRealmProxyInterface {
    void D0(int startHour);

    void V9(boolean showAll);

    void o(String employeeName);

    void Z2(boolean showCancelled);

    void J1(int endHour);

    void Z9(String sortKey);

    void k2(int columns);

    void j1(int employeeId);

    void G0(boolean singleDay);

    void Ad(int rowsPerHour);

    void z6(int firstDayOfWeek);

    int q();

    boolean g6();

    String n();

    boolean v7();

    int H1();

    String n3();

    int m7();

    int s0();

    boolean P1();

    int Sc();

    int n4();
}
