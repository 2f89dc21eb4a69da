/*
 * Lists difficulty levels with ids and display names; findById returns the matching constant, or
 * null when none matches.
 */
package c.g.u.a.pets;

public enum Difficulty {
	EASY(0, "Easy"),
	AVERAGE(1, "Average"),
	CHALLENGING(2, "Challenging");
	
	public int id;
	public String name;
	
	Difficulty(int id, String name) {
		this.id=id;
		this.name=name;
	}
	
	public int getId() {
		return id;
	}
	
	public String getName() {
		return name;
	}

	public static Difficulty findById(int id) {
		for(Difficulty d : Difficulty.values()) {
			if(d.getId() == id) {
				return d;
			}
		}
		return null;
	}
}
