package app.device.peripheral;

import com.dsi.v2.ui.elo.CashDrawer;

/**
 * Opens the cash drawer through the CashDrawer helper.
 */
public class CashDrawerDevice implements Openable
{
	public CashDrawer drawer;

	public CashDrawerDevice()
	{
		// Each device creates its own CashDrawer when it is constructed.
		this.drawer = new CashDrawer();
	}

	@Override
	public void open()
	{
		drawer.open();
	}
}
