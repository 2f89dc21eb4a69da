/*
 * Collects ResourceSimple objects from element events, letting the ElementStack base class handle
 * each event first. Opening resource_search_list makes a new list and opening resource makes a new
 * object. Closing child elements copies their text into that object, and closing resource adds the
 * object to the list. Both must have opened before their closing events, because the shared fields
 * are otherwise null.
 */
package app.resources.parser;

import com.dsi.v2.bll.resources.ResourceSimple;

import java.util.ArrayList;

public class ResourceSearchParser extends app.xml.dialog.ElementStack {


    @Override
    public void finish ()
    {
        super.finish();
    }


    public ResourceSimple resource;
    public ArrayList<ResourceSimple> resources;

    @Override
    public void popElement ( String path, String voice )
    {
        super.popElement(path, voice);

        if ( path.equalsIgnoreCase("resource_resource_id") )
        {
            resource.setResourceId(Integer.valueOf(voice));
        }
        else if ( path.equalsIgnoreCase("resource_name") )
        {
            resource.setName(voice);
        }
        else if ( path.equalsIgnoreCase("resource_pk") )
        {
            resource.setPk(Integer.valueOf(voice));

        } else if ( path.equalsIgnoreCase("resource_active") )
        {
            // Boolean.valueOf gives true only for the text true in any letter case; anything else,
            // including empty text, gives false.
            resource.setActive(Boolean.valueOf(voice));
        }
        else if ( path.equalsIgnoreCase("resource_service_link_count") )
        {
            // Integer.valueOf, here and for the ID fields, throws NumberFormatException on
            // non-numeric text.
            resource.setServiceLinksCount(Integer.valueOf(voice));
        }  
        else if ( path.equalsIgnoreCase("resource_category") )
        {
            resource.setCategory(voice);
        }  else if ( path.equalsIgnoreCase("resource") )
        {
            resources.add(resource);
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
        if ( path.equalsIgnoreCase("resource_search_list") )
        {
            resources = new ArrayList<>();
        }
        else if ( path.equalsIgnoreCase("resource") )
        {
            resource = new ResourceSimple();
        }
    }


    public ArrayList<ResourceSimple> getResources ( )
    {
        return resources;
    }


}
