/*
 * Defines the client fields that can be picked, each with a numeric id and a display label, and
 * maps an id back to its constant by scanning the values.
 */
package app.clients.ui;

public enum ClientField {
    UNKNOWN(0, ""),
    FIRST_NAME(1, "First Name"),
    LAST_NAME(2, "Last Name"),
    BIRTHDAY(3, "Birthday"),
    EMAIL(4, "E-Mail Address"),
    MOBILE_PHONE(5, "Mobile Phone"),
    ALTERNATE_PHONE(6, "Alternate Phone"),
    STREET_ADDRESS(7, "Street Address"),
    ADDRESS_2(8, "Address 2"),
    CITY(9, "City"),
    STATE(10, "State/Province"),
    POSTAL_CODE(11, "Postal Code"),
    REFERRED_BY(12, "Referred By"),
    CATEGORY(13, "Category");

    public int id;
    public String name;
    public String menuDisplayName;

    /**
     * Every constant uses this constructor, so the menu label always equals the name.
     */
    ClientField(int id, String name){
        this.id = id;
        this.name = name;
        this.menuDisplayName = name;
    }

    ClientField(int id, String name, String menuName){
        this.id = id;
        this.name = name;
        this.menuDisplayName = menuName;
    }

    public int getId(){
        return id;
    }

    public String getMenuDisplayName() {
        return menuDisplayName;
    }

    public String getName() {
        return name;
    }

    /**
     * Scans the constants in declaration order and returns null, not UNKNOWN, for an unmatched id:
     * findById(14) gives null, while findById(0) gives UNKNOWN.
     */
    public static ClientField findById(int id){
        for (ClientField field : ClientField.values()){
            if (field.getId() == id){
                return field;
            }
        }

        return null;
    }
}
