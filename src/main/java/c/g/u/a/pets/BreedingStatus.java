/*
 * Lists breeding statuses, each with a numeric id and a display name; findById scans all constants
 * and returns null for an id that none of them carries.
 */
package c.g.u.a.pets;

public enum BreedingStatus {
	NONE(0,""),
	FULLY_FUNCTIONAL(1,"Fully Functional"),
	SPAYED(2, "Spayed"),
	NEUTERED(3, "Neutered"),
	DYSFUNCTIONAL(4, "Dysfunctional"),
	UNABLE(5,"Unable to Breed");
	
	public int id;
	public String name;
	
	BreedingStatus(int id, String name) {
		this.id=id;
		this.name=name;
	}
	
	public int getId() {
		return id;
	}
	
	public String getName() {
		return name;
	}

	public static BreedingStatus findById(int id) {
		for(BreedingStatus bs : BreedingStatus.values()) {
			if(bs.getId() == id) {
				return bs;
			}
		}
		return null;
	}
}
