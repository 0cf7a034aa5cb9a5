/*
 * Static helpers for screen size, hiding the keyboard, parsing and formatting dates, and sizing
 * drawables, plus one shared Gson built with NotificationVO's adapters. The date helpers share two
 * SimpleDateFormat instances that use the device's default time zone and the US locale. Before
 * parsing they rewrite a trailing 'Z' to '+0000', because the Z pattern letter reads numeric
 * offsets only.
 */
package app.util;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.evnelor.core.model.NotificationVO;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class AppUtils {

  public static String formatIsoMicros(Date date) {
    return isoMicrosFormat.format(date);
  }

  public static final Gson gson;
  public static final SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
  /**
   * Milliseconds followed by a literal 000 give six fraction digits, so 45.123 seconds formats as
   * 45.123000 before the offset.
   */
  public static final SimpleDateFormat isoMicrosFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'000'Z", Locale.US);

  static {
    GsonBuilder builder = new GsonBuilder();
    // Adapters are registered before create(), since the built Gson cannot take more.
    NotificationVO.registerGsonAdapters(builder);
    gson = builder.create();
  }

  @SuppressWarnings("deprecation")
  public static int getScreenWidth(Context c) {
    WindowManager wm = (WindowManager)  c.getSystemService(Context.WINDOW_SERVICE);
    Display display = wm.getDefaultDisplay();
    Point size = new Point();
    // The deprecated Display.getSize fills the point with the display size in pixels.
    display.getSize(size);
    return size.x;
  }

  @SuppressWarnings("deprecation")
  public static int getScreenHeight(Context c) {
    WindowManager wm = (WindowManager)  c.getSystemService(Context.WINDOW_SERVICE);
    Display display = wm.getDefaultDisplay();
    Point size = new Point();
    display.getSize(size);
    return size.y;
  }

  public static void hideKeyboard (Context appContext, View view) {
    // A null view is ignored; flag 0 hides the keyboard without extra conditions.
    if (view != null) {
      InputMethodManager manager = (InputMethodManager) appContext.getSystemService(Context.INPUT_METHOD_SERVICE);
      manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
  }

  public static Timestamp parseTimestamp(String s) {
    if (s == null) {
      return null;
    } else {
      try {
        // Turns the ISO 'T' separator into a space and drops a trailing Z to match
        // Timestamp.valueOf's yyyy-mm-dd hh:mm:ss[.f] form; input that still does not match is
        // logged and yields null.
        return Timestamp.valueOf(s.replace('T', ' ').replaceAll("Z$", ""));
      } catch (IllegalArgumentException e) {
        timber.log.Timber.tag("media-player").e("Cannot parse chat date '" + s + "'");
        return null;
      }
    }
  }
  public static Date parseIsoDate(String date) throws ParseException {
    // A null date throws NullPointerException, and unparseable text throws ParseException to the
    // caller.
    return isoFormat.parse(date.replaceAll("Z$", "+0000"));
  }

  public static Date parseDateOrNow(String date) {
    try {
      if (date == null) {
        // Null and every parse failure give the current time, so this never returns null.
        return new Date();
      } else {
        return isoFormat.parse(date.replaceAll("Z$", "+0000"));
      }
    } catch (Exception e) {
      timber.log.Timber.tag("media-player").e("Cannot parse date '" + date + "'");
      return new Date();
    }
  }

  public static Drawable loadScaledDrawable(Context context, int resId, int width, int height) {
    Drawable drawable = androidx.core.content.ContextCompat.getDrawable(context, resId);
    // width and height are dimension resource ids, converted to pixels and truncated to int.
    return scaleDrawable(drawable, (int) context.getResources().getDimension(width), (int) context.getResources().getDimension(height));
  }

  public static Drawable scaleDrawable(Drawable drawable, int width, int height) {
    int drawableWidth = drawable.getIntrinsicWidth();
    int drawableHeight =drawable.getIntrinsicHeight();

    float widthMatch = width;
    float heightMatch = height;

    // Fits the axis whose size differs more from the target: intrinsic 100x50 into 40x40 gives
    // differences 60 and 10, so the ratio is 40/100 = 0.4 and the bounds are 40x20, keeping the
    // aspect ratio.
    float ratio = Math.abs(drawableWidth - width) - Math.abs(drawableHeight - height) > 0 ? widthMatch / drawableWidth : heightMatch / drawableHeight;

    Rect rect = new Rect(0, 0, (int) (drawableWidth * ratio), (int) (drawableHeight * ratio));
    // setBounds changes the passed drawable itself, which is also the returned object.
    drawable.setBounds(rect);

    return drawable;
  }
}
