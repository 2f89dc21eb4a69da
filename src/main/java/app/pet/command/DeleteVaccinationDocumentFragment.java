/*
 * Deletes a vaccination document on the server from an action dialog and tells the host activity
 * which vaccination came back. DeleteDocumentTask's fetch sends the command's document id as
 * vaccination_id. It parses a successful reply with VaccinationHandler and stores the Vaccination
 * as result 0. The response reaches the host callback through setAndProcess. onTaskSuccess then
 * hands the vaccination to the activity through the DeleteCallback interface declared here, which
 * the activity must implement.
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

import com.dsi.v2.bll.pets.Vaccination;
import com.dsi.v2.ui.pets.commands.DeleteVaccinationDocumentCommand;

import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class DeleteVaccinationDocumentFragment extends BaseActionDialogFragment {

  /**
   * Set from the activity in onAttach; the cast throws if the activity does not implement
   * DeleteCallback.
   */
  public DeleteCallback listener5;
  public DeleteDocumentTask task;
  public DeleteVaccinationDocumentCommand command;

  /**
   * The command is stored in the arguments under "command" and restored in initViews.
   */
  public static DeleteVaccinationDocumentFragment newInstance(DeleteVaccinationDocumentCommand command) {
    DeleteVaccinationDocumentFragment fragment = new DeleteVaccinationDocumentFragment();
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
    task = new DeleteDocumentTask(this);
    task.execute();
  }

  @Override
  public void onTaskSuccess(ApiResponse apiResponse) {
    // Result 0 is the vaccination parsed from the delete reply.
    Vaccination v = (Vaccination) apiResponse.getResult(0);

    if (listener5 != null) listener5.onDocumentDeleted(v);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    listener5 = (DeleteCallback) context;
  }

  /**
   * Implemented by the hosting activity so that it learns of a finished deletion.
   */
  public interface DeleteCallback {
    void onDocumentDeleted(Vaccination v);
  }

  public class DeleteDocumentTask extends LoginRetryTask {
    public CallbackActivityHost host;

    public DeleteDocumentTask(CallbackActivityHost host) {
      super(host);
      this.host = host;
    }

    @Override
    public ResultTask prepare() {
      // Builds a new task for the same host instead of reusing this one.
      return new DeleteDocumentTask(host);
    }

    @Override
    public void onResult(ApiResponse response) {
      host.getCallback().setAndProcess(response);
    }

    @Override
    public ApiResponse fetch() throws Exception {
      RequestBuilder requestBuilder = new RequestBuilder();
      requestBuilder.setPath("delete_vaccination_document");
      requestBuilder.putString("session_key", ApiConfig.getCurrentSessionKey());
      // The command's document id is sent under the name vaccination_id.
      requestBuilder.putInt("vaccination_id", command.getDocumentId());
      requestBuilder.setActionDialogs(dialogs);

      ApiResponse apiResponse = ApiConfig.execute(requestBuilder);

      // The reply is parsed only when the response did not fail; otherwise it returns with no
      // result.
      if (!apiResponse.isFailed()) {
        final SAXParserFactory spf = SAXParserFactory.newInstance();
        // External entities are turned off so the parser loads no outside resources that the reply
        // names.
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
