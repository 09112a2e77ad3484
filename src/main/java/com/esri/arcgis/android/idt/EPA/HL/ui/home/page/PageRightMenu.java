/*
 * Drives the home page's right-hand drawer. It fetches the sidebar data for the user in the
 * background and shows it as an expandable list with a current-location group and a favorites
 * group. reloadPage runs the fetch off the main thread and delivers the result, or null when there
 * is none, to prepareListData on the main thread. prepareListData rebuilds the headers, the child
 * map and a new adapter on every call. A drawer listener lets only one of the two drawers be open
 * at a time and locks both closed once a drawer settles shut.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.home.page;

import android.app.Activity;
import android.location.Location;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import com.esri.arcgis.android.idt.EPA.HL.HLApplication;
import com.esri.arcgis.android.idt.EPA.HL.R;
import com.esri.arcgis.android.idt.EPA.HL.data.api.WebServiceHelper;
import com.esri.arcgis.android.idt.EPA.HL.data.api.home.HomePageApiHelper;
import com.esri.arcgis.android.idt.EPA.HL.object.TownLocation;
import com.esri.arcgis.android.idt.EPA.HL.object.home.SidebarInfo;
import com.esri.arcgis.android.idt.EPA.HL.object.home.SidebarSite;
import com.esri.arcgis.android.idt.EPA.HL.service.FusedLocationManager;
import com.esri.arcgis.android.idt.EPA.HL.ui.home.ExpandableRightMenuAdapter;
import com.esri.arcgis.android.idt.EPA.HL.ui.view.FixDrawerLayout;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

public class PageRightMenu {
    // Application
    private String TAG = "PageRightMenu";
    private Activity mActivity;
    private HLApplication mApplication;

    // Service
    private WebServiceHelper mWebService;
    private HomePageApiHelper homePageApiHelper;
    private FusedLocationManager fusedLocationManager;

    // Disposable
    private Disposable loadDataDisposable;
    
    // right menu
    private FixDrawerLayout mDrawerLayout;
    /**
     * The drawer listener compares against these two views by reference to decide which lock modes
     * to apply.
     */
    private LinearLayout right_drawer;
    private ConstraintLayout left_drawer;
    /**
     * Replaced with a fresh instance on every prepareListData call. The scroll listener forwards
     * scroll state to whichever instance is current.
     */
    private ExpandableRightMenuAdapter listAdapter;
    private ExpandableListView expListView;
    /**
     * Group headers in display order. Each header keys its child list in titleDataListMap.
     */
    private List<String> headerTitleList;
    private HashMap<String, List<SidebarSite>> titleDataListMap;

    /**
     * Views are looked up right away, so the Activity's content must already contain the drawer
     * layout and the list. The application must be an HLApplication.
     */
    public PageRightMenu(
            Activity Activity,
            WebServiceHelper WebService,
            HomePageApiHelper HomePageApiHelper,
            FusedLocationManager FusedLocationManager
    ) {
        mActivity = Activity;
        mWebService = WebService;
        homePageApiHelper = HomePageApiHelper;
        fusedLocationManager = FusedLocationManager;

        mApplication = (HLApplication) Activity.getApplication();
        
        initLayout();
    }

    /**
     * Any exception during lookup or listener setup is logged and swallowed. The affected fields
     * then stay null.
     */
    private void initLayout() {
        try {
            // drawer_layout : override DrawerLayout
            mDrawerLayout = mActivity.findViewById(R.id.drawer_layout);
            right_drawer = mActivity.findViewById(R.id.right_drawer);
            left_drawer = mActivity.findViewById(R.id.cl_left_drawer);
            
            // ExpandView
            expListView = mActivity.findViewById(R.id.right_drawer_ExpandView);
            // Tells the adapter whether the list is moving. Only SCROLL_STATE_IDLE counts as not
            // scrolling.
            expListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (scrollState == SCROLL_STATE_IDLE) {
                        // The user is not scrolling
                        listAdapter.setIsScrolling(false);
                    } else {
                        // The user is scrolling
                        listAdapter.setIsScrolling(true);
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem,
                        int visibleItemCount, int totalItemCount) {
                }
            });

            // Once a drawer is fully open, the other one is locked closed. Once either settles
            // closed, both are locked closed, which stops swipe gestures from opening them until
            // they are opened from code.
            mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
                public void onDrawerSlide(@NonNull View drawerView, float slideOffset) //Called when a drawer's position changes.
                {
                }

                public void onDrawerOpened(@NonNull View drawerView) //Called when a drawer has settled in a completely open state.
                {
                    if (drawerView == right_drawer) {
                        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, right_drawer);
                        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, left_drawer);
                    } else if (drawerView == left_drawer) {
                        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, left_drawer);
                        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, right_drawer);
                    }
                }

                public void onDrawerClosed(@NonNull View drawerView) //Called when a drawer has settled in a completely closed state.
                {
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, left_drawer);
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, right_drawer);
                }

                public void onDrawerStateChanged(int newState) //Called when the drawer motion state changes.
                {
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "initLayout : ", e);
        }
    }

    /**
     * Success and empty-completion callback for reloadPage, always called on the main thread.
     */
    void applySidebarInfo(SidebarInfo data){
        prepareListData(data); // Right Expandable Menu
    }
    /**
     * Error callback for reloadPage. The list keeps its previous contents.
     */
    void logReloadError(Throwable e){
        Log.e(TAG, "reloadPage: ", e);
    }
    
    // right menu
    // preparing the listAdapter-data
    private void prepareListData(SidebarInfo UserData) {
        // New collections are created on every call, so old headers never carry over between
        // reloads.
        headerTitleList = new ArrayList<String>();
        titleDataListMap = new HashMap<String, List<SidebarSite>>();

        // Add Data
        if (UserData == null) {
            String headerName1 = mActivity.getString(R.string.Rightmenu_Township_FavoriteLocation_Title);
            headerTitleList.add(headerName1);

            listAdapter = new ExpandableRightMenuAdapter(mActivity, headerTitleList, titleDataListMap);
            expListView.setAdapter(listAdapter);
            listAdapter.notifyDataSetChanged();
            return;
        }

        // The current-location group always holds exactly one child, the record returned by
        // getCurrentPosition.
        if (UserData.getShowCurrentPosition()) {
            String headerName1 = mActivity.getString(R.string.Rightmenu_Township_CurrentLocation_Title);
            headerTitleList.add(headerName1);

            List<SidebarSite> childData = new ArrayList<SidebarSite>(); // // Parent(title), Child(current position)
            childData.add(UserData.getCurrentPosition());
            titleDataListMap.put(headerName1, childData);
        }

        if (UserData.getShowFavorites()) {
            String headerName2 = mActivity.getString(R.string.Rightmenu_Township_FavoriteLocation_Title);
            headerTitleList.add(headerName2);

            // The favorites group uses the list returned by getFavoriteSites as its children.
            titleDataListMap.put(headerName2, UserData.getFavoriteSites()); // // Put "headerName2-SiteList" into Map
        }

        // Set adapter
        listAdapter = new ExpandableRightMenuAdapter(mActivity, headerTitleList, titleDataListMap);
        expListView.setAdapter(listAdapter);

        // Expand all expListView
        for (int i = 0; i < listAdapter.getGroupCount(); i++) {
            expListView.expandGroup(i);
        }

        listAdapter.notifyDataSetChanged();
    }

    // WebService : result
    public void reloadPage() {
        // The lookup runs on the io scheduler and the result is applied on the main thread. Each
        // call disposes and replaces the stored disposable.
        if (loadDataDisposable != null) {
            loadDataDisposable.dispose();
        }
        // Reading the location, reverse geocoding and the sidebar request all run on the io
        // scheduler. When the callable returns null, Maybe completes empty and onComplete passes
        // null to prepareListData, which shows only the favorites header.
        loadDataDisposable = Maybe.fromCallable(new Callable<SidebarInfo>() {
                       @Override
                       public SidebarInfo call() {
                           // 取得目前所在位置
                           Location lastLocation = fusedLocationManager.getLocation();
                           // Without a known location the request is made with no town, so no
                           // current-location data is requested from the lookup.
                           if (lastLocation == null) {
                               return homePageApiHelper.getSidebarInfoForUser(
                                       null, // current position
                                       mApplication.getPreferenceClass(),
                                       "4.2.9",
                                       mApplication.isNotChineseLocale(),
                                       true
                               );
                           } else {
                               // 1. 若拿得到目前位置  -> 取得目前位置的鄉鎮市
                               TownLocation currentLocationTown = mWebService.getCityTownFromXY(lastLocation.getLongitude(),
                                       lastLocation.getLatitude(), mApplication.isNotChineseLocale());
                               // The town is resolved from longitude, then latitude, before the
                               // request, so the sidebar's current position reflects the device
                               // location.
                               return homePageApiHelper.getSidebarInfoForUser(
                                       currentLocationTown, // current position
                                       mApplication.getPreferenceClass(),
                                       "4.2.9",
                                       mApplication.isNotChineseLocale(),
                                       true
                               );
                           }
                       }
                   }).subscribeOn(Schedulers.io())
                   .observeOn(AndroidSchedulers.mainThread())
                   .subscribe(
                           this::applySidebarInfo  // onSuccess
                           , this::logReloadError  // onError
                           , () -> applySidebarInfo(null)  // onComplete (no data)
                   );
    }
}
