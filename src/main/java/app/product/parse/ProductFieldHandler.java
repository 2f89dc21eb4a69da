/*
 * Builds one Product from a product detail reply, including its category option items and make
 * option items. Leaf elements set fields as they close. Option elements take two steps:
 * pushElement starts a fresh DsiListItem when the wrapper opens, the child elements fill it, and
 * popElement adds it to the product when the wrapper closes. Element names match
 * case-insensitively, and unknown names are ignored.
 */
package app.product.parse;

import app.xml.dialog.ElementStack;

import com.dsi.v2.bll.lists.DsiListItem;
import com.dsi.v2.bll.products.Product;

public class ProductFieldHandler extends ElementStack
{
    public Product product;
    /**
     * Both items exist from the start, so option child elements that arrive outside a wrapper
     * still have something to write to. Each wrapper that opens replaces the item, so an item
     * already added to the product is not refilled by later options.
     */
    public DsiListItem optionItem = new DsiListItem(), extraItem = new DsiListItem();

    @Override
    public void popElement(final String localName, final String content)
    {
        // Runs when an element closes, with its text, and needs reset to have run first because
        // product starts null. Text parsed with parseInt or parseDouble throws
        // NumberFormatException out of the parse when it is empty or non-numeric.
        // Boolean.parseBoolean reads anything other than "true", in any case, as false.
        if (localName.equalsIgnoreCase("product_id")) {
            product.setProductId(content);
        }
        else if (localName.equalsIgnoreCase("product_guid")) {
            product.setGuid(content);
        }
        else if (localName.equalsIgnoreCase("product_name")) {
            product.setName(content);
        }
        else if (localName.equalsIgnoreCase("product_category")) {
            product.setCategory(content);
        }
        else if (localName.equalsIgnoreCase("product_category_option_item")) {
            optionItem.setName(content);
        }
        else if (localName.equalsIgnoreCase("product_category_option_order")) {
            // For example, "3" sets order 3, while an empty order element throws.
            optionItem.setOrder(Integer.parseInt(content));
        }
        else if (localName.equalsIgnoreCase("product_category_option_guid")) {
            optionItem.setGuid(content);
        }
        else if (localName.equalsIgnoreCase("product_make_option_item")) {
            extraItem.setName(content);
        }
        else if (localName.equalsIgnoreCase("product_make_option_order")) {
            extraItem.setOrder(Integer.parseInt(content));
        }
        else if (localName.equalsIgnoreCase("product_make_option_guid")) {
            extraItem.setGuid(content);
        }
        else if (localName.equalsIgnoreCase("product_make")) {
            product.setMake(content);
        }
        else if (localName.equalsIgnoreCase("product_size")) {
            product.setSize(content);
        }
        else if (localName.equalsIgnoreCase("product_retail")) {
            product.setRetailPrice(Double.parseDouble(content));
        }
        else if (localName.equalsIgnoreCase("product_whole_sale")) {
            product.setWholesalePrice(Double.parseDouble(content));
        }
        else if (localName.equalsIgnoreCase("product_stock_count")) {
            product.setStockCount(Integer.parseInt(content));
        }
        else if (localName.equalsIgnoreCase("product_tax1")) {
            product.setTax1Off(Boolean.parseBoolean(content));
        }
        else if (localName.equalsIgnoreCase("product_tax2")) {
            product.setTax2Off(Boolean.parseBoolean(content));
        }
        else if (localName.equalsIgnoreCase("product_tax3")) {
            product.setTax3Off(Boolean.parseBoolean(content));
        }
        else if (localName.equalsIgnoreCase("product_tax1_name")) {
            product.setNote1(content);
        }
        else if (localName.equalsIgnoreCase("product_tax2_name")) {
            product.setNote2(content);
        }
        else if (localName.equalsIgnoreCase("product_tax3_name")) {
            product.setNote3(content);
        }
        else if (localName.equalsIgnoreCase("product_back_bar")) {
            product.setBackBar(Boolean.parseBoolean(content));
        }
        else if (localName.equalsIgnoreCase("product_inactive")) {
            product.setInactive(Boolean.parseBoolean(content));
        }
        else if (localName.equalsIgnoreCase("product_favorite")) {
            product.setFavorite(Boolean.parseBoolean(content));
        }
        else if (localName.equalsIgnoreCase("product_supplier")) {
            product.setSupplier(content);
        }
        else if (localName.equalsIgnoreCase("product_make_option")) {
            // When a make option closes, its name, order and guid children have already closed and
            // filled extraItem, so the item added here is complete.
            product.addExtraItem(extraItem);
        }
        else if (localName.equalsIgnoreCase("product_category_option")) {
            product.addOptionItem(optionItem);
        }
        else if (localName.equalsIgnoreCase("product_search_string")) {
            product.setUnit(content);
        }
    }

    @Override
    public void pushElement(String localName, String attributes)
    {
        // A new item per wrapper keeps each added option a separate object. Without it, every
        // option added would be the same instance, holding the last option's values.
        if (localName.equalsIgnoreCase("product_make_option")) {
            extraItem = new DsiListItem();
        }
        if (localName.equalsIgnoreCase("product_category_option")) {
            optionItem = new DsiListItem();
        }
    }

    @Override
    public void reset()
    {
        // A fresh Product on each reset, so a reused handler does not carry fields over from an
        // earlier reply.
        this.product = new Product();
    }

    @Override
    public void finish()
    {

    }

    public Product getProduct()
    {
        return product;
    }
}
