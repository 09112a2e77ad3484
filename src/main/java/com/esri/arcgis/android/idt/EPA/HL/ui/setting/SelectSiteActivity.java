/*
 * Lets the user drill down from county to town to site and saves the chosen place as a favorite
 * location. onCreate lays out the views and loads the county list on a background thread, then
 * shows it through SelectSiteListAdapter. NowClassIndex tracks the level: 0 for counties, 1 for
 * towns, 2 for sites. Item clicks move down a level, back presses and the header view move up a
 * level, and typing re-filters the current level. Picking a town with at most one site, or picking
 * a site, calls addFavorite, which stores a TownLocation through the application's sqlHelper
 * unless that location is already saved.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.setting;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.esri.arcgis.android.idt.EPA.HL.EspressoIdler;
import com.esri.arcgis.android.idt.EPA.HL.HLApplication;
import com.esri.arcgis.android.idt.EPA.HL.R;
import com.esri.arcgis.android.idt.EPA.HL.data.api.settings.SettingsApiHelper;
import com.esri.arcgis.android.idt.EPA.HL.firebase.AnalyticsManager;
import com.esri.arcgis.android.idt.EPA.HL.object.TWCounty;
import com.esri.arcgis.android.idt.EPA.HL.object.TWSite;
import com.esri.arcgis.android.idt.EPA.HL.object.TWTown;
import com.esri.arcgis.android.idt.EPA.HL.object.TownLocation;
import com.google.maps.android.geometry.Point;

import dagger.hilt.android.AndroidEntryPoint;

import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

@AndroidEntryPoint
public class SelectSiteActivity extends Hilt_SelectSiteActivity implements View.OnClickListener, AdapterView.OnItemClickListener, TextWatcher {
  /**
   * Set during super.onCreate by SelectSiteActivity_MembersInjector; loadSiteInfo uses it to fetch
   * all counties with their towns and sites.
   */
  @Inject
  SettingsApiHelper mSettingApiHelper;

  //region View宣告
  private ImageView BackBT;

  private EditText SearchEditText;

  private LinearLayout BackClassView;

  private TextView NowClassTV;

  private ListView SiteListView;

  private SelectSiteListAdapter mSelectSiteListAdapter;

  //endregion

  private HLApplication mApplication;

  /**
   * Current drill-down level: 0 lists the counties, 1 lists the towns of NowSelectCounty, and 2
   * lists the sites of NowSelectTown.
   */
  private int NowClassIndex = 0;

  /**
   * onBackPressed clears the selection belonging to the level being left, so the selection fields
   * hold only the levels above the one shown.
   */
  private TWCounty NowSelectCounty = null;

  private TWTown NowSelectTown = null;

  private TWSite NowSelectSite = null;

  /**
   * Read once in onCreate from the application's locale check and passed to getAllSites.
   */
  private boolean isEn = false;

  /**
   * Assigned on the loader thread when getAllSites returns, and read afterwards on the UI thread.
   */
  private List<TWCounty> mTWCountyList; //縣市資訊清單

  //region Override
  @Override
  public void onResume() {
    super.onResume();
    //===firebase cat.===
    AnalyticsManager.getInstance().setCurrentActivity(this, "設定: 我的地點/新增地點");
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_select_site);//選在站點選取
    mApplication = (HLApplication) getApplication();
    // Every creation starts at the county level.
    NowClassIndex = 0;
    isEn = mApplication.isNotChineseLocale();

    // initLayout must run before loadSiteInfo, because the loader's UI callback uses the adapter
    // that initLayout creates.
    initLayout();
    loadSiteInfo();

  }

  @Override
  public void onBackPressed() {
    // At the county level, back leaves the activity. Otherwise it moves up one level and keeps the
    // current search text as the filter. For example, from level 2 it moves to 1, clears
    // NowSelectTown and lists the towns of NowSelectCounty again.
    if (NowClassIndex == 0) {
      super.onBackPressed();
    } else {
      String mSearchText = SearchEditText.getText().toString();
      --NowClassIndex;
      if (NowClassIndex == 1) {
        NowSelectTown = null;
        mSelectSiteListAdapter.setTown(NowSelectCounty, mSearchText);
        BackClassView.setVisibility(View.VISIBLE);
        NowClassTV.setText("ㄑ  " + NowSelectCounty.getCounty());
      } else if (NowClassIndex == 0) {
        NowSelectCounty = null;
        mSelectSiteListAdapter.setCounty(mTWCountyList, mSearchText);
        BackClassView.setVisibility(View.GONE);
        NowClassTV.setText("--");
      }
      // Scrolls back to the top so the new list does not open at the old offset.
      SiteListView.setScrollY(0);
      mSelectSiteListAdapter.notifyDataSetChanged();
    }
  }

  @Override
  public void onClick(View v) {
    // Both the back button and the header view take the same level-up step as the system back key.
    if (v == BackBT) {
      onBackPressed();
    } else if (v == BackClassView) {
      onBackPressed();
    }
  }

  /**
   * Re-filters the list at the current level on each text change; the null check skips any event
   * that arrives before the adapter exists.
   */
  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    if (mSelectSiteListAdapter != null) {
      String mSearchText = SearchEditText.getText().toString();
      switch (NowClassIndex) {
        case 0:
          mSelectSiteListAdapter.setCounty(mTWCountyList, mSearchText);
          break;
        case 1:
          mSelectSiteListAdapter.setTown(NowSelectCounty, mSearchText);
          break;
        case 2:
          mSelectSiteListAdapter.setSite(NowSelectTown, mSearchText);
          break;
      }
      mSelectSiteListAdapter.notifyDataSetChanged();
    }
  }

  /**
   * Left empty; only onTextChanged reacts to edits.
   */
  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  @Override
  public void afterTextChanged(Editable s) {

  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    String mSearchText = SearchEditText.getText().toString();
    // Each row is a map: NAME holds the displayed name matched against the data, and MORE holds
    // extra text that level 2 compares with the site type.
    HashMap<String, String> mItem = mSelectSiteListAdapter.getItem(position);
    String mSelectText = mItem.get("NAME");
    String mMoreText = mItem.get("MORE");

    // Names are compared without regard to case, and the first match in list order is taken.
    switch (NowClassIndex) {
      case 0://縣市
        ++NowClassIndex; //0->1
        //尋找所選縣市的區域
        for (int i = 0; i < mTWCountyList.size(); ++i) {
          TWCounty mCountyData = mTWCountyList.get(i);
          if (mSelectText.equalsIgnoreCase(mCountyData.getCounty())) {
            NowSelectCounty = mCountyData;
            break;
          }
        }
        //重置視圖
        BackClassView.setVisibility(View.VISIBLE);
        NowClassTV.setText("ㄑ  " + NowSelectCounty.getCounty());
        SiteListView.setScrollY(0);
        //更新視圖
        mSelectSiteListAdapter.setTown(NowSelectCounty, mSearchText);
        mSelectSiteListAdapter.notifyDataSetChanged();
        break;
      case 1://區域
        //找尋所點選的區域
        for (int i = 0; i < NowSelectCounty.getTowns().size(); ++i) {
          TWTown mTownData = NowSelectCounty.getTowns().get(i);
          if (mSelectText.equalsIgnoreCase(mTownData.getTownName())) {
            NowSelectTown = mTownData;
            break;
          }
        }
        //是否有站點☆
        if (NowSelectTown.getSites().size() > 1) {
          ++NowClassIndex;
          //重置視圖
          BackClassView.setVisibility(View.VISIBLE);
          NowClassTV.setText("ㄑ  " + NowSelectTown.getTownName());
          SiteListView.setScrollY(0);
          //更新視圖
          mSelectSiteListAdapter.setSite(NowSelectTown, mSearchText);
          mSelectSiteListAdapter.notifyDataSetChanged();
        } else if (NowSelectTown.getSites().size() == 1) {
          // The single site is saved under the town name with an empty site type, using the site's
          // own coordinates and topic.
          TWSite mSiteData = NowSelectTown.getSites().get(0);
          if (mSiteData != null) {
            addFavorite(NowSelectCounty.getCounty(), NowSelectTown.getTownName(), "",
                mSiteData.getX(), mSiteData.getY(), mSiteData.getTopic());
          }
        } else {
          addFavorite(NowSelectCounty.getCounty(), NowSelectTown.getTownName(), "",
              NowSelectTown.getCentroid().x, NowSelectTown.getCentroid().y, "");
        }
        break;
      case 2://站點
        // A site is chosen only when both its name and its type match the row, which separates two
        // sites that share a name but differ in type.
        for (int i = 0; i < NowSelectTown.getSites().size(); ++i) {
          TWSite mSiteData = NowSelectTown.getSites().get(i);
          if (mSelectText.equalsIgnoreCase(mSiteData.getSiteName())
              && mMoreText.equalsIgnoreCase(mSiteData.getSiteType())) {
            NowSelectSite = mSiteData;
            break;
          }
        }
        // The stored town name joins the town and site names with a slash; for example, town "A"
        // and site "B" give "A/B".
        addFavorite(NowSelectCounty.getCounty(),
            NowSelectTown.getTownName() + "/" + NowSelectSite.getSiteName(),
            NowSelectSite.getSiteType(),
            NowSelectSite.getX(),
            NowSelectSite.getY(),
            NowSelectSite.getTopic());
        break;
    }

  }
  //endregion

  //region 初始化
  private void initLayout() {
    BackBT = findViewById(R.id.BackBT);
    SearchEditText = findViewById(R.id.SearchEditText);
    BackClassView = findViewById(R.id.BackClassView);
    NowClassTV = findViewById(R.id.NowClassTV);
    SiteListView = findViewById(R.id.SiteListView);

    SearchEditText.addTextChangedListener(this);
    mSelectSiteListAdapter = new SelectSiteListAdapter(this);
    SiteListView.setAdapter(mSelectSiteListAdapter);

    BackBT.setOnClickListener(this);
    BackClassView.setOnClickListener(this);

    SiteListView.setOnItemClickListener(this);
  }
  //endregion

  //region Function - 內建

  /**
   * 加入我的最愛地點
   *
   * @param twCountyName     縣市
   * @param townName         區域名
   * @param siteType         站點類型
   * @param cenX             X坐標
   * @param cenY             Y坐標
   * @param topic            主題
   */
  public void addFavorite(String twCountyName, String townName, String siteType, double cenX, double cenY, String topic) {
    // Shows one of three toasts: added, insert failed, or already a favorite. The duplicate check
    // runs before any insert, so an existing location is never inserted again.
    TownLocation townLocation = new TownLocation(twCountyName, townName, siteType, new Point(cenX, cenY), topic);
    if (!mApplication.sqlHelper.checkLocationIsInFavorite(townLocation)) {
      if (mApplication.sqlHelper.insertFavoriteLocation(townLocation)) {
        Toast.makeText(SelectSiteActivity.this, getString(R.string.favorite_addFavoriteLocation_addText), Toast.LENGTH_LONG).show();
      } else {
        Toast.makeText(SelectSiteActivity.this, getString(R.string.favorite_addFavoriteLocation_failText), Toast.LENGTH_LONG).show();
      }
    } else {
      Toast.makeText(SelectSiteActivity.this, getString(R.string.favorite_addFavoriteLocation_doneText), Toast.LENGTH_LONG).show();
    }
    // Runs after every branch, so the helper is closed after each attempt to add a favorite.
    mApplication.sqlHelper.close();
  }
  //endregion

  //region Function - 取得TWCounty

  /**
   * 取得縣市資訊清單
   */
  private void loadSiteInfo() {
    // The progress dialog is shown on the UI thread before the worker starts, and it is dismissed
    // in the UI callback.
    mApplication.showProgressDialog(SelectSiteActivity.this, getString(R.string.airphto_Data_Uploading_Text));
    new Thread(new Runnable() {
      @Override
      public void run() {
        // The EspressoIdler count rises before the fetch and falls once the UI update has been
        // posted.
        EspressoIdler.increment();
        // Fetched on the worker thread; the result reaches the adapter only through the
        // runOnUiThread callback.
        mTWCountyList = mSettingApiHelper.getAllSites(isEn);
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            // Any exception raised while dismissing the dialog or updating the adapter is printed
            // and swallowed, leaving the list as it was.
            try {
              mApplication.dismissProgressDialog();
              mSelectSiteListAdapter.setCounty(mTWCountyList);
              mSelectSiteListAdapter.notifyDataSetChanged();
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        });
        EspressoIdler.decrement();
      }
    }).start();

  }
  //endregion
}
