/*
 * Lists the ways tips can be settled, each with a numeric id and a display name. findById scans
 * the constants in order and returns the one whose id matches, or null for an id with no match,
 * such as 3.
 */
package app.tips;

public enum SettleType {
	NONE(0, ""), 
	CASH(1, "Cash"), 
	PAYROLL(2, "Payroll");

	public int id;
	public String name;

	private SettleType(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public static SettleType findById(int id) {
		for (SettleType t : values()) {
			if (t.getId() == id)
				return t;
		}
		return null;
	}

	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}
}
