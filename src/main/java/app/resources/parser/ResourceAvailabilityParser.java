/*
 * Builds a list of ResourceAvailability objects from element events, calling the ElementStack base
 * class first in each override. Opening resource_availability_list starts a new list and opening
 * resource starts a new object. As child elements close, their text is stored into that object,
 * and closing resource appends it to the list. A resource must open before its children close, and
 * the list must open before a resource closes, or the shared fields are still null.
 */
package app.resources.parser;

import com.dsi.v2.bll.resources.ResourceAvailability;

import java.util.ArrayList;

public class ResourceAvailabilityParser extends app.xml.dialog.ElementStack {


    @Override
    public void finish ()
    {
        super.finish();
    }


    public ResourceAvailability resource;
    public ArrayList<ResourceAvailability> availabilities;

    @Override
    public void popElement ( String path, String voice )
    {
        super.popElement(path, voice);

        if ( path.equalsIgnoreCase("resource_resource_id") )
        {
            // Integer.valueOf throws NumberFormatException for empty or non-numeric text, here and
            // in the other numeric fields below.
            resource.setResourceId(Integer.valueOf(voice));
        }
        else if ( path.equalsIgnoreCase("resource_name") )
        {
            resource.setName(voice);
        }
        else if ( path.equalsIgnoreCase("resource_pk") )
        {
            resource.setResourcePk(Integer.valueOf(voice));

        } else if ( path.equalsIgnoreCase("resource_occupancy_over_date_range") )
        {
            resource.setReserved(Integer.valueOf(voice));
        }
        else if ( path.equalsIgnoreCase("resource_max_occupancy") )
        {
            resource.setCapacity(Integer.valueOf(voice));
        } 

        else if ( path.equalsIgnoreCase("resource") )
        {
            availabilities.add(resource);
        }

    }

    @Override
    public void reset ()
    {
        super.reset();
    }

    @Override
    public void pushElement ( String path, String attributes )
    {
        super.pushElement(path, attributes);
        if ( path.equalsIgnoreCase("resource_availability_list") )
        {
            availabilities = new ArrayList<>();
        }
        else if ( path.equalsIgnoreCase("resource") )
        {
            resource = new ResourceAvailability();
        }
    }


    public ArrayList<ResourceAvailability> getAvailabilities ( )
    {
        return availabilities;
    }


}
