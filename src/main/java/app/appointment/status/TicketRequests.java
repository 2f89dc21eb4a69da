/*
 * Builds and sends the ticket-related server requests, one static method per server action, and
 * turns replies that carry a ticket back into ticket objects. Each method creates a
 * RequestBuilder, sets the action path and the current session key, and copies fields from its
 * command object, often the whole ticket serialized as XML. Most methods then attach the caller's
 * action dialogs and run the request through ApiConfig.execute. For most actions that change a
 * ticket, a response that is not failed is parsed with a SAX reader into a TicketBuilder, and the
 * rebuilt ticket is added as a result for the caller to read from the ApiResponse. The class keeps
 * no state; each call makes its own builder, reader and handlers.
 */
package app.appointment.status;

import io.realm.Realm;
import com.dsi.v2.bll.pets.Pet;
import com.dsi.v2.bll.tickets.DsiDateTime;
import com.dsi.v2.ui.actiondialogs.ActionDialog;
import com.dsi.v2.ui.application.commands.BaseGetCommand;
import com.dsi.v2.ui.ticketitems.commands.UpdateTicketItemCommand;
import com.dsi.v2.ui.tickets.commands.AddItemToTicketCommand;
import com.dsi.v2.ui.tickets.commands.CheckInAppointmentCommand;
import com.dsi.v2.ui.tickets.commands.EditClientMembershipCommand;
import com.dsi.v2.ui.tickets.commands.EmailReceiptCommand;
import com.dsi.v2.ui.tickets.commands.GetTicketCommand;
import com.dsi.v2.ui.tickets.commands.MarkTicketReadyForPickupCommand;
import com.dsi.v2.ui.tickets.commands.PurchaseGiftCardOnTicketCommand;
import com.dsi.v2.ui.tickets.commands.RebookTicketCommand;
import com.dsi.v2.ui.tickets.commands.RedeemGiftCardOnTicketCommand;
import com.dsi.v2.ui.tickets.commands.ScheduleTicketCommand;
import com.dsi.v2.ui.tickets.commands.TicketCancelCommand;
import com.dsi.v2.ui.tickets.commands.TicketCommand;
import com.dsi.v2.ui.tickets.commands.TicketPaymentCommand;
import com.dsi.v2.ui.tickets.commands.UpdateDateScheduledCommand;
import com.dsi.v2.ui.tickets.commands.UpdateTicketClientCommand;
import com.dsi.v2.ui.tickets.commands.UpdateTicketStartTimeCommand;


import app.appointment.ticket.ListItemSection;
import app.appointment.ticket.SuggestedTicketSection;
import app.appointment.ticket.TicketBuilder;
import app.client.load.ClientSearchLoader;
import app.data.DataAccess;
import app.data.results.ApiConfig;
import app.data.results.ApiResponse;
import app.data.results.RequestBuilder;
import app.util.AppApplication;
import app.util.AppState;
import app.util.AppUtils;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Every method declares throws Exception, so errors from creating the SAX parser or parsing the
 * response body reach the caller instead of being folded into the returned ApiResponse.
 */
public class TicketRequests {
    /**
     * Sends only the ticket id, taken from the generic id of a BaseGetCommand. The response is
     * returned as it came back, with no parsed ticket attached, so a caller that needs the ticket
     * must fetch it separately.
     */
    public static ApiResponse acceptOnlineBookingTicket(BaseGetCommand command,
                                                        ArrayList<ActionDialog> actionDialogs) throws Exception {
        RequestBuilder builder = new RequestBuilder();
        builder.setPath("accept_online_booking_ticket");
        builder.putString("session_key", ApiConfig.getCurrentSessionKey());
        builder.putInt("ticket_id", command.getId());
        builder.setActionDialogs(actionDialogs);
        return ApiConfig.execute(builder);
    }

    /**
     * Sends the new item's id, type code, employee and position together with the whole current
     * ticket as XML. It may also set a pet id on the command's ticket item before the request is
     * built, so the command object is changed as a side effect. A successful reply is parsed into
     * the updated ticket.
     */
    public static ApiResponse addItemToTicket(AddItemToTicketCommand command,
                                              ArrayList<ActionDialog> actionDialogs) throws Exception {
        RequestBuilder builder = new RequestBuilder();
        builder.setPath("add_item_to_ticket");
        builder.putString("session_key", ApiConfig.getCurrentSessionKey());
        builder.putString("item_id", command.getTicketItem().getId());
        builder.putString("ps_type", command.getTicketItem().getTypeCode());
        builder.putInt("employee_id", command.getTicketItem().getEmployeeId());
        // The index is the current item count, so the new item goes after the existing ones. For
        // example, a ticket that already holds 3 items sends index 3.
        builder.putInt("index", command.getTicket().getItems().size());

        // A start time is sent only when the ticket has none yet (0) and the item's type code is s
        // or K in either case, so "S" and "k" also qualify. A null type code would throw
        // NullPointerException at equalsIgnoreCase.
        if (command.getTicket().getStartTime() == 0 &&
                (command.getTicketItem().getTypeCode().equalsIgnoreCase("s") ||
                        command.getTicketItem().getTypeCode().equalsIgnoreCase("K"))) {
            // Starts from the ticket's scheduled date shifted by zero days, then copies in the
            // time of day from the ticket's time field. The combined date and time is what goes
            // out as start_time.
            DsiDateTime startTime = DsiDateTime.plusDays(command.getTicket().getScheduledDate(), 0);
            startTime.setTimeFrom(command.getTicket().getTime());
            builder.putDateTime("start_time", startTime);
        }
        // Pet assignment only runs in the pet build, whose application (the manifest's) is
        // PetApplication. Otherwise the item's current pet id is sent unchanged.
        if (AppApplication.getInstance().toString().contains("PetApplication")) {
            // Attach the new item to a pet: the pet of the last item not voided, else the given id, else the first pet
            if (command.getTicket().getItems().size() > 0) {
                // 0 is the "no pet found" marker that the check after the scan tests for.
                int id = 0;
                // Scans the ticket's items from the end and takes the pet of the first one not voided.
                // An id still 0 afterwards means every item is voided or that item has no pet, so the
                // fallbacks below run.
                for (int i = command.getTicket().items.size() - 1; i >= 0; i--) {
                    if (!command.getTicket().items.get(i).voided) {
                        id = command.getTicket().items.get(i).getPetId();
                        break;
                    }
                }

                // A non-zero pet found by the scan wins over both fallbacks, so consecutive items
                // on a ticket stay with the same pet.
                if (id != 0) {
                    command.getTicketItem().setPetId(id);
                } else {
                    // Fallback order: a positive command quantity is used as the pet id, otherwise
                    // the id of the first pet on the ticket. Any exception here, such as an empty
                    // pet list, leaves the item's pet id as it was.
                    try {
                        if (command.getQuantity() > 0) {
                            command.getTicketItem().setPetId(command.getQuantity());
                        } else {
                            command.getTicketItem().setPetId(command.getTicket().getPets().get(0).getId());
                        }
                    } catch (Exception e) {
                    }
                }
            } else {
                // With no items on the ticket there is nothing to scan, so the same two fallbacks
                // run directly.
                try {
                    if (command.getQuantity() > 0) {
                        command.getTicketItem().setPetId(command.getQuantity());
                    } else {
                        command.getTicketItem().setPetId(command.getTicket().getPets().get(0).getId());
                    }
                } catch (Exception e) {
                }
            }
        }
        // Read only after the assignment above, so in the pet build it reflects the chosen pet. In
        // other builds it is the item's existing pet id.
        builder.putInt("pet_id", command.getTicketItem().getPetId());
        builder.putString("ticket", command.getTicket().toRecord().toXml());
        builder.setActionDialogs(actionDialogs);
        ApiResponse apiResponse = ApiConfig.execute(builder);
        if (!apiResponse.isFailed()) {
            // The reply body is expected to be ticket XML. TicketBuilder collects it as SAX
            // events, and buildTicket returns the ticket it assembled, which becomes the response
            // result. Failed responses skip parsing and carry no result.
            XMLReader xmlReader = SAXParserFactory.newInstance()
                    .newSAXParser().getXMLReader();
            TicketBuilder ticketBuilder = new TicketBuilder();
            xmlReader.setContentHandler(ticketBuilder);
            xmlReader.parse(new InputSource(new StringReader(apiResponse
                    .getBody())));
            apiResponse.addResult(ticketBuilder.buildTicket());
        }
        return apiResponse;
    }

    /**
     * Sends the payment record and the whole ticket as XML. On success it returns the ticket
     * rebuilt from the reply, so balances come from the server rather than being computed locally.
     */
    public static ApiResponse addPayment(TicketPaymentCommand command,
                                         ArrayList<ActionDialog> actionDialogs) throws Exception {
        RequestBuilder builder = new RequestBuilder();
        builder.setPath("add_payment");
        builder.putString("session_key", ApiConfig.getCurrentSessionKey());
        builder.putString("ticket_payment", command.getPayment().toRecord().toXml());
        builder.putString("ticket", command.getTicket().toRecord().toXml());
        builder.setActionDialogs(actionDialogs);
        ApiResponse apiResponse = ApiConfig.execute(builder);
        if (!apiResponse.isFailed()) {
            XMLReader xmlReader = SAXParserFactory.newInstance()
                    .newSAXParser().getXMLReader();
            TicketBuilder ticketBuilder = new TicketBuilder();
            xmlReader.setContentHandler(ticketBuilder);
            xmlReader.parse(new InputSource(new StringReader(apiResponse
                    .getBody())));
            apiResponse.addResult(ticketBuilder.buildTicket());
        }
        return apiResponse;
    }

    /**
     * Cancels a ticket by id. The cancel reason id is sent under ticket_status, and
     * development_mode mirrors AppState's debug flag. No ticket is parsed from the reply.
     */
    public static ApiResponse revokeTicket(TicketCancelCommand command,
                                           ArrayList<ActionDialog> actionDialogs) throws Exception {
        RequestBuilder builder = new RequestBuilder();
        builder.setPath("revoke_ticket");
        builder.putString("session_key", ApiConfig.getCurrentSessionKey());
        builder.putInt("ticket_id", command.getTicketId());
        builder.putString("ticket_comment", command.getComment());
        builder.putInt("ticket_status", command.getCancelReasonId());
        builder.putBoolean("development_mode", AppState.isDebugMode());
        builder.setActionDialogs(actionDialogs);
        return ApiConfig.execute(builder);
    }

    /**
     * The appointment id is sent as ticket_id. The raw response is returned with no parsed result.
     */
    public static ApiResponse checkClientIn(CheckInAppointmentCommand command,
                                            ArrayList<ActionDialog> actionDialogs) throws Exception {
        RequestBuilder builder = new RequestBuilder();
        builder.setPath("check_client_in");
        builder.putString("session_key", ApiConfig.getCurrentSessionKey());
        builder.putInt("ticket_id", command.getAppointmentId());
        builder.setActionDialogs(actionDialogs);
        return ApiConfig.execute(builder);
    }

    /**
     * Sends the whole ticket as XML and, on success, returns the ticket rebuilt from the reply.
     */
    public static ApiResponse closeTicket(TicketCommand command,
                                          ArrayList<ActionDialog> actionDialogs) throws Exception {
        RequestBuilder builder = new RequestBuilder();
        builder.setPath("close_ticket");
        builder.putString("session_key", ApiConfig.getCurrentSessionKey());
        builder.putString("ticket", command.getTicket().toRecord().toXml());
        builder.setActionDialogs(actionDialogs);
        ApiResponse apiResponse = ApiConfig.execute(builder);
        if (!apiResponse.isFailed()) {
            XMLReader xmlReader = SAXParserFactory.newInstance()
                    .newSAXParser().getXMLReader();
            TicketBuilder ticketBuilder = new TicketBuilder();
            xmlReader.setContentHandler(ticketBuilder);
            xmlReader.parse(new InputSource(new StringReader(apiResponse
                    .getBody())));
            apiResponse.addResult(ticketBuilder.buildTicket());
        }
        return apiResponse;
    }

    /**
     * Sends the full ticket plus a payment_number field read from the payment's getTypeCode. On
     * success the reply is parsed back into the ticket.
     */
    public static ApiResponse deletePayment(TicketPaymentCommand command,
                                            ArrayList<ActionDialog> actionDialogs) throws Exception {
        RequestBuilder builder = new RequestBuilder();
        builder.setPath("delete_payment");
        builder.putString("session_key", ApiConfig.getCurrentSessionKey());
        builder.putInt("payment_number", command.getPayment().getTypeCode());
        builder.putString("ticket", command.getTicket().toRecord().toXml());
        builder.setActionDialogs(actionDialogs);
        ApiResponse apiResponse = ApiConfig.execute(builder);
        if (!apiResponse.isFailed()) {
            XMLReader xmlReader = SAXParserFactory.newInstance()
                    .newSAXParser().getXMLReader();
            TicketBuilder ticketBuilder = new TicketBuilder();
            xmlReader.setContentHandler(ticketBuilder);
            xmlReader.parse(new InputSource(new StringReader(apiResponse
                    .getBody())));
            apiResponse.addResult(ticketBuilder.buildTicket());
        }
        return apiResponse;
    }

    /**
     * The receipt id goes out as ticket_id together with the target email address. The caller only
     * gets the raw response.
     */
    public static ApiResponse emailReceipt(EmailReceiptCommand command,
                                           ArrayList<ActionDialog> actionDialogs) throws Exception {
        RequestBuilder builder = new RequestBuilder();
        builder.setPath("email_receipt");
        builder.putString("session_key", ApiConfig.getCurrentSessionKey());
        builder.putString("email_address", command.getEmail());
        builder.putInt("ticket_id", command.getReceiptId());
        builder.setActionDialogs(actionDialogs);
        return ApiConfig.execute(builder);
    }

    /**
     * Unlike most methods here, no action dialogs are attached. Only the client id and session key
     * are sent. On success, SuggestedTicketSection reads the reply and its list of suggested items
     * is added as the single result.
     */
    public static ApiResponse getSuggestedTicketItems(BaseGetCommand getCommand) throws Exception {
        RequestBuilder builder = new RequestBuilder();
        builder.setPath("get_suggested_ticket_items");
        builder.putString("session_key", ApiConfig.getCurrentSessionKey());
        builder.putInt("client_id", getCommand.getId());
        ApiResponse apiResponse = ApiConfig.execute(builder);
        if (!apiResponse.isFailed()) {
            XMLReader xmlReader = SAXParserFactory.newInstance()
                    .newSAXParser().getXMLReader();
            SuggestedTicketSection suggestedTicketSection = new SuggestedTicketSection();
            xmlReader.setContentHandler(suggestedTicketSection);
            xmlReader.parse(new InputSource(new StringReader(apiResponse
                    .getBody())));
            apiResponse.addResult(suggestedTicketSection.getSuggestedItems());
        }
        return apiResponse;
    }

    /**
     * Loads a ticket for editing and, on success, parses the same reply body twice. The first pass
     * builds the ticket and the second collects list item types, which are saved to the local
     * Realm database. The ticket is added as the result before the Realm save, so a failure while
     * saving throws out of the method and the response is lost to the caller.
     */
    public static ApiResponse getTicketForModifying(GetTicketCommand getTicketCommand,
                                                    ArrayList<ActionDialog> actionDialogs) throws Exception {
        RequestBuilder builder = new RequestBuilder();
        builder.setPath("get_ticket_for_modifying");
        builder.putString("session_key", ApiConfig.getCurrentSessionKey());
        builder.putInt("ticket_id", getTicketCommand.getTicketId());
        builder.setActionDialogs(actionDialogs);

        ApiResponse apiResponse = ApiConfig.execute(builder);
        if (!apiResponse.isFailed()) {
            XMLReader xmlReader = SAXParserFactory.newInstance()
                    .newSAXParser().getXMLReader();
            TicketBuilder ticketBuilder = new TicketBuilder();
            xmlReader.setContentHandler(ticketBuilder);
            xmlReader.parse(new InputSource(new StringReader(apiResponse
                    .getBody())));
            // applyTicket is called on the builder before buildTicket, the same order used in
            // updateClientOnTicket. The other ticket-returning methods call buildTicket alone.
            ticketBuilder.applyTicket();
            apiResponse.addResult(ticketBuilder.buildTicket());

            // The same XMLReader is reused with a new content handler. A fresh InputSource and
            // StringReader are needed because the first reader was consumed by the first parse.
            ListItemSection listItemSection = new ListItemSection();
            xmlReader.setContentHandler(listItemSection);
            xmlReader.parse(new InputSource(new StringReader(apiResponse
                    .getBody())));
            // A default Realm instance is opened only for this save and closed right after it, on
            // the calling thread.
            Realm realm = Realm.getDefaultInstance();
            DataAccess.saveListItemsTypes(listItemSection
                    .getItems(), realm);
            realm.close();
        }
        return apiResponse;
    }

    /**
     * The boolean from getReadyForPickup is sent as send_pickup_message. No ticket is parsed from
     * the reply.
     */
    public static ApiResponse markTicketReadyForPickup(MarkTicketReadyForPickupCommand command,
                                                       ArrayList<ActionDialog> actionDialogs) throws Exception {
        RequestBuilder builder = new RequestBuilder();
        builder.setPath("mark_ticket_ready_for_pickup");
        builder.putString("session_key", ApiConfig.getCurrentSessionKey());
        builder.putInt("ticket_id", command.getTicketId());
        builder.putBoolean("send_pickup_message", command.getReadyForPickup());
        builder.setActionDialogs(actionDialogs);
        return ApiConfig.execute(builder);
    }

    /**
     * Sends the gift card record and the whole ticket as XML. On success it returns the ticket
     * rebuilt from the reply.
     */
    public static ApiResponse purchaseGiftCardOnTicket(PurchaseGiftCardOnTicketCommand command,
                                                       ArrayList<ActionDialog> actionDialogs) throws Exception {
        RequestBuilder builder = new RequestBuilder();
        builder.setPath("purchase_gift_card_on_ticket");
        builder.putString("session_key", ApiConfig.getCurrentSessionKey());
        builder.putString("gift_card", command.getGiftCard().toRecord().toXml());
        builder.putInt("employee_id", command.getAmount());
        builder.putString("ticket", command.getTicket().toRecord().toXml());
        builder.setActionDialogs(actionDialogs);
        ApiResponse apiResponse = ApiConfig.execute(builder);
        if (!apiResponse.isFailed()) {
            XMLReader xmlReader = SAXParserFactory.newInstance()
                    .newSAXParser().getXMLReader();
            TicketBuilder ticketBuilder = new TicketBuilder();
            xmlReader.setContentHandler(ticketBuilder);
            xmlReader.parse(new InputSource(new StringReader(apiResponse
                    .getBody())));
            apiResponse.addResult(ticketBuilder.buildTicket());
        }
        return apiResponse;
    }

    /**
     * Moves a ticket to a new employee and start time. The new time is sent as an ISO string from
     * toIsoString rather than through putDateTime. The raw response is returned with no parsed
     * result.
     */
    public static ApiResponse rebookTicket(RebookTicketCommand command,
                                           ArrayList<ActionDialog> actionDialogs) throws Exception {
        RequestBuilder builder = new RequestBuilder();
        builder.setPath("rebook_ticket");
        builder.putString("session_key", ApiConfig.getCurrentSessionKey());
        builder.putInt("ticket_id", command.getTicketId());
        builder.putInt("employee_id", command.getEmployeeId());
        builder.putString("start_date_time", command.getNewStartTime().toIsoString());
        builder.setActionDialogs(actionDialogs);
        return ApiConfig.execute(builder);
    }

    /**
     * The gift card is identified by the command's code string, sent as gift_card_id, alongside
     * the whole ticket. On success the rebuilt ticket is returned.
     */
    public static ApiResponse redeemGiftCardOnTicket(RedeemGiftCardOnTicketCommand command,
                                                     ArrayList<ActionDialog> actionDialogs) throws Exception {
        RequestBuilder builder = new RequestBuilder();
        builder.setPath("redeem_gift_card_on_ticket");
        builder.putString("session_key", ApiConfig.getCurrentSessionKey());
        builder.putString("gift_card_id", command.getCode());
        builder.putInt("employee_id", command.getRedeemAmount());
        builder.putString("ticket", command.getTicket().toRecord().toXml());
        builder.setActionDialogs(actionDialogs);
        ApiResponse apiResponse = ApiConfig.execute(builder);
        if (!apiResponse.isFailed()) {
            XMLReader xmlReader = SAXParserFactory.newInstance()
                    .newSAXParser().getXMLReader();
            TicketBuilder ticketBuilder = new TicketBuilder();
            xmlReader.setContentHandler(ticketBuilder);
            xmlReader.parse(new InputSource(new StringReader(apiResponse
                    .getBody())));
            apiResponse.addResult(ticketBuilder.buildTicket());
        }
        return apiResponse;
    }

    /**
     * Mirrors acceptOnlineBookingTicket with a different path. It sends only the ticket id and
     * returns the unparsed response.
     */
    public static ApiResponse rejectOnlineBookingTicket(BaseGetCommand command,
                                                        ArrayList<ActionDialog> actionDialogs) throws Exception {
        RequestBuilder builder = new RequestBuilder();
        builder.setPath("reject_online_booking_ticket");
        builder.putString("session_key", ApiConfig.getCurrentSessionKey());
        builder.putInt("ticket_id", command.getId());
        builder.setActionDialogs(actionDialogs);
        return ApiConfig.execute(builder);
    }

    /**
     * Sends the position of the item to remove as an int, plus the whole ticket. The rebuilt
     * ticket from the reply is the result.
     */
    public static ApiResponse removeItemFromTicket(UpdateTicketItemCommand command,
                                                   ArrayList<ActionDialog> actionDialogs) throws Exception {
        RequestBuilder builder = new RequestBuilder();
        builder.setPath("remove_item_from_ticket");
        builder.putString("session_key", ApiConfig.getCurrentSessionKey());
        builder.putInt("index", command.getTicketItem().getIndex());
        builder.putString("ticket", command.getTicket().toRecord().toXml());
        builder.setActionDialogs(actionDialogs);
        ApiResponse apiResponse = ApiConfig.execute(builder);
        if (!apiResponse.isFailed()) {
            XMLReader xmlReader = SAXParserFactory.newInstance()
                    .newSAXParser().getXMLReader();
            TicketBuilder ticketBuilder = new TicketBuilder();
            xmlReader.setContentHandler(ticketBuilder);
            xmlReader.parse(new InputSource(new StringReader(apiResponse
                    .getBody())));
            // When the ticket parsed from the reply has no items, and the ticket that was sent has
            // details, those details are copied onto the built ticket. This covers, for example,
            // removing the last item, where the details would otherwise not appear on the returned
            // ticket.
            if (AppUtils.isEmptyArrayList(ticketBuilder.buildTicket().getItems()) && command.getTicket() != null &&
                    command.getTicket().getDetails() != null) {
                ticketBuilder.buildTicket().setDetails(command.getTicket().getDetails());
            }
            apiResponse.addResult(ticketBuilder.buildTicket());
        }
        return apiResponse;
    }

    /**
     * Takes no arguments and sends only the session key. Action dialogs are explicitly set to
     * null.
     */
    public static ApiResponse removeTicketRecordLocks() throws Exception {
        RequestBuilder builder = new RequestBuilder();
        builder.setPath("remove_ticket_record_locks");
        builder.putString("session_key", ApiConfig.getCurrentSessionKey());
        builder.setActionDialogs(null);
        return ApiConfig.execute(builder);
    }

    /**
     * Sends the whole ticket as XML and, on success, returns the version rebuilt from the server's
     * reply.
     */
    public static ApiResponse saveTicket(TicketCommand command,
                                         ArrayList<ActionDialog> actionDialogs) throws Exception {
        RequestBuilder builder = new RequestBuilder();
        builder.setPath("save_ticket");
        builder.putString("session_key", ApiConfig.getCurrentSessionKey());
        builder.putString("ticket", command.getTicket().toRecord().toXml());
        builder.setActionDialogs(actionDialogs);
        ApiResponse apiResponse = ApiConfig.execute(builder);
        if (!apiResponse.isFailed()) {
            XMLReader xmlReader = SAXParserFactory.newInstance()
                    .newSAXParser().getXMLReader();
            TicketBuilder ticketBuilder = new TicketBuilder();
            xmlReader.setContentHandler(ticketBuilder);
            xmlReader.parse(new InputSource(new StringReader(apiResponse
                    .getBody())));
            apiResponse.addResult(ticketBuilder.buildTicket());
        }
        return apiResponse;
    }

    /**
     * Sends the ticket and, when the command has dates, a list of dates. A successful reply is
     * parsed back into the ticket.
     */
    public static ApiResponse scheduleTicket(ScheduleTicketCommand command,
                                             ArrayList<ActionDialog> actionDialogs) throws Exception {
        RequestBuilder builder = new RequestBuilder();
        builder.setPath("schedule_ticket");
        builder.putString("session_key", ApiConfig.getCurrentSessionKey());
        builder.putString("ticket", command.getTicket().toRecord().toXml());
        if (command.getDates() != null) {
            // The dates bundle XML is wrapped in an object_list_container element, and the same
            // name is used for the request field.
            String xmlDates = "<object_list_container>"
                    + command.getDates().toBundle().toXml()
                    + "</object_list_container>";
            builder.putString("object_list_container", xmlDates);
        }
        // The flag is added only when a notification is requested. Otherwise send_pickup_message
        // is left out of the request entirely rather than sent as false.
        if (command.getSendNotification()) {
            builder.putBoolean("send_pickup_message", true);
        }
        builder.setActionDialogs(actionDialogs);
        ApiResponse apiResponse = ApiConfig.execute(builder);
        if (!apiResponse.isFailed()) {
            XMLReader xmlReader = SAXParserFactory.newInstance()
                    .newSAXParser().getXMLReader();
            TicketBuilder ticketBuilder = new TicketBuilder();
            xmlReader.setContentHandler(ticketBuilder);
            xmlReader.parse(new InputSource(new StringReader(apiResponse
                    .getBody())));
            apiResponse.addResult(ticketBuilder.buildTicket());
        }
        return apiResponse;
    }

    /**
     * Changes the ticket's client. It sends either a full client record or just a client id, plus
     * an optional pet and the whole ticket. On success the result list holds the rebuilt ticket
     * first and, only when one is found, a search string second.
     */
    public static ApiResponse updateClientOnTicket(UpdateTicketClientCommand command,
                                                   ArrayList<ActionDialog> actionDialogs) throws Exception {
        RequestBuilder builder = new RequestBuilder();
        builder.setPath("update_client_on_ticket");
        builder.putString("session_key", ApiConfig.getCurrentSessionKey());
        if (command.getClient() != null) {
            // The command's client object is stamped with a new DsiDateTime as its modified date
            // before being serialized, so the caller's client is changed too.
            command.getClient().setModifiedDate(new DsiDateTime());
            builder.putString("client", command.getClient().toNode().toXml());
        } else {
            builder.putInt("client_id", command.getClientId());
        }
        // A pet id of 0 means none was chosen, and then no pet_id field is sent.
        if (command.getPetId() != 0) {
            builder.putInt("pet_id", command.getPetId());
        }
        builder.putString("ticket", command.getTicket().toRecord().toXml());
        builder.setActionDialogs(actionDialogs);
        ApiResponse apiResponse = ApiConfig.execute(builder);
        if (!apiResponse.isFailed()) {
            XMLReader xmlReader = SAXParserFactory.newInstance()
                    .newSAXParser().getXMLReader();
            TicketBuilder ticketBuilder = new TicketBuilder();
            xmlReader.setContentHandler(ticketBuilder);
            xmlReader.parse(new InputSource(new StringReader(apiResponse
                    .getBody())));
            ticketBuilder.applyTicket();
            apiResponse.addResult(ticketBuilder.buildTicket());

            // Second pass over the same reply body, this time with ClientSearchLoader. A blank
            // search string adds nothing, so callers must not expect a second result to always be
            // there.
            ClientSearchLoader clientSearchLoader = new ClientSearchLoader();
            xmlReader.setContentHandler(clientSearchLoader);
            xmlReader.parse(new InputSource(new StringReader(apiResponse
                    .getBody())));
            if (!AppUtils.isBlank(clientSearchLoader.getSearchString())) {
                apiResponse.addResult(clientSearchLoader.getSearchString());
            }
        }
        return apiResponse;
    }

    /**
     * The new scheduled date is sent as an ISO string next to the whole ticket. The reply is
     * parsed into the updated ticket.
     */
    public static ApiResponse updateDateScheduled(UpdateDateScheduledCommand command,
                                                  ArrayList<ActionDialog> actionDialogs) throws Exception {
        RequestBuilder builder = new RequestBuilder();
        builder.setPath("update_date_scheduled");
        builder.putString("session_key", ApiConfig.getCurrentSessionKey());
        builder.putString("ticket", command.getTicket().toRecord().toXml());
        builder.putString("date_scheduled", command.getDateScheduled().toIsoString());
        builder.setActionDialogs(actionDialogs);
        ApiResponse apiResponse = ApiConfig.execute(builder);
        if (!apiResponse.isFailed()) {
            XMLReader xmlReader = SAXParserFactory.newInstance()
                    .newSAXParser().getXMLReader();
            TicketBuilder ticketBuilder = new TicketBuilder();
            xmlReader.setContentHandler(ticketBuilder);
            xmlReader.parse(new InputSource(new StringReader(apiResponse
                    .getBody())));
            apiResponse.addResult(ticketBuilder.buildTicket());
        }
        return apiResponse;
    }

    /**
     * Sends the membership serialized with the element name client_membership, the whole ticket,
     * and development_mode from AppState's debug flag. On success it returns the rebuilt ticket.
     */
    public static ApiResponse updateTicketClientMembership(EditClientMembershipCommand command,
                                                           ArrayList<ActionDialog> actionDialogs) throws Exception {
        RequestBuilder builder = new RequestBuilder();
        builder.setPath("update_ticket_client_membership");
        builder.putString("session_key", ApiConfig.getCurrentSessionKey());
        builder.putString("client_membership", command.getClientMembership().toRequest(
                "client_membership").toXml());
        builder.putString("ticket", command.getTicket().toRecord().toXml());
        builder.putBoolean("development_mode", AppState.isDebugMode());
        builder.setActionDialogs(actionDialogs);
        ApiResponse apiResponse = ApiConfig.execute(builder);
        if (!apiResponse.isFailed()) {
            XMLReader xmlReader = SAXParserFactory.newInstance()
                    .newSAXParser().getXMLReader();
            TicketBuilder ticketBuilder = new TicketBuilder();
            xmlReader.setContentHandler(ticketBuilder);
            xmlReader.parse(new InputSource(new StringReader(apiResponse
                    .getBody())));
            apiResponse.addResult(ticketBuilder.buildTicket());
        }
        return apiResponse;
    }

    /**
     * Sends the item's position, the item record from toDataRecord, and the whole ticket. The
     * result is the ticket rebuilt from the reply.
     */
    public static ApiResponse updateItemOnTicket(UpdateTicketItemCommand command,
                                                 ArrayList<ActionDialog> actionDialogs) throws Exception {
        RequestBuilder builder = new RequestBuilder();
        builder.setPath("update_item_on_ticket");
        builder.putString("session_key", ApiConfig.getCurrentSessionKey());
        // The index is sent through putString as its decimal text. For example, position 2 is sent
        // as "2", whereas addItemToTicket and removeItemFromTicket use putInt.
        builder.putString("index", String.valueOf(command.getTicketItem()
                .getIndex()));
        builder.putString("ticket_item", command.getTicketItem().toDataRecord()
                .toXml());
        builder.putString("ticket", command.getTicket().toRecord().toXml());
        builder.setActionDialogs(actionDialogs);
        ApiResponse apiResponse = ApiConfig.execute(builder);
        if (!apiResponse.isFailed()) {
            XMLReader xmlReader = SAXParserFactory.newInstance()
                    .newSAXParser().getXMLReader();
            TicketBuilder ticketBuilder = new TicketBuilder();
            xmlReader.setContentHandler(ticketBuilder);
            xmlReader.parse(new InputSource(new StringReader(apiResponse
                    .getBody())));
            apiResponse.addResult(ticketBuilder.buildTicket());
        }
        return apiResponse;
    }

    /**
     * The new start time is sent as an ISO string along with the whole ticket. On success the
     * reply is parsed into the updated ticket and returned as the result.
     */
    public static ApiResponse updateTicketStartTime(UpdateTicketStartTimeCommand command,
                                                    ArrayList<ActionDialog> actionDialogs) throws Exception {
        RequestBuilder builder = new RequestBuilder();
        builder.setPath("update_ticket_start_time");
        builder.putString("session_key", ApiConfig.getCurrentSessionKey());
        builder.putString("start_time", command.getStartTime().toIsoString());
        builder.putString("ticket", command.getTicket().toRecord().toXml());
        builder.setActionDialogs(actionDialogs);
        ApiResponse apiResponse = ApiConfig.execute(builder);
        if (!apiResponse.isFailed()) {
            XMLReader xmlReader = SAXParserFactory.newInstance()
                    .newSAXParser().getXMLReader();
            TicketBuilder ticketBuilder = new TicketBuilder();
            xmlReader.setContentHandler(ticketBuilder);
            xmlReader.parse(new InputSource(new StringReader(apiResponse
                    .getBody())));
            apiResponse.addResult(ticketBuilder.buildTicket());
        }
        return apiResponse;
    }
}
