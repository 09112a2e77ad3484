/*
 * Holds one forecast day: the date text plus a list of ForecastData rows parsed from JSON.
 * getForecastDate formats the date as month/day with a localized weekday name. Both paths of
 * getForecastDate reset the shared mCalendar before reading it.
 */
package com.esri.arcgis.android.idt.EPA.HL.object;

import android.content.Context;
import android.text.format.DateFormat;

import com.esri.arcgis.android.idt.EPA.HL.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <h1>預報資訊</h1>
 *
 **/
public class AqiForecastDetail {
    /**
     * The braces and characters of the placeholder are not pattern letters, so DateFormat.format
     * leaves them unchanged and they can be replaced afterwards.
     */
    private String mFormat = "MM/dd ({星期幾})";
    private String ParserFormat = "yyyy-MM-dd";
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, so Sunday (1) maps to index 0 and Saturday (7) to
     * index 6.
     */
    private final int[] dayNames = {R.string.fragment_information_Sunday_Text, R.string.fragment_information_Monday_Text, R.string.fragment_information_Tuesday_Text, R.string.fragment_information_Wednesday_Text,
            R.string.fragment_information_Thursday_Text, R.string.fragment_information_Friday_Text, R.string.fragment_information_Saturday_Text};

    private Calendar mCalendar;
    private String ForecastDate = "";
    /**
     * Starts empty and is filled only by the JSON constructor.
     */
    public List<ForecastData> dataList = new ArrayList<>();

    public AqiForecastDetail() {
        if (mCalendar == null) {
            mCalendar = Calendar.getInstance();
        }
    }

    /**
     * 顯示 "MM/dd (星期幾)" 格式，若無日期字串則顯示明天
     */
    public String getForecastDate(Context mContext)
	{
		// The text "null" counts as missing, because getString turns a JSON null into that text.
		if (ForecastDate == null || ForecastDate.length() == 0 || ForecastDate.equalsIgnoreCase("null")) {
			mCalendar.setTimeInMillis(System.currentTimeMillis());
			mCalendar.add(Calendar.DAY_OF_YEAR, 1);

			String formattedDate = DateFormat.format(mFormat, mCalendar).toString();
			int index = mCalendar.get(Calendar.DAY_OF_WEEK) - 1 >= 0 ? mCalendar.get(Calendar.DAY_OF_WEEK) - 1 : 0;
			return formattedDate.replace("({星期幾})", mContext.getString(dayNames[index]));
		}

        // The text must follow yyyy-MM-dd. Its weekday is worked out from the parsed date, not
        // from today.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(ParserFormat);
            Date parseDate = sdf.parse(ForecastDate);
            String formattedDate = DateFormat.format(mFormat, parseDate).toString();
            mCalendar.setTime(parseDate);
            int index = mCalendar.get(Calendar.DAY_OF_WEEK) - 1 >= 0 ? mCalendar.get(Calendar.DAY_OF_WEEK) - 1 : 0;
            formattedDate = formattedDate.replace("({星期幾})", mContext.getString(dayNames[index]));
            return formattedDate;
        } catch (Exception e) {
            // Text that cannot be parsed is shown exactly as received.
            return ForecastDate;
        }
    }

    public void setForecastDate(String ForecastDate) {
        this.ForecastDate = ForecastDate;
    }

    /**
     * If ForecastDate is missing, the field stays "", which getForecastDate shows as tomorrow. If
     * Data is missing, dataList stays empty.
     */
    public AqiForecastDetail(JSONObject jsonObject) throws JSONException {
        if (mCalendar == null) {
            mCalendar = Calendar.getInstance();
        }
        if(jsonObject.has("ForecastDate")) {
            ForecastDate = jsonObject.getString("ForecastDate");
        }
        if (jsonObject.has("Data")) {
            final JSONArray forcastDataArray = jsonObject.getJSONArray("Data");
            for (int i = 0; i < forcastDataArray.length(); i++) {
                JSONObject forcastData = forcastDataArray.getJSONObject(i);
                dataList.add(new ForecastData(forcastData));
            }
        }
    }
}
