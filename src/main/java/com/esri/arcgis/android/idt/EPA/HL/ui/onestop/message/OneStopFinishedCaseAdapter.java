/*
 * Lists finished cases. Callers submit OneStopCaseSummary lists, and the diff callback matches
 * rows by case id and compares them by full equality. Each row shows the title and "案件編號："
 * followed by the display id. Tapping a row passes its currently bound summary to the listener
 * given at construction.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.onestop.message;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.esri.arcgis.android.idt.EPA.HL.R;
import com.esri.arcgis.android.idt.EPA.HL.utility.GenericAdapterListener;

/**
 * 已完成案件 Adapter
 */
public class OneStopFinishedCaseAdapter extends ListAdapter<OneStopCaseSummary, OneStopFinishedCaseAdapter.ViewHolder> {

    private static DiffUtil.ItemCallback<OneStopCaseSummary> diffUtil = new DiffUtil.ItemCallback<OneStopCaseSummary>() {

        @Override
        public boolean areItemsTheSame(@NonNull OneStopCaseSummary oneOne, @NonNull OneStopCaseSummary twoOne) {
            // Rows match by id, so the old item's id must be non-null. A summary whose other
            // fields change under the same id is updated in place.
            return oneOne.id.equals(twoOne.id);
        }

        @Override
        public boolean areContentsTheSame(@NonNull OneStopCaseSummary oneOne, @NonNull OneStopCaseSummary twoOne) {
            return oneOne.equals(twoOne);
        }
    };

    private GenericAdapterListener<OneStopCaseSummary> listener;

    /**
     * 已完成案件 Adapter
     *
     * @param listener 事件監聽器
     */
    public OneStopFinishedCaseAdapter(GenericAdapterListener<OneStopCaseSummary> listener) {
        super(diffUtil);
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the layout id as the view type, so every row has the same type.
        // onCreateViewHolder inflates this layout whatever viewType it receives.
        return R.layout.item_one_stop_finished_case;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        OneStopCaseSummary currentItem = getItem(position);
        holder.bind(currentItem);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_one_stop_finished_case, parent, false),
                listener
        );
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTitle;
        private TextView tvSubtitle;

        private OneStopCaseSummary bindData;

        public ViewHolder(@NonNull View itemView, GenericAdapterListener<OneStopCaseSummary> listener) {
            super(itemView);

            tvTitle = itemView.findViewById(R.id.tv_title);
            tvSubtitle = itemView.findViewById(R.id.tv_subtitle);
            // Set once per holder. bindData is read at click time, so a recycled holder reports
            // the summary it currently shows.
            itemView.setOnClickListener(view -> onItemViewClicked(listener, view));
        }

        private void onItemViewClicked(GenericAdapterListener<OneStopCaseSummary> listener, View view) {
            // Before the first bind bindData is null, and the listener may be null; in either case
            // the click does nothing.
            if (bindData != null && listener != null) {
                listener.onItemClick(bindData);
            }
        }

        /**
         * 進行View資料綁訂
         *
         * @param data OneStopCaseSummary物件
         */
        public void bind(OneStopCaseSummary data) {

            this.bindData = data;

            if (tvTitle != null) {
                tvTitle.setText(data.title);
            }

            if (tvSubtitle != null) {
                // String concatenation turns a null displayId into the text "null".
                tvSubtitle.setText("案件編號：" + data.displayId);

            }
        }
    }
}
