/*
 * Stores a purchased service as a Realm object. The constructor copies values from a
 * DsiPurchasedService into the public fields through the named setters, which call the realmSet$
 * methods. Two of those setters parse date text with AppUtils.parseDateTime. Several fields are
 * stored under other column names through RealmField, so queries must use the column names, not
 * the Java field names.
 */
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
	/**
	 * The constructor fills this with the text returned by service.getStartTime().
	 */
	public String guid;
	/**
	 * The constructor fills this with the service's employee id.
	 */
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
	/**
	 * The constructor fills this with the service's item description.
	 */
	public String status;
	// DateScheduled.
	@RealmField(name = "dateScheduled")
	public Date endTime;
	/**
	 * Parsed from the service's closing date text by setStartTime.
	 */
	public Date startTime;
	/**
	 * The constructor fills this with the service duration.
	 */
	public int sequence;
	/**
	 * The constructor fills this with the pet name.
	 */
	public String psType;
	public String employeeName;

	/**
	 * Realm needs a public no-argument constructor to create instances; this one leaves every
	 * field at its default.
	 */
	public ClientRecord() {
		
	}

	public Date getStartTime() {
		return realmGet$startTime();
	}
	
	public Date getEndTime() {
		return realmGet$endTime();
	}
	
	public int getSequence() {
		return realmGet$sequence();
	}
	
	public int getQuantity() {
		return realmGet$quantity();
	}
	
	public String getEmployeeName() {
		return realmGet$employeeName();
	}
	
	public String getStatus() {
		return realmGet$status();
	}
	
	public String getDescription() {
		return realmGet$description();
	} 
	
	public int getTicketId() {
		return realmGet$ticketId();
	}
	
	public String getPsType() {
		return realmGet$psType();
	}
	
	public double getTotal() {
		return realmGet$total();
	}
	
	public int getClientId() {
		return realmGet$clientId();
	}

	public int getEmployeeId() {
		return realmGet$employeeId();
	}
	
	public String getGuid() {
		return realmGet$guid();
	}
	
	public int getServiceId() {
		return realmGet$serviceId();
	}

	public double getPrice() {
		return realmGet$price();
	}

	public void setPosition(int position) {
		this.realmSet$position(position);
	}
	
	/**
	 * Takes text rather than a Date; AppUtils.parseDateTime converts it and the result is stored
	 * as is.
	 */
	public void setStartTime(String val) {
		this.realmSet$startTime(AppUtils.parseDateTime(val));
	}
	
	public void setEndTime(String val) {
		this.realmSet$endTime(AppUtils.parseDateTime(val));
	}
	
	public void setSequence(int val) {
		this.realmSet$sequence(val);
	}
	
	public void setQuantity(int val) {
		this.realmSet$quantity(val);
	}
	
	public void setEmployeeName(String val) {
		this.realmSet$employeeName(val);
	}
	
	public void setStatus(String val) {
		this.realmSet$status(val);
	}
	
	public void setDescription(String val) {
		this.realmSet$description(val);
	} 
	
	public void setTicketId(int val) {
		this.realmSet$ticketId(val);
	}
	
	public void setPsType(String val) {
		this.realmSet$psType(val);
	}
	
	public void setTotal(double val) {
		this.realmSet$total(val);
	}
	
	public void setClientId(int val) {
		this.realmSet$clientId(val);
	}

	public void setEmployeeId(int val) {
		this.realmSet$employeeId(val);
	}
	
	public void setGuid(String val) {
		this.realmSet$guid(val);
	}
	
	public void setServiceId(int val) {
		this.realmSet$serviceId(val);
	}

	public void setPrice(double val) {
		this.realmSet$price(val);
	}
	
	/**
	 * Copies one purchased service; pos goes into position and so into the clientId column, while
	 * the Java clientId field receives QtyPurchased. Every setter writes straight to its own field
	 * through the realmSet$ overrides.
	 */
	public ClientRecord(DsiPurchasedService service, int pos) {
		// The service's ticket id is kept as serviceId; setTicketId further down stores the pet
		// id.
		this.setServiceId(service.getTicketId());
		this.setStartTime(service.getDateClosed());
		this.setEndTime(service.getDateScheduled());
		// TotalPrice goes into price here, and Price goes into total further down.
		this.setPrice(service.getTotalPrice());
		this.setGuid(service.getStartTime());
		this.setQuantity(service.getEmployeeId());
		this.setEmployeeName(service.getEmployeeName());
		this.setDescription(service.getItemId());
		this.setStatus(service.getItemDescription());
		this.setClientId(service.getQtyPurchased());
		// QtyUsed goes into employeeId, while setQuantity above took the employee id.
		this.setEmployeeId(service.getQtyUsed());
		this.setTotal(service.getPrice());
		this.setSequence(service.getDuration());
		this.setPsType(service.getPetName());
		this.setTicketId(service.getPetId());
		// Set last, but the order does not matter because each setter writes a separate field.
		this.setPosition(pos);
	}

	/**
	 * The app_sync_ClientRecordRealmProxyInterface overrides from here on are plain field accessors with no conversion.
	 */
	@Override
	public void realmSet$startTime(Date date) {
		// Plain assignment; a null date is stored as null with no check.
		this.startTime = date;
	}

	@Override
	public void realmSet$endTime(Date date) {
		this.endTime = date;
	}

	@Override
	public void realmSet$sequence(int input) {
		this.sequence = input;
	}

	@Override
	public void realmSet$quantity(int quantity) {
		this.quantity = quantity;
	}

	@Override
	public void realmSet$employeeName(String name) {
		this.employeeName = name;
	}

	@Override
	public void realmSet$status(String status) {
		this.status = status;
	}

	@Override
	public void realmSet$description(String desc) {
		this.description = desc;
	}

	@Override
	public void realmSet$ticketId(int id) {
		this.ticketId = id;
	}

	@Override
	public void realmSet$psType(String type) {
		this.psType = type;
	}

	@Override
	public void realmSet$total(double total) {
		this.total = total;
	}

	@Override
	public void realmSet$clientId(int id) {
		this.clientId = id;
	}

	@Override
	public void realmSet$employeeId(int id) {
		this.employeeId = id;
	}

	@Override
	public void realmSet$guid(String guid) {
		this.guid = guid;
	}

	@Override
	public void realmSet$serviceId(int id) {
		this.serviceId = id;
	}

	@Override
	public void realmSet$price(double price) {
		this.price = price;
	}

	@Override
	public void realmSet$position(int pos) {
		this.position = pos;
	}

	@Override
	public Date realmGet$startTime() {
		return this.startTime;
	}

	@Override
	public Date realmGet$endTime() {
		return this.endTime;
	}

	@Override
	public int realmGet$sequence() {
		return this.sequence;
	}

	@Override
	public int realmGet$quantity() {
		return this.quantity;
	}

	@Override
	public String realmGet$employeeName() {
		return this.employeeName;
	}

	@Override
	public String realmGet$status() {
		return this.status;
	}

	@Override
	public String realmGet$description() {
		return this.description;
	}

	@Override
	public int realmGet$ticketId() {
		return this.ticketId;
	}

	@Override
	public String realmGet$psType() {
		return this.psType;
	}

	@Override
	public double realmGet$total() {
		return this.total;
	}

	@Override
	public int realmGet$clientId() {
		return this.clientId;
	}

	@Override
	public int realmGet$employeeId() {
		return this.employeeId;
	}

	@Override
	public String realmGet$guid() {
		return this.guid;
	}

	@Override
	public int realmGet$serviceId() {
		return this.serviceId;
	}

	@Override
	public double realmGet$price() {
		return this.price;
	}

	/**
	 * Position is readable only through realmGet$position(); there is no named getter for it.
	 */
	@Override
	public int realmGet$position() {
		return this.position;
	}

}
