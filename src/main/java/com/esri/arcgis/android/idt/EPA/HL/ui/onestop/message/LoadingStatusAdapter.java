/*
 * Shows a single loading row in a RecyclerView while visible and nothing otherwise. The tag lets a
 * caller tell this adapter apart from others.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.onestop.message;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.esri.arcgis.android.idt.EPA.HL.R;

/**
 * OneStop讀取中狀態。
 */
public class LoadingStatusAdapter extends RecyclerView.Adapter<LoadingStatusAdapter.ViewHolder> {

    private final String tag;
    /**
     * Only getItemCount reads this. setVisible changes it without notifying the RecyclerView, so
     * the caller must signal the insertion or removal itself.
     */
    private boolean isVisible;

    /**
     * OneStop讀取中狀態
     *
     * @param isVisible 是否可見
     * @param tag       識別Tag
     */
    public LoadingStatusAdapter(boolean isVisible, String tag) {
        this.isVisible = isVisible;
        this.tag = tag;
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    /**
     * 取得識別Tag
     *
     * @return tag 識別Tag
     */
    public String getTag() {
        return tag;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LoadingStatusAdapter.ViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_loading_status, parent, false)
        );
    }

    /**
     * The loading layout has no per-item data, so binding leaves it as inflated.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // 無需實作
    }

    @Override
    public int getItemCount() {
        return isVisible ? 1 : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
