/*
 * Fills the side menu with one row per label string and shows a row's icon only for the about-me
 * entry. Rows are reused through MenuItemBinding instead of a stored holder.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.view.DragListView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.esri.arcgis.android.idt.EPA.HL.R;

import java.util.List;

import app.ui.binding.MenuItemBinding;

public class LeftMenuAdapter extends ArrayAdapter<String> {

    public LeftMenuAdapter(Context context, int resource, List<String> objects) {
        super(context, resource, objects);
    }


    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {

        MenuItemBinding binding;

        if (convertView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(getContext());
            // Inflating against the parent without attaching it keeps the row's layout parameters,
            // and the list attaches the row itself.
            binding = MenuItemBinding.bindMenuItem(layoutInflater.inflate(R.layout.item_menu_left, parent, false));
            convertView = binding.rootView;
        } else {
            // A recycled row is bound again each time, because no binding is kept as its tag.
            binding = MenuItemBinding.bindMenuItem(convertView);
        }

        ImageView menuIcon = binding.menuIcon;


        String menuItem = getItem(position);
        binding.menuName.setText(menuItem);

        // The row's text is compared against the localized about-me string. Every other row uses
        // GONE, so the icon takes no space.
        if (menuItem != null && menuItem.equals(getContext().getString(R.string.reference_aboute_me_text))) {
            menuIcon.setVisibility(View.VISIBLE);
        } else {
            menuIcon.setVisibility(View.GONE);
        }
        return convertView;
    }
}
