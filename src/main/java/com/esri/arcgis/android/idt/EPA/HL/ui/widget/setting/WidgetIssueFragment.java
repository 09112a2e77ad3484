package com.esri.arcgis.android.idt.EPA.HL.ui.widget.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.esri.arcgis.android.idt.EPA.HL.R;

/**
 * Explains why the widget may get no location (GPS off, location not allowed all the time,
 * battery optimisation) and runs the checks of WidgetSettingActivity that fix them.
 */
public class WidgetIssueFragment extends WidgetSettingBaseFragment {

  public static WidgetIssueFragment newInstance() {
    WidgetIssueFragment fragment = new WidgetIssueFragment();
    fragment.setArguments(new Bundle());
    return fragment;
  }

  /**
   * The open-setting button: location settings, then fine and background location permission,
   * then battery optimisation.
   */
  public static void onViewClicked(WidgetIssueFragment fragment, View view) {
    if (fragment.requireActivity() instanceof WidgetSettingActivity) {
      ((WidgetSettingActivity) fragment.requireActivity()).turnOnGPS();
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_widget_issue, container, false);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    setTitle(getString(R.string.widget_issue_title));
    view.findViewById(R.id.tv_open_setting).setOnClickListener(v -> onViewClicked(this, v));
  }
}
