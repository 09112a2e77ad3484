/*
 * Builds one card per green-living place in the list, showing name, address and an optional note,
 * with buttons to close, call, navigate and give feedback. instantiateItem chooses which text to
 * show and which number to dial, and stores each button's payload in its tag. The adapter's own
 * onClick reads those tags and forwards them to the IFacilityCardListener, passing "greenliving"
 * as the facility type.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.map.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.esri.arcgis.android.idt.EPA.HL.R;
import com.esri.arcgis.android.idt.EPA.HL.ui.map.object.GreenLivingObject;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class GreenLivingInfoAdapter extends PagerAdapter implements View.OnClickListener {

    private Context context;
    private List<GreenLivingObject> dataList;
    private IFacilityCardListener listener;

    public GreenLivingInfoAdapter(Context context, List<GreenLivingObject> dataList, IFacilityCardListener listener) {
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
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View restaurantView = inflater.inflate(R.layout.view_sheet_green_facility, container, false);
        ImageButton imb_close = restaurantView.findViewById(R.id.imb_close);
        TextView tv_restaurant_name = restaurantView.findViewById(R.id.tv_restaurant_name);
        TextView tv_restaurant_sub_info = restaurantView.findViewById(R.id.tv_restaurant_sub_info);
        TextView tv_restaurant_address = restaurantView.findViewById(R.id.tv_restaurant_address);
        LinearLayout ll_restaurant_phone = restaurantView.findViewById(R.id.ll_restaurant_phone);
        LinearLayout ll_restaurant_navigation = restaurantView.findViewById(R.id.ll_restaurant_navigation);
        LinearLayout ll_restaurant_feedback = restaurantView.findViewById(R.id.ll_restaurant_feedback);

        GreenLivingObject data = dataList.get(position);
        tv_restaurant_name.setText(data.getName());
        tv_restaurant_address.setText(data.getAddress());
        String note = data.getNote();
        // A note counts as absent when it is null, empty or the literal text "null", which hides
        // the sub-info line instead of printing that text.
        if (note == null || "".equals(note) || "null".equals(note)) {
            tv_restaurant_sub_info.setVisibility(View.GONE);
        } else {
            tv_restaurant_sub_info.setText(note);
            tv_restaurant_sub_info.setVisibility(View.VISIBLE);
        }

        String phone;
        // The landline is preferred, and the mobile number is used only when the landline is null,
        // empty or "null": phone "null" with mobile "0912-345-678" gives the tag "0912345678".
        if (TextUtils.isEmpty(data.getPhone()) || "null".equals(data.getPhone())) {
            phone = data.getMobilePhone();
        } else {
            phone = data.getPhone();
        }
        // Dashes are removed so the tag is a plain digit string for dialling; unlike the shop
        // card, the phone row stays visible and clickable whichever number was chosen.
        ll_restaurant_phone.setTag(phone.replace("-", ""));
        ll_restaurant_navigation.setTag(new LatLng(data.getLatitude(), data.getLongitude()));
        ll_restaurant_feedback.setTag(data.getGuid());
        imb_close.setOnClickListener(this);
        ll_restaurant_phone.setOnClickListener(this);
        ll_restaurant_navigation.setOnClickListener(this);
        ll_restaurant_feedback.setOnClickListener(this);
        container.addView(restaurantView);
        return restaurantView;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void onClick(View v) {
        // Each branch casts the tag set in instantiateItem, so the tag types and these casts must
        // change together.
        int id = v.getId();
        if (id == R.id.imb_close) {
            listener.close();
        } else if (id == R.id.ll_restaurant_phone) {
            String phone = (String) v.getTag();
            listener.callPhone(phone);
        } else if (id == R.id.ll_restaurant_feedback) {
            String guid = (String) v.getTag();
            listener.feedback("greenliving", guid);
        } else if (id == R.id.ll_restaurant_navigation) {
            LatLng latLng = (LatLng) v.getTag();
            listener.navigation(latLng);
        }
    }
}
