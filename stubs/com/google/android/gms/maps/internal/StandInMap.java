// Stand-in for the map that the Google Play services app renders behind a MapView (its map view,
// map, projection, UI settings, marker and polyline delegates). It keeps the camera (Web Mercator,
// 256 dp tiles), markers and polylines, answers the projection from the view's size, fires the
// camera and marker listeners as the real map does (a click nobody consumes moves the camera to the
// marker), and draws markers and lines on a plain background. Tests use last(), markers(), tap()
// and pan(). Created through CreatorImpl.
package com.google.android.gms.maps.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.maps.zzah;
import com.google.android.gms.internal.maps.zzap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Holds the camera, markers and lines in memory and draws them on one flat colour. Unlike the real
 * map, it has no tiles, tilt or bearing, and map type and UI settings are only stored, changing
 * nothing on screen. Every camera update lands at once, and the move-started and idle listeners
 * are posted to the main looper afterwards.
 */
public final class StandInMap {
    private static final List<StandInMap> MAPS = new ArrayList<>();
    private static final int REASON_GESTURE = 1;
    private static final int REASON_DEVELOPER_ANIMATION = 3;

    final Canvas2D view;
    final IMapViewDelegate mapView;
    final IGoogleMapDelegate map;
    LatLng target = new LatLng(0, 0);
    float zoom = 2f;
    private final float density;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<MarkerState> markers = new ArrayList<>();
    private final List<PolylineState> polylines = new ArrayList<>();
    private final Map<String, Boolean> uiSettings = new HashMap<>();
    private final int[] padding = new int[4];
    private zzp cameraIdleListener;
    private zzv cameraMoveStartedListener;
    private zzav markerClickListener;
    private boolean myLocationEnabled;
    private int mapType = 1;

    StandInMap(Context context, GoogleMapOptions options) {
        density = context.getResources().getDisplayMetrics().density;
        view = new Canvas2D(context, this);
        mapView = CreatorImpl.proxy(IMapViewDelegate.class, new MapViewCalls());
        map = CreatorImpl.proxy(IGoogleMapDelegate.class, new MapCalls());
        if (options != null && options.getCamera() != null) {
            setCamera(options.getCamera().target, options.getCamera().zoom);
        }
        synchronized (MAPS) {
            MAPS.add(this);
        }
    }

    /** The map of the MapView created last. */
    public static StandInMap last() {
        synchronized (MAPS) {
            return MAPS.isEmpty() ? null : MAPS.get(MAPS.size() - 1);
        }
    }

    public LatLng cameraTarget() {
        return target;
    }

    public float cameraZoom() {
        return zoom;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /** The markers on the map, in the order they were added. */
    public List<MarkerState> markers() {
        return new ArrayList<>(markers);
    }

    public List<PolylineState> polylines() {
        return new ArrayList<>(polylines);
    }

    /** A user's tap on a marker; returns whether the app consumed it. */
    public boolean tap(MarkerState marker) throws android.os.RemoteException {
        boolean consumed = markerClickListener != null && markerClickListener.zzb(marker.delegate);
        if (!consumed) {
            // the map's own behaviour: centre the marker and show its info window
            marker.infoWindowShown = true;
            moveCamera(REASON_DEVELOPER_ANIMATION, m -> m.setCamera(marker.position, m.zoom));
        }
        return consumed;
    }

    /** A user's pan and pinch that ends with the camera at target and zoom. */
    public void pan(LatLng newTarget, float newZoom) {
        moveCamera(REASON_GESTURE, m -> m.setCamera(newTarget, newZoom));
    }

    private void moveCamera(int reason, Consumer<StandInMap> update) {
        update.accept(this);
        view.invalidate();
        main.post(() -> {
            try {
                if (cameraMoveStartedListener != null) {
                    cameraMoveStartedListener.zzb(reason);
                }
                if (cameraIdleListener != null) {
                    cameraIdleListener.zzb();
                }
            } catch (android.os.RemoteException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    void setCamera(LatLng newTarget, float newZoom) {
        target = new LatLng(Math.max(-85, Math.min(85, newTarget.latitude)), newTarget.longitude);
        zoom = Math.max(2f, Math.min(21f, newZoom));
    }

    void fit(LatLngBounds bounds, int width, int height, int pad) {
        double world0 = 256 * density;
        double dx = Math.abs(worldX(bounds.northeast.longitude, world0) - worldX(bounds.southwest.longitude, world0));
        double dy = Math.abs(worldY(bounds.northeast.latitude, world0) - worldY(bounds.southwest.latitude, world0));
        double scale = Math.min((width - 2.0 * pad) / Math.max(dx, 1e-9), (height - 2.0 * pad) / Math.max(dy, 1e-9));
        setCamera(bounds.getCenter(), (float) (Math.log(scale) / Math.log(2)));
    }

    private double world() {
        return 256 * density * Math.pow(2, zoom);
    }

    private static double worldX(double longitude, double world) {
        return (longitude + 180) / 360 * world;
    }

    private static double worldY(double latitude, double world) {
        double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(latitude))));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * world;
    }

    private double centerX() {
        return (padding[0] + view.widthOrDefault() - padding[2]) / 2.0;
    }

    private double centerY() {
        return (padding[1] + view.heightOrDefault() - padding[3]) / 2.0;
    }

    Point toScreen(LatLng latLng) {
        double world = world();
        return new Point(
                (int) Math.round(worldX(latLng.longitude, world) - worldX(target.longitude, world) + centerX()),
                (int) Math.round(worldY(latLng.latitude, world) - worldY(target.latitude, world) + centerY()));
    }

    LatLng fromScreen(int x, int y) {
        double world = world();
        double wx = x - centerX() + worldX(target.longitude, world);
        double wy = y - centerY() + worldY(target.latitude, world);
        double n = Math.PI - 2 * Math.PI * wy / world;
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(n))), wx / world * 360 - 180);
    }

    VisibleRegion visibleRegion() {
        int w = view.widthOrDefault();
        int h = view.heightOrDefault();
        LatLng nearLeft = fromScreen(0, h);
        LatLng nearRight = fromScreen(w, h);
        LatLng farLeft = fromScreen(0, 0);
        LatLng farRight = fromScreen(w, 0);
        return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, new LatLngBounds(nearLeft, farRight));
    }

    /** IMapViewDelegate */
    public final class MapViewCalls {
        public IObjectWrapper getView() {
            return ObjectWrapper.wrap(view);
        }

        public IGoogleMapDelegate getMap() {
            return map;
        }

        public void getMapAsync(zzat callback) {
            main.post(() -> {
                try {
                    callback.zzb(map);
                } catch (android.os.RemoteException e) {
                    throw new IllegalStateException(e);
                }
            });
        }

        public void onCreate(Bundle savedInstanceState) {
        }

        /** A destroyed map calls none of the app's listeners again. */
        public void onDestroy() {
            cameraIdleListener = null;
            cameraMoveStartedListener = null;
            markerClickListener = null;
        }
    }

    /** IGoogleMapDelegate */
    public final class MapCalls {
        public CameraPosition getCameraPosition() {
            // Tilt and bearing are always 0 here, and newCameraPosition keeps only the target and
            // zoom, where the real map keeps both.
            return new CameraPosition(target, zoom, 0f, 0f);
        }

        public float getMaxZoomLevel() {
            return 21f;
        }

        public float getMinZoomLevel() {
            return 2f;
        }

        @SuppressWarnings("unchecked")
        public void moveCamera(IObjectWrapper update) {
            StandInMap.this.moveCamera(REASON_DEVELOPER_ANIMATION, (Consumer<StandInMap>) ObjectWrapper.unwrap(update));
        }

        public void animateCamera(IObjectWrapper update) {
            moveCamera(update);
        }

        /**
         * The camera jumps at once, and the callback runs inside this call, ahead of the posted
         * move-started and idle listeners; the real map reports only when its animation is over.
         */
        public void animateCameraWithCallback(IObjectWrapper update, zzd callback) throws android.os.RemoteException {
            moveCamera(update);
            if (callback != null) {
                callback.zzb();
            }
        }

        public void animateCameraWithDurationAndCallback(IObjectWrapper update, int durationMs, zzd callback)
                throws android.os.RemoteException {
            animateCameraWithCallback(update, callback);
        }

        public void clear() {
            markers.clear();
            polylines.clear();
            view.invalidate();
        }

        public zzah addMarker(MarkerOptions options) {
            MarkerState marker = new MarkerState(options);
            markers.add(marker);
            view.invalidate();
            return marker.delegate;
        }

        public zzap addPolyline(PolylineOptions options) {
            PolylineState polyline = new PolylineState(options);
            polylines.add(polyline);
            view.invalidate();
            return polyline.delegate;
        }

        /** Ground overlays (the air-photo map's site circles) are taken and can be removed; they are not drawn. */
        public com.google.android.gms.internal.maps.zzv addGroundOverlay(com.google.android.gms.maps.model.GroundOverlayOptions options) {
            return CreatorImpl.proxy(com.google.android.gms.internal.maps.zzv.class, new Object());
        }

        public IProjectionDelegate getProjection() {
            return CreatorImpl.proxy(IProjectionDelegate.class, new ProjectionCalls());
        }

        public IUiSettingsDelegate getUiSettings() {
            // setXxx(boolean) stores a setting, isXxx() reads it (on unless set off; zoom controls off)
            return (IUiSettingsDelegate) Proxy.newProxyInstance(IUiSettingsDelegate.class.getClassLoader(),
                    new Class<?>[]{IUiSettingsDelegate.class}, (self, method, args) -> {
                        String name = method.getName();
                        if (name.startsWith("set")) {
                            uiSettings.put(name.substring(3), (Boolean) args[0]);
                            return null;
                        } else if (name.startsWith("is")) {
                            return uiSettings.getOrDefault(name.substring(2), !name.equals("isZoomControlsEnabled"));
                        } else if (name.equals("equals")) {
                            return self == args[0];
                        }
                        return name.equals("hashCode") ? System.identityHashCode(self) : null;
                    });
        }

        public int getMapType() {
            return mapType;
        }

        public void setMapType(int type) {
            mapType = type;
        }

        public boolean isMyLocationEnabled() {
            return myLocationEnabled;
        }

        /**
         * This value is only stored: no location dot or button is drawn, and no location
         * permission is checked, where the real map throws a SecurityException without one.
         */
        public void setMyLocationEnabled(boolean enabled) {
            myLocationEnabled = enabled;
        }

        public void setPadding(int left, int top, int right, int bottom) {
            padding[0] = left;
            padding[1] = top;
            padding[2] = right;
            padding[3] = bottom;
        }

        public boolean setIndoorEnabled(boolean enabled) {
            return true;
        }

        public void setOnCameraIdleListener(zzp listener) {
            cameraIdleListener = listener;
        }

        public void setOnCameraMoveStartedListener(zzv listener) {
            cameraMoveStartedListener = listener;
        }

        public void setOnMarkerClickListener(zzav listener) {
            markerClickListener = listener;
        }

        public void getMapAsync(zzat callback) throws android.os.RemoteException {
            callback.zzb(map);
        }
    }

    /** IProjectionDelegate */
    public final class ProjectionCalls {
        public IObjectWrapper toScreenLocation(LatLng latLng) {
            return ObjectWrapper.wrap(toScreen(latLng));
        }

        public LatLng fromScreenLocation(IObjectWrapper point) {
            Point screen = ObjectWrapper.unwrap(point);
            return fromScreen(screen.x, screen.y);
        }

        public VisibleRegion getVisibleRegion() {
            return visibleRegion();
        }
    }

    /** A marker on the map; its delegate (zzah) answers the SDK's Marker. */
    public final class MarkerState {
        final zzah delegate = CreatorImpl.proxy(zzah.class, this);
        LatLng position;
        String title;
        String snippet;
        Object tag;
        Bitmap icon;
        float zIndex;
        float anchorU;
        float anchorV;
        boolean visible;
        boolean infoWindowShown;

        MarkerState(MarkerOptions options) {
            position = options.getPosition();
            title = options.getTitle();
            snippet = options.getSnippet();
            icon = options.getIcon() == null ? null : ObjectWrapper.unwrap(options.getIcon().zza());
            zIndex = options.getZIndex();
            anchorU = options.getAnchorU();
            anchorV = options.getAnchorV();
            visible = options.isVisible();
        }

        public LatLng position() {
            return position;
        }

        public String title() {
            return title;
        }

        public Object tag() {
            return tag;
        }

        public Bitmap icon() {
            return icon;
        }

        public float zIndex() {
            return zIndex;
        }

        public boolean isVisible() {
            return visible;
        }

        // zzah: zzj position, zzm title, zzl snippet, zzi/zzz tag, zzt icon, zzf/zzC z-index,
        // zzI/zzB visible, zzD/zzn/zzH info window, zzk id, zzo remove, zzE equals, zzg hashCode
        public LatLng zzj() {
            return position;
        }

        public void zzw(LatLng latLng) {
            position = latLng;
            view.invalidate();
        }

        public String zzm() {
            return title;
        }

        public void zzA(String value) {
            title = value;
        }

        public String zzl() {
            return snippet;
        }

        public void zzy(String value) {
            snippet = value;
        }

        public IObjectWrapper zzi() {
            return ObjectWrapper.wrap(tag);
        }

        public void zzz(IObjectWrapper value) {
            tag = ObjectWrapper.unwrap(value);
        }

        public void zzt(IObjectWrapper bitmap) {
            icon = ObjectWrapper.unwrap(bitmap);
            view.invalidate();
        }

        public float zzf() {
            return zIndex;
        }

        public void zzC(float value) {
            zIndex = value;
            view.invalidate();
        }

        public boolean zzI() {
            return visible;
        }

        public void zzB(boolean value) {
            visible = value;
            view.invalidate();
        }

        public void zzq(float u, float v) {
            anchorU = u;
            anchorV = v;
        }

        public void zzD() {
            infoWindowShown = true;
        }

        public void zzn() {
            infoWindowShown = false;
        }

        public boolean zzH() {
            return infoWindowShown;
        }

        public String zzk() {
            return "m" + System.identityHashCode(this);
        }

        public void zzo() {
            markers.remove(this);
            view.invalidate();
        }

        public boolean zzE(zzah other) {
            return other == delegate;
        }

        public int zzg() {
            return System.identityHashCode(this);
        }
    }

    /** A line on the map; its delegate (zzap) answers the SDK's Polyline. */
    public final class PolylineState {
        final zzap delegate = CreatorImpl.proxy(zzap.class, this);
        final List<LatLng> points;
        final int color;
        final float width;
        Object tag;

        /**
         * Points, colour and width are fixed at creation. The Polyline setters the SDK forwards
         * find no method here, so the proxy ignores them, while the real map updates the line.
         */
        PolylineState(PolylineOptions options) {
            points = new ArrayList<>(options.getPoints());
            color = options.getColor();
            width = options.getWidth();
        }

        public List<LatLng> points() {
            return new ArrayList<>(points);
        }

        public int color() {
            return color;
        }

        // zzap: zzn points, zzf color, zzd width, zzi/zzz tag, zzG visible, zzp remove,
        // zzD equals, zzh hashCode
        public List<LatLng> zzn() {
            return points();
        }

        public int zzf() {
            return color;
        }

        public float zzd() {
            return width;
        }

        public IObjectWrapper zzi() {
            return ObjectWrapper.wrap(tag);
        }

        public void zzz(IObjectWrapper value) {
            tag = ObjectWrapper.unwrap(value);
        }

        public boolean zzG() {
            return polylines.contains(this);
        }

        public void zzp() {
            polylines.remove(this);
            view.invalidate();
        }

        public boolean zzD(zzap other) {
            return other == delegate;
        }

        public int zzh() {
            return System.identityHashCode(this);
        }
    }

    /** The view the MapView shows: a plain background with the lines and marker icons on it. */
    static final class Canvas2D extends View {
        private final StandInMap owner;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Canvas2D(Context context, StandInMap owner) {
            super(context);
            this.owner = owner;
        }

        /**
         * Before layout this falls back to the screen size, so newLatLngBounds without a size
         * works on an unmeasured map, where the real map throws.
         */
        int widthOrDefault() {
            return getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        }

        int heightOrDefault() {
            return getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(Color.rgb(0xE4, 0xEC, 0xE4));
            for (PolylineState line : owner.polylines) {
                paint.setColor(line.color);
                paint.setStrokeWidth(line.width);
                for (int i = 1; i < line.points.size(); i++) {
                    Point a = owner.toScreen(line.points.get(i - 1));
                    Point b = owner.toScreen(line.points.get(i));
                    canvas.drawLine(a.x, a.y, b.x, b.y, paint);
                }
            }
            List<MarkerState> sorted = new ArrayList<>(owner.markers);
            sorted.sort((a, b) -> Float.compare(a.zIndex, b.zIndex));
            for (MarkerState marker : sorted) {
                // A marker with no icon is not drawn, where the real map shows its default pin. No
                // info window is drawn for a shown marker.
                if (marker.visible && marker.icon != null) {
                    Point p = owner.toScreen(marker.position);
                    canvas.drawBitmap(marker.icon, p.x - marker.anchorU * marker.icon.getWidth(),
                            p.y - marker.anchorV * marker.icon.getHeight(), null);
                }
            }
        }
    }
}
