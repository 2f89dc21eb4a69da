/*
 * Collects permission entries into SessionInfo objects from SAX element events. A new list is
 * created when employees_permissions starts, and a new entry when employee_permission_permission
 * starts. Child pops fill the entry, and it is appended when its element closes. The employee name
 * is not kept on the handler; it goes into the static ApiConfig.permissionEmployeeName.
 */
package app.employees.parse;

import app.data.results.ApiConfig;
import app.login.SessionInfo;
import app.util.AppUtils;
import app.xml.dialog.ElementStack;

import java.util.ArrayList;

public class PermissionListHandler extends ElementStack {
  public ArrayList<SessionInfo> permissions;
  public SessionInfo permission;

  public PermissionListHandler() {
    super();
  }

  @Override
  public void finish() {
  }

  public ArrayList<SessionInfo> getPermissions() {
    return permissions;
  }

  @Override
  public void popElement(String elementName, String elementValue) {
    // The whole dispatch sits in one try, so any exception here, such as a permission field
    // arriving before its entry exists, skips only that one value and the parse goes on.
    try {
      if (elementName.equalsIgnoreCase("employee_permission_employee_name")) {
        // The name goes into state held in ApiConfig, so it outlives this handler and is
        // overwritten by the next response that contains it.
        ApiConfig.permissionEmployeeName.set(elementValue);
      } else if (elementName.equalsIgnoreCase("permission_id")) {
        permission.setPermissionId(AppUtils.parseIntSafe(elementValue));
      } else if (elementName.equalsIgnoreCase("permission_name")) {
        permission.setName(elementValue);
      } else if (elementName.equalsIgnoreCase("permission_description")) {
        permission.setDescription(elementValue);
      } else if (elementName.equalsIgnoreCase("permission_has_permission")) {
        permission.setEnabled(Boolean.parseBoolean(elementValue));
      } else if (elementName.equalsIgnoreCase("employee_permission_permission")) {
        permissions.add(permission);
      }
    } catch (Exception e) {
      // swallow
    }
  }

  @Override
  public void pushElement(String parent, String child) {
    // The list stays null until employees_permissions starts, and reset leaves it as it is, so
    // getPermissions may return null or the list from a previous parse.
    if (parent.equalsIgnoreCase("employees_permissions")) {
      permissions = new ArrayList<>();
    }

    if (parent.equalsIgnoreCase("employee_permission_permission")) {
      permission = new SessionInfo();
    }
  }

  @Override
  public void reset() {
  }
}
