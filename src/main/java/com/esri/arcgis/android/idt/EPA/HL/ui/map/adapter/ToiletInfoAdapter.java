/*
 * Builds a detail card per toilet in a swipeable pager from the toilet sheet layout.
 * instantiateItem fills the name, a category/type line and the address, and tags the navigation
 * view with a LatLng and the feedback view with the whole ToiletObject. onClick reads those tags
 * to call the IFacilityCardListener; this card offers no phone action.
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
import com.esri.arcgis.android.idt.EPA.HL.ui.map.object.ToiletObject;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class ToiletInfoAdapter extends PagerAdapter implements View.OnClickListener {
    private static final String TAG = ToiletInfoAdapter.class.getSimpleName();

    private Context context;
    private LayoutInflater inflater;
    private List<ToiletObject> toiletObjects;
    private IFacilityCardListener listener;

    public ToiletInfoAdapter(Context context, List<ToiletObject> toiletObjects, IFacilityCardListener listener) {
        this.context = context;
        this.toiletObjects = toiletObjects;
        this.listener = listener;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return toiletObjects.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.view_sheet_toilet, container, false);

        ImageButton menuButton = itemView.findViewById(R.id.imb_close);
        TextView name = itemView.findViewById(R.id.text_name);
        TextView subInfo = itemView.findViewById(R.id.text_sub_info);
        TextView address =itemView.findViewById(R.id.text_address);

        View toiletNavigation = itemView.findViewById(R.id.toilet_navigation);
        View toiletFeedback = itemView.findViewById(R.id.toilet_feedback);

        menuButton.setOnClickListener(this);
        toiletNavigation.setOnClickListener(this);
        toiletFeedback.setOnClickListener(this);

        name.setText(toiletObjects.get(position).getName());
        // The sub-info line is the category and the type joined by a middle dot, for example
        // category A and type B give "A・B".
        subInfo.setText(toiletObjects.get(position).getCategory() + "・" +toiletObjects.get(position).getType());
        address.setText(toiletObjects.get(position).getAddress());

        LatLng latLng = new LatLng(toiletObjects.get(position).getLatitude(), toiletObjects.get(position).getLongitude());
        toiletNavigation.setTag(latLng);
        // The whole object is stored, not an id, because onClick reads its serial number (getSn)
        // for the feedback call rather than a GUID.
        toiletFeedback.setTag(toiletObjects.get(position));
        container.addView(itemView);
        return itemView;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    /**
     * Handles the close, navigation and feedback actions only; no phone view is wired up on this
     * card.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.imb_close) {
            listener.close();
        } else if (id == R.id.toilet_navigation) {
            LatLng latLng = (LatLng) view.getTag();
            listener.navigation(latLng);
        } else if (id == R.id.toilet_feedback) {
            ToiletObject toiletObject = (ToiletObject) view.getTag();
            // Feedback is sent with the "toilet" category and only when the tag holds an object.
            if (toiletObject != null) {
                listener.feedback("toilet", toiletObject.getSn());
            }
        }
    }
}
