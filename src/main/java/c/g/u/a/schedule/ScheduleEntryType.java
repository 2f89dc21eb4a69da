/*
 * Lists the kinds of schedule entry, each with a numeric id and a display label. findById maps an
 * id back to its constant, and working entries carry an empty label.
 */
package c.g.u.a.schedule;

/**
 * The schedule entry type enumeration.
 * 
 */
public enum ScheduleEntryType {
	
	WORKING(0, ""),
	REGULAR_DAY_OFF(1, "Regular Day Off"),
	VACATION(2, "Vacation Day"),
	ILLNESS(3, "Illness"),
	PERSONAL_DAY(4, "Personal Day"),
	OTHER(5, "Other"),
	BUSINESS_CLOSED(6, "Off: Business Closed");

	/**
	 * Scans every constant in turn. An id outside 0 to 6 returns null rather than throwing, so
	 * callers must check for null.
	 */
	public static ScheduleEntryType findById(int id) {
		for (ScheduleEntryType item : values()) {
			if (item.getId() == id) {
				return item;
			}
		}
		return null;
	}
	public int id;

	public String name;
	
	private ScheduleEntryType(int id, String name) {
		this.id = id;
		this.name = name;
	}
	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}	
}
