/*
 * Fills a single Vet from element events. Both reset and each push of a veterinarian element start
 * a new Vet, and pops of its child elements set fields from their text. Because every veterinarian
 * push replaces the object, a response with several veterinarians keeps only the last one. If no
 * veterinarian element appears, getVet returns the Vet created by reset.
 */
package app.vet;

import app.xml.dialog.ElementStack;
import com.dsi.v2.bll.tickets.DsiDateTime;
import com.dsi.v2.bll.vets.Vet;

public class VetParser extends ElementStack {

    public Vet vet;

    @Override
    public void finish() {
    }

    @Override
    public void popElement(String name, String text) {

        // Integer.parseInt throws NumberFormatException when the id text is empty or not numeric.
        if (name.equalsIgnoreCase("veterinarian_id")) {
            vet.setVetId(Integer.parseInt(text));
        } else if (name.equalsIgnoreCase("veterinarian_business")) {
            vet.setBusiness(text);
        } else if (name.equalsIgnoreCase("veterinarian_last_edit_employee_id")) {
            vet.setNote(text);
        } else if (name.equalsIgnoreCase("veterinarian_last_edit_employee")) {
            vet.setReference(text);
        } else if (name.equalsIgnoreCase("veterinarian_last_edit")) {
            vet.setDate(new DsiDateTime(text));
        } else if (name.equalsIgnoreCase("veterinarian_guid")) {
            vet.setGuid(text);
        }
    }

    @Override
    public void reset() {
        vet = new Vet();
    }

    @Override
    public void pushElement(String name, String text) {
        if (name.equalsIgnoreCase("veterinarian")) {
            vet = new Vet();
        }
    }

    public Vet getVet() {
        return vet;
    }
}
