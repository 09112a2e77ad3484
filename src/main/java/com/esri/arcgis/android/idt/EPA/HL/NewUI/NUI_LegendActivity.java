/*
 * Shows a two-row menu. Row 0 opens FunctionalLegendActivity and row 1 opens AboutMeActivity. The
 * stored language is applied in attachBaseContext, and LegendAdapter draws each row from the
 * item_setting layout.
 */
package com.esri.arcgis.android.idt.EPA.HL.NewUI;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.module.core.base.shared.common.lib.util.LocaleHelper;

import com.esri.arcgis.android.idt.EPA.HL.AboutMeActivity;
import com.esri.arcgis.android.idt.EPA.HL.R;

import java.util.ArrayList;
import java.util.List;

public class NUI_LegendActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener
{
    public ImageView backButton;
    public ListView legendList ;
    public LegendAdapter legendAdapter ;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_legend);

        getSharedPreferences("PREF_DATA" , Context.MODE_PRIVATE) ;

        backButton = (ImageView) findViewById(R.id.BackBT) ;
        legendList = (ListView) findViewById(R.id.LegendListVIew) ;

        backButton.setOnClickListener(this);

        legendList.setClickable(true);
        legendList.setOnItemClickListener(this);

        List<String> legendItems = new ArrayList<>() ;

        // The order of this list must match the positions handled by the switch in onItemClick.
        legendItems.add(getString(R.string.Activity_LegendPage_FunctionTitle)) ;
        legendItems.add(getString(R.string.Analytics_fragment_aboutmeTitle)) ;

        legendAdapter = new LegendAdapter(this, android.R.layout.simple_list_item_checked , legendItems) ;

        legendList.setAdapter(legendAdapter) ;
    }

    @Override
    public void attachBaseContext(Context base)
    {
        SharedPreferences preferences = base.getSharedPreferences("PREF_DATA" , Context.MODE_PRIVATE) ;
        String languages = preferences.getString("LOCALE_LANGUAGES" , "zh") ;

        super.attachBaseContext(LocaleHelper.setLocale(base, languages));
    }

    @Override
    public void onClick(View view)
    {
        if (view == backButton)
            finish() ;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position , long id)
    {
        // Positions match the order of legendItems in onCreate. Any other position does nothing.
        switch(position)
        {
        case 0:
            startActivity(new Intent(this , FunctionalLegendActivity.class) ) ;
            break ;

        case 1:
            startActivity(new Intent(this , AboutMeActivity.class) ) ;
            break ;
        }
    }

    /**
     * getView always inflates item_setting. The resource id passed to the constructor is used only
     * by ArrayAdapter itself.
     */
    public class LegendAdapter extends ArrayAdapter<String>
    {
        public LegendAdapter(Context context, int resource , List<String> items)
        {
            super(context, resource , items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View view = convertView ;

            // Reuses a recycled row when there is one, and inflates only when convertView is null.
            if(view == null)
            {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                view = inflater.inflate(R.layout.item_setting , null) ;
            }

            TextView titleText = view.findViewById(R.id.TitleText) ;

            titleText.setText(getItem(position));

            return view ;
        }
    }


}
