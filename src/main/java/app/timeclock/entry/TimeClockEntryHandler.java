/*
 * Plugs a TimeClockEntryParser into the listener list inherited from XmlResponseHandler, so SAX
 * events from a response reach it. The parsed entry is exposed through getEntry.
 */
package app.timeclock.entry;

import app.xml.dialog.XmlResponseHandler;

import com.dsi.v2.bll.timeclock.TimeClockEntry;

public class TimeClockEntryHandler extends XmlResponseHandler {
	public TimeClockEntryParser entryParser;

	public TimeClockEntryHandler() {
		entryParser = new TimeClockEntryParser();
		listeners.add(entryParser);
	}

	public TimeClockEntry getEntry() {
		return entryParser.getEntry();
	}
}
