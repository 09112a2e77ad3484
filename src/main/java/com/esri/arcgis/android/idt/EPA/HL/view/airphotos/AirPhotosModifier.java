/*
 * Lets the user place a data stamp on a photo and save the result. onCreate loads the photo named
 * in the intent, rotates it by its EXIF orientation, centre-crops it toward 4:3 and shows it in
 * backgroundView. A worker thread finds the nearest site and fetches AQI data, plus weather data
 * for the older stamp style. It renders a stamp layout to a bitmap and adds it to meskView's shape
 * list. Save draws the photo and all shapes onto a screen-sized bitmap, cuts out the photo's area,
 * halves it, writes it as PNG to tempFilePath and finishes with RESULT_OK.
 */
package com.esri.arcgis.android.idt.EPA.HL.view.airphotos;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.location.Location;
import android.media.ExifInterface;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.esri.arcgis.android.idt.EPA.HL.config.ApiConfig;
import com.esri.arcgis.android.idt.EPA.HL.model.SiteInfo;
import com.esri.arcgis.android.idt.EPA.HL.model.WeatherData;
import com.esri.arcgis.android.idt.EPA.HL.model.AqiData;
import com.esri.arcgis.android.idt.EPA.HL.model.ActivityLogger;
import com.esri.arcgis.android.idt.EPA.HL.graphics.shape.MeskShape;
import com.esri.arcgis.android.idt.EPA.HL.graphics.shape.StampShape;
import com.library.android.base.http.client.HttpUtil;

import com.esri.arcgis.android.idt.EPA.HL.HLApplication;
import com.esri.arcgis.android.idt.EPA.HL.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.apache.http.conn.scheme.Scheme;
import org.json.JSONArray;
import org.json.JSONObject;

public class AirPhotosModifier extends Activity implements View.OnClickListener {
    /**
     * Holds the decoded photo; onCreate replaces it first with the rotated copy and then with the
     * cropped copy, and save draws the final one.
     */
    public Bitmap photoBitmap;
    public ImageView backgroundView;
    public ImageView iconView;
    public Bitmap logoBitmap;
    /**
     * Overlay whose public shapes list receives the stamp, added on the UI thread, and is drawn
     * again into the saved image.
     */
    public MeskView meskView;
    /**
     * Raw intent strings; the worker thread and the distance step parse them with
     * Double.parseDouble, which throws for null or non-numeric text.
     */
    public String lat;
    public String lng;
    public String waterMarkUrl;
    public Button saveButton;
    /**
     * Always getFilesDir()/temp.png, so each save overwrites the previous file; the caller is told
     * only RESULT_OK, not the path.
     */
    public String tempFilePath;
    public AqiData aqiData;
    public WeatherData weatherData;
    public ActivityLogger apiClient;
    public HLApplication app;
    public boolean isEnglish = false;
    /**
     * From the NewStamp extra (default false): true selects the stamp_view_v3 layout with a date
     * and downloaded watermark and skips the weather request; false selects the stampview layout
     * with humidity, station and distance.
     */
    public boolean newStamp;

    /**
     * Shared by all instances and left at 320x480 until onCreate reads the display metrics; save
     * sizes its offscreen canvas from these.
     */
    public static int screenWidth = 320;
    public static int screenHeight = 480;

    /**
     * Handles both registered views: a click on iconView does nothing, while the save button
     * composes and writes the image and closes the screen.
     */
    @Override
    public void onClick(View v) {
        if (v == iconView) {

        } else if (v == saveButton) {
            // Offscreen canvas the size of the whole display; the photo and shapes are drawn at
            // view coordinates, and the crop below must fit inside this bitmap.
            Bitmap ACWbp = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
            Canvas ACWcanv = new Canvas(ACWbp);

            Paint savePaint = new Paint();
            savePaint.setAntiAlias(true);

            float p;
            ImageView targetView = (ImageView) backgroundView;

            Bitmap targetbp = (Bitmap) photoBitmap;

            // Every branch ends with p = min(viewWidth/photoWidth, viewHeight/photoHeight), the
            // scale that fits the whole photo inside the view. Example: for a 4000x3000 photo in a
            // 1080x1500 view, both sides are larger and 4000/3000 > 1080/1500, so p = 1080/4000 =
            // 0.27. An 800x600 photo in the same view reaches the fourth branch, because 800/1080
            // > 600/1500, so p = 1080/800 = 1.35 and the photo is scaled up.
            if (targetbp.getWidth()>targetView.getWidth() && targetbp.getHeight()>targetView.getHeight()) // 拍攝尺寸 > View大小
            {
                if (((float)targetbp.getWidth()/(float)targetbp.getHeight())<((float)targetView.getWidth()/(float)targetView.getHeight()))
                    p = (float)targetView.getHeight() / (float)targetbp.getHeight();
                else
                    p = (float)targetView.getWidth() / (float)targetbp.getWidth();
            }
            else if (targetbp.getHeight()>targetView.getHeight() && targetbp.getWidth()<=targetView.getWidth()) // 高比較大
                p = (float)targetView.getHeight() / (float)targetbp.getHeight();
            else if (targetbp.getWidth()>targetView.getWidth() && targetbp.getHeight()<=targetView.getHeight()) // 寬比較大
                p = (float)targetView.getWidth() / (float)targetbp.getWidth();
            else if ( ((float)targetbp.getWidth() / (float)targetView.getWidth()) > ((float)targetbp.getHeight() / (float)targetView.getHeight()) )
                p = (float)targetView.getWidth() / (float)targetbp.getWidth();
            else
                p = (float)targetView.getHeight() / (float)targetbp.getHeight();

            float width = p * targetbp.getWidth();
            float height = p * targetbp.getHeight();

            // When the photo is relatively wider than the view, p matched the width, so the
            // rectangle spans the view width and is centred vertically; otherwise it spans the
            // height and is centred horizontally. For 4000x3000 in 1080x1500: height = 810,
            // offsety = (1500 - 810)/2 = 345, dst = (0, 345, 1080, 1155).
            Rect dst;
            if ( ((float)targetbp.getWidth()/(float)targetbp.getHeight()) > ((float)targetView.getWidth()/(float)targetView.getHeight()) ) // 上下
            {
                float offsety = (targetView.getHeight() - height)/2;
                dst = new Rect( (int)(0 ), (int)(0+offsety), (int)(0 +targetView.getWidth()), (int)(0+offsety+height) );
            }
            else // 左右
            {
                float offsetx = (targetView.getWidth() - width)/2;
                dst = new Rect( (int)(0+offsetx ), (int)(0), (int)(0+offsetx+width), (int)(0+targetView.getHeight()) );
            }

            // White fills the bands beside or above and below dst; they are cut away again when
            // the file is written.
            ACWcanv.drawColor(Color.WHITE);
            ACWcanv.drawBitmap(photoBitmap, null, dst, savePaint);

            MeskView targetMeskBox = meskView;
            List<MeskShape> shapes = targetMeskBox.shapes;
            // Each shape is deselected before drawing so it is rendered unselected; list order
            // sets the stacking, with later shapes painted on top.
            for (MeskShape s2a : shapes) {
                s2a.setSelected(false);
                s2a.draw(targetMeskBox, ACWcanv);
            }

            // save image
            FileOutputStream outStream = null;
            try {
                // createNewFile only makes an empty file when it is missing; the FileOutputStream
                // below truncates any existing content.
                File file = new File(tempFilePath);
                if (!file.exists())
                    file.createNewFile();

                // Keeps only the photo's area and drops the white bands; in the example, 1080x810
                // pixels starting at (0, 345). createBitmap throws IllegalArgumentException if
                // this rectangle runs outside the screen-sized bitmap.
                Bitmap dstbp = (Bitmap) Bitmap.createBitmap(ACWbp, dst.left, dst.top, (int)width, (int)height);

                outStream = new FileOutputStream(tempFilePath);

                // Halves each side with integer division, so 1080x810 becomes 540x405; PNG is
                // lossless, so the quality argument 100 has no effect.
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(dstbp, dstbp.getWidth()/2, dstbp.getHeight()/2, false);
                scaledBitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
                outStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Runs after the try block, so the caller receives RESULT_OK even when writing the
            // file raised an IOException.
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        String Picpath = null;
        if (intent != null) {
            Picpath = intent.getStringExtra("PicPathUri");
            lat = intent.getStringExtra("Lat");
            lng = intent.getStringExtra("Lng");
            waterMarkUrl =  intent.getStringExtra("WaterMarkUrl");
            newStamp = intent.getBooleanExtra("NewStamp", false);
        }

        if (Picpath != null) {
            try {
                // decodeFile signals a missing or undecodable file by returning null rather than
                // throwing.
                photoBitmap = BitmapFactory.decodeFile(Picpath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            Matrix mat = new Matrix();
            String photoPath = Picpath;
            // Reads the orientation tag from the same file; undefined, normal and mirrored values
            // match no case, so the bitmap is left as decoded.
            ExifInterface exif = new ExifInterface(photoPath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90: {
                    mat.postRotate(90);
                    // A 90-degree turn swaps the sides, so a 4000x3000 image becomes 3000x4000;
                    // filter true smooths the resampling.
                    photoBitmap = Bitmap.createBitmap(photoBitmap, 0, 0, photoBitmap.getWidth(), photoBitmap.getHeight(), mat, true);
                    break;
                }
                case ExifInterface.ORIENTATION_ROTATE_180: {
                    mat.postRotate(180);
                    photoBitmap = Bitmap.createBitmap(photoBitmap, 0, 0, photoBitmap.getWidth(), photoBitmap.getHeight(), mat, true);
                    break;
                }
                case ExifInterface.ORIENTATION_ROTATE_270:
                    mat.postRotate(270);
                    photoBitmap = Bitmap.createBitmap(photoBitmap, 0, 0, photoBitmap.getWidth(), photoBitmap.getHeight(), mat, true);
                    break;
            }
        }
        catch (IOException e) {
            e.printStackTrace();
        }

        setContentView(R.layout.airphoto_modifier);

        app = (HLApplication) getApplication();
        isEnglish = app.isEnglish();
        apiClient = new ActivityLogger(this);

        tempFilePath = getFilesDir() + "/" + "temp.png";

        backgroundView = findViewById(R.id.backgroundIV);
        iconView = findViewById(R.id.icon_View);
        meskView = (MeskView) findViewById(R.id.MeskView);
        saveButton = findViewById(R.id.saveView);

        try {
            logoBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.logo_s_2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        iconView.setImageBitmap(logoBitmap);
        iconView.setOnClickListener(this);
        // The logo view is kept but hidden, so its click handler is not reached while it stays
        // GONE.
        iconView.setVisibility(View.GONE);

        // Center-crop the photo to a 4:3 ratio
        if (photoBitmap.getWidth() >= photoBitmap.getHeight()) {
            // Only photos narrower than 4:3 are cropped; squarer ones such as 4000x3200 (ratio
            // 0.8) stay as they are. Example: 4000x2250 gives x = 2250, y = 3000 and w = 1000, so
            // the crop starts at 500 and keeps 3000x2250.
            if (((float)photoBitmap.getHeight() / (float)photoBitmap.getWidth()) <= 0.75f) {
                int x = photoBitmap.getHeight();
                int y = (int)((float)x / 0.75f);
                int w = photoBitmap.getWidth() - y;
                photoBitmap = Bitmap.createBitmap(photoBitmap, w/2, 0, y, x);
            }
        }
        else {
            // The portrait case mirrors this along the height: 2250x4000 keeps 2250x3000, starting
            // 500 pixels down, which gives a 3:4 image.
            if (((float)photoBitmap.getWidth() / (float)photoBitmap.getHeight()) <= 0.75f) {
                int y = photoBitmap.getWidth();
                int x = (int)((float)y / 0.75f);
                int h = photoBitmap.getHeight() - x;
                photoBitmap = Bitmap.createBitmap(photoBitmap, 0, h/2, y, x);
            }
        }

        backgroundView.setImageBitmap(photoBitmap);
        saveButton.setOnClickListener(this);

        // The indicator is hidden only by the worker thread's UI posts, on both the site-found and
        // not-found paths.
        app.showProgress(this, getString(R.string.airphto_Data_Uploading_Text));
        // Network calls, inflating the stamp and rendering it to a bitmap all run on this thread.
        // The new stamp is added to the shapes list on the UI thread, before it redraws.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                app.showProgress(getApplicationContext(), "請稍候");

                 // Passes longitude as x and latitude as y; a null result means no site was found
                 // and leads to the dialog branch at the end.
                 SiteInfo info = apiClient.getSiteInfoFromXY(Double.parseDouble(lng), Double.parseDouble(lat), isEnglish);
                 if (info != null) {
                     // Both requests use the site's own location, not the photo coordinates; isEn
                     // becomes the text true or false.
                     String aqiUrl = (ApiConfig.baseUrl + "/SiteInfo/GetDataByLatLng?x={x}&y={y}&serviceType=aqi&isEn={isEn}")
                             .replace("{x}", String.valueOf(info.location.x))
                             .replace("{y}", String.valueOf(info.location.y))
                             .replace("{isEn}", String.valueOf(isEnglish));
                     AqiData aqiResult;
                     try {
                         Scheme scheme = apiClient.getScheme();
                         String response = HttpUtil.get(aqiUrl, scheme, 20000);
                         // The AQI endpoint answers with a JSON array and only its first element
                         // is used; network errors, parse errors and an empty array are logged and
                         // leave aqiData null.
                         JSONObject jsonObject = new JSONArray(response).getJSONObject(0);
                         aqiResult = new AqiData(jsonObject);
                     } catch (Exception e) {
                         Log.e(apiClient.tag, "getAQIDataFromXY Url:" + aqiUrl + "\n Err:" + e.toString() + "\nMessage = " + e.getMessage());
                         apiClient.logError("getAQIDataFromXY Err:" + e.toString() + "\nMessage = " + e.getMessage() + "\nurl = " + aqiUrl);
                         aqiResult = null;
                     }
                     aqiData = aqiResult;

                     if (!newStamp) {
                         String weatherUrl = (ApiConfig.baseUrl + "/v4/SiteInfo/GetDataByLatLng?x={x}&y={y}&serviceType=amdp&isEn={isEn}")
                                 .replace("{x}", String.valueOf(info.location.x))
                                 .replace("{y}", String.valueOf(info.location.y))
                                 .replace("{isEn}", String.valueOf(isEnglish));
                         WeatherData weatherResult;
                         try {
                             Scheme scheme = apiClient.getScheme();
                             String response = HttpUtil.get(weatherUrl, scheme, 20000);
                             // The weather endpoint wraps its rows in a Result array; an empty
                             // array yields null without logging, while errors are logged like the
                             // AQI ones.
                             JSONArray jsonArray = new JSONObject(response).getJSONArray("Result");
                             if (jsonArray.length() > 0) {
                                 JSONObject jsonObject = jsonArray.getJSONObject(0);
                                 weatherResult = new WeatherData(jsonObject);
                             } else {
                                 weatherResult = null;
                             }
                         } catch (Exception e) {
                             Log.e(apiClient.tag, "getWeatherDataFromXY Url:" + weatherUrl + "\n Err:" + e.getMessage());
                             apiClient.logError("getWeatherDataFromXY Err:" + e.toString() + "\nMessage = " + e.getMessage() + "\nurl = " + weatherUrl);
                             weatherResult = null;
                         }
                         weatherData = weatherResult;
                     }

                     // A stamp is built only with AQI data, and the older style also needs
                     // weather; when this check fails, no stamp is added but the progress
                     // indicator is still hidden below.
                     if (aqiData != null && (newStamp || weatherData != null)) {
                         LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                         ViewGroup layout;
                         TextView pm25Text1;
                         TextView pm25Text2;
                         TextView RHText;
                         TextView StationText;
                         TextView DistanceText;
                         ImageView iconImageView;

                         if (!newStamp) {
                             ViewGroup contentView = (ViewGroup) inflater.inflate(R.layout.stampview, null);
                             layout = (LinearLayout)contentView.findViewById(R.id.myStampView);
                             pm25Text1 = (TextView) contentView.findViewById(R.id.PM25Text1);
                             pm25Text2 = (TextView) contentView.findViewById(R.id.PM25Text2);
                             RHText = (TextView) contentView.findViewById(R.id.RHText);
                             StationText = (TextView) contentView.findViewById(R.id.StationText);
                             DistanceText = (TextView) contentView.findViewById(R.id.DistanceText);
                             iconImageView = (ImageView) contentView.findViewById(R.id.image_water_mark);

                             pm25Text1.setText("AQI");
                                                 pm25Text2.setText(aqiData.value(), TextView.BufferType.EDITABLE);
                             // Humidity falls back to -- when the value is null or the literal
                             // text "null".
                             RHText.setText(getString(R.string.fragment_information_WeatherHumidity_Text) + (weatherData.humidity != null && !weatherData.humidity.equalsIgnoreCase("null") ? weatherData.humidity : "--") + "%");
                             StationText.setText(aqiData.stationName.replace("區", "") + " " + getString(R.string.fragment_information_UVIStation_Text).replace("/", ""));

                             // Location.distanceBetween puts metres in results[0]. The US symbols
                             // force a dot as the decimal separator so parseDouble can read the
                             // text back, and that round trip restores the leading zero that ##.0
                             // drops. For example, 2345.6 m gives 2.3456, formatted 2.3 and shown
                             // as 2.3KM; 500 m gives .5, read back as 0.5 and shown as 0.5KM.
                             float[] results = new float[2];
                             DecimalFormat dform = new DecimalFormat("##.0", DecimalFormatSymbols.getInstance(Locale.US));
                             Location.distanceBetween(Double.parseDouble(lat), Double.parseDouble(lng), Double.parseDouble(aqiData.stationLat), Double.parseDouble(aqiData.stationLng), results);
                             DistanceText.setText(getString(R.string.airphto_StampView_Distance_Text) + " " + Double.parseDouble(dform.format(results[0] / 1000)) + "KM");
                         }
                         else {
                             ViewGroup contentView = (ViewGroup) inflater.inflate(R.layout.stamp_view_v3, null);
                             layout = (ConstraintLayout)contentView.findViewById(R.id.layout_stamp_view_v3);
                             pm25Text1 = contentView.findViewById(R.id.text_pm25_title);
                             pm25Text2 = contentView.findViewById(R.id.text_pm25_value);
                             RHText = contentView.findViewById(R.id.text_date);
                             iconImageView = contentView.findViewById(R.id.image_water_mark);

                             pm25Text1.setText("AQI");
                             pm25Text2.setText(aqiData.value());
                             RHText.setText(DateFormat.format("yyyy.MM.dd", Calendar.getInstance().getTime()));

                             URL url = null;
                             try {
                                 // The watermark is downloaded synchronously on this worker
                                 // thread; a null or malformed URL and any I/O error fall back to
                                 // the bundled logo.
                                 url = new URL(waterMarkUrl);
                                 URLConnection conn = url.openConnection();
                                 conn.connect();
                                 InputStream is = conn.getInputStream();
                                 Bitmap bmp = BitmapFactory.decodeStream(is);

                                 iconImageView.setImageBitmap(bmp);
                                 is.close();

                             } catch (MalformedURLException e) {
                                 e.printStackTrace();
                                 iconImageView.setImageResource(R.drawable.logo_s_2);
                             } catch (IOException e) {
                                 e.printStackTrace();
                                 iconImageView.setImageResource(R.drawable.logo_s_2);
                             }
                         }

                         // UNSPECIFIED in both directions lets the detached layout take its
                         // natural size. Measure and layout must run before draw: without them the
                         // measured size stays 0 and createBitmap rejects a zero-sized bitmap.
                         layout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                                 View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                         layout.layout(0, 0, layout.getMeasuredWidth(), layout.getMeasuredHeight());
                         Bitmap cache = Bitmap.createBitmap(layout.getMeasuredWidth(), layout.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                         Canvas canvas = new Canvas(cache);
                         layout.draw(canvas);
                         Bitmap bm = cache;

                         if (bm != null) {
                             // The coordinates come from meskView's right and bottom edges and the
                             // stamp size, and (w/2)*2 rounds an odd width down. Right 1080 and
                             // width 301 give 1080 - 300 = 780; height 120 and bottom 1500 give
                             // 120 + 750 = 870.
                             MeskShape shape = new StampShape(bm, meskView.getRight()-(layout.getMeasuredWidth()/2) *2, layout.getMeasuredHeight() + meskView.getBottom() / 2);
                             final MeskShape stamp = shape;
                             // The shared list is changed only on the UI thread, where MeskView's
                             // touch and draw code also iterate it; the new stamp becomes the only
                             // selected shape.
                             AirPhotosModifier.this.runOnUiThread(new Runnable() {
                                 @Override
                                 public void run() {
                                     MeskView targetMeskBox = meskView;
                                     List<MeskShape> shapes = targetMeskBox.shapes;
                                     for (MeskShape s2a : shapes) {
                                         s2a.setSelected(false);
                                     }
                                     stamp.setSelected(true);
                                     shapes.add(stamp);
                                 }
                             });
                         }
                         else {
                             AlertDialog.Builder aDlg = new AlertDialog.Builder(AirPhotosModifier.this);
                             aDlg.setTitle(R.string.app_name);
                             aDlg.setMessage("無法產生圖片。");
                             aDlg.setNegativeButton("確定", null);
                             aDlg.show();
                         }
                     }

                    // The redraw and hiding the progress indicator are posted to the UI thread.
                    AirPhotosModifier.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            app.hideProgress();
                            meskView.invalidate();
                        }
                    });

                } else {
                    // When no site is found, empty data objects replace any earlier values and the
                    // user is told on the UI thread; no stamp is added and meskView is not
                    // redrawn.
                    aqiData = new AqiData();
                    weatherData = new WeatherData();
                    AirPhotosModifier.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            app.hideProgress();
                            AlertDialog.Builder ad = new AlertDialog.Builder(AirPhotosModifier.this);
                            ad.setTitle(R.string.app_name);
                            ad.setMessage("無法取得測站資料，請確認您的GPS狀態與網路狀態。");
                            ad.setNegativeButton("確定", null);
                            ad.show();
                        }
                    });
                }
            }



        });
        thread.start();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Set before any click can be handled, since clicks arrive only after onCreate returns;
        // the fields are static, so the values persist for later instances.
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }
}
