/*
 * Routes values delivered through RxJava's Consumer, and marker clicks from a GoogleMap, to static
 * handlers on AirPhotosFragment. Each instance serves one subscription and always calls the same
 * handler. The fragment itself holds all the state; this class only casts and forwards.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.airphotos;

import com.esri.arcgis.android.idt.EPA.HL.object.NewEventInfo;
import com.esri.arcgis.android.idt.EPA.HL.object.airphotos.AirPhotoMapData;
import com.esri.arcgis.android.idt.EPA.HL.object.airphotos.AirPhotoPostItem;
import com.google.android.gms.maps.GoogleMap;

import d0.b_2;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.List;

import l5.h_2;

// Dispatches Rx results and marker clicks to the fragment; kind selects the handler.
public final class AirPhotosListener implements Consumer, GoogleMap.OnMarkerClickListener {
    public final int kind;
    public final AirPhotosFragment fragment;

    public AirPhotosListener(AirPhotosFragment f, int kind) {
        this.kind = kind;
        this.fragment = f;
    }

    @Override
    public void accept(Object o) {
        // Each case casts o to the type its handler expects, so subscribing with the wrong kind
        // throws ClassCastException. A kind not listed, such as 6 or a negative value, reaches the
        // default case and is treated as a Throwable.
        switch (kind) {
            case 0: AirPhotosFragment.applyAirPhotosData(fragment, (AirPhotoMapData)o); break;
            case 1: AirPhotosFragment.showPostItemPopup(fragment, (AirPhotoPostItem)o); break;
            case 2: AirPhotosFragment.onAirEventInfo(fragment, (NewEventInfo)o); break;
            case 3: AirPhotosFragment.logAirEventError(fragment, (Throwable)o); break;
            case 4: AirPhotosFragment.setReportList(fragment, (List)o); break;
            case 5: AirPhotosFragment.setActionList(fragment, (List)o); break;
            case 7: AirPhotosFragment.onShareLocationResolved(fragment, (b_2)o); break;
            default: AirPhotosFragment.logShareError(fragment, (Throwable)o); break;
        }
    }

    @Override
    public boolean onMarkerClick(h_2 marker) {
        // The boolean comes straight from the fragment's handler, so the fragment decides whether
        // the click counts as handled.
        return AirPhotosFragment.onClusterMarkerClick(fragment, marker);
    }
}
