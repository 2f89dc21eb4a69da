package c.g.u.a.servicelist;

import c.k.b.y.a;
import c.k.b.y.c_2;

/**
 * Only id has a getter; inactive and name are read through the public fields.
 */
public class ServiceSummary{

	@a
	@c_2("Inactive")
	public boolean inactive;

	@a
	@c_2("Name")
	public String name;

	@a
	@c_2("ID")
	public String id;

	public String getId(){
		return id;
	}
}
