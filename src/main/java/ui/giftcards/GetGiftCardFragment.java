/*
 * Loads one existing gift card, by id, from the get_gift_card_for_modifying path and passes it on
 * for editing. newInstance puts a GetGiftCardCommand into the argument bundle, and initViews reads
 * it back into the command field. initData then starts a GetGiftCardTask whose fetch sends the
 * session key and the command's card id, and parses the XML body with GiftCardReader when the
 * response did not fail. onTaskSuccess casts result 0 to GiftCard and gives it to the listener's
 * onGiftCardForEditingLoaded.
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
import com.dsi.v2.ui.giftcards.commands.GetGiftCardCommand;

import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class GetGiftCardFragment extends BaseActionDialogFragment {

  public PosActionListener listener12;
  /**
   * Null until initViews copies it out of the arguments; fetch dereferences it.
   */
  public GetGiftCardCommand command;
  public GetGiftCardTask task;

  /**
   * A static accessor that reads the command of the given fragment.
   */
  public static GetGiftCardCommand getCommand(GetGiftCardFragment fragment) {
    return fragment.command;
  }

  /**
   * Writes the command under the "command" key, which is the same key initViews reads, so the two
   * strings must stay equal.
   */
  public static GetGiftCardFragment newInstance(GetGiftCardCommand command) {
    GetGiftCardFragment fragment = new GetGiftCardFragment();
    Bundle args = new Bundle();
    args.putParcelable("command", command);
    fragment.setArguments(args);
    return fragment;
  }

  public class GetGiftCardTask extends LoginRetryTask {
    public CallbackActivityHost host;

    public GetGiftCardTask(CallbackActivityHost host) {
      super(host);
      this.host = host;
    }

    @Override
    public ResultTask prepare() {
      return new GetGiftCardTask(host);
    }

    @Override
    public void onResult(ApiResponse response) {
      this.host.getCallback().setAndProcess(response);
    }

    @Override
    public ApiResponse fetch() throws Exception {
      ApiResponse response;
      RequestBuilder builder = new RequestBuilder();
      builder.setPath("get_gift_card_for_modifying");
      builder.putString("session_key", ApiConfig.getCurrentSessionKey());
      // Needs command to be set already; only initViews sets it, and only from arguments written
      // by newInstance.
      builder.putString("gift_card_id", command.getCardId());
      builder.setActionDialogs(dialogs);
      response = ApiConfig.execute(builder);
      // On a failed response no result is added, and the response goes back unparsed.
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

        // The parsed card becomes result 0, which onTaskSuccess casts back to GiftCard.
        response.addResult(gc);
      }
      return response;
    }
  }

  @Override
  public void initViews() {
    // Without arguments, command keeps its earlier value, which is null for a fragment not built
    // through newInstance.
    if(getArguments()!=null){
      command = getArguments().getParcelable("command");
    }
  }

  @Override
  public void initData() {
    task = new GetGiftCardTask(this);
    task.execute();
  }

  @Override
  public ResultTask getTask() {
    return task;
  }

  @Override
  public void onTaskSuccess(ApiResponse response) {
    // The cast relies on fetch having added a GiftCard as the first result.
    GiftCard cgs = (GiftCard) response.getResult(0);
    if (listener12 != null) {
      listener12.onGiftCardForEditingLoaded(cgs);
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Throws ClassCastException unless the hosting Context implements PosActionListener.
    listener12 = (PosActionListener) context;
  }
}
