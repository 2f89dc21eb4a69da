/*
 * Sends a pet update, together with its client and vaccinations, to the server and applies the
 * reply to the local store. UpdatePetTask.fetch builds an update_pet request from the PetCommand
 * and executes it. On success, it parses the XML body with ClientLoader and adds the client and
 * the deleted pet ids as results 0 and 1. onTaskSuccess reads them back in that order. Unless
 * syncing is disabled, it removes the client's PetSimple rows and the deleted pets from the realm,
 * then passes the client to onClientViewed.
 */
package app.pet.command;

import android.content.Context;
import android.os.Bundle;

import app.data.results.ApiConfig;
import app.data.results.ApiResponse;
import app.data.results.RequestBuilder;
import app.client.load.ClientLoader;
import app.data.DataAccess;
import app.util.AppPreferences;
import app.util.AppUtils;
import app.xml.XmlElement;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;
import app.tasks.CallbackActivityHost;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;

import com.dsi.v2.bll.clients.Client;
import com.dsi.v2.bll.pets.Vaccination;
import com.dsi.v2.ui.pets.commands.PetCommand;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class UpdatePetFragment extends BaseActionDialogFragment {
    private UpdatePetTask task;
    private PetCommand command;
    private PosActionListener listener;
    private boolean offline;

    public static UpdatePetFragment newInstance(PetCommand command) {
        UpdatePetFragment dialog = new UpdatePetFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("command", command);
        dialog.setArguments(bundle);

        return dialog;
    }

    @Override
    public void initViews() {
        if (getArguments() != null) {
            command = getArguments().getParcelable("command");
        }
    }

    @Override
    public ResultTask getTask() {
        return task;
    }

    @Override
    public void initData() {
        task = new UpdatePetTask(this);

        task.execute();
    }

    @Override
    public void onTaskSuccess(ApiResponse response) {
        // The preference is read again on each success, so a change to the syncing setting between
        // updates takes effect on the next result.
        offline = AppPreferences.isSyncingDisabled(getActivity());

        Client client = (Client) response.getResult(0);
        // The list starts empty, so a missing second result leaves nothing to delete.
        ArrayList<Integer> deletedIds = new ArrayList<>();

        // With syncing disabled, no local rows are deleted; the client is still passed to the
        // listener below.
        if (!offline) {
            showClientAlert(client);

            try {
                // Any exception from reading or casting result 1 is swallowed, and deletedIds
                // stays empty. For example, a reply listing ids 4 and 7 deletes those two pets,
                // while a reply without the list deletes none.
                deletedIds = (ArrayList<Integer>) response.getResult(1);
            } catch (Exception e) {

            }

            if (!AppUtils.isEmptyList(deletedIds)) {
                DataAccess.deletePetsByIds(deletedIds, getRealm());
            }
        }

        // The listener is notified in both online and offline mode whenever one was attached.
        if (listener != null) {
            listener.onClientViewed(client);
        }
    }

    /**
     * Deletes the client's PetSimple objects from the realm, but only when getSortedPets is
     * non-empty; an empty sorted list leaves them in place.
     */
    public void showClientAlert(Client client) {
        if (!AppUtils.isEmptyArrayList(client.getSortedPets())) {
            DataAccess.deleteObjects(client.getPetSimples(), getRealm());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        listener = (PosActionListener) context;
    }

    public class UpdatePetTask extends LoginRetryTask {
        private CallbackActivityHost runner;

        public UpdatePetTask(CallbackActivityHost host) {
            super(host);

            runner = host;
        }

        @Override
        public ResultTask prepare() {
            return new UpdatePetTask(runner);
        }

        @Override
        public void onResult(ApiResponse response) {
            runner.getCallback().setAndProcess(response);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            RequestBuilder builder = new RequestBuilder();
            builder.setPath("update_pet");
            builder.putString("session_key", ApiConfig.getCurrentSessionKey());
            builder.putString("pet", command.getPet().toRecord().toXml());
            builder.putString("client", command.getClient().toNode().toXml());

            // A null vaccination list sends no container at all, while an empty list still sends
            // an object_list_container that wraps an empty pet_vaccination_list.
            if (command.getPet().getVaccinations() != null) {
                XmlElement container = new XmlElement("pet_vaccination_list");

                for (Vaccination vaccination : command.getPet().getVaccinations()) {
                    // Only required vaccinations or ones that already have an id are sent
                    if (vaccination.isRequired() || vaccination.getPetVaccinationId() != 0) {
                        // For example, a new optional vaccination with id 0 is left out, while an
                        // optional one with id 12 is sent.
                        container.addElement("pet_vaccination", vaccination.toRecord());
                    }
                }

                builder.putString("object_list_container", "<object_list_container>" + container.toXml() + "</object_list_container>");
            }

            builder.setActionDialogs(dialogs);

            ApiResponse response = ApiConfig.execute(builder);

            // On a failed response the body is not parsed and no results are added.
            if (!response.isFailed()) {
                SAXParser parser = SAXParserFactory.newInstance().newSAXParser();
                XMLReader reader = parser.getXMLReader();
                ClientLoader loader = new ClientLoader();

                reader.setContentHandler(loader);
                reader.parse(new InputSource(new StringReader(response.getBody())));

                // The order of these two calls fixes the indices that onTaskSuccess reads: the
                // client first, then the deleted pet ids.
                response.addResult(loader.getClient());
                response.addResult(loader.getDeletedPetIds());
            }

            return response;
        }
    }
}
