/*
 * Runs the map screen, which shows one layer at a time on a Google Maps view: air-quality
 * stations, stack-emission (CEMS) stations, two KMZ sensor layers, nine database-backed facility
 * layers, or a custom layer that mixes several of them. A pick in the bottom-sheet switcher, or a
 * page code left in the application's tokenStore, goes through changeMapLayer. That method resets
 * the shared controls, builds the chip filter row and starts loading. Every camera idle then
 * reloads the current layer for the visible bounds and zoom. Load callbacks throw away results
 * that arrive while the camera is moving or after the layer has changed. Marker taps fill one
 * shared bottom sheet with card adapters whose actions are logged to analytics.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.map;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.esri.arcgis.android.idt.EPA.HL.HLApplication;
import com.esri.arcgis.android.idt.EPA.HL.R;
import com.esri.arcgis.android.idt.EPA.HL.data.OfflineMapLoader;
import com.esri.arcgis.android.idt.EPA.HL.data.api.WebHost;
import com.esri.arcgis.android.idt.EPA.HL.data.api.map.MapApiHelper;
import com.esri.arcgis.android.idt.EPA.HL.data.database.map.CircularCupDatabaseHelper;
import com.esri.arcgis.android.idt.EPA.HL.data.database.map.FountainDatabaseHelper;
import com.esri.arcgis.android.idt.EPA.HL.data.database.map.FriendlyStoreDatabaseHelper;
import com.esri.arcgis.android.idt.EPA.HL.data.database.map.GreenLivingDatabaseHelper;
import com.esri.arcgis.android.idt.EPA.HL.data.database.map.GreenPointFarmDatabaseHelper;
import com.esri.arcgis.android.idt.EPA.HL.data.database.map.RecycleContainerDatabaseHelper;
import com.esri.arcgis.android.idt.EPA.HL.data.database.map.RestaurantDatabaseHelper;
import com.esri.arcgis.android.idt.EPA.HL.data.database.map.ScooterInspectionDatabaseHelper;
import com.esri.arcgis.android.idt.EPA.HL.data.database.map.ToiletDatabaseHelper;
import com.esri.arcgis.android.idt.EPA.HL.data.preference.AppSettingsPreference;
import com.esri.arcgis.android.idt.EPA.HL.data.preference.MapLayerPreference;
import com.esri.arcgis.android.idt.EPA.HL.databinding.FragmentMapV2Binding;
import com.esri.arcgis.android.idt.EPA.HL.databinding.ViewMapZoomInBinding;
import com.esri.arcgis.android.idt.EPA.HL.firebase.AnalyticsManager;
import com.esri.arcgis.android.idt.EPA.HL.object.IotInfo;
import com.esri.arcgis.android.idt.EPA.HL.service.FusedLocationManager;
import com.esri.arcgis.android.idt.EPA.HL.ui.MainActivity;
import com.esri.arcgis.android.idt.EPA.HL.ui.cems.CEMSActivity;
import com.esri.arcgis.android.idt.EPA.HL.ui.map.adapter.CircularCupInfoAdapter;
import com.esri.arcgis.android.idt.EPA.HL.ui.map.adapter.FountainInfoAdapter;
import com.esri.arcgis.android.idt.EPA.HL.ui.map.adapter.FriendlyStoreInfoAdapter;
import com.esri.arcgis.android.idt.EPA.HL.ui.map.adapter.GreenLivingInfoAdapter;
import com.esri.arcgis.android.idt.EPA.HL.ui.map.adapter.GreenPointFarmInfoAdapter;
import com.esri.arcgis.android.idt.EPA.HL.ui.map.adapter.IFacilityCardListener;
import com.esri.arcgis.android.idt.EPA.HL.ui.map.adapter.MicroSensorAdapter;
import com.esri.arcgis.android.idt.EPA.HL.ui.map.adapter.RecycleContainerInfoAdapter;
import com.esri.arcgis.android.idt.EPA.HL.ui.map.adapter.RestaurantInfoAdapter;
import com.esri.arcgis.android.idt.EPA.HL.ui.map.adapter.ScooterStationInfoAdapter;
import com.esri.arcgis.android.idt.EPA.HL.ui.map.adapter.ToiletInfoAdapter;
import com.esri.arcgis.android.idt.EPA.HL.ui.map.bottomsheet.AirMonitorDialogFragment;
import com.esri.arcgis.android.idt.EPA.HL.ui.map.bottomsheet.BottomSheetView;
import com.esri.arcgis.android.idt.EPA.HL.ui.map.bottomsheet.CEMSDialogFragment;
import com.esri.arcgis.android.idt.EPA.HL.ui.map.bottomsheet.FeedbackDialogFragment;
import com.esri.arcgis.android.idt.EPA.HL.ui.map.customlayer.EditCustomLayerBottomSheet;
import com.esri.arcgis.android.idt.EPA.HL.ui.map.customlayer.EditLayer;
import com.esri.arcgis.android.idt.EPA.HL.ui.map.layer.AirMarkerLayer;
import com.esri.arcgis.android.idt.EPA.HL.ui.map.layer.BaseMarkerLayer;
import com.esri.arcgis.android.idt.EPA.HL.ui.map.layer.CemsMarkerLayer;
import com.esri.arcgis.android.idt.EPA.HL.ui.map.layer.CircularCupMarkerLayer;
import com.esri.arcgis.android.idt.EPA.HL.ui.map.layer.FountainMarkerLayer;
import com.esri.arcgis.android.idt.EPA.HL.ui.map.layer.FriendlyStoreMarkerLayer;
import com.esri.arcgis.android.idt.EPA.HL.ui.map.layer.GreenLivingMarkerLayer;
import com.esri.arcgis.android.idt.EPA.HL.ui.map.layer.GreenPointFarmMarkerLayer;
import com.esri.arcgis.android.idt.EPA.HL.ui.map.layer.KMZLayer;
import com.esri.arcgis.android.idt.EPA.HL.ui.map.layer.MapLayer;
import com.esri.arcgis.android.idt.EPA.HL.ui.map.layer.MapLayerMapper;
import com.esri.arcgis.android.idt.EPA.HL.ui.map.layer.RecycleContainerMarkerLayer;
import com.esri.arcgis.android.idt.EPA.HL.ui.map.layer.RestaurantMarkerLayer;
import com.esri.arcgis.android.idt.EPA.HL.ui.map.layer.ScooterMarkerLayer;
import com.esri.arcgis.android.idt.EPA.HL.ui.map.layer.ToiletMarkerLayer;
import com.esri.arcgis.android.idt.EPA.HL.ui.map.object.AirMonitorObject;
import com.esri.arcgis.android.idt.EPA.HL.ui.map.object.CEMSCardObject;
import com.esri.arcgis.android.idt.EPA.HL.ui.map.object.CEMSObject;
import com.esri.arcgis.android.idt.EPA.HL.ui.map.object.CircularCupObject;
import com.esri.arcgis.android.idt.EPA.HL.ui.map.object.FountainObject;
import com.esri.arcgis.android.idt.EPA.HL.ui.map.object.FriendlyStoreObject;
import com.esri.arcgis.android.idt.EPA.HL.ui.map.object.GreenLivingObject;
import com.esri.arcgis.android.idt.EPA.HL.ui.map.object.GreenPointFarmObject;
import com.esri.arcgis.android.idt.EPA.HL.ui.map.object.RecycleContainerObject;
import com.esri.arcgis.android.idt.EPA.HL.ui.map.object.RestaurantObject;
import com.esri.arcgis.android.idt.EPA.HL.ui.map.object.ScooterObject;
import com.esri.arcgis.android.idt.EPA.HL.ui.map.object.ToiletObject;
import com.esri.arcgis.android.idt.EPA.HL.ui.scooter_inspection.InspectionListActivity;
import com.esri.arcgis.android.idt.EPA.HL.ui.scooter_inspection.InspectionTutorialActivity;
import com.esri.arcgis.android.idt.EPA.HL.utility.IntentUtil;
import com.esri.arcgis.android.idt.EPA.HL.utility.Tools;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.maps.android.collections.MarkerManager;

import dagger.hilt.android.AndroidEntryPoint;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

import org.json.JSONObject;

@AndroidEntryPoint
public class MapV2Fragment extends Hilt_MapV2Fragment
    implements OnMapReadyCallback, GoogleMap.OnCameraIdleListener, FusedLocationManager.LocationListener
    , View.OnClickListener, ChipGroup.OnCheckedChangeListener, CompoundButton.OnCheckedChangeListener, GoogleMap.OnCameraMoveStartedListener {
  private static final String TAG = MapV2Fragment.class.getSimpleName();
  /**
   * Request code for location permission request.
   *
   * @see #onRequestPermissionsResult(int, String[], int[])
   */
  private static final int PERMISSION_LOCATION_REQUEST = 2;
  /**
   * Request code for the scooter inspection tutorial. onActivityResult checks only this code and
   * syncs the layer files whatever the result code is, so a cancelled tutorial still loads the
   * layer.
   */
  private static final int FIRST_IN_SCOOTER_INSPECTION_REQUEST = 0;

  /**
   * calculateLevel uses this cut-off and the next one to split zoom into three levels: zoom 8.0 or
   * below is level 1, 8.0 up to 11.0 is level 2, and above 11.0 is level 3.
   */
  private static final double LV1_to_LV2_THRESHOLD = 8.0d;
  private static final double LV2_to_LV3_THRESHOLD = 11.0d;
  /**
   * Static, so it outlives this fragment instance. changeMapLayer overwrites it with the mapper's
   * result for each new layer name, and setDefaultMapLayer reopens it in preference to the saved
   * user default when the map is recreated.
   */
  public static MapLayer lastWatchedLayer;
  /**
   * Zoom used by moveToCurrentLocation when the location manager already has a fix. The
   * stored-position and fixed-fallback paths use their own zoom values.
   */
  private float initZoom = 9f;
  FragmentMapV2Binding binding;
  HLApplication mApplication;
  MainActivity mActivity;

  private ProgressDialog progressDialog;
  /**
   * Null until onMapReady, so every helper that may run earlier either checks it or is only
   * reached after the map is ready.
   */
  private GoogleMap googleMap;
  /**
   * Last known user position. It is seeded by moveToCurrentLocation and refreshed by
   * onLocationChanged. The my-location button and the custom layer's first camera move both centre
   * on it.
   */
  private LatLng mCurrentLatLng;
  /**
   * Camera zoom captured at each camera idle. The layer loaders and their zoom gates (13 for
   * scooters, 15 for toilets, fountains and the custom layer) compare against this cached value,
   * not the live camera.
   */
  private double mZoom;
  /**
   * Level 1 to 3 from calculateLevel, or 0 before the first camera idle. Only the CEMS analytics
   * value in onCheckedChanged reads it.
   */
  private int mLevel;
  private View btnGoogleMapLocation;

  /**
   * The CEMS and air layers are built once in onMapReady and only closed afterwards, never nulled.
   * Code that reaches them before the map is ready would find them null.
   */
  private CemsMarkerLayer cemsMarkerLayer;
  private AirMarkerLayer airMarkerLayer;
  /**
   * The facility layers below are created lazily by their reload methods. closeMarkerLayers closes
   * them and sets them back to null, so the next reload builds a fresh instance.
   */
  private ToiletMarkerLayer toiletMarkerLayer;
  private ScooterMarkerLayer scooterMarkerLayer;
  private FountainMarkerLayer fountainMarkerLayer;
  private RestaurantMarkerLayer restaurantMarkerLayer;
  private GreenLivingMarkerLayer livingMarkerLayer;
  private RecycleContainerMarkerLayer recycleContainerMarkerLayer;
  private CircularCupMarkerLayer circularCupMarkerLayer;
  private FriendlyStoreMarkerLayer friendlyStoreMarkerLayer;
  private GreenPointFarmMarkerLayer greenPointFarmMarkerLayer;
  /**
   * KMZ-backed layers for the two sensor maps. They are built on first load and dropped in
   * onDestroyView.
   */
  private KMZLayer mazuLayer;
  private KMZLayer mataianStreamLayer;
  /**
   * One bottom sheet shared by every card type. Each marker tap replaces its height, adapter and
   * padding.
   */
  private BottomSheetView mBottomSheetView;
  private MapLayerSwitcherFragment layerSwitcherFragment;

  /**
   * Display string of the active layer. Almost every branch in this class compares it with string
   * resources, so it must hold exactly the text returned by getString for a layer.
   */
  private String currentLayerName;
  /**
   * Tag of the chip picked last. It is passed to the air, CEMS and KMZ loaders as the sub type.
   * The toilet chips also set it, even when a chip is being unchecked.
   */
  private String layerSubType;

  @Inject
  MapApiHelper mMapApiHelper;
  @Inject
  AppSettingsPreference settingsPreference;
  @Inject
  MapLayerPreference mapLayerPreference;
  /**
   * Disposed and cleared in onDestroyView. Nothing in this class adds to it.
   */
  private HashSet<Disposable> disposableHashSet = new HashSet<>();

  /**
   * Lists taken from the last tapped marker of each facility type. The page listener indexes them
   * by card position, so each one must stay the same list the visible adapter was built from.
   */
  private List<CircularCupObject> mCircularCupObjects;
  private List<FountainObject> mFountainObjects;
  private List<GreenLivingObject> mGreenLivingObjects;
  private List<RecycleContainerObject> mRecycleContainerObjects;
  private List<RestaurantObject> mRestaurantObjects;
  private List<ToiletObject> mToiletObjects;
  private List<FriendlyStoreObject> mFriendlyStoreObjects;
  private List<GreenPointFarmObject> mGreenPointFarmObjects;

  private CEMSDialogFragment cemsDialogFragment;
  private FeedbackDialogFragment feedbackDialogFragment;
  private AirMonitorDialogFragment airMonitorDialogFragment;
  private LatLng mataianStreamLatLng;
  private LatLng mazuLatLng;
  /**
   * Last card position logged per facility type. The marker tap handlers reset it to 0 after
   * logging the first card, so onPageSelected logs a card only when the user actually swipes to a
   * different page.
   */
  private int mLastToiletPosition;
  private int mLastRestaurantPosition;
  private int mLastGreenLivingPosition;
  private int mLastFountainPosition;
  private int mLastRecycleContainerPosition;
  private int mLastCircularCupPosition;
  /**
   * Null until onMapReady. getLayerMarkerCollection returns null while it is null, and
   * clearLayerMarkerCollection then does nothing.
   */
  private MarkerManager markerManager = null;
  /**
   * Set in onCameraMoveStarted and cleared in onCameraIdle. Every layer callback returns early
   * while it is true, because onCameraIdle will start a fresh load for the new view anyway.
   */
  private boolean isCameraMoving = false;
  /**
   * Created in onViewCreated. Its callbacks end the progress dialog that facility and custom layer
   * switches open.
   */
  private OfflineMapLoader offlineMapLoader = null;
  @Inject
  FusedLocationManager fusedLocationManager;
  private int mLastFriendlyStorePosition;
  private int mLastGreenPointFarmPosition;
  /**
   * Guard used by reloadMazuData so that, while the custom layer is active, the mazu KMZ is
   * requested only once until some other layer is shown.
   */
  private boolean layerCustomFlag = false;

  /**
   * Receives picks and measured peek heights from the layer switcher child fragment.
   */
  MapLayerSwitcherFragment.Listener mapLayerSelectListener =
      new MapLayerSwitcherFragment.Listener() {
        @Override
        public void onItemClicked(MapLayer layer) {
          // Converts the picked layer to its display name. Passing false leaves the switcher's
          // current-layer label as the switcher already set it.
          changeMapLayer(getString(layer.getNameResId()), false);
        }

        @Override
        public void onPeekHeightMeasured(int peekHeight) {
          // Keeps the map's bottom padding clear of the collapsed switcher. When chips are present
          // their height is added, for example a 300 px peek with a 120 px chip row gives 420 px
          // of padding.
          BottomSheetBehavior.from(binding.flMapLayerSwitcher).setPeekHeight(peekHeight);
          if (googleMap != null) {
            if (binding.chipGroupContainer.getChildCount() > 0) {
              // 加上篩選器的高度
              googleMap.setPadding(0, 0, 0, peekHeight + binding.chipGroupContainer.getHeight());
            } else {
              googleMap.setPadding(0, 0, 0, peekHeight);
            }
          }
        }
      };


  /**
   * Lets the air station dialog close itself through this listener.
   */
  AirMonitorDialogFragment.Listener airMonitorListener = new AirMonitorDialogFragment.Listener() {
    @Override
    public void onClose() {
      // Dismisses only when the fragment is showing as a dialog, because dismiss on a non-dialog
      // instance does not close a window.
      if (airMonitorDialogFragment.getShowsDialog()) {
        airMonitorDialogFragment.dismiss();
      }
    }
  };

  /**
   * Close and detail callbacks for the CEMS dialog that mCemsCallback opens.
   */
  CEMSDialogFragment.Listener cemsListener = new CEMSDialogFragment.Listener() {
    @Override
    public void onClose() {
      if (cemsDialogFragment.getShowsDialog()) {
        cemsDialogFragment.dismiss();
      }
    }

    @Override
    public void openDetailActivity(CEMSObject.CEMSData data) {
      if (data == null) {
        return;
      }

      final Intent intent = new Intent(getActivity(), CEMSActivity.class);
      final Bundle bundle = new Bundle();
      String cno = data.getCno();
      String polno = data.getName();
      // The extras carry longitude as QX and latitude as QY, so the receiving screen has to read
      // them in that same order.
      double qx = data.getLongitude();
      double qy = data.getLatitude();
      bundle.putBoolean("isOnlyCEMS", true);
      bundle.putString("BackgroundPath",null);
      bundle.putString("CNO", cno);
      bundle.putString("POLNO", polno);
      bundle.putDouble("QX", qx);
      bundle.putDouble("QY", qy);
      intent.putExtras(bundle);
      getActivity().startActivity(intent);
    }
  };

  /**
   * Card actions shared by every facility adapter. Each method does its work first, then logs an
   * analytics event picked by currentLayerName. Layers with no branch, or an empty branch, log
   * nothing for that action.
   */
  IFacilityCardListener facilityCardListener = new IFacilityCardListener() {
    @Override
    public void callPhone(String number) {
      // The dial intent is fired before logging, so a missing number still shows its toast and
      // still falls through to the analytics branches.
      startDialIntent(number);
      if (getString(R.string.facility_scooter_inspection).equals(currentLayerName)) {
        AnalyticsManager
            .getInstance()
            .setScooterCardClickEvent(getActivity(), "撥打電話");
      } else if (getString(R.string.facility_toilet).equals(currentLayerName)) {
        // no dial event is logged for this layer
      } else if (getString(R.string.facility_green_living).equals(currentLayerName)) {
        AnalyticsManager
            .getInstance()
            .setGreenLivingCardClickEvent(getActivity(), "撥打電話");
      } else if (getString(R.string.facility_green_restaurant).equals(currentLayerName)) {
        AnalyticsManager
            .getInstance()
            .setRestaurantCardClickEvent(getActivity(), "撥打電話");
      } else if (getString(R.string.facility_drinking_fountain).equals(currentLayerName)) {
        // no dial event is logged for this layer
      } else if (getString(R.string.facility_recycle_container).equals(currentLayerName)) {
        AnalyticsManager
            .getInstance()
            .setMapCardClickEvent(getActivity(), "循環容器盛裝餐點業者", "撥打電話");
      } else if (getString(R.string.facility_circular_cup).equals(currentLayerName)) {
        AnalyticsManager
            .getInstance()
            .setMapCardClickEvent(getActivity(), "循環杯借用服務門市", "撥打電話");
      }
    }

    @Override
    public void close() {
      // Hides the sheet before logging. For the scooter and toilet layers the chip row (and the
      // scooter button) is shown again, because the scooter tap handler hides the row while a card
      // is open.
      mBottomSheetView.setState(BottomSheetBehavior.STATE_HIDDEN);
      if (getString(R.string.facility_scooter_inspection).equals(currentLayerName)) {
        AnalyticsManager
            .getInstance()
            .setScooterCardClickEvent(getActivity(), "關閉圖卡");
        controlPanelView(false);
      } else if (getString(R.string.facility_toilet).equals(currentLayerName)) {
        AnalyticsManager
            .getInstance()
            .setToiletCardClickEvent(getActivity(), "關閉圖卡");
        controlPanelView(false);
      } else if (getString(R.string.facility_green_living).equals(currentLayerName)) {
        AnalyticsManager
            .getInstance()
            .setGreenLivingCardClickEvent(getActivity(), "關閉圖卡");
      } else if (getString(R.string.facility_green_restaurant).equals(currentLayerName)) {
        AnalyticsManager
            .getInstance()
            .setRestaurantCardClickEvent(getActivity(), "關閉圖卡");
      } else if (getString(R.string.facility_drinking_fountain).equals(currentLayerName)) {
        AnalyticsManager
            .getInstance()
            .setFountainCardClickEvent(getActivity(), "關閉圖卡");
      } else if (getString(R.string.facility_recycle_container).equals(currentLayerName)) {
        AnalyticsManager
            .getInstance()
            .setMapCardClickEvent(getActivity(), "循環容器盛裝餐點業者", "關閉圖卡");
      } else if (getString(R.string.facility_circular_cup).equals(currentLayerName)) {
        AnalyticsManager
            .getInstance()
            .setMapCardClickEvent(getActivity(), "循環杯借用服務門市", "關閉圖卡");
      } else if (getString(R.string.facility_green_point_friendly_store).equals(currentLayerName)) {
        AnalyticsManager
            .getInstance()
            .setMapCardClickEvent(getActivity(), "友善商店", "關閉圖卡");
      } else if (getString(R.string.facility_green_point_farm).equals(currentLayerName)) {
        AnalyticsManager
            .getInstance()
            .setMapCardClickEvent(getActivity(), "農場及森林遊樂區", "關閉圖卡");
      }
      // Re-runs the camera idle logic so the current layer reloads, as though the camera had just
      // settled.
      onCameraIdle();
    }

    @Override
    public void feedback(String type, String facilityId) {
      // Toilet feedback opens a web page and every other type opens the feedback dialog, so the
      // analytics below are logged in both cases.
      openFeedbackPage(type, facilityId);

      if (getString(R.string.facility_scooter_inspection).equals(currentLayerName)) {
        AnalyticsManager
            .getInstance()
            .setScooterCardClickEvent(getActivity(), "意見回饋開啟");
      } else if (getString(R.string.facility_toilet).equals(currentLayerName)) {
        AnalyticsManager
            .getInstance()
            .setToiletCardClickEvent(getActivity(), "意見回饋開啟");
      } else if (getString(R.string.facility_green_living).equals(currentLayerName)) {
        AnalyticsManager
            .getInstance()
            .setGreenLivingCardClickEvent(getActivity(), "意見回饋開啟");
      } else if (getString(R.string.facility_green_restaurant).equals(currentLayerName)) {
        AnalyticsManager
            .getInstance()
            .setRestaurantCardClickEvent(getActivity(), "意見回饋開啟");
      } else if (getString(R.string.facility_drinking_fountain).equals(currentLayerName)) {
        AnalyticsManager
            .getInstance()
            .setFountainCardClickEvent(getActivity(), "意見回饋開啟");
      } else if (getString(R.string.facility_recycle_container).equals(currentLayerName)) {
        AnalyticsManager
            .getInstance()
            .setMapCardClickEvent(getActivity(), "循環容器盛裝餐點業者", "意見回饋開啟");
      } else if (getString(R.string.facility_circular_cup).equals(currentLayerName)) {
        AnalyticsManager
            .getInstance()
            .setMapCardClickEvent(getActivity(), "循環杯借用服務門市", "意見回饋開啟");
      } else if (getString(R.string.facility_green_point_friendly_store).equals(currentLayerName)) {
        AnalyticsManager
            .getInstance()
            .setMapCardClickEvent(getActivity(), "友善商店", "意見回饋開啟");
      } else if (getString(R.string.facility_green_point_farm).equals(currentLayerName)) {
        AnalyticsManager
            .getInstance()
            .setMapCardClickEvent(getActivity(), "農場及森林遊樂區", "意見回饋開啟");
      }

    }

    @Override
    public void navigation(LatLng latLng) {
      // Starts navigation before logging. The scooter layer has no branch here, so navigating from
      // a scooter card logs nothing.
      startNavigationTo(latLng);
      if (getString(R.string.facility_toilet).equals(currentLayerName)) {
        AnalyticsManager
            .getInstance()
            .setToiletCardClickEvent(getActivity(), "導航");
      } else if (getString(R.string.facility_green_living).equals(currentLayerName)) {
        AnalyticsManager
            .getInstance()
            .setGreenLivingCardClickEvent(getActivity(), "導航");
      } else if (getString(R.string.facility_green_restaurant).equals(currentLayerName)) {
        AnalyticsManager
            .getInstance()
            .setRestaurantCardClickEvent(getActivity(), "導航");
      } else if (getString(R.string.facility_drinking_fountain).equals(currentLayerName)) {
        AnalyticsManager
            .getInstance()
            .setFountainCardClickEvent(getActivity(), "導航");
      } else if (getString(R.string.facility_recycle_container).equals(currentLayerName)) {
        AnalyticsManager
            .getInstance()
            .setMapCardClickEvent(getActivity(), "循環容器盛裝餐點業者", "導航");
      } else if (getString(R.string.facility_circular_cup).equals(currentLayerName)) {
        AnalyticsManager
            .getInstance()
            .setMapCardClickEvent(getActivity(), "循環杯借用服務門市", "導航");
      } else if (getString(R.string.facility_green_point_friendly_store).equals(currentLayerName)) {
        AnalyticsManager
            .getInstance()
            .setMapCardClickEvent(getActivity(), "友善商店", "導航");
      } else if (getString(R.string.facility_green_point_farm).equals(currentLayerName)) {
        AnalyticsManager
            .getInstance()
            .setMapCardClickEvent(getActivity(), "農場及森林遊樂區", "導航");
      }
    }
  };

  /**
   * ACTION_DIAL opens the dialer with the number filled in but does not place the call, so no call
   * permission is needed. A null number shows a toast instead.
   */
  private void startDialIntent(String number) {
    if (number != null) {
      startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    } else {
      Toast.makeText(getActivity(), R.string.error_phone_not_available, Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * Builds a navigation-mode directions URI whose destination is "latitude,longitude", for example
   * LatLng(25.0, 121.5) gives destination 25.0,121.5. A null target does nothing.
   */
  private void startNavigationTo(LatLng latLng) {
    if (latLng == null) {
      return;
    }

    String uri = "https://www.google.com/maps/dir/?api=1&dir_action=navigation&destination="
        + latLng.latitude + "," + latLng.longitude;
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    startActivity(intent);
  }

  /**
   * Chooses the confirmation dialog once feedback is sent: the toilet type gets a dialog with a
   * follow-up link, and any other type gets a plain image that closes itself.
   */
  FeedbackDialogFragment.FeedbackListener feedbackListener = new FeedbackDialogFragment.FeedbackListener() {
    @Override
    public void done(String type) {
      // type.equals throws if the dialog reports a null type. The feedback page is opened with
      // "toilet".equals, which does not throw on null.
      if (type.equals("toilet")) {
        showToiletFeedbackDoneDialog();
      } else {
        showOtherFeedbackDoneDialog();
      }
    }
  };

  /**
   * Logs a facility click each time the user swipes the card pager to a new item.
   */
  private final ViewPager.OnPageChangeListener onFacilityCardPageListener =
      new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
            int positionOffsetPixels) {
        }

        // Reads the object list for the active layer at the selected position. For example,
        // swiping from card 0 to card 2 on the toilet layer logs toilet 2 and remembers 2, and
        // returning to 2 again logs nothing until another page is picked in between.
        @Override
        public void onPageSelected(int position) {
          if (getString(R.string.facility_toilet).equals(currentLayerName)) {
            if (mLastToiletPosition != position) {
              AnalyticsManager
                  .getInstance()
                  .setToiletClickEvent(getActivity(), mToiletObjects.get(position).getGuid(), mToiletObjects.get(position).getCounty(), mToiletObjects.get(position).getTown(), mToiletObjects.get(position).getVillage(), Tools.getCurrentDay(), Tools.getCurrentHour(), Tools.getCurrentMinute());

              mLastToiletPosition = position;
            }
          } else if (getString(R.string.facility_green_restaurant).equals(currentLayerName)) {
            if (mLastRestaurantPosition != position) {
              AnalyticsManager
                  .getInstance()
                  .setRestaurantClickEvent(getActivity(), mRestaurantObjects.get(position).getGuid(), mRestaurantObjects.get(position).getCounty(), mRestaurantObjects.get(position).getTown(), mRestaurantObjects.get(position).getVillage(), Tools.getCurrentDay(), Tools.getCurrentHour(), Tools.getCurrentMinute());
              mLastRestaurantPosition = position;
            }
          } else if (getString(R.string.facility_green_living).equals(currentLayerName)) {
            if (mLastGreenLivingPosition != position) {
              AnalyticsManager
                  .getInstance()
                  .setGreenLivingClickEvent(getActivity(), mGreenLivingObjects.get(position).getGuid(), mGreenLivingObjects.get(position).getCounty(), mGreenLivingObjects.get(position).getTown(), mGreenLivingObjects.get(position).getVillage(), Tools.getCurrentDay(), Tools.getCurrentHour(), Tools.getCurrentMinute());
              mLastGreenLivingPosition = position;
            }
          } else if (getString(R.string.facility_drinking_fountain).equals(currentLayerName)) {
            if (mLastFountainPosition != position) {

              AnalyticsManager
                  .getInstance()
                  .setFountainClickEvent(getActivity(), mFountainObjects.get(position).getGuid(), mFountainObjects.get(position).getCounty(), mFountainObjects.get(position).getTown(), mFountainObjects.get(position).getVillage(), Tools.getCurrentDay(), Tools.getCurrentHour(), Tools.getCurrentMinute());
              mLastFountainPosition = position;
            }
          } else if (getString(R.string.facility_recycle_container).equals(currentLayerName)) {
            if (mLastRecycleContainerPosition != position) {
              AnalyticsManager
                  .getInstance()
                  .setMarkerClickEvent(getActivity(), "循環容器盛裝餐點業者", mRecycleContainerObjects.get(position).getGuid(), mRecycleContainerObjects.get(position).getCounty(), mRecycleContainerObjects.get(position).getTown(), "", Tools.getCurrentDay(), Tools.getCurrentHour(), Tools.getCurrentMinute());
              mLastRecycleContainerPosition = position;
            }
          } else if (getString(R.string.facility_circular_cup).equals(currentLayerName)) {
            if (mLastCircularCupPosition != position) {
              AnalyticsManager
                  .getInstance()
                  .setMarkerClickEvent(getActivity(), "循環杯借用服務門市", mCircularCupObjects.get(position).getGuid(), mCircularCupObjects.get(position).getCounty(), mCircularCupObjects.get(position).getTown(), mCircularCupObjects.get(position).getVillage(), Tools.getCurrentDay(), Tools.getCurrentHour(), Tools.getCurrentMinute());
              mLastCircularCupPosition = position;
            }
          } else if (getString(R.string.facility_green_point_friendly_store).equals(currentLayerName)) {
            if (mLastFriendlyStorePosition != position) {
              AnalyticsManager
                  .getInstance()
                  .setMarkerClickEvent(getActivity(), "友善商店", mFriendlyStoreObjects.get(position).getGuid(), mFriendlyStoreObjects.get(position).getCounty(), "", "", Tools.getCurrentDay(), Tools.getCurrentHour(), Tools.getCurrentMinute());
              mLastFriendlyStorePosition = position;
            }
          } else if (getString(R.string.facility_green_point_farm).equals(currentLayerName)) {
            if (mLastGreenPointFarmPosition != position) {
              AnalyticsManager
                  .getInstance()
                  .setMarkerClickEvent(getActivity(), "農場及森林遊樂區", mGreenPointFarmObjects.get(position).getGuid(), mGreenPointFarmObjects.get(position).getCounty(), "", "", Tools.getCurrentDay(), Tools.getCurrentHour(), Tools.getCurrentMinute());
              mLastGreenPointFarmPosition = position;
            }
          }
        }
      };

  /**
   * Toilet feedback goes to a web form whose address is built by formatting the facility id into a
   * string resource. Other types open FeedbackDialogFragment, which reports back through
   * feedbackListener.
   */
  private void openFeedbackPage(String type, String facilityId) {
    if ("toilet".equals(type)) {
      final String url = WebHost.of(getString(R.string.url_toilet_feedback, facilityId));
      IntentUtil.openWebPage(mActivity, url);
    } else {
      feedbackDialogFragment = FeedbackDialogFragment.newInstance(type, facilityId, feedbackListener);
      feedbackDialogFragment.show(mActivity.getSupportFragmentManager(), "");
    }
  }

  /**
   * Central layer switch, called by the switcher listener, page codes and the custom-layer editor.
   * It records the layer, resets the shared buttons and hint, clears the whole map, shows the
   * progress dialog, then calls the layer-specific initialiser. The progress dialog is closed
   * later by a load callback or by the offline loader.
   */
  private void changeMapLayer(String viewItem, boolean needUpdateUiState) {
    if (needUpdateUiState) {
      // Only callers that switch layers without the user touching the switcher pass true. They
      // need the switcher's label updated to match.
      layerSwitcherFragment.setTvCurrentLayer(viewItem);
    }
    MapLayerMapper mapLayerMapper = new MapLayerMapper();
    // Stored statically so a recreated fragment can reopen this layer through setDefaultMapLayer.
    lastWatchedLayer = mapLayerMapper.transform(viewItem);

    this.currentLayerName = viewItem;

    binding.imbScooterInspection.setVisibility(View.GONE);
    binding.imbEditCustomLayer.setVisibility(View.GONE);
    binding.imbMazuLocation.setVisibility(View.GONE);
    binding.llMapHint.setVisibility(View.GONE);
    // Removes every marker and polyline from the map. Any collection or KMZ layer that loads later
    // therefore starts from a blank map.
    googleMap.clear();
    showProgressDialog(true);
    if (getString(R.string.map_env_air_monitor).equals(viewItem)) {
      // 初始化空品測站 views
      initAirQualityView();
      AnalyticsManager.getInstance().setMapLayerSelection(getActivity(), "國家級空品測站圖層");
    } else if (getString(R.string.map_env_cems).equals(viewItem)) {
      // 初始化 CEMS 圖層 views
      initCEMSView();
      AnalyticsManager.getInstance().setMapLayerSelection(getActivity(), "煙道連續監測圖層");
    } else if (isFacilityType(viewItem)) {
      onFacilityLayerItemClicked(viewItem);
    } else if (getString(R.string.map_env_mazu).equals(viewItem)) {
      initMazuView();
      AnalyticsManager.getInstance().setMapLayerSelection(getActivity(), "媽祖繞境地圖圖層");
    } else if (getString(R.string.map_env_mataian_stream).equals(viewItem)) {
      initMataianStreamView();
      AnalyticsManager.getInstance().setMapLayerSelection(getActivity(), "馬太鞍溪空品資訊地圖圖層");
    } else if (getString(R.string.map_layer_custom).equals(viewItem)) {
      // 初始化自定義空品圖層 view
      initCustomLayerView();
      this.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mCurrentLatLng, 17f));

      // Converts the saved custom-layer tags to display names for the offline loader. Tags the
      // mapper cannot resolve are skipped.
      Set<String> layerTags = mapLayerPreference.getCustomLayerTagSet();
      Set<String> layerNameSet = new HashSet<>();
      for (String tag : layerTags) {
        MapLayer item = mapLayerMapper.transform(tag);
        if (item != null) {
          layerNameSet.add(getString(item.getNameResId()));
        }
      }
      // Shown again after initCustomLayerView. The offline loader's syncDone or error callback
      // closes it.
      showProgressDialog(true);
      offlineMapLoader.syncFiles(requireContext(), layerNameSet.toArray(new String[0]));
      AnalyticsManager.getInstance().setMapLayerSelection(getActivity(), "自定義地圖");
    }
  }

  /**
   * Prepares the chip row for the mazu layer. Each chip gets the fragment as both its own listener
   * and the group's listener. Checking the outbound chip at the end fires those listeners, which
   * starts the first KMZ load.
   */
  private void initMazuView() {
    // Makes the maps SDK factories usable before this layer builds camera updates or marker
    // descriptors.
    MapsInitializer.initialize(requireContext());

    binding.viewStandardContainer.setVisibility(View.GONE);
    binding.imbScooterInspection.setVisibility(View.GONE);
    binding.chipGroupContainer.removeAllViews();
    binding.chipGroupContainer.setSingleSelection(true);

    String[] types = getResources().getStringArray(R.array.mazu_type);
    for (String type : types) {
      Chip chip = (Chip) LayoutInflater.from(mActivity).inflate(R.layout.item_chip_env_type, null);
      chip.setMinimumWidth((int) getResources().getDimension(R.dimen.dp_64));
      chip.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
      chip.setText(type);
      chip.setTag(type);
      chip.setOnCheckedChangeListener(this);
      binding.chipGroupContainer.addView(chip);
    }

    // findViewWithTag returns null if the array has no entry equal to this string, and the next
    // line would then throw.
    Chip chip = binding.chipGroupContainer.findViewWithTag(getString(R.string.mazu_outbound));
    chip.setChecked(true);
  }


  /**
   * Same setup as the mazu chips, but labels are rendered as HTML while the raw string stays as
   * the tag. The PM2.5 chip is checked by default, which starts the first sensor load.
   */
  private void initMataianStreamView() {
    MapsInitializer.initialize(requireContext());
    binding.viewStandardContainer.setVisibility(View.GONE);
    binding.imbScooterInspection.setVisibility(View.GONE);
    binding.chipGroupContainer.removeAllViews();
    binding.chipGroupContainer.setSingleSelection(true);

    String[] types = getResources().getStringArray(R.array.mataian_stream_air_monitor_type);
    for (String type : types) {
      Chip chip = (Chip) LayoutInflater.from(mActivity).inflate(R.layout.item_chip_env_type, null);
      chip.setMinimumWidth((int) getResources().getDimension(R.dimen.dp_64));
      chip.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
      chip.setText(Html.fromHtml(type));
      chip.setTag(type);
      chip.setOnCheckedChangeListener(this);
      binding.chipGroupContainer.addView(chip);
    }

    // Tag lookup compares against the raw string resource, not the rendered HTML label.
    Chip chip = binding.chipGroupContainer.findViewWithTag(getString(R.string.pm25_text));
    chip.setChecked(true);
  }

  /**
   * Passing true hides the chip row and false shows it. The scooter inspection button follows the
   * same rule, but only while the scooter layer is active.
   */
  private void controlPanelView(boolean visible) {
    binding.chipGroupContainer.setVisibility(visible ? View.GONE : View.VISIBLE);
    if (getString(R.string.facility_scooter_inspection).equals(currentLayerName)) {
      binding.imbScooterInspection.setVisibility(visible ? View.GONE : View.VISIBLE);
    }
  }

  /**
   * Sorts mZoom into a level, for example 7.5 becomes 1, 9.5 becomes 2, 11.0 stays 2 because the
   * upper bound is inclusive, and 11.5 becomes 3.
   */
  private void calculateLevel() {
    if (mZoom <= LV1_to_LV2_THRESHOLD) {
      mLevel = 1;
    } else if (mZoom > LV1_to_LV2_THRESHOLD && mZoom <= LV2_to_LV3_THRESHOLD) {
      mLevel = 2;
    } else {
      mLevel = 3;
    }
  }

  /**
   * Clears only the named collection. Markers of other layers and KMZ polylines stay on the map.
   */
  private void clearLayerMarkerCollection(String layerName) {
    MarkerManager.Collection markerCollection = getLayerMarkerCollection(layerName);
    if (markerCollection != null) {
      markerCollection.clear();
    }
  }

  /**
   * Returns the named collection, creating it on first use, or null before onMapReady. The catch
   * path tries to create the collection a second time after logging the error.
   */
  private MarkerManager.Collection getLayerMarkerCollection(String layerName) {
    if (markerManager == null) {
      return null;
    }
    try {
      MarkerManager.Collection markerCollection = markerManager.getCollection(layerName);
      if (markerCollection == null) {
        return markerManager.newCollection(layerName);
      }
      return markerCollection;
    } catch (Exception e) {
      Log.e(TAG, "getLayerMarkerCollection: ", e);
      return markerManager.newCollection(layerName);
    }
  }

  /**
   * Zooms around the current centre. The default is 15, restaurants and green living use 9, and a
   * first-time request (tokenStore still set when syncDone runs) overrides both with 20.
   */
  private void facilityMapZoomIn(boolean isFirstTime) {
    if (googleMap != null) {
      float zoomValue = 15;
      if (getString(R.string.facility_green_restaurant).equals(currentLayerName) ||
          getString(R.string.facility_green_living).equals(currentLayerName)) {
        zoomValue = 9;
      }

      if (isFirstTime) {
        zoomValue = 20;
      }

      // zoom the camera to zoomValue, keeping the current center
      googleMap.animateCamera(CameraUpdateFactory.zoomTo(zoomValue));
    }
  }

  /**
   * Builds the air-quality chip row with single selection. Unlike the toilet and KMZ chips, these
   * chips have no listener of their own, so only the group listener loads data when the AQI chip
   * is checked by default.
   */
  private void initAirQualityView() {
    binding.viewZoomIn.root.setVisibility(View.GONE);
    binding.viewStandardContainer.setVisibility(View.VISIBLE);

    binding.chipGroupContainer.removeAllViews();
    binding.chipGroupContainer.setSingleSelection(true);
    String[] types = getResources().getStringArray(R.array.air_monitor_type);
    for (String type : types) {
      Chip chip = (Chip) LayoutInflater.from(mActivity).inflate(R.layout.item_chip_env_type, null);
      chip.setMinimumWidth((int) getResources().getDimension(R.dimen.dp_64));
      chip.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
      chip.setText(Html.fromHtml(type));
      chip.setTag(type);
      binding.chipGroupContainer.addView(chip);
    }

    Chip chip = binding.chipGroupContainer.findViewWithTag(getString(R.string.aqi_text));
    chip.setChecked(true);
  }

  /**
   * The visible label drops the "CEMS_" prefix, while the tag keeps the full string that
   * onCheckedChanged compares with the CEMS string resources.
   */
  private void initCEMSView() {
    binding.viewZoomIn.root.setVisibility(View.GONE);
    binding.viewStandardContainer.setVisibility(View.VISIBLE);

    binding.chipGroupContainer.removeAllViews();
    binding.chipGroupContainer.setSingleSelection(true);
    String[] types = getResources().getStringArray(R.array.cems_type);
    for (String type : types) {
      Chip chip = (Chip) LayoutInflater.from(mActivity).inflate(R.layout.item_chip_env_type, null);
      chip.setMinimumWidth((int) getResources().getDimension(R.dimen.dp_64));
      chip.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
      chip.setText(Html.fromHtml(type.replace("CEMS_", "")));
      chip.setTag(type);
      binding.chipGroupContainer.addView(chip);
    }

    Chip chip = binding.chipGroupContainer.findViewWithTag(getString(R.string.cems_op_text));
    chip.setChecked(true);
  }

  /**
   * This method is called while the toilet layer is being selected
   */
  private void initToiletView() {
    // The group is left in multi-select mode. The single choice among toilet chips is enforced by
    // hand in onCheckedChanged(CompoundButton, boolean).
    binding.chipGroupContainer.removeAllViews();
    binding.chipGroupContainer.setSingleSelection(false);

    // Adds the toilet legend to the standard container. A null tag means tapping the legend opens
    // no message dialog in onClick.
    final View toiletLayerView = LayoutInflater.from(mActivity).inflate(R.layout.view_map_standard_toilet, null);
    binding.viewStandardContainer.addView(toiletLayerView);
    binding.viewStandardContainer.setTag(null);

    String[] types = getResources().getStringArray(R.array.toilet_type);
    for (String type : types) {
      Chip chip = (Chip) LayoutInflater.from(mActivity).inflate(R.layout.item_chip_env_type, null);
      chip.setMinimumWidth((int) getResources().getDimension(R.dimen.dp_64));
      chip.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
      chip.setText(type);
      chip.setTag(type);
      chip.setOnCheckedChangeListener(this);
      binding.chipGroupContainer.addView(chip);
    }

    // Checking the "all" chip fires the chip listener, which runs the first toilet reload for the
    // visible bounds.
    Chip chip = binding.chipGroupContainer.findViewWithTag(getString(R.string.toilet_all));
    chip.setChecked(true);
  }

  private void closeFriendlyStoreMarkerLayer() {
    if (friendlyStoreMarkerLayer != null) {
      friendlyStoreMarkerLayer.close();
      friendlyStoreMarkerLayer = null;
    }
  }

  private void closeGreenPointFarmMarkerLayer() {
    if (greenPointFarmMarkerLayer != null) {
      greenPointFarmMarkerLayer.close();
      greenPointFarmMarkerLayer = null;
    }
  }

  /**
   * Closes every marker layer and the offline loader. The air and CEMS layers are only closed and
   * kept, since nothing recreates them after onMapReady. Every facility layer is nulled so its
   * reload method builds a new one.
   */
  private void closeMarkerLayers() {
    if (cemsMarkerLayer != null) {
      cemsMarkerLayer.close();
    }
    if (airMarkerLayer != null) {
      airMarkerLayer.close();
    }
    if (toiletMarkerLayer != null) {
      toiletMarkerLayer.close();
      toiletMarkerLayer = null;
    }
    if (scooterMarkerLayer != null) {
      scooterMarkerLayer.close();
      scooterMarkerLayer = null;
    }
    if (fountainMarkerLayer != null) {
      fountainMarkerLayer.close();
      fountainMarkerLayer = null;
    }
    if (restaurantMarkerLayer != null) {
      restaurantMarkerLayer.close();
      restaurantMarkerLayer = null;
    }
    if (livingMarkerLayer != null) {
      livingMarkerLayer.close();
      livingMarkerLayer = null;
    }
    if (recycleContainerMarkerLayer != null) {
      recycleContainerMarkerLayer.close();
      recycleContainerMarkerLayer = null;
    }
    if (circularCupMarkerLayer != null) {
      circularCupMarkerLayer.close();
      circularCupMarkerLayer = null;
    }
    closeFriendlyStoreMarkerLayer();
    closeGreenPointFarmMarkerLayer();
    if (offlineMapLoader != null) {
      offlineMapLoader.close();
    }
  }

  /**
   * The dialog ignores outside taps, so it stays up until a load callback dismisses it.
   */
  private void initProgressDialog() {
    progressDialog = new ProgressDialog(getContext());
    progressDialog.setCanceledOnTouchOutside(false);
  }

  /**
   * Clears the position and level before the map is ready. moveToCurrentLocation and
   * calculateLevel fill them in later.
   */
  private void initValues() {
    mCurrentLatLng = null;
    mLevel = 0;
  }

  /**
   * Creates the shared bottom sheet and wires clicks. The chip group listener set here only fires
   * for groups in single-selection mode.
   */
  private void initViews() {
    mBottomSheetView = new BottomSheetView(mActivity);
    binding.viewZoomIn.root.setOnClickListener(this);
    binding.viewStandardContainer.setOnClickListener(this);
    binding.chipGroupContainer.setOnCheckedChangeListener(this);

    binding.imbScooterInspection.setOnClickListener(this);
    binding.imbMyLocation.setOnClickListener(this);
  }

  /**
   * True for exactly the nine facility display names. changeMapLayer routes these to
   * onFacilityLayerItemClicked, and the my-location button zooms to 15 for them instead of 11.
   */
  private boolean isFacilityType(String viewItem) {
    return (getString(R.string.facility_scooter_inspection)).equals(viewItem) ||
        (getString(R.string.facility_toilet)).equals(viewItem) ||
        (getString(R.string.facility_green_restaurant)).equals(viewItem) ||
        (getString(R.string.facility_green_living)).equals(viewItem) ||
        (getString(R.string.facility_drinking_fountain)).equals(viewItem) ||
        (getString(R.string.facility_recycle_container)).equals(viewItem) ||
        (getString(R.string.facility_circular_cup)).equals(viewItem) ||
        (getString(R.string.facility_green_point_friendly_store)).equals(viewItem) ||
        (getString(R.string.facility_green_point_farm)).equals(viewItem);
  }

  /**
   * @return true only the first time the scooter inspection layer is opened
   */
  private boolean isFirstInScooterInspection() {
    // Reads the stored flag and clears it at once, so only the first caller ever gets true.
    // Callers that also launch the tutorial rely on this to show it a single time.
    boolean isFirstTime = settingsPreference.getFirstInScooterInspection();
    if (isFirstTime) {
      settingsPreference.setFirstInScooterInspection(false);
    }
    return isFirstTime;
  }

  /**
   * Positions the camera from the best source available: a live fix at initZoom, then the last
   * saved map position at its saved zoom, then a fixed fallback at zoom 7. The method always
   * leaves mCurrentLatLng non-null.
   */
  private void moveToCurrentLocation() {
    Location location = fusedLocationManager.getLocation();
    if (location != null) {
      mCurrentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
      moveMapCamera(mCurrentLatLng, initZoom);
    } else {
      // The saved position is a Base64-encoded JSON object whose three keys hold latitude,
      // longitude and zoom as strings.
      String Encode64 = settingsPreference.getPrimeMapData();
      JSONObject json = HLApplication.parseBase64Json(Encode64);
      try {
        String MAP_LOCATION_LAT = json.getString("LAST_MAP_LOCATION_LAT");
        String MAP_LOCATION_LNG = json.getString("LAST_MAP_LOCATION_LNG");
        float ZoomLevel = Float.valueOf(json.getString("LAST_MAP_LOCATION_ZOOM"));
        // The saved position is used only when the latitude and longitude strings differ and the
        // longitude string is not empty.
        if (!MAP_LOCATION_LAT.equalsIgnoreCase(MAP_LOCATION_LNG) && !MAP_LOCATION_LNG.equalsIgnoreCase("")) {
          mCurrentLatLng = new LatLng(Double.valueOf(MAP_LOCATION_LAT), Double.valueOf(MAP_LOCATION_LNG));
          moveMapCamera(mCurrentLatLng, ZoomLevel);
        } else {
          mCurrentLatLng = new LatLng(23.82862, 120.90561);
          moveMapCamera(mCurrentLatLng, 7);
        }
      } catch (Exception e) {
        e.printStackTrace();
        mCurrentLatLng = new LatLng(23.82862, 120.90561);
        moveMapCamera(mCurrentLatLng, 7);
      }

    }
  }

  /**
   * Does nothing before the map is ready.
   */
  private void moveMapCamera(LatLng model, float level) {
    if (googleMap != null) {
      googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(model, level));
    }
  }

  private void moveToMyLocation() {
    if (checkPermission(ACCESS_FINE_LOCATION, PERMISSION_LOCATION_REQUEST)) {
      if (btnGoogleMapLocation != null) {
        btnGoogleMapLocation.callOnClick();
      }
    }
  }

  /**
   * Below API 23 permissions are granted at install time, so this returns true. On newer versions
   * a missing permission is requested through the activity and false is returned, so the caller
   * skips the feature until a later attempt.
   */
  private boolean checkPermission(String permission, int requestCode) {
    // Check if the permission is already available.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
        && ContextCompat.checkSelfPermission(mActivity, permission)
        != PackageManager.PERMISSION_GRANTED) {
      // Permission has not been granted: request it through the activity.
      mActivity.requestPermissions(new String[]{permission}, requestCode);
      return false;
    } else {
      return true;
    }
  }

  @Override
  public void UpdateMainView() {
    if (getString(R.string.map_env_air_monitor).equals(currentLayerName)) {
      showProgressDialog(true);
      airMarkerLayer.loadData(layerSubType, mZoom, mApplication.isNotChineseLocale());
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode == FIRST_IN_SCOOTER_INSPECTION_REQUEST) {
      offlineMapLoader.syncFiles(requireContext(), currentLayerName);
    }
  }

  @Override
  public void onCameraIdle() {
    Log.d(TAG, "onCameraIdle: ");
    // Cleared first so the loads started below are not dropped by their own callbacks.
    isCameraMoving = false;
    if (googleMap != null) {
      mZoom = googleMap.getCameraPosition().zoom;
    }

    calculateLevel();
    if (getString(R.string.map_env_air_monitor).equals(currentLayerName)) {
      // Clears the old markers right away so stale stations do not stay visible while the new
      // request is in flight.
      clearLayerMarkerCollection("air_monitor");
      airMarkerLayer.loadData(getLayerSubType(), mZoom, mApplication.isNotChineseLocale());
    } else if (getString(R.string.map_env_cems).equals(currentLayerName)) {
      // The tag becomes the message that a tap on the legend opens in onClick.
      binding.viewStandardContainer.setTag(getString(R.string.fragment_map_CEMS_Message));
      clearLayerMarkerCollection("cems");
      cemsMarkerLayer.loadData(layerSubType, mZoom, mApplication.isNotChineseLocale());
    } else if (getString(R.string.map_layer_custom).equals(currentLayerName)) {
      reloadCustomMapLayer();
    } else if (getString(R.string.map_env_mazu).equals(currentLayerName)) {
      // Mazu data is reloaded only when no mazu markers are drawn, e.g. after a dropped result.
      MarkerManager.Collection mazuCollection = getLayerMarkerCollection("mazu");
      if (mazuCollection == null || Collections.unmodifiableCollection(mazuCollection.getMarkers()).isEmpty()) {
        reloadMazuData(layerSubType);
      }
    } else {
      // Facility legends show only at zoom 15 and above. For example, zoom 14.9 hides the legend
      // and 15.0 shows it.
      binding.viewStandardContainer.setVisibility(mZoom < 15 ? View.GONE : View.VISIBLE);
      // Bounds are taken from the current projection, so the rectangle matches the view that just
      // settled.
      LatLngBounds latLngBounds = googleMap.getProjection().getVisibleRegion().latLngBounds;
      double sw_lat = latLngBounds.southwest.latitude;
      double ne_lat = latLngBounds.northeast.latitude;
      double sw_lng = latLngBounds.southwest.longitude;
      double ne_lng = latLngBounds.northeast.longitude;

      if (getString(R.string.facility_scooter_inspection).equals(currentLayerName)) {
        // The scooter hint appears below zoom 13, the same threshold at which
        // reloadScooterStationData clears the scooter markers.
        binding.llMapHint.setVisibility(mZoom < 13 ? View.VISIBLE : View.GONE);
        reloadScooterStationData(sw_lat, ne_lat, sw_lng, ne_lng);
      } else if (getString(R.string.facility_toilet).equals(currentLayerName)) {
        // Toilets and fountains use 15, which matches the zoom gates in their reload methods.
        binding.llMapHint.setVisibility(mZoom < 15 ? View.VISIBLE : View.GONE);
        reloadToiletData(sw_lat, ne_lat, sw_lng, ne_lng, getCheckedToiletType());
      } else if (getString(R.string.facility_green_living).equals(currentLayerName)) {
        reloadGreenLivingData(sw_lat, ne_lat, sw_lng, ne_lng);
      } else if (getString(R.string.facility_green_restaurant).equals(currentLayerName)) {
        reloadRestaurantData(sw_lat, ne_lat, sw_lng, ne_lng);
      } else if (getString(R.string.facility_drinking_fountain).equals(currentLayerName)) {
        binding.llMapHint.setVisibility(mZoom < 15 ? View.VISIBLE : View.GONE);
        reloadFountainData(sw_lat, ne_lat, sw_lng, ne_lng);
      } else if (getString(R.string.facility_recycle_container).equals(currentLayerName)) {
        reloadRecycleContainerData(sw_lat, ne_lat, sw_lng, ne_lng);
      } else if (getString(R.string.facility_circular_cup).equals(currentLayerName)) {
        reloadCircularCupData(sw_lat, ne_lat, sw_lng, ne_lng);
      } else if (getString(R.string.facility_green_point_friendly_store).equals(currentLayerName)) {
        reloadFriendlyStoreData(sw_lat, ne_lat, sw_lng, ne_lng);
      } else if (getString(R.string.facility_green_point_farm).equals(currentLayerName)) {
        reloadGreenPointFarmData(sw_lat, ne_lat, sw_lng, ne_lng);
      }
    }
  }

  /**
   * Returns the tag of the first checked chip in row order, or the "all" toilet type when no chip
   * is checked, for example while the row is empty.
   */
  private String getCheckedToiletType() {
    int chipChildCount = binding.chipGroupContainer.getChildCount();
    for (int index = 0; index < chipChildCount; index++) {
      Chip chip = (Chip) binding.chipGroupContainer.getChildAt(index);
      if (chip.isChecked()) {
        return (String) chip.getTag();
      }
    }

    return getString(R.string.toilet_all);
  }


  @Override
  public void onCameraMoveStarted(int reason) {
    Log.d(TAG, "onCameraMoveStarted: " + reason);

    if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
      mApplication.tokenStore = null;
    }
    isCameraMoving = true;
  }

  @Override
  public void onCheckedChanged(ChipGroup chipGroup, int checkedId) {
    Chip chip = chipGroup.findViewById(checkedId);
    // A checkedId with no matching view, as when the group is cleared, is ignored.
    if (chip == null) {
      return;
    }

    final String tag = (String) chip.getTag();
    int childCount = chipGroup.getChildCount();
    // Re-enables every chip and then disables the chosen one, so tapping the selected chip again
    // cannot uncheck it and leave the row empty.
    for (int index = 0; index < childCount; index++) {
      chipGroup.getChildAt(index).setClickable(true);
    }

    chip.setClickable(false);
    // The old legend is removed before the new one is added, so the container always holds at most
    // one legend from this method.
    binding.viewStandardContainer.removeAllViews();
    View chipContentView = null;
    String value = null;
    if (getString(R.string.aqi_text).equals(tag)) {
      chipContentView = LayoutInflater.from(mActivity).inflate(R.layout.view_map_standard_aqi, null);
      ((TextView) chipContentView.findViewById(R.id.text_title)).setText(Html.fromHtml(getString(R.string.map_standard_aqi_title)));
      value = "B1_AQI_3";
    } else if (getString(R.string.o3_text).equals(tag)) {
      chipContentView = LayoutInflater.from(mActivity).inflate(R.layout.view_map_standard_o3, null);
      ((TextView) chipContentView.findViewById(R.id.text_title)).setText(Html.fromHtml(getString(R.string.map_standard_o3_title)));
      value = "B4_O3_8hr_3";
    } else if (getString(R.string.pm25_text).equals(tag)) {
      chipContentView = LayoutInflater.from(mActivity).inflate(R.layout.view_map_standard_pm25, null);
      ((TextView) chipContentView.findViewById(R.id.text_title)).setText(Html.fromHtml(getString(R.string.map_standard_pm25_title)));
      value = "B2_PM25_AVG_3";
    } else if (getString(R.string.pm10_text).equals(tag)) {
      chipContentView = LayoutInflater.from(mActivity).inflate(R.layout.view_map_standard_pm10, null);
      ((TextView) chipContentView.findViewById(R.id.text_title)).setText(Html.fromHtml(getString(R.string.map_standard_pm10_title)));
      value = "B3_PM10_AVG_3";
    } else if (getString(R.string.co_text).equals(tag)) {
      chipContentView = LayoutInflater.from(mActivity).inflate(R.layout.view_map_standard_co, null);
      ((TextView) chipContentView.findViewById(R.id.text_title)).setText(Html.fromHtml(getString(R.string.map_standard_co_title)));
      value = "B7_CO_8hr_3";
    } else if (getString(R.string.so2_text).equals(tag)) {
      chipContentView = LayoutInflater.from(mActivity).inflate(R.layout.view_map_standard_so2, null);
      ((TextView) chipContentView.findViewById(R.id.text_title)).setText(Html.fromHtml(getString(R.string.map_standard_so2_title)));
      value = "B5_SO2_3";
    } else if (getString(R.string.no2_text).equals(tag)) {
      chipContentView = LayoutInflater.from(mActivity).inflate(R.layout.view_map_standard_no2, null);
      ((TextView) chipContentView.findViewById(R.id.text_title)).setText(Html.fromHtml(getString(R.string.map_standard_no2_title)));
      value = "B6_NO2_3";
    } else if (getString(R.string.uvi_text).equals(tag)) {
      chipContentView = LayoutInflater.from(mActivity).inflate(R.layout.view_map_standard_uvi, null);
      ((TextView) chipContentView.findViewById(R.id.text_title)).setText(Html.fromHtml(getString(R.string.map_standard_uvi_title)));
      value = "B8_UVI_3";
    } else if (getString(R.string.cems_op_text).equals(tag) || getString(R.string.cems_so2_text).equals(tag) || getString(R.string.cems_nox_text).equals(tag)) {
      chipContentView = LayoutInflater.from(mActivity).inflate(R.layout.view_map_standard_cems, null);
      ((TextView) chipContentView.findViewById(R.id.text_title)).setText(Html.fromHtml(getString(R.string.map_standard_cems_title)));
      // The CEMS analytics value depends on the zoom level from the last camera idle. For example,
      // the operating-status chip at level 2 logs B9_OP_2. At level 0, before any idle, value
      // stays null and nothing is logged.
      if (getString(R.string.cems_op_text).equals(tag)) {
        switch (mLevel) {
          case 1:
            value = "B9_OP_1";
            break;
          case 2:
            value = "B9_OP_2";
            break;
          case 3:
            value = "B9_OP_3";
            break;
        }
      } else if (getString(R.string.cems_so2_text).equals(tag)) {
        switch (mLevel) {
          case 1:
            value = "B10_SO2_1";
            break;
          case 2:
            value = "B10_SO2_2";
            break;
          case 3:
            value = "B10_SO2_3";
            break;
        }
      } else if (getString(R.string.cems_nox_text).equals(tag)) {
        switch (mLevel) {
          case 1:
            value = "B11_NOX_1";
            break;
          case 2:
            value = "B11_NOX_2";
            break;
          case 3:
            value = "B11_NOX_3";
            break;
        }
      }
    }

    if (chipContentView != null) {
      binding.viewStandardContainer.addView(chipContentView);
    }
    // Recorded before dispatch so the loaders and later camera idles use the new sub type.
    layerSubType = tag;
    // Any layer other than CEMS, mazu or the stream falls through to the air layer with the new
    // sub type.
    if (getString(R.string.map_env_cems).equals(currentLayerName)) {
      cemsMarkerLayer.loadData(layerSubType, mZoom, mApplication.isNotChineseLocale());
    } else if (getString(R.string.map_env_mazu).equals(currentLayerName)) {
      reloadMazuData(layerSubType);
    } else if (getString(R.string.map_env_mataian_stream).equals(currentLayerName)) {
      reloadMataianStreamData(layerSubType);
    } else {
      airMarkerLayer.loadData(layerSubType, mZoom, mApplication.isNotChineseLocale());
    }

    // Logging happens only when a value was set above. The KMZ chip tags match none of the air or
    // CEMS branches, so they log nothing here.
    if (value != null) {
      if (getString(R.string.cems_op_text).equals(layerSubType) ||
          getString(R.string.cems_so2_text).equals(layerSubType) ||
          getString(R.string.cems_nox_text).equals(layerSubType)) {

        AnalyticsManager.getInstance().setCemsSelection(mActivity, value);
      } else {
        AnalyticsManager.getInstance().setAirMonitorSelection(mActivity, value);
      }
    }
  }

  @Override
  public void onCheckedChanged(CompoundButton button, boolean isChecked) {
    layerSubType = (String) button.getTag();
    if (isChecked) {
      if (getString(R.string.toilet_accessibility).equals(layerSubType)) {
        AnalyticsManager.getInstance().setToiletFilterEvent(mActivity, "無障礙");
      } else if (getString(R.string.toilet_all_gender).equals(layerSubType)) {
        AnalyticsManager.getInstance().setToiletFilterEvent(mActivity, "性別友善");
      } else if (getString(R.string.toilet_parent_child).equals(layerSubType)) {
        AnalyticsManager.getInstance().setToiletFilterEvent(mActivity, "親子");
      } else if (getString(R.string.toilet_all).equals(layerSubType)) {
        AnalyticsManager.getInstance().setToiletFilterEvent(mActivity, "全部");
      }
    }

    // keep only the tapped chip checked without re-triggering this listener
    int chipChildCount = binding.chipGroupContainer.getChildCount();
    for (int index = 0; index < chipChildCount; index++) {
      Chip chip = (Chip) binding.chipGroupContainer.getChildAt(index);
      chip.setOnCheckedChangeListener(null);
      chip.setChecked(button == chip);
      chip.setOnCheckedChangeListener(this);
    }

    // Uses the live projection, so the reload covers exactly what is on screen at the time of the
    // tap.
    LatLngBounds latLngBounds = googleMap.getProjection().getVisibleRegion().latLngBounds;
    reloadToiletData(latLngBounds.southwest.latitude, latLngBounds.northeast.latitude, latLngBounds.southwest.longitude, latLngBounds.northeast.longitude,
        getCheckedToiletType());
  }

  @Override
  public void onClick(View view) {
    int viewId = view.getId();
    if (viewId == R.id.imb_my_location) {
      if (googleMap != null && mCurrentLatLng != null) {
        // Facility layers centre on the user at street zoom 15, and every other layer at 11.
        // Nothing happens before the first known position.
        float zoom = isFacilityType(currentLayerName) ? 15f : 11f;
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mCurrentLatLng, zoom));
      }
    } else if (viewId == R.id.view_zoom_in) {
      facilityMapZoomIn(false);
    } else if (viewId == R.id.view_standard_container) {
      // Only a container with a string tag opens the dialog, and the tag is rendered as HTML. The
      // CEMS idle path and the air callback set that tag, while the toilet legend clears it.
      if (view.getTag() != null) {
        String message = (String) view.getTag();
        new AlertDialog.Builder(getActivity())
            .setMessage(Html.fromHtml(message))
            .setPositiveButton(getString(R.string.OKText), new DialogInterface.OnClickListener() {
              @Override        public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
              }
            })
            .show();
      }
    } else if (viewId == R.id.imb_scooter_inspection) {
      startActivity(new Intent(mActivity, InspectionListActivity.class));
    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_map_v2, container, false);
    // bind the views of the layout; a missing view ends in the exception below
    int missingId;
    // Any break leaves this labelled block and reaches the throw below, with missingId naming the
    // view that was not found.
    bind:
    {
      missingId = R.id.chip_group_container;
      ChipGroup chipGroupContainer = (ChipGroup) ViewBindings.findChildViewById(rootView, R.id.chip_group_container);
      if (chipGroupContainer == null) {
        break bind;
      }
      missingId = R.id.cl_map_container;
      if ((ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.cl_map_container) == null) {
        break bind;
      }
      missingId = R.id.fl_map_layer_switcher;
      FrameLayout flMapLayerSwitcher = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.fl_map_layer_switcher);
      if (flMapLayerSwitcher == null) {
        break bind;
      }
      missingId = R.id.imb_edit_custom_layer;
      ImageButton imbEditCustomLayer = (ImageButton) ViewBindings.findChildViewById(rootView, R.id.imb_edit_custom_layer);
      if (imbEditCustomLayer == null) {
        break bind;
      }
      missingId = R.id.imb_mazu_location;
      ImageButton imbMazuLocation = (ImageButton) ViewBindings.findChildViewById(rootView, R.id.imb_mazu_location);
      if (imbMazuLocation == null) {
        break bind;
      }
      missingId = R.id.imb_my_location;
      ImageButton imbMyLocation = (ImageButton) ViewBindings.findChildViewById(rootView, R.id.imb_my_location);
      if (imbMyLocation == null) {
        break bind;
      }
      missingId = R.id.imb_scooter_inspection;
      ImageButton imbScooterInspection = (ImageButton) ViewBindings.findChildViewById(rootView, R.id.imb_scooter_inspection);
      if (imbScooterInspection == null) {
        break bind;
      }
      missingId = R.id.ll_map_hint;
      LinearLayout llMapHint = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.ll_map_hint);
      if (llMapHint == null) {
        break bind;
      }
      missingId = R.id.map_view;
      MapView mapView = (MapView) ViewBindings.findChildViewById(rootView, R.id.map_view);
      if (mapView == null) {
        break bind;
      }
      missingId = R.id.scroll_view_chip;
      if ((HorizontalScrollView) ViewBindings.findChildViewById(rootView, R.id.scroll_view_chip) == null) {
        break bind;
      }
      missingId = R.id.tv_map_hint_1;
      if ((TextView) ViewBindings.findChildViewById(rootView, R.id.tv_map_hint_1) == null) {
        break bind;
      }
      missingId = R.id.tv_map_hint_2;
      if ((TextView) ViewBindings.findChildViewById(rootView, R.id.tv_map_hint_2) == null) {
        break bind;
      }
      missingId = R.id.view_standard_container;
      LinearLayout viewStandardContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.view_standard_container);
      if (viewStandardContainer == null) {
        break bind;
      }
      missingId = R.id.view_zoom_in;
      View viewZoomIn = ViewBindings.findChildViewById(rootView, R.id.view_zoom_in);
      if (viewZoomIn == null) {
        break bind;
      }
      // The zoom-in view is itself a small layout, so its inner image is checked separately before
      // the nested binding is built.
      if ((ImageView) ViewBindings.findChildViewById(viewZoomIn, R.id.imageView) == null) {
        String resourceName = viewZoomIn.getResources().getResourceName(R.id.imageView);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
      }
      ViewMapZoomInBinding viewZoomInBinding = new ViewMapZoomInBinding((LinearLayout) viewZoomIn);
      CoordinatorLayout root = (CoordinatorLayout) rootView;
      binding = new FragmentMapV2Binding(root, chipGroupContainer, flMapLayerSwitcher, imbEditCustomLayer,
          imbMazuLocation, imbMyLocation, imbScooterInspection, llMapHint, mapView, viewStandardContainer,
          viewZoomInBinding);
      return root;
    }
    String resourceName = rootView.getResources().getResourceName(missingId);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (!disposableHashSet.isEmpty()) {
      for (Disposable disposable : disposableHashSet) {
        if (!disposable.isDisposed()) {
          disposable.dispose();
        }
      }
      disposableHashSet.clear();
    }
    closeMarkerLayers();
    mazuLayer = null;
    mataianStreamLayer = null;
    if (mBottomSheetView != null) {
      mBottomSheetView.removeCallbacks();
    }
    binding.mapView.onDestroy();
    binding = null;
  }

  @Override
  public void onLocationChanged(Location location) {
    if (googleMap != null) {
      if (location != null) {
        mCurrentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
      }
    }
  }

  @Override
  public void onLowMemory() {
    super.onLowMemory();
    if (binding != null) {
      binding.mapView.onLowMemory();
    }
  }

  @Override
  public void onMapReady(GoogleMap googleMap) {
    Log.d(TAG, "onMapReady: ");

    this.googleMap = googleMap;
    markerManager = new MarkerManager(googleMap);
    initMarkerLayers(markerManager);
    initMarkerLayerClickEvent();
    setupGoogleMap(googleMap);
    moveToCurrentLocation();
    setDefaultMapLayer();
    checkFullAdPageCode();
  }

  /**
   * Maps a page code left in the application's tokenStore to a layer and, for air and CEMS codes,
   * a chip. Layers are switched with the label update on. Checking the chip afterwards fires the
   * chip listener, which loads that sub type. Unknown codes and a null code do nothing.
   */
  private void checkFullAdPageCode() {
    String pageCode = mApplication.tokenStore;
    if (pageCode != null) {
      switch (pageCode) {
        case "B1_AQI":
          changeMapLayer(getString(R.string.map_env_air_monitor), true);
          Chip airMonitorAQITypeChip = binding.chipGroupContainer.findViewWithTag(getString(R.string.aqi_text));
          airMonitorAQITypeChip.setChecked(true);
          break;
        case "B2_PM25_AVG":
          changeMapLayer(getString(R.string.map_env_air_monitor), true);
          Chip airMonitorPm25TypeChip = binding.chipGroupContainer.findViewWithTag(getString(R.string.pm25_text));
          airMonitorPm25TypeChip.setChecked(true);
          break;
        case "B3_PM10_AVG":
          changeMapLayer(getString(R.string.map_env_air_monitor), true);
          Chip airMonitorPm10TypeChip = binding.chipGroupContainer.findViewWithTag(getString(R.string.pm10_text));
          airMonitorPm10TypeChip.setChecked(true);
          break;
        case "B4_O3_8hr":
          changeMapLayer(getString(R.string.map_env_air_monitor), true);
          Chip airMonitorO3TypeChip = binding.chipGroupContainer.findViewWithTag(getString(R.string.o3_text));
          airMonitorO3TypeChip.setChecked(true);
          break;
        case "B5_SO2":
          changeMapLayer(getString(R.string.map_env_air_monitor), true);
          Chip airMonitorSO2TypeChip = binding.chipGroupContainer.findViewWithTag(getString(R.string.so2_text));
          airMonitorSO2TypeChip.setChecked(true);
          break;
        case "B6_NO2":
          changeMapLayer(getString(R.string.map_env_air_monitor), true);
          Chip airMonitorNO2TypeChip = binding.chipGroupContainer.findViewWithTag(getString(R.string.no2_text));
          airMonitorNO2TypeChip.setChecked(true);
          break;
        case "B7_CO_8hr":
          changeMapLayer(getString(R.string.map_env_air_monitor), true);
          Chip airMonitorCOTypeChip = binding.chipGroupContainer.findViewWithTag(getString(R.string.co_text));
          airMonitorCOTypeChip.setChecked(true);
          break;
        case "B8_UVI":
          changeMapLayer(getString(R.string.map_env_air_monitor), true);
          Chip airMonitorUVITypeChip = binding.chipGroupContainer.findViewWithTag(getString(R.string.uvi_text));
          airMonitorUVITypeChip.setChecked(true);
          break;
        case "B9_OP":
          changeMapLayer(getString(R.string.map_env_cems), true);
          Chip cemsOPTypeChip = binding.chipGroupContainer.findViewWithTag(getString(R.string.op_text));
          cemsOPTypeChip.setChecked(true);
          break;
        case "B10_SO2":
          changeMapLayer(getString(R.string.map_env_cems), true);
          Chip cemsSO2TypeChip = binding.chipGroupContainer.findViewWithTag(getString(R.string.cems_so2_text));
          cemsSO2TypeChip.setChecked(true);
          break;
        case "B11_NOX":
          changeMapLayer(getString(R.string.map_env_cems), true);
          Chip cemsNOXTypeChip = binding.chipGroupContainer.findViewWithTag(getString(R.string.cems_nox_text));
          cemsNOXTypeChip.setChecked(true);
          break;
        // The scooter codes all open the scooter layer. The second code also opens the inspection
        // list, and the third shows the tutorial only on first use.
        case "B13_1":
          changeMapLayer(getString(R.string.facility_scooter_inspection), true);
          break;
        case "B13_2":
          changeMapLayer(getString(R.string.facility_scooter_inspection), true);
          startActivity(new Intent(mActivity, InspectionListActivity.class));
          break;
        case "B13_3":
          changeMapLayer(getString(R.string.facility_scooter_inspection), true);
          if (isFirstInScooterInspection()) {
            startActivity(new Intent(mActivity, InspectionTutorialActivity.class));
          }
          break;
        case "B14":
          changeMapLayer(getString(R.string.facility_toilet), true);
          break;
        case "B17":
          changeMapLayer(getString(R.string.facility_green_restaurant), true);
          break;
        case "B18":
          changeMapLayer(getString(R.string.facility_green_living), true);
          break;
        case "B19":
          changeMapLayer(getString(R.string.facility_drinking_fountain), true);
          break;
        case "B20":
          changeMapLayer(getString(R.string.facility_recycle_container), true);
          break;
        case "B21":
          changeMapLayer(getString(R.string.facility_circular_cup), true);
          break;
      }
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    if (binding != null) {
      binding.mapView.onPause();
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                         @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if (requestCode == PERMISSION_LOCATION_REQUEST) {
      // Request for location permission.
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
          && permissions[0].equals(ACCESS_FINE_LOCATION)) {

        googleMap.setMyLocationEnabled(true);
      } else
      // Permission request was denied.
      {
        Toast.makeText(mActivity, getString(R.string.HL_GPSPermissionRequest_Text), Toast.LENGTH_SHORT).show();
      }
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    if (binding != null) {
      binding.mapView.onResume();
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    if (binding != null) {
      binding.mapView.onStart();
    }
    if (fusedLocationManager != null) {
      fusedLocationManager.addLocationListener(this);
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    // Clears the page code so a later return to this screen does not repeat its layer switch or
    // its zoom to 20.
    mApplication.tokenStore = null;
    Bitmap appIcon = HLApplication.appIcon;
    if (fusedLocationManager != null) {
      fusedLocationManager.removeLocationListener(this);
    }
    if (binding != null) {
      binding.mapView.onStop();
    }
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    Log.d(TAG, "onViewCreated: ");
    mActivity = (MainActivity) getActivity();
    mApplication = (HLApplication) mActivity.getApplication();
    binding.mapView.onCreate(savedInstanceState);
    binding.mapView.getMapAsync(this);

    initFlMapLayerSwitcher();
    initProgressDialog();
    initViews();
    initValues();

    // Ends facility and custom layer switches. An error closes the dialog and shows a toast. A
    // finished sync closes it and zooms in, to 20 when a page code is still pending and otherwise
    // to the layer's default zoom.
    offlineMapLoader = new OfflineMapLoader(mMapApiHelper, settingsPreference, new OfflineMapLoader.Callback() {
      @Override
      public void error() {
        showProgressDialog(false);
        Toast.makeText(requireActivity(), R.string.map_offline_update_error, Toast.LENGTH_SHORT).show();
      }

      @Override
      public void syncDone() {
        showProgressDialog(false);
        facilityMapZoomIn(mApplication.tokenStore != null);
      }
    });
  }

  /**
   * Sets up the layer switcher as a bottom sheet, collapsed with a 98 dp peek that matches the map
   * padding in setupGoogleMap. The switcher's measured height later replaces both through
   * onPeekHeightMeasured.
   */
  private void initFlMapLayerSwitcher() {
    BottomSheetBehavior bsb = BottomSheetBehavior.from(binding.flMapLayerSwitcher);
    bsb.setSaveFlags(BottomSheetBehavior.SAVE_ALL);
    bsb.setPeekHeight(mApplication.dpToPx(98));
    bsb.setState(BottomSheetBehavior.STATE_COLLAPSED);

    layerSwitcherFragment = MapLayerSwitcherFragment.newInstance(mapLayerSelectListener);
    FragmentManager fragmentManager = getChildFragmentManager();
    FragmentTransaction transaction = fragmentManager.beginTransaction();
    transaction.replace(R.id.fl_map_layer_switcher, this.layerSwitcherFragment, null);
    // commit schedules the replace; the switcher reports through mapLayerSelectListener.
    transaction.commit();
  }


  private String getLayerSubType() {
    return layerSubType;
  }

  /**
   * Wires taps on the air and CEMS collections. This must run after markerManager exists, because
   * a null collection would throw here. Returning false lets the map's default marker handling run
   * as well.
   */
  private void initMarkerLayerClickEvent() {
    // 空氣品質測站 marker click 監聽
    MarkerManager.Collection markerCollection = getLayerMarkerCollection("air_monitor");
    markerCollection.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

      @Override
      public boolean onMarkerClick(@NonNull Marker marker) {
        closeBottomSheet();
        onAirMonitorMarkerClicked(marker);
        return false;
      }
    });

    // 煙道 marker click 監聽
    markerCollection = getLayerMarkerCollection("cems");
    markerCollection.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
      @Override
      public boolean onMarkerClick(@NonNull Marker marker) {
        closeBottomSheet();
        onCemsMarkerClicked(marker);
        return false;
      }
    });
  }

  /**
   * Hides the sheet only when it is fully expanded, so a collapsed or hidden sheet is left as it
   * is.
   */
  private void closeBottomSheet() {
    if (mBottomSheetView.getState() == BottomSheetBehavior.STATE_EXPANDED) {
      mBottomSheetView.setState(BottomSheetBehavior.STATE_HIDDEN);
    }
  }

  /**
   * Loads the mazu KMZ for a sub type. The guard skips the load only when layerCustomFlag is
   * already true and the custom layer is active. For example, the first call on the custom layer
   * sets the flag and loads, and later calls skip. Any call from the mazu layer loads and resets
   * the flag to false.
   */
  private void reloadMazuData(String layerSubType) {
    MapsInitializer.initialize(requireContext());

    if (!this.layerCustomFlag || !getString(R.string.map_layer_custom).equals(currentLayerName)) {
      this.layerCustomFlag = getString(R.string.map_layer_custom).equals(currentLayerName);
      Log.d(TAG, "reloadMazuData: 載入媽祖資料");
      if (googleMap == null) {
        return;
      }
      // The layer and the location button handler are created once and reused for later sub types.
      if (mazuLayer == null) {
        binding.imbMazuLocation.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (mazuLatLng == null) {
              return;
            }

            googleMap.moveCamera(CameraUpdateFactory.newLatLng(mazuLatLng));
          }
        });

        mazuLayer = new KMZLayer(mActivity, mMapApiHelper, googleMap, new KMZLayer.Callback() {
          @Override
          public void onError(Throwable t) {
            Log.e(TAG, "onError: 媽祖圖層載入失敗");
            showProgressDialog(false);
          }

          @Override
          public void onMazuReday(@NonNull LatLng mazuLatLng) {
            MapV2Fragment.this.mazuLatLng = mazuLatLng;
          }

          @Override
          public void onSuccess(@NonNull HashMap<MarkerOptions, IotInfo> dataHashMap,
                                @NonNull HashMap<PolylineOptions, LatLng> mazuTracePath) {
            // Results that arrive during a camera move are dropped. onCameraIdle reloads only when
            // the mazu collection is empty afterwards.
            if (isCameraMoving) {
              return;
            }
            // The location button is shown only on the mazu layer. On the custom layer the markers
            // are still drawn but the button stays hidden.
            binding.imbMazuLocation.setVisibility(getString(R.string.map_env_mazu).equals(currentLayerName) ? View.VISIBLE : View.GONE);

            if (!getString(R.string.map_env_mazu).equals(currentLayerName) && !getString(R.string.map_layer_custom).equals(currentLayerName)) {
              return;
            }
            // The old markers are cleared before the new ones are added, and each marker's tag
            // holds its sensor info for the card.
            clearLayerMarkerCollection("mazu");
            MarkerManager.Collection markerCollection = getLayerMarkerCollection("mazu");
            if (markerCollection == null) {
              return;
            }

            Set<MarkerOptions> keySet = dataHashMap.keySet();
            for (MarkerOptions key : keySet) {
              markerCollection.addMarker(key).setTag(dataHashMap.get(key));
            }

            // Only markers whose title contains "mazu" open the sensor card and consume the tap.
            // Other markers fall back to the map's default behaviour.
            markerCollection.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
              @Override
              public boolean onMarkerClick(@NonNull Marker mapMarker) {
                closeBottomSheet();
                String tag = mapMarker.getTitle();
                if (tag != null && tag.contains("mazu")) {
                  onMazuMicroSensorMarkerClicked(mapMarker);
                  return true;
                }
                return false;
              }
            });

            showProgressDialog(false);
          }
        });
      }

      // Clears the old markers and the trace lines before requesting the KMZ, so switching chips
      // never shows two sub types at once.
      clearLayerMarkerCollection("mazu");
      mazuLayer.clearPolylines();
      mazuLayer.loadKMZ(WebHost.of("https://files.agency-maps.example/files/return.kmz"), layerSubType);
    }
  }

  /**
   * Loads the stream KMZ. Unlike the mazu loader it has no skip guard and runs on every call, but
   * it still records whether the custom layer is active.
   */
  private void reloadMataianStreamData(String layerSubType) {
    this.layerCustomFlag = getString(R.string.map_layer_custom).equals(currentLayerName);
    Log.d(TAG, "reloadMataianStream: 載入馬太鞍溪空品資訊");

    if (googleMap == null) {
      return;
    }
    if (mataianStreamLayer == null) {
      binding.imbMazuLocation.setVisibility(View.GONE);
      binding.imbMazuLocation.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (mazuLatLng == null) {
            return;
          }

          googleMap.moveCamera(CameraUpdateFactory.newLatLng(mazuLatLng));
        }
      });

      mataianStreamLayer = new KMZLayer(mActivity, mMapApiHelper, googleMap, new KMZLayer.Callback() {
        @Override
        public void onError(Throwable t) {
          Log.e(TAG, "onError: 馬太鞍溪空品圖層載入失敗");
          showProgressDialog(false);
        }

        @Override
        public void onMazuReday(@NonNull LatLng mataianStreamLatLng) {
          MapV2Fragment.this.mataianStreamLatLng = mataianStreamLatLng;
        }

        @Override
        public void onSuccess(@NonNull HashMap<MarkerOptions, IotInfo> dataHashMap,
                              @NonNull HashMap<PolylineOptions, LatLng> mataianStreamTracePath) {
          // Results that arrive during a camera move are dropped, so the camera is not pulled away
          // while the user is panning.
          if (isCameraMoving) {
            return;
          }

          // The camera flies to the stream position at zoom 15 before the layer check. It
          // therefore also moves when the result arrives after the user has switched layers.
          CameraUpdate location = CameraUpdateFactory.newLatLngZoom(mataianStreamLatLng, 15);
          googleMap.animateCamera(location);
          if (!getString(R.string.map_env_mataian_stream).equals(currentLayerName) && !getString(R.string.map_layer_custom).equals(currentLayerName)) {
            return;
          }

          clearLayerMarkerCollection("mataian_stream");
          MarkerManager.Collection mazuCollection = getLayerMarkerCollection("mataian_stream");
          if (mazuCollection == null) {
            return;
          }

          Set<MarkerOptions> keySet = dataHashMap.keySet();
          for (MarkerOptions key : keySet) {
            mazuCollection.addMarker(key).setTag(dataHashMap.get(key));
          }

          // Every stream marker consumes its tap and opens the sensor card.
          mazuCollection.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(@NonNull Marker marker) {
              closeBottomSheet();
              onMataianStreamClickMicroSensorMarkerClicked(marker);
              return true;
            }
          });

          showProgressDialog(false);
        }
      });
    }

    clearLayerMarkerCollection("mataian_stream");
    mataianStreamLayer.clearPolylines();
    // Maps the chip to the KMZ sub type: PM2.5 becomes pm2_5, PM10 becomes pm10, and anything else
    // becomes an empty string.
    String kmzSubType = getString(R.string.pm25_text).equals(layerSubType) ? "pm2_5" : (
        getString(R.string.pm10_text).equals(layerSubType) ? "pm10" : ""
    );
    mataianStreamLayer.loadKMZ(WebHost.of("https://files.agency-maps.example/files/mataianStream.kmz"), kmzSubType);
  }

  /**
   * Disables indoor maps, buildings, the toolbar, rotation and the built-in location button, then
   * registers this fragment for camera events. The starting bottom padding is 98 dp, matching the
   * collapsed switcher.
   */
  private void setupGoogleMap(@NonNull GoogleMap googleMap) {
    // 地圖設定
    googleMap.setIndoorEnabled(false);
    googleMap.setBuildingsEnabled(false);
    googleMap.getUiSettings().setMapToolbarEnabled(false);
    googleMap.getUiSettings().setRotateGesturesEnabled(false);
    googleMap.getUiSettings().setMyLocationButtonEnabled(false);
    googleMap.setOnCameraIdleListener(this);
    googleMap.setOnCameraMoveStartedListener(this);
    googleMap.setPadding(0, 0, 0, mApplication.dpToPx(98));

    // Below API 23 the location dot is enabled directly. From API 23 it is enabled only if the
    // permission is already granted, and onRequestPermissionsResult enables it after a later
    // grant.
    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      // 檢查權限
      if (checkPermission(ACCESS_FINE_LOCATION, PERMISSION_LOCATION_REQUEST)) {
        googleMap.setMyLocationEnabled(true);
      }
    } else {
      googleMap.setMyLocationEnabled(true);
    }
  }

  /**
   * Opens the layer the user last viewed, or the saved default layer when nothing was viewed since
   * the process started. Both go through the switcher listener, so the switcher label is left as
   * it is.
   */
  private void setDefaultMapLayer() {
    if (lastWatchedLayer != null) {
      this.mapLayerSelectListener.onItemClicked(lastWatchedLayer);
    } else {
      MapLayer defaultLayer = new MapLayerPreference(requireContext()).getUserDefaultLayer();
      this.mapLayerSelectListener.onItemClicked(defaultLayer);
      Log.d(TAG, "onMapReady: set defaultLayer " + defaultLayer.getUniqueTag());
    }
  }

  /**
   * The marker tag is cast to station data. onAirMonitorMarkerClicked checks the type before
   * calling this.
   */
  private void showAirMonitorDialog(Marker marker) {
    this.airMonitorDialogFragment =
        AirMonitorDialogFragment.newInstance(((AirMonitorObject.AirMonitorData) marker.getTag()).getName(),
            ((AirMonitorObject.AirMonitorData) marker.getTag()).getLevel(), airMonitorListener);
    airMonitorDialogFragment.show(mActivity.getSupportFragmentManager(), "");
  }

  /**
   * Creates the air and CEMS layers once. Their success callbacks drop stale results, clear the
   * named collection, add one marker per entry with its data as the tag, and close the progress
   * dialog. Their error callbacks only close the dialog.
   */
  private void initMarkerLayers(MarkerManager markerManager) {
    cemsMarkerLayer = new CemsMarkerLayer(mMapApiHelper, mActivity, new CemsMarkerLayer.Callback() {
      @Override
      public void onError(@NonNull Throwable error) {

        showProgressDialog(false);
      }

      @Override
      public void onSuccess(@NonNull HashMap<MarkerOptions, List<CEMSObject.CEMSData>> dataHashMap) {

        if (isCameraMoving) {
          return;
        }

        // Results are kept on the CEMS layer and on the custom layer, which can also show CEMS
        // markers.
        if (!getString(R.string.map_env_cems).equals(currentLayerName) && !getString(R.string.map_layer_custom).equals(currentLayerName)) {
          return;
        }
        clearLayerMarkerCollection("cems");
        MarkerManager.Collection markerCollection = getLayerMarkerCollection("cems");
        if (markerCollection == null) {
          return;
        }

        Set<MarkerOptions> keySet = dataHashMap.keySet();
        for (MarkerOptions key : keySet) {
          markerCollection.addMarker(key).setTag(dataHashMap.get(key));
        }

        showProgressDialog(false);
      }
    });

    airMarkerLayer = new AirMarkerLayer(mMapApiHelper, mActivity, new AirMarkerLayer.Callback() {
      @Override
      public void onError(@NonNull Throwable error) {

        showProgressDialog(false);
      }

      @Override
      public void onSuccess(@NonNull String layerSubType, @NonNull HashMap<MarkerOptions, AirMonitorObject.AirMonitorData> dataHashMap) {

        if (isCameraMoving) {
          return;
        }

        if (!getString(R.string.map_env_air_monitor).equals(currentLayerName) && !getString(R.string.map_layer_custom).equals(currentLayerName)) {
          return;
        }

        // A local copy avoids touching a binding released in onDestroyView. The tag stores the sub
        // type as the legend's dialog message.
        FragmentMapV2Binding binding = MapV2Fragment.this.binding;
        if (binding != null) {
          MapV2Fragment.this.binding.viewStandardContainer.setTag(layerSubType);
        }
        clearLayerMarkerCollection("air_monitor");
        MarkerManager.Collection markerCollection = getLayerMarkerCollection("air_monitor");
        if (markerCollection == null) {
          return;
        }

        Set<MarkerOptions> keySet = dataHashMap.keySet();
        for (MarkerOptions key : keySet) {
          markerCollection.addMarker(key).setTag(dataHashMap.get(key));
        }

        showProgressDialog(false);
      }
    });
  }

  /**
   * Shows or hides the shared loading dialog. Showing creates the dialog if needed. Hiding does
   * nothing when no dialog exists or it is not showing.
   */
  private void showProgressDialog(boolean isDialogShow) {
    if (isDialogShow) {
      if (progressDialog == null) {
        initProgressDialog();
      }
      progressDialog.setMessage(getString(R.string.process_loading));
      progressDialog.show();
    } else {
      if (progressDialog != null && progressDialog.isShowing()) {
        progressDialog.dismiss();
      }
    }
  }

  /**
   * Runs when the CEMS detail request finishes. It always closes the loading dialog and opens the
   * CEMS dialog only for a non-empty result.
   */
  CemsDetailTask.Callback mCemsCallback = new CemsDetailTask.Callback() {
    @Override
    public void onFinished(Map<CEMSObject.CEMSData, CEMSCardObject> cemsHashMap) {

      if (progressDialog != null && progressDialog.isShowing()) {
        progressDialog.dismiss();
      }

      if (cemsHashMap.isEmpty()) {
        return;
      }

      cemsDialogFragment = CEMSDialogFragment.newInstance(cemsHashMap, cemsListener);
      cemsDialogFragment.show(mActivity.getSupportFragmentManager(), "");
    }
  };

  /**
   * Only markers tagged with station data open the dialog. A null marker or any other tag is
   * ignored.
   */
  private void onAirMonitorMarkerClicked(Marker marker) {
    if (marker == null) {
      return;
    }
    Object dataObject = marker.getTag();
    if (dataObject instanceof AirMonitorObject.AirMonitorData) {
      showAirMonitorDialog(marker);
    }
  }

  /**
   * A CEMS marker tag holds a list of stations. An empty list is ignored, and a tag of the wrong
   * type throws inside the try and is only logged. Otherwise the loading dialog stays up until
   * mCemsCallback closes it.
   */
  private void onCemsMarkerClicked(Marker marker) {
    if (marker == null || marker.getTag() == null) {
      return;
    }

    try {
      List<CEMSObject.CEMSData> cemsObjects = (List<CEMSObject.CEMSData>) marker.getTag();
      if (cemsObjects.isEmpty()) {
        return;
      }
      if (this.progressDialog == null) {
        initProgressDialog();
      }
      progressDialog.setMessage(getString(R.string.process_loading));
      progressDialog.show();

      CemsDetailTask task = new CemsDetailTask(mMapApiHelper);
      task.run(cemsObjects, mApplication.isNotChineseLocale(), mCemsCallback);
    } catch (Exception e) {
      Log.e(TAG, "handleCemsMarkerClicked: ", e);
    }
  }

  /**
   * Prepares a facility layer: it writes the zoom hint text, closes the air and CEMS layers, sets
   * up the chip row and starts the offline file sync. Markers come later from onCameraIdle, and
   * syncDone ends the progress dialog.
   */
  private void onFacilityLayerItemClicked(String viewItem) {
    Log.d(TAG, "onItemClicked: " + viewItem);

    binding.viewStandardContainer.removeAllViews();

    if (mApplication.isNotChineseLocale()) {
      ((TextView) binding.llMapHint.findViewById(R.id.tv_map_hint_1)).setText("If there is no target in the view, ");
      ((TextView) binding.llMapHint.findViewById(R.id.tv_map_hint_2)).setText("please pan and zoom appropriately to the area with a target.");
    } else {
      ((TextView) binding.llMapHint.findViewById(R.id.tv_map_hint_1)).setText(getString(R.string.map_hint_facility_1, viewItem));
      ((TextView) binding.llMapHint.findViewById(R.id.tv_map_hint_2)).setText(getString(R.string.map_hint_facility_2, viewItem));
    }

    // These two layers are closed on every facility switch but kept for reuse, since nothing
    // recreates them after onMapReady.
    airMarkerLayer.close();
    cemsMarkerLayer.close();
    if (getString(R.string.facility_scooter_inspection).equals(viewItem)) {
      AnalyticsManager.getInstance().setMapLayerSelection(getActivity(), "機車排氣定檢圖層");
      binding.chipGroupContainer.removeAllViews();
      binding.imbScooterInspection.setVisibility(View.VISIBLE);

      // On the first visit the tutorial is opened for a result and the sync waits for
      // onActivityResult. Later visits sync at once.
      if (isFirstInScooterInspection()) {
        Intent intent = new Intent(mActivity, InspectionTutorialActivity.class);
        startActivityForResult(intent, FIRST_IN_SCOOTER_INSPECTION_REQUEST);
      } else {
        offlineMapLoader.syncFiles(requireContext(), viewItem);
      }
    } else if (getString(R.string.facility_toilet).equals(viewItem)) {
      // Unlike the other facility types, the toilet layer builds its filter chips here instead of
      // clearing the chip row.
      offlineMapLoader.syncFiles(requireContext(), viewItem);
      initToiletView();
      AnalyticsManager.getInstance().setMapLayerSelection(getActivity(), "公廁圖層");
    } else if (getString(R.string.facility_green_living).equals(viewItem)) {
      binding.chipGroupContainer.removeAllViews();
      offlineMapLoader.syncFiles(requireContext(), viewItem);
      AnalyticsManager.getInstance().setMapLayerSelection(getActivity(), "環保標章旅館圖層");
    } else if (getString(R.string.facility_green_restaurant).equals(viewItem)) {
      binding.chipGroupContainer.removeAllViews();
      offlineMapLoader.syncFiles(requireContext(), viewItem);
      AnalyticsManager.getInstance().setMapLayerSelection(getActivity(), "綠色餐廳圖層");
    } else if (getString(R.string.facility_drinking_fountain).equals(viewItem)) {
      binding.chipGroupContainer.removeAllViews();
      offlineMapLoader.syncFiles(requireContext(), viewItem);
      AnalyticsManager.getInstance().setMapLayerSelection(getActivity(), "飲水機圖層");
    } else if (getString(R.string.facility_recycle_container).equals(viewItem)) {
      binding.chipGroupContainer.removeAllViews();
      offlineMapLoader.syncFiles(requireContext(), viewItem);
      AnalyticsManager.getInstance().setMapLayerSelection(getActivity(), "循環容器盛裝餐點業者圖層");
    } else if (getString(R.string.facility_circular_cup).equals(viewItem)) {
      binding.chipGroupContainer.removeAllViews();
      offlineMapLoader.syncFiles(requireContext(), viewItem);
      AnalyticsManager.getInstance().setMapLayerSelection(getActivity(), "循環杯借用服務門市");
    } else if (getString(R.string.facility_green_point_friendly_store).equals(viewItem)) {
      binding.chipGroupContainer.removeAllViews();
      offlineMapLoader.syncFiles(requireContext(), viewItem);
      AnalyticsManager.getInstance().setMapLayerSelection(getActivity(), "友善商店圖層");
    } else if (getString(R.string.facility_green_point_farm).equals(viewItem)) {
      binding.chipGroupContainer.removeAllViews();
      offlineMapLoader.syncFiles(requireContext(), viewItem);
      AnalyticsManager.getInstance().setMapLayerSelection(getActivity(), "農場及森林遊樂區圖層");
    }
  }

  /**
   * Shows a borderless image that confirms the feedback. The image gets 100 px of spacing on the
   * left and right.
   */
  private void showOtherFeedbackDoneDialog() {
    final AlertDialog dialog = new AlertDialog.Builder(mActivity).create();
    ImageView imageView = new ImageView(mActivity);
    imageView.setImageResource(R.drawable.feedback_done);
    dialog.setView(imageView, 100, 0, 100, 0);
    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    dialog.show();

    // close the dialog after three seconds
    new Thread(new Runnable() {
      @Override
      public void run() {
        try {
          Thread.sleep(3000);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
        dialog.dismiss();
      }
    }).start();
  }

  /**
   * Opens the missing-toilet report page in the browser.
   */
  private void openToiletLinkWebView() {
    final String url = WebHost.of("https://facility-portal.example/Toilet/ToiletMissing");
    IntentUtil.openWebPage(requireActivity(), url);
  }

  /**
   * Shows a full-width confirmation with two actions: the image opens the missing-toilet page, and
   * the close icon dismisses the dialog.
   */
  private void showToiletFeedbackDoneDialog() {
    final AlertDialog dialog = new AlertDialog.Builder(mActivity).create();
    View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_feedback_done, null, false);
    view.findViewById(R.id.iv_feedback_done).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        openToiletLinkWebView();
      }
    });
    view.findViewById(R.id.iv_feedback_done_close).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
      }
    });
    dialog.setView(view);
    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

    Window window = dialog.getWindow();
    WindowManager.LayoutParams params = window.getAttributes();
    params.width = WindowManager.LayoutParams.MATCH_PARENT;
    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
    window.setAttributes(params);

    dialog.show();
  }

  /**
   * The marker tag must hold a non-empty restaurant list. Its first entry is logged, the page
   * position is reset to 0, and the card pager opens on that entry.
   */
  private void onGreenRestaurantMarkerClicked(Marker marker) {
    mRestaurantObjects = (List<RestaurantObject>) marker.getTag();
    AnalyticsManager
        .getInstance()
        .setRestaurantClickEvent(getActivity(), mRestaurantObjects.get(0).getGuid(), mRestaurantObjects.get(0).getCounty(), mRestaurantObjects.get(0).getTown(), mRestaurantObjects.get(0).getVillage(), Tools.getCurrentDay(), Tools.getCurrentHour(), Tools.getCurrentMinute());
    mLastRestaurantPosition = 0;
    showRestaurantInfoCard();
  }

  /**
   * Measures the card layout with an unspecified size to get its natural height, then subtracts
   * half of the application's dialogCount with integer division. For example, 600 px with a
   * dialogCount of 41 gives 600 - 20 = 580 px of sheet height.
   */
  private void showRestaurantInfoCard() {
    if (mRestaurantObjects == null || mRestaurantObjects.size() == 0) {
      return;
    }

    final View restaurantInfoView = ((LayoutInflater) getActivity()
        .getSystemService("layout_inflater")).inflate(R.layout.view_sheet_green_facility, null, false);
    int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    restaurantInfoView.measure(measureSpec, measureSpec);
    int itemViewHeight = restaurantInfoView.getMeasuredHeight() - mApplication.dialogCount / 2;

    mBottomSheetView.setView(itemViewHeight);
    RestaurantInfoAdapter restaurantInfoAdapter =
        new RestaurantInfoAdapter(mActivity, mRestaurantObjects, facilityCardListener);
    mBottomSheetView.setData(restaurantInfoAdapter, onFacilityCardPageListener);
  }

  /**
   * Same flow as restaurants: the first hotel in the tag list is logged, the position is reset,
   * and the card pager opens.
   */
  private void onGreenLivingMarkerClicked(Marker marker) {
    mGreenLivingObjects = (List<GreenLivingObject>) marker.getTag();
    AnalyticsManager
        .getInstance()
        .setGreenLivingClickEvent(getActivity(), mGreenLivingObjects.get(0).getGuid(), mGreenLivingObjects.get(0).getCounty(), mGreenLivingObjects.get(0).getTown(), mGreenLivingObjects.get(0).getVillage(), Tools.getCurrentDay(), Tools.getCurrentHour(), Tools.getCurrentMinute());
    mLastGreenLivingPosition = 0;
    showGreenLivingInfoCard();
  }

  /**
   * Uses the same layout and height rule as the restaurant card, with a green living adapter.
   */
  private void showGreenLivingInfoCard() {
    if (mGreenLivingObjects == null || mGreenLivingObjects.size() == 0) {
      return;
    }

    final View greenLivingInfoView = ((LayoutInflater) getActivity()
        .getSystemService("layout_inflater")).inflate(R.layout.view_sheet_green_facility, null, false);
    int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    greenLivingInfoView.measure(measureSpec, measureSpec);
    int itemViewHeight = greenLivingInfoView.getMeasuredHeight() - mApplication.dialogCount / 2;

    mBottomSheetView.setView(itemViewHeight);
    GreenLivingInfoAdapter greenLivingAdapter =
        new GreenLivingInfoAdapter(getActivity(), mGreenLivingObjects, facilityCardListener);
    mBottomSheetView.setData(greenLivingAdapter, onFacilityCardPageListener);
  }

  /**
   * The tag list must be non-empty, since its first fountain is logged before the card opens.
   */
  private void onFountainMarkerClicked(Marker marker) {
    mFountainObjects = (List<FountainObject>) marker.getTag();
    AnalyticsManager
        .getInstance()
        .setFountainClickEvent(getActivity(), mFountainObjects.get(0).getGuid(), mFountainObjects.get(0).getCounty(), mFountainObjects.get(0).getTown(), mFountainObjects.get(0).getVillage(), Tools.getCurrentDay(), Tools.getCurrentHour(), Tools.getCurrentMinute());
    mLastFountainPosition = 0;
    showFountainInfoCard();
  }

  /**
   * The fountain card keeps its full measured height, with no dialogCount correction.
   */
  private void showFountainInfoCard() {
    if (mFountainObjects == null || mFountainObjects.size() == 0) {
      return;
    }

    final View fountainInfoView = ((LayoutInflater) getActivity()
        .getSystemService("layout_inflater")).inflate(R.layout.view_sheet_drinking_fountain, null, false);
    int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    fountainInfoView.measure(measureSpec, measureSpec);
    int itemViewHeight = fountainInfoView.getMeasuredHeight();

    mBottomSheetView.setView(itemViewHeight);
    FountainInfoAdapter fountainInfoAdapter =
        new FountainInfoAdapter(getActivity(), mFountainObjects, facilityCardListener);
    mBottomSheetView.setData(fountainInfoAdapter, onFacilityCardPageListener);
  }

  /**
   * Logs the first container vendor in the list with an empty village field, resets the page
   * position, and opens the card.
   */
  private void onContainerMarkerClicked(Marker marker) {
    mRecycleContainerObjects = (List<RecycleContainerObject>) marker.getTag();
    RecycleContainerObject recycleContainerObject = mRecycleContainerObjects.get(0);
    AnalyticsManager
        .getInstance()
        .setMarkerClickEvent(getActivity(), "循環容器盛裝餐點業者", recycleContainerObject.getGuid(), recycleContainerObject.getCounty(), recycleContainerObject.getTown(), "", Tools.getCurrentDay(), Tools.getCurrentHour(), Tools.getCurrentMinute());
    mLastRecycleContainerPosition = 0;
    showRecycleContainerCard();
  }

  /**
   * The sheet height here is the full screen height. The measured layout is not used for sizing.
   */
  private void showRecycleContainerCard() {
    if (mRecycleContainerObjects == null || mRecycleContainerObjects.isEmpty()) {
      return;
    }

    final View recycleContainerInfoView = ((LayoutInflater) getActivity()
        .getSystemService("layout_inflater")).inflate(R.layout.view_sheet_recycle_container, null, false);
    int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    recycleContainerInfoView.measure(measureSpec, measureSpec);
    int screenHeight = mActivity.getResources().getDisplayMetrics().heightPixels;
    mBottomSheetView.setView(screenHeight);

    RecycleContainerInfoAdapter recycleContainerInfoAdapter =
        new RecycleContainerInfoAdapter(mRecycleContainerObjects, facilityCardListener);
    mBottomSheetView.setData(recycleContainerInfoAdapter, onFacilityCardPageListener);

    // A single card gets 16 dp side padding. Several cards get 48 px, which leaves the
    // neighbouring pages visible at the edges.
    if (mRecycleContainerObjects.size() == 1) {
      mBottomSheetView.setPadding(getResources().getDimensionPixelSize(R.dimen.dp_16), 0, getResources().getDimensionPixelSize(R.dimen.dp_16), getResources().getDimensionPixelSize(R.dimen.dp_60));
    } else {
      mBottomSheetView.setPadding(48, 0, 48, getResources().getDimensionPixelSize(R.dimen.dp_60));
    }
  }

  /**
   * Logs the first cup store with an empty village field before opening the card.
   */
  private void onCircularCupMarkerClicked(Marker marker) {
    mCircularCupObjects = (List<CircularCupObject>) marker.getTag();
    CircularCupObject circularCupObject = mCircularCupObjects.get(0);
    AnalyticsManager
        .getInstance()
        .setMarkerClickEvent(getActivity(), "循環杯借用服務門市", circularCupObject.getGuid(), circularCupObject.getCounty(), circularCupObject.getTown(), "", Tools.getCurrentDay(), Tools.getCurrentHour(), Tools.getCurrentMinute());
    mLastCircularCupPosition = 0;
    showCircularCupCard();
  }

  /**
   * Sized like the other green cards, with the same single-card or multi-card padding rule as the
   * container card.
   */
  private void showCircularCupCard() {
    if (mCircularCupObjects == null || mCircularCupObjects.isEmpty()) {
      return;
    }

    final View circularCupInfoView = ((LayoutInflater) getActivity()
        .getSystemService("layout_inflater")).inflate(R.layout.view_sheet_circular_cup, null, false);
    int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    circularCupInfoView.measure(measureSpec, measureSpec);
    int itemViewHeight = circularCupInfoView.getMeasuredHeight() - mApplication.dialogCount / 2;
    mBottomSheetView.setView(itemViewHeight);

    CircularCupInfoAdapter circularCupInfoAdapter =
        new CircularCupInfoAdapter(mCircularCupObjects, facilityCardListener);
    mBottomSheetView.setData(circularCupInfoAdapter, onFacilityCardPageListener);

    if (mCircularCupObjects.size() == 1) {
      mBottomSheetView.setPadding(getResources().getDimensionPixelSize(R.dimen.dp_16), 0, getResources().getDimensionPixelSize(R.dimen.dp_16), getResources().getDimensionPixelSize(R.dimen.dp_60));
    } else {
      mBottomSheetView.setPadding(48, 0, 48, getResources().getDimensionPixelSize(R.dimen.dp_60));
    }
  }

  /**
   * Unlike most handlers, this one checks the tag list. A null or empty list is still stored but
   * opens nothing.
   */
  private void onFriendlyStoreMarkerClicked(Marker marker) {
    List<FriendlyStoreObject> friendlyStoreObjects = (List<FriendlyStoreObject>) marker.getTag();
    mFriendlyStoreObjects = friendlyStoreObjects;
    if (friendlyStoreObjects != null && !friendlyStoreObjects.isEmpty()) {
      FriendlyStoreObject friendlyStoreObject = mFriendlyStoreObjects.get(0);
      AnalyticsManager
          .getInstance()
          .setMarkerClickEvent(getActivity(), "友善商店", friendlyStoreObject.getGuid(), friendlyStoreObject.getCounty(), "", "", Tools.getCurrentDay(), Tools.getCurrentHour(), Tools.getCurrentMinute());
      mLastFriendlyStorePosition = 0;
      showFriendlyStoreCard();
    }
  }

  /**
   * Same guard as the friendly store handler. The county alone identifies the place in the log.
   */
  private void onGreenPointFarmMarkerClicked(Marker marker) {
    List<GreenPointFarmObject> greenPointFarmObjects = (List<GreenPointFarmObject>) marker.getTag();
    mGreenPointFarmObjects = greenPointFarmObjects;
    if (greenPointFarmObjects != null && !greenPointFarmObjects.isEmpty()) {
      GreenPointFarmObject greenPointFarmObject = mGreenPointFarmObjects.get(0);
      AnalyticsManager
          .getInstance()
          .setMarkerClickEvent(getActivity(), "農場及森林遊樂區", greenPointFarmObject.getGuid(), greenPointFarmObject.getCounty(), "", "", Tools.getCurrentDay(), Tools.getCurrentHour(), Tools.getCurrentMinute());
      mLastGreenPointFarmPosition = 0;
      showGreenPointFarmCard();
    }
  }

  /**
   * Toilet tags with no entries are ignored before anything is stored. Otherwise the sheet is
   * sized to the toilet card, the first toilet is logged, and the pager starts at 0.
   */
  private void onToiletMarkerClicked(Marker marker) {
    List<ToiletObject> toiletObjects = (List<ToiletObject>) marker.getTag();
    if (toiletObjects == null || toiletObjects.isEmpty()) {
      return;
    }
    mToiletObjects = toiletObjects;

    final View toiletInfoView = ((LayoutInflater) getActivity()
        .getSystemService("layout_inflater")).inflate(R.layout.view_sheet_toilet, null, false);
    int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    toiletInfoView.measure(measureSpec, measureSpec);
    int itemViewHeight = toiletInfoView.getMeasuredHeight();
    mBottomSheetView.setView(itemViewHeight);
    AnalyticsManager
        .getInstance()
        .setToiletClickEvent(getActivity(), mToiletObjects.get(0).getGuid(),
            mToiletObjects.get(0).getCounty(),
            mToiletObjects.get(0).getTown(),
            mToiletObjects.get(0).getVillage(), Tools.getCurrentDay(), Tools.getCurrentHour(), Tools.getCurrentMinute());
    mLastToiletPosition = 0;
    ToiletInfoAdapter toiletInfoAdapter =
        new ToiletInfoAdapter(getActivity(), mToiletObjects, facilityCardListener);
    mBottomSheetView.setData(toiletInfoAdapter, onFacilityCardPageListener);
  }

  /**
   * Builds the friendly store card. Its green-point button opens the points exchange page.
   */
  private void showFriendlyStoreCard() {
    if (mFriendlyStoreObjects == null || mFriendlyStoreObjects.isEmpty()) {
      return;
    }

    final View friendlyStoreInfoView = ((LayoutInflater) requireActivity()
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
        .inflate(R.layout.view_sheet_friendly_store, null, false);

    int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    friendlyStoreInfoView.measure(measureSpec, measureSpec);
    int itemViewHeight = friendlyStoreInfoView.getMeasuredHeight() - mApplication.dialogCount / 2;
    mBottomSheetView.setView(itemViewHeight);

    FriendlyStoreInfoAdapter friendlyStoreInfoAdapter =
        new FriendlyStoreInfoAdapter(mFriendlyStoreObjects, facilityCardListener,
            new FriendlyStoreInfoAdapter.ClickListener() {
              @Override
              public void onGreenPointClicked() {
                openFriendlyStorePage();
              }
            });

    mBottomSheetView.setData(friendlyStoreInfoAdapter, onFacilityCardPageListener);

    if (mFriendlyStoreObjects.size() == 1) {
      mBottomSheetView.setPadding(getResources().getDimensionPixelSize(R.dimen.dp_16), 0, getResources().getDimensionPixelSize(R.dimen.dp_16), getResources().getDimensionPixelSize(R.dimen.dp_60));
    } else {
      mBottomSheetView.setPadding(48, 0, 48, getResources().getDimensionPixelSize(R.dimen.dp_60));
    }
  }

  /**
   * Opens the friendly store listing of the points site in the browser.
   */
  private void openFriendlyStorePage() {
    final String url = WebHost.of("https://sys.points-portal.example/ConsumerApp/Function/" +
        "Commodity4OnlineMgt/RootList.aspx?class=F");
    IntentUtil.openWebPage(requireActivity(), url);
  }

  /**
   * Builds the farm card. Its green-point button opens the points exchange channel.
   */
  private void showGreenPointFarmCard() {
    if (mGreenPointFarmObjects == null || mGreenPointFarmObjects.isEmpty()) {
      return;
    }

    final View greenPointFarmInfoView = ((LayoutInflater) requireActivity()
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
        .inflate(R.layout.view_sheet_green_point_farm, null, false);
    int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    greenPointFarmInfoView.measure(measureSpec, measureSpec);
    int itemViewHeight = greenPointFarmInfoView.getMeasuredHeight() - mApplication.dialogCount / 2;
    mBottomSheetView.setView(itemViewHeight);

    GreenPointFarmInfoAdapter greenPointFarmInfoAdapter =
        new GreenPointFarmInfoAdapter(mGreenPointFarmObjects, facilityCardListener,
            new GreenPointFarmInfoAdapter.ClickListener() {
              @Override
              public void onGreenPointClicked() {
                openGreenPointFarmPage();
              }
            });

    mBottomSheetView.setData(greenPointFarmInfoAdapter, onFacilityCardPageListener);

    if (mGreenPointFarmObjects.size() == 1) {
      mBottomSheetView.setPadding(getResources().getDimensionPixelSize(R.dimen.dp_16), 0, getResources().getDimensionPixelSize(R.dimen.dp_16), getResources().getDimensionPixelSize(R.dimen.dp_60));
    } else {
      mBottomSheetView.setPadding(48, 0, 48, getResources().getDimensionPixelSize(R.dimen.dp_60));
    }
  }

  void openGreenPointFarmPage() {
    final String url = WebHost.of("https://www.points-portal.example/Home/index.php/exchange/channel?id=759");
    IntentUtil.openWebPage(requireActivity(), url);
  }

  /**
   * A scooter marker tags a single station, which is wrapped in a one-item list for the adapter.
   * There is no page listener, and the chip row is hidden until the card is closed.
   */
  private void onScooterInspectionMarkerClicked(Marker marker) {
    final View scooterStationInfoView = ((LayoutInflater) getActivity()
        .getSystemService("layout_inflater")).inflate(R.layout.view_sheet_scooter_station, null, false);
    int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    scooterStationInfoView.measure(measureSpec, measureSpec);
    int itemViewHeight = scooterStationInfoView.getMeasuredHeight();
    mBottomSheetView.setView(itemViewHeight);

    List<ScooterObject> scooterObjects = new ArrayList<>();
    // The cast assumes the tag is a ScooterObject. A null tag would throw when the analytics call
    // reads its fields.
    ScooterObject scooterObject = (ScooterObject) marker.getTag();
    AnalyticsManager
        .getInstance()
        .setScooterClickEvent(getActivity(), scooterObject.getGuid(), scooterObject.getCounty(), scooterObject.getTown(), scooterObject.getVillage(), Tools.getCurrentDay(), Tools.getCurrentHour(), Tools.getCurrentMinute());
    scooterObjects.add(scooterObject);
    ScooterStationInfoAdapter scooterStationInfoAdapter =
        new ScooterStationInfoAdapter(getActivity(), scooterObjects, facilityCardListener);
    mBottomSheetView.setData(scooterStationInfoAdapter, null);

    controlPanelView(true);
  }

  /**
   * Loads toilets inside the given bounds with a type filter. Below zoom 15 the toilet markers are
   * cleared instead, for example 14.5 clears and 15.0 loads.
   */
  private void reloadToiletData(double sw_lat, double ne_lat, double sw_lng, double ne_lng,
                                String type) {
    Log.d(TAG, "reloadToiletData: 載入公廁資料");
    if (googleMap == null) {
      return;
    }

    if (mZoom < 15) {
      clearLayerMarkerCollection("toilet");
      return;
    }

    if (toiletMarkerLayer == null) {
      toiletMarkerLayer = new ToiletMarkerLayer(mActivity, markerManager,
          new ToiletDatabaseHelper(requireContext()),
          new BaseMarkerLayer.Callback() {
            @Override
            public void onError(@NonNull Throwable error) {
              Log.e(TAG, "onError: 公廁圖層載入失敗");
            }

            @Override
            public void onMarkerClicked(@NonNull Marker marker) {
              closeBottomSheet();
              onToiletMarkerClicked(marker);
            }
          });
    }

    // The custom layer asks for a forced update, so toilets reload even when the layer might
    // otherwise keep its markers.
    boolean needForceUpdate = getString(R.string.map_layer_custom).equals(currentLayerName);
    toiletMarkerLayer.loadData(sw_lat, ne_lat, sw_lng, ne_lng, type, needForceUpdate);
  }

  /**
   * Restaurants have no zoom gate of their own. On the custom layer the zoom-15 gate in
   * reloadCustomMapLayer applies.
   */
  private void reloadRestaurantData(final double sw_lat, final double ne_lat, final double sw_lng,
                                    final double ne_lng) {
    Log.d(TAG, String.format("reloadRestaurantData: 載入綠色餐廳資料 mZoom:%f", mZoom));
    if (googleMap == null) {
      return;
    }

    if (restaurantMarkerLayer == null) {
      restaurantMarkerLayer = new RestaurantMarkerLayer(mActivity, markerManager,
          new RestaurantDatabaseHelper(requireContext()),
          new BaseMarkerLayer.Callback() {
            @Override
            public void onError(@NonNull Throwable error) {
              Log.e(TAG, "onError: ", error);
            }

            @Override
            public void onMarkerClicked(@NonNull Marker marker) {
              closeBottomSheet();
              onGreenRestaurantMarkerClicked(marker);
            }
          });
    }
    restaurantMarkerLayer.loadData(sw_lat, ne_lat, sw_lng, ne_lng);
  }

  private void reloadGreenLivingData(final double sw_lat, final double ne_lat, final double sw_lng,
                                     final double ne_lng) {
    Log.d(TAG, "reloadGreenLivingData: 載入環保標章旅館");
    if (googleMap == null) {
      return;
    }

    // The green living layer is built on first use with its database helper. Taps close an
    // expanded sheet before the card opens.
    if (livingMarkerLayer == null) {
      livingMarkerLayer = new GreenLivingMarkerLayer(mActivity, markerManager,
          new GreenLivingDatabaseHelper(requireContext()),
          new BaseMarkerLayer.Callback() {
            @Override
            public void onError(@NonNull Throwable error) {
              Log.e(TAG, "onError: ", error);
            }

            @Override
            public void onMarkerClicked(@NonNull Marker marker) {
              closeBottomSheet();
              onGreenLivingMarkerClicked(marker);
            }
          });
    }
    livingMarkerLayer.loadData(sw_lat, ne_lat, sw_lng, ne_lng);
  }

  private void reloadFountainData(final double sw_lat, final double ne_lat, final double sw_lng,
                                  final double ne_lng) {
    Log.d(TAG, "reloadFountainData: 載入飲水機資料");
    if (googleMap == null) {
      return;
    }

    // Fountains follow the same zoom-15 rule as toilets, clearing their named collection when
    // zoomed out.
    if (mZoom < 15) {
      clearLayerMarkerCollection("water_dispenser");
      return;
    }

    if (fountainMarkerLayer == null) {
      fountainMarkerLayer = new FountainMarkerLayer(requireContext(), markerManager,
          new FountainDatabaseHelper(requireContext()),
          new BaseMarkerLayer.Callback() {
            @Override
            public void onError(@NonNull Throwable error) {
              Log.e(TAG, "onError: ", error);
            }

            @Override
            public void onMarkerClicked(@NonNull Marker marker) {
              closeBottomSheet();
              onFountainMarkerClicked(marker);
            }
          });
    }

    fountainMarkerLayer.loadData(sw_lat, ne_lat, sw_lng, ne_lng);
  }

  private void reloadRecycleContainerData(final double sw_lat, final double ne_lat, final double sw_lng,
                                          final double ne_lng) {
    Log.d(TAG, "reloadRecycleContainerData: 載入 可循環回收容器業者");
    if (googleMap == null) {
      return;
    }

    // Container vendors load at any zoom, and the layer is rebuilt here after closeMarkerLayers
    // has nulled it.
    if (recycleContainerMarkerLayer == null) {
      recycleContainerMarkerLayer = new RecycleContainerMarkerLayer(requireContext(), markerManager,
          new RecycleContainerDatabaseHelper(requireContext()),
          new BaseMarkerLayer.Callback() {
            @Override
            public void onError(@NonNull Throwable error) {
              Log.e(TAG, "onError: ", error);
            }

            @Override
            public void onMarkerClicked(@NonNull Marker marker) {
              closeBottomSheet();
              onContainerMarkerClicked(marker);
            }
          });
    }


    recycleContainerMarkerLayer.loadData(sw_lat, ne_lat, sw_lng, ne_lng);
  }

  private void reloadCircularCupData(final double sw_lat, final double ne_lat, final double sw_lng,
                                     final double ne_lng) {
    Log.d(TAG, "reloadCircularCupData:載入 循環杯借用服務門市 ");
    if (googleMap == null) {
      return;
    }

    // Cup stores load at any zoom. The same layer instance serves every later camera idle.
    if (circularCupMarkerLayer == null) {
      circularCupMarkerLayer = new CircularCupMarkerLayer(requireContext(), markerManager, new CircularCupDatabaseHelper(requireContext()),
          new BaseMarkerLayer.Callback() {
            @Override
            public void onError(@NonNull Throwable error) {
              Log.e(TAG, "onError: ", error);
            }

            @Override
            public void onMarkerClicked(@NonNull Marker marker) {
              closeBottomSheet();
              onCircularCupMarkerClicked(marker);
            }
          });
    }

    circularCupMarkerLayer.loadData(sw_lat, ne_lat, sw_lng, ne_lng);
  }

  private void reloadFriendlyStoreData(final double sw_lat, final double ne_lat, final double sw_lng,
                                       final double ne_lng) {
    if (googleMap == null) {
      return;
    }

    // Friendly stores load at any zoom, and errors are only logged.
    if (friendlyStoreMarkerLayer == null) {
      friendlyStoreMarkerLayer = new FriendlyStoreMarkerLayer(requireContext(), markerManager,
          new FriendlyStoreDatabaseHelper(requireContext()),
          new BaseMarkerLayer.Callback() {
            @Override
            public void onError(@NonNull Throwable error) {
              Log.e(TAG, "reloadFriendlyStoreData onError: ", error);
            }

            @Override
            public void onMarkerClicked(@NonNull Marker marker) {
              closeBottomSheet();
              onFriendlyStoreMarkerClicked(marker);
            }
          });
    }

    friendlyStoreMarkerLayer.loadData(sw_lat, ne_lat, sw_lng, ne_lng);
  }

  private void reloadGreenPointFarmData(double sw_lat, double ne_lat, double sw_lng, double ne_lng) {
    if (googleMap == null) {
      return;
    }

    // Farms load at any zoom, and errors are only logged.
    if (greenPointFarmMarkerLayer == null) {
      greenPointFarmMarkerLayer = new GreenPointFarmMarkerLayer(requireContext(), markerManager,
          new GreenPointFarmDatabaseHelper(requireContext()),
          new BaseMarkerLayer.Callback() {
            @Override
            public void onError(@NonNull Throwable error) {
              Log.e(TAG, "reloadGreenPointFarmData onError: ", error);
            }

            @Override
            public void onMarkerClicked(@NonNull Marker marker) {
              closeBottomSheet();
              onGreenPointFarmMarkerClicked(marker);
            }
          });
    }

    greenPointFarmMarkerLayer.loadData(sw_lat, ne_lat, sw_lng, ne_lng);
  }

  private void reloadScooterStationData(double sw_lat, double ne_lat, double sw_lng, double ne_lng) {
    Log.d(TAG, "reloadScooterStationData: 載入機車定檢站資料");
    if (googleMap == null) {
      return;
    }

    // Scooter stations load from zoom 13, a lower threshold than the toilet and fountain layers.
    if (mZoom < 13) {
      clearLayerMarkerCollection("scooter_inspection");
      return;
    }

    if (scooterMarkerLayer == null) {
      scooterMarkerLayer = new ScooterMarkerLayer(mActivity, markerManager,
          new ScooterInspectionDatabaseHelper(requireContext()),
          new BaseMarkerLayer.Callback() {
            @Override
            public void onError(@NonNull Throwable error) {
              Log.e(TAG, "onError: ", error);
            }

            @Override
            public void onMarkerClicked(@NonNull Marker marker) {
              closeBottomSheet();
              onScooterInspectionMarkerClicked(marker);
            }
          });
    }

    scooterMarkerLayer.loadData(sw_lat, ne_lat, sw_lng, ne_lng);
  }

  /**
   * The marker tag holds the sensor info. The sheet is sized to the sensor card, the device id is
   * logged, and the card opens without a page listener.
   */
  private void onMazuMicroSensorMarkerClicked(Marker marker) {
    IotInfo iotInfo = (IotInfo) marker.getTag();
    final View airQualityInfoView = ((LayoutInflater) getActivity()
        .getSystemService("layout_inflater"))
        .inflate(R.layout.view_sheet_microsensor, null, false);

    int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    airQualityInfoView.measure(measureSpec, measureSpec);
    int itemViewHeight = airQualityInfoView.getMeasuredHeight();

    mBottomSheetView.setView(itemViewHeight);

    AnalyticsManager
        .getInstance()
        .setMazuClickEvent(getActivity(), iotInfo.getDeviceID(), Tools.getCurrentDay(), Tools.getCurrentHour(), Tools.getCurrentMinute());
    MicroSensorAdapter microSensorAdapter =
        new MicroSensorAdapter(getActivity(), iotInfo, facilityCardListener);
    mBottomSheetView.setData(microSensorAdapter, null);
  }

  /**
   * Same card as the mazu sensors, but logged as a stream click.
   */
  private void onMataianStreamClickMicroSensorMarkerClicked(Marker marker) {
    IotInfo iotInfo = (IotInfo) marker.getTag();

    final View airQualityInfoView = ((LayoutInflater) getActivity()
        .getSystemService("layout_inflater"))
        .inflate(R.layout.view_sheet_microsensor, null, false);

    int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    airQualityInfoView.measure(measureSpec, measureSpec);
    int itemViewHeight = airQualityInfoView.getMeasuredHeight();

    mBottomSheetView.setView(itemViewHeight);

    AnalyticsManager
        .getInstance()
        .setMataianStreamClickEvent(getActivity(), iotInfo.getDeviceID(), Tools.getCurrentDay(), Tools.getCurrentHour(), Tools.getCurrentMinute());
    MicroSensorAdapter microSensorAdapter =
        new MicroSensorAdapter(getActivity(), iotInfo, facilityCardListener);
    mBottomSheetView.setData(microSensorAdapter, null);
  }

  /**
   * Hides the legend and scooter button, shows the edit button that opens the layer editor, and
   * empties the chip row. The custom layer has no filter chips.
   */
  private void initCustomLayerView() {
    binding.viewStandardContainer.setVisibility(View.GONE);
    binding.imbScooterInspection.setVisibility(View.GONE);

    binding.imbEditCustomLayer.setVisibility(View.VISIBLE);
    binding.imbEditCustomLayer.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showEditCustomMapBottomSheet();
      }
    });

    binding.chipGroupContainer.removeAllViews();
  }

  /**
   * Opens the editor with the saved layer list. Saving stores the new tag set. An empty set
   * removes the custom layer from the favourites, refreshes the switcher and falls back to the air
   * layer. Any other set reloads the custom layer in place.
   */
  private void showEditCustomMapBottomSheet() {
    List<EditLayer> layers = mapLayerPreference.getEditLayerList();
    EditCustomLayerBottomSheet bottomSheet = new EditCustomLayerBottomSheet(layers,
        2, new EditCustomLayerBottomSheet.Listener() {
      @Override
      public void onSaveCustomLayers(@NonNull Set<String> layerTagSet) {
        mapLayerPreference.setCustomLayerTagSet(layerTagSet);
        if (layerTagSet.isEmpty()) {
          HashSet<MapLayer> favoriteLayerTagSet =
              (HashSet<MapLayer>) mapLayerPreference.getFavoriteLayerSet();
          favoriteLayerTagSet.remove(new MapLayerMapper().transform("custom_layer"));
          mapLayerPreference.setFavLayerNames(new ArrayList<>(favoriteLayerTagSet));
          layerSwitcherFragment.refreshView();// 拿掉 fav cell
          layerSwitcherFragment.setTvCurrentLayer(getString(R.string.map_env_air_monitor));
          changeMapLayer(getString(R.string.map_env_air_monitor), false);
        } else {
          reloadCustomMapLayer();
        }
      }
    });
    bottomSheet.show(getChildFragmentManager(), "add_custom_layers");
  }

  /**
   * Reloads each layer the user put into the custom map. Below zoom 15 every layer except the
   * stream layer is cleared and a hint is shown. Within the air and CEMS groups the last matching
   * tag wins: a set with both the AQI and PM2.5 tags loads PM2.5.
   */
  private void reloadCustomMapLayer() {
    if (googleMap == null) {
      return;
    }

    LatLngBounds latLngBounds = googleMap.getProjection().getVisibleRegion().latLngBounds;
    double sw_lat = latLngBounds.southwest.latitude;
    double ne_lat = latLngBounds.northeast.latitude;
    double sw_lng = latLngBounds.southwest.longitude;
    double ne_lng = latLngBounds.northeast.longitude;

    boolean isZoomLevelEnough = mZoom >= 15;
    Set<String> layerTagSet = mapLayerPreference.getCustomLayerTagSet();

    if (layerTagSet.contains("air_monitor") && isZoomLevelEnough) {
      String aqType = null;
      if (layerTagSet.contains("air_monitor_aqi")) {
        aqType = getString(R.string.aqi_text);
      }

      if (layerTagSet.contains("air_monitor_o3")) {
        aqType = getString(R.string.o3_text);
      }

      if (layerTagSet.contains("air_monitor_pm25")) {
        aqType = getString(R.string.pm25_text);
      }

      if (layerTagSet.contains("air_monitor_pm10")) {
        aqType = getString(R.string.pm10_text);
      }

      if (layerTagSet.contains("air_monitor_co")) {
        aqType = getString(R.string.co_text);
      }

      if (layerTagSet.contains("air_monitor_so2")) {
        aqType = getString(R.string.so2_text);
      }

      if (layerTagSet.contains("air_monitor_no2")) {
        aqType = getString(R.string.no2_text);
      }

      if (layerTagSet.contains("air_monitor_uvi")) {
        aqType = getString(R.string.uvi_text);
      }
      // If the set has the air tag but no sub-type tag, aqType stays null and is passed on as is.
      airMarkerLayer.loadData(aqType, mZoom, mApplication.isNotChineseLocale());
    } else {
      clearLayerMarkerCollection("air_monitor");
    }

    if (layerTagSet.contains("cems") && isZoomLevelEnough) {
      String cemsType = null;
      if (layerTagSet.contains("cems_so2")) {
        cemsType = getString(R.string.cems_so2_text);
      }

      if (layerTagSet.contains("cems_op")) {
        cemsType = getString(R.string.cems_op_text);
      }

      if (layerTagSet.contains("cems_nox")) {
        cemsType = getString(R.string.cems_nox_text);
      }
      cemsMarkerLayer.loadData(cemsType, mZoom, mApplication.isNotChineseLocale());
    } else {
      clearLayerMarkerCollection("cems");
    }

    // The stream layer ignores the zoom gate and loads only when its collection is empty. Once
    // removed from the set, its lines and markers are cleared.
    if (layerTagSet.contains("mataian_stream")) {
      MarkerManager.Collection markerCollection = getLayerMarkerCollection("mataian_stream");
      if (markerCollection == null || Collections.unmodifiableCollection(markerCollection.getMarkers()).isEmpty()) {
        reloadMataianStreamData(layerSubType);
      }
    } else if (mataianStreamLayer != null) {
      mataianStreamLayer.clearPolylines();
      clearLayerMarkerCollection("mataian_stream");
    }

    if (layerTagSet.contains("scooter_inspection") && isZoomLevelEnough) {
      reloadScooterStationData(sw_lat, ne_lat, sw_lng, ne_lng);
    } else {
      clearLayerMarkerCollection("scooter_inspection");
    }

    // The toilet filter defaults to all, and later tags override earlier ones. A set with both the
    // accessibility and parent-child tags filters by parent-child.
    if (layerTagSet.contains("toilet") && isZoomLevelEnough) {
      String chipTag = getString(R.string.toilet_all);
      if (layerTagSet.contains("toilet_accessibility")) {
        chipTag = getString(R.string.toilet_accessibility);
      }
      if (layerTagSet.contains("toilet_all_gender")) {
        chipTag = getString(R.string.toilet_all_gender);
      }
      if (layerTagSet.contains("toilet_parent_child")) {
        chipTag = getString(R.string.toilet_parent_child);
      }

      reloadToiletData(sw_lat, ne_lat, sw_lng, ne_lng, chipTag);
    } else {
      clearLayerMarkerCollection("toilet");
    }

    if (layerTagSet.contains("green_restaurant") && isZoomLevelEnough) {
      reloadRestaurantData(sw_lat, ne_lat, sw_lng, ne_lng);
    } else {
      clearLayerMarkerCollection("green_restaurant");
    }

    if (layerTagSet.contains("green_living") && isZoomLevelEnough) {
      reloadGreenLivingData(sw_lat, ne_lat, sw_lng, ne_lng);
    } else {
      clearLayerMarkerCollection("green_living");
    }

    if (layerTagSet.contains("water_dispenser") && isZoomLevelEnough) {
      reloadFountainData(sw_lat, ne_lat, sw_lng, ne_lng);
    } else {
      clearLayerMarkerCollection("water_dispenser");
    }

    if (layerTagSet.contains("reusable_container") && isZoomLevelEnough) {
      reloadRecycleContainerData(sw_lat, ne_lat, sw_lng, ne_lng);
    } else {
      clearLayerMarkerCollection("reusable_container");
    }

    if (layerTagSet.contains("reusable_cup") && isZoomLevelEnough) {
      reloadCircularCupData(sw_lat, ne_lat, sw_lng, ne_lng);
    } else {
      clearLayerMarkerCollection("reusable_cup");
    }

    if (layerTagSet.contains("green_point_friendly_store") && isZoomLevelEnough) {
      reloadFriendlyStoreData(sw_lat, ne_lat, sw_lng, ne_lng);
    } else {
      clearLayerMarkerCollection("green_point_friendly_store");
    }

    if (layerTagSet.contains("green_point_farm") && isZoomLevelEnough) {
      reloadGreenPointFarmData(sw_lat, ne_lat, sw_lng, ne_lng);
    } else {
      clearLayerMarkerCollection("green_point_farm");
    }

    // At zoom 15 or more the hint is hidden. Below that, the hint explains why the custom layer
    // shows no markers.
    if (isZoomLevelEnough) {
      binding.llMapHint.setVisibility(View.GONE);
    } else {
      binding.llMapHint.setVisibility(View.VISIBLE);
      ((TextView) binding.llMapHint.findViewById(R.id.tv_map_hint_1)).setText(R.string.map_custom_layer_hint_1);
      ((TextView) binding.llMapHint.findViewById(R.id.tv_map_hint_2)).setText(R.string.map_custom_layer_hint_2);
    }
  }
}
