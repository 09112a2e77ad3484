/*
 * Wraps the Suggestion object, whose keys are activity ids and whose values are activity entries.
 * It builds a JsonActivityRes for each entry on demand, each with its own DescriptionImpl carrying
 * the language flag.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.home.levels;

import android.content.Context;

import com.esri.arcgis.android.idt.EPA.HL.ui.home.aqi.ActivityRes;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

class LevelsImpl implements Levels {

    private final Context context;
    private final boolean isEn;
    private final JSONObject jsonObject;

    public LevelsImpl(Context context, JSONObject jsonObject, boolean isEn) {
        this.context = context;
        this.isEn = isEn;
        this.jsonObject = jsonObject;
    }

    @Override
    public ActivityRes activityById(String id) {
        try {
            // An unknown id or a non-object value throws here and is replaced by UnknownActivity,
            // so callers never receive null.
            final JSONObject activityJson = jsonObject.getJSONObject(id);
            return new JsonActivityRes(context, activityJson, new DescriptionImpl(isEn));
        } catch (Exception e) {
            return new UnknownActivity();
        }
    }

    @Override
    public ActivityRes[] all() {
        try {
            final List<JsonActivityRes> activities = new ArrayList<>();
            final Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                final String key = iterator.next();
                // A single non-object value ends the whole loop, and all() then returns an empty
                // array instead of the entries read so far.
                final JSONObject activityJson = jsonObject.getJSONObject(key);
                activities.add(new JsonActivityRes(context, activityJson, new DescriptionImpl(isEn)));
            }
            // Keeps one entry per key, so an object with three activity keys gives a three-element
            // array.
            return activities.toArray(new ActivityRes[activities.size()]);
        } catch (Exception e) {
            return new ActivityRes[0];
        }

    }

}
