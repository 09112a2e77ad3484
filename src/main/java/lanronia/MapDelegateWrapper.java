/*
 * Wraps a map delegate interface so callers get plain methods. Each call forwards to the delegate
 * and turns a RemoteException into an unchecked c0_2, so callers need no throws clause. Results
 * are wrapped on the way out: markers in MapMarker, the projection in DelegatingHolder and UI
 * settings in i_2. Listeners are wrapped on the way in, in the binder adapters of this package.
 * Besides the delegate, only the UI settings wrapper is stored; it is created on first request and
 * then cached.
 */
package lanronia;

import android.os.RemoteException;

import androidx.appcompat.view.menu.i_2;
import androidx.fragment.app.c0_2;

import app.version.DelegatingHolder;

import checks.Preconditions;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.maps.zzaa;
import com.google.android.gms.maps.GoogleMap$OnCameraIdleListener;
import com.google.android.gms.maps.GoogleMap$OnInfoWindowClickListener;
import com.google.android.gms.maps.GoogleMap$OnMarkerClickListener;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.CameraPosition;

import java.util.HashMap;

import mapcamera.CameraUpdateHolder;

import mapmodel.MapMarker;
import mapmodel.MapMarkerOptions;

public final class MapDelegateWrapper {
    public final IGoogleMapDelegate delegate;
    public i_2 cachedUiSettings;
    
    public MapDelegateWrapper(IGoogleMapDelegate mapDelegate) {
        new HashMap<>();
        // A null delegate fails here, at construction, rather than at the first forwarded call.
        Preconditions.checkNotNull(mapDelegate);
        this.delegate = mapDelegate;
    }
    
    public final MapMarker addMarker(MapMarkerOptions markerOptions) {
        try {
            Preconditions.checkNotNull(markerOptions, "MarkerOptions must not be null.");
            // The delegate may return no marker; that null is passed on to the caller instead of
            // an empty wrapper.
            zzaa markerImpl = this.delegate.d0(markerOptions);
            if (markerImpl != null) {
                MapMarker markerWrapper = new MapMarker(markerImpl);
                return markerWrapper;
            }
            return null;
        } catch (RemoteException e) {
            throw new c0_2(e);
        }
    }
    
    public final DelegatingHolder getProjection() {
        try {
            return new DelegatingHolder(14, this.delegate.y0());
        } catch (RemoteException e) {
            throw new c0_2(e);
        }
    }
    
    public final i_2 getUiSettings() {
        try {
            // Built on the first call only; later calls return the same i_2 without another remote
            // call.
            if (this.cachedUiSettings == null) {
                this.cachedUiSettings = new i_2(13, this.delegate.r0());
            }
            return this.cachedUiSettings;
        } catch (RemoteException e) {
            throw new c0_2(e);
        }
    }
    
    public final void moveCamera(CameraUpdateHolder cameraUpdate) {
        try {
            // The update's remoteObject is cast to IObjectWrapper, so a holder carrying any other
            // type fails with ClassCastException before the remote call is made.
            this.delegate.E0((IObjectWrapper)cameraUpdate.remoteObject);
        } catch (RemoteException e) {
            throw new c0_2(e);
        }
    }
    
    public final void animateCamera(CameraUpdateHolder cameraUpdate) {
        try {
            // Same cast and exception handling as moveCamera, but through the delegate's Q call.
            this.delegate.Q((IObjectWrapper)cameraUpdate.remoteObject);
        } catch (RemoteException e) {
            throw new c0_2(e);
        }
    }
    
    public final void stopAnimation() {
        try {
            this.delegate.u0();
        } catch (RemoteException e) {
            throw new c0_2(e);
        }
    }
    
    public final CameraPosition getCameraPosition() {
        try {
            return this.delegate.R();
        } catch (RemoteException e) {
            throw new c0_2(e);
        }
    }
    
    public final void setOnCameraIdleListener(GoogleMap$OnCameraIdleListener googleMap$OnCameraIdleListener) {
        try {
            // A null listener reaches the delegate as null rather than as an adapter wrapping
            // null.
            if (googleMap$OnCameraIdleListener == null) {
                this.delegate.j0(null);
            } else {
                this.delegate.j0(new OnCameraIdleAdapter(googleMap$OnCameraIdleListener));
            }
        } catch (RemoteException e) {
            throw new c0_2(e);
        }
    }

    public final void setOnInfoWindowClickListener(GoogleMap$OnInfoWindowClickListener googleMap$OnInfoWindowClickListener) {
        try {
            if (googleMap$OnInfoWindowClickListener == null) {
                this.delegate.t0(null);
            } else {
                this.delegate.t0(new OnInfoWindowClickAdapter(googleMap$OnInfoWindowClickListener));
            }
        } catch (RemoteException e) {
            throw new c0_2(e);
        }
    }

    public final void setOnMarkerClickListener(GoogleMap$OnMarkerClickListener googleMap$OnMarkerClickListener) {
        try {
            // Unlike the two setters above, there is no null branch: the listener is always
            // wrapped, even when it is null.
            this.delegate.D0(new OnMarkerClickAdapter(googleMap$OnMarkerClickListener));
        } catch (RemoteException e) {
            throw new c0_2(e);
        }
    }

    public final void setMapType(int n) {
        try {
            // The map type value is passed through unchanged, with no range check here.
            this.delegate.x0(n);
        } catch (RemoteException e) {
            throw new c0_2(e);
        }
    }
}
