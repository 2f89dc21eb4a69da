/*
 * Holds the style of one rendered element as mutable fields, filled by setters that take raw
 * strings or JSON and turn them into pixels, colours and nested objects. Positional setters hand
 * their text to ImageFactory.resolveDimension. The x and y offsets use the screen size found by
 * the constructor as reference, and the edge setters use 1. The nested CornerRadii, Gradient and
 * Shadow classes each parse their own JSON object, logging errors and keeping defaults rather than
 * throwing. Some getters share fields: the link lives in bottomEdge, and the background colour and
 * opacity live in the image fields.
 */
package abbi.io.abbisdk;

import android.graphics.Point;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONObject;

public class ElementStyle {

    /**
     * Offsets hold pixel results from resolveDimension, while width and height keep the raw
     * strings given, defaulting to "0".
     */
    public int offsetX = 0;
    public int offsetY = 0;
    public String width = "0";
    public String height = "0";
    public double fontSize = 0;
    @Nullable
    public String tag = null;
    @Nullable
    public String bottomEdge = null;
    @Nullable
    public String label = null;
    @Nullable
    public String title = null;
    public boolean bold;
    @Nullable
    public String textColor = null;
    /**
     * Images stretch to fill their bounds until setScaleType changes this.
     */
    public ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_XY;
    public boolean marginEnabled = false;
    @Nullable
    public String contentTitle = null;
    @Nullable
    public String color = null;
    /**
     * Null means no line height was given; setLineHeight also resets it to null for empty input.
     */
    @Nullable
    public Integer lineHeight = null;
    public int padding = 0;
    public int elevation;
    @Nullable
    public String imageUrl = null;
    @Nullable
    public String borderColor = null;
    public double alpha;

    public boolean clickable;

    @Nullable
    public String backgroundImage;

    public boolean hidden;
    @Nullable
    public String foregroundImage;

    @Nullable
    public String subtitle;

    @Nullable
    public String secondaryText;

    public int margin = 0;

    public int left = 0;
    public int right = 0;
    public int top = 0;
    public int bottom = 0;
    @Nullable
    public String fontFamily;

    public String text = "";
    @Nullable
    public String hint = null;
    @Nullable
    public LayoutConfig transform = null;
    @Nullable
    public Integer fontWeight;
    @Nullable
    public CornerRadii cornerRadii = null;
    @Nullable
    public ColorScheme background = null;
    @Nullable
    public AnimationConfig animation = null;
    public String gravity = "center";
    @Nullable
    public Gradient backgroundGradient = null;
    @Nullable
    public Shadow backgroundShadow = null;
    @Nullable
    public Gradient foregroundGradient = null;
    @Nullable
    public Gradient borderGradient = null;
    @Nullable
    public Shadow borderShadow = null;
    @Nullable
    public String textStyle;
    /**
     * Null until setOpacity runs; getColor then treats the opacity as 1, fully opaque.
     */
    @Nullable
    public Float opacity;
    @Nullable
    public Integer rotation;
    @Nullable
    public String contentDescription;
    @Nullable
    public String tooltip;

    /**
     * Null when no app was available at construction or the lookup threw; setOffsetX and
     * setOffsetY then fall back to a reference of 1.
     */
    @Nullable
    public Point screenSize;

    /**
     * Shape ("rect", "circle"...) and padding in pixels of the spotlight cut around the target.
     */
    @Nullable
    public String spotlightShape;
    public int spotlightPadding;

    /**
     * The screen size is read once here, so offsets set later scale against the size at
     * construction time; a failure is logged and leaves screenSize null.
     */
    public ElementStyle() {
        try {
            if (ABBI.getApp() != null) {
                screenSize = ViewUtils.getScreenSize();
            }
        }catch (Exception e) {
            Logger.error("failed ro get screenSize " + e.getMessage());
        }
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public boolean isClickable() {
        return this.clickable;
    }

    public int getLeft() {
        return left;
    }

    public void setFontFamily(String fontFamily) {
        this.fontFamily = fontFamily;
    }

    @Nullable
    public Integer getFontWeight() {
        return fontWeight;
    }

    public String getWidth() {
        return width;
    }

    @Nullable
    public Integer getRotation() {
        return rotation;
    }

    public int getOffsetX() {
        return offsetX;
    }

    @Nullable
    public Float getOpacity() {
        return opacity;
    }

    public int getOffsetY() {
        return offsetY;
    }

    @Nullable
    public String getHint() {
        return hint;
    }

    public int getRight() {
        return right;
    }

    public ImageView.ScaleType getScaleType() {
        return scaleType;
    }

    @Nullable
    public Shadow getBackgroundShadow() {
        return backgroundShadow;
    }

    @Nullable
    public ColorScheme getBackground() {
        return this.background;
    }

    public boolean isVisible() {
        return !this.hidden;
    }

    public String getGravity() {
        return gravity;
    }

    @Nullable
    public String getTextColor() {
        return textColor;
    }

    @Nullable
    public Gradient getBorderGradient() {
        return borderGradient;
    }

    @Nullable
    public String getTextStyle() {
        return this.textStyle;
    }

    @Nullable
    public Shadow getBorderShadow() {
        return borderShadow;
    }

    public int getTop() {
        return top;
    }

    @Nullable
    public String getSubtitle() {
        return subtitle;
    }

    public boolean isBold() {
        return bold;
    }

    public int getElevation() {
        return elevation;
    }

    @Nullable
    public String getFontFamily() {
        return fontFamily;
    }

    @Nullable
    public String getBorderColor() {
        return borderColor;
    }

    public void setAlpha(double alpha) {
        this.alpha = alpha;
    }

    public void setElevation(int elevation) {
        this.elevation = elevation;
    }

    public void setTransform(LayoutConfig transform) {
        this.transform = transform;
    }

    public void setBackground(ColorScheme background) {
        this.background = background;
    }

    public void setAnimation(AnimationConfig animation) {
        this.animation = animation;
    }

    public void setScaleType(ImageView.ScaleType type) {
        this.scaleType = type;
    }

    public void setOpacity(@Nullable Double opacity) {
        // Narrows to Float and keeps null as null; for example, 0.5 becomes 0.5f.
        this.opacity = opacity != null ? (opacity.floatValue()): null;
    }

    public void setFontWeight(@Nullable Object fontWeight) {
        // The argument must be an Integer or null; any other type throws ClassCastException.
        this.fontWeight = fontWeight != null ? (Integer) fontWeight : null;
    }

    public void setOffsetX(String offsetX) {
        // The reference passed to resolveDimension is the screen width in pixels, or 1 when
        // screenSize is unknown.
        this.offsetX = ImageFactory.resolveDimension("x", offsetX, screenSize != null ? screenSize.x : 1);
    }

    public void setBorderColor(String borderColor) {
        this.borderColor = borderColor;
    }

    /**
     * A value ending in "px" is read as pixels; any other number multiplies the font size. Null
     * or empty text leaves lineHeight null.
     */
    public void setLineHeight(String lineHeightString, @NonNull Double fontSize) {
        if (TextUtils.isEmpty(lineHeightString)) {
            this.lineHeight = null;
        } else if (lineHeightString.endsWith("px")) {
            // For example, "20px" is parsed as 20.0 before toPixels; text that is not numeric once
            // "px" is removed throws NumberFormatException.
            this.lineHeight = ViewUtils.toPixels(Double.parseDouble(lineHeightString.replace("px", "")));
        } else {
            // A bare number scales the font size; for example, "1.5" with fontSize 16 gives
            // toPixels(24.0).
            this.lineHeight = ViewUtils.toPixels(Double.parseDouble(lineHeightString) * fontSize);
        }
    }

    public void setFontSize(String value, boolean responsive) {
        // Responsive sizes go through resolveDimension with reference 1; otherwise the text must
        // be a plain number, since "px" is not stripped here.
        this.fontSize = responsive ? ImageFactory.resolveDimension("fontSize", value, 1) : Double.parseDouble(value);
    }

    public void setForegroundGradient(@Nullable JSONObject object) {

        this.foregroundGradient = object != null ? new Gradient(object) : null;
    }

    public void setMarginEnabled(boolean marginEnabled) {
        this.marginEnabled = marginEnabled;
    }

    public void setOffsetY(String offsetY) {
        // Uses the screen height as reference, or 1 when screenSize is unknown.
        this.offsetY = ImageFactory.resolveDimension("y", offsetY, screenSize != null ? screenSize.y : 1);
    }


    @Nullable
    public String getImageUrl() {
        return imageUrl;
    }

    public void setRotation(@Nullable Object finalRotation) {
        // Like setFontWeight, accepts only an Integer or null; other types throw
        // ClassCastException.
        this.rotation = finalRotation != null ? (Integer) finalRotation : null;
    }


    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }


    public void setCornerRadii(@Nullable JSONObject cornerRadii) {

        this.cornerRadii = cornerRadii != null ? new CornerRadii(cornerRadii) : null;
    }

    public void setClickable(boolean clickable) {

        this.clickable = clickable;
    }

    public double getAlpha() {
        return this.alpha;
    }

    public void setBackgroundImage(String backgroundImage) {

        this.backgroundImage = backgroundImage;
    }

    public void setBackgroundGradient(@Nullable JSONObject object) {

        this.backgroundGradient = object != null ? new Gradient(object) : null;
    }

    public void setHidden(boolean hidden) {

        this.hidden = hidden;
    }

    @Nullable
    public String getBackgroundImage() {
        return this.backgroundImage;
    }

    /**
     * The background colour is kept in the background-image field (see PromotionBackgroundView).
     */
    @Nullable
    public String getBackgroundColor() {
        return this.backgroundImage;
    }

    /**
     * The background opacity is kept in the foreground-image field (see PromotionBackgroundView).
     */
    @Nullable
    public String getBackgroundOpacity() {
        return this.foregroundImage;
    }

    @Nullable
    public String getSpotlightShape() {
        return spotlightShape;
    }

    public void setSpotlightShape(@Nullable String spotlightShape) {
        this.spotlightShape = spotlightShape;
    }

    public int getSpotlightPadding() {
        return spotlightPadding;
    }

    public void setSpotlightPadding(int spotlightPadding) {
        this.spotlightPadding = spotlightPadding;
    }

    public void setForegroundImage(String foregroundImage) {

        this.foregroundImage = foregroundImage;
    }

    public void setBackgroundShadow(@Nullable JSONObject object) {
        backgroundShadow = object != null ? new Shadow(object) : null;
    }

    @Nullable
    public String getForegroundImage() {

        return foregroundImage;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setBorderGradient(@Nullable JSONObject object) {
        this.borderGradient = object != null ? new Gradient(object) : null;
    }

    public void setTag(String value) {
        this.tag = value;
    }


    public void setContentDescription(String contentDescription) {
        this.contentDescription = contentDescription;
    }

    @Nullable
    public Integer getColor() {
        // Combines the colour string with the opacity, using 1 when none is set, and returns
        // whatever ViewUtils.parseColor gives, which may be null.
        return ViewUtils.parseColor(this.color, this.opacity != null ? opacity : 1f);
    }

    public void setPadding(@NonNull String padding) {
        // Both "12px" and "12" become toPixels(12.0); any other suffix, such as "12dp", makes
        // parseDouble throw.
        this.padding = ViewUtils.toPixels(Double.parseDouble(padding.endsWith("px") ? padding.replace("px", "") : padding));
    }


    public void setBorderShadow(@Nullable JSONObject object) {
        this.borderShadow = object != null ? new Shadow(object) : null;
    }

    @Nullable
    public Gradient getForegroundGradient() {
        return foregroundGradient;
    }

    public void setMargin(@NonNull String margin) {

        // Parsed the same way as padding; for example, "8px" and "8" both give toPixels(8.0).
        this.margin = (int) (double) ViewUtils.toPixels(Double.parseDouble(margin.endsWith("px") ? margin.replace("px", "") : margin));
    }

    @Nullable
    public Integer getLineHeight() {
        return lineHeight;
    }

    public void setBottom(String bottom) {
        // The four edge setters resolve against a reference of 1, unlike the offset setters, which
        // use the screen size.
        this.bottom = ImageFactory.resolveDimension("bottom", bottom, 1);
    }

    public int getPadding() {
        return padding;
    }

    public void setTitle(String value) {
        this.title = value;
    }

    // The margin only applies while it is enabled.
    public int getMargin() {

        return this.marginEnabled ? margin : 0;
    }

    public void setLabel(String value) {
        this.label = value;
    }

    public void setTextStyle(String textStyle) {
        this.textStyle = textStyle;
    }

    public int getBottom() {
        return bottom;
    }

    @Nullable
    public CornerRadii getCornerRadii() {
        return cornerRadii;
    }

    public void setLink(String value) {
        // The link is stored in bottomEdge, the same field getLink reads.
        this.bottomEdge = value;
    }

    @Nullable
    public AnimationConfig getAnimation() {

        return animation;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Nullable
    public String getTitle() {
        return title;
    }

    public void setHeight(@NonNull String height) {
        this.height = height;
    }

    public void setWidth(@NonNull String width) {
        this.width = width;
    }

    @Nullable
    public String getLabel() {
        return label;
    }

    @Nullable
    public String getContentDescription() {
        return contentDescription;
    }

    public double getFontSize() {
        return fontSize;
    }

    public void setSecondaryText(String secondaryText) {
        this.secondaryText = secondaryText;
    }

    public void setBold(String bold) {
        // parseBoolean gives true only for "true" in any letter case; null or any other text gives
        // false.
        this.bold = Boolean.parseBoolean(bold);
    }

    public void setGravity(String gravity) {
        this.gravity = gravity;
    }

    @Nullable
    public String getTooltip() {
        return tooltip;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public void setTooltip(String tooltip) {
        this.tooltip = tooltip;
    }

    @Nullable
    public String getTag() {
        return tag;
    }

    @Nullable
    public String getContentTitle() {
        return contentTitle;
    }

    public void setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
    }

    @Nullable
    public String getLink() {
        return bottomEdge;
    }

    @Nullable
    public Gradient getBackgroundGradient() {

        return backgroundGradient;
    }


    @Nullable
    public LayoutConfig getTransform() {
        return transform;
    }

    public void setLeft(String left) {
        this.left = ImageFactory.resolveDimension("left", left, 1);
    }

    public String getText() {
        return text;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getHeight() {
        return height;
    }

    public void setRight(String right) {
        this.right = ImageFactory.resolveDimension("right", right, 1);
    }

    public void setTop(String top) {
        this.top = ImageFactory.resolveDimension("top", top, 1);
    }

    @Nullable
    public String getSecondaryText() {
        return secondaryText;
    }

    public static class CornerRadii {
        public int topLeft;
        public int topRight;
        public int bottomLeft;
        public int bottomRight;

        /**
         * Missing keys read as 0 through optInt, and each radius is converted with toPixels.
         * Fields are set in the order bottom-left, bottom-right, top-left, top-right. If a
         * conversion throws, the error is logged and the corners not yet reached stay 0.
         */
        public CornerRadii(@NonNull JSONObject object) {
            try {

                this.bottomLeft = ViewUtils.toPixels((double) object.optInt("bl"));
                this.bottomRight = ViewUtils.toPixels((double) object.optInt("br"));
                this.topLeft = ViewUtils.toPixels((double) object.optInt("tl"));
                this.topRight = ViewUtils.toPixels((double) object.optInt("tr"));
            } catch (Exception e) {
                Logger.error("" + e.getMessage());
            }
        }

        // Each corner takes an x and a y radius, clockwise from the top left.
        @NonNull
        public float[] toFloatArray() {
            float[] array = new float[8];
            array[1] = array[0] = topLeft;
            array[3] = array[2] = topRight;
            array[5] = array[4] = bottomRight;
            array[7] = array[6] = bottomLeft;
            return array;

        }
    }

    public static class Gradient {
        @Nullable
        public String type;
        @Nullable
        public JSONArray colors;
        public int angle;
        @Nullable
        public String position;


        /**
         * optString returns an empty string for a missing type, in which case nothing else is read
         * and colors stays null. A linear gradient reads angle (default 90) and a radial one reads
         * position. colors is read for any non-empty type, including unrecognised ones.
         */
        public Gradient(@NonNull JSONObject gradientObject) {

            try {
                this.type = gradientObject.optString("type");
                if (!TextUtils.isEmpty(this.type)) {
                    if (this.type.equals("linear")) {
                        this.angle = gradientObject.optInt("angle", 90);

                    } else if (this.type.equals("radial")) {
                        this.position = gradientObject.optString("position");
                    }
                    this.colors = gradientObject.optJSONArray("colors");
                }
            }catch (Exception e){Logger.error(""+e.getMessage());

            }
        }

        public int getAngle() {
            return angle;
        }

        /**
         * Builds one colour int per entry from its colour and opacity (default 1). Entries that
         * are not objects, or whose colour does not parse, stay 0, so the result always has the
         * JSON array's length; for example, three entries with a plain string in the middle give
         * [c0, 0, c2]. Returns null when colors is null or an exception occurs.
         */
        @Nullable
        public int[] getColors() {
            try {
                if (this.colors != null) {

                    int colors[] = new int[this.colors.length()];
                    for (int index = 0; index < this.colors.length(); index++) {

                        JSONObject object = this.colors.optJSONObject(index);
                        if (object != null) {

                            String color = object.optString("color");
                            double opacity = object.optDouble("opacity", 1);
                            Integer hex = ViewUtils.parseColor(color, (float) opacity);
                            if (hex != null) {

                                colors[index] = hex;
                            }
                        }
                    }
                    return colors;
                }
            }catch (Exception e) {
                Logger.error("failed to get gradient colors array " + e.getMessage());
            }
            return null;
        }

        @Nullable
        public String getType() {
            return type;
        }

        @Nullable
        public String getPosition() {
            return position;
        }

    }

    public static class Shadow {

        @Nullable
        public String color;
        public float angle;
        public int distance;
        public int radius;
        @Nullable
        public Float opacity;

        /**
         * Nothing is read unless "show" is true; a hidden shadow keeps color and opacity null and
         * angle, radius and distance 0. A shown shadow defaults to angle 90, radius 10, distance 4
         * and opacity 0.2.
         */
        public Shadow(@NonNull JSONObject object) {
            try {

                boolean show = object.optBoolean("show", false);
                if (show) {
                    this.color = object.optString("color");
                    this.angle = Double.valueOf(object.optDouble("angle", 90f)).floatValue();
                    this.radius = object.optInt("radius", 10);
                    // Exact edge values are adjusted: a radius of 0 becomes 1 and, below, an
                    // opacity of exactly 1 becomes 0.99; other values pass through unchanged.
                    if (this.radius == 0) {
                        this.radius = 1;
                    }
                    this.distance = object.optInt("distance", 4);
                    this.opacity = Double.valueOf(object.optDouble("opacity", 0.2)).floatValue();
                    if (this.opacity == 1) {
                        this.opacity = 0.99f;
                    }
                }
            } catch (Exception e) {
                Logger.error("" + e.getMessage());
            }
        }

        @Nullable
        public Integer getColorInt() {
            // A shadow without opacity, which happens when it was not shown, passes 1 as the
            // opacity.
            return ViewUtils.parseColor(color, this.opacity != null ? opacity : 1f);
        }

        // Horizontal shadow offset from the angle (in degrees) and the distance.
        public int getOffsetX() {
            // Math.PI / 180 converts degrees to radians, and the product is truncated to whole dp
            // before dpToPx. For example, distance 4 at angle 45 gives 2.83, truncated to 2; at
            // the default angle 90 the x offset is 0.
            double radians = Math.PI / 180.0f;
            int distanceX = (int) (distance * Math.cos(angle * radians));
            return ViewUtils.dpToPx(distanceX);
        }

        // Vertical shadow offset from the angle (in degrees) and the distance.
        public int getOffsetY() {
            double radians = Math.PI / 180.0f;
            // At the defaults, angle 90 and distance 4, sin gives 1, so the y offset is dpToPx(4).
            int distanceY = (int) (distance * Math.sin(angle * radians));
            return ViewUtils.dpToPx(distanceY);
        }

        public int getBlurRadius() {
            // The radius is converted with toPixels, while the offsets use dpToPx.
            double radius = this.radius;
            return ViewUtils.toPixels(radius);
        }

    }
}
