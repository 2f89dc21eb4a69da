/*
 * Sends product requests to the server API and turns each XML reply into result objects. Every
 * method fills a RequestBuilder with an endpoint path, the current session key and its own
 * parameters, then runs it through ApiConfig.execute. Only when the response is not failed does it
 * SAX-parse the body with a product handler and append what it found with addResult. Callers read
 * those results by position, so the order of the addResult calls is part of each method's
 * contract. The two methods that fetch a product for editing also save that product's option and
 * extra list items to preferences.
 */
package app.product;

import app.data.results.ApiConfig;
import app.data.results.ApiResponse;
import app.data.results.RequestBuilder;
import app.product.parse.ProductDetailHandler;
import app.product.parse.ProductSearchResultHandler;
import app.util.AppApplication;
import app.util.AppPreferences;

import com.dsi.v2.bll.lists.DsiListItem;
import com.dsi.v2.ui.actiondialogs.ActionDialog;
import com.dsi.v2.ui.application.commands.BaseStringCommand;
import com.dsi.v2.ui.products.commands.GetProductsListCommand;
import com.dsi.v2.ui.products.commands.ProductCommand;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class ProductRequests
{
    /**
     * Deletes the product whose id comes from the command. On success the response carries two
     * results: first the product parsed from the reply, then the list of deleted product ids. A
     * failed response comes back with no results and its body unparsed. A malformed body or a
     * parser error escapes as an exception, not as a failed response.
     */
    public static ApiResponse deleteProduct(final ProductCommand productCommand, final ArrayList<ActionDialog> dialogs) throws Exception
    {
        RequestBuilder rb = new RequestBuilder();
        rb.setPath("delete_product");
        // The session key is read when the request is built, so each call sends whatever key is
        // current at that moment.
        rb.putString("session_key", ApiConfig.getCurrentSessionKey());
        rb.putString("product_id", productCommand.getProduct().getProductId());
        rb.setActionDialogs(dialogs);

        ApiResponse response = ApiConfig.execute(rb);
        if (!response.isFailed()) {

            // A new SAX parser is built on every call. The handler gathers values while the reader
            // streams through the body, so its getters mean something only after parse returns.
            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser sp = spf.newSAXParser();

            XMLReader xr = sp.getXMLReader();

            ProductDetailHandler productDetailHandler = new ProductDetailHandler();
            xr.setContentHandler(productDetailHandler);

            xr.parse(new InputSource(new StringReader(response.getBody())));
            // Result order matters here: index 0 is the product and index 1 is the deleted ids
            // list.
            response.addResult(productDetailHandler.getProduct());
            response.addResult(productDetailHandler.getDeletedIds());
        }
        return response;
    }

    /**
     * Sends the command's product id together with the whole product as XML text. On success it
     * returns the server's copy of the product followed by any deleted ids, in the same order as
     * deleteProduct.
     */
    public static ApiResponse updateProduct(final ProductCommand productCommand, final ArrayList<ActionDialog> dialogs) throws Exception
    {
        RequestBuilder rb = new RequestBuilder();
        rb.setPath("update_product");
        rb.putString("session_key", ApiConfig.getCurrentSessionKey());
        rb.putString("product_id", productCommand.getProduct().getProductId());
        // toRecord().toXml() serializes the product, and the XML goes out as a single string
        // parameter.
        rb.putString("product", productCommand.getProduct().toRecord().toXml());
        rb.setActionDialogs(dialogs);

        ApiResponse response = ApiConfig.execute(rb);
        if (!response.isFailed()) {

            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser sp = spf.newSAXParser();

            XMLReader xr = sp.getXMLReader();

            ProductDetailHandler productDetailHandler = new ProductDetailHandler();
            xr.setContentHandler(productDetailHandler);

            xr.parse(new InputSource(new StringReader(response.getBody())));
            response.addResult(productDetailHandler.getProduct());
            response.addResult(productDetailHandler.getDeletedIds());
        }
        return response;
    }

    /**
     * Fetches the product used by the add screen, sending only the session key. Just one result is
     * added, the parsed product.
     */
    public static ApiResponse getProductForAdding(final ArrayList<ActionDialog> dialogs) throws Exception
    {
        RequestBuilder rb = new RequestBuilder();
        rb.setPath("get_product_for_adding");
        rb.putString("session_key", ApiConfig.getCurrentSessionKey());
        rb.setActionDialogs(dialogs);

        ApiResponse response = ApiConfig.execute(rb);
        if (!response.isFailed()) {

            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser sp = spf.newSAXParser();

            XMLReader xr = sp.getXMLReader();

            ProductDetailHandler productDetailHandler = new ProductDetailHandler();
            xr.setContentHandler(productDetailHandler);

            xr.parse(new InputSource(new StringReader(response.getBody())));
            response.addResult(productDetailHandler.getProduct());

            // Stores the option items under the list type key built from 10 and the extra items
            // under the key built from 9. This runs only on success, so a failed request leaves
            // the stored lists untouched.
            AppPreferences.saveDsiListItems(AppApplication.getInstance().getApplicationContext(),productDetailHandler.getProduct().getOptionItems(),DsiListItem.getTypeKey(10));
            AppPreferences.saveDsiListItems(AppApplication.getInstance().getApplicationContext(),productDetailHandler.getProduct().getExtraItems(),DsiListItem.getTypeKey(9));
        }
        return response;
    }

    /**
     * Follows the same flow as getProductForAdding, but first sends the product id taken from a
     * BaseStringCommand. It stores the option and extra lists too, so whichever of the two methods
     * ran last set the saved lists.
     */
    public static ApiResponse getProductForModifying(final BaseStringCommand productCommand, final ArrayList<ActionDialog> dialogs) throws Exception
    {
        RequestBuilder rb = new RequestBuilder();
        rb.setPath("get_product_for_modifying");
        rb.putString("session_key", ApiConfig.getCurrentSessionKey());
        rb.putString("product_id", productCommand.getId());
        rb.setActionDialogs(dialogs);

        ApiResponse response = ApiConfig.execute(rb);
        if (!response.isFailed()) {

            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser sp = spf.newSAXParser();

            XMLReader xr = sp.getXMLReader();

            ProductDetailHandler productDetailHandler = new ProductDetailHandler();
            xr.setContentHandler(productDetailHandler);

            xr.parse(new InputSource(new StringReader(response.getBody())));
            response.addResult(productDetailHandler.getProduct());


            AppPreferences.saveDsiListItems(AppApplication.getInstance().getApplicationContext(),productDetailHandler.getProduct().getOptionItems(),DsiListItem.getTypeKey(10));
            AppPreferences.saveDsiListItems(AppApplication.getInstance().getApplicationContext(),productDetailHandler.getProduct().getExtraItems(),DsiListItem.getTypeKey(9));

        }
        return response;
    }

    /**
     * Requests one page of products. max caps the result count and the command's offset is the
     * starting index, so with max 50 a caller reads offsets 0, 50, 100 and so on. On success the
     * results are, in order, the product list, the sync info, then the deleted ids.
     */
    public static ApiResponse searchProducts(final GetProductsListCommand productsCommand, final int max, final ArrayList<ActionDialog> dialogs) throws Exception
    {
        RequestBuilder rb = new RequestBuilder();
        rb.setPath("get_product_search_list");
        rb.putString("session_key", ApiConfig.getCurrentSessionKey());
        rb.putString("search_value", productsCommand.getQuery());
        rb.putBoolean("favorites_only", productsCommand.isShowArchived());
        rb.putBoolean("active_only", productsCommand.isShowInactive());
        rb.putInt("max_results", max);
        rb.putInt("starting_index", productsCommand.getOffset());
        // The last-sync date is sent only when the command has one; otherwise the parameter is
        // left out of the request.
        if (productsCommand.getDate() != null) {
            rb.putDateTime("product_last_sync_date_time", productsCommand.getDate());
        }
        rb.setActionDialogs(dialogs);

        ApiResponse response = ApiConfig.execute(rb);
        if (!response.isFailed()) {

            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser sp = spf.newSAXParser();

            XMLReader xr = sp.getXMLReader();

            ProductSearchResultHandler productHandler = new ProductSearchResultHandler();
            xr.setContentHandler(productHandler);

            xr.parse(new InputSource(new StringReader(response.getBody())));

            response.addResult(productHandler.getProducts());
            response.addResult(productHandler.getSyncInfo());
            response.addResult(productHandler.getDeletedIds());
        }
        return response;
    }

}
