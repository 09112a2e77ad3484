/*
 * Builds a detail card for each scooter station in a swipeable pager from the scooter-station
 * sheet layout. instantiateItem wires the close, navigation, phone and feedback views to this
 * adapter, fills the name, address and optional note, and tags the action views with coordinates,
 * phone and GUID. onClick turns those tags into listener calls, with "motorinspection" as the
 * feedback category.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.map.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.esri.arcgis.android.idt.EPA.HL.R;
import com.esri.arcgis.android.idt.EPA.HL.ui.map.object.ScooterObject;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class ScooterStationInfoAdapter extends PagerAdapter implements View.OnClickListener {
    private Context context;
    private LayoutInflater inflater;
    private List<ScooterObject> scooterObjects;
    private IFacilityCardListener listener;

    public ScooterStationInfoAdapter(Context context, List<ScooterObject> scooterObjects, IFacilityCardListener listener) {
        this.context = context;
        this.scooterObjects = scooterObjects;
        this.listener = listener;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return scooterObjects.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.view_sheet_scooter_station, container, false);

        ImageButton menuButton = itemView.findViewById(R.id.imb_close);
        TextView deviceId = itemView.findViewById(R.id.text_deviceId);
        TextView address = itemView.findViewById(R.id.text_address);
        TextView note = itemView.findViewById(R.id.text_note);

        View scooterStationNavigation = itemView.findViewById(R.id.scooter_station_navigation);
        View scooterStationPhone = itemView.findViewById(R.id.scooter_station_phone);
        View scooterStationFeedback = itemView.findViewById(R.id.scooter_station_feedback);

        // Listeners are attached before the data, but no click can reach onClick until the view is
        // added to the container at the end.
        menuButton.setOnClickListener(this);
        scooterStationNavigation.setOnClickListener(this);
        scooterStationPhone.setOnClickListener(this);
        scooterStationFeedback.setOnClickListener(this);

            deviceId.setText(scooterObjects.get(position).getName());
            address.setText(scooterObjects.get(position).getAddress());
            String detail = scooterObjects.get(position).getNote();
            // Only an exactly empty string hides the note; any other value is shown after a fixed
            // prefix.
            if(!"".equals(detail)) {
                note.setText("\u5099\u8a3b: " + detail);
                note.setVisibility(View.VISIBLE);
            }else{
                note.setVisibility(View.GONE);
            }
            // Coordinates are wrapped in a LatLng so onClick can pass them straight to navigation.
            LatLng latLng = new LatLng(scooterObjects.get(position).getLatitude(), scooterObjects.get(position).getLongitude());
            scooterStationNavigation.setTag(latLng);
            // The phone is stored as given, with no dial check or dash removal, and is forwarded
            // unchanged to callPhone.
            scooterStationPhone.setTag(scooterObjects.get(position).getPhone());
            scooterStationFeedback.setTag(scooterObjects.get(position).getGuid());
            container.addView(itemView);
            return itemView;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    /**
     * Each branch reads the tag stored on that view in instantiateItem.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.imb_close) {
            listener.close();
        } else if (id == R.id.scooter_station_navigation) {
            LatLng latLng = (LatLng) view.getTag();
            listener.navigation(latLng);
        } else if (id == R.id.scooter_station_phone) {
            String phone = (String) view.getTag();
            listener.callPhone(phone);
        } else if (id == R.id.scooter_station_feedback) {
            String guid = (String) view.getTag();
            // "motorinspection" is the feedback category for stations; the GUID comes from the
            // view's tag.
            listener.feedback("motorinspection", guid);
        }
    }
}
