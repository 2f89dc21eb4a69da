/*
 * Collects company information and a separate address from popped elements, matching each name
 * case-insensitively and passing its value to a setter on one of the two objects. reset must run
 * before any pop, since companyInformation has no initial value and a pop of a company field would
 * otherwise hit null. getCompanyInformation attaches the address just before returning, so callers
 * receive both as one object.
 */
package app.account.setup;

import com.dsi.v2.bll.clients.DsiAddress;
import com.dsi.v2.bll.customer.CompanyInformation;

import app.xml.dialog.ElementStack;

public class CompanyInfoHandler extends ElementStack {
    public CompanyInformation companyInformation;
    public DsiAddress address = new DsiAddress();

    @Override
    public void reset() {
      // companyInformation and address are both replaced here, so no values carry over into
      // the next parse.
      companyInformation = new CompanyInformation();
      address = new DsiAddress();
    }

    @Override
    public void popElement(String elementName, String value) {
        if (elementName.equalsIgnoreCase("company_information_address_1")) {
            address.setLine1(value);
        } else if (elementName.equalsIgnoreCase("company_information_address_2")) {
            address.setLine2(value);
        } else if (elementName.equalsIgnoreCase("company_information_city")) {
            address.setCity(value);
        } else if (elementName.equalsIgnoreCase("company_information_company_name")) {
            companyInformation.setCompanyName(value);
        } else if (elementName.equalsIgnoreCase("company_information_country")) {
            address.setCounty(value);
        } else if (elementName.equalsIgnoreCase("company_information_country_code")) {
            companyInformation.setCountryCode(value);
        } else if (elementName.equalsIgnoreCase("company_information_customer_id")) {
            // Integer.valueOf throws NumberFormatException on a blank or non-numeric id, and
            // nothing in this method catches it.
            companyInformation.setCustomerId(Integer.valueOf(value));
        } else if (elementName.equalsIgnoreCase("company_information_email")) {
            address.setEmail(value);
        } else if (elementName.equalsIgnoreCase("company_information_phone")) {
            address.setWorkPhone(value);
        } else if (elementName.equalsIgnoreCase("company_information_state")) {
            address.setState(value);
        } else if (elementName.equalsIgnoreCase("company_information_zip")) {
            address.setPostalCode(value);
        }
    }

    @Override
    public void pushElement(String elementName, String value) {
    }

    @Override
    public void finish() {

    }

    public CompanyInformation getCompanyInformation() {
        // Attaching here rather than in reset means the address built by the latest pops is the
        // one returned.
        companyInformation.setAddress(address);
        return companyInformation;
    }
}
