/*
 * Static calls that each send one request through ApiConfig and return the ApiResponse it
 * produces. Every call builds a RequestBuilder with a path and the current session key, and
 * attaches the caller's action dialogs. It then runs ApiConfig.execute. When the response has not
 * failed, the read calls parse the XML body with a SAX content handler and add the parsed objects
 * as results. Some calls also write data to the device: app state, saved list items, or the stored
 * AppConfig in Realm.
 */
package app.employees;

import io.realm.Realm;
import app.data.results.ApiConfig;
import app.data.results.ApiResponse;
import app.data.results.RequestBuilder;
import app.employees.parse.EmployeeDetailResponseHandler;
import app.employees.parse.EmployeeListResponseHandler;
import app.login.LoginSession;
import app.settings2.AppConfig;
import app.util.AppApplication;
import app.util.AppPreferences;
import app.util.AppState;

import com.dsi.v2.bll.lists.DsiListItem;
import com.dsi.v2.ui.actiondialogs.ActionDialog;
import com.dsi.v2.ui.employees.commands.EditEmployeeCommand;
import com.dsi.v2.ui.employees.commands.GetEmployeeCommand;


import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class EmployeeActions {
  /**
   * Sends the edited employee as an XML row and echoes it back. On success the result added is the
   * same Employee object that was passed in, not an object parsed from the reply.
   */
  public static ApiResponse updateEmployee(EditEmployeeCommand aCommand, ArrayList<ActionDialog> aActionDialogs) throws Exception {
    RequestBuilder newURLBuilder = new RequestBuilder();
    newURLBuilder.setPath("update_employee");
    newURLBuilder.putString("session_key", ApiConfig.getCurrentSessionKey());
    // The id goes out as decimal text, for example 42 becomes "42", not as an int parameter.
    newURLBuilder.putString("employee_id", Integer.valueOf(aCommand.getEmployee().getEmployeeId()).toString());
    newURLBuilder.putString("employee", aCommand.getEmployee().toDatabaseRow().toXml());
    // The contractor flag is only sent when the command asks for it. AppState is set before the
    // request runs, so the local value changes even if the response then fails.
    if (aCommand.shouldUpdateIndependentContractor()) {
      newURLBuilder.putBoolean("customer_independent_contractor", aCommand.isIndependentContractor());
      AppState.setIndependentContractor(aCommand.isIndependentContractor());
    }
    newURLBuilder.setActionDialogs(aActionDialogs);
    ApiResponse newResponse = ApiConfig.execute(newURLBuilder);
    // The employee is added as a result only on success, so a failed response carries no employee.
    if (!newResponse.isFailed()) {
      newResponse.addResult(aCommand.getEmployee());
    }
    return newResponse;
  }

  /**
   * Loads the login role for the given email and stores it in Realm. The returned response itself
   * gets no parsed result.
   */
  public static ApiResponse getCustomerInformation(ArrayList<ActionDialog> aActionDialogs, String aEmail) throws Exception {
    RequestBuilder newURLBuilder = new RequestBuilder();
    newURLBuilder.setPath("get_customer_information");
    newURLBuilder.putString("email", aEmail);
    newURLBuilder.putString("session_key", ApiConfig.getCurrentSessionKey());
    newURLBuilder.setActionDialogs(aActionDialogs);
    ApiResponse newResponse = ApiConfig.execute(newURLBuilder);
    if (!newResponse.isFailed()) {
      XMLReader newXmlReader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
      // external entities are never resolved
      newXmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
      newXmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      // LoginSession acts as the SAX content handler here, and its login role is read only after
      // parse has returned.
      LoginSession loginSession = new LoginSession();
      newXmlReader.setContentHandler(loginSession);
      newXmlReader.parse(new InputSource(new StringReader(newResponse.getBody())));
      // The config is final so that the anonymous transaction below can capture it.
      final AppConfig config = loginSession.getLoginRole();
      Realm realm = null;
      try {
        realm = Realm.getDefaultInstance();
        // Inside one transaction, every stored AppConfig row is deleted and then the parsed one is
        // copied in, so at most this one remains. The transaction is asynchronous, so the write
        // may not have finished when this method returns.
        realm.executeTransactionAsync(new Realm.Transaction() {
          @Override
          public void execute(Realm transactionRealm) {
            transactionRealm.delete(AppConfig.class);
            transactionRealm.copyToRealm(config);
          }
        });
      } finally {
        // The Realm instance is closed in finally, so it is released even when getDefaultInstance
        // or the transaction call throws.
        if (realm != null) {
          realm.close();
        }
      }
    }

    return newResponse;
  }

  /**
   * Fetches one employee for editing. On success it adds the parsed Employee as the result and
   * saves that employee's list items to preferences under the key for type 14.
   */
  public static ApiResponse getEmployeeForModifying(GetEmployeeCommand aCommand, ArrayList<ActionDialog> aActionDialogs) throws Exception {
    RequestBuilder newURLBuilder = new RequestBuilder();
    newURLBuilder.setPath("get_employee_for_modifying");
    newURLBuilder.putString("session_key", ApiConfig.getCurrentSessionKey());
    newURLBuilder.putInt("employee_id", aCommand.getEmployeeId());
    newURLBuilder.setActionDialogs(aActionDialogs);
    ApiResponse newResponse = ApiConfig.execute(newURLBuilder);
    if (!newResponse.isFailed()) {
      XMLReader newXmlReader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
      // external entities are never resolved
      newXmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
      newXmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      EmployeeDetailResponseHandler newResponseHandler = new EmployeeDetailResponseHandler();
      newXmlReader.setContentHandler(newResponseHandler);
      newXmlReader.parse(new InputSource(new StringReader(newResponse.getBody())));
      // The result and the saved list items come from the same handler, and each getEmployee call
      // attaches the parsed address again first.
      newResponse.addResult(newResponseHandler.getEmployee());
      AppPreferences.saveDsiListItems(AppApplication.getInstance().getApplicationContext(),
        newResponseHandler.getEmployee().getListItems(),
        DsiListItem.getTypeKey(14));
    }

    return newResponse;
  }

  /**
   * Does the same as getEmployeeForModifying, with the same parsing and saved list items; only the
   * request path differs.
   */
  public static ApiResponse getEmployeeForViewing(GetEmployeeCommand aCommand, ArrayList<ActionDialog> aActionDialogs) throws Exception {
    RequestBuilder newURLBuilder = new RequestBuilder();
    newURLBuilder.setPath("get_employee_for_viewing");
    newURLBuilder.putString("session_key", ApiConfig.getCurrentSessionKey());
    newURLBuilder.putInt("employee_id", aCommand.getEmployeeId());
    newURLBuilder.setActionDialogs(aActionDialogs);
    ApiResponse newResponse = ApiConfig.execute(newURLBuilder);
    if (!newResponse.isFailed()) {
      XMLReader newXmlReader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
      // external entities are never resolved
      newXmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
      newXmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      EmployeeDetailResponseHandler newResponseHandler = new EmployeeDetailResponseHandler();
      newXmlReader.setContentHandler(newResponseHandler);
      newXmlReader.parse(new InputSource(new StringReader(newResponse.getBody())));
      newResponse.addResult(newResponseHandler.getEmployee());
      AppPreferences.saveDsiListItems(AppApplication.getInstance().getApplicationContext(),
        newResponseHandler.getEmployee().getListItems(),
        DsiListItem.getTypeKey(14));
    }

    return newResponse;
  }

  /**
   * Fetches the employee list. On success the result added is the de-duplicated list of
   * EmployeeSimple objects.
   */
  public static ApiResponse getEmployeeList(ArrayList<ActionDialog> aActionDialogs) throws Exception {
    RequestBuilder newURLBuilder = new RequestBuilder();
    newURLBuilder.setPath("get_employee_list");
    newURLBuilder.putString("session_key", ApiConfig.getCurrentSessionKey());
    // The limit is sent as the string "200", not through putInt.
    newURLBuilder.putString("max_results", "200");
    newURLBuilder.setActionDialogs(aActionDialogs);
    ApiResponse newResponse = ApiConfig.execute(newURLBuilder);
    if (!newResponse.isFailed()) {
      XMLReader newXmlReader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
      // external entities are never resolved
      newXmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
      newXmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      EmployeeListResponseHandler newResponseHandler = new EmployeeListResponseHandler();
      newXmlReader.setContentHandler(newResponseHandler);
      newXmlReader.parse(new InputSource(new StringReader(newResponse.getBody())));
      newResponse.addResult(newResponseHandler.getEmployees());
    }

    return newResponse;
  }
}
