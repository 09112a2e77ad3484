/*
 * Lets the user choose where the widget takes its location from, GPS or a specific location. On
 * view creation it checks the radio button that matches the saved option, then listens for changes
 * and saves each new choice through the widget setting manager.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.widget.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.esri.arcgis.android.idt.EPA.HL.R;

public class LocationSettingFragment extends WidgetSettingBaseFragment {

  private RadioGroup rgLocationSetting;
  private RadioButton btFav;
  private RadioButton btGPS;

  /**
   * Maps radio ids to options: bt_gps saves GPS and bt_fav saves Specific, and any other id saves
   * nothing.
   */
  private void onLocationSettingChanged(RadioGroup group, int checkedId) {
    if (checkedId == R.id.bt_gps) {
      getWidgetSettingManager().saveSelectedLocationOption(WidgetSettingManager.WidgetLocationOption.GPS);
    } else if (checkedId == R.id.bt_fav) {
      getWidgetSettingManager().saveSelectedLocationOption(WidgetSettingManager.WidgetLocationOption.Specific);
    }
  }

  public static LocationSettingFragment newInstance() {
    LocationSettingFragment fragment = new LocationSettingFragment();
    fragment.setArguments(new Bundle());
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_location_setting, container, false);
    rgLocationSetting = view.findViewById(R.id.rg_location_setting);
    btGPS = view.findViewById(R.id.bt_gps);
    btFav = view.findViewById(R.id.bt_fav);
    return view;
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    setTitle(getString(R.string.location_setting));
    // The saved option is restored before the change listener is attached below, so checking the
    // button here does not write the same option back.
    switch (getWidgetSettingManager().getSelectedLocationOption()) {
      case GPS:
        btGPS.toggle();
        break;
      case Specific:
        btFav.toggle();
        break;
    }
    rgLocationSetting.setOnCheckedChangeListener((group, checkedId) -> onLocationSettingChanged(group, checkedId));
  }
}
