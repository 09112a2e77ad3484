package com.esri.arcgis.android.idt.EPA.HL.ui.onestop.message;

import android.view.View;

/**
 * Action of the "load failed" snackbar of OneStopMessageFragment: loads the cases again.
 */
public final class OneStopActionClickListener implements View.OnClickListener {
    public final OneStopMessageFragment fragment;

    public OneStopActionClickListener(OneStopMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.loadData();
    }
}
