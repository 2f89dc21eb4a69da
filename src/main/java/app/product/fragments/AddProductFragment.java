/*
 * Sends a product to the server's add_product endpoint from a dialog fragment and stores the
 * product the server returns on the device. initViews reads the product command from the fragment
 * arguments, and initData then builds and starts the task. The task's fetch sends the current
 * session key and the product serialized as XML, then parses the reply body with a SAX handler
 * into the response's first result. onResult hands the response to the host's callback. On the
 * success path, the syncing preference decides whether the product goes into the in-memory search
 * list or into the data store.
 */
package app.product.fragments;

import android.content.Context;
import android.os.Bundle;

import app.data.DataAccess;
import app.data.results.ApiConfig;
import app.data.results.ApiResponse;
import app.data.results.RequestBuilder;
import app.product.parse.ProductDetailHandler;
import app.tasks.CallbackActivityHost;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;
import app.util.AppPreferences;
import app.util.AppState;

import com.dsi.v2.bll.products.Product;
import com.dsi.v2.bll.products.ProductSimple;
import com.dsi.v2.ui.products.commands.ProductCommand;

import java.io.StringReader;
import java.util.Collections;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class AddProductFragment extends BaseActionDialogFragment {
    /**
     * Set only from the "command" argument in initViews, and fetch dereferences it, so the
     * fragment should be created through newInstance.
     */
    private ProductCommand command;
    private AddProductTask task;
    private PosActionListener listener;

    /**
     * The "command" key must match the key that initViews reads back.
     */
    public static AddProductFragment newInstance(ProductCommand type) {
        AddProductFragment fragment = new AddProductFragment();
        Bundle args = new Bundle();
        args.putParcelable("command", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews() {
        if (getArguments() != null) {
            command = getArguments().getParcelable("command");
        }
    }

    @Override
    public ResultTask getTask() {
        // Returns null until initData has created the task.
        return task;
    }

    @Override
    public void initData() {
        // The task captures the command read in initViews, so initViews must run before this.
        task = new AddProductTask(this, command);
        task.execute();
    }

    /**
     * Result 0 is the product parsed in fetch. With syncing disabled it is added to the in-memory
     * list, and the list is re-sorted to keep search order. Otherwise it is saved with
     * DataAccess.saveRealmObject.
     */
    @Override
    public void onTaskSuccess(ApiResponse response) {
        Product product = response.getResult(0);
        ProductSimple simpleProduct = new ProductSimple(product);

        if(AppPreferences.isSyncingDisabled(getActivity())){
            AppState.getPackagesSearch().add(simpleProduct);
            Collections.sort(AppState.getPackagesSearch());
        }
        else{
            DataAccess.saveRealmObject(simpleProduct, getRealm());
        }

        // isAdded stops the callback after the fragment has left its activity, and a null product
        // skips it as well.
        if (listener != null && isAdded()) {
            if(product != null)
                listener.onProductRemoved(product);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The hosting activity must implement PosActionListener, or this cast throws
        // ClassCastException.
        listener = (PosActionListener) context;
    }

    /**
     * Static, so the task holds no hidden reference to the fragment; the host is passed in
     * explicitly instead.
     */
    private static class AddProductTask extends LoginRetryTask {
        private CallbackActivityHost listener;
        private ProductCommand command;

        public AddProductTask(CallbackActivityHost listener, ProductCommand command) {
            super(listener);
            this.listener = listener;
            this.command = command;
        }

        @Override
        public ResultTask prepare() {
            // Hands the base class a new, unused task with the same host and command rather than
            // this instance.
            return new AddProductTask(this.listener, command);
        }

        @Override
        public void onResult(ApiResponse result) {
            listener.getCallback().setAndProcess(result);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            RequestBuilder builder = new RequestBuilder();
            // The session key and the product XML are both sent as string parameters to this path.
            builder.setPath("add_product");
            builder.putString("session_key", ApiConfig.getCurrentSessionKey());
            builder.putString("product", command.getProduct().toRecord().toXml());

            // Request the server
            builder.setActionDialogs(dialogs);
            // Blocks the task's background thread until a response comes back, and returns it
            // whether or not it failed.
            ApiResponse response = ApiConfig.execute(builder);

            // The body is parsed only when the request did not fail. The parsed product becomes
            // result 0, which onTaskSuccess reads.
            if (!response.isFailed()) {
                // Parse response
                SAXParserFactory parserFactory = SAXParserFactory.newInstance();
                // Builds a new SAX parser for each fetch, and the handler builds up the product as
                // parse events arrive.
                SAXParser parser = parserFactory.newSAXParser();
                XMLReader reader = parser.getXMLReader();
                ProductDetailHandler handler = new ProductDetailHandler();
                reader.setContentHandler(handler);
                // The body is already a string, so it is wrapped in a StringReader; a malformed
                // body throws from parse and propagates out of fetch.
                InputSource inputSource = new InputSource(new StringReader(response.getBody()));
                reader.parse(inputSource);

                response.addResult(handler.getProduct());
            }

            return response;
        }
    }
}
