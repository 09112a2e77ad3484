/*
 * Binder callback for marker clicks. Code 1 reads a marker binder, wraps it in MapMarker, asks the
 * listener, and returns its answer in the reply; any other code returns false.
 */
package lanronia;

import android.os.Parcel;

import com.google.android.gms.internal.maps.zzaa;
import com.google.android.gms.maps.GoogleMap$OnMarkerClickListener;
import com.google.android.gms.maps.internal.zzau;

import mapmodel.MapMarker;

import mapsbinder.BinderBase;

import mapsparcel.MarkerDelegateStub;
import mapsparcel.ParcelChecks;

public final class OnMarkerClickAdapter extends BinderBase implements zzau {
    public final GoogleMap$OnMarkerClickListener listener;

    public OnMarkerClickAdapter(GoogleMap$OnMarkerClickListener listener) {
        super("com.google.android.gms.maps.internal.IOnMarkerClickListener", 4);
        this.listener = listener;
    }

    @Override
    public final boolean handleTransaction(int i, Parcel parcel, Parcel parcel2) {
        if (i == 1) {
            zzaa markerImpl = MarkerDelegateStub.asInterface(parcel.readStrongBinder());
            ParcelChecks.finishReading(parcel);
            boolean clicked = this.listener.onMarkerClick(new MapMarker(markerImpl));
            parcel2.writeNoException();
            // The boolean travels as 1 or 0 after the exception header, matching the order in
            // which the caller reads them: writeNoException first, then the int.
            parcel2.writeInt(clicked ? 1 : 0);
            return true;
        }
        return false;
    }
}
