/*
 * Builds one card per drinking fountain in the list, showing its name, type, address and note,
 * with buttons to close, navigate and send feedback. instantiateItem puts a LatLng on the
 * navigation row and the guid on the feedback row. The adapter handles its own clicks: onClick
 * reads those tags back and passes them to the IFacilityCardListener. This card has no phone
 * action.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.map.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.esri.arcgis.android.idt.EPA.HL.R;
import com.esri.arcgis.android.idt.EPA.HL.ui.map.object.FountainObject;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class FountainInfoAdapter extends PagerAdapter implements View.OnClickListener {

    private Context context;
    /**
     * Read live by getCount and instantiateItem; positions come from the pager and must stay
     * within the list's current size.
     */
    private List<FountainObject> dataList;
    private IFacilityCardListener listener;

    public FountainInfoAdapter(Context context, List<FountainObject> dataList, IFacilityCardListener listener) {
        this.context = context;
        this.dataList = dataList;
        this.listener = listener;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Views are looked up and used without null checks, so each id must exist in
        // view_sheet_drinking_fountain.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_sheet_drinking_fountain, container, false);
        ImageButton imb_close = view.findViewById(R.id.imb_close);
        TextView tv_fountain_name = view.findViewById(R.id.tv_fountain_name);
        TextView tv_fountain_type = view.findViewById(R.id.tv_fountain_type);
        TextView tv_fountain_address = view.findViewById(R.id.tv_fountain_address);
        TextView tv_fountain_note = view.findViewById(R.id.tv_fountain_note);
        LinearLayout ll_fountain_feedback = view.findViewById(R.id.ll_fountain_feedback);
        LinearLayout ll_fountain_navigation = view.findViewById(R.id.ll_fountain_navigation);

        FountainObject data = dataList.get(position);
        tv_fountain_name.setText(data.getName());
        tv_fountain_address.setText(data.getAddress());
        tv_fountain_note.setText(data.getNote());
        tv_fountain_type.setText(data.getType());

        // These tags are the payload for onClick and must keep the types it casts to: LatLng for
        // navigation and String for feedback.
        ll_fountain_navigation.setTag(new LatLng(data.getLatitude(), data.getLongitude()));
        ll_fountain_feedback.setTag(data.getGuid());
        imb_close.setOnClickListener(this);
        ll_fountain_feedback.setOnClickListener(this);
        ll_fountain_navigation.setOnClickListener(this);
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.imb_close) {
            listener.close();
        } else if (id == R.id.ll_fountain_feedback) {
            String guid = (String) v.getTag();
            // "fountain" names the facility type for the feedback callback.
            listener.feedback("fountain", guid);
        } else if (id == R.id.ll_fountain_navigation) {
            LatLng latLng = (LatLng) v.getTag();
            listener.navigation(latLng);
        }
    }
}
