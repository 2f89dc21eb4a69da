/*
 * Models one ticket for lists and summaries: its client, assigned employee, line items, totals,
 * status and timestamps, kept in public fields with setters and getters. The item predicates scan
 * the items list by type code or by item methods, getOrAssignEmployee fills the employee from the
 * items or from the logged-in employee in the given Realm, compareTo orders tickets by creation
 * time, and the Parcel constructor reads fields in the order writeToParcel writes them. Several
 * accessors pair with fields of other names, such as setEmployeeId and getEmployeeId with rank, or
 * setSavedTicketId and getSavedTicketId with seats, so each getter must be read with its matching
 * setter.
 */
package com.dsi.v2.bll.tickets;

import android.os.Parcel;
import android.os.Parcelable;

import app.data.DataAccess;
import app.util.AppUtils;
import io.realm.Realm;

import com.dsi.v2.bll.clients.Client;
import com.dsi.v2.bll.employees.EmployeeSimple;
import com.dsi.v2.bll.ticketitems.TicketItem;

import java.math.BigDecimal;
import java.util.ArrayList;

public class TicketSimple implements Comparable<TicketSimple>, Parcelable
{
    //ATTRIBUTES 
    public int sequenceNumber;
    public Client client;
    public EmployeeSimple employee;
    public int orderType;
    public ArrayList<TicketItem> items;
    public BigDecimal total;
    public BigDecimal tip;
    public int rank;
    public String category;
    public String status;
    public int guestCount;
    public int seats;
    public int paymentStatus;
    public String kitchenNote;
    public String printCode;
    public String receiptId;
    public DsiDateTime createdAt;
    public DsiDateTime closedAt;
    public String tag;
    public String comment;
    public int accepted;
    public int revision;
    public String tableName;
    public String source;
    
    /**
     * Starts with an empty client, an empty item list and the current time as createdAt, so the
     * item scans and compareTo work on a new ticket; employee stays null until assigned.
     */
    public TicketSimple()
    {
        client = new Client();
        items = new ArrayList<>();
        createdAt = new DsiDateTime();
    }

    /**
     * Matches case-insensitively, so "s" and "S" are the same type; items must not be null, and an
     * item with a null type code throws.
     */
    public boolean hasItemOfType(String itemTypeCode)
    {
        for (TicketItem item : items)
        {
            if (item.getTypeCode().equalsIgnoreCase(itemTypeCode))
            {
                return true;
            }
        }
        return false;
    }
    
    /**
     * True only for a service item whose duration is above zero; a service with duration 0 is
     * skipped and the scan goes on.
     */
    public boolean hasQuantifiedService()
    {
		for (TicketItem item : items)
		{
			if (item.getTypeCode().equalsIgnoreCase("s"))
			{
				if(item.getDuration()>0)
					return true;
			}
		}
		return false;
    }

    public boolean hasServiceItem()
    {
        for (TicketItem item : items)
        {
            if (item.getTypeCode().equalsIgnoreCase("s"))
            {
                return true;
            }
        }
        return false;
    }
    
    public boolean hasAnyItemFlag()
	{
		for (TicketItem item : items)
		{
			if (item.isServiceOrFee())
			{
				return true;
			}
		}
		return false;
	}

    public boolean hasEmployeeService()
    {
        for (TicketItem item : items)
        {
            if (item.getTypeCode().equalsIgnoreCase("s") && item.getEmployeeId() != 0)
            {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Compares only the counts of "S" items, so two tickets with different services but the same
     * number of them give false.
     */
    public boolean hasDifferentServiceCount(Ticket ticket)
    {
        int myServiceCount = countServiceItems();
        int theirServiceCount = ticket.countServiceItems();
        if (myServiceCount != theirServiceCount)
        {
            return true;
        }
        return false;
    }

    /**
     * A ticket of order type 0 with a blank client name never needs attention; otherwise it does
     * only when some service item has a nonzero employee id. Example: order type 0, client "Ann
     * Lee", one service for employee 7 gives true.
     */
    public boolean needsAttention()
    {
        if (getOrderType() == 0 && getClient().getFullName().trim().length() == 0)
        {
            return false;
        }
        else if(hasEmployeeService()) 
        {
            return true;
        }
        return false;
    }
    
    public boolean hasAssignedService()
	{
		for (TicketItem item : items)
		{
			if (item.getTypeCode().equalsIgnoreCase("s") && item.getEmployeeId()!=0)
			{
				return true;
			}
		}
		return false;
	}

    /**
     * Stores the value in receiptId; no client name field changes.
     */
    public void setClientFirstName(String code)
    {
        receiptId = code;
    }

    public void setOrderType(int oType)
    {
        orderType = oType;
    }

    /**
     * Stores the value in printCode.
     */
    public void setClientLastName(String id)
    {
        printCode = id;
    }

    public void setComment(String _comment)
    {
        comment = _comment;
    }

    public void setDescription(String source)
    {
        this.source = source;
    }

    public void setEmployee(EmployeeSimple _employee)
    {
        employee = _employee;
    }

    /** 
     * Takes the employee of the last item that has a known employee
     */
    public void assignEmployeeFromItems(Realm userRealm)
    {
        // The employee == null test sits inside the loop, so an employee already set makes this a
        // no-op, and the break ends the scan at the first lookup that succeeds.
        if (!AppUtils.isEmptyArrayList(items))
        {
            for (int index = items.size() - 1; index >= 0; index--)
            {
                if (employee == null && items.get(index).getEmployeeId() != 0)
                {
                    EmployeeSimple employeeItem = DataAccess.getEmployeeById(items.get(index).getEmployeeId(), userRealm);
                    if (employeeItem != null)
                    {
                        setEmployee(employeeItem);
                        break;
                    }
                    
                    // If the item's employee is missing, keep looking at the remaining items
                }
            }
        }
    }

    /**
     * Stores into rank, which getEmployeeId returns.
     */
    public void setEmployeeId(int _rank)
    {
        this.rank = _rank;
    }

    public void setEmployeeName(String _category)
    {
        category = _category;
    }

    public void setClosedAt(DsiDateTime close)
    {
        closedAt = close;
    }

    public void setAccepted(int acceptedValue)
    {
        accepted = acceptedValue;
    }

    /**
     * Stores into paymentStatus, which getDetailsPetId returns.
     */
    public void setDetailsPetId(int paidStatus)
    {
        paymentStatus = paidStatus;
    }

    public void setPetName(String name)
    {
        tableName = name;
    }

    public void setTotal(BigDecimal ticketTotal)
    {
        total = ticketTotal;
    }

    public void setTag(String ticketTag)
    {
        tag = ticketTag;
    }

    public void setQuantity(int _guestCount)
    {
        guestCount = _guestCount;
    }

    public void setCreatedAt(DsiDateTime dateTime)
    {
        createdAt = dateTime;
    }

    public void setStatus(String ticketStatus)
    {
        status = ticketStatus;
    }

    /**
     * Any item whose type code is one of these six, in any letter case, makes the ticket active.
     */
    public boolean hasActiveItem()
    {
        return hasItemOfType("GCP") || hasItemOfType("S") || hasItemOfType("P") || hasItemOfType("R") || hasItemOfType("D")
            || hasItemOfType("V");
    }

    /**
     * Stores into seats, which getSavedTicketId and getTicketId return.
     */
    public void setSavedTicketId(int _seats)
    {
        this.seats = _seats;
    }

    @Override
    public int compareTo(TicketSimple inticket)
    {
        // Tickets without createdAt sort before those with one, and two without compare equal;
        // otherwise DsiDateTime's own ordering decides.
        if (getCreatedAt() == null)
        {
            if (inticket.getCreatedAt() == null)
            {
                return 0;
            }
            return -1;
        }
        if (inticket.getCreatedAt() == null)
        {
            return 1;
        }

        return getCreatedAt().compareTo(inticket.getCreatedAt());
    }

    public void setItems(ArrayList<TicketItem> _items)
    {
        this.items = _items;
    }

    public Client getClient()
    {
        return client;
    }

    public void setSequenceNumber(int number)
    {
        sequenceNumber = number;
    }

    public int getOrderType()
    {
        return orderType;
    }

    public void setTip(BigDecimal _tip)
    {
        this.tip = _tip;
    }

    public String getComment()
    {
        return comment;
    }

    /**
     * Example: no employee and no items gives the logged-in employee; items whose employee ids all
     * fail lookup also end at the logged-in employee through the second check. An employee already
     * set is returned unchanged.
     */
    public EmployeeSimple getOrAssignEmployee(Realm userRealm)
    {
        if ( employee == null )
        {
            if ( AppUtils.isEmptyArrayList(items) )
            {
                EmployeeSimple logged = new EmployeeSimple(DataAccess.getLoggedInEmployee(userRealm));
                setEmployee(logged);
            }
            else
            {
                assignEmployeeFromItems(userRealm);
            }
        }
        
        // No employee found on the items, fall back to the logged-in employee
        if(employee == null)
        {
            EmployeeSimple logged = new EmployeeSimple(DataAccess.getLoggedInEmployee(userRealm));
            setEmployee(logged);
        }
        return employee;
    }

    public String getDescription()
    {
        return source;
    }

    public EmployeeSimple getEmployee()
    {
        return employee;
    }

    public int getEmployeeId()
    {
        return rank;
    }

    public String getEmployeeName()
    {
        return category;
    }

    /**
     * The first pass returns the id of the first item with isFromService, even when that id is 0;
     * only when no such item exists does the second pass return the first nonzero id. An empty
     * list gives 0.
     */
    public int getFirstEmployeeId()
    {
        if (!AppUtils.isEmptyArrayList(items))
        {
            for (TicketItem item : items)
            {
                if (item.isFromService())
                {
                    return item.getEmployeeId();
                }
            }
            for (TicketItem item : items)
            {
                if (item.getEmployeeId() != 0)
                {
                    return item.getEmployeeId();
                }
            }
        }
        return 0;

    }

	public String getAssignmentNote()
	{
		// Builds bullet lines for what is missing: a blank client name adds "\n • Client", and no
		// service with an employee adds a second bullet; a ticket with neither missing gives just
		// "\n".
		String returnString = AppUtils.isBlank(getClient().getFullName().trim()) ? "\n \u2022 Client" : "\n";
		if (!hasEmployeeService())
		{
			returnString += "\n \u2022 Service with an employee";
		}
		return returnString;
	}

    public int getAccepted()
    {
        return accepted;
    }

    public String getDisplayStatus()
    {
    	// An Open ticket with a nonzero accepted value shows as "Accepted"; status must be
    	// non-null, and any other status is returned as stored.
    	if(status.equalsIgnoreCase("Open") && accepted!=0){
        	return "Accepted";
    	}
    	else {
    		return status;
    	}       
    }

    public String getKitchenNote()
    {
        return kitchenNote;
    }

    public int getDetailsPetId()
    {
        return paymentStatus;
    }

    public String getPetName()
    {
        return tableName;
    }

    public String getTag()
    {
        return tag;
    }

    /**
     * Unlike the other scans, a null items list is allowed and counts 0; "s" and "S" both count.
     */
    public int countServiceItems()
    {
        int count = 0;
        if (items != null)
        {
            for (TicketItem item : items)
            {
                if (item.getTypeCode().equalsIgnoreCase("S"))
                {
                    count++;
                }
            }
        }
        return count;
    }

    public DsiDateTime getCreatedAt()
    {
        return createdAt;
    }

    public String getStatus()
    {
        return status;
    }

    public int getSavedTicketId()
    {
        return seats;
    }

    /**
     * The ticket id: the value read from ticket_id, kept in seats (see setSavedTicketId).
     */
    public int getTicketId()
    {
        return getSavedTicketId();
    }

    public TicketItem getItem(int index)
    {
        return items.get(index);
    }

    /**
     * Returns the item's copy() result rather than the stored item; index must be in range, as
     * with getItem.
     */
    public TicketItem getItemCopy(int index)
    {
        return items.get(index).copy();
    }

    public ArrayList<TicketItem> getItems()
    {
        return items;
    }

    public BigDecimal getTip()
    {
        return tip;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Write order must mirror the Parcel constructor field by field; a new field goes at the
        // same position in both, or every later read shifts.
        dest.writeParcelable(this.client, flags);
        dest.writeParcelable(this.employee, flags);
        dest.writeTypedList(this.items);
        dest.writeSerializable(this.total);
        dest.writeSerializable(this.tip);
        dest.writeInt(this.guestCount);
        dest.writeInt(this.seats);
        dest.writeInt(this.paymentStatus);
        dest.writeInt(this.orderType);
        dest.writeInt(this.sequenceNumber);
        dest.writeInt(this.accepted);
        dest.writeInt(this.revision);
        dest.writeParcelable(this.createdAt, flags);
        dest.writeParcelable(this.closedAt, flags);
        dest.writeString(this.comment);
        dest.writeString(this.source);
        dest.writeString(this.category);
        dest.writeInt(this.rank);
        dest.writeString(this.status);
        dest.writeString(this.receiptId);
        dest.writeString(this.printCode);
        dest.writeString(this.tableName);
        dest.writeString(this.tag);
        dest.writeString(this.kitchenNote);
    }

    public TicketSimple(Parcel in)
    {
        this.client = in.readParcelable(Client.class.getClassLoader());
        this.employee = in.readParcelable(EmployeeSimple.class.getClassLoader());
        // createTypedArrayList rebuilds each item through TicketItem.CREATOR, matching
        // writeTypedList above.
        this.items = in.createTypedArrayList(TicketItem.CREATOR);
        this.total = (BigDecimal) in.readSerializable();
        this.tip = (BigDecimal) in.readSerializable();
        this.guestCount = in.readInt();
        this.seats = in.readInt();
        this.paymentStatus = in.readInt();
        this.orderType = in.readInt();
        this.sequenceNumber = in.readInt();
        this.accepted = in.readInt();
        this.revision = in.readInt();
        this.createdAt = in.readParcelable(DsiDateTime.class.getClassLoader());
        this.closedAt = in.readParcelable(DsiDateTime.class.getClassLoader());
        this.comment = in.readString();
        this.source = in.readString();
        this.category = in.readString();
        this.rank = in.readInt();
        this.status = in.readString();
        this.receiptId = in.readString();
        this.printCode = in.readString();
        this.tableName = in.readString();
        this.tag = in.readString();
        this.kitchenNote = in.readString();
    }

    public static final Creator<TicketSimple> CREATOR = new Creator<TicketSimple>()
    {
        @Override
        public TicketSimple createFromParcel(Parcel source)
        {
            return new TicketSimple(source);
        }

        @Override
        public TicketSimple[] newArray(int size)
        {
            return new TicketSimple[size];
        }
    };
}
