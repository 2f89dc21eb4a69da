/*
 * Lists recurrence intervals from one to ten weeks. Each id is the number of weeks minus one, so
 * id 1 is EVERY_TWO_WEEKS and id 9 is EVERY_TEN_WEEKS. findById scans values() and returns null
 * for any id outside 0 to 9, such as 10, so callers must check the result.
 */
package app.appointment.status;

public enum WeekRecurrence {
    EVERY_WEEK(0, "Every Week"),
    EVERY_TWO_WEEKS(1, "Every 2 Weeks"),
    EVERY_THREE_WEEKS(2, "Every 3 Weeks"),
    EVERY_FOUR_WEEKS(3, "Every 4 Weeks"),
    EVERY_FIVE_WEEKS(4, "Every 5 Weeks"),
    EVERY_SIX_WEEKS(5, "Every 6 Weeks"),
    EVERY_SEVEN_WEEKS(6, "Every 7 Weeks"),
    EVERY_EIGHT_WEEKS(7, "Every 8 Weeks"),
    EVERY_NINE_WEEKS(8, "Every 9 Weeks"),
    EVERY_TEN_WEEKS(9, "Every 10 Weeks");

    public int id;
    public String name;

    WeekRecurrence(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public static WeekRecurrence findById(int id) {
        for (WeekRecurrence weekRecurrence : WeekRecurrence.values()) {
            if (weekRecurrence.getId() == id) {
                return weekRecurrence;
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
