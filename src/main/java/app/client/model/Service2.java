package app.client.model;

import c.k.b.y.a;
import c.k.b.y.c_2;

/**
 * Unlike PrePaidItem.id, the id here is a String.
 */
@SuppressWarnings("unused")
public class Service2 {

    @a
    @c_2("ID")
    public String id;

    @a
    @c_2("Name")
    public String name;

    @a
    @c_2("IsBlock")
    public boolean isBlock;

    /**
     * The three durations are independent ints, and each defaults to 0.
     */
    @a
    @c_2("Duration")
    public int duration;

    @a
    @c_2("DurationProcess")
    public int durationProcess;

    @a
    @c_2("DurationFinish")
    public int durationFinish;
}
