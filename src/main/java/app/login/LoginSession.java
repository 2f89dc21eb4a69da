/*
 * Gathers the data read from a login reply by composing ten response handlers, one for each kind
 * of data: employee and session key, customer login info, permissions, employee list, device
 * feedback, survey, favourite reports, avatars, resources and settings. The constructor adds each
 * handler to the inherited listeners list and keeps it in a field. Each getter returns whatever
 * the matching handler holds.
 */
package app.login;

import app.xml.dialog.XmlResponseHandler;
import app.reports.FavoriteReportItem;
import app.reports.parse.ReportListParser;
import app.resources.parser.ResourceSearchParser;
import app.settings.parse.SettingsParser;
import app.settings2.AppConfig;
import app.settings2.LocalSettings;
import app.account.setup.CustomerHandler;
import app.employees.parse.EmployeeAvatarListHandler;
import app.employees.parse.EmployeeSimpleListHandler;
import app.employees.parse.PermissionListHandler;
import app.login.feedback.MobileDeviceFeedbackHandler;
import app.login.feedback.NpsSurveyHandler;

import com.dsi.v2.bll.employees.Employee;
import com.dsi.v2.bll.employees.EmployeeSimple;
import com.dsi.v2.bll.login.MobileDeviceFeedback;
import com.dsi.v2.bll.login.NpsSurvey;
import com.dsi.v2.bll.resources.ResourceSimple;
import com.dsi.v2.bll.settings.Settings;

import java.util.ArrayList;

public class LoginSession extends XmlResponseHandler {

	public EmployeeSessionHandler employee;
	public CustomerHandler loginInfo;
	public PermissionListHandler permissionList;
	public EmployeeSimpleListHandler employeeList;
	public MobileDeviceFeedbackHandler deviceFeedback;
	public NpsSurveyHandler npsSurvey;
	public ReportListParser reportList;
	public EmployeeAvatarListHandler avatarList;
	public ResourceSearchParser resources;
	public SettingsParser settings;
	
	public LoginSession() {
		// Each assignment inside add both registers the handler and stores the reference the
		// getters read, so removing a line drops that data and also leaves its getter with nothing
		// to read.
		listeners.add(employee = new EmployeeSessionHandler());
		listeners.add(loginInfo = new CustomerHandler());
		listeners.add(permissionList = new PermissionListHandler());
		listeners.add(employeeList = new EmployeeSimpleListHandler());
		listeners.add(deviceFeedback = new MobileDeviceFeedbackHandler());
		listeners.add(npsSurvey = new NpsSurveyHandler());
		listeners.add(reportList = new ReportListParser());
		listeners.add(avatarList = new EmployeeAvatarListHandler());
		listeners.add(resources = new ResourceSearchParser());
		listeners.add(settings = new SettingsParser());
	}
	
	/**
	 * The base API URL, options and role all come from loginInfo.
	 */
	public String getBaseApiUrl() {
		return loginInfo.getBaseApiUrl();
	}
	
	public ArrayList<LocalSettings> getLoginOptions() {
		return loginInfo.getCloudFeatures();
	}
	
	public AppConfig getLoginRole() {
		return loginInfo.getCustomer();
	}
	
	public ArrayList<EmployeeSimple> getEmployees() {
		return employeeList.getEmployees();
	}
	
	/**
	 * The employee and the session key below both come from the same EmployeeSessionHandler, not
	 * from loginInfo.
	 */
	public Employee getEmployee() {
		return employee.getEmployee();
	}
	
	public MobileDeviceFeedback getDeviceFeedback() {
		return deviceFeedback.getFeedback();
	}
	
	public NpsSurvey getNpsSurvey() {
		return npsSurvey.getSurvey();
	}
	
	/**
	 * Permissions arrive as SessionInfo entries collected by PermissionListHandler.
	 */
	public ArrayList<SessionInfo> getPermissions() {
		return permissionList.getPermissions();
	}
	
	public ArrayList<FavoriteReportItem> getReports() {
		return reportList.getReports();
	}
	
	public ArrayList<ResourceSimple> getResources() {
		return resources.getResources();
	}
	
	public String getSessionKey() {
		return employee.getSessionKey();
	}
	
	public Settings getSettings() {
		return settings.getSettings();
	}
}
