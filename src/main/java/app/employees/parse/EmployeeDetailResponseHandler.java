/*
 * Registers an EmployeeDetailHandler as a response listener and returns the employee it built,
 * with the address attached.
 */
package app.employees.parse;

import app.xml.dialog.XmlResponseHandler;

import com.dsi.v2.bll.employees.Employee;

public class EmployeeDetailResponseHandler extends XmlResponseHandler {
  public EmployeeDetailHandler employeeHandler;

  public EmployeeDetailResponseHandler() {
    super();
    employeeHandler = new EmployeeDetailHandler();
    listeners.add(employeeHandler);
  }

  public Employee getEmployee() {
    return employeeHandler.getEmployee();
  }

}
