/*
 * Drives the two-line customer display through a CFD instance created in the constructor.
 */
package app.device.peripheral;

import com.dsi.v2.ui.elo.CFD;

/**
 * Simple driver for controlling the customer display of the ELO terminal
 */
public class CustomerDisplayDevice implements LineDisplay
{
	public CFD customerDisplay;

	public CustomerDisplayDevice()
	{
		this.customerDisplay = new CFD();
	}

	@Override
	public void clear() {
		customerDisplay.clear();
	}

	@Override
	public void showMessage(int row, String message) {
		// Row 1 goes to the first line; any other row, such as 0 or 2, goes to the second.
		if(row == 1)
		{
			this.customerDisplay.showLine1(message);
		}
		else
		{
			this.customerDisplay.showLine2(message);
		}
	}

	@Override
	public void setBacklight(boolean enabled)
	{
		customerDisplay.setBacklight(enabled);
	}
}
