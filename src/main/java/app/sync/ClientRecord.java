package app.sync;

import io.realm.app_sync_ClientRecordRealmProxyInterface;
import com.dsi.v2.bll.clients.DsiPurchasedService;

import app.util.AppUtils;
import io.realm.RealmObject;
import io.realm.annotations.RealmField;

import java.util.Date;

/**
 * Realm model. The named getters and setters delegate to the app_sync_ClientRecordRealmProxyInterface methods below, which read and
 * write the public fields directly.
 */
public class ClientRecord extends RealmObject implements app_sync_ClientRecordRealmProxyInterface {

	public double price;
	public double total;
	public String guid;
	public int quantity;
	// The client the record was fetched for, stored under the name DataAccess queries.
	@RealmField(name = "clientId")
	public int position;
	// ItemID, which DataAccess keeps one record per.
	@RealmField(name = "itemId")
	public String description;
	// QtyPurchased; the client id is held in position.
	@RealmField(name = "qtyPurchased")
	public int clientId;
	public int employeeId;
	public int serviceId;
	public int ticketId;
	public String status;
	// DateScheduled.
	@RealmField(name = "dateScheduled")
	public Date endTime;
	public Date startTime;
	public int sequence;
	public String psType;
	public String employeeName;

	/**
	 * Realm needs a public no-argument constructor to create instances itself.
	 */
	public ClientRecord() {
		
	}

	public Date getStartTime() {
		return T();
	}
	
	public Date getEndTime() {
		return a0();
	}
	
	public int getSequence() {
		return c1();
	}
	
	public int getQuantity() {
		return f();
	}
	
	public String getEmployeeName() {
		return b0();
	}
	
	public String getStatus() {
		return h0();
	}
	
	public String getDescription() {
		return P();
	} 
	
	public int getTicketId() {
		return E();
	}
	
	public String getPsType() {
		return p();
	}
	
	public double getTotal() {
		return t();
	}
	
	public int getClientId() {
		return Z();
	}

	public int getEmployeeId() {
		return Q();
	}
	
	public String getGuid() {
		return q();
	}
	
	public int getServiceId() {
		return i0();
	}

	public double getPrice() {
		return H();
	}

	public void setPosition(int position) {
		this.k(position);
	}
	
	/**
	 * The string goes through AppUtils.parseDateTime, and its result is stored unchecked.
	 */
	public void setStartTime(String val) {
		this.W0(AppUtils.parseDateTime(val));
	}
	
	public void setEndTime(String val) {
		this.l1(AppUtils.parseDateTime(val));
	}
	
	public void setSequence(int val) {
		this.t1(val);
	}
	
	public void setQuantity(int val) {
		this.e(val);
	}
	
	public void setEmployeeName(String val) {
		this.f0(val);
	}
	
	public void setStatus(String val) {
		this.c0(val);
	}
	
	public void setDescription(String val) {
		this.W(val);
	} 
	
	public void setTicketId(int val) {
		this.B(val);
	}
	
	public void setPsType(String val) {
		this.m(val);
	}
	
	public void setTotal(double val) {
		this.z(val);
	}
	
	public void setClientId(int val) {
		this.O(val);
	}

	public void setEmployeeId(int val) {
		this.e0(val);
	}
	
	public void setGuid(String val) {
		this.g0(val);
	}
	
	public void setServiceId(int val) {
		this.S(val);
	}

	public void setPrice(double val) {
		this.U(val);
	}
	
	/**
	 * Copies a purchased service into this record. Every value passes through the setters above,
	 * so both times are parsed from strings. pos becomes the position.
	 */
	public ClientRecord(DsiPurchasedService service, int pos) {
		this.setServiceId(service.getTicketId());
		this.setStartTime(service.getDateClosed());
		this.setEndTime(service.getDateScheduled());
		this.setPrice(service.getTotalPrice());
		this.setGuid(service.getStartTime());
		this.setQuantity(service.getEmployeeId());
		this.setEmployeeName(service.getEmployeeName());
		this.setDescription(service.getItemId());
		this.setStatus(service.getItemDescription());
		this.setClientId(service.getQtyPurchased());
		this.setEmployeeId(service.getQtyUsed());
		this.setTotal(service.getPrice());
		this.setSequence(service.getDuration());
		this.setPsType(service.getPetName());
		this.setTicketId(service.getPetId());
		this.setPosition(pos);
	}

	/**
	 * The app_sync_ClientRecordRealmProxyInterface overrides from here on are plain field accessors with no conversion.
	 */
	@Override
	public void W0(Date date) {
		this.startTime = date;
	}

	@Override
	public void l1(Date date) {
		this.endTime = date;
	}

	@Override
	public void t1(int input) {
		this.sequence = input;
	}

	@Override
	public void e(int quantity) {
		this.quantity = quantity;
	}

	@Override
	public void f0(String name) {
		this.employeeName = name;
	}

	@Override
	public void c0(String status) {
		this.status = status;
	}

	@Override
	public void W(String desc) {
		this.description = desc;
	}

	@Override
	public void B(int id) {
		this.ticketId = id;
	}

	@Override
	public void m(String type) {
		this.psType = type;
	}

	@Override
	public void z(double total) {
		this.total = total;
	}

	@Override
	public void O(int id) {
		this.clientId = id;
	}

	@Override
	public void e0(int id) {
		this.employeeId = id;
	}

	@Override
	public void g0(String guid) {
		this.guid = guid;
	}

	@Override
	public void S(int id) {
		this.serviceId = id;
	}

	@Override
	public void U(double price) {
		this.price = price;
	}

	@Override
	public void k(int pos) {
		this.position = pos;
	}

	@Override
	public Date T() {
		return this.startTime;
	}

	@Override
	public Date a0() {
		return this.endTime;
	}

	@Override
	public int c1() {
		return this.sequence;
	}

	@Override
	public int f() {
		return this.quantity;
	}

	@Override
	public String b0() {
		return this.employeeName;
	}

	@Override
	public String h0() {
		return this.status;
	}

	@Override
	public String P() {
		return this.description;
	}

	@Override
	public int E() {
		return this.ticketId;
	}

	@Override
	public String p() {
		return this.psType;
	}

	@Override
	public double t() {
		return this.total;
	}

	@Override
	public int Z() {
		return this.clientId;
	}

	@Override
	public int Q() {
		return this.employeeId;
	}

	@Override
	public String q() {
		return this.guid;
	}

	@Override
	public int i0() {
		return this.serviceId;
	}

	@Override
	public double H() {
		return this.price;
	}

	/**
	 * Position is readable only through i(); there is no named getter for it.
	 */
	@Override
	public int i() {
		return this.position;
	}

}
