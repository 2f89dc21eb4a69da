package app.device.peripheral.printer;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

/**
 * Sends raw printer commands to the receipt printer attached over USB. A printer is found by its
 * USB interface class (7, printer); its address is the USB device name.
 */
public class PrinterHelper
{
	/**
	 * ESC/POS "ESC p 0 25 250": pulse the cash drawer kick-out connector of the printer.
	 */
	public static final byte[] DRAWER_COMMAND = {0x1B, 0x70, 0x00, 0x19, (byte) 0xFA};

	public static final int TIMEOUT_MS = 2000;

	public final String address;
	public final Context context;

	public PrinterHelper(String address, Context context)
	{
		this.address = address;
		this.context = context.getApplicationContext();
	}

	/**
	 * The device name of the first attached USB printer, or null when there is none.
	 */
	public static String findPrinterAddress(Context context)
	{
		UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
		if (manager == null || manager.getDeviceList() == null)
		{
			return null;
		}
		for (UsbDevice device : manager.getDeviceList().values())
		{
			if (findPrinterInterface(device) != null)
			{
				return device.getDeviceName();
			}
		}
		return null;
	}

	public static PrinterHelper forAddress(String address, Context context)
	{
		return new PrinterHelper(address, context);
	}

	public static UsbInterface findPrinterInterface(UsbDevice device)
	{
		for (int i = 0; i < device.getInterfaceCount(); i++)
		{
			UsbInterface usbInterface = device.getInterface(i);
			if (usbInterface.getInterfaceClass() == UsbConstants.USB_CLASS_PRINTER)
			{
				return usbInterface;
			}
		}
		return null;
	}

	/**
	 * Writes the command to the printer's bulk OUT endpoint. Throws RuntimeException when the
	 * printer is gone, access is refused or the write fails.
	 */
	public void sendCommand(byte[] command)
	{
		UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
		UsbDevice device = manager == null ? null : manager.getDeviceList().get(address);
		UsbInterface usbInterface = device == null ? null : findPrinterInterface(device);
		if (usbInterface == null)
		{
			throw new RuntimeException("Printer " + address + " is not attached");
		}

		UsbEndpoint out = null;
		for (int i = 0; i < usbInterface.getEndpointCount(); i++)
		{
			UsbEndpoint endpoint = usbInterface.getEndpoint(i);
			if (endpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK
				&& endpoint.getDirection() == UsbConstants.USB_DIR_OUT)
			{
				out = endpoint;
				break;
			}
		}
		if (out == null)
		{
			throw new RuntimeException("Printer " + address + " has no output endpoint");
		}

		UsbDeviceConnection connection = manager.openDevice(device);
		if (connection == null)
		{
			throw new RuntimeException("No permission to use printer " + address);
		}
		try
		{
			connection.claimInterface(usbInterface, true);
			int written = connection.bulkTransfer(out, command, command.length, TIMEOUT_MS);
			if (written != command.length)
			{
				throw new RuntimeException("Printer " + address + " did not take the command");
			}
		}
		finally
		{
			connection.releaseInterface(usbInterface);
			connection.close();
		}
	}
}
