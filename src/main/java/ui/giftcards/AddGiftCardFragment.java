/*
 * Requests a gift card from the get_gift_card_for_adding path and hands it to the hosting screen.
 * initData starts an AddGiftCardTask. Its fetch sends the current session key and, when the
 * response did not fail, parses the XML body with GiftCardReader and stores the card in the
 * response. onResult returns the response through the host's callback. onTaskSuccess casts the
 * stored card back to GiftCard and passes it to the listener captured in onAttach.
 */
package ui.giftcards;

import android.content.Context;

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

import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class AddGiftCardFragment extends BaseActionDialogFragment {
  /**
   * Set from the attaching Context in onAttach; onTaskSuccess checks it for null before calling
   * it.
   */
  public PosActionListener listener12;
  public AddGiftCardTask task;

  public static AddGiftCardFragment newInstance() {
    return new AddGiftCardFragment();
  }

  /**
   * An inner, non-static class, so each task holds a reference to the fragment that created it and
   * can read the fragment's state.
   */
  public class AddGiftCardTask extends LoginRetryTask {
    public CallbackActivityHost host;

    public AddGiftCardTask(CallbackActivityHost host) {
      super(host);
      this.host = host;
    }

    /**
     * Builds a new, unstarted task bound to the same host instead of handing back this instance.
     */
    @Override
    public ResultTask prepare() {
      return new AddGiftCardTask(host);
    }

    @Override
    public void onResult(ApiResponse response) {
      this.host.getCallback().setAndProcess(response);
    }

    /**
     * Parses the body only when the response did not fail; a parser error is thrown out of fetch
     * rather than stored in the response.
     */
    @Override
    public ApiResponse fetch() throws Exception {
      ApiResponse response;
      RequestBuilder builder = new RequestBuilder();
      builder.setPath("get_gift_card_for_adding");
      builder.putString("session_key", ApiConfig.getCurrentSessionKey());
      builder.setActionDialogs(dialogs);
      response = ApiConfig.execute(builder);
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
  public void initData() {
    // Each call creates a fresh task, and getTask returns whichever task was created last.
    task = new AddGiftCardTask(this);
    task.execute();
  }

  @Override
  public ResultTask getTask() {
    return task;
  }

  @Override
  public void initViews() {

  }

  @Override
  public void onTaskSuccess(ApiResponse response) {
    GiftCard cgs = (GiftCard) response.getResult(0);
    if (listener12 != null) {
      listener12.onGiftCardForAddingLoaded(cgs);
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // A host Context that does not implement PosActionListener makes this cast throw
    // ClassCastException.
    listener12 = (PosActionListener) context;
  }
}
