/*
 * Provides a circular progress spinner tinted with the app's progress color, sized from a radius
 * given in dp, and already animating once constructed.
 */
package app.photos.net;

import android.content.Context;
import android.graphics.PorterDuff;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import app.resources.ColorResources;
import app.util.AppState;
import app.util.AppUtils;

public class ProgressWheelDrawable extends CircularProgressDrawable
{
	/**
	 * Fixed once when the class initializes: 2 on tablets and 10 otherwise. It is applied without
	 * dp conversion, while the radius is converted.
	 */
	public static final float STROKE_WIDTH = (AppState.isTablet() ? 2 : 10);

	public ProgressWheelDrawable(Context context, float wheelRadius)
	{
		super(context);
		setColorFilter(ContextCompat.getColor(context, ColorResources.progress_wheel_color), PorterDuff.Mode.SRC_ATOP);
		setStrokeWidth(STROKE_WIDTH);
		setCenterRadius(AppUtils.dpToPx(wheelRadius));
		start();
	}
}
