/*
 * Builds lists of BralaVanDevice and BralaVanDeviceType objects from element events. The start of
 * card_connect_device or card_connect_device_device_type_option creates a fresh object, end events
 * of its children fill it, and the container's own end appends it to devices or deviceTypes. The
 * class assigns both lists only in reset(), so reset() must run before the first container closes.
 */
package app.bralavan.response;

import app.util.AppUtils;
import app.xml.dialog.ElementStack;

import com.dsi.v2.bll.creditcard.BralaVanDevice;
import com.dsi.v2.bll.creditcard.BralaVanDeviceType;

import java.util.ArrayList;

public class BralaVanDeviceParser extends ElementStack
{	
	/**
	 * Replaced at every card_connect_device start, so a device already in devices is not altered
	 * by the next device's children.
	 */
	public BralaVanDevice device;
	public ArrayList<BralaVanDevice> devices;
	public BralaVanDeviceType deviceType;
	public ArrayList<BralaVanDeviceType> deviceTypes;
	
	@Override
	public void finish()
	{
		super.finish();
	}
	
	@Override
	public void pushElement(String name, String value)
	{
		super.pushElement(name, value);
		
		if( name.equalsIgnoreCase("card_connect_device") )
		{
			this.device = new BralaVanDevice();
		}
		else if( name.equalsIgnoreCase("card_connect_device_device_type_option") )
		{
			this.deviceType = new BralaVanDeviceType();
		}
	}

	@Override
	public void popElement(String name, String value)
	{
		super.popElement(name, value);
		
		// Blank child text is skipped and any earlier field value is kept; the two container names
		// pass regardless, so their objects still get added.
		if( !AppUtils.isBlank(value) || name.equalsIgnoreCase("card_connect_device")
			|| name.equalsIgnoreCase("card_connect_device_device_type_option") )
		{
			if( name.equalsIgnoreCase("card_connect_device_id") )
			{
				this.device.setDeviceId(value);
			}
			else if( name.equalsIgnoreCase("card_connect_device_device_type_name") )
			{
				this.device.setDeviceTypeName(value);
			}
			else if( name.equalsIgnoreCase("card_connect_device_device_type_value") )
			{
				this.device.setDeviceTypeValue(value);
			}
			else if( name.equalsIgnoreCase("card_connect_device_name") )
			{
				this.device.setName(value);
			}
			else if( name.equalsIgnoreCase("card_connect_device_serial_number") )
			{
				this.device.setSerialNumber(value);
			}
			else if( name.equalsIgnoreCase("card_connect_device") )
			{
				// This add runs whatever the closing value, since a container gets its last
				// child's text, which may be blank.
				this.devices.add(device);
			}
			else if( name.equalsIgnoreCase("enumeration_value") && currentElement().equalsIgnoreCase("card_connect_device_device_type_option") )
			{
				// When read after super.popElement, currentElement() must be the type-option
				// container; Integer.valueOf throws NumberFormatException on text such as "1.5".
				this.deviceType.setTypeId(Integer.valueOf(value));
			}
			else if( name.equalsIgnoreCase("enumeration_display_name") && currentElement().equalsIgnoreCase("card_connect_device_device_type_option") )
			{
				this.deviceType.setName(value);
			}
			else if( name.equalsIgnoreCase("SignatureCapture") && currentElement().equalsIgnoreCase("card_connect_device_device_type_option") )
			{
				// Boolean.valueOf stores true only for "true" in any letter case, so "1" stores
				// false.
				this.deviceType.setActive(Boolean.valueOf(value));
			}
			else if( name.equalsIgnoreCase("card_connect_device_device_type_option") )
			{
				this.deviceTypes.add(deviceType);
			}
		}
		
	}

	public ArrayList<BralaVanDeviceType> getDeviceTypes()
	{
		return this.deviceTypes;
	}
	
	public ArrayList<BralaVanDevice> getDevices()
	{
		return this.devices;
	}

	@Override
	public void reset()
	{
		super.reset();
		this.devices = new ArrayList<BralaVanDevice>();
		this.deviceTypes = new ArrayList<BralaVanDeviceType>();
	}
}
