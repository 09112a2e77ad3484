/*
 * Binds a two-level sidebar list. Group rows are the header strings from headerTitleList, and each
 * header keys a list of SidebarSite entries in titleChildListMap, which become weather cards.
 * getChildView reuses or inflates a card, wipes it with clearChildView, then fills location, AQI,
 * UV index and weather through the set helpers. The isScrolling flag is set from outside through
 * setIsScrolling and read by the AQI and UV touch listeners at touch time, so taps made during a
 * scroll leave the cards unchanged. Both collections are stored by reference exactly as the
 * constructor receives them.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.home;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.esri.arcgis.android.idt.EPA.HL.R;
import com.esri.arcgis.android.idt.EPA.HL.object.home.BaseInfo;
import com.esri.arcgis.android.idt.EPA.HL.object.home.SidebarSite;
import com.esri.arcgis.android.idt.EPA.HL.ui.home.weathericon.WeatherIconFactory;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import app.ui.binding.MenuItemBinding;
import app.ui.binding.WeatherCardBinding;

public class ExpandableRightMenuAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<String> headerTitleList;
    private HashMap<String, List<SidebarSite>> titleChildListMap;
    /**
     * Written by setIsScrolling and read inside each touch listener on every event rather than
     * captured, so cards bound earlier still see the latest value.
     */
    private boolean isScrolling = false;

    public void setIsScrolling(boolean isScrolling) {
        this.isScrolling = isScrolling;
    }

    public ExpandableRightMenuAdapter(Context context, List<String> headerTitleList,
            HashMap<String, List<SidebarSite>> titleChildListMap) {
        this.context = context;
        this.headerTitleList = headerTitleList;
        this.titleChildListMap = titleChildListMap;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Precondition: every header must have a list in the map, or this lookup throws;
        // getChildData instead returns null for a missing list.
        return this.titleChildListMap.get(this.headerTitleList.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, consistent with hasStableIds returning false, so rows are not
        // tied to their data across changes.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        WeatherCardBinding childBinding;
        // Recycled card views are rebound rather than inflated again; inflating with attachToRoot
        // false leaves attaching the view to the list.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            childBinding = WeatherCardBinding.bindWeatherCard(inflater.inflate(R.layout.item_menu_right_child, parent, false));
            convertView = childBinding.rootView;
        } else {
            childBinding = WeatherCardBinding.bindWeatherCard(convertView);
        }

        SidebarSite sidebarSite = getChildData(groupPosition, childPosition);

        // Clearing must come first because a recycled convertView may still show the previous
        // site's values; without it, a site lacking AQI or UVI data could keep stale text or
        // colors.
        clearChildView(childBinding);
        if (sidebarSite == null) return convertView;

        setLocation(childBinding, sidebarSite.getShouldShowSiteName(), sidebarSite.getLocationText());
        setAqi(childBinding, sidebarSite.getAirQuality());
        setUvi(childBinding, sidebarSite.getUvi());
        setWeather(childBinding, sidebarSite.getWeatherTemperature(), sidebarSite.getWeatherIconCode());

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this.titleChildListMap.get(this.headerTitleList.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.headerTitleList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.headerTitleList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return getHeaderView(groupPosition, isExpanded, convertView, parent);
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    private SidebarSite getChildData(int groupPosition, int childPosition) {
        String headerTitle = this.headerTitleList.get(groupPosition);
        List<SidebarSite> tempList = titleChildListMap.get(headerTitle);
        return tempList == null ? null : tempList.get(childPosition);
    }

    private View getHeaderView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        MenuItemBinding headerBinding;
        // The header text is the group string itself, and the arrow icon points up while the group
        // is open and down while it is closed.
        String headerTitle = (String) this.getGroup(groupPosition);

        // Init.
        if (convertView == null) {
            // This inflater comes from the context given to the constructor, whereas child rows
            // use the parent's context.
            LayoutInflater inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            headerBinding = MenuItemBinding.bindExpandHeader(
                    inflater.inflate(R.layout.item_menu_right_group, parent, false));
            convertView = headerBinding.rootView;
        } else {
            headerBinding = MenuItemBinding.bindExpandHeader(convertView);
        }

        TextView textView = headerBinding.menuName;
        ImageView imageView = headerBinding.menuIcon;

        // Configure the UI.
        if (isExpanded) imageView.setImageResource(R.drawable.new_expand_up);
        else imageView.setImageResource(R.drawable.new_expand_down);

        // A fixed mid grey (136, 136, 136) is applied on every bind, so recycled headers never
        // keep another color.
        textView.setTextColor(Color.rgb(136, 136, 136));
        textView.setText(headerTitle);

        return convertView;
    }

    /**
     * Placeholder state: empty location, "--" for each reading, fully transparent bars (alpha 00
     * in #AARRGGBB), and the weather_99 drawable as the default icon.
     */
    private void clearChildView(WeatherCardBinding childBinding) {
        childBinding.locationText.setText("");
        childBinding.aqiStatusText.setText("--");
        childBinding.aqiColorBar.setBackgroundColor(Color.parseColor("#00FFFFFF"));
        childBinding.uviStatusText.setText("--");
        childBinding.uviColorBar.setBackgroundColor(Color.parseColor("#00FFFFFF"));
        childBinding.temperatureText.setText("--");
        childBinding.weatherIcon.setImageResource(R.drawable.weather_99);
    }

    /**
     * When the location is hidden, the text is left as clearChildView set it, and GONE removes it
     * from layout.
     */
    private void setLocation(WeatherCardBinding childBinding, boolean shouldShowLocation, String locationText) {
        if (shouldShowLocation) {
            childBinding.locationText.setText(locationText);
            childBinding.locationText.setVisibility(View.VISIBLE);
        } else {
            childBinding.locationText.setVisibility(View.GONE);
        }
    }

    /**
     * A null reading hides the whole AQI block; otherwise getBgColor must return a string
     * Color.parseColor accepts, such as "#RRGGBB" or "#AARRGGBB", or it throws
     * IllegalArgumentException.
     */
    private void setAqi(WeatherCardBinding childBinding, BaseInfo airQuality) {
        if (airQuality == null) {
            childBinding.aqiLayout.setVisibility(View.GONE);
            return;
        }
        childBinding.aqiLayout.setVisibility(View.VISIBLE);
        childBinding.aqiStatusText.setText(airQuality.getText());
        childBinding.aqiColorBar.setBackgroundColor(Color.parseColor(airQuality.getBgColor()));
        // Touching toggles between the status text and the raw value
        childBinding.aqiLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (isScrolling) return false;
                // This is a case-insensitive check against the raw value: if the raw value is
                // showing, the status text returns, otherwise the value replaces it. Returning
                // false lets the view's normal touch handling continue.
                if(childBinding.aqiStatusText.getText().toString().equalsIgnoreCase(airQuality.getValue())){
                    childBinding.aqiStatusText.setText(airQuality.getText());
                }else{
                    childBinding.aqiStatusText.setText(airQuality.getValue());
                }
                return false;
            }

        });
    }

    /**
     * Follows the same scheme as setAqi for the UV index: null hides uviLayout, otherwise the text
     * and bar color come from the BaseInfo, and touches swap between the status text and the raw
     * value unless a scroll is in progress.
     */
    private void setUvi(WeatherCardBinding childBinding, BaseInfo uvi) {
        if (uvi == null) {
            childBinding.uviLayout.setVisibility(View.GONE);
            return;
        } else childBinding.uviLayout.setVisibility(View.VISIBLE);

        childBinding.uviStatusText.setText(uvi.getText());
        childBinding.uviColorBar.setBackgroundColor(Color.parseColor(uvi.getBgColor()));

        // Touching toggles between the status text and the raw value
        childBinding.uviLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (isScrolling) return false;
                if(childBinding.uviStatusText.getText().toString().equalsIgnoreCase(uvi.getValue())){
                    childBinding.uviStatusText.setText(uvi.getText());
                }else{
                    childBinding.uviStatusText.setText(uvi.getValue());
                }
                return false;
            }

        });
    }

    private void setWeather(WeatherCardBinding childBinding, String temperature, String weatherIconCode) {
        TextView temperatureText = childBinding.temperatureText;
        ImageView weatherIcon = childBinding.weatherIcon;
        // The temperature string is shown as given with " °C" appended, so "28" becomes "28 °C".
        temperatureText.setText(temperature + " °C");

        try {
            // The icon is chosen from the code and the current instant, read through a calendar in
            // the Asia/Taipei time zone; weatherResourceID gives the drawable id to show.
            WeatherIconFactory iconFactory = new WeatherIconFactory();
            int resID = iconFactory.weatherIcon(weatherIconCode, Calendar.getInstance(
                            TimeZone.getTimeZone("Asia/Taipei"))
                    .getTime())
                    .weatherResourceID();

            weatherIcon.setImageResource(resID);
            // Code "99" sets the resolved image but hides the view; any exception here, from the
            // factory or from a null code, also hides the icon while the temperature text stays.
            if(weatherIconCode.equals("99")) weatherIcon.setVisibility(View.GONE);
            else weatherIcon.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            weatherIcon.setVisibility(View.GONE);
        }
    }

}
