/*
 * Supplies exactly one fixed row whose click runs the listener passed in, placed after the
 * favorites list as the entry point for setting up favorites.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.widget.setting;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.esri.arcgis.android.idt.EPA.HL.R;

public class SetupFavLocationAdapter extends RecyclerView.Adapter<SetupFavLocationAdapter.ViewHolder> {

  private View.OnClickListener listener;

  public SetupFavLocationAdapter(View.OnClickListener listener) {
    this.listener = listener;
  }

  @Override
  public int getItemCount() {
    return 1;
  }

  @Override
  public int getItemViewType(int position) {
    // Using the layout id as the view type keeps this row distinct from the favorite rows when
    // both share a ConcatAdapter's view types.
    return R.layout.item_setup_fav_location;
  }

  /**
   * The row carries no data, so nothing is bound here; the click listener is attached once when
   * the holder is created.
   */
  @Override
  public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
  }

  @NonNull
  @Override
  public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_setup_fav_location, parent, false), listener);
  }

  public static class ViewHolder extends RecyclerView.ViewHolder {

    public ViewHolder(@NonNull View itemView, View.OnClickListener listener) {
      super(itemView);
      itemView.setOnClickListener(listener);
    }
  }
}
