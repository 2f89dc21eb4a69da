/*
 * Resolves chart color tables once, when the class is first initialized, by looking up color
 * resources through the AppApplication singleton's context. accentColor holds one color,
 * pieChartColors a repeating run of the nine pie colors, and statusColors four values the charting
 * library parses from hex strings. The application instance must be available before any code
 * touches this class. If a lookup throws, class initialization fails and the class cannot be used
 * afterwards.
 */
package app.util;

import app.resources.ColorResources;

public class ChartColors
{

	/**
	 * Single-entry array holding the same resolved color as pieChartColors[4]; its initializer
	 * runs before the static block below.
	 */
	public static final int[] accentColor = new int[] { AppApplication.getInstance()
			.getApplicationContext().getResources().getColor(ColorResources.pie_chart_color_5) };
	/**
	 * Both blank final arrays must be assigned exactly once in the static block, which the
	 * compiler enforces.
	 */
	public static final int pieChartColors[];
	public static final int statusColors[];

	static {
		// results are not kept; the resources are only looked up
		AppApplication.getInstance().getApplicationContext()
				.getResources().getColor(ColorResources.Red);
		// Even with the result discarded, each lookup needs its resource id to exist; a missing
		// one throws Resources.NotFoundException during class initialization.
		AppApplication.getInstance().getApplicationContext()
				.getResources().getColor(ColorResources.Yellow);
		AppApplication.getInstance().getApplicationContext()
				.getResources().getColor(ColorResources.DarkGray);
		AppApplication.getInstance().getApplicationContext()
				.getResources().getColor(ColorResources.Green);
		// 43 entries: colors 1 to 9, then 2 to 9 twice, then 1 to 9 twice, so the sequence has no
		// single fixed period. For example, index 8 is color 9, index 9 goes back to color 2,
		// index 17 starts the second 2-to-9 run, and index 25 is the first repeat of color 1. A
		// caller indexing past 42 gets ArrayIndexOutOfBoundsException unless it wraps the index
		// itself.
		pieChartColors = new int[] {
			AppApplication.getInstance().getApplicationContext().getResources().getColor(ColorResources.pie_chart_color_1),  
			AppApplication.getInstance().getApplicationContext().getResources().getColor(ColorResources.pie_chart_color_2),  
			AppApplication.getInstance().getApplicationContext().getResources().getColor(ColorResources.pie_chart_color_3),
			AppApplication.getInstance().getApplicationContext().getResources().getColor(ColorResources.pie_chart_color_4),
			AppApplication.getInstance().getApplicationContext().getResources().getColor(ColorResources.pie_chart_color_5),
			AppApplication.getInstance().getApplicationContext().getResources().getColor(ColorResources.pie_chart_color_6),
			AppApplication.getInstance().getApplicationContext().getResources().getColor(ColorResources.pie_chart_color_7),
			AppApplication.getInstance().getApplicationContext().getResources().getColor(ColorResources.pie_chart_color_8),
			AppApplication.getInstance().getApplicationContext().getResources().getColor(ColorResources.pie_chart_color_9),
			AppApplication.getInstance().getApplicationContext().getResources().getColor(ColorResources.pie_chart_color_2),
			AppApplication.getInstance().getApplicationContext().getResources().getColor(ColorResources.pie_chart_color_3),
			AppApplication.getInstance().getApplicationContext().getResources().getColor(ColorResources.pie_chart_color_4),
			AppApplication.getInstance().getApplicationContext().getResources().getColor(ColorResources.pie_chart_color_5),
			AppApplication.getInstance().getApplicationContext().getResources().getColor(ColorResources.pie_chart_color_6),
			AppApplication.getInstance().getApplicationContext().getResources().getColor(ColorResources.pie_chart_color_7),
			AppApplication.getInstance().getApplicationContext().getResources().getColor(ColorResources.pie_chart_color_8),
			AppApplication.getInstance().getApplicationContext().getResources().getColor(ColorResources.pie_chart_color_9),
			AppApplication.getInstance().getApplicationContext().getResources().getColor(ColorResources.pie_chart_color_2),
			AppApplication.getInstance().getApplicationContext().getResources().getColor(ColorResources.pie_chart_color_3),
			AppApplication.getInstance().getApplicationContext().getResources().getColor(ColorResources.pie_chart_color_4),
			AppApplication.getInstance().getApplicationContext().getResources().getColor(ColorResources.pie_chart_color_5),
			AppApplication.getInstance().getApplicationContext().getResources().getColor(ColorResources.pie_chart_color_6),
			AppApplication.getInstance().getApplicationContext().getResources().getColor(ColorResources.pie_chart_color_7),
			AppApplication.getInstance().getApplicationContext().getResources().getColor(ColorResources.pie_chart_color_8),
			AppApplication.getInstance().getApplicationContext().getResources().getColor(ColorResources.pie_chart_color_9),
			AppApplication.getInstance().getApplicationContext().getResources().getColor(ColorResources.pie_chart_color_1),
			AppApplication.getInstance().getApplicationContext().getResources().getColor(ColorResources.pie_chart_color_2),  
			AppApplication.getInstance().getApplicationContext().getResources().getColor(ColorResources.pie_chart_color_3),
			AppApplication.getInstance().getApplicationContext().getResources().getColor(ColorResources.pie_chart_color_4),
			AppApplication.getInstance().getApplicationContext().getResources().getColor(ColorResources.pie_chart_color_5),
			AppApplication.getInstance().getApplicationContext().getResources().getColor(ColorResources.pie_chart_color_6),
			AppApplication.getInstance().getApplicationContext().getResources().getColor(ColorResources.pie_chart_color_7),
			AppApplication.getInstance().getApplicationContext().getResources().getColor(ColorResources.pie_chart_color_8),
			AppApplication.getInstance().getApplicationContext().getResources().getColor(ColorResources.pie_chart_color_9),
			AppApplication.getInstance().getApplicationContext().getResources().getColor(ColorResources.pie_chart_color_1),
			AppApplication.getInstance().getApplicationContext().getResources().getColor(ColorResources.pie_chart_color_2),  
			AppApplication.getInstance().getApplicationContext().getResources().getColor(ColorResources.pie_chart_color_3),
			AppApplication.getInstance().getApplicationContext().getResources().getColor(ColorResources.pie_chart_color_4),
			AppApplication.getInstance().getApplicationContext().getResources().getColor(ColorResources.pie_chart_color_5),
			AppApplication.getInstance().getApplicationContext().getResources().getColor(ColorResources.pie_chart_color_6),
			AppApplication.getInstance().getApplicationContext().getResources().getColor(ColorResources.pie_chart_color_7),
			AppApplication.getInstance().getApplicationContext().getResources().getColor(ColorResources.pie_chart_color_8),
			AppApplication.getInstance().getApplicationContext().getResources().getColor(ColorResources.pie_chart_color_9)  
			};
	
		// Four colors at indexes 0 to 3. They come from hex literals, not resources, so changing
		// the color resources does not affect them. The trailing comma is allowed in a Java array
		// initializer and adds no element.
		statusColors = new int[] { 
			com.github.mikephil.charting.utils.ColorTemplate.rgb("#2ecc71"),
			com.github.mikephil.charting.utils.ColorTemplate.rgb("#f1c40f"),
			com.github.mikephil.charting.utils.ColorTemplate.rgb("#e74c3c"),
			com.github.mikephil.charting.utils.ColorTemplate.rgb("#3498db"), 
		};
	}
	
}
