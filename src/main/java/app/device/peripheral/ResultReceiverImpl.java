package app.device.peripheral;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Card swipes from the platform's magnetic stripe reader. Each swipe's track data is handed to
 * {@link #onSwipe(String)}; the card number goes to every registered callback, and unreadable data
 * is reported as an error.
 */
public class ResultReceiverImpl implements ResultReceiver
{
	/**
	 * Track 1 ("%B" number "^") or track 2 (";" number "="), 12 to 19 digits.
	 */
	public static final Pattern TRACK1 = Pattern.compile("%B(\\d{12,19})\\^");
	public static final Pattern TRACK2 = Pattern.compile(";(\\d{12,19})=");

	public final Context context;
	public final List<ResultCallback> callbacks = new ArrayList<>();

	public ResultReceiverImpl(Context context)
	{
		this.context = context;
	}

	@Override
	public synchronized void register(ResultCallback observer)
	{
		if (observer != null && !callbacks.contains(observer))
		{
			callbacks.add(observer);
		}
	}

	/**
	 * Reports the card number read from the swipe, or an error when neither track holds one.
	 */
	public void onSwipe(String trackData)
	{
		String cardNumber = null;
		if (trackData != null)
		{
			Matcher track1 = TRACK1.matcher(trackData);
			Matcher track2 = TRACK2.matcher(trackData);
			if (track1.find())
			{
				cardNumber = track1.group(1);
			}
			else if (track2.find())
			{
				cardNumber = track2.group(1);
			}
		}

		List<ResultCallback> targets;
		synchronized (this)
		{
			targets = new ArrayList<>(callbacks);
		}
		for (ResultCallback callback : targets)
		{
			if (cardNumber != null)
			{
				callback.onResult(cardNumber);
			}
			else
			{
				callback.onError("Card could not be read");
			}
		}
	}
}
