/*
 * Builds a list of time zones: a push of time_zone or initiate_cloud_messaging_response_time_zone
 * starts a DsiTimeZone, field pops fill it, and popping that wrapper appends it. reset must come
 * before parsing because it creates the list.
 */
package app.account.setup;

import com.dsi.v2.bll.customer.DsiTimeZone;

import java.util.ArrayList;
import java.util.List;

import app.xml.dialog.ElementStack;

public class TimeZoneListHandler extends ElementStack {
    public List<DsiTimeZone> timeZones;
    public DsiTimeZone timeZone;

    @Override
    public void reset() {
        timeZones = new ArrayList<>();
    }

    @Override
    public void popElement(String elementName, String value) {
        // Field pops before a wrapper push hit a null timeZone, since only pushElement creates
        // one.
        if (elementName.equalsIgnoreCase("time_zone_display_name")) {
            timeZone.setZoneId(value);
        } else if (elementName.equalsIgnoreCase("time_zone_daylight_name")) {
            timeZone.setName(value);
        } else if (elementName.equalsIgnoreCase("time_zone_id")) {
            timeZone.setDisplayName(value);
        } else if (elementName.equalsIgnoreCase("time_zone_standard_name")) {
            timeZone.setAbbreviation(value);
        } else if (elementName.equalsIgnoreCase("time_zone_supports_daylight_saving_time")) {
            // Boolean.valueOf yields false for null or any text other than true, ignoring case.
            timeZone.setObservesDst(Boolean.valueOf(value));
        } else if (elementName.equalsIgnoreCase("initiate_cloud_messaging_response_time_zone")) {
            // Appends the current object reference, so a later field pop without a new push would
            // change an entry already in the list.
            timeZones.add(timeZone);
        } else if (elementName.equalsIgnoreCase("time_zone")) {
            timeZones.add(timeZone);
        }
    }

    @Override
    public void pushElement(String elementName, String value) {
        if (elementName.equalsIgnoreCase("initiate_cloud_messaging_response_time_zone")) {
            timeZone = new DsiTimeZone();
        } else if (elementName.equalsIgnoreCase("time_zone")) {
            timeZone = new DsiTimeZone();
        }
    }

    @Override
    public void finish() {

    }

    public List<DsiTimeZone> getTimeZones() {
        return timeZones;
    }
}
