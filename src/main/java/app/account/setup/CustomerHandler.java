/*
 * Fills an AppConfig and a list of LocalSettings cloud-feature entries from pushed and popped
 * elements, and copies a few values into AppState as they arrive. pushElement creates the
 * customer, the feature list and each feature when their wrapper elements open, so field pops only
 * work after the matching push. The enumeration value and display name pops fill one shared
 * Enumeration, which the next customer_database_type or customer_edition pop wraps, so each pair
 * must arrive first. Any exception in a pop is printed and swallowed, leaving fields set earlier
 * in place. reset does nothing, so state lingers between parses.
 */
package app.account.setup;

import com.dsi.v2.bll.enumerations.CustomerDatabaseType;
import com.dsi.v2.bll.enumerations.CustomerEdition;
import com.dsi.v2.bll.enumerations.Enumeration;
import com.dsi.v2.bll.tickets.DsiDateTime;

import java.util.ArrayList;

import app.settings2.AppConfig;
import app.settings2.LocalSettings;
import app.util.AppState;
import app.util.AppUtils;
import app.xml.dialog.ElementStack;

public class CustomerHandler extends ElementStack {
    /**
     * Shared across all enumeration-typed fields and never replaced, so each enumeration pop
     * overwrites the values from the previous one.
     */
    public Enumeration enumeration = new Enumeration();
    public AppConfig customer;
    public LocalSettings cloudFeature;
    /**
     * Default used until a base_api_url pop replaces it; getBaseApiUrl returns it either way.
     */
    public String baseApiUrl = "https://online.example/";
    /**
     * Stays null until a customer_cloud_feature_list push, so getCloudFeatures may return null
     * when the response has no such list.
     */
    public ArrayList<LocalSettings> cloudFeatures;

    @Override
    public void reset() {

    }

    @Override
    public void pushElement(String elementName, String value) {
        if (elementName.equalsIgnoreCase("customer_information")) {
            customer = new AppConfig();
        } else if (elementName.equalsIgnoreCase("customer_cloud_feature_list")) {
            cloudFeatures = new ArrayList<>();
        } else if (elementName.equalsIgnoreCase("customer_cloud_feature")) {
            cloudFeature = new LocalSettings();
        }
    }

    @Override
    public void popElement(String elementName, String value) {
        // One catch covers every branch, so a NumberFormatException from Integer.parseInt or a
        // NullPointerException from a missing push aborts only the current element.
        try {
            if (elementName.equalsIgnoreCase("customer_id")) {
                customer.setSessionCount(AppUtils.parseIntSafe(value));
            } else if (elementName.equalsIgnoreCase("customer_is_credit_card_info_up_to_date")) {
                customer.setDebugMode(Boolean.parseBoolean(value));
            } else if (elementName.equalsIgnoreCase("customer_is_posonline_subscription_setup")) {
                customer.setOffline(Boolean.parseBoolean(value));
            } else if (elementName.equalsIgnoreCase("customer_is_online_booking_subscription_active")) {
                customer.setAutoSave(Boolean.parseBoolean(value));
            } else if (elementName.equalsIgnoreCase("customer_is_online_booking_subscription_setup")) {
                customer.setShowHelp(Boolean.parseBoolean(value));
            } else if (elementName.equalsIgnoreCase("customer_is_subscription_active")) {
                customer.setPrintEnabled(Boolean.parseBoolean(value));
            } else if (elementName.equalsIgnoreCase("customer_is_custom_domain_subscription_active")) {
                customer.setReportEnabled(Boolean.parseBoolean(value));
            } else if (elementName.equalsIgnoreCase("customer_is_messaging_subscription_active")) {
                customer.setCacheEnabled(Boolean.parseBoolean(value));
            } else if (elementName.equalsIgnoreCase("customer_is_client_reviews_subscription_active")) {
                customer.setShowTips(Boolean.parseBoolean(value));
            } else if (elementName.equalsIgnoreCase("customer_database_name")) {
                customer.setCustomerName(value);
            } else if (elementName.equalsIgnoreCase("database_type_display_name")) {
                customer.setClientVersion(value);
            } else if (elementName.equalsIgnoreCase("customer_next_bill_date")) {
                customer.setExpiryDate(new DsiDateTime(value));
            } else if (elementName.equalsIgnoreCase("customer_price_per_employee")) {
                customer.setScaleFactor(AppUtils.parseDoubleSafe(value));
            } else if (elementName.equalsIgnoreCase("customer_company_name")) {
                customer.setUserName(value);
            } else if (elementName.equalsIgnoreCase("customer_first_employee_price")) {
                customer.setDefaultScale(AppUtils.parseDoubleSafe(value));
            } else if (elementName.equalsIgnoreCase("customer_culture_code")) {
                customer.setMachineId(value);
            } else if (elementName.equalsIgnoreCase("customer_major_version")) {
                customer.setMaxDays(AppUtils.parseIntSafe(value));
            } else if (elementName.equalsIgnoreCase("customer_is_uk_account")) {
                customer.setAutoLogin(Boolean.parseBoolean(value));
            } else if (elementName.equalsIgnoreCase("customer_is_cloud_trial")) {
                customer.setReadOnly(Boolean.parseBoolean(value));
            } else if (elementName.equalsIgnoreCase("customer_is_cloud_trial_expired")) {
                customer.setExclusive(Boolean.parseBoolean(value));
            } else if (elementName.equalsIgnoreCase("customer_cloud_trial_days_remaining")) {
                customer.setPollInterval(AppUtils.parseIntSafe(value));
            } else if (elementName.equalsIgnoreCase("enumeration_value") && enumeration != null) {
                enumeration.setCode(value);
            } else if (elementName.equalsIgnoreCase("enumeration_display_name") && enumeration != null) {
                enumeration.setName(value);
            } else if (elementName.equalsIgnoreCase("customer_database_type") && enumeration != null) {
                // Order matters: a value pop, then a display name pop, then customer_database_type
                // yields a CustomerDatabaseType built from that pair; if the type pops first, it
                // gets whatever the previous pair left.
                customer.setDatabaseType(new CustomerDatabaseType(enumeration));
            } else if (elementName.equalsIgnoreCase("customer_edition") && enumeration != null) {
                customer.setEdition(new CustomerEdition(enumeration));
            } else if (elementName.equalsIgnoreCase("customer_credit_card_processing_method_value")) {
                // Integer.parseInt throws on blank or non-numeric input, which the catch below
                // prints before skipping this element.
                customer.setUserLevel(Integer.parseInt(value));
            } else if (elementName.equalsIgnoreCase("customer_credit_card_processing_enabled")) {
                customer.setActivated(Boolean.valueOf(value));
            } else if (elementName.equalsIgnoreCase("disable_caching_override")) {
                customer.setRemote(Boolean.parseBoolean(value));
            } else if (elementName.equalsIgnoreCase("database_build")) {
                customer.setMaxUsers(AppUtils.parseIntOrDefault(value));
            } else if (elementName.equalsIgnoreCase("base_api_url")) {
                // Updates both the local field and the shared AppState, so later readers of either
                // see the server-supplied URL.
                baseApiUrl = value;
                AppState.setBaseApiUrl(baseApiUrl);
            } else if (elementName.equalsIgnoreCase("customer_independent_contractor")) {
                // Skipped when AppUtils.isBlank reports the value blank, so a previous setting
                // survives instead of being parsed to false.
                if (!AppUtils.isBlank(value)) {
                                    AppState.setIndependentContractor(Boolean.parseBoolean(value));
                    customer.setLocked(Boolean.parseBoolean(value));
                }
            } else if (elementName.equalsIgnoreCase("customer_cloud_feature_value")) {
                // Feature pops need a prior customer_cloud_feature push; otherwise cloudFeature is
                // null or still the previous entry, and the null case is caught below.
                cloudFeature.setSaved(Boolean.parseBoolean(value));
            } else if (elementName.equalsIgnoreCase("customer_cloud_feature_key")) {
                cloudFeature.setCount(Integer.parseInt(value));
            } else if (elementName.equalsIgnoreCase("customer_cloud_feature_name")) {
                cloudFeature.setLabel(value);
            } else if (elementName.equalsIgnoreCase("customer_cloud_feature_active")) {
                cloudFeature.setConnected(Boolean.parseBoolean(value));
            } else if (elementName.equalsIgnoreCase("customer_cloud_feature")) {
                // Appends the finished feature; cloudFeatures must already exist from the list
                // push.
                cloudFeatures.add(cloudFeature);
            } else if (elementName.equalsIgnoreCase("customer_date_added")) {
                customer.setDatabaseName(value);
                // The null check guards only the date comparison; setDatabaseName above has
                // already stored the raw value.
                if (value != null) {
                    // flags customers added within the last 30 days
                    DsiDateTime inputDate = new DsiDateTime(value);
                    DsiDateTime dateToCompare = new DsiDateTime();
                    // The no-argument DsiDateTime is shifted back 30 days; recentlyAdded becomes
                    // true only when inputDate compares strictly greater than that cut-off, and an
                    // equal or earlier date sets false.
                    dateToCompare.addDays(-30);
                    AppState.setRecentlyAdded((inputDate.compareTo(dateToCompare) > 0 ? true : false));
                }
            } else if (elementName.equalsIgnoreCase("customer_international")) {
                customer.setTrialMode(Boolean.parseBoolean(value));
            } else if (elementName.equalsIgnoreCase("time_offset")) {
                // Both targets parse the same text, so AppState and the config's timeout receive
                // the same number.
                AppState.setTimeOffset(AppUtils.parseIntOrDefault(value));
                customer.setConnectionTimeout(AppUtils.parseIntOrDefault(value));
            } else if (elementName.equalsIgnoreCase("customer_country")) {
                customer.setHostName(value);
            } else if (elementName.equalsIgnoreCase("customer_date_added")) {
                customer.setDatabaseName(value);
            } else if (elementName.equalsIgnoreCase("customer_program_name")) {
                customer.setLicenseKey(value);
            }
            else if (elementName.equalsIgnoreCase("customer_is_text_marketing_subscription_active")) {
                customer.setSendMail(Boolean.parseBoolean(value));
            }
        } catch (Exception e) {
            // Prints the trace and returns normally, so parsing continues with the next element.
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
    }

    public String getBaseApiUrl() {
        return baseApiUrl;
    }

    public ArrayList<LocalSettings> getCloudFeatures() {
        return cloudFeatures;
    }

    /**
     * Null until a customer_information push has happened.
     */
    public AppConfig getCustomer() {
        return customer;
    }
}
