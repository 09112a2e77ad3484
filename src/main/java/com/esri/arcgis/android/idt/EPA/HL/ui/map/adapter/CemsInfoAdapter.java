/*
 * Builds the swipeable info cards for emission-monitoring points, one page per entry in the
 * supplied list. Each page shows the location, facility name, a pol number and three readings (op,
 * SO2, NOx), each with a colour swatch. The pager calls getCount to size itself, instantiateItem
 * to inflate and fill a page and attach it, and destroyItem to detach it again; isViewFromObject
 * works because the page view itself is returned as the key. Every clickable part of a page shares
 * the one listener passed in, so that listener must tell buttons apart by view id and find the
 * card through the detail view's tag.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.map.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.esri.arcgis.android.idt.EPA.HL.R;
import com.esri.arcgis.android.idt.EPA.HL.ui.map.object.CEMSCardObject;

import java.util.List;

public class CemsInfoAdapter extends PagerAdapter {
    private static final String TAG = "CemsInfoAdapter";
    private Context mContext;
    /**
     * Overwritten by every instantiateItem call, so it refers to the page built most recently,
     * which need not be the page on screen.
     */
    private View mItemView;
    /**
     * Like mItemView, this holds the entry of the last page built, not of the visible one.
     */
    private CEMSCardObject cemsCardObject;
    /**
     * Kept by reference and read live by getCount, so changes to the list reach the pager only
     * after notifyDataSetChanged is called.
     */
    private List<CEMSCardObject> mCemsCardObjectList;
    private View.OnClickListener mClickListener;

    public CemsInfoAdapter(Context context, List<CEMSCardObject> cemsCardObjectList, View.OnClickListener clickListener) {
        this.mContext = context;
        this.mCemsCardObjectList = cemsCardObjectList;
        this.mClickListener = clickListener;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mCemsCardObjectList.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        mItemView = LayoutInflater.from(mContext).inflate(R.layout.view_sheet_cems, container, false);
        TextView text_location = mItemView.findViewById(R.id.text_location);
        TextView text_name = mItemView.findViewById(R.id.text_name);
        TextView text_cems_name = mItemView.findViewById(R.id.text_cems_name);
        TextView text_op = mItemView.findViewById(R.id.text_op);
        TextView text_op_value = mItemView.findViewById(R.id.text_op_value);
        View view_cems_op_color = mItemView.findViewById(R.id.view_cems_op_color);
        TextView text_so2 = mItemView.findViewById(R.id.text_so2);
        TextView text_so2_value = mItemView.findViewById(R.id.text_so2_value);
        View view_cems_so2_color = mItemView.findViewById(R.id.view_cems_so2_color);
        TextView text_nox = mItemView.findViewById(R.id.text_nox);
        TextView text_nox_value = mItemView.findViewById(R.id.text_nox_value);
        View view_cems_nox_color = mItemView.findViewById(R.id.view_cems_nox_color);
        ImageButton imb_close = mItemView.findViewById(R.id.imb_close);
        View view_cems_detail = mItemView.findViewById(R.id.view_cems_detail);
        ImageView cems_image_info = mItemView.findViewById(R.id.cems_image_info);
        // The info icon is wired even when the entry is null, unlike the detail view further down.
        cems_image_info.setOnClickListener(mClickListener);
        View line1 = mItemView.findViewById(R.id.view_split_line_1);
        View line2 = mItemView.findViewById(R.id.view_split_line_2);

        // Tagging the detail view with its entry lets the shared listener recover which card was
        // tapped, since the listener is given no position.
        view_cems_detail.setTag(mCemsCardObjectList.get(position));

        cemsCardObject = mCemsCardObjectList.get(position);
        // A null entry keeps the layout's default texts and colours; only the close button and
        // info icon get the listener.
        if (cemsCardObject != null) {
            text_location.setText(cemsCardObject.getCounty() + "/" + cemsCardObject.getTown());
            text_name.setText(cemsCardObject.getFacilityName());
            text_cems_name.setText(mContext.getString(R.string.pol_no) + cemsCardObject.getPolNo());
            if (cemsCardObject.getOp() != null) {
                // Status words such as maintenance or no data switch to the sp_21 dimension;
                // getDimension already returns pixels, so COMPLEX_UNIT_PX keeps it from being
                // scaled twice, while numeric values keep the layout's size.
                if (mContext.getString(R.string.cems_maintenance).equals(cemsCardObject.getOp())
                        || mContext.getString(R.string.cems_no_data).equals(cemsCardObject.getOp())
                        || mContext.getString(R.string.cems_normal_data).equals(cemsCardObject.getOp())) {
                    text_op_value.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.sp_21));
                }
                text_op_value.setText(cemsCardObject.getOp());
            } else {
                ((LinearLayout) text_op_value.getParent()).setVisibility(View.GONE);
                line1.setVisibility(View.GONE);
            }
            if (cemsCardObject.getSo2() != null) {
                if (mContext.getString(R.string.cems_maintenance).equals(cemsCardObject.getSo2())
                        || mContext.getString(R.string.cems_no_data).equals(cemsCardObject.getSo2())
                        || mContext.getString(R.string.cems_normal_data).equals(cemsCardObject.getSo2())) {
                    text_so2_value.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.sp_21));
                }
                text_so2_value.setText(cemsCardObject.getSo2());
            } else {
                ((LinearLayout) text_so2_value.getParent()).setVisibility(View.GONE);
                line1.setVisibility(View.GONE);
            }
            if (cemsCardObject.getNox() != null) {
                if (mContext.getString(R.string.cems_maintenance).equals(cemsCardObject.getNox())
                        || mContext.getString(R.string.cems_no_data).equals(cemsCardObject.getNox())
                        || mContext.getString(R.string.cems_normal_data).equals(cemsCardObject.getNox())) {
                    text_nox_value.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.sp_21));
                }
                text_nox_value.setText(cemsCardObject.getNox());
            } else {
                ((LinearLayout) text_nox_value.getParent()).setVisibility(View.GONE);
                line2.setVisibility(View.GONE);
            }
            if (cemsCardObject.getOpColorCode() != null) {
                // Color.parseColor throws IllegalArgumentException for strings it cannot read,
                // such as anything other than #RRGGBB, #AARRGGBB or a named colour; a null code
                // keeps the layout's swatch colour.
                view_cems_op_color.setBackgroundColor(Color.parseColor(cemsCardObject.getOpColorCode()));
            }
            if (cemsCardObject.getSo2ColorCode() != null) {
                view_cems_so2_color.setBackgroundColor(Color.parseColor(cemsCardObject.getSo2ColorCode()));
            }
            if (cemsCardObject.getNoxColorCode() != null) {
                view_cems_nox_color.setBackgroundColor(Color.parseColor(cemsCardObject.getNoxColorCode()));
            }
            view_cems_detail.setOnClickListener(mClickListener);
        }

        imb_close.setOnClickListener(mClickListener);
        // The page must be added before it is returned; the same view is the key that
        // isViewFromObject and destroyItem later receive.
        container.addView(mItemView);
        return mItemView;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
