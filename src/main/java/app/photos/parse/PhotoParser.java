/*
 * Parses one photo response with three listeners, one each for photo fields, photo type options
 * and employees, and each matches only its own element names. buildPhoto then merges the option
 * list and the employees into the parsed Photo.
 */
package app.photos.parse;

import app.employees.parse.EmployeeOptionListHandler;
import app.xml.dialog.XmlResponseHandler;

import com.dsi.v2.bll.photos.Photo;

public class PhotoParser extends XmlResponseHandler
{
	public PhotoHandler photoHandler;
	public PhotoTypeOptionListParser photoTypeHandler;
	public EmployeeOptionListHandler employeeHandler;

	public PhotoParser()
	{
		photoHandler = new PhotoHandler();
		photoTypeHandler = new PhotoTypeOptionListParser();
		employeeHandler = new EmployeeOptionListHandler();
		this.listeners.add(photoHandler);
		this.listeners.add(photoTypeHandler);
		this.listeners.add(employeeHandler);
	}

	public Photo buildPhoto()
	{
		// Needs a photo element in the response. Without one, getPhoto returns null and the next
		// line throws.
		Photo p = photoHandler.getPhoto();
		p.setEnumerations(photoTypeHandler.getOptions());
		p.setEmployees(employeeHandler.getEmployees());
		return p;
	}
}
