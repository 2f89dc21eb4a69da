/*
 * Builds the product list from a search reply, plus a sync-info item holding the product count and
 * the last sync date. A new ProductSimple starts when a product element opens, its children set
 * fields as they close, and it is appended to the list when the product element closes. reset
 * creates the list and the sync item, so it must run before parsing.
 */
package app.product.parse;

import app.xml.dialog.ElementStack;
import app.util.AppUtils;
import app.util.ListItemBase;

import com.dsi.v2.bll.products.ProductSimple;

import java.util.ArrayList;

public class ProductListHandler extends ElementStack
{
    public ArrayList<ProductSimple> products;
    public ProductSimple product;
    public ListItemBase syncInfo;

    @Override
    public void popElement(final String localName, final String content)
    {
        // Appending on close means a product joins the list only after all of its children have
        // been applied.
        if (localName.equalsIgnoreCase("product")) {
            products.add(product);
        }
        else if (localName.equalsIgnoreCase("product_name")) {
            product.setName(content);
        }
        else if (localName.equalsIgnoreCase("product_id")) {
            product.setBarcode(content);
        }
        else if (localName.equalsIgnoreCase("product_retail")) {
            product.setPrice(Double.parseDouble(content));
        }
        else if (localName.equalsIgnoreCase("product_stock_count")) {
            product.setStockCount(Integer.parseInt(content));
        }
        else if (localName.equalsIgnoreCase("product_guid")) {
            product.setCategory(content);
        }
        else if (localName.equalsIgnoreCase("product_favorite")) {
            product.setActive(Boolean.parseBoolean(content));
        }
        else if (localName.equalsIgnoreCase("product_inactive")) {
            product.setFlagged(Boolean.parseBoolean(content));
        }
        else if (localName.equalsIgnoreCase("product_search_string")) {
            product.setNotes(content);
        }
        else if (localName.equalsIgnoreCase("product_count")) {
            // Integer.valueOf turns "42" into position 42 and throws on empty or non-numeric text.
            syncInfo.setPosition(Integer.valueOf(content));
        }
        else if (localName.equalsIgnoreCase("last_product_sync_date")) {
            // A blank date is skipped, so the sync item keeps whatever date it already had.
            if (!AppUtils.isBlank(content))
                syncInfo.setDateTime(content);
        }
    }

    @Override
    public void pushElement(String localName, String content)
    {
        // Starting a new object per product element keeps list entries distinct; child fields
        // always write into the product most recently opened.
        if (localName.equalsIgnoreCase("product")) {
            product = new ProductSimple();
        }
    }

    @Override
    public void reset()
    {
        this.products = new ArrayList<ProductSimple>();
        // Creating the sync item alongside the list means each parse starts with an empty count
        // and date.
        this.syncInfo = new ListItemBase(3);
    }

    @Override
    public void finish()
    {

    }

    public ArrayList<ProductSimple> getProducts()
    {
        return products;
    }

    public ListItemBase getSyncInfo()
    {
        return syncInfo;
    }

}
