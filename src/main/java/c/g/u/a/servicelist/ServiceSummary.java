/*
 * Gson model for one service entry in the JSON reply, mapped from its "Inactive", "Name" and "ID"
 * keys.
 */
package c.g.u.a.servicelist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ServiceSummary{

	@Expose
	@SerializedName("Inactive")
	public boolean inactive;

	@Expose
	@SerializedName("Name")
	public String name;

	@Expose
	@SerializedName("ID")
	public String id;

	public String getId(){
		return id;
	}
}
