/*
 * Builds a list of employees with no duplicates from SAX element events, then records in AppState
 * whether exactly one of them is active. pushElement opens an EmployeeSimple and child pops fill
 * it. When the employee element closes, the employee is added unless its id was already seen.
 * reset must run before a parse, because it creates the id list.
 */
package app.employees.parse;

import app.util.AppState;
import app.xml.dialog.ElementStack;

import com.dsi.v2.bll.employees.EmployeeSimple;

import java.util.ArrayList;

public class EmployeeSimpleListHandler extends ElementStack {
  public EmployeeSimple employee;
  public ArrayList<EmployeeSimple> employees = new ArrayList<>();
  /**
   * Every id is recorded here, repeats included. This list only serves to check for duplicates.
   */
  public ArrayList<Integer> employeeIds;

  @Override
  public void finish() {
    // Counting stops as soon as a second active employee is found. For example, active flags true,
    // false, true give the counts 1, 1, 2, then break, so the flag is false. No employees, or none
    // active, also give false.
    int count = 0;
    for (EmployeeSimple current : employees) {
      if (current.isActive()) {
        count++;
      }
      if (count > 1) {
        break;
      }
    }
    AppState.setSingleActiveEmployee(count == 1);
  }

  @Override
  public void popElement(String portableName, String value) {
    if (portableName.equalsIgnoreCase("employee")) {
      // A later employee with an id already seen is dropped, so the first one with that id wins.
      if (!employeeIds.contains(employee.getId())) {
        employees.add(employee);
      }
      employeeIds.add(employee.getId());
    } else if (portableName.equalsIgnoreCase("employee_first_name")) {
      employee.setFirstName(value);
    } else if (portableName.equalsIgnoreCase("employee_id")) {
      employee.setId(Integer.parseInt(value));
    } else if (portableName.equalsIgnoreCase("employee_last_name")) {
      employee.setLastName(value);
    } else if (portableName.equalsIgnoreCase("employee_ab_name")) {
      employee.setDisplayName(value);
    } else if (portableName.equalsIgnoreCase("employee_active")) {
      employee.setActive(Boolean.parseBoolean(value));
    } else if (portableName.equalsIgnoreCase("employee_has_online_user_account")) {
      employee.setEnabled(Boolean.parseBoolean(value));
    } else if (portableName.equalsIgnoreCase("employee_is_user_account_active")) {
      employee.setVisible(Boolean.parseBoolean(value));
    } else if (portableName.equalsIgnoreCase("employee_show_on_app")) {
      employee.setShowPhoto(Boolean.parseBoolean(value));
    } else if (portableName.equalsIgnoreCase("employee_e_mail")) {
      employee.setEmail(value);
    } else if (portableName.equalsIgnoreCase("employee_web_e_mail")) {
      employee.setWebEmail(value);
    } else if (portableName.equalsIgnoreCase("employee_category")) {
      employee.setCategory(value);
    } else if (portableName.equalsIgnoreCase("employee_app_book_order")) {
      employee.setRank(Integer.parseInt(value));
    } else if (portableName.equalsIgnoreCase("employee_avatar_is_custom_avatar")) {
      employee.setCustomAvatar(Boolean.valueOf(value));
    } else if (portableName.equalsIgnoreCase("employee_avatar_url")) {
      employee.setAvatarUrl(value);
    } else if (portableName.equalsIgnoreCase("employee_avatar_value")) {
      employee.setAvatarIndex(Integer.valueOf(value));
    } else if (portableName.equalsIgnoreCase("employee_cell_phone")) {
      employee.setCellPhone(value);
    } else if (portableName.equalsIgnoreCase("employee_level_id")) {
      // The level id is kept as raw text in the extra field and is not parsed as a number.
      employee.setExtra(value);
    }
  }

  @Override
  public void reset() {
    employees = new ArrayList<>();
    employeeIds = new ArrayList<>();
  }

  @Override
  public void pushElement(String invariantName, String normal) {
    if (invariantName.equalsIgnoreCase("employee")) {
      // Only the employee element starts a new object; the child fields are written into whichever
      // employee is currently open.
      employee = new EmployeeSimple();
    }
  }

  public ArrayList<EmployeeSimple> getEmployees() {
    return employees;
  }
}
