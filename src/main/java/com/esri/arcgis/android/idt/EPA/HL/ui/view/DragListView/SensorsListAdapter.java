/*
 * Shows SensorsMapItem rows with town, sensor name and pm25 value, and the distance in kilometres
 * when hasGPS is set. Each row also has an add button whose icon shows whether the sensor is
 * already in the common-sensor table. getView binds each row and tags its clickable views with the
 * item. The single onClick dispatches on view id: the add button inserts the sensor and uploads
 * the whole common list on a background thread, remove deletes it, and the two text fields open a
 * dialog with the full text. The itemClass field, written by getView, supplies the ids that
 * onClick compares, so clicks are handled only after a row has been bound.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.view.DragListView;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.esri.arcgis.android.idt.EPA.HL.DialogClickListener;
import com.esri.arcgis.android.idt.EPA.HL.HLApplication;
import com.esri.arcgis.android.idt.EPA.HL.R;
import com.esri.arcgis.android.idt.EPA.HL.data.api.WebServiceHelper;
import com.esri.arcgis.android.idt.EPA.HL.data.database.HLSQLHelper;
import com.esri.arcgis.android.idt.EPA.HL.object.SensorsMapItem;
import com.esri.arcgis.android.idt.EPA.HL.service.FusedLocationManager;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class SensorsListAdapter extends BaseAdapter implements IDragAdapter, View.OnClickListener {

    /**
     * Field-injected and not set by the constructor, so it must be populated before an add click
     * triggers uploadListFromServer.
     */
    @Inject
    WebServiceHelper mWebServiceHelper;

    /**
     * Also field-injected. It is read only in getView, when hasGPS is true and an item has no
     * stored distance.
     */
    @Inject
    FusedLocationManager fusedLocationManager;

    private List<SensorsMapItem> mSensorList = new ArrayList<>();
    private HLApplication mHLApplication;
    private LayoutInflater mInflater;
    private Activity mActivity;
    /**
     * Decides whether the distance column is shown and filled. setHasGPS only stores the flag, so
     * rows already on screen keep their old state until they are bound again.
     */
    private boolean hasGPS = false;
    /**
     * Holds the views of the row most recently bound. onClick uses only their ids, which match
     * across rows because every row inflates the same layout.
     */
    private ItemClass itemClass;

    public SensorsListAdapter(Activity context) {
        this.mActivity = context;
        mInflater = LayoutInflater.from(context);
        mHLApplication = (HLApplication) mActivity.getApplication();
    }

    public static void uploadSensorList(SensorsListAdapter mAdapter) {
        mAdapter.uploadListFromServer();
    }

    private boolean isLasted() {
        return true;
    }

    /**
     * Sends every sensor in the common-sensor table, not only the new one, together with this
     * device's id from the preferences.
     */
    private void uploadListFromServer() {
        List<SensorsMapItem> mList = mHLApplication.sqlHelper.selectCommonSensor();
        mWebServiceHelper.PostUserFavoriteSensorAndroid(mHLApplication.getPreferenceClass().getDeviceId(), mList);
    }

    @Override
    public SensorsMapItem getItem(int position) {
        return mSensorList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void insert(Object object, int location) {
        // Any other argument inserts an empty SensorsMapItem. location must be from 0 to the
        // current size.
        if (object instanceof SensorsMapItem) {
            mSensorList.add(location, (SensorsMapItem) object);
        } else {
            mSensorList.add(location, new SensorsMapItem());
        }
        notifyDataSetChanged();
    }

    public boolean isHasGPS() {
        return hasGPS;
    }

    @Override
    public void onClick(View view) {
        HLSQLHelper mHLSQLHelper = mHLApplication.sqlHelper;
        // itemClass is null until getView has run. A click from any row's button matches these
        // ids, because all rows share one layout.
        if (view.getId() == itemClass.ItemRemoveBT.getId()) {// if click from item_remove
            SensorsMapItem mSensorsMapItem = (SensorsMapItem) view.getTag();
            boolean deleteStatus = mHLSQLHelper.deleteCommonSensor(mSensorsMapItem);

            // The entry is dropped only when the database delete succeeds. Either outcome is
            // reported in a dialog whose OK handler does nothing.
            if (deleteStatus) mSensorList.remove(mSensorsMapItem);
            notifyDataSetChanged();

            if (deleteStatus) {
                new AlertDialog.Builder(mActivity)
                        .setTitle(R.string.app_name)
                        .setMessage(R.string.SensorList_Adapter_deleteCommonSensorListItem_Text)
                        .setPositiveButton(R.string.OKText, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .show();
            } else {
                new AlertDialog.Builder(mActivity)
                        .setTitle(R.string.app_name)
                        .setMessage(R.string.SensorList_Adapter_deleteCommonSensorListItem_FailedText)
                        .setPositiveButton(R.string.OKText, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .show();
            }

        } else if (view.getId() == itemClass.Sensors_AddBT.getId()) {// if click from Sensors_AddBT
            // The upload starts whether or not the insert succeeded, and it reads the full common
            // list after the insert. The following notifyDataSetChanged rebinds the rows, so
            // getView's database check turns a stored sensor's add icon gray.
            boolean newCommonSensorListItem = mHLSQLHelper.insertCommonSensor((SensorsMapItem) view.getTag());
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    uploadSensorList(SensorsListAdapter.this);
                }
            });
            thread.start();
            if (newCommonSensorListItem) {
                new AlertDialog.Builder(mActivity)
                        .setTitle(R.string.app_name)
                        .setMessage(R.string.SensorList_Adapter_newCommonSensorListItem_Text)
                        .setPositiveButton(R.string.OKText, new DialogClickListener(0))
                        .show();
            } else {
                new AlertDialog.Builder(mActivity)
                        .setTitle(R.string.app_name)
                        .setMessage(R.string.SensorList_Adapter_newCommonSensorListItem_FailedText)
                        .setPositiveButton(R.string.OKText, new DialogClickListener(0))
                        .show();
            }
            notifyDataSetChanged();
        } else if (view.getId() == itemClass.SensorNameTV.getId()) {// if click from SensorNameTV
            // Shows the full sensor name in a dialog; the LocationNameTV branch below does the
            // same with the town name.
            SensorsMapItem mSensorsMapItem = (SensorsMapItem) view.getTag();
            new AlertDialog.Builder(mActivity)
                    .setTitle(R.string.List_Sensor_TitleAlert)
                    .setMessage(mSensorsMapItem.getSensorName())
                    .setPositiveButton(R.string.OKText, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .show();

        } else if (view.getId() == itemClass.LocationNameTV.getId()) {// if click from LocationNameTV
            SensorsMapItem mSensorsMapItem = (SensorsMapItem) view.getTag();
            new AlertDialog.Builder(mActivity)
                    .setTitle(R.string.List_Sensor_TitleAlert)
                    .setMessage(mSensorsMapItem.getTownName())
                    .setPositiveButton(R.string.OKText, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .show();

        }
    }

    @Override
    public void remove(Object object) {
        mSensorList.remove(object);
        notifyDataSetChanged();
    }

    public void setHasGPS(boolean hasGPS) {
        this.hasGPS = hasGPS;
    }

    /**
     * Swaps the item at position with the one above it, and position 0 is ignored. Example:
     * [A,B,C] with position 1 becomes [B,A,C].
     */
    public void up(int position) {
        if (position == 0) {
            return;
        }

        SensorsMapItem temp;
        temp = mSensorList.get(position);

        mSensorList.set(position, mSensorList.get(position - 1));
        mSensorList.set(position - 1, temp);

        SensorsMapItem o1 = mSensorList.get(position);
        SensorsMapItem o2 = mSensorList.get(position - 1);
        mSensorList.set(position, o1);
        mSensorList.set(position - 1, o2);

        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list itself, so later changes the caller makes to it appear after the
     * next notifyDataSetChanged.
     */
    public void updateData(List<SensorsMapItem> sensorList) {
        this.mSensorList = sensorList;
        notifyDataSetChanged();
    }

    public List<SensorsMapItem> getSensorList() {
        return mSensorList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ItemClass mItemClass = null;
        itemClass = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_sensorlist, null);
            mItemClass = new ItemClass();

            mItemClass.Sensors_AddBT = (ImageView) convertView.findViewById(R.id.Sensors_addBT);
            mItemClass.ItemRemoveBT = (ImageView) convertView.findViewById(R.id.click_remove);
            mItemClass.drag_handle = (ImageView) convertView.findViewById(R.id.drag_handle);

            mItemClass.LocationNameTV = (TextView) convertView.findViewById(R.id.LocationNameTV);
            mItemClass.SensorNameTV = (TextView) convertView.findViewById(R.id.SensorName);
            mItemClass.SensorValueTV = (TextView) convertView.findViewById(R.id.SensorValue);
            mItemClass.SensorDistanceTV = (TextView) convertView.findViewById(R.id.SensorDistance);

            convertView.setTag(mItemClass);
        } else {
            mItemClass = (ItemClass) convertView.getTag();
        }
        itemClass = mItemClass;

        mItemClass.Sensors_AddBT.setVisibility(View.VISIBLE);

        SensorsMapItem mSensorsMapItem = mSensorList.get(position);
        // The database is queried on every bind, so the icon follows inserts: gray when the sensor
        // is already a common sensor, white otherwise.
        boolean isAdd = mHLApplication.sqlHelper.checkItemInCommonSensor(mSensorsMapItem);
        if (isAdd) {
            mItemClass.Sensors_AddBT.setImageResource(R.drawable.sensor_add_gray);
        } else {
            mItemClass.Sensors_AddBT.setImageResource(R.drawable.sensor_add_white);
        }

        // Visibility is set on every bind, so a recycled row never keeps another row's layout
        // state. The remove button and drag handle are always hidden here.
        mItemClass.ItemRemoveBT.setVisibility(View.GONE);
        mItemClass.drag_handle.setVisibility(View.GONE);

        mItemClass.SensorValueTV.setVisibility(View.VISIBLE);
        if (hasGPS)
            mItemClass.SensorDistanceTV.setVisibility(View.VISIBLE);
        else
            mItemClass.SensorDistanceTV.setVisibility(View.GONE);

        String TownName = "", SensorName = "", SensorValue = "--";
        SensorsMapItem mListItem = mSensorList.get(position);

        TownName = mListItem.getTownName();
        SensorName = mListItem.getSensorName();
        // getPm25 must be non-null. The literal text "null", in any case, leaves the value as
        // "--".
        if (!mListItem.getPm25().equalsIgnoreCase("null"))
            SensorValue = "" + mListItem.getPm25();

        if (hasGPS) {
            // A stored distance of 0 means it is computed from the current fix. A zero X or Y
            // counts as missing coordinates and shows a blank. Otherwise Y is passed as latitude
            // and X as longitude to Location.distanceBetween, whose first result is in metres.
            // Example: 2500 m divided by 1000 prints "2.5" plus the unit text, and 800 m prints
            // "0.8".
            if (mListItem.getDistance() == 0) {// Compute distance from the current location
                Location location = fusedLocationManager.getLocation();

                float[] mResult = new float[2];
                NumberFormat mformat = new DecimalFormat("#0.0");
                if (mListItem.getY() == 0f || mListItem.getX() == 0f) {
                    mItemClass.SensorDistanceTV.setText(" ");
                } else {
                    Location.distanceBetween(location.getLatitude(), location.getLongitude(), mListItem.getY(), mListItem.getX(), mResult);
                    mItemClass.SensorDistanceTV.setText(mformat.format(mResult[0] / 1000.0F) + mActivity.getString(R.string.SensorList_Adapter_KM_unitText));
                }
            } else {// Use the distance stored on the item
                // Stored distances are also treated as metres: 1234 becomes 1.234 and is formatted
                // as "1.2".
                NumberFormat mformat = new DecimalFormat("#0.0");
                mItemClass.SensorDistanceTV.setText(mformat.format(mListItem.getDistance() / 1000.0) + mActivity.getString(R.string.SensorList_Adapter_KM_unitText));
            }
        }

        mItemClass.LocationNameTV.setText(TownName);
        mItemClass.SensorNameTV.setText(SensorName);
        mItemClass.SensorValueTV.setText(SensorValue);

        mItemClass.SensorValueTV.setTextColor(Color.BLACK);

        // Each clickable view carries its item as a tag. The tag is reset on every bind, so a
        // recycled row never hands the previous item to onClick.
        mItemClass.ItemRemoveBT.setTag(mListItem);
        mItemClass.ItemRemoveBT.setOnClickListener(this);

        mItemClass.Sensors_AddBT.setTag(mListItem);
        mItemClass.Sensors_AddBT.setOnClickListener(this);

        mItemClass.SensorNameTV.setTag(mListItem);
        mItemClass.SensorNameTV.setOnClickListener(this);

        mItemClass.LocationNameTV.setTag(mListItem);
        mItemClass.LocationNameTV.setOnClickListener(this);

        return convertView;
    }

    @Override
    public int getCount() {
        return mSensorList.size();
    }

    /**
     * Per-row view holder stored as the row view's tag. Its package-visible fields let getView and
     * onClick read the views directly.
     */
    public class ItemClass {
        TextView LocationNameTV;
        TextView SensorNameTV;
        TextView SensorValueTV;
        TextView SensorDistanceTV;
        ImageView ItemRemoveBT;
        ImageView Sensors_AddBT;
        ImageView drag_handle;
    }
}
