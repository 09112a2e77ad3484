/*
 * Shared by the local and remote requests so that both use one URL, which also serves as the
 * storage key.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.home.levels.api;

import com.esri.arcgis.android.idt.EPA.HL.data.webapi.ApiConfig;

class GetLevelUrl {

    private final ApiConfig config;

    public GetLevelUrl(ApiConfig config) {
        this.config = config;
    }

    public String url() {
        // The path has no leading slash, so hostMain() must end with one.
        return config.hostMain() + "v4/SiteInfo/GetLevels?deviceOs=Android";
    }

}
