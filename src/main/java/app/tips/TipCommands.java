/*
 * Sends tip requests to the server and parses the replies. Each method fills a RequestBuilder with
 * an endpoint path, the current session key and fields from its command, attaches the action
 * dialog answers and calls ApiConfig.execute. On success, the add, delete, update, settle and
 * unsettle calls parse the body with a TicketBuilder and add the rebuilt ticket to the response.
 * The two single-tip lookups add one tip from TipParser, getTipList adds the list from
 * TipListParser, and settleTipsForEmployee returns the response unparsed. Failed responses come
 * back with no parsed result.
 */
package app.tips;

import app.appointment.ticket.TicketBuilder;
import app.data.results.ApiConfig;
import app.data.results.ApiResponse;
import app.data.results.RequestBuilder;
import c.g.u.a.tips.TipListParser;
import c.g.u.a.tips.TipParser;

import com.dsi.v2.bll.tips.TipSearch;
import com.dsi.v2.ui.actiondialogs.ActionDialog;
import com.dsi.v2.ui.application.commands.BaseGetCommand;
import com.dsi.v2.ui.tickets.commands.GetTicketCommand;
import com.dsi.v2.ui.tips.commands.GetTipListCommand;
import com.dsi.v2.ui.tips.commands.SettleEmployeeTipsCommand;
import com.dsi.v2.ui.tips.commands.TipCommand;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Helper class for making and executing commands of type Tip.
 */
public class TipCommands {

	/**
	 * Add a tip to a ticket
	 */
	public static ApiResponse addTip(TipCommand tipCommand,
			ArrayList<ActionDialog> actionDialogResponses) throws Exception {
		RequestBuilder rb = new RequestBuilder();
		XMLReader xr;
		InputSource is;

		rb.setPath("add_tip");
		rb.putString("session_key", ApiConfig.getCurrentSessionKey());
		// Both the ticket and the tip are sent as XML built from their records, so the command
		// must carry both.
		rb.putString("ticket", tipCommand.getTicket().toRecord().toXml());
		rb.putString("tip", tipCommand.getTip().toRecord().toXml());

		rb.setActionDialogs(actionDialogResponses);

		ApiResponse result = ApiConfig.execute(rb);
		if (!result.isFailed()) {
			// parser:
			SAXParser sx = SAXParserFactory.newInstance().newSAXParser();
			xr = sx.getXMLReader();
			is = new InputSource(new StringReader(result.getBody()));
			TicketBuilder tb = new TicketBuilder();
			xr.setContentHandler(tb);
			// parse runs synchronously, so buildTicket sees everything the builder collected from
			// the body.
			xr.parse(is);
			result.addResult(tb.buildTicket());
		}
		return result;
	}

	/**
	 * Delete a tip from a ticket
	 */
	public static ApiResponse deleteTip(TipCommand tipCommand,
			ArrayList<ActionDialog> actionDialogResponses) throws Exception {
		RequestBuilder rb = new RequestBuilder();
		XMLReader xr;
		InputSource is;

		rb.setPath("delete_tip");
		rb.putString("session_key", ApiConfig.getCurrentSessionKey());
		// Deleting needs only the tip id; the ticket is optional here.
		rb.putInt("tip_id", tipCommand.getTip().getId());

		// The ticket is only sent when the command has one
		if (tipCommand.getTicket() != null)
			rb.putString("ticket", tipCommand.getTicket().toRecord().toXml());

		rb.setActionDialogs(actionDialogResponses);

		ApiResponse result = ApiConfig.execute(rb);
		if (!result.isFailed()) {
			// parser:
			SAXParser sx = SAXParserFactory.newInstance().newSAXParser();
			xr = sx.getXMLReader();
			is = new InputSource(new StringReader(result.getBody()));
			TicketBuilder tb = new TicketBuilder();
			xr.setContentHandler(tb);
			xr.parse(is);
			result.addResult(tb.buildTicket());
		}
		return result;
	}

	/**
	 * Update a tip on a ticket
	 */
	public static ApiResponse updateTip(TipCommand tipCommand,
			ArrayList<ActionDialog> actionDialogResponses) throws Exception {
		RequestBuilder rb = new RequestBuilder();
		XMLReader xr;
		InputSource is;

		rb.setPath("update_tip");
		rb.putString("session_key", ApiConfig.getCurrentSessionKey());
		// The whole tip record is sent here, where delete sends only the id.
		rb.putString("tip", tipCommand.getTip().toRecord().toXml());

		// The ticket is only sent when the command has one
		if (tipCommand.getTicket() != null)
			rb.putString("ticket", tipCommand.getTicket().toRecord().toXml());

		rb.setActionDialogs(actionDialogResponses);

		ApiResponse result = ApiConfig.execute(rb);
		if (!result.isFailed()) {
			// parser:
			SAXParser sx = SAXParserFactory.newInstance().newSAXParser();
			xr = sx.getXMLReader();
			is = new InputSource(new StringReader(result.getBody()));
			TicketBuilder tb = new TicketBuilder();
			xr.setContentHandler(tb);
			xr.parse(is);
			result.addResult(tb.buildTicket());
		}
		return result;
	}

	/**
	 * Retrieve a tip for adding 
	 */
	public static ApiResponse getTipForAdding(GetTicketCommand getTicketCommand,
			ArrayList<ActionDialog> actionDialogResponses) throws Exception {
		RequestBuilder rb = new RequestBuilder();

		rb.setPath("get_tip_for_adding");
		rb.putString("session_key", ApiConfig.getCurrentSessionKey());
		// Only the ticket id is sent, and the reply body is parsed as a single tip.
		rb.putInt("ticket_id", getTicketCommand.getTicketId());

		rb.setActionDialogs(actionDialogResponses);

		ApiResponse result = ApiConfig.execute(rb);
		if (!result.isFailed()) {
			// parser:
			SAXParser sx = SAXParserFactory.newInstance().newSAXParser();
			XMLReader xr = sx.getXMLReader();
			TipParser tp = new TipParser();
			xr.setContentHandler(tp);
			xr.parse(new InputSource(new StringReader(result.getBody())));
			result.addResult(tp.getTip());
		}

		return result;
	}

	/**
	 * Retrieve a tip for modification 
	 */
	public static ApiResponse getTipForModifying(BaseGetCommand getTipCommand,
			ArrayList<ActionDialog> actionDialogResponses) throws Exception {
		RequestBuilder rb = new RequestBuilder();

		rb.setPath("get_tip_for_modifying");
		rb.putString("session_key", ApiConfig.getCurrentSessionKey());
		// The id of the generic get command is sent as the tip id.
		rb.putInt("tip_id", getTipCommand.getId());

		rb.setActionDialogs(actionDialogResponses);

		ApiResponse result = ApiConfig.execute(rb);
		if (!result.isFailed()) {
			// parser:
			SAXParser sx = SAXParserFactory.newInstance().newSAXParser();
			XMLReader xr = sx.getXMLReader();
			TipParser tp = new TipParser();
			xr.setContentHandler(tp);
			xr.parse(new InputSource(new StringReader(result.getBody())));
			result.addResult(tp.getTip());
		}

		return result;
	}

	/**
	 * Retrieve the tips for an employee
	 */
	public static ApiResponse getTipList(
			GetTipListCommand getTipListCommand,
			ArrayList<ActionDialog> actionDialogResponses) throws Exception {

		RequestBuilder rb = new RequestBuilder();

		rb.setPath("get_tip_list");
		rb.putString("session_key", ApiConfig.getCurrentSessionKey());
		// max results
		if (!getTipListCommand.getExpanded()) {
			// A search that is not expanded is capped at 200 results; an expanded search sends no
			// cap.
			rb.putInt("max_results", 200);
		}
		// Employee-only searches send no date range, so the search's start and end dates are not
		// used in that case.
		if (!getTipListCommand.getSearch().isEmployeeOnly()) {
			// start and end date
			rb.putDateTime("start_date", getTipListCommand.getSearch().getStartDate());
			rb.putDateTime("end_date", getTipListCommand.getSearch().getEndDate());
		}
		// The employee id is sent as a string, where other calls use putInt. The search must have
		// an employee, or getId is called on null.
		rb.putString("employee_id", String.valueOf(getTipListCommand.getSearch().getEmployee().getId()));

		getTipListCommand.getSearch().getType();
		int intTypeHolder = TipSearch.TYPE_ALL;
		// Type mapping: unsettled sends tip_type 0 with is_settled false, and settled sends 0 with
		// true. Withheld-all sends 0 with no settled filter, and direct sends 1. Any other type,
		// such as TYPE_ALL, sends neither field. The checks are separate ifs, but at most one
		// matches because they all test the same value.
		if (getTipListCommand.getSearch().getType() == TipSearch.TYPE_UNSETTLED) {
			rb.putString("tip_type", "0");
			rb.putString("is_settled", "false");
		} 
		if (getTipListCommand.getSearch().getType() == TipSearch.TYPE_SETTLED) {
			rb.putString("tip_type", "0");
			rb.putString("is_settled", "true");
		}
		if (getTipListCommand.getSearch().getType() == TipSearch.TYPE_WITHHELD_ALL) {
			rb.putString("tip_type", "0");
		} 
		
		if (getTipListCommand.getSearch().getType() == TipSearch.TYPE_DIRECT) {
			rb.putString("tip_type", "1");
		} 

		rb.setActionDialogs(actionDialogResponses);

		ApiResponse result = ApiConfig.execute(rb);

		if (!result.isFailed()) {
			SAXParser sx = SAXParserFactory.newInstance().newSAXParser();
			XMLReader xr = sx.getXMLReader();
			TipListParser tlp = new TipListParser();
			xr.setContentHandler(tlp);
			xr.parse(new InputSource(new StringReader(result.getBody())));
			result.addResult(tlp.getTips());
		}

		return result;
	}

	/**
	 * Settle all open tips for an employee.
	 */
	public static ApiResponse settleTipsForEmployee(
			SettleEmployeeTipsCommand command,
			ArrayList<ActionDialog> actionDialogResponses) throws Exception {
		RequestBuilder rb = new RequestBuilder();

		rb.setPath("settle_tips_for_employee");
		rb.putString("session_key", ApiConfig.getCurrentSessionKey());
		rb.putInt("employee_id", command.getEmployeeId());
		// The settle_type field is filled from the command's period id.
		rb.putInt("settle_type", command.getPeriodId());

		rb.setActionDialogs(actionDialogResponses);

		ApiResponse result = ApiConfig.execute(rb);

		return result;
	}

	/**
	 * Settle a tip on a ticket
	 */
	public static ApiResponse settleTip(TipCommand tipCommand,
			ArrayList<ActionDialog> actionDialogResponses) throws Exception {
		RequestBuilder rb = new RequestBuilder();
		XMLReader xr;
		InputSource is;

		rb.setPath("settle_tip");
		rb.putString("session_key", ApiConfig.getCurrentSessionKey());
		// Send the ticket if we have it
		if (tipCommand.getTicket() != null)
			rb.putString("ticket", tipCommand.getTicket().toRecord().toXml());
		rb.putString("tip", tipCommand.getTip().toRecord().toXml());
		// The fixed settle type "1" equals the id of SettleType.CASH.
		rb.putString("settle_type", "1");

		rb.setActionDialogs(actionDialogResponses);

		ApiResponse result = ApiConfig.execute(rb);
		if (!result.isFailed()) {
			// parser:
			SAXParser sx = SAXParserFactory.newInstance().newSAXParser();
			xr = sx.getXMLReader();
			is = new InputSource(new StringReader(result.getBody()));
			TicketBuilder tb = new TicketBuilder();
			xr.setContentHandler(tb);
			xr.parse(is);
			result.addResult(tb.buildTicket());
		}
		return result;
	}

	/**
	 * Unsettle a tip on a ticket
	 */
	public static ApiResponse unsettleTip(TipCommand tipCommand,
			ArrayList<ActionDialog> actionDialogResponses) throws Exception {
		RequestBuilder rb = new RequestBuilder();
		XMLReader xr;
		InputSource is;
		
		rb.setPath("unsettle_tip");
		rb.putString("session_key", ApiConfig.getCurrentSessionKey());
		if (tipCommand.getTicket() != null)
			rb.putString("ticket", tipCommand.getTicket().toRecord().toXml());
		else
			// if no ticket given, send an empty one
			rb.putString("ticket", "");
		rb.putString("tip", tipCommand.getTip().toRecord().toXml());

		rb.setActionDialogs(actionDialogResponses);

		ApiResponse result = ApiConfig.execute(rb);
		if (!result.isFailed()) {
			// parser:
			SAXParser sx = SAXParserFactory.newInstance().newSAXParser();
			xr = sx.getXMLReader();
			is = new InputSource(new StringReader(result.getBody()));
			TicketBuilder tb = new TicketBuilder();
			xr.setContentHandler(tb);
			xr.parse(is);
			result.addResult(tb.buildTicket());
		}
		return result;
	}
}
