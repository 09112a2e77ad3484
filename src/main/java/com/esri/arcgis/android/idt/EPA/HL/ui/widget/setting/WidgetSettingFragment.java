package com.esri.arcgis.android.idt.EPA.HL.ui.widget.setting;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.esri.arcgis.android.idt.EPA.HL.R;
import com.esri.arcgis.android.idt.EPA.HL.object.TownLocation;

/**
 * Root page of the widget settings. It shows whether the widget follows GPS or a specific location
 * and links to the pages that change it.
 */
public class WidgetSettingFragment extends WidgetSettingBaseFragment {
  private static final String TAG = "WidgetSettingFragment";
  private TextView tvCurrentLocationSetting;

  /**
   * get instance of WidgetSettingFragment include arguments setting
   *
   * @return instance of WidgetSettingFragment
   */
  public static WidgetSettingFragment newInstance() {
    WidgetSettingFragment fragment = new WidgetSettingFragment();
    Bundle args = new Bundle();

    fragment.setArguments(args);
    return fragment;
  }

  /**
   * load layout and initialize views
   *
   * @param inflater  LayoutInflater from activity
   * @param container ViewGroup to add the view
   * @param savedInstanceState Bundle
   * @return Fragment View
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_widget_setting, container, false);
    tvCurrentLocationSetting = view.findViewById(R.id.tv_current_location_setting);

    return view;
  }

  /**
   * set title & bind click listener
   *
   * @param view view
   * @param savedInstanceState saved Instace state
   */
  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    setTitle(getString(R.string.widget_setting));
    requireView().findViewById(R.id.cl_location_setting).setOnClickListener(this::navToLocationSetting);
    requireView().findViewById(R.id.ll_location_issue).setOnClickListener(this::navToWidgetIssue);
    // The "add" row and the row showing the chosen location both open the same source dialog.
    requireView().findViewById(R.id.fl_add_specific_location).setOnClickListener(this::showSourceDialogFromAdd);
    requireView().findViewById(R.id.fl_specific_location).setOnClickListener(this::showSourceDialogFromSpecific);
  }

  @Override
  public void onStart() {
    super.onStart();
    // Reloaded on every start, so changes made on another screen show when the user returns. The
    // cast means this fragment must be hosted by WidgetSettingActivity, or a ClassCastException is
    // thrown.
    loadWidgetSetting();
    ((WidgetSettingActivity) requireActivity()).checkWidgetPermissionSetting();
  }

  /**
   * go to specific widget location setting page
   *
   * @param view source view
   */
  void navToLocationSetting(View view) {
    navTo(LocationSettingFragment.newInstance());
  }

  /**
   * go to widget issue page
   *
   * @param view source view
   */
  void navToWidgetIssue(View view) {
    navTo(WidgetIssueFragment.newInstance());
  }

  /**
   * show dialog to user for selection of option
   *
   * @param view from "add specific location" view
   */
  void showSourceDialogFromAdd(View view) {
    showLocationSourceDialog();
  }

  /**
   * show dialog to user for selection of option
   *
   * @param view from "specific location" view
   */
  void showSourceDialogFromSpecific(View view) {
    showLocationSourceDialog();
  }

  private void loadWidgetSetting() {
    WidgetSettingManager.WidgetLocationOption widgetLocationOption = this.getWidgetSettingManager().getSelectedLocationOption();

    // FromCode throws for any stored code other than 0 or 1, so only the two cases below reach
    // this switch.
    switch (widgetLocationOption) {
      case GPS:
        Log.d(TAG, "loadWidgetSetting: setGPSPage");
        setGPSPage();
        break;
      case Specific:
        Log.d(TAG, "loadWidgetSetting: setSpecificPage");
        setSpecificPage();
        break;
    }
  }

  /**
   * show ui for GPS setting on page
   */
  private void setGPSPage() {
    tvCurrentLocationSetting.setText(getString(R.string.user_location));

    // In GPS mode the location issue link is shown and both specific location rows are hidden.
    requireView().findViewById(R.id.ll_location_issue).setVisibility(View.VISIBLE);
    requireView().findViewById(R.id.fl_add_specific_location).setVisibility(View.GONE);
    requireView().findViewById(R.id.fl_specific_location).setVisibility(View.GONE);
  }

  /**
   * show ui for specific setting on page
   */
  private void setSpecificPage() {
    tvCurrentLocationSetting.setText(getString(R.string.specific_location));

    requireView().findViewById(R.id.ll_location_issue).setVisibility(View.GONE);
    TownLocation previousSelectedSpecificLocation = this.getWidgetSettingManager().getSelectedSpecificLocation();

    // Exactly one of the two specific location rows is visible. It is the saved location's name,
    // or the add row when nothing is saved or the saved JSON can't be read.
    if (previousSelectedSpecificLocation != null) {
      // had already selected location before
      requireView().findViewById(R.id.fl_add_specific_location).setVisibility(View.GONE);
      requireView().findViewById(R.id.fl_specific_location).setVisibility(View.VISIBLE);
      TextView tvLocationName = requireView().findViewById(R.id.tv_specific_location_name);

      tvLocationName.setText(previousSelectedSpecificLocation.getSimpleName());
    } else {
      // no location selected
      requireView().findViewById(R.id.fl_add_specific_location).setVisibility(View.VISIBLE);
      requireView().findViewById(R.id.fl_specific_location).setVisibility(View.GONE);
    }
  }

  /**
   * Dialog for choosing options of specific location source
   */
  private void showLocationSourceDialog() {
    // Shown through the child fragment manager, so the dialog belongs to this fragment. The
    // favorite source stays in this activity as a nested page; the specific source opens
    // WidgetSelectSiteActivity.
    SelectLocationSourceDialog.newInstance(new SelectLocationSourceDialog.LocationSourceListener() {
      @Override
      public void fromFavoriteLocation() {
        navTo(SelectLocationFromFavoriteFragment.newInstance());
      }

      @Override
      public void fromSpecificLocation() {
        WidgetSelectSiteActivity.start(requireActivity());
      }
    }).show(getChildFragmentManager(), "select_location_source");
  }
}
