/*
 * Registers a VetParser in the inherited listeners list and exposes the Vet it built through
 * getVet.
 */
package app.vet;

import app.xml.dialog.XmlResponseHandler;
import com.dsi.v2.bll.vets.Vet;

public class VetReader extends XmlResponseHandler {

    public VetParser parser;

    public VetReader() {
        parser = new VetParser();
        listeners.add(parser);
    }

    public Vet getVet() {
        return parser.getVet();
    }
}
