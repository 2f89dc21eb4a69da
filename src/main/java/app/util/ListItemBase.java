package app.util;

import com.dsi.v2.bll.tickets.DsiDateTime;

import app.data.realm.o0;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

/**
 * Realm model whose getters and setters go through the overridden interface methods rather than
 * the fields, so a subclass overriding those methods controls the storage.
 */
public class ListItemBase extends RealmObject implements o0 {

    public int number;
    public int position;
    public String dateTime;
    public String title;

    public ListItemBase(int number) {
        // True only for Realm's generated proxy subclasses, which need their object context
        // injected before any setter runs.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        setNumber(number);
    }

    public String getTitle() {
        return C5();
    }

    public int getPosition() {
        return q3();
    }

    public String getDateTime() {
        return V2();
    }

    public void setTitle(String title) {
        d7(title);
    }

    public void setPosition(int position) {
        Lb(position);
    }

    public void setDateTime(String value) {
        Pa(value);
    }

    /**
     * Final because a constructor calls it, and an override would run before the subclass is
     * initialised.
     */
    public final void setNumber(int value) {
        f3(value);
    }

    public ListItemBase(int number, DsiDateTime dateTime) {
        this(number);
        if (dateTime != null) {
            setDateTime(dateTime.toIsoString());
        }
    }

    /**
     * Realm requires a public no-argument constructor for model classes.
     */
    public ListItemBase() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public String C5() {
        return title;
    }

    @Override
    public void Lb(int position) {
        this.position = position;
    }

    @Override
    public int Nc() {
        return number;
    }

    @Override
    public void Pa(String dateTime) {
        this.dateTime = dateTime;
    }

    @Override
    public String V2() {
        return dateTime;
    }

    @Override
    public void d7(String title) {
        this.title = title;
    }

    @Override
    public void f3(int number) {
        this.number = number;
    }

    @Override
    public int q3() {
        return position;
    }
}
