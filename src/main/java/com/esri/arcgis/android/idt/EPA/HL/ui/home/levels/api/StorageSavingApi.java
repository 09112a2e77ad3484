package com.esri.arcgis.android.idt.EPA.HL.ui.home.levels.api;

import com.silverhetch.clotho.connection.HttpResult;
import com.silverhetch.clotho.connection.WebRequest;
import com.silverhetch.util.connection.storage.ResponseStorage;

/**
 * Wraps a request and saves its body under the request's URL when the status is 200.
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
        // Only a 200 body is saved, before returning, so a later local read sees the last good
        // body and an error answer does not replace it.
        if (request.code == 200) {
            responseStorage.save(httpRequest.url(), new String(request.body));
        }
        return request;
    }

    @Override
    public String url() {
        return httpRequest.url();
    }
}
