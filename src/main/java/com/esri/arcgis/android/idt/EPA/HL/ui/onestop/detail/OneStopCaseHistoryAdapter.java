/*
 * Shows a case's status history as a RecyclerView list. Callers submit a list of
 * OneStopCaseHistory entries, and the diff callback decides which rows changed. Each ViewHolder
 * then fills one row with the entry's type, title, optional timestamp and a status icon. Entries
 * with a date show it as "yyyy/MM/dd HH:mm", and entries without one collapse the date view.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.onestop.detail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.esri.arcgis.android.idt.EPA.HL.R;

import java.text.SimpleDateFormat;

/**
 * 即時通狀態歷程 Adapter
 */
public class OneStopCaseHistoryAdapter extends ListAdapter<OneStopCaseDetail.OneStopCaseHistory, OneStopCaseHistoryAdapter.ViewHolder> {

    /**
     * Items count as the same row only when they are the same object reference. A fresh list of
     * equal but newly built entries is therefore diffed as removals plus insertions, not in-place
     * updates.
     */
    private static final DiffUtil.ItemCallback<OneStopCaseDetail.OneStopCaseHistory> diffUtil = new DiffUtil.ItemCallback<OneStopCaseDetail.OneStopCaseHistory>() {

        @Override
        public boolean areItemsTheSame(@NonNull OneStopCaseDetail.OneStopCaseHistory oneOne, @NonNull OneStopCaseDetail.OneStopCaseHistory twoOne) {
            return oneOne == twoOne;
        }

        @Override
        public boolean areContentsTheSame(@NonNull OneStopCaseDetail.OneStopCaseHistory oneOne, @NonNull OneStopCaseDetail.OneStopCaseHistory twoOne) {
            return oneOne.equals(twoOne);
        }
    };

    /**
     * 即時通狀態歷程 Adapter Constructor
     */
    public OneStopCaseHistoryAdapter() {
        super(diffUtil);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        OneStopCaseDetail.OneStopCaseHistory currentItem = getItem(position);
        holder.bind(currentItem);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false so RecyclerView adds the row itself, while the parent
        // still lets the layout params resolve.
        return new ViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_one_stop_case_history, parent, false)
        );
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivStatus;
        private TextView tvState;
        private TextView tvName;
        private TextView tvDateTime;

        private SimpleDateFormat sdf;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            // Each holder builds its own formatter, so no instance is shared between rows. It uses
            // the device's default locale and time zone.
            sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");

            ivStatus = itemView.findViewById(R.id.iv_status);
            tvState = itemView.findViewById(R.id.tv_status);
            tvName = itemView.findViewById(R.id.tv_name);
            tvDateTime = itemView.findViewById(R.id.tv_datetime);
        }

        public void bind(OneStopCaseDetail.OneStopCaseHistory data) {

            tvState.setText(data.type);
            tvName.setText(data.title);

            // A null date clears and hides the date view, so a recycled holder never keeps the
            // previous entry's time.
            if (data.date != null) {
                String datetime = sdf.format(data.date);
                tvDateTime.setText(datetime);
                tvDateTime.setVisibility(View.VISIBLE);
            } else {
                tvDateTime.setText("");
                tvDateTime.setVisibility(View.GONE);
            }

            // One of the two icons is set on every bind, so a recycled row never keeps the
            // previous entry's icon.
            if (data.isNewestAction) {
                ivStatus.setImageResource(R.drawable.ic_current);
            } else {
                ivStatus.setImageResource(R.drawable.ic_done);
            }

        }
    }
}
