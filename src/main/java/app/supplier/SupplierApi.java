/*
 * Sends supplier requests to the server and packages the replies. Each public method builds a
 * RequestBuilder with an endpoint path, the current session key and its own parameters, passes the
 * action dialogs along, and runs it through ApiConfig.execute. When the response is not marked
 * failed, the add, update and delete calls attach the command's own supplier as the result. The
 * three read calls instead parse the response body as XML with a supplier handler and attach what
 * that handler built.
 */
package app.supplier;

import app.data.results.ApiConfig;
import app.data.results.ApiResponse;
import app.data.results.RequestBuilder;
import app.supplier.xml.SupplierHandler;
import app.supplier.xml.SupplierListHandler;

import com.dsi.v2.ui.actiondialogs.ActionDialog;
import com.dsi.v2.ui.application.commands.BaseStringCommand;
import com.dsi.v2.ui.suppliers.commands.SupplierCommand;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class SupplierApi {

    public static ApiResponse addSupplier(SupplierCommand command,
                                          ArrayList<ActionDialog> actionDialogs)
            throws Exception {
        RequestBuilder builder = new RequestBuilder();

        // The path picks the server action; unlike update, add sends no supplier_id, only the
        // supplier serialized as XML from its content values.
        builder.setPath("add_supplier");

        builder.putString("session_key",
                ApiConfig.getCurrentSessionKey());

        builder.putString("supplier",
                command.getSupplier().toContentValues().toXml());

        builder.setActionDialogs(actionDialogs);

        ApiResponse response = ApiConfig.execute(builder);

        // On success the result is the same supplier object that was sent, not one read back from
        // the response; a failed response is returned with no result attached.
        if (!response.isFailed()) {
            response.addResult(command.getSupplier());
        }

        return response;

    }



    public static ApiResponse deleteSupplier(SupplierCommand command,
                                             ArrayList<ActionDialog> actionDialogs)
            throws Exception {
        RequestBuilder builder = new RequestBuilder();

        builder.setPath("delete_supplier");

        builder.putString("session_key",
                ApiConfig.getCurrentSessionKey());

        // Delete sends only the id; none of the supplier's other fields go into the request.
        builder.putString("supplier_id",
                command.getSupplier().getId());

        builder.setActionDialogs(actionDialogs);

        ApiResponse response = ApiConfig.execute(builder);

        if (!response.isFailed()) {
            response.addResult(command.getSupplier());
        }

        return response;

    }

    public static ApiResponse updateSupplier(SupplierCommand command,
                                             ArrayList<ActionDialog> actionDialogs)
            throws Exception {
        RequestBuilder builder = new RequestBuilder();

        builder.setPath("update_supplier");

        builder.putString("session_key",
                ApiConfig.getCurrentSessionKey());

        // Update sends both the id naming the record to change and the full supplier XML carrying
        // its new values.
        builder.putString("supplier_id",
                command.getSupplier().getId());

        builder.putString("supplier",
                command.getSupplier().toContentValues().toXml());

        builder.setActionDialogs(actionDialogs);

        ApiResponse response = ApiConfig.execute(builder);

        if (!response.isFailed()) {
            response.addResult(command.getSupplier());
        }

        return response;

    }

    public static ApiResponse getSupplierForAdding(ArrayList<ActionDialog> actionDialogs) throws Exception {
        RequestBuilder builder = new RequestBuilder();

        builder.setPath("get_supplier_for_adding");

        builder.putString("session_key",
                ApiConfig.getCurrentSessionKey());

        builder.setActionDialogs(actionDialogs);

        ApiResponse response = ApiConfig.execute(builder);

        // The body is parsed only when the call did not fail; a parse error is thrown out of this
        // method rather than returned in the response.
        if (!response.isFailed()) {
            XMLReader xr = newXmlReader();
            SupplierHandler supplierHandler = new SupplierHandler();
            xr.setContentHandler(supplierHandler);
            StringReader sr = new StringReader(response.getBody());
            InputSource is = new InputSource(sr);
            xr.parse(is);

            // The attached result is whatever supplier the handler's parser holds once the whole
            // body has been read.
            response.addResult(supplierHandler.getSupplier());
        }

        return response;

    }

    public static ApiResponse getSupplierForModifying(BaseStringCommand command,
                                                      ArrayList<ActionDialog> actionDialogs)
            throws Exception {

        RequestBuilder builder = new RequestBuilder();

        builder.setPath("get_supplier_for_modifying");

        builder.putString("session_key",
                ApiConfig.getCurrentSessionKey());

        // The record to load is named by the command's id string.
        builder.putString("supplier_id",
                command.getId());

        builder.setActionDialogs(actionDialogs);

        ApiResponse response = ApiConfig.execute(builder);

        if (!response.isFailed()) {
            XMLReader xr = newXmlReader();
            SupplierHandler supplierHandler = new SupplierHandler();
            xr.setContentHandler(supplierHandler);
            StringReader sr = new StringReader(response.getBody());
            InputSource is = new InputSource(sr);
            xr.parse(is);

            response.addResult(supplierHandler.getSupplier());
        }

        return response;

    }

    public static ApiResponse getSupplierList(ArrayList<ActionDialog> actionDialogs) throws Exception {
        RequestBuilder builder = new RequestBuilder();

        builder.setPath("get_supplier_list");

        builder.putString("session_key",
                ApiConfig.getCurrentSessionKey());

        builder.setActionDialogs(actionDialogs);

        ApiResponse response = ApiConfig.execute(builder);

        // Same parse pattern as the single-supplier reads, but with the list handler, so one
        // response can yield many suppliers.
        if (!response.isFailed()) {
            XMLReader xr = newXmlReader();
            SupplierListHandler supplierListHandler = new SupplierListHandler();
            xr.setContentHandler(supplierListHandler);
            StringReader sr = new StringReader(response.getBody());
            InputSource is = new InputSource(sr);
            xr.parse(is);

            // The result is the whole list the handler collected, one entry for each supplier
            // element in the body.
            response.addResult(supplierListHandler.getSuppliers());
        }

        return response;

    }

    /**
     * A new reader is built on each call. The three features turn off external general entities,
     * external parameter entities and the loading of external DTDs, so the parser neither fetches
     * nor expands anything referenced from outside the response body.
     */
    private static XMLReader newXmlReader() throws Exception {
        SAXParserFactory spf = SAXParserFactory.newInstance();
        spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
        spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        spf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        SAXParser sp = spf.newSAXParser();
        return sp.getXMLReader();
    }
}
