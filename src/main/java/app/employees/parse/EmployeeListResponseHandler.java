package app.employees.parse;

import app.xml.dialog.XmlResponseHandler;

import com.dsi.v2.bll.employees.EmployeeSimple;

import java.util.ArrayList;

/**
 * Registers two listeners for one response, the simple employee list first and then the avatar
 * list. Only the employee list is returned.
 */
public class EmployeeListResponseHandler extends XmlResponseHandler {
  public EmployeeSimpleListHandler employeeHandler = new EmployeeSimpleListHandler();
  public EmployeeAvatarListHandler avatarHandler = new EmployeeAvatarListHandler();

  public EmployeeListResponseHandler() {
    super();
    listeners.add(employeeHandler);
    listeners.add(avatarHandler);
  }

  public ArrayList<EmployeeSimple> getEmployees() {
    return employeeHandler.getEmployees();
  }
}
