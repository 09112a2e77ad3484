/*
 * Shows settings rows, each with its title on the left and the current language name on the right.
 * The four-argument constructor looks up the given code in languages_code_list and takes the entry
 * at the same index of languages_list, so both arrays must stay in the same order. If the code is
 * not found, the right-hand text stays empty.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.esri.arcgis.android.idt.EPA.HL.R;

import java.util.List;

public class SettingAdapter extends ArrayAdapter<String> {

    private String[] CodeList, LangList;
    private String LangName = "";

    /**
     * With this constructor CodeList and LangList stay null and LangName stays empty.
     */
    public SettingAdapter(Context context, int resource) {
        super(context, resource);
    }

    public SettingAdapter(Context context, int resource, List<String> items, String code) {
        super(context, resource, items);
        CodeList = context.getResources().getStringArray(R.array.languages_code_list);
        LangList = context.getResources().getStringArray(R.array.languages_list);
        // The first match wins: if code equals CodeList[1], LangName becomes LangList[1].
        for (int i = 0; i < CodeList.length; i++) {
            if (CodeList[i].equals(code)) {
                LangName = LangList[i];
                break;
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.item_setting, null);
        }
        TextView titleView = view.findViewById(R.id.TitleText);
        TextView SettingView = view.findViewById(R.id.SettingText);
        String titleString = getItem(position);
        titleView.setText(titleString);
        // Every row shows the same LangName, because it is fixed at construction and not tied to
        // the position.
        SettingView.setText(LangName);
        return view;
    }
}
