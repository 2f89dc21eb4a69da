/*
 * Shows an amount as plain editable digits while the field has focus and as a formatted currency
 * string once focus leaves. A single focus listener, installed by every constructor through init,
 * does both conversions by parsing the current text with AppUtils.parseSignedDouble. Each switch
 * also swaps the length limit: 13 characters while editing, 18 for the formatted display.
 */
package com.dsi.v2.ui.application;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import app.util.AppUtils;

import java.text.DecimalFormat;

public class CurrencyInputEditText extends AppCompatEditText
{
	public CurrencyInputEditText(Context context)
	{
		super(context);
		init();
	}
	
	public CurrencyInputEditText(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}
	
	public CurrencyInputEditText(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		init();
	}
	
	public void init()
	{
		this.setSelectAllOnFocus(true);
		setListener();
	}

	public void setListener()
	{
		this.setOnFocusChangeListener(new OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View view, boolean b)
			{
				// while focused show the plain number, otherwise the formatted amount
				if (b)
				{
					// Pattern "#" drops any grouping separators and keeps at most two decimals, so
					// 1234.567 becomes "1234.57".
					if (CurrencyInputEditText.this.getText() != null)
					{
						double amount = AppUtils.parseSignedDouble(CurrencyInputEditText.this.getText().toString());

						DecimalFormat format = new DecimalFormat("#");
						format.setMaximumFractionDigits(2);

						// TextView.setText runs text through the current input filters, so the
						// number is set before the tighter 13-character limit is installed.
						CurrencyInputEditText.this.setText(format.format(amount));

						InputFilter[] filters = new InputFilter []{ new InputFilter.LengthFilter(13) };
						CurrencyInputEditText.this.setFilters(filters);
						// setText resets the selection, so select-all-on-focus is reapplied here.
						CurrencyInputEditText.this.selectAll();
					}
				}

				else
				{
					if (CurrencyInputEditText.this.getText() != null)
					{
						double amount = AppUtils.parseSignedDouble(CurrencyInputEditText.this.getText().toString());
						// The 18-character limit is installed before setText, so the wider
						// formatted string is not cut to the 13 allowed while editing.
						InputFilter[] filters = new InputFilter []{ new InputFilter.LengthFilter(18) };
						CurrencyInputEditText.this.setFilters(filters);
						CurrencyInputEditText.this.setText(AppUtils.formatCurrency(amount));
					}
				}
			}
		});
	}
}
