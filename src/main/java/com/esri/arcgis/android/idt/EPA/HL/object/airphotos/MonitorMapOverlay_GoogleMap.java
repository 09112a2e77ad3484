/*
 * Draws monitoring sites and sensors on a Google Map as circles, icons and markers. updateOverlay
 * stops any running OverlayBitmapThread, removes what the last pass added, and starts a new thread
 * with the current camera, site list and item name. The thread keeps only sites inside the visible
 * region and builds their bitmaps off the UI thread. It then posts UI-thread runnables that add
 * markers or ground overlays and record them in MarkerList, GroundList and tempBitmapList, which
 * clearOverlay later empties. Level and ItemName together choose between shared CEMS icons shown
 * as markers and per-site circle bitmaps shown as ground overlays, and the Sensors_OP item also
 * adds sensor markers.
 */
package com.esri.arcgis.android.idt.EPA.HL.object.airphotos;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.esri.arcgis.android.idt.EPA.HL.HLApplication;
import com.esri.arcgis.android.idt.EPA.HL.R;
import com.esri.arcgis.android.idt.EPA.HL.object.SensorsMapItem;
import com.esri.arcgis.android.idt.EPA.HL.ui.airphotos.ILoadClusterData;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class MonitorMapOverlay_GoogleMap implements MapOverlay {

	/**
	 * Pixel radius of each sensor marker, giving a 50 by 50 bitmap.
	 */
	static final int radius_pm25 = 25;

	private Activity act;
	private HLApplication mApplication;
	private GoogleMap GMap;

	private List<OverlaySite> mMonitorDataArray;
	/**
	 * Fallback radius in meters for a site whose getRadius is 0; it sets both the bitmap size and
	 * the ground overlay's width.
	 */
	private float DrawRadiusDistance = 0;
	private String ItemName = "";
	/**
	 * Compared with "3" on the thread; at that level CEMS items are drawn as marker icons rather
	 * than ground overlays.
	 */
	private String Level = "";
	private List<Marker> MarkerList;
	private List<GroundOverlay> GroundList;
	/**
	 * Holds only the latest pass; an older one is flagged finished so its pending UI runnables add
	 * nothing.
	 */
	private OverlayBitmapThread CurrentThread;
	private List<SensorsMapItem> sensorMapItemList;

	/**
	 * Shared by every level-3 CEMS marker, so these are never put in tempBitmapList and
	 * clearOverlay does not recycle them; release does.
	 */
	private Bitmap CemsNoAlertIcon;
	private Bitmap CemsAlertIcon;

	/**
	 * Set only by the three-argument constructor; its LoadClusterData runs on the UI thread once
	 * the last visible site has been added.
	 */
	private ILoadClusterData callMethod = null;
	/**
	 * One-shot flag: the first sensor pass moves the camera to fit all markers and then clears it,
	 * until setisMarkerZoomToFit sets it again.
	 */
	private boolean isMarkerZoomToFit = true;
	/**
	 * Bitmaps owned by ground overlays and sensor markers, recycled in clearOverlay once their map
	 * objects are removed.
	 */
	private List<Bitmap> tempBitmapList = new ArrayList<>();

	public MonitorMapOverlay_GoogleMap(Activity act, GoogleMap GMap) {
		mMonitorDataArray = new ArrayList<OverlaySite>();
		MarkerList = new ArrayList<Marker>();
		GroundList = new ArrayList<>();
		this.act = act;
		mApplication = (HLApplication) act.getApplication();
		ItemName = "";
		Level = "";
		this.GMap = GMap;
		try {
			// A decode failure is only logged, leaving the icon null.
			CemsAlertIcon = BitmapFactory.decodeResource(act.getResources(), R.drawable.cems_yellow);
			CemsNoAlertIcon = BitmapFactory.decodeResource(act.getResources(), R.drawable.cems_gray);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public MonitorMapOverlay_GoogleMap(Activity act, GoogleMap GMap, ILoadClusterData call) {
		mMonitorDataArray = new ArrayList<OverlaySite>();
		MarkerList = new ArrayList<Marker>();
		GroundList = new ArrayList<GroundOverlay>();
		this.act = act;
		mApplication = (HLApplication) act.getApplication();
		ItemName = "";
		Level = "";
		this.GMap = GMap;
		try {
			CemsAlertIcon = BitmapFactory.decodeResource(act.getResources(), R.drawable.cems_yellow);
			CemsNoAlertIcon = BitmapFactory.decodeResource(act.getResources(), R.drawable.cems_gray);
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.callMethod = call;
	}

	@Override
	public float getDrawRadiusDistance() {
		return DrawRadiusDistance;
	}

	@Override
	public void setDrawRadiusDistance(float drawRadiusDistance) {
		DrawRadiusDistance = drawRadiusDistance;
	}

	@Override
	public void setmMonitorDataArray(List<OverlaySite> mMonitorDataArray) {
		this.mMonitorDataArray = mMonitorDataArray;
	}

	@Override
	public void setItemName(String itemName) {
		ItemName = itemName;
	}

	@Override
	public List<SensorsMapItem> getSensorMapItemList() {
		return sensorMapItemList;
	}

	@Override
	public void setSensorMapItemList(List<SensorsMapItem> sensorMapItemList) {
		this.sensorMapItemList = sensorMapItemList;
	}

	@Override
	public void setisMarkerZoomToFit(boolean isMarkerZoomToFit){
		this.isMarkerZoomToFit = isMarkerZoomToFit;
	}

	/**
	 * Must run on the UI thread, since it reads the camera and, through the thread's constructor,
	 * the map projection. Flagging the old thread before clearOverlay keeps its queued runnables
	 * from adding objects after the clear. The camera and visible bounds are fixed when the new
	 * thread is built.
	 */
	@Override
	public void updateOverlay() {
		if (CurrentThread != null) {
			CurrentThread.setFinish(true);
			CurrentThread = null;
		}
		clearOverlay();
		CurrentThread = new OverlayBitmapThread(GMap.getCameraPosition(), mMonitorDataArray, ItemName);
		CurrentThread.start();
	}

	/**
	 * Recycles the shared CEMS icons and drops the references, so level-3 CEMS passes have no icon
	 * to return afterwards.
	 */
	public void release() {
		if (CemsAlertIcon != null) {
			if (!CemsAlertIcon.isRecycled()) {
				CemsAlertIcon.recycle();
				CemsAlertIcon = null;
			}
		}
		if (CemsNoAlertIcon != null) {
			if (!CemsNoAlertIcon.isRecycled()) {
				CemsNoAlertIcon.recycle();
				CemsNoAlertIcon = null;
			}
		}
	}

	/**
	 * Removes every marker and ground overlay before recycling tempBitmapList, so no map object
	 * still shows a recycled bitmap; System.gc is only a hint.
	 */
	@Override
	public void clearOverlay() {
		if (MarkerList == null) { MarkerList = new ArrayList<Marker>(); }
		if (GroundList == null) { GroundList = new ArrayList<>(); }
		if (GroundList.size() > 0) {
			for (GroundOverlay groundOverlay : GroundList) {
				// removes the ground overlay from the map
				groundOverlay.remove();
			}
			GroundList.clear();
		}
		if (MarkerList.size() > 0) {
			for (Marker marker : MarkerList) {
				// removes the marker from the map
				marker.remove();
			}
			MarkerList.clear();
		}
		if (tempBitmapList.size() > 0) {
			for (Bitmap bp : tempBitmapList) {
				if(bp != null){
					if(!bp.isRecycled()){
						bp.recycle();
					}
				}
			}
			System.gc();
			tempBitmapList.clear();
		}
	}

	@Override
	public void setLevel(String level) {
		Level = level;
	}

	@Override
	public String getLevel() {
		return Level;
	}

	/**
	 * Ignores both arguments and always answers true, so callers reload on every check.
	 */
	@Override
	public boolean checkNeedReloadData(String level, String item) {
		return true;
	}

	/**
	 * One drawing pass. Site bitmaps are built on this thread. Every change to the map and to the
	 * shared lists happens in runnables posted with runOnUiThread, and each runnable checks
	 * isFinish again before touching anything.
	 */
	public class OverlayBitmapThread extends Thread {

		private Paint TxtPaint;
		private Paint CirclePaint;
		private CameraPosition googleCamera;
		private List<OverlaySite> mCreateDataArray;
		private int createIndex = 0;
		private String CreateItemName = "";
		private boolean isFinish = false;

		public OverlayBitmapThread(CameraPosition current, List<OverlaySite> mMonitorDataArray, String itemName) {
			this.googleCamera = current;
			// Reads the projection here, on the constructing UI thread, because the map may only
			// be queried from that thread.
			this.mCreateDataArray = filterSiteInBounds(mMonitorDataArray, GMap.getProjection().getVisibleRegion().latLngBounds);
			this.CreateItemName = itemName;
			TxtPaint = new Paint();
			TxtPaint.setAntiAlias(true);
			TxtPaint.setTextAlign(Paint.Align.CENTER);
			TxtPaint.setColor(Color.BLACK);
			CirclePaint = new Paint();
			CirclePaint.setAntiAlias(true);
			CirclePaint.setStyle(Paint.Style.FILL);
			// Alpha 204 of 255 is 80 percent opaque red; createOverlayBitamp and createPM25Point
			// set their own color before each draw.
			CirclePaint.setColor(Color.argb(204, 255, 0, 0));
		}

		public boolean isFinish() {
			return isFinish;
		}

		/**
		 * Read by run between sites and inside each posted runnable; setting it does not interrupt
		 * a sleep or remove objects already added.
		 */
		public void setFinish(boolean isFinish) {
			this.isFinish = isFinish;
		}

		private List<OverlaySite> filterSiteInBounds(List<OverlaySite> sites, LatLngBounds bounds){
			List<OverlaySite> resultSites = new ArrayList<>();
			for(int i=0; i<sites.size(); i++){
				OverlaySite site = sites.get(i);
				// LatLng takes latitude first, so getY is latitude and getX is longitude.
				if(bounds.contains(new LatLng(site.getY(), site.getX()))){
					resultSites.add(site);
				}
			}
			return resultSites;
		}

		@Override
		public void run() {
			super.run();
			if(mCreateDataArray != null && mCreateDataArray.size()>0) {
				// Returning here also skips the sensor markers below.
				if (googleCamera.zoom < 6) {
					return;
				}
				// Meters per pixel halve with each zoom level: at zoom 10, 156543.03 / 1024 gives
				// about 152.9 m/px.
				float meterPerPixel = (float) (156543.033928041 / Math.pow(2, googleCamera.zoom));
				createIndex = 0;
				for (int i = 0; i < mCreateDataArray.size(); i++) {

					if(isFinish){ break; }

					try {
						final OverlaySite item = mCreateDataArray.get(i);
						final LatLng point = new LatLng(item.getY(), item.getX());
						// radius in meters, scaled to pixels at the current zoom
						float radiusDraw = item.getRadius() != 0 ? item.getRadius() : DrawRadiusDistance;
						// Truncates to int: 500 m at zoom 10 gives 500 / 152.9 = 3 px. Below 1 px
						// it becomes 0, and for a drawn circle createBitmap then throws, so the
						// catch below skips that site.
						int radiusCircle = (int) (radiusDraw / meterPerPixel);
						final Bitmap bitmap = createOverlayBitamp(item, radiusCircle, item.isAlert());
						act.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								try {
									if(!isFinish){
										// Counts sites added on the UI thread; the callback below
										// fires once this count equals the filtered count. A site
										// whose bitmap failed posts nothing, so in that case the
										// count never reaches it.
										createIndex = createIndex + 1;
										// Level-3 CEMS items become markers with the shared icon,
										// which is why their bitmap is not recorded for recycling.
										if (Level.equalsIgnoreCase("3") && (CreateItemName.equalsIgnoreCase("CEMS_OP")
												|| CreateItemName.equalsIgnoreCase("CEMS_SO2")
												|| CreateItemName.equalsIgnoreCase("CEMS_NO2")
												|| CreateItemName.equalsIgnoreCase("CEMS_NOX"))) {
											String cemsCno = item.getCNO();
											String cemsName = item.getName();
											MarkerOptions markerOptions = new MarkerOptions();
											markerOptions.title(cemsCno);
											markerOptions.snippet(cemsName);
											markerOptions.position(point);
											markerOptions.anchor(0.5f, 0.5f);
											markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
											Marker gMarker = GMap.addMarker(markerOptions);
											MarkerList.add(gMarker);
										} else {
											GroundOverlayOptions groundOverlayOptions = new GroundOverlayOptions();
											groundOverlayOptions.visible(true);
											groundOverlayOptions.transparency(0.0f);
											groundOverlayOptions.anchor(0.5f, 0.5f);
											groundOverlayOptions.clickable(false);
											float radiusDraw = item.getRadius() != 0 ? item.getRadius() : DrawRadiusDistance;
											// The width in meters is the diameter, so the circle
											// scales with the map, while its bitmap keeps the
											// resolution of the zoom it was built at.
											groundOverlayOptions.position(point, radiusDraw * 2);
											groundOverlayOptions.image(BitmapDescriptorFactory.fromBitmap(bitmap));
											GroundOverlay groundOverlay = GMap.addGroundOverlay(groundOverlayOptions);
											GroundList.add(groundOverlay);
											tempBitmapList.add(bitmap);
										}
										if (mCreateDataArray.size() == createIndex && callMethod != null) {
											callMethod.LoadClusterData();
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			//讀取感測器
			if(CreateItemName.equalsIgnoreCase("Sensors_OP") && sensorMapItemList != null){
				try {
					// Captures the current list reference, so a later setSensorMapItemList call
					// does not change this pass.
					final List<SensorsMapItem> sensorItemList = sensorMapItemList;
					// Every sensor gets a marker.
					for(int i=0; i<sensorItemList.size(); i++){
						final SensorsMapItem oneItem = sensorItemList.get(i);
						act.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								try {
									if(isFinish){ return; }
									// Sensor bitmaps are built here on the UI thread, unlike site
									// bitmaps.
									Bitmap b= createPM25Point(oneItem, radius_pm25);
									MarkerOptions markerOptions = new MarkerOptions();
									markerOptions.position(new LatLng(oneItem.getY(), oneItem.getX()));
									markerOptions.title(oneItem.getSensorName());
									markerOptions.snippet(oneItem.getType() + "<-->" + oneItem.getSensorId());
									markerOptions.icon(BitmapDescriptorFactory.fromBitmap(b));
									Marker gMarker = GMap.addMarker(markerOptions);
									MarkerList.add(gMarker);
									tempBitmapList.add(b);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
						//處理分次延遲
						if((i + 1) % 10 == 0){
							try {
								Thread.sleep(100);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
					// Posted after all sensor runnables, so it runs after them and its bounds
					// include every sensor marker, plus any site markers still in MarkerList; the
					// padding is 0.
					if(isMarkerZoomToFit == true){
						isMarkerZoomToFit = false;
						act.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								try {
									if(MarkerList!=null && MarkerList.size()>0) {
										LatLngBounds.Builder builder = new LatLngBounds.Builder();
										for (Marker marker : MarkerList) {
											builder.include((marker.getPosition()));
										}
										CameraUpdate update = CameraUpdateFactory.newLatLngBounds(builder.build(), 0);
										GMap.moveCamera(update);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		/**
		 * Builds a 2r by 2r circle with the site name above the center and the value below it, or
		 * returns a shared CEMS icon at level 3. Color.parseColor throws on a malformed color
		 * string, and run's catch turns that into a skipped site.
		 */
		private Bitmap createOverlayBitamp(OverlaySite item, int radiusInPixelDraw, boolean isAlert) {

			String itemTitle = item.getName();
			String itemValue = item.getValue();
			int circleColor = 0;
			int textColor = 0;

			// Alpha 144 of 255 is about 56 percent. When the value is "--" and the name is empty,
			// the site's background color is kept and textColor stays 0, which is fully
			// transparent. Otherwise a near-white circle with black text marks missing data.
			if(!itemValue.equalsIgnoreCase("--")){
				circleColor = Color.parseColor(item.getBgColor());
				circleColor = Color.argb(144, Color.red(circleColor), Color.green(circleColor), Color.blue(circleColor));
				textColor = Color.parseColor(item.getTextColor());
			}else{
				if("".equals(itemTitle) && "--".equals(itemValue)){
					circleColor = Color.parseColor(item.getBgColor());
					circleColor = Color.argb(144, Color.red(circleColor), Color.green(circleColor), Color.blue(circleColor));
				}else{
					circleColor = Color.argb(144, 249, 249, 249);
					textColor = Color.BLACK;
				}
			}
			//如果是需要紅黃燈的顯示
			if (CreateItemName.equalsIgnoreCase("CEMS_OP")){
				circleColor = GetCEMSLevelColor(isAlert);
			} else if (CreateItemName.equalsIgnoreCase("CEMS_SO2")){
				circleColor = GetCEMSLevelColor(isAlert);
			} else if (CreateItemName.equalsIgnoreCase("CEMS_NO2") || CreateItemName.equalsIgnoreCase("CEMS_NOX")){
				circleColor = GetCEMSLevelColor(isAlert);
			}

			//判斷是否有必要使用燈號
			if(Level.equalsIgnoreCase("3")){
				if(CreateItemName.equalsIgnoreCase("CEMS_OP")
						|| CreateItemName.equalsIgnoreCase("CEMS_SO2")
						|| CreateItemName.equalsIgnoreCase("CEMS_NO2")
						|| CreateItemName.equalsIgnoreCase("CEMS_NOX")){
					return isAlert ? CemsAlertIcon : CemsNoAlertIcon;
				}
			}
			// ARGB_4444 keeps the alpha needed for the translucent circle at half the memory of
			// ARGB_8888.
			Bitmap bitmap = Bitmap.createBitmap(radiusInPixelDraw * 2, radiusInPixelDraw * 2, Bitmap.Config.ARGB_4444);
			Canvas canvas = new Canvas(bitmap);
			CirclePaint.setColor(circleColor);
			canvas.drawCircle(radiusInPixelDraw, radiusInPixelDraw, radiusInPixelDraw, CirclePaint);

			// Example at r = 30: the title size is 30 / 1.67 ≈ 18, or 7.5 outside a Chinese
			// locale, and the value size is 15, drawn at y = 30 + 16.5.
			float textSize = radiusInPixelDraw/1.67f;
			if(mApplication.isNotChineseLocale()){
				textSize = radiusInPixelDraw/4.0f;
			}
			TxtPaint.setTextSize(textSize);
			TxtPaint.setColor(textColor);

			//處理title文字大於點點的情況
			Rect textRect = new Rect();
			TxtPaint.getTextBounds(itemTitle, 0, itemTitle.length(), textRect);
			float textTileWidth = textRect.width();
			String[] titleSegment = itemTitle.split("-");
			// A title at least as wide as the bitmap that has two or more hyphen parts is split
			// into stacked lines. For A-B-C-D the loop stops at i = 1 and draws AB, C, then D; A-B
			// draws A over B. Lines step upward by the measured height of the whole title.
			if(textTileWidth >= radiusInPixelDraw*2 && titleSegment.length >=2){
				StringBuilder lastTitleSb = new StringBuilder();
				if(titleSegment.length != 2){
					for (int i=0; i<titleSegment.length; i++){
						lastTitleSb.append(titleSegment[i]);
						if(i == titleSegment.length - 3){ //最後只留後面兩個segment
							break;
						}
					}
					canvas.drawText(lastTitleSb.toString(), radiusInPixelDraw, radiusInPixelDraw - textSize/10 - textRect.height() * 2, TxtPaint);
					canvas.drawText(titleSegment[titleSegment.length - 2], radiusInPixelDraw, radiusInPixelDraw - textSize/10 - textRect.height(), TxtPaint);
					canvas.drawText(titleSegment[titleSegment.length - 1], radiusInPixelDraw, radiusInPixelDraw - textSize/10, TxtPaint);
				}else {
					canvas.drawText(titleSegment[titleSegment.length - 2], radiusInPixelDraw, radiusInPixelDraw - textSize/10 - textRect.height(), TxtPaint);
					canvas.drawText(titleSegment[titleSegment.length - 1], radiusInPixelDraw, radiusInPixelDraw - textSize/10, TxtPaint);
				}
			}else{
				canvas.drawText(itemTitle, radiusInPixelDraw, radiusInPixelDraw - textSize/10, TxtPaint);
			}

			textSize = radiusInPixelDraw/2.0f;
			TxtPaint.setTextSize(textSize);
			TxtPaint.setColor(textColor);
			canvas.drawText(itemValue, radiusInPixelDraw, radiusInPixelDraw + textSize*1.1f, TxtPaint);
			return bitmap;
		}

		// sensor marker: a dark gray dot inside a white ring
		private Bitmap createPM25Point(SensorsMapItem item, int radiusInPixelDraw){
			int circleColor = Color.argb(255, 72, 78, 83);
			Bitmap bitmap = Bitmap.createBitmap(radiusInPixelDraw * 2, radiusInPixelDraw * 2, Bitmap.Config.ARGB_4444);
			Canvas canvas = new Canvas(bitmap);

			CirclePaint.setColor(0xFFFFFFFF);
			canvas.drawCircle(radiusInPixelDraw, radiusInPixelDraw, radiusInPixelDraw, CirclePaint);

			CirclePaint.setColor(circleColor);
			// Inset by 5 px, which leaves the white ring; with radius 25 the dot has radius 20.
			canvas.drawCircle(radiusInPixelDraw, radiusInPixelDraw, radiusInPixelDraw - 5, CirclePaint);

			return bitmap;
		}

		/**
		 * Returns alpha-144 yellow for an alert and gray otherwise.
		 */
		private int GetCEMSLevelColor(boolean isAlert){
			int returnValue;
			if(isAlert){
				returnValue = Color.argb(144, 255, 194, 0);
			}
			else {
				returnValue = Color.argb(144, 139, 139, 140);
			}
			return returnValue;
		}
	}

}
