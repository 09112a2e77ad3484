/*
 * Builds one info card per shop in the given list, showing brand, shop name, address and phone,
 * plus buttons for closing, calling, navigating and sending feedback. instantiateItem first checks
 * that every required child view exists and throws with the first missing id, so a layout change
 * fails at once rather than later. Each button carries its payload in its tag (phone digits, a
 * LatLng or the guid). The adapter is its own click handler: onClick reads the tag back and
 * forwards it to the IFacilityCardListener, so the tag types set here must match the casts there.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.map.adapter;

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
import com.esri.arcgis.android.idt.EPA.HL.ui.map.object.CircularCupObject;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import androidx.viewbinding.ViewBindings;

public class CircularCupInfoAdapter extends PagerAdapter implements View.OnClickListener {
    /**
     * Held by reference and read live by getCount and instantiateItem, so positions from the pager
     * must stay within its current size.
     */
    private List<CircularCupObject> dataList;
    private IFacilityCardListener listener;

    public CircularCupInfoAdapter(List<CircularCupObject> dataList, IFacilityCardListener listener) {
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
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.view_sheet_circular_cup, container, false);
        // id of the child view currently looked up, reported if it is missing
        int missingId = R.id.imb_close;
        ImageButton imb_close = (ImageButton) ViewBindings.findChildViewById(view, R.id.imb_close);
        if (imb_close != null) {
            missingId = R.id.layout_info;
            // layout_info is only checked for existence; nothing inside it is filled through this
            // reference.
            if ((LinearLayout) ViewBindings.findChildViewById(view, R.id.layout_info) != null) {
                missingId = R.id.ll_feedback;
                LinearLayout ll_feedback = (LinearLayout) ViewBindings.findChildViewById(view, R.id.ll_feedback);
                if (ll_feedback != null) {
                    missingId = R.id.ll_navigation;
                    LinearLayout ll_navigation = (LinearLayout) ViewBindings.findChildViewById(view, R.id.ll_navigation);
                    if (ll_navigation != null) {
                        missingId = R.id.ll_phone;
                        LinearLayout ll_phone = (LinearLayout) ViewBindings.findChildViewById(view, R.id.ll_phone);
                        if (ll_phone != null) {
                            missingId = R.id.tv_address;
                            TextView tv_address = (TextView) ViewBindings.findChildViewById(view, R.id.tv_address);
                            if (tv_address != null) {
                                missingId = R.id.tv_brand_name;
                                TextView tv_brand_name = (TextView) ViewBindings.findChildViewById(view, R.id.tv_brand_name);
                                if (tv_brand_name != null) {
                                    missingId = R.id.tv_name;
                                    TextView tv_name = (TextView) ViewBindings.findChildViewById(view, R.id.tv_name);
                                    if (tv_name != null) {
                                        missingId = R.id.tv_phone;
                                        TextView tv_phone = (TextView) ViewBindings.findChildViewById(view, R.id.tv_phone);
                                        if (tv_phone != null) {
                                            // The cast requires the inflated layout's root to be a
                                            // LinearLayout; it is the same object as view.
                                            LinearLayout root = (LinearLayout) view;

                                            CircularCupObject cupObject = dataList.get(position);

                                            // A null brand hides its line so the card has no blank
                                            // row, while an empty brand still shows an empty line.
                                            if (cupObject.getBrand() != null) {
                                                tv_brand_name.setVisibility(View.VISIBLE);
                                                tv_brand_name.setText(cupObject.getBrand());
                                            } else {
                                                tv_brand_name.setVisibility(View.GONE);
                                            }

                                            tv_name.setText(cupObject.getShopName());
                                            tv_address.setText(cupObject.getAddress());

                                            // isEmpty covers both null and "", so a missing number
                                            // hides the row and leaves an empty-string tag behind.
                                            if (TextUtils.isEmpty(cupObject.getPhone())) {
                                                ll_phone.setTag("");
                                                ll_phone.setVisibility(View.GONE);
                                                tv_phone.setVisibility(View.GONE);
                                            } else {
                                                // Brackets are dropped for display, and dashes also
                                                // for dialling: "(02)1234-5678" shows as
                                                // 電話：021234-5678 and is tagged "0212345678".
                                                String phone = cupObject.getPhone().replace("(", "").replace(")", "");
                                                tv_phone.setText("電話：" + phone);
                                                ll_phone.setTag(phone.replace("-", ""));
                                                ll_phone.setVisibility(View.VISIBLE);
                                                tv_phone.setVisibility(View.VISIBLE);
                                            }

                                            // Navigation and feedback always get tags, because
                                            // onClick casts them without checks.
                                            ll_navigation.setTag(new LatLng(cupObject.getLatitude(), cupObject.getLongitude()));
                                            ll_feedback.setTag(cupObject.getGuid());
                                            imb_close.setOnClickListener(this);
                                            ll_phone.setOnClickListener(this);
                                            ll_navigation.setOnClickListener(this);
                                            ll_feedback.setOnClickListener(this);
                                            container.addView(root);
                                            return root;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; missingId then holds that first missing view's
        // id, whose resource name goes into the message.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id, so each id must be unique within the layout; taps on any other
        // view are ignored.
        int id = v.getId();
        if (id == R.id.imb_close) {
            listener.close();
        } else if (id == R.id.ll_phone) {
            String phone = (String) v.getTag();
            listener.callPhone(phone);
        } else if (id == R.id.ll_feedback) {
            String guid = (String) v.getTag();
            // "circularcup" is the facility type passed to feedback alongside the guid.
            listener.feedback("circularcup", guid);
        } else if (id == R.id.ll_navigation) {
            LatLng latLng = (LatLng) v.getTag();
            listener.navigation(latLng);
        }
    }
}
