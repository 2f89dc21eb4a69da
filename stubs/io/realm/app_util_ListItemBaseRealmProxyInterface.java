// Stand-in for io.realm.app_util_ListItemBaseRealmProxyInterface, the interface Realm's annotation processor
// generates for the model app.util.ListItemBase: the real Realm's native core can't be loaded
// on the JVM here, so this in-memory stand-in is compiled into the app instead. It declares the
// accessors the model implements.
package io.realm;

public interface app_util_ListItemBaseRealmProxyInterface {
    String C5();

    void Lb(int position);

    int Nc();

    void Pa(String dateTime);

    String V2();

    void d7(String title);

    void f3(int number);

    int q3();
}
