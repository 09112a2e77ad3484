/*
 * Shows one AqiReading as a temperature label, a conclusion label on a rounded background tinted
 * with the reading's color, and an indicator icon, all scaled to the screen height. Each
 * constructor inflates the layout into this frame and then calls updateViews, which does nothing
 * until a model exists. setup stores the model and refreshes the views, and the invalidate
 * override refreshes them again before each redraw request.
 */
package com.esri.arcgis.android.idt.EPA.HL.home;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.airquality.mobile.app.client.shared.core.aqi.model.AqiReading;

import com.esri.arcgis.android.idt.EPA.HL.R;

/**
 * Represents the AQI conclusion UI: temperature, conclusion text and indicator icon.
 */

public class AQIConclusion extends FrameLayout {

    /**
     * Assigning this field directly does not refresh the views; call setup, or invalidate
     * afterwards.
     */
    public AqiReading model;

    public AQIConclusion(Context context) {
        super(context);
        inflateLayout(context);
        updateViews();
    }

    public AQIConclusion(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
        updateViews();
    }

    public AQIConclusion(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout(context);
        updateViews();
    }

    @TargetApi(21)
    public AQIConclusion(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        inflateLayout(context);
        updateViews();
    }

    public final void inflateLayout(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout is inflated against this frame so its root layout params are resolved, but
        // with attach false, so addView adds it as the one child.
        View content = inflater.inflate(R.layout.view_aqi_conclusion, this, false);
        addView(content);
    }

    @Override
    public void invalidate() {
        // Runs before super.invalidate so the redraw shows the current model; every call also
        // reapplies all scaled sizes.
        updateViews();
        super.invalidate();
    }

    public void setup(AqiReading model) {
        this.model = model;
        updateViews();
    }

    public final void updateViews() {

        // While no model is set, the views keep the state the layout file gives them.
        if (null == model) {
            return;
        }

        // Temperature block
        TextView textView = (TextView) findViewById(R.id.viewAqiConclusion_temperature);
        // Sizes are scaled by screenHeightDp / 567, so a 567dp-tall screen keeps the resource
        // size; at 850dp a 20px size becomes 20 * 850 / 567 ≈ 29.98px.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.viewAqiConclusion_temperatureTextSize) * getResources().getConfiguration().screenHeightDp / 567);
        textView.setText(model.getTemperature());
        // The dp value is truncated before conversion: at 850dp, 35 * 1.499 ≈ 52.47 becomes 52dp,
        // then pixels.
        textView.setMinWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (int) (35 * (getResources().getConfiguration().screenHeightDp / 567.0f)), getResources().getDisplayMetrics()));
        textView.setVisibility(View.VISIBLE);

        // Conclusion layout
        View view = findViewById(R.id.viewAqiConclusion_conclusionLayout);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = (int) (getResources().getDimension(R.dimen.viewAqiConclusion_conclusionLayoutWidth) * getResources().getConfiguration().screenHeightDp / 567);
        view.setLayoutParams(layoutParams);

        // mutate gives this view its own drawable state, so setColor does not tint other users of
        // the same resource; the cast requires the resource to be a shape drawable.
        GradientDrawable background = (GradientDrawable) getResources().getDrawable(R.drawable.background_conclusion).mutate();
        background.setColor(model.getColor());
        // Conclusion text
        textView = (TextView) findViewById(R.id.viewAqiConclusion_conclusion);
        textView.setBackgroundDrawable(background);
        textView.setText(model.getConclusion());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.viewAqiConclusion_conclusionTextSize) * getResources().getConfiguration().screenHeightDp / 567);
        textView.setTextColor(model.getTextColor());
        textView.setVisibility(View.VISIBLE);

        // Indicator icon
        ImageView imageView = (ImageView) findViewById(R.id.viewAqiConclusion_indicator);
        layoutParams = imageView.getLayoutParams();
        // Height and width use the same dimension, so the icon box stays square.
        layoutParams.height = (int) (getResources().getDimension(R.dimen.viewAqiConclusion_indicatorSize) * getResources().getConfiguration().screenHeightDp / 567);
        layoutParams.width = (int) (getResources().getDimension(R.dimen.viewAqiConclusion_indicatorSize) * getResources().getConfiguration().screenHeightDp / 567);
        imageView.setLayoutParams(layoutParams);
        imageView.setImageResource(model.getIndicatorIcon());
        imageView.setVisibility(View.VISIBLE);
    }
}
