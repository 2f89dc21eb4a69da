/*
 * Lists appointment states, each with a numeric id, a short name and a menu label; findById maps a
 * stored id back to its constant.
 */
package app.appointment.status;

public enum AppointmentStatus {

    ALL(0, "All", "All Appointments"),
    OPEN(1, "Open"),
    CLOSED(2, "Closed"),
    CANCELED(3, "Canceled"),
    VOIDED(4, "Voided"),
    NO_SHOW(5, "No Show"),
    PENDING(6, "Pending", "Pending Online Request"),
    REJECTED(7, "Rejected", "Rejected Online Request"),
    ACCEPTED(8, "Accepted", "Accepted Online Request"),
    TIMEBLOCK(9, "Time Block");

    public int id;
    public String name;
    public String menuDisplayName;

    /**
     * The three-argument form lets ALL, PENDING, REJECTED and ACCEPTED show a longer menu label
     * than their name.
     */
    AppointmentStatus(int appointmentId, String name, String menuDisplayName) {
        id = appointmentId;
        this.name = name;
        this.menuDisplayName = menuDisplayName;
    }

    AppointmentStatus(int appointmentId, String name) {
        id = appointmentId;
        this.name = name;
        // Without a separate label, the menu shows the short name, so OPEN displays as Open.
        this.menuDisplayName = name;
    }

    /**
     * Linear scan over values(); an id with no constant, such as 10 or -1, returns null, so
     * callers must check.
     */
    public static AppointmentStatus findById(int id) {
        for (AppointmentStatus status : AppointmentStatus.values()) {
            if (status.getId() == id) {
                return status;
            }
        }
        return null;
    }

    public int getId() {
        return id;
    }

    public String getMenuDisplayName() {
        return menuDisplayName;
    }

    public String getName() {
        return name;
    }
}
