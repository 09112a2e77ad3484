/*
 * Shows a bottom-sheet form for reporting a problem with one map facility. The user checks
 * report-type chips, may type text and may attach up to three photos from the camera or gallery;
 * send is enabled once any of these is present. Facility type, point id and the completion
 * listener live in static fields set by newInstance, so every instance shares them, and the upload
 * and the handler read them through static getters. Send starts runUpload on a new thread, which
 * calls MapApiHelper.facilityFeedback with the chosen types, text, photo files and point id and
 * posts the outcome to MyHandler. MyHandler then closes the progress dialog and either dismisses
 * the sheet and calls the listener's done or shows a failure toast. Camera shots are written into
 * filesDir/Facility_Report, which is emptied when the view is created and from which removed
 * camera photos are deleted.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.map.bottomsheet;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.esri.arcgis.android.idt.EPA.HL.R;
import com.esri.arcgis.android.idt.EPA.HL.data.api.map.MapApiHelper;
import com.esri.arcgis.android.idt.EPA.HL.firebase.AnalyticsManager;
import com.esri.arcgis.android.idt.EPA.HL.utility.ContextUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import dagger.hilt.android.AndroidEntryPoint;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

@AndroidEntryPoint
public class FeedbackDialogFragment extends Hilt_FeedbackDialogFragment implements View.OnClickListener, TextWatcher, CompoundButton.OnCheckedChangeListener {

    @Inject
    MapApiHelper mapApiHelper;
    /**
     * Message codes sent from runUpload to MyHandler; the request codes below are matched by the
     * switch cases in onActivityResult and onRequestPermissionsResult.
     */
    private static final int MSG_UPLOAD_SUCCESS = 100;
    private static final int MSG_UPLOAD_FAILURE = 101;
    private static final int CAMERA_REQUEST = 0;
    private static final int GALLERY_REQUEST = 1;
    private static final int PERMISSION_CAMERA_REQUEST = 1000;
    private static final int PERMISSION_GALLERY_REQUEST = 1001;
    /**
     * Upper bound on attached photos. onClick compares with == because photoDisplay adds one photo
     * at a time, so the count stops at 3 and the next camera or gallery tap only shows a toast.
     */
    private static final int PHOTO_NUMBER_MAX = 3;
    /**
     * Static so newInstance can set them before the fragment exists; type and point id are also
     * put into the fragment arguments so onCreate can restore them.
     */
    private static String mFacilityType;
    private static String mPointGuid;
    private static FeedbackListener mListener;
    private static FeedbackDialogFragment feedbackDialogFragment;
    private TextView textSend;
    private LinearLayout photoContainer;
    private ChipGroup chipGroupContainer;
    private EditText editFeedback;
    /**
     * Target file of the pending camera capture, kept between openCamera and the CAMERA_REQUEST
     * result.
     */
    private File mPhotoFile;
    /**
     * Texts of the checked chips, added and removed by onCheckedChanged and uploaded as the report
     * types.
     */
    private List<String> reportTypeList = new ArrayList();
    /**
     * Attached photo files in display order; camera captures and gallery picks both end up here.
     */
    private List<File> photoFileList = new ArrayList<>();
    /**
     * Starts as an empty string rather than null so the trim in inputValidation works before
     * anything is typed.
     */
    private String feedbackContent = "";
    private MyHandler mHandler;
    private ProgressDialog pDialog;

    /**
     * Runs on the thread started by the send button, so facilityFeedback runs off the main thread.
     * Its boolean result becomes MSG_UPLOAD_SUCCESS or MSG_UPLOAD_FAILURE on mHandler, which was
     * built on the main thread in onViewCreated and so handles the message there.
     */
    Runnable runUpload = () -> {
        boolean isSuccess = mapApiHelper.facilityFeedback(getFacilityType(), getReportTypeList(FeedbackDialogFragment.this), getFeedbackContent(FeedbackDialogFragment.this), getPhotoFileList(FeedbackDialogFragment.this), getPointGuid());
        getHandler(FeedbackDialogFragment.this).sendEmptyMessage(isSuccess ? MSG_UPLOAD_SUCCESS : MSG_UPLOAD_FAILURE);
    };

    /**
     * Builds the path filesDir/Facility_Report/yyyyMMdd_HHmmss.png for the camera to write into,
     * without creating the file itself; mkdir makes only the one missing folder level, which is
     * enough because filesDir itself exists.
     */
    private File createImageFile() {
        File storageDir = new File(getContext().getFilesDir(), "Facility_Report");
        if (!storageDir.exists()) {
            storageDir.mkdir();
        }
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.TAIWAN).format(new Date());
        File image = new File(storageDir, String.format("%s%s", timeStamp, ".png"));

        return image;
    }

    /**
     * Send is enabled when at least one chip is checked, the text holds a non-blank character or a
     * photo is attached. Text of only spaces trims to length 0, so on its own it leaves send grey
     * and unclickable. Every path that changes one of the three inputs calls this afterwards.
     */
    private void inputValidation() {
        if (reportTypeList.size() > 0 || feedbackContent.trim().length() > 0 || photoFileList.size() > 0) {
            textSend.setTextColor(getResources().getColor(R.color.color_FF0A84FF));
            textSend.setClickable(true);
        } else {
            textSend.setTextColor(getResources().getColor(R.color.color_66000000));
            textSend.setClickable(false);
        }
    }

    /**
     * These static accessors let runUpload reach instance state; the lists come back as raw List
     * and go straight to facilityFeedback.
     */
    public static MyHandler getHandler(FeedbackDialogFragment feedbackDialogFragment) {
        return feedbackDialogFragment.mHandler;
    }

    public static List getPhotoFileList(FeedbackDialogFragment feedbackDialogFragment) {
        return feedbackDialogFragment.photoFileList;
    }

    public static String getFeedbackContent(FeedbackDialogFragment feedbackDialogFragment) {
        return feedbackDialogFragment.feedbackContent;
    }

    public static List getReportTypeList(FeedbackDialogFragment feedbackDialogFragment) {
        return feedbackDialogFragment.reportTypeList;
    }

    /**
     * Each call overwrites the static type, point id and listener that all instances read, then
     * also stores type and point id in the arguments.
     */
    public static FeedbackDialogFragment newInstance(String facilityType, String pointGuid, FeedbackListener listener) {
        mFacilityType = facilityType;
        mPointGuid = pointGuid;
        mListener = listener;
        feedbackDialogFragment = new FeedbackDialogFragment();
        Bundle args = new Bundle();
        args.putString("facilityType", facilityType);
        args.putString("pointGuid", pointGuid);
        feedbackDialogFragment.setArguments(args);
        return feedbackDialogFragment;
    }

    @Override
    public void onDetach() {
        // With the listener dropped here, an upload that finishes after detach skips done, because
        // MyHandler checks for null.
        mListener = null;
        super.onDetach();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_feedback_dialog, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the statics are already set, the arguments are not read, even if they hold other
        // values.
        if (mFacilityType == null && getArguments() != null) {
            mFacilityType = getArguments().getString("facilityType");
            mPointGuid = getArguments().getString("pointGuid");
        }
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The listener is never removed, so on every layout pass the sheet is made non-cancelable
        // by back or outside touch and is forced fully expanded; the cast requires getDialog() to
        // be a BottomSheetDialog.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                BottomSheetBehavior<FrameLayout> bottomSheet = BottomSheetBehavior.from((FrameLayout) dialog.findViewById(R.id.design_bottom_sheet));
                bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
        pDialog = new ProgressDialog(getContext());
        mHandler = new MyHandler(this);
        chipGroupContainer = view.findViewById(R.id.chip_group_container);
        LinearLayout imbBack = view.findViewById(R.id.view_back);
        ImageButton imbCamera = view.findViewById(R.id.imb_camera);
        ImageButton imbGallery = view.findViewById(R.id.imb_gallery);
        textSend = view.findViewById(R.id.text_send);
        photoContainer = view.findViewById(R.id.photo_container);
        editFeedback = view.findViewById(R.id.edit_feedback);
        editFeedback.addTextChangedListener(this);

        imbBack.setOnClickListener(this);
        imbCamera.setOnClickListener(this);
        imbGallery.setOnClickListener(this);
        // Registering a click listener makes a view clickable, so the real send state is only
        // settled by the removePhoto(null) call at the end of this method.
        textSend.setOnClickListener(this);

        // Adds one chip per report_type string. The text is also the tag that onCheckedChanged
        // adds to or removes from reportTypeList, so the uploaded types are the chip texts.
        for (String reportType : getResources().getStringArray(R.array.report_type)) {
            Chip chip = (Chip) LayoutInflater.from(getActivity()).inflate(R.layout.item_chip_feedback_type, null);
            chip.setOnCheckedChangeListener(this);
            chip.setMinimumWidth((int) getResources().getDimension(R.dimen.dp_64));
            chip.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            chip.setText(reportType);
            chip.setTag(reportType);
            chipGroupContainer.addView(chip);
        }

        // Motor inspection keeps only the chips: the text field, its title and the photo inputs
        // are hidden, so only a chip can enable send.
        if (mFacilityType.equals(FeedbackListener.TYPE_MOTOR_INSPECTION)) {
            view.findViewById(R.id.tv_other_feedback_title).setVisibility(View.GONE);
            editFeedback.setVisibility(View.GONE);
            photoContainer.setVisibility(View.GONE);
            imbCamera.setVisibility(View.GONE);
            imbGallery.setVisibility(View.GONE);
        }

        // These types keep chips and text but not photos; any type in neither check shows all
        // inputs.
        if (mFacilityType.equals(FeedbackListener.TYPE_TOILET) || mFacilityType.equals(FeedbackListener.TYPE_FOUNTAIN) || mFacilityType.equals(FeedbackListener.TYPE_GREEN_LIVING) || mFacilityType.equals(FeedbackListener.TYPE_GREEN_RESTAURANT) || mFacilityType.equals(FeedbackListener.TYPE_RECYCLE_CONTAINER) || mFacilityType.equals(FeedbackListener.TYPE_CIRCULAR_CUP) || mFacilityType.equals(FeedbackListener.TYPE_GREEN_POINT_FARM) || mFacilityType.equals(FeedbackListener.TYPE_GREEN_POINT_FRIENDLY_STORE)) {
            photoContainer.setVisibility(View.GONE);
            imbCamera.setVisibility(View.GONE);
            imbGallery.setVisibility(View.GONE);
        }
        // With null, this empties filesDir/Facility_Report and sets the initial send state, which is
        // disabled.
        removePhoto(null);
    }

    /**
     * Compared with equals against the static facility type, so the strings must match exactly,
     * including case. done is called only after a successful upload and receives the shared
     * facility type.
     */
    public interface FeedbackListener {
        String TYPE_MOTOR_INSPECTION = "motorinspection";
        String TYPE_TOILET = "toilet";
        String TYPE_FOUNTAIN = "fountain";
        String TYPE_GREEN_LIVING = "greenliving";
        String TYPE_GREEN_RESTAURANT = "greenrestaurant";
        String TYPE_RECYCLE_CONTAINER = "container";
        String TYPE_CIRCULAR_CUP = "circularcup";
        String TYPE_GREEN_POINT_FARM = "GREENPOINTFARM";
        String TYPE_GREEN_POINT_FRIENDLY_STORE = "GREENPOINTFRIENDLYSTORE";

        void done(String facilityType);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // The tag holds the chip text set in onViewCreated. remove drops one matching entry, so a
        // chip checked and then unchecked leaves the list as it was.
        String reportType = (String) compoundButton.getTag();
        if (b) {
            reportTypeList.add(reportType);
        } else {
            reportTypeList.remove(reportType);
        }
        inputValidation();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Back logs one analytics event chosen by facility type and then dismisses; a type
            // with no branch here, such as circular cup, logs nothing.
            case R.id.view_back:
                if (mFacilityType.equals(FeedbackListener.TYPE_TOILET)) {
                    AnalyticsManager.getInstance().setToiletCardClickEvent(getActivity(), "意見回饋返回");
                } else if (mFacilityType.equals(FeedbackListener.TYPE_MOTOR_INSPECTION)) {
                    AnalyticsManager.getInstance().setScooterCardClickEvent(getActivity(), "意見回饋返回");
                } else if (mFacilityType.equals(FeedbackListener.TYPE_GREEN_RESTAURANT)) {
                    AnalyticsManager.getInstance().setRestaurantCardClickEvent(getActivity(), "意見回饋返回");
                } else if (mFacilityType.equals(FeedbackListener.TYPE_GREEN_LIVING)) {
                    AnalyticsManager.getInstance().setGreenLivingCardClickEvent(getActivity(), "意見回饋返回");
                } else if (mFacilityType.equals(FeedbackListener.TYPE_FOUNTAIN)) {
                    AnalyticsManager.getInstance().setFountainCardClickEvent(getActivity(), "意見回饋返回");
                } else if (mFacilityType.equals(FeedbackListener.TYPE_RECYCLE_CONTAINER)) {
                    AnalyticsManager.getInstance().setMapCardClickEvent(getActivity(), "循環容器盛裝餐點業者", "意見回饋返回");
                } else if (mFacilityType.equals(FeedbackListener.TYPE_GREEN_POINT_FRIENDLY_STORE)) {
                    AnalyticsManager.getInstance().setMapCardClickEvent(getActivity(), "友善商店", "意見回饋返回");
                } else if (mFacilityType.equals(FeedbackListener.TYPE_GREEN_POINT_FARM)) {
                    AnalyticsManager.getInstance().setMapCardClickEvent(getActivity(), "農場及森林遊樂區", "意見回饋返回");
                }
                dismiss();
                break;
            case R.id.imb_camera:
                // The permission check comes first. When something is missing, the request is sent
                // and the camera opens only from onRequestPermissionsResult.
                if (photoFileList.size() == PHOTO_NUMBER_MAX) {
                    Toast.makeText(getContext(), "一次上傳請以三張照片為限", Toast.LENGTH_SHORT).show();
                } else {
                    if (permissionCheck(true)) {
                        openCamera();
                    }
                }
                break;
            // Same limit as the camera path; the gallery path needs only the storage permission.
            case R.id.imb_gallery:
                if (photoFileList.size() == PHOTO_NUMBER_MAX) {
                    Toast.makeText(getContext(), "一次上傳請以三張照片為限", Toast.LENGTH_SHORT).show();
                } else {
                    if (permissionCheck(false)) {
                        openGallery();
                    }
                }
                break;
            case R.id.text_send:

                // Without a network, send only shows a toast and returns before any analytics
                // event is logged.
                if (!ContextUtils.isNetworkConnected(getContext())) {
                    Toast.makeText(getContext(), R.string.HL_NoInternetAlert_Text, Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    pDialog.setMessage(getString(R.string.process_please_wait));
                    pDialog.show();
                    // The completion event below is logged right after the worker thread starts,
                    // not after the upload succeeds.
                    new Thread(runUpload).start();
                }
                if (mFacilityType.equals(FeedbackListener.TYPE_TOILET)) {
                    AnalyticsManager.getInstance().setToiletCardClickEvent(getActivity(), "意見回饋完成");
                } else if (mFacilityType.equals(FeedbackListener.TYPE_MOTOR_INSPECTION)) {
                    AnalyticsManager.getInstance().setScooterCardClickEvent(getActivity(), "意見回饋完成");
                } else if (mFacilityType.equals(FeedbackListener.TYPE_GREEN_RESTAURANT)) {
                    AnalyticsManager.getInstance().setRestaurantCardClickEvent(getActivity(), "意見回饋完成");
                } else if (mFacilityType.equals(FeedbackListener.TYPE_GREEN_LIVING)) {
                    AnalyticsManager.getInstance().setGreenLivingCardClickEvent(getActivity(), "意見回饋完成");
                } else if (mFacilityType.equals(FeedbackListener.TYPE_FOUNTAIN)) {
                    AnalyticsManager.getInstance().setFountainCardClickEvent(getActivity(), "意見回饋完成");
                } else if (mFacilityType.equals(FeedbackListener.TYPE_RECYCLE_CONTAINER)) {
                    AnalyticsManager.getInstance().setMapCardClickEvent(getActivity(), "循環容器盛裝餐點業者", "意見回饋完成");
                } else if (mFacilityType.equals(FeedbackListener.TYPE_GREEN_POINT_FRIENDLY_STORE)) {
                    AnalyticsManager.getInstance().setMapCardClickEvent(getActivity(), "友善商店", "意見回饋完成");
                } else if (mFacilityType.equals(FeedbackListener.TYPE_GREEN_POINT_FARM)) {
                    AnalyticsManager.getInstance().setMapCardClickEvent(getActivity(), "農場及森林遊樂區", "意見回饋完成");
                }
                break;
            default:
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Stores the raw text; trimming happens only in inputValidation, so surrounding spaces are
        // still uploaded.
        feedbackContent = editable.toString();
        inputValidation();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_CAMERA_REQUEST:
                // Only the first grant result is checked. It belongs to CAMERA if that was
                // missing, otherwise to the storage permission. On denial, app settings open when
                // no rationale would be shown, and the toast appears either way. An empty result
                // array falls to the else branch and opens the camera.
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA)) {
                        openAppSettingsIntent();
                    }
                    Toast.makeText(getContext(), R.string.HL_CameraPermissionRequest_Text, Toast.LENGTH_SHORT).show();
                } else {
                    openCamera();
                }
                break;
            case PERMISSION_GALLERY_REQUEST:
                // Same handling for the gallery, whose request holds only the storage permission.
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        openAppSettingsIntent();
                    }
                    Toast.makeText(getContext(), R.string.HL_GalleryPermissionRequest_Text, Toast.LENGTH_SHORT).show();
                } else {
                    openGallery();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens this app's system details page, where the user can grant the permissions by hand.
     */
    private void openAppSettingsIntent() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getActivity().getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Returns true at once below Android M, where permissions are granted at install. Otherwise it
     * gathers the missing ones: CAMERA only on the camera path, storage on both. If any are
     * missing, it requests them with the matching request code and returns false, so the caller
     * waits for onRequestPermissionsResult.
     */
    private boolean permissionCheck(boolean isCameraModule) {
        boolean hasPermission = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissions = new ArrayList<>();
            if (isCameraModule && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA);
            }
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (permissions.size() != 0) {
                hasPermission = false;
                ActivityCompat.requestPermissions(getActivity(), permissions.toArray(new String[0]), isCameraModule ? PERMISSION_CAMERA_REQUEST : PERMISSION_GALLERY_REQUEST);
            }
        }
        return hasPermission;
    }

    private void openCamera() {
        Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        mPhotoFile = createImageFile();
        // The camera writes into a FileProvider content URI whose authority is the process name
        // plus .photo.provider; getUriForFile needs a provider declared with that authority.
        // mPhotoFile is read back in onActivityResult.
        Uri photoUri = FileProvider.getUriForFile(getContext(), String.format("%s%s", getContext().getApplicationInfo().processName, ".photo.provider"), mPhotoFile);
        intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(intentCamera, CAMERA_REQUEST);
    }

    private void openGallery() {
        // Picks one image from shared storage; queryPhotoFile turns the resulting URI into a file
        // path.
        Intent intentGallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intentGallery, GALLERY_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case CAMERA_REQUEST:
                if (resultCode == Activity.RESULT_OK) {
                    photoDisplay(mPhotoFile);
                }
                break;
            case GALLERY_REQUEST:
                if (resultCode == Activity.RESULT_OK) {
                    // data.getData() is the picked image's content URI; when queryPhotoFile
                    // returns null, no photo is added.
                    File photoFile = queryPhotoFile(data.getData());
                    if (photoFile != null) {
                        photoDisplay(photoFile);
                    }
                }
                break;
            default:
                break;
        }
        inputValidation();
    }

    /**
     * Maps a picked URI to a file path through the DATA column of the first row. Returns null when
     * the query returns no cursor, no row or no path.
     */
    private File queryPhotoFile(Uri photoUri) {
        File photoFile = null;
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = getActivity().getContentResolver().query(photoUri, filePathColumn, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                // getColumnIndex returns -1 when the DATA column is absent, and that case is
                // treated like a missing path.
                String picturePath = columnIndex >= 0 ? cursor.getString(columnIndex) : null;
                if (picturePath != null) {
                    photoFile = new File(picturePath);
                }
            }
            cursor.close();
        }
        return photoFile;
    }

    /**
     * Adds one thumbnail to the photo row and its file to photoFileList; Glide loads the file
     * scaled with a center crop.
     */
    private void photoDisplay(File mPhotoFile) {
        View photoView = getLayoutInflater().inflate(R.layout.item_photo_thumbnail, null, false);
        ImageView photo = photoView.findViewById(R.id.image_photo);
        ImageView imageRemove = photoView.findViewById(R.id.image_remove);
        imageRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FeedbackDialogFragment.this.removePhoto(view);
            }
        });
        // The tags chain the views: the remove button holds its thumbnail view and the thumbnail
        // holds its file, so removePhoto can find both from the clicked button alone.
        photoView.setTag(mPhotoFile);
        imageRemove.setTag(photoView);
        photoFileList.add(mPhotoFile);
        Glide.with(getContext()).asDrawable().load(mPhotoFile).centerCrop().into(photo);
        photoContainer.addView(photoView);
    }

    /**
     * A non-null view is a remove button: its thumbnail and list entry go, and the file is deleted
     * only if its path contains Facility_Report, that is, only camera captures. Null empties
     * filesDir/Facility_Report.
     */
    private void removePhoto(@Nullable View view) {
        if (view != null) {
            View photoView = (View) view.getTag();
            photoContainer.removeView(photoView);
            File photoFile = (File) photoView.getTag();
            photoFileList.remove(photoFile);
            if (photoFile.getAbsolutePath().contains("Facility_Report")) {
                photoFile.delete();
            }
        } else {
            File deletePhotoFile = new File(getContext().getFilesDir(), "Facility_Report");
            if (deletePhotoFile.exists()) {
                // Deletes only the direct entries of the folder, which is where createImageFile
                // puts every capture.
                for (File f : deletePhotoFile.listFiles()) {
                    f.delete();
                }
            }
        }
        inputValidation();
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
    }

    public static FeedbackListener getListener() {
        return mListener;
    }

    /**
     * These static getters return the shared values set by newInstance or restored in onCreate;
     * runUpload and MyHandler read them.
     */
    public static String getFacilityType() {
        return mFacilityType;
    }

    public static String getPointGuid() {
        return mPointGuid;
    }

    public static ProgressDialog getProgressDialog(FeedbackDialogFragment feedbackDialogFragment) {
        return feedbackDialogFragment.pDialog;
    }

    /**
     * Holds the fragment weakly, so a message still queued does not keep it alive; if the fragment
     * has been collected, the message is dropped.
     */
    public static class MyHandler extends Handler {
        private final WeakReference<FeedbackDialogFragment> mContext;

        public MyHandler(FeedbackDialogFragment fragment) {
            mContext = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FeedbackDialogFragment fragment = mContext.get();
            if (fragment != null) {

                // The progress dialog is closed for both outcomes.
                FeedbackDialogFragment.getProgressDialog(fragment).dismiss();

                switch (msg.what) {
                    case MSG_UPLOAD_SUCCESS:
                        // On success the sheet closes, and then the listener receives the facility
                        // type.
                        fragment.dismiss();
                        FeedbackListener listener = FeedbackDialogFragment.getListener();
                        if (listener != null) {
                            listener.done(getFacilityType());
                        }
                        break;
                    case MSG_UPLOAD_FAILURE:
                        // On failure the sheet stays open with its inputs, so the user can send
                        // again.
                        Toast.makeText(fragment.getContext(), "upload failure", Toast.LENGTH_SHORT).show();
                    default:
                }
            }
        }
    }
}
