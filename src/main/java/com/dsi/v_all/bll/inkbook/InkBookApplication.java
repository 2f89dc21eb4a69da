/*
 * Application subclass that, after base setup, replaces the settings field with a BodyArtAppState.
 */
package com.dsi.v_all.bll.inkbook;

import app.util.AppApplication;
import app.util.BodyArtAppState;

public class InkBookApplication extends AppApplication  {
	
	@Override
	public void onCreate() {
		super.onCreate();
		this.settings = new BodyArtAppState(this);
	}

}
