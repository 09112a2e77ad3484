/*
 * Lets the user place an air-quality stamp over a photo and save the result as an image file.
 * onCreate loads the photo from the path in the intent, rotates it by its EXIF orientation,
 * center-crops very wide or tall pictures to 4:3 or 3:4, and shows it. A worker thread then looks
 * up the town for the intent's coordinates and fetches air-quality data, plus weather data for the
 * older stamp, through the injected WebServiceHelper. It renders one of three stamp layouts to a
 * bitmap and adds it, centered, to the mask view. Pressing save draws the background and mask
 * layers onto a screen-sized canvas, crops to the picture area, halves it and writes a PNG to
 * temp.png before finishing with RESULT_OK.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.airphotos.modifier;

import android.app.AlertDialog;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.esri.arcgis.android.idt.EPA.HL.HLApplication;
import com.esri.arcgis.android.idt.EPA.HL.R;
import com.esri.arcgis.android.idt.EPA.HL.data.api.WebServiceHelper;
import com.esri.arcgis.android.idt.EPA.HL.object.PSIData;
import com.esri.arcgis.android.idt.EPA.HL.object.TownLocation;
import com.esri.arcgis.android.idt.EPA.HL.object.WeatherData;

import dagger.hilt.android.AndroidEntryPoint;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Locale;

import javax.inject.Inject;

@AndroidEntryPoint
public class AirPhotosModifierActivity extends Hilt_AirPhotosModifierActivity implements View.OnClickListener {
    /**
     * Output path, set in onCreate to the app files directory plus "/temp.png"; onClick writes the
     * composite PNG here.
     */
    private String filePath;
    /**
     * Set from the application's isNotChineseLocale and passed to every web service call made by
     * the worker thread.
     */
    private boolean isEn = false;
    private HLApplication mHLApplication;
    /**
     * Coordinate strings from the intent extras; the worker thread parses them with
     * Double.parseDouble for the town lookup and the station distance.
     */
    private String Lat, Lng;
    /**
     * Result of GetRatioCons: the scale factor, the scaled picture width and height, the centering
     * offset on the axis with spare room, and the rectangle in view coordinates where the scaled
     * picture lands.
     */
    public class RatioBitmapCons{
        float ratio;
        float picRatioX;
        float picRatioY;
        float offset;
        Rect rect;

        public RatioBitmapCons(float ratio, float picRatioX, float picRatioY, float offset, Rect rect) {
            this.ratio = ratio;
            this.picRatioX = picRatioX;
            this.picRatioY = picRatioY;
            this.offset = offset;
            this.rect = rect;
        }
    }

    /**
     * The field has the same name as its type, so in expressions such as MaskView.getWidth() the
     * name refers to this field (Java resolves the variable before the type). The stamp is added
     * to it, and onClick draws it over the background.
     */
    MaskView MaskView;
    Bitmap background;
    ImageView backgroundIV;
    ImageView iconView;
    Button btn_saveView;
    private String waterMarkUrl;
    private boolean isNewStamp;

    /**
     * Static defaults that the end of onCreate replaces with the display's pixel size; onClick
     * uses them as the canvas size for the saved composite.
     */
    private static int SCREEN_WIDTH = 320;
    private static int SCREEN_HEIGHT = 480;

    /**
     * Logo decoded from resources and shown in iconView, which onCreate hides.
     */
    Bitmap bit;
    @Inject
    WebServiceHelper mWebServiceHelper;

    /**
     * Filled by the worker thread; if the town lookup fails, both are set to freshly constructed
     * empty objects.
     */
    WeatherData sWeatherInfo;
    PSIData sInfo;

    /**
     * Chooses one scale so the whole bitmap fits the view. If both sides exceed the view, the side
     * with the tighter aspect limits the scale. If only one side exceeds it, that side sets the
     * scale. If neither does, the scale is raised until one side fills the view. Example: a
     * 2000x1500 bitmap in a 1000x1000 view has both sides larger and is wider than the view, so
     * ratio = 1000/2000 = 0.5.
     */
    public RatioBitmapCons GetRatioCons(Bitmap bitmap, ImageView view) {
        float ratio;
        float picRatioX, picRatioY;
        if (bitmap.getWidth() > view.getWidth() && bitmap.getHeight() > view.getHeight()) {
            if ((float) bitmap.getWidth() / (float) bitmap.getHeight() < (float) view.getWidth() / (float) view.getHeight())
                ratio = (float) view.getHeight() / (float) bitmap.getHeight();
            else
                ratio = (float) view.getWidth() / (float) bitmap.getWidth();
        } else if (bitmap.getHeight() > view.getHeight())
            ratio = (float) view.getHeight() / (float) bitmap.getHeight();
        else if (bitmap.getWidth() > view.getWidth())
            ratio = (float) view.getWidth() / (float) bitmap.getWidth();
        else if ((float) bitmap.getWidth() / (float) view.getWidth() > (float) bitmap.getHeight() / (float) view.getHeight())
            ratio = (float) view.getWidth() / (float) bitmap.getWidth();
        else
            ratio = (float) view.getHeight() / (float) bitmap.getHeight();

        float offset;
        Rect rect;
        picRatioX = ratio * (float) bitmap.getWidth();
        picRatioY = ratio * (float) bitmap.getHeight();
        // A picture relatively wider than the view spans the full width and is centered
        // vertically; otherwise it spans the full height and is centered horizontally. Continuing
        // the example: the scaled size is 1000x750 and offset = (1000-750)/2 = 125, so rect is
        // (0,125,1000,875).
        if ((float) bitmap.getWidth() / (float) bitmap.getHeight() > (float) view.getWidth() / (float) view.getHeight()) {
            offset = ((float) view.getHeight() - picRatioY) / 2.0f;
            rect = new Rect(0, (int) offset, view.getWidth(), (int) (offset + picRatioY));

        } else {
            offset = ((float) view.getWidth() - picRatioX) / 2.0f;
            rect = new Rect((int) offset, 0, (int) (offset + picRatioX), view.getHeight());
        }
        return new RatioBitmapCons(ratio, picRatioX, picRatioY, offset, rect);
    }

    /**
     * Fills the canvas white, then draws the background scaled into the rectangle computed from
     * backgroundIV's current size. The constants are returned so the caller can crop exactly the
     * drawn area.
     */
    public RatioBitmapCons drawBackground(Canvas canvas) {
        Paint p = new Paint();
        p.setAntiAlias(true);
        RatioBitmapCons ratioConst = GetRatioCons(background, backgroundIV);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(background, null, ratioConst.rect, p);
        return ratioConst;
    }

    /**
     * Opens the URL, decodes the stream through an 8 KB buffer, and returns null if any exception
     * occurs; both streams are closed in finally.
     */
    public Bitmap loadBitmap(String url) {
        Bitmap bm = null;
        InputStream is = null;
        BufferedInputStream bis = null;
        try {
            URLConnection conn = new URL(url).openConnection();
            conn.connect();
            is = conn.getInputStream();
            bis = new BufferedInputStream(is, 8192);
            bm = BitmapFactory.decodeStream(bis);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bm;
    }


    @Override
    public void onClick(View v) {
        // Only the save button acts; clicks on iconView fall through with no effect.
        if (v != iconView && v == btn_saveView) {
            // The canvas is screen-sized, while the picture rectangle comes from backgroundIV's
            // size, so the picture lands where it appears on screen and the mask is drawn over it
            // in the same coordinates.
            Bitmap bitmap = Bitmap.createBitmap(SCREEN_WIDTH, SCREEN_HEIGHT, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);

            RatioBitmapCons ratioConst = drawBackground(canvas);
            MaskView.doDraw(canvas);


            try {
                File file = new File(filePath);
                // Creates the file when it is missing before the output stream opens it.
                if (!file.exists()) {
                    file.createNewFile();
                }
                // Keeps only the picture rectangle and then halves it: with the rect
                // (0,125,1000,875), the crop is 1000x750 and the saved image is 500x375. For PNG
                // the quality value of 100 has no effect because the format is lossless.
                bitmap = Bitmap.createBitmap(bitmap, ratioConst.rect.left, ratioConst.rect.top, (int) ratioConst.picRatioX, (int) ratioConst.picRatioY);
                FileOutputStream out = new FileOutputStream(filePath);
                bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2, false);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // The caller gets RESULT_OK with no data; the image is passed back through the file at
            // filePath.
            setResult(RESULT_OK);
            finish();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String PicPathUri = null;

        Intent intent = getIntent();
        if (intent != null) {
            // Extras read: PicPathUri (photo file path), Lat, Lng, WaterMarkUrl and NewStamp,
            // which defaults to false when absent.
            PicPathUri = intent.getStringExtra("PicPathUri");
            Lat = intent.getStringExtra("Lat");
            Lng = intent.getStringExtra("Lng");
            waterMarkUrl = intent.getStringExtra("WaterMarkUrl");
            isNewStamp = intent.getBooleanExtra("NewStamp", false);
        }
        if (PicPathUri != null) {
            try {
                // decodeFile returns null for a file it cannot decode.
                background = BitmapFactory.decodeFile(PicPathUri);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Rotates the background by 90, 180 or 270 degrees to match the EXIF orientation tag. Any
        // other value, including the default 0, leaves it as it is.
        try {
            Matrix matrix = new Matrix();
            switch (new ExifInterface(PicPathUri).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    0)) {
                case ExifInterface.ORIENTATION_ROTATE_180:
                    matrix.postRotate(180);
                    background = Bitmap.createBitmap(background, 0, 0, background.getWidth(), background.getHeight(), matrix, true);
                    break; // ORIENTATION_ROTATE_180
                case ExifInterface.ORIENTATION_ROTATE_90:
                    matrix.postRotate(90);
                    background = Bitmap.createBitmap(background, 0, 0, background.getWidth(), background.getHeight(), matrix, true);
                    break; // ORIENTATION_ROTATE_90
                case ExifInterface.ORIENTATION_ROTATE_270:
                    matrix.postRotate(270);
                    background = Bitmap.createBitmap(background, 0, 0, background.getWidth(), background.getHeight(), matrix, true);
                    break; // ORIENTATION_ROTATE_270
            }
        } catch (IOException e) {
            e.printStackTrace();
        }


        // The layout is set after the bitmap is prepared; the view lookups below depend on it.
        setContentView(R.layout.activity_air_photos_modifier);
        mHLApplication = (HLApplication) getApplication();
        isEn = mHLApplication.isNotChineseLocale();

        filePath = this.getFilesDir() + "/temp.png";
        backgroundIV = (ImageView) findViewById(R.id.backgroundIV);
        iconView = (ImageView) findViewById(R.id.icon_View);
        MaskView = (MaskView) findViewById(R.id.MaskView);
        btn_saveView = (Button) findViewById(R.id.saveView);
        try {
            bit = BitmapFactory.decodeResource(getResources(), R.drawable.logo_s_2);
        } catch (Exception e) {
            e.printStackTrace();
        }

        iconView.setImageBitmap(bit);
        iconView.setOnClickListener(this);
        // The listener is attached, but the view is hidden and onClick ignores it.
        iconView.setVisibility(View.GONE);

        // Crop the picture to a 4:3 (or 3:4) aspect ratio, centered
        float targetPictureRatio = 0.75f;
        // Only pictures flatter than 4:3 are cropped. Example: a 4000x2000 picture has 0.5 ≤ 0.75,
        // so it keeps height 2000 and width 2000/0.75 = 2666, starting at x = (4000-2666)/2 = 667.
        // A 4000x3200 picture (0.8) stays as it is.
        if (background.getWidth() >= background.getHeight()) {
            if ((float) background.getHeight() / (float) background.getWidth() <= targetPictureRatio) {
                int cutPictureHeight = background.getHeight();
                int cutPictureWidth = (int) (((float) cutPictureHeight) / targetPictureRatio);
                background = Bitmap.createBitmap(background, (background.getWidth() - cutPictureWidth) / 2, 0, cutPictureWidth, cutPictureHeight);
            }
        } else {
            // Portrait equivalent: a 1500x3000 picture (0.5) keeps width 1500, gets height
            // 1500/0.75 = 2000, and starts at y = 500.
            if ((float) background.getWidth() / (float) background.getHeight() <= targetPictureRatio) {
                int cutPictureWidth = background.getWidth();
                int cutPictureHeight = (int) (((float) cutPictureWidth) / targetPictureRatio);
                background = Bitmap.createBitmap(background, 0, (background.getHeight() - cutPictureHeight) / 2, cutPictureWidth, cutPictureHeight);
            }
        }
        backgroundIV.setImageBitmap(background);
        btn_saveView.setOnClickListener(this);
        // The progress dialog stays up until the worker thread dismisses it on the UI thread, in
        // both the success and the failure branch.
        mHLApplication.showProgressDialog(this, getString(R.string.airphto_Data_Uploading_Text));
        // The network lookups, the watermark download and the stamp rendering all run on this
        // thread, off the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mHLApplication.showProgressDialog(getApplicationContext(), getString(R.string.process_please_wait));
                TownLocation anTownLocation;
                // The town lookup takes longitude first, then latitude; a null result leads to the
                // failure alert below.
                anTownLocation = mWebServiceHelper.getCityTownFromXY(Double.parseDouble(Lng), Double.parseDouble(Lat), isEn);
                if (anTownLocation != null) {
                    // Air-quality data is fetched for every stamp, but weather data only for the
                    // older stamp, the only layout that shows humidity.
                    sInfo = mWebServiceHelper.getPSIDataFromXY(anTownLocation, isEn);
                    if (!isNewStamp) {
                        sWeatherInfo = mWebServiceHelper.getWeatherDataFromXY(anTownLocation, isEn);
                    }

                    LayoutInflater mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                    ViewGroup stampView;

                    // Picks the layout. NewStamp false gives the original stamp with AQI,
                    // humidity, station and distance. A WaterMarkUrl of "mazu" gives stamp_view_v4
                    // with no fields filled. Any other URL gives stamp_view_v3 with AQI, today's
                    // date and a downloaded watermark.
                    if (!isNewStamp) {
                        ViewGroup inflatedView = (ViewGroup) mInflater.inflate(R.layout.stampview, null);
                        stampView = (LinearLayout) inflatedView.findViewById(R.id.myStampView);

                        TextView PM25Text1 = (TextView) inflatedView.findViewById(R.id.PM25Text1);
                        TextView PM25Text2 = (TextView) inflatedView.findViewById(R.id.PM25Text2);
                        TextView RHText = (TextView) inflatedView.findViewById(R.id.RHText);
                        TextView StationText = (TextView) inflatedView.findViewById(R.id.StationText);
                        TextView DistanceText = (TextView) inflatedView.findViewById(R.id.DistanceText);
                        ImageView waterMark = (ImageView) inflatedView.findViewById(R.id.image_water_mark);

                        PM25Text1.setText("AQI");
                        PM25Text2.setText(sInfo.getPSI(), TextView.BufferType.EDITABLE);
                        RHText.setText(getString(R.string.fragment_information_WeatherHumidity_Text) + sWeatherInfo.getRH() + "%");
                        StationText.setText(sInfo.getSiteName().replace("區", "") + " " +
                                getString(R.string.fragment_information_UVIStation_Text).replace("/", ""));
                        float results[] = new float[2];
                        NumberFormat formatter = new DecimalFormat("##.0", DecimalFormatSymbols.getInstance(Locale.US));
                        // Measures the straight-line distance in metres from the device to the
                        // station (Y as latitude, X as longitude). It is then shown in km with one
                        // decimal, using US symbols so the decimal separator is a dot. Example:
                        // 12345 m becomes 12.345, is formatted as "12.3" and parsed back, and is
                        // shown as 12.3KM; 500 m is formatted as ".5" and shown as 0.5KM.
                        Location.distanceBetween(Double.parseDouble(Lat), Double.parseDouble(Lng), Double.parseDouble(sInfo.getY()), Double.parseDouble(sInfo.getX()), results);
                        DistanceText.setText(getString(R.string.airphto_StampView_Distance_Text)
                                + " " + Double.parseDouble(formatter.format(results[0] / 1000.0f)) + "KM");
                    } else if (waterMarkUrl.equals("mazu")) {
                        ViewGroup inflatedView = (ViewGroup) mInflater.inflate(R.layout.stamp_view_v4, null);
                        stampView = (ConstraintLayout) inflatedView.findViewById(R.id.layout_stamp_view_v4);
                    } else {
                        ViewGroup inflatedView = (ViewGroup) mInflater.inflate(R.layout.stamp_view_v3, null);
                        stampView = (ConstraintLayout) inflatedView.findViewById(R.id.layout_stamp_view_v3);
                        TextView pmTitle = inflatedView.findViewById(R.id.text_pm25_title);
                        TextView pmValue = inflatedView.findViewById(R.id.text_pm25_value);
                        TextView date = inflatedView.findViewById(R.id.text_date);
                        ImageView waterMark = inflatedView.findViewById(R.id.image_water_mark);
                        pmTitle.setText("AQI");
                        pmValue.setText(sInfo.getPSI());
                        // The date comes from the device clock at stamp time, formatted as
                        // year.month.day.
                        date.setText(DateFormat.format("yyyy.MM.dd", Calendar.getInstance().getTime()));

                        // The watermark is downloaded synchronously on this worker thread; a
                        // malformed URL or an I/O error falls back to the logo_s_2 drawable.
                        try {
                            URL url = new URL(waterMarkUrl);
                            URLConnection conn = url.openConnection();
                            conn.connect();
                            InputStream input = conn.getInputStream();
                            Bitmap bitmap = BitmapFactory.decodeStream(input);
                            waterMark.setImageBitmap(bitmap);
                            input.close();
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                            waterMark.setImageResource(R.drawable.logo_s_2);
                        } catch (IOException e) {
                            e.printStackTrace();
                            waterMark.setImageResource(R.drawable.logo_s_2);
                        }
                    }

                    // The inflated view is never attached to a window, so it is measured at its
                    // natural size (UNSPECIFIED), laid out at the origin, and drawn into a bitmap
                    // of exactly that size.
                    stampView.measure(View.MeasureSpec
                            .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                            .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    stampView.layout(0, 0, stampView.getMeasuredWidth(), stampView
                            .getMeasuredHeight());
                    Bitmap myStampBMP = Bitmap.createBitmap(stampView.getMeasuredWidth(),
                            stampView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                    Canvas cas = new Canvas(myStampBMP);
                    stampView.draw(cas);

                    if (myStampBMP == null) {
                        AlertDialog.Builder dialog = new AlertDialog.Builder(AirPhotosModifierActivity.this);
                        dialog.setTitle(R.string.app_name);
                        dialog.setMessage("無法產生圖片。");
                        dialog.setNegativeButton("確定", null);
                        dialog.show();
                    } else {
                        // Scale the stamp to at most a quarter of the mask size and center it
                        int maskWidth = MaskView.getWidth();
                        int maskHeight = MaskView.getHeight();
                        float ratio = (float) myStampBMP.getWidth() / (float) myStampBMP.getHeight();
                        int newWidth = maskWidth / 4;
                        int newHeight = (int) (newWidth / ratio);
                        if (newHeight > (maskHeight / 4)) {
                            newHeight = (maskHeight / 4);
                            newWidth = (int) (newHeight * ratio);
                        }
                        int ani_x = (maskWidth - newWidth) / 2;
                        int ani_y = (maskHeight - newHeight) / 2;
                        Bitmap newStamp = Bitmap.createScaledBitmap(myStampBMP, newWidth, newHeight, true);

                        // The scaled stamp and its top-left corner are handed to the mask view;
                        // the invalidate posted below redraws it with the stamp.
                        SampleMaskObject scaleObject = new SampleMaskObject(newStamp, ani_x, ani_y);
                        MaskView.addMeskObject(scaleObject);
                    }
                    // The dialog dismissal and the redraw touch views, so they are posted to the
                    // UI thread.
                    AirPhotosModifierActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mHLApplication.dismissProgressDialog();
                            MaskView.invalidate();
                        }
                    });
                } else {
                    // Failure path: empty data objects replace any earlier ones, and an alert with
                    // a fixed message is shown on the UI thread.
                    sInfo = new PSIData();
                    sWeatherInfo = new WeatherData();
                    AirPhotosModifierActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mHLApplication.dismissProgressDialog();
                            AlertDialog.Builder dialog = new AlertDialog.Builder(AirPhotosModifierActivity.this);
                            dialog.setTitle(R.string.app_name);
                            dialog.setMessage("無法取得測站資料，請確認您的GPS狀態與網路狀態。");
                            dialog.setNegativeButton("確定", null);
                            dialog.show();
                        }
                    });
                }

            }
        }).start();
        // Runs right after the thread starts and sets the static canvas size that onClick uses
        // when saving.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        SCREEN_WIDTH = dm.widthPixels;
        SCREEN_HEIGHT = dm.heightPixels;
    }

}
