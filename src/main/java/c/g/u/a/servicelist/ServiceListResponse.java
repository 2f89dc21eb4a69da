/*
 * Gson model for a JSON service-list reply: it holds the deleted service ids, the inactive service
 * summaries, and a status code and message. With the no-argument constructor, both lists stay null
 * when the JSON lacks them.
 */
package c.g.u.a.servicelist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ServiceListResponse{

	@Expose
	@SerializedName("DeletedServiceIdList")
	public List<String> DeletedServiceIds = null;

	@Expose
	@SerializedName("InactiveServiceList")
	public List<ServiceSummary> InactiveServices = null;

	@Expose
	@SerializedName("StatusCode")
	public int StatusCode;

	@Expose
	@SerializedName("StatusMessage")
	public String StatusMessage;

	public List<String> getDeletedServiceIds(){
		return DeletedServiceIds;
	}

	public List<ServiceSummary> getInactiveServices(){
		return InactiveServices;
	}
}
