/*
 * Registers a product-field handler and a deleted-ids handler as listeners of one XML response
 * handler, so a single parse of a reply fills both. The getters forward to those two handlers and
 * are read after the parse.
 */
package app.product.parse;

import app.xml.dialog.XmlResponseHandler;

import com.dsi.v2.bll.products.Product;

import java.util.ArrayList;

public class ProductDetailHandler extends XmlResponseHandler
{

    public ProductFieldHandler productFieldHandler;
    public DeletedIdsHandler deletedIdsHandler;

    public ProductDetailHandler()
    {

        productFieldHandler = new ProductFieldHandler();
        deletedIdsHandler = new DeletedIdsHandler();

        listeners.add(productFieldHandler);
        listeners.add(deletedIdsHandler);

    }

    public ArrayList<String> getDeletedIds()
    {
        return deletedIdsHandler.getDeletedIds();
    }

    public Product getProduct()
    {
        return productFieldHandler.getProduct();
    }

}
