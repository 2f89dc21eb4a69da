/*
 * Parses employee options into EmployeeSimple objects that hold only an id and a name. The list is
 * created when employee_option_list starts, so it stays null if that element never appears, and
 * each new such element replaces the earlier list.
 */
package app.employees.parse;

import app.xml.dialog.ElementStack;

import com.dsi.v2.bll.employees.EmployeeSimple;

import java.util.ArrayList;

public class EmployeeOptionListHandler extends ElementStack {
  public EmployeeSimple element;
  public ArrayList<EmployeeSimple> employees;

  public EmployeeOptionListHandler() {
    super();
  }

  @Override
  public void popElement(String paramString1, String paramString2) {
    if (paramString1.equalsIgnoreCase("employee_id")) {
      element.setId(Integer.parseInt(paramString2));
    } else if (paramString1.equalsIgnoreCase("employee_full_name")) {
      // The full name is stored whole in the first-name field.
      element.setFirstName(paramString2);
    } else if (paramString1.equalsIgnoreCase("employee_option")) {
      employees.add(element);
    }
  }

  @Override
  public void pushElement(String paramString1, String paramString2) {
    if (paramString1.equalsIgnoreCase("employee_option_list")) {
      employees = new ArrayList<>();
    }
    if (paramString1.equalsIgnoreCase("employee_option")) {
      element = new EmployeeSimple();
    }
  }

  public ArrayList<EmployeeSimple> getEmployees() {
    return employees;
  }

  @Override
  public void reset() {

  }

  @Override
  public void finish() {

  }
}
