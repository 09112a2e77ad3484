/*
 * Shows a details popup for a selected air-photo post and a second popup for reporting that post.
 * The constructor inflates both layouts once. openPopupWindow shows the details popup at once,
 * while a worker thread looks up the town, downloads the photo and profile picture, saves the
 * photo to a temp file and posts updatePopupTitle back to the UI thread. The report button opens
 * openReportWindow, whose radio buttons set the chosen reason; sending it runs startReport on
 * another worker thread. startReport posts the report and then calls clearTempData, which
 * dismisses both windows, deletes the temp file and recycles the bitmaps.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.airphotos;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.esri.arcgis.android.idt.EPA.HL.HLApplication;
import com.esri.arcgis.android.idt.EPA.HL.R;
import com.esri.arcgis.android.idt.EPA.HL.data.api.WebServiceHelper;
import com.esri.arcgis.android.idt.EPA.HL.object.EmotionItem;
import com.esri.arcgis.android.idt.EPA.HL.object.TownLocation;
import com.esri.arcgis.android.idt.EPA.HL.object.airphotos.AirPhotoPostItem;
import com.esri.arcgis.android.idt.EPA.HL.ui.widget.ErrorLogger;

import java.io.File;
import java.io.Closeable;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * One instance serves one activity. It is the click listener for the buttons of both popups and
 * the check listener for the report radio group, so onClick tells the buttons apart by reference.
 */
public class AirPhotosInfoPopupWindow  implements OnClickListener,RadioGroup.OnCheckedChangeListener {

    private Activity mActivity;
    private WebServiceHelper mWebServiceHelper;

    private TextView popUp_Location;
    private TextView popUp_Time;
    private TextView popupWindowAction;
    private TextView popup_Image_ErrorText;
    private TextView popWindowUserName;
    private ImageView popViewReportBtn;
    private ImageView popViewX;
    private ProgressBar photoProgressBar;
    private ImageView popWindowUserProfile;
    private ImageView popWindowbtn;
    private Button popWindowReportbtn;
    private LinearLayout reportWindow_RadioLayout;
    private ImageView popImageView;
    private ImageView reportWindow_imageView;
    private ImageView popupWindowEmotionIcon;

    /**
     * Holds the details layout only until loadPopupWindow reassigns it to the report layout. From
     * then on, openReportWindow measures and wraps this report view.
     */
    private View popupView;
    private PopupWindow popupWindow;

    private Bitmap popupImage;
    private Bitmap profileImage;
    /**
     * True until the first openReportWindow call builds the radio group; later calls reuse that
     * group.
     */
    private boolean isFirstOpenReport = true;
    /**
     * Set when the details popup is shown and cleared when its close button is clicked.
     */
    private boolean isClickPopView = false;
    /**
     * Post currently shown in the details popup; the worker threads read it through getSelectItem.
     */
    private AirPhotoPostItem SelectItem;
    /**
     * Reason chosen in the report radio group. Null means nothing is chosen, which makes the send
     * button show a warning instead of reporting; clearTempData resets it.
     */
    private EmotionItem SelectReportItem;
    private List<EmotionItem> reportList;
    private RadioGroup reportRadioGroup;

    private PopupWindow reportWindow;
    private HLApplication mApplication;
    /**
     * These sizes are static, so each loadPopupWindow call overwrites them for every instance; the
     * initial values apply only before that first call.
     */
    private static int POPUP_WINDOW_HEIGHT = 800;
    private static int POPUP_WINDOW_WIDTH = 600;
    private static String TAG="AirPhotosInfoPopupWindow";
    public AirPhotosInfoPopupWindow(Activity mActivity, WebServiceHelper mWebServiceHelper) {
        this.mActivity = mActivity;
        this.mWebServiceHelper = mWebServiceHelper;
        this.mApplication=(HLApplication)mActivity.getApplication();
        loadPopupWindow();
    }

    /**
     * Ends one viewing. Both popups are dismissed, the saved photo file is deleted, and each
     * bitmap is recycled only if it is not already recycled. The bitmap fields are then nulled, so
     * repeated calls do nothing further.
     */
    public void clearTempData() {
        SelectReportItem = null;
        if (popupWindow != null)
            popupWindow.dismiss();
        if(reportWindow != null)
            reportWindow.dismiss();
        File file = new File(mActivity.getFilesDir() + "/popupImageTemp.png");
        if (file.exists())
            file.delete();
        if (popupImage != null && !popupImage.isRecycled()){
            popupImage.recycle();
            popupImage = null;
        }
        if (profileImage != null && !profileImage.isRecycled())
        {
            profileImage.recycle();
            profileImage = null;
        }
        // System.gc only asks the runtime for a collection after the recycles; it does not
        // guarantee one.
        System.gc();
    }

    /**
     * Blocking network read, so it must run off the UI thread, as the worker in openPopupWindow
     * does. It returns null when imageURL is null, when connecting or reading throws IOException,
     * or when BitmapFactory cannot decode the stream.
     */
    public Bitmap getBitmapFromURL(String imageURL, boolean isFacebook) {
        Bitmap bitmap = null;

        if (null == imageURL) {
            return bitmap;
        }

        HttpURLConnection conn = null;
        InputStream is = null;
        try {
            URL url = new URL(imageURL);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.connect();

            is = conn.getInputStream();

            bitmap = BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            return bitmap;
        } finally {
            // Runs on every path, including the early return from the catch, so the stream is
            // closed and the connection disconnected.
            closeQuietly(is, conn);
        }

        return bitmap;
    }

    public List<EmotionItem> getReportList(){
        return reportList;
    }

    public void loadPopupWindow(){
        // Called once from the constructor. It builds both popups' views and registers this object
        // as their click listener.
        LayoutInflater inflater = (LayoutInflater) mActivity.getBaseContext().getSystemService("layout_inflater");
        //Layout
        popupView = inflater.inflate(R.layout.popup_window_air_photos, null);
        popUp_Location = (TextView) popupView.findViewById(R.id.airphoto_PopUp_Location);
        popUp_Time = (TextView) popupView.findViewById(R.id.airphoto_PopUP_Time);
        popupWindowAction = (TextView) popupView.findViewById(R.id.airphoto_popWindowAction);
        popup_Image_ErrorText = (TextView) popupView.findViewById(R.id.popup_Image_ErrorText);
        popWindowUserName = (TextView) popupView.findViewById(R.id.airphoto_popWindowUserName);
        photoProgressBar = (ProgressBar) popupView.findViewById(R.id.photoProgressBar);
        popWindowUserProfile = (ImageView)popupView.findViewById(R.id.airphoto_popWindowUserProfile);
        popViewReportBtn = (ImageView)popupView.findViewById(R.id.airphoto_popWindowReportbtn);
        popViewX = (ImageView)popupView.findViewById(R.id.airphoto_popWindowbtn);
        popupWindowEmotionIcon = (ImageView)popupView.findViewById(R.id.airphoto_popWindowEmotionIcon);
        popViewX.setOnClickListener(this);
        popViewReportBtn.setOnClickListener(this);


        popImageView   = (ImageView) popupView.findViewById(R.id.PopUpimageView);
        DisplayMetrics dm = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The integer division truncates before scaling. For example, a 1080x1920 screen gives
        // 1080/100*95 = 950 wide and 1920/100*70 = 1330 high.
        POPUP_WINDOW_WIDTH= dm.widthPixels/100*95;
        POPUP_WINDOW_HEIGHT= dm.heightPixels/100*70;
        //Setup PopUp Window
        popupWindow = new PopupWindow(popupView);
        // The empty background together with outside-touchable lets a tap outside dismiss the
        // window. Focusable lets it receive key events such as back.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setWidth(POPUP_WINDOW_WIDTH);
        popupWindow.setHeight(POPUP_WINDOW_HEIGHT);
        isFirstOpenReport = true;

        //Layout
        popupView = inflater.inflate(R.layout.airphoto_reportwindow, null);
        popWindowbtn = (ImageView) popupView.findViewById(R.id.airphoto_popWindowXbtn);
        reportWindow_imageView = (ImageView) popupView.findViewById(R.id.reportWindow_imageView);
        popWindowReportbtn = (Button) popupView.findViewById(R.id.popWindowReportbtn);
        reportWindow_RadioLayout = (LinearLayout)popupView.findViewById(R.id.reportWindow_RadioLayout);
        popWindowbtn.setOnClickListener(this);
        popWindowReportbtn.setOnClickListener(this);
    }

    /**
     * Radio ids are the list positions assigned in openReportWindow, so checkedId indexes the list
     * directly. For example, the third button has id 2 and selects getReportList().get(2).
     */
    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
        SelectReportItem = getReportList().get(checkedId);
    }

    /**
     * Buttons from both popups share this handler. The send button only warns, with an OK that
     * does nothing, when no reason is chosen; otherwise it starts the upload.
     */
    public void onClick(View view) {
        if (view == popViewX) {
            popupWindow.dismiss();
            isClickPopView = false;
            clearTempData();
        } else if (view == popViewReportBtn) {
            openReportWindow(getReportList());
        } else if (view == popWindowbtn) {
            reportWindow.dismiss();
        } else if (view == popWindowReportbtn)
        {
            if (SelectReportItem == null)
            {
                new AlertDialog.Builder(mActivity).setTitle(mActivity.getString(R.string.airphto_AlertTitle))
                    .setMessage(mActivity.getString(R.string.airphto_PopUpSelectError_Text))
                    .setPositiveButton(mActivity.getString(R.string.OKText),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).show();
            }
            else
            {
                startReport();
                return;
            }
        }
    }

    private int maxSize = 0;
    /**
     * Resets the details view to its loading state, then shows the popup right away, centred and
     * raised 45 pixels, while a worker thread fills it in. Any exception in the worker is only
     * logged, and no UI update is posted.
     */
    public void openPopupWindow(View view, AirPhotoPostItem SelectPostData, final List<EmotionItem> actionList){
        this.SelectItem = SelectPostData;
        photoProgressBar.setVisibility(View.VISIBLE);
        popImageView.setVisibility(View.GONE);
        popWindowUserProfile.setVisibility(View.INVISIBLE);
        popup_Image_ErrorText.setVisibility(View.GONE);
        Thread thread = new Thread(new Runnable() {
            public void run() {
                try {
                    TownLocation town = getWebServiceHelper(AirPhotosInfoPopupWindow.this).getCityTownFromXY(getSelectItem(AirPhotosInfoPopupWindow.this).getX(), getSelectItem(AirPhotosInfoPopupWindow.this).getY(),
                            getApplication(AirPhotosInfoPopupWindow.this).isNotChineseLocale());
                    // County and town are joined with '/' so updatePopupTitle can split them back
                    // and show the town alone.
                    final String locString = town.getCounty() + "/" + town.getTown();
                    boolean isFacebook = !getSelectItem(AirPhotosInfoPopupWindow.this).getSocialType().equalsIgnoreCase("facebook");
                    String url = getSelectItem(AirPhotosInfoPopupWindow.this).getPhotoURL();
                    setPopupImage(AirPhotosInfoPopupWindow.this, getBitmapFromURL(url, isFacebook));
                    setProfileImage(AirPhotosInfoPopupWindow.this, getBitmapFromURL(getSelectItem(AirPhotosInfoPopupWindow.this).getProfileImageUri(), false));
                    // The photo URL is fetched a second time to write it to popupImageTemp.png in
                    // the files directory, the same file that clearTempData deletes.
                    saveBitmapFromURL(getSelectItem(AirPhotosInfoPopupWindow.this).getPhotoURL());
                    // View changes must run on the UI thread, so the update is posted there after
                    // both downloads have finished.
                    getActivity(AirPhotosInfoPopupWindow.this).runOnUiThread(new Runnable() {
                        public void run() {
                            invokeUpdatePopupTitle(AirPhotosInfoPopupWindow.this, locString, actionList);
                        }
                    });
                } catch (Exception ex) {
                    ErrorLogger.logError(ex, new StringBuilder("reloadLoadData msg = "), getTag());
                }
            }
        });
        thread.start();
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, -45);
        isClickPopView = true;
    }

    private void updatePopupTitle(String SelectLocation, List<EmotionItem> actionList){
        // For example, 'CountyA/TownB' splits into two parts and shows 'TownB'. A string with no
        // '/' or with more than one is shown as given.
        String showAddr[] = SelectLocation.split("/");

        if (showAddr.length != 2) {
            popUp_Location.setText(SelectLocation);
        }else {
            popUp_Location.setText(showAddr[1]);
        }

        // A null photo means the download or decode failed. The error text then replaces the
        // image, and the report button is not made visible here.
        if(popupImage != null) {
            popImageView.setImageBitmap(popupImage);
            photoProgressBar.setVisibility(View.GONE);
            popup_Image_ErrorText.setVisibility(View.GONE);
            popViewReportBtn.setVisibility(View.VISIBLE);
            popImageView.setVisibility(View.VISIBLE);
        } else {
            photoProgressBar.setVisibility(View.GONE);
            popup_Image_ErrorText.setVisibility(View.VISIBLE);
            popImageView.setVisibility(View.GONE);
        }

        if(profileImage != null)
            popWindowUserProfile.setVisibility(View.VISIBLE);

        if (SelectItem != null&&actionList!=null) {
            popupWindowAction.setText("");
            // Every matching code overwrites the text, so with duplicate codes the last match
            // wins; with no match the text stays empty.
            for(EmotionItem tempItem : actionList){
                if(tempItem.getCode().equals(SelectItem.getActivityCode()))
                    popupWindowAction.setText(mActivity.getString(R.string.fragment_airphoto_doingText)+tempItem.getName());
            }
            // The emotion icon is read from '<emotion code>_shadow.png' in the application's info
            // directory. If that file is missing, the icon keeps whatever it showed before.
            File f = new File(mApplication.getInfoDir() + "/" + SelectItem.getEmotionCode() + "_shadow.png");
            if (f.exists()) {
                String path = f.getPath();
                Bitmap map = BitmapFactory.decodeFile(path);
                popupWindowEmotionIcon.setImageBitmap(map);
            }
        }

        popUp_Time.setText(SelectItem.getPeriodTimeFromCreateTimeToNow(mActivity));
        // A user name containing 'null' anywhere shows as '--'. Name and picture are set only when
        // both the name and the profile URI are present, and profileImage may still be null at
        // this point.
        if (SelectItem.getUserName() != null && SelectItem.getProfileImageUri() != null) {
            if (SelectItem.getUserName().contains("null"))
                popWindowUserName.setText("--");
            else
                popWindowUserName.setText(SelectItem.getUserName());
            popWindowUserProfile.setImageBitmap(profileImage);
        }
    }

    /**
     * Builds the radio group only on the first call, giving each button an id equal to its list
     * position so onCheckedChanged can index the list; later calls reuse that group. Every call
     * makes a new PopupWindow around the report layout, sized from its natural measurement.
     */
    public void openReportWindow(List<EmotionItem> reportList){
        setReportList(reportList);
        if(isFirstOpenReport) {
            RadioGroup rbGroup = new RadioGroup(mActivity);
            reportRadioGroup = rbGroup;
            rbGroup.setOrientation(LinearLayout.VERTICAL);
            rbGroup.setOnCheckedChangeListener(this);
            for (int index = 0; index < getReportList().size(); index++) {
                EmotionItem tempItem= getReportList().get(index);
                final RadioButton radio = new RadioButton(mActivity);
                radio.setId(index);
                radio.setText(tempItem.getName());
                radio.setTextColor(Color.parseColor("#646464"));
                // getTextSize is in pixels and setTextSize takes sp. For example, 42 px at density
                // 3 gives (42 - 0.5) / 3 * 0.6 = 8.3 sp.
                radio.setTextSize((popWindowUserName.getTextSize() - 0.5f) / mApplication.getResources().getDisplayMetrics().density * 0.6f);
                rbGroup.addView(radio);
                if (tempItem.getName().length() > maxSize)
                    maxSize = tempItem.getName().length();
            }
            reportWindow_RadioLayout.addView(rbGroup);
            isFirstOpenReport = false;
        }
        // -1 means no button is checked; otherwise a choice made in an earlier opening becomes the
        // current selection again.
        if (reportRadioGroup.getCheckedRadioButtonId() != -1)
            SelectReportItem = getReportList().get(reportRadioGroup.getCheckedRadioButtonId());
        reportWindow = new PopupWindow(popupView);
        reportWindow.setBackgroundDrawable(new BitmapDrawable());
        reportWindow.setOutsideTouchable(true);
        reportWindow.setFocusable(true);
        // UNSPECIFIED specs let the layout report its natural size, which the window then uses.
        popupView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Adds 10 pixels per character of the longest reason name; for example, a 6-character name
        // adds 60 pixels.
        reportWindow.setWidth(popupView.getMeasuredWidth()+ maxSize*10);
        reportWindow.setHeight(popupView.getMeasuredHeight());
        reportWindow_imageView.setImageBitmap(popupImage);
        reportWindow.showAtLocation(mActivity.getWindow().getDecorView(),Gravity.CENTER, 0, 0);

    }

    /**
     * Streams the response into popupImageTemp.png in 1 KB chunks, replacing any earlier file. It
     * returns false on a null url or any IOException, and true once the copy completes.
     */
    public boolean saveBitmapFromURL(String url) {

        if (null == url) {
            return false;
        }

        HttpURLConnection conn = null;
        InputStream is = null;
        FileOutputStream os = null;
        try {
            URL _url = new URL(url);
            conn = (HttpURLConnection) _url.openConnection();
            conn.setDoInput(true);
            conn.connect();

            is = conn.getInputStream();

            File img = new File(mActivity.getFilesDir() + "/popupImageTemp.png");
            os = new FileOutputStream(img);
            byte bs[] = new byte[1024];
            int read = 0;
            while((read = is.read(bs)) != -1) {
                os.write(bs, 0, read);
            }

            is.close();
            os.flush();
            os.close();
        } catch (IOException e) {
            return false;
        } finally {
            // The finally block covers the exception path too. Closing a stream that is already
            // closed has no effect, and the connection is disconnected last.
            closeQuietly(os, null);
            closeQuietly(is, conn);
        }

        return true;
    }

    /**
     * Closes the stream and disconnects the connection when each is non-null. A failure to close
     * is ignored so it cannot replace the caller's result.
     */
    private static void closeQuietly(Closeable stream, HttpURLConnection conn) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException ignored) {
            }
        }
        if (conn != null)
            conn.disconnect();
    }

    public void setReportList(List<EmotionItem> reportList){
        this.reportList = reportList;
    }

    /**
     * Message chosen on the worker thread and read by the UI runnable, which is posted only after
     * it is set.
     */
    String result = null;
    /**
     * Shows a progress dialog, then sends the report on a worker thread: the reason code, the
     * post's user id, social type and post id, the platform string "Android" and the device id
     * from preferences. On the UI thread the dialog is dismissed, the success or failure message
     * is toasted, and clearTempData closes both popups. If anything throws, the error is logged
     * and only the dialog is dismissed, so the popups stay open.
     */
    public void startReport(){
        mApplication.showProgressDialog(mActivity,mActivity.getString(R.string.airphto_Data_Uploading_Text));
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try{

                    boolean getResult = getWebServiceHelper(AirPhotosInfoPopupWindow.this).AirPhotoReportPost(getSelectReportItem(AirPhotosInfoPopupWindow.this).getCode(), getSelectItem(AirPhotosInfoPopupWindow.this).getUserId(),
                            getSelectItem(AirPhotosInfoPopupWindow.this).getSocialType(), getSelectItem(AirPhotosInfoPopupWindow.this).getPostId(), "Android", getApplication(AirPhotosInfoPopupWindow.this).getPreferenceClass().getDeviceId());
                    if (getResult) {
                        result =getActivity(AirPhotosInfoPopupWindow.this).getString(R.string.airphto_ReportSucess_Text);

                    } else {

                        result = getActivity(AirPhotosInfoPopupWindow.this).getString(R.string.airphto_ReportFail_Text);

                    }
                    getActivity(AirPhotosInfoPopupWindow.this).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                getApplication(AirPhotosInfoPopupWindow.this).dismissProgressDialog();
                                Toast.makeText(getActivity(AirPhotosInfoPopupWindow.this), result, Toast.LENGTH_LONG).show();
                                clearTempData();

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });
                } catch ( Exception ex ) {
                    ErrorLogger.logError(ex, new StringBuilder("reloadLoadData msg = "), getTag());
                    getActivity(AirPhotosInfoPopupWindow.this).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getApplication(AirPhotosInfoPopupWindow.this).dismissProgressDialog();
                        }
                    });
                }
            };
        });
        thread.start();
    }
    /**
     * These static accessors let the anonymous runnables reach the instance's private state
     * through the outer instance passed in.
     */
    public  static AirPhotoPostItem getSelectItem(AirPhotosInfoPopupWindow airPhotosInfoPopupWindow) {
        return airPhotosInfoPopupWindow.SelectItem;
    }

    public static EmotionItem getSelectReportItem(AirPhotosInfoPopupWindow airPhotosInfoPopupWindow) {
        return airPhotosInfoPopupWindow.SelectReportItem;
    }

    public static Activity getActivity(AirPhotosInfoPopupWindow airPhotosInfoPopupWindow) {
        return airPhotosInfoPopupWindow.mActivity;
    }

    public static HLApplication getApplication(AirPhotosInfoPopupWindow airPhotosInfoPopupWindow) {
        return airPhotosInfoPopupWindow.mApplication;
    }

    public static WebServiceHelper getWebServiceHelper(AirPhotosInfoPopupWindow airPhotosInfoPopupWindow) {
        return airPhotosInfoPopupWindow.mWebServiceHelper;
    }

    public static void invokeUpdatePopupTitle(AirPhotosInfoPopupWindow airPhotosInfoPopupWindow, String locString, List actionList ) {
        airPhotosInfoPopupWindow.updatePopupTitle(locString, actionList);
    }

    public static void setPopupImage(AirPhotosInfoPopupWindow airPhotosInfoPopupWindow, Bitmap bitmap) {
        airPhotosInfoPopupWindow.popupImage = bitmap;
    }

    public static void setProfileImage(AirPhotosInfoPopupWindow airPhotosInfoPopupWindow, Bitmap bitmap) {
        airPhotosInfoPopupWindow.profileImage = bitmap;
    }

    public static String getTag() {
        return TAG;
    }
}
