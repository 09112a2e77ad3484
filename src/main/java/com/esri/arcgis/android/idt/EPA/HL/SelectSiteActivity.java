/*
 * Lets the user drill down through areas, then cities, then sites, and save the chosen place as a
 * favorite. The level field (0, 1 or 2), together with selectedArea and selectedCity, records
 * where the list currently is. Item clicks move one level down, while the back button and the
 * header row move one level up. Typing re-filters the adapter against the source for the current
 * level. onCreate starts a DataLoader on a separate thread behind a progress indicator, and saving
 * goes through the application's shared favoriteStore.
 */
package com.esri.arcgis.android.idt.EPA.HL;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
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

import com.esri.arcgis.android.idt.EPA.HL.analytics.AnalyticsTracker;
import com.esri.arcgis.android.idt.EPA.HL.data.Area;
import com.esri.arcgis.android.idt.EPA.HL.data.City;
import com.esri.arcgis.android.idt.EPA.HL.data.Favorite;
import com.esri.arcgis.android.idt.EPA.HL.data.FavoriteStore;
import com.esri.arcgis.android.idt.EPA.HL.data.LocaleHelper;
import com.esri.arcgis.android.idt.EPA.HL.data.Site;
import com.esri.arcgis.android.idt.EPA.HL.db.sqlite.DbHelper;
import com.geo.map.core.model.GeoPoint;

import java.util.HashMap;
import java.util.List;

public class SelectSiteActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, TextWatcher{
	
	public ListView siteListView;
	public ImageView backButton;
	public EditText searchEditText;
	public LinearLayout backClassView;
	public TextView nowClassText;
	// 0 = area list, 1 = city list, 2 = site list
	public int level = 0;
	public SiteAdapter siteAdapter;
	
	public HLApplication app;
	
	/**
	 * Source for level 0. Both onItemClick and onBackPressed iterate or filter it, so it must be
	 * non-null before the user interacts with that level.
	 */
	public List<Area> rootItems;
	public Area selectedArea = null;
	public City selectedCity = null;
	public Site selectedSite = null;
	public boolean ready = false;
	
	public DbHelper dbHelper;

	/**
	 * Runs before onCreate. It reads the saved language from PREF_DATA under LOCALE_LANGUAGES,
	 * defaulting to "zh", and wraps the base context before calling super so that every resource
	 * this activity loads resolves in that language.
	 */
	@Override
	public void attachBaseContext(Context base) {
		SharedPreferences sharedPreferences = base.getSharedPreferences("PREF_DATA", MODE_PRIVATE);
		String locale = sharedPreferences.getString("LOCALE_LANGUAGES", "zh");
		super.attachBaseContext(LocaleHelper.wrap(base, locale));
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_site);
		
		app = (HLApplication)getApplication();
		dbHelper = new DbHelper(this);
		
		this.level = 0;
		// Copied once at creation and not refreshed anywhere in this class.
		this.ready = app.isDataReady();
		
		backButton = (ImageView)findViewById(R.id.BackBT);
		searchEditText = (EditText)findViewById(R.id.SearchEditText);
		backClassView = (LinearLayout)findViewById(R.id.BackClassView);
		nowClassText = (TextView)findViewById(R.id.NowClassTV);
		siteListView = (ListView)findViewById(R.id.SiteListView);
		
		searchEditText.addTextChangedListener(this);
		
		siteAdapter = new SiteAdapter(this);
		siteListView.setAdapter(siteAdapter);
		
		backButton.setOnClickListener(this);
		backClassView.setOnClickListener(this);
		
		siteListView.setOnItemClickListener(this);
		
		app.showProgress(this, getString(R.string.airphto_Data_Uploading_Text));
		new Thread(new DataLoader(this)).start();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		AnalyticsTracker tracker = AnalyticsTracker.getInstance();
		tracker.trackScreen(this, "設定: 我的地點/新增地點");
	}
	
	@Override
	public void onClick(View v) {
		
		if(v == this.backButton || v == this.backClassView){
			onBackPressed();
		}
		
	}

	@Override
	public void onBackPressed() {
		if(level == 0){
			super.onBackPressed();
		}else{
			// The current search text is reapplied to the parent list, so the filter survives
			// moving up a level.
			String keyword = searchEditText.getText().toString();
			// Decrementing first means the branches below test the level being returned to. For
			// example, going back from 2 lands in the level 1 branch and shows selectedArea's
			// cities again.
			level--;
			if(level == 1){
				
				selectedCity = null;
				this.siteAdapter.filter(selectedArea, keyword);
				this.backClassView.setVisibility(View.VISIBLE);
				this.nowClassText.setText("\u3111  " + selectedArea.name);
			
			}else if(level == 0){
				
				selectedArea = null;
				this.siteAdapter.filter(rootItems, keyword);
				this.backClassView.setVisibility(View.GONE);
				this.nowClassText.setText("--");
			}
			// The list is reset to the top so the parent level does not open at the child's scroll
			// offset.
			siteListView.setScrollY(0);
			this.siteAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	/**
	 * Each keystroke re-filters whichever source matches the current level. If level were outside
	 * 0–2, only a refresh would happen.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if(this.siteAdapter != null){
			String keyword = searchEditText.getText().toString();
			if(level == 0){
				this.siteAdapter.filter(rootItems, keyword);
			}else if(level == 1){
				this.siteAdapter.filter(selectedArea, keyword);
			}else if(level == 2){
				this.siteAdapter.filter(selectedCity, keyword);
			}
			this.siteAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		String keyword = searchEditText.getText().toString();
		// 取得使用者點選的項目Map
		HashMap<String, String> item = this.siteAdapter.items.get(position);
		String name = item.get("NAME");
		String more = item.get("MORE");
		
		if(level == 0){
			
			level++;
			
			// The first case-insensitive name match wins, so duplicate area names resolve to the
			// earlier entry.
			for(int i = 0; i < rootItems.size(); i++){
				Area area = rootItems.get(i);
				if(name.equalsIgnoreCase(area.name)){
					selectedArea = area;
					break;
				}
			}
			
			this.backClassView.setVisibility(View.VISIBLE);
			this.nowClassText.setText("\u3111  " + selectedArea.name);
			this.siteListView.setScrollY(0);
			this.siteAdapter.filter(selectedArea, keyword);
			
		}else if(level == 1){
			
			for(int i = 0; i < this.selectedArea.cities.size(); i++){
				City city = this.selectedArea.cities.get(i);
				if(name.equalsIgnoreCase(city.name)){
					selectedCity = city;
					break;
				}
			}
			
			// A city with zero or one site is saved directly instead of opening a site list. With
			// one site, the favorite uses the city name plus that site's coordinates and address.
			// With none, it uses the city's own location and an empty address.
			if(selectedCity.sites.size() <= 1){
				Site site = null;
				String siteName = "";
				String siteMore = "";
				double latitude = 0;
				double longitude = 0;
				String location = "";
				
				if(selectedCity.sites.size() == 1){
					site = selectedCity.sites.get(0);
					// A null entry in a one-element site list aborts without saving or changing
					// level.
					if(site == null){
						return;
					}
					siteName = selectedCity.name;
					latitude = site.latitude;
					longitude = site.longitude;
					location = site.address;
				}else{
					siteName = selectedCity.name;
					latitude = selectedCity.location.latitude;
					longitude = selectedCity.location.longitude;
				}
				addFavorite(selectedArea.name, siteName, siteMore, latitude, longitude, location);
				return;
			}else{
				// The level increases only here. The saving paths above leave the user on the city
				// list.
				level++;
				this.backClassView.setVisibility(View.VISIBLE);
				this.nowClassText.setText("\u3111  " + selectedCity.name);
				this.siteListView.setScrollY(0);
				this.siteAdapter.filter(selectedCity, keyword);
			}
			
		}else if(level == 2) {			
			
			for(int i = 0; i < selectedCity.sites.size(); i++){
				Site site = selectedCity.sites.get(i);
				// Both name and MORE must match, because sites in one city may share a name.
				if(name.equalsIgnoreCase(site.name) && more.equalsIgnoreCase(site.more)){
					selectedSite = site;
					break;
				}
			}
			
			// The city field stores "city/site", so city "X" and site "Y" are saved as "X/Y".
			addFavorite(selectedArea.name, selectedCity.name + "/" + this.selectedSite.name, this.selectedSite.more, this.selectedSite.latitude, this.selectedSite.longitude, this.selectedSite.address);
			return;
		}else{
			return;
		}
		
		// Reached only after descending a level; the saving branches return early without
		// refreshing the list.
		this.siteAdapter.notifyDataSetChanged();
	}
	
	/**
	 * The message defaults to the "done" text, which is shown when an equal favorite already
	 * exists. Otherwise the favorite is inserted at the current maximum order plus one, so it
	 * sorts after existing entries (a maximum of 4 gives 5). The success or failure of the insert
	 * then picks the text shown. The store is closed after every call, whether or not an insert
	 * happened.
	 */
	public final void addFavorite(String area, String city, String site, double latitude, double longitude, String location) {
		
		Favorite favorite = new Favorite(area, city, site, new GeoPoint(latitude, longitude), location);
		
		int resId = R.string.favorite_addFavoriteLocation_doneText;
		if(!this.app.favoriteStore.contains(favorite)){
			FavoriteStore favoriteCenter = this.app.favoriteStore;
			boolean yesno = favoriteCenter.insert(favorite, favoriteCenter.getMaxOrder(favoriteCenter.tableName) + 1);
			if(yesno){
				resId = R.string.favorite_addFavoriteLocation_addText;
			}else{
				resId = R.string.favorite_addFavoriteLocation_failText;
			}
		}
		
		Toast.makeText(this, getString(resId), Toast.LENGTH_LONG).show();
		this.app.favoriteStore.close();
	}
}
