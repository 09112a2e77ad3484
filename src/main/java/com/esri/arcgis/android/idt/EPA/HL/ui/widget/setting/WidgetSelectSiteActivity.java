/*
 * Reuses the site picker screen for the widget: the chosen site is saved as the widget's specific
 * location instead of taking the parent's addFavorite path, and the screen then closes.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.widget.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.esri.arcgis.android.idt.EPA.HL.R;
import com.esri.arcgis.android.idt.EPA.HL.object.TownLocation;
import com.esri.arcgis.android.idt.EPA.HL.ui.setting.SelectSiteActivity;

import com.google.maps.android.geometry.Point;

public class WidgetSelectSiteActivity extends SelectSiteActivity {

  public static void start(Activity activity) {
    Intent intent = new Intent(activity, WidgetSelectSiteActivity.class);
    activity.startActivity(intent);
  }

  @Override
  public void addFavorite(String shortName, String longName, String addressName, double lat, double lng, String favoriteName) {

    // The Point is built with lat first and lng second, so code reading the saved location must
    // use the same order.
    TownLocation townLocation = new TownLocation(shortName, longName, addressName, new Point(lat, lng), favoriteName);

    new WidgetSettingManager(getApplicationContext()).saveSelectedSpecificLocation(townLocation);
    finish();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    TextView tvTitle = findViewById(R.id.tv_title);
    // The null check keeps layouts without tv_title working; when the view is present, the title
    // is set to the specific-location string.
    if (tvTitle != null)
      tvTitle.setText(R.string.specific_location);
  }
}
