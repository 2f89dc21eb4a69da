/*
 * Collects employee avatars from SAX element events that a shared ElementStack base passes in.
 * Every push and pop is first handed to the base class. An avatar object is opened when an
 * employee_avatar element starts, its child elements fill it, and it is appended to the list when
 * that element closes.
 */
package app.employees.parse;

import app.xml.dialog.ElementStack;

import com.dsi.v2.bll.employees.EmployeeAvatar;

import java.util.ArrayList;

public class EmployeeAvatarListHandler extends ElementStack {
  public EmployeeAvatar avatar;
  public ArrayList<EmployeeAvatar> avatars;
  public int employeeId;

  public EmployeeAvatarListHandler() {
    super();
  }

  @Override
  public void finish() {
    super.finish();
  }

  @Override
  public void popElement(String current, String value) {
    super.popElement(current, value);
    if (current.equalsIgnoreCase("employee_id")) {
      // employeeId is not cleared between avatars, so each avatar gets the last employee_id seen
      // before it closes. Integer.valueOf throws on text that is not a number.
      employeeId = Integer.valueOf(value);
    } else if (current.equalsIgnoreCase("employee_avatar_is_custom_avatar")) {
      avatar.setActive(Boolean.valueOf(value));
    } else if (current.equalsIgnoreCase("employee_avatar_url")) {
      avatar.setAvatarPath(value);
    } else if (current.equalsIgnoreCase("employee_avatar_value")) {
      avatar.setAvatarId(Integer.valueOf(value));
    } else if (current.equalsIgnoreCase("employee_avatar")) {
      // The stored employeeId is passed to setAvatarSize as it stands, then the finished avatar is
      // appended.
      avatar.setAvatarSize(employeeId);
      avatars.add(avatar);
    }
  }

  @Override
  public void reset() {
    super.reset();
    // The avatar list exists only after reset, which gives each parse a new empty list.
    avatars = new ArrayList<>();
  }

  @Override
  public void pushElement(String param, String aString) {
    super.pushElement(param, aString);
    if (param.equalsIgnoreCase("employee_avatar")) {
      avatar = new EmployeeAvatar();
    }
  }

  public ArrayList<EmployeeAvatar> getAvatars() {
    return avatars;
  }
}
