package app.cache.util;

/**
 * A replaceable hold on one object that can be let go of once its owner is done with it.
 *
 * isEmpty() answers "is this slot free to take a new object?" the way ActivityTracker reads it:
 * false while the slot holds nothing yet or its object was released, true while an object is
 * still held. A resumed activity therefore replaces the ref only after the previous top activity
 * paused and released it.
 */
public class Ref<T> {

    public T referent;
    public boolean released;

    public Ref(T referent) {
        this.referent = referent;
    }

    public T get() {
        return referent;
    }

    public boolean isEmpty() {
        return referent != null && !released;
    }

    /**
     * Lets go of the object if it is the one held; another object leaves the ref unchanged.
     */
    public void release(T object) {
        if (referent != null && referent == object) {
            released = true;
        }
    }
}
