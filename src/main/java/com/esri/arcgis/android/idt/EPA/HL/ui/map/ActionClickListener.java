/*
 * Routes a click to one of three handlers chosen by the action code fixed at construction. Code 0
 * deletes a map layer through the favorites editing dialog, and code 1 passes an adapter row and
 * its callback to the view holder's static click handler. Any other code runs a one-stop action
 * listener and then calls the snackbar.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.map;

import android.view.View;

import com.esri.arcgis.android.idt.EPA.HL.ui.map.layer.MapLayer;
import com.esri.arcgis.android.idt.EPA.HL.ui.news.EnvironmentMessageAdapter;
import com.esri.arcgis.android.idt.EPA.HL.ui.onestop.message.OneStopActionClickListener;
import com.google.android.material.snackbar.Snackbar;

import kotlin.jvm.functions.Function1;

public final class ActionClickListener implements View.OnClickListener {
    public final int action;
    public final Object owner;
    public final Object extra;

    /**
     * onClick casts owner and extra according to action, so their runtime types must match the
     * code. A mismatch throws ClassCastException only when the view is clicked, not here.
     */
    public ActionClickListener(Object obj, int i, Object obj2) {
        this.action = i;
        this.owner = obj;
        this.extra = obj2;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        switch (i) {
            case 0:
                ((EditFavLayerDialog) this.owner).handleDelete((MapLayer) this.extra, view);
                return;
            case 1:
                EnvironmentMessageAdapter.ViewHolder.handleItemClick((EnvironmentMessageAdapter.ViewHolder) this.owner, (Function1) this.extra, view);
                return;
            default:
                // snackbar action: run the action, then dismiss the bar with event 1
                Snackbar snackbar = (Snackbar) this.owner;
                ((OneStopActionClickListener) this.extra).onClick(view);
                snackbar.a(1);
                return;
        }
    }
}
