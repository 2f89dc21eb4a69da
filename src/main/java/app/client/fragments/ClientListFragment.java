/*
 * Downloads a page of the client search list and parses the XML reply into clients, paging data
 * and deleted client ids. initData starts a ClientListTask on the thread pool. Its execute2 builds
 * the request from a GetClientListCommand, runs it through ApiConfig and parses the body with a
 * SAX content handler. The parsed values are appended to the response as results and dispatched
 * through the fragment's callback, and the first page also replaces the client list held in
 * AppState.
 */
package app.client.fragments;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import app.client.load.ClientSimpleLoader;
import app.data.results.ApiConfig;
import app.data.results.ApiResponse;
import app.data.results.RequestBuilder;
import app.tasks.CallbackHost;
import app.tasks.LoginRetryCommandTask;
import app.ui.base.BaseRealmFragment;
import app.util.AppState;

import com.dsi.v2.ui.application.commands.BaseGetCommand;
import com.dsi.v2.ui.clients.commands.GetClientListCommand;

import java.io.StringReader;
import java.lang.ref.WeakReference;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class ClientListFragment extends BaseRealmFragment {
    public BaseGetCommand command;
    public ClientListTask task;

    public ClientListFragment() {

    }

    public static ClientListFragment newInstance(BaseGetCommand command) {
        ClientListFragment fragment = new ClientListFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("command", command);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initViews() {
        if (getArguments() != null) {
            command = getArguments().getParcelable("command");
        }
    }

    @Override
    public void initData() {
        // The task gets a new GetClientListCommand built from 0, not the command that initViews
        // read from the arguments.
        task = new ClientListTask(this, new GetClientListCommand(0));
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public static class ClientListTask extends LoginRetryCommandTask {
        /**
         * Held weakly so the background task does not keep a destroyed fragment alive; onResult
         * does nothing once it has been collected.
         */
        public WeakReference<CallbackHost> fragmentRef;
        public GetClientListCommand command;

        public ClientListTask(CallbackHost fragment, GetClientListCommand command) {
            super(fragment);
            this.fragmentRef = new WeakReference<>(fragment);
            this.command = command;
        }

        @Override
        public void onResult(ApiResponse value) {
            if (fragmentRef != null && fragmentRef.get() != null)
                fragmentRef.get().getCallback().dispatch(value);
        }

        @Override
        public ApiResponse execute2() throws Exception {
            RequestBuilder builder = new RequestBuilder();
            builder.setPath("get_client_search_list");
            builder.putString("session_key", ApiConfig.getCurrentSessionKey());
            builder.putString("search_value", command.getSearchText());
            // exclude_inactive is sent as the text of the negated flag: "true" when isActiveOnly()
            // returns false, and "false" when it returns true.
            builder.putString("exclude_inactive", String.valueOf(!command.isActiveOnly()));
            builder.putInt("max_results", 200);
            // starting_index takes the command's getMaxResults value, and the same value decides
            // further down whether this reply is the first page (0).
            builder.putInt("starting_index", command.getMaxResults());
            if (command.getDate() != null)
                builder.putDateTime("client_last_sync_date_time", command.getDate());

            ApiResponse response = ApiConfig.execute(builder);
            // Parsing happens only for a successful response; a failed one is returned with no
            // results added.
            if (!response.isFailed()) {
                SAXParserFactory factory = SAXParserFactory.newInstance();
                SAXParser saxParser = factory.newSAXParser();
                XMLReader xmlReader = saxParser.getXMLReader();
                ClientSimpleLoader clientSimpleLoader = new ClientSimpleLoader();
                xmlReader.setContentHandler(clientSimpleLoader);
                xmlReader.parse(new InputSource(new StringReader(response.getBody())));

                // Only the first page replaces the cached client list
                if (command.getMaxResults() == 0)
                    AppState.setClients(clientSimpleLoader.getClients());

                // Results are added in a fixed order that consumers index by: 0 is the clients, 1
                // the paging data, 2 the deleted client ids.
                response.addResult(clientSimpleLoader.getClients());
                response.addResult(clientSimpleLoader.getPaging());
                response.addResult(clientSimpleLoader.getDeletedClientIds());
            }

            return response;
        }
    }

    @Override
    public void onResultSuccess(ApiResponse value) {

    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
    }
}
