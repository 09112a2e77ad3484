/*
 * Binds a weather card made of an icon, a temperature, a location and two status blocks, each
 * block given a ConstraintLayout, a status text and a color-bar View. bindWeatherCard looks up
 * twelve children by resource ID through nested null checks and passes nine of them, plus the view
 * itself as the LinearLayout root, to the constructor. If any lookup finds nothing, it throws with
 * the resource name of the first missing ID. The constructor can also be called directly with
 * views the caller already holds.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.esri.arcgis.android.idt.EPA.HL.R;

import androidx.viewbinding.ViewBindings;

/**
 * All fields are public and final, so callers read views directly; the root is also returned by
 * getRoot.
 */
public final class WeatherCardBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final ConstraintLayout aqiLayout;
    public final ConstraintLayout uviLayout;
    public final ImageView weatherIcon;
    public final TextView aqiStatusText;
    public final TextView locationText;
    public final TextView uviStatusText;
    public final TextView temperatureText;
    /**
     * Typed as plain View because the lookup below does no cast, so any view class carrying this
     * ID is accepted.
     */
    public final View aqiColorBar;
    public final View uviColorBar;

    /**
     * Parameter order must match the call in bindWeatherCard; the four TextView, two
     * ConstraintLayout and two View parameters are interchangeable to the compiler.
     */
    public WeatherCardBinding(
            LinearLayout rootView,
            ConstraintLayout aqiLayout,
            ConstraintLayout uviLayout,
            ImageView weatherIcon,
            TextView aqiStatusText,
            TextView locationText,
            TextView uviStatusText,
            TextView temperatureText,
            View aqiColorBar,
            View uviColorBar
    ) {
        this.rootView = rootView;
        this.aqiLayout = aqiLayout;
        this.uviLayout = uviLayout;
        this.weatherIcon = weatherIcon;
        this.aqiStatusText = aqiStatusText;
        this.locationText = locationText;
        this.uviStatusText = uviStatusText;
        this.temperatureText = temperatureText;
        this.aqiColorBar = aqiColorBar;
        this.uviColorBar = uviColorBar;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    // The weather layout and the title views are required but not kept in the binding.
    public static WeatherCardBinding bindWeatherCard(View view) {
        // id is reassigned before every lookup, so when a check fails it still holds the ID being
        // searched, and the message after the chain reports it; for example, if tv_location is
        // absent, the exception names that resource.
        int id = R.id.cl_aqi;

        ConstraintLayout aqiLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, id);

        if (aqiLayout != null) {
            id = R.id.cl_uvi;

            ConstraintLayout uviLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, id);

            if (uviLayout != null) {
                id = R.id.cl_weather;

                // Only its presence is checked; removing this view from the layout would make
                // every bind throw, even though nothing reads it afterwards.
                ConstraintLayout weatherLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, id);

                if (weatherLayout != null) {
                    id = R.id.iv_weather_icon;

                    // Each cast assumes the type of the view found; a child of another class under
                    // this ID throws ClassCastException instead of the missing-view message.
                    ImageView weatherIcon = (ImageView) ViewBindings.findChildViewById(view, id);

                    if (weatherIcon != null) {
                        id = R.id.tv_aqi_status;

                        TextView aqiStatusText = (TextView) ViewBindings.findChildViewById(view, id);

                        if (aqiStatusText != null) {
                            id = R.id.tv_aqi_title;

                            // Checked between the AQI status and the location, so a missing title
                            // is reported before a missing location.
                            TextView aqiTitleText = (TextView) ViewBindings.findChildViewById(view, id);

                            if (aqiTitleText != null) {
                                id = R.id.tv_location;

                                TextView locationText = (TextView) ViewBindings.findChildViewById(view, id);

                                if (locationText != null) {
                                    id = R.id.tv_uvi_status;

                                    TextView uviStatusText = (TextView) ViewBindings.findChildViewById(view, id);

                                    if (uviStatusText != null) {
                                        id = R.id.tv_uvi_title;

                                        TextView uviTitleText = (TextView) ViewBindings.findChildViewById(view, id);

                                        if (uviTitleText != null) {
                                            id = R.id.tv_weather_temperature;

                                            TextView temperatureText = (TextView) ViewBindings.findChildViewById(view, id);

                                            if (temperatureText != null) {
                                                id = R.id.view_aqi_color_bar;

                                                // No cast here, so this lookup fails only when the
                                                // ID is absent.
                                                View aqiColorBar = ViewBindings.findChildViewById(view, id);

                                                if (aqiColorBar != null) {
                                                    id = R.id.view_uvi_color_bar;

                                                    View uviColorBar = ViewBindings.findChildViewById(view, id);

                                                    if (uviColorBar != null) {
                                                        // The root is cast to LinearLayout only at this
                                                        // point, so a root of another type fails after all
                                                        // twelve lookups have succeeded.
                                                        return new WeatherCardBinding(
                                                                (LinearLayout) view,
                                                                aqiLayout,
                                                                uviLayout,
                                                                weatherIcon,
                                                                aqiStatusText,
                                                                locationText,
                                                                uviStatusText,
                                                                temperatureText,
                                                                aqiColorBar,
                                                                uviColorBar
                                                        );
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached only after some lookup returned null; getResourceName turns the stored int ID
        // into its full resource name for the message.
        String missingId = view.getResources().getResourceName(id);
        // The method throws rather than returning null, so callers never receive a partly bound
        // card.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
