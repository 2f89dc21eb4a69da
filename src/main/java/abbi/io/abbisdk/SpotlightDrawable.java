/*
 * Draws a dimmed overlay with a transparent cut-out around a target view. Each draw clears an
 * offscreen bitmap sized to the spotlight and fills it with the configured or default overlay
 * colour. SpotlightModel then draws its shape with a CLEAR paint that erases the hole, and the
 * bitmap is copied onto the given canvas. updateRect swaps in a new model for a new rectangle,
 * while refresh only invalidates. Both do nothing while the model, its container or the target
 * view is missing.
 */
package abbi.io.abbisdk;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

public class SpotlightDrawable extends Drawable {
    @Nullable
    public SpotlightModel spotlight;
    /**
     * Held weakly so the drawable does not keep the view alive. After the view is collected,
     * refresh and updateRect become no-ops.
     */
    public WeakReference<View> targetView;
    @Nullable
    public ElementStyle spotlightConfig;
    @Nullable
    public Bitmap bitmap;
    @Nullable
    public Canvas canvas;
    @NonNull
    public final Paint paint;

    public SpotlightDrawable(SpotlightModel spotlightCta) {
        this.spotlight = spotlightCta;
        this.targetView = new WeakReference<>(spotlight.getTargetView());
        paint = new Paint();
        paint.setColor(Color.TRANSPARENT);
        // The CLEAR transfer mode makes anything the model draws with this paint erase pixels to
        // full transparency instead of adding colour, which is what creates the hole.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
    }

    public SpotlightDrawable(@NonNull SpotlightModel spotlightCta, ElementStyle config) {
        this.spotlight = spotlightCta;
        this.targetView = new WeakReference<>(spotlight.getTargetView());
        paint = new Paint();
        paint.setColor(Color.TRANSPARENT);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        this.spotlightConfig = config;

        if (spotlightConfig != null) {
            // The style's shape and padding are pushed into the model here, at construction time.
            spotlightCta.setShape(spotlightConfig.getSpotlightShape());
            spotlightCta.setPadding(spotlightConfig.getSpotlightPadding());
        }
    }

    /**
     * Refresh view
     */
    public void refresh() {
        if (spotlight != null && spotlight.getContainer() != null && targetView.get() != null) {
            try {
                this.invalidateSelf();
            } catch (Exception e) {
                Logger.error(e.getMessage());
            }
        }
    }
    /**
     * Updates the current rectangle for the view and forces invalidate
     * @param rect: rectangle of the spotlight
     */
    public void updateRect(@Nullable RectF rect) {
         if (spotlight != null && spotlight.getContainer() != null && rect != null && targetView.get() != null) {
             // The model is replaced instead of mutated. The container and target view are carried
             // over from the previous model, with the new rectangle.
             spotlight = new SpotlightModel(spotlight.getContainer(), targetView.get(), rect);
             this.invalidateSelf();
         }
    }

    /**
     * Draw Spotlight drawable
     * @param canvas: target canvas
     */
    @Override
    public void draw(@Nullable Canvas canvas) {
        try {
            // Prepare the drawing target:
            if (bitmap == null || canvas == null) {
                // Reached on the first draw, or whenever draw receives a null canvas, because the
                // check reads the parameter and not the field. An existing buffer is recycled
                // before the new one replaces it. ARGB_8888 provides the alpha channel the cut-out
                // needs.
                if (bitmap != null) {
                    bitmap.recycle();
                }
                if (spotlight != null) {
                    bitmap = Bitmap.createBitmap(spotlight.getWidth(), spotlight.getHeight(), Bitmap.Config.ARGB_8888);
                    this.canvas = new Canvas(bitmap);
                }
            }

            if (this.canvas != null) {
                // Clearing first prevents a semi-transparent overlay colour from building up
                // darker on each redraw, and removes the previous frame's hole.
                this.canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

                int color;
                try {
                    // The configured hex colour is combined with the opacity string. A missing
                    // colour, or any parse failure such as the opacity "abc", falls back to
                    // OVERLAY_COLOR.
                    color = spotlightConfig == null || spotlightConfig.getBackgroundColor() == null ? ColorPalette.OVERLAY_COLOR :
                            ViewUtils.applyAlpha(Color.parseColor(spotlightConfig.getBackgroundColor()),
                                    Float.parseFloat(spotlightConfig.getBackgroundOpacity()));
                } catch (Exception e) {
                    color = ColorPalette.OVERLAY_COLOR;
                }
                this.canvas.drawColor(color);

                if (spotlight != null) {
                    spotlight.draw(this.canvas, paint);
                }
            }

            // Draw memory bitmap onto the given canvas:
            if (null != canvas && null != this.bitmap) {
                // The buffer is drawn at the canvas origin with no paint, so its pixels, including
                // the transparent hole, replace what lies beneath unchanged.
                canvas.drawBitmap(this.bitmap, 0.0f, 0.0f, null);
            }

        } catch (Exception e) {
            Logger.error("Draw spotlight error: %s", e.getMessage());
        }
    }
    @Override
    public void setAlpha(int alpha) {
        // unused
    }
    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // unused
    }
    @Override
    public int getOpacity() {
        // Reported as translucent because the overlay mixes partly transparent pixels with fully
        // cleared ones.
        return PixelFormat.TRANSLUCENT;
    }
}
