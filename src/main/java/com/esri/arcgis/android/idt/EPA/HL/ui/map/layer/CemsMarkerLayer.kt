/*
 * Fetches CEMS readings for one of three types and builds map marker options, each mapped to the
 * readings it stands for, delivering them through a Callback. loadData turns the label into an API
 * parameter and raises the zoom to at least 16. It then derives a layer level and cache key, and
 * either answers from an unexpired cached result or fetches on an IO thread, caches the raw
 * response and delivers it on the main thread. parseResultMap groups readings that share
 * coordinates when the zoom is 11 or more. close or a new loadData disposes the pending fetch.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.map.layer

import android.content.Context
import android.content.res.Resources
import android.util.Log

import com.esri.arcgis.android.idt.EPA.HL.R
import com.esri.arcgis.android.idt.EPA.HL.data.Cache
import com.esri.arcgis.android.idt.EPA.HL.data.api.map.MapApiHelper
import com.esri.arcgis.android.idt.EPA.HL.ui.map.MarkerIcon
import com.esri.arcgis.android.idt.EPA.HL.ui.map.`object`.CEMSObject
import com.esri.arcgis.android.idt.EPA.HL.ui.map.`object`.CEMSObject.CEMSData
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.concurrent.Callable

class CemsMarkerLayer(private val mapApiHelper: MapApiHelper, context: Context, private val callback: Callback) {
    private val markerIconBuilder = MarkerIcon(context)
    private val resources: Resources = context.resources

    interface Callback {
        fun onSuccess(resultMap: HashMap<MarkerOptions, List<CEMSData>>)
        fun onError(throwable: Throwable)
    }

    private var disposable: Disposable? = null
    /**
     * Raw responses per cache key, accessed under synchronized(cacheMap) from both the calling
     * thread and the IO thread.
     */
    private var cacheMap = HashMap<String, Cache<CEMSObject>>()

    fun close() {
        if (disposable?.isDisposed == false) {
            disposable?.dispose()
        }
        disposable = null
    }

    /**
     * Joins all request inputs with "/", so each type, level, whole zoom and language has its own
     * entry.
     */
    private fun getCacheKey(type: String, layerLevel: String, cardLevel: Int, isEn: Boolean) = type + "/" + layerLevel + "/" + cardLevel + "/" + isEn

    /**
     * Zoom up to 8.0 gives "1", up to 11.0 gives "2", anything higher "3".
     */
    private fun getLayerLevel(zoomLevel: Double) = when {
        zoomLevel <= LAYER_LEVEL_1_2 -> {
            "1"
        }
        zoomLevel <= LAYER_LEVEL_2_3 -> {
            "2"
        }
        else -> {
            "3"
        }
    }

    /**
     * Any other label, including null, gives null, which loadData logs before returning.
     */
    private fun getTypeParam(type: String?) = when (type) {
        resources.getString(R.string.cems_op_text) -> resources.getString(R.string.cems_op_param)
        resources.getString(R.string.cems_so2_text) -> resources.getString(R.string.cems_so2_param)
        resources.getString(R.string.cems_nox_text) -> resources.getString(R.string.cems_nox_param)
        else -> null
    }

    fun loadData(type: String?, zoomLevel: Double, isEn: Boolean) {
        close()
        val paramType = getTypeParam(type)
        if (paramType == null) {
            Log.e(TAG, "loadData: typeParam is NULL;")
            return
        }
        // The zoom level used for the request is never below 16.
        val zoomLevel = if (zoomLevel < 16) 16.0 else zoomLevel

        // E.g. zoom 17.4 gives layer level "3", and the key and request below use 17.
        val layerLevel = getLayerLevel(zoomLevel)
        val cacheKey = getCacheKey(paramType, layerLevel, zoomLevel.toInt(), isEn)
        val cache = synchronized(cacheMap) { cacheMap[cacheKey] }

        // On a cache hit the callback runs synchronously and no request is made.
        if (cache != null && !cache.isExpired()) {
            val resultMap = parseResultMap(zoomLevel, cache.data)
            callback.onSuccess(resultMap)
            return
        }

        // A null API response gives an empty map and is not cached.
        val callable = Callable<HashMap<MarkerOptions, List<CEMSData>>> {
            val nullableData =
                mapApiHelper.getCEMSData(
                    paramType, layerLevel,
                    zoomLevel.toInt(),
                    isEn
                )
                    ?: return@Callable HashMap<MarkerOptions, List<CEMSData>>()
            // The fetch time is stored with the data for the expiry check.
            synchronized(cacheMap) { cacheMap[cacheKey] = Cache(nullableData, System.currentTimeMillis()) }
            parseResultMap(zoomLevel, nullableData)
        }
        // Fetch and parse run on the IO scheduler; both callbacks run on the main thread.
        disposable = Single.fromCallable(callable)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ resultMap ->
                callback.onSuccess(resultMap)
            }, { t ->
                callback.onError(t)
                // The error is logged after the callback has seen it.
                Log.e(TAG, "loadData: ", t)
            })
    }

    /**
     * At zoom 11 or more, each reading gets a small marker whose value is the list of all readings
     * at that LatLng. Two readings at one point give two marker options that hold the same
     * two-element list. Below 11, each reading gets a large marker with its name and an empty
     * list.
     */
    private fun parseResultMap(zoomLevel: Double, apiResult: CEMSObject): HashMap<MarkerOptions, List<CEMSData>> {
        val markerMap = HashMap<MarkerOptions, List<CEMSData>>()

        if (shouldShowCardLevel(zoomLevel)) {
            // Entries at the same position share one list of data.
            val dataMap = mutableMapOf<LatLng, MutableList<CEMSData>>()
            apiResult.data.forEach { dataEntry ->
                val latLng = LatLng(dataEntry.latitude, dataEntry.longitude)
                // Start a list the first time a LatLng is seen.
                if (dataMap[latLng].isNullOrEmpty()) {
                    dataMap[latLng] = mutableListOf()
                }
                // The list exists here because the step above creates it when missing.
                dataMap[latLng]!!.add(dataEntry)

                // The map holds the shared list instance, so readings added later at the same
                // point also appear in earlier markers' lists.
                markerIconBuilder.cemsMarkerSmall(dataEntry.isAlert, LatLng(dataEntry.latitude, dataEntry.longitude), dataEntry.value).let { option ->
                    markerMap[option] = dataMap[latLng]!!
                }
            }
        } else {
            apiResult.data.forEach { value ->
                markerIconBuilder.cemsMarkerLarge(value.isAlert, LatLng(value.latitude, value.longitude), value.value, value.name).let { option ->
                    markerMap[option] = emptyList()
                }
            }
        }

        return markerMap
    }

    /**
     * Inclusive, so exactly 11.0 counts.
     */
    private fun shouldShowCardLevel(zoomLevel: Double): Boolean = zoomLevel >= 11.0

    companion object {
        /**
         * Zoom boundaries between layer levels 1 and 2, and 2 and 3.
         */
        private const val LAYER_LEVEL_1_2 = 8.0
        private const val LAYER_LEVEL_2_3 = 11.0
        val TAG = "CemsMarkerLayer"
    }
}
