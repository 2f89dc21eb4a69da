/*
 * Collects a list of Tips from parsed XML. Each "tip" push starts a new currentTip, its child
 * elements fill fields by case-insensitive name, and the closing "tip" computes settlement and
 * appends it. tips is created only in reset, so reset has to run before the first tip is closed or
 * the add fails.
 */
package c.g.u.a.tips;

import app.xml.dialog.ElementStack;

import com.dsi.v2.bll.tickets.DsiDateTime;
import com.dsi.v2.bll.tips.Tip;

import java.math.BigDecimal;
import java.util.ArrayList;

public class TipListHandler extends ElementStack {
    public ArrayList<Tip> tips;
    public Tip currentTip;

    @Override
    public void finish() {
        // do nothing
    }

    /**
     * Child elements close before their parent "tip", so by the time the tip is added every field
     * it carries has been set. Only the names listed are mapped; others such as tip_cn are ignored
     * here.
     */
    @Override
    public void popElement(String name, String text) {
        if (name.equalsIgnoreCase("tip")) {
            // Settlement is computed per tip here because finish does nothing.
            currentTip.computeSettlement();
            tips.add(currentTip);
        } else if (name.equalsIgnoreCase("tip_amount")) {
            currentTip.setAmount(new BigDecimal(text));
        } else if (name.equalsIgnoreCase("tip_date_claimed")) {
            currentTip.setClaimedDate(new DsiDateTime(text));
        } else if (name.equalsIgnoreCase("tip_employee_id")) {
            currentTip.setEmployeeId(Integer.parseInt(text));
        } else if (name.equalsIgnoreCase("tip_employee_name")) {
            currentTip.setEmployeeName(text);
        } else if (name.equalsIgnoreCase("tip_last_edit")) {
            currentTip.setLastEdit(new DsiDateTime(text));
        } else if (name.equalsIgnoreCase("tip_last_edit_employee")) {
            currentTip.setLastEditEmployee(text);
        } else if (name.equalsIgnoreCase("tip_last_edit_employee_id")) {
            currentTip.setLastEditEmployeeId(Integer.parseInt(text));
        } else if (name.equalsIgnoreCase("tip_guid")) {
            currentTip.setGuid(text);
        } else if (name.equalsIgnoreCase("tip_settle_type")) {
            currentTip.setSettleType(Integer.parseInt(text));
        } else if (name.equalsIgnoreCase("tip_ticket_id")) {
            currentTip.setTicketId(Integer.parseInt(text));
        } else if (name.equalsIgnoreCase("tip_id")) {
            currentTip.setTipId(Integer.parseInt(text));
        } else if (name.equalsIgnoreCase("tip_type")) {
            currentTip.setTipType(Integer.parseInt(text));
        } else if (name.equalsIgnoreCase("tip_settle_date")) {
            currentTip.setSettleDate(new DsiDateTime(text));
        }
    }

    @Override
    public void pushElement(String name, String text) {
        // Replacing currentTip is harmless because the previous tip was already added when its
        // element closed.
        if (name.equalsIgnoreCase("tip")) {
            currentTip = new Tip();
        }
    }

    @Override
    public void reset() {
        // Starts a new list; a list already returned by getTips stays with its holder and is no
        // longer filled.
        tips = new ArrayList<Tip>();
    }

    public ArrayList<Tip> getTips() {
        return tips;
    }
}
