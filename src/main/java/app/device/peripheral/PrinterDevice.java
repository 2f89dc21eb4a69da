/*
 * Opens the cash drawer by sending PrinterHelper.DRAWER_COMMAND through a helper bound to a
 * printer address found from the connection state's context.
 */
package app.device.peripheral;

import android.content.Context;

import app.device.peripheral.printer.PrinterHelper;

/**
 * Sends the open command through the printer helper; requires the printer to be connected.
 */
public class PrinterDevice implements Openable
{
	public PrinterHelper printerHelper;
	public ConnectionState connection;

	public PrinterDevice(device.platform.PlatformManager hardware, ConnectionState state)
	{
		hardware.getAuxDevice();
		connection = state;

		Context context = state.getContext();
		String address = PrinterHelper.findPrinterAddress(context);
		// When no printer address is found, printerHelper stays null.
		if(address != null)
		{
			printerHelper = PrinterHelper.forAddress(address, context);
		}
	}

	@Override
	public void open()
	{
		// The shared ConnectionState starts disconnected, so open throws until some holder of that
		// state calls setConnected(true).
		if(!connection.isConnected())
		{
			throw new RuntimeException("Printer not connected, cannot perform operation");
		}

		printerHelper.sendCommand(PrinterHelper.DRAWER_COMMAND);
	}
}
