package com.dsi.v2.ui.elo;

import app.util.AppApplication;

import com.jalmetro.library.EloPeripheralManager;

/**
 * The cash drawer of the Elo PayPoint, opened through the Elo peripheral service.
 */
public class CashDrawer
{
	public EloPeripheralManager manager;

	public CashDrawer()
	{
		this.manager = new EloPeripheralManager(AppApplication.getInstance(), null);
	}

	public void open()
	{
		manager.openCd();
	}
}
