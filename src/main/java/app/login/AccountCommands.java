/*
 * Static wrappers for the account and login endpoints: each method fills a RequestBuilder with a
 * path and string, int or boolean fields, then sends it with ApiConfig.execute and returns the
 * ApiResponse to the caller. Some methods parse a successful body with a SAX content handler. The
 * parsed object is then either added to the response results or written into the database,
 * preferences and app state. The session key held by ApiConfig is shared state: createUserAccount
 * and processSyncResponse set it, and every call that sends session_key reads it, so those calls
 * send whatever key the last successful login or account creation stored.
 */
package app.login;

import io.realm.Realm;
import android.content.Context;

import app.account.setup.AccountHandler;
import app.appointment.EmployeeFilter;
import app.data.DataAccess;
import app.data.RealmStore;
import app.data.results.ApiConfig;
import app.data.results.ApiResponse;
import app.data.results.RequestBuilder;
import c.g.u.a.device.DeviceInfo;
import app.employees.parse.EmployeeAvatarResponseHandler;
import app.login.feedback.DaySmartAccountRequestRoot;
import app.util.AppApplication;
import app.util.AppPreferences;
import app.util.AppState;
import app.util.AppUtils;
import app.util.LaunchDarklyHelper;

import com.dsi.v2.bll.employees.EmployeeSimple;
import com.dsi.v2.bll.login.LoginCommand;
import com.dsi.v2.bll.tickets.DsiDateTime;
import com.dsi.v2.ui.actiondialogs.ActionDialog;
import com.dsi.v2.ui.application.commands.BaseStringCommand;
import com.dsi.v2.ui.feedback.commands.MobileFeedbackCommand;
import com.dsi.v2.ui.login.commands.CreateUserAccountCommand;
import com.dsi.v2.ui.login.commands.NpsSurveyCommand;
import com.dsi.v2.ui.login.commands.RegisterNewDaySmartAccountCommand;
import com.dsi.v2.ui.login.commands.RequestSignUpCodeCommand;
import com.dsi.v2.ui.login.commands.ResetPasswordCommand;
import com.dsi.v2.ui.login.commands.SaveEmployeeAvatarCommand;
import com.dsi.v2.ui.login.commands.ValidateDaySmartAccountRequestCommand;


import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Holds no state of its own; every method is static and works through shared state in ApiConfig,
 * AppState, AppPreferences and the default Realm instance.
 */
public class AccountCommands {

    /**
     * Creates an account from command.getNewAccount(), sending it as XML along with the device
     * event XML and the current local time in ISO form; a success logs the new account straight in
     * without a separate login call.
     */
    public static ApiResponse createUserAccount(CreateUserAccountCommand command, ArrayList<ActionDialog> previousAnswers) throws Exception {
        Context context = AppApplication.getInstance().getApplicationContext();

        DsiDateTime currentDateTime = new DsiDateTime();
        RequestBuilder req = new RequestBuilder(ApiConfig.getApiUrl());
        req.setPath("create_new_account");
        req.putString("secret_key", AppApplication.getTrackerId());
        req.putString("local_date_time", currentDateTime.toIsoString());
        req.putString("new_account", command.getNewAccount().toAccountRequest().toXml());
        req.putString("user_device", (new DeviceInfo(AppApplication.getInstance().getApplicationContext()).buildEvent().toXml()));
        // Attaches the caller's dialog answers; every request built in this class does this except
        // employeeLogout and requestCloudPremiumEmail.
        req.setActionDialogs(previousAnswers);

        ApiResponse resp = ApiConfig.execute(req);
        // On failure nothing is parsed or stored, so the earlier session key and saved login
        // command stay as they were.
        if (!resp.isFailed()) {
            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser sp = spf.newSAXParser();
            XMLReader xmlReader = sp.getXMLReader();
            LoginSession msgList = new LoginSession();
            xmlReader.setContentHandler(msgList);
            xmlReader.parse(new InputSource(new StringReader(resp.getBody())));

            // The session key is stored with setCurrentSessionKey. Later session-bound calls read it back
            // with getCurrentSessionKey and send it as session_key, so this must happen before any of
            // them.
            ApiConfig.setCurrentSessionKey(msgList.getSessionKey());
            // Remembers the new account as a LoginCommand in the same preference store that
            // employeeLoginWithOptions writes to.
            AppPreferences.saveLoginCommand(new LoginCommand(command.getNewAccount(), context));
        }

        return resp;
    }

    /**
     * Session-bound: sends the stored key with the survey record as XML and returns the response
     * unparsed; saveNpsSurvey sends the same fields under a different path.
     */
    public static ApiResponse dismissNpsSurvey(NpsSurveyCommand command, ArrayList<ActionDialog> truffleAnswers) throws Exception {
        RequestBuilder req = new RequestBuilder();
        req.setPath("dismiss_nps_survey");
        req.putString("session_key", ApiConfig.getCurrentSessionKey());
        req.putString("nps_survey", command.getNpsSurvey().toRecord().toXml());
        req.setActionDialogs(truffleAnswers);
        return ApiConfig.execute(req);
    }

    /**
     * Applies a full login body to local state by parsing it with LoginSession. It resets the
     * database when the license category changes, then saves employees, resources and settings.
     * Last, it initialises the helper singleton and updates the base URL, session key, survey and
     * feedback values in ApiConfig. It does not check resp.isFailed() itself, so callers must pass
     * only a successful body.
     */
    public static void processSyncResponse(ApiResponse resp) throws Exception {
        SAXParserFactory spf = SAXParserFactory.newInstance();
        SAXParser sp = spf.newSAXParser();
        XMLReader xmlReader = sp.getXMLReader();
        LoginSession msgList = new LoginSession();
        xmlReader.setContentHandler(msgList);
        xmlReader.parse(new InputSource(new StringReader(resp.getBody())));

        // A mismatch between the stored license category and the incoming role's wipes the
        // database before anything new is written; with no stored license settings, as on a first
        // login on the device, no reset happens.
        if (DataAccess.getLicenseSettings(Realm.getDefaultInstance()) != null && msgList.getLoginRole().getCategory() != DataAccess.getLicenseSettings(Realm.getDefaultInstance()).getCategory()) {
            DataAccess.resetDatabase();
        }

        // Must come after the possible reset above, otherwise the reset would erase what this
        // saves.
        DataAccess.saveEmployeeSetup(msgList.getLoginRole(), msgList.getEmployee(), msgList.getReports(), msgList.getEmployees(), msgList.getPermissions(), msgList.getLoginOptions());

        DataAccess.saveResources(msgList.getResources(), Realm.getDefaultInstance());
        DataAccess.saveSettings(msgList.getSettings(), Realm.getDefaultInstance());

        // Needs the parsed role and employee, so it runs only after parsing.
        LaunchDarklyHelper.getInstance().init(AppApplication.getInstance().getApplicationContext(), msgList.getLoginRole(), msgList.getEmployee());

        // Overwrites the values later calls read from ApiConfig; the session key set here replaces
        // any key stored by createUserAccount.
        ApiConfig.setBaseUrl(msgList.getBaseApiUrl());
        ApiConfig.setCurrentSessionKey(msgList.getSessionKey());
        ApiConfig.setNpsSurvey(msgList.getNpsSurvey());
        ApiConfig.setMobileDeviceFeedback(msgList.getDeviceFeedback());

        // Help dialog preferences are initialised with the logged-in employee's web email.
        AppPreferences.initHelpDialogPrefs(AppApplication.getInstance().getApplicationContext(), msgList.getEmployee().getWebEmail());
        AppState.setLastWorkDate(msgList.getLoginRole().getLastWorkDate());

        // Saved filter ids are added to what AppState.weekCount() already holds, with nothing
        // cleared first; when no filter is saved (null), nothing is added.
        EmployeeFilter filterEmployees = RealmStore.loadEmployeeFilter(Realm.getDefaultInstance());
        if (filterEmployees != null) {
            AppState.weekCount().getEmployeeIds().addAll(filterEmployees.getEmployeeIds());
        }
    }


    /**
     * Sends the stored user name and password with the tracker id as secret key. On success the
     * body is parsed with AccountHandler and the account URL is added as a result for the caller
     * to read.
     */
    public static ApiResponse getAccountManagementUrl(LoginCommand data, ArrayList<ActionDialog> previousAnswers) throws Exception {
        RequestBuilder req = new RequestBuilder();
        DsiDateTime currentDateTime = new DsiDateTime();
        req.setPath("get_account_management_url");
        req.putString("secret_key", AppApplication.getTrackerId());
        req.putString("email", data.getUserName());
        req.putString("password", data.getPassword());
        req.setActionDialogs(previousAnswers);

        ApiResponse resp = ApiConfig.execute(req);
        if (!resp.isFailed()) {
            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser sp = spf.newSAXParser();
            XMLReader xmlReader = sp.getXMLReader();
            AccountHandler msgList = new AccountHandler();
            xmlReader.setContentHandler(msgList);
            xmlReader.parse(new InputSource(new StringReader(resp.getBody())));

            resp.addResult(msgList.getAccountUrl());
        }

        return resp;
    }

    /**
     * Resumes a session whose key comes from data.getId(). The parse runs only on success with no
     * returned dialogs, and save decides whether license, employee, base URL and last work date
     * are written. Unlike processSyncResponse it never stores a session key in ApiConfig. The
     * steps after the parse run on every outcome.
     */
    public static ApiResponse getSession(BaseStringCommand data, boolean save, ArrayList<ActionDialog> previousAnswers) throws Exception {
        RequestBuilder req = new RequestBuilder(ApiConfig.getApiUrl());
        req.setPath("get_session");
        req.putString("session_key", data.getId());
        req.setActionDialogs(previousAnswers);

        ApiResponse resp = ApiConfig.execute(req);

        if (!resp.isFailed()) {
            // When the response carries any dialogs, the body is not parsed and nothing from it is
            // saved or used to initialise the helper.
            if(AppUtils.isEmptyArrayList(resp.getActionDialogs())) {
                SAXParserFactory spf = SAXParserFactory.newInstance();
                SAXParser sp = spf.newSAXParser();
                XMLReader xmlReader = sp.getXMLReader();
                LoginSession msgList = new LoginSession();
                xmlReader.setContentHandler(msgList);
                xmlReader.parse(new InputSource(new StringReader(resp.getBody())));
                // With save false the parsed data only feeds the helper initialisation below;
                // nothing is written to the database.
                if (save) {
                    DataAccess.saveLicenseAndEmployee(msgList.getLoginRole(), msgList.getEmployee(), msgList.getPermissions(), msgList.getLoginOptions());
                    ApiConfig.setBaseUrl(msgList.getBaseApiUrl());
                    AppState.setLastWorkDate(msgList.getLoginRole().getLastWorkDate());
                }
                LaunchDarklyHelper.getInstance().init(AppApplication.getInstance().getApplicationContext(), msgList.getLoginRole(), msgList.getEmployee());
            }
        }

        // Reads the local database, not the response; e.g. one active employee sets the
        // single-employee flag to true, three set it to false, and a null list leaves it
        // unchanged.
        ArrayList<EmployeeSimple> activeEmployees = DataAccess.getActiveEmployees(Realm.getDefaultInstance());
        if (activeEmployees != null) {
            AppState.setSingleEmployee(activeEmployees.size() == 1);
        }

        // Same filter restore as in processSyncResponse, again adding ids without clearing.
        EmployeeFilter filterEmployees = RealmStore.loadEmployeeFilter(Realm.getDefaultInstance());
        if (filterEmployees != null) {
            AppState.weekCount().getEmployeeIds().addAll(filterEmployees.getEmployeeIds());
        }

        // Set even when the request failed or returned dialogs.
        AppState.setLoggedIn(true);
        return resp;
    }

    /**
     * Logs in with email and password. It also sends the local time, device event, push token
     * field, fixed login options and two override flags. Only a successful response without
     * dialogs saves the login command and runs processSyncResponse. Last run date, last build and
     * the logged-in flag are updated on every outcome unless that processing throws.
     */
    public static ApiResponse employeeLoginWithOptions(LoginCommand data, ArrayList<ActionDialog> previousAnswers) throws Exception {
        Context context = AppApplication.getInstance().getApplicationContext();

        DsiDateTime currentDateTime = new DsiDateTime();
        RequestBuilder req = new RequestBuilder(ApiConfig.getApiUrl());
        req.setPath("employee_login_with_options");
        req.putString("secret_key", AppApplication.getTrackerId());
        req.putString("email", data.getUserName());
        req.putString("password", data.getPassword());
        req.putString("local_date_time", currentDateTime.toIsoString());
        req.putString("user_device", (new DeviceInfo(context).buildEvent().toXml()));
        req.putString("aws_push_notification_device_token", data.getServerAddress());
        // True only when DataAccess reports multiple employees locally and the device is a tablet;
        // e.g. a phone with five employees sends false.
        req.putBoolean("override_request_option_to_all", DataAccess.hasMultipleEmployees(Realm.getDefaultInstance()) && AppState.isTablet());
        LoginOptionsFactory loginOptionsFactory = new LoginOptionsFactory();
        // The options are fixed: employees and resources included, appointments excluded.
        req.putString("login_options", loginOptionsFactory.buildLoginOptions().toXml());
        req.putBoolean("override_two_way_texting_option_to_on", AppPreferences.consumeTwoWayTextOverride());
        req.setActionDialogs(previousAnswers);

        ApiResponse resp = ApiConfig.execute(req);
        if (!resp.isFailed() && AppUtils.isEmptyArrayList(resp.getActionDialogs())) {
            // Saved before processSyncResponse, so the credentials are kept even if parsing or
            // saving the body then throws.
            AppPreferences.saveLoginCommand(data);
            processSyncResponse(resp);
        }

        // Skipped if processSyncResponse threw, since the exception leaves the method before these
        // lines.
        AppPreferences.updateLastRunDate(context);
        AppPreferences.saveLastBuild(context);

        AppState.setLoggedIn(true);
        return resp;
    }

    /**
     * Sends the current session key from getCurrentSessionKey, so this must run before that key is
     * cleared. Unlike the other calls, it declares no checked exception and takes no dialog
     * answers.
     */
    public static ApiResponse employeeLogout(String pushToken) {
        RequestBuilder req = new RequestBuilder();
        req.setPath("employee_logout");
        req.putString("secret_key", AppApplication.getTrackerId());
        req.putString("session_key", ApiConfig.getCurrentSessionKey());
        req.putString("aws_push_notification_device_token", pushToken);
        // The response is returned as is; no local state such as the session key or logged-in flag
        // is cleared here.
        return ApiConfig.execute(req);
    }

    /**
     * Sends the account id as request_code and the account code as password, with no session key;
     * on success the parsed account request is added as a result.
     */
    public static ApiResponse registerNewDaySmartAccount(RegisterNewDaySmartAccountCommand data, ArrayList<ActionDialog> previousAnswers) throws Exception {
        RequestBuilder req = new RequestBuilder(ApiConfig.getApiUrl());
        req.setPath("register_new_daysmart_account");
        req.putString("secret_key", AppApplication.getTrackerId());
        req.putString("request_code", data.getSmartAccountId());
        req.putString("password", data.getSmartAccountCode());
        req.setActionDialogs(previousAnswers);

        ApiResponse resp = ApiConfig.execute(req);
        if (!resp.isFailed()) {
            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser sp = spf.newSAXParser();
            XMLReader xmlReader = sp.getXMLReader();
            DaySmartAccountRequestRoot msgList = new DaySmartAccountRequestRoot();
            xmlReader.setContentHandler(msgList);
            xmlReader.parse(new InputSource(new StringReader(resp.getBody())));
            resp.addResult(msgList.getRequest());
        }
        return resp;
    }

    /**
     * Sends only the tracker id and sign-up email; the response is returned without parsing its
     * body.
     */
    public static ApiResponse resubmitDaySmartAccountRequest(RequestSignUpCodeCommand data, ArrayList<ActionDialog> previousAnswers) throws Exception {
        RequestBuilder req = new RequestBuilder(ApiConfig.getApiUrl());
        req.setPath("resubmit_daysmart_account_request");
        req.putString("secret_key", AppApplication.getTrackerId());
        req.putString("email", data.getSignUpEmail());
        req.setActionDialogs(previousAnswers);

        ApiResponse resp = ApiConfig.execute(req);
        resp.isFailed();
        return resp;
    }

    /**
     * Needs no session: only the email and tracker id are sent.
     */
    public static ApiResponse requestPasswordReset(ResetPasswordCommand data, ArrayList<ActionDialog> previousAnswers) throws Exception {
        RequestBuilder req = new RequestBuilder(ApiConfig.getApiUrl());
        req.setPath("request_password_reset");
        req.putString("email", data.getEmail());
        req.putString("secret_key", AppApplication.getTrackerId());
        req.setActionDialogs(previousAnswers);
        return ApiConfig.execute(req);
    }


    /**
     * Session-bound, with the feedback record as XML. The body is the same as in
     * saveNegativeMobileFeedback and savePositiveMobileFeedback, so the three differ only in path.
     */
    public static ApiResponse dismissMobileFeedback(MobileFeedbackCommand command, ArrayList<ActionDialog> previousAnswers) throws Exception {
        RequestBuilder req = new RequestBuilder();
        req.setPath("dismiss_mobile_feedback");
        req.putString("session_key", ApiConfig.getCurrentSessionKey());
        req.putString("mobile_feedback", command.getFeedback().toFeedbackRequest().toXml());
        req.setActionDialogs(previousAnswers);
        return ApiConfig.execute(req);
    }

    /**
     * Sends the avatar id as an int plus the employee record XML. On success the body is parsed
     * with EmployeeAvatarResponseHandler and the avatar is added as a result.
     */
    public static ApiResponse saveEmployeeAvatar(SaveEmployeeAvatarCommand command, ArrayList<ActionDialog> oldAnswers) throws Exception {
        RequestBuilder req = new RequestBuilder();
        req.setPath("save_employee_avatar");
        req.putString("session_key", ApiConfig.getCurrentSessionKey());
        req.putInt("avatar_type", command.getAvatarId());
        req.putString("employee", command.getEmployee().toRecord().toXml());
        req.setActionDialogs(oldAnswers);

        ApiResponse resp = ApiConfig.execute(req);

        if (!resp.isFailed()) {
            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser sp = spf.newSAXParser();
            XMLReader xmlReader = sp.getXMLReader();
            EmployeeAvatarResponseHandler msgList = new EmployeeAvatarResponseHandler();
            xmlReader.setContentHandler(msgList);
            xmlReader.parse(new InputSource(new StringReader(resp.getBody())));
            resp.addResult(msgList.getAvatar());
        }

        return resp;
    }

    public static ApiResponse saveNegativeMobileFeedback(MobileFeedbackCommand command, ArrayList<ActionDialog> previousAnswers) throws Exception {
        RequestBuilder req = new RequestBuilder();
        req.setPath("save_negative_mobile_feedback");
        req.putString("session_key", ApiConfig.getCurrentSessionKey());
        req.putString("mobile_feedback", command.getFeedback().toFeedbackRequest().toXml());
        req.setActionDialogs(previousAnswers);
        return ApiConfig.execute(req);
    }

    public static ApiResponse saveNpsSurvey(NpsSurveyCommand command, ArrayList<ActionDialog> previousAnswers) throws Exception {
        RequestBuilder req = new RequestBuilder();
        req.setPath("save_nps_survey");
        req.putString("session_key", ApiConfig.getCurrentSessionKey());
        req.putString("nps_survey", command.getNpsSurvey().toRecord().toXml());
        req.setActionDialogs(previousAnswers);
        return ApiConfig.execute(req);
    }

    public static ApiResponse savePositiveMobileFeedback(MobileFeedbackCommand command, ArrayList<ActionDialog> previousAnswers) throws Exception {
        RequestBuilder req = new RequestBuilder();
        req.setPath("save_positive_mobile_feedback");
        req.putString("session_key", ApiConfig.getCurrentSessionKey());
        req.putString("mobile_feedback", command.getFeedback().toFeedbackRequest().toXml());
        req.setActionDialogs(previousAnswers);
        return ApiConfig.execute(req);
    }

    /**
     * Sends both the session key and the tracker id, and takes no dialog answers.
     */
    public static ApiResponse requestCloudPremiumEmail(String email) throws Exception {
        RequestBuilder req = new RequestBuilder();
        req.setPath("request_cloud_premium_email");
        req.putString("session_key", ApiConfig.getCurrentSessionKey());
        req.putString("email", email);
        req.putString("secret_key", AppApplication.getTrackerId());
        return ApiConfig.execute(req);
    }

    /**
     * The command's id carries the email address; the response is returned unparsed.
     */
    public static ApiResponse tryGetDaySmartAccount(BaseStringCommand command, ArrayList<ActionDialog> previousAnswers) throws Exception {
        RequestBuilder req = new RequestBuilder(ApiConfig.getApiUrl());
        req.setPath("try_get_daysmart_account");
        req.putString("secret_key", AppApplication.getTrackerId());
        req.putString("email", command.getId());
        req.setActionDialogs(previousAnswers);
        return ApiConfig.execute(req);
    }

    /**
     * On success the parsed account request becomes the result, the same handling as in
     * registerNewDaySmartAccount.
     */
    public static ApiResponse validateDaySmartAccountRequest(ValidateDaySmartAccountRequestCommand command, ArrayList<ActionDialog> previousAnswers) throws Exception {
        RequestBuilder req = new RequestBuilder(ApiConfig.getApiUrl());
        req.setPath("validate_daysmart_account_request");
        req.putString("secret_key", AppApplication.getTrackerId());
        req.putString("request_code", command.getAccountCode());
        req.setActionDialogs(previousAnswers);

        ApiResponse resp = ApiConfig.execute(req);
        if (!resp.isFailed()) {
            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser sp = spf.newSAXParser();
            XMLReader xmlReader = sp.getXMLReader();
            DaySmartAccountRequestRoot msgList = new DaySmartAccountRequestRoot();
            xmlReader.setContentHandler(msgList);
            xmlReader.parse(new InputSource(new StringReader(resp.getBody())));
            resp.addResult(msgList.getRequest());
        }
        return resp;
    }
}
