/*
 * Builds and sends the server requests for card payments, card readers and credit card settings.
 * Each static method fills a fresh RequestBuilder with a path, the current session key and values
 * taken from its command, and passes it to ApiConfig.execute. When the response has not failed,
 * some methods parse its XML body with a SAX handler and append the parsed values to the same
 * ApiResponse with addResult. Callers read those results by position, so the order of the
 * addResult calls is part of each method's contract. The three device lookups also write what they
 * parse to the default Realm before returning.
 */
package app.bralavan;

import io.realm.Realm;
import app.util.AppState;
import app.util.AppUtils;
import app.data.DataAccess;
import app.data.results.ApiConfig;
import app.data.results.ApiResponse;
import app.data.results.RequestBuilder;
import app.appointment.ticket.TicketBuilder;
import app.bralavan.response.BralaVanFinishedSection;
import app.bralavan.response.BralaVanUrlSection;
import app.bralavan.response.BralaVanDeviceSection;
import app.bralavan.response.BralaVanProfileSection;
import app.bralavan.response.BralaVanResponseSection;
import app.bralavan.response.BralaVanSettingsSection;
import app.bralavan.response.NewCreditCardSettingsSection;
import app.xml.XmlElement;

import com.dsi.v2.bll.creditcard.BralaVanProfile;
import com.dsi.v2.ui.actiondialogs.ActionDialog;
import com.dsi.v2.ui.application.commands.BaseStringCommand;
import com.dsi.v2.ui.creditcard.commands.AddCardOnFileCommand;
import com.dsi.v2.ui.creditcard.commands.AuthorizeBralaVanTransactionCommand;
import com.dsi.v2.ui.creditcard.commands.CompleteBralaVanTransactionCommand;
import com.dsi.v2.ui.creditcard.commands.GetBralaVanProfileAccountListCommand;
import com.dsi.v2.ui.creditcard.commands.InitializeCreditCardTransactionCommand;
import com.dsi.v2.ui.creditcard.commands.SaveBralaVanDeviceCommand;
import com.dsi.v2.ui.creditcard.commands.SaveCreditCardSettingsCommand;
import com.dsi.v2.ui.creditcard.commands.TestBralaVanSettingsCommand;
import com.dsi.v2.ui.creditcard.commands.VoidBralaVanAuthorizationCommand;


import java.io.StringReader;
import java.math.BigDecimal;
import java.util.ArrayList;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Holds no state: every method is static and creates its own builder and parser, so calls do not
 * depend on one another or on their order.
 */
public class BralaVanRequests {

    /**
     * Results are the first parsed profile (null when no profile came back), then the profile id.
     */
    public static ApiResponse addCardOnFile(AddCardOnFileCommand command, ArrayList<ActionDialog> actionDialogs) throws Exception {
        RequestBuilder builder = new RequestBuilder();
        builder.setPath("add_card_on_file");
        builder.putString("session_key", ApiConfig.getCurrentSessionKey());
        builder.putBoolean("development_mode", AppState.isDebugMode());
        builder.putString("client_card_connect_profile_id", command.getLabel());
        builder.putInt("client_id", command.getMode());
        builder.putString("token", command.getAccount().getToken());
        builder.putString("expiration", command.getAccount().getExpirationDate());
        builder.putString("zip_code", command.getAccount().getPostalCode());
        builder.putString("card_holder_name", command.getAccount().getName());
        builder.putBoolean("development_mode", AppState.isDebugMode());

        // The profile list goes out as one XML string, with a card_connect_profile_account child
        // for each profile.
        XmlElement xml = new XmlElement("card_connect_profile_account_list");
        // With a null or empty profile list the object_list_container parameter is left out
        // entirely rather than sent as an empty list.
        if (!AppUtils.isEmptyArrayList(command.getCardProfiles())) {
            for (BralaVanProfile profile : command.getCardProfiles()) {
                xml.addElement("card_connect_profile_account", profile.toRecord());
            }
            builder.putString("object_list_container", "<object_list_container>" + xml.toXml() + "</object_list_container>");
        }

        builder.setActionDialogs(actionDialogs);
        ApiResponse apiResponse = ApiConfig.execute(builder);
        if (!apiResponse.isFailed()) {
            // Parsing runs only after a non-failed response; on failure the response is returned
            // with no results added.
            XMLReader xmlReader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
            BralaVanProfileSection section = new BralaVanProfileSection();
            xmlReader.setContentHandler(section);
            xmlReader.parse(new InputSource(new StringReader(apiResponse.getBody())));

            // Slot 0 always holds the first profile (null when none came back) so that the
            // profile id is always in slot 1, where AddCardOnFileTask reads it.
            if (!AppUtils.isEmptyArrayList(section.getProfiles())) {
                apiResponse.addResult(section.getProfiles().get(0));
            } else {
                apiResponse.addResult(null);
            }
            // The id read by BralaVanProfileSection is added even when no profiles came back, so
            // it may be null while slot 0 is also null.
            apiResponse.addResult(section.getProfileId());
        }
        return apiResponse;
    }

    public static ApiResponse authorizeTransaction(AuthorizeBralaVanTransactionCommand command, ArrayList<ActionDialog> actionDialogs)
            throws Exception {
        RequestBuilder builder = new RequestBuilder();
        builder.setPath("authorize_card_connect_transaction");
        builder.putString("session_key", ApiConfig.getCurrentSessionKey());
        builder.putString("business_card_connect_merchant_id", command.getAuthorization().getTicket().getBusinessBralaVanMerchantId());
        builder.putString("transaction_card_connect_merchant_id", command.getAuthorization().getTicket().getTransactionBralaVanMerchantId());
        builder.putString("client_card_connect_profile_account_id", command.getAuthorization().getTicket().getClientBralaVanProfileAccountId());
        // The profile record and the consumer card fields are sent independently, so a request may
        // carry both, either one or neither.
        if (command.getAuthorization().getProfile() != null) {
            builder.putString("card_connect_profile_account", command.getAuthorization().getProfile().toRecord().toXml());
        }
        if (command.getAuthorization().getConsumerAccount() != null) {
            builder.putString("zip_code", command.getAuthorization().getConsumerAccount().getPostalCode());
            builder.putString("card_holder_name", command.getAuthorization().getConsumerAccount().getName());
            builder.putString("token", command.getAuthorization().getConsumerAccount().getToken());
            builder.putString("expiration", command.getAuthorization().getConsumerAccount().getExpirationDate());
        }
        builder.putDecimal("amount", command.getAuthorization().getPayment().getAmount());
        builder.putInt("ticket_id", command.getAuthorization().getTicket().getTicketId());
        // The create_profile flag is taken from isCapture on the authorization.
        builder.putBoolean("create_profile", command.getAuthorization().isCapture());
        builder.putBoolean("development_mode", AppState.isDebugMode());
        // amount type 2 marks a refund
        builder.putBoolean("refund", command.getAuthorization().getPayment().getTypeCode() == 2);
        builder.setActionDialogs(actionDialogs);

        ApiResponse apiResponse = ApiConfig.execute(builder);
        if (!apiResponse.isFailed()) {
            XMLReader xmlReader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
            BralaVanResponseSection section = new BralaVanResponseSection();
            xmlReader.setContentHandler(section);
            xmlReader.parse(new InputSource(new StringReader(apiResponse.getBody())));
            // The single result is the transaction response parsed from the body.
            apiResponse.addResult(section.getResponse());
        }
        return apiResponse;
    }

    public static ApiResponse completeTransaction(CompleteBralaVanTransactionCommand command, ArrayList<ActionDialog> actionDialogs)
            throws Exception {
        RequestBuilder builder = new RequestBuilder();
        builder.setPath("complete_card_connect_transaction");
        builder.putString("session_key", ApiConfig.getCurrentSessionKey());
        // The whole ticket is sent as an XML record.
        builder.putString("ticket", command.getTicket().toRecord().toXml());
        // The tip type is shifted up by one, so a tip type of 0 sends tender_entry 1 and a tip
        // type of 1 sends 2.
        builder.putInt("tender_entry", command.getTipType() + 1);
        // This call never asks the server to close the ticket.
        builder.putBoolean("close_ticket", false);
        builder.putBoolean("development_mode", AppState.isDebugMode());
        builder.putString("cc_card_connect_transaction_response", command.getResponse().toRecord().toXml());
        // The command's amount is sent as the tip, not as the sale amount.
        builder.putDecimal("tip", command.getAmount());
        builder.setActionDialogs(actionDialogs);

        ApiResponse apiResponse = ApiConfig.execute(builder);
        if (!apiResponse.isFailed()) {
            XMLReader xmlReader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
            TicketBuilder ticketBuilder = new TicketBuilder();
            xmlReader.setContentHandler(ticketBuilder);
            xmlReader.parse(new InputSource(new StringReader(apiResponse.getBody())));

            // The single result is the updated ticket that TicketBuilder rebuilds from the body.
            apiResponse.addResult(ticketBuilder.buildTicket());
        }
        return apiResponse;
    }

    /**
     * The device is named by its serial number, taken from the command id; no body parsing is
     * done, so the caller only sees whether the call failed.
     */
    public static ApiResponse deleteDevice(BaseStringCommand command, ArrayList<ActionDialog> actionDialogs) throws Exception {
        RequestBuilder builder = new RequestBuilder();
        builder.setPath("delete_card_connect_device");
        builder.putString("serial_number", command.getId());
        builder.putString("session_key", ApiConfig.getCurrentSessionKey());
        builder.putBoolean("development_mode", AppState.isDebugMode());
        builder.setActionDialogs(actionDialogs);
        return ApiConfig.execute(builder);
    }

    /**
     * No action dialogs are attached here, unlike the other calls in this class.
     */
    public static ApiResponse notifyApplicationFinished() throws Exception {
        RequestBuilder builder = new RequestBuilder();
        builder.setPath("card_connect_application_finished");
        builder.putString("session_key", ApiConfig.getCurrentSessionKey());
        builder.putBoolean("development_mode", AppState.isDebugMode());
        ApiResponse apiResponse = ApiConfig.execute(builder);
        if (!apiResponse.isFailed()) {
            XMLReader xmlReader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
            BralaVanFinishedSection section = new BralaVanFinishedSection();
            xmlReader.setContentHandler(section);
            xmlReader.parse(new InputSource(new StringReader(apiResponse.getBody())));
            // The result is the Boolean reported by BralaVanFinishedSection.
            apiResponse.addResult(section.isFinished());
        }
        return apiResponse;
    }

    public static ApiResponse getApplicationUrl(ArrayList<ActionDialog> actionDialogs) throws Exception {
        RequestBuilder builder = new RequestBuilder();
        builder.setPath("get_card_connect_application_url");
        builder.putString("session_key", ApiConfig.getCurrentSessionKey());
        builder.putBoolean("development_mode", AppState.isDebugMode());
        builder.setActionDialogs(actionDialogs);

        ApiResponse apiResponse = ApiConfig.execute(builder);
        if (!apiResponse.isFailed()) {
            XMLReader xmlReader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
            BralaVanUrlSection section = new BralaVanUrlSection();
            xmlReader.setContentHandler(section);
            xmlReader.parse(new InputSource(new StringReader(apiResponse.getBody())));
            // The single result is the URL parsed from the body.
            apiResponse.addResult(section.getUrl());
        }
        return apiResponse;
    }

    public static ApiResponse getDeviceForAdding(ArrayList<ActionDialog> actionDialogs) throws Exception {
        RequestBuilder builder = new RequestBuilder();
        builder.setPath("get_card_connect_device_for_adding");
        builder.putString("session_key", ApiConfig.getCurrentSessionKey());
        builder.putBoolean("development_mode", AppState.isDebugMode());
        builder.setActionDialogs(actionDialogs);

        ApiResponse apiResponse = ApiConfig.execute(builder);
        if (!apiResponse.isFailed()) {
            XMLReader xmlReader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
            BralaVanDeviceSection section = new BralaVanDeviceSection();
            xmlReader.setContentHandler(section);
            xmlReader.parse(new InputSource(new StringReader(apiResponse.getBody())));
            // The device list is added as the result before the device types are saved, so an
            // exception from the save reaches the caller instead of the response.
            apiResponse.addResult(section.getDevices());
            // Only the device types are stored here; the devices themselves are left to the
            // caller.
            DataAccess.saveBralaVanDeviceTypes(section.getDeviceTypes(), Realm.getDefaultInstance());
        }
        return apiResponse;
    }

    public static ApiResponse getDeviceForModifying(BaseStringCommand command, ArrayList<ActionDialog> actionDialogs) throws Exception {
        RequestBuilder builder = new RequestBuilder();
        builder.setPath("get_card_connect_device_for_modifying");
        // The device to look up is named by the serial number in the command id.
        builder.putString("serial_number", command.getId());
        builder.putString("session_key", ApiConfig.getCurrentSessionKey());
        builder.putBoolean("development_mode", AppState.isDebugMode());
        builder.setActionDialogs(actionDialogs);

        ApiResponse apiResponse = ApiConfig.execute(builder);
        if (!apiResponse.isFailed()) {
            XMLReader xmlReader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
            BralaVanDeviceSection section = new BralaVanDeviceSection();
            xmlReader.setContentHandler(section);
            xmlReader.parse(new InputSource(new StringReader(apiResponse.getBody())));
            apiResponse.addResult(section.getDevices());
            DataAccess.saveBralaVanDeviceTypes(section.getDeviceTypes(), Realm.getDefaultInstance());
        }
        return apiResponse;
    }

    public static ApiResponse getDeviceList(ArrayList<ActionDialog> actionDialogs) throws Exception {
        RequestBuilder builder = new RequestBuilder();
        builder.setPath("get_card_connect_device_list");
        builder.putString("session_key", ApiConfig.getCurrentSessionKey());
        builder.putBoolean("development_mode", AppState.isDebugMode());
        builder.setActionDialogs(actionDialogs);

        ApiResponse apiResponse = ApiConfig.execute(builder);
        if (!apiResponse.isFailed()) {
            XMLReader xmlReader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
            BralaVanDeviceSection section = new BralaVanDeviceSection();
            xmlReader.setContentHandler(section);
            xmlReader.parse(new InputSource(new StringReader(apiResponse.getBody())));
            apiResponse.addResult(section.getDevices());
            // Unlike the two device lookups above, this call stores the devices rather than the
            // device types.
            DataAccess.saveBralaVanDevices(section.getDevices(), Realm.getDefaultInstance());
        }
        return apiResponse;
    }

    public static ApiResponse getProfileAccountList(GetBralaVanProfileAccountListCommand command, ArrayList<ActionDialog> actionDialogs)
            throws Exception {
        RequestBuilder builder = new RequestBuilder();
        builder.setPath("get_card_connect_profile_account_list");
        builder.putString("session_key", ApiConfig.getCurrentSessionKey());
        // The command's account number is sent as the profile id.
        builder.putString("profile_id", command.getAccountNumber());
        builder.putBoolean("development_mode", AppState.isDebugMode());
        builder.setActionDialogs(actionDialogs);

        ApiResponse apiResponse = ApiConfig.execute(builder);
        if (!apiResponse.isFailed()) {
            XMLReader xmlReader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
            BralaVanProfileSection section = new BralaVanProfileSection();
            xmlReader.setContentHandler(section);
            xmlReader.parse(new InputSource(new StringReader(apiResponse.getBody())));
            // The whole parsed profile list is the result, whereas addCardOnFile keeps only the
            // first profile.
            apiResponse.addResult(section.getProfiles());
        }
        return apiResponse;
    }

    /**
     * No development_mode flag is sent, unlike the calls specific to BralaVan. The same holds
     * for saveCreditCardSettings.
     */
    public static ApiResponse getCreditCardSettings(ArrayList<ActionDialog> actionDialogs) throws Exception {
        RequestBuilder builder = new RequestBuilder();
        builder.setPath("get_credit_card_settings");
        builder.putString("session_key", ApiConfig.getCurrentSessionKey());
        builder.setActionDialogs(actionDialogs);

        ApiResponse apiResponse = ApiConfig.execute(builder);
        if (!apiResponse.isFailed()) {
            XMLReader xmlReader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
            NewCreditCardSettingsSection section = new NewCreditCardSettingsSection();
            xmlReader.setContentHandler(section);
            xmlReader.parse(new InputSource(new StringReader(apiResponse.getBody())));
            // The single result is the settings object parsed from the body.
            apiResponse.addResult(section.getNewSettings());
        }
        return apiResponse;
    }

    /**
     * Only the values 1 and 2 choose a path. The X-Charge branch alone sends tender_amount and
     * tender_entry, and the BralaVan branch alone sends development_mode.
     */
    public static ApiResponse initializeTransaction(InitializeCreditCardTransactionCommand command, ArrayList<ActionDialog> actionDialogs)
            throws Exception {
        RequestBuilder builder = new RequestBuilder();
        // 1 = X-Charge, 2 = BralaVan
        if (command.getTipPercent() == 1) {
            builder.setPath("initialize_x_charge_transaction");
            builder.putDecimal("tender_amount", command.getTicket().getTenderAmount());
            // The tender entry starts from the command's flags; for example, flags 1 with a total
            // of -5.00 sends 3, while flags 1 with a total of 5.00 sends 1.
            int tenderEntry = command.getFlags();
            // a negative total forces tender entry 3
            if (command.getTicket().getTotal().compareTo(BigDecimal.ZERO) < 0) {
                tenderEntry = 3;
            }
            builder.putInt("tender_entry", tenderEntry);
        } else if (command.getTipPercent() == 2) {
            builder.setPath("initialize_card_connect_transaction");
            builder.putBoolean("development_mode", AppState.isDebugMode());
        }
        // The session key and ticket are added after the branch so that both processor paths send
        // them.
        builder.putString("session_key", ApiConfig.getCurrentSessionKey());
        builder.putString("ticket", command.getTicket().toRecord().toXml());
        builder.setActionDialogs(actionDialogs);

        ApiResponse apiResponse = ApiConfig.execute(builder);
        if (!apiResponse.isFailed()) {
            XMLReader xmlReader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
            TicketBuilder ticketBuilder = new TicketBuilder();
            xmlReader.setContentHandler(ticketBuilder);
            xmlReader.parse(new InputSource(new StringReader(apiResponse.getBody())));

            // The ticket result is added first and the settings second, so callers read the ticket
            // from slot 0 and the settings from slot 1.
            apiResponse.addResult(ticketBuilder.buildTicket());

            BralaVanSettingsSection section = new BralaVanSettingsSection();
            // The same reader parses the same body a second time, now with a settings handler, so
            // each handler reads the whole document.
            xmlReader.setContentHandler(section);
            xmlReader.parse(new InputSource(new StringReader(apiResponse.getBody())));
            apiResponse.addResult(section.getSettings());
        }
        return apiResponse;
    }

    public static ApiResponse saveDevice(SaveBralaVanDeviceCommand command, ArrayList<ActionDialog> actionDialogs) throws Exception {
        RequestBuilder builder = new RequestBuilder();
        // A blank name means a new device; any other name is sent as the original serial number so
        // that the server can find the device it is replacing.
        if (AppUtils.isBlank(command.getName())) {
            builder.setPath("add_card_connect_device");
        } else {
            builder.setPath("update_card_connect_device");
            builder.putString("original_serial_number", command.getName());
        }
        // The device record is sent in full for both the add and the update path.
        builder.putString("card_connect_device", command.getDevice().toRecord().toXml());
        builder.putString("session_key", ApiConfig.getCurrentSessionKey());
        builder.putBoolean("development_mode", AppState.isDebugMode());
        builder.setActionDialogs(actionDialogs);
        return ApiConfig.execute(builder);
    }

    public static ApiResponse saveCreditCardSettings(SaveCreditCardSettingsCommand command, ArrayList<ActionDialog> actionDialogs)
            throws Exception {
        RequestBuilder builder = new RequestBuilder();
        builder.setPath("save_credit_card_settings");
        // The settings go out as one XML record, and the response echoes the saved settings back.
        builder.putString("credit_card_settings", command.getSettings().toRecord().toXml());
        builder.putString("session_key", ApiConfig.getCurrentSessionKey());
        builder.setActionDialogs(actionDialogs);

        ApiResponse apiResponse = ApiConfig.execute(builder);
        if (!apiResponse.isFailed()) {
            XMLReader xmlReader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
            NewCreditCardSettingsSection section = new NewCreditCardSettingsSection();
            xmlReader.setContentHandler(section);
            xmlReader.parse(new InputSource(new StringReader(apiResponse.getBody())));
            // The single result is the settings as the server returned them after saving.
            apiResponse.addResult(section.getNewSettings());
        }
        return apiResponse;
    }

    /**
     * Only the merchant id is checked; no body is parsed, so success is read from the response's
     * failed state alone.
     */
    public static ApiResponse validateSettings(TestBralaVanSettingsCommand command, ArrayList<ActionDialog> actionDialogs) throws Exception {
        RequestBuilder builder = new RequestBuilder();
        builder.setPath("validate_card_connect_settings");
        builder.putString("session_key", ApiConfig.getCurrentSessionKey());
        builder.putString("merchant_id", command.getMerchantId());
        builder.putBoolean("development_mode", AppState.isDebugMode());
        builder.setActionDialogs(actionDialogs);
        return ApiConfig.execute(builder);
    }

    public static ApiResponse voidAuthorization(VoidBralaVanAuthorizationCommand command, ArrayList<ActionDialog> actionDialogs)
            throws Exception {
        RequestBuilder builder = new RequestBuilder();
        builder.setPath("void_authorization");
        builder.putString("session_key", ApiConfig.getCurrentSessionKey());
        // The transaction to void is named by its reference number and its merchant id.
        builder.putString("transaction_reference_number", command.getTransaction().getTransactionRefNumber());
        builder.putString("transaction_card_connect_merchant_id", command.getTransaction().getMerchantId());
        builder.putBoolean("development_mode", AppState.isDebugMode());
        builder.setActionDialogs(actionDialogs);
        return ApiConfig.execute(builder);
    }

}
