package app.device.peripheral;

import java.util.Observable;
import java.util.Observer;

/**
 * Base class for registering status listeners. Status events are forwarded to all registered
 * observers.
 */
public class StatusNotifier extends Observable
{
	/**
	 * Notifies all observers of a status event
	 * @param status the message to send to the observer
	 */
	public void onLifecycleEvent(String status)
	{
		// Observable.notifyObservers does nothing unless the changed flag is set; it clears the
		// flag after notifying.
		setChanged();
		notifyObservers(status);
	}

	/**
	 * Register an observer for receiving status events
	 * @param observer the observer to be notified
	 */
	@Override
	public void addObserver(Observer observer)
	{
		super.addObserver(observer);
	}
}
