/*
 * Runs the add-pet request in an action dialog and hands the client that the server returns to the
 * hosting activity. newInstance puts the PetCommand in the arguments, initViews reads it back, and
 * initData starts an AddPetTask. The task's fetch posts the client, the pet and the chosen
 * vaccinations, then parses a successful reply into a Client. onResult passes the response to the
 * host's callback through setAndProcess. In onTaskSuccess, local pet records may be removed from
 * the Realm before listener2 receives the client. command must be set from the arguments before
 * fetch runs, because fetch reads it.
 */
package app.pet.command;

import android.content.Context;
import android.os.Bundle;

import app.client.load.ClientLoader;
import app.data.DataAccess;
import app.data.results.ApiConfig;
import app.data.results.ApiResponse;
import app.data.results.RequestBuilder;
import app.tasks.CallbackActivityHost;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;
import app.util.AppPreferences;
import app.util.AppUtils;
import app.xml.XmlElement;

import com.dsi.v2.bll.clients.Client;
import com.dsi.v2.bll.pets.Vaccination;
import com.dsi.v2.ui.pets.commands.PetCommand;

import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class AddPetFragment extends BaseActionDialogFragment {


  /**
   * Created and started in initData; getTask returns it so the base dialog can reach the running
   * task.
   */
  public AddPetTask addPetTask;
  public PetCommand command;

  /**
   * Set in onTaskSuccess from isSyncingDisabled; when it is false, handleError runs.
   */
  public boolean online;
  public PosActionListener listener2;

  /**
   * The command goes into the arguments bundle under "command", so it is restored with the
   * fragment and read back in initViews.
   */
  public static AddPetFragment newInstance(PetCommand command) {
    AddPetFragment fragment = new AddPetFragment();
    Bundle args = new Bundle();
    args.putParcelable("command", command);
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
    return addPetTask;
  }

  @Override
  public void initData() {
    addPetTask = new AddPetTask(this);
    addPetTask.execute();
  }

  @Override
  public void onTaskSuccess(ApiResponse apiResponse) {
    online = AppPreferences.isSyncingDisabled(getActivity());
    Client client = ((Client) apiResponse.getResult(0));

    // When syncing is not disabled, the client's pet rows are deleted from the local Realm before
    // the listener is told.
    if (!online) {
      handleError(client);
    }

    if (listener2 != null) {
      listener2.onClientLoaded(client);
    }
  }

  /**
   * Deletes the client's getPetSimples objects from the Realm, but only when getSortedPets is not
   * empty; an empty list leaves the store unchanged.
   */
  public void handleError(Client client) {
    if (!AppUtils.isEmptyArrayList(client.getSortedPets())) {
      DataAccess.deleteObjects(client.getPetSimples(), getRealm());
    }
  }

  /**
   * Non-static so that fetch can read the fragment's command and the inherited dialogs.
   */
  public class AddPetTask extends LoginRetryTask {
    public CallbackActivityHost host;

    public AddPetTask(CallbackActivityHost host) {
      super(host);
      this.host = host;
    }

    @Override
    public ResultTask prepare() {
      // Returns a new task bound to the same host instead of reusing this instance.
      return new AddPetTask(host);
    }

    @Override
    public void onResult(ApiResponse response) {
      host.getCallback().setAndProcess(response);
    }

    @Override
    public ApiResponse fetch() throws Exception {
      RequestBuilder requestBuilder = new RequestBuilder();
      requestBuilder.setPath("add_pet");
      requestBuilder.putString("session_key", ApiConfig.getCurrentSessionKey());
      // The client and the pet both go as XML strings: the client built through toNode and the pet
      // through toRecord.
      requestBuilder.putString("client", command.getClient().toNode().toXml());
      requestBuilder.putString("pet", command.getPet().toRecord().toXml());

      requestBuilder.setActionDialogs(dialogs);

      // The vaccination container is sent only when the pet has a list; a null list leaves the
      // parameter out entirely.
      if (command.getPet().getVaccinations() != null) {
        XmlElement xml = new XmlElement("pet_vaccination_list");

        for (Vaccination v : command.getPet().getVaccinations()) {
          // Drops vaccinations that are neither required nor already stored. For example, an
          // optional one with id 0 is skipped, while an optional one with id 15 is sent.
          if (!v.isRequired() && v.getPetVaccinationId() == 0) continue;
          xml.addElement("pet_vaccination", v.toRecord());
        }

        // The list XML is wrapped in an object_list_container element, and the same name is used
        // for the request parameter.
        String vaccinationList = "<object_list_container>" + xml.toXml() + "</object_list_container>";
        requestBuilder.putString("object_list_container", vaccinationList);
      }

      ApiResponse apiResponse = ApiConfig.execute(requestBuilder);

      // Only a response that did not fail is parsed; a failed one is returned with no result
      // added.
      if (!apiResponse.isFailed()) {
        final SAXParserFactory spf = SAXParserFactory.newInstance();
        // External general and parameter entities are switched off, so the parser does not load
        // outside resources named in the reply body.
        spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
        spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        final SAXParser sp = spf.newSAXParser();
        final XMLReader xr = sp.getXMLReader();
        ClientLoader clientLoader = new ClientLoader();

        xr.setContentHandler(clientLoader);
        // ClientLoader receives the SAX events for the whole body and builds the Client from them.
        xr.parse(new InputSource(new StringReader(apiResponse.getBody())));
        // The parsed client becomes result 0, which onTaskSuccess reads.
        apiResponse.addResult(clientLoader.getClient());
      }

      return apiResponse;
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The cast throws ClassCastException if the attaching activity does not implement
    // PosActionListener.
    listener2 = (PosActionListener) context;
  }
}
