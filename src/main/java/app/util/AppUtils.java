package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.data.DataAccess;
import app.resources.BoolIds;
import app.resources.ColorResources;
import app.resources.StyleIds;
import app.settings2.AppConfig;
import io.realm.Realm;

import com.dsi.v2.bll.tickets.DsiDateTime;
import com.google.android.gms.maps.model.LatLng;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

/**
 * Static helpers shared by the whole app: blank and empty checks, number parsing and currency
 * formatting in the device locale, screen metrics, text styling, brand questions and small
 * conversions. Nothing here keeps state.
 */
public class AppUtils {

    /**
     * Appended to a password before it is hashed, so the hash sent to the server is never the
     * plain MD5 of the password.
     */
    public static final String PASSWORD_SALT = "dsi.v2.password";

    /**
     * The token that program-name texts carry in place of the brand's program name.
     */
    public static final String PROGRAM_NAME_TOKEN = "PROGRAMNAME";

    public static final double DOUBLE_TOLERANCE = 0.0001;

    // ----------------------------------------------------------------------------------------
    // Blank and empty checks
    // ----------------------------------------------------------------------------------------

    /**
     * True for null, empty or whitespace-only text.
     */
    public static boolean isBlank(CharSequence text) {
        return text == null || text.toString().trim().length() == 0;
    }

    /**
     * True for null or empty text. Whitespace counts as content here, unlike isBlank.
     */
    public static boolean isEmptyString(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNullOrEmpty(String text) {
        return isEmptyString(text);
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isEmpty(Collection<?> items) {
        return items == null || items.isEmpty();
    }

    public static boolean isEmptyArrayList(Collection<?> items) {
        return items == null || items.isEmpty();
    }

    public static boolean isEmptyList(Collection<?> items) {
        return items == null || items.isEmpty();
    }

    public static boolean isEmptyCollection(Collection<?> items) {
        return items == null || items.isEmpty();
    }

    public static boolean isEmptySet(Set<?> items) {
        return items == null || items.isEmpty();
    }

    public static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }

    // ----------------------------------------------------------------------------------------
    // Comparisons
    // ----------------------------------------------------------------------------------------

    /**
     * Null-safe comparison: two nulls are equal, a null and a non-null are not.
     */
    public static boolean equalStrings(String first, String second, boolean ignoreCase) {
        if (first == null || second == null) {
            return first == second;
        }
        return ignoreCase ? first.equalsIgnoreCase(second) : first.equals(second);
    }

    public static boolean equalStrings(String first, String second) {
        return equalStrings(first, second, false);
    }

    /**
     * Equal when the two values differ by less than DOUBLE_TOLERANCE.
     */
    public static boolean equalDoubles(double first, double second) {
        return Math.abs(first - second) < DOUBLE_TOLERANCE;
    }

    /**
     * Null-safe: two null dates are equal. Otherwise the two must hold the same day and time.
     */
    public static boolean areDatesEqual(DsiDateTime first, DsiDateTime second) {
        if (first == null || second == null) {
            return first == second;
        }
        return first.isSameDayAndTime(second);
    }

    // ----------------------------------------------------------------------------------------
    // Number parsing
    // ----------------------------------------------------------------------------------------

    /**
     * Integer value of the text, or 0 when it is blank or not a whole number.
     */
    public static int parseIntOrDefault(String text) {
        return parseIntOrDefault(text, 0);
    }

    public static int parseIntOrDefault(String text, int defaultValue) {
        if (isBlank(text)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static int parseIntSafe(String text) {
        return parseIntOrDefault(text, 0);
    }

    public static int parseInt(String text) {
        return parseIntOrDefault(text, 0);
    }

    /**
     * Whole number from text that may carry a fraction ("3.0" gives 3). Blank or bad text gives 0.
     */
    public static int parseNumber(String text) {
        if (isBlank(text)) {
            return 0;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(text.trim());
            } catch (NumberFormatException e2) {
                return 0;
            }
        }
    }

    /**
     * Plain (server format, dot decimal) double, or 0 when the text does not parse.
     */
    public static double parseDoubleSafe(String text) {
        if (isBlank(text)) {
            return 0.0;
        }
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }

    /**
     * Amount typed by the user, in the device locale, currency symbol and grouping allowed. Blank
     * or bad text gives 0.
     */
    public static Double parseDoubleOrZero(String text) {
        try {
            return parseLocalizedDouble(text);
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }

    public static double parseLocalDoubleOrZero(String text) {
        return parseDoubleOrZero(text);
    }

    /**
     * Number written in the device locale, with or without the currency symbol and grouping
     * separators ("$1,234.50" in the US). Throws NumberFormatException when the text holds no
     * number.
     */
    public static double parseLocalizedDouble(String text) {
        if (isBlank(text)) {
            throw new NumberFormatException("empty number");
        }
        String value = text.trim();
        boolean negative = value.startsWith("-") || (value.startsWith("(") && value.endsWith(")"));
        Locale locale = Locale.getDefault();
        DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(locale);
        char decimalSeparator = symbols.getDecimalSeparator();
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (Character.isDigit(c)) {
                digits.append(c);
            } else if (c == decimalSeparator) {
                digits.append('.');
            } else if (c == '.' && decimalSeparator != '.' && symbols.getGroupingSeparator() != '.') {
                digits.append('.');
            }
        }
        if (digits.length() == 0 || digits.toString().equals(".")) {
            throw new NumberFormatException("no number in \"" + text + "\"");
        }
        double result = Double.parseDouble(digits.toString());
        return negative ? -result : result;
    }

    /**
     * Like parseLocalizedDouble, keeping the sign; blank or bad text gives 0.
     */
    public static double parseSignedDouble(String text) {
        try {
            return parseLocalizedDouble(text);
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }

    /**
     * Amount typed by the user as a BigDecimal with two decimals; blank or bad text gives zero.
     */
    public static BigDecimal parseBigDecimal(String text) {
        return BigDecimal.valueOf(parseSignedDouble(text)).setScale(2, RoundingMode.HALF_UP);
    }

    // ----------------------------------------------------------------------------------------
    // Currency and number formatting
    // ----------------------------------------------------------------------------------------

    /**
     * Amount in the device locale's currency format, for example "$1,234.50".
     */
    public static String formatCurrency(double amount) {
        return NumberFormat.getCurrencyInstance(Locale.getDefault()).format(amount);
    }

    public static String formatCurrency(BigDecimal amount) {
        return formatCurrency(amount == null ? 0.0 : amount.doubleValue());
    }

    /**
     * Amount with the locale's decimal separator and two decimals, without currency symbol or
     * grouping, as an amount field shows it ("1234.50").
     */
    public static String formatCurrencyDecimal(double amount) {
        DecimalFormat format = (DecimalFormat) NumberFormat.getNumberInstance(Locale.getDefault());
        format.setGroupingUsed(false);
        format.setMinimumFractionDigits(2);
        format.setMaximumFractionDigits(2);
        return format.format(amount);
    }

    public static String formatCurrencyDecimal(BigDecimal amount) {
        return formatCurrencyDecimal(amount == null ? 0.0 : amount.doubleValue());
    }

    /**
     * Currency text for an amount kept as text. Text that holds no number is returned unchanged.
     */
    public static String parseCurrency(String amount) {
        if (isBlank(amount)) {
            return formatCurrency(0.0);
        }
        try {
            return formatCurrency(Double.parseDouble(amount.trim()));
        } catch (NumberFormatException e) {
            try {
                return formatCurrency(parseLocalizedDouble(amount));
            } catch (NumberFormatException e2) {
                return amount;
            }
        }
    }

    public static String parseCurrency(double amount) {
        return formatCurrency(amount);
    }

    public static String parseCurrency(BigDecimal amount) {
        return formatCurrency(amount);
    }

    /**
     * Percent text with the given number of decimals ("12.5" with 2 gives "12.50%"). Text that
     * holds no number is returned unchanged.
     */
    public static String formatPercent(String value, int decimals) {
        try {
            return formatPercent(parseLocalizedDouble(value.replace("%", "")), decimals);
        } catch (Exception e) {
            return value;
        }
    }

    public static String formatPercent(double value, int decimals) {
        NumberFormat format = NumberFormat.getNumberInstance(Locale.getDefault());
        format.setGroupingUsed(false);
        format.setMinimumFractionDigits(decimals);
        format.setMaximumFractionDigits(decimals);
        return format.format(value) + "%";
    }

    /**
     * Server format for a number: dot decimal, no grouping, no exponent, no trailing zeros
     * ("12.5", "3").
     */
    public static String formatPlain(Double value) {
        if (value == null) {
            return "";
        }
        return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
    }

    public static String booleanToYesNo(boolean value) {
        return value ? "Yes" : "No";
    }

    public static String toTitleCase(String text) {
        if (isBlank(text)) {
            return text;
        }
        StringBuilder builder = new StringBuilder(text.length());
        boolean startOfWord = true;
        for (char c : text.toCharArray()) {
            if (Character.isWhitespace(c)) {
                startOfWord = true;
                builder.append(c);
            } else if (startOfWord) {
                builder.append(Character.toUpperCase(c));
                startOfWord = false;
            } else {
                builder.append(Character.toLowerCase(c));
            }
        }
        return builder.toString();
    }

    // ----------------------------------------------------------------------------------------
    // Dates
    // ----------------------------------------------------------------------------------------

    /**
     * Date from server text ("2013-02-21T01:30:00" or "01/30/2013 01:00:00 PM"); null when the
     * text is blank or does not parse.
     */
    public static Date parseDateTime(String text) {
        if (isBlank(text)) {
            return null;
        }
        try {
            return new DsiDateTime(text.trim()).getCalendar().getTime();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Like parseDateTime, also taking a date without time ("2013-02-21"), which gives midnight.
     */
    public static Date parseDate(String text) {
        if (isBlank(text)) {
            return null;
        }
        String value = text.trim();
        if (!value.contains("T") && value.matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            format.setLenient(false);
            return format.parse(value, new ParsePosition(0));
        }
        return parseDateTime(value);
    }

    // ----------------------------------------------------------------------------------------
    // Text checks
    // ----------------------------------------------------------------------------------------

    public static boolean isValidEmail(String email) {
        return !isBlank(email) && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    public static String digitsOnly(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder digits = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (Character.isDigit(c)) {
                digits.append(c);
            }
        }
        return digits.toString();
    }

    /**
     * Drops spaces, dashes, dots and brackets, keeping the digits and a leading plus.
     */
    public static String stripPhoneFormatting(String phone) {
        if (phone == null) {
            return null;
        }
        String trimmed = phone.trim();
        String digits = digitsOnly(trimmed);
        return trimmed.startsWith("+") ? "+" + digits : digits;
    }

    /**
     * Digits of a phone number with a leading country code 1 removed from 11-digit numbers, so
     * "+1 (555) 123-4567" and "555-123-4567" both give "5551234567".
     */
    public static String normalizePhoneNumber(String phone) {
        String digits = digitsOnly(phone);
        if (digits.length() == 11 && digits.startsWith("1")) {
            digits = digits.substring(1);
        }
        return digits;
    }

    /**
     * True when the text holds 7 to 15 digits and nothing but phone punctuation.
     */
    public static boolean isPhoneNumber(String phone) {
        if (isBlank(phone) || !phone.trim().matches("[+0-9()\\-. ]+")) {
            return false;
        }
        int count = digitsOnly(phone).length();
        return count >= 7 && count <= 15;
    }

    /**
     * MD5 (lowercase hex) of the password followed by PASSWORD_SALT.
     */
    public static String md5Salted(String password) {
        String input = (password == null ? "" : password) + PASSWORD_SALT;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] hash = digest.digest(input.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                hex.append(String.format(Locale.US, "%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String generateUuid() {
        return UUID.randomUUID().toString();
    }

    /**
     * Adds https:// to an address written without a scheme.
     */
    public static String parseUrl(String url) {
        if (isBlank(url)) {
            return url;
        }
        String value = url.trim();
        if (!value.startsWith("http://") && !value.startsWith("https://")) {
            value = "https://" + value;
        }
        return value;
    }

    // ----------------------------------------------------------------------------------------
    // Brand and locale
    // ----------------------------------------------------------------------------------------

    public static Context getAppContext() {
        return AppApplication.getInstance().getApplicationContext();
    }

    public static AppState getBrand() {
        return AppApplication.getInstance().settings;
    }

    /**
     * True in the pet groomer build (the is_pet bool resource of the build).
     */
    public static boolean isPetApp() {
        try {
            return AppApplication.getInstance().getResources().getBoolean(BoolIds.is_pet);
        } catch (Resources.NotFoundException e) {
            return false;
        }
    }

    public static boolean isIrisApp() {
        return getBrand().isIrisBrand();
    }

    public static boolean isMainBrand() {
        return getBrand().isMainBrand();
    }

    public static boolean usesBoothRenterLabels() {
        return getBrand().usesBoothRenterLabels();
    }

    /**
     * Pick-up times (ready-for-pickup texts) exist only for pet groomers.
     */
    public static boolean isPickupEnabled() {
        return isPetApp();
    }

    public static boolean isUsLocale() {
        Locale locale = Locale.getDefault();
        return "US".equalsIgnoreCase(locale.getCountry()) && "en".equalsIgnoreCase(locale.getLanguage());
    }

    /**
     * True when the stored license says card processing is enabled for the account.
     */
    public static boolean hasCardProcessingLicense() {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            AppConfig license = DataAccess.getLicenseSettings(realm);
            return license != null && license.isActivated();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

    public static String replaceProgramName(String text) {
        if (text == null) {
            return null;
        }
        return text.replace(PROGRAM_NAME_TOKEN, getBrand().getProgramName());
    }

    public static void replaceProgramNameInView(TextView view) {
        if (view != null && view.getText() != null) {
            view.setText(replaceProgramName(view.getText().toString()));
        }
    }

    /**
     * The brand's home page, where new accounts sign up for online booking.
     */
    public static String getHomeUrl(Context context) {
        return "https://www." + getBrand().getDomainName() + ".com";
    }

    /**
     * The app store page of this app.
     */
    public static String getStoreUrl(Context context) {
        return "market://details?id=" + context.getPackageName();
    }

    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    // ----------------------------------------------------------------------------------------
    // Screen metrics
    // ----------------------------------------------------------------------------------------

    public static float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    public static float pxToDp(float px) {
        return px / Resources.getSystem().getDisplayMetrics().density;
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    /**
     * Pixel length of a span of minutes on a grid whose hour is hourHeight pixels tall and split
     * into slotsPerHour rows.
     */
    public static int computeTimeUnits(int minutes, int hourHeight, int slotsPerHour) {
        if (slotsPerHour <= 0) {
            return Math.round(minutes * hourHeight / 60f);
        }
        float slotHeight = hourHeight / (float) slotsPerHour;
        float minutesPerSlot = 60f / slotsPerHour;
        return Math.round(minutes / minutesPerSlot * slotHeight);
    }

    // ----------------------------------------------------------------------------------------
    // Views, text styles and drawables
    // ----------------------------------------------------------------------------------------

    public static int getPickerDialogStyle() {
        return StyleIds.DatePickerDialog;
    }

    public static Spanned fromHtmlCompat(String html) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html == null ? "" : html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html == null ? "" : html);
    }

    public static void setNormalStyle(TextView view) {
        view.setTypeface(Typeface.create(view.getTypeface(), Typeface.NORMAL), Typeface.NORMAL);
    }

    public static void setItalicStyle(TextView view) {
        view.setTypeface(view.getTypeface(), Typeface.ITALIC);
    }

    public static void setBoldStyle(TextView view) {
        view.setTypeface(view.getTypeface(), Typeface.BOLD);
    }

    /**
     * Removes one compound drawable: 0 start/left, 1 top, 2 end/right, 3 bottom. The others stay.
     */
    public static void hideCompoundDrawable(TextView view, int position) {
        Drawable[] drawables = view.getCompoundDrawables();
        if (position >= 0 && position < drawables.length) {
            drawables[position] = null;
        }
        view.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    public static void applyPrimaryAccent(TextView view, Context context) {
        view.setTextColor(ContextCompat.getColor(context, ColorResources.primary_accent_color));
    }

    /**
     * Colours the whole text of the view with the given colour resource.
     */
    public static void applyColorSpan(TextView view, Context context, int colorRes) {
        CharSequence text = view.getText();
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, colorRes)), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(spannable);
    }

    /**
     * Round avatar with the initials on the accent colour, 40 dp across.
     */
    public static Drawable createInitialsDrawable(Context context, String initials) {
        return createSizedInitialsDrawable(context, initials, 16.0F);
    }

    /**
     * Round avatar with the initials in text of the given size (sp); the circle is 2.5 times the
     * text size across.
     */
    public static Drawable createSizedInitialsDrawable(Context context, String initials, float textSizeSp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp, metrics);
        int size = Math.max(1, Math.round(textSize * 2.5f));
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        Paint circle = new Paint(Paint.ANTI_ALIAS_FLAG);
        circle.setColor(ContextCompat.getColor(context, ColorResources.primary_accent_color));
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, circle);

        String text = initials == null ? "" : initials.trim().toUpperCase(Locale.getDefault());
        Paint letters = new Paint(Paint.ANTI_ALIAS_FLAG);
        letters.setColor(Color.WHITE);
        letters.setTextSize(textSize);
        letters.setTextAlign(Paint.Align.CENTER);
        Rect bounds = new Rect();
        letters.getTextBounds(text, 0, text.length(), bounds);
        canvas.drawText(text, size / 2f, size / 2f + bounds.height() / 2f, letters);

        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /**
     * Decodes a drawable resource no larger than needed for the requested size in pixels.
     */
    public static Bitmap decodeScaledBitmap(Resources resources, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, resId, options);

        int sampleSize = 1;
        int height = options.outHeight;
        int width = options.outWidth;
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while ((halfHeight / sampleSize) >= reqHeight && (halfWidth / sampleSize) >= reqWidth) {
                sampleSize *= 2;
            }
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(resources, resId, options);
    }

    /**
     * Draws a view that is not attached to a window (measured at its wrap size) into a bitmap.
     */
    public static Bitmap captureViewBitmap(Context context, View view) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        view.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.AT_MOST));
        int width = Math.max(1, view.getMeasuredWidth());
        int height = Math.max(1, view.getMeasuredHeight());
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Coordinates of an address through the platform geocoder; null when it finds nothing.
     */
    public static LatLng geocodeAddress(Context context, String address) {
        if (isBlank(address) || !Geocoder.isPresent()) {
            return null;
        }
        try {
            List<Address> found = new Geocoder(context, Locale.getDefault()).getFromLocationName(address, 1);
            if (found == null || found.isEmpty()) {
                return null;
            }
            return new LatLng(found.get(0).getLatitude(), found.get(0).getLongitude());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
