/*
 * Builds a list of countries. A push of either a country or an
 * initiate_cloud_messaging_response_country element starts a fresh Country, the country_* pops
 * fill it, and popping the same wrapper appends it. reset must run first to create the list, and
 * nothing else clears it.
 */
package app.account.setup;

import com.dsi.v2.bll.customer.Country;

import java.util.ArrayList;
import java.util.List;

import app.xml.dialog.ElementStack;

public class CountryListHandler extends ElementStack {
    public List<Country> countries;
    public Country country;

    @Override
    public void reset() {
      countries = new ArrayList<>();
    }

    @Override
    public void popElement(String elementName, String value) {
        if (elementName.equalsIgnoreCase("country_name")) {
            // Field pops that arrive before any wrapper push hit a null country, since only
            // pushElement creates one.
            country.setName(value);
        } else if (elementName.equalsIgnoreCase("country_culture_code")) {
            country.setCultureCode(value);
        } else if (elementName.equalsIgnoreCase("country_country_code")) {
            country.setCountryCode(value);
        } else if (elementName.equalsIgnoreCase("initiate_cloud_messaging_response_country")) {
            countries.add(country);
        } else if (elementName.equalsIgnoreCase("country")) {
            countries.add(country);
        }
    }

    @Override
    public void pushElement(String elementName, String value) {
        if (elementName.equalsIgnoreCase("initiate_cloud_messaging_response_country")) {
            country = new Country();
        } else if (elementName.equalsIgnoreCase("country")) {
            country = new Country();
        }
    }

    @Override
    public void finish() {

    }

    public List<Country> getCountries() {
        return countries;
    }
}
