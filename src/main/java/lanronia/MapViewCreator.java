/*
 * Holds the MapView, its Context and its GoogleMapOptions for a dynamic-loading base class. It
 * also holds a list named for map-available listeners, which the constructor creates empty, and a
 * public delegate field, which the constructor leaves null.
 */
package lanronia;

import android.content.Context;

import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapView;

import java.util.ArrayList;

public final class MapViewCreator extends com.google.android.gms.dynamic.a_2 {
    public final Context context;
    public final GoogleMapOptions options;
    public final MapView mapView;
    public final ArrayList onMapAvailableListeners;
    public com.google.android.gms.dynamic.c_2 delegate;

    public MapViewCreator(MapView mapView, Context context, GoogleMapOptions options) {
        this.onMapAvailableListeners = new ArrayList();
        this.mapView = mapView;
        this.context = context;
        this.options = options;
    }
}
