package com.torvoro.dnavinchandra.Util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torvoro.dnavinchandra.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * App-wide helpers: rounding and currency text, dates, dialogs and toasts, keyboard and
 * animations, fonts, JSON list copies, the list progress footer and the shape icons.
 */
public class AppConstant {

    /** Notification time, e.g. "05 Jan 2017, 10:20 AM". */
    public static DateFormat date = new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault());
    /** Day of month, e.g. "05". */
    public static DateFormat day = new SimpleDateFormat("dd", Locale.getDefault());
    /** Short month, e.g. "Jan". */
    public static DateFormat month = new SimpleDateFormat("MMM", Locale.getDefault());
    /** Year, e.g. "2017". */
    public static DateFormat year = new SimpleDateFormat("yyyy", Locale.getDefault());
    /** Appointment day heading, e.g. "Thursday, 05 Jan". */
    public static DateFormat dayMonth = new SimpleDateFormat("EEEE, dd MMM", Locale.getDefault());
    /** Appointment date, e.g. "Thu, 05 Jan 2017". */
    public static DateFormat dayMon = new SimpleDateFormat("EEE, dd MMM yyyy", Locale.getDefault());
    /** Clock time, e.g. "10:20 AM". */
    public static DateFormat time = new SimpleDateFormat("hh:mm a", Locale.getDefault());

    /** Text put into the QR code of the diamond detail screen; set before that screen opens. */
    public static String QRdetails = "";

    private static final String FONT_BOLD = "fonts/bold.otf";
    private static final String FONT_REGULAR = "fonts/regular.otf";
    private static final Map<String, Typeface> typefaces = new HashMap<>();

    private static final Map<Context, WeakReference<View>> progressFooters = new WeakHashMap<>();
    private static final Map<View, Integer> layoutHeights = new WeakHashMap<>();

    private static final Pattern ISO_8601 = Pattern.compile(
            "^(\\d{4})-(\\d{2})-(\\d{2})(?:[T ](\\d{2}):(\\d{2})(?::(\\d{2})(?:[.,](\\d+))?)?)?\\s*(Z|[+-]\\d{2}(?::?\\d{2})?)?$");

    // ---------------------------------------------------------------- rounding and currency

    /**
     * Two decimals, half up, as text: 2.345 gives "2.35". null when the value is null, NaN or
     * infinite.
     */
    public static String getRoundValue(Double value) {
        String data = null;
        if (value == null) {
            return null;
        }
        try {
            data = String.valueOf(BigDecimal.valueOf(value).setScale(2, BigDecimal.ROUND_HALF_UP));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Two decimals, half up, as a number: 2.345 gives 2.35. NaN and infinite values come back
     * unchanged.
     */
    public static double getRoundValueDouble(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return value;
        }
        return BigDecimal.valueOf(value).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * An amount rounded to two decimals half even, the rounding the deal totals are summed with
     * (0.125 gives 0.12). NaN and infinite values come back unchanged.
     */
    public static double getRoundValueAmount(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return value;
        }
        return BigDecimal.valueOf(value).setScale(2, BigDecimal.ROUND_HALF_EVEN).doubleValue();
    }

    /**
     * The value with a scale of two decimals (half up), for sending as a JSON number; null stays
     * null.
     */
    public static BigDecimal setAmountScale(Double value) {
        if (value == null) {
            return null;
        }
        return BigDecimal.valueOf(value).setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * Shows a dollar value in the chosen currency as a plain number with two decimals, so edit
     * fields can be read back with Double.valueOf. In rupee mode the value is multiplied by the
     * stored dollar rate. A null value clears the text.
     */
    public static void setCurrencyText(Context context, TextView textView, Double value) {
        if (value == null) {
            textView.setText("");
            return;
        }
        textView.setText(getCurrencyText(context, value, UserDataPreferences.getDollarValue(context)));
    }

    /**
     * As setCurrencyText, but converting with the given dollar rate (the rate kept with a
     * confirmed lot). A rate of 0 or less uses the stored dollar rate.
     */
    public static void setCurrencyText(Context context, TextView textView, double value, double rate) {
        textView.setText(getCurrencyText(context, value, rate));
    }

    /**
     * The text setCurrencyText(context, view, value, rate) shows.
     */
    public static String getCurrencyText(Context context, double value, double rate) {
        double shown = value;
        if (UserDataPreferences.isIndianCurrency(context)) {
            shown = value * (rate > 0 ? rate : UserDataPreferences.getDollarValue(context));
        }
        if (Double.isNaN(shown) || Double.isInfinite(shown)) {
            return String.valueOf(shown);
        }
        return BigDecimal.valueOf(shown).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    // ---------------------------------------------------------------- dates

    /**
     * Epoch milliseconds from the server's time text: either epoch-millisecond digits or an
     * ISO-8601 date-time. 0 when the text is empty or cannot be read.
     */
    public static long getTimeStamp(String text) {
        if (text == null) {
            return 0L;
        }
        String value = text.trim();
        if (value.length() == 0) {
            return 0L;
        }
        if (value.matches("-?\\d+")) {
            try {
                return Long.parseLong(value);
            } catch (NumberFormatException e) {
                return 0L;
            }
        }
        if (value.matches("-?\\d+\\.\\d*")) {
            return (long) Double.parseDouble(value);
        }
        return isoToLong(value);
    }

    /**
     * Epoch milliseconds from an ISO-8601 text such as "2017-01-05T10:20:30.123Z",
     * "2017-01-05T10:20:30+05:30" or "2017-01-05". Without an offset the time is local. 0 when
     * the text is not ISO-8601.
     */
    public static long isoToLong(String text) {
        if (text == null) {
            return 0L;
        }
        Matcher m = ISO_8601.matcher(text.trim());
        if (!m.matches()) {
            return 0L;
        }
        TimeZone zone;
        String offset = m.group(8);
        if (offset == null) {
            zone = TimeZone.getDefault();
        } else if (offset.equals("Z")) {
            zone = TimeZone.getTimeZone("UTC");
        } else {
            String digits = offset.replace(":", "");
            String hours = digits.substring(1, 3);
            String minutes = digits.length() >= 5 ? digits.substring(3, 5) : "00";
            zone = TimeZone.getTimeZone("GMT" + digits.charAt(0) + hours + ":" + minutes);
        }
        Calendar calendar = Calendar.getInstance(zone);
        calendar.clear();
        calendar.setLenient(false);
        try {
            calendar.set(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)) - 1, Integer.parseInt(m.group(3)),
                    m.group(4) == null ? 0 : Integer.parseInt(m.group(4)),
                    m.group(5) == null ? 0 : Integer.parseInt(m.group(5)),
                    m.group(6) == null ? 0 : Integer.parseInt(m.group(6)));
            long millis = 0;
            if (m.group(7) != null) {
                String fraction = (m.group(7) + "00").substring(0, 3);
                millis = Long.parseLong(fraction);
            }
            return calendar.getTimeInMillis() + millis;
        } catch (IllegalArgumentException e) {
            return 0L;
        }
    }

    /**
     * Local clock time of an epoch-millisecond value, e.g. "10:20 AM".
     */
    public static String getTime(long millis) {
        return time.format(new Date(millis));
    }

    /**
     * Local date of an epoch-millisecond value, e.g. "05 Jan 2017".
     */
    public static String timeStampToLocalDate(long millis) {
        return new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(new Date(millis));
    }

    // ---------------------------------------------------------------- dialogs and toasts

    public static void showToastShort(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showToastLong(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * An alert with the title, the message and one OK button. Without a running activity the
     * message is shown as a toast instead.
     */
    public static void showSingleButtonAlertDialog(Context context, String title, String message) {
        if (!(context instanceof Activity)) {
            if (context != null) {
                showToastLong(context, message);
            }
            return;
        }
        Activity activity = (Activity) context;
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(true)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    public static void showNetworkError(Context context) {
        showSingleButtonAlertDialog(context, "No Internet Connection",
                "Please check your internet connection and try again.");
    }

    public static void unableConnectServer(Context context) {
        showSingleButtonAlertDialog(context, "Error", "Unable to connect to the server.\nPlease try again.");
    }

    /**
     * Asks whether to leave the app; Yes finishes the activity.
     */
    public static void closeAppPopup(final Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("Exit")
                .setMessage("Are you sure you want to exit?")
                .setCancelable(true)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        activity.finish();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    // ---------------------------------------------------------------- device

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Hides the soft keyboard. The view only supplies the window; when it is null the focused
     * view of the activity is used.
     */
    public static void hideKeyboard(Context context, View view) {
        if (context == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager == null) {
            return;
        }
        IBinder token = view != null ? view.getWindowToken() : null;
        if (token == null && context instanceof Activity) {
            Activity activity = (Activity) context;
            View focus = activity.getCurrentFocus();
            if (focus != null) {
                token = focus.getWindowToken();
            } else if (activity.getWindow() != null) {
                token = activity.getWindow().getDecorView().getWindowToken();
            }
        }
        if (token != null) {
            manager.hideSoftInputFromWindow(token, 0);
        }
    }

    public static int dpToPx(int dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static boolean isAndroid4() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    public static boolean isAndroid5() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isAndroid6() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Colours the status bar with the app's status bar colour (Android 5 and later).
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void setToolBarColor(Activity activity) {
        if (!isAndroid5()) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(activity, R.color.statusbar));
    }

    public static boolean isValidEmailAddress(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    // ---------------------------------------------------------------- expand / collapse

    /**
     * Slides a hidden view open to its natural height, then leaves it VISIBLE with its own
     * height setting.
     */
    public static void expand(final View view) {
        final ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            view.setVisibility(View.VISIBLE);
            return;
        }
        final int originalHeight = originalHeight(view, params);
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        if (view.getParent() instanceof View) {
            View parent = (View) view.getParent();
            int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
            if (params instanceof ViewGroup.MarginLayoutParams) {
                width -= ((ViewGroup.MarginLayoutParams) params).leftMargin + ((ViewGroup.MarginLayoutParams) params).rightMargin;
            }
            if (width > 0) {
                widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
            }
        }
        view.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = view.getMeasuredHeight();

        params.height = 1;
        view.setVisibility(View.VISIBLE);
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                params.height = interpolatedTime >= 1f ? originalHeight : Math.max(1, (int) (targetHeight * interpolatedTime));
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        animation.setDuration(animationDuration(view, targetHeight));
        view.startAnimation(animation);
    }

    /**
     * Slides a visible view shut, then makes it GONE and gives it back its own height setting.
     */
    public static void collapse(final View view) {
        final ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null || view.getVisibility() == View.GONE) {
            view.setVisibility(View.GONE);
            return;
        }
        final int originalHeight = originalHeight(view, params);
        final int initialHeight = view.getMeasuredHeight();
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime >= 1f) {
                    view.setVisibility(View.GONE);
                    params.height = originalHeight;
                } else {
                    params.height = Math.max(1, initialHeight - (int) (initialHeight * interpolatedTime));
                }
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        animation.setDuration(animationDuration(view, initialHeight));
        view.startAnimation(animation);
    }

    /** The height setting the view had before the first expand/collapse touched it. */
    private static int originalHeight(View view, ViewGroup.LayoutParams params) {
        Integer saved = layoutHeights.get(view);
        if (saved == null) {
            saved = params.height;
            layoutHeights.put(view, saved);
        }
        return saved;
    }

    /** About one millisecond per dp of travel, kept between 150 and 400 ms. */
    private static long animationDuration(View view, int heightPx) {
        float density = view.getResources().getDisplayMetrics().density;
        long duration = (long) (heightPx / (density > 0 ? density : 1f));
        return Math.max(150L, Math.min(400L, duration));
    }

    // ---------------------------------------------------------------- fonts

    /**
     * The text in the app's bold font (assets "fonts/bold.otf"), e.g. for toolbar titles.
     */
    public static CharSequence spanFont(String text, Context context) {
        return span(text, getTypeface(context, FONT_BOLD));
    }

    /**
     * The text in the app's regular font (assets "fonts/regular.otf").
     */
    public static CharSequence spanFontRegular(String text, Context context) {
        return span(text, getTypeface(context, FONT_REGULAR));
    }

    private static CharSequence span(String text, Typeface typeface) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        spannable.setSpan(new FontSpan(typeface), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    private static Typeface getTypeface(Context context, String path) {
        synchronized (typefaces) {
            Typeface typeface = typefaces.get(path);
            if (typeface == null) {
                typeface = Typeface.createFromAsset(context.getAssets(), path);
                typefaces.put(path, typeface);
            }
            return typeface;
        }
    }

    /**
     * A TypefaceSpan that draws with a Typeface object loaded from assets instead of a family
     * name.
     */
    private static class FontSpan extends TypefaceSpan {
        private final Typeface typeface;

        FontSpan(Typeface typeface) {
            super("sans-serif");
            this.typeface = typeface;
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            apply(paint);
        }

        @Override
        public void updateMeasureState(TextPaint paint) {
            apply(paint);
        }

        private void apply(Paint paint) {
            Typeface old = paint.getTypeface();
            int oldStyle = old == null ? Typeface.NORMAL : old.getStyle();
            int missing = oldStyle & ~typeface.getStyle();
            if ((missing & Typeface.BOLD) != 0) {
                paint.setFakeBoldText(true);
            }
            if ((missing & Typeface.ITALIC) != 0) {
                paint.setTextSkewX(-0.25f);
            }
            paint.setTypeface(typeface);
        }
    }

    // ---------------------------------------------------------------- JSON lists

    /**
     * Each element's JSON text (strings as they are); an empty list for null.
     */
    public static ArrayList<String> JSONArrayToArrayList(JSONArray array) {
        ArrayList<String> list = new ArrayList<>();
        bindJSONArray(array, list);
        return list;
    }

    /**
     * Replaces the contents of list (the same list object) with the elements' JSON text.
     */
    public static void copyJSONArray(JSONArray array, ArrayList<String> list) {
        list.clear();
        bindJSONArray(array, list);
    }

    /**
     * As copyJSONArray, and rebuilds the selected positions for the new rows: a row stays
     * selected when a row with the same "id" was selected before.
     */
    public static void copyJSONArray(JSONArray array, ArrayList<String> list, ArrayList<Integer> selected) {
        ArrayList<String> selectedIds = new ArrayList<>();
        if (selected != null) {
            for (Integer position : selected) {
                if (position != null && position >= 0 && position < list.size()) {
                    selectedIds.add(rowId(list.get(position)));
                }
            }
            selected.clear();
        }
        copyJSONArray(array, list);
        if (selected != null && !selectedIds.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                if (selectedIds.contains(rowId(list.get(i)))) {
                    selected.add(i);
                }
            }
        }
    }

    /**
     * Appends the elements' JSON text to list.
     */
    public static void bindJSONArray(JSONArray array, ArrayList<String> list) {
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            list.add(String.valueOf(array.opt(i)));
        }
    }

    private static String rowId(String row) {
        try {
            String id = JSONData.getString(new JSONObject(row), "id");
            return id.length() > 0 ? id : row;
        } catch (JSONException e) {
            return row;
        }
    }

    // ---------------------------------------------------------------- list footer

    /**
     * The "loading more" row shown under a list: one view per activity, the same object on every
     * call, so it can be removed again with the view it was added with.
     */
    public static View getProgressFooter(Context context) {
        if (context == null) {
            return null;
        }
        synchronized (progressFooters) {
            WeakReference<View> reference = progressFooters.get(context);
            View footer = reference == null ? null : reference.get();
            if (footer == null) {
                LinearLayout layout = new LinearLayout(context);
                layout.setGravity(Gravity.CENTER);
                int padding = dpToPx(8, context);
                layout.setPadding(padding, padding, padding, padding);
                layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                ProgressBar progressBar = new ProgressBar(context);
                progressBar.setIndeterminate(true);
                int size = dpToPx(32, context);
                layout.addView(progressBar, new LinearLayout.LayoutParams(size, size));
                footer = layout;
                progressFooters.put(context, new WeakReference<View>(footer));
            }
            return footer;
        }
    }

    // ---------------------------------------------------------------- diamonds

    /**
     * Remembers the text for the QR code of a diamond: its stone id, shape, carat, colour,
     * clarity, cut, polish, symmetry, fluorescence, lab and certificate number.
     */
    public static void setQRDetails(JSONObject item) {
        if (item == null) {
            QRdetails = "";
            return;
        }
        StringBuilder text = new StringBuilder();
        appendLine(text, "Stone ID", JSONData.getString(item, "stone_id"));
        appendLine(text, "Shape", masterName(item, "shape"));
        appendLine(text, "Carat", JSONData.getString(item, "carat"));
        appendLine(text, "Color", masterName(item, "color"));
        appendLine(text, "Clarity", masterName(item, "clarity"));
        appendLine(text, "Cut", masterName(item, "cut"));
        appendLine(text, "Polish", masterName(item, "polish"));
        appendLine(text, "Symmetry", masterName(item, "symmetry"));
        appendLine(text, "Fluorescence", masterName(item, "fluorescence"));
        appendLine(text, "Lab", masterName(item, "lab"));
        appendLine(text, "Certificate No", JSONData.getString(item, "certification_number"));
        QRdetails = text.length() > 0 ? text.toString() : item.toString();
    }

    /**
     * As setQRDetails(JSONObject) for a diamond's JSON text; other text is used as it is.
     */
    public static void setQRDetails(String json) {
        if (json == null) {
            QRdetails = "";
            return;
        }
        try {
            setQRDetails(new JSONObject(json));
        } catch (JSONException e) {
            QRdetails = json;
        }
    }

    private static String masterName(JSONObject item, String key) {
        JSONObject master = JSONData.getJSONObject(item, key);
        String name = JSONData.getString(master, "name");
        return name.length() > 0 ? name : JSONData.getString(master, "code");
    }

    private static void appendLine(StringBuilder text, String label, String value) {
        if (value != null && value.trim().length() > 0) {
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(label).append(": ").append(value);
        }
    }

    /**
     * Puts the outline icon of a shape (by its master name, e.g. "ROUND", "SQUARE EMERALD") into
     * the image view, tinted with the colour resource. An unknown shape clears the image.
     */
    public static void setShapeImage(ImageView imageView, String shapeName, Deprecated deprecated, int colorRes) {
        int drawableRes = shapeDrawable(shapeName);
        Drawable image = null;
        if (drawableRes != 0) {
            image = deprecated.getDrawable(drawableRes);
            if (image != null) {
                image = image.mutate();
                image.setColorFilter(deprecated.getColor(colorRes), PorterDuff.Mode.MULTIPLY);
            }
        }
        imageView.setImageDrawable(image);
    }

    private static int shapeDrawable(String shapeName) {
        if (shapeName == null) {
            return 0;
        }
        String shape = shapeName.trim().toUpperCase(Locale.US);
        switch (shape) {
            case "ROUND":
                return R.drawable.round_shape;
            case "CUSHION":
                return R.drawable.cushion_shape;
            case "EMERALD":
                return R.drawable.emerald_shape;
            case "HEART":
                return R.drawable.heart_shape;
            case "MARQUISE":
                return R.drawable.marquise_shape;
            case "OVAL":
                return R.drawable.oval_shape;
            case "PEAR":
                return R.drawable.pear_shape;
            case "PRINCESS":
                return R.drawable.princess_shape;
            case "RADIANT":
                return R.drawable.radiant_shape;
            case "SQUARE EMERALD":
                return R.drawable.square_emerald;
            case "SQUARE CUSHION":
                return R.drawable.square_cushion;
            case "SQUARE RADIANT":
                return R.drawable.square_radiant;
            case "SINGLE CUT":
                return R.drawable.single_cut;
            case "ROSE CUT":
            case "BEADS":
            case "UNCUT BEADS":
                return R.drawable.rose_shape;
            case "KITES/SHIELDS":
                return R.drawable.bullet_shape;
            case "HALF MOON":
            case "TRAPEZOIDS":
                return R.drawable.half_moon_shape;
            case "TRILLION":
                return R.drawable.trillion_shape;
            case "BRIOLLETES":
                return R.drawable.briolletes_shape;
            case "PIE CUT":
                return R.drawable.pie_shape;
            case "OPEQUE":
                return R.drawable.opeque_shape;
            case "SLICE CUT":
                return R.drawable.slice_cut_shape;
            default:
                return 0;
        }
    }
}
