// Stand-in for io.realm.app_sync_ClientRecordRealmProxyInterface, the interface Realm's annotation processor
// generates for the model app.sync.ClientRecord: the real Realm's native core can't be loaded
// on the JVM here, so this in-memory stand-in is compiled into the app instead. It declares the
// accessors the model implements.
package io.realm;

import java.util.Date;

public interface app_sync_ClientRecordRealmProxyInterface {
    void realmSet$startTime(Date date);

    void realmSet$endTime(Date date);

    void realmSet$sequence(int input);

    void realmSet$quantity(int quantity);

    void realmSet$employeeName(String name);

    void realmSet$status(String status);

    void realmSet$description(String desc);

    void realmSet$ticketId(int id);

    void realmSet$psType(String type);

    void realmSet$total(double total);

    void realmSet$clientId(int id);

    void realmSet$employeeId(int id);

    void realmSet$guid(String guid);

    void realmSet$serviceId(int id);

    void realmSet$price(double price);

    void realmSet$position(int pos);

    Date realmGet$startTime();

    Date realmGet$endTime();

    int realmGet$sequence();

    int realmGet$quantity();

    String realmGet$employeeName();

    String realmGet$status();

    String realmGet$description();

    int realmGet$ticketId();

    String realmGet$psType();

    double realmGet$total();

    int realmGet$clientId();

    int realmGet$employeeId();

    String realmGet$guid();

    int realmGet$serviceId();

    double realmGet$price();

    int realmGet$position();
}
