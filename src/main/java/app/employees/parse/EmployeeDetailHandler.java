/*
 * Builds one Employee from the closing events of SAX elements. Each closing element name is
 * matched without regard to case and written to the employee, its address or the category option
 * currently open. Address fields are collected apart and joined to the employee only when
 * getEmployee is called. Unlike the avatar handler, this one does not call the base class for push
 * or pop.
 */
package app.employees.parse;

import app.util.AppUtils;
import app.xml.dialog.ElementStack;

import com.dsi.v2.bll.clients.DsiAddress;
import com.dsi.v2.bll.employees.Employee;
import com.dsi.v2.bll.lists.DsiListItem;
import com.dsi.v2.bll.tickets.DsiDateTime;

public class EmployeeDetailHandler extends ElementStack {
  /**
   * Holds the employee being parsed. reset replaces it, so the first parse needs reset to have
   * run.
   */
  public Employee employee;
  /**
   * Holds the category option currently open. pushElement sets it and the option child elements
   * fill it.
   */
  public DsiListItem categoryOption;
  /**
   * address is created with the handler and again in reset, so each parse starts from an empty
   * address.
   */
  public DsiAddress address = new DsiAddress();

  public EmployeeDetailHandler() {
    super();
  }

  @Override
  public void popElement(String paramString1, String paramString2) {
    if (paramString1.equalsIgnoreCase("employee_id")) {
      employee.setEmployeeId(Integer.parseInt(paramString2));
    } else if (paramString1.equalsIgnoreCase("employee_first_name")) {
      employee.setFirstName(paramString2);
    } else if (paramString1.equalsIgnoreCase("employee_last_name")) {
      employee.setLastName(paramString2);
    } else if (paramString1.equalsIgnoreCase("employee_home_phone")) {
      address.setHomePhone(paramString2);
    } else if (paramString1.equalsIgnoreCase("employee_cell_phone")) {
      address.setCellPhone(paramString2);
    } else if (paramString1.equalsIgnoreCase("employee_e_mail")) {
      address.setEmail(paramString2);
    } else if (paramString1.equalsIgnoreCase("employee_category")) {
      employee.setCategory(paramString2);
    } else if (paramString1.equalsIgnoreCase("employee_comment")) {
      employee.setComment(paramString2);
    } else if (paramString1.equalsIgnoreCase("employee_active")) {
      employee.setActive(Boolean.parseBoolean(paramString2));
    } else if (paramString1.equalsIgnoreCase("employee_id_exists")) {
      employee.setIdExists(Boolean.parseBoolean(paramString2));
    } else if (paramString1.equalsIgnoreCase("employee_has_online_user_account")) {
      employee.setHasOnlineAccount(Boolean.parseBoolean(paramString2));
    } else if (paramString1.equalsIgnoreCase("employee_is_user_account_active")) {
      employee.setUserAccountActive(Boolean.parseBoolean(paramString2));
    } else if (paramString1.equalsIgnoreCase("employee_independent")) {
      employee.setIndependent(Boolean.parseBoolean(paramString2));
    } else if (paramString1.equalsIgnoreCase("employee_dob")) {
      // A date is only built when a value is present, so a null keeps any date already set instead
      // of passing null to DsiDateTime.
      if (paramString2 != null) {
        employee.setBirthDate(new DsiDateTime(paramString2));
      }
    } else if (paramString1.equalsIgnoreCase("employee_doh")) {
      if (paramString2 != null) {
        employee.setHireDate(new DsiDateTime(paramString2));
      }
    } else if (paramString1.equalsIgnoreCase("employee_last_work_date")) {
      if (paramString2 != null) {
        employee.setLastWorkDate(new DsiDateTime(paramString2));
      }
    } else if (paramString1.equalsIgnoreCase("employee_x_web_id")) {
      employee.setWebId(paramString2);
    } else if (paramString1.equalsIgnoreCase("employee_x_auth_key")) {
      employee.setAuthKey(paramString2);
    } else if (paramString1.equalsIgnoreCase("employee_x_terminal_id")) {
      employee.setTerminalId(paramString2);
    } else if (paramString1.equalsIgnoreCase("employee_card_connect_merchant_id")) {
      employee.setMerchantId(paramString2);
    } else if (paramString1.equalsIgnoreCase("employee_guid")) {
      employee.setGuid(paramString2);
    } else if (paramString1.equalsIgnoreCase("employee_pk")) {
      try {
        employee.setPrimaryKey(Integer.parseInt(paramString2));
      } catch (Exception aE) {
        // a key that isn't a number is left unset
      }
    } else if (paramString1.equalsIgnoreCase("employee_level_id")) {
      // A blank level id leaves the level unset, while a non-blank value that is not a number
      // still throws from parseInt.
      if (!AppUtils.isBlank(paramString2)) {
        employee.setLevelId(Integer.parseInt(paramString2));
      }
    } else if (paramString1.equalsIgnoreCase("employee_web_e_mail")) {
      employee.setWebEmail(paramString2);
    } else if (paramString1.equalsIgnoreCase("employee_address")) {
      address.setLine1(paramString2);
    } else if (paramString1.equalsIgnoreCase("employee_address2")) {
      address.setLine2(paramString2);
    } else if (paramString1.equalsIgnoreCase("employee_city")) {
      address.setCity(paramString2);
    } else if (paramString1.equalsIgnoreCase("employee_state")) {
      address.setState(paramString2);
    } else if (paramString1.equalsIgnoreCase("employee_zip")) {
      address.setPostalCode(paramString2);
    } else if (paramString1.equalsIgnoreCase("employee_category_option_item")) {
      // Option fields rely on pushElement having created categoryOption when
      // employee_category_option started. For example, an option holding item "A", order "2" and a
      // guid is filled in three steps and added to the employee once, when its element closes.
      categoryOption.setName(paramString2);
    } else if (paramString1.equalsIgnoreCase("employee_category_option_order")) {
      categoryOption.setOrder(Integer.parseInt(paramString2));
    } else if (paramString1.equalsIgnoreCase("employee_category_option_guid")) {
      categoryOption.setGuid(paramString2);
    } else if (paramString1.equalsIgnoreCase("employee_category_option")) {
      employee.addListItem(categoryOption);
    } else if (paramString1.equalsIgnoreCase("employee_ab_name")) {
      employee.setAbName(paramString2);
    } else if (paramString1.equalsIgnoreCase("employee_show_on_app")) {
      employee.setShowOnApp(Boolean.parseBoolean(paramString2));
    } else if (paramString1.equalsIgnoreCase("employee_send_appointment_notifications_email")) {
      employee.setSendEmailNotifications(Boolean.parseBoolean(paramString2));
    } else if (paramString1.equalsIgnoreCase("employee_send_appointment_notifications_sms")) {
      employee.setSendSmsNotifications(Boolean.parseBoolean(paramString2));
    } else if (paramString1.equalsIgnoreCase("employee_app_book_order")) {
      employee.setDisplayOrder(Integer.parseInt(paramString2));
    } else if (paramString1.equalsIgnoreCase("employee_is_admin_user")) {
      employee.setHiddenFromCustomers(Boolean.parseBoolean(paramString2));
    }
  }

  @Override
  public void reset() {
    // Each parse starts with a new employee and address. categoryOption is not cleared here,
    // because every option element creates its own.
    employee = new Employee();
    address = new DsiAddress();
  }

  @Override
  public void pushElement(String invariantName, String rawName) {
    // Only the start of an option element is acted on, and each option gets a new DsiListItem so
    // that options already added are not overwritten.
    if (invariantName.equalsIgnoreCase("employee_category_option")) {
      categoryOption = new DsiListItem();
    }
  }

  public Employee getEmployee() {
    // The address is attached on every call, so reading the employee before the parse ends gives a
    // partly filled address.
    employee.setAddress(address);
    return employee;
  }

  @Override
  public void finish() {

  }
}
