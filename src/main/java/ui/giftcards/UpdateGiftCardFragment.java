/*
 * Sends an edited gift card to the update_gift_card path and parses the card returned in the
 * reply. newInstance stores an UpdateGiftCardCommand in the arguments, and initViews restores it.
 * The UpdateGiftCardTask started in initData turns the command's card into XML, posts it with the
 * session key, and reads the body back with GiftCardReader when the response did not fail.
 * onTaskSuccess casts result 0 to GiftCard and passes it to the listener's onGiftCardRemoved.
 */
package ui.giftcards;

import android.content.Context;
import android.os.Bundle;

import app.giftcard.GiftCardReader;
import app.data.results.ApiConfig;
import app.data.results.ApiResponse;
import app.data.results.RequestBuilder;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;
import app.tasks.CallbackActivityHost;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;

import com.dsi.v2.bll.giftcards.GiftCard;
import com.dsi.v2.ui.giftcards.commands.UpdateGiftCardCommand;

import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class UpdateGiftCardFragment extends BaseActionDialogFragment {
  public PosActionListener listener12;
  /**
   * Filled by initViews from the arguments; fetch reads the card to send from it.
   */
  public UpdateGiftCardCommand command;
  public UpdateGiftCardTask task;

  public static UpdateGiftCardCommand getCommand(UpdateGiftCardFragment fragment) {
    return fragment.command;
  }

  /**
   * The "command" key here must match the key initViews reads, or command stays null.
   */
  public static UpdateGiftCardFragment newInstance(UpdateGiftCardCommand command) {
    UpdateGiftCardFragment fragment = new UpdateGiftCardFragment();
    Bundle args = new Bundle();
    args.putParcelable("command", command);
    fragment.setArguments(args);
    return fragment;
  }

  public class UpdateGiftCardTask extends LoginRetryTask {
    public CallbackActivityHost host;

    public UpdateGiftCardTask(CallbackActivityHost host) {
      super(host);
      this.host = host;
    }

    @Override
    public ResultTask prepare() {
      return new UpdateGiftCardTask(host);
    }

    @Override
    public void onResult(ApiResponse response) {
      this.host.getCallback().setAndProcess(response);
    }

    @Override
    public ApiResponse fetch() throws Exception {
      ApiResponse response;
      RequestBuilder builder = new RequestBuilder();
      builder.setPath("update_gift_card");
      builder.putString("session_key", ApiConfig.getCurrentSessionKey());
      // Converts the command's card to a record and then to an XML string, which is sent as the
      // gift_card parameter.
      builder.putString("gift_card", command.getGiftCard().toRecord().toXml());
      builder.setActionDialogs(dialogs);
      response = ApiConfig.execute(builder);
      // The reply body is parsed only on success, so a failed update adds no result.
      if(!response.isFailed()) {
        // Get a SAXParser from the SAXParserFactory.
        SAXParserFactory spf = SAXParserFactory.newInstance();
        SAXParser sp = spf.newSAXParser();

        // Get the XMLReader of the SAXParser we created.
        XMLReader xr = sp.getXMLReader();
        // Create a new ContentHandler and apply it to the XML-Reader
        GiftCardReader gcReader = new GiftCardReader();
        xr.setContentHandler(gcReader);

        // Parse the xml-data from the response body
        xr.parse(new InputSource(new StringReader(response.getBody())));

        // Parsing has finished.
        GiftCard gc = gcReader.getGiftCard();

        // Added as result 0, which onTaskSuccess reads back with a cast to GiftCard.
        response.addResult(gc);
      }
      return response;
    }
  }

  @Override
  public void initViews() {
    // Without arguments, command is left unchanged, and fetch would then dereference a null
    // command.
    if(getArguments()!=null){
      command = getArguments().getParcelable("command");
    }
  }

  @Override
  public void initData() {
    task = new UpdateGiftCardTask(this);
    task.execute();
  }

  @Override
  public ResultTask getTask() {
    return task;
  }

  @Override
  public void onTaskSuccess(ApiResponse response) {
    // Relies on fetch having stored the card returned by the server as the first result.
    GiftCard cgs = (GiftCard) response.getResult(0);
    if (listener12 != null) {
      listener12.onGiftCardRemoved(cgs);
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Throws ClassCastException if the host Context does not implement PosActionListener.
    listener12 = (PosActionListener) context;
  }
}
