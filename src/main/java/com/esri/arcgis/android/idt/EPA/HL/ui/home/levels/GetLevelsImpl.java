/*
 * Requests the levels document through whichever WebRequest it was given and rejects any non-200
 * status. It then hands the JSON object found at Result.Suggestion to LevelsImpl, together with
 * the context and the language flag.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.home.levels;

import android.content.Context;

import com.silverhetch.clotho.connection.HttpResult;
import com.silverhetch.clotho.connection.WebRequest;

import org.json.JSONObject;

class GetLevelsImpl implements GetLevels {

    private final Context context;
    private final boolean isEn;
    private WebRequest api;

    public GetLevelsImpl(Context context, WebRequest webRequest, boolean isEn) {
        this.context = context;
        this.api = webRequest;
        this.isEn = isEn;
    }

    @Override
    public Levels levels() throws Exception {

        final HttpResult result = api.request();

        // Checked before parsing, so an error body is never read as levels data.
        if (result.code != 200) {
            throw new Exception("Http code not 200");
        }

        final JSONObject jsonObject = new JSONObject(new String(result.body));

        // A body that is not JSON, or one missing "Result" or "Suggestion", throws a JSONException
        // that reaches the caller.
        final JSONObject json = jsonObject
                .getJSONObject("Result")
                .getJSONObject("Suggestion");

        return new LevelsImpl(context, json, isEn);
    }

}
