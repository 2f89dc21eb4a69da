/*
 * Registers a TipListHandler as a listener when constructed, so parsing a response fills that
 * handler and getTips returns its list.
 */
package c.g.u.a.tips;

import app.xml.dialog.XmlResponseHandler;

import com.dsi.v2.bll.tips.Tip;

import java.util.ArrayList;

public class TipListParser extends XmlResponseHandler {
    public TipListHandler tipsCollector;

    public TipListParser() {
        super();

        tipsCollector = new TipListHandler();

        listeners.add(tipsCollector);
    }

    public ArrayList<Tip> getTips() {
        return tipsCollector.getTips();
    }
}
