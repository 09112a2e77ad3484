/*
 * RecyclerView adapter with at most one row, which shows a fixed message. A flag switches the row
 * count between 1 and 0, and the tag lets a caller tell this adapter apart from others.
 */
package com.esri.arcgis.android.idt.EPA.HL.utility;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.esri.arcgis.android.idt.EPA.HL.R;

public class SimpleMessageAdapter extends RecyclerView.Adapter {

	private boolean isVisible;
	private final String msg;
	private final String tag;

	public SimpleMessageAdapter(boolean isVisible, String msg, String tag) {
		this.isVisible = isVisible;
		this.msg = msg;
		this.tag = tag;
	}

	@Override
	public int getItemCount() {
		// One row while visible and none while hidden.
		return isVisible ? 1 : 0;
	}

	@Override
	public int getItemViewType(int position) {
		// The layout id serves as the view type, so onCreateViewHolder can ignore viewType and
		// always inflate that layout.
		return R.layout.item_simple_message;
	}

	public String getTag() {
		return tag;
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		// The raw adapter hands over a base ViewHolder, so it is cast and passed to the typed
		// overload; a holder of another class would throw ClassCastException.
		onBindViewHolder((ViewHolder) holder, position);
	}

	/**
	 * Only the flag changes; the caller must notify the adapter of the change before the row
	 * appears or disappears.
	 */
	public void setVisible(boolean visible) {
		isVisible = visible;
	}

	public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
		ViewHolder.getMessageView(holder).setText(msg);
	}

	@NonNull
	@Override
	public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_simple_message, parent, false));
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		private final TextView tvMsg;

		public ViewHolder(@NonNull View itemView) {
			super(itemView);
			// If the layout has no tv_msg, tvMsg is null and binding a message will throw.
			tvMsg = itemView.findViewById(R.id.tv_msg);
		}

		public static TextView getMessageView(ViewHolder h) {
			return h.tvMsg;
		}
	}
}
