package com.dsi.v2.ui.elo;

import app.util.AppApplication;

/**
 * The built-in barcode reader of the Elo PayPoint.
 */
public class BarcodeReader
{
	public com.jalmetro.paypoint.register2.barcodereader.BarcodeReader reader;

	public BarcodeReader()
	{
		this.reader = new com.jalmetro.paypoint.register2.barcodereader.BarcodeReader(AppApplication.getInstance());
	}

	/**
	 * Switches the reader on when it is off and off when it is on.
	 */
	public void toggle()
	{
		reader.turnOnLaser();
	}

	public boolean isOn()
	{
		return reader.isBcrOn();
	}
}
