/*
 * Builds one detail card per restaurant in a swipeable pager, inflating the green-facility sheet
 * for each position. instantiateItem fills the name, address and optional note, and stores a phone
 * number, coordinates and GUID as tags on the action views. onClick reads those tags back and
 * forwards each action to the IFacilityCardListener, with "greenrestaurant" as the feedback
 * category.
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
import com.esri.arcgis.android.idt.EPA.HL.ui.map.object.RestaurantObject;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class RestaurantInfoAdapter extends PagerAdapter implements View.OnClickListener {

    private Context context;
    private LayoutInflater inflater;
    private List<RestaurantObject> restaurantObjects;
    private IFacilityCardListener listener;

    public RestaurantInfoAdapter(Context context, List<RestaurantObject> restaurantObjects, IFacilityCardListener listener) {
        this.context = context;
        this.restaurantObjects = restaurantObjects;
        this.listener = listener;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return restaurantObjects.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The inflater is fetched again on every call, using the context from the constructor.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.view_sheet_green_facility, container, false);

        ImageButton menuButton = itemView.findViewById(R.id.imb_close);
        TextView restaurantName = itemView.findViewById(R.id.tv_restaurant_name);
        TextView restaurantSubInfo = itemView.findViewById(R.id.tv_restaurant_sub_info);
        TextView restaurantAddress = itemView.findViewById(R.id.tv_restaurant_address);
        LinearLayout llRestaurantPhone = itemView.findViewById(R.id.ll_restaurant_phone);
        LinearLayout llRestaurantNavigation = itemView.findViewById(R.id.ll_restaurant_navigation);
        LinearLayout llRestaurantFeedback = itemView.findViewById(R.id.ll_restaurant_feedback);

        RestaurantObject restaurantObject = restaurantObjects.get(position);
        restaurantName.setText(restaurantObject.getName());
        restaurantAddress.setText(restaurantObject.getAddress());
        String note = restaurantObject.getNote();
        // The literal text "null" counts as missing, as do null and the empty string; in those
        // cases the note line is hidden.
        if (note == null || "".equals(note) || "null".equals(note)) {
            restaurantSubInfo.setVisibility(View.GONE);
        }else {
            restaurantSubInfo.setText(note);
            restaurantSubInfo.setVisibility(View.VISIBLE);
        }

        // Uses the landline unless it is empty or the text "null", in which case it falls back to
        // the mobile number, then removes every dash. For example, "02-1234-5678" becomes
        // "0212345678". The cleaned string is what callPhone receives.
        llRestaurantPhone.setTag((TextUtils.isEmpty(restaurantObject.getPhone()) || "null".equals(restaurantObject.getPhone())
                ? restaurantObject.getMobilePhone() : restaurantObject.getPhone()).replace("-", ""));
        llRestaurantNavigation.setTag(new LatLng(restaurantObjects.get(position).getLatitude(), restaurantObjects.get(position).getLongitude()));
        llRestaurantFeedback.setTag(restaurantObjects.get(position).getGuid());

        menuButton.setOnClickListener(this);
        llRestaurantPhone.setOnClickListener(this);
        llRestaurantNavigation.setOnClickListener(this);
        llRestaurantFeedback.setOnClickListener(this);

        // The item is attached here because inflate ran with attachToRoot false.
        container.addView(itemView);

        return itemView;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    /**
     * Each branch reads the tag stored on that view in instantiateItem, so a tag's type must match
     * its cast here.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.imb_close) {
            listener.close();
        } else if (id == R.id.ll_restaurant_phone) {
            String phone = (String) view.getTag();
            listener.callPhone(phone);
        } else if (id == R.id.ll_restaurant_feedback) {
            String guid = (String) view.getTag();
            listener.feedback("greenrestaurant", guid);
        } else if (id == R.id.ll_restaurant_navigation) {
            LatLng latLng = (LatLng) view.getTag();
            listener.navigation(latLng);
        }
    }
}
