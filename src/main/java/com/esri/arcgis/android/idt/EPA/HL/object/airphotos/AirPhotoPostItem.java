/*
 * Represents one geotagged social-media photo post drawn as a clustered marker on a map, carrying
 * the poster, photo, emotion and activity codes, and coordinates. It is filled from a JSON object,
 * by the full-argument constructor or through setters. It then supplies the map position, a
 * relative age label, a drawable for its emotion code and links to the post. The age label needs
 * photoUpdateTime in "yyyy-MM-dd HH:mm:ss" form, and the link builders need UserId and PostId to
 * be set.
 */
package com.esri.arcgis.android.idt.EPA.HL.object.airphotos;

import android.content.Context;
import android.util.Log;

import androidx.annotation.Nullable;

import com.esri.arcgis.android.idt.EPA.HL.R;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class AirPhotoPostItem implements ClusterItem {
    private String UserId;
    private String SocialType;
    private String PostId;
    private String EmotionCode;
    private String ActivityCode;
    private String layerCode;
    /**
     * X is the longitude and Y the latitude, since getPosition passes them to LatLng in (latitude,
     * longitude) order.
     */
    private double X;
    private double Y;
    private String photoURL;
    private String photoId;
    /**
     * Text timestamp in "yyyy-MM-dd HH:mm:ss" form. getPeriodTimeFromCreateTimeToNow parses it,
     * and for older posts shows the part before the space directly.
     */
    private String photoUpdateTime;

    private String description;
    private String UserName;
    private String profileImageUri;
    private String postURL;

    public AirPhotoPostItem(){
    }

    /**
     * Builds the post page address from the user id and post id, stores it in postURL over any
     * earlier value, and returns it.
     */
    public String generatePostURL() {
        String postURL = "https://www.facebook.com/" + this.UserId + "/posts/" + this.getPostId();
        this.setPostURL(postURL);
        return postURL;
    }



    public String getActivityCode() {
        return ActivityCode;
    }

    public String getDescription() {
        return this.description;
    }

    public String getEmotionCode() {
        return EmotionCode;
    }

    public String getLayerCode() {
        return layerCode;
    }

    /**
     * Turns the post's age into a short label by integer division. 45 s gives the seconds text, 61
     * s gives "1" plus the minute text, 10800 s gives "3" plus the hour text, and 5 days gives "5"
     * plus the days text. 20 days or more gives just the date part.
     */
    public String getPeriodTimeFromCreateTimeToNow(Context context) {
        if (getPhotoUpdateTime() == null){
            return "";
        }
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Calendar nowTime = Calendar.getInstance();
        Calendar cPostTime = Calendar.getInstance();
        try {
            cPostTime.setTime(dateFormat.parse(getPhotoUpdateTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Elapsed time in seconds
        long timePeriod = (nowTime.getTimeInMillis() - cPostTime.getTimeInMillis())/1000;
        // A timestamp in the future makes timePeriod negative, which also lands in this seconds
        // case.
        if (timePeriod <= 60){
            return context.getString(R.string.airphto_PopUpTimeperiod_secondText);
        } else if (timePeriod/60 < 60){
            return (timePeriod/60) + context.getString(R.string.airphto_PopUpTimeperiod_minuteText);
        } else if (timePeriod/60/60 < 24){
            return (timePeriod/60/60) + context.getString(R.string.airphto_PopUpTimeperiod_HourText);
        } else if (timePeriod/60/60/24 < 20){
            return (timePeriod/60/60/24) + context.getString(R.string.airphto_PopUpTimeperiod_DaysText);
        } else {
            // Expects a space between date and time; without one, the whole string is returned.
            String[] aDate = getPhotoUpdateTime().split(" ");
            return aDate[0];
        }
    }

    public String getPhotoId() {
        return photoId;
    }

    public String getPhotoURL() {
        return photoURL;
    }

    public String getPhotoUpdateTime() {
        return photoUpdateTime;
    }

    /**
     * Required by ClusterItem; the clustering library places this item's marker at the returned
     * point.
     */
    @Override
    public LatLng getPosition() {
        return new LatLng(this.Y, this.X);
    }

    public String getPostId() {
        return PostId;
    }

    public String getPostURL() {
        return postURL;
    }

    public String getProfileImageUri() {
        return profileImageUri;
    }

    /**
     * Looks up a drawable whose resource name equals the emotion code; getIdentifier returns 0
     * when there is no such drawable.
     */
    public int getResId(Context context) {
        return context.getResources().getIdentifier(getEmotionCode(), "drawable",
                context.getPackageName());
    }

    /**
     * Null z-index, snippet and title mean the item supplies none of these to the clustering
     * library.
     */
    @Nullable
    @Override
    public Float getZIndex() {
        return null;
    }

    @Override
    public String getSnippet() {
        return null;
    }

    @Override
    public String getTitle() {
        return null;
    }

    public String getSocialType() {
        return SocialType;
    }

    public String getUserId() {
        return UserId;
    }

    public String getUserName() {
        return UserName;
    }

    public double getX() {
        return X;
    }

    public double getY() {
        return Y;
    }

    public void setActivityCode(String activityCode) {
        ActivityCode = activityCode;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEmotionCode(String emotionCode) {
        EmotionCode = emotionCode;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public void setPhotoURL(String photoURL) {
        this.photoURL = photoURL;
    }

    public void setPhotoUpdateTime(String photoUpdateTime) {
        this.photoUpdateTime = photoUpdateTime;
    }

    public void setPostId(String postId) {
        PostId = postId;
    }

    public void setPostURL(String postURL) {
        this.postURL = postURL;
    }

    public void setProfileImageUri(String profileImageUri) {
        this.profileImageUri = profileImageUri;
    }

    public void setSocialType(String socialType) {
        SocialType = socialType;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public void setX(double x) {
        X = x;
    }

    public void setY(double y) {
        Y = y;
    }

    /**
     * Builds an embed-plugin address whose href parameter is the percent-encoded post page. The
     * user id and post id are put into the placeholders unencoded.
     */
    public String toPostUrl() {
        String link = "https://www.facebook.com/plugins/" +
                "post.php?" +
                "href=https%3A%2F%2F" +
                "www.facebook.com%2F" +
                "{user_id}%2Fposts%2F" +
                "{post_id}";

        // A post id of the form "<prefix>_<id>" uses only the part after the underscore
        String postID = this.PostId;
        // "123_456" gives "456", "1_2_3" gives "2", and "789" stays "789". Both branches then make
        // the same replacement.
        String[] strAry = postID.split("_");
        if (strAry.length >= 2){
            postID = strAry[1];
            link= link.replace("{user_id}", this.UserId)
                    .replace("{post_id}", postID);
        } else {
            link= link.replace("{user_id}", this.UserId)
                    .replace("{post_id}", postID);
        }
        Log.i("TAG", link);
        return link;
    }

    /**
     * Sets every field except layerCode, which stays null.
     */
    public AirPhotoPostItem(String userId, String socialType, String postId, String emotionCode, String activityCode, double x, double y, String photoURL, String photoId, String PhotoUpdateTime, String description, String userName, String profileImageUri, String postURL) {
        UserId = userId;
        SocialType = socialType;
        PostId = postId;
        EmotionCode = emotionCode;
        ActivityCode = activityCode;
        X = x;
        Y = y;
        this.photoURL = photoURL;
        this.photoId = photoId;
        this.photoUpdateTime = PhotoUpdateTime;
        this.description = description;
        UserName = userName;
        this.profileImageUri = profileImageUri;
        this.postURL = postURL;
    }

    /**
     * Same link as toPostUrl() plus width and height parameters, so 500 and 600 add
     * "&width=500&height=600"; this version does not log the link.
     */
    public String toPostUrl(int width, int height) {
        String link = "https://www.facebook.com/plugins/" +
                "post.php?" +
                "href=https%3A%2F%2F" +
                "www.facebook.com%2F" +
                "{user_id}%2Fposts%2F" +
                "{post_id}" +
                "&width={width}&height={height}";

        String postID = this.PostId;
        String[] strAry = postID.split("_");
        if (strAry.length >= 2){
            postID = strAry[1];
            link= link.replace("{user_id}", this.UserId)
                    .replace("{post_id}", postID);
        } else {
            link= link.replace("{user_id}", this.UserId)
                    .replace("{post_id}", postID);
        }

        link= link.replace("{width}", String.valueOf(width))
                .replace("{height}", String.valueOf(height));

        return link;
    }

    /**
     * Reads one server record. Every key except "LayerCode" is required, and getString or
     * getDouble throws JSONException if a key is missing or X or Y is not numeric. The server's
     * "SocialId" becomes UserId.
     */
    public AirPhotoPostItem(JSONObject jsonObject) throws JSONException {
        this.setUserId(jsonObject.getString("SocialId"));
        this.SocialType = jsonObject.getString("SocialType");
        this.PostId = jsonObject.getString("PostId");
        this.EmotionCode = jsonObject.getString("EmotionCode");
        this.ActivityCode = jsonObject.getString("ActivityCode");
        this.X = jsonObject.getDouble("X");
        this.Y = jsonObject.getDouble("Y");
        // Photo, profile picture and name arrive URL-encoded and are decoded as UTF-8. If that
        // encoding were unsupported, only photoURL would be set, undecoded, and the other two
        // would stay null.
        try {
            this.photoURL = URLDecoder.decode(jsonObject.getString("PhotoURL"), "utf-8");
            this.profileImageUri = URLDecoder.decode(jsonObject.getString("PictureURL"), "utf-8");
            this.UserName = URLDecoder.decode(jsonObject.getString("Name"), "utf-8");
        } catch (UnsupportedEncodingException e) {
            this.photoURL = jsonObject.getString("PhotoURL");
            e.printStackTrace();
        }
        this.photoId = jsonObject.getString("PhotoId");
        this.photoUpdateTime = jsonObject.getString("PhotoUpdateTime");
        this.description = jsonObject.getString("Description");
        this.postURL = jsonObject.getString("PostURL");
        // layerCode stays null when the key is absent.
        if (jsonObject.has("LayerCode") == true){
            this.layerCode = jsonObject.getString("LayerCode");
        }
    }
}
