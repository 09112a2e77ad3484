/*
 * Renders air-photo items on a Google Map through the maps-utils clustering library. Single items
 * and below-max-zoom clusters get an emotion picture chosen by matching the item's emotion code
 * against emotionList and taking the bitmap at the same index in emotionPicList. Below max zoom, a
 * cluster shows the picture of its most common emotion with a count badge drawn on it. At max
 * zoom, the cluster marker is hidden. Its items are instead added as separate markers spread on a
 * tiny circle and tracked in markerItemMap until clearMarker removes them. Callers must supply
 * both lists through the setters, in matching order.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.airphotos;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.esri.arcgis.android.idt.EPA.HL.R;
import com.esri.arcgis.android.idt.EPA.HL.object.EmotionItem;
import com.esri.arcgis.android.idt.EPA.HL.object.airphotos.AirPhotoPostItem;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.google.maps.android.ui.IconGenerator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class AirPhotosClusterRenderer extends DefaultClusterRenderer<AirPhotoPostItem> {
    private final GoogleMap map;
    private final ClusterManager clusterManager;
    private final IconGenerator mIconGenerator;
    private Context context;
    private final ImageView mImageView;
    private final ImageView mClusterImageView;
    private final IconGenerator mClusterIconGenerator;
    private final int mDimension;
    private WindowManager windowManager;
    private View multiProfile;
    private String TAG = "AirPhotosClusterRenderer";
    /**
     * Index-aligned with emotionList: the bitmap at i is the picture for the emotion code at i.
     */
    private List<Bitmap> emotionPicList = new ArrayList<>();
    private List<EmotionItem> emotionList = new ArrayList<>();
    /**
     * Markers added by hand at max zoom, mapped to their items; they are not managed by the
     * clustering library and must be removed through clearMarker.
     */
    public Map<Marker, AirPhotoPostItem> markerItemMap = new HashMap<>();
    private final Map<AirPhotoPostItem, LatLng> itemLatLngMap = new HashMap<>();

    public AirPhotosClusterRenderer(Context context, GoogleMap map, ClusterManager clusterManager, WindowManager windowManager) {
        super(context, map, clusterManager);
        this.map = map;
        this.clusterManager = clusterManager;

        this.context = context;
        this.windowManager = windowManager;

        mIconGenerator = new IconGenerator(context);

        // Off-screen layout used as a template: its image view gets a bitmap, then the whole view
        // is measured, laid out and drawn into a marker bitmap.
        multiProfile = LayoutInflater.from(context).inflate(R.layout.multi_profile, null);
        mClusterIconGenerator = new IconGenerator(context);
        mClusterIconGenerator.setContentView(multiProfile);
        mClusterImageView = multiProfile.findViewById(R.id.image);

        //Initialise a default image view and use it as the icon generator's content
        mImageView = new ImageView(context);
        mDimension = (int) context.getResources().getDimension(R.dimen.custom_profile_image);
        mImageView.setLayoutParams(new ViewGroup.LayoutParams(mDimension, mDimension));
        int padding = (int) context.getResources().getDimension(R.dimen.custom_profile_padding);
        mImageView.setPadding(padding, padding, padding, padding);
        mIconGenerator.setContentView(mImageView);
    }

    /**
     * Counts the items per emotion code, case-insensitively, and returns the picture for the most
     * frequent code. For example, with codes A,B,C and items A,B,B, emo is [1,2,0] and index 1
     * wins. Ties go to the lower index because the comparison is strict. If no item matches, index
     * stays 0 and the first picture is returned. Null is returned only when the picture list has
     * no entry at index.
     */
    @Nullable
    private Bitmap findMaxEmotionPicInCluster(Collection<AirPhotoPostItem> items, List<EmotionItem> emotionCountList, List<Bitmap> emotionPicList) {
        int[] emo = new int[emotionCountList.size()];

        for (AirPhotoPostItem p : items) {
            String code = p.getEmotionCode();

            for (int i = 0; i < emotionCountList.size(); i++) {
                if (emotionCountList.get(i).getCode().equalsIgnoreCase(code)) {
                    emo[i]++;
                    break;
                }
            }
        }
        int max = 0;
        int index = 0;
        for (int i = 0; i < emo.length; i++) {
            if (emo[i] > max) {
                max = emo[i];
                index = i;
            }
        }

        if (emotionPicList.size() > index)
            return emotionPicList.get(index);
        return null;
    }

    @Override
    public void onBeforeClusterItemRendered(AirPhotoPostItem photoItem, MarkerOptions markerOptions) {
        try {
            // Defaults to 0, so an item with an unknown code gets the first picture.
            int index = 0;
            for (int i = 0; i < emotionList.size(); i++) {
                if (emotionList.get(i).getCode().equalsIgnoreCase(photoItem.getEmotionCode())) {
                    index = i;
                    break;
                }
            }

            if (emotionPicList.size() != 0) {
                Bitmap item_bitmap = emotionPicList.get(index);
                final float density = context.getResources().getDisplayMetrics().density;

                // Scales to 35 by 45 dp; at density 2 that is 70 by 90 px.
                int scale_width = (int) (density * 35);
                int scale_height = (int) (density * 45);
                Bitmap scaleyourBitmap = Bitmap.createScaledBitmap(item_bitmap, scale_width, scale_height, false);
                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(scaleyourBitmap));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBeforeClusterRendered(Cluster<AirPhotoPostItem> cluster, MarkerOptions markerOptions) {
        try {
            float currentZoomLevel = map.getCameraPosition().zoom;
            float maxZoomLevel = map.getMaxZoomLevel();

            Iterator iter;
            int angleIndex;
            // At the map's max zoom a cluster can no longer split by zooming, so its items are
            // drawn individually instead.
            if (currentZoomLevel >= maxZoomLevel) {
                Bitmap icon = null;
                iter = cluster.getItems().iterator();
                angleIndex = 0;

                // At maximum zoom, spread the cluster's items on a small circle as separate markers
                while (iter.hasNext()) {
                    AirPhotoPostItem item = (AirPhotoPostItem) iter.next();
                    // Evenly spaced angles; for 4 items they are 0, 90, 180 and 270 degrees. The
                    // offset radius is 1e-5 degrees, with the cosine added to latitude and the
                    // sine to longitude.
                    double angle = 360.0D / (double) cluster.getItems().size() * angleIndex;
                    double dx = 1.0E-5D * Math.cos(Math.toRadians(angle));
                    double dy = 1.0E-5D * Math.sin(Math.toRadians(angle));
                    LatLng itemPosition = item.getPosition();
                    LatLng newPosition = new LatLng(itemPosition.latitude + dx, itemPosition.longitude + dy);
                    // Skips items that already have a hand-added marker, so repeated renders do
                    // not stack duplicates; clearMarker resets this. The angle step advances only
                    // for newly placed items.
                    if (!this.markerItemMap.containsValue(item)) {
                        this.itemLatLngMap.put(item, newPosition);
                        int index = 0;

                        for (int i = 0; i < emotionList.size(); i++) {
                            if (emotionList.get(i).getCode().equalsIgnoreCase(item.getEmotionCode())) {
                                index = i;
                                break;
                            }
                        }

                        if (emotionPicList.size() != 0) {
                            Bitmap item_bitmap = emotionPicList.get(index);

                            mClusterImageView.setImageBitmap(item_bitmap);

                            // UNSPECIFIED specs let the template take its natural size, which then
                            // sets the bitmap size.
                            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                            int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                            multiProfile.measure(widthMeasureSpec, heightMeasureSpec);

                            int measuredWidth = multiProfile.getMeasuredWidth();
                            int measuredHeight = multiProfile.getMeasuredHeight();

                            multiProfile.layout(0, 0, measuredWidth, measuredHeight);
                            icon = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_8888);
                            icon.eraseColor(Color.TRANSPARENT);
                            Canvas canvas = new Canvas(icon);
                            multiProfile.draw(canvas);

                            MarkerOptions icon1 = new MarkerOptions();
                            icon1.position(newPosition);
                            icon1.icon(BitmapDescriptorFactory.fromBitmap(icon));
                            Marker clusterItem = this.map.addMarker(icon1);
                            this.markerItemMap.put(clusterItem, item);

                        }

                        ++angleIndex;
                    }
                }
                // The cluster's own marker is hidden because the individual markers stand in for
                // it.
                markerOptions.visible(false);

            } else {
                // Null leaves markerOptions untouched, so the library's default cluster icon is
                // kept.
                Bitmap icon = findMaxEmotionPicInCluster(cluster.getItems(), emotionList, emotionPicList);
                if (icon != null) {
                    mClusterImageView.setImageBitmap(icon);

                    int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    multiProfile.measure(widthMeasureSpec, heightMeasureSpec);

                    int measuredWidth = multiProfile.getMeasuredWidth();
                    int measuredHeight = multiProfile.getMeasuredHeight();

                    multiProfile.layout(0, 0, measuredWidth, measuredHeight);
                    icon = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_8888);
                    icon.eraseColor(Color.TRANSPARENT);
                    Canvas canvas = new Canvas(icon);
                    multiProfile.draw(canvas);

                    String text = String.valueOf(cluster.getSize());
                    Paint textPaint = new Paint();
                    textPaint.setAntiAlias(true);
                    Rect bounds = new Rect();

                    int rx = 10;

                    //畫圓和填字
                    int width = icon.getWidth();

                    textPaint.setColor(Color.parseColor("#AAFF3D64"));

                    DisplayMetrics displayMetrics = new DisplayMetrics();

                    this.windowManager.getDefaultDisplay().getMetrics(displayMetrics);

                    float sp = 7; //字体大小
                    // Converts 7 sp to pixels; with scaledDensity 3 the text is 21 px.
                    float px = displayMetrics.scaledDensity * sp;

                    textPaint.setTextSize(px);

                    textPaint.getTextBounds(text, 0, text.length(), bounds);

                    // Half the text's width and height, used to centre the count on the badge
                    // circle.
                    int x2 = (Math.abs(bounds.left) + Math.abs(bounds.right)) / 2;
                    int y2 = (Math.abs(bounds.top) + Math.abs(bounds.bottom)) / 2;

                    // Badge radius is width/7, and its centre sits at (width - (r + rx), r). For a
                    // 140 px icon, r is 20 and the centre is at (110, 20).
                    angleIndex = width / 7;
                    if (text.length() > 2) {
                        angleIndex = width / 7;
                    }

                    canvas.drawCircle(width - (angleIndex + rx), angleIndex, angleIndex, textPaint);
                    textPaint.setColor(Color.WHITE);

                    if (text.length() <= 2) {
                        canvas.drawText(text, width - (angleIndex + rx) - x2, angleIndex + y2, textPaint);
                    } else {
                        canvas.drawText(text, width - (angleIndex + rx) - x2, angleIndex + y2, textPaint);
                    }
                    markerOptions.icon(BitmapDescriptorFactory.fromBitmap(icon));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClusterUpdated(@NonNull Cluster<AirPhotoPostItem> cluster, @NonNull Marker marker) {
    }

    @Override
    public boolean shouldRenderAsCluster(Cluster cluster) {
        // Only groups of two or more go through onBeforeClusterRendered; single items use
        // onBeforeClusterItemRendered.
        return cluster.getSize() > 1;
    }

    /**
     * Removes every hand-added marker from the map and forgets it, so the next max-zoom render
     * places them again.
     */
    public void clearMarker() {
        Iterator iter = markerItemMap.keySet().iterator();
        while (iter.hasNext()) {
            Marker marker = (Marker) iter.next();
            marker.remove();

        }
        markerItemMap.clear();
    }

    /**
     * Copies the contents into this renderer's own list; the order must match the list given to
     * setEmotionPicList.
     */
    public void setEmotionList(List<EmotionItem> emotionList) {
        this.emotionList.clear();
        this.emotionList.addAll(emotionList);
    }

    /**
     * Copies the bitmaps in the same order as the emotion codes; an empty list makes both render
     * paths keep the default icons.
     */
    public void setEmotionPicList(List<Bitmap> emotionPicList) {
        this.emotionPicList.clear();
        this.emotionPicList.addAll(emotionPicList);
    }
}
