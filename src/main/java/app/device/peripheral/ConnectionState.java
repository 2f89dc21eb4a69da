/*
 * Bundles an Android context with a connected flag that the device wrappers built from it share;
 * PrinterDevice reads the flag before opening.
 */
package app.device.peripheral;

import android.content.Context;

/**
 * Holds a context together with a connected flag.
 */
public class ConnectionState
{
	public Context context;
	/**
	 * False until setConnected(true) is called, so a fresh state reports disconnected.
	 */
	public boolean connected;

	public ConnectionState(Context context)
	{
		this.context = context;
	}

	public Context getContext()
	{
		return context;
	}

	public boolean isConnected()
	{
		return connected;
	}

	public void setConnected(boolean connected)
	{
		this.connected = connected;
	}
}
