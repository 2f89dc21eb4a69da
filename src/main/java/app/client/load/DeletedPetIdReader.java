/*
 * Collects each deleted_pet_id value as an Integer, in the order the elements close, into a list
 * that reset() replaces with an empty one.
 */
package app.client.load;

import app.xml.dialog.ElementStack;

import java.util.ArrayList;

public class DeletedPetIdReader extends ElementStack
{
    /**
     * Stays null until the first reset(); getDeletedPetIds() returns null in that case.
     */
    public ArrayList<Integer> deletedPetIds;
    

    @Override
    public void finish()
    {
        // left empty
    }

    @Override
    public void reset()
    {
        deletedPetIds = new ArrayList<Integer>();
    }

    @Override
    public void pushElement(String element, String content)
    {
        // left empty
    }

    @Override
    public void popElement(String element, String content)
    {
        if (element.equalsIgnoreCase("deleted_pet_id")) {
            // Non-numeric or empty text makes Integer.valueOf throw NumberFormatException, which
            // propagates out of popElement.
            deletedPetIds.add(Integer.valueOf(content));
        }
    }
    
    
    // ********************************************************************
    // Getters
    // ********************************************************************

    public ArrayList<Integer> getDeletedPetIds()
    {
        return deletedPetIds;
    }
}
