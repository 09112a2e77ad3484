/*
 * Backs the favorites list. Each row shows "county town", an optional site type in parentheses, an
 * alert status and a remove button. getView tags that button with its TownLocation, so the shared
 * onClick can delete the favorite from the database, have the hosting FavoriteActivity unsubscribe
 * it and drop it from the list. insert, remove and up edit the same list, and each change is
 * followed by notifyDataSetChanged.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.view.DragListView;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.esri.arcgis.android.idt.EPA.HL.HLApplication;
import com.esri.arcgis.android.idt.EPA.HL.R;
import com.esri.arcgis.android.idt.EPA.HL.data.database.HLSQLHelper;
import com.esri.arcgis.android.idt.EPA.HL.object.TownLocation;
import com.esri.arcgis.android.idt.EPA.HL.ui.setting.FavoriteActivity;
import com.esri.arcgis.android.idt.EPA.HL.ui.widget.TextHelper;

import java.util.ArrayList;
import java.util.List;

public class EditListAdapter extends BaseAdapter implements IDragAdapter, View.OnClickListener {
	private Context mContext;

	/**
	 * This is the live backing list. getFavoriteList returns this same instance, and updateData
	 * replaces it with the caller's list without copying.
	 */
	private List<TownLocation> mFavoriteList = new ArrayList<>();
	private LayoutInflater mInflater;
	private HLSQLHelper mHLSQLHelper;

	@Override
	public TownLocation getItem(int position) {
		return mFavoriteList.get(position);
	}

    public EditListAdapter(Context context) {
		this.mContext = context;
		mInflater = LayoutInflater.from(context);
		// The application context must be an HLApplication, or this cast fails when the adapter is
		// built.
		mHLSQLHelper = ((HLApplication) mContext.getApplicationContext()).sqlHelper;
	}

    public List<TownLocation> getFavoriteList() {
        return mFavoriteList;
    }

    @Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public void insert(Object object, int location) {
		// Any other argument still adds a row, holding an empty TownLocation. location must be
		// from 0 to the current size, or List.add throws.
		if (object instanceof TownLocation)
			mFavoriteList.add(location, (TownLocation) object);
		else
            mFavoriteList.add(location, new TownLocation());

		this.notifyDataSetChanged();
	}

    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(View view) {
        TownLocation mListItem = (TownLocation) view.getTag();

        // Deletion is keyed by county and town, not by position. If it fails, the list and the
        // subscription stay unchanged.
        boolean status = mHLSQLHelper.deleteFavorite(mListItem.getCounty(), mListItem.getTown());
        if(status) {
            // On this path the constructor's context must be a FavoriteActivity, or the cast
            // throws.
            FavoriteActivity activity = (FavoriteActivity) mContext;
            activity.unsubscribeLocation(mListItem);

            mFavoriteList.remove(mListItem);
            notifyDataSetChanged();
        }
    }

	@Override
	public void remove(Object object) {
        mFavoriteList.remove(object);
        notifyDataSetChanged();
	}

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemClass mItemClass = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_favorite, null);
            mItemClass = new ItemClass();

            mItemClass.ItemRemoveBT = (ImageView) convertView.findViewById(R.id.click_remove);
            mItemClass.ItemNameTV = (TextView) convertView.findViewById(R.id.ItemNameTV);
            mItemClass.ItemAlertTV = (TextView) convertView.findViewById(R.id.isAlert);

            convertView.setTag(mItemClass);
        } else {
            mItemClass = (ItemClass) convertView.getTag();
        }
       TownLocation mListItem = mFavoriteList.get(position);
       String mTitle = mListItem.getCounty() + " " + mListItem.getTown();
       // getSiteType must be non-null. A blank type leaves the title as "county town"; otherwise
       // the type and a closing parenthesis are appended to what TextHelper.prefix returns.
       if (mListItem.getSiteType().trim().length() > 0)
           mTitle = TextHelper.prefix(mTitle, "(").append(mListItem.getSiteType()).append(")").toString();

        mItemClass.ItemNameTV.setText(mTitle);
        // onClick reads this tag to find the favorite to delete, so it is reset on every bind of a
        // recycled row.
        mItemClass.ItemRemoveBT.setTag(mListItem);
        mItemClass.ItemRemoveBT.setOnClickListener(this);

        if (mListItem.isAlert()) {
            mItemClass.ItemAlertTV.setText(mContext.getString(R.string.favorite_ItemtweetText));
            mItemClass.ItemAlertTV.setTextColor(Color.rgb(175, 209, 236));
        } else {
            mItemClass.ItemAlertTV.setText(mContext.getString(R.string.favorite_ItemDefaultSetting));
            mItemClass.ItemAlertTV.setTextColor(Color.rgb(110, 110, 110));
        }
        return convertView;
    }

	@Override
	public int getCount() {
		return mFavoriteList.size();
	}

    public class ItemClass {
        TextView ItemNameTV;
        TextView ItemAlertTV;
        ImageView ItemRemoveBT;
    }

	/**
	 * Swaps the item at position with the one above it, and position 0 is ignored. Example:
	 * [A,B,C] with position 2 becomes [A,C,B].
	 */
	public void up(int position){
		if(position==0) {
			return;
		}
		
		TownLocation temp;
		temp = mFavoriteList.get(position);
		
		mFavoriteList.set(position, mFavoriteList.get(position-1));
		mFavoriteList.set(position-1, temp);
        
		TownLocation o1 = mFavoriteList.get(position);
		TownLocation o2= mFavoriteList.get(position-1);
		mFavoriteList.set(position, o1);
		mFavoriteList.set(position-1, o2);
       
		notifyDataSetChanged();
	}

    /**
     * Replaces the favorite list
     */
    public void updateData(List<TownLocation> editList) {
        this.mFavoriteList = editList;
        notifyDataSetChanged();
    }
}
