package app.appointment.status;

import org.jsoup.internal.StringUtil;

public class PetLabel {

    public String name;

    public String breed;

    public String type;

    public PetLabel(TicketItemPet pet) {
        int id = pet.getPetId();
        this.name = pet.getName();
        this.breed = pet.getBreed();
        this.type = pet.getType();
    }

    /**
     * Breed and type stay null here, so getDisplayName returns just the name.
     */
    public PetLabel(int id, String name) {
        this.name = name;
    }

    /**
     * Breed takes priority over type, and type is used only when StringUtil.isBlank holds for breed. For
     * example, a name and breed give "Name - Breed".
     */
    public String getDisplayName() {
        String displayName = this.name;
        if(!StringUtil.isBlank(this.breed)) {
            displayName += " - " + this.breed;
        } else if(!StringUtil.isBlank(this.type)) {
            displayName += " - " + this.type;
        }

        return displayName;
    }
}
