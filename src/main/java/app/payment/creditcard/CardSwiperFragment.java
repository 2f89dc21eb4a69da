/*
 * Wraps a card swiper controller from the card SDK in a retained fragment and passes its events on
 * to a CardSwiperListener, which the host supplies through setListener. On creation, if the device
 * has a Bluetooth adapter and fine location permission is granted, it builds a search listener and
 * starts a Bluetooth device search. A found device is handed to the listener, the SDK's Bluetooth
 * listener is removed, and the device's address and name are saved in AppPreferences.
 * createSwiperController replaces any existing controller. Once the swiper connects, the
 * controller starts the swipe-or-insert readers, and when a token is generated the controller is
 * released before the result is passed on. All of these callbacks share the swiperListener and
 * swiperController fields.
 */
package app.payment.creditcard;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import app.ui.base.BaseFragment;
import app.util.AppPreferences;

import com.mirivo.consumersdk.CCConsumer;
import com.mirivo.consumersdk.domain.CCConsumerAccount;
import com.mirivo.consumersdk.domain.CCConsumerError;
import com.mirivo.consumersdk.listeners.BluetoothSearchResponseListener;
import com.mirivo.consumersdk.swiper.CCSwiperController;
import com.mirivo.consumersdk.swiper.CCSwiperControllerFactory;
import com.mirivo.consumersdk.swiper.SwiperController;
import com.mirivo.consumersdk.swiper.SwiperControllerListener;
import com.mirivo.consumersdk.swiper.enums.BatteryState;
import com.mirivo.consumersdk.swiper.enums.SwiperCaptureMode;
import com.mirivo.consumersdk.swiper.enums.SwiperError;
import com.mirivo.consumersdk.swiper.enums.SwiperType;

import java.math.BigDecimal;

public class CardSwiperFragment extends BaseFragment {
	
	/**
	 * Set through setListener. The controller and search callbacks call it without a null check,
	 * so it must be set before a controller is created or a device is reported.
	 * startBluetoothSearch and releaseSwipeController do check it for null.
	 */
	public CardSwiperListener swiperListener;
	/**
	 * The current controller, or null when none was created or after releaseSwipeController
	 * succeeded. setTransactionAmount2 casts and uses it without a null check.
	 */
	public SwiperController swiperController;
	/**
	 * Stays null until createBluetoothListener runs. startBluetoothSearch hands the SDK whatever
	 * this holds at that moment.
	 */
	public BluetoothSearchResponseListener bluetoothSearchListener = null;
	
	public interface CardSwiperListener {
		public abstract void onSwiperReadyForCard();
		public abstract void onLogUpdate(String log);
		public abstract void onLCDDisplayUpdate(String lcdDisplay);
		public abstract void onTokenGenerated(CCConsumerAccount account,
				CCConsumerError error);
		public abstract void onStartTokenGeneration();
		public abstract void onBatteryState(BatteryState state);
		public abstract void onError(SwiperError error);
		public abstract void onSwiperConnected();
		public abstract void onBluetoothSearchStarted();
		public abstract void onDeviceFound2(BluetoothDevice device);
		public abstract void onSwiperReleased();
		public abstract void onSwiperDisconnected();
	}
	
	public CardSwiperFragment(){
		
	}
	
	/**
	 * The cast throws ClassCastException if the given fragment does not implement
	 * CardSwiperListener.
	 */
	public void setListener(BaseFragment listener){
		swiperListener = (CardSwiperListener)listener;
	}
	
	/**
	 * Any earlier controller is released first, so this fragment holds at most one controller at a
	 * time. The factory gets the swiper type, btID and an anonymous listener that forwards events
	 * to swiperListener.
	 */
	public void createSwiperController(SwiperType swiper, String btID, Context context){
		releaseSwipeController();
		swiperController = new CCSwiperControllerFactory().create(context, swiper, new SwiperControllerListener() {
			
			// This callback and the other empty ones below (configuration progress and completion,
			// busy, card removed, timeout) are not forwarded to swiperListener.
			@Override
			public void onDeviceConfigurationUpdate(String arg0) {
			}
			
			@Override
			public void onDeviceBusy() {
			}
			
			@Override
			public void onConfigurationProgressUpdate(double arg0) {
				
			}
			
			@Override
			public void onConfigurationComplete(boolean arg0) {
				
			}
			
			@Override
			public void onCardRemoved() {
				
			}
			
			@Override
			public void onBatteryState(BatteryState batteryState) {
				swiperListener.onBatteryState(batteryState);
			}

			@Override
			public void onError(SwiperError error) {
				swiperListener.onError(error);
				Log.e("CMJ", "onError");
			}

			@Override
			public void onLCDDisplayUpdate(String lcdDisplay) {
				swiperListener.onLCDDisplayUpdate(lcdDisplay);
				Log.e("CMJ", "onLCDDisplayUpdate " + lcdDisplay);
			}

			@Override
			public void onLogUpdate(String update) {
				swiperListener.onLogUpdate(update);
				Log.e("CMJ", "onLogUpdate");
				Log.e("CMJ", update);
			}

			@Override
			public void onRemoveCardRequested() {
				// CardSwiperListener has no method for a remove-card request, so it reaches the
				// host as the log text "Remove Card".
				swiperListener.onLogUpdate("Remove Card");
				Log.e("CMJ", "onRemoveCardRequested");
			}

			@Override
			public void onStartTokenGeneration() {
				swiperListener.onStartTokenGeneration();
				Log.e("CMJ", "onStartTokenGeneration");
			}

			@Override
			public void onSwiperConnected() {
				swiperListener.onSwiperConnected();
				((CCSwiperController)swiperController).startReaders(SwiperCaptureMode.SWIPE_INSERT);
				Log.e("CMJ", "onSwiperConnected");
			}

			@Override
			public void onSwiperDisconnected() {
				swiperListener.onSwiperDisconnected();
				Log.e("CMJ", "onSwiperDisconnected");
			}

			@Override
			public void onSwiperReadyForCard() {
				swiperListener.onSwiperReadyForCard();
				Log.e("CMJ", "onSwiperReadyForCard");
			}

			@Override
			public void onTimeout() {
				
			}

			@Override
			public void onTokenGenerated(CCConsumerAccount acct, CCConsumerError error) {
				// Releasing before notifying means onSwiperReleased fires before onTokenGenerated,
				// and the host already sees swiperController as null. Reading another card needs
				// createSwiperController again.
				releaseSwipeController();
				swiperListener.onTokenGenerated(acct, error);
				Log.e("CMJ", "onTokenGenerated");
			}
			
			
		}, btID, false);
	}
	
	/**
	 * doubleValue converts the BigDecimal to the double the SDK takes. A null amount or a missing
	 * controller throws here.
	 */
	public void setTransactionAmount2(BigDecimal amount){
		((CCSwiperController)swiperController).setTransactionAmount(amount.doubleValue());
	}
	
	public void createBluetoothListener(){
		bluetoothSearchListener = new BluetoothSearchResponseListener() {
			
			@Override
			public void onDeviceFound(BluetoothDevice arg0) {
				// The device goes to the host first. The SDK's Bluetooth listener is then removed,
				// and the address and name are stored as the last connected device.
				swiperListener.onDeviceFound2(arg0);
				Log.e("CMJ", "Device found");
				Log.e("CMJ", String.valueOf(arg0.getName()));
				Log.e("CMJ", arg0.getAddress());
				CCConsumer ccConsumer =   CCConsumer.getInstance();
				ccConsumer.getApi().removeBluetoothListener();
				// These writes use getActivity() as the context, so they depend on the fragment
				// still being attached when the SDK reports the device.
				AppPreferences.setLastConnectBluetoothDeviceMac(getActivity(),  arg0.getAddress());
				AppPreferences.setLastConnectBluetoothDeviceName(getActivity(),  arg0.getName());
				
			}
		};
	}
	
	/**
	 * onBluetoothSearchStarted fires only after the search call returns without throwing.
	 * Exceptions are printed and swallowed.
	 */
	public void startBluetoothSearch(){
		Log.e("CMJ", "startBluetoothSearch");
		try {
			CCConsumer ccConsumer = CCConsumer.getInstance();
			ccConsumer.getApi().startBluetoothDeviceSearch(bluetoothSearchListener, getActivity(), true);
			
			if (swiperListener != null){
				swiperListener.onBluetoothSearchStarted();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Safe to call with no controller. onSwiperReleased fires only when a controller existed. The
	 * field is cleared, so a later call does nothing.
	 */
	public void releaseSwipeController(){
		Log.e("CMJ", "tryReleaseSwipeController");
		try {
			if (swiperController != null) {
				// If release throws, the catch skips onSwiperReleased and the field keeps the old
				// controller, so a later call tries again.
				swiperController.release();
				
				if (swiperListener != null){
					swiperListener.onSwiperReleased();
				}
				swiperController = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	 @Override
	 public void onDetach() {
	  super.onDetach();
	 }

	 @Override
	 public void onResume() {
	  super.onResume();
	 }
    
    public void startSearchIfPermitted()
    {
    	// The search runs only on hardware with a Bluetooth adapter and only after fine location
    	// permission is granted. Otherwise nothing happens and no callback fires.
    	if (BluetoothAdapter.getDefaultAdapter()!=null)
    	{
    		if (hasPermission(android.Manifest.permission.ACCESS_FINE_LOCATION))
    		{
    			// A fresh search listener is built for each search, replacing the previous one in
    			// bluetoothSearchListener.
    			createBluetoothListener();
				startBluetoothSearch();
    		}
    	}
    }
    

    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retaining the instance keeps the controller and listeners across configuration changes,
		// and onCreate, with its search, is not run again for each recreated activity.
		setRetainInstance(true);
		
		startSearchIfPermitted();
	}
}
