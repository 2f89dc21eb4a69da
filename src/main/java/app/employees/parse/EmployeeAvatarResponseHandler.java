/*
 * Wraps EmployeeAvatarListHandler as a response listener and exposes the first avatar it parsed.
 */
package app.employees.parse;

import app.xml.dialog.XmlResponseHandler;

import com.dsi.v2.bll.employees.EmployeeAvatar;

public class EmployeeAvatarResponseHandler extends XmlResponseHandler {
  public EmployeeAvatarListHandler avatarHandler;

  public EmployeeAvatarResponseHandler() {
    super();
    avatarHandler = new EmployeeAvatarListHandler();
    listeners.add(avatarHandler);
  }

  public EmployeeAvatar getAvatar() {
    // get(0) throws IndexOutOfBoundsException when no employee_avatar element was parsed.
    return avatarHandler.getAvatars().get(0);
  }
}
