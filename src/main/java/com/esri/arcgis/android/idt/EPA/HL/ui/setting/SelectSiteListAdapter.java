/*
 * Backs a list view that shows one level of a county, town and site hierarchy at a time. Each call
 * to setCounty, setTown or setSite clears the shared ItemList and refills it with one map per row,
 * holding a title and a right-hand text. A keyword, if given, keeps only entries whose name
 * contains it, ignoring case. getView then reads each row's map by the ITEMNAME and ITEMMORE keys.
 * The set methods do not notify the list view themselves, so callers call notifyDataSetChanged
 * after them.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.setting;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.esri.arcgis.android.idt.EPA.HL.R;
import com.esri.arcgis.android.idt.EPA.HL.object.TWCounty;
import com.esri.arcgis.android.idt.EPA.HL.object.TWSite;
import com.esri.arcgis.android.idt.EPA.HL.object.TWTown;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectSiteListAdapter extends BaseAdapter {

    /**
     * Keys into each row map: ITEMNAME holds the row title and ITEMMORE the secondary text shown
     * in the ItemNext view.
     */
    public static final String ITEMNAME = "NAME";
    public static final String ITEMMORE = "MORE";

    /**
     * Rows currently shown. Each set method clears and refills it, so only the most recently
     * loaded level is visible.
     */
    private List<HashMap<String, String>> ItemList = new ArrayList<HashMap<String, String>>();
    private LayoutInflater mInflater;
    /**
     * Kept for resolving string resources in setTown, besides creating the inflater.
     */
    private Activity mActivity;

    public SelectSiteListAdapter(Activity activity) {
        this.mActivity = activity;
        this.mInflater = LayoutInflater.from(mActivity);
    }

    @Override
    public int getCount() {
        return ItemList.size();
    }

    @Override
    public HashMap<String, String> getItem(int index) {
        return ItemList.get(index);
    }

    @Override
    public long getItemId(int index) {
        // The position doubles as the ID, so IDs are not stable across a rebuild of ItemList.
        return index;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemClass mClass;
        // Inflates a row only when no recycled view is passed in, and caches its two TextViews in
        // the tag, so recycled rows skip the findViewById lookups.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_select_site, null);
            mClass = new ItemClass();
            mClass.ItemName = convertView.findViewById(R.id.ItemName);
            mClass.ItemNext = convertView.findViewById(R.id.ItemNext);
            convertView.setTag(mClass);
        } else {
            mClass = (ItemClass) convertView.getTag();
        }

        HashMap<String, String> mData = ItemList.get(position);
        String Name = mData.get(ITEMNAME);
        String More = mData.get(ITEMMORE);

        mClass.ItemName.setText(Name);
        mClass.ItemNext.setText(More);
        return convertView;
    }

    /**
     * The one-argument overloads show the whole level unfiltered by passing a null keyword.
     */
    public void setCounty(List<TWCounty> citys) {
        setCounty(citys, null);
    }

    public void setTown(TWCounty city) {
        setTown(city, null);
    }

    public void setSite(TWTown town) {
        setSite(town, null);
    }

    /**
     * A null or empty keyword keeps every county. Otherwise both sides are lowercased before
     * indexOf, so keyword "Ab" keeps a county named "xaBy". A null list leaves the adapter empty.
     */
    public void setCounty(List<TWCounty> citys, String keyWord) {
        this.ItemList.clear();
        if (citys != null) {
            for (int i = 0; i < citys.size(); i++) {
                TWCounty city = citys.get(i);
                if (keyWord == null || keyWord.length() == 0
                        || city.getCounty().toLowerCase().indexOf(keyWord.toLowerCase()) > -1) {
                    HashMap<String, String> item = new HashMap<String, String>();
                    item.put(SelectSiteListAdapter.ITEMNAME, city.getCounty());
                    // Every county row gets ">" as its right-hand text.
                    item.put(SelectSiteListAdapter.ITEMMORE, ">");
                    ItemList.add(item);
                }
            }
        }
    }

    /**
     * Filters the county's towns with the same keyword rule as setCounty. Unlike setCounty there
     * is no null check, so city and its town list must not be null.
     */
    public void setTown(TWCounty city, String keyWord) {
        this.ItemList.clear();
        for (int i = 0; i < city.getTowns().size(); i++) {
            TWTown town = city.getTowns().get(i);
            if (keyWord == null || keyWord.length() == 0
                    || town.getTownName().toLowerCase().indexOf(keyWord.toLowerCase()) > -1) {
                HashMap<String, String> item = new HashMap<String, String>();
                item.put(SelectSiteListAdapter.ITEMNAME, town.getTownName());

                // A town with two or more sites shows the favorite_ItemSelectSite string. A town
                // with zero or one site gets an empty right-hand text.
                if (town.getSites().size() > 1) {
                    item.put(SelectSiteListAdapter.ITEMMORE, mActivity.getString(R.string.favorite_ItemSelectSite));
                } else {
                    item.put(SelectSiteListAdapter.ITEMMORE, "");
                }
                ItemList.add(item);
            }
        }
    }

    /**
     * Lists the town's sites filtered by name with the same keyword rule, showing each site's type
     * as the right-hand text. town must not be null.
     */
    public void setSite(TWTown town, String keyWord) {
        this.ItemList.clear();
        for (int i = 0; i < town.getSites().size(); i++) {
            TWSite site = town.getSites().get(i);
            if (keyWord == null || keyWord.length() == 0
                    || site.getSiteName().toLowerCase().indexOf(keyWord.toLowerCase()) > -1) {
                HashMap<String, String> item = new HashMap<String, String>();
                item.put(SelectSiteListAdapter.ITEMNAME, site.getSiteName());
                item.put(SelectSiteListAdapter.ITEMMORE, site.getSiteType());
                ItemList.add(item);
            }
        }
    }

    /**
     * View holder stored as each row view's tag so getView can reuse the looked-up TextViews.
     */
    public class ItemClass {
        TextView ItemName;
        TextView ItemNext;
    }
}
