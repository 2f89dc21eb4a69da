package c.g.u.a.servicelist;

import c.k.b.y.a;
import c.k.b.y.c_2;

import java.util.List;

/**
 * Both lists stay null unless assigned, and the getters return the fields as they are, with no
 * empty-list fallback.
 */
public class ServiceListResponse{

	@a
	@c_2("DeletedServiceIdList")
	public List<String> DeletedServiceIds = null;

	@a
	@c_2("InactiveServiceList")
	public List<ServiceSummary> InactiveServices = null;

	@a
	@c_2("StatusCode")
	public int StatusCode;

	@a
	@c_2("StatusMessage")
	public String StatusMessage;

	public List<String> getDeletedServiceIds(){
		return DeletedServiceIds;
	}

	public List<ServiceSummary> getInactiveServices(){
		return InactiveServices;
	}
}
