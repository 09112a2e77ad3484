/*
 * Stores one chart point as a map from names to text values, with the timestamp under
 * "DataCreationDate" and one entry per value name. Rows are filled either by copying every key of
 * a JSON object or through setHistoryData, which accepts values only for the row's own timestamp.
 */
package com.esri.arcgis.android.idt.EPA.HL.object;

import com.esri.arcgis.android.idt.EPA.HL.ui.widget.ErrorLogger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryData {

    private final String TAG = "HistoryData";
    private HashMap<String, String> mHistoryData;

    public HistoryData(){
        mHistoryData = new HashMap<>();
    }

    public HistoryData(String DataCreationDateStr){
        mHistoryData = new HashMap<>();
        mHistoryData.put("DataCreationDate", DataCreationDateStr);
    }

    public HistoryData(JSONObject jo) throws JSONException {
        mHistoryData = new HashMap<>();
        JSONArray JosnKeys = jo.names();
        for(int i = 0 ; i < JosnKeys.length(); i++) {
            String key = JosnKeys.getString(i);
            // Every key is copied with getString, so numbers are kept as text and parsed only when
            // read through getValueFloat.
            mHistoryData.put(key ,jo.getString(key));
        }
    }

    public String getCreationDateTime(){
        // Turns the "yyyy-MM-dd HH:mm" timestamp into an axis label. 00:00 gives the month and day
        // as MM/dd; 06:00, 12:00 and 18:00 give the hour, such as "12"; any other hour gives "".
        // Minutes are ignored, so 12:30 also gives "12". A missing or unparsable timestamp is
        // logged and gives "".
        try {
            SimpleDateFormat DataCreationDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date DataCreationDate = DataCreationDateFormat.parse(mHistoryData.get("DataCreationDate"));
            SimpleDateFormat dateFormat = new SimpleDateFormat("HH");
            String sdf = dateFormat.format(DataCreationDate);
            if(sdf.equalsIgnoreCase("00")) {
                dateFormat = new SimpleDateFormat("MM/dd");
                return dateFormat.format(DataCreationDate);
            }else if(sdf.equalsIgnoreCase("06")||sdf.equalsIgnoreCase("12")||sdf.equalsIgnoreCase("18")){
                return sdf;
            }else{
                return "";
            }
        } catch (Exception ex) {
            ErrorLogger.log(ex, new StringBuilder("getCreationDateTime:"), TAG);
            return "";
        }
    }

    public String getDataCreationDate() {
        return mHistoryData.get("DataCreationDate");
    }

    public Set<String> getKeys(){
        return mHistoryData.keySet();
    }

    public String getValue(String key) {
        return mHistoryData.get(key);
    }

    public float getValueFloat(String key){
        try {
            // A missing key and non-numeric text both return 0, so a gap reads the same as a real
            // zero.
            return Float.valueOf(mHistoryData.get(key));
        } catch (Exception ex){
            return 0f;
        }
    }

    public void setHistoryData(String DataCreationDate, String key, String Value) {
        // The first call on an empty row sets both the value and the timestamp. Later calls apply
        // only when the timestamp matches ignoring case and are otherwise silently dropped. "" +
        // Value stores a null Value as the text "null".
        String DataCreationDateNow = mHistoryData.get("DataCreationDate");
        if(DataCreationDateNow==null) {
            mHistoryData.put(key, "" + Value);
            mHistoryData.put("DataCreationDate", DataCreationDate);
        }else if(DataCreationDateNow.equalsIgnoreCase(DataCreationDate)){
            mHistoryData.put(key, "" + Value);
        }
    }

    public int size(){
        // Counts the "DataCreationDate" entry too once it is set, which is why HistoryChartItem
        // subtracts one.
        return mHistoryData.size();
    }
}
