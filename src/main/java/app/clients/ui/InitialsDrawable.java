/*
 * Draws a single text string in the accent color inside its bounds, rescaling the text size by
 * screen density on every draw.
 */
package app.clients.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import app.resources.ColorResources;

public class InitialsDrawable extends Drawable {
    public final Paint paint;
    public String text;
    public final Rect textBounds = new Rect();
    /**
     * Given in density-independent units and multiplied by density when drawing: 24 at density 2.0
     * gives a 48 px text size.
     */
    public float textSize = 24.f;
    public Context context;

    public InitialsDrawable(Context context, String text) {
        this.text = text;
        this.context = context;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
        paint.setAlpha(255);
        paint.setColor(ContextCompat.getColor(context, ColorResources.primary_accent_color));
        paint.setTypeface(Typeface.DEFAULT);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Only stores the value; draw applies it to the paint on the next pass.
     */
    public void setTextSize(float textSize){
        this.textSize = textSize;
    }

    @Override
    public void draw(Canvas canvas) {
        invalidateSelf();

        // The size is recomputed from textSize each draw, so a density or size change needs no
        // extra setup.
        float density = context.getResources().getDisplayMetrics().density;
        paint.setTextSize((int) (textSize * density));
        paint.getTextBounds(text, 0, text.length(), textBounds);
        int textHeight = textBounds.bottom - textBounds.top;
        Rect bounds = getBounds();
        // Center alignment places the text's middle at half of bounds.right. The baseline is
        // (bottom + textHeight + 1) / 2: bottom 100 and textHeight 30 give 65.5.
        canvas.drawText(text, bounds.right / 2, (float)(bounds.bottom + textHeight + 1)/2, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) { }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }
}
