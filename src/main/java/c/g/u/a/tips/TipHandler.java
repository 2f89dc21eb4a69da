/*
 * Builds a single Tip from parsed XML through element callbacks. pushElement for a "tip" element
 * creates a fresh Tip. popElement copies each element's text into the matching Tip setter by
 * case-insensitive name. finish then calls computeSettlement once all fields are set. reset also
 * creates a new Tip, so getTip returns an empty Tip rather than null when no "tip" element
 * appeared.
 */
package c.g.u.a.tips;

import app.xml.dialog.ElementStack;

import com.dsi.v2.bll.tickets.DsiDateTime;
import com.dsi.v2.bll.tips.Tip;

import java.math.BigDecimal;

public class TipHandler extends ElementStack {

    public Tip tip;

    /**
     * Assumes tip is non-null, which holds after reset or a "tip" push; settlement is derived from
     * the fields filled in by popElement.
     */
    @Override
    public void finish() {
        tip.computeSettlement();
    }

    /**
     * Names are compared in full, so "tip_last_edit" and "tip_last_edit_employee" do not clash;
     * unmatched names are ignored. Integer.parseInt throws NumberFormatException and new
     * BigDecimal throws on non-numeric text, so a bad value ends the parse.
     */
    @Override
    public void popElement(String name, String text) {
        if (name.equalsIgnoreCase("tip_amount")) {
            tip.setAmount(new BigDecimal(text));
        } else if (name.equalsIgnoreCase("tip_date_claimed")) {
            tip.setClaimedDate(new DsiDateTime(text));
        } else if (name.equalsIgnoreCase("tip_employee_id")) {
            tip.setEmployeeId(Integer.parseInt(text));
        } else if (name.equalsIgnoreCase("tip_employee_name")) {
            tip.setEmployeeName(text);
        } else if (name.equalsIgnoreCase("tip_last_edit")) {
            tip.setLastEdit(new DsiDateTime(text));
        } else if (name.equalsIgnoreCase("tip_last_edit_employee")) {
            tip.setLastEditEmployee(text);
        } else if (name.equalsIgnoreCase("tip_last_edit_employee_id")) {
            tip.setLastEditEmployeeId(Integer.parseInt(text));
        } else if (name.equalsIgnoreCase("tip_guid")) {
            tip.setGuid(text);
        } else if (name.equalsIgnoreCase("tip_settle_type")) {
            tip.setSettleType(Integer.parseInt(text));
        } else if (name.equalsIgnoreCase("tip_ticket_id")) {
            tip.setTicketId(Integer.parseInt(text));
        } else if (name.equalsIgnoreCase("tip_id")) {
            tip.setTipId(Integer.parseInt(text));
        } else if (name.equalsIgnoreCase("tip_type")) {
            tip.setTipType(Integer.parseInt(text));
        } else if (name.equalsIgnoreCase("tip_settle_date")) {
            tip.setSettleDate(new DsiDateTime(text));
        } else if (name.equalsIgnoreCase("tip_cn")) {
            tip.setCardNumber(text);
        } else if (name.equalsIgnoreCase("tip_ticket_status")) {
            tip.setReference(text);
        } else if (name.equalsIgnoreCase("enumeration_value")) {
            tip.setSequence(Integer.parseInt(text));
        } else if (name.equalsIgnoreCase("enumeration_display_name")) {
            tip.setComment(text);
        }
    }

    @Override
    public void pushElement(String name, String text) {
        if (name.equalsIgnoreCase("tip")) {
            tip = new Tip();
        }
    }

    @Override
    public void reset() {
        tip = new Tip();
    }

    public Tip getTip() {
        return tip;
    }
}
