/*
 * Shows one air-monitor station's readings in a bottom-sheet dialog that stays expanded and can't
 * be closed by dragging or tapping outside. newInstance stores the station, level and close
 * listener in static fields and returns the shown instance or a new one. onViewCreated binds the
 * views and, when the network is up, fetches an AirMonitorCardObject on a background thread.
 * updateData then switches to the UI thread to fill the header, the six-segment AQI bar with its
 * positioned label, and six pollutant rows. onDetach clears the static listener and instance so a
 * later call builds a fresh fragment.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.map.bottomsheet;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.esri.arcgis.android.idt.EPA.HL.HLApplication;
import com.esri.arcgis.android.idt.EPA.HL.R;
import com.esri.arcgis.android.idt.EPA.HL.data.api.map.MapApiHelper;
import com.esri.arcgis.android.idt.EPA.HL.ui.map.object.AirMonitorCardObject;
import com.esri.arcgis.android.idt.EPA.HL.utility.ContextUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import dagger.hilt.android.AndroidEntryPoint;

import javax.inject.Inject;

/**
 * Hilt injects mMapApiHelper when the fragment attaches, so it is ready by the time onViewCreated
 * starts the fetch.
 */
@AndroidEntryPoint
public class AirMonitorDialogFragment extends Hilt_AirMonitorDialogFragment {
    /**
     * Static, so every instance shares them and each newInstance call overwrites them;
     * mStationName is both the query key and the header text, while mLevel only picks the bar
     * label's text colour.
     */
    private static String mStationName, mLevel;

    private TextView textStation;
    private TextView textUpdateTime;
    private TextView textValue;

    /**
     * barView holds the coloured segments, barValueText is the label shifted along them, and
     * barViewContainer's layout pass triggers that shift.
     */
    private TextView barValueText;
    private FrameLayout barViewContainer;
    private LinearLayout barView;

    private TextView textPM25Title;
    private TextView textPM25Value;
    private TextView textPM25Unit;
    private View viewPM25Color;

    private TextView textPM10Title;
    private TextView textPM10Value;
    private TextView textPM10Unit;
    private View viewPM10Color;

    private TextView textO3Title;
    private TextView textO3Value;
    private TextView textO3Unit;
    private View viewO3Color;

    private TextView textCOTitle;
    private TextView textCOValue;
    private TextView textCOUnit;
    private View viewCOColor;

    private TextView textSO2Title;
    private TextView textSO2Value;
    private TextView textSO2Unit;
    private View viewSO2Color;

    private TextView textNO2Title;
    private TextView textNO2Value;
    private TextView textNO2Unit;
    private View viewNO2Color;

    /**
     * Static, so it outlives the instance it was passed with; onDetach sets it back to null.
     */
    private static Listener mListener;
    /**
     * Null until the first layout pass finds the sheet container; the drag callback and
     * onDestroyView both check for null before using it.
     */
    private BottomSheetBehavior behavior;
    private boolean isEn = false;
    /**
     * Written on the worker thread and read inside the runnable that updateData posts; when the
     * fetch yields null, updateData returns early and the views keep their layout defaults.
     */
    private AirMonitorCardObject airMonitorCardObject;

    @Inject
    MapApiHelper mMapApiHelper;

    /**
     * The instance newInstance hands out; onDetach clears it only when it still points at the
     * detaching fragment.
     */
    private static AirMonitorDialogFragment fragment;

    public interface Listener {
        void onClose();
    }

    /**
     * Arguments are kept in static fields, and the same fragment instance is returned while it is
     * shown, so onViewCreated and updateData always read the values from the most recent call. A
     * fragment no longer added is not reused: Hilt fragments can't attach to a second activity.
     */
    public static AirMonitorDialogFragment newInstance(String stationName, String level, Listener listener) {
        mStationName = stationName;
        mLevel = level;
        mListener = listener;

        // isAdded is also false for an instance created by an earlier call but never shown, so
        // that one is replaced too.
        if (fragment == null || !fragment.isAdded()) {
            fragment = new AirMonitorDialogFragment();
        }
        return fragment;
    }

    private BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View view, int i) {
            // Keep the sheet expanded when the user tries to drag it
            if (i == BottomSheetBehavior.STATE_DRAGGING) {
                if (behavior != null) {
                    // Resetting the state inside onStateChanged snaps a drag back to expanded, and
                    // with setHideable(false) there is no hidden state to fall into.
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }
        }

        @Override
        public void onSlide(@NonNull View view, float v) {
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // DialogFragment reads the style when it creates its dialog, so this must run in onCreate,
        // before onCreateDialog.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_air_monitor_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Read before the thread starts because it is passed to the API call as the language flag.
        isEn = ((HLApplication) requireContext().getApplicationContext()).isNotChineseLocale();
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The design_bottom_sheet container lives in the dialog's window rather than in
                // this view, so it is looked up once layout has happened.
                BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
                if (dialog != null) {
                    FrameLayout bottomSheet = (FrameLayout) dialog.findViewById(R.id.design_bottom_sheet);
                    if (bottomSheet != null) {
                        behavior = BottomSheetBehavior.from(bottomSheet);
                        behavior.addBottomSheetCallback(bottomSheetCallback);
                        // Together with the non-hideable behaviour, this leaves the close button
                        // as the way out, which calls the listener rather than dismissing
                        // directly.
                        dialog.setCanceledOnTouchOutside(false);
                        behavior.setHideable(false);
                        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                }
            }
        });
        // initViews must finish before the thread starts, because updateData writes into these
        // fields.
        initViews(view);
        if (ContextUtils.isNetworkConnected(getContext())) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Blocking call kept off the main thread; updateData is then called from this
                    // worker thread and does its own hop to the UI thread.
                    airMonitorCardObject = mMapApiHelper.getAirMonitorCardData(mStationName, "AQI", isEn);
                    updateData();
                }
            }).start();
        } else {
            // No retry is scheduled; the sheet stays open showing whatever the layout defines.
            Toast.makeText(getContext(), R.string.HL_NoInternetAlert_Text, Toast.LENGTH_SHORT).show();
        }
    }

    private void initViews(View view) {
        textStation = view.findViewById(R.id.text_deviceId);
        textUpdateTime = view.findViewById(R.id.text_update_time);
        textValue = view.findViewById(R.id.text_aqi_value);

        ImageButton btClose = view.findViewById(R.id.imb_close);
        btClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onClose();
                }
            }
        });

        barViewContainer = view.findViewById(R.id.bar_view_container);
        barView = view.findViewById(R.id.bar_view);
        barValueText = view.findViewById(R.id.bar_value_text);

        textPM25Title = view.findViewById(R.id.text_pm25_title);
        textPM25Value = view.findViewById(R.id.text_pm25_value);
        textPM25Unit = view.findViewById(R.id.text_pm25_unit);
        viewPM25Color = view.findViewById(R.id.view_pm25_color);

        textPM10Title = view.findViewById(R.id.text_pm10_title);
        textPM10Value = view.findViewById(R.id.text_pm10_value);
        textPM10Unit = view.findViewById(R.id.text_pm10_unit);
        viewPM10Color = view.findViewById(R.id.view_pm10_color);

        textO3Title = view.findViewById(R.id.text_o3_title);
        textO3Value = view.findViewById(R.id.text_o3_value);
        textO3Unit = view.findViewById(R.id.text_o3_unit);
        viewO3Color = view.findViewById(R.id.view_o3_color);

        textCOTitle = view.findViewById(R.id.text_co_title);
        textCOValue = view.findViewById(R.id.text_co_value);
        textCOUnit = view.findViewById(R.id.text_co_unit);
        viewCOColor = view.findViewById(R.id.view_co_color);

        textSO2Title = view.findViewById(R.id.text_so2_title);
        textSO2Value = view.findViewById(R.id.text_so2_value);
        textSO2Unit = view.findViewById(R.id.text_so2_unit);
        viewSO2Color = view.findViewById(R.id.view_so2_color);

        textNO2Title = view.findViewById(R.id.text_no2_title);
        textNO2Value = view.findViewById(R.id.text_no2_value);
        textNO2Unit = view.findViewById(R.id.text_no2_unit);
        viewNO2Color = view.findViewById(R.id.view_no2_color);
    }

    private void updateData() {
        // Returns silently if the fragment has lost its activity, for example when the sheet
        // closed while the request was still running.
        if (airMonitorCardObject == null || getActivity() == null)
            return;

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Skips the update entirely if any bar view is missing, so the header is not
                // filled either.
                if (barViewContainer == null || barView == null || barValueText == null) {
                    return;
                }
                textStation.setText(mStationName);
                textUpdateTime.setText(String.format(getString(R.string.data_update_time), airMonitorCardObject.getUpdateTime()));
                textValue.setText(airMonitorCardObject.getAqiValue());

                // A numeric AQI such as "85" parses and makes the bar coloured; a non-numeric
                // string makes it grey with the label centred.
                float aqiValue = 0.0f;
                boolean isValid = true;
                try {
                    aqiValue = Float.parseFloat(airMonitorCardObject.getAqiValue());
                } catch (NumberFormatException ex) {
                    isValid = false;
                }
                // Built before the label is positioned so the segments exist when the layout
                // listener measures barView.
                setupAqiBar(isValid);
                barValueText.setText(airMonitorCardObject.getAqiLevelText());
                if (isValid) {
                    // The label text is white only when mLevel is exactly "6"; any other value,
                    // including null, gives black.
                    barValueText.setTextColor("6".equals(mLevel) ? getResources().getColor(R.color.White) : getResources().getColor(R.color.Black));
                    // Color.parseColor throws IllegalArgumentException on a code it can't parse,
                    // so the colour codes from the card object must be in a form it accepts, such
                    // as "#RRGGBB".
                    barValueText.getBackground().setTint(Color.parseColor(airMonitorCardObject.getAqiColorCode()));

                    float finalAqiValue = aqiValue;
                    // Widths are zero until the views are measured, so the offset is computed
                    // after layout and the listener removes itself so it runs once.
                    barViewContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            barViewContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                            // The bar spans an AQI range of 0..500; centre the label on the value, clamped to the bar
                            int totalWidth = barView.getWidth();
                            // For example, a 1000 px bar and AQI 120 give 120 / 500 × 1000 = 240
                            // px.
                            float arrowPositionX = finalAqiValue / 500f * totalWidth;

                            int arrowWidth = barValueText.getWidth();
                            float relativeToParent = arrowPositionX - arrowWidth / 2.0f;
                            // Continuing the example with a 100 px label: 240 − 50 = 190, inside
                            // 0..900, so it stays 190; AQI 480 gives 910, clamped to 900 so the
                            // label doesn't overhang the right end.
                            float value = Math.max(0f, Math.min(relativeToParent, totalWidth - arrowWidth));
                            barValueText.setTranslationX(value);
                        }
                    });
                } else {
                    // Replaces the level text set just above with the status text on a grey chip.
                    barValueText.setText(airMonitorCardObject.getAqiStatus());
                    barValueText.setTextColor(getResources().getColor(R.color.Black));
                    barValueText.getBackground().setTint(getResources().getColor(R.color.color_FF9E9E9E));

                    barViewContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            barViewContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            int totalWidth = barView.getWidth();
                            int arrowWidth = barValueText.getWidth();
                            // For example, a 1000 px bar and a 100 px label give (1000 − 100) / 2
                            // = 450 px.
                            float centerX = (totalWidth - arrowWidth) / 2.0f;
                            barValueText.setTranslationX(centerX);
                        }
                    });
                }

                // Titles and units go through Html.fromHtml so any markup in those strings is
                // rendered as styling rather than shown as tags.
                textPM25Title.setText(Html.fromHtml(getString(R.string.pm25_text)));
                textPM25Value.setText(airMonitorCardObject.getPm25Value());
                // A TextView only runs a marquee while selected, so this matters when the layout
                // sets marquee ellipsizing.
                textPM25Value.setSelected(true);
                textPM25Unit.setText(Html.fromHtml(airMonitorCardObject.getPm25Unit()));
                viewPM25Color.setBackgroundColor(Color.parseColor(airMonitorCardObject.getPm25ColorCode()));
                // Called after setText so a non-numeric value can be overwritten with the
                // maintenance text.
                adjustTextSize(textPM25Value, airMonitorCardObject.getPm25Value());

                textPM10Title.setText(Html.fromHtml(getString(R.string.pm10_text)));
                textPM10Value.setText(airMonitorCardObject.getPm10Value());
                textPM10Value.setSelected(true);
                textPM10Unit.setText(Html.fromHtml(airMonitorCardObject.getPm10Unit()));
                viewPM10Color.setBackgroundColor(Color.parseColor(airMonitorCardObject.getPm10ColorCode()));
                adjustTextSize(textPM10Value, airMonitorCardObject.getPm10Value());

                textO3Title.setText(Html.fromHtml(getString(R.string.o3_text)));
                textO3Value.setText(airMonitorCardObject.getO3Value());
                textO3Value.setSelected(true);
                textO3Unit.setText(Html.fromHtml(airMonitorCardObject.getO3Unit()));
                viewO3Color.setBackgroundColor(Color.parseColor(airMonitorCardObject.getO3ColorCode()));
                adjustTextSize(textO3Value, airMonitorCardObject.getO3Value());

                textCOTitle.setText(Html.fromHtml(getString(R.string.co_text)));
                textCOValue.setText(airMonitorCardObject.getCoValue());
                textCOValue.setSelected(true);
                textCOUnit.setText(Html.fromHtml(airMonitorCardObject.getCoUnit()));
                viewCOColor.setBackgroundColor(Color.parseColor(airMonitorCardObject.getCoColorCode()));
                adjustTextSize(textCOValue, airMonitorCardObject.getCoValue());

                textSO2Title.setText(Html.fromHtml(getString(R.string.so2_text)));
                textSO2Value.setText(airMonitorCardObject.getSo2Value());
                textSO2Value.setSelected(true);
                textSO2Unit.setText(Html.fromHtml(airMonitorCardObject.getSo2Unit()));
                viewSO2Color.setBackgroundColor(Color.parseColor(airMonitorCardObject.getSo2ColorCode()));
                adjustTextSize(textSO2Value, airMonitorCardObject.getSo2Value());

                textNO2Title.setText(Html.fromHtml(getString(R.string.no2_text)));
                textNO2Value.setText(airMonitorCardObject.getNo2Value());
                textNO2Value.setSelected(true);
                textNO2Unit.setText(Html.fromHtml(airMonitorCardObject.getNo2Unit()));
                viewNO2Color.setBackgroundColor(Color.parseColor(airMonitorCardObject.getNo2ColorCode()));
                adjustTextSize(textNO2Value, airMonitorCardObject.getNo2Value());
            }
        });
    }

    // Numeric values get the large size; anything else is replaced by the maintenance text
    private void adjustTextSize(TextView textView, String value) {
        // "42", "3.5" and ".5" count as numeric; "-1", "3." and null do not and fall into the
        // maintenance branch.
        if (value != null && (value.matches("[0-9]+") || value.matches("^[0-9]*\\.?[0-9]+$"))) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_42));
        } else {
            value = getString(R.string.map_under_maintenance);
            textView.setText(value);
            // The maintenance text's own content picks the size: only ASCII letters and newlines
            // gives 16 sp, anything else gives 30 sp.
            if (value.matches("[a-zA-Z\n]*")) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_16));
            } else {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_30));
            }
        }
    }

    private void setupAqiBar(boolean isValid) {
        // Clearing first keeps repeated updates from appending a second set of segments.
        barView.removeAllViews();
        int[] segmentColors = new int[] {
                getResources().getColor(R.color.aqi_level_1), getResources().getColor(R.color.aqi_level_2), getResources().getColor(R.color.aqi_level_3),
                getResources().getColor(R.color.aqi_level_4), getResources().getColor(R.color.aqi_level_5), getResources().getColor(R.color.aqi_level_6),
        };

        // The weights sum to 500, matching the divisor used for the label, so the segments cover
        // AQI 0–50, 50–100, 100–150, 150–200, 200–300 and 300–500.
        int[] segmentWeights = new int[] {50, 50, 50, 50, 100, 200};

        for (int i = 0; i < 6; i++) {
            View segmentView = new View(getContext());

            // Zero width plus a weight makes LinearLayout share the bar's width in proportion; on
            // a 1000 px bar the last segment gets 400 px.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, segmentWeights[i]);
            segmentView.setLayoutParams(params);

            segmentView.setBackgroundColor(isValid ? segmentColors[i] : getResources().getColor(R.color.color_FF9E9E9E));
            barView.addView(segmentView);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (behavior != null) {
            // Removes the callback from the sheet's behaviour so it stops referring to this
            // fragment once its view is gone.
            behavior.removeBottomSheetCallback(bottomSheetCallback);
        }
    }

    @Override
    public void onDetach() {
        mListener = null;
        // A newer instance from newInstance may already be stored here, and it must not be cleared
        // by an older fragment detaching.
        if (fragment == this) {
            fragment = null;
        }
        super.onDetach();
    }
}
