/*
 * Searches gift cards through the get_gift_card_list path and delivers the matches as a list.
 * newInstance stores a GetGiftCardListCommand in the arguments, and initViews reads it into
 * command. The GiftCardListTask built in initData sends the session key, the optional filter
 * fields and a result cap, then parses the XML body with GiftCardListReader into an ArrayList of
 * GiftCard. onTaskSuccess passes that list to the listener. onSessionExpired passes an empty list
 * instead.
 */
package ui.giftcards;

import android.content.Context;
import android.os.Bundle;

import app.giftcard.GiftCardListReader;
import app.data.results.ApiConfig;
import app.data.results.ApiResponse;
import app.data.results.RequestBuilder;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;
import app.tasks.CallbackActivityHost;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;

import com.dsi.v2.bll.giftcards.GiftCard;
import com.dsi.v2.ui.giftcards.commands.GetGiftCardListCommand;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class GiftCardListFragment extends BaseActionDialogFragment {

  public PosActionListener listener12;
  public GetGiftCardListCommand command;
  public GiftCardListTask task;

  public static GetGiftCardListCommand getCommand(GiftCardListFragment fragment) {
    return fragment.command;
  }

  @Override
  public boolean isBackgroundTask() {
    return true;
  }

  public static GiftCardListFragment newInstance(GetGiftCardListCommand command) {
    GiftCardListFragment fragment = new GiftCardListFragment();
    Bundle args = new Bundle();
    args.putParcelable("command", command);
    fragment.setArguments(args);
    return fragment;
  }

  public class GiftCardListTask extends LoginRetryTask {
    public CallbackActivityHost host;

    public GiftCardListTask(CallbackActivityHost host) {
      super(host);
      this.host = host;
    }

    @Override
    public ResultTask prepare() {
      return new GiftCardListTask(host);
    }

    @Override
    public void onResult(ApiResponse response) {
      this.host.getCallback().setAndProcess(response);
    }

    @Override
    public ApiResponse fetch() throws Exception {
      ApiResponse response;
      RequestBuilder builder = new RequestBuilder();
      builder.setPath("get_gift_card_list");
      builder.putString("session_key", ApiConfig.getCurrentSessionKey());
      // With no command, the request carries just the session key and max_results.
      if (command != null) {
        builder.putString("search_value", command.getFilter());
        // The command's isEnabled value is sent as the show_inactive flag.
        builder.putBoolean("show_inactive", command.isEnabled());
      }
      // Asks for at most 200 cards in a single request.
      builder.putInt("max_results", 200);
      builder.setActionDialogs(dialogs);
      response = ApiConfig.execute(builder);
      // The list is parsed and added as result 0 only when the response did not fail.
      if(!response.isFailed()) {
        // Get a SAXParser from the SAXParserFactory.
        SAXParserFactory spf = SAXParserFactory.newInstance();
        SAXParser sp = spf.newSAXParser();

        // Get the XMLReader of the SAXParser we created.
        XMLReader xr = sp.getXMLReader();
        // Create a new ContentHandler and apply it to the XML-Reader
        GiftCardListReader gcReader = new GiftCardListReader();
        xr.setContentHandler(gcReader);

        // Parse the xml-data from the response body
        xr.parse(new InputSource(new StringReader(response.getBody())));

        // Parsing has finished.
        ArrayList<GiftCard> list = gcReader.getGiftCards();

        response.addResult(list);
      }
      return response;
    }
  }

  @Override
  public void initViews() {
    if(getArguments()!=null){
      command = getArguments().getParcelable("command");
    }
  }

  @Override
  public void initData() {
    task = new GiftCardListTask(this);
    task.execute();
  }

  @Override
  public ResultTask getTask() {
    return task;
  }

  @Override
  public void onTaskSuccess(ApiResponse response) {
    // An unchecked cast that relies on fetch having added an ArrayList of GiftCard as the first
    // result.
    ArrayList<GiftCard> cgs = (ArrayList<GiftCard>) response.getResult(0);
    if (listener12 != null) {
      listener12.onGiftCardsLoaded(cgs);
    }
  }

  @Override
  public void onSessionExpired() {
    if (listener12 != null) {
      // Gives the listener an empty list when the session has expired, so cards from an earlier
      // search are not shown.
      listener12.onGiftCardsLoaded(new ArrayList<GiftCard>());
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Throws ClassCastException if the hosting Context does not implement PosActionListener.
    listener12 = (PosActionListener) context;
  }
}
