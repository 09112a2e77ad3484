/*
 * Fetches air-monitor readings for one pollutant type and turns each reading into map marker
 * options paired with that reading, then hands them to a Callback. loadData maps the display label
 * to an API parameter and picks layer level "2" or "3" from the zoom. It then either answers at
 * once from an unexpired entry in cacheMap, or runs the API call on an IO thread, stores the raw
 * result and delivers it on the main thread. Each loadData or close first disposes the pending
 * request, so a cancelled request never reaches the callback.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.map.layer

import android.content.Context

import com.esri.arcgis.android.idt.EPA.HL.R
import com.esri.arcgis.android.idt.EPA.HL.data.Cache
import com.esri.arcgis.android.idt.EPA.HL.data.api.map.MapApiHelper
import com.esri.arcgis.android.idt.EPA.HL.ui.map.MarkerIcon
import com.esri.arcgis.android.idt.EPA.HL.ui.map.`object`.AirMonitorObject
import com.esri.arcgis.android.idt.EPA.HL.ui.map.`object`.AirMonitorObject.AirMonitorData
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.concurrent.Callable

class AirMarkerLayer(private val mapApiHelper: MapApiHelper, context: Context, private val callback: Callback) {
    private val markerIconBuilder = MarkerIcon(context)
    private val resources = context.resources

    interface Callback {
        fun onSuccess(message: String, markers: HashMap<MarkerOptions, AirMonitorData>)
        fun onError(throwable: Throwable)
    }

    /**
     * Pending fetch, or null when none is running.
     */
    private var disposable: Disposable? = null
    /**
     * Raw API results kept for the life of this layer; read on the calling thread and written on
     * the IO thread, so every access is synchronized on the map itself.
     */
    private var cacheMap = HashMap<String, Cache<AirMonitorObject>>()

    fun close() {
        closeLayerFetch()
    }

    private fun closeLayerFetch() {
        disposable?.let {
            if (!it.isDisposed) it.dispose()
        }
        disposable = null
    }

    /**
     * Joins all request inputs, e.g. param "p", level "2", card level 11 and isEn true give
     * "p/2/11/true", so each language and level is cached apart.
     */
    private fun getCacheKey(type: String, layerLevel: String, cardLevel: Int, isEn: Boolean) = type + "/" + layerLevel + "/" + cardLevel + "/" + isEn

    /**
     * Zoom up to and including 11.0 gives "2"; 11.5 gives "3".
     */
    private fun getLayerLevel(zoomLevel: Double) = if (zoomLevel <= LAYER_LEVEL_2_3) "2" else "3"

    /**
     * Any label not listed, including null, gives null, and loadData then returns without calling
     * back.
     */
    private fun getTypeParam(type: String?) = when (type) {
        resources.getString(R.string.aqi_text) ->
            resources.getString(R.string.aqi_param)
        resources.getString(R.string.o3_text) ->
            resources.getString(R.string.o3_param)
        resources.getString(R.string.pm25_text) ->
            resources.getString(R.string.pm25_param)
        resources.getString(R.string.pm10_text) ->
            resources.getString(R.string.pm10_param)
        resources.getString(R.string.co_text) ->
            resources.getString(R.string.co_param)
        resources.getString(R.string.so2_text) ->
            resources.getString(R.string.so2_param)
        resources.getString(R.string.no2_text) ->
            resources.getString(R.string.no2_param)
        resources.getString(R.string.uvi_text) ->
            resources.getString(R.string.uvi_param)
        else -> null
    }

    /**
     * Level "3" gets the large icon, which also shows the station name.
     */
    private fun isLargeIcon(layerLevel: String?) = "3" == layerLevel

    fun loadData(type: String?, zoomLevel: Double, isEn: Boolean) {
        // Cancel the previous fetch first so an older response cannot arrive after this one.
        closeLayerFetch()
        val paramType = getTypeParam(type) ?: return
        val layerLevel = getLayerLevel(zoomLevel)
        // Card level is fixed at 11, both in the key and in the request below.
        val cacheKey = getCacheKey(paramType, layerLevel, 11, isEn)
        val cache = synchronized(cacheMap) { cacheMap[cacheKey] }
        // On a cache hit the callback runs synchronously on the calling thread and no request is
        // made.
        if (cache != null && !cache.isExpired()) {
            val nullableMap = parseApiResult(cache.data, layerLevel, type)
            callback.onSuccess(nullableMap.first, nullableMap.second)
            return
        }
        val callable = Callable {
            val nullableData = mapApiHelper.getAirMonitorData(paramType, layerLevel, 11, isEn)
            // A null API result gives an empty message and no markers, and is not cached.
            if (nullableData == null) return@Callable Pair("", HashMap<MarkerOptions, AirMonitorData>())
            // The fetch time is stored with the data for the expiry check.
            synchronized(cacheMap) { cacheMap[cacheKey] = Cache(nullableData, System.currentTimeMillis()) }
            parseApiResult(nullableData, layerLevel, type)
        }
        // Fetch and parse run on the IO scheduler; both callbacks run on the main thread.
        disposable = Single.fromCallable(callable)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                callback.onSuccess(result.first, result.second)
            }, { t ->
                callback.onError(t)
            })
    }

    private fun parseApiResult(
        data: AirMonitorObject,
        layerLevel: String,
        type: String?
    ): Pair<String, HashMap<MarkerOptions, AirMonitorData>> {
        val markerMap = HashMap<MarkerOptions, AirMonitorData>()
        // A null or empty message becomes "".
        val dataMessage = if (data.message?.isNotEmpty() == true) {
            data.message
        } else ""
        // A null list leaves the map empty.
        data.data?.let { list ->
            list.forEach { value ->
                val markerOptions = if (isLargeIcon(layerLevel)) {
                    markerIconBuilder.airMonitorMarkerLarge(type, value.level, LatLng(value.latitude, value.longitude), value.value, value.name)
                } else {
                    markerIconBuilder.airMonitorMarkerSmall(type, value.level, LatLng(value.latitude, value.longitude), value.value)
                }
                // Each reading is stored under the marker options built for it.
                markerMap[markerOptions] = value
            }
        }
        return Pair(dataMessage, markerMap)
    }

    companion object {
        /**
         * Zoom boundary between layer levels 2 and 3.
         */
        private const val LAYER_LEVEL_2_3 = 11.0
        val TAG = "AirMarkerLayer"
    }
}
