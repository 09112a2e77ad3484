/*
 * Lets the user compose an air-quality photo post: take a camera photo and edit it, pick an
 * emotion from a grid and an activity from a row of tags, set a place, then share through Facebook
 * or Google. The place can arrive in the launching intent, come back from a picker screen (request
 * 3024), or come from device location with a five-second fallback to the last known fix. Every
 * place update writes location, longitude, latitude and pm25LevelText and stores them in the
 * "TEMP" preferences through savePrimeData. Both share buttons call validateInputs first, and the
 * upload itself runs on background threads.
 */
package com.esri.arcgis.android.idt.EPA.HL.view.airphotos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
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

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.airquality.mobile.android.app.share.core.BaseActivity;
import com.airquality.mobile.android.app.share.core.SessionManager;
import com.airquality.mobile.android.app.share.core.analytics.AnalyticsTracker;
import com.airquality.mobile.android.app.share.core.data.ShareConfig;
import com.airquality.mobile.android.app.share.core.data.LocationInfo;
import com.airquality.mobile.android.app.share.core.data.ActivityLogger;
import com.airquality.mobile.android.app.share.core.data.ShareItem;
import com.airquality.mobile.android.app.share.core.tasks.airphotos.InitRunnable;
import com.airquality.mobile.android.app.share.core.tasks.airphotos.UploadRunnable;
import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

import com.esri.arcgis.android.idt.EPA.HL.HLApplication;
import com.esri.arcgis.android.idt.EPA.HL.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is the single click listener for its buttons and for the generated activity tags.
 * It is also the LocationListener for both providers, so onClick and onLocationChanged take every
 * event of those kinds.
 */
public class AirphotoShareView extends BaseActivity implements View.OnClickListener, LocationListener {

    public static final String TAG = AirphotoShareView.class.getSimpleName();
    /**
     * Emotion grid. emotionButton toggles it, and choosing an emotion whose icon file exists hides
     * it.
     */
    public ExpandableHeightGridView gridView;

    public ImageView backButton;
    public ImageView emotionIcon, cameraBitmap, googleIcon;
    public TextView explainTextView;
    public TextView facebookAlertView, facebookTitleView, facebookPosterView, googleTitleView, googlePosterView;
    public TextView locationTextView, geoInfoView, actionTextView;
    public LinearLayout googleLoginLayout, facebookLoginLayout, emotionButton, cameraButton, locationButton,
            actionBarLayout;
    public Button eventButton;
    public View separateView;

    /**
     * File name that getTempFile places under files/Temp. The camera writes to that file, and the
     * modifier screen receives its path.
     */
    public String photoFileName = "photo.png";
    /**
     * Stays empty until the modifier screen returns OK, yet shareToGoogle always passes new
     * File(editedPhotoPath) to the upload.
     */
    public String editedPhotoPath = "";

    /**
     * When true, setupEmotionViews selects the first activity tag as if the user had tapped it.
     */
    public boolean fromEvent = false;
    public String tempPath = "";//相机拍摄的暂存目录

    public List<ShareItem> emotionItems;
    public List<ShareItem> activityItems;
    /**
     * Holds shareConfig.termsText after EventPolicyActivity returns OK and is cleared on any other
     * result. When it is non-empty, shareToGoogle picks the event share message.
     */
    public String selectedTermsText = "";

    /**
     * Default emotion used when the user never taps the grid. Both share paths read
     * emotionItems.get(selectedEmotionIndex), so emotionItems must hold at least three entries
     * unless the user picks one.
     */
    public int selectedEmotionIndex = 2;
    /**
     * -1 means no activity tag is chosen, and validateInputs refuses to share in that state.
     */
    public int selectedActivityIndex = -1;

    /**
     * One tag view per activityItems entry, in the same order, so index i in onClick maps to
     * activityItems.get(i).
     */
    public TextView[] emotionViews;
    public SharedPreferences tempPrefs;
    /**
     * savePrimeData sets this to false. From then on, every onResume reloads the place fields from
     * the "TEMP" preferences.
     */
    public boolean primeDataSaved = true;

    /**
     * Tracks the grid's visibility so emotionButton can toggle it.
     */
    public boolean gridExpanded = false;
    /**
     * Guards the Facebook login callback so postToFacebook runs only once for a login started from
     * the Facebook row.
     */
    public boolean shouldUpload = true;

    /**
     * An empty string means no place is known. The camera button and validateInputs both check
     * this field, and a device lookup writes it as "county/town".
     */
    public String location = "";
    public String longitude = "";
    public String latitude = "";
    public String socialType = "";// google FB
    public String photoId;//圖片id
    public String photoUrl = "";//圖片Url
    public String POIName = "";//地址
    public String POICode = "";
    public String emotionCode = "";//情緒CODE
    public String activityCode = "";//活動Code
    public String createDate;//创建日期
    public String pm25LevelText = "";

    /**
     * Null until startLocationUpdates runs, which is why onDestroy checks it before removing
     * updates.
     */
    public LocationManager locationManager = null;
    /**
     * Reset by startLocationUpdates and set by onLocationChanged. The timeout task falls back to
     * cached fixes only while it is still false.
     */
    public boolean locationFound = false;
    /**
     * Built while the activity is created on the main thread, so locationTimeoutTask runs on the
     * main thread.
     */
    public Handler handler = new Handler();

    /**
     * Can be null, and most readers check for that. The 3026 result and eventButton use it
     * unchecked, which works because the event button becomes visible only when shareConfig is
     * non-null and eventEnabled is true.
     */
    public ShareConfig shareConfig;

    public SessionManager sessionManager;

    /**
     * Runs 5000 ms after startLocationUpdates. If no fix has arrived, it tries the GPS last-known
     * location, then the network one, and feeds the first one found into onLocationChanged.
     */
    public Runnable locationTimeoutTask = new Runnable() {
        @Override
        public void run() {
            // Drops any further queued copies, since each call to startLocationUpdates posts one
            // more.
            handler.removeCallbacks(locationTimeoutTask);
            if (!locationFound) {
                Log.i("TAG", "time out");
                Location lastKnownLocGPS = null;
                Location lastKnownLocNetwork = null;
                lastKnownLocGPS = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if(lastKnownLocGPS == null){
                    //若無GPS上次記錄點則用網路定位
                    lastKnownLocNetwork = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    if(lastKnownLocNetwork == null){
                        //若無網路定位上次記錄點直接更新locationListener
                        startLocationUpdates();
                        return;
                    } else {
                        onLocationChanged(lastKnownLocNetwork);
                    }
                }
                else {
                    Log.i("TAG", "get last known location");
                    onLocationChanged(lastKnownLocGPS);
                }
                // Stops both providers once a cached location has been used.
                locationManager.removeUpdates(AirphotoShareView.this);
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.airphoto_shareview);

        //拍攝照片默認目錄，這裡預設就是暫存檔
        tempPath = getFilesDir() + "/" + "temp.png";
        app = (HLApplication) getApplication();

        activityLogger = new ActivityLogger(this);
        sessionManager = SessionManager.getInstance();


        gridView = (ExpandableHeightGridView) findViewById(R.id.air_gridView);
        backButton = (ImageView) findViewById(R.id.IVBacktoPrevios);
        emotionIcon = (ImageView) findViewById(R.id.EmotionIcon);
        cameraBitmap = (ImageView) findViewById(R.id.CameraBitmap);
        googleIcon = (ImageView) findViewById(R.id.GoogleIcon);
        geoInfoView = (TextView) findViewById(R.id.airphoto_geoInfo);
        locationTextView = (TextView) findViewById(R.id.airphoto_locTextView);
        actionTextView = (TextView) findViewById(R.id.action_TextView);
        facebookAlertView = (TextView) findViewById(R.id.facebookPostAlert);
        googleTitleView = (TextView) findViewById(R.id.googleTitle);
        facebookTitleView = (TextView) findViewById(R.id.facebookTitle);
        explainTextView = (TextView) findViewById(R.id.explainText);
        facebookPosterView = (TextView) findViewById(R.id.FacebookPoster);
        emotionButton = (LinearLayout) findViewById(R.id.btn_Emotion);
        cameraButton = (LinearLayout) findViewById(R.id.btn_SelectCamera);
        locationButton = (LinearLayout) findViewById(R.id.btn_Location);
        actionBarLayout = (LinearLayout) findViewById(R.id.airphoto_actionbar);
        eventButton = (Button) findViewById(R.id.btn_event);
        // Starts hidden; setupEmotionViews shows it only when shareConfig enables the event.
        eventButton.setVisibility(View.GONE);
        googlePosterView = (TextView) findViewById(R.id.GooglePoster);
        facebookLoginLayout = (LinearLayout) findViewById(R.id.fbLoginLayout);
        googleLoginLayout = (LinearLayout) findViewById(R.id.googleLoginLayout);
        separateView = (View) findViewById(R.id.SeparateView);
        // Each view is registered with this activity, and onClick tells them apart by reference
        // comparison.
        facebookLoginLayout.setOnClickListener(this);
        googleLoginLayout.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
        locationButton.setOnClickListener(this);
        emotionButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        eventButton.setOnClickListener(this);
        Intent receiver = getIntent();
        // A place is taken from the intent only when all three of LocationData, Lng and Lat are
        // present. It is then saved so onResume can restore it.
        if (receiver.hasExtra("LocationData") && receiver.hasExtra("Lng")
                && receiver.hasExtra("Lat")) {
            location = receiver.getStringExtra("LocationData");
            longitude = receiver.getStringExtra("Lng");
            latitude = receiver.getStringExtra("Lat");
            pm25LevelText = receiver.getStringExtra("PM25LevelText");
            savePrimeData();
        }
        if (receiver.hasExtra("fromEvent")) {
            fromEvent = receiver.getBooleanExtra("fromEvent", false);
        }
        // The loading indicator is shown before InitRunnable starts on its own thread.
        app.showLoading(AirphotoShareView.this, getString(R.string.airphto_Data_Uploading_Text));
        new Thread(new InitRunnable(this)).start();
        // Fills the header with the place, or a placeholder when none is set, plus the current
        // time and level text.
        refreshHeaderText();
    }

    /**
     * Resolves a name inside files/Temp, for example "photo.png" to <filesDir>/Temp/photo.png. It
     * does not create the directory, so the camera path calls mkdirs on the parent first. This
     * path differs from tempPath (<filesDir>/temp.png), which validation, the preview and the
     * uploads read.
     */
    public final File getTempFile(String photoFileName) {
        // 从内存存取图片
        File photoPath = new File(getFilesDir(), "Temp");
        return new File(photoPath, photoFileName);
    }

    /**
     * Checks run in this order: photo file at tempPath, then activity tag, then coordinates. The
     * first failure returns its message; otherwise it returns the literal "OK", which callers
     * compare against. No emotion check is made because an index is always set.
     */
    public String validateInputs() {

        if (new File(tempPath).exists() == false) {
            return getString(R.string.airphto_Please_Text) + " " + getString(R.string.airphto_SharePM25_AddPhoto_Text2);
        }
        if (selectedActivityIndex == -1) {
            // Returned as a literal string, not a string resource.
            return "請新增動作";
        }
        if (longitude.equals("") || latitude.equals("")) {
            return getString(R.string.airphto_NoLocationSelected_Text);
        }
        return "OK";
    }


    /**
     * Starts UploadRunnable for the given view on a new thread. It is called when the Facebook
     * share succeeds.
     */
    public static void startUploadThread(AirphotoShareView v) {
        new Thread(new UploadRunnable(v)).start();
    }

    /**
     * Requires a current Facebook access token, which is dereferenced without a null check; the
     * Facebook row reaches this method only with a token or right after login. Two Graph requests
     * run asynchronously and store their results in photoUrl and photoId when they answer. Nothing
     * here waits for them before the share dialog for the tempPath image opens.
     */
    public void postToFacebook() {
        // 沒有 user_photos 權限時先要求授權
        boolean hasPhotoPermission = AccessToken.getCurrentAccessToken().getPermissions().contains("user_photos");
        // Starts the permission login and carries on at once without waiting for its outcome.
        if (!hasPhotoPermission) {
            LoginManager.getInstance().logInWithReadPermissions(this,
                    Arrays.asList(new String[]{"public_profile", "user_photos"}));
        }
        // Uses the chosen emotion, or index 2 when none was tapped.
        emotionCode = emotionItems.get(selectedEmotionIndex).code;
        socialType = "Facebook";
        String[] firstSplit = location.split("/");
        if (firstSplit.length == 2) {
            String poiPart = firstSplit[1];
        }
        // On the button path, validateInputs has already ensured an activity tag is chosen.
        if (selectedActivityIndex != -1) activityCode = activityItems.get(selectedActivityIndex).code;
        app.showLoading(AirphotoShareView.this, getString(R.string.airphto_Data_Uploading_Text));
        Bundle parameters = new Bundle();
        // Asks the Graph API for the user's picture field. Its data.url becomes photoUrl.
        parameters.putString("fields", "picture");
        new GraphRequest(AccessToken.getCurrentAccessToken(), "/" + AccessToken.getCurrentAccessToken().getUserId(),
                parameters, HttpMethod.GET, new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                try {
                    // A JSONException is only logged, and photoUrl keeps its previous value.
                    JSONObject resultsObject = response.getJSONObject().getJSONObject("picture").getJSONObject("data");
                    photoUrl = resultsObject.getString("url");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).executeAsync();
        Bundle parameters2 = new Bundle();
        // Lists the user's uploaded photos and takes the id of the first entry in "data".
        parameters2.putString("type", "uploaded");
        parameters2.putString("fields", "data");
        new GraphRequest(AccessToken.getCurrentAccessToken(), "/" + AccessToken.getCurrentAccessToken().getUserId() + "/photos",
                parameters2, HttpMethod.GET, new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                try {
                    JSONArray photos = response.getJSONObject().getJSONArray("data");
                    // An empty "data" array makes getJSONObject(0) throw JSONException, which is
                    // caught, so photoId stays unchanged.
                    JSONObject pics = photos.getJSONObject(0);
                    photoId = pics.getString("id");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).executeAsync();

        File yourSelectedFile = new File(tempPath);
        // Nothing is shared when the photo file is absent.
        if (yourSelectedFile.exists()) {
            // Decoded at full size, unlike the preview in onActivityResult, which halves each
            // dimension.
            Bitmap bitmatp = BitmapFactory.decodeFile(tempPath);
            FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
                @Override
                public void onSuccess(Sharer.Result result) {
                    // Success, cancel and error all dismiss the loading indicator, but only
                    // success starts the upload thread.
                    app.dismissLoading();
                    startUploadThread(AirphotoShareView.this);
                }

                @Override
                public void onCancel() {
                    app.dismissLoading();
                }

                @Override
                public void onError(FacebookException error) {
                    app.dismissLoading();
                }
            };
            // The dialog is kept on sessionManager, and its callback is registered on
            // sessionManager.callbackManager, so results reach shareCallback only through that
            // manager.
            sessionManager.shareDialog = new ShareDialog(this);
            SharePhoto photo = new SharePhoto.Builder().setBitmap(bitmatp).build();
            SharePhotoContent content = new SharePhotoContent.Builder().addPhoto(photo).build();
            sessionManager.shareDialog.registerCallback(sessionManager.callbackManager, shareCallback);
            // AUTOMATIC lets the Facebook SDK choose how the dialog is presented.
            sessionManager.shareDialog.show(content, ShareDialog.Mode.AUTOMATIC);
        }
    }

    /**
     * Needs emotionItems and activityItems to be filled before it runs. Tag views are appended to
     * actionBarLayout without clearing it, so a second call adds a second row of tags.
     */
    public void setupEmotionViews() {
        gridView.setAdapter(new AirphotoGridAdapter(AirphotoShareView.this));
        gridView.setExpanded(true);
        gridView.setVisibility(View.VISIBLE);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position,
                                    long id) {
                // The choice takes effect only when the icon file exists. Otherwise the previous
                // emotion stays selected and the grid stays open.
                File file = new File(app.getEmotionIconDir()
                        + "/" + emotionItems.get(position).code + ".png");
                if (file.exists()) {
                    Bitmap myBitmap = BitmapFactory.decodeFile(file.getPath());
                    emotionIcon.setImageBitmap(myBitmap);
                    int padding = app.dpToPx(10);
                    emotionIcon.setPadding(padding, padding, padding, padding);
                    gridView.setVisibility(View.GONE);
                    selectedEmotionIndex = position;
                }
            }
        });

        // Converts dp to px with rounding: 6 dp at density 2.0 gives (int)(12 + 0.5) = 12 px, and
        // 8 dp at density 1.5 gives (int)(12 + 0.5) = 12 px.
        int topBottomPadding = (int) (6 * getResources().getDisplayMetrics().density + 0.5f);
        int rightLeftPadding = (int) (8 * getResources().getDisplayMetrics().density + 0.5f);
        actionBarLayout.setGravity(Gravity.CENTER_VERTICAL);

        // The array has the same size and order as activityItems, which the fallback loop in
        // onClick depends on.
        emotionViews = new TextView[activityItems.size()];
        for (int i = 0; i < activityItems.size(); i++) {
            emotionViews[i] = new TextView(AirphotoShareView.this);
            emotionViews[i].setBackgroundResource(R.drawable.circle_corner);
            emotionViews[i].setGravity(Gravity.CENTER);
            emotionViews[i].setPadding(rightLeftPadding, topBottomPadding, rightLeftPadding, topBottomPadding);
            emotionViews[i].setText(activityItems.get(i).name);
            // getTextSize returns pixels. Converting to sp before setTextSize, which takes sp,
            // makes the tags match actionTextView's size.
            float fontSize = app.pxToSp(actionTextView.getTextSize());
            emotionViews[i].setTextSize(fontSize);
            emotionViews[i].setTextColor(Color.parseColor("#ff0f0f0f"));
            // Tag clicks fall through to the last branch of onClick, which searches this array.
            emotionViews[i].setOnClickListener(this);
            actionBarLayout.addView(emotionViews[i]);

            // A 30 px spacer follows every tag, including the last one.
            View v = new View(AirphotoShareView.this);
            v.setLayoutParams(new ViewGroup.LayoutParams(30, ViewGroup.LayoutParams.WRAP_CONTENT));
            actionBarLayout.addView(v);
        }
        // Simulates a tap on the first tag. This needs at least one activity item, or indexing
        // emotionViews[0] throws.
        if (fromEvent) {
            onClick(emotionViews[0]);
        }
        if (shareConfig != null) {
            // Text and colours come from the config, and Color.parseColor throws
            // IllegalArgumentException for a colour string it cannot parse.
            if (shareConfig.eventEnabled == true) {
                eventButton.setVisibility(View.VISIBLE);
                eventButton.setText(shareConfig.buttonText);
                eventButton.setTextColor(Color.parseColor(shareConfig.buttonTextColor));
                eventButton.setBackgroundColor(Color.parseColor(shareConfig.buttonBackgroundColor));
            }
        }
    }

    /**
     * Request codes chain as follows: 3022 (camera) opens the modifier as 3023, 3023 shows the
     * preview, 3024 brings back a picked place, and 3026 brings back the event terms choice.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent receiver) {
        super.onActivityResult(requestCode, resultCode, receiver);
        // Results for 64206 and 64207 get only the superclass handling; every other code goes
        // through the switch.
        if (requestCode != 64206 && requestCode != 64207) {
            switch (requestCode) {

                case 3022:
                    if (resultCode == RESULT_OK) {
                        Intent modify = new Intent(AirphotoShareView.this,
                                AirPhotosModifier.class);
                        modify.putExtra("Lng", longitude);
                        modify.putExtra("Lat", latitude);
                        // The modifier receives the Temp/photo.png path and the coordinates. It
                        // also gets the watermark URL, or "" when there is no config, and
                        // NewStamp, which is true only when a config exists with the event
                        // enabled.
                        modify.putExtra("PicPathUri", getTempFile(photoFileName).getAbsolutePath());
                        modify.putExtra("WaterMarkUrl", shareConfig != null ? shareConfig.watermarkUrl : "");
                        modify.putExtra("NewStamp", shareConfig != null && shareConfig.eventEnabled);
                        startActivityForResult(modify, 3023);
                    }
                    break;
                case 3023:
                    if (resultCode == RESULT_OK) {
                        //紀錄修改後的圖片位址
                        editedPhotoPath = getTempFile(photoFileName).getAbsolutePath();
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        // Halves each dimension. A 4000x3000 image decodes as 2000x1500, which in
                        // ARGB_8888 at 4 bytes per pixel is 12 MB instead of 48 MB.
                        options.inSampleSize = 2;
                        options.inJustDecodeBounds = false;
                        Bitmap bitmap = BitmapFactory.decodeFile(tempPath, options);
                        cameraBitmap.setImageBitmap(bitmap);
                        cameraBitmap.setVisibility(View.VISIBLE);

                    }
                    break;
                case 3024:
                    if (resultCode == RESULT_OK) {
                        // The place is replaced only when Town_Data is present, but on any OK
                        // result the preview is cleared and tempPath deleted. validateInputs then
                        // asks for a new photo.
                        if (receiver.hasExtra("Town_Data")) {
                            location = receiver.getStringExtra("Town_Data");
                            latitude = receiver.getStringExtra("Town_Data_Lat");
                            longitude = receiver.getStringExtra("Town_Data_Lng");
                            pm25LevelText = receiver.getStringExtra("Town_Data_PM25LevelText");
                            savePrimeData();
                        }
                        cameraBitmap.setImageResource(android.R.color.transparent);
                        cameraBitmap.setVisibility(View.GONE);
                        File tempFile = new File(tempPath);
                        if (tempFile.exists()) {
                            tempFile.delete();
                        }
                        refreshHeaderText();
                    }
                    break;
                case 3026:
                    if (resultCode == RESULT_OK) {
                        // No null check is needed in practice, because only the event button,
                        // which is visible only with a non-null shareConfig, starts request 3026.
                        eventButton.setText(shareConfig.agreedButtonText);
                        selectedTermsText = shareConfig.termsText;
                    } else {
                        eventButton.setText(shareConfig.buttonText);
                        selectedTermsText = "";
                    }
                    break;
            }
        }
    }

    /**
     * Needs emotionCode and activityCode to be set before it runs; onClick sets them before
     * calling it. On a worker thread it reads the stored social login data, timestamps the post,
     * uploads both image files through activityLogger, and on success returns a result intent and
     * finishes.
     */
    public void shareToGoogle() {
        app.showProgress(this, getString(R.string.airphto_Data_processing_Text), false);
        Thread networkThread = new Thread(new Runnable() {
            public void run() {
                String userSocialId = "";
                String userSocialName = "";
                String userSocialPhotoUrl = "";
                // Mode 0 is Context.MODE_PRIVATE.
                SharedPreferences userDataTemp = getSharedPreferences("PREF_DATA", 0);
                String socialData = userDataTemp.getString("primeSocialData", "");
                JSONObject primeSocialDataToJSON = app.parseJson(socialData);
                // The keys are read in order, and getString throws on the first missing one. For
                // example, if NOW_LOGIN_SOCIAL_NAME is absent, the id is set while the name and
                // photo URL stay "".
                try {
                    userSocialId = primeSocialDataToJSON.getString("NOW_LOGIN_SOCIAL_ID");
                    userSocialName = primeSocialDataToJSON.getString("NOW_LOGIN_SOCIAL_NAME");
                    userSocialPhotoUrl = primeSocialDataToJSON.getString("USER_SOCIAL_PHOTO_URL");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //以分秒日期顯示
                SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                Date current_Date = new Date();
                // createDate is kept in a field so the success intent below can return the same
                // value that was uploaded.
                createDate = sdFormat.format(current_Date);
                socialType = "Google";

                String path = tempPath;
                File pfile = new File(path);
                // Arguments are positional. tempPath is sent as the main file, two empty strings
                // fill their slots, and the edited file goes last.
                HashMap<String, Object> resultMap = activityLogger.uploadPhoto(userSocialId, socialType, pfile, emotionCode
                        , activityCode, longitude, latitude
                        , "", ""
                        , createDate, pm25LevelText, userSocialName, userSocialPhotoUrl, selectedTermsText, new File(editedPhotoPath));
                // Unboxing requires resultMap to hold a Boolean under "isOK"; a missing entry
                // throws NullPointerException.
                boolean isPostSuccess = (Boolean) resultMap.get("isOK");
                String imageUrl = (String) resultMap.get("PhotoURL");
                String shareMessage = null;
                if (isPostSuccess) {
                    Intent successAlert = new Intent();
                    successAlert.putExtra("SVFBUserId", userSocialId);
                    successAlert.putExtra("SVFBPostId", "");
                    successAlert.putExtra("SVLng", longitude);
                    successAlert.putExtra("SVLat", latitude);
                    successAlert.putExtra("SVsocialType", socialType);
                    successAlert.putExtra("SVEmotionCode", emotionCode);
                    successAlert.putExtra("SVactivityCode", activityCode);
                    successAlert.putExtra("SVsourceURL", imageUrl);
                    successAlert.putExtra("SVcreateDate", createDate);
                    successAlert.putExtra("SVUserName", userSocialName);
                    successAlert.putExtra("SVProfilePictureUri", userSocialPhotoUrl);
                    // With no config the message is null. With no agreed terms it is shareMessage,
                    // and after the user agreed to the terms it is eventShareMessage.
                    if (shareConfig == null) {
                        shareMessage = null;
                    } else if ("".equals(selectedTermsText)) {
                        shareMessage = shareConfig.shareMessage;
                    } else {
                        shareMessage = shareConfig.eventShareMessage;
                    }
                    // This runs only when isPostSuccess is true, so the success title is always
                    // the one chosen.
                    successAlert.putExtra("SharedResult", getResources().getString(isPostSuccess ? R.string.airphoto_shared_success_title : R.string.airphoto_shared_fail_title));
                    successAlert.putExtra("SharedMessage", shareMessage);
                    app.dismissLoading();
                    setResult(RESULT_OK, successAlert);
                    AirphotoShareView.this.finish();
                } else {
                    app.dismissLoading();
                }
            }
        });
        networkThread.start();
    }

    /**
     * The login type comes from the "NOW_LOGIN_SOCIAL_TYPE" preference and the display name from
     * the JSON string. An empty type shows both login rows with login text. "facebook" shows only
     * the Facebook row with the user's name, and any other type shows only the Google row.
     */
    public void updateLoginState() {
        SharedPreferences userDataTemp = getSharedPreferences("PREF_DATA", 0);
        String socialData = userDataTemp.getString("primeSocialData", "");
        JSONObject primeSocialDataToJSON = app.parseJson(socialData);
        String USER_SOCIAL_TYPE = userDataTemp.getString("NOW_LOGIN_SOCIAL_TYPE", "");
        String USER_SOCIAL_NAME = "";
        try {
            // A missing name or unparsable data leaves the name as "".
            USER_SOCIAL_NAME = primeSocialDataToJSON.getString("NOW_LOGIN_SOCIAL_NAME");
        } catch (Exception e) {
        }
        if (USER_SOCIAL_TYPE.equalsIgnoreCase("")) {
            explainTextView.setVisibility(View.VISIBLE);
            facebookLoginLayout.setVisibility(View.VISIBLE);
            googleLoginLayout.setVisibility(View.VISIBLE);
            googleIcon.setVisibility(View.VISIBLE);
            googleTitleView.setVisibility(View.VISIBLE);
            separateView.setVisibility(View.VISIBLE);
            facebookPosterView.setText(R.string.LoginText);
            googlePosterView.setText(R.string.LoginText);
            googleTitleView.setText("Google");
            facebookTitleView.setText("Facebook");

        } else {
            explainTextView.setVisibility(View.GONE);
            if (USER_SOCIAL_TYPE.equalsIgnoreCase("facebook")) {
                facebookLoginLayout.setVisibility(View.VISIBLE);
                googleLoginLayout.setVisibility(View.GONE);
                separateView.setVisibility(View.GONE);
                facebookPosterView.setText(R.string.airphto_SharePM25_Share_Text);
                facebookTitleView.setText(USER_SOCIAL_NAME);
                // The Facebook branch returns early, so the width change below applies only to the
                // logged-out and Google states.
                return;
            } else {
                facebookLoginLayout.setVisibility(View.GONE);
                googleLoginLayout.setVisibility(View.VISIBLE);
                separateView.setVisibility(View.GONE);
                googlePosterView.setText(R.string.airphto_SharePM25_Share_Text);
                googleTitleView.setText(USER_SOCIAL_NAME);
            }
        }
        googlePosterView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Buttons are matched by reference. Anything that matches none of them is searched for among
     * the activity tags.
     */
    @Override
    public void onClick(View v) {
        if (v == backButton) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.airphto_AlertTitle)
                    .setMessage(R.string.airphto_AlertQuitPost_Text)
                    .setPositiveButton(R.string.OKText,
                            new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {
                                    finish();
                                }
                            })
                    .setNegativeButton(R.string.CancelText,
                            new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {
                                }
                            }).show();
        } else if (v == emotionButton) {
            if (gridExpanded) {
                gridView.setVisibility(View.GONE);
                gridExpanded = false;
            } else {
                gridView.setVisibility(View.VISIBLE);
                gridExpanded = true;
            }
        } else if (v == cameraButton) {
            // A photo may be taken only when the place and both coordinates are set.
            if (location.equals("") || longitude.equals("") || latitude.equals("")) {
                Toast.makeText(AirphotoShareView.this, R.string.airphto_Add_photo_NoLocation_Text, Toast.LENGTH_LONG).show();
            } else {
                boolean writePermissionAllowed = true;
                // Runtime permission checks apply only from API 23; below that the permission is
                // granted at install.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE")
                            != PackageManager.PERMISSION_GRANTED) {
                        writePermissionAllowed = false;
                    }

                    if (!writePermissionAllowed) {
                        // Request code 3020 matches onRequestPermissionsResult, which repeats this
                        // click when the user grants the permission.
                        requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", }, 3020);
                    }
                }
                // 等待權限詢問結果，授權後由 onRequestPermissionsResult 重新觸發
                if (!writePermissionAllowed) return;


                Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File newPhoto = getTempFile(photoFileName);
                // mkdirs also returns false when the directory already exists, so this log line
                // appears for every photo after the first.
                if (!newPhoto.getParentFile().mkdirs())
                    Log.d("Temp", "Failed to create directory");
                // The authority is the process name plus ".photo.provider"; for process "a.b" it
                // is "a.b.photo.provider". It has to match a FileProvider declared for the app, or
                // getUriForFile throws.
                Uri imgUri = FileProvider.getUriForFile(this,  getApplicationInfo().processName + ".photo.provider", newPhoto);
                i.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
                i.putExtra("LocationData", location);
                i.putExtra("Lng", longitude);
                i.putExtra("Lat", latitude);
                startActivityForResult(i, 3022);
            }
        } else if (v == locationButton) {
            // Each press registers the providers again and posts another timeout.
            startLocationUpdates();
        } else if (v == facebookLoginLayout) {
            String check = validateInputs();
            if (!check.equals("OK")) {
                Toast.makeText(this, "Failed!! " + check, Toast.LENGTH_LONG).show();
                return;
            }

            // Without a token, the callback shares once after a successful login.
            if (AccessToken.getCurrentAccessToken() == null) {
                shouldUpload = true;
                loginCallback = new LoginCallback() {
                    @Override
                    public void onLogin() {
                        refreshHeaderText();
                        updateLoginState();
                        if (shouldUpload) {
                            postToFacebook();
                            shouldUpload = false;
                        }
                    }
                };
                loginWithFacebook();
                app.trackEvent("I4");
            } else {
                AlertDialog.Builder postAlert = new AlertDialog.Builder(AirphotoShareView.this);
                postAlert.setTitle(R.string.airphto_AlertText);
                postAlert.setMessage(R.string.airphto_facebookPostAlertText);
                // The OK label is on the negative button, the dialog's only button. Dismissing the
                // dialog any other way posts nothing.
                postAlert.setNegativeButton(R.string.OKText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        postToFacebook();
                    }
                });
                postAlert.show();
            }
        } else if (v == googleLoginLayout) {
            String check = validateInputs();
            if (!check.equals("OK")) {
                Toast.makeText(this, "Failed!! " + check, Toast.LENGTH_LONG).show();
                return;
            }
            // The codes are captured here, on the main thread, before the shareToGoogle thread
            // reads them.
            emotionCode = emotionItems.get(selectedEmotionIndex).code;
            if (selectedActivityIndex != -1)
                activityCode = activityItems.get(selectedActivityIndex).code;
            // Installed before any login so a successful Google login continues straight into
            // shareToGoogle.
            loginCallback = new LoginCallback() {
                @Override
                public void onLogin() {
                    shareToGoogle();
                }
            };
            SharedPreferences loginInfo = getSharedPreferences("PREF_DATA", 0);
            String socialType = loginInfo.getString("NOW_LOGIN_SOCIAL_TYPE", "");
            // A Google login shares at once. With a Facebook login this button only hides the
            // explanation text; updateLoginState hides the Google row in that state anyway.
            if (!socialType.equalsIgnoreCase("")) {
                explainTextView.setVisibility(View.GONE);
                if (!socialType.equalsIgnoreCase("facebook")) {
                    shareToGoogle();
                }
            } else {
                loginWithGoogle();
            }
            app.trackEvent("I4");
        } else if (v == eventButton) {
            app.trackEvent("I3_EnvFeast");
            // Whatever the event policy screen returns arrives in onActivityResult as request
            // 3026.
            Intent intent = new Intent(this, EventPolicyActivity.class);
            intent.putExtra("Terms", shareConfig);
            startActivityForResult(intent, 3026);
        } else {
            // Tag views are distinct, so at most one index matches, and it becomes the selected
            // activity.
            for (int i = 0; i < emotionViews.length; i++) {
                if (v == emotionViews[i]) {
                    actionTextView.setText(getString(R.string.airphto_ing) + " " + activityItems.get(i).name);
                    selectedActivityIndex = i;
                }
            }
        }

    }

    /**
     * Once savePrimeData has run, every resume reloads the place from preferences. getString
     * throws on the first missing key, so the fields after it keep their current values.
     */
    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.getInstance().trackScreen(this, "分享空氣品質");

        if (!primeDataSaved) {
            tempPrefs = getSharedPreferences("TEMP", 0);
            String loadedPrime = tempPrefs.getString("PrimeData", "");
            JSONObject primeData = app.parseJson(loadedPrime);
            try {
                location = primeData.getString("LocationData");
                pm25LevelText = primeData.getString("PM25LevelText");
                longitude = primeData.getString("Lng");
                latitude = primeData.getString("Lat");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The flag stays false, so later resumes reload as well.
            primeDataSaved = false;
        }
    }

    /**
     * Cancels the pending timeout and both providers so no location callback reaches a destroyed
     * activity.
     */
    @Override
    public void onDestroy() {
        handler.removeCallbacks(locationTimeoutTask);
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
        super.onDestroy();
    }

    /**
     * The back key shows the same confirmation as the back image. Returning true consumes the key,
     * so the activity closes only through the dialog's OK.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.airphto_AlertTitle)
                    .setMessage(R.string.airphto_AlertQuitPost_Text)
                    .setPositiveButton(R.string.OKText,
                            new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {
                                    finish();
                                }
                            })
                    .setNegativeButton(R.string.CancelText,
                            new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {
                                }
                            }).show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Tags and values are paired by index, so both arrays must keep the same order. commit writes
     * synchronously before returning.
     */
    public void savePrimeData() {
        tempPrefs = getSharedPreferences("TEMP", 0);
        String[] tags = new String[]{"LocationData", "PM25LevelText", "Lng", "Lat"};
        String[] elements = new String[]{location, pm25LevelText, longitude, latitude};
        String primeDataString = app.buildJson(tags, elements);
        tempPrefs.edit().putString("PrimeData", primeDataString).commit();
        // Marks the data for reloading in onResume.
        primeDataSaved = false;
    }

    /**
     * Shows the time as an AM or PM label plus the hour, with hours above 12 reduced by 12 and the
     * minute zero-padded. 13:05 becomes PM + "1:05", 12:30 becomes PM + "12:30", and 00:07 becomes
     * AM + "0:07".
     */
    public void refreshHeaderText() {
        if (location.equals("")) {
            locationTextView.setText(getString(R.string.airphto_AlertNoLocation_Text));
        } else {
            locationTextView.setText(location);
        }
        Calendar now = Calendar.getInstance();
        StringBuilder sb = new StringBuilder();
        int ampm = now.get(Calendar.HOUR_OF_DAY) >= 12 ? R.string.favorite_ItemWeather_PM : R.string.favorite_ItemWeather_AM;
        sb.append(getString(ampm));
        if (now.get(Calendar.HOUR_OF_DAY) > 12)
            sb.append(now.get(Calendar.HOUR_OF_DAY) - 12);
        else
            sb.append(now.get(Calendar.HOUR_OF_DAY));
        sb.append(":");
        if (now.get(Calendar.MINUTE) < 10)
            sb.append("0");
        sb.append(now.get(Calendar.MINUTE));

        // Rewrites one literal term as another and stores the result back, so later saves keep the
        // rewritten text.
        pm25LevelText = pm25LevelText.replace("指數", "指標");
        // Time and level text are joined with a full-width comma.
        geoInfoView.setText(sb.toString() + "，" + pm25LevelText);
    }

    /**
     * An inner class, so it reads emotionItems and app from the activity. getItem and getItemId
     * return placeholders, which is why the grid's click handler indexes emotionItems by position.
     */
    public class AirphotoGridAdapter extends BaseAdapter {
        public Context context;
        public LayoutInflater inflater;
        /**
         * Reassigned on every getView and used only within that call.
         */
        public ViewHolder holder;

        public class ViewHolder {
            public ImageView icon;
            public TextView label;
        }

        public int getCount() {
            return emotionItems.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated only when there is no recycled view. Otherwise the holder
            // stored in the view's tag is reused, so findViewById runs once per row view.
            holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_airphoto_icon, null);
                holder = new ViewHolder();
                LinearLayout container = (LinearLayout) convertView.findViewById(R.id.airphto_LO);
                holder.icon = (ImageView) convertView.findViewById(R.id.airphto_IV);
                holder.label = (TextView) convertView.findViewById(R.id.airphto_TV);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // 10 dp converted to px with the same rounding as setupEmotionViews.
            int topBottomPadding = (int) (10 * getResources().getDisplayMetrics().density + 0.5f);
            holder.icon.setPadding(topBottomPadding, topBottomPadding, topBottomPadding, topBottomPadding);
            File file = new File(app.getEmotionIconDir()
                    + "/" + emotionItems.get(position).code + ".png");
            // The icon is decoded from disk on every call. When the file is missing, a recycled
            // view keeps whichever icon it showed before.
            if (file.exists()) {
                Bitmap myBitmap = BitmapFactory.decodeFile(file.getPath());
                holder.icon.setImageBitmap(myBitmap);
            }
            holder.label.setText(emotionItems.get(position).name);
            return convertView;
        }


        public AirphotoGridAdapter(Context c) {
            context = c;
            inflater = LayoutInflater.from(context);
        }
    }

    /**
     * Registers each enabled provider with a 0 ms and 0 m minimum, so every update is delivered.
     * If neither provider is enabled, only the timeout runs, and it falls back to cached fixes.
     * requestLocationUpdates throws SecurityException without location permission.
     */
    public final void startLocationUpdates() {
        locationFound = false;
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
        }
        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            locationManager.requestLocationUpdates(
                    LocationManager.NETWORK_PROVIDER, 0, 0, this);
        }
        // Each call queues one more timeout, and the first one to run removes the rest.
        handler.postDelayed(locationTimeoutTask, 5000);
    }

    /**
     * The first fix wins: updates are unregistered right away, and the lookup runs on a separate
     * thread. If queryLocation returns null, the current fields are kept and saved again
     * unchanged.
     */
    @Override
    public void onLocationChanged(final Location newLocation) {
        Log.i("TAG", "onLocationChanged");
        // Set at once, before the worker thread starts, so a timeout that fires meanwhile does not
        // fall back to a cached fix.
        locationFound = true;
        Thread networkThread = new Thread(new Runnable() {
            public void run() {
                double x = newLocation.getLongitude();
                double y = newLocation.getLatitude();
                Log.i("TAG", "x =" + Double.toString(x) + "");
                Log.i("TAG", "y =" + Double.toString(y) + "");
                // The network lookup runs on the worker thread with the app's API key and returns
                // null when no place is found.
                final LocationInfo locInfo = activityLogger.queryLocation(x, y, app.getApiKey());
                // Field writes and view updates have to happen on the UI thread, so they are
                // posted back from this worker thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (locInfo != null) {
                            // Stored as "county/town" and later shown in the header.
                            location = locInfo.county + "/" + locInfo.town;
                            // Coordinates are kept as Double.toString text, for example 25.03
                            // becomes "25.03".
                            latitude = Double.toString(y);
                            longitude = Double.toString(x);
                            // The level text is replaced by a fixed label.
                            pm25LevelText = "空氣品質指標";
                        }
                        savePrimeData();
                        refreshHeaderText();
                    }
                });
            }
        });
        networkThread.start();
        locationManager.removeUpdates(this);
    }

    /**
     * These three empty overrides satisfy the LocationListener interface; provider and status
     * changes are ignored.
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
     * Refreshes the login rows each time the screen becomes visible, for example after returning
     * from a login screen.
     */
    @Override
    public void onStart() {
        super.onStart();
        updateLoginState();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 3020) {
            // The camera click is repeated only when exactly one permission came back and it is
            // the granted storage permission; the second click then passes the permission check.
            if (permissions.length == 1 && android.Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[0]) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onClick(cameraButton);
            }
        }
    }

}
