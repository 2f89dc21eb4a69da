/*
 * Describes one payment on a ticket: amount, type text and numeric code, comment, an optional card
 * device and settled and voided flags. isCash and isCheck test the type text, getSignedAmount
 * makes the amount negative for code 2, toRecord renders amount, type and comment as a
 * ticket_payment XML element, and the Parcel methods copy every field in one fixed order.
 */
package com.dsi.v2.bll.tickets;

import android.os.Parcel;
import android.os.Parcelable;

import app.xml.XmlElement;
import app.xml.XmlNode;

import com.dsi.v2.bll.creditcard.CreditCardDevice;

import java.math.BigDecimal;

public class TicketPayment implements Parcelable
{
	public BigDecimal amount;
	public String type;
	public int typeCode;
	public String comment;
	public CreditCardDevice creditCardDevice;
	public boolean settled;
	public boolean voided;
	
	/**
	 * A null type gives false instead of throwing; "CASH" and "cash" both match.
	 */
	public boolean isCash()
	{
		return type != null && type.equalsIgnoreCase("Cash");
	}
	
	public boolean isCheck()
	{
		return type != null && type.equalsIgnoreCase("Check");
	}
	
	public int getTypeCode()
	{
		return typeCode;
	}
	
	public String getType()
	{
		return type;
	}
	
	public BigDecimal getAmount()
	{
		return amount;
	}
	
	public String getComment()
	{
		return comment;
	}
	
	public void setAmount(BigDecimal amount)
	{
		this.amount = amount;
	}
	
	public void setComment(String comment)
	{
		this.comment = comment;
	}
	
	public void setTypeCode(int paymentType)
	{
		this.typeCode = paymentType;
	}
	
	public void setType(String type)
	{
		this.type = type;
	}
	
	public void setCreditCardDevice(CreditCardDevice creditCardDevice)
	{
		this.creditCardDevice = creditCardDevice;
	}
	
	public BigDecimal getSignedAmount()
	{
		// Type code 2 counts as a negative amount
		if (this.typeCode == 2)
		{
			// Example: amount 25.00 with type code 2 returns -25.00; any other code returns the
			// amount unchanged.
			return amount.multiply(new BigDecimal(-1));
		}
		return amount;
	}
	
	public XmlNode toRecord()
	{
		XmlElement node = new XmlElement("ticket_payment");
		// amount must be set before this call, since toString is called on it directly.
		node.addString("ticket_payment_amount", getAmount().toString());
		node.addString("ticket_payment_type", getType());
		node.addString("ticket_payment_comment", getComment());
		return node;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// Order is amount, type, comment, type code, device, settled, voided; the Parcel
		// constructor reads in exactly this order, each boolean as one byte.
		dest.writeSerializable(this.amount);
		dest.writeString(this.type);
		dest.writeString(this.comment);
		dest.writeInt(this.typeCode);
		dest.writeParcelable(this.creditCardDevice, flags);
		dest.writeByte(this.settled ? (byte) 1 : (byte) 0);
		dest.writeByte(this.voided ? (byte) 1 : (byte) 0);
	}
	
	public TicketPayment()
	{
	}
	
	public TicketPayment(Parcel in)
	{
		this.amount = (BigDecimal) in.readSerializable();
		this.type = in.readString();
		this.comment = in.readString();
		this.typeCode = in.readInt();
		this.creditCardDevice = in.readParcelable(CreditCardDevice.class.getClassLoader());
		this.settled = in.readByte() != 0;
		this.voided = in.readByte() != 0;
	}
	
	@Override
	public int describeContents()
	{
		return 0;
	}
	
	public static final Parcelable.Creator<TicketPayment> CREATOR = new Parcelable.Creator<TicketPayment>()
	{
		@Override
		public TicketPayment createFromParcel(Parcel source)
		{
			return new TicketPayment(source);
		}
		
		@Override
		public TicketPayment[] newArray(int size)
		{
			return new TicketPayment[size];
		}
	};
}
