package app.settings;

import app.data.realm.d0;
import app.data.realm.d2;
import e.a.l2.n_2;

public class CustomerSetupFeature extends d0 implements d2 {

    @c.k.b.y.a
    @c.k.b.y.c_2("IsSetUp")
    public boolean setUp;
    @c.k.b.y.a
    @c.k.b.y.c_2("Value")
    public int value;

    /**
     * Aa runs only when this object is an n_2; plain instances skip it.
     */
    public CustomerSetupFeature() {
        // proxy subclasses run their own setup when constructed
        if (this instanceof n_2) {
            ((n_2) this).Aa();
        }
    }

    /**
     * The public accessors go through zd, v9 and R, so overriding those also changes what these
     * return.
     */
    public boolean isSetUp() {
        return zd();
    }

    public void setSetUp(boolean setUp) {
        v9(setUp);
    }

    public void setValue(int value) {
        R(value);
    }

    @Override
    public int M() {
        return value;
    }

    @Override
    public void v9(boolean z) {
        setUp = z;
    }

    @Override
    public void R(int i) {
        value = i;
    }

    @Override
    public boolean zd() {
        return setUp;
    }
}
