/*
 * Draws a circular air-quality gauge: a 300° background ring, a colored arc whose sweep grows with
 * the reading's value on a 0–500 scale, the value, title, category, optional station name and
 * qualifier text, 0 and 500 scale labels, an info icon and, when available, a CEMS icon.
 * initResources computes every size from the screen height and configures the shared paints; it
 * runs in each constructor and again on every invalidate. onDraw records the icon rectangles that
 * onTouchEvent then hit-tests, so taps only work once a frame has been drawn. A tap on the info
 * icon shows infoMessage in a dialog, and a tap on the CEMS icon opens the CEMS panel through the
 * listener.
 */
package com.esri.arcgis.android.idt.EPA.HL.home;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Html;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.airquality.mobile.app.client.shared.core.aqi.AqiController;
import com.airquality.mobile.app.client.shared.core.aqi.cems.CemsIcons;
import com.airquality.mobile.app.client.shared.core.aqi.cems.CemsStatus;
import com.airquality.mobile.app.client.shared.core.aqi.cems.DefaultCemsStatus;
import com.airquality.mobile.app.client.shared.core.aqi.model.AqiReading;
import com.airquality.mobile.app.client.shared.core.aqi.model.DefaultAqiReading;
import com.airquality.mobile.app.client.shared.core.ui.cems.CemsPanel;
import com.common.ui.util.dimen.DipSize;

import com.esri.arcgis.android.idt.EPA.HL.HLApplication;
import com.esri.arcgis.android.idt.EPA.HL.R;

/**
 * Draws an AQI gauge representing the AQI reading given to it through a model.
 */

public class AQIGauge extends View {

    /**
     * Angles are in degrees, clockwise from 3 o'clock: starting at 120 and sweeping 300 ends at
     * 60, which leaves a 60° gap centered at the bottom.
     */
    private final int					ANGLE_OFFSET = 120;
    private final int					ANGLE_RANGE = 300;

    /**
     * Holds the on and off bitmaps, which onDraw decodes lazily and keeps for later frames.
     */
    public final CemsIcons              cemsIcons;
    // Resource constants
    public String                       title;
    public float                        infoTextSize;
    public float                        stationTextSize;
    public float                        valueTextSize;
    public DipSize                      lineSpacing;
    public DipSize                      gaugeInset;
    public DipSize                      iconSize;
    // Paint objects
    public final Paint                  ringBackgroundPaint = new Paint();
    public final Paint                  progressPaint = new Paint();
    public final Paint                  textPaint = new Paint();
    // Ring bounds
    public final RectF                  ringBounds = new RectF();
    // Text bounds
    public final Rect                   titleBounds = new Rect();
    public final Rect                   valueBounds = new Rect();
    public final Rect                   categoryBounds = new Rect();
    public final Rect                   stationBounds = new Rect();
    public final Rect                   qualifierBounds = new Rect();
    public final Rect                   tickBounds = new Rect();
    // Info icon
    public Bitmap                       infoIcon;
    /**
     * While this is empty, or no listener is set, taps on the info icon are not consumed.
     */
    public String                       infoMessage = "";
    public InfoListener                 listener = null;
    public final RectF                  iconBounds = new RectF();
    public final RectF                  cemsBounds = new RectF();

    // Data
    public AqiReading                   reading = new DefaultAqiReading(-1.0f, true);
    public CemsStatus                   cemsStatus = new DefaultCemsStatus();
    public String                       stationName;

    /**
     * Screen-height scaling mirrors AQIConclusion: each size is multiplied by screenHeightDp /
     * 567. For the DipSize values the dp count is truncated first, so at 850dp, 16 * 1.499 ≈ 23.98
     * becomes 23dp.
     */
    public void initResources(Context context) {

        // Resource constants
        title = context.getString(R.string.gauge_title);
        infoTextSize = context.getResources().getDimension(R.dimen.viewAqiGauge_infoTextSize);
        infoTextSize = infoTextSize * context.getResources().getConfiguration().screenHeightDp / 567;
        stationTextSize = context.getResources().getDimension(R.dimen.viewAqiGauge_stationTextSize);
        stationTextSize = stationTextSize * context.getResources().getConfiguration().screenHeightDp / 567;
        lineSpacing = new DipSize(context, (int) (16 * (context.getResources().getConfiguration().screenHeightDp / 567.0f)));
        valueTextSize = context.getResources().getDimension(R.dimen.viewAqiGauge_valueSize);
        valueTextSize = valueTextSize * context.getResources().getConfiguration().screenHeightDp / 567;
        float gaugeWidth = context.getResources().getDimension(R.dimen.viewAqiGauge_gaugeWidth);
        gaugeWidth = gaugeWidth * context.getResources().getConfiguration().screenHeightDp / 567;
        gaugeInset = new DipSize(context, (int) (16 * (context.getResources().getConfiguration().screenHeightDp / 567.0f)));
        iconSize = new DipSize(context, (int) (24 * (context.getResources().getConfiguration().screenHeightDp / 567.0f)));

        // Paint objects
        ringBackgroundPaint.setAntiAlias(true);
        ringBackgroundPaint.setStyle(Paint.Style.STROKE);
        ringBackgroundPaint.setStrokeWidth(gaugeWidth);
        // The alpha byte is 0x80, so the background ring is white at about half opacity.
        ringBackgroundPaint.setColor(0x80FFFFFF);

        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(gaugeWidth);

        textPaint.setTextSize(infoTextSize);
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setAntiAlias(true);

        // Bitmap resources
        this.infoIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_info_with_circle);
    }

    @Override
    public void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        float     width;
        float     height;
        float     radius;
        float     centerX;
        float     centerY;
        float     angle;
        int       progressColor;
        float     category;
        float     startY;

        // Calculate dimensions.
        width = canvas.getWidth() - (gaugeInset.px * 2);
        height = canvas.getHeight() - (gaugeInset.px * 2);
        radius = Math.min(width, height) / 2.0f;
        centerX = canvas.getWidth() / 2.0f;
        centerY = canvas.getHeight() / 2.0f;

        // Draw a background circle.
        ringBounds.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        canvas.drawArc(ringBounds, ANGLE_OFFSET, ANGLE_RANGE, false, ringBackgroundPaint);

        // Draw the progress, based on AQI reading.
        category = reading.value();
        // Float division: a value of 150 sweeps 300 * 0.3 = 90°, and 500 fills the whole 300°
        // ring.
        angle = ANGLE_RANGE * (category / 500);
        progressColor = reading.getColor();
        progressPaint.setColor(progressColor);
        ringBounds.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        canvas.drawArc(ringBounds, ANGLE_OFFSET, angle, false, progressPaint);

        // Draw the AQI value.
        textPaint.setTextSize(valueTextSize);
        // Set bold font for the AQI value.
        textPaint.setFakeBoldText(true);

        // AQI reading text
        String reading = String.valueOf(this.reading.value());
        if (this.reading.value() == -1) {
            reading = "-";
        }
        // The height of a "0" digit sets a baseline offset, so the value is vertically centered on
        // centerY; startY is reused below to place the lines above and below the value.
        textPaint.getTextBounds("0", 0, 1, valueBounds);
        startY = valueBounds.exactCenterY();
        textPaint.getTextBounds(reading, 0, reading.length(), valueBounds);
        // Subtracting each text's exactCenterX from centerX centers it horizontally; every later
        // label uses the same pattern.
        canvas.drawText(reading, centerX - valueBounds.exactCenterX(), centerY - startY, textPaint);
        textPaint.setFakeBoldText(false);
        textPaint.setTextSize(infoTextSize);

        // Title
        textPaint.getTextBounds(title, 0, title.length(), titleBounds);
        // startY is negative, so the title sits above the value, lifted by a further line spacing.
        float titleY = centerY - titleBounds.exactCenterY() + startY - lineSpacing.px;
        canvas.drawText(title, centerX - titleBounds.exactCenterX(), titleY, textPaint);

        // Info icon
        iconBounds.set(centerX + radius, titleY + titleBounds.exactCenterY() * 2 - iconSize.px, centerX + radius + iconSize.px, titleY + titleBounds.exactCenterY() * 2);
        canvas.drawBitmap(infoIcon, null, iconBounds, null);

        // CEMS icon
        float cemsScale = iconSize.px * 1.3f;
        cemsBounds.set(centerX - radius - cemsScale, titleY + titleBounds.exactCenterY() * 2 - cemsScale, centerX - radius, titleY + titleBounds.exactCenterY() * 2);
        // cemsBounds is set even when CEMS is unavailable; onTouchEvent checks availability again
        // before acting on it.
        if (cemsStatus.isAvailable()) {
            // Icons are decoded on first use and cached.
            Bitmap cemsIcon;
            if (cemsStatus.isOn()) {
                if (cemsIcons.onIcon == null) {
                    cemsIcons.onIcon = BitmapFactory.decodeResource(cemsIcons.context.getResources(), R.drawable.icon_cems_on);
                }
                cemsIcon = cemsIcons.onIcon;
            } else {
                if (cemsIcons.offIcon == null) {
                    cemsIcons.offIcon = BitmapFactory.decodeResource(cemsIcons.context.getResources(), R.drawable.icon_cems_off);
                }
                cemsIcon = cemsIcons.offIcon;
            }
            canvas.drawBitmap(cemsIcon, null, cemsBounds, null);
        }

        // AQI category
        String categoryText = this.reading.getCategory();
        textPaint.getTextBounds(categoryText, 0, categoryText.length(), categoryBounds);
        canvas.drawText(categoryText, centerX - categoryBounds.exactCenterX(), centerY - categoryBounds.exactCenterY() - startY + lineSpacing.px, textPaint);

        // Station name
        float qualifierScale = 1.7f;
        if (stationName != null && !"".equals(stationName)) {
            textPaint.setTextSize(stationTextSize);
            qualifierScale = 2.4f;
            textPaint.getTextBounds(stationName, 0, stationName.length(), stationBounds);
            float stationY = centerY - categoryBounds.exactCenterY() - startY - categoryBounds.centerY();
            canvas.drawText(stationName, centerX - stationBounds.exactCenterX(), stationY + lineSpacing.px * 1.5f, textPaint);
            textPaint.setTextSize(infoTextSize);
        }

        // Qualifier
        String qualifierText = this.reading.getQualifier();
        textPaint.getTextBounds(qualifierText, 0, qualifierText.length(), qualifierBounds);
        float qualifierY = centerY - categoryBounds.exactCenterY() - startY - categoryBounds.centerY();
        canvas.drawText(qualifierText, centerX - qualifierBounds.exactCenterX(), qualifierY + lineSpacing.px * qualifierScale, textPaint);

        // Scale labels at the bottom
        float offsetCenter = radius / 9 * 4;
        float _tick_height = lineSpacing.px / 2;
        String tickText = String.valueOf(0);
        textPaint.getTextBounds(tickText, 0, tickText.length(), tickBounds);
        // Subtracting three times the half-width shifts "0" further left than plain centering
        // would.
        canvas.drawText(tickText, centerX - offsetCenter - tickBounds.exactCenterX() * 3, centerY + radius - tickBounds.exactCenterY() + _tick_height, textPaint);
        tickText = String.valueOf(500);
        // Only the first character of this label is measured.
        textPaint.getTextBounds(tickText, 0, 1, tickBounds);
        // Because only its first digit is centered, "500" begins about half a digit left of the
        // tick position and extends to the right.
        canvas.drawText(tickText, centerX + offsetCenter - tickBounds.exactCenterX(), centerY + radius - tickBounds.exactCenterY() + _tick_height, textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Check if touch info icon bounds.
        float iconAreaScale = 1.5f;
        double squareSum = Math.pow(event.getX() - iconBounds.centerX(), 2) + Math.pow(event.getY() - iconBounds.centerY(), 2);
        if(iconSize.px * iconAreaScale >= Math.sqrt(squareSum)) {

            // If not the release event, consume the event, and no further processing.
            if(MotionEvent.ACTION_UP != event.getAction()) {
                return true;
            }

            // If listener and info message are not set, don't consume the event.
            if(null == listener || null == infoMessage || infoMessage.isEmpty()) {
                return false;
            }

            // Log the tap and show the info message in a dialog.
            AqiController.GaugeListener gaugeListener = (AqiController.GaugeListener) listener;
            ((HLApplication) gaugeListener.this$0.host.page.context.getApplicationContext()).trackEvent("A14");
            AlertDialog.Builder builder = new AlertDialog.Builder(gaugeListener.this$0.holder.itemView.getContext());
            builder.setTitle(R.string.app_name);
            // infoMessage is parsed as HTML, so it may carry markup.
            builder.setMessage(Html.fromHtml(infoMessage));
            // A null click listener means the confirm button only closes the dialog.
            builder.setPositiveButton(R.string.app_confirm, null);
            builder.show();

            return true;
        }

        // Check if touch CEMS icon.
        iconAreaScale = 1.5f;
        // The info icon is checked first, so a touch inside both areas goes to the info icon.
        squareSum = Math.pow(event.getX() - cemsBounds.centerX(), 2) + Math.pow(event.getY() - cemsBounds.centerY(), 2);
        if(iconSize.px * iconAreaScale >= Math.sqrt(squareSum)) {

            if(MotionEvent.ACTION_UP != event.getAction()) {
                return true;
            }

            // When CEMS is unavailable or no listener is set, the tap is not consumed.
            if(cemsStatus.isAvailable() && null != listener) {
                // Log the tap and open the CEMS view.
                AqiController.GaugeListener gaugeListener = (AqiController.GaugeListener) listener;
                ((HLApplication) gaugeListener.this$0.host.page.context.getApplicationContext()).trackEvent("A11");
                ((CemsPanel) gaugeListener.this$0.cemsView).open();
                return true;
            }

            return false;
        }

        // Touches outside both icon areas get the default View handling.
        return super.onTouchEvent(event);
    }

    public AQIGauge(Context context) {

        super(context);
        // cemsIcons is final and is created before initResources in every constructor.
        this.cemsIcons = new CemsIcons(context);
        initResources(context);
    }

    public AQIGauge(Context context, AttributeSet attrs) {

        super(context, attrs);
        this.cemsIcons = new CemsIcons(context);
        initResources(context);
    }

    public AQIGauge(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        this.cemsIcons = new CemsIcons(context);
        initResources(context);
    }

    @TargetApi(21)
    public AQIGauge(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {

        super(context, attrs, defStyleAttr, defStyleRes);
        this.cemsIcons = new CemsIcons(context);
        initResources(context);
    }

    @Override
    public void invalidate() {

        // Each invalidate re-reads every resource size and decodes the info icon again before
        // redrawing, so a new screen height takes effect on the next frame.
        initResources(getContext());
        super.invalidate();
    }

    /**
     * Listener attached to the AQI gauge.
     */
    public interface InfoListener {
    }
}
