/*
 * Registers a ResourceAvailabilityParser as a listener when built, so the base handler's element
 * events fill it. getAvailabilities returns the parser's list, which is null until
 * resource_availability_list has opened.
 */
package app.resources.parser;

import app.xml.dialog.XmlResponseHandler;

import com.dsi.v2.bll.resources.ResourceAvailability;

import java.util.ArrayList;

public class ResourceAvailabilityResponseHandler extends XmlResponseHandler {

    public ResourceAvailabilityParser parser;

    public ResourceAvailabilityResponseHandler() {
        parser = new ResourceAvailabilityParser();
        listeners.add(parser);
    }

    public ArrayList<ResourceAvailability> getAvailabilities() {
        return parser.getAvailabilities();
    }
}
