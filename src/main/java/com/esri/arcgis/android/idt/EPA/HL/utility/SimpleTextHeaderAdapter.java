/*
 * RecyclerView adapter with exactly one row, a header that shows a title set once at construction.
 * A null or empty title is stored as "", so binding never passes null.
 */
package com.esri.arcgis.android.idt.EPA.HL.utility;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.esri.arcgis.android.idt.EPA.HL.R;

public class SimpleTextHeaderAdapter extends RecyclerView.Adapter {

	private final String title;

	public SimpleTextHeaderAdapter(String title) {
		// TextUtils.isEmpty is true for both null and "", so the title field is never null.
		if (TextUtils.isEmpty(title)) {
			this.title = "";
		}
		else {
			this.title = title;
		}
	}

	@Override
	public int getItemCount() {
		// Always exactly one row; this adapter has no way to hide the header.
		return 1;
	}

	@Override
	public int getItemViewType(int position) {
		// The layout id serves as the view type, matching the single layout that
		// onCreateViewHolder inflates.
		return R.layout.item_simple_text_header;
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		onBindViewHolder((ViewHolder) holder, position);
	}

	public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
		// If the layout has no tv_title, the lookup gives null and binding is skipped instead of
		// throwing.
		if (holder.tvTitle != null) {
			holder.tvTitle.setText(title);
		}
	}

	@NonNull
	@Override
	public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_simple_text_header, parent, false));
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		/**
		 * Package-private so the adapter can read it directly when binding.
		 */
		TextView tvTitle;

		public ViewHolder(@NonNull View itemView) {
			super(itemView);
			tvTitle = itemView.findViewById(R.id.tv_title);
		}
	}
}
