/*
 * Thin static wrappers that each forward their arguments to a single Android framework call and
 * return its result. The calls cover notification and storage, location and photo permission
 * checks and requests, theme color lookup, notification action builders, StaticLayout.Builder
 * setup, badge layer placement in a LayerDrawable, and MediaDescription media URIs. No state is
 * kept, so the methods can be called in any order. The only sequencing is the StaticLayout.Builder
 * lifecycle: obtainLayoutBuilder comes first, then the setters on that builder.
 */
package android.support.v4.media;

import android.app.Activity;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.drawable.Icon;
import android.graphics.drawable.LayerDrawable;
import android.media.MediaDescription;
import android.net.Uri;
import android.os.UserManager;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;

import com.esri.arcgis.android.idt.EPA.HL.R;
import com.esri.arcgis.android.idt.EPA.HL.ui.MainActivity;
import com.esri.arcgis.android.idt.EPA.HL.ui.airphotos.AirPhotosFragment;
import com.esri.arcgis.android.idt.EPA.HL.ui.airphotos.AirPhotosShareActivity;
import com.esri.arcgis.android.idt.EPA.HL.ui.home.InformationFragment;
import com.esri.arcgis.android.idt.EPA.HL.ui.setting.FavoriteActivity;
import com.esri.arcgis.android.idt.EPA.HL.ui.setting.PreferencesActivity;

/**
 * Direct framework calls used by the app's activities, drawables and text layout code.
 */
public abstract class FrameworkCalls
{
    /**
     * Returns true when the system suggests explaining the notification permission before asking
     * again. This overload and the next differ only in the activity type they accept.
     */
    public static boolean shouldShowNotificationRationale(FavoriteActivity activity) {
        return activity.shouldShowRequestPermissionRationale("android.permission.POST_NOTIFICATIONS");
    }

    public static boolean shouldShowNotificationRationale(PreferencesActivity activity) {
        return activity.shouldShowRequestPermissionRationale("android.permission.POST_NOTIFICATIONS");
    }

    /**
     * The permission result reaches the activity's onRequestPermissionsResult with
     * InformationFragment.EXTERNAL_STORAGE_PERMISSIONS as its request code, so the handler must
     * compare against that constant.
     */
    public static void requestStoragePermissions(Activity activity, String[] permissions) {
        activity.requestPermissions(permissions, InformationFragment.EXTERNAL_STORAGE_PERMISSIONS);
    }

    public static void setHyphenationFrequency(StaticLayout.Builder layoutBuilder, int hyphenationFrequency)
    {
        layoutBuilder.setHyphenationFrequency(hyphenationFrequency);
    }

    /**
     * getColor resolves the resource against the activity's current theme.
     */
    public static int titleBarColor(Activity activity) {
        return activity.getColor(R.color.title_bar);
    }

    /**
     * Returns the framework's int grant status, not a boolean, so callers compare it with
     * PackageManager.PERMISSION_GRANTED.
     */
    public static int checkNotificationPermission(Context context) {
        return context.checkSelfPermission("android.permission.POST_NOTIFICATIONS");
    }

    public static Notification.Action.Builder newActionBuilder(Icon icon, CharSequence title, PendingIntent intent) {
        return new Notification.Action.Builder(icon, title, intent);
    }

    /**
     * The range always starts at index 0, so text[0, end) is laid out, with end exclusive. Passing
     * text.length() lays out the whole string.
     */
    public static StaticLayout.Builder obtainLayoutBuilder(CharSequence text, int end, TextPaint paint, int width){
        return StaticLayout.Builder.obtain(text, 0, end, paint, width);
    }

    /**
     * The result is typed as Object, so callers must cast it to UserManager before use.
     */
    public static Object userManager(Context context) {
        return context.getSystemService(UserManager.class);
    }

    /**
     * Shares request code 561 with requestGpsPermissions, so results from the two cannot be told apart by code alone.
     */
    public static void requestLocationPermissions(Activity activity, String[] permissions) {
        activity.requestPermissions(permissions, AirPhotosFragment.LOCATION_PERMISSIONS);
    }

    public static void requestGpsPermissions(MainActivity activity, String[] permissions) {
        activity.requestPermissions(permissions, MainActivity.GPS_PERMISSION_REQUEST);
    }

    /**
     * The request code is the literal 3020, not a shared constant, so the activity's result
     * handler has to test for that same literal.
     */
    public static void requestPhotoStoragePermissions(AirPhotosShareActivity activity, String[] permissions) {
        activity.requestPermissions(permissions, 3020);
    }

    /**
     * Only layer index 1, the second layer, is re-positioned; layer 0 keeps its own gravity.
     */
    public static void centerBadgeLayer(LayerDrawable badgeDrawable)
    {
        badgeDrawable.setLayerGravity(1, Gravity.CENTER);
    }

    /**
     * Targets the same index 1 as centerBadgeLayer, so the size applies to the layer that call
     * centers.
     */
    public static void setBadgeLayerSize(LayerDrawable badgeDrawable, int width, int height)
    {
        badgeDrawable.setLayerSize(1, width, height);
    }

    public static void setMediaUri(MediaDescription.Builder builder, Uri mediaUri) {
        builder.setMediaUri(mediaUri);
    }

    public static void setLineSpacingMultiplier(StaticLayout.Builder layoutBuilder, float lineSpacingMultiplier)
    {
        layoutBuilder.setLineSpacing(0, lineSpacingMultiplier);
    }

    /**
     * When the text needs more lines than maxLines, it is cut at that count; the truncation style
     * comes from setEllipsize.
     */
    public static void setMaxLines(StaticLayout.Builder layoutBuilder, int maxLines)
    {
        layoutBuilder.setMaxLines(maxLines);
    }

    public static void setAlignment(StaticLayout.Builder layoutBuilder, Layout.Alignment alignment)
    {
        layoutBuilder.setAlignment(alignment);
    }

    public static void setTextDirection(StaticLayout.Builder layoutBuilder, TextDirectionHeuristic textDir)
    {
        layoutBuilder.setTextDirection(textDir);
    }

    public static void setEllipsize(StaticLayout.Builder layoutBuilder, TextUtils.TruncateAt where)
    {
        layoutBuilder.setEllipsize(where);
    }

    public static void setIncludePad(StaticLayout.Builder layoutBuilder, boolean includepad) {
        layoutBuilder.setIncludePad(includepad);
    }
}
