/*
 * Builds a chart table from JSON with a title, an info text and a Data array in which each element
 * names an item and carries its History of timestamped values. The entries are pivoted into one
 * HistoryData row per timestamp, holding the timestamp plus one value per item name. The first
 * item fixes which rows exist, and later items only fill rows whose timestamp matches.
 */
package com.esri.arcgis.android.idt.EPA.HL.object;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryChartItem {
    // Title & Info
    private String Title = "";
    private String Info = "";
    // Data
    private List<HistoryData> mHistoryDataList = new ArrayList<>();

    public HistoryChartItem(JSONObject jo) throws JSONException {
        Title = jo.getString("Title");
        Info = jo.getString("Info");
        JSONArray DataArray = jo.getJSONArray("Data");
        for(int i = 0 ; i < DataArray.length(); i++) {
            JSONObject index_data = DataArray.getJSONObject(i);
            String Item = index_data.getString("Item");
            JSONArray HistoryDataArray = index_data.getJSONArray("History");
            for (int j = 0; j < HistoryDataArray.length(); j++) {
                JSONObject index_history = HistoryDataArray.getJSONObject(j);
                String Value = "";
                // A literal "null" value, in any case, is stored as "".
                if(!index_history.getString("Value").equalsIgnoreCase("null")) {
                    Value = index_history.getString("Value");
                }
                String DataCreationDate = index_history.getString("DatacreationDate");
                HistoryData HistoryDataIndex = null;
                // For the first item every history entry opens a new row, so duplicate timestamps
                // there give duplicate rows, and later items fill only the first of them.
                if(i==0) {
                    HistoryDataIndex = new HistoryData();
                    HistoryDataIndex.setHistoryData(DataCreationDate, Item, Value);
                    mHistoryDataList.add(HistoryDataIndex);
                    HistoryDataIndex = null;
                } else {
                    for(int p = 0; p < mHistoryDataList.size(); p++) {
                        HistoryDataIndex = mHistoryDataList.get(p);
                        if(HistoryDataIndex.getDataCreationDate().equalsIgnoreCase(DataCreationDate)) {
                            break;
                        }
                        // Reset so that a loop ending with no matching timestamp leaves null and
                        // the value is dropped. An entry of a later item at a timestamp the first
                        // item lacks is therefore lost.
                        HistoryDataIndex = null;
                    }
                    if(HistoryDataIndex!=null){
                        HistoryDataIndex.setHistoryData(DataCreationDate, Item, Value);
                    }
                }
            }
        }
    }

    public int getCountSize(){
        if(mHistoryDataList.size()>0) {
            // A row holds its DataCreationDate plus one entry per item, so subtracting 1 counts
            // the item columns; with three items the first row has 4 entries and this returns 3.
            return mHistoryDataList.get(0).size() - 1;
        }else{
            return 0;
        }
    }

    public List<HistoryData> getHistoryDataList() {
        return mHistoryDataList;
    }

    public String getInfo() {
        return Info;
    }

    public Set<String> getKeys(){
        if(mHistoryDataList.size()>0) {
            // Returns the first row's keys, including "DataCreationDate", and returns null rather
            // than an empty set when there are no rows.
            return mHistoryDataList.get(0).getKeys();
        }else{
            return null;
        }
    }

    public String getTitle() {
        return Title;
    }
}
