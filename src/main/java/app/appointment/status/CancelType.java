/*
 * Maps the cancel-type ids 3, 4 and 5 to enum constants with display names. findById scans
 * values() in declaration order and returns null for any other id, such as 2, so callers must
 * check the result.
 */
package app.appointment.status;

public enum CancelType {
    CANCEL_TYPE_CANCEL(3, "Cancel Ticket"),
    CANCEL_TYPE_VOID(4, "Void Ticket"),
    CANCEL_TYPE_NO_SHOW(5, "No Show Ticket");

    public int id;
    public String name;

    CancelType(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public static CancelType findById(int id) {
        for (CancelType cancelType : CancelType.values()) {
            if (cancelType.getId() == id) {
                return cancelType;
            }
        }
        return null;
    }


    public int getId() {
        return id;
    }


    public String getName() {
        return name;
    }

}
