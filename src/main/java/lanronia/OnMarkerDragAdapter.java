/*
 * Binder callback for marker drag events. Codes 1, 2 and 3 each read a marker binder, wrap it in
 * MapMarker and call the listener's f, c or g method respectively, then write an empty success
 * reply. Any other code returns false.
 */
package lanronia;

import android.os.Parcel;

import com.google.android.gms.internal.maps.zzaa;
import com.google.android.gms.maps.GoogleMap$OnMarkerDragListener;
import com.google.android.gms.maps.internal.zzaw;

import mapmodel.MapMarker;

import mapsbinder.BinderBase;

import mapsparcel.MarkerDelegateStub;
import mapsparcel.ParcelChecks;

public final class OnMarkerDragAdapter extends BinderBase implements zzaw {
    public final GoogleMap$OnMarkerDragListener listener;

    public OnMarkerDragAdapter(GoogleMap$OnMarkerDragListener listener) {
        super("com.google.android.gms.maps.internal.IOnMarkerDragListener", 4);
        this.listener = listener;
    }

    @Override
    public final boolean handleTransaction(int i, Parcel parcel, Parcel parcel2) {
        if (i == 1) {
            zzaa markerImpl = MarkerDelegateStub.asInterface(parcel.readStrongBinder());
            ParcelChecks.finishReading(parcel);
            this.listener.f(new MapMarker(markerImpl));
            parcel2.writeNoException();
            return true;
        } else if (i == 2) {
            zzaa markerImpl = MarkerDelegateStub.asInterface(parcel.readStrongBinder());
            ParcelChecks.finishReading(parcel);
            this.listener.c(new MapMarker(markerImpl));
            parcel2.writeNoException();
            return true;
        } else if (i != 3) {
            return false;
        } else {
            zzaa markerImpl = MarkerDelegateStub.asInterface(parcel.readStrongBinder());
            ParcelChecks.finishReading(parcel);
            this.listener.g(new MapMarker(markerImpl));
            parcel2.writeNoException();
            return true;
        }
    }
}
