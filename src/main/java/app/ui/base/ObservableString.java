/*
 * Wraps Observable so one call both marks it changed and pushes a string to every observer.
 */
package app.ui.base;

import java.io.Serializable;
import java.util.Observable;

public class ObservableString extends Observable implements Serializable {
    public void notifyChanged(String value) {
        setChanged();
        notifyObservers(value);
    }

}
