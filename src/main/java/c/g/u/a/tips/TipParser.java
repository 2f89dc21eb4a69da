/*
 * Registers a TipHandler as a listener when constructed; getTip returns the Tip that handler built
 * during parsing.
 */
package c.g.u.a.tips;

import app.xml.dialog.XmlResponseHandler;

import com.dsi.v2.bll.tips.Tip;

public class TipParser extends XmlResponseHandler {
    public TipHandler tipHandler;
    
    public TipParser() {
        tipHandler = new TipHandler();
        
        listeners.add(tipHandler);
    }
    
    public Tip getTip() {
        return tipHandler.getTip();
    }
}
