/*
 * Shows a map of photo posts with emotion icons. Below zoom 20 the posts are clustered, and from
 * zoom 20 up they are drawn as plain markers, one per post. Each camera change can call
 * reloadData, which starts a LoadDataThread. That thread refreshes the downloaded icon files,
 * decodes them into emotionBitmaps and queries posts and overlay items, then redraws overlays and
 * cluster items on the UI thread. PostClusterRenderer and ShowMarkersThread both choose an icon by
 * matching a post's emotionCode against emotions, so emotions and emotionBitmaps must stay
 * index-aligned. Sharing uploads the current location and opens the share screen with request code
 * 300; a returned post is saved, added to the map and followed by a reload.
 */
package com.esri.arcgis.android.idt.EPA.HL.NewUI;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import c.h.l0.u;

import com.esri.arcgis.android.idt.EPA.HL.HLApplication;
import com.esri.arcgis.android.idt.EPA.HL.R;
import com.esri.arcgis.android.idt.EPA.HL.airphoto.BottomBarPreDrawListener;
import com.esri.arcgis.android.idt.EPA.HL.airphoto.DelayedMapSetup;
import com.esri.arcgis.android.idt.EPA.HL.airphoto.MapReadyCallback;
import com.esri.arcgis.android.idt.EPA.HL.airphoto.MarkerInfoLoader;
import com.esri.arcgis.android.idt.EPA.HL.airphoto.overlay.MapEventItem;
import com.esri.arcgis.android.idt.EPA.HL.aqi.model.AirQualityLevel;
import com.esri.arcgis.android.idt.EPA.HL.data.ActivityLogger;
import com.esri.arcgis.android.idt.EPA.HL.data.AirphotoEvent;
import com.esri.arcgis.android.idt.EPA.HL.data.AirphotoPost;
import com.esri.arcgis.android.idt.EPA.HL.data.AirphotoQueryResult;
import com.esri.arcgis.android.idt.EPA.HL.data.EmotionInfo;
import com.esri.arcgis.android.idt.EPA.HL.data.MapOverlayManager;
import com.esri.arcgis.android.idt.EPA.HL.data.UploadResult;
import com.esri.arcgis.android.idt.EPA.HL.map.marker.AirphotoMarkerManager;
import com.esri.arcgis.android.idt.EPA.HL.view.airphotos.AirphotoShareView;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.RuntimeRemoteException;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.google.maps.android.ui.IconGenerator;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Serves as its own listener for camera, marker, cluster and click events. MapReadyCallback and
 * DelayedMapSetup receive this instance, and the camera, load and render paths dereference
 * googleMap, clusterManager and mapOverlayManager, so these must be set before the first camera
 * change.
 */
public class NUI_AirphotoActivity extends Activity implements
        GoogleMap.OnCameraChangeListener, View.OnClickListener,
        GoogleMap.OnMarkerClickListener,
        ClusterManager.OnClusterClickListener<AirphotoPost>,
        ClusterManager.OnClusterInfoWindowClickListener<AirphotoPost>,
        ClusterManager.OnClusterItemClickListener,
        ClusterManager.OnClusterItemInfoWindowClickListener

{
    public LatLng currentLocation;
    public ActivityLogger logger;

    public View headerView;
    public ImageView itemSampleImage;
    public AirQualityLevel airQuality;
    /**
     * Holds the badge bitmaps made for each cluster render so clearMarkers and onDestroy can
     * recycle them; the single-post icons scaled in onBeforeClusterItemRendered are not added
     * here.
     */
    public List<Bitmap> markerBitmaps = new ArrayList<Bitmap>();
    /**
     * One decoded shadow icon per entry of emotions, in the same order, with null where the file
     * was missing; LoadDataThread replaces the whole list on the UI thread.
     */
    public List<Bitmap> emotionBitmaps = new ArrayList<Bitmap>();
    /**
     * True while the zoom-20-and-up marker mode is active; onCameraChange uses it to start
     * ShowMarkersThread once per entry into that range and to undo that mode on leaving it.
     */
    public boolean markersRunning = false;
    public boolean hasPendingUpload;
    public TextView postDoneText;
    public String locationData;
    /**
     * Rewritten by each LoadDataThread; it is null until the first load, so a render before then
     * throws inside the renderers' try blocks and is only logged.
     */
    public List<EmotionInfo> emotions;
    /**
     * The most recent load; reloadData flags the previous one cancelled before replacing it.
     */
    public LoadDataThread loadThread;
    public PopupWindow popupWindow;

    @Override
    public void onDestroy() {
        // Either manager can still be null if the activity is destroyed before map setup ran or
        // after onCreate skipped setup.
        if (clusterManager != null) {
            clusterManager.a();
        }


        // Only the cluster badge bitmaps are recycled here; emotionBitmaps are left untouched.
        if (markerBitmaps.size() > 0) {
            for (Bitmap bmp : markerBitmaps) {
                if (bmp != null && !bmp.isRecycled()) {
                    bmp.recycle();
                }
            }

            markerBitmaps.clear();
        }

        if (mapOverlayManager != null)
            mapOverlayManager.clearOverlays();

        super.onDestroy();
    }

    public boolean showAll = false;

    /**
     * Draws a single post as its scaled emotion icon and a cluster as the most common emotion's
     * icon with a count badge. The constructor passes googleMap and clusterManager to the base
     * class, so both must exist when it is built. It also assigns the activity's headerView, which
     * ShowMarkersThread later reads for sizing.
     */
    public class PostClusterRenderer extends DefaultClusterRenderer

    {

        public final IconGenerator clusterIconGenerator = new IconGenerator(
                NUI_AirphotoActivity.this);
        public final IconGenerator profileIconGenerator = new IconGenerator(
                NUI_AirphotoActivity.this);
        public final ImageView profileImageView;
        public final ImageView clusterImageView;
        public final int iconSize;

        public PostClusterRenderer() {
            super(NUI_AirphotoActivity.this, googleMap, clusterManager);

            LayoutInflater layoutInflater = (LayoutInflater) getLayoutInflater();
            // headerView is inflated once and reused for every cluster bitmap; each render
            // measures, lays out and draws it again.
            headerView = layoutInflater.inflate(R.layout.multi_profile, null);
            profileIconGenerator.setContentView(headerView);
            profileImageView = (ImageView) headerView.findViewById(R.id.image);
            TextView t = (TextView) headerView.findViewById(R.id.amu_text);

            clusterImageView = new ImageView(NUI_AirphotoActivity.this);
            // The cluster image view is a square of the custom_profile_image dimension, padded on
            // all sides, and serves as clusterIconGenerator's content.
            iconSize = (int) getResources().getDimension(
                    R.dimen.custom_profile_image);
            clusterImageView.setLayoutParams(new ViewGroup.LayoutParams(
                    iconSize, iconSize));
            int padding = (int) getResources().getDimension(
                    R.dimen.custom_profile_padding);
            clusterImageView.setPadding(padding, padding, padding, padding);
            clusterIconGenerator.setContentView(clusterImageView);
        }

        @Override
        public void onBeforeClusterItemRendered(ClusterItem item, MarkerOptions markerOptions) {
            AirphotoPost post = (AirphotoPost) item;
            try {
                // Matching is case-insensitive and stops at the first hit; a code that matches no
                // emotion name keeps index 0 and gets the first icon.
                int idx = 0;
                for (int i = 0; i < emotions.size(); i++) {
                    if (emotions.get(i).name
                            .equalsIgnoreCase(post.emotionCode)) {
                        idx = i;
                        break;
                    }
                }

                // With no bitmaps loaded yet, the options are left exactly as the library passed
                // them.
                if (emotionBitmaps.size() != 0) {
                    Bitmap bm = emotionBitmaps.get(idx);
                    // The icon is 35 by 45 density-independent pixels, scaled without filtering;
                    // at density 2.0 that is 70 by 90 pixels.
                    float dip = getResources().getDisplayMetrics().density;
                    Bitmap newBM = Bitmap.createScaledBitmap(bm,
                            (int) (35 * dip), (int) (45 * dip), false);
                    markerOptions.e = BitmapDescriptorFactory
                            .fromBitmap(newBM);
                    markerOptions.c_4 = post.id;
                    markerOptions.d = post.postId;
                }

            } catch (Exception ex) {
                // A null emotions list or a null bitmap at idx lands here, and the marker keeps
                // whatever options were set before the failure.
                ex.printStackTrace();
            }
        }

        @Override
        public void onBeforeClusterRendered(Cluster cluster, MarkerOptions markerOptions) {
            try {

                // counters[i] counts the cluster's posts whose emotionCode matches emotions[i]; a
                // post that matches nothing is not counted anywhere.
                int size = emotions.size();
                int[] counters = new int[size];
                for (Object item : cluster.getItems()) {
                    AirphotoPost post = (AirphotoPost) item;
                    for (int i = 0; i < emotions.size(); i++) {
                        if (emotions.get(i).name
                                .equalsIgnoreCase(post.emotionCode)) {
                            counters[i]++;
                            break;
                        }
                    }
                }

                // The strict greater-than keeps the earliest index on ties, so counts 2, 3, 3 pick
                // index 1. If nothing matched, max stays 0 and index 0 is used.
                int max = 0;
                int idx = 0;
                for (int i = 0; i < size; i++) {
                    if (counters[i] > max) {
                        max = counters[i];
                        idx = i;
                    }
                }

                if (emotionBitmaps.size() != 0) {

                    profileImageView.setImageBitmap(emotionBitmaps.get(idx));


                    // An UNSPECIFIED spec lets the detached header take its natural size. The
                    // header needs an explicit layout before draw because it never sits in a
                    // window.
                    int mSpec = View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED);

                    headerView.measure(mSpec, mSpec);
                    int measuredWidth = headerView.getMeasuredWidth();
                    int measuredHeight = headerView.getMeasuredHeight();
                    headerView.layout(0, 0, measuredWidth, measuredHeight);

                    Bitmap mLayoutBitmap = Bitmap.createBitmap(measuredWidth,
                            measuredHeight, Bitmap.Config.ARGB_8888);

                    // Starting transparent means only the header's own pixels and the badge show
                    // on the marker.
                    mLayoutBitmap.eraseColor(Color.TRANSPARENT);
                    Canvas canvas = new Canvas(mLayoutBitmap);
                    headerView.draw(canvas);

                    String countText = String.valueOf(cluster.getSize());
                    Paint paint = new Paint();
                    paint.setAntiAlias(true);
                    Rect bounds = new Rect();
                    paint.setColor(Color.parseColor("#AAFF3D64"));
                    // The badge text size is half of app.pxToSp applied to the share label's text
                    // size, times scaledDensity; for a returned 20 and scaledDensity 2.0 that
                    // gives 20.
                    float textSizePt = app.pxToSp(shareText.getTextSize());

                    DisplayMetrics dm = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(dm);
                    paint.setTextSize(textSizePt * 0.5f * dm.scaledDensity);

                    paint.getTextBounds(countText, 0, countText.length(),
                            bounds); //取得文字大小

                    // Text bounds are measured from the baseline, so these halves approximate half
                    // the text width and height; shifting by them places the count near the
                    // circle's centre.
                    int textCenterX = (Math.abs(bounds.left) + Math
                            .abs(bounds.right)) / 2;
                    int textCenterY = (Math.abs(bounds.top) + Math
                            .abs(bounds.bottom)) / 2;

                    // The badge radius is a seventh of the header width, and the circle sits 10
                    // pixels in from the right edge and touches the top. For a width of 140 the
                    // radius is 20 and the centre is at (110, 20).
                    int border = measuredWidth / 7;
                    if (countText.length() <= 2) {
                        border = measuredWidth / 7;
                    }

                    int cirleX = measuredWidth - border - 10;
                    canvas.drawCircle(cirleX, border, border, paint);
                    paint.setColor(Color.WHITE);
                    if (countText.length() <= 2) {
                        canvas.drawText(countText, cirleX - textCenterX, border
                                + textCenterY, paint);
                    } else {
                        canvas.drawText(countText, cirleX - textCenterX, border
                                + textCenterY, paint);
                    }


                    markerOptions.e = BitmapDescriptorFactory
                            .fromBitmap(mLayoutBitmap);
                    markerOptions.c_4 = "111";
                    markerOptions.d = "111";

                    // The badge is kept so a later clearMarkers or onDestroy can recycle it.
                    markerBitmaps.add(mLayoutBitmap);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public boolean shouldRenderAsCluster(Cluster cluster) {
            // Render as a cluster only when it holds more than one post.
            return cluster.getSize() > 1;
        }
    }

    /**
     * Rebuilds the cluster contents from queryResult.posts after recycling the old badges, so
     * queryResult must be non-null. LoadDataThread calls it on the UI thread only after assigning
     * queryResult.
     */
    public void clearMarkers() {
        List<AirphotoPost> posts = queryResult.posts;
        clusterManager.a();
        if (markerBitmaps.size() > 0) {
            for (Bitmap bmp : markerBitmaps) {
                if (bmp != null && !bmp.isRecycled()) {
                    bmp.recycle();
                }
            }
            System.gc();
            markerBitmaps.clear();
        }

        // Every post of the latest query is handed to the cluster manager; the caller's runnable
        // follows with clusterManager.b().
        for (AirphotoPost post : posts) {
            clusterManager.a((AirphotoPost) post);
        }
    }

    /**
     * Assigned on the worker thread by each load and read on the UI thread by clearMarkers and
     * ShowMarkersThread.
     */
    public AirphotoQueryResult queryResult;
    /**
     * emotionTypes and emotionIcons are fetched on the first load only, using showAll as it was
     * then, and are reused afterwards.
     */
    public List<EmotionInfo> emotionTypes;
    public List<EmotionInfo> emotionIcons;
    public AirphotoMarkerManager markerManager;

    /**
     * Handles only request code 300, which startShareActivity uses, together with RESULT_OK; a
     * null intent is just logged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 300 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String userID = data.getStringExtra("SVFBUserId");
                String postId = data.getStringExtra("SVFBPostId");
                String lng = data.getStringExtra("SVLng");
                String lat = data.getStringExtra("SVLat");
                String emotionCode = data.getStringExtra("SVEmotionCode");
                String activityCode = data.getStringExtra("SVactivityCode");
                String sourceURL = data.getStringExtra("SVsourceURL");
                String createDate = data.getStringExtra("SVcreateDate");
                String userName = data.getStringExtra("SVUserName");
                String pPictureUri = data.getStringExtra("SVProfilePictureUri");
                String socialType = data.getStringExtra("SVsocialType");

                AirphotoPost newPost = new AirphotoPost();
                newPost.id = userID;
                newPost.postId = postId;
                newPost.socialType = socialType;
                newPost.activityCode = activityCode;
                newPost.emotionCode = emotionCode;
                // SVLng and SVLat must hold decimal text, because Double.valueOf throws on null or
                // malformed input and that exception leaves this method.
                newPost.lng = Double.valueOf(lng);
                newPost.lat = Double.valueOf(lat);
                newPost.sourceUrl = sourceURL;
                newPost.createDate = createDate;
                newPost.userName = userName;
                newPost.profilePictureUri = pPictureUri;

                // The post is saved before the map is moved, the notice is shown and the marker is
                // added.
                newPost.save();

                // The new post's position and 12.0f are passed to the map, so the view follows the
                // post that was just shared.
                googleMap.a(u.a_2
                        .a(new LatLng(Double.valueOf(lat), Double
                                .valueOf(lng)), 12.0f));

                postDoneText.setText(getString(R.string.airphto_PostDone_Text));
                postDoneText.setVisibility(View.VISIBLE);

                markerManager.addPost(mapView, newPost,
                        emotionTypes);

                // reloadData returns without loading while zoomLevel is below 6; the post then
                // appears only through markerManager.
                reloadData(true);


                final NUI_AirphotoActivity activity = this;
                // Hides the post-done text after 10 seconds; the hide is posted from finally so it
                // runs even when the sleep is interrupted.
                new Thread(new Runnable() {

                    public void run() {
                        try {
                            Thread.sleep(10000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } finally {
                            activity.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    if (postDoneText != null)
                                        postDoneText.setVisibility(View.GONE);
                                }

                            });
                        }
                    }

                }).start();
            } else {
                Log.e("TAG", "data is null");

            }

        }


    }

    public boolean initialized = true;
    /**
     * Becomes true once the zoom reaches 6 and is never reset here. After that, dropping below 6
     * sends the map a call built from 6f.
     */
    public boolean wasZoomedIn = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.z_fragment_airphotos);

        // logger, app, markerManager and showAll are set before the services check, so onStart can
        // use app even when setup below is skipped.
        logger = new ActivityLogger(this);
        app = (HLApplication) getApplication();
        markerManager = new AirphotoMarkerManager(this);
        showAll = app.isShowAll();

        // When this check returns nonzero, none of the views or the map below are assigned.
        // onLowMemory, onPause and onResume then skip their map calls because mapView stays null.
        if (GooglePlayServicesUtil.e(this) != 0)
            GooglePlayServicesUtil.a(GooglePlayServicesUtil.e(this), this, 0);
        else {
            initialized = true;

            eventBar = (ImageView) findViewById(R.id.AirPhoto_Event_Bar);
            eventBar.setVisibility(View.GONE);
            eventBar.setOnClickListener(this);

            backButton = (ImageView) findViewById(R.id.BackBT);
            postDoneText = (TextView) findViewById(R.id.postDoneText);


            itemSampleImage = (ImageView) findViewById(R.id.ItemSampleImage);
            shareText = (TextView) findViewById(R.id.ShareToSocial);

            backButton.setOnClickListener(this);
            shareText.setOnClickListener(this);

            markerManager.reset();


            // The map is requested asynchronously through MapReadyCallback, and DelayedMapSetup is
            // posted to run 500 milliseconds later. This code does not fix which of the two
            // finishes first.
            mapView = (MapView) findViewById(R.id.map);
            mapView.getMapAsync(new MapReadyCallback(this));
            try {
                MapsInitializer.initialize(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mapView.a(savedInstanceState);
            mapView.d();
            Handler handler = new Handler();
            handler.postDelayed(new DelayedMapSetup(this), 500);
        }

    }

    /**
     * Sends the bottom sample image's measured height to the map as the last of four values, or 0
     * while the image is hidden. If the image is visible but not yet measured, it registers a
     * BottomBarPreDrawListener on its view tree and still sends 0 for now.
     */
    public static void adjustMapPadding(NUI_AirphotoActivity self) {

        int height = 0;
        if (self.itemSampleImage.getVisibility() == View.VISIBLE) {
            height = self.itemSampleImage.getMeasuredHeight();

            if (height == 0) {
                self.itemSampleImage.getViewTreeObserver().addOnPreDrawListener(new BottomBarPreDrawListener(self));
            }
        }
        try {
            self.googleMap.a.a(0, 0, 0, height);
        } catch (RemoteException e) {
            // The checked RemoteException is rethrown unchecked as RuntimeRemoteException, so
            // callers need no handler.
            throw new RuntimeRemoteException(e);
        }

    }

    /**
     * Copied into mapOverlayManager at the start of every load.
     */
    public String aqiType = "new_aqi";

    @Override
    public void onCameraChange(CameraPosition position) {
        // Each camera change records the new zoom and tracks event I1 before the mode switch, so
        // reloadData below sees the current zoom.
        this.zoomLevel = position.c_4;
        app.trackEvent("I1");

        // Below 20, leaving marker mode calls googleMap.a() and clears the flag, and clustering
        // gets the camera change. At 20 and above, marker mode starts once: overlay scale becomes
        // 6, any older ShowMarkersThread is flagged cancelled and a new one starts.
        if (zoomLevel < 20) {
            if (markersRunning) {
                googleMap.a();
                markersRunning = false;
            }
            clusterManager.onCameraChange(position);
        } else if (!markersRunning) {
            mapOverlayManager.scale = 6;

            if (markersThread != null) {
                markersThread.cancelled = true;
                markersThread = null;
            }

            markersThread = new ShowMarkersThread();
            markersThread.start();
            markersRunning = true;
        }


        Log.i("NUI_AirphotoActivity", "Zoom = " + zoomLevel);

        // Only zoom from 6 up to just below 20 reloads; at 15.3 it reloads, and at 20 only marker
        // mode runs.
        if (zoomLevel >= 6) {
            wasZoomedIn = true;
            if (zoomLevel < 20)
                reloadData(false);
        } else {
            if (wasZoomedIn) {
                googleMap.a(u.a_2
                        .a(6f));
            }
        }
    }

    /**
     * Turns zoomLevel into a zoom key and a scale, clears the overlays and replaces the load
     * thread. Below 6, including the initial -1, nothing happens.
     */
    public final void reloadData(final boolean reloadImage) {

        if (zoomLevel < 6)
            return;


        final String zoomKey;

        final int scale;
        // The key bands are: 6 up to below 10 gives "1", 10 up to below 12 gives "2", and 12 and
        // above gives "3".
        if (6 <= zoomLevel && zoomLevel < 10)
            zoomKey = "1";
        else if (10 <= zoomLevel && zoomLevel < 12)
            zoomKey = "2";
        else
            zoomKey = "3";


        // The zoom is truncated before the switch, so 13.7 gives 1300 with key "3" and 10.2 gives
        // 12000 with key "2"; any value above 20 falls to the default scale of 6.
        switch ((int) zoomLevel) {
            case 6:
                scale = 70000;
                break;
            case 7:
                scale = 32000;
                break;
            case 8:
                scale = 27000;
                break;
            case 9:
                scale = 22000;
                break;
            case 10:
                scale = 12000;
                break;
            case 11:
                scale = 7000;
                break;
            case 12:
                scale = 1800;
                break;
            case 13:
                scale = 1300;
                break;
            case 14:
                scale = 900;
                break;
            case 15:
                scale = 540;
                break;
            case 16:
                scale = 200;
                break;
            case 17:
                scale = 100;
                break;
            case 18:
                scale = 50;
                break;
            case 19:
                scale = 25;
                break;
            case 20:
                scale = 12;
                break;
            default:
                scale = 6;
                break;

        }

        // Old overlays and event items are dropped at once; new items are published only by a load
        // that was not cancelled.
        mapOverlayManager.clearOverlays();
        mapOverlayManager.eventItems = null;


        // The previous thread is only flagged, not stopped, so it keeps running until it reaches
        // its cancelled check.
        if (loadThread != null) {
            loadThread.cancelled = true;
            loadThread = null;
        }
        loadThread = new LoadDataThread(zoomKey, scale);
        loadThread.start();
    }


    /**
     * Holds the zoom key and scale for one reload and runs it off the UI thread. Its cancelled
     * flag is checked once, after the query, so icon downloads and the updates to emotions,
     * emotionBitmaps and queryResult still happen in a superseded thread.
     */
    public class LoadDataThread extends Thread {
        public boolean cancelled = false;
        public String keyword = "";
        public int scale = 0;

        public LoadDataThread(String keyword, int scale) {
            this.keyword = keyword;
            this.scale = scale;
        }

        @Override
        public void run() {

            // These overlay settings are written from this worker thread before the UI runnable
            // calls drawOverlays.
            mapOverlayManager.aqiType = aqiType;
            mapOverlayManager.zoomKey = keyword;
            mapOverlayManager.scale = scale;

            // When the fetched event has exists set to false, the cached event image is deleted.
            // The redraw shows the event bar only if that file is present, so the bar is then not
            // shown.
            airphotoEvent = logger.fetchEvent();
            if (airphotoEvent != null) {
                if (!airphotoEvent.exists) {
                    File eventFile = new File(app.getStoragePath() + "/" + "airphoto_event.png");
                    if (eventFile.exists()) {
                        eventFile.delete();
                    }
                }
            }

            app.isShowAll();
            emotions = logger.fetchEmotions();

            boolean shouldUpdate = false;
            // Both timestamps use the yyyyMMddHHmmss format. LastAirphtoUpdateTime is set to
            // AirphtoUpdateTime's value after each download below, so icons are downloaded when no
            // download is recorded or when AirphtoUpdateTime is later.
            SharedPreferences sp = getSharedPreferences("PREF_DATA", Context.MODE_PRIVATE);
            String preferenceTimeStamp = sp.getString("AirphtoUpdateTime", null);
            String lastAirphotoUpdateTime = sp.getString("LastAirphtoUpdateTime", null);
            if (lastAirphotoUpdateTime != null) {
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
                Date tsDate;
                Date lastAirPhotoDate;
                try {
                    tsDate = format.parse(preferenceTimeStamp);
                    lastAirPhotoDate = format.parse(lastAirphotoUpdateTime);
                    if (tsDate.getTime() > lastAirPhotoDate.getTime()) {
                        shouldUpdate = true;


                        // Outdated shadow files are deleted before downloading, so an old icon is
                        // not decoded if its new file does not arrive.
                        for (int i = 0; i < emotions.size(); i++) {
                            EmotionInfo emotion = emotions.get(i);
                            File shadowFile = new File(app.getStoragePath() + "/" + emotion.name + "_shadow.png");
                            if (shadowFile.exists()) {
                                shadowFile.delete();
                            }
                        }
                    }

                } catch (ParseException e) {
                    // A timestamp that fails to parse leaves shouldUpdate false, so nothing is
                    // downloaded on this load.
                    e.printStackTrace();
                }
            } else {
                shouldUpdate = true;
            }

            if (shouldUpdate) {
                // Each emotion gets a shadow file and a pin file; only the shadow files are
                // decoded in this class.
                for (int i = 0; i < emotions.size(); i++) {
                    EmotionInfo emotion = emotions.get(i);
                    String url = emotion.shadowUrl;
                    logger.downloadFile(app, url, emotion.name + "_shadow.png");
                }

                for (int i = 0; i < emotions.size(); i++) {
                    EmotionInfo emotion = emotions.get(i);
                    String url = emotion.pinUrl;
                    logger.downloadFile(app, url, emotion.name + ".png");
                }


                // commit writes synchronously, so the recorded stamp is stored before the bitmaps
                // are decoded.
                sp.edit().putString("LastAirphtoUpdateTime", preferenceTimeStamp).commit();
            }


            // The bitmaps are reloaded when the icon files were refreshed, when their count differs
            // from the emotion count, or when an icon is missing. A missing shadow file leaves a
            // null in its place, so the reload runs again on the next load.
            if (shouldUpdate || emotions.size() != emotionBitmaps.size()
                    || emotionBitmaps.contains(null)) {
                // Decoding happens on this worker thread; the finished list is swapped in on the
                // UI thread and the old bitmaps are recycled there, after the swap.
                final List<Bitmap> newBitmaps = new ArrayList<Bitmap>();

                for (int i = 0; i < emotions.size(); i++) {
                    EmotionInfo emotion = emotions.get(i);

                    File imageFile = new File(app.getStoragePath() + "/" + emotion.name + "_shadow.png");
                    Bitmap bitmap = null;
                    if (imageFile.exists()) {
                        try {
                            bitmap = BitmapFactory.decodeFile(imageFile.getPath());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }
                    // A null entry keeps the positions aligned with emotions when a file is
                    // missing or decoding throws.
                    newBitmaps.add(bitmap);

                }

                runOnUiThread(new Runnable() {

                    public void run() {
                        List<Bitmap> oldBitmaps = emotionBitmaps;
                        emotionBitmaps = newBitmaps;
                        for (Bitmap bitmap : oldBitmaps) {
                            if (bitmap != null && !bitmap.isRecycled()) bitmap.recycle();
                        }
                    }

                });
            }


            // Posts and overlay items are queried with a null first argument, four fixed
            // coordinates, the zoom key, the truncated zoom and showAll.
            queryResult = logger.queryPosts(null,
                    116.6977973, 21.964448, 122.1044683, 26.7889988,
                    this.keyword, (int) zoomLevel, showAll);

            if (emotionTypes == null) {
                emotionTypes = logger.fetchEmotionTypes(showAll);
            }

            if (emotionIcons == null) {
                emotionIcons = logger.fetchEmotionIcons(showAll);
                markerManager.emotionIcons = emotionIcons;
            }

            final List<MapEventItem> mapEventItems = queryResult.items;

            // A cancelled load stops here and leaves the overlays as the newer reloadData cleared
            // them.
            if (cancelled)
                return;

            mapOverlayManager.eventItems = mapEventItems;

            // On the UI thread this draws the overlays, rebuilds the clusters, then calls
            // clusterManager.b(). The event bar is shown only when the cached event image exists.
            runOnUiThread(new Runnable() {

                public void run() {
                    try {
                        mapOverlayManager.drawOverlays();

                        clearMarkers();
                        clusterManager.b();
                        File eventFile = new File(app.getStoragePath() + "/" + "airphoto_event.png");
                        if (eventFile.exists()) {

                            try {
                                eventBar.setImageBitmap(BitmapFactory.decodeFile(eventFile.getPath()));
                            } catch (Exception ex) {
                                eventBar.setVisibility(View.GONE);
                                ex.printStackTrace();
                            }

                            eventBar.setVisibility(View.VISIBLE);
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

            });
        }

    }


    /**
     * A marker with both strings null is consumed with no action. Otherwise the cluster manager
     * gets the click first. An unhandled click starts a MarkerInfoLoader thread with marker.d()
     * and marker.b(). Every path returns true.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (marker.d() != null || marker.b() != null) {
            boolean handled = clusterManager.onMarkerClick(marker);
            if (handled) {
                return handled;
            }
            String title = marker.d();
            String snippet = marker.b();
            Thread getInfoTask = new Thread(new MarkerInfoLoader(this, title, snippet));
            getInfoTask.start();
        }
        return true;
    }

    public ImageView eventBar;
    public AirphotoEvent airphotoEvent;
    public TextView shareText;
    public ImageView backButton;

    public HLApplication app;
    public GoogleMap googleMap;
    public MapView mapView;


    public MapOverlayManager mapOverlayManager;

    /**
     * Starts at -1, so reloadData does nothing until the first camera change sets a real zoom.
     */
    public float zoomLevel = -1f;

    public ClusterManager<AirphotoPost> clusterManager;
    public ShowMarkersThread markersThread;

    /**
     * Builds bounds covering every item's position and passes them to the map with 100; any
     * exception is logged. Returning true consumes the click.
     */
    @Override
    public boolean onClusterClick(Cluster<AirphotoPost> cluster) {
        final String postId = cluster.getItems().iterator().next().id;
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (ClusterItem item : cluster.getItems()) {
            builder.include(item.getPosition());
        }
        LatLngBounds bounds = builder.build();
        try {
            googleMap.a(u.a_2.a(bounds, 100));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public void onClusterInfoWindowClick(Cluster<AirphotoPost> cluster) {
    }

    @Override
    public void onClusterItemInfoWindowClick(ClusterItem item) {
        AirphotoPost post = (AirphotoPost) item;
    }

    /**
     * Returning false leaves the click unhandled here, so onMarkerClick can continue to the
     * MarkerInfoLoader path.
     */
    @Override
    public boolean onClusterItemClick(ClusterItem item) {
        AirphotoPost post = (AirphotoPost) item;
        return false;
    }

    /**
     * currentLocation must be non-null; both callers check it. The share screen opens only after
     * the upload succeeds. On failure, the message is logged and the progress dialog is dismissed.
     */
    public final void uploadAndShare(final boolean isEvent) {
        // The progress dialog opens here on the UI thread and is dismissed on the success path and
        // on the failure path.
        app.showProgressDialog(this, getString(R.string.airphto_Data_Uploading_Text));

        new Thread(new Runnable() {

            public void run() {

                try {
                    // airQuality and locationData are written on this worker thread;
                    // startShareActivity reads them only after the post back to the UI thread.
                    UploadResult result = logger.uploadPhoto(
                            currentLocation.c_4,
                            currentLocation.b, showAll);
                    airQuality = logger.getAirQuality(result);
                    // A folder "a" and file "b.jpg" give "a/b.jpg".
                    locationData = result.folder + "/" + result.file;
                    runOnUiThread(new Runnable() {

                        public void run() {
                            try {
                                app.dismissProgressDialog();
                                startShareActivity(isEvent);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                    });
                } catch (Exception ex) {
                    Log.e("NUI_AirphotoActivity", "reloadLoadData msg = " + ex.getMessage());
                    runOnUiThread(new Runnable() {

                        public void run() {
                            app.dismissProgressDialog();
                        }

                    });
                }
            }

        }).start();
    }

    public final void showNoLocationDialog() {
        // Shows an alert dialog when no location is retrieved.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                this);
        alertDialogBuilder.setTitle(R.string.app_name);
        alertDialogBuilder
                .setMessage(
                        getString(R.string.fragment_airphoto_NoLoctionCaption_Text))
                .setNegativeButton(getString(R.string.OKText),
                        null).show();
    }

    /**
     * The back button finishes the activity. The share label tracks I3, then checks location and
     * network before uploading. The event bar skips the network check. With no currentLocation,
     * the share screen opens without an upload.
     */
    @Override
    public void onClick(View v) {
        if (v == backButton) {
            this.finish();
        } else if (v == shareText) {
            app.trackEvent("I3");
            // If the check on c.j.a.b.e.t.g_2 fails, only the no-location dialog appears and no
            // upload starts.
            if (!c.j.a.b.e.t.g_2.c(this)) {
                showNoLocationDialog();
                return;
            } else {
                if (!HLApplication.isNetworkAvailable(this)) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                            this);
                    alertDialogBuilder.setTitle(R.string.app_name);
                    alertDialogBuilder
                            .setMessage(
                                    getString(R.string.HL_NoInternetAlert_Text))
                            .setNegativeButton(getString(R.string.OKText),
                                    null).show();
                } else {
                    if (currentLocation != null) {
                        uploadAndShare(false);
                    } else {
                        startShareActivity(false);
                    }
                }

            }

        } else if (v == eventBar) {
            if (!c.j.a.b.e.t.g_2.c(this)) {
                showNoLocationDialog();
                return;
            }

            if (currentLocation != null) {
                uploadAndShare(true);
            } else {
                startShareActivity(true);
            }
        }

    }


    /**
     * Extras are added only when currentLocation, airQuality and locationData are all set;
     * otherwise the share screen opens with a bare intent. Request code 300 routes the result to
     * onActivityResult.
     */
    public void startShareActivity(boolean isEvent) {
        Intent intent = new Intent(this, AirphotoShareView.class);


        if (currentLocation != null && airQuality != null && locationData != null) {

            // The level text is a fixed prefix followed by airQuality.getLabel().
            String levelText = "空氣品質指標" + airQuality.getLabel();

            intent.putExtra("LocationData", locationData);
            intent.putExtra("fromEvent", isEvent);
            intent.putExtra("Lng", String.valueOf(currentLocation.c_4));
            intent.putExtra("Lat", String.valueOf(currentLocation.b));
            intent.putExtra("PM25LevelText", levelText);
        }

        startActivityForResult(intent, 300);
    }


    /**
     * run only posts a runnable, so all marker work happens on the UI thread; cancelled is checked
     * before each post. Sizing uses headerView, so a PostClusterRenderer must have been built
     * first.
     */
    public class ShowMarkersThread extends Thread {
        public boolean cancelled = false;

        @Override
        public void run() {

            runOnUiThread(new Runnable() {

                public void run() {
                    try {
                        googleMap.a();

                        if (queryResult != null) {

                            for (AirphotoPost post : queryResult.posts) {
                                if (cancelled)
                                    return;
                                // Same index rule as the renderer: the first case-insensitive name
                                // match, or 0 when none matches.
                                int idx = 0;
                                for (int i = 0; i < emotions.size(); i++) {
                                    if (emotions.get(i).name
                                            .equalsIgnoreCase(post.emotionCode)) {
                                        idx = i;
                                        break;
                                    }
                                }

                                if (emotionBitmaps.size() != 0) {
                                    Bitmap bm = emotionBitmaps.get(idx);
                                    // The icon is scaled from the header's laid-out size; a 120 by
                                    // 150 header gives 48 by 75 pixels.
                                    Bitmap newBM = Bitmap
                                            .createScaledBitmap(
                                                    bm,
                                                    (int) (headerView
                                                            .getWidth() / 2f * 0.8f),
                                                    headerView
                                                            .getHeight() / 2,
                                                    false);

                                    MarkerOptions opt = new MarkerOptions();
                                    opt.e = BitmapDescriptorFactory
                                            .fromBitmap(newBM);
                                    opt.c_4 = post.id;
                                    opt.d = post.postId;
                                    opt.position(
                                            new LatLng(
                                                    post.lat,
                                                    post.lng));
                                    // Markers are added straight to the map, not through the
                                    // cluster manager; onCameraChange calls googleMap.a() when the
                                    // zoom drops below 20 again.
                                    googleMap.addMarker(opt);
                                }
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

            });
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions,
                grantResults);
        // Only request code 561 is handled. It counts as granted only when exactly one permission,
        // fine location, was requested and its result is granted. An interrupted request gives
        // empty arrays, and the length check then fails before grantResults[0] is read.
        if (requestCode == 561) {
            if (permissions.length == 1
                    && permissions[0]
                    .equals(android.Manifest.permission.ACCESS_FINE_LOCATION)
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // granted
                googleMap.a(true);
            } else {
                // not granted
                googleMap.a(false);
            }
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // mapView is null when onCreate skipped setup, so lifecycle forwarding to it is skipped
        // then.
        if (mapView != null) {
            mapView.b();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.c();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.d();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // app is set before the services check in onCreate, so this call works even when map setup
        // was skipped.
        app.trackScreen(getString(R.string.Analytics_fragment_airphotoTitle));
    }

    @Override
    public void onStop() {
        super.onStop();
        // Saves only after a last map location was recorded. The latitude, longitude and zoom
        // values are joined under their three keys into one string stored as primeMapData, and
        // commit writes it synchronously.
        if (HLApplication.lastMapLocation != null) {
            SharedPreferences sharedPreferences = getSharedPreferences(
                    "PREF_DATA", Context.MODE_PRIVATE);
            String parameterString = app
                    .buildParameterString(
                            new String[]{"LAST_MAP_LOCATION_LAT",
                                    "LAST_MAP_LOCATION_LNG",
                                    "LAST_MAP_LOCATION_ZOOM"},
                            new String[]{
                                    String.valueOf(HLApplication.lastMapLocation.b),
                                    String.valueOf(HLApplication.lastMapLocation.c_4),
                                    HLApplication.lastMapZoom});
            sharedPreferences.edit()
                    .putString("primeMapData", parameterString).commit();

        }

    }



}
