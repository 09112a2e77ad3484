/*
 * Fills a ListView with one ranked row per SiteInfo, showing rank, site name, county, value and a
 * status label, and can append a final row showing the measurement unit. The setters for site
 * type, unit text, latest mode and label visibility only change fields that getView reads, so they
 * take effect when rows are next drawn. getView recycles rows through the ItemClass holder stored
 * as each view's tag and resets label styles that an earlier row may have changed.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.stations;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.esri.arcgis.android.idt.EPA.HL.HLApplication;
import com.esri.arcgis.android.idt.EPA.HL.R;
import com.esri.arcgis.android.idt.EPA.HL.object.SiteInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SiteInfoListAdapter extends BaseAdapter {
    private Activity mActivity;
    private HLApplication mApplication;
    private List<SiteInfo> SiteInfoList = new ArrayList<>();
    private LayoutInflater mInflater;
    /**
     * scaledDensity converts the site-name size from pixels back to a unit value; example: 42 px
     * with scaledDensity 3 gives 14, applied to the label as 14 dip.
     */
    private DisplayMetrics dm;
    /**
     * Compared case-insensitively with aqi and uv in getView; any other value gets the default
     * badge style.
     */
    private String NowSiteType = "";
    /**
     * When true, getCount reports one row more than the data, drawn as the unit row.
     */
    private boolean isShowUnit = false;
    private String UnitString = "";
    private boolean isLatest = false;
    /**
     * When false, rows with a value hide the label and shrink its container's weight.
     */
    private boolean isShowLavelTV = true;

    public SiteInfoListAdapter(Activity mActivity, List<SiteInfo> SiteInfoList) {
        this.mActivity = mActivity;
        mApplication = (HLApplication) mActivity.getApplication();
        this.SiteInfoList = SiteInfoList;
        mInflater = LayoutInflater.from(mActivity);
        dm = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
    }

    /**
     * View holder kept in each row's tag so recycled rows skip findViewById.
     */
    public class ItemClass {
        TextView ItemOrderTV;
        TextView ItemSiteNameTV;
        TextView ItemCountyTV;
        TextView ItemValueTV;
        TextView ItemLavelTV;
    }

    @Override
    public int getCount() {
        if (SiteInfoList != null) {
            // Example: three sites with the unit shown give a count of 4, and position 3 becomes
            // the unit row.
            if (isShowUnit) return SiteInfoList.size() + 1;
            else return SiteInfoList.size();
        } else
            return 0;
    }

    @Override
    public SiteInfo getItem(int position) {
        // Positions must be below the list size; the unit row position lies past the end of the
        // list.
        return SiteInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemClass itemClass;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_site_info, null);
            itemClass = new ItemClass();
            
            itemClass.ItemOrderTV = convertView.findViewById(R.id.ItemOrderTV);
            itemClass.ItemSiteNameTV = convertView.findViewById(R.id.ItemSiteNameTV);
            itemClass.ItemCountyTV = convertView.findViewById(R.id.ItemCountyTV);
            itemClass.ItemValueTV = convertView.findViewById(R.id.ItemValueTV);
            itemClass.ItemLavelTV = convertView.findViewById(R.id.ItemLavelTV);
            convertView.setTag(itemClass);
        } else {
            itemClass = (ItemClass) convertView.getTag();
            // A recycled row may carry the one-line, ellipsized label set for a missing-value row,
            // so both are reset first.
            itemClass.ItemLavelTV.setMaxLines(2);
            itemClass.ItemLavelTV.setEllipsize(null);
        }

        // Positions at or past the list size fall through to the unit row branch.
        if (position < SiteInfoList.size()) {
            SiteInfo info = SiteInfoList.get(position);
            String value = info.getValue();
            
            // Rank is one-based: position 0 shows 1.
            itemClass.ItemOrderTV.setText("" + (position + 1));
            itemClass.ItemSiteNameTV.setText(info.getSiteName());
            itemClass.ItemCountyTV.setText(info.getCounty());
            
            // A value of two dashes marks a site without data: the rank becomes an asterisk, the
            // value a single dash, and the label shows only a meaningful status.
            if (value.equalsIgnoreCase("--")) {
                itemClass.ItemOrderTV.setText("*");
                itemClass.ItemValueTV.setText("-");
                itemClass.ItemLavelTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, itemClass.ItemSiteNameTV.getTextSize() / dm.scaledDensity);
                
                String status = info.getStatus();
                // Empty, a dash, two dashes and the text null all count as no status.
                if (!status.equalsIgnoreCase("") && !status.equalsIgnoreCase("-") && 
                        !status.equalsIgnoreCase("--") && !status.equalsIgnoreCase("null")) {
                    itemClass.ItemLavelTV.setText(status);
                    itemClass.ItemLavelTV.setBackgroundColor(info.getBgColor());
                    // getTextColor must return a string Color.parseColor accepts, such as #RRGGBB,
                    // or parseColor throws.
                    itemClass.ItemLavelTV.setTextColor(Color.parseColor(info.getTextColor()));
                    itemClass.ItemLavelTV.setMaxLines(1);
                    itemClass.ItemLavelTV.setEllipsize(TextUtils.TruncateAt.END);
                } else {
                    itemClass.ItemLavelTV.setText("");
                    itemClass.ItemLavelTV.setBackground(null);
                }
            } else {
                itemClass.ItemValueTV.setText(value);
                if (isShowLavelTV) {
                    itemClass.ItemLavelTV.setVisibility(View.VISIBLE);
                    // The label must sit directly inside a LinearLayout for this cast; weight is
                    // put back to 5 because a hidden-label row may have set it to 0.5.
                    LinearLayout labelParent = (LinearLayout) itemClass.ItemLavelTV.getParent();
                    labelParent.setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) labelParent.getLayoutParams();
                    params.weight = 5f;
                    labelParent.setLayoutParams(params);
                    
                    String status = info.getStatus();
                    // An empty status is shown as two dashes.
                    if (status.equals(""))
                        status = "--";
                    
                    // For aqi, latest mode shows the status in a colored badge; otherwise the
                    // value column shows the hour of the creation date and the label shows the
                    // value in gray.
                    if (NowSiteType.equalsIgnoreCase("aqi")) {
                        if (isLatest) {
                            itemClass.ItemLavelTV.setText(status);
                            itemClass.ItemLavelTV.setBackgroundResource(R.drawable.aqi_status_background);
                            // aqi_status_background must load as a GradientDrawable for this cast;
                            // setColor then fills it with the site's color.
                            GradientDrawable drawable = (GradientDrawable) itemClass.ItemLavelTV.getBackground();
                            drawable.setColor(info.getBgColor());
                            itemClass.ItemLavelTV.setTextColor(Color.parseColor(info.getTextColor()));
                            // In a Chinese locale a status longer than four characters drops to 80
                            // percent of the name size; other locales keep the full size.
                            if(!mApplication.isNotChineseLocale()){
                                if(status.length()>4)
                                    itemClass.ItemLavelTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP,itemClass.ItemSiteNameTV.getTextSize()/dm.scaledDensity*0.80F);
                                else
                                    itemClass.ItemLavelTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP,itemClass.ItemSiteNameTV.getTextSize()/dm.scaledDensity);
                            }else
                                itemClass.ItemLavelTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP,itemClass.ItemSiteNameTV.getTextSize()/dm.scaledDensity);
                        } else {
                            itemClass.ItemLavelTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, itemClass.ItemSiteNameTV.getTextSize() / dm.scaledDensity);
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-mm-dd HH:mm");
                            Date nowDate = null;
                            // If parsing fails nowDate stays null and the value column is left
                            // empty.
                            try {
                                nowDate = simpleDateFormat.parse(info.getDataCreationDate());
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            // Reformats the parsed date to its two-digit hour of day.
                            simpleDateFormat = new SimpleDateFormat("HH");
                            itemClass.ItemValueTV.setText(nowDate != null ? simpleDateFormat.format(nowDate) : "");

                            itemClass.ItemLavelTV.setText(value);
                            itemClass.ItemLavelTV.setTextColor(Color.rgb(85, 92, 100));
                            itemClass.ItemLavelTV.setBackgroundColor(Color.TRANSPARENT);
                        }
                    } else {
                        itemClass.ItemLavelTV.setText(status);
                        itemClass.ItemLavelTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, itemClass.ItemSiteNameTV.getTextSize() / dm.scaledDensity);
                        itemClass.ItemLavelTV.setBackgroundResource(R.drawable.aqi_status_background);
                        GradientDrawable drawable = (GradientDrawable) itemClass.ItemLavelTV.getBackground();
                        drawable.setColor(info.getBgColor());
                        itemClass.ItemLavelTV.setTextColor(Color.parseColor(info.getTextColor()));
                    }
                    
                    // uv rows have the label size reset to the site-name size after the styling
                    // above.
                    if (NowSiteType.equalsIgnoreCase("uv")) {
                        itemClass.ItemLavelTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, itemClass.ItemSiteNameTV.getTextSize() / dm.scaledDensity);
                    }
                } else {
                    // The label becomes INVISIBLE rather than GONE, and its container's weight
                    // drops to 0.5 so the other columns take the space.
                    itemClass.ItemLavelTV.setText("");
                    itemClass.ItemLavelTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, itemClass.ItemSiteNameTV.getTextSize() / dm.scaledDensity);
                    itemClass.ItemLavelTV.setBackground(null);
                    itemClass.ItemLavelTV.setVisibility(View.INVISIBLE);
                    LinearLayout labelParent = (LinearLayout) itemClass.ItemLavelTV.getParent();
                    labelParent.setVisibility(View.INVISIBLE);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) labelParent.getLayoutParams();
                    params.weight = 0.5f;
                    labelParent.setLayoutParams(params);
                }
            }
        } else {
            // Unit row: data columns are cleared and the label shows the unit text in white on no
            // background.
            itemClass.ItemSiteNameTV.setText("");
            itemClass.ItemCountyTV.setText("");
            itemClass.ItemOrderTV.setText("");
            itemClass.ItemValueTV.setText("");
            itemClass.ItemLavelTV.setBackground(null);
            itemClass.ItemLavelTV.setVisibility(View.VISIBLE);
            ((LinearLayout) itemClass.ItemLavelTV.getParent()).setVisibility(View.VISIBLE);
            itemClass.ItemLavelTV.setTextColor(Color.WHITE);
            
            // Both the resource text and UnitString go through Html.fromHtml, so markup in either
            // is rendered as styling.
            String unitText = mActivity.getString(R.string.favorite_ItemSiteInfo_unitText) + UnitString;
            // Length is counted before HTML parsing, so tags count toward the seven-character
            // limit for shrinking to 80 percent.
            if (unitText.length() > 7) {
                itemClass.ItemLavelTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, itemClass.ItemSiteNameTV.getTextSize() / dm.scaledDensity * 0.8F);
            } else {
                itemClass.ItemLavelTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, itemClass.ItemSiteNameTV.getTextSize() / dm.scaledDensity);
            }
            itemClass.ItemLavelTV.setText(Html.fromHtml(unitText), TextView.BufferType.EDITABLE);
        }

        return convertView;
    }

    /**
     * Replaces the list reference without notifying the adapter; the log call needs a non-null
     * list.
     */
    public void setSiteInfoList(List<SiteInfo> siteInfoList) {
        this.SiteInfoList = siteInfoList;
        Log.d("SiteInfo", String.format("setSiteInfoList size: %d", siteInfoList.size()));
    }

    public void setNowSiteType(String nowSiteType) {
        this.NowSiteType = nowSiteType;
    }

    public void setShowUnit(boolean showUnit) {
        isShowUnit = showUnit;
    }

    public void setUnitString(String unitString) {
        this.UnitString = unitString;
    }

    /**
     * Read only when the site type is aqi, where it picks the badge view over the hour view.
     */
    public void setLatest(boolean latest) {
        isLatest = latest;
    }

    public void setShowLavelTV(boolean showLavelTV) {
        isShowLavelTV = showLavelTV;
    }
}
