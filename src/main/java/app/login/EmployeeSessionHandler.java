/*
 * Collects an employee and a session key from parser callbacks. pushElement sets a flag when
 * session_information opens. While that flag is set, popElement copies each recognised element's
 * value into the Employee or sessionKey, and the closing session_information clears the flag.
 * Names match case-insensitively, and elements outside the block are ignored.
 */
package app.login;

import app.util.AppUtils;
import app.xml.dialog.ElementStack;

import com.dsi.v2.bll.employees.Employee;

/**
 * Parses the employee and session key found inside session_information.
 */
public class EmployeeSessionHandler extends ElementStack {
    /**
     * Null until a session_key element appears inside the block; a repeated one overwrites the
     * earlier value.
     */
    public String sessionKey;

    /**
     * Created in the constructor, so it is non-null from construction even when no employee fields
     * arrive.
     */
    public Employee employee;
    /**
     * True only between the opening and closing session_information tags.
     */
    public boolean inSessionInfo;

    public EmployeeSessionHandler() {
        super();
        this.employee = new Employee();
    }

    @Override
    public void popElement(String elementName, String value) {
        try {

            // Every branch sits under this check, so matching names outside the block change
            // nothing.
            if (inSessionInfo) {
                if (elementName.equalsIgnoreCase("employee_first_name")) {
                    this.employee.setFirstName(value);
                } else if (elementName.equalsIgnoreCase("employee_ab_name")) {
                    this.employee.setAbName(value);
                } else if (elementName.equalsIgnoreCase("employee_last_name")) {
                    this.employee.setLastName(value);
                } else if (elementName.equalsIgnoreCase("employee_id")) {
                    this.employee.setEmployeeId(AppUtils.parseIntSafe(value));
                } else if (elementName.equalsIgnoreCase("user_is_admin")) {
                    this.employee.setHiddenFromCustomers(Boolean.parseBoolean(value));
                } else if (elementName.equalsIgnoreCase("session_key")) {
                    this.sessionKey = value;
                } else if (elementName.equalsIgnoreCase("user_email")) {
                    this.employee.setWebEmail(value);
                } else if (elementName.equalsIgnoreCase("customer_culture_code")) {
                    employee.setProcessorId(value);
                } else if (elementName.equalsIgnoreCase("program_shortname")) {
                    employee.setProcessorSecret(value);
                } else if (elementName.equalsIgnoreCase("customer_company_name")) {
                    employee.setProcessorKey(value);
                } else if (elementName.equalsIgnoreCase("subscription_employee_access_active")) {
                    employee.setActive(Boolean.parseBoolean(value));
                } else if (elementName.equalsIgnoreCase("employee_category")) {
                    this.employee.setCategory(value);
                } else if (elementName.equalsIgnoreCase("employee_e_mail")) {
                    this.employee.setEmail(value);
                } else if (elementName.equalsIgnoreCase("employee_active")) {
                    this.employee.setUserAccountActive(Boolean.parseBoolean(value));
                    this.employee.setActive(true);
                } else if (elementName.equalsIgnoreCase("session_information")) {
                    this.inSessionInfo = false;
                }
            }

        } catch (Exception e) {
        }
    }

    @Override
    public void pushElement(String elementName, String value) {
        if (elementName.equalsIgnoreCase("session_information")) {
            this.inSessionInfo = true;
        }

    }

    public Employee getEmployee() {
        return employee;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    @Override
    public void finish() {
    }

    /**
     * Both overrides do nothing, so a reused instance keeps its earlier employee, key and flag.
     */
    @Override
    public void reset() {
    }

}
