/*
 * Binds a list of SubscribeScooterObject entries to rows of the item_scooter_info layout, showing
 * plate number, period, and check year joined with status. The adapter keeps the caller's list
 * reference, so removeAt changes that same list and notifies the RecyclerView of the single
 * removed row. Row taps go to the listener with the holder's current position.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.scooter_inspection;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.esri.arcgis.android.idt.EPA.HL.R;

import java.util.List;

public class InspectionRecyclerAdapter extends RecyclerView.Adapter<InspectionRecyclerAdapter.VH> {

    private final LayoutInflater inflater;//設定解析XML佈局的解析器
    private final List<SubscribeScooterObject> items; //自己的資料來源
    private final OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int position);
        void onItemDelete(int position);
    }

    public InspectionRecyclerAdapter(Context context,List<SubscribeScooterObject> list,OnItemClickListener listener) {
        this.items = list;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list shows as zero rows instead of throwing.
        return items == null ? 0 : this.items.size();
    }

    public void removeAt(int position){
        // Out-of-range positions, including -1, are ignored, so nothing is removed or notified.
        if(position>=0 && position <items.size()) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }
    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {

        SubscribeScooterObject object = items.get(position);
        holder.tvPlateNumber.setText(object.getPlateNumber());
        holder.tvPeriod.setText(object.getPeriod());
        // Check year and status share one label, joined by a single space.
        String status = object.getCheckYear() + " " + object.getStatus();
        holder.tvStatus.setText(status);

        if(listener != null){
            holder.itemView.setOnClickListener(view ->{
                // The position is read at click time rather than captured at bind time, so it
                // stays correct after earlier rows are removed; it can be RecyclerView.NO_POSITION
                // if the row is no longer bound.
                listener.onItemClick(holder.getAdapterPosition());
            });

        }
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_scooter_info, parent, false);
        return new VH(itemView);
    }

    public static class VH extends RecyclerView.ViewHolder {

        TextView tvPlateNumber;
        TextView tvPeriod;
        TextView tvStatus;

        public VH(@NonNull View itemView) {
            super(itemView);
            tvPlateNumber = itemView.findViewById(R.id.text_label_1);
            tvPeriod = itemView.findViewById(R.id.text_label_2);
            tvStatus = itemView.findViewById(R.id.text_status);
        }


    }

}
