/*
 * Feeds a list of SubscribeScooterObject entries to a list widget, one row per entry in list
 * order. getView inflates item_scooter_info only when no recycled row is offered, caching its
 * three TextViews in a ViewHolder stored as the view's tag. It then fills in the plate number, the
 * period and a status line made of check year plus status. The status background is chosen by
 * which of two fixed status strings matches.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.scooter_inspection;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.esri.arcgis.android.idt.EPA.HL.R;

import java.util.List;

public class InspectionAdapter extends BaseAdapter {

    /**
     * Held by reference, so edits the caller makes to this list change what getCount and getView
     * return.
     */
    private List<SubscribeScooterObject> subscribeScooterObjects;
    private LayoutInflater mInflater;

    public InspectionAdapter (Context context, List<SubscribeScooterObject> subscribeScooterObjects) {
        this.subscribeScooterObjects = subscribeScooterObjects;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return this.subscribeScooterObjects.size();
    }

    @Override
    public Object getItem(int position) {
        return this.subscribeScooterObjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes if it moves within the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_scooter_info, null);
            holder.tvPlateNumber = (TextView) convertView.findViewById(R.id.text_label_1);
            holder.tvPeriod = (TextView) convertView.findViewById(R.id.text_label_2);
            holder.tvStatus = (TextView) convertView.findViewById(R.id.text_status);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries its holder as tag, so the findViewById lookups are
            // skipped.
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvPlateNumber.setText(subscribeScooterObjects.get(position).getPlateNumber());
        holder.tvPeriod.setText(subscribeScooterObjects.get(position).getPeriod());
        // Joins check year and status with one space; a null year or status shows up as the text
        // null.
        String status = subscribeScooterObjects.get(position).getCheckYear() + " " + subscribeScooterObjects.get(position).getStatus();
        holder.tvStatus.setText(status);
        // The literal comes first in equals, so a null status falls through to the unknown
        // background instead of throwing.
        if ("未定檢".equals(subscribeScooterObjects.get(position).getStatus())) {
            holder.tvStatus.setBackgroundResource(R.drawable.shape_inspection_undone);
        } else if ("已定檢".equals(subscribeScooterObjects.get(position).getStatus()))
            holder.tvStatus.setBackgroundResource(R.drawable.shape_inspection_done);
        else {
            // Any other status, including null, gets the unknown-state background.
            holder.tvStatus.setBackgroundResource(R.drawable.shape_inspection_unknown);
        }

        return convertView;
    }

    public class ViewHolder {
        TextView tvPlateNumber;
        TextView tvPeriod;
        TextView tvStatus;
    }

}
