/*
 * Lets a user build an air-quality photo report and share it through Facebook or Google, then
 * hands the posted values back to the calling activity. The location comes from intent extras, a
 * town-picker result, or a GPS/network fix that is reverse-geocoded on a worker thread. It is
 * stored as a Base64 JSON blob in the TEMP preferences so onResume can restore it. Emotion icons,
 * activity chips and an optional event load off the UI thread before the selection controls are
 * built. The photo goes from the camera to AirPhotosModifierActivity and is then shown from
 * temp.png. checkData must pass before either post path runs, and each path uploads a multipart
 * report on a worker thread before finishing with SV-prefixed result extras.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.airphotos;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.esri.arcgis.android.idt.EPA.HL.EspressoIdler;
import com.esri.arcgis.android.idt.EPA.HL.HLApplication;
import com.esri.arcgis.android.idt.EPA.HL.R;
import com.esri.arcgis.android.idt.EPA.HL.data.FacebookManager;
import com.esri.arcgis.android.idt.EPA.HL.data.api.WebServiceHelper;
import com.esri.arcgis.android.idt.EPA.HL.data.api.airphoto.AirPhotoApiHelper;
import com.esri.arcgis.android.idt.EPA.HL.data.preference.AppSettingsPreference;
import com.esri.arcgis.android.idt.EPA.HL.firebase.AnalyticsManager;
import com.esri.arcgis.android.idt.EPA.HL.object.EmotionItem;
import com.esri.arcgis.android.idt.EPA.HL.object.TownLocation;
import com.esri.arcgis.android.idt.EPA.HL.object.airphotos.AirPhotoEvent;
import com.esri.arcgis.android.idt.EPA.HL.ui.airphotos.modifier.AirPhotosModifierActivity;
import com.esri.arcgis.android.idt.EPA.HL.ui.login.LoginFragmentActivity;
import com.esri.arcgis.android.idt.EPA.HL.view.airphotos.ExpandableHeightGridView;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.share.Sharer;

import dagger.hilt.android.AndroidEntryPoint;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@AndroidEntryPoint
public class AirPhotosShareActivity extends Hilt_AirPhotosShareActivity implements View.OnClickListener,LocationListener {

    private static final String TAG = AirPhotosShareActivity.class.getSimpleName();
    ExpandableHeightGridView gridView;
    TextView action_TextView;
    ImageView back_btn;
    ImageView emotionIcon,CameraBitmap;
    private ImageView GoogleIcon;
    TextView geoInfo, locTextView, facebookPostAlert, FBPoster;
    private TextView GooglePoster, googleTitle, facebookTitle,explainText;
    LinearLayout btn_Emotion, btn_SelectCamera, btn_Location, btn_Actionbar;
    private LinearLayout fbLoginLayout, googleLoginLayout;
    Button btnEvent;
    private View SeparateView;

    /**
     * Request codes passed to startActivityForResult and routed in onActivityResult.
     * EXTERNAL_STORAGE_PERMISSIONS is the code onRequestPermissionsResult matches to resume the
     * camera flow.
     */
    static final int CAMERA_PIC_REQUEST = 3022;
    static final int MODIFY_PIC_REQUEST = 3023;
    static final int TOWN_GET_REQUEST = 3024;
    static final int EXTERNAL_STORAGE_PERMISSIONS = 3020;
    static final int POLICY_RESULT = 3026;
    static final int Time_PERIOD = 5000;

    /**
     * Names the subdirectory under getFilesDir() that receives the camera output
     * (files/Temp/photo.png). It is also the log tag when that directory cannot be created.
     */
    public final String APP_TAG = "Temp";
    public String photoFileName = "photo.png";
    /**
     * Set in onCreate to <filesDir>/temp.png. This is the image previewed, required by checkData,
     * decoded for Facebook and uploaded; a new town selection deletes it.
     */
    String filePath = "";
    /**
     * Empty until the modifier returns RESULT_OK, then the absolute path of the raw camera file,
     * which both upload paths send as the second file.
     */
    private  String originalPhotoPath = "";
    private boolean isEvent = false;
    /**
     * Empty means the user has not joined the event. An accepted policy result stores the event
     * code here, and the post-success message depends on it.
     */
    private String mUserAttendEvent         = "";

    /**
     * emotionId indexes emotionList and starts at 2, so posts use the third emotion unless one is
     * picked. activityId indexes activityList, and -1 means none was chosen, which checkData
     * rejects.
     */
    private int emotionId = 2, activityId = -1;
    /**
     * True until saveLocalData first runs. After that, onResume reloads the location from
     * preferences.
     */
    private boolean firstInView = true;
    /**
     * Guards the post-after-Facebook-login listener so a login result triggers doFBPost at most
     * once.
     */
    private boolean loginPost = true;
    /**
     * locationData holds "county/town" when it comes from a fix. Lng and Lat are decimal strings,
     * and an empty value means no location yet, which blocks the camera and checkData.
     */
    private String locationData = "", Lng = "", Lat = "", socialType = "", sourceURL = "", createDate, EmotionCode = "", activityCode = "", fbPostId = "",previousfbPostId = "",profileURL = "",_PM25LevelText = "";
    private FacebookManager mFacebookManager;

    @Inject
    WebServiceHelper webServiceHelper;
    @Inject
    AppSettingsPreference settings;
    @Inject AirPhotoApiHelper airPhotoApiHelper;

    /**
     * Created by openLocationManager. It stays null until the user asks for a location or the
     * timeout runnable restarts it, so onDestroy checks it before removing updates.
     */
    private LocationManager mLM = null;
    /**
     * Reset to false whenever updates start and set true by onLocationChanged, so the timeout can
     * tell whether a fix already arrived.
     */
    private boolean mIsLocationChanged = false;
    List<EmotionItem> emotionList;
    List<EmotionItem> activityList;
    /**
     * Built in initActionButton in the same order as activityList, so an index found here is the
     * activityId.
     */
    TextView[] btn_action;
    private AirPhotoEvent mAirPhotoEvent;
    private Handler mHandler = new Handler();
    /**
     * Timeout posted 5 s after openLocationManager. If no fix has arrived, it falls back to the
     * GPS last-known location. When neither provider has a cached fix, it restarts the request
     * cycle.
     */
    private Runnable mRunnable = new Runnable() {

        @Override
        public void run() {
            // Clears any other queued copy so only one timeout chain is pending.
            mHandler.removeCallbacks(mRunnable);
            if (mIsLocationChanged) {
                return;
            }
            Log.i("TAG", "time out");
            Location location = mLM.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                // Without a GPS fix, start over only if no network location is known either
                if (mLM.getLastKnownLocation(LocationManager.NETWORK_PROVIDER) == null) {
                    openLocationManager();
                    return;
                }
            } else {
                Log.i("TAG", "get last known location");
                onLocationChanged(location);
            }
            // Reached after a cached GPS fix is used, or when only a network fix is cached. In
            // both cases live updates stop here.
            mLM.removeUpdates(AirPhotosShareActivity.this);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_air_photos_share);

        // All later reads and deletes of the edited image go through this path, so it must be set
        // before any click or result handler runs.
        filePath  = this.getFilesDir()  + "/temp" + ".png";

        //initial instance
        mApplication = (HLApplication) getApplication();
        mFacebookManager = FacebookManager.Companion.newInstance();

        gridView = (ExpandableHeightGridView)findViewById(R.id.air_gridView);
        back_btn = (ImageView) findViewById(R.id.IVBacktoPrevios);
        emotionIcon = (ImageView) findViewById(R.id.EmotionIcon);
        CameraBitmap = (ImageView) findViewById(R.id.CameraBitmap);
        GoogleIcon = (ImageView) findViewById(R.id.GoogleIcon);
        geoInfo = (TextView) findViewById(R.id.airphoto_geoInfo);
        locTextView = (TextView) findViewById(R.id.airphoto_locTextView);
        action_TextView = (TextView) findViewById(R.id.action_TextView);
        facebookPostAlert = (TextView) findViewById(R.id.facebookPostAlert);
        googleTitle = (TextView) findViewById(R.id.googleTitle);
        facebookTitle = (TextView) findViewById(R.id.facebookTitle);
        explainText = (TextView) findViewById(R.id.explainText);
        FBPoster = (TextView) findViewById(R.id.FacebookPoster);
        btn_Emotion = (LinearLayout) findViewById(R.id.btn_Emotion);
        btn_SelectCamera = (LinearLayout) findViewById(R.id.btn_SelectCamera);
        btn_Location = (LinearLayout) findViewById(R.id.btn_Location);
        btn_Actionbar = (LinearLayout) findViewById(R.id.airphoto_actionbar);
        btnEvent = (Button) findViewById(R.id.btn_event);
        btnEvent.setVisibility(View.GONE);
        GooglePoster = (TextView) findViewById(R.id.GooglePoster);
        fbLoginLayout = (LinearLayout) findViewById(R.id.fbLoginLayout);
        googleLoginLayout = (LinearLayout) findViewById(R.id.googleLoginLayout);
        SeparateView = (View) findViewById(R.id.SeparateView);
        fbLoginLayout.setOnClickListener(this);
        googleLoginLayout.setOnClickListener(this);

        btn_SelectCamera.setOnClickListener(this);
        btn_Location.setOnClickListener(this);
        btn_Emotion.setOnClickListener(this);
        back_btn.setOnClickListener(this);
        btnEvent.setOnClickListener(this);
        Intent dataIntent = getIntent();
        // Location extras are taken only when all three keys are present. Saving them also clears
        // firstInView, so onResume reads these values back.
        if(dataIntent.hasExtra("LocationData") && dataIntent.hasExtra("Lng") && dataIntent.hasExtra("Lat")){
            locationData  = dataIntent.getStringExtra("LocationData");
            Lng =dataIntent.getStringExtra("Lng");
            Lat = dataIntent.getStringExtra("Lat");
            _PM25LevelText = dataIntent.getStringExtra("PM25LevelText");
            saveLocalData();
        }

        if(dataIntent.hasExtra("fromEvent")){
            isEvent = dataIntent.getBooleanExtra("fromEvent", false);

        }

        // Starts the background load and shows a progress dialog. Until it completes, emotionList,
        // activityList and btn_action are null, and the action controls are not built.
        loadDataFromWebAPI();
        updateView();
    }

    /**
     * Restores the location set from the Base64 JSON blob written by saveLocalData. Keys are read
     * in order, so a missing key (getString throws JSONException) keeps the earlier assignments
     * and leaves the rest unchanged, with the error only printed.
     */
    public void readLocalData() {
        SharedPreferences pref = getSharedPreferences("TEMP", MODE_PRIVATE);
        String _PrimeData = pref.getString("PrimeData", "");
        JSONObject jsonObject = mApplication.parseBase64Json( _PrimeData);
        try {
            locationData = jsonObject.getString("LocationData");
            _PM25LevelText = jsonObject.getString("PM25LevelText");
            Lng = jsonObject.getString("Lng");
            Lat = jsonObject.getString("Lat");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * keys and values pair by index into one Base64 string under "PrimeData". commit() writes
     * synchronously, which is why the worker in onLocationChanged can call this before it posts to
     * the UI thread.
     */
    public void saveLocalData() {
        SharedPreferences pref = getSharedPreferences("TEMP", MODE_PRIVATE);
        String[] keys = new String[] {"LocationData","PM25LevelText", "Lng", "Lat"};
        String[] values = new String[] {
                locationData,
                _PM25LevelText,
                Lng,
                Lat
        };
        String _PrimeData = mApplication.encodeParamsToBase64( keys , values  );
        pref.edit().putString("PrimeData", _PrimeData).commit();

        firstInView = false;
    }

    /**
     * Refreshes the location label and a time-plus-air-quality line.
     */
    public void updateView(){

        if (locationData.equals("")) {
            locTextView.setText(getString(R.string.airphto_AlertNoLocation_Text));
        } else {
            locTextView.setText(locationData);
        }

        Calendar today = Calendar.getInstance();
        // Formats the hour as 12-hour with an AM/PM string prefix. For example, 14:05 gives PM +
        // "2:05", 9:07 gives AM + "9:07", and 12:30 stays "12:30" under PM because neither
        // comparison shifts it.
        String todayInfo = (today.get(Calendar.HOUR_OF_DAY) < 12) ? getString(R.string.favorite_ItemWeather_AM) : getString(R.string.favorite_ItemWeather_PM);
        todayInfo += ((today.get(Calendar.HOUR_OF_DAY) > 12) ? today.get(Calendar.HOUR_OF_DAY) - 12 : today.get(Calendar.HOUR_OF_DAY)) + ":";
        todayInfo += ((today.get(Calendar.MINUTE) < 10) ? "0" : "") + today.get(Calendar.MINUTE);
        // Swaps one label word for another inside the level text before display, so the
        // replacement is also what the posts later send.
        _PM25LevelText = _PM25LevelText.replace("指數", "指標");
        String locationInfo =  "，"+_PM25LevelText;
        geoInfo.setText(todayInfo +locationInfo);

    }

    /**
     * Must run on the UI thread after loadDataFromWebAPI has set both lists. It wires the emotion
     * grid and builds one chip per activity.
     */
    public void initActionButton() {
        gridView.setAdapter(new ImageAdapter(this));
        gridView.setExpanded(true);
        gridView.setVisibility(View.VISIBLE);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A pick counts only when the icon file for that emotion's code exists in the info
                // directory. Otherwise the click leaves emotionId and the grid unchanged.
                File iconFile = new File(mApplication.getInfoDir() + "/" +  emotionList.get(position).getCode() + ".png");
                if (iconFile.exists()) {
                    emotionIcon.setImageBitmap(BitmapFactory.decodeFile(iconFile.getPath()));
                    int padding = mApplication.dpToPx(10);
                    emotionIcon.setPadding(padding, padding, padding, padding);
                    gridView.setVisibility(View.GONE);
                    emotionId = position;
                }
            }

        });

        // Converts dp to px with rounding. At density 2.0, 6dp becomes (int)12.5 = 12 px and 8dp
        // becomes (int)16.5 = 16 px.
        final float scale = this.getResources().getDisplayMetrics().density;
        int paddingTop = (int) (6 * scale + 0.5f);
        int paddingHorizoncral = (int) (8 * scale + 0.5f);

        btn_Actionbar.setGravity(Gravity.CENTER_VERTICAL);
        btn_action = new TextView[activityList.size()];
        for (int i = 0; i < activityList.size(); i++) {
            btn_action[i] = new TextView(AirPhotosShareActivity.this);
            btn_action[i].setBackgroundResource(R.drawable.circle_corner);
            btn_action[i].setGravity(Gravity.CENTER);
            btn_action[i].setPadding(paddingHorizoncral, paddingTop, paddingHorizoncral, paddingTop);
            btn_action[i].setText(activityList.get(i).getName());
            // px to sp
            btn_action[i].setTextSize((action_TextView.getTextSize() - 0.5f) / mApplication.getResources().getDisplayMetrics().density);
            btn_action[i].setTextColor(Color.parseColor("#ff0f0f0f"));
            btn_action[i].setOnClickListener(this);
            btn_Actionbar.addView(btn_action[i]);
            // Adds a fixed 30 px-wide spacer after every chip.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(30, ViewGroup.LayoutParams.WRAP_CONTENT);
            View view = new View(AirPhotosShareActivity.this);
            view.setLayoutParams(layoutParams);
            btn_Actionbar.addView(view);
        }
        // When opened from an event, the first activity is preselected. An empty activity list
        // throws here, and the caller's catch swallows it, which also skips the event-button setup
        // below.
        if(isEvent){
            onClick(btn_action[0]);
        }

        // The event button appears only when the server event says to show it. Color.parseColor
        // throws on malformed color strings, which the caller's try block absorbs.
        if(mAirPhotoEvent != null&&mAirPhotoEvent.isShowEvent()){
            btnEvent.setVisibility(View.VISIBLE);
            btnEvent.setText(mAirPhotoEvent.getBtnTextBefore());
            btnEvent.setTextColor(Color.parseColor(mAirPhotoEvent.getBtnTextColor()));
            btnEvent.setBackgroundColor(Color.parseColor(mAirPhotoEvent.getBtnColor()));
        }

    }

    /**
     * Chooses which share rows appear from the stored login type. An empty type shows both login
     * rows with the explanation text, "facebook" in any case shows only the Facebook row, and any
     * other value shows only the Google row.
     */
    public void initSocialView() {
        String _PrimeData = settings.getPrimeSocialData();
        JSONObject gInfo = mApplication.parseBase64Json(_PrimeData);
        String loginSocialType = settings.getLoginSocialType();
        String userName = "";
        try {
            // A missing or unreadable name leaves userName empty, so the title shows blank instead
            // of failing.
            userName = gInfo.getString("NOW_LOGIN_SOCIAL_NAME");
        } catch (Exception e) {
        }
        if(!loginSocialType.equalsIgnoreCase("")){
            explainText.setVisibility(View.GONE);
            if(loginSocialType.equalsIgnoreCase("facebook")){
                fbLoginLayout.setVisibility(View.VISIBLE);
                googleLoginLayout.setVisibility(View.GONE);
                SeparateView.setVisibility(View.GONE);
                FBPoster.setText(R.string.airphto_SharePM25_Share_Text);
                facebookTitle.setText( userName );
            }else {
                fbLoginLayout.setVisibility(View.GONE);
                googleLoginLayout.setVisibility(View.VISIBLE);
                SeparateView.setVisibility(View.GONE);
                GooglePoster.setText(R.string.airphto_SharePM25_Share_Text);
                googleTitle.setText(userName);
                GooglePoster.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        }else{
            explainText.setVisibility(View.VISIBLE);
            fbLoginLayout.setVisibility(View.VISIBLE);
            googleLoginLayout.setVisibility(View.VISIBLE);
            GoogleIcon.setVisibility(View.VISIBLE);
            googleTitle.setVisibility(View.VISIBLE);
            SeparateView.setVisibility(View.VISIBLE);
            FBPoster.setText(R.string.LoginText);
            GooglePoster.setText(R.string.LoginText);
            googleTitle.setText("Google");
            facebookTitle.setText("Facebook");
            GooglePoster.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }

    /**
     * Runs the three API calls on a worker thread, then builds the controls on the UI thread. The
     * EspressoIdler counter brackets the worker so instrumented tests wait for it.
     */
    public void loadDataFromWebAPI() {

        mApplication.showProgressDialog(this, getString(R.string.airphto_Data_Uploading_Text));

        new Thread(new Runnable() {

            @Override
            public void run() {
                EspressoIdler.increment();
                emotionList = airPhotoApiHelper.getEmotionList(mApplication.isNotChineseLocale());
                activityList = airPhotoApiHelper.getActivityListNew(mApplication.isNotChineseLocale());
                mAirPhotoEvent = airPhotoApiHelper.getAirPhotoEvent();
                // Any exception in the UI-thread setup, such as an empty list or a bad color, is
                // only printed, and the progress dialog is already dismissed by then.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            mApplication.dismissProgressDialog();
                            initActionButton();
                            updateView();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                EspressoIdler.decrement();
            }
        }).start();
    }

    /**
     * Grid adapter over emotionList. Only getCount and getView carry data, and the click handler
     * works from the raw position instead of getItem.
     */
    public class ImageAdapter extends BaseAdapter {
        private Context mContext;
        private LayoutInflater mInflater;

        public ImageAdapter(Context c) {
            mContext = c;
            mInflater = LayoutInflater.from(mContext);
        }

        public int getCount() {
            return emotionList.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Standard holder pattern: views are inflated once, and recycled rows reuse the
            // ItemClass stored in the tag.
            ItemClass itemClass = null;

            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_air_photos_icon, null);
                itemClass = new ItemClass();
                itemClass.mLinearlayout = (LinearLayout) convertView.findViewById(R.id.airphto_LO);
                itemClass.imageView = (ImageView) convertView.findViewById(R.id.airphto_IV);
                itemClass.textView = (TextView) convertView.findViewById(R.id.airphto_TV);
                convertView.setTag(itemClass);
            } else {
                itemClass = (ItemClass) convertView.getTag();
            }
            final float scale = AirPhotosShareActivity.this.getResources().getDisplayMetrics().density;
            int padding = (int) (10 * scale + 0.5f);
            itemClass.imageView.setPadding(padding, padding, padding, padding);

            // The icon is read from <infoDir>/<code>.png and set only when that file exists.
            File iconFile = new File(mApplication.getInfoDir() + "/" + emotionList.get(position).getCode() + ".png");
            if (iconFile.exists()) {
                itemClass.imageView.setImageBitmap(BitmapFactory.decodeFile(iconFile.getPath()));
            }

            itemClass.textView.setText(emotionList.get(position).getName());
            return convertView;
        }

        public class ItemClass {
            LinearLayout mLinearlayout;
            ImageView imageView;
            TextView textView;
        }
    }

    /**
     * Returns "OK" or the first failing reason, checking the edited photo, then the activity
     * choice, then the coordinates. Both share rows call it before posting and show any other
     * result in a toast.
     */
    public String checkData(){
        File png = new File(filePath);
        if(!png.exists()){
            return getString(R.string.airphto_Please_Text) + " " + getString(R.string.airphto_SharePM25_AddPhoto_Text2);
        }
        if(activityId == -1){
            return "請新增動作";
        }
        if(Lng.equals("") || Lat.equals("")){
            return getString(R.string.airphto_NoLocationSelected_Text);
        }

        return "OK";
    }

    /**
     * Resolves to files/Temp/<fileName>, the camera target and the source of originalPhotoPath.
     */
    private File getPhotoFile(String fileName) {
        return new File(new File(getFilesDir(), APP_TAG), fileName);
    }

    /**
     * Reads the "_data" column of the first row for a content URI and closes the cursor before
     * returning.
     */
    public String getPath(Uri uri) {
        Cursor cursor = managedQuery(uri, new String[]{"_data"}, null, null, null);
        int columnIndex = cursor.getColumnIndexOrThrow("_data");
        cursor.moveToFirst();
        String path = cursor.getString(columnIndex);
        cursor.close();
        return path;
    }

    /**
     * Posts the report as a Google user on a worker thread. The emotion and activity codes must
     * already be set by the googleLoginLayout click. On success it returns the SV extras and
     * finishes; on failure it only dismisses the dialog and stays open.
     */
    public void doGooglePost(){
        mApplication.showLoadingDialog(this, getString(R.string.airphto_Data_processing_Text));
        new Thread(new Runnable() {

            @Override
            public void run() {
                EspressoIdler.increment();
                String _PrimeData = settings.getPrimeSocialData();
                JSONObject gInfo = mApplication.parseBase64Json( _PrimeData);
                String userId = "";
                String userName = "";
                String profileURL = "";
                // Reads the id, name and photo URL from stored social data. A missing key keeps
                // the earlier values and leaves the rest empty.
                try {
                    userId = gInfo.getString("NOW_LOGIN_SOCIAL_ID");
                    userName = gInfo.getString("NOW_LOGIN_SOCIAL_NAME");
                    profileURL = gInfo.getString("USER_SOCIAL_PHOTO_URL");
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

                HashMap<String,Object> apiResult;
                String PhotoURL = "";
                boolean isOK = false;

                DateFormat date_style = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                Date dateA = new Date();
                createDate = date_style.format(dateA);
                socialType = "Google";

                File file = new File(filePath);
                // Sends both the edited temp.png and the raw camera file. The two empty strings
                // are passed as fixed arguments.
                apiResult = webServiceHelper.AirPhotoReportPostWithMultiPart(userId, socialType, file, EmotionCode,
                        activityCode, Lng, Lat, "", "", createDate, _PM25LevelText, userName, profileURL,mUserAttendEvent, new File(originalPhotoPath));

                // The result map carries "isOK" and "PhotoURL". The URL becomes SVsourceURL for
                // the caller.
                isOK = (Boolean) apiResult.get("isOK");
                PhotoURL = (String) apiResult.get("PhotoURL");

                if(isOK){
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("SVFBUserId",userId);
                    returnIntent.putExtra("SVFBPostId", "");
                    returnIntent.putExtra("SVLng", Lng);
                    returnIntent.putExtra("SVLat",Lat);
                    returnIntent.putExtra("SVsocialType", socialType);
                    returnIntent.putExtra("SVEmotionCode", EmotionCode);
                    returnIntent.putExtra("SVactivityCode", activityCode);
                    returnIntent.putExtra("SVsourceURL", PhotoURL);
                    returnIntent.putExtra("SVcreateDate", createDate);
                    returnIntent.putExtra("SVUserName", userName);
                    returnIntent.putExtra("SVProfilePictureUri", profileURL);

                    String Mesg;
                    // Without event data, the generic done string is used; otherwise the event's
                    // own success text is chosen by whether the user joined.
                    if(mAirPhotoEvent == null)
                    {
                        Mesg = getResources().getString(R.string.airphto_PostDone_Text);
                    }
                    else if(!"".equals(mUserAttendEvent))//有參加活動
                    {
                        Mesg = mAirPhotoEvent.getPostSuccessEvent();
                    }
                    else
                    {
                        Mesg = mAirPhotoEvent.getPostSuccessNormal();
                    }
                    returnIntent.putExtra("SharedResult",isOK);
                    returnIntent.putExtra("SharedResultTitle",	isOK	?	getResources().getString(R.string.airphoto_shared_success_title)	:	getResources().getString(R.string.airphoto_shared_fail_title));
                    returnIntent.putExtra("SharedMessage", Mesg	);
                    mApplication.dismissProgressDialog();
                    setResult(RESULT_OK,returnIntent);
                    finish();
                }else{
                    mApplication.dismissProgressDialog();
                }

                EspressoIdler.decrement();
            }
        }).start();
    }

    /**
     * Facebook post sequence. It asks for the user_photos permission if the token lacks it, then
     * fixes the emotion and activity codes. Two async Graph requests fill profileURL and
     * previousfbPostId, and then the photo is shared. uploadFacebookPostToServer posts to the
     * server only when profileURL is already non-empty, so it depends on the picture request
     * finishing before the share succeeds.
     */
    public void doFBPost(){

        if (!mFacebookManager.hasToken().getPermissions().contains("user_photos")) {
            LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList(new String[]{"public_profile", "user_photos"}));
        }

        EmotionCode = emotionList.get(emotionId).getCode();
        socialType = "Facebook";
        String[] locationSplit = locationData.split("/");
        if (locationSplit.length == 2) {
            String location = locationSplit[1];
        }
        if(activityId!= -1){
            activityCode = activityList.get(activityId).getCode();
        }
        mApplication.showProgressDialog(this, getString(R.string.airphto_Data_Uploading_Text));
        //Request ProfilePicture URL
        Bundle ProfilePicture_params = new Bundle();
        ProfilePicture_params.putString("fields", "picture");
        // Fetches picture.data.url for the current user into profileURL. A malformed response only
        // prints the error and leaves profileURL as it was.
        GraphRequest request = new GraphRequest(mFacebookManager.hasToken(), "/" + mFacebookManager.hasToken().getUserId(),
                ProfilePicture_params, HttpMethod.GET,
                new GraphRequest.Callback() {
                    public void onCompleted(GraphResponse response) {
                        try {
                            JSONObject user_profile = response.getJSONObject().getJSONObject("picture").getJSONObject("data");
                            profileURL = user_profile.getString("url");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
        );

        request.executeAsync();


        // Id of the latest photo uploaded by the current user
        Bundle previousPost_params = new Bundle();
        previousPost_params.putString("type", "uploaded");      //Retrieve only photos that have been uploaded to Facebook by the current user.
        previousPost_params.putString("fields", "data");
        // Records the id of the newest uploaded photo before sharing, so checkPostData can
        // recognize when a newer photo appears.
        GraphRequest previousPost_request = new GraphRequest(mFacebookManager.hasToken(), "/" + mFacebookManager.hasToken().getUserId() + "/photos",
                previousPost_params, HttpMethod.GET,
                new GraphRequest.Callback() {
                    public void onCompleted(GraphResponse response) {
                        try {
                            JSONArray json_array = response.getJSONObject().getJSONArray("data");
                            JSONObject json_obj = json_array.getJSONObject(0);
                            previousfbPostId = json_obj.getString("id");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
        );

        previousPost_request.executeAsync();


        String filePath = this.filePath;

        File png = new File(filePath);
        // Nothing is shared when temp.png is missing. In that case the progress dialog shown above
        // stays up.
        if(png.exists())
        {

            mFacebookManager.postPhoto(this, BitmapFactory.decodeFile(filePath), new FacebookCallback<Sharer.Result>(){

                @Override
                public void onCancel() {
                    mApplication.dismissProgressDialog();
                }

                @Override
                public void onError(FacebookException error) {

                    mApplication.dismissProgressDialog();
                }

                @Override
                public void onSuccess(Sharer.Result res) {
                    mApplication.dismissProgressDialog();
                    uploadFacebookPostToServer();
                }

            });
        }

    }

    /**
     * Polls the user's uploaded photos until the newest id differs from previousfbPostId, then
     * uploads. For example, if previousfbPostId is empty and the first poll sees A, A is adopted
     * and the check waits 5 s; a later poll that sees B sets fbPostId = B and proceeds.
     */
    private void checkPostData() {
        Bundle params = new Bundle();
        params.putString("fields", "images");
        params.putString("type", "uploaded");
        mApplication.showProgressDialog(this, getString(R.string.airphto_Data_Uploading_Text));
        GraphRequest request = new GraphRequest(mFacebookManager.hasToken(), "/" + mFacebookManager.hasToken().getUserId() + "/photos",
                params, HttpMethod.GET,
                new GraphRequest.Callback() {

                    public void onCompleted(GraphResponse response) {

                        try {

                            JSONArray json_array = response.getJSONObject().getJSONArray("data");
                            JSONObject json_obj =  json_array.getJSONObject(0);
                            fbPostId	=	json_obj.getString("id");
                            JSONArray images = json_obj.getJSONArray("images");
                            // Takes the second entry of the image-size list as the source URL. A
                            // photo with fewer than two sizes throws JSONException, which is
                            // printed and ends the polling.
                            sourceURL	=	images.getJSONObject(1).getString("source");
                            if(previousfbPostId.equals("")){
                                previousfbPostId = fbPostId;
                            }
                            if(fbPostId.equals(previousfbPostId)){
                                // 訊息尚未上傳完成
                                new Thread(new Runnable() {
                                    public void run() {
                                        EspressoIdler.increment();
                                        try {
                                            Thread.sleep(5000);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                checkPostData();
                                            }
                                        });
                                        EspressoIdler.decrement();
                                    }
                                }).start();
                                return;
                            }
                            uploadFacebookPostToServer();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                }
        );

        request.executeAsync();
    }

    /**
     * Sends the Facebook post's data to the server on a worker thread and always finishes with
     * RESULT_OK. SharedResult carries whether the upload succeeded, and the message says which
     * case applied.
     */
    private void uploadFacebookPostToServer() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                EspressoIdler.increment();

                HashMap<String,Object> apiResult;
                boolean isOK = false;
                String userLastLocation = "";
                DateFormat date_style = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

                Date dateA = new Date();
                createDate = date_style.format(dateA);

                // With no profile URL yet, the server call is skipped and the result counts as
                // failed. When the call is made, temp.png is deleted afterwards whatever the
                // result.
                if(!profileURL.equals("")){
                    File file = new File(filePath);
                    apiResult = webServiceHelper.AirPhotoReportPostWithMultiPart(mFacebookManager.hasProfile().getId(), socialType, file, EmotionCode,
                            activityCode, Lng, Lat, userLastLocation,
                            "", createDate, _PM25LevelText, mFacebookManager.hasProfile().getName(), profileURL,
                            mUserAttendEvent,new File(originalPhotoPath));
                    if(file.exists()){
                        file.delete();
                    }}
                else{
                    Log.e(TAG, "uploadPostToServer failed");
                    apiResult =null;
                }

                if (apiResult != null) {
                    isOK = (Boolean) apiResult.get("isOK");
                }

                mApplication.dismissProgressDialog();
                Intent returnIntent = new Intent();
                returnIntent.putExtra("SVFBUserId",mFacebookManager.hasProfile().getId());
                returnIntent.putExtra("SVFBPostId", fbPostId);
                returnIntent.putExtra("SVLng", Lng);
                returnIntent.putExtra("SVLat",Lat);
                returnIntent.putExtra("SVEmotionCode", EmotionCode);
                returnIntent.putExtra("SVactivityCode", activityCode);
                returnIntent.putExtra("SVsourceURL", sourceURL);
                returnIntent.putExtra("SVcreateDate", createDate);
                returnIntent.putExtra("SVsocialType", socialType);
                returnIntent.putExtra("SVUserName", mFacebookManager.hasProfile().getName());
                // The profile picture URI is requested at 100×100.
                returnIntent.putExtra("SVProfilePictureUri", mFacebookManager.hasProfile().getProfilePictureUri(100, 100).toString());
                String Mesg;
                // A failed upload always gets the error string. A success picks the event or
                // normal success text when event data exists, and the generic done string
                // otherwise.
                if(isOK && !"".equals(mUserAttendEvent))//有參加活動
                {
                    if(mAirPhotoEvent != null){
                        Mesg = mAirPhotoEvent.getPostSuccessEvent();
                    }else{
                        Mesg = getResources().getString(R.string.airphto_PostDone_Text);
                    }

                }
                else if(isOK)
                {
                    if(mAirPhotoEvent != null){
                        Mesg = mAirPhotoEvent.getPostSuccessNormal();
                    }else{
                        Mesg = getResources().getString(R.string.airphto_PostDone_Text);
                    }
                }
                else
                {
                    Mesg = getResources().getString(R.string.airphto_PostError_Text);
                }
                returnIntent.putExtra("SharedResult",isOK);
                returnIntent.putExtra("SharedResultTitle",	isOK	?	getResources().getString(R.string.airphoto_shared_success_title)	:	getResources().getString(R.string.airphoto_shared_fail_title));
                returnIntent.putExtra("SharedMessage", Mesg );

                setResult(RESULT_OK,returnIntent);
                finish();
                EspressoIdler.decrement();
            }
        }).start();
    }

    /**
     * Builds the content URI given to the camera. FileProvider requires the
     * "<processName>.photo.provider" authority to match a provider declared for the app.
     */
    public Uri getPhotoFileUri(String fileName) {
        File photoFile = getPhotoFile(fileName);

        // Make sure the directory does exist
        if (!photoFile.getParentFile().mkdirs()) {
            Log.d(APP_TAG, "Failed to create directory");
        }

        Uri imageUri = FileProvider.getUriForFile(this, this.getApplicationInfo().processName +  ".photo.provider", photoFile);
        return imageUri;
    }


    @Override
    public void onClick(View view) {

        if (view == back_btn) {
            new AlertDialog.Builder(AirPhotosShareActivity.this)
                    .setTitle(R.string.airphto_AlertTitle).setMessage(R.string.airphto_AlertQuitPost_Text)
                    .setPositiveButton(R.string.OKText, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            finish();
                        }
                    })
                    .setNegativeButton(R.string.CancelText, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    }).show();
        } else if (view == btn_Emotion) {
            if (gridView.getVisibility() == View.VISIBLE)
                gridView.setVisibility(View.GONE);
            else
                gridView.setVisibility(View.VISIBLE);
        } else if (view == btn_SelectCamera) {
            // A photo can be taken only after a location exists, because the location is passed on
            // to the camera and modifier.
            if(locationData.equals("")|| Lng.equals("") || Lat.equals("")){
                Toast.makeText(this, R.string.airphto_Add_photo_NoLocation_Text, Toast.LENGTH_LONG).show();
            }else{
                // The storage permission is checked only on API 23 through 28. If it is missing,
                // the method returns and relies on a grant result under
                // EXTERNAL_STORAGE_PERMISSIONS to re-enter this branch through
                // onRequestPermissionsResult.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT <= Build.VERSION_CODES.P){
                    int permissionCheck = ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);

                    if (permissionCheck != PackageManager.PERMISSION_GRANTED) {

                        android.support.v4.media.FrameworkCalls.requestPhotoStoragePermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});

                        return;
                    }
                }


                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, getPhotoFileUri(photoFileName)); // set the image file name
                intent.putExtra("LocationData", locationData);
                intent.putExtra("Lng", Lng);
                intent.putExtra("Lat", Lat);
                startActivityForResult(intent, CAMERA_PIC_REQUEST); // start the image capture Intent

            }

        } else if (view == btn_Location) {
            openLocationManager();
        } else if (view == fbLoginLayout){
            String check = checkData();
            if(!check.equals("OK")){
                Toast.makeText(this, "Failed!! "+check, Toast.LENGTH_LONG).show();
                return;
            }
            // With no token, a one-shot listener is registered so that the login result refreshes
            // the views and posts.
            if(mFacebookManager.hasToken() == null){
                loginPost = true;
                setmOnResultActionListener(new LoginFragmentActivity.OnResultActionListener() {

                    @Override
                    public void OnResultAction() {
                        updateView();
                        initSocialView();
                        if (loginPost) {
                            doFBPost();
                            loginPost = false;
                        }
                    }
                });
                LogInFacebook();

            }else{
                AlertDialog.Builder alertDialogDoPost = new AlertDialog.Builder(this);
                alertDialogDoPost.setTitle(R.string.airphto_AlertText);
                alertDialogDoPost.setMessage(R.string.airphto_facebookPostAlertText);
                // The confirming action is attached to the negative button slot, so it is the only
                // button that posts.
                alertDialogDoPost.setNegativeButton(R.string.OKText,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                doFBPost();
                            }
                        }
                );
                alertDialogDoPost.show();
            }
        }else if(view == googleLoginLayout){
            String check = checkData();
            if(!check.equals("OK")){
                Toast.makeText(this, "Failed!! "+check, Toast.LENGTH_LONG).show();
                return;
            }
            // The codes are fixed here because doGooglePost reads them from fields. If no emotion
            // was picked, the default index 2 applies.
            EmotionCode = emotionList.get(emotionId).getCode();
            if(activityId!= -1){
                activityCode = activityList.get(activityId).getCode();
            }
            setmOnResultActionListener(new LoginFragmentActivity.OnResultActionListener() {

                @Override
                public void OnResultAction() {
                    doGooglePost();
                }
            });
            // With no stored login, the Google login runs and the listener posts afterwards. A
            // stored Google (non-facebook) login posts immediately, and a stored Facebook login
            // posts nothing from this row.
            String loginSocialType = settings.getLoginSocialType();
            if(loginSocialType.equalsIgnoreCase("")){
                LogInGoogle();
            }else{
                explainText.setVisibility(View.GONE);
                if(!loginSocialType.equalsIgnoreCase("facebook")){
                    doGooglePost();
                }
            }

        }
        else if(view == btnEvent)
        {
            Intent intent = new Intent(this,EventPolicyActivity.class);

            intent.putExtra("Terms",mAirPhotoEvent)		;
            startActivityForResult(intent,POLICY_RESULT);
        }
        else {
            // Records which chip was tapped as activityId and shows its name. This choice decides
            // the watermark after the next camera shot.
            for (int i = 0; i < btn_action.length; i++) {
                if (view == btn_action[i]) {
                    action_TextView.setText(getString(R.string.airphto_ing)+" "+activityList.get(i).getName());
                    activityId = i;
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Facebook login request codes
        if (requestCode == 64206 || requestCode == 64207) {
            return;
        }

        // A finished photo goes straight to the modifier. The act_mazu activity forces the "mazu"
        // watermark and a new stamp; otherwise both come from the event, if any.
        if (requestCode == CAMERA_PIC_REQUEST) {
            if (resultCode == RESULT_OK) {
                Intent modifyPic	=	new Intent(this, AirPhotosModifierActivity.class);
                modifyPic.putExtra("Lng", Lng);
                modifyPic.putExtra("Lat", Lat);
                modifyPic.putExtra("PicPathUri", getPhotoFile(photoFileName).getAbsolutePath());
                if(activityId!=-1&&Objects.equals(activityList.get(activityId).getCode(), "act_mazu"))
                {
                    modifyPic.putExtra("WaterMarkUrl","mazu");
                    modifyPic.putExtra("NewStamp",true);
                }else {
                modifyPic.putExtra("NewStamp",mAirPhotoEvent!=null&&mAirPhotoEvent.isShowEvent())	;
                modifyPic.putExtra("WaterMarkUrl", mAirPhotoEvent != null ? mAirPhotoEvent.getWaterMarkUrl() : "");
                }

                startActivityForResult(modifyPic, MODIFY_PIC_REQUEST);
            }
        }
        else if (requestCode == MODIFY_PIC_REQUEST)
        {
            if (resultCode == RESULT_OK)
            {
                originalPhotoPath	=	getPhotoFile(photoFileName).getAbsolutePath();
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                // inSampleSize 2 halves each dimension for the preview, so a 4000×3000 image
                // decodes as 2000×1500.
                options.inSampleSize = 2;
                options.inJustDecodeBounds = false;
                Bitmap bitmap = BitmapFactory.decodeFile(filePath,options);
                CameraBitmap.setImageBitmap(bitmap);
                CameraBitmap.setVisibility(View.VISIBLE);
            }
        }
        else if(requestCode == TOWN_GET_REQUEST)
        {
            if(resultCode == RESULT_OK)
            {
                // Adopts the picked town and persists it. The edited image is then deleted and the
                // preview cleared, so checkData fails until a new photo is taken for the new
                // location.
                if(data.hasExtra("Town_Data"))
                {
                    locationData = data.getStringExtra("Town_Data");
                    Lat = data.getStringExtra("Town_Data_Lat");
                    Lng = data.getStringExtra("Town_Data_Lng");
                    _PM25LevelText = data.getStringExtra("Town_Data_PM25LevelText");
                    saveLocalData();
                }
                CameraBitmap.setImageResource(android.R.color.transparent);
                CameraBitmap.setVisibility(ImageView.GONE);
                File png = new File(filePath);
                if(png.exists())
                    png.delete();
                updateView();
            }
        }
        else if(requestCode == POLICY_RESULT)
        {
            // Accepting the policy stores the event code and switches the button text. Any other
            // result clears attendance and restores the original text.
            if(resultCode == RESULT_OK)
            {
                btnEvent.setText(mAirPhotoEvent.getBtnTextAfter());
                mUserAttendEvent = mAirPhotoEvent.getEventCode() ;
                return;
            }
            btnEvent.setText(mAirPhotoEvent.getBtnTextBefore());
            mUserAttendEvent = "";
        }

    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode)
        {
            case EXTERNAL_STORAGE_PERMISSIONS:
                // Re-runs the camera click only when exactly WRITE_EXTERNAL_STORAGE was requested
                // and granted.
                if (permissions.length == 1 &&
                        Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[0]) &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED	)
                {
                    onClick(btn_SelectCamera);

                }

                break;
            default:
                break;
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Reports this screen to analytics under a fixed screen name on every resume.
        AnalyticsManager.getInstance().setCurrentActivity(this, "分享空氣品質");
        // Once saveLocalData has run, each resume reloads the location from preferences, so values
        // saved by a worker thread are picked up.
        if(!firstInView ) {
            readLocalData();
            firstInView = false;
        }

    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Runs on every start, so returning from a login screen shows the logged-in account.
        initSocialView();

    }

    @Override
    public void onDestroy() {
        // Cancels the pending timeout and live updates so neither calls back into a destroyed
        // activity.
        mHandler.removeCallbacks(mRunnable);
        if (mLM != null) {
            mLM.removeUpdates(this);
        }
        super.onDestroy();
    }

    /**
     * Requests updates as often as possible (0 ms, 0 m) from each enabled provider and arms the 5
     * s timeout. If neither provider is enabled, only the timeout runs, and it repeats this cycle
     * every 5 s while no cached fix exists.
     */
    private void openLocationManager(){
        mIsLocationChanged = false;
        mLM = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        if (mLM.isProviderEnabled(LocationManager.GPS_PROVIDER))
            mLM.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
        if (mLM.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
            mLM.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);
        mHandler.postDelayed(mRunnable, 5000);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back asks for confirmation before discarding the draft. Returning true consumes the key
        // even when Cancel is chosen.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            new AlertDialog.Builder(AirPhotosShareActivity.this)
                    .setTitle(R.string.airphto_AlertTitle).setMessage(R.string.airphto_AlertQuitPost_Text)
                    .setPositiveButton(R.string.OKText, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton)
                        {
                            finish();

                        }
                    })
                    .setNegativeButton(R.string.CancelText, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    }).show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Handles both live fixes and the cached fix passed in by the timeout. Setting the flag first
     * makes a pending timeout return early, and removeUpdates at the end turns each request into a
     * single fix.
     */
    @Override
    public void onLocationChanged(final Location location) {
        Log.i("TAG", "onLocationChanged");
        mIsLocationChanged = true;

        new Thread(new Runnable() {
            @Override
            public void run() {
                EspressoIdler.increment();
                double x = location.getLongitude();	//x = lng
                double y = location.getLatitude();	//y = lat
                Log.i("TAG", "x =" + Double.toString(x));
                Log.i("TAG", "y =" + Double.toString(y));
                // Reverse-geocodes off the UI thread. A null result keeps the previous location
                // fields, but the save and view refresh still run.
                TownLocation townLocation = webServiceHelper.getCityTownFromXY(x, y, mApplication.isNotChineseLocale());
                if (townLocation != null) {
                    locationData = townLocation.getCounty() + "/" + townLocation.getTown();
                    Lat = Double.toString(y);
                    Lng = Double.toString(x);
                    // A fix from here always resets the level text to the fixed air-quality label.
                    _PM25LevelText = "空氣品質指標";
                }
                saveLocalData();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateView();
                    }
                });
                EspressoIdler.decrement();
            }
        }).start();
        mLM.removeUpdates(this);
    }

    /**
     * Provider state changes are ignored, because the timeout runnable handles missing fixes.
     */
    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    /**
     * Loading is shown with the application's progress dialogs instead, so this hook does nothing.
     */
    @Override
    public void showLoading(boolean show) {
    }

    public static String getLogTag() {
        return TAG;
    }

    /**
     * Static accessors read and write private state of a given instance directly. None of them
     * save preferences or refresh views.
     */
    public static String getCreateDate(AirPhotosShareActivity arg){
        return arg.createDate;
    }
    public static String getFbPostId(AirPhotosShareActivity arg){
        return arg.fbPostId;
    }
    public static String getSourceURL(AirPhotosShareActivity arg){
        return arg.sourceURL;
    }
    public static String getSocialType(AirPhotosShareActivity arg){
        return arg.socialType;
    }
    public static String getEmotionCode(AirPhotosShareActivity arg){
        return arg.EmotionCode;
    }
    public static String getActivityCode(AirPhotosShareActivity arg){
        return arg.activityCode;
    }
    public static String getLat(AirPhotosShareActivity arg){
        return arg.Lat;
    }
    public static String getLng(AirPhotosShareActivity arg){
        return arg.Lng;
    }
    public static String getPm25LevelText(AirPhotosShareActivity arg){
        return arg._PM25LevelText;
    }

    public static FacebookManager getFacebookManager(AirPhotosShareActivity arg){
        return arg.mFacebookManager;
    }

    public static boolean isLoginPost(AirPhotosShareActivity arg){
        return arg.loginPost;
    }

    /**
     * Clearing the flag stops a registered Facebook-login listener from calling doFBPost.
     */
    public static void clearLoginPost(AirPhotosShareActivity arg){
        arg.loginPost = false;
    }

    public static AirPhotoEvent getAirPhotoEvent(AirPhotosShareActivity arg){
        return arg.mAirPhotoEvent;
    }

    public static void setAirPhotoEvent(AirPhotosShareActivity arg, AirPhotoEvent event){
        arg.mAirPhotoEvent = event;
    }

    /**
     * Starts one polling cycle immediately, with the same progress dialog and retry behavior as
     * checkPostData.
     */
    public static void invokeCheckPostData(AirPhotosShareActivity arg){
        arg.checkPostData();
    }


    public static void invokeOpenLocationManager(AirPhotosShareActivity arg){
        arg.openLocationManager();
    }

    public static boolean isLocationChanged(AirPhotosShareActivity arg){
        return arg.mIsLocationChanged;
    }

    public static LocationManager getLocationManager(AirPhotosShareActivity arg){
        return arg.mLM;
    }



    public static Handler getHandler(AirPhotosShareActivity arg){
        return arg.mHandler;
    }

    /**
     * Returns the location timeout runnable, which pairs with getHandler for cancelling or posting
     * it.
     */
    public static Runnable getRunnable(AirPhotosShareActivity arg){
        return arg.mRunnable;
    }

    public static void setProfileURL(AirPhotosShareActivity arg, String str){
        arg.profileURL = str;
    }

    public static void setLng(AirPhotosShareActivity arg, String str){
        arg.Lng = str;
    }

    public static void setLat(AirPhotosShareActivity arg, String str){
        arg.Lat = str;
    }

    public static void setFbPostId(AirPhotosShareActivity arg, String str){
        arg.fbPostId = str;
    }

    public static String getProfileURL(AirPhotosShareActivity arg){
        return arg.profileURL;
    }


    /**
     * Runs the server upload, which finishes the activity when done.
     */
    public static void invokeUploadFacebookPostToServer(AirPhotosShareActivity arg){
        arg.uploadFacebookPostToServer();
    }

    public static void setPreviousFbPostId(AirPhotosShareActivity arg, String str){
        arg.previousfbPostId = str;
    }

    public static void setEmotionId(AirPhotosShareActivity arg, int id){
        arg.emotionId = id;
    }

    public static void setLocationData(AirPhotosShareActivity arg, String location){
        arg.locationData = location;
    }

    /**
     * Sets the same fixed level label that onLocationChanged assigns after a successful geocode.
     */
    public static void setPm25LevelText(AirPhotosShareActivity arg){
        arg._PM25LevelText = "空氣品質指標";

    }


    public static String getPreviousFbPostId(AirPhotosShareActivity arg){
        return arg.previousfbPostId;
    }

    public static void setSourceURL(AirPhotosShareActivity arg, String url) {
        arg.sourceURL	=	url;
    }
    /**
     * Sets the social type used by the Google path without running doGooglePost.
     */
    public static void setSocialTypeGoogle(AirPhotosShareActivity arg){
        arg.socialType = "Google";
    }
    public static String getUserAttendEvent(AirPhotosShareActivity arg) {
        return arg.mUserAttendEvent;
    }

    public static void setCreateDate(AirPhotosShareActivity arg, String date){
        arg.createDate	=	date;
    }

    /**
     * Empty until a modified photo has been accepted.
     */
    public static String getOriginalPhotoPath(AirPhotosShareActivity arg){
        return arg.originalPhotoPath;
    }
}
