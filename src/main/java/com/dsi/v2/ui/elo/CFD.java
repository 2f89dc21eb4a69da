package com.dsi.v2.ui.elo;

import app.util.AppApplication;

import com.jalmetro.library.EloPeripheralManager;

/**
 * The two-line customer facing display of the Elo PayPoint, driven through the Elo peripheral
 * service.
 */
public class CFD
{
	public EloPeripheralManager manager;

	public CFD()
	{
		this.manager = new EloPeripheralManager(AppApplication.getInstance(), null);
	}

	public void clear()
	{
		manager.clearCfdDisplay();
	}

	public void showLine1(String text)
	{
		manager.setCfdText(1, text);
	}

	public void showLine2(String text)
	{
		manager.setCfdText(2, text);
	}

	public void setBacklight(boolean on)
	{
		manager.setCfdBacklight(on);
	}
}
