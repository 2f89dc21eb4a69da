/*
 * Loads the gift card settings from the get_gift_card_settings path. initData starts a
 * GiftCardSettingsTask. Its fetch sends the session key and, when the response did not fail, feeds
 * the XML body to a GiftCardSettingsDocumentHandler and stores the resulting GiftCardSettings as
 * result 0. onTaskSuccess casts that result and hands it to the listener's
 * onGiftCardSettingsSaved.
 */
package ui.giftcards;

import android.content.Context;

import app.data.results.ApiConfig;
import app.data.results.ApiResponse;
import app.data.results.RequestBuilder;
import app.settings.parse.GiftCardSettingsDocumentHandler;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;
import app.tasks.CallbackActivityHost;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;

import com.dsi.v2.bll.settings.GiftCardSettings;

import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class GiftCardSettingsFragment extends BaseActionDialogFragment {

  public PosActionListener listener12;
  public GiftCardSettingsTask task;

  public static GiftCardSettingsFragment newInstance() {
    return new GiftCardSettingsFragment();
  }

  /**
   * Holds no request data of its own; the session key is the only parameter it sends.
   */
  public class GiftCardSettingsTask extends LoginRetryTask {
    public CallbackActivityHost host;

    public GiftCardSettingsTask(CallbackActivityHost host) {
      super(host);
      this.host = host;
    }

    @Override
    public ResultTask prepare() {
      // Returns a new task on the same host, which is not started here.
      return new GiftCardSettingsTask(host);
    }

    @Override
    public void onResult(ApiResponse response) {
      this.host.getCallback().setAndProcess(response);
    }

    @Override
    public ApiResponse fetch() throws Exception {
      ApiResponse response;
      RequestBuilder builder = new RequestBuilder();
      builder.setPath("get_gift_card_settings");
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
        GiftCardSettingsDocumentHandler gss = new GiftCardSettingsDocumentHandler();
        // The handler collects the settings while the reader streams the body, and
        // getGiftCardSettings is read only after parse returns.
        xr.setContentHandler(gss);

        // Parse the xml-data from the response body
        xr.parse(new InputSource(new StringReader(response.getBody())));

        // Becomes result 0, the value onTaskSuccess casts back to GiftCardSettings.
        GiftCardSettings settings = gss.getGiftCardSettings();
        response.addResult(settings);
      }
      return response;
    }
  }

  @Override
  public void initViews() {

  }

  @Override
  public void initData() {
    task = new GiftCardSettingsTask(this);
    task.execute();
  }

  @Override
  public ResultTask getTask() {
    return task;
  }

  @Override
  public void onTaskSuccess(ApiResponse response) {
    // Relies on fetch having added the settings as the first result.
    GiftCardSettings cgs = (GiftCardSettings) response.getResult(0);
    if (listener12 != null) {
      listener12.onGiftCardSettingsSaved(cgs);
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Throws ClassCastException when the host does not implement PosActionListener.
    listener12 = (PosActionListener) context;
  }
}
