// Stand-in for the maps module of the Google Play services app (the host class
// com.google.android.gms.maps.internal.CreatorImpl that the Maps SDK loads from it). No machine here
// has that app, so play-services-maps 19.0.0 (served) is given this creator instead: MapView,
// CameraUpdateFactory and BitmapDescriptorFactory then get working delegates, and StandInMap keeps
// the map's state. Call install() before the first MapView is created (tests, run command).
package com.google.android.gms.maps.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.function.Consumer;

public final class CreatorImpl {
    private static Context appContext;

    private CreatorImpl() {
    }

    /** Makes the SDK use this creator (the SDK keeps its creator in zzcc.zzc once loaded). */
    public static synchronized void install(Context context) {
        appContext = context.getApplicationContext();
        try {
            java.lang.reflect.Field creator = zzcc.class.getDeclaredField("zzc");
            creator.setAccessible(true);
            creator.set(null, proxy(zzf.class, new Creator()));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("play-services-maps changed: no creator slot", e);
        }
    }

    /** The creator: zzd version, zze camera updates, zzg map views, zzj bitmap descriptors. */
    public static final class Creator {
        public int zzd() {
            return 0;
        }

        public ICameraUpdateFactoryDelegate zze() {
            return proxy(ICameraUpdateFactoryDelegate.class, new CameraUpdates());
        }

        public IMapViewDelegate zzg(IObjectWrapper context, GoogleMapOptions options) {
            Context viewContext = ObjectWrapper.unwrap(context);
            return new StandInMap(viewContext != null ? viewContext : appContext, options).mapView;
        }

        public com.google.android.gms.internal.maps.zzi zzj() {
            return proxy(com.google.android.gms.internal.maps.zzi.class, new Bitmaps());
        }
    }

    /** A camera update is an action on the map's camera, wrapped as the SDK expects. */
    public static final class CameraUpdates {
        private static IObjectWrapper update(Consumer<StandInMap> action) {
            return ObjectWrapper.wrap(action);
        }

        public IObjectWrapper newCameraPosition(CameraPosition position) {
            return update(map -> map.setCamera(position.target, position.zoom));
        }

        public IObjectWrapper newLatLng(LatLng latLng) {
            return update(map -> map.setCamera(latLng, map.zoom));
        }

        public IObjectWrapper newLatLngZoom(LatLng latLng, float zoom) {
            return update(map -> map.setCamera(latLng, zoom));
        }

        public IObjectWrapper newLatLngBounds(LatLngBounds bounds, int padding) {
            return update(map -> map.fit(bounds, map.view.widthOrDefault(), map.view.heightOrDefault(), padding));
        }

        public IObjectWrapper newLatLngBoundsWithSize(LatLngBounds bounds, int width, int height, int padding) {
            return update(map -> map.fit(bounds, width, height, padding));
        }

        public IObjectWrapper zoomIn() {
            return update(map -> map.setCamera(map.target, map.zoom + 1));
        }

        public IObjectWrapper zoomOut() {
            return update(map -> map.setCamera(map.target, map.zoom - 1));
        }

        public IObjectWrapper zoomTo(float zoom) {
            return update(map -> map.setCamera(map.target, zoom));
        }

        public IObjectWrapper zoomBy(float amount) {
            return update(map -> map.setCamera(map.target, map.zoom + amount));
        }

        public IObjectWrapper zoomByWithFocus(float amount, int x, int y) {
            return zoomBy(amount);
        }

        public IObjectWrapper scrollBy(float x, float y) {
            return update(map -> {
                Point center = map.toScreen(map.target);
                map.setCamera(map.fromScreen(Math.round(center.x + x), Math.round(center.y + y)), map.zoom);
            });
        }
    }

    /**
     * BitmapDescriptorFactory: zzg bitmap, zzk resource, zzd/zze default marker, zzf asset, zzh file,
     * zzi path. Bitmaps are copied, as the real host does, since callers may recycle theirs.
     */
    public static final class Bitmaps {
        public IObjectWrapper zzg(Bitmap bitmap) {
            return ObjectWrapper.wrap(bitmap.copy(Bitmap.Config.ARGB_8888, false));
        }

        public IObjectWrapper zzk(int resourceId) {
            return ObjectWrapper.wrap(BitmapFactory.decodeResource(appContext.getResources(), resourceId));
        }

        public IObjectWrapper zzd() {
            return zze(0f);
        }

        public IObjectWrapper zze(float hue) {
            Bitmap pin = Bitmap.createBitmap(24, 36, Bitmap.Config.ARGB_8888);
            pin.eraseColor(Color.HSVToColor(new float[]{hue, 1f, 1f}));
            return ObjectWrapper.wrap(pin);
        }

        public IObjectWrapper zzf(String assetName) throws java.io.IOException {
            return ObjectWrapper.wrap(BitmapFactory.decodeStream(appContext.getAssets().open(assetName)));
        }

        public IObjectWrapper zzh(String fileName) {
            return zzi(new java.io.File(appContext.getFilesDir(), fileName).getPath());
        }

        public IObjectWrapper zzi(String path) {
            return ObjectWrapper.wrap(BitmapFactory.decodeFile(path));
        }
    }

    /**
     * An implementation of a host interface backed by target: each call goes to target's public
     * method of the same name and arity; calls target lacks do nothing and return 0, false or null.
     */
    static <T> T proxy(Class<T> type, Object target) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (self, method, args) -> {
            int arity = args == null ? 0 : args.length;
            if (method.getDeclaringClass() == Object.class) {
                switch (method.getName()) {
                    case "equals":
                        return self == args[0];
                    case "hashCode":
                        return System.identityHashCode(self);
                    default:
                        return type.getSimpleName() + " stand-in";
                }
            }
            for (Method own : target.getClass().getMethods()) {
                if (own.getName().equals(method.getName()) && own.getParameterCount() == arity
                        && own.getDeclaringClass() != Object.class) {
                    try {
                        own.setAccessible(true);
                        return own.invoke(target, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                }
            }
            Class<?> result = method.getReturnType();
            if (result == boolean.class) {
                return false;
            } else if (result == int.class) {
                return 0;
            } else if (result == float.class) {
                return 0f;
            }
            return null;
        }));
    }
}
