package app.login;

import app.xml.XmlElement;
import app.xml.XmlNode;

/**
 * Creates the fixed set of login options sent with the employee login.
 */
public class LoginOptionsFactory {
	/**
	 * Employees and resources are requested with the login; appointments are not.
	 */
	public XmlNode buildLoginOptions() {
		XmlElement elem = new XmlElement("login_options");
		elem.addBoolean("login_options_include_employees", true);
		elem.addBoolean("login_options_include_appointments", false);
		elem.addBoolean("login_options_include_resources", true);
		return elem;
	}

}
