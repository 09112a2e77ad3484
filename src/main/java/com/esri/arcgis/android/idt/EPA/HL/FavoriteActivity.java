/*
 * Shows the user's saved places in a draggable list and turns alerts on or off for each place,
 * with at most three alerted at once. onStart refills the list from the store the application
 * shares, so places added in SelectSiteActivity appear on return. A tap writes the new flag to the
 * store and redraws the list only when a row changed. Back runs SaveFavoritesTask on a new thread
 * before the activity finishes, and the interface language is applied before the base context is
 * attached.
 */
package com.esri.arcgis.android.idt.EPA.HL;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.esri.arcgis.android.idt.EPA.HL.analytics.AnalyticsTracker;
import com.esri.arcgis.android.idt.EPA.HL.data.AppSettings;
import com.esri.arcgis.android.idt.EPA.HL.data.FavoriteItem;
import com.esri.arcgis.android.idt.EPA.HL.data.FavoriteStore;
import com.esri.arcgis.android.idt.EPA.HL.data.LocaleHelper;
import com.esri.arcgis.android.idt.EPA.HL.ui.helper.ActivityHelper;
import com.esri.arcgis.android.idt.EPA.HL.view.DragListView.DragListView;
import com.esri.arcgis.android.idt.EPA.HL.widget.adapter.FavoriteAdapter;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.List;

public class FavoriteActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Holds the rows shown; onStart replaces its items and onItemClick indexes them by list
     * position.
     */
    public FavoriteAdapter adapter;
    public FavoriteStore favoriteStore;
    public ImageView backButton;

    public LinearLayout addFavoriteView;

    public ActivityHelper helper;
    public AppSettings settings;
    public HLApplication app;

    /**
     * Builds the messaging topic from the place's O3 station id, so station id 12 subscribes to
     * "O3_12".
     */
    public void subscribe(FavoriteItem favoriteItem){
        String topic = "O3_" + favoriteItem.o3StationId;
        FirebaseMessaging.getInstance().subscribeToTopic(topic);
    }

    @Override
    public void onBackPressed(){

        (new Thread(new SaveFavoritesTask(this) )).start();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle bundle)   {
        super.onCreate(bundle);
        setContentView(R.layout.activity_favorite);

        helper = new ActivityHelper(this);

        app = (HLApplication) getApplication();

        // Set Tracking Screen
        app.setTrackingScreen("F1");

        // The activity, its adapter and onStart all use the application's single store instance.
        favoriteStore = app.favoriteStore;

        settings = app.getSettings();

        backButton = (ImageView) findViewById(R.id.BackBT);
        backButton.setOnClickListener(this);


        DragListView favoriteList = (DragListView) findViewById(R.id.FavoriteListView);
        favoriteList.setOnItemClickListener(this);

        adapter = new FavoriteAdapter(this);

        adapter.application = app;
        adapter.favoriteStore = app.favoriteStore;

        // The adapter and the list get the same tracking tag as the screen.
        adapter.trackingEvent = "F1";

        favoriteList.setAdapter(adapter);

        favoriteList.application = app;
        favoriteList.trackingEvent="F1";

        addFavoriteView = (LinearLayout) findViewById(R.id.AddFavoriteView);

        addFavoriteView.setOnClickListener(this);

        app.logScreen(getString(R.string.Analytics_fragment_favoriteTitle));

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, final View view, int i, long l){

        FavoriteItem favoriteItem = adapter.items.get(i);
        boolean reloadData = false;
        if (favoriteItem.isAlert ){

            // The flag is set before the write and put back if the update matched no row, so the
            // item keeps the state the store holds.
            favoriteItem.isAlert = false;

            reloadData = setAlert(favoriteItem, false);
            if (!reloadData) favoriteItem.isAlert = true;

        }else {

            // Counts alerted items. The tapped item is off in this branch, so with two others on
            // the count is 2 and it may be turned on; with three on, the toast shows instead.
            int count =0;
            for (int k=0; k< adapter.items.size(); ++k){
                if (adapter.items.get(k).isAlert){
                    count +=1;
                }
            }

            if (count <3 ){
                favoriteItem.isAlert = true;

                reloadData = setAlert(favoriteItem, true);
                if (!reloadData) favoriteItem.isAlert = false;

            }else {
                Toast.makeText(this, getString(R.string.favorite_limit_Text), Toast.LENGTH_LONG).show();
            }
        }

        // Redraws only after a successful write; a failed write or a tap past the limit leaves the
        // list as it is.
        if ( reloadData){
            adapter.notifyDataSetChanged();
        }
    }



    @Override
    public void onStart(){
        super.onStart();

        // Refilled on every start so changes made in SelectSiteActivity show; the store is closed
        // once the list is read.
        List<FavoriteItem> arrayList = favoriteStore.getFavorites();
        adapter.items = arrayList;
        adapter.notifyDataSetChanged();

        favoriteStore.close();

    }

    /**
     * Sets the alert flag of the item in the favorite store.
     */
    public final boolean setAlert(FavoriteItem favoriteItem, boolean flag) {

        // Rows are matched by county and town, so every row with that pair gets the flag, and
        // String.valueOf turns a null field into "null". Returns true when at least one row
        // changed.
        String whereClause =  "County=? AND Town=?";
        String[] whereArgs = new String[] { String.valueOf(favoriteItem.county), String.valueOf(favoriteItem.town) };
        String whereValue = flag ? "1" : "0";
        return favoriteStore.update(favoriteStore.tableName, new String[] {"isAlert"}, new String[] { whereValue }, whereClause, whereArgs) > 0;

    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Runs before onCreate, so the language is read straight from the new base context's
        // preferences; with nothing stored it falls back to "zh".
        SharedPreferences preferences = newBase.getSharedPreferences("PREF_DATA", Context.MODE_PRIVATE);
        String mode = preferences.getString("LOCALE_LANGUAGES", "zh");
        Context context = LocaleHelper.applyLocale(newBase, mode);
        super.attachBaseContext(context);
    }

    @Override
    public void onClick(View view){
        if ( view == backButton){
            // Routing through onBackPressed makes the back button save the same way as the back
            // key.
            onBackPressed();
        }else if ( view == addFavoriteView){
            app.markScreenChanged("F1");
            Intent intent = new Intent(this, SelectSiteActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.getInstance().trackScreen(this, "常用位置設定/設定: 我的地點");
    }

    @Override
    public void onStop(){
        super.onStop();

        if (app != null ){
            app.onActivityStop();
        }
    }
}
