/*
 * Gathers the integer value of every deleted_client_id element in a document into a list that
 * reset() recreates; other elements are ignored.
 */
package app.client.load;

import app.xml.dialog.ElementStack;

import java.util.ArrayList;

public class DeletedClientIdReader extends ElementStack
{
    /**
     * Null until reset() runs, so popElement depends on reset() being called first.
     */
    public ArrayList<Integer> deletedClientIds;
    

    @Override
    public void finish()
    {
        // left empty
    }

    @Override
    public void reset()
    {
        deletedClientIds = new ArrayList<Integer>();
    }

    @Override
    public void pushElement(String element, String content)
    {
        // left empty
    }

    @Override
    public void popElement(String element, String content)
    {
        if (element.equalsIgnoreCase("deleted_client_id")) {
            // Integer.valueOf throws NumberFormatException on empty or non-numeric text; repeated
            // ids are each added.
            deletedClientIds.add(Integer.valueOf(content));
        }
    }
    
    
    // ********************************************************************
    // Getters
    // ********************************************************************

    public ArrayList<Integer> getDeletedClientIds()
    {
        return deletedClientIds;
    }
}
