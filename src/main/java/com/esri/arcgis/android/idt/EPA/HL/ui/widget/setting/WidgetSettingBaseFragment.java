package com.esri.arcgis.android.idt.EPA.HL.ui.widget.setting;

import androidx.fragment.app.Fragment;

import com.esri.arcgis.android.idt.EPA.HL.HLApplication;
import com.esri.arcgis.android.idt.EPA.HL.R;
import com.esri.arcgis.android.idt.EPA.HL.data.database.HLSQLHelper;

/**
 * class initialize widgetSettingManager
 */
public class WidgetSettingBaseFragment extends Fragment {
  /**
   * Created on first use from the application context, so it holds no reference to the activity.
   */
  private WidgetSettingManager widgetSettingManager;

  /**
   * return HLSQLHelper for database usage
   *
   * @return instance of HLSQLHelper
   */
  public HLSQLHelper getHLSQLHelper() {
    // The fragment must be attached, or requireContext throws IllegalStateException. The
    // application must be an HLApplication for the cast.
    return ((HLApplication) requireContext().getApplicationContext()).sqlHelper;
  }

  /**
   * get widgetSettingManager
   *
   * @return lazily created widgetSettingManager
   */
  public WidgetSettingManager getWidgetSettingManager() {
    if (widgetSettingManager == null) { widgetSettingManager = new WidgetSettingManager(requireContext().getApplicationContext()); }

    return widgetSettingManager;
  }

  /**
   * nav to default fragment container with given fragment instance to add
   *
   * @param target target fragment instance
   */
  public void navTo(Fragment target) {
    // replace, so the page under it is built again when the back stack entry is popped: its title
    // and the setting changed on the new page show when the user returns.
    getParentFragmentManager().beginTransaction()
            .replace(R.id.fl_container, target, null)
            .addToBackStack(null)
            .commit();
  }

  /**
   * for FragmentActivity hosting this fragment, set title
   *
   * @param title title string
   */
  public void setTitle(String title) {
    // Hosts other than WidgetSettingActivity have no title view, so the call is ignored there.
    if (requireActivity() instanceof WidgetSettingActivity) {
      ((WidgetSettingActivity) requireActivity()).setTitle(title);
    }
  }
}
