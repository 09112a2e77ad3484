/*
 * Builds Google Maps marker options whose icons are rendered with IconGenerator from inflated
 * layouts, for air monitor or UV readings, CEMS readings and facility points. Each method inflates
 * a layout, picks a drawable from the level, value or category, fills the text views, renders a
 * bitmap and anchors it at bottom center on the given position. The reading markers render a fresh
 * bitmap on each call and recycle it after handing it to BitmapDescriptorFactory. Facility markers
 * instead reuse bitmaps from a cache map shared by all calls on one instance.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.esri.arcgis.android.idt.EPA.HL.R;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.ui.IconGenerator;

import java.util.HashMap;

/**
 * The helper for marker icon
 */
public class MarkerIcon {
    /**
     * Holds facility icons keyed by category, subCategory and selected joined as text. Entries are
     * only added, never removed, so the map grows with each distinct combination and lives as long
     * as this helper.
     */
    private final HashMap<String, Bitmap> iconCacheMap = new HashMap<>();
    /**
     * Every method uses it to inflate layouts, create IconGenerators and read strings, colors and
     * drawables.
     */
    private Context context;

    public MarkerIcon(Context context) {
        this.context = context;
    }


    /**
     * Renders a large marker with value and location text over a level icon. A title equal to
     * uvi_text selects the UV drawables for levels 1 to 5. A null level throws
     * NullPointerException at the switch on the string.
     */
    public MarkerOptions airMonitorMarkerLarge(String title, String level, LatLng position, String value, String location) {
        // Inflated with a null root, so the view is not attached to any hierarchy; the
        // IconGenerator lays it out and draws it.
        View markerLayoutView = LayoutInflater.from(context).inflate(R.layout.view_marker_large, null);
        IconGenerator iconFactory = new IconGenerator(context);
        iconFactory.setContentView(markerLayoutView);
        // Replaces the generator's default background so only the layout's own drawables appear in
        // the bitmap.
        iconFactory.setBackground(new ColorDrawable(Color.TRANSPARENT));

        ImageView image_level = markerLayoutView.findViewById(R.id.image_level);
        TextView text_value = markerLayoutView.findViewById(R.id.text_value);
        TextView text_location = markerLayoutView.findViewById(R.id.text_location);

        // level "1".."6" picks the icon, anything else gets the empty marker
        switch (level) {
            case "1":
                // Example: title equal to uvi_text with level "1" gives marker_uvi_large_lv1,
                // while any other title gives marker_air_monitor_large_lv1.
                if (context.getString(R.string.uvi_text).equals(title)) {
                    image_level.setImageResource(R.drawable.marker_uvi_large_lv1);
                } else {
                    image_level.setImageResource(R.drawable.marker_air_monitor_large_lv1);
                }
                break;
            case "2":
                if (context.getString(R.string.uvi_text).equals(title)) {
                    image_level.setImageResource(R.drawable.marker_uvi_large_lv2);
                } else {
                    image_level.setImageResource(R.drawable.marker_air_monitor_large_lv2);
                }
                // Level 2 is the only level that changes text color, turning both value and
                // location text gray; other levels keep the layout's colors.
                text_value.setTextColor(context.getResources().getColor(R.color.text_gray));
                text_location.setTextColor(context.getResources().getColor(R.color.text_gray));
                break;
            case "3":
                if (context.getString(R.string.uvi_text).equals(title)) {
                    image_level.setImageResource(R.drawable.marker_uvi_large_lv3);
                } else {
                    image_level.setImageResource(R.drawable.marker_air_monitor_large_lv3);
                }
                break;
            case "4":
                if (context.getString(R.string.uvi_text).equals(title)) {
                    image_level.setImageResource(R.drawable.marker_uvi_large_lv4);
                } else {
                    image_level.setImageResource(R.drawable.marker_air_monitor_large_lv4);
                }
                break;
            case "5":
                if (context.getString(R.string.uvi_text).equals(title)) {
                    image_level.setImageResource(R.drawable.marker_uvi_large_lv5);
                } else {
                    image_level.setImageResource(R.drawable.marker_air_monitor_large_lv5);
                }
                break;
            case "6":
                // Level 6 has no UV drawable, so a UV title at level 6 still shows the air monitor
                // icon.
                image_level.setImageResource(R.drawable.marker_air_monitor_large_lv6);
                break;
            default:
                // Reached for any level outside "1" to "6", including the empty string; the texts
                // below are still filled in.
                image_level.setImageResource(R.drawable.marker_large_empty);
                break;
        }

        text_value.setText(value);
        text_location.setText(location);

        // Draws the layout as it stands now, so every image and text change must happen before
        // this call to appear in the icon.
        Bitmap resultBitmap = iconFactory.makeIcon();

        MarkerOptions resultMarker = new MarkerOptions();
        resultMarker.position(position);
        resultMarker.icon(BitmapDescriptorFactory.fromBitmap(resultBitmap));
        // Pins the bottom center of the icon to position; for example, a 100 by 120 pixel icon is
        // placed at its pixel (50, 120).
        resultMarker.anchor(0.5f, 1f);
        // Recycled right after being handed to fromBitmap; unlike facilityMarker, this method
        // keeps no reference for reuse.
        resultBitmap.recycle();
        return resultMarker;
    }

    /**
     * Small version of the air monitor marker, with the same level and title rules but only a
     * value text. At level 2 only that one text turns gray.
     */
    public MarkerOptions airMonitorMarkerSmall(String title, String level, LatLng position, String value) {
        View markerLayoutView = LayoutInflater.from(context).inflate(R.layout.view_marker_small, null);
        IconGenerator iconFactory = new IconGenerator(context);
        iconFactory.setContentView(markerLayoutView);
        iconFactory.setBackground(new ColorDrawable(Color.TRANSPARENT));

        ImageView image_level = markerLayoutView.findViewById(R.id.image_level);
        TextView text_value = markerLayoutView.findViewById(R.id.text_value);

        // level "1".."6" picks the icon, anything else gets the empty marker
        switch (level) {
            case "1":
                if (context.getString(R.string.uvi_text).equals(title)) {
                    image_level.setImageResource(R.drawable.marker_uvi_small_lv1);
                } else {
                    image_level.setImageResource(R.drawable.marker_air_monitor_small_lv1);
                }
                break;
            case "2":
                if (context.getString(R.string.uvi_text).equals(title)) {
                    image_level.setImageResource(R.drawable.marker_uvi_small_lv2);
                } else {
                    image_level.setImageResource(R.drawable.marker_air_monitor_small_lv2);
                }
                // Level 2 is again the only level that grays the text.
                text_value.setTextColor(context.getResources().getColor(R.color.text_gray));
                break;
            case "3":
                if (context.getString(R.string.uvi_text).equals(title)) {
                    image_level.setImageResource(R.drawable.marker_uvi_small_lv3);
                } else {
                    image_level.setImageResource(R.drawable.marker_air_monitor_small_lv3);
                }
                break;
            case "4":
                if (context.getString(R.string.uvi_text).equals(title)) {
                    image_level.setImageResource(R.drawable.marker_uvi_small_lv4);
                } else {
                    image_level.setImageResource(R.drawable.marker_air_monitor_small_lv4);
                }
                break;
            case "5":
                if (context.getString(R.string.uvi_text).equals(title)) {
                    image_level.setImageResource(R.drawable.marker_uvi_small_lv5);
                } else {
                    image_level.setImageResource(R.drawable.marker_air_monitor_small_lv5);
                }
                break;
            case "6":
                // Level 6 ignores the title here too, since there is no small UV level 6 drawable.
                image_level.setImageResource(R.drawable.marker_air_monitor_small_lv6);
                break;
            default:
                image_level.setImageResource(R.drawable.marker_small_empty);
                break;
        }

        text_value.setText(value);

        Bitmap resultBitmap = iconFactory.makeIcon();

        MarkerOptions resultMarker = new MarkerOptions();
        resultMarker.position(position);
        resultMarker.icon(BitmapDescriptorFactory.fromBitmap(resultBitmap));
        resultMarker.anchor(0.5f, 1f);
        // A new bitmap is rendered and recycled on every call, so repeated identical markers are
        // drawn again each time.
        resultBitmap.recycle();
        return resultMarker;
    }

    /**
     * The icon comes from value and isGreenSkyNull: value "-" gives the empty marker whatever the
     * flag, and otherwise false gives lv1 and true gives lv2. A status string therefore shows a
     * colored icon but "-" text. value must not be null, because value.equals is called first.
     */
    public MarkerOptions cemsMarkerLarge(boolean isGreenSkyNull, LatLng markerPoint, String value, String textLocation) {
        View markerLayoutView = LayoutInflater.from(context).inflate(R.layout.view_marker_large, null);
        IconGenerator iconFactory = new IconGenerator(context);
        iconFactory.setContentView(markerLayoutView);
        iconFactory.setBackground(new ColorDrawable(Color.TRANSPARENT));

        ImageView image_level = markerLayoutView.findViewById(R.id.image_level);
        TextView text_value = markerLayoutView.findViewById(R.id.text_value);
        TextView text_location = markerLayoutView.findViewById(R.id.text_location);

        // The empty check runs before the flag, so "-" always yields the empty icon.
        if (value.equals("-")) {
            image_level.setImageResource(R.drawable.marker_large_empty);
        } else if (!isGreenSkyNull) {
            //green sky
            image_level.setImageResource(R.drawable.marker_cems_large_lv1);
        } else {
            //no green sky
            image_level.setImageResource(R.drawable.marker_cems_large_lv2);
        }
        //parse value string to text
        if (context.getString(R.string.cems_maintenance).equals(value)
                || context.getString(R.string.cems_no_data).equals(value)
                || context.getString(R.string.cems_normal_data).equals(value)) {
            // Only the text is replaced, because the icon was already chosen above from the raw
            // value.
            text_value.setText("-");
        } else {
            text_value.setText(value);
        }

        text_location.setText(textLocation);

        Bitmap resultBitmap = iconFactory.makeIcon();

        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(markerPoint);
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(resultBitmap));
        markerOptions.anchor(0.5f, 1f);
        resultBitmap.recycle();
        return markerOptions;
    }

    /**
     * Small version of cemsMarkerLarge without location text. It calls "-".equals(value), so a
     * null value does not throw: it takes the flag branch and null is passed to setText.
     */
    public MarkerOptions cemsMarkerSmall(boolean isGreenSkyNull, LatLng markerPoint, String value) {
        View markerLayoutView = LayoutInflater.from(context).inflate(R.layout.view_marker_small, null);
        IconGenerator iconFactory = new IconGenerator(context);
        iconFactory.setContentView(markerLayoutView);
        iconFactory.setBackground(new ColorDrawable(Color.TRANSPARENT));

        ImageView image_level = markerLayoutView.findViewById(R.id.image_level);
        TextView text_value = markerLayoutView.findViewById(R.id.text_value);

        if ("-".equals(value)) {
            image_level.setImageResource(R.drawable.marker_small_empty);
        } else if (!isGreenSkyNull) {
            //green sky
            image_level.setImageResource(R.drawable.marker_cems_small_lv1);
        } else {
            //no green sky
            image_level.setImageResource(R.drawable.marker_cems_small_lv2);
        }

        //parse value string to text
        if (context.getString(R.string.cems_maintenance).equals(value)
                || context.getString(R.string.cems_no_data).equals(value)
                || context.getString(R.string.cems_normal_data).equals(value)) {
            // The three status strings display as "-", the same text as a missing value.
            text_value.setText("-");
        } else {
            text_value.setText(value);
        }

        Bitmap resultBitmap = iconFactory.makeIcon();

        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(markerPoint);
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(resultBitmap));
        markerOptions.anchor(0.5f, 1f);
        resultBitmap.recycle();
        return markerOptions;
    }

    /**
     * Picks the drawable by testing category against nine facility strings in a fixed order, each
     * with a selected and an unselected image. Any other category is treated as a toilet, and
     * subCategory then picks the image. The rendered bitmap is cached and never recycled, because
     * later calls with the same key reuse it.
     */
    public MarkerOptions facilityMarker(String category, String subCategory, LatLng markerPoint, boolean selected) {
        View markerLayoutView = LayoutInflater.from(context).inflate(R.layout.view_marker_facility, null);
        IconGenerator iconFactory = new IconGenerator(context);
        iconFactory.setContentView(markerLayoutView);
        iconFactory.setBackground(new ColorDrawable(Color.TRANSPARENT));

        ImageView image_facility = markerLayoutView.findViewById(R.id.image_facility);

        // The first matching category wins. For example, category equal to facility_green_living
        // gives marker_green_living_selected when selected is true and marker_green_living_default
        // otherwise.
        if (context.getString(R.string.facility_drinking_fountain).equals(category)) {
            image_facility.setImageResource(selected ? R.drawable.marker_water_selected : R.drawable.marker_water_default);
        } else if (context.getString(R.string.facility_green_restaurant).equals(category)) {
            image_facility.setImageResource((selected ? R.drawable.marker_green_restaurant_selected : R.drawable.marker_green_restaurant_default));
        } else if (context.getString(R.string.facility_green_living).equals(category)) {
            image_facility.setImageResource((selected ? R.drawable.marker_green_living_selected : R.drawable.marker_green_living_default));
        } else if (context.getString(R.string.facility_scooter_inspection).equals(category)) {
            image_facility.setImageResource(
                    (selected ? R.drawable.marker_scooter_station_selected : R.drawable.marker_scooter_station_preset)
            );
        } else if (context.getString(R.string.facility_charging_station).equals(category)) {
            image_facility.setImageResource(
                    (selected ? R.drawable.marker_charging_station_selected : R.drawable.marker_charging_station_preset)
            );
        } else if (context.getString(R.string.facility_recycle_container).equals(category)) {
            image_facility.setImageResource(
                    (selected ? R.drawable.marker_recycle_container_select : R.drawable.marker_recycle_container_default)
            );
        } else if (context.getString(R.string.facility_circular_cup).equals(category)){
            image_facility.setImageResource(
                    (selected?R.drawable.marker_circular_cup_selected : R.drawable.marker_circular_cup_default)
            );
        } else if (context.getString(R.string.facility_green_point_friendly_store).equals(category)) {
            image_facility.setImageResource(selected ? R.drawable.marker_green_point_friendly_store_selected :
                    R.drawable.marker_green_point_friendly_store);
        } else if(context.getString(R.string.facility_green_point_farm).equals(category)) {
            image_facility.setImageResource(selected ? R.drawable.marker_green_point_farm_selected :
                    R.drawable.marker_green_point_farm);
        } else {
            // toilets: each sub category is checked in turn, the last match wins
            if (context.getString(R.string.toilet_parent_child).equals(subCategory)) {
                image_facility.setImageResource(
                        (selected ? R.drawable.marker_toilet_pc_selected : R.drawable.marker_toilet_pc_preset)
                );
            }
            if (context.getString(R.string.toilet_accessibility).equals(subCategory)) {
                image_facility.setImageResource(
                        (selected ? R.drawable.marker_toilet_accessibility_selected : R.drawable.marker_toilet_accessibility_preset)
                );
            }
            if (context.getString(R.string.toilet_all_gender).equals(subCategory)) {
                image_facility.setImageResource(
                        (selected ? R.drawable.marker_toilet_gender_selected : R.drawable.marker_toilet_gender_preset)
                );
            }
            // If subCategory matches none of the four toilet strings, no image is set here and the
            // layout is rendered with its own content.
            if (context.getString(R.string.toilet_all).equals(subCategory)) {
                image_facility.setImageResource(
                        (selected ? R.drawable.marker_toilet_selected : R.drawable.marker_toilet_preset)
                );
            }
        }

        // Built from the inputs rather than the chosen drawable: category "x", subCategory null
        // and selected false give "xnullfalse", since string concatenation writes null as "null".
        String bitmapKey = category + subCategory + selected;
        Bitmap resultBitmap = iconCacheMap.get(bitmapKey);
        // The layout above is still inflated and filled on a cache hit, and only makeIcon is
        // skipped. A cached bitmap keeps the image from its first render for that key.
        if (resultBitmap == null) {
            resultBitmap = iconFactory.makeIcon();
            iconCacheMap.put(bitmapKey, resultBitmap);
        }

        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(markerPoint);
        // The same cached bitmap is passed to fromBitmap on every call for that key and is not
        // recycled, unlike in the reading marker methods.
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(resultBitmap));
        markerOptions.anchor(0.5f, 1f);
        return markerOptions;
    }
}
