package com.esri.arcgis.android.idt.EPA.HL.ui.home.utility;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * Looks views up under one root and keeps each one found, so a repeated lookup of the same id
 * skips findViewById.
 */
public class ViewHolder {
    private final View rootView;
    private final SparseArray<View> views = new SparseArray<>();

    public ViewHolder(View rootView) {
        this.rootView = rootView;
    }

    public View getRootView() {
        return rootView;
    }

    public View getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = rootView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    public TextView getTextView(int id) {
        return (TextView) getView(id);
    }
}
