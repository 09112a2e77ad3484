/*
 * Draws a circular AQI gauge straight onto the canvas. It paints a translucent base arc and a
 * coloured arc proportional to the value out of 500, with the value centred in the middle and a
 * title above it. Below the value come the source, an optional station note and a timestamp, with
 * 0 and 500 labels near the arc's ends. An info icon sits right of the title, and a CEMS icon sits
 * left of it when the Cems object says it should show. setupAQI() stores the data and listener and
 * triggers a redraw. onDraw() records the icon rectangles, which onTouchEvent() then uses to route
 * taps to the listener.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.home;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.esri.arcgis.android.idt.EPA.HL.R;
import com.esri.arcgis.android.idt.EPA.HL.ui.home.aqi.AQI;
import com.esri.arcgis.android.idt.EPA.HL.ui.home.aqi.SimpleAQI;
import com.esri.arcgis.android.idt.EPA.HL.ui.home.cems.Cems;
import com.esri.arcgis.android.idt.EPA.HL.ui.home.cems.CemsIcon;
import com.esri.arcgis.android.idt.EPA.HL.ui.home.cems.DisabledCems;
import com.esri.arcgis.android.idt.EPA.HL.ui.home.utility.InAppScalePixel;

import com.esri.arcgis.android.idt.EPA.HL.ui.home.utility.PixelSize;

//包括AQI量值与数据来源，并提供一些有用的交互按钮
public class AQIGauge extends View {

    /**
     * Canvas angles are degrees clockwise from the 3 o'clock position. The arc therefore runs from
     * 120° round to 420° (60°), leaving a 60° gap centred at the bottom.
     */
    private static final int START_ANGLE = 120;
    private static final int SWEEP_ANGLE = 300;
    private static final int AQI_MINIMUM = 0;
    /**
     * Values are scaled against AQI_MAXIMUM to get the sweep; they are not clamped to it.
     */
    private static final int AQI_MAXIMUM = 500;

    private final Paint basePaint = new Paint();
    private final Paint valuePaint = new Paint();
    private final Paint textPaint = new Paint();

    private PixelSize padding;
    private PixelSize infoTextPadding;
    private float aqiValueSize;
    private float infoTextSize;
    private float stationTextSize;
    private PixelSize extraIconSize;

    /**
     * These bounds objects are refilled on every draw, so onDraw() allocates no new rectangles.
     */
    private final RectF arcBound = new RectF();
    private final Rect titleBound = new Rect();
    private final Rect valueBound = new Rect();
    private final Rect sourceBound = new Rect();
    private final Rect stationStatusBound = new Rect();
    private final Rect dateTimeBound = new Rect();
    private final Rect indicatorTextBound = new Rect();

    private String title;
    private String info = "";
    private OnClickListener onClickListener = null;
    private Bitmap extraIconBitmap;
    /**
     * infoIconDist and cemsIconDist are written by onDraw() and read by onTouchEvent(), so touches
     * hit the icons only where they were last drawn. Before the first draw, both are empty
     * rectangles at the origin.
     */
    private final RectF infoIconDist = new RectF();
    private final CemsIcon cemsIcon;
    private final RectF cemsIconDist = new RectF();
    private String note;    // stationStatus
    /**
     * The non-null defaults give onDraw() and onTouchEvent() objects to call before setupAQI()
     * runs.
     */
    private AQI aqi = new SimpleAQI(-1.0f, true);
    private Cems cems = new DisabledCems();

    public AQIGauge(Context context) {
        super(context);
        cemsIcon = new CemsIcon(context);
        init(context);
    }

    public AQIGauge(Context context, AttributeSet attrs) {
        super(context, attrs);
        cemsIcon = new CemsIcon(context);
        init(context);
    }

    public AQIGauge(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        cemsIcon = new CemsIcon(context);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AQIGauge(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        cemsIcon = new CemsIcon(context);
        init(context);
    }

    /**
     * Reads each size from resources and scales it through InAppScalePixel, then configures the
     * three paints and decodes the info icon. It is public and is also rerun by invalidate().
     */
    public void init(Context context) {
        title = context.getString(R.string.gauge_title);
        infoTextSize = context.getResources().getDimension(R.dimen.viewAqiGauge_infoTextSize);
        infoTextSize = new InAppScalePixel(context, infoTextSize).value();
        stationTextSize = context.getResources().getDimension(R.dimen.viewAqiGauge_stationTextSize);
        stationTextSize = new InAppScalePixel(context, stationTextSize).value();
        infoTextPadding = new PixelSize(context, (int) new InAppScalePixel(context, 16f).value());
        aqiValueSize = context.getResources().getDimension(R.dimen.viewAqiGauge_valueSize);
        aqiValueSize = new InAppScalePixel(context, aqiValueSize).value();
        float gaugeWidth = new InAppScalePixel(context, context.getResources().getDimension(R.dimen.viewAqiGauge_gaugeWidth)).value();
        padding = new PixelSize(context, (int) new InAppScalePixel(context, 16f).value());
        extraIconSize = new PixelSize(context, (int) new InAppScalePixel(context, 24f).value());

        basePaint.setAntiAlias(true);
        basePaint.setStyle(Paint.Style.STROKE);
        basePaint.setStrokeWidth(gaugeWidth);
        basePaint.setColor(0x80FFFFFF); // 80 = transparent 50%

        valuePaint.setAntiAlias(true);
        valuePaint.setStyle(Paint.Style.STROKE);
        valuePaint.setStrokeWidth(gaugeWidth);

        textPaint.setTextSize(infoTextSize);
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setAntiAlias(true);

        extraIconBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_info_with_circle);
    }

    @Override
    public void invalidate() {
        // Every redraw request, including the one from setupAQI(), re-reads the sizes and decodes
        // the info bitmap again before scheduling the draw.
        init(getContext());
        super.invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The radius fits the smaller dimension inside the padding. For example, a 400×300 canvas
        // with 32 px padding gives min(336, 236) / 2 = 118.
        float radius = Math.min(canvas.getWidth() - (padding.pixels * 2), canvas.getHeight() - (padding.pixels * 2)) / 2.0f;
        float cx = canvas.getWidth() / 2.0f;
        float cy = canvas.getHeight() / 2.0f;

        arcBound.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawArc(arcBound, START_ANGLE, SWEEP_ANGLE, false, basePaint);

        float value = (float) aqi.value();
        valuePaint.setColor(aqi.colorInt());
        arcBound.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // The sweep is value/500 of 300°. For example, AQI 100 draws 60° and AQI 500 fills the
        // whole base arc.
        canvas.drawArc(arcBound, START_ANGLE, value / (float) AQI_MAXIMUM * SWEEP_ANGLE, false, valuePaint);

        textPaint.setTextSize(aqiValueSize);
        textPaint.setFakeBoldText(true);
        // A value of -1 is shown as "-" instead of a number.
        String aqiString = aqi.value() == -1 ? "-" : String.valueOf(aqi.value());
        String heightReferenceText = "0";
        // The digit "0" is measured as a fixed height reference, so every value shares one
        // baseline. exactCenterY() of text bounds is negative because the text sits above the
        // baseline, so cy - numberDistY centres the digits on cy.
        textPaint.getTextBounds(heightReferenceText, 0, heightReferenceText.length(), valueBound);
        float numberDistY = valueBound.exactCenterY();
        textPaint.getTextBounds(aqiString, 0, aqiString.length(), valueBound);
        canvas.drawText(aqiString, cx - valueBound.exactCenterX(), cy - numberDistY, textPaint);
        textPaint.setFakeBoldText(false);

        textPaint.setTextSize(infoTextSize);
        textPaint.getTextBounds(title, 0, title.length(), titleBound);
        // numberDistY is negative, so adding it lifts the title by half the digit height, and
        // infoTextPadding lifts it further above the number.
        float infoDistY = cy - titleBound.exactCenterY() + numberDistY - infoTextPadding.pixels;
        canvas.drawText(title, cx - titleBound.exactCenterX(), infoDistY, textPaint);

        // The info icon sits just right of the arc. Its bottom is at infoDistY plus twice the
        // title's exactCenterY, which is roughly the title's top edge.
        infoIconDist.set(cx + radius, infoDistY + titleBound.exactCenterY() * 2 - extraIconSize.pixels, cx + radius + extraIconSize.pixels, infoDistY + titleBound.exactCenterY() * 2);
        canvas.drawBitmap(extraIconBitmap, null, infoIconDist, null);

        float iconWidth = extraIconSize.pixels * 1.3f;
        // The CEMS icon is 1.3 times the info icon's size, mirrored left of the arc with the same
        // bottom. Its rectangle is set even when the icon is not drawn, so onTouchEvent() still
        // tests it.
        cemsIconDist.set(cx - radius - iconWidth, infoDistY + titleBound.exactCenterY() * 2 - iconWidth, cx - radius, infoDistY + titleBound.exactCenterY() * 2);
        if (cems.shouldShow()) {
            Bitmap bitmap = cemsIcon.bitmap(cems);
            canvas.drawBitmap(bitmap, null, cemsIconDist, null);
        }

        String source = aqi.valueSource();
        textPaint.getTextBounds(source, 0, source.length(), sourceBound);
        // Subtracting the negative numberDistY pushes the source line below the number by half the
        // digit height plus the padding.
        infoDistY = cy - sourceBound.exactCenterY() - numberDistY + infoTextPadding.pixels;
        canvas.drawText(source, cx - sourceBound.exactCenterX(), infoDistY, textPaint);
        float stationDateLineSpace = 1.7f;
        // A non-empty note is drawn in stationTextSize between the source and the time. The time
        // line then moves down from 1.7 to 2.4 padding units to make room for it.
        if (note != null && !"".equals(note)) {
            textPaint.setTextSize(stationTextSize);
            textPaint.getTextBounds(note, 0, note.length(), stationStatusBound);
            infoDistY = cy - sourceBound.exactCenterY() - numberDistY - sourceBound.centerY();
            canvas.drawText(note, cx - stationStatusBound.exactCenterX(), infoDistY + infoTextPadding.pixels * 1.5f, textPaint);

            // The text size is restored so the timestamp and scale labels use infoTextSize again.
            textPaint.setTextSize(infoTextSize);
            stationDateLineSpace = 2.4f;
        }

        String timeString = aqi.timeDate();
        textPaint.getTextBounds(timeString, 0, timeString.length(), dateTimeBound);
        infoDistY = cy - sourceBound.exactCenterY() - numberDistY - sourceBound.centerY();
        canvas.drawText(timeString, cx - dateTimeBound.exactCenterX(), infoDistY + infoTextPadding.pixels * stationDateLineSpace, textPaint);

        String min = String.valueOf(AQI_MINIMUM);
        textPaint.getTextBounds(min, 0, min.length(), indicatorTextBound);
        // The scale labels sit 4/9 of the radius either side of centre, near the bottom ends of
        // the arc. For example, a radius of 118 gives about 52.4 px.
        float infoMovement = (radius / 9.0f) * 4;
        canvas.drawText(min, cx - infoMovement - indicatorTextBound.exactCenterX() * 3, cy + radius - indicatorTextBound.exactCenterY() + infoTextPadding.pixels / 2, textPaint);
        String max = String.valueOf(AQI_MAXIMUM);
        textPaint.getTextBounds(max, 0, min.length(), indicatorTextBound);
        canvas.drawText(max, cx + infoMovement - indicatorTextBound.exactCenterX(), cy + radius - indicatorTextBound.exactCenterY() + infoTextPadding.pixels / 2, textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit area is a circle of 1.5 icon sizes around the icon's centre. For example, a 24
        // px icon gives a 36 px hit radius.
        double r = extraIconSize.pixels * 1.5;
        double d = Math.sqrt(Math.pow(event.getX() - infoIconDist.centerX(), 2) + Math.pow(event.getY() - infoIconDist.centerY(), 2));

        if (r >= d) {
            // Non-UP events inside the hit circle return true, so the view keeps receiving the
            // gesture and later sees its ACTION_UP.
            if (MotionEvent.ACTION_UP != event.getAction()) {
                return true;
            }

            // With no listener or no info text, the release is not consumed.
            if (onClickListener == null || info == null || info.isEmpty()) {
                return false;
            }

            onClickListener.launchInfo(info);
            return true;
        }

        // The info icon is tested first, so wherever both hit circles overlap, the info action
        // wins.
        r = extraIconSize.pixels * 1.5;
        d = Math.sqrt(Math.pow(event.getX() - cemsIconDist.centerX(), 2) + Math.pow(event.getY() - cemsIconDist.centerY(), 2));
        if (r >= d) {
            if (MotionEvent.ACTION_UP != event.getAction()) {
                return true;
            }

            // On a hidden CEMS icon, DOWN and MOVE events are still consumed, but the release
            // returns false.
            if (cems.shouldShow() && onClickListener != null) {
                onClickListener.launchCEMS();
                return true;
            }

            return false;
        }

        // Touches outside both hit circles fall through to the default View handling.
        return super.onTouchEvent(event);
    }

    /**
     * Stores all display state and redraws. A null or empty note hides the note line, and a null
     * or empty info makes the info tap do nothing.
     */
    public void setupAQI(AQI aqi, String note, String info, Cems cems, OnClickListener listener) {
        this.aqi = aqi;
        this.note = note;
        this.info = info;
        this.cems = cems;
        this.onClickListener = listener;
        invalidate();
    }

    /**
     * These callbacks fire on ACTION_UP over the info icon or the CEMS icon respectively.
     */
    public interface OnClickListener {
        void launchInfo(String info);

        void launchCEMS();
    }
}
