/*
 * Fetches card details for a list of CEMS entries off the main thread and returns them as a map
 * keyed by entry. run stores the callback and language flag in static fields and starts a
 * CemsDetailListTask, which reads both back through the static getters. The task builds the map,
 * fills it one entry at a time, then hands it to the callback on the main thread. Because those
 * fields are static, all instances share them, so a new run replaces the flag and callback that
 * any unfinished task will use.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.map;

import android.os.AsyncTask;
import android.util.Log;

import com.esri.arcgis.android.idt.EPA.HL.data.api.map.MapApiHelper;
import com.esri.arcgis.android.idt.EPA.HL.ui.map.object.CEMSCardObject;
import com.esri.arcgis.android.idt.EPA.HL.ui.map.object.CEMSObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CemsDetailTask {

    private static boolean isEn;
    private static Callback mCallback;
    private MapApiHelper mapApiHelper;

    public CemsDetailTask(MapApiHelper mapApiHelper) {
        this.mapApiHelper = mapApiHelper;
    }

    public static boolean getIsEn() {
        return isEn;
    }

    public static Callback getCallback() {
        return mCallback;
    }

    public void run(List<CEMSObject.CEMSData> cemsData, boolean isChEn,
                           Callback callback) {
        mCallback = callback;
        isEn = isChEn;
        new CemsDetailListTask(mapApiHelper).execute(cemsData);
    }

    public interface Callback {
        void onFinished(Map<CEMSObject.CEMSData, CEMSCardObject> result);
    }

    public static class CemsDetailListTask extends AsyncTask<List<CEMSObject.CEMSData>, Void, Boolean> {

        private String TAG = CemsDetailListTask.class.getSimpleName();

        private MapApiHelper mapApiHelper;
        private Map<CEMSObject.CEMSData, CEMSCardObject> resultMap;

        public CemsDetailListTask(MapApiHelper mapApiHelper) {
            this.mapApiHelper = mapApiHelper;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            resultMap = new HashMap<>();
        }

        @Override
        public Boolean doInBackground(List<CEMSObject.CEMSData>... values) {
            List<CEMSObject.CEMSData> cemsDataList = values[0];
            // An entry whose fetch throws is logged and left out, so the map can hold fewer
            // entries than the list. An entry equal to an earlier one replaces that earlier card,
            // following HashMap rules.
            for (CEMSObject.CEMSData cemsData : cemsDataList) {
                try {
                    String cno = cemsData.getCno();
                    String cemsName = cemsData.getName();
                    CEMSCardObject cems = mapApiHelper.getCemsCardData(cno, cemsName, getIsEn());
                    resultMap.put(cemsData, cems);
                } catch (Exception e) {
                    Log.e(TAG, "CemsDetailListTask: ", e);
                }
            }
            // Always true, so the callback fires after every run, even when every fetch failed and
            // the map is empty.
            return true;
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result) {
                getCallback().onFinished(resultMap);
            }

        }
    }
}
