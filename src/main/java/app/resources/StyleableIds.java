package app.resources;

import com.dsi.v2.R;

/**
 * Styleable attribute sets read by custom views (obtainStyledAttributes). Each field names the
 * array or index aapt generates in R.styleable; the numbers live in R, not here.
 */
public final class StyleableIds {
  public static final int[] SalesforceTextView = R.styleable.SalesforceTextView;
  public static final int SalesforceTextView_salesforceFont = R.styleable.SalesforceTextView_salesforceFont;
}
