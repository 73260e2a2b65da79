/*
 * Static helpers shared across the app: Crashlytics logging with formatted stack traces, file and
 * stream copying, recursive directory create and delete, a device ID cached in default shared
 * preferences, string-resource lookup, number, distance and time formatting, HTML-to-span
 * highlighting, and notification-channel setup. Resource lookups and typeface loading go through
 * `RestaurantGuide.getContext()`, and formatting uses `RestaurantGuide.getCurrentLocale()`. The
 * static initializer loads every typeface from assets, so that context must already be available
 * when any member of this class is first touched. The timing logs share one static start timestamp
 * that any caller can reset.
 */
package restaurant.guru.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.ColorMatrix;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collection;
import java.util.Iterator;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import restaurant.guru.R;
import restaurant.guru.RestaurantGuide;

public class Utils {

    private static final String APPLICATION_TAG = "restaurant.guru";
    private static final String LOGGIING_FILE = "/restaurant.guru.log";
    public static final boolean LOGS_ENABLED = false;
    private static final boolean LOG_TO_FILE = false;

    /**
     * Shared by all threads; it starts at class-load time and is moved only by `logTimedStart`, so
     * `logTimed` measures from whichever start call ran last.
     */
    private static long timeStart = System.currentTimeMillis();
    private static boolean disableFileLogging = false;

    public static final long ONE_SECOND = 1000;
    public static final long ONE_MINUTE = 60 * ONE_SECOND;
    public static final long ONE_HOUR = 60 * ONE_MINUTE;
    /**
     * Millisecond durations; `ONE_DAY` is 24 * 60 * 60 * 1000 = 86,400,000.
     */
    public static final long ONE_DAY = 24 * ONE_HOUR;

    public static int DEFAULT_BG_THREAD_PRIORITY = 2;

    /**
     * Sends the text to Crashlytics only; nothing is written to Logcat, and null messages are
     * dropped.
     */
    public static void log(String message) {
        if (message != null) {
            Crashlytics.log(message);
        }
    }

    public static void logWithPost(String message) {
        if (message != null) {
            log(message);
        }
    }

    /**
     * Resets the shared timestamp before logging, so later `logTimed` calls report milliseconds
     * elapsed since this call.
     */
    public static void logTimedStart(String message) {
        timeStart = System.currentTimeMillis();
        log(message);
    }

    /**
     * The elapsed value is raw milliseconds; with no prior `logTimedStart` it counts from class
     * initialization.
     */
    public static void logTimed(String message) {
        log(message + " Time passed: " + (System.currentTimeMillis() - timeStart));
    }

    public static void log(Object message) {
        if (message != null) {
            log(message.toString());
        }
    }

    public static void logWithPost(Object message) {
        if (message != null) {
            logWithPost(message.toString());
        }
    }

    private static void logToFile(String message) {
    }

    public static void logError(String message) {
        logError(message, null);
    }

    public static void logError(Throwable thrw) {
        logError("ERROR", thrw);
    }

    /**
     * Logcat gets only the message, while Crashlytics gets the message plus the trace. With no
     * throwable, the trace is the current thread's stack, which also includes this method and
     * `Thread.getStackTrace` frames at the top.
     */
    public static void logError(String message, Throwable thrw) {
        String trace = thrw != null ? formStackTrace(thrw) : formStackTrace(Thread.currentThread().getStackTrace());

        Log.e(APPLICATION_TAG, message);

        Crashlytics.log(message + trace);
    }

    /**
     * Builds one indented "at Class.method(File:line)" line per frame, each preceded by a newline;
     * a null array yields an empty string.
     */
    private static String formStackTrace(StackTraceElement[] trace) {
        if (trace == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (StackTraceElement traceElement : trace) {
            builder.append("\n");
            builder.append("    at " + traceElement.getClassName() + "." + traceElement.getMethodName() + "(" + traceElement.getFileName() + ":" + traceElement.getLineNumber() + ")");
        }
        return builder.toString();
    }

    /**
     * The throwable must be non-null. Its header line and frames come first, then each cause in
     * the `getCause` chain gets a "Caused by:" header and its own frames, in order from outer to
     * innermost.
     */
    public static String formStackTrace(Throwable thrw) {
        Throwable cause;
        StringBuilder builder = new StringBuilder();

        builder.append("\n" + thrw.getClass().getName() + ": " + thrw.getLocalizedMessage());
        builder.append(formStackTrace(thrw.getStackTrace()));

        cause = thrw.getCause();
        while (cause != null) {
            builder.append("\nCaused by: " + cause.getClass().getName() + ": " + cause.getLocalizedMessage());
            builder.append(formStackTrace(cause.getStackTrace()));
            cause = cause.getCause();
        }

        return builder.toString();
    }

    /**
     * Copies in 1 KB chunks until `read` returns -1. Neither stream is closed here, so the caller
     * owns both. Any exception is logged and swallowed, so the caller cannot tell a partial copy
     * from a full one.
     */
    public static void CopyStream(InputStream is, OutputStream os) {
        try {
            byte[] buffer = new byte[1024];
            int length;
            while ((length = is.read(buffer, 0, buffer.length)) != -1) {
                os.write(buffer, 0, length);
            }
        } catch (Exception ex) {
            logError(ex);
        }
    }

    /**
     * Returns false for null arguments or if either side cannot be opened, and true once the copy
     * loop finishes. `contentResolver` must be non-null. If an I/O error interrupts the loop, the
     * target may be left holding a partial copy.
     */
    public static boolean copyFile(Uri uriFrom, File fileTo, ContentResolver contentResolver) {
        if (uriFrom == null || fileTo == null) {
            return false;
        }

        // Removes an existing regular file first so the new output does not mix with old contents.
        if (fileTo.isFile()) {
            fileTo.delete();
        }

        InputStream fromFileInputStream = null;
        try {
            fromFileInputStream = contentResolver.openInputStream(uriFrom);
        } catch (FileNotFoundException ex) {
            logError(ex);
            return false;
        }

        OutputStream toFileOutputStream = null;
        try {
            toFileOutputStream = new FileOutputStream(fileTo);
        } catch (FileNotFoundException ex) {
            try {
                fromFileInputStream.close();
            } catch (IOException ex1) {
                logError(ex1);
            }
            logError(ex);
            return false;
        }

        int length;
        byte[] buffer = new byte[1024];

        try {
            // The loop stops on any read result of 0 or less, covering both end of stream (-1) and
            // an empty read.
            while (( length = fromFileInputStream.read(buffer)) > 0) {
                toFileOutputStream.write(buffer, 0, length);
            }
        } catch (IOException ex) {
            logError(ex);
            return false;
        } finally {
            try {
                fromFileInputStream.close();
            } catch (IOException ex) {
                logError(ex);
            }
            try {
                toFileOutputStream.close();
            } catch (IOException ex) {
                logError(ex);
            }
        }

        return true;
    }

    /**
     * Deletes depth-first. Failures to list or delete are ignored, so the tree may be left partly
     * in place, and null or non-directory arguments do nothing.
     */
    @SuppressWarnings({"BooleanMethodIsAlwaysInverted", "ResultOfMethodCallIgnored"})
    public static void deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            File[] files = null;
            try {
                files = dir.listFiles();
            } catch (Exception ex) {}
            if (files != null) {
                for (File file : files) {
                    if (file != null) {
                        if (file.isDirectory()) {
                            deleteDir(file);
                        } else {
                            file.delete();
                        }
                    }
                }
            }
            // Runs after the children are removed, because a directory that still has entries
            // cannot be deleted.
            dir.delete();
        }
    }

    /**
     * Creates an empty `.nomedia` file in the directory if one is missing. A null or non-directory
     * argument returns true without touching anything.
     */
    public static boolean addNoMedia(File dir) {
        boolean result = true;
        if (dir != null && dir.isDirectory()) {
            File photoNoMediaFile = new File(dir, ".nomedia");
            if (!photoNoMediaFile.exists()) {
                OutputStream output = null;
                try {
                    output = new FileOutputStream(photoNoMediaFile);
                    output.flush();
                } catch (Exception ex) {
                    Utils.logError(ex);
                    result = false;
                }
                if (output != null) {
                    try {
                        output.close();
                    } catch (Exception ex) {
                        Utils.logError(ex);
                        result = false;
                    }
                }
            }
            // Success needs both error-free creation and the file really existing as a regular
            // file afterwards, so an existing `.nomedia` directory yields false.
            result = result && photoNoMediaFile.isFile();
        }
        return result;
    }

    /**
     * Only logs an error, with the current stack, when called on the main thread; it never throws,
     * so callers continue either way.
     */
    public static void checkIfLooper() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            logError("In Main Looper");
        }
    }

    /**
     * Hashes the bytes of the string in the platform default charset and returns 32 lowercase hex
     * characters, or "" if MD5 is unavailable. The string must be non-null.
     */
    public static String md5(String string) {
        String res = "";
        try {
            MessageDigest md;
            md = MessageDigest.getInstance("MD5");

            md.update(string.getBytes());
            byte[] md5 = md.digest();
            StringBuilder sb = new StringBuilder();
            for (byte b : md5) {
                // `>>` binds tighter than `&`, so each byte is split into its high nibble and then
                // its low nibble. Masking with 0xf removes sign extension: byte 0xA3 (-93) gives
                // "a" then "3".
                sb.append(Integer.toHexString(b >> 4 & 0xf));
                sb.append(Integer.toHexString(b >> 0 & 0xf));
            }
            res = sb.toString();
        } catch (NoSuchAlgorithmException ex) {
            logError(ex);
        }
        return res;
    }

    /**
     * Walks up the parent chain and creates missing directories from the top down, returning
     * whether `dir` ends up a directory. A single-segment relative path has a null parent, so it
     * returns false without creating anything.
     */
    public static boolean createDirs(File dir) {
        if (dir == null) {
            return false;
        }
        if (dir.isDirectory()) {
            return true;
        }
        // The parent must exist first because `mkdir` creates only one level.
        if (createDirs(dir.getParentFile())) {
            dir.mkdir();
            return dir.isDirectory();
        }
        return false;
    }

    private static String DEVICE_ID_PREFERNCE = "DEVICE_ID";
    private static String DEVICE_ID_VERSION_PREFERNCE = "DEVICE_ID_version";

    /**
     * Returns the cached ID when the stored version is recent enough. Otherwise it derives a new
     * ID from the MD5 of ANDROID_ID, then of the serial number, then of the current time, alters
     * it, and stores it together with the current app version code.
     */
    public static String retrieveDeviceId(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

        long id_version = preferences.getLong(DEVICE_ID_VERSION_PREFERNCE, 0);
        String res = null;
        // The cached value is trusted only when the stored version is at least this threshold. A
        // missing version reads as 0, so first runs always derive a new ID.
        if (id_version >= 25269062) {
            res = preferences.getString(DEVICE_ID_PREFERNCE, null);
        }
        if (res != null && res.length() > 0) {
            return res;
        }

        // Each fallback runs only while `res` is still null, so the first available source wins.
        if (res == null) {
            String android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (android_id != null && android_id.length() > 0) {
                res = md5(android_id);
            }
        }

        if (res == null) {
            String serialNumber = getSerialNumber();
            if (serialNumber != null && serialNumber.length() > 0) {
                res = md5(serialNumber);
            }
        }

        // The time-based hash makes the ID unique but not reproducible, so only the cached copy
        // keeps it stable across calls.
        if (res == null || res.length() <= 0) {
            res = md5(String.valueOf(System.currentTimeMillis()));
        }

        // Characters 18-19 and 26-27 are replaced by hashes of characters 10-11 and 16-17
        String version11_12 = md5("" + res.charAt(10) + res.charAt(11)).substring(0, 2);
        String version18_19 = md5("" + res.charAt(16) + res.charAt(17)).substring(0, 2);
        // Needs `res` to be at least 28 characters long; a 32-character MD5 result meets this, and
        // the result keeps the same length.
        res = res.substring(0, 18) + version11_12 + res.substring(20, 26) + version18_19 + res.substring(28);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(DEVICE_ID_PREFERNCE, res);
        // Stores the running version code, so the next call passes the threshold check whenever
        // that code is at or above the threshold, and returns the stored ID unchanged.
        editor.putLong(DEVICE_ID_VERSION_PREFERNCE, RestaurantGuide.getVersionCode());
        editor.apply();

        return res;
    }

    /**
     * Reads `Build.SERIAL` only on API 9 through 27. It returns null on other levels or if reading
     * throws.
     */
    @SuppressWarnings("deprecation")
    private static String getSerialNumber() {
        String serialNumber = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            try {
                serialNumber = Build.SERIAL;
            } catch (Throwable ignore) {}
        }

        return serialNumber;
    }

    /**
     * Returns null for empty input or if any item is not a valid long, so one bad item discards
     * the whole result. Example: "1,2,3" with "," gives [1, 2, 3].
     */
    public static Long[] split(String string, String separator) {
        if (!TextUtils.isEmpty(string)) {
            try {
                // Only the whole string is trimmed, and `separator` is a regex, so "1, 2" split on
                // "," leaves " 2", which fails to parse and yields null.
                String[] items = string.trim().split(separator);
                if (items != null && items.length > 0) {
                    Long[] itemsLong = new Long[items.length];
                    for (int i = 0; i < items.length; i++) {
                        itemsLong[i] = Long.parseLong(items[i]);
                    }
                    return itemsLong;
                }
            } catch (NumberFormatException ignore) {}
        }
        return null;
    }

    /**
     * Null items become the text "null" through `String.valueOf`. Empty items add nothing
     * themselves but still cause a separator once output exists.
     */
    public static <T> String join(String separator, Collection<T> list) {
        if (list == null) {
            return "";
        }
        Iterator<T> iterator = list.iterator();
        StringBuilder builder = new StringBuilder();
        while (iterator.hasNext()) {
            // A separator is added only after something has been written, so leading empties
            // vanish while middle ones double up. Example: ["", "a", "", "b"] with "," gives
            // "a,,b".
            if (builder.length() > 0) {
                builder.append(separator);
            }
            String next = String.valueOf(iterator.next());
            if (!TextUtils.isEmpty(next)) {
                builder.append(next);
            }
        }
        return builder.toString();
    }

    /**
     * Same separator rules as the generic version, but null or empty items are skipped and each
     * other item passes through `capitalize`, whatever the flag says.
     */
    public static String join(String separator, Collection<String> list, boolean capitalizeNext) {
        if (list == null) {
            return "";
        }
        Iterator<String> iterator = list.iterator();
        StringBuilder builder = new StringBuilder();
        while (iterator.hasNext()) {
            if (builder.length() > 0) {
                builder.append(separator);
            }
            String next = iterator.next();
            if (!TextUtils.isEmpty(next)) {
                builder.append(capitalize(next));
            }
        }
        return builder.toString();
    }

    public static String join(String separator, String[] list) {
        if (list == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (String next : list) {
            if (builder.length() > 0) {
                builder.append(separator);
            }
            if (!TextUtils.isEmpty(next)) {
                builder.append(capitalize(next));
            }
        }
        return builder.toString();
    }

    public static String[] getStringArray(int id) {
        return RestaurantGuide.getContext().getResources().getStringArray(id);
    }

    /**
     * Ids of 0 or below return "" without a resource lookup.
     */
    public static String getString(int id, Object... args) {
        if (id <= 0) {
            return "";
        }
        String string = RestaurantGuide.getContext().getResources().getString(id);
        // Formatting happens only when arguments are given, so a resource containing "%" comes
        // back raw when called without args.
        return string != null && args != null && args.length > 0 ? String.format(RestaurantGuide.getCurrentLocale(), string, args) : string;
    }

    public static String getStringUp(int id, Object... args) {
        return RestaurantGuide.isRussian() ? getString(id, args) : getString(id, args);
    }

    /**
     * `quantity` picks the plural form, and the args fill its placeholders; quantity and args are
     * usually the same number.
     */
    public static String getStringPlural(int id, int quantity, Object... args) {
        if (id <= 0) {
            return "";
        }
        String string = RestaurantGuide.getContext().getResources().getQuantityString(id, quantity);
        return string != null && args != null && args.length > 0 ? String.format(RestaurantGuide.getCurrentLocale(), string, args) : string;
    }

    public static Typeface akrobatBold = null;
    public static Typeface akrobatRegular = null;
    public static Typeface robotoCondensed = null;
    public static Typeface robotoLight = null;
    public static Typeface robotoRegular = null;
    public static Typeface robotoBold = null;
    public static Typeface robotoMedium = null;

    public static Typeface caveatBrushRegular = null;
    public static Typeface dejavuSerif = null;

    /**
     * A single shared mutable `ColorMatrix`; any caller that modifies it changes it for every
     * other user.
     */
    public static final ColorMatrix grayScale = new ColorMatrix(new float[] {
            .213f, .715f, .072f, 0, 100,
            .213f, .715f, .072f, 0, 100,
            .213f, .715f, .072f, 0, 100,
            0, 0, 0, .5f, 0
    });

    static {
        // Runs once at class initialization. A missing context or asset here fails class
        // initialization and so breaks every later use of `Utils`.
        if (akrobatBold == null) {
            akrobatBold = Typeface.createFromAsset(RestaurantGuide.getContext().getAssets(), "fonts/akrobat_bold.otf");
        }
        if (akrobatRegular == null) {
            akrobatRegular = Typeface.createFromAsset(RestaurantGuide.getContext().getAssets(), "fonts/akrobat_regular.otf");
        }

        if (robotoCondensed == null) {
            robotoCondensed = Typeface.createFromAsset(RestaurantGuide.getContext().getAssets(), "fonts/font_roboto_condesed_regular.ttf");
        }
        if (robotoLight == null) {
            robotoLight = Typeface.createFromAsset(RestaurantGuide.getContext().getAssets(), "fonts/font_roboto_light.ttf");
        }
        if (robotoRegular == null) {
            robotoRegular = Typeface.createFromAsset(RestaurantGuide.getContext().getAssets(), "fonts/font_roboto_regular.ttf");
        }
        if (robotoBold == null) {
            robotoBold = Typeface.createFromAsset(RestaurantGuide.getContext().getAssets(), "fonts/font_roboto_bold.ttf");
        }
        if (robotoMedium == null) {
            robotoMedium = Typeface.createFromAsset(RestaurantGuide.getContext().getAssets(), "fonts/font_roboto_medium.ttf");
        }
        if (caveatBrushRegular == null) {
            caveatBrushRegular = Typeface.createFromAsset(RestaurantGuide.getContext().getAssets(), "fonts/caveatbrush_regular.ttf");
        }
        if (dejavuSerif == null) {
            dejavuSerif = Typeface.createFromAsset(RestaurantGuide.getContext().getAssets(), "fonts/font_dejavu_serif.ttf");
        }
    }

    public static String formatDistance(double distance, boolean preferMeters, boolean addUnits) {
        return formatDistance(distance, preferMeters, addUnits, false);
    }

    /**
     * `distance` is in meters. The output is in meters only when `preferMeters` is set and the
     * distance is under 1000; otherwise it is in kilometers.
     */
    public static String formatDistance(double distance, boolean preferMeters, boolean addUnits, boolean shortFormat) {
        double distanceValue = distance;
        String distanceString;
        // In meter mode the value is truncated: 850.7 becomes 850.
        boolean isMeter = preferMeters && distance < 1000;
        if (isMeter) {
            distanceValue = (int) distance;
        } else {
            distanceValue = distance / 1000;
        }
        if (shortFormat) {
            if (distanceValue < 100) {
                distanceString = String.format(Locale.US, "%.1f", distanceValue);
            } else {
                distanceString = String.valueOf(((int)distanceValue));
            }
        } else {
            // Long format shows one decimal only when the fraction exceeds 0.09: 1234 m gives
            // "1.2" km, but 2050 m gives 2.05, whose fraction 0.05 shows as "2". Short format
            // instead shows one decimal for every value under 100.
            if (distanceValue % 1 > 0.09) {
                distanceString = String.format(Locale.US, "%.1f", distanceValue);
            } else {
                distanceString = String.valueOf(((int)distanceValue));
            }
        }
        if (addUnits) {
            // The unit comes from the meter or kilometer string resource that matches the mode
            // chosen above.
            distanceString = String.format("%1$s %2$s", distanceString, isMeter ? RestaurantGuide.getContext().getResources().getString(R.string.meter) : RestaurantGuide.getContext().getResources().getString(R.string.kilometer));
        }
        return distanceString;
    }

    /**
     * Values above 999 are scaled and rounded to one decimal with a "k" or "M" suffix. Example:
     * 1234 / 100 = 12.34, which rounds to 12 and gives "1.2k"; 2,500,000 gives "2.5M".
     */
    public static String formatCount(long count) {
        if (count > 999999) {
            return String.valueOf((double)(Math.round((float)count / 100000))/10) + "M";
        }
        if (count > 999) {
            return String.valueOf((double)(Math.round((float)count / 100))/10) + "k";
        }
        return String.valueOf((long)Math.round((float)count));
    }

    /**
     * Counts above 999 select the plural form for 1000, since the number shown is the abbreviated
     * text from `formatCount`, such as "1.2k".
     */
    public static String formatReviewsCount(int count) {
        return String.format(getStringPlural(R.plurals.review_count, count > 999 ? 1000 : count), formatCount(count));
    }

    public static  String repeat(char c, int count) {
        StringBuilder builder = new StringBuilder();
        for (int i=0; i < count; i++) {
            builder.append(c);
        }
        return builder.toString();
    }

    /**
     * Upper-cases the first character and lower-cases the rest in the default locale, so
     * "mcDONALD" becomes "Mcdonald"; null or empty input gives "".
     */
    public static String capitalize(String string) {
        if (TextUtils.isEmpty(string)) {
            return "";
        } else {
            return string.substring(0, 1).toUpperCase() + string.substring(1).toLowerCase();
        }
    }

    /**
     * Removes each `<tag>...</tag>` pair and styles its inner text, either with a background color
     * or with bold Roboto in that color. Example: tag "b" and "a <b>x</b> c" give "a x c" with "x"
     * styled. Empty tag or text returns "" rather than the text.
     */
    public static CharSequence highlightHtmlText(CharSequence tag, CharSequence text, int color, boolean isBackground) {
        if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(text)) {
            return "";
        }

        SpannableStringBuilder result = new SpannableStringBuilder();

        String startTag = String.format("<%1$s>", tag);
        String endTag = String.format("</%1$s>", tag);

        // The tag is inserted into the regex unescaped, so regex metacharacters in it act as
        // syntax. The lazy group stops at the first closing tag, and an unmatched tag stays in the
        // output as literal text.
        Pattern pattern = Pattern.compile(String.format("%1$s(.+?)%2$s", startTag, endTag));
        Matcher matcher = pattern.matcher(text);

        int startIndex = 0;
        CharacterStyle span;
        while (matcher.find()) {
            result.append(text, startIndex, matcher.start());
            startIndex = matcher.end();

            span = isBackground ? new BackgroundColorSpan(color) : new CustomTypefaceSpan(Utils.robotoBold, color, false);

            // Strips the markers from the matched text, then styles exactly the characters just
            // appended.
            String string = matcher.group().replace(startTag, "").replace(endTag, "");
            result.append(string);
            result.setSpan(span, result.length() - string.length(), result.length(), 0);
        }

        return result.append(text, startIndex, text.length());
    }

    /**
     * Drops every `<...>` token and colors the text between each opening token and the next one.
     * Example: "a <b>x</b> c" gives "a x c" with "x" colored. If two tags are adjacent, the second
     * one counts as a new opening, so the text after it gets colored instead.
     */
    public static Spanned highlightHtmlText(CharSequence pattern, int color) {
        SpannableStringBuilder spEmotion = new SpannableStringBuilder();

        Pattern p = Pattern.compile("<[^>]*>");
        Matcher m = p.matcher(pattern);

        boolean inTag = false;
        int startIndex = 0;
        while (m.find()) {
            // `inTag` alternates between tokens: an opening token copies the plain text before it,
            // and the next token colors the text in between.
            if (inTag && (startIndex > 0) && m.start() > startIndex) {
                String string = TextUtils.substring(pattern, startIndex, m.start());
                if (string.length() > 0) {
                    spEmotion.append(string);
                    spEmotion.setSpan(new ForegroundColorSpan(color), spEmotion.length() - string.length(), spEmotion.length(), 0);
                }
                startIndex = m.end();
                inTag = false;
            } else {
                spEmotion.append(pattern, startIndex, m.start());
                startIndex = m.end();
                inTag = true;
            }
        }

        return spEmotion.append(pattern, startIndex, pattern.length());
    }

    /**
     * Linear scan using `equals` on each element; a null collection returns false.
     */
    public static <T> boolean contains(Collection<T> itemsList, T item) {
        if (itemsList == null) {
            return false;
        }
        for(T listItem : itemsList) {
            if(listItem.equals(item)) {
                return true;
            }
        }
        return false;
    }

    public static boolean contains(int[] items, int item) {
        if (items == null) {
            return false;
        }
        for(int listItem : items) {
            if(listItem == item) {
                return true;
            }
        }
        return false;
    }

    public static boolean contains(long[] items, long item) {
        if (items == null) {
            return false;
        }
        for(long listItem : items) {
            if(listItem == item) {
                return true;
            }
        }
        return false;
    }

    /**
     * API 24 and above need the explicit legacy mode flag, while older levels use the one-argument
     * overload.
     */
    public static Spanned getHtmlText(String html) {
        Spanned result;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            result = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            result = Html.fromHtml(html);
        }
        return result;
    }

    /**
     * Accepts only the exact "HH:MM-HH:MM" shape; values are not range-checked, so "25:99" passes
     * and counts as 1599 minutes.
     */
    private static final String timeRegexFormat = "\\d\\d:\\d\\d[-]\\d\\d:\\d\\d";
    /**
     * Returns [start, end] as minutes after midnight, or null if the text does not match the
     * format.
     */
    public static int[] parseTime(String timeWork) {
        int[] timeWorkIntervals;
        if (!TextUtils.isEmpty(timeWork) && Pattern.matches(timeRegexFormat, timeWork)) {
            Matcher timeWorkMatcher = Pattern.compile("\\d\\d").matcher(timeWork);

            timeWorkIntervals = new int[2];
            int cntr = 0;
            while (timeWorkMatcher.find()) {
                String tm = timeWorkMatcher.group();
                try {
                    // Even matches set hours times 60, and odd matches add minutes to the same
                    // slot. Example: "09:30-18:00" gives 540 + 30 = 570, then 1080 + 0 = 1080.
                    timeWorkIntervals[cntr/2] = cntr % 2 == 0 ? (Integer.parseInt(tm)*60) : (Integer.parseInt(tm) + timeWorkIntervals[cntr/2]);
                } catch (NumberFormatException ex) {
                    timeWorkIntervals = null;
                    break;
                }
                ++cntr;
            }
        } else {
            timeWorkIntervals = null;
        }

        return timeWorkIntervals;
    }

    /**
     * Returns null for null or non-positive input. Otherwise it builds [days:][HH:]MM:SS, where
     * days are unpadded. Example: 3,725,000 ms is 3725 s, which gives "01:02:05".
     */
    public static String formatETA(Long etaMillis) {
        if (etaMillis == null || etaMillis <= 0) {
            return null;
        }

        Long etaSec = etaMillis / 1000;

        long sec = etaSec % 60;
        long min = (etaSec / 60) % 60;
        long hour = (etaSec / 3600) % 24;
        long days = (((etaSec / 60) / 60) / 24);

        // Inputs under one second floor to 0 s, so this shows them as "00:01" instead of "00:00".
        if (days == 0 && hour == 0 && min == 0 && sec == 0) {
            sec = 1;
        }
        StringBuilder sb = new StringBuilder();
        if (days > 0) {
            sb.append(days);
            sb.append(":");
        }
        if (days > 0 || hour > 0) {
            sb.append(String.format("%02d", hour));
            sb.append(":");
        }
        sb.append(String.format("%02d", min));
        sb.append(":");
        sb.append(String.format("%02d", sec));

        return sb.toString();
    }

    /**
     * Null, non-positive, or above three-hour inputs give only the generic downloading text.
     * Otherwise the text names the largest non-zero unit, with hours also followed by minutes.
     */
    public static String formatETAstatus(Long etaMillis) {
        if (etaMillis == null || etaMillis <= 0 || etaMillis > ONE_HOUR * 3) {
            return getString(R.string.profile_downloading);
        }

        Long etaSec = etaMillis / 1000;

        int sec = (int)(etaSec % 60);
        // Minutes are rounded, not truncated; 7260 s gives 121 minutes mod 60, which is 1, then
        // hour 121 / 60, which is 2.
        int min = (int)(Math.round(etaSec / 60.0) % 60);
        int hour = (int)(Math.round(etaSec / 60.0) / 60);

        if (hour > 0) {
            return getString(R.string.profile_downloading_with_time, new StringBuilder().append(Utils.getStringPlural(R.plurals.time_hours, hour, hour)).append(" ").append(Utils.getStringPlural(R.plurals.time_minutes, min, min)).toString());
        }
        // The seconds branch is reached only for 1 to 29 s, because from 30 s upward the minute
        // count rounds to at least 1: 45 s gives "1 minute", while 20 s gives "20 seconds". The
        // singular template is used only when the count is exactly 1.
        if (min > 0) {
            return getString(min == 1 ? R.string.profile_downloading_with_time_s : R.string.profile_downloading_with_time, getStringPlural(R.plurals.time_minutes, min, min));
        }
        if (sec > 0) {
            return getString(sec == 1 ? R.string.profile_downloading_with_time_s : R.string.profile_downloading_with_time,   getStringPlural(R.plurals.time_seconds, sec, sec));
        }
        return getString(R.string.profile_downloading);
    }

    public static String ensureDefaultNotificationChannel(Context context) {
        return ensureNotificationChannel(context, Utils.getString(R.string.default_notifications_channel_id), Utils.getString(R.string.default_notifications_channel_name));
    }

    public static String ensureDownloadExpansionNotificationChannel(Context context) {
        return ensureNotificationChannel(context, Utils.getString(R.string.expansion_notifications_channel_id), Utils.getString(R.string.expansion_notifications_channel_name));
    }

    public static String ensureOfflineNotificationChannel(Context context) {
        return ensureNotificationChannel(context, Utils.getString(R.string.low_priority_notifications_channel_id), Utils.getString(R.string.low_priority_notifications_channel_name));
    }

    /**
     * On API 26 and above, creates a low-importance channel only if none with this id exists, so
     * an existing channel keeps its old name and settings. It returns the id on every API level so
     * callers can pass it along directly.
     */
    public static String ensureNotificationChannel(Context context, String channelId, String channelName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null && notificationManager.getNotificationChannel(channelId) == null) {
                NotificationChannel nc = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
                notificationManager.createNotificationChannel(nc);
            }
        }
        return channelId;
    }
}
