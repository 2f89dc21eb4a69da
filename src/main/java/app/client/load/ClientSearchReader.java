/*
 * Captures the text of a client_search_string element from an XML response; every other element
 * and event is ignored.
 */
package app.client.load;

import app.util.AppUtils;
import app.xml.dialog.ElementStack;

public class ClientSearchReader extends ElementStack
{
    public String searchString;
    
    
    @Override
    public void finish()
    {
        // nothing interesting to do
    }
    
    @Override
    public void reset()
    {
        // nothing interesting to do
    }
    
    @Override
    public void pushElement(String element, String content)
    {
        // nothing interesting to do
    }
    
    /**
     * Blank text is ignored, so the last non-blank client_search_string wins; since reset() clears
     * nothing, a value from an earlier document survives into the next.
     */
    @Override
    public void popElement(String element, String content)
    {
        if (!AppUtils.isBlank(content)) {
            if (element.equalsIgnoreCase("client_search_string")) {
                searchString = content;
            }
        }
        
    }

    /**
     * Null if no non-blank search string has been seen.
     */
    public String getSearchString()
    {
        return searchString;
    }
    

}
