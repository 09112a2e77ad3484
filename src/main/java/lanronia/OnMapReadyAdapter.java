/*
 * Binder callback that, on transaction code 1, reads the map delegate sent over binder, wraps it
 * in MapDelegateWrapper and hands it to the OnMapReadyCallback. Any other code returns false.
 */
package lanronia;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.internal.zzas;

import mapsbinder.BinderBase;

import mapsparcel.ParcelChecks;

import mapsproxy.DelegateProxy;

public final class OnMapReadyAdapter extends BinderBase implements zzas {
    public final OnMapReadyCallback callback;

    public OnMapReadyAdapter(OnMapReadyCallback callback) {
        super("com.google.android.gms.maps.internal.IOnMapReadyCallback", 4);
        this.callback = callback;
    }

    @Override
    public final boolean handleTransaction(int i, Parcel parcel, Parcel parcel2) {
        if (i == 1) {
            IBinder binder = parcel.readStrongBinder();
            IGoogleMapDelegate mapDelegate;
            if (binder == null) {
                // A null binder yields a null delegate, which MapDelegateWrapper's constructor
                // then rejects through checkNotNull.
                mapDelegate = null;
            } else {
                // Within the same process, the binder already is the delegate and is used
                // directly; otherwise a DelegateProxy forwards calls across the binder.
                IInterface iInterface = binder.queryLocalInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
                mapDelegate = iInterface instanceof IGoogleMapDelegate ? (IGoogleMapDelegate) iInterface
                        : new DelegateProxy(binder, "com.google.android.gms.maps.internal.IGoogleMapDelegate", 5);
            }
            ParcelChecks.finishReading(parcel);
            MapDelegateWrapper wrapper = new MapDelegateWrapper(mapDelegate);
            this.callback.onMapReady(wrapper);
            parcel2.writeNoException();
            return true;
        }
        return false;
    }
}
