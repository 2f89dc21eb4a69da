/*
 * Uploads a document for one pet vaccination from an action dialog and reports the resulting
 * vaccination to the host activity. The command from the arguments supplies the pet id, the master
 * vaccination id and the pet vaccination id, plus a file name and the value sent as file_stream.
 * AddDocumentTask's fetch posts these fields and parses a successful reply with
 * VaccinationHandler. It stores the Vaccination as result 0. The response reaches the host
 * callback through setAndProcess, and onTaskSuccess passes result 0 to
 * listener3.onVaccinationAdded.
 */
package app.pet.command;

import android.content.Context;
import android.os.Bundle;

import app.data.results.ApiConfig;
import app.data.results.ApiResponse;
import app.data.results.RequestBuilder;
import app.pets.parse.VaccinationHandler;
import app.tasks.CallbackActivityHost;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;

import com.dsi.v2.bll.pets.Vaccination;
import com.dsi.v2.ui.pets.commands.AddVaccinationDocumentCommand;

import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class AddVaccinationDocumentFragment extends BaseActionDialogFragment {

  /**
   * Created and started in initData; getTask exposes it to the base dialog.
   */
  public AddDocumentTask task;
  public AddVaccinationDocumentCommand command;
  /**
   * Set in onAttach by casting the activity, so an activity that is not a PosActionListener makes
   * attach throw.
   */
  public PosActionListener listener3;

  /**
   * The command travels in the arguments bundle, so it survives the fragment being re-created;
   * initViews reads it back.
   */
  public static AddVaccinationDocumentFragment newInstance(AddVaccinationDocumentCommand command) {
    AddVaccinationDocumentFragment fragment = new AddVaccinationDocumentFragment();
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
    return task;
  }

  @Override
  public void initData() {
    task = new AddDocumentTask(this);
    task.execute();
  }

  @Override
  public void onTaskSuccess(ApiResponse apiResponse) {
    // Result 0 is the Vaccination that VaccinationHandler built in fetch.
    Vaccination v = (Vaccination) apiResponse.getResult(0);

    if (listener3 != null) listener3.onVaccinationAdded(v);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    listener3 = (PosActionListener) context;
  }

  /**
   * Non-static so that fetch can read the fragment's command and dialogs.
   */
  public class AddDocumentTask extends LoginRetryTask {
    public CallbackActivityHost host;

    public AddDocumentTask(CallbackActivityHost host) {
      super(host);
      this.host = host;
    }

    @Override
    public ResultTask prepare() {
      // Returns a fresh task for the same host instead of this instance.
      return new AddDocumentTask(host);
    }

    @Override
    public void onResult(ApiResponse response) {
      host.getCallback().setAndProcess(response);
    }

    @Override
    public ApiResponse fetch() throws Exception {
      RequestBuilder requestBuilder = new RequestBuilder();
      requestBuilder.setPath("add_vaccination_document");
      requestBuilder.putString("session_key", ApiConfig.getCurrentSessionKey());
      requestBuilder.putInt("pet_id", command.getVaccination().getPetId());
      // The master vaccination id sent is the vaccination's default master value.
      requestBuilder.putInt("master_vaccination_id", command.getVaccination().getDefaultMasterVaccinationValue());
      requestBuilder.putInt("pet_vaccination_id", command.getVaccination().getPetVaccinationId());
      requestBuilder.putString("file_name", command.getDocumentName());
      // file_stream carries the document URL from the command; no file content is read here.
      requestBuilder.putString("file_stream", command.getDocumentUrl());
      requestBuilder.setActionDialogs(dialogs);

      ApiResponse apiResponse = ApiConfig.execute(requestBuilder);

      // On a failed response nothing is parsed, and the response goes back without a result.
      if (!apiResponse.isFailed()) {
        final SAXParserFactory spf = SAXParserFactory.newInstance();
        // Switching off external entities stops the parser from loading outside resources that the
        // reply refers to.
        spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
        spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        final SAXParser sp = spf.newSAXParser();
        final XMLReader xr = sp.getXMLReader();
        VaccinationHandler handler = new VaccinationHandler();

        xr.setContentHandler(handler);
        xr.parse(new InputSource(new StringReader(apiResponse.getBody())));
        apiResponse.addResult(handler.getVaccination());
      }

      return apiResponse;
    }
  }
}
