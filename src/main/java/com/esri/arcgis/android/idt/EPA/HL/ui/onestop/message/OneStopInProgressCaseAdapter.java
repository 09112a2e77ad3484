/*
 * Lists in-progress cases. Rows are matched by case id and compared by full equality of
 * OneStopCaseSummary. Each row shows the title, "最新進度：" followed by the current state, and the
 * case state. Tapping a row passes its currently bound summary to the listener given at
 * construction.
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
 * 進行中案件 Adapter
 */
public class OneStopInProgressCaseAdapter extends ListAdapter<OneStopCaseSummary, OneStopInProgressCaseAdapter.ViewHolder> {

    private static DiffUtil.ItemCallback<OneStopCaseSummary> diffUtil = new DiffUtil.ItemCallback<OneStopCaseSummary>() {

        @Override
        public boolean areItemsTheSame(@NonNull OneStopCaseSummary oneOne, @NonNull OneStopCaseSummary twoOne) {
            // Rows match by id, so the old item's id must be non-null. A case whose state changes
            // under the same id is redrawn in place rather than removed and reinserted.
            return oneOne.id.equals(twoOne.id);
        }

        @Override
        public boolean areContentsTheSame(@NonNull OneStopCaseSummary oneOne, @NonNull OneStopCaseSummary twoOne) {
            return oneOne.equals(twoOne);
        }
    };

    private GenericAdapterListener<OneStopCaseSummary> listener;

    /**
     * 進行中案件 Adapter
     *
     * @param listener 事件監聽器
     */
    public OneStopInProgressCaseAdapter(GenericAdapterListener<OneStopCaseSummary> listener) {
        super(diffUtil);
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // The layout id serves as the single view type, and onCreateViewHolder ignores viewType
        // and always inflates this layout.
        return R.layout.item_one_stop_in_progress_case;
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
                        .inflate(R.layout.item_one_stop_in_progress_case, parent, false),
                listener
        );
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTitle;
        private TextView tvSubtitle;
        private TextView tvCaseStatus;
        private OneStopCaseSummary bindData;

        public ViewHolder(@NonNull View itemView, GenericAdapterListener<OneStopCaseSummary> listener) {
            super(itemView);

            tvTitle = itemView.findViewById(R.id.tv_title);
            tvSubtitle = itemView.findViewById(R.id.tv_subtitle);
            tvCaseStatus = itemView.findViewById(R.id.tv_case_status);

            // Set once per holder. bindData is read when the row is tapped, so after recycling the
            // click reports the summary now shown.
            itemView.setOnClickListener(view -> onItemViewClicked(listener, view));
        }

        private void onItemViewClicked(GenericAdapterListener<OneStopCaseSummary> listener, View view) {
            // No click reaches the listener before the first bind, or when the adapter was built
            // with a null listener.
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

            // Stored before the view updates, so clicks see the new summary even when a view
            // lookup below returned null.
            this.bindData = data;

            if (tvTitle != null) {
                tvTitle.setText(data.title);
            }

            if (tvSubtitle != null) {
                // A null currentState is concatenated as the text "null".
                tvSubtitle.setText("最新進度：" + data.currentState);

            }

            if (tvCaseStatus != null) {
                tvCaseStatus.setText(data.caseState);
            }
        }
    }
}
