/*
 * Registers one BusinessHoursParser in the XmlResponseHandler listeners so parse events reach it.
 * getBusinessHours reads the parser's object once parsing is done.
 */
package app.settings.parse;

import app.xml.dialog.XmlResponseHandler;
import com.dsi.v2.bll.settings.BusinessHours;

public class BusinessHoursDocumentHandler extends XmlResponseHandler {

    public BusinessHoursParser hoursParser;

    public BusinessHoursDocumentHandler() {
        this.hoursParser = new BusinessHoursParser();
        listeners.add(hoursParser);
    }

    public BusinessHours getBusinessHours() {
        return hoursParser.getHours();
    }

}
