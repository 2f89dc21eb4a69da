package ui.fab;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.animation.Interpolator;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.product.android.support.shared.core.geometry.Point2;
import app.resources.DimenIds;
import ui.contrast.DrawableTint;

/**
 * A class used to draw the visual effects of the floating action button.
 */
public class FabBackground {

    @ColorInt
    public int iconTint;
    public Drawable iconDrawable;

    @Nullable
    public ValueAnimator showAnimator;
    @Nullable
    public ValueAnimator hideAnimator;
    @Nullable
    public Interpolator interpolator;

    public GradientDrawable showShape;
    public GradientDrawable hideShape;
    public GradientDrawable restShape;

    @ColorInt
    public int restIconTint;
    @ColorInt
    public int showIconTint;

    public Drawable showIcon;
    public Drawable restIcon;

    public int iconSize;

    public int elevation;

    public int diameter;
    public Path clipPath = new Path();

    public final View view;

    public static Builder builder(View view) {
        return new Builder(view);
    }

    public FabBackground(Builder builder) {
        view = builder.view;

        view.setWillNotDraw(false);
        view.setBackgroundColor(Color.TRANSPARENT);

        iconSize = view.getResources().getDimensionPixelSize(DimenIds.salesforce_fab_default_icon_size);
        elevation = view.getResources().getDimensionPixelSize(DimenIds.salesforce_fab_elevation);

        interpolator = new FastOutSlowInInterpolator();

        restShape = createShape(builder.restColor);
        showShape = createShape(builder.showColor);

        hideShape = createShape(builder.restColor);

        restIconTint = builder.restIconTint;
        showIconTint = builder.showIconTint;

        restIcon = builder.restIcon;
        showIcon = builder.showIcon;

        setIcon(restIcon, restIconTint);
    }

    public final GradientDrawable createShape(@ColorInt int backgroundColor) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(backgroundColor);

        return shape;
    }

    @NonNull
    public final ValueAnimator createAnimator() {
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(250).setInterpolator(interpolator);

        return animator;
    }

    public void draw(Canvas canvas) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            canvas.clipPath(clipPath);
        }

        restShape.draw(canvas);
        showShape.draw(canvas);
        hideShape.draw(canvas);
        iconDrawable.draw(canvas);
    }

    /**
     * Gets a new {@link Rect} object with equal width and height.
     *
     * @param enclosedIn The width and height of the parent {@link Rect}.
     * @param wh The width and height of the child {@link Rect}.
     * @return The {@link Rect} object centered in <code>enclosedIn</code>
     */
    public final Rect centeredRect(int enclosedIn, int wh) {
        int center = enclosedIn/2;
        int halfWH = wh/2;
        int l = center - halfWH;
        int r = center + halfWH;

        return new Rect(l, l, r, r);
    }

    /**
     * Animates the change of the shape and icon of the FAB when it's shown.
     *
     * @param point The {@link Point2} used to calculate the target position of the shape.
     * @return A {@link ValueAnimator} responsible for this showing animation.
     */
    public Animator animateShow(final Point2 point) {
        if (showAnimator != null && showAnimator.isRunning()) {
            showAnimator.cancel();
        }

        showAnimator = createAnimator();
        showAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float) showAnimator.getAnimatedValue();
                scaleDrawable(showShape, adjustForLegacy(point), animatedValue);
                view.invalidate();
            }
        });

        showAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                setIcon(showIcon, showIconTint);
            }
        });

        return showAnimator;
    }

    /**
     * Animates the change of the shape and icon of the FAB when it's hidden.
     *
     * @param point The {@link Point2} used to calculate the target position of the shape.
     * @return A {@link ValueAnimator} responsible for this hiding animation.
     */
    public Animator animateHide(final Point2 point) {
        if (hideAnimator != null && hideAnimator.isRunning()) {
            hideAnimator.cancel();
        }

        hideAnimator = createAnimator();
        hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float) animation.getAnimatedValue();

                scaleDrawable(hideShape, adjustForLegacy(point), animatedValue);
                view.invalidate();
            }
        });

        hideAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                showShape.setBounds(0, 0, 0, 0);
                hideShape.setBounds(0, 0, 0, 0);
                setIcon(restIcon, restIconTint);
                view.invalidate();
            }
        });

        return hideAnimator;
    }

    /**
     * Scales the {@link Drawable} within the bounds of it's parent view.
     *
     * @param drawable The {@link Drawable} which will rescaled.
     * @param point The {@link Point2} used to calculate the position of the rescaled rectangle.
     * @param scaleFactor The factor used to rescale the rectangle.
     */
    public void scaleDrawable(Drawable drawable, Point2 point, float scaleFactor) {
        float area;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            area = (Math.max(point.getX(), point.getY()) + Math.round(1.2f * diameter));
        } else {
            area = diameter;
        }

        float circleSize = area * scaleFactor;
        int circleSizeT = Math.round(circleSize);
        int circleSizeTO = Math.round(circleSize);

        drawable.setBounds(point.getX() - (circleSizeT/2), point.getY() - (circleSizeTO/2),
                point.getX() - (circleSizeT/2) + circleSizeT,  point.getY() - (circleSizeTO/2) + circleSizeTO);
    }

    public void onSizeChanged(int w, int h) {
        diameter = Math.min(w, h);
        restShape.setBounds(0, 0, diameter, diameter);
        restIcon.setBounds(centeredRect(diameter, iconSize));
        clipPath.addOval(new RectF(0, 0, diameter, diameter), Path.Direction.CW);
        setupOutline(diameter);
        setIcon(iconDrawable, iconTint);
    }

    public void setIcon(@NonNull Drawable drawable, @ColorInt int color) {
        iconDrawable = drawable;
        iconTint = color;
        iconDrawable.setBounds(centeredRect(diameter, iconSize));
        DrawableTint.applyTint(iconDrawable, iconTint);
    }

    @SuppressLint("NewApi")
    public final void setupOutline(final int d) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.setOutlineProvider(new ViewOutlineProvider() {
                @TargetApi(21)
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setOval(new Rect(0, 0, d, d));
                }
            });

            view.setElevation(elevation);
        }
    }

    /**
     * Adjusts the {@link Point2} for devices below level 21.
     *
     * @param point The original {@link Point2} which position will be changed (adjusted).
     *
     * @return The {@link Point2} with adjusted position.
     */
    public Point2 adjustForLegacy(Point2 point) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                ? point
                : Point2.of(diameter/2, diameter/2);
    }

    public static class Builder {

        public final View view;

        @ColorInt
        public int restColor;
        @ColorInt
        public int showColor;
        @ColorInt
        public int restIconTint;
        @ColorInt
        public int showIconTint;

        public Drawable restIcon;
        public Drawable showIcon;

        public Builder(View view) {
            this.view = view;
        }

        public Builder setRestColor(@ColorInt int restColor) {
            this.restColor = restColor;
            return this;
        }

        public Builder setRestIcon(Drawable restIcon) {
            this.restIcon = restIcon;
            return this;
        }

        public Builder setRestIconTint(@ColorInt int restIconTint) {
            this.restIconTint = restIconTint;
            return this;
        }

        public Builder setShowColor(@ColorInt int showColor) {
            this.showColor = showColor;
            return this;
        }

        public Builder setShowIcon(Drawable showIcon) {
            this.showIcon = showIcon;
            return this;
        }

        public Builder setShowIconTint(@ColorInt int showIconTint) {
            this.showIconTint = showIconTint;
            return this;
        }

        public FabBackground build() {
            if (showIcon == null) {
                showIcon = restIcon;
            }

            return new FabBackground(this);
        }
    }
}
