// Stand-in for io.realm.app_sync_ClientRecordRealmProxyInterface, the interface Realm's annotation processor
// generates for the model app.sync.ClientRecord: the real Realm's native core can't be loaded
// on the JVM here, so this in-memory stand-in is compiled into the app instead. It declares the
// accessors the model implements.
package io.realm;

import java.util.Date;

public interface app_sync_ClientRecordRealmProxyInterface {
    void W0(Date date);

    void l1(Date date);

    void t1(int input);

    void e(int quantity);

    void f0(String name);

    void c0(String status);

    void W(String desc);

    void B(int id);

    void m(String type);

    void z(double total);

    void O(int id);

    void e0(int id);

    void g0(String guid);

    void S(int id);

    void U(double price);

    void k(int pos);

    Date T();

    Date a0();

    int c1();

    int f();

    String b0();

    String h0();

    String P();

    int E();

    String p();

    double t();

    int Z();

    int Q();

    String q();

    int i0();

    double H();

    int i();
}
