/*
 * Shows a single card for one air-sensor reading: device number, update time, the value and a
 * colour swatch, with a subtitle naming PM2.5 or PM10. Because getCount returns 1, the pager asks
 * only for position 0, and instantiateItem ignores the position and reads the one IotInfo given to
 * the constructor. The close button is the only action, and onClick passes it on to the
 * IFacilityCardListener.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.map.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.esri.arcgis.android.idt.EPA.HL.R;
import com.esri.arcgis.android.idt.EPA.HL.object.IotInfo;

public class MicroSensorAdapter extends PagerAdapter implements View.OnClickListener {
    private static final String TAG = "MicroSensorAdapter";

    private Context context;//上下文
    private LayoutInflater inflater;
    /**
     * The single reading the page shows; there is no setter, so showing another reading takes a
     * new adapter.
     */
    private IotInfo iotInfo;
    private IFacilityCardListener listener;

    public MicroSensorAdapter(Context context, IotInfo iotInfo, IFacilityCardListener listener) {
        this.context = context;
        this.iotInfo = iotInfo;
        this.listener = listener;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return 1;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Fetched again on each call and kept in a field, though only this method uses it.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View microSensorView = inflater.inflate(R.layout.view_sheet_microsensor, container, false);
        ImageButton imb_close = microSensorView.findViewById(R.id.imb_close);
        TextView text_deviceId = microSensorView.findViewById(R.id.text_deviceId);
        TextView text_update_time = microSensorView.findViewById(R.id.text_update_time);
        TextView text_pm25_value = microSensorView.findViewById(R.id.text_pm25_value);
        View view_pm25_color = microSensorView.findViewById(R.id.view_pm25_color);
        imb_close.setOnClickListener(this);
        text_deviceId.setText("編號:" + iotInfo.getDeviceID());
        text_update_time.setText("資料更新時間:" + iotInfo.getTime());
        text_pm25_value.setText(String.valueOf(iotInfo.getValue()));
        // parseColor throws IllegalArgumentException if the colour code is not in a form it reads,
        // such as #RRGGBB.
        view_pm25_color.setBackgroundColor(Color.parseColor(iotInfo.getColorCode()));
        container.addView(microSensorView);

        TextView text_pm25_sub_title = microSensorView.findViewById(R.id.text_pm25_sub_title);
        // Ids other than "pm2_5" and "pm10" leave the subtitle text from the layout.
        if (iotInfo.getId().equals("pm2_5")) {
            text_pm25_sub_title.setText(context.getResources().getString(R.string.micro_sensor_pm25info));
        } else if (iotInfo.getId().equals("pm10")) {
            text_pm25_sub_title.setText(context.getResources().getString(R.string.micro_sensor_pm10info));
        }
        return microSensorView;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imb_close) {
            listener.close();
        }
    }
}
