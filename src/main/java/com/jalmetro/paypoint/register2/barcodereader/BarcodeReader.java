/*
 * Wraps a peripheral manager to control a barcode reader: the constructor creates the manager and
 * logs the layer version, isBcrOn queries whether the reader is active, and turnOnLaser uses that
 * state to decide which call to make.
 */
package com.jalmetro.paypoint.register2.barcodereader;

import android.content.Context;
import android.util.Log;

import com.jalmetro.library.EloPeripheralManager;

public class BarcodeReader {

	public static final String TAG = "SDK_API_BCR";
	/**
	 * Being true, every guarded branch runs; if false, mEloManager stays null and isBcrOn returns
	 * false.
	 */
	public static final boolean USE_SDK_API = true;
	public static final String VERSION = "1.0.0";
	
	public EloPeripheralManager mEloManager;
	public static native void setJNIBarCodeReader();
	public static native boolean getJNIBCROn();
	
	public BarcodeReader(Context context){
		if (USE_SDK_API){
    		mEloManager = new EloPeripheralManager(context, null);
    		// Called only for its log line; the returned version is discarded.
    		getVersion();
    	}
	}
	
	public String getVersion() {
		if (USE_SDK_API){
			Log.d(TAG, "SDK API's BCR layer version: " + VERSION);
    	}
		return VERSION;
	}
	
	public boolean isBcrOn() {
		boolean retFlag = false;
		if (USE_SDK_API){
	    	retFlag = mEloManager.isBcrOn();
	    }
		Log.i(TAG, "isBcrOn(): " + retFlag);
		return retFlag;
	}
	
	// Toggles the reader: activates it when off, deactivates it when on.
	public void turnOnLaser() {
		Log.i(TAG, "turnOnLaser()");
		if (USE_SDK_API){
			// The state check goes through isBcrOn, so each toggle also logs the state it read.
			if(!isBcrOn()){ 
				mEloManager.activeBcr();
			}
			else{ 
				mEloManager.disactiveBcr();
			}
	    }
	}
}
