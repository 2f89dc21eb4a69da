/*
 * Fills a TimeClockEntry from the closing elements of a time clock XML response. Each known tag
 * name is matched case-insensitively to one setter. reset creates the entry and popElement writes
 * into it, so reset must run before the first element closes. pushElement and finish do nothing.
 */
package app.timeclock.entry;

import app.util.AppUtils;
import app.xml.dialog.ElementStack;

import com.dsi.v2.bll.tickets.DsiDateTime;
import com.dsi.v2.bll.timeclock.TimeClockEntry;

public class TimeClockEntryParser extends ElementStack {
	public TimeClockEntry entry;

	@Override
	public void finish() {
	}

	public TimeClockEntry getEntry() {
		return entry;
	}

	@Override
	public void popElement(String tag, String body) {
		// Blank bodies are skipped, so an empty element leaves the entry's earlier value in place.
		if (AppUtils.isBlank(body)) {
			return;
		} else if (tag.equalsIgnoreCase("timeclock_adjust")) {
			// ignored
		} else if (tag.equalsIgnoreCase("timeclock_cn")) {
			// ignored
		} else if (tag.equalsIgnoreCase("timeclock_comment")) {
			entry.setComment(body);
		} else if (tag.equalsIgnoreCase("timeclock_entry_date")) {
			entry.setDate(new DsiDateTime(body));
		} else if (tag.equalsIgnoreCase("timeclock_employee_id")) {
			// Integer.parseInt and Double.parseDouble throw NumberFormatException on a non-numeric
			// body, which stops the parse.
			entry.setEmployeeId(Integer.parseInt(body));
		} else if (tag.equalsIgnoreCase("timeclock_employee_name")) {
			entry.setEmployeeName(body);
		} else if (tag.equalsIgnoreCase("timeclock_id")) {
			entry.setTimeClockId(Integer.parseInt(body));
		} else if (tag.equalsIgnoreCase("timeclock_last_edit")) {
			entry.setLastEdit(new DsiDateTime(body));
		} else if (tag.equalsIgnoreCase("timeclock_last_edit_employee")) {
			entry.setEditor(body);
		} else if (tag.equalsIgnoreCase("timeclock_last_edit_employee_id")) {
			entry.setEditorId(Integer.parseInt(body));
		} else if (tag.equalsIgnoreCase("timeclock_row_total")) {
			entry.setRowTotal(Double.parseDouble(body));
		} else if (tag.equalsIgnoreCase("timeclock_time_in")) {
			entry.setClockIn(new DsiDateTime(body));
		} else if (tag.equalsIgnoreCase("timeclock_time_out")) {
			entry.setClockOut(new DsiDateTime(body));
		} else if (tag.equalsIgnoreCase("timeclock_hours_worked_description")) {
			entry.setHoursWorked(body);
		}
	}

	@Override
	public void pushElement(String tag, String body) {
	}

	@Override
	public void reset() {
		// Each reset discards the previous entry, so getEntry returns only the entry built since
		// the last reset.
		entry = new TimeClockEntry();
	}
}
