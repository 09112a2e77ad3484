/*
 * Shows a Google map of user photo posts, grouped by a ClusterManager, together with a monitor
 * overlay, a layer filter popup, an event banner and a share flow. onViewCreated starts three
 * background loads on RxJava io threads and then prepares the map asynchronously. Once the map is
 * ready, initCluster, the camera placement and the ad action run in that order. Each camera idle
 * either reloads the map data when the zoom changed or refills the cluster manager from the cached
 * AirPhotoMapData, keeping items inside the visible region and in the selected layers. Cluster,
 * item and marker clicks resolve a post and open AirPhotosInfoPopupWindow, while sharing resolves
 * the current town and site before starting AirPhotosShareActivity, whose result comes back to
 * onActivityResult.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.airphotos;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Browser;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.FragmentActivity;
import androidx.viewbinding.ViewBindings;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.esri.arcgis.android.idt.EPA.HL.EspressoIdler;
import com.esri.arcgis.android.idt.EPA.HL.HLApplication;
import com.esri.arcgis.android.idt.EPA.HL.R;
import com.esri.arcgis.android.idt.EPA.HL.data.api.WebServiceHelper;
import com.esri.arcgis.android.idt.EPA.HL.data.api.airphoto.AirPhotoApiHelper;
import com.esri.arcgis.android.idt.EPA.HL.data.preference.AppSettingsPreference;
import com.esri.arcgis.android.idt.EPA.HL.data.webapi.site.Site;
import com.esri.arcgis.android.idt.EPA.HL.databinding.FragmentAirPhotosBinding;
import com.esri.arcgis.android.idt.EPA.HL.object.EmotionItem;
import com.esri.arcgis.android.idt.EPA.HL.object.NewEventInfo;
import com.esri.arcgis.android.idt.EPA.HL.object.TownLocation;
import com.esri.arcgis.android.idt.EPA.HL.object.airphotos.AirPhotoMapData;
import com.esri.arcgis.android.idt.EPA.HL.object.airphotos.AirPhotoPostItem;
import com.esri.arcgis.android.idt.EPA.HL.object.airphotos.MonitorMapOverlay_GoogleMap;
import com.esri.arcgis.android.idt.EPA.HL.object.airphotos.OverlaySite;
import com.esri.arcgis.android.idt.EPA.HL.service.FusedLocationManager;
import com.esri.arcgis.android.idt.EPA.HL.ui.view.FullScreenIntroView;
import com.esri.arcgis.android.idt.EPA.HL.utility.ContextUtils;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

import dagger.hilt.android.AndroidEntryPoint;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import javax.inject.Inject;

/**
 * The fragment itself listens to camera idle, view clicks, layer switches and cluster clicks, so
 * each callback dispatches on which view or object fired it. GMap, mClusterManager,
 * clusterRenderer and MoitorMpaOverlay are null until the getMapAsync callback runs, and binding
 * is null after onDestroyView.
 */
@AndroidEntryPoint
public class AirPhotosFragment extends Hilt_AirPhotosFragment implements GoogleMap.OnCameraIdleListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener, ClusterManager.OnClusterClickListener<AirPhotoPostItem>, ClusterManager.OnClusterItemClickListener<AirPhotoPostItem> {
    public static final String TAG = AirPhotosFragment.class.getSimpleName();
    /**
     * Page code compared against the application's tokenStore in checkAdActions; a match clicks
     * the share button programmatically.
     */
    private static final String PAGE_CODE_SHARE_AIR_PHOTO = "I3";
    /**
     * Request code for the share activity; onActivityResult only acts on results carrying it.
     */
    public static final int ACTION_SHAREPOST = 300;
    /**
     * Request code that onRequestPermissionsResult requires before it enables the my-location
     * layer.
     */
    public static final int LOCATION_PERMISSIONS = 561;
    private FragmentAirPhotosBinding binding;
    private Activity mActivity;
    /**
     * True until the first location fix moves the camera in onLocationChanged, so later fixes
     * leave the camera alone.
     */
    private boolean isFirstLocation = true;
    /**
     * Set from the application's locale check and passed to every web call, so loaded lists and
     * texts follow that choice.
     */
    private boolean isEn = false;
    private PopupWindow introPopupWindow;
    private HLApplication mApplication;
    private GoogleMap GMap;
    private ClusterManager<AirPhotoPostItem> mClusterManager;
    /**
     * Zoom of the last data load; -1 never equals a real camera zoom, so the first idle after
     * creation or after onStop always triggers loadAirPhotosData.
     */
    private float NowMapZoom = -1;
    private AirPhotoMapData airPhotoMapData;
    /**
     * Layer codes picked in the layer popup; an empty set makes addItemToClusterManager keep items
     * of every layer.
     */
    private Set<String> mapLayerCodeSet = new HashSet<>();
    private PopupWindow mapLayerPopupWindow;
    private AirPhotosInfoPopupWindow airPhotosInfoPopupWindow;
    private AirPhotosClusterRenderer clusterRenderer;
    /**
     * Stays null until initActionList completes, and is handed to the info popup each time it
     * opens.
     */
    private List<EmotionItem> actionList;
    private MonitorMapOverlay_GoogleMap MoitorMpaOverlay;
    /**
     * Kept apart from disposables so each new map data load can cancel the one before it.
     */
    private Disposable mapDataDisposable;
    private CompositeDisposable disposables = new CompositeDisposable();
    private NewEventInfo mNewEventInfo;

    /**
     * Last known user position, set by onLocationChanged and read by shareAirPhoto; null when no
     * fix has arrived.
     */
    private LatLng locationData;

    @Inject
    AppSettingsPreference settingsPreference;
    @Inject
    WebServiceHelper mWebServiceHelper;
    @Inject
    AirPhotoApiHelper airPhotoApiHelper;
    @Inject
    FusedLocationManager fusedLocationManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_air_photos,
                container, false);

        // bind the required child views, a missing one is reported by its resource name
        int missingId = R.id.AirPhoto_Event_Bar;
        // missingId is updated before each lookup, so it names the view currently being checked;
        // if, say, R.id.MapLayout is absent, the chain stops there and the exception names that
        // resource. CEMSMessage, FullExetntBT and MapLayout must exist but are not kept in the
        // binding.
        ImageView airPhotoEventBar = (ImageView) ViewBindings.findChildViewById(view, R.id.AirPhoto_Event_Bar);
        if (airPhotoEventBar != null) {
            missingId = R.id.BackBT;
            TextView backBT = (TextView) ViewBindings.findChildViewById(view, R.id.BackBT);
            if (backBT != null) {
                missingId = R.id.CEMSMessage;
                if ((TextView) ViewBindings.findChildViewById(view, R.id.CEMSMessage) != null) {
                    missingId = R.id.FullExetntBT;
                    if ((ImageView) ViewBindings.findChildViewById(view, R.id.FullExetntBT) != null) {
                        missingId = R.id.ItemSampleImage;
                        ImageView itemSampleImage = (ImageView) ViewBindings.findChildViewById(view, R.id.ItemSampleImage);
                        if (itemSampleImage != null) {
                            missingId = R.id.MapLayout;
                            if ((RelativeLayout) ViewBindings.findChildViewById(view, R.id.MapLayout) != null) {
                                missingId = R.id.imb_layer;
                                AppCompatImageView imbLayer = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.imb_layer);
                                if (imbLayer != null) {
                                    missingId = R.id.map;
                                    MapView mapView = (MapView) ViewBindings.findChildViewById(view, R.id.map);
                                    if (mapView != null) {
                                        missingId = R.id.postDoneText;
                                        TextView postDoneText = (TextView) ViewBindings.findChildViewById(view, R.id.postDoneText);
                                        if (postDoneText != null) {
                                            missingId = R.id.tv_air_photo_share;
                                            TextView tvAirPhotoShare = (TextView) ViewBindings.findChildViewById(view, R.id.tv_air_photo_share);
                                            if (tvAirPhotoShare != null) {
                                                LinearLayout root = (LinearLayout) view;
                                                binding = new FragmentAirPhotosBinding(root, airPhotoEventBar, backBT,
                                                        itemSampleImage, imbLayer, mapView, postDoneText, tvAirPhotoShare);
                                                return root;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The activity and application are cached first because the intro popup, the info popup
        // and the locale flag all read them.
        mActivity = getActivity();
        mApplication = (HLApplication) mActivity.getApplication();
        // Created before initReportList, whose success callback passes the report list into this
        // popup.
        airPhotosInfoPopupWindow = new AirPhotosInfoPopupWindow(mActivity, mWebServiceHelper);
        isEn = mApplication.isNotChineseLocale();
        initFullScreenIntroPopupWindow();
        if (isGooglePlayServicesNotAvailable()) {
            Toast.makeText(requireActivity(), "Google Play Services is not available or outdated.", Toast.LENGTH_SHORT).show();
        }
        // Reset on each view creation so a recreated view again centers on the first location fix.
        isFirstLocation = true;

        initViews();
        initActionList();
        initReportList();
        initAirEvent();
        airPhotosInfoPopupWindow.loadPopupWindow();

        // The MapView must receive onCreate before getMapAsync in initMapView; the later lifecycle
        // calls are forwarded from onStart through onLowMemory.
        binding.map.onCreate(savedInstanceState);
        initMapView();
    }

    private void initFullScreenIntroPopupWindow() {
        // Shown only on the first visit (preference flag), only when the locale is Chinese, and at
        // most once per fragment instance because introPopupWindow is then non-null.
        if (settingsPreference.getFirstInAirPhoto() && !mApplication.isNotChineseLocale() && introPopupWindow == null) {
            ArrayList<Integer> list = new ArrayList<>();
            list.add(R.drawable.intro_airphoto_01);
            list.add(R.drawable.intro_airphoto_02);
            list.add(R.drawable.intro_airphoto_03);
            list.add(R.drawable.intro_airphoto_04);
            list.add(R.drawable.intro_airphoto_05);
            list.add(R.drawable.intro_airphoto_06);
            list.add(R.drawable.intro_airphoto_07);

            FullScreenIntroView fullScreenIntroView = new FullScreenIntroView(this.mActivity, list);
            introPopupWindow = fullScreenIntroView.getPopupWindow();
            fullScreenIntroView.setCanSkip(true);
            fullScreenIntroView.setListener(new FullScreenIntroView.Listener() {
                @Override
                public void onBtnNextPageClicked() {
                    // The first-visit flag is cleared before checkEvent runs so that checkEvent's
                    // own flag test can pass; the call is skipped while GMap is still null.
                    settingsPreference.setFirstInAirPhoto(false);
                    introPopupWindow.dismiss();
                    if (GMap != null) checkEvent();
                }
            });
            // Offset by the status bar height so the popup starts below it.
            introPopupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, fullScreenIntroView.getStatusBarHeight());
        }
    }

    private boolean isGooglePlayServicesNotAvailable() {
        FragmentActivity activity = getActivity();
        // Any status other than 0 (ConnectionResult.SUCCESS) counts as unavailable; the status is
        // queried again for the platform error dialog, and onViewCreated also shows a toast.
        if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity) != 0) {
            int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
            GooglePlayServicesUtil.showErrorDialogFragment(status, getActivity(), 0, null);
            return true;
        }
        return false;
    }

    private void initViews() {
        // The event bar stays hidden until onAirEventInfo receives an event whose isShow is true.
        binding.airPhotoEventBar.setVisibility(View.GONE);
        binding.airPhotoEventBar.setOnClickListener(this);

        // set click listener to map layer button
        binding.imbLayer.setOnClickListener(this);

        // always set GONE to map layer button as init
        binding.imbLayer.setVisibility(View.GONE);

        binding.backBT.setOnClickListener(this);

        setBtnShare();
    }

    private void initActionList() {
        // Runs the web call on an io thread; a failure only logs, so actionList stays null.
        Callable<List<EmotionItem>> callable = () -> airPhotoApiHelper.getActivityListNew(isEn);
        // deliver the result on the main thread
        Disposable observer = Single.fromCallable(callable).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::setActionList, AirPhotosFragment::logActionListError);

        disposables.add(observer);
    }

    private void setActionList(List list) {
        actionList = list;
    }

    private static void logActionListError(Throwable error) {
        Log.e(TAG, "initActionList: ", error);
    }

    private void initReportList() {
        // Same pattern as initActionList, but the result goes straight into the info popup instead
        // of a field.
        Callable<List<EmotionItem>> callable = () -> airPhotoApiHelper.getCodeOfReports(isEn);
        Disposable observer = Single.fromCallable(callable).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::setReportList, AirPhotosFragment::logReportListError);

        disposables.add(observer);
    }

    private void setReportList(List list) {
        airPhotosInfoPopupWindow.setReportList(list);
    }

    private static void logReportListError(Throwable throwable) {
        Log.e(TAG, "initReportList: ", throwable);
    }

    private void initAirEvent() {
        // On success the event is stored and may show the bar; on failure the bar is hidden and
        // mNewEventInfo stays null.
        Callable<NewEventInfo> callable = () -> mWebServiceHelper.getAirPhotoEventInfo();
        Disposable observer = Single.fromCallable(callable).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onAirEventInfo, this::logAirEventError);

        disposables.add(observer);
    }

    private void onAirEventInfo(NewEventInfo result) {
        // Stored even when null; checkEvent tests it before use.
        mNewEventInfo = result;
        if (result != null) {
            // isShow governs only the banner image; whether the event dialog appears is decided
            // separately by isShowEvent in checkEvent and onClick.
            if (result.isShow()) {
                RequestManager requestManager = Glide.with(mActivity);
                String PictureURL = result.getPicURL(); //活動紅點網址
                requestManager.as(Drawable.class)//請求圖片格式
                        .load(PictureURL) //圖片來源網址
                        .into(binding.airPhotoEventBar);

                binding.airPhotoEventBar.setVisibility(View.VISIBLE);
            }

        }
        // Runs whether or not the banner was shown; checkEvent returns early for a null event or
        // while the intro flag is still set.
        checkEvent();
    }

    private void logAirEventError(Throwable error) {
        binding.airPhotoEventBar.setVisibility(View.GONE);
        Log.e(TAG, "initAirEvent: ", error);
    }

    @SuppressLint("MissingPermission")
    private void initMapView() {
        // Everything in this callback runs on the main thread once the map is ready, the first
        // point at which GMap and the cluster manager exist.
        binding.map.getMapAsync(map -> {
            GMap = map;
            map.setBuildingsEnabled(false);
            map.setIndoorEnabled(false);
            map.setTrafficEnabled(false);
            // Limits where the camera target can move; panning cannot bring the center outside
            // this rectangle.
            LatLngBounds bounds = getTaiwanMapBounds();
            map.setLatLngBoundsForCameraTarget(bounds);

            // add map idle listener
            map.setOnCameraIdleListener(AirPhotosFragment.this);

            // Must precede the overlay setup and any camera move, because the first idle event
            // uses mClusterManager.
            initCluster(map);

            // open the last location tracking
            if (Build.VERSION.SDK_INT >= 23) {
                // Runtime permissions exist from API 23; below it the install-time grant is
                // enough, so the layer is enabled directly. When not granted, a toast explains and
                // a request is made, and onRequestPermissionsResult enables the layer on a
                // matching grant.
                if (ContextCompat.checkSelfPermission(mActivity, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    map.setMyLocationEnabled(true);
                } else {
                    Toast.makeText(mActivity, getString(R.string.HL_GPSPermissionRequest_Text), Toast.LENGTH_LONG).show();
                    android.support.v4.media.FrameworkCalls.requestLocationPermissions(mActivity, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION});
                }
            } else {
                map.setMyLocationEnabled(true);
            }

            map.getUiSettings().setMyLocationButtonEnabled(true);

            // The overlay gets a callback that refills and reclusters items from the current layer
            // set and data; addItemToClusterManager returns early while airPhotoMapData is still
            // null.
            MoitorMpaOverlay = new MonitorMapOverlay_GoogleMap(mActivity, map, new ILoadClusterData() {
                @Override
                public void LoadClusterData() {
                    addItemToClusterManager(mapLayerCodeSet, airPhotoMapData);
                    mClusterManager.cluster();
                }
            });

            // Camera choice order: a fused location fix (zoom 12), else the persisted camera with
            // its saved zoom, else the first favorite location (zoom 12), else a fixed fallback
            // point at zoom 7.
            Location lastLocation = fusedLocationManager.getLocation();
            if (lastLocation != null) onLocationChanged(lastLocation);
            else {
                // load persist location data
                String lat = settingsPreference.getLastMapLocationLat();
                String lng = settingsPreference.getLastMapLocationLng();
                float zoom = settingsPreference.getLastMapLocationZoom();

                // if no "last location", default use the favorite location and center point of the map
                if (lat.equalsIgnoreCase("") && lng.equalsIgnoreCase("")) {
                    // Any failure, such as an empty favorites list making get(0) throw, drops to
                    // the fixed fallback camera.
                    try {
                        List<TownLocation> locations = mApplication.sqlHelper.selectFavoriteLocation();
                        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(locations.get(0).getCenterLocation().y, locations.get(0).getCenterLocation().x), 12));

                    } catch (Exception e) {
                        e.printStackTrace();
                        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(23.82862, 120.90561), 7));
                    }

                }

                // if exist "last location", use the value as current location
                else {
                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.valueOf(lat), Double.valueOf(lng)), zoom));
                }
            }
            // Simulates a back-button click to show the sample image and pad the map below it
            // through moveGoogleLogo.
            onClick(binding.backBT);
            // Runs last so a share action requested from outside starts only after the map and
            // camera are set up.
            checkAdActions();
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results of other requests and cancelled shares are ignored.
        if (requestCode == ACTION_SHAREPOST && resultCode == Activity.RESULT_OK) {
            //判斷是否發文了並重新由圖層網址去撈資料
            if (intent != null) {
                String fetch = intent.getStringExtra("SVFBUserId");
                String fetch2 = intent.getStringExtra("SVFBPostId");
                String fetch3 = intent.getStringExtra("SVLng");
                String fetch4 = intent.getStringExtra("SVLat");

                String fetch5 = intent.getStringExtra("SVEmotionCode");
                String fetch6 = intent.getStringExtra("SVactivityCode");
                String fetch7 = intent.getStringExtra("SVsourceURL");
                String fetch8 = intent.getStringExtra("SVcreateDate");

                String fetch9 = intent.getStringExtra("SVUserName"); // 使用者 Name
                String fetch10 = intent.getStringExtra("SVProfilePictureUri"); // 使用者的頭貼網址
                String fetch11 = intent.getStringExtra("SVsocialType"); // 使用者的登入方式
                String fetch12 = intent.getStringExtra("SharedResultTitle");
                String fetch13 = intent.getStringExtra("SharedMessage");
                // Only a successful share builds a local item; the result dialog further down is
                // shown in both cases.
                if (intent.getBooleanExtra("SharedResult", false)) {
                    AirPhotoPostItem newAirPhotoPostItem = new AirPhotoPostItem();

                    newAirPhotoPostItem.setUserId(fetch);
                    newAirPhotoPostItem.setPostId(fetch2);
                    newAirPhotoPostItem.setSocialType(fetch11);
                    newAirPhotoPostItem.setActivityCode(fetch6);
                    newAirPhotoPostItem.setEmotionCode(fetch5);
                    // X holds longitude and Y latitude; e.g. SVLng "121.5" and SVLat "25.0" give
                    // an item at x=121.5, y=25.0, and the camera goes to LatLng(25.0, 121.5) at
                    // zoom 12.
                    newAirPhotoPostItem.setX(Double.valueOf(fetch3));
                    newAirPhotoPostItem.setY(Double.valueOf(fetch4));
                    newAirPhotoPostItem.setPhotoURL(fetch7);
                    newAirPhotoPostItem.setPhotoUpdateTime(fetch8);
                    newAirPhotoPostItem.setUserName(fetch9);
                    newAirPhotoPostItem.setProfileImageUri(fetch10);
                    newAirPhotoPostItem.generatePostURL();

                    GMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.valueOf(fetch4), Double.valueOf(fetch3)), 12));
                    binding.postDoneText.setText(getString(R.string.airphto_PostDone_Text));
                    binding.postDoneText.setVisibility(View.VISIBLE);

                    // The new post is shown at once from the returned extras, then the map data is
                    // reloaded so the post also appears in the cluster data.
                    airPhotosInfoPopupWindow.openPopupWindow(binding.map, newAirPhotoPostItem, actionList);
                    loadAirPhotosData();
                    // Hides the done text after 10 s, waiting off the main thread. The
                    // EspressoIdler increment and decrement bracket the wait, with the decrement
                    // in finally so it runs even if the sleep is interrupted; the binding check
                    // covers a view destroyed meanwhile.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            EspressoIdler.increment();

                            try {
                                Thread.sleep(10000);

                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            } finally {
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (binding != null)
                                            binding.postDoneText.setVisibility(View.GONE);
                                    }
                                });
                                EspressoIdler.decrement();
                            }
                        }
                    }).start();


                }


                //判斷ShareResult
                new AlertDialog.Builder(mActivity).setTitle(fetch12)
                        .setMessage(fetch13)
                        .setPositiveButton("確定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(
                                    DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        }).show();

            } else
                Log.e(TAG, "fetch is null");
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // All conditions must hold: this request code, exactly one permission, it being fine
        // location, the first result granted, and a fresh self-check, which also satisfies the
        // lint rule suppressed above.
        if (requestCode == LOCATION_PERMISSIONS && permissions.length == 1
                && android.Manifest.permission.ACCESS_FINE_LOCATION.equals(permissions[0])
                && grantResults[0] == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(mActivity, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            GMap.setMyLocationEnabled(true);
        }

    }

    private LatLngBounds getTaiwanMapBounds() {
        // Camera target limits used by initMapView; LatLngBounds takes the southwest corner first.
        LatLng northeast = new LatLng(25.36, 122.110000);
        LatLng soutwest = new LatLng(21.820000, 119.88);
        LatLngBounds bound = new LatLngBounds(soutwest, northeast);
        return bound;
    }

    @Override
    public void onStart() {

        super.onStart();
        // Copied to a local so the null check and the call use the same reference; binding is null
        // between onDestroyView and the next onCreateView.
        FragmentAirPhotosBinding v = binding;
        if (v != null) {
            v.map.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentAirPhotosBinding v = binding;
        if (v != null) {
            v.map.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        FragmentAirPhotosBinding v = binding;
        if (v != null) {
            v.map.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        FragmentAirPhotosBinding v = binding;
        if (v != null) {
            v.map.onStop();
        }
        // Resetting the stored zoom forces a data reload on the first camera idle after the
        // fragment restarts, e.g. an idle at zoom 12 no longer matches -1.
        NowMapZoom = -1;
    }

    @Override
    public void onDestroyView() {

        // clear cluster item and marker item
        if (mClusterManager != null) {
            // Map items are cleared while the map objects still exist, before super.onDestroyView
            // runs.
            mClusterManager.clearItems();
        }
        if (MoitorMpaOverlay != null) MoitorMpaOverlay.clearOverlay();
        if (clusterRenderer != null) clusterRenderer.clearMarker();

        super.onDestroyView();

        // clear the pending requests
        disposables.clear();
        // Pending requests are cancelled so no callback touches the binding after it becomes null;
        // clear keeps the CompositeDisposable usable for the next view.
        if (mapDataDisposable != null) {
            mapDataDisposable.dispose();
            mapDataDisposable = null;
        }
        if (binding != null) {
            binding.map.onDestroy();
        }
        // The lifecycle forwards and the done-text thread all test binding for null.
        binding = null;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        FragmentAirPhotosBinding v = binding;
        if (v != null) {
            v.map.onLowMemory();
        }
    }

    public void startAirPhotosShareActivity(boolean isFromEvent, LatLng position, Site siteData, String location) {

        // When position, site or location is null, the activity starts with no location extras.
        // Coordinates travel as strings, and the site's status is appended to a fixed prefix for
        // PM25LevelText.
        Intent intent = new Intent(mActivity, AirPhotosShareActivity.class);


        if (position != null && siteData != null && location != null) {
            intent.putExtra("LocationData", location);
            intent.putExtra("fromEvent", isFromEvent);
            intent.putExtra("Lng", String.valueOf(position.longitude));
            intent.putExtra("Lat", String.valueOf(position.latitude));
            intent.putExtra("PM25LevelText", "空氣品質指標" + siteData.status());

        }


        // The result returns to onActivityResult under ACTION_SHAREPOST.
        startActivityForResult(intent, ACTION_SHAREPOST);

    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the binding, so this needs a live binding.
        if (v == binding.backBT) {
            binding.itemSampleImage.setVisibility(View.VISIBLE);
            binding.itemSampleImage.setImageResource(R.drawable.psi_black);

            moveGoogleLogo();
        } else if (v == binding.tvAirPhotoShare) {
            shareAirPhoto();
        } else if (v == binding.airPhotoEventBar) {
            // isShowEvent chooses the picture dialog; otherwise only a universal link is opened,
            // and only when the deep link is an empty string and the universal link is not. E.g.
            // deep link "" with a universal link set opens the browser, while a non-empty deep
            // link opens nothing here.
            if (mNewEventInfo.isShowEvent())
                showEventDialog(mNewEventInfo.getEventPictureUrl());
            else {
                String deepLink = mNewEventInfo.getEventDeepLink();
                String universalLink = mNewEventInfo.getEventUniversalLink();
                if ("".equals(deepLink) && !"".equals(universalLink)) {
                    Uri uri = Uri.parse(universalLink);
                    Context context = v.getContext();
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // EXTRA_APPLICATION_ID with the package name lets the browser reuse one window
                    // for links from this app.
                    intent.putExtra(Browser.EXTRA_APPLICATION_ID, context.getPackageName());
                    context.startActivity(intent);
                }
            }
        } else if (v == binding.imbLayer)
            openMapLayerPopupWindow();
    }

    private void setBtnShare() {
        // FIDO 登入
        if (settingsPreference.getLoginSocialType().equalsIgnoreCase("TWFido")) {
            // INVISIBLE hides the button but keeps its space in the layout; with the listener
            // removed, a programmatic click from checkAdActions has nothing to run.
            binding.tvAirPhotoShare.setVisibility(View.INVISIBLE);
            binding.tvAirPhotoShare.setOnClickListener(null);
        } else {
            binding.tvAirPhotoShare.setOnClickListener(this);
        }
    }

    /**
     * True at or above the map's maximum zoom, which makes onClusterClick open a popup instead of
     * zooming further.
     */
    private boolean isMaxZoomLevel(GoogleMap map) {
        float zoom = map.getCameraPosition().zoom;
        float maxZoom = map.getMaxZoomLevel();
        return zoom >= maxZoom;
    }

    @Override
    public void onCameraIdle() {

        // A changed zoom stores the new value and reloads data, applied later in
        // applyAirPhotosData. An unchanged zoom (a pan) only refills the cluster manager from
        // cached data for the new visible region and redraws the overlay. E.g. NowMapZoom 12 with
        // the camera still at 12 refills, while a zoom to 13 stores 13 and reloads.
        boolean isSameZoomLevel = true;
        if (GMap.getCameraPosition().zoom == NowMapZoom)
            isSameZoomLevel = true;
        else {
            isSameZoomLevel = false;
            NowMapZoom = GMap.getCameraPosition().zoom;

            // Reload All Monitors and update to Map
            loadAirPhotosData();
        }

        if (isSameZoomLevel) {
            addItemToClusterManager(mapLayerCodeSet, airPhotoMapData);
            mClusterManager.cluster();
            MoitorMpaOverlay.updateOverlay();
        }

        Log.i(TAG, "Zoom = " + NowMapZoom + "; isSameZoomLevel = " + isSameZoomLevel);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The tag holds the layer code set in createMapLayerPopupWindow; a check adds it and an
        // uncheck removes it, and the Set ignores duplicates.
        Switch s = buttonView.findViewWithTag(buttonView.getTag());
        if (s.isChecked()) {
            mapLayerCodeSet.add((String) s.getTag());
        } else {
            mapLayerCodeSet.remove(s.getTag());
        }

        // Refiltering uses the cached data and takes effect at once, without a reload.
        addItemToClusterManager(mapLayerCodeSet, airPhotoMapData);
        mClusterManager.cluster();
    }

    @Override
    public boolean onClusterClick(Cluster<AirPhotoPostItem> cluster) {

        // find the latest item in the cluster
        AirPhotoPostItem latestItem = null;
        for (AirPhotoPostItem item : cluster.getItems()) {
            // postIds are compared as strings, so the greatest postId in string order wins; e.g.
            // "P20" beats "P19".
            if (latestItem == null || item.getPostId().compareTo(latestItem.getPostId()) > 0)
                latestItem = item;
        }

        if (latestItem != null) {
            String userID = latestItem.getUserId();
            String postID = latestItem.getPostId();

            // At maximum zoom the cluster cannot split further, so the chosen post's popup opens.
            // Otherwise the camera fits all cluster items with 100 px padding.
            if (isMaxZoomLevel(GMap)) {
                showAirPhotoInfo(userID, postID, airPhotoMapData);
            } else {

                LatLngBounds.Builder gBuilder = new LatLngBounds.Builder();
                for (ClusterItem item : cluster.getItems()) {
                    gBuilder.include(item.getPosition());
                }
                LatLngBounds bounds = gBuilder.build();
                // newLatLngBounds throws if the map has not been laid out yet, so failures are
                // caught and only printed.
                try {
                    GMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Returning true marks the click as handled, so the clustering library's default reaction
        // does not run.
        return true;
    }

    @Override
    public boolean onClusterItemClick(AirPhotoPostItem item) {
        // Same lookup as a cluster click, for the single tapped item.
        showAirPhotoInfo(item.getUserId(), item.getPostId(), airPhotoMapData);
        return true;
    }

    private void showAirPhotoInfo(String userID, String postID, AirPhotoMapData data) {
        // The lookup in AirPhotoMapData runs on the computation scheduler; a null result opens
        // nothing.
        Callable<AirPhotoPostItem> callable = () -> findAirPhotoPostItem(data, userID, postID);
        Disposable observer = Single.fromCallable(callable).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showPostItemPopup, AirPhotosFragment::logShowInfoError);

        disposables.add(observer);
    }

    private void showPostItemPopup(AirPhotoPostItem item) {
        if (item != null)
            airPhotosInfoPopupWindow.openPopupWindow(binding.map, item, actionList);
    }

    private static void logShowInfoError(Throwable throwable) {
        Log.e(TAG, "searchAirPhotoPostItem: ", throwable);
    }

    private static AirPhotoPostItem findAirPhotoPostItem(AirPhotoMapData data, String userID, String postID) {
        return data.searchAirPhotoItem(userID, postID);
    }

    @SuppressLint("PotentialBehaviorOverride")
    public void addItemToClusterManager(Set<String> mapLayerCodeSet, AirPhotoMapData data) {

        // Nothing can be shown before the first data load completes.
        if (data == null) return;

/*------------------------------防止startcluster的時候但前一個addItemToClusterManager還沒做完-------------------------*/
        if (addItemToClusterIng) return;
        // The flag makes a call that arrives while another pass is still running return
        // immediately; it is reset only at the end of a completed pass.
        addItemToClusterIng = true;
/*-----------------------------------防止startcluster的時候但前一個addItemToClusterManager還沒做完------------------------*/
        List<AirPhotoPostItem> allItem = data.getPostItemList();

        // The manager is rebuilt from scratch each time, so only items inside the current visible
        // region and in a selected layer remain; callers must call cluster() afterwards for the
        // map to change.
        mClusterManager.clearItems();
        LatLngBounds mBounds = GMap.getProjection().getVisibleRegion().latLngBounds;
        for (AirPhotoPostItem item : allItem) {
            if (mBounds.contains(item.getPosition())) {
                // The set holds each code once and an item has one layer code, so an item is added
                // at most once.
                if (mapLayerCodeSet.size() > 0) {
                    for (String ls : mapLayerCodeSet) {
                        if (ls.equals(item.getLayerCode())) {
                            mClusterManager.addItem(item);
                        }
                    }

                } else { //mapLayerSet is empty
                    mClusterManager.addItem(item);
                }
            }
        }

/*------------------------------防止startcluster的時候但前一個addltoitemcluster還沒做完-------------------------*/
        if (data.isShowLayerList() && binding.imbLayer.getVisibility() == View.GONE) {
            binding.imbLayer.setVisibility(View.VISIBLE);
        }
        addItemToClusterIng = false;
/*-----------------------------------防止startcluster的時候但前一個addltoitemcluster還沒做完------------------------*/

        //TODO 研判一下要他設定OnMarkerClickListener的時機,目前是在addItemToClusterManager才去set
        GMap.setOnMarkerClickListener(marker -> onClusterMarkerClick(marker));
    }

    private boolean onClusterMarkerClick(Marker marker) {
        // The cluster manager gets the first chance. Markers it does not handle are looked up in
        // the renderer's marker map, and returning false leaves the click to the map's default
        // handling.
        if (mClusterManager.onMarkerClick(marker)) {
            return true;
        }
        AirPhotoPostItem m = clusterRenderer.markerItemMap.get(marker);

        if (m != null) {
            showAirPhotoInfo(m.getUserId(), m.getPostId(), airPhotoMapData);
            return true;
        }

        return false;
    }

    private PopupWindow createMapLayerPopupWindow(final List<LayerInfo> list) {
        // A null or empty layer list gives no popup, and openMapLayerPopupWindow then does
        // nothing.
        if (list == null) return null;
        if (list.size() == 0) return null;

        LayoutInflater layoutInflater = (LayoutInflater) mActivity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layerView = layoutInflater.inflate(R.layout.popup_window_air_photos_map_layer,
                null);

        final LinearLayout layerLayout = layerView.findViewById(R.id.layout_layer_container);

        // create the map layer list
        for (LayerInfo li : list) {
            View layer = layoutInflater.inflate(R.layout.item_layer, null);
            Switch s = layer.findViewById(R.id.switch_layer);

            TextView tvName = layer.findViewById(R.id.tv_layer_name);
            // Each switch carries its layer code as tag for onCheckedChanged.
            s.setTag(li.getCode());
            tvName.setText(li.getName());

            // The checked state is restored from mapLayerCodeSet because the popup is rebuilt on
            // every data load. The listener is attached after setChecked, so restoring the state
            // does not fire onCheckedChanged.
            if (mapLayerCodeSet.contains(li.getCode())) {
                s.setChecked(true);
            } else {
                s.setChecked(false);
            }
            s.setOnCheckedChangeListener(this);
            layerLayout.addView(layer);
        }

        final PopupWindow mapLayerPopupWindow = new PopupWindow(layerView,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        // A background drawable together with outside touchable lets a tap outside the popup
        // dismiss it.
        mapLayerPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mapLayerPopupWindow.setOutsideTouchable(true);
        // Measuring here makes the content size available to openMapLayerPopupWindow before the
        // popup has ever been shown.
        layerView.measure(View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED); // use to get the measuredHeight and measuredWidth


        return mapLayerPopupWindow;
    }

    private void openMapLayerPopupWindow() {
        if (mapLayerPopupWindow == null) return;

        // Places the popup so its bottom-right corner meets the button's top-left corner; e.g. a
        // button at screen (1000, 1500) and content of 400×300 give offsets (600, 1200).
        final int[] location = new int[2];
        final int offsetX;
        final int offsetY;
        binding.imbLayer.getLocationOnScreen(location);
        offsetX = location[0] - mapLayerPopupWindow.getContentView().getMeasuredWidth();
        offsetY = location[1] - mapLayerPopupWindow.getContentView().getMeasuredHeight();

        mapLayerPopupWindow.showAtLocation(binding.imbLayer, Gravity.NO_GRAVITY,
                offsetX, offsetY);
    }

    /*----------------Start Cluster----------------*/

    public void initCluster(GoogleMap map) {
        // Initialize the manager with the activity and map.
        mClusterManager = new ClusterManager<>(mActivity, map);
        // The renderer is kept in a field because onClusterMarkerClick reads its markerItemMap and
        // onDestroyView clears its markers.
        AirPhotosClusterRenderer renderer = new AirPhotosClusterRenderer(mActivity, map, mClusterManager, mActivity.getWindowManager());
        clusterRenderer = renderer;

        // replace the default renderer of the cluster manager
        mClusterManager.setRenderer(renderer);

        // Point the map's listeners at the listeners implemented by the cluster manager.
        mClusterManager.setOnClusterClickListener(this);
        mClusterManager.setOnClusterItemClickListener(this);

        // Info-window clicks are passed on to the cluster manager.
        map.setOnInfoWindowClickListener(mClusterManager);

        // set the emotion and emotion pic to cluster renderer (loaded at start into workRequest)
        Pair result = mApplication.workRequest;
        // workRequest is a Pair whose first element goes to the renderer as the emotion list and
        // second as the emotion picture list; when it is null, neither list is set.
        if (result != null) {
            clusterRenderer.setEmotionList((List) result.first);
            clusterRenderer.setEmotionPicList((List) result.second);
        }

    }

    /**
     * Re-entry guard for addItemToClusterManager.
     */
    private boolean addItemToClusterIng = false;

    private void loadAirPhotosData() {
        // cancel the previous request
        if (mapDataDisposable != null) {
            // Disposing the earlier request ensures a slower, older response cannot overwrite
            // newer data.
            mapDataDisposable.dispose();
            mapDataDisposable = null;
        }

        // The request always covers the same fixed coordinate box; only the zoom, truncated to int
        // (12.7 becomes 12), and the locale vary between calls.
        Callable<AirPhotoMapData> callable = () -> airPhotoApiHelper.getAirPhotoMapData(null, 116.6977973, 21.964448, 122.1044683, 26.7889988, "3", (int) NowMapZoom, isEn);
        Disposable observer = Single.fromCallable(callable).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::applyAirPhotosData, AirPhotosFragment::logLoadDataError);
        // Tracked only here, not in disposables, so onDestroyView disposes it separately.
        mapDataDisposable = observer;
    }

    private void applyAirPhotosData(AirPhotoMapData data) {
        airPhotoMapData = data;
        // The layer popup is rebuilt from each load's layer list. cluster() reclusters the items
        // already in the manager, which are refilled from this data on the next same-zoom idle or
        // when the overlay invokes its load callback.
        mapLayerPopupWindow = createMapLayerPopupWindow(data.getLayerInfoList());
        mClusterManager.cluster();

        List<OverlaySite> monitorList = data.getMonitorList();
        // The monitor list replaces the overlay's data before it is redrawn.
        MoitorMpaOverlay.setmMonitorDataArray(monitorList);
        MoitorMpaOverlay.updateOverlay();
    }

    private static void logLoadDataError(Throwable error) {
        Log.e(TAG, "loadWebValue: ", error);
    }

    private void onLocationChanged(Location location) {

        if (location != null) {
            locationData = new LatLng(location.getLatitude(), location.getLongitude());

            // Only the first fix after view creation moves the camera, and only once the map
            // exists; every fix still updates locationData.
            if (GMap != null && isFirstLocation) {
                isFirstLocation = false;
                GMap.moveCamera(CameraUpdateFactory.newLatLngZoom(locationData, 12));
            }
        }
    }

    private void shareAirPhoto() {
        // GPS is checked before the network, so with both off only the GPS dialog appears.
        if (!ContextUtils.isGpsEnabled(binding.root.getContext())) {
            openNoGPSDialog();
        } else if (!ContextUtils.isNetworkConnected(binding.root.getContext())) {
            openNoNetworkDialog();
        } else {
            // The progress dialog is dismissed in both the success and the error callback.
            mApplication.showProgressDialog(mActivity, getString(R.string.airphto_Data_Uploading_Text));

            Callable<Pair<String, Site>> callable = () -> {
                // Without a fix the pair is (null, null), and startAirPhotosShareActivity then
                // starts the activity without location extras.
                if (locationData == null) return new Pair<>(null, null);

                TownLocation town = mWebServiceHelper.getCityTownFromXY(locationData.longitude, locationData.latitude, isEn);
                Site siteData = mWebServiceHelper.getSiteDataFromXY(town, isEn);
                // Label in county/town form; e.g. county "A" and town "B" give "A/B".
                String cityTown = town.getCounty() + "/" + town.getTown();
                return new Pair<>(cityTown, siteData);
            };
            Disposable observer = Single.fromCallable(callable).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onShareLocationResolved, this::logShareError);

            disposables.add(observer);
        }
    }

    private void onShareLocationResolved(Pair<String, Site> result) {
        mApplication.dismissProgressDialog();
        startAirPhotosShareActivity(false, locationData, result.second, result.first);
    }

    private void logShareError(Throwable error) {
        mApplication.dismissProgressDialog();
        Log.e(TAG, "getCityTown: ", error);
    }

    private void openNoGPSDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(R.string.app_name);
        builder.setMessage(getString(R.string.fragment_airphoto_NoLoctionCaption_Text));
        builder.setNegativeButton(getString(R.string.OKText), null);
        builder.show();
    }

    private void openNoNetworkDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(R.string.app_name);
        builder.setMessage(getString(R.string.HL_NoInternetAlert_Text));
        builder.setNegativeButton(getString(R.string.OKText), null);
        builder.show();
    }

    private void onLinkClickListener(final SpannableStringBuilder stringBuilder, final URLSpan urlSpan, int index) {

        // Replaces the URLSpan with a ClickableSpan over the same range and flags that opens the
        // URL with ACTION_VIEW; the original span is removed so only the new one handles taps.
        stringBuilder.setSpan(new ClickableSpan() {
                                  @Override
                                  public void onClick(View widget) {
                                      Uri uri = Uri.parse(urlSpan.getURL());
                                      Context context = widget.getContext();
                                      Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                      intent.putExtra(Browser.EXTRA_APPLICATION_ID, context.getPackageName());
                                      context.startActivity(intent);
                                  }
                              }, stringBuilder.getSpanStart(urlSpan), stringBuilder.getSpanEnd(urlSpan),
                stringBuilder.getSpanFlags(urlSpan));
        stringBuilder.removeSpan(urlSpan);
    }

    private void showEventDialog(String EventPicture) {

        Dialog eventDialog = new Dialog(mActivity);
        eventDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        eventDialog.setContentView(R.layout.dialog_air_photos_ad);
        // Not cancelable by back or outside taps; only the cancel image closes it.
        eventDialog.setCancelable(false);

        Window window = eventDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, with the height fitting the
        // content.
        params.width = -1;
        params.height = -2;
        window.setAttributes(params);

        ImageView event_picture = eventDialog.findViewById(R.id.image_event);
        ImageView event_cancel = eventDialog.findViewById(R.id.image_event_cancel);
        TextView event_content = eventDialog.findViewById(R.id.text_event_content);

        event_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eventDialog.cancel();
            }
        });

        Glide.with(mActivity).load(Uri.parse(EventPicture)).into(event_picture);
        Glide.with(mActivity).load(R.drawable.ic_action_cancel).into(event_cancel);


        String html = mNewEventInfo.getEventContent();
        // The event content is HTML; its links become spans, converted below, and
        // LinkMovementMethod is needed for them to respond to taps.
        CharSequence sequence = Html.fromHtml(html);
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(sequence);
        // make the links of the content open in a browser
        URLSpan[] urls = stringBuilder.getSpans(0, sequence.length(), URLSpan.class);
        for (int i = 0; i < urls.length; i++) {
            onLinkClickListener(stringBuilder, urls[i], i);
        }
        event_content.setText(stringBuilder);
        event_content.setMovementMethod(LinkMovementMethod.getInstance());

        eventDialog.show();
        // Cleared once the dialog is shown; checkEvent sets it true just before calling this
        // method.
        settingsPreference.setAirPhotoAdShow(false);


    }

    // run the page action requested by an ad
    private void checkAdActions() {

        HLApplication app = this.mApplication;
        String tokenStore = app.tokenStore;

        // Only tokens containing "I" are considered, and only PAGE_CODE_SHARE_AIR_PHOTO triggers
        // an action, a programmatic share click. Any token containing "I" is then cleared, so it
        // is acted on once.
        if (tokenStore != null && tokenStore.contains("I")) {

            switch (tokenStore) {
                case PAGE_CODE_SHARE_AIR_PHOTO:
                    binding.tvAirPhotoShare.performClick();
                default:
                    break;
            }
            app.tokenStore = null;
        }


    }

    private void checkEvent() {
        if (mNewEventInfo != null && mNewEventInfo.isShowEvent()) {
            String url = mNewEventInfo.getEventPictureUrl();
            String updateTime = mNewEventInfo.getEventUpateTime();
            String AdTime = settingsPreference.getAirPhotoAdTime();


            // Shown only after the intro is finished and only when the event's update time differs
            // from the stored one. E.g. stored time "T1" and event time "T2" show the dialog and
            // store "T2", so the same event is not shown again on the next visit.
            if (!settingsPreference.getFirstInAirPhoto() && !AdTime.equals(updateTime)) {
                settingsPreference.setAirPhotoAdUrl(url);
                settingsPreference.setAirPhotoAdTime(updateTime);
                settingsPreference.setAirPhotoAdShow(true);
                showEventDialog(url);
            }
        }

    }

    private void moveGoogleLogo() {
        // The bottom map padding equals the sample image height, which moves the Google logo and
        // map controls above the image.
        int height = 0;
        if (binding.itemSampleImage.getVisibility() == View.VISIBLE) {
            height = binding.itemSampleImage.getMeasuredHeight();
            // A height of 0 means the image has not been measured yet; a one-shot pre-draw
            // listener reruns this method after layout, and padding 0 applies until then.
            if (height == 0)
                binding.itemSampleImage.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        binding.itemSampleImage.getViewTreeObserver().removeOnPreDrawListener(this);
                        moveGoogleLogo();
                        return true;
                    }
                });
        }

        // Requires GMap, so this method must only run after the map callback.
        GMap.setPadding(0, 0, 0, height);
    }

}
