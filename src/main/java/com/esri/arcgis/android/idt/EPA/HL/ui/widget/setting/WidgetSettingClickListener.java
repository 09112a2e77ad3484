/*
 * Routes a click to one of four WidgetSettingFragment methods, chosen by an action id fixed at
 * construction, so one listener class can serve several views; the clicked view is passed on
 * unchanged.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.widget.setting;

import android.view.View;

public final class WidgetSettingClickListener implements View.OnClickListener{

    public final int actionId;
    public final WidgetSettingFragment fragment;

    public WidgetSettingClickListener(WidgetSettingFragment widgetSettingFragment, int id) {
        actionId = id;
        fragment = widgetSettingFragment;
    }

    @Override
    public final void onClick(View view) {
        // Ids 0, 1 and 2 pick their own actions; every other value, negative ones included, falls
        // to showSourceDialogFromSpecific, so an id of 3 or 7 opens the same dialog.
        switch (actionId) {
            case 0: {
                fragment.navToLocationSetting(view);
                break;
            }
            case 1: {
                fragment.navToWidgetIssue(view);
                break;
            }
            case 2:{
                fragment.showSourceDialogFromAdd(view);
                break;
            }
            default: {
                fragment.showSourceDialogFromSpecific(view);
                break;
            }
        }
    }
}
