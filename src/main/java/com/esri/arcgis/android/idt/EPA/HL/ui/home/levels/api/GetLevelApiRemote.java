/*
 * Plain network request for the levels URL, built through BaseHttpRequest with 15 and the given
 * socket factory.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.home.levels.api;

import com.esri.arcgis.android.idt.EPA.HL.data.webapi.ApiConfig;
import com.silverhetch.clotho.connection.BaseHttpRequest;
import com.silverhetch.clotho.connection.WebRequest;

import java.net.HttpURLConnection;

import javax.net.ssl.SSLSocketFactory;

public class GetLevelApiRemote extends BaseHttpRequest implements WebRequest {

    public GetLevelApiRemote(ApiConfig apiConfig, SSLSocketFactory sslSocketFactory) {

        super(new GetLevelUrl(apiConfig).url(), 15, sslSocketFactory);
    }

    /**
     * Left empty, so this class sets no headers or options on the connection.
     */
    @Override
    public void setupConnection(HttpURLConnection connection) {

    }
}
