/*
 * Shows favorite town locations as a list of rows, each displaying the location's simple name.
 * ListAdapter diffs submitted lists with the shared item callback. Each holder stores the location
 * it was last bound to, and a tap hands that location to the OnItemClickListener given at
 * construction.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.widget.setting;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.esri.arcgis.android.idt.EPA.HL.R;
import com.esri.arcgis.android.idt.EPA.HL.object.TownLocation;

public class FavLocationAdapter extends ListAdapter<TownLocation, FavLocationAdapter.ViewHolder> {

  /**
   * Both checks use TownLocation.equals, so item identity and content are the same test here;
   * submitList relies on them to decide which rows to insert, remove or rebind.
   */
  private static DiffUtil.ItemCallback<TownLocation> itemItemCallback = new DiffUtil.ItemCallback<TownLocation>() {
    @Override
    public boolean areItemsTheSame(@NonNull TownLocation oldItem, @NonNull TownLocation newItem) {
      return oldItem.equals(newItem);
    }

    @Override
    public boolean areContentsTheSame(@NonNull TownLocation oldItem, @NonNull TownLocation newItem) {
      return oldItem.equals(newItem);
    }
  };

  private OnItemClickListener listener;

  public FavLocationAdapter(OnItemClickListener listener) {
    super(itemItemCallback);
    this.listener = listener;
  }

  /**
   * Returns the layout resource id as the view type, so rows stay distinct from another adapter's
   * rows when both share view types inside a ConcatAdapter.
   */
  @Override
  public int getItemViewType(int position) {
    return R.layout.item_select_fav_location;
  }

  @Override
  public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
    holder.bind(getItem(position));
  }

  @NonNull
  @Override
  public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_fav_location, parent, false);
    return new ViewHolder(view, listener);
  }

  public interface OnItemClickListener {
    void onCheckedItem(TownLocation townLocation);
  }

  public static class ViewHolder extends RecyclerView.ViewHolder {

    private TextView tvLocationName;

    private TownLocation item;
    private OnItemClickListener onItemClickListener;

    public ViewHolder(@NonNull View itemView, OnItemClickListener onItemClickListener) {
      super(itemView);
      this.onItemClickListener = onItemClickListener;
      tvLocationName = itemView.findViewById(R.id.tv_location_name);
      // The click reads the item field at tap time, so a recycled holder reports whichever
      // location bind last stored.
      itemView.setOnClickListener(view -> checkItem(view));
    }

    private void checkItem(View view) {
      onItemClickListener.onCheckedItem(item);
    }

    public void bind(TownLocation townLocation) {
      item = townLocation;
      tvLocationName.setText(townLocation.getSimpleName());
    }
  }
}
