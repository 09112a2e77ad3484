/*
 * Shows the current weather conclusion for an AQI object: a temperature label, a rounded
 * conclusion badge tinted with the reading's colour, a weather icon, and a colour-coded warning
 * icon when there is an alert colour. The constructors inflate the layout. setup() stores the AQI
 * and fills the child views, and invalidate() fills them again before each redraw request.
 * setupView() does nothing until an AQI has been supplied, so the inflated views keep their layout
 * defaults until setup() runs.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.home;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.esri.arcgis.android.idt.EPA.HL.R;
import com.esri.arcgis.android.idt.EPA.HL.ui.home.aqi.AQI;
import com.esri.arcgis.android.idt.EPA.HL.ui.home.utility.InAppScalePixel;

import com.esri.arcgis.android.idt.EPA.HL.ui.home.utility.PixelSize;

//显示气象状况
public class AQIConclusion extends FrameLayout {

    public AQIConclusion(Context context) {
        super(context);
        // setupView() returns at once here because aqi is still null; the children are filled only
        // after setup() supplies a value.
        init(context);
        setupView();
    }

    public AQIConclusion(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        setupView();
    }

    public AQIConclusion(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
        setupView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AQIConclusion(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
        setupView();
    }

    private void init(Context context) {
        // attachToRoot is false, so addView() does the attaching; the inflated layout is the only
        // child, and every findViewById() in setupView() searches inside it.
        addView(LayoutInflater.from(context).inflate(R.layout.view_aqi_conclusion, this, false));
    }

    private void setupView() {
        if (aqi == null) {
            return;
        }

        TextView temperature = (TextView) findViewById(R.id.viewAqiConclusion_temperature);
        InAppScalePixel temperatureScaleText =
                new InAppScalePixel(getContext(),
                        getContext().getResources().getDimension(R.dimen.viewAqiConclusion_temperatureTextSize));
        // getDimension() already returns pixels, so the scaled value is applied with
        // COMPLEX_UNIT_PX rather than being scaled again as sp.
        temperature.setTextSize(TypedValue.COMPLEX_UNIT_PX, temperatureScaleText.value());
        temperature.setText(aqi.temperature());
        // The minimum width starts from a literal 35 passed through InAppScalePixel and then
        // PixelSize, so the label never lays out narrower than that, however short the temperature
        // text is.
        PixelSize textMinWitdh = new PixelSize(getContext(), (int) new InAppScalePixel(getContext(), 35f).value());
        temperature.setMinWidth(textMinWitdh.pixels);
        temperature.setVisibility(View.VISIBLE);

        View conclusionLayout = findViewById(R.id.viewAqiConclusion_conclusionLayout);
        ViewGroup.LayoutParams conclusionLayoutLayoutParams = conclusionLayout.getLayoutParams();
        // Only the width is replaced; the height and any other values in the existing params are
        // kept.
        conclusionLayoutLayoutParams.width =
                (int) new InAppScalePixel(getContext(),
                        getContext().getResources().getDimension(R.dimen.viewAqiConclusion_conclusionLayoutWidth)).value();
        conclusionLayout.setLayoutParams(conclusionLayoutLayoutParams);

        // 气象状况文字
        GradientDrawable drawable = (GradientDrawable) getResources().getDrawable(R.drawable.background_conclusion).mutate();
        // mutate() gives this badge its own drawable state, so setting the colour here does not
        // tint other views that load background_conclusion.
        drawable.setColor(aqi.colorInt());
        TextView conclusion = (TextView) findViewById(R.id.viewAqiConclusion_conclusion);
        conclusion.setBackgroundDrawable(drawable);
        conclusion.setText(aqi.conclusion());
        conclusion.setTextSize(TypedValue.COMPLEX_UNIT_PX, new InAppScalePixel(getContext(), getResources().getDimension(R.dimen.viewAqiConclusion_conclusionTextSize)).value());
        conclusion.setTextColor(aqi.textColorInt());
        conclusion.setVisibility(View.VISIBLE);

        ImageView indicator = (ImageView) findViewById(R.id.viewAqiConclusion_indicator);
        ViewGroup.LayoutParams indicatorLayoutParams = indicator.getLayoutParams();
        // Width and height come from the same dimension, so the weather icon is always square.
        indicatorLayoutParams.height = (int) new InAppScalePixel(getContext(), getResources().getDimension(R.dimen.viewAqiConclusion_indicatorSize)).value();
        indicatorLayoutParams.width = (int) new InAppScalePixel(getContext(), getResources().getDimension(R.dimen.viewAqiConclusion_indicatorSize)).value();
        indicator.setLayoutParams(indicatorLayoutParams);
        int weatherIconRes = aqi.weatherIconRes();
        indicator.setImageResource(weatherIconRes);
        indicator.setVisibility(View.VISIBLE);

        //颜色预警
        View warnIconLayout = findViewById(R.id.color_warn_layout);
        // A value of -1 means no alert. As an ARGB int, -1 is opaque white (0xFFFFFFFF), so that
        // colour can never produce a warning.
        int tempAlertColor = aqi.tempAlertColor();
        Log.d("AQIConclusion", new StringBuilder("tempAlertColor: ").append(tempAlertColor).append(", hex: #")
                .append(Integer.toHexString(tempAlertColor)).toString());
        if (tempAlertColor == -1) {
            warnIconLayout.setVisibility(View.GONE);
            return;
        }
        warnIconLayout.setVisibility(View.VISIBLE);
        ImageView warnIcon = (ImageView) findViewById(R.id.icon_warn);
        // The alpha byte is masked off before formatting. For example, 0xFFFFA500 becomes
        // "#FFA500", so the switch matches whatever alpha the colour carries.
        String hexColor = String.format("#%06X", (0xFFFFFF & tempAlertColor)).toUpperCase();

        // 将颜色值与条件对应上
        String weatherAlertColor = hexColor;
        String weatherText = aqi.temperature();
        // If the temperature text is empty, the method returns with the warning layout already
        // visible and the icon left as it was.
        if (weatherText.isEmpty()) { return; }

        // Temperatures of 30 or more select the high icon. Under red, for example, 30 gives
        // icon_red_high and 29 gives icon_red_low.
        boolean isHigh = (aqi.TempValue() >= 30) ? true : false;
        switch (weatherAlertColor) {
            case "#FF0000" :
                if (isHigh) warnIcon.setImageResource(R.drawable.icon_red_high);
                else warnIcon.setImageResource(R.drawable.icon_red_low);
                break;
            case "#FFA500" :
                if (isHigh) warnIcon.setImageResource(R.drawable.icon_orange_high);
                else warnIcon.setImageResource(R.drawable.icon_orange_low);
                break;
            case "#FFFF00":
                if (isHigh) warnIcon.setImageResource(R.drawable.icon_yellow_high);
                else warnIcon.setImageResource(R.drawable.icon_yellow_low);
                break;
            // Any other alert colour leaves the warning icon showing whatever image it already
            // had.
            default:
                break;
        }
    }


    private AQI aqi;

    @Override
    public void invalidate() {
        // Filling the views before super.invalidate() keeps the children in step with the current
        // aqi on every redraw request. While aqi is null this step does nothing.
        setupView();

        super.invalidate();
    }

    /**
     * Replaces the AQI shown and refills the views at once. Passing null leaves the current view
     * contents in place, because setupView() returns early.
     */
    public void setup(AQI aqi) {
        this.aqi = aqi;
        setupView();
    }
}
