/*
 * Base for map layers that query marker data for a latitude/longitude box and draw it into one
 * MarkerManager collection named by layerTag. Subclasses supply slotQueryData, which runs on an IO
 * thread. loadData clears the collection, runs the query, then on the main thread adds one marker
 * per result, with its data as tag. A click listener records the last tapped position, which
 * isSelected compares against until the next query clears it.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.map.layer

import android.content.Context

import androidx.annotation.WorkerThread

import com.esri.arcgis.android.idt.EPA.HL.ui.map.MarkerIcon
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.maps.android.collections.MarkerManager

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.concurrent.Callable

abstract class BaseMarkerLayer<T>(val context: Context, private val markerManager: MarkerManager, private val layerTag: String, private val callback: Callback) {
    interface Callback {
        fun onMarkerClicked(marker: Marker)
        fun onError(throwable: Throwable)
    }

    /**
     * Written by the click listener on the main thread and cleared on the IO thread after each
     * query.
     */
    private var clickedLatLng: LatLng? = null
    val markerIcon = MarkerIcon(context)

    init {
        val collection = getCollection()
        // Remember the clicked position; returning false keeps the default click handling.
        collection?.setOnMarkerClickListener {
            clickedLatLng = it.position
            false
        }
    }

    private var disposable: Disposable? = null

    @WorkerThread
    abstract fun slotQueryData(south: Double, north: Double, west: Double, east: Double): List<MarkerData<T>>

    /**
     * Reuses the collection under layerTag or creates it; any exception is printed and gives null,
     * and callers then skip marker work.
     */
    private fun getCollection() = try {
        markerManager.getCollection(layerTag) ?: markerManager.newCollection(layerTag)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }

    fun close() {
        if (disposable?.isDisposed == false) {
            disposable?.dispose()
        }
        disposable = null
    }

    /**
     * Exact double equality, so only a position identical to the tapped one matches; false when
     * nothing was tapped.
     */
    fun isSelected(latLng: LatLng) = clickedLatLng?.let {
        latLng.latitude == it.latitude && latLng.longitude == clickedLatLng?.longitude
    } ?: false

    fun loadData(south: Double, north: Double, west: Double, east: Double) {
        // Drops the pending query and the old markers before loading the new bounds.
        close()
        getCollection()?.clear()

        val callable = Callable {
            val list = slotQueryData(south, north, west, east)
            // Cleared only after slotQueryData, so the query can still test isSelected against the
            // previous tap.
            clickedLatLng = null
            list
        }

        disposable = Single.fromCallable(callable)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                getCollection()?.let { collection ->
                    collection.clear()
                    result.forEach { iconData ->
                        val marker = collection.addMarker(iconData.markerOptions)
                        marker.tag = iconData.data
                        // A selected marker is drawn above the others and reported through
                        // onMarkerClicked again.
                        if (iconData.isSelected) {
                            marker.setZIndex(1f)
                            callback.onMarkerClicked(marker)
                        }
                    }
                }
            }, { t ->
                callback.onError(t)
            })
    }
}
