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
import com.esri.arcgis.android.idt.EPA.HL.ui.airphotos.AirPhotosShareActivity;
import com.esri.arcgis.android.idt.EPA.HL.ui.setting.FavoriteActivity;
import com.esri.arcgis.android.idt.EPA.HL.ui.setting.PreferencesActivity;

/**
 * Direct framework calls used by the app's activities, drawables and text layout code.
 */
public abstract class b_2
{
    /**
     * Returns true when the framework suggests showing a rationale for the notification
     * permission, which it does after the user has denied it once without choosing "don't ask
     * again".
     */
    public static boolean A(FavoriteActivity activity) {
        return activity.shouldShowRequestPermissionRationale("android.permission.POST_NOTIFICATIONS");
    }

    public static boolean B(PreferencesActivity activity) {
        return activity.shouldShowRequestPermissionRationale("android.permission.POST_NOTIFICATIONS");
    }

    /**
     * Results arrive in onRequestPermissionsResult with request code 630, so the handler must
     * check for that exact value.
     */
    public static void C(Activity activity, String[] permissions) {
        activity.requestPermissions(permissions, 630);
    }

    public static void D(StaticLayout.Builder layoutBuilder, int hyphenationFrequency)
    {
        layoutBuilder.setHyphenationFrequency(hyphenationFrequency);
    }

    /**
     * Context.getColor needs API 23 or later.
     */
    public static int a(Activity activity) {
        return activity.getColor(R.color.title_bar);
    }

    /**
     * The result is compared against PackageManager.PERMISSION_GRANTED (0) or PERMISSION_DENIED
     * (-1).
     */
    public static int b(Context context) {
        return context.checkSelfPermission("android.permission.POST_NOTIFICATIONS");
    }

    public static Notification.Action.Builder c(Icon icon, CharSequence title, PendingIntent intent) {
        return new Notification.Action.Builder(icon, title, intent);
    }

    /**
     * The text always starts at index 0; end is exclusive and must not exceed the text length.
     */
    public static StaticLayout.Builder f(CharSequence text, int end, TextPaint paint, int width){
        return StaticLayout.Builder.obtain(text, 0, end, paint, width);
    }

    public static Object i(Context context) {
        return context.getSystemService(UserManager.class);
    }

    /**
     * Shares request code 561 with v, so results from the two cannot be told apart by code alone.
     */
    public static void k(Activity activity, String[] permissions) {
        activity.requestPermissions(permissions, 561);
    }

    public static void v(MainActivity activity, String[] permissions) {
        activity.requestPermissions(permissions, 561);
    }

    /**
     * Results for this request come back with request code 3020.
     */
    public static void x(AirPhotosShareActivity activity, String[] permissions) {
        activity.requestPermissions(permissions, 3020);
    }

    /**
     * Index 1 is the second layer, so the drawable must hold at least two layers.
     */
    public static void l(LayerDrawable badgeDrawable)
    {
        int position = 1;
        badgeDrawable.setLayerGravity(position, Gravity.CENTER);
    }

    public static void m(LayerDrawable badgeDrawable, int width, int height)
    {
        int position = 1;
        badgeDrawable.setLayerSize(position, width, height);
    }

    public static void n(MediaDescription.Builder builder, Uri mediaUri) {
        builder.setMediaUri(mediaUri);
    }

    /**
     * The added spacing is fixed at 0; a multiplier of 1.5 gives lines one and a half times the
     * normal height.
     */
    public static void p(StaticLayout.Builder layoutBuilder, float lineSpacingMultiplier)
    {
        layoutBuilder.setLineSpacing(0, lineSpacingMultiplier);
    }

    public static void q(StaticLayout.Builder layoutBuilder, int maxLines)
    {
        layoutBuilder.setMaxLines(maxLines);
    }

    public static void r(StaticLayout.Builder layoutBuilder, Layout.Alignment alignment)
    {
        layoutBuilder.setAlignment(alignment);
    }

    public static void s(StaticLayout.Builder layoutBuilder, TextDirectionHeuristic textDir)
    {
        layoutBuilder.setTextDirection(textDir);
    }

    public static void t(StaticLayout.Builder layoutBuilder, TextUtils.TruncateAt where)
    {
        layoutBuilder.setEllipsize(where);
    }

    public static void u(StaticLayout.Builder layoutBuilder, boolean includepad) {
        layoutBuilder.setIncludePad(includepad);
    }
}
