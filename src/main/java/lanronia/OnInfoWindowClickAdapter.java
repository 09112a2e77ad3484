/*
 * Receives incoming binder calls for an info-window click and passes them to a GoogleMap listener.
 * Transaction code 1 carries a marker binder, which is turned into a marker delegate, wrapped in
 * MapMarker and handed to the listener's a method; an empty reply then signals success. Any other
 * code is reported as unhandled by returning false.
 */
package lanronia;

import android.os.Parcel;

import com.google.android.gms.internal.maps.zzaa;
import com.google.android.gms.maps.GoogleMap$OnInfoWindowClickListener;
import com.google.android.gms.maps.internal.zzad;

import mapmodel.MapMarker;

import mapsbinder.BinderBase;

import mapsparcel.MarkerDelegateStub;
import mapsparcel.ParcelChecks;

public final class OnInfoWindowClickAdapter extends BinderBase implements zzad {
    public final GoogleMap$OnInfoWindowClickListener listener;

    public OnInfoWindowClickAdapter(GoogleMap$OnInfoWindowClickListener listener) {
        super("com.google.android.gms.maps.internal.IOnInfoWindowClickListener", 4);
        this.listener = listener;
    }

    @Override
    public final boolean handleTransaction(int i, Parcel parcel, Parcel parcel2) {
        if (i == 1) {
            zzaa markerImpl = MarkerDelegateStub.asInterface(parcel.readStrongBinder());
            // Reading is finished before the listener runs, and writeNoException comes after it,
            // so the reply is written only once the listener has returned.
            ParcelChecks.finishReading(parcel);
            this.listener.a(new MapMarker(markerImpl));
            parcel2.writeNoException();
            return true;
        }
        return false;
    }
}
