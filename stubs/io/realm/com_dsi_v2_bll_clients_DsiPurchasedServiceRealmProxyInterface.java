// Stand-in for io.realm.com_dsi_v2_bll_clients_DsiPurchasedServiceRealmProxyInterface, the interface Realm's annotation processor
// generates for the model com.dsi.v2.bll.clients.DsiPurchasedService: the real Realm's native core can't be loaded
// on the JVM here, so this in-memory stand-in is compiled into the app instead. It declares the
// accessors the model implements.
package io.realm;

public interface com_dsi_v2_bll_clients_DsiPurchasedServiceRealmProxyInterface {
    void realmSet$petId(int petId);

    int realmGet$petId();

    double realmGet$totalPrice();

    void realmSet$qtyPurchased(int qtyPurchased);

    String realmGet$itemId();

    int realmGet$qtyUsed();

    void realmSet$ticketId(int ticketId);

    String realmGet$dateClosed();

    void realmSet$totalPrice(double totalPrice);

    void realmSet$itemId(String itemId);

    int realmGet$qtyPurchased();

    String realmGet$dateScheduled();

    String realmGet$employeeName();

    void realmSet$itemDescription(String itemDescription);

    int realmGet$duration();

    void realmSet$employeeId(int employeeId);

    void realmSet$qtyUsed(int qtyUsed);

    int realmGet$employeeId();

    void realmSet$employeeName(String employeeName);

    void realmSet$startTime(String startTime);

    String realmGet$itemDescription();

    int realmGet$ticketId();

    void realmSet$petName(String petName);

    String realmGet$petName();

    String realmGet$startTime();

    void realmSet$dateClosed(String dateClosed);

    double realmGet$price();

    void realmSet$duration(int duration);

    void realmSet$dateScheduled(String dateScheduled);

    void realmSet$price(double price);
}
