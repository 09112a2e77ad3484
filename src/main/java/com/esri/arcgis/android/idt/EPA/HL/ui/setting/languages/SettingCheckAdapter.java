/*
 * Shows the language list with a check mark beside the selected row. checkArray holds one flag per
 * row and is seeded in the four-argument constructor by matching the given code against
 * languages_code_list by index, so that array must follow the same order as the items.
 * setItemCheck makes a newly tapped row the only checked one. getView shows or hides CheckView
 * from each flag, and callers call notifyDataSetChanged after changing a check.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.setting.languages;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.esri.arcgis.android.idt.EPA.HL.R;

import java.util.List;

public class SettingCheckAdapter extends ArrayAdapter<String> {
    private List<String> items;
    private boolean[] checkArray;

    /**
     * checkArray is only created by the four-argument constructor, so getView and the check
     * methods need that constructor.
     */
    public SettingCheckAdapter(Context context, int resource) {
        super(context, resource);
    }

    public boolean getItemCheck(int position) {
        return checkArray[position];
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.item_check_setting, null);
        }
        TextView titleView = view.findViewById(R.id.TitleText);
        ImageView CheckView = view.findViewById(R.id.CheckView);
        // INVISIBLE rather than GONE keeps the space of the check image, so rows line up whether
        // checked or not.
        if (this.checkArray[position]) {
            CheckView.setVisibility(View.VISIBLE);
        } else {
            CheckView.setVisibility(View.INVISIBLE);
        }
        String titleString = getItem(position);
        titleView.setText(titleString);
        return view;
    }

    /**
     * The result depends only on index. An unchecked index becomes the only checked row, and a
     * checked index stays checked, so [true,false] with index 1 becomes [false,true] while index 0
     * leaves it unchanged.
     */
    public void setItemCheck(int index, boolean value) {
        if (!this.checkArray[index]) {
            for (int a = 0; a < this.checkArray.length; a++) {
                if (index == a) {
                    this.checkArray[a] = true;
                } else {
                    this.checkArray[a] = false;
                }
            }
        }
    }

    public SettingCheckAdapter(Context context, int resource, List<String> items, String code) {
        super(context, resource, items);
        this.items = items;
        // One flag per item, all false until the loop below marks the matching code.
        this.checkArray = new boolean[items.size()];
        String[] codeList = context.getResources().getStringArray(R.array.languages_code_list);
        // Walks codeList rather than items, so codeList must not be longer than items. A code with
        // no match leaves every row unchecked.
        for (int i = 0; i < codeList.length; i++) {
            if (codeList[i].equals(code)) {
                this.checkArray[i] = true;
            } else {
                this.checkArray[i] = false;
            }
        }
    }
}
