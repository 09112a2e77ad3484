/*
 * Builds GetLevels instances that share one Context, one API config source and one language flag,
 * and differ only in where the levels JSON comes from. local() reads the body last saved in file
 * storage under the levels URL. remote() fetches it over the network and saves each 200 body there
 * first, so a later local() read returns that same body.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.home.levels;

import android.content.Context;

import com.esri.arcgis.android.idt.EPA.HL.data.webapi.ApiConfigFactory;
import com.esri.arcgis.android.idt.EPA.HL.ui.home.levels.api.GetLevelApiLocal;
import com.esri.arcgis.android.idt.EPA.HL.ui.home.levels.api.GetLevelApiRemote;
import com.esri.arcgis.android.idt.EPA.HL.ui.home.levels.api.StorageSavingApi;
import com.silverhetch.util.connection.storage.FileResponseStorage;

public class GetLevelsFactory {

    private final Context context;
    private final ApiConfigFactory apiConfigFactory;
    private final boolean isEn;

    public GetLevelsFactory(Context context, boolean isEn) {
        this.isEn = isEn;
        this.context = context;
        this.apiConfigFactory = new ApiConfigFactory(context);
    }

    /**
     * Reads only the cached body and reports code 200 even though no network call happens.
     */
    public GetLevels local() {
        return new GetLevelsImpl(context, new GetLevelApiLocal(new FileResponseStorage(context), apiConfigFactory.config()), isEn);
    }

    public GetLevels remote() {
        // Fetches over the network and writes each 200 response body to file storage before
        // returning it.
        return new GetLevelsImpl(context, new StorageSavingApi(
                new FileResponseStorage(context),
                new GetLevelApiRemote(apiConfigFactory.config(), null)
        ), isEn);
    }
}
