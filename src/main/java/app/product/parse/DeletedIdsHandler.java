/*
 * Collects the text of every deleted_product_id element in a reply into a list, matching the name
 * case-insensitively. reset creates the list, so getDeletedIds returns null and popElement fails
 * until reset has run.
 */
package app.product.parse;

import app.xml.dialog.ElementStack;

import java.util.ArrayList;

public class DeletedIdsHandler extends ElementStack
{
    public ArrayList<String> deletedIds;

    @Override
    public void popElement(final String localName, final String content)
    {
        if (localName.equalsIgnoreCase("deleted_product_id")) {
            deletedIds.add(content);
        }
    }

    @Override
    public void pushElement(String localName, String content)
    {
    }

    @Override
    public void reset()
    {
        deletedIds = new ArrayList<String>();
    }

    @Override
    public void finish()
    {

    }

    public ArrayList<String> getDeletedIds()
    {
        return deletedIds;
    }
}
