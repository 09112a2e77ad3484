/*
 * Shows two switchable lists: air-quality stations for one pollutant at a time, and PM2.5 sensors,
 * chosen with two top tabs. A tab tap goes through onClick, which resets tab styling and unit
 * state and then calls setItemValue. setItemValue rebuilds the first dropdown's options, maps the
 * chosen option onto isLatest and isMovement through initSelectionSpinner, and updates the column
 * titles. It then starts a worker thread that fetches from WebServiceHelper and posts the result
 * to one of two adapters on the UI thread. The flag fields and NowSiteType are shared by the click
 * handlers, the choice dialog and that thread, and the static accessors expose them to other
 * classes.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.stations;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.esri.arcgis.android.idt.EPA.HL.DialogClickListener;
import com.esri.arcgis.android.idt.EPA.HL.EspressoIdler;
import com.esri.arcgis.android.idt.EPA.HL.HLApplication;
import com.esri.arcgis.android.idt.EPA.HL.R;
import com.esri.arcgis.android.idt.EPA.HL.data.api.WebServiceHelper;
import com.esri.arcgis.android.idt.EPA.HL.data.database.HLSQLHelper;
import com.esri.arcgis.android.idt.EPA.HL.object.DataUtility;
import com.esri.arcgis.android.idt.EPA.HL.object.ListSiteInfo;
import com.esri.arcgis.android.idt.EPA.HL.object.SensorsMapItem;
import com.esri.arcgis.android.idt.EPA.HL.object.SiteInfo;
import com.esri.arcgis.android.idt.EPA.HL.service.FusedLocationManager;
import com.esri.arcgis.android.idt.EPA.HL.ui.view.DragListView.DragListView;
import com.esri.arcgis.android.idt.EPA.HL.ui.view.DragListView.SensorsListAdapter;

import dagger.hilt.android.AndroidEntryPoint;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

@AndroidEntryPoint
public class StationsFragment extends Hilt_StationsFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
	public static final String TAG = "StationsFragment";

	/**
	 * Used only from the worker thread started in setItemValue, so its calls may block.
	 */
	@Inject
	WebServiceHelper mWebServiceHelper;
	/**
	 * Asked for the current location only when the sensors adapter reports the GPS provider as
	 * enabled.
	 */
	@Inject
	FusedLocationManager fusedLocationManager;

	private View mRootView;
	private Activity mActivity;
	private DragListView mDragListView;
	private SensorsListAdapter mSensorsListAdapter;

	private ImageView infoButton;

	/**
	 * The eight pollutant tabs. onClick and setItemValue tell them apart by reference, not by id
	 * or text.
	 */
	private TextView PSIItem;
	private TextView PM25Item;
	private TextView PM10Item;
	private TextView O3Item;
	private TextView SO2Item;
	private TextView NO2Item;
	private TextView COItem;
	private TextView UVIItem;

	private TextView SelectValueTV;
	private TextView SortTV;
	private LinearLayout SelectValueLayout;
	private LinearLayout SortLayout;

	/**
	 * Type string of the selected tab, e.g. "AQI", "PM25", "uv" or "SensorsPM25", always compared
	 * ignoring case. MovementSiteType replaces it in the station request when isMovement is true.
	 */
	private String NowSiteType = "";
	private String MovementSiteType = "";
	/**
	 * Tab currently highlighted; UpdateMainView passes it back to setItemValue to reload the same
	 * tab.
	 */
	private TextView NowSelectView = null;
	/**
	 * isLatest and isMovement are set from the dropdown position by initSelectionSpinner and
	 * decide which request is sent. isAsc is the sort order sent to the server. isEn is fixed from
	 * the locale in onViewCreated.
	 */
	private boolean isLatest = true;
	private boolean isMovement = false;
	private boolean isInit = true;
	private boolean isAsc = true;
	private boolean isEn = false;

	private ListView SiteInfoLV;
	private TextView AirItem;
	private TextView SensorsItem;
	private TextView ValueTitle;
	private TextView IndexTitle;
	private TextView SensorsPM25Item;
	private TextView AlertToAddItem;

	/**
	 * Starts as an empty object so initViews can build the station adapter before any fetch. Each
	 * station fetch replaces it on the worker thread, and the UI callback then reads it.
	 */
	private ListSiteInfo SiteInfoList = new ListSiteInfo();
	/**
	 * Replaced by each sensor fetch, either from the server or from the local table.
	 */
	private List<SensorsMapItem> SensorList = new ArrayList<>();

	private SiteInfoListAdapter mListAdapter;
	private HLApplication mHLApplication;

	/**
	 * Presentation state pushed into the station adapter after every fetch. UnitString holds HTML
	 * markup such as "μg/m<small><sup>3</sup></small>", and setItemValue recomputes isShowLavelTV
	 * for each tab.
	 */
	private boolean isShowUnit = false;
	private String UnitString = "";
	private boolean isShowLavelTV = true;

	/**
	 * Labels for the first dropdown, rebuilt on every setItemValue call. A label's index is the
	 * position that initSelectionSpinner expects, so both lists must stay in the same order.
	 */
	private ArrayList<String> selectValueList = new ArrayList<>();
	/**
	 * String resource ids for the sort dropdown: index 0 is ascending and index 1 is descending,
	 * matching the setAsc calls in showChoiceDialog.
	 */
	private final ArrayList<Integer> sortList = new ArrayList<>();

	private String mainCode = "C1";
	private String mainTag = "1";

	/**
	 * Clears the list first because the final list outlives the view, so recreating the view would
	 * otherwise add the two entries twice.
	 */
	private void initSortList() {
		sortList.clear();
		sortList.add(R.string.fragment_List_ASCText);
		sortList.add(R.string.fragment_List_DASCText);
	}

	/**
	 * Binds the views, renders chemical subscripts, wires listeners and builds both adapters. It
	 * ends with a simulated tap on AirItem, which cascades to onClick(PSIItem) and then
	 * setItemValue(PSIItem, "AQI"), so the first load is the AQI station list. Needs mRootView,
	 * mActivity and sortList set first.
	 */
	private void initViews() {
		isAsc = true;
		isLatest = true;

		PSIItem = mRootView.findViewById(R.id.PSIItem);
		PSIItem.setText("AQI");

		PM25Item = mRootView.findViewById(R.id.PM25Item);
		// Html.fromHtml turns the small/sub tags into a styled subscript, so "PM2.5" shows with a
		// lowered "2.5".
		PM25Item.setText(Html.fromHtml("PM<small><sub>2.5</sub></small>"), TextView.BufferType.EDITABLE);

		PM10Item = mRootView.findViewById(R.id.PM10Item);
		PM10Item.setText(Html.fromHtml("PM<small><sub>10</sub></small>"), TextView.BufferType.EDITABLE);
		O3Item = mRootView.findViewById(R.id.O3Item);
		O3Item.setText(Html.fromHtml("O<small><sub>3</sub></small>"), TextView.BufferType.EDITABLE);

		SO2Item = mRootView.findViewById(R.id.SO2Item);
		SO2Item.setText(Html.fromHtml("SO<small><sub>2</sub></small>"), TextView.BufferType.EDITABLE);

		NO2Item = mRootView.findViewById(R.id.NO2Item);
		NO2Item.setText(Html.fromHtml("NO<small><sub>2</sub></small>"), TextView.BufferType.EDITABLE);

		COItem = mRootView.findViewById(R.id.COItem);
		UVIItem = mRootView.findViewById(R.id.UVIItem);

		ValueTitle = mRootView.findViewById(R.id.ValueTitle);
		IndexTitle = mRootView.findViewById(R.id.IndexTitle);

		infoButton = mRootView.findViewById(R.id.infoButton);
		infoButton.setOnClickListener(this);

		AlertToAddItem = mRootView.findViewById(R.id.AlertToAddItem);

		SensorsPM25Item = mRootView.findViewById(R.id.SensorsPM25Item);
		SensorsPM25Item.setText(Html.fromHtml("PM<small><sub>2.5</sub></small>"), TextView.BufferType.EDITABLE);

		SiteInfoLV = mRootView.findViewById(R.id.SiteInfoLV);
		AirItem = mRootView.findViewById(R.id.AirItem);
		SensorsItem = mRootView.findViewById(R.id.SensorsItem);

		SelectValueLayout = mRootView.findViewById(R.id.SelectValueLayout);
		SelectValueLayout.setOnClickListener(this);

		SortLayout = mRootView.findViewById(R.id.SortLayout);
		SortLayout.setOnClickListener(this);

		SelectValueTV = mRootView.findViewById(R.id.SelectValueTV);
		SortTV = mRootView.findViewById(R.id.SortTV);

		AirItem.setOnClickListener(this);
		SensorsItem.setOnClickListener(this);

		// Both mode tabs start hidden. The direct onClick call at the end still switches mode,
		// because it does not depend on visibility.
		SensorsItem.setVisibility(View.GONE);
		AirItem.setVisibility(View.GONE);

		// The adapter is built around the current data list; later fetches hand their lists over
		// through setSiteInfoList.
		if (this.SiteInfoList != null) {
			this.mListAdapter = new SiteInfoListAdapter(this.mActivity, this.SiteInfoList.getdataList());
			this.SiteInfoLV.setAdapter(this.mListAdapter);
			this.SiteInfoLV.setOnItemClickListener(this);
		}

		this.mDragListView = mRootView.findViewById(R.id.SensorsListView);
		this.mSensorsListAdapter = new SensorsListAdapter(this.mActivity);
		this.mDragListView.setAdapter(this.mSensorsListAdapter);

		this.PSIItem.setOnClickListener(this);
		this.PM25Item.setOnClickListener(this);
		this.PM10Item.setOnClickListener(this);
		this.O3Item.setOnClickListener(this);
		this.SO2Item.setOnClickListener(this);
		this.NO2Item.setOnClickListener(this);
		this.COItem.setOnClickListener(this);
		this.UVIItem.setOnClickListener(this);

		// Loads AQI for the first display, with isAsc and isLatest already reset to true above.
		onClick(this.AirItem);
	}

	/**
	 * Central refresh, reached from onClick, from the choice dialog through applyItemValue, and
	 * from UpdateMainView. It runs on the UI thread because it touches views, then hands the
	 * network work to a new thread. The order matters: flags are set first, then the titles, which
	 * read isLatest and isMovement, and the fetch comes last.
	 */
	private void setItemValue(TextView mTextView, String mNowSiteType) {
		this.NowSiteType = mNowSiteType;
		this.NowSelectView = mTextView;

		// Only the chosen tab is highlighted here; onClick has already reset the others to the
		// grey, no-underline look.
		if (this.NowSelectView != null) {
			this.NowSelectView.setTextColor(Color.rgb(66, 134, 245));
			this.NowSelectView.setBackgroundResource(R.drawable.pager_bottom_blue);
		}

		// The GPS state is read on the UI thread and stored in the adapter. The worker thread
		// reads it back through isHasGPS to choose between the GPS and non-GPS requests.
		if (this.NowSiteType.equalsIgnoreCase("SensorsPM25")) {
			LocationManager manager = (LocationManager) mActivity.getSystemService(Context.LOCATION_SERVICE);
			boolean GPSisEnable = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);

			this.mSensorsListAdapter.setHasGPS(GPSisEnable);
			this.mSensorsListAdapter.notifyDataSetChanged();
		}

		// Each type's option order must match its branches in initSelectionSpinner. For example,
		// for "pm25" option 0 is the moving average (isMovement true, "pm25_avg"), option 1 is the
		// hourly value and option 2 is not latest.
		this.selectValueList.clear();

		if (this.NowSiteType.equalsIgnoreCase("aqi")) {
			this.selectValueList.add(this.getString(R.string.fragment_station_BarItem_hoursIndex_Text));
			this.selectValueList.add(this.getString(R.string.fragment_station_BarItem_DailyMaximun_Text));
		}
		else if (this.NowSiteType.equalsIgnoreCase("o3")) {
			this.selectValueList.add(this.getString(R.string.fragment_movementAverage));
			this.selectValueList.add(this.getString(R.string.fragment_hourlyconcentration));
			this.selectValueList.add(this.getString(R.string.fragment_station_BarItem_yesterdayMaximun_Text));
		} else if (this.NowSiteType.equalsIgnoreCase("pm25")) {
			this.selectValueList.add(this.getString(R.string.fragment_movementAverage));
			this.selectValueList.add(this.getString(R.string.fragment_hourlyconcentration));
			this.selectValueList.add(this.getString(R.string.fragment_station_BarItem_yesterdayAverage_Text));
		} else if (this.NowSiteType.equalsIgnoreCase("pm10")) {
			this.selectValueList.add(this.getString(R.string.fragment_movementAverage));
			this.selectValueList.add(this.getString(R.string.fragment_hourlyconcentration));
			this.selectValueList.add(this.getString(R.string.fragment_station_BarItem_yesterdayAverage_Text));
		} else if (this.NowSiteType.equalsIgnoreCase("co")) {
			this.selectValueList.add(this.getString(R.string.fragment_movementAverage));
			this.selectValueList.add(this.getString(R.string.fragment_hourlyconcentration));
			this.selectValueList.add(this.getString(R.string.fragment_station_BarItem_yesterdayAverage_Text));
		} else if (this.NowSiteType.equalsIgnoreCase("so2")) {
			this.selectValueList.add(this.getString(R.string.fragment_hourlyconcentration));
			this.selectValueList.add(this.getString(R.string.fragment_station_BarItem_yesterdayMaximun_Text));
		} else if (this.NowSiteType.equalsIgnoreCase("no2")) {
			this.selectValueList.add(this.getString(R.string.fragment_hourlyconcentration));
			this.selectValueList.add(this.getString(R.string.fragment_station_BarItem_yesterdayAverage_Text));
		} else if (this.NowSiteType.equalsIgnoreCase("uv")) {
			this.selectValueList.add(this.getString(R.string.fragment_station_BarItem_hoursIndex_Text));
			this.selectValueList.add(this.getString(R.string.fragment_station_BarItem_DailyMaximun_Text));
		}

		// When isInit is true, which is every tab tap, both dropdown labels snap back to their
		// first options, the flags are recomputed from option 0 and the order is ascending again, as
		// the sort label says. The choice dialog clears the flag with resetInit just before
		// re-running this method, so a user-picked option survives that one call. The else branch
		// re-arms the flag for the next tap.
		if (isInit) {
			SelectValueTV.setText(selectValueList.get(0));
			SortTV.setText(sortList.get(0));
			isAsc = true;
			initSelectionSpinner(0);
		}
		else {
			isInit = true;
		}

		// Derives whether the station rows show their level label. For PM2.5, PM10, CO and O3 only
		// the moving-average option shows it. For SO2, NO2 and UV only the plain latest option
		// shows it. AQI always shows it. Example: PM25 with option 1 gives isLatest true and
		// isMovement false, so isShowLavelTV becomes false.
		if (mTextView == PM25Item
				|| mTextView == PM10Item
				|| mTextView == COItem
				|| mTextView == O3Item) {
			if (isLatest) {
				if (isMovement) {
					isShowLavelTV = true;
					mainTag = "1";
				}
				else {
					isShowLavelTV = false;
					mainTag = "2";
				}
			}
			else {
				isShowLavelTV = false;
				mainTag = "3";
			}
		}

		if (mTextView == SO2Item
				|| mTextView == NO2Item
				|| mTextView == UVIItem) {
			if (isLatest) {
				if (!isMovement) {
					isShowLavelTV = true;
					mainTag = "1";
				}
				else {
					isShowLavelTV = false;
					mainTag = "2";
				}
			}
			else {
				isShowLavelTV = false;
				mainTag = "2";
			}
		}

		if (mTextView == PSIItem) {
			isShowLavelTV = true;
			if (isLatest) {
				mainTag = "1";
			}
			else {
				mainTag = "2";
			}
		}


		// Titles are set after the flags above, so they match the option that is about to be
		// fetched.
		this.setListTilte(this.NowSelectView, null);

		// Dismissed only inside the UI-thread callbacks posted by the worker thread.
		mHLApplication.showProgressDialog(this.mActivity, this.getString(R.string.airphto_Data_Uploading_Text));

		new Thread(new Runnable() {
			@Override
			public void run() {
				// A counter brackets the background work. The decrement runs when run() returns,
				// after the UI update is posted but possibly before it has run.
				EspressoIdler.increment();

				if (NowSiteType.equalsIgnoreCase("SensorsPM25")) {
					// Latest sensor data: with GPS on, the current coordinates go with the
					// request; otherwise a request without coordinates is sent.
					if (isLatest) {
						if (mSensorsListAdapter.isHasGPS()) {
							Location location;
							location = fusedLocationManager.getLocation();
							SensorList = mWebServiceHelper.getSensorsDataWithGps(
									location.getLatitude(),
									location.getLongitude(),
									isAsc,
									"PM25",
									isEn
							);
						} else {
							SensorList = mWebServiceHelper.getSensorsDataWithoutGps(isAsc, "PM25", isEn);
						}
					} else {
						// The not-latest sensor list is requested by device id when online and
						// read from the local table when offline. Without GPS, the coordinates
						// stay 0,0 and isHasGPS false is sent alongside them.
						if (HLApplication.isNetworkConnected(mActivity)) {
							double longitude = 0, latitude = 0;
							if (mSensorsListAdapter.isHasGPS()) {
								longitude = fusedLocationManager.getLocation().getLongitude();
								latitude = fusedLocationManager.getLocation().getLatitude();
							}

							SensorList = mWebServiceHelper.getUserFavoriteSensorAndroid(mHLApplication.getPreferenceClass().getDeviceId(), longitude, latitude, mSensorsListAdapter.isHasGPS(), isEn);
							List<SensorsMapItem> cSensor = mHLApplication.sqlHelper.selectCommonSensor();

							// Fall back to the local favourites, or store the server's ones locally
							if (cSensor.size() > 0 && SensorList.size() == 0) {
								SensorList = cSensor;
							}
							else if (cSensor.size() == 0 && SensorList.size() > 0) {
								updateSQL(SensorList);
							}

						}
						else {
							SensorList = mHLApplication.sqlHelper.selectCommonSensor();
						}
					}

					// Both branches push the same list. Only the not-latest branch also checks for
					// an empty result, and then makes the add-item hint visible.
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								mHLApplication.dismissProgressDialog();
								if (isLatest) {
									mSensorsListAdapter.updateData(SensorList);
									mSensorsListAdapter.notifyDataSetChanged();
								} else {
									mSensorsListAdapter.updateData(SensorList);
									mSensorsListAdapter.notifyDataSetChanged();
									if (mSensorsListAdapter.getSensorList().size() <= 0) {
										AlertToAddItem.setVisibility(View.VISIBLE);
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				} else {
					// With a moving-average option the request uses MovementSiteType, e.g.
					// "o3_8hr" instead of "O3".
					if (isMovement) {
						SiteInfoList = mWebServiceHelper.getSiteInfoList(MovementSiteType, isLatest, isAsc, isEn);
					} else {
						SiteInfoList = mWebServiceHelper.getSiteInfoList(NowSiteType, isLatest, isAsc, isEn);
					}

					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								mHLApplication.dismissProgressDialog();
								if (SiteInfoList != null) {
									// A status code of exactly "0000" hides the info button. Any
									// other code shows it, and tapping it displays the message
									// from this same SiteInfoList.
									if (SiteInfoList.getStatusCode().equalsIgnoreCase("0000")) {
										infoButton.setVisibility(View.INVISIBLE);
									}
									else {
										infoButton.setVisibility(View.VISIBLE);
									}

									// All presentation settings go into the adapter before the new
									// data, so the single notifyDataSetChanged redraws every row
									// with consistent state.
									mListAdapter.setShowLavelTV(isShowLavelTV);
									mListAdapter.setLatest(isLatest);
									mListAdapter.setShowUnit(isShowUnit);
									mListAdapter.setUnitString(UnitString);
									mListAdapter.setNowSiteType(NowSiteType);
									mListAdapter.setSiteInfoList(SiteInfoList.getdataList());
									mListAdapter.notifyDataSetChanged();
								}
							}
							catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}

				EspressoIdler.decrement();
			}
		}).start();
	}

	/**
	 * Resolves resource ids to strings in the same order, so a dialog position indexes sortList
	 * correctly.
	 */
	public List<String> getStringArray(List<Integer> values) {
		List<String> result = new ArrayList<>();

		for (Integer id : values) {
			result.add(getString(id));
		}

		return result;
	}

	/**
	 * Maps a dropdown position to isLatest and isMovement for the current type. Unknown types and
	 * out-of-range positions leave both flags unchanged. MovementSiteType is written only when
	 * isMovement becomes true. Example: "co" at position 0 sets isLatest true, isMovement true and
	 * MovementSiteType "co_8hr"; "so2" at position 1 sets isLatest false.
	 */
	public void initSelectionSpinner(int position) {
		if (NowSiteType.equalsIgnoreCase("aqi")) {
			if (position == 0) {
				isLatest = true;
				isMovement = false;
			}
			else if (position == 1) {
				isLatest = false;
				isMovement = false;
			}
		}
		else if (NowSiteType.equalsIgnoreCase("o3")) {
			if (position == 0) {
				isLatest = true;
				isMovement = true;
				MovementSiteType = "o3_8hr";
			}
			else if (position == 1) {
				isLatest = true;
				isMovement = false;
			}
			else if (position == 2) {
				isLatest = false;
				isMovement = false;
			}
		}
		else if (NowSiteType.equalsIgnoreCase("pm25")) {
			if (position == 0) {
				isLatest = true;
				isMovement = true;
				MovementSiteType = "pm25_avg";
			}
			else if (position == 1) {
				isLatest = true;
				isMovement = false;
			}
			else if (position == 2) {
				isLatest = false;
				isMovement = false;
			}
		}
		else if (NowSiteType.equalsIgnoreCase("pm10")) {
			if (position == 0) {
				isLatest = true;
				isMovement = true;
				MovementSiteType = "pm10_avg";
			}
			else if (position == 1) {
				isLatest = true;
				isMovement = false;
			}
			else if (position == 2) {
				isLatest = false;
				isMovement = false;
			}
		}
		else if (NowSiteType.equalsIgnoreCase("co")) {
			if (position == 0) {
				isLatest = true;
				isMovement = true;
				MovementSiteType = "co_8hr";
			}
			else if (position == 1) {
				isLatest = true;
				isMovement = false;
			}
			else if (position == 2) {
				isLatest = false;
				isMovement = false;
			}
		}
		else if (NowSiteType.equalsIgnoreCase("so2")) {
			if (position == 0) {
				isLatest = true;
				isMovement = false;
			}
			else if (position == 1) {
				isLatest = false;
				isMovement = false;
			}
		}
		else if (NowSiteType.equalsIgnoreCase("no2")) {
			if (position == 0) {
				isLatest = true;
				isMovement = false;
			}
			else if (position == 1) {
				isLatest = false;
				isMovement = false;
			}
		}
		else if (NowSiteType.equalsIgnoreCase("uv")) {
			if (position == 0) {
				isLatest = true;
				isMovement = false;
			}
			else if (position == 1) {
				isLatest = false;
				isMovement = false;
			}
		}
	}

	/**
	 * Single click handler for the info button, both dropdowns, both mode tabs and the eight
	 * pollutant tabs. Mode tabs forward to a default pollutant tab by calling onClick again.
	 */
	@Override
	public void onClick(View mView) {
		// Converts 3dp to pixels, rounding to nearest; e.g. density 2.75 gives 8.25 + 0.5 = 8.75,
		// truncated to 8.
		int mPadding = (int) (3 * getResources().getDisplayMetrics().density + 0.5f);

		if (mView == this.infoButton) {
			// Shows the message of the last fetched station list, converted to HTML by
			// DataUtility.GetHtmlFormWord.
			String showMessage = DataUtility.GetHtmlFormWord(this.SiteInfoList.getMessage());
			HLApplication.showAlertDialog(this.mActivity, Html.fromHtml(showMessage));
		} else if (mView == this.SelectValueLayout) {
			showChoiceDialog(true);
		} else if (mView == this.SortLayout) {
			showChoiceDialog(false);
		} else if (mView == this.AirItem) {
			this.AirItem.setTextColor(Color.rgb(66, 134, 245));
			this.SensorsItem.setTextColor(Color.argb(128, 0, 0, 0));
			this.ValueTitle.setText(R.string.fragment_station_ValueTitle);
			this.IndexTitle.setText(R.string.fragment_station_IndexTitle);

			this.ValueTitle.setVisibility(View.VISIBLE);

			this.AirItem.setPadding(0, mPadding, 0, mPadding * 2);
			this.SensorsItem.setPadding(0, mPadding, 0, mPadding * 2);
			this.AirItem.setGravity(Gravity.CENTER);
			this.SensorsItem.setGravity(Gravity.CENTER);

			PSIItem.setVisibility(View.VISIBLE);
			PM25Item.setVisibility(View.VISIBLE);
			PM10Item.setVisibility(View.VISIBLE);
			O3Item.setVisibility(View.VISIBLE);
			SO2Item.setVisibility(View.VISIBLE);
			NO2Item.setVisibility(View.VISIBLE);
			COItem.setVisibility(View.VISIBLE);
			UVIItem.setVisibility(View.VISIBLE);
			SensorsPM25Item.setVisibility(View.GONE);

			SiteInfoLV.setVisibility(View.VISIBLE);
			mDragListView.setVisibility(View.GONE);

			onClick(PSIItem);
		} else if (mView == this.SensorsItem) {
			this.SensorsItem.setTextColor(Color.rgb(66, 134, 245));
			this.AirItem.setTextColor(Color.argb(128, 0, 0, 0));
			this.ValueTitle.setText(R.string.fragment_station_DistanceTitle);
			this.IndexTitle.setText(R.string.fragment_station_RealtimeTitle);

			this.AirItem.setPadding(0, mPadding, 0, mPadding * 2);
			this.SensorsItem.setPadding(0, mPadding, 0, mPadding * 2);
			this.AirItem.setGravity(Gravity.CENTER);
			this.SensorsItem.setGravity(Gravity.CENTER);

			PSIItem.setVisibility(View.GONE);
			PM25Item.setVisibility(View.GONE);
			PM10Item.setVisibility(View.GONE);
			O3Item.setVisibility(View.GONE);
			SO2Item.setVisibility(View.GONE);
			NO2Item.setVisibility(View.GONE);
			COItem.setVisibility(View.GONE);
			UVIItem.setVisibility(View.GONE);
			SensorsPM25Item.setVisibility(View.VISIBLE);

			SiteInfoLV.setVisibility(View.GONE);
			mDragListView.setVisibility(View.VISIBLE);

			onClick(SensorsPM25Item);
		} else {
			// Any other view is a pollutant or sensor tab. All eight pollutant tabs are reset to
			// half-transparent black with no underline, and setItemValue then highlights the
			// chosen one.
			PSIItem.setBackgroundResource(R.drawable.pager_bottom_none);
			PM25Item.setBackgroundResource(R.drawable.pager_bottom_none);
			PM10Item.setBackgroundResource(R.drawable.pager_bottom_none);
			O3Item.setBackgroundResource(R.drawable.pager_bottom_none);
			SO2Item.setBackgroundResource(R.drawable.pager_bottom_none);
			NO2Item.setBackgroundResource(R.drawable.pager_bottom_none);
			COItem.setBackgroundResource(R.drawable.pager_bottom_none);
			UVIItem.setBackgroundResource(R.drawable.pager_bottom_none);

			PSIItem.setTextColor(Color.argb(128, 0, 0, 0));
			PM25Item.setTextColor(Color.argb(128, 0, 0, 0));
			PM10Item.setTextColor(Color.argb(128, 0, 0, 0));
			O3Item.setTextColor(Color.argb(128, 0, 0, 0));
			SO2Item.setTextColor(Color.argb(128, 0, 0, 0));
			NO2Item.setTextColor(Color.argb(128, 0, 0, 0));
			COItem.setTextColor(Color.argb(128, 0, 0, 0));
			UVIItem.setTextColor(Color.argb(128, 0, 0, 0));

			this.isShowUnit = true;
			// Cleared so tabs without a unit, AQI and UV, show none; the concentration tabs set
			// their unit string below.
			this.UnitString = "";

			if (mView == this.PSIItem) {
				this.isShowLavelTV = true;
				this.mainCode = "C1";
				this.isShowUnit = false;
				this.setItemValue(this.PSIItem, "AQI");
			} else if (mView == this.PM25Item) {
				this.isShowLavelTV = false;
				this.mainCode = "C2";

				this.UnitString = "μg/m<small><sup>3</sup></small>";
				this.isShowUnit = false;
				this.setItemValue(this.PM25Item, "PM25");
			} else if (mView == this.PM10Item) {
				this.isShowLavelTV = false;
				this.mainCode = "C3";
				this.UnitString = "μg/m<small><sup>3</sup></small>";
				this.isShowUnit = false;
				this.setItemValue(this.PM10Item, "PM10");
			} else if (mView == this.O3Item) {
				this.isShowLavelTV = false;
				this.mainCode = "C4";
				this.UnitString = "ppb";
				this.isShowUnit = false;
				this.setItemValue(this.O3Item, "O3");
			} else if (mView == this.SO2Item) {
				this.isShowLavelTV = false;
				this.mainCode = "C5";
				this.UnitString = "ppb";
				this.isShowUnit = false;
				this.setItemValue(this.SO2Item, "SO2");
			} else if (mView == this.NO2Item) {
				this.isShowLavelTV = false;
				this.mainCode = "C6";
				this.UnitString = "ppb";
				this.isShowUnit = false;
				this.setItemValue(this.NO2Item, "NO2");
			} else if (mView == this.COItem) {
				this.isShowLavelTV = false;
				this.mainCode = "C7";
				this.UnitString = "ppm";
				this.isShowUnit = false;
				this.setItemValue(this.COItem, "CO");
			} else if (mView == this.UVIItem) {
				// setItemValue recomputes isShowLavelTV for the UV tab from the chosen option, so
				// this value holds only until that call.
				if (this.isLatest) {
					this.isShowLavelTV = true;
				} else {
					this.isShowLavelTV = false;
				}
				this.mainCode = "C8";
				this.isShowUnit = false;
				this.setItemValue(this.UVIItem, "uv");
			} else if (mView == this.SensorsPM25Item) {
				// isLatest is forced to true before the fetch, so switching to sensor mode always
				// loads the latest readings.
				this.isShowLavelTV = false;
				this.isShowUnit = false;
				this.isLatest = true;
				this.setItemValue(this.SensorsPM25Item, "SensorsPM25");
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without attaching to the container; the fragment framework adds the returned
		// view. Views are bound later in onViewCreated.
		this.mRootView = inflater.inflate(R.layout.fragment_stations, container, false);
		return this.mRootView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Row taps react only outside the Chinese locale, and only for rows whose value is "--".
		// Their status text is shown in a dialog unless it is one of the placeholders "", "-",
		// "--" or "null".
		if(mHLApplication.isNotChineseLocale()){
			SiteInfo siteInfo = mListAdapter.getItem(position);

			if (siteInfo != null) {
				if (siteInfo.getValue().equalsIgnoreCase("--")) {
					String status = siteInfo.getStatus();
					if ((!status.equalsIgnoreCase("")) && (!status.equalsIgnoreCase("-")) && (!status.equalsIgnoreCase("--")) && (!status.equalsIgnoreCase("null"))) {
						new AlertDialog.Builder(mActivity)
								.setTitle(R.string.app_name)
								.setMessage(siteInfo.getStatus())
								.setPositiveButton(R.string.OKText, new DialogClickListener(1))
								.show();
					}
				}
			}
		}
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// mActivity and mHLApplication must be set before initViews, because its closing tap
		// reaches setItemValue, which uses both. initSortList must also run first, since that path
		// reads sortList.
		mActivity = requireActivity();
		mHLApplication = (HLApplication) mActivity.getApplication();

		isEn = mHLApplication.isNotChineseLocale();
		initSortList();
		initViews();
	}

	@Override
	public void UpdateMainView() {
		this.setItemValue(this.NowSelectView, this.NowSiteType);
	}

	/**
	 * Sets the column header texts and visibility for the given tab and the current flags.
	 * nowSiteType is read only when the view matches none of the tabs; setItemValue passes null,
	 * so that fallback then does nothing. For AQI in latest mode the value label goes in
	 * IndexTitle and the index label in ValueTitle.
	 */
	public void setListTilte(View view, String nowSiteType) {
		if (view == this.PSIItem) {
			this.ValueTitle.setVisibility(View.VISIBLE);
			this.IndexTitle.setVisibility(View.VISIBLE);
			this.IndexTitle.setVisibility(View.VISIBLE);

			if (isLatest) {
				this.IndexTitle.setText(R.string.fragment_station_ValueTitle);
				this.ValueTitle.setText(R.string.fragment_station_IndexTitle);
			} else {
				this.IndexTitle.setText(R.string.fragment_station_IndexTitle);
				this.ValueTitle.setText(R.string.fragment_station_TimeTitle);
			}
		} else if (view == this.PM25Item) {
			this.ValueTitle.setVisibility(View.VISIBLE);

			this.IndexTitle.setVisibility(View.VISIBLE);
			// IndexTitle stays visible only for the moving-average option; e.g. hourly PM2.5
			// (isLatest true, isMovement false) hides it.
			if (isLatest && isMovement) {
				this.IndexTitle.setVisibility(View.VISIBLE);
			}
			else {
				this.IndexTitle.setVisibility(View.GONE);
			}

			this.IndexTitle.setText(R.string.fragment_station_ValueTitle);
			this.ValueTitle.setText(Html.fromHtml(this.getString(R.string.fragment_station_ConcentrationTitle) + "(μg/m<small><sup>3</sup></small>)"), TextView.BufferType.EDITABLE);
		} else if (view == this.PM10Item) {
			this.ValueTitle.setVisibility(View.VISIBLE);
			this.IndexTitle.setVisibility(View.VISIBLE);
			if (isLatest && isMovement) {
				this.IndexTitle.setVisibility(View.VISIBLE);
			}
			else {
				this.IndexTitle.setVisibility(View.GONE);
			}

			this.IndexTitle.setText(R.string.fragment_station_ValueTitle);
			this.ValueTitle.setText(Html.fromHtml(this.getString(R.string.fragment_station_ConcentrationTitle) + "(μg/m<small><sup>3</sup></small>)"), TextView.BufferType.EDITABLE);
		} else if (view == this.O3Item) {
			this.ValueTitle.setVisibility(View.VISIBLE);
			this.IndexTitle.setVisibility(View.VISIBLE);
			if (isLatest && isMovement) {
				this.IndexTitle.setVisibility(View.VISIBLE);
			}
			else {
				this.IndexTitle.setVisibility(View.GONE);
			}

			this.IndexTitle.setText(R.string.fragment_station_ValueTitle);
			this.ValueTitle.setText(this.getString(R.string.fragment_station_ConcentrationTitle) + "(ppb)", TextView.BufferType.EDITABLE);
		} else if (view == this.SO2Item) {
			this.ValueTitle.setVisibility(View.VISIBLE);
			this.IndexTitle.setVisibility(View.VISIBLE);
			// SO2 and NO2 keep IndexTitle only for the plain latest option, the reverse of the
			// particulate tabs.
			if (isLatest && !isMovement) {
				this.IndexTitle.setVisibility(View.VISIBLE);
			}
			else {
				this.IndexTitle.setVisibility(View.GONE);
			}

			this.IndexTitle.setText(R.string.fragment_station_ValueTitle);
			this.ValueTitle.setText(this.getString(R.string.fragment_station_ConcentrationTitle) + "(ppb)", TextView.BufferType.EDITABLE);
		} else if (view == this.NO2Item) {
			this.ValueTitle.setVisibility(View.VISIBLE);
			this.IndexTitle.setVisibility(View.VISIBLE);
			if (isLatest && !isMovement) {
				this.IndexTitle.setVisibility(View.VISIBLE);
			}
			else {
				this.IndexTitle.setVisibility(View.GONE);
			}

			this.IndexTitle.setText(R.string.fragment_station_ValueTitle);
			this.ValueTitle.setText(this.getString(R.string.fragment_station_ConcentrationTitle) + "(ppb)", TextView.BufferType.EDITABLE);
		} else if (view == this.COItem) {
			this.ValueTitle.setVisibility(View.VISIBLE);
			this.IndexTitle.setVisibility(View.VISIBLE);
			if (isLatest && isMovement) {
				this.IndexTitle.setVisibility(View.VISIBLE);
			}
			else {
				this.IndexTitle.setVisibility(View.GONE);
			}

			this.IndexTitle.setText(R.string.fragment_station_ValueTitle);
			this.ValueTitle.setText(this.getString(R.string.fragment_station_ConcentrationTitle) + "(ppm)", TextView.BufferType.EDITABLE);
		} else if (view == this.UVIItem) {
			this.ValueTitle.setVisibility(View.VISIBLE);
			this.IndexTitle.setText(R.string.fragment_station_LevelTitle);
			this.ValueTitle.setText(R.string.fragment_station_UVIIndexTitle);
			this.IndexTitle.setVisibility(View.VISIBLE);
			if (isLatest) {
				this.IndexTitle.setVisibility(View.VISIBLE);
			} else {
				this.IndexTitle.setVisibility(View.GONE);
			}
		} else if (view == this.SensorsPM25Item) {
			this.IndexTitle.setVisibility(View.VISIBLE);
			this.IndexTitle.setVisibility(View.VISIBLE);
			this.IndexTitle.setText(R.string.fragment_station_IndexTitle);
			this.ValueTitle.setText(R.string.fragment_station_DistanceTitle);

			// The GPS provider is checked again here; with it off, the distance header is hidden,
			// matching the request sent without coordinates.
			LocationManager manager = (LocationManager) mActivity.getSystemService(Context.LOCATION_SERVICE);
			boolean GPSisEnable = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);

			if (!GPSisEnable) {
				this.ValueTitle.setVisibility(View.GONE);
			} else {
				this.ValueTitle.setVisibility(View.VISIBLE);
			}
		} else {
			if (nowSiteType != null) {
				if (nowSiteType.equalsIgnoreCase("uv")) {
					this.ValueTitle.setVisibility(View.VISIBLE);
					this.IndexTitle.setText(R.string.fragment_station_LevelTitle);
					this.ValueTitle.setText(R.string.fragment_station_UVIIndexTitle);
					this.IndexTitle.setVisibility(View.VISIBLE);
					this.IndexTitle.setVisibility(View.VISIBLE);
				} else if (nowSiteType.equalsIgnoreCase("pm25")) {
					this.ValueTitle.setVisibility(View.VISIBLE);
					this.IndexTitle.setText(R.string.fragment_station_IndexTitle);
					this.ValueTitle.setText(R.string.fragment_station_ValueTitle);
					if (isLatest) {
						this.IndexTitle.setVisibility(View.VISIBLE);
						this.IndexTitle.setVisibility(View.VISIBLE);
					} else {
						this.IndexTitle.setVisibility(View.INVISIBLE);
						this.IndexTitle.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}

	/**
	 * Shows either the data options (isShowData true) or the sort options as a single-choice list.
	 * A pick first applies its effect, either the flags through initSelectionSpinner or isAsc
	 * through setAsc, and updates the dropdown label. It then clears isInit so the following
	 * setItemValue keeps that pick instead of resetting to option 0, and reloads the current tab.
	 */
	public void showChoiceDialog(boolean isShowData){
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setTitle(getString(R.string.fragment_station_select_TitleText));

		ArrayAdapter<String> adapter;

		if(isShowData){
			adapter = new ArrayAdapter<>(mActivity, android.R.layout.select_dialog_singlechoice, selectValueList);
		}
		else{
			adapter = new ArrayAdapter<>(mActivity, android.R.layout.select_dialog_singlechoice, getStringArray(sortList));
		}

		builder.setNegativeButton(getString(R.string.CancelText), new Dialog.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setAdapter(adapter, new Dialog.OnClickListener() {
			public void onClick(DialogInterface dialog, int position) {
				if(isShowData){
					initSelectionSpinner(position);
					SelectValueTV.setText(selectValueList.get(position));
				}
				else {
					if(position == 0){
						setAsc(StationsFragment.this, true);
					}
					else if(position == 1){
						setAsc(StationsFragment.this, false);
					}

					SortTV.setText(sortList.get(position));
				}

				resetInit(StationsFragment.this);
				applyItemValue(StationsFragment.this, getNowSelectView(StationsFragment.this), getNowSiteType(StationsFragment.this));
			}
		});

		Dialog dialog = builder.create();
		// The custom window animation must be set after create(), once the window exists, and
		// before show(), so that it applies to this dialog.
		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		dialog.show();
	}

	/**
	 * Copies each item into the local sensor table in list order. It is called from the worker
	 * thread only when that table was empty and the server returned items.
	 */
	public void updateSQL(List<SensorsMapItem> mList) {
		HLSQLHelper sql = mHLApplication.sqlHelper;
		for (int i=0;i<mList.size();i++) {
			sql.insertCommonSensor(mList.get(i));
		}
	}

	/**
	 * Static accessors give other classes direct read and write access to the private state. The
	 * setters change fields only; a reload needs applyItemValue.
	 */
	public static boolean getLatest(StationsFragment mFragment) {
		return mFragment.isLatest;
	}

	public static boolean getMovement(StationsFragment mFragment) {
		return mFragment.isMovement;
	}

	public static boolean getShowUnit(StationsFragment mFragment) {
		return mFragment.isShowUnit;
	}

	public static boolean getShowLavelTV(StationsFragment mFragment) {
		return mFragment.isShowLavelTV;
	}

	public static Activity getActivity(StationsFragment mFragment) {
		return mFragment.mActivity;
	}

	public static HLApplication getHLApplication(StationsFragment mFragment) {
		return mFragment.mHLApplication;
	}

	public static List getSensorList2(StationsFragment mFragment) {
		return mFragment.SensorList;
	}

	public static SiteInfoListAdapter getListAdapter(StationsFragment mFragment) {
		return mFragment.mListAdapter;
	}

	public static SensorsListAdapter getSensorsListAdapter(StationsFragment mFragment) {
		return mFragment.mSensorsListAdapter;
	}

	public static TextView getNowSelectView(StationsFragment mFragment) {
		return mFragment.NowSelectView;
	}

	public static String getNowSiteType(StationsFragment mFragment) {
		return mFragment.NowSiteType;
	}

	public static String getMovementSiteType(StationsFragment mFragment) {
		return mFragment.MovementSiteType;
	}

	public static ImageView getInfoButton(StationsFragment mFragment) {
		return mFragment.infoButton;
	}

	public static String getUnitString(StationsFragment mFragment) {
		return mFragment.UnitString;
	}

	public static ArrayList getSelectValueList(StationsFragment mFragment) {
		return mFragment.selectValueList;
	}

	public static ArrayList getSortList(StationsFragment mFragment) {
		return mFragment.sortList;
	}

	public static TextView getSelectValueTV(StationsFragment mFragment) {
		return mFragment.SelectValueTV;
	}

	public static TextView getSortTV(StationsFragment mFragment) {
		return mFragment.SortTV;
	}

	public static TextView getAlertToAddItem(StationsFragment mFragment) {
		return mFragment.AlertToAddItem;
	}

	public static ListSiteInfo getSiteInfoList(StationsFragment mFragment) {
		return mFragment.SiteInfoList;
	}

	public static boolean isAsc(StationsFragment mFragment) {
		return mFragment.isAsc;
	}

	public static boolean isEn(StationsFragment mFragment) {
		return mFragment.isEn;
	}

	/**
	 * Goes through setItemValue, so it also shows the progress dialog and starts a fetch; it must
	 * run on the UI thread.
	 */
	public static void applyItemValue(StationsFragment mFragment, TextView mView, String mNowSiteType) {
		mFragment.setItemValue(mView, mNowSiteType);
	}

	/**
	 * Affects only the next setItemValue call, which sets the flag back to true.
	 */
	public static void resetInit(StationsFragment mFragment) {
		mFragment.isInit = false;
	}

	public static void setSensorList(StationsFragment mFragment, List mList) {
		mFragment.SensorList = mList;
	}

	public static void setSiteInfoList2(StationsFragment mFragment, ListSiteInfo mSiteInfoList) {
		mFragment.SiteInfoList = mSiteInfoList;
	}

	/**
	 * Takes effect on the next fetch; the sort label is not changed here.
	 */
	public static void setAsc(StationsFragment mFragment, boolean bool) {
		mFragment.isAsc = bool;
	}
}
