/*
 * Names the settlement state of a tip, each with a numeric id and a display label. findById scans
 * the constants in declaration order and returns the one whose id matches, or null when none does,
 * as for 4.
 */
package app.tips;

public enum TipSettlementStatus {
	NONE(0, ""), 
	DIRECT(1, "Direct"),
	WITHHELD_UNSETTLED(2, "Unsettled tip"), 
	WITHHELD_SETTLED(3, "Settled tip");

	public int id;
	public String name;

	private TipSettlementStatus(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public static TipSettlementStatus findById(int id) {
		for (TipSettlementStatus t : values()) {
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
