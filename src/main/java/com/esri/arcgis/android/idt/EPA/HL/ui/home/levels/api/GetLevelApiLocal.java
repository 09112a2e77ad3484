/*
 * Answers a levels request from file storage instead of the network. It loads the content saved
 * under the same URL that the remote request uses, so both paths share one storage key.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.home.levels.api;

import com.esri.arcgis.android.idt.EPA.HL.data.webapi.ApiConfig;
import com.silverhetch.clotho.connection.HttpResult;
import com.silverhetch.clotho.connection.WebRequest;
import com.silverhetch.util.connection.storage.ResponseStorage;

public class GetLevelApiLocal implements WebRequest {

    private final ResponseStorage responseStorage;
    private final ApiConfig config;

    public GetLevelApiLocal(ResponseStorage responseStorage, ApiConfig config) {
        this.responseStorage = responseStorage;
        this.config = config;
    }

    @Override
    public HttpResult request() {
        final HttpResult httpResult = new HttpResult();
        // The code is always 200, so the status check in GetLevelsImpl never rejects a local read;
        // stored-content problems show up only in load or in parsing.
        httpResult.code = 200;
        httpResult.body = responseStorage.load(url()).content.getBytes();
        return httpResult;
    }

    @Override
    public String url() {
        return new GetLevelUrl(config).url();
    }
}
