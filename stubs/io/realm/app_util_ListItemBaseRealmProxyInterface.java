// Stand-in for io.realm.app_util_ListItemBaseRealmProxyInterface, the interface Realm's annotation processor
// generates for the model app.util.ListItemBase: the real Realm's native core can't be loaded
// on the JVM here, so this in-memory stand-in is compiled into the app instead. It declares the
// accessors the model implements.
package io.realm;

public interface app_util_ListItemBaseRealmProxyInterface {
    String realmGet$title();

    void realmSet$position(int position);

    int realmGet$number();

    void realmSet$dateTime(String dateTime);

    String realmGet$dateTime();

    void realmSet$title(String title);

    void realmSet$number(int number);

    int realmGet$position();
}
