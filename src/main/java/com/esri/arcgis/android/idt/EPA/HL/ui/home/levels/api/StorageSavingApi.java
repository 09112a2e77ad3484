package com.esri.arcgis.android.idt.EPA.HL.ui.home.levels.api;

import com.silverhetch.clotho.connection.HttpResult;
import com.silverhetch.clotho.connection.WebRequest;
import com.silverhetch.util.connection.storage.ResponseStorage;

/**
 * Wraps a request and saves its body under the request's URL.
 */
public class StorageSavingApi implements WebRequest {

    private final ResponseStorage responseStorage;
    private final WebRequest httpRequest;

    public StorageSavingApi(ResponseStorage responseStorage, WebRequest httpRequest) {
        this.responseStorage = responseStorage;
        this.httpRequest = httpRequest;
    }

    @Override
    public HttpResult request() {
        final HttpResult request = httpRequest.request();
        // Saving happens before returning, whatever the status code, so a later local read sees
        // this body.
        responseStorage.save(httpRequest.url(), new String(request.body));
        return request;
    }

    @Override
    public String url() {
        return httpRequest.url();
    }
}
