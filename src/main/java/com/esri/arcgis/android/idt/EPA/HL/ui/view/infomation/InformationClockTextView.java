/*
 * Shows clock text that is refreshed while the view is attached to a window. Attaching registers a
 * settings observer that re-reads the format. It also starts a ticker that formats the current
 * time in the fixed GMT+08:00 zone, puts a localized day name in place of the format's
 * placeholder, and re-posts itself about every 30 seconds. Detaching sets a stop flag and
 * unregisters the observer.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.view.infomation;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.esri.arcgis.android.idt.EPA.HL.R;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Displays the time.
 */
@SuppressWarnings("deprecation")
public class InformationClockTextView extends AppCompatTextView {

  private static final String m12 = "h:mm:ss aa";

  private static final String m24 = "yyyy-MM-dd ({星期幾}) k:mm";

  Calendar mCalendar;

  String mFormat;

  private FormatChangeObserver mFormatChangeObserver;

  private Runnable mTicker;

  private Handler mHandler;

  private boolean mTickerStopped = false;

  public InformationClockTextView(Context context) {
    super(context, null);
    initClock(context);
  }

  public InformationClockTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initClock(context);
  }

  /**
   * Ordered Sunday to Saturday, so DAY_OF_WEEK minus one (1..7 becomes 0..6) indexes it directly.
   */
  final int[] dayNames =
      { R.string.fragment_information_Sunday_Text, R.string.fragment_information_Monday_Text, R.string.fragment_information_Tuesday_Text,
          R.string.fragment_information_Wednesday_Text, R.string.fragment_information_Thursday_Text, R.string.fragment_information_Friday_Text,
          R.string.fragment_information_Saturday_Text };

  private boolean get24HourMode() {
    return DateFormat.is24HourFormat(getContext());
  }

  private void initClock(Context context) {
    context.getResources();

    if (mCalendar == null) {
      mCalendar = Calendar.getInstance();
    }

    mFormatChangeObserver = new FormatChangeObserver();

    setFormat();
  }

  private void setFormat() {
    if (get24HourMode()) {
      mFormat = m24;
    } else {
      mFormat = m24;
    }
  }

  public class FormatChangeObserver extends ContentObserver {

    public FormatChangeObserver() {
      super(new Handler());
    }

    @Override
    public void onChange(boolean selfChange) {
      setFormat();
    }
  }

  @Override
  public void onAttachedToWindow() {
    mTickerStopped = false;
    super.onAttachedToWindow();
    // Watches every system setting, including descendants, so any change there calls setFormat
    // again.
    getContext().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, mFormatChangeObserver);
    mHandler = new Handler();

    mTicker = new Runnable() {
      public void run() {
        // Once the view has been detached, the next tick ends here without rescheduling itself.
        if (mTickerStopped)
          return;
        mCalendar.setTimeInMillis(System.currentTimeMillis());
        //設定時區
        mCalendar.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));

        String newTime = DateFormat.format(mFormat, mCalendar).toString();
        int d = mCalendar.get(Calendar.DAY_OF_WEEK);
        d--;
        if (d < 0) {
          d = 0;
        }
        // The placeholder text is replaced exactly as written in the formatted output.
        newTime = newTime.replace("({星期幾})", getContext().getString(dayNames[d]));
        setText(newTime);
        invalidate();

        long now = SystemClock.uptimeMillis();
        // Schedules the next tick 30 s ahead, less the sub-second part; for example, an uptime of
        // 12345 gives 12345 + 29655 = 42000, a whole-second mark.
        long next = now + (30000 - now % 1000);
        mHandler.postAtTime(mTicker, next);
      }
    };
    // The first tick runs at once, so the text is filled in as soon as the view is attached.
    mTicker.run();
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    mTickerStopped = true;
    getContext().getContentResolver().unregisterContentObserver(mFormatChangeObserver);
  }
}
