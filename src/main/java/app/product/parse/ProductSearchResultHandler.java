/*
 * Registers a product-list handler and a deleted-ids handler as listeners of one response handler,
 * so a search reply is parsed once into products, sync info and deleted ids. searchProducts reads
 * them through these forwarding getters after the parse.
 */
package app.product.parse;

import app.xml.dialog.XmlResponseHandler;
import app.util.ListItemBase;

import com.dsi.v2.bll.products.ProductSimple;

import java.util.ArrayList;

public class ProductSearchResultHandler extends XmlResponseHandler
{
    public ProductListHandler productListHandler;
    public DeletedIdsHandler deletedIdsHandler;

    public ProductSearchResultHandler()
    {
        productListHandler = new ProductListHandler();
        deletedIdsHandler = new DeletedIdsHandler();
        listeners.add(productListHandler);
        listeners.add(deletedIdsHandler);
    }

    public ArrayList<String> getDeletedIds()
    {
        return deletedIdsHandler.getDeletedIds();
    }

    public ArrayList<ProductSimple> getProducts()
    {
        return productListHandler.getProducts();
    }

    public ListItemBase getSyncInfo()
    {
        return productListHandler.getSyncInfo();
    }
}
