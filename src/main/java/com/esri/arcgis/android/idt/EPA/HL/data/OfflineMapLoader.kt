/*
 * Keeps a set of per-facility SQLite databases on the device in step with a remote API. syncFiles
 * runs updateDatabase for each requested layer name on an IO thread, then reports the outcome to
 * the Callback on the main thread. For each layer, updateDatabase maps the localized name to a
 * Type and seeds the database from a bundled asset if the file is missing. When the device is
 * online, it asks the API for changes since the helper's last update time and then either
 * downloads a whole replacement file or applies row updates and deletions. The disposable field
 * holds the running sync; syncFiles calls close first, so starting a new sync disposes any earlier
 * one that is still pending.
 */
package com.esri.arcgis.android.idt.EPA.HL.data

import android.content.Context
import android.content.res.Resources
import android.util.Log
import com.esri.arcgis.android.idt.EPA.HL.R
import com.esri.arcgis.android.idt.EPA.HL.data.api.map.MapApiHelper
import com.esri.arcgis.android.idt.EPA.HL.data.database.map.BaseDatabaseHelper
import com.esri.arcgis.android.idt.EPA.HL.data.database.map.CircularCupDatabaseHelper
import com.esri.arcgis.android.idt.EPA.HL.data.database.map.FountainDatabaseHelper
import com.esri.arcgis.android.idt.EPA.HL.data.database.map.FriendlyStoreDatabaseHelper
import com.esri.arcgis.android.idt.EPA.HL.data.database.map.GreenLivingDatabaseHelper
import com.esri.arcgis.android.idt.EPA.HL.data.database.map.GreenPointFarmDatabaseHelper
import com.esri.arcgis.android.idt.EPA.HL.data.database.map.RecycleContainerDatabaseHelper
import com.esri.arcgis.android.idt.EPA.HL.data.database.map.RestaurantDatabaseHelper
import com.esri.arcgis.android.idt.EPA.HL.data.database.map.ScooterInspectionDatabaseHelper
import com.esri.arcgis.android.idt.EPA.HL.data.database.map.ToiletDatabaseHelper
import com.esri.arcgis.android.idt.EPA.HL.data.preference.AppSettingsPreference
import com.esri.arcgis.android.idt.EPA.HL.ui.map.`object`.NewFacilityData
import com.esri.arcgis.android.idt.EPA.HL.utility.ContextUtils
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.File
import java.io.FileOutputStream

class OfflineMapLoader(
    private val mapApiHelper: MapApiHelper,
    private val settingsPreference: AppSettingsPreference,
    private val callback: Callback
) {

    /**
     * apiType is the key sent to updateFacilityData, and fileName names both the bundled asset and
     * the file under the app's database directory.
     */
    enum class Type(val apiType: String, val fileName: String) {
        TOILET(
            apiType = "toilet",
            fileName = "toilet.sqlite"
        ),
        MOTOR_INSPECTION(
            apiType = "motorinspection",
            fileName = "motorinspection.sqlite"
        ),
        GREEN_RESTAURANT(
            apiType = "greenrestaurant",
            fileName = "greenrestaurant.sqlite"
        ),
        GREEN_LIVING(
            apiType = "greenliving",
            fileName = "greenliving.sqlite"
        ),
        DRINKING_FOUNTAIN(
            apiType = "fountain",
            fileName = "fountain.sqlite"
        ),
        RECYCLABLE_CONTAINER(
            apiType = "container",
            fileName = "container.sqlite"
        ),
        CIRCULAR_CUP(
            apiType = "CIRCULARCUP",
            fileName = "CIRCULARCUP.sqlite"
        ),
        GREEN_POINT_FRIENDLY_STORE(
            apiType = "GreenPointFriendlyStore",
            fileName = "GreenPointFriendlyStore.sqlite"
        ),
        GREEN_POINT_FARM(
            apiType = "GreenPointFarm",
            fileName = "GreenPointFarm.sqlite"
        )
    }

    /**
     * Subscription of the latest sync; null until syncFiles runs, and set back to null when close
     * disposes an active one.
     */
    private var disposable: Disposable? = null

    /**
     * Streams the asset with the same name into dbFile and returns true on success; on any
     * exception it deletes the partial file, so the next sync retries the copy instead of opening
     * a truncated database.
     */
    private fun copyFileFromAssets(context: Context, dbFile: File, dbFileName: String): Boolean {
        try {

            context.assets.open(dbFileName).use { inputStream ->
                FileOutputStream(dbFile).use { outputStream ->
                    val buffer = ByteArray(1024)
                    var length: Int
                    // The read count is captured through also so the write uses exactly the bytes
                    // just read; read returns -1 at end of stream, which ends the loop.
                    while (inputStream.read(buffer).also { length = it } > 0) {
                        outputStream.write(buffer, 0, length)
                    }
                    outputStream.flush()
                }
            }

            return true
        } catch (e: Exception) {
            e.printStackTrace()
            dbFile.delete()
            return false
        }
    }

    /**
     * The stored version defaults to 2 when none was saved, so a fresh install reads 2, deletes
     * any existing file and stores 3; later calls read 3 and leave the file alone.
     */
    private fun forceReplaceDb(folder: String, dbFile: String) {
        if (settingsPreference.getDbVersion(dbFile, 2) != 3) {
            val file = File(folder + dbFile)
            if (file.exists()) {
                file.delete()
            }
            settingsPreference.setDbVersion(dbFile, 3)
        }
    }

    /**
     * Layer names are compared against localized strings, so an unrecognized name returns without
     * touching any file; exceptions other than download failures propagate and fail the whole
     * sync.
     */
    private fun updateDatabase(neededName: String, resources: Resources, context: Context) {
        val type = when (neededName) {
            resources.getString(R.string.facility_scooter_inspection) -> Type.MOTOR_INSPECTION
            resources.getString(R.string.facility_toilet) -> Type.TOILET
            resources.getString(R.string.facility_green_restaurant) -> Type.GREEN_RESTAURANT
            resources.getString(R.string.facility_green_living) -> Type.GREEN_LIVING
            resources.getString(R.string.facility_drinking_fountain) -> Type.DRINKING_FOUNTAIN
            resources.getString(R.string.facility_recycle_container) -> Type.RECYCLABLE_CONTAINER
            resources.getString(R.string.facility_circular_cup) -> Type.CIRCULAR_CUP
            resources.getString(R.string.facility_green_point_friendly_store) -> Type.GREEN_POINT_FRIENDLY_STORE
            resources.getString(R.string.facility_green_point_farm) -> Type.GREEN_POINT_FARM
            else -> return
        }

        // Only resolves the path; the file may not exist yet.
        val databaseFile = context.getDatabasePath(type.fileName)

        //force replace db files
        if (resources.getString(R.string.facility_toilet) == neededName) {
            // Only the toilet database goes through the forced replacement, and it runs before the
            // existence check, so a file deleted here is re-copied from assets just below.
            forceReplaceDb(databaseFile.parent + File.separator, type.fileName)
        }

        // True if the file was already present or the asset copy succeeded; a failed copy skips
        // the network step for this layer.
        val dbExists = databaseFile != null && if (!databaseFile.exists()) {
            copyFileFromAssets(context, databaseFile, type.fileName)
        } else {
            true
        }
        // Offline, the local file, possibly just copied from assets, is left as it is.
        if (dbExists && ContextUtils.isNetworkConnected(context)) {
            val baseDatabaseHelper: BaseDatabaseHelper<*> = when (type) {
                Type.MOTOR_INSPECTION -> ScooterInspectionDatabaseHelper(context)
                Type.TOILET -> ToiletDatabaseHelper(context)
                Type.GREEN_RESTAURANT -> RestaurantDatabaseHelper(context)
                Type.GREEN_LIVING -> GreenLivingDatabaseHelper(context)
                Type.DRINKING_FOUNTAIN -> FountainDatabaseHelper(context)
                Type.RECYCLABLE_CONTAINER -> RecycleContainerDatabaseHelper(context)
                Type.CIRCULAR_CUP -> CircularCupDatabaseHelper(context)
                Type.GREEN_POINT_FRIENDLY_STORE -> FriendlyStoreDatabaseHelper(context)
                Type.GREEN_POINT_FARM -> GreenPointFarmDatabaseHelper(context)
            }
            // The helper's last update time is sent so the API can return only newer changes; a
            // null response means there is nothing to apply.
            mapApiHelper.updateFacilityData(type.apiType, baseDatabaseHelper.getLastUpdateTime())
                ?.let { updateData ->
                    if (!updateData.databaseUrl.isNullOrEmpty()) {
                        try {
                            mapApiHelper.downloadMapFile(updateData.databaseUrl, databaseFile.absolutePath)
                        } catch (e: Exception) {
                        Log.e(TAG, "syncFiles: Download Map File", e)
                        }
                    } else {
                        if (!updateData.updateData.isNullOrEmpty()) {
                            // The casts assume the list elements are the data class that matches
                            // this type.
                            when (type) {
                                Type.MOTOR_INSPECTION -> (baseDatabaseHelper as ScooterInspectionDatabaseHelper).updateData(updateData.updateData as List<NewFacilityData.ScooterData>)
                                Type.TOILET -> (baseDatabaseHelper as ToiletDatabaseHelper).updateData(updateData.updateData as List<NewFacilityData.ToiletData>)
                                Type.GREEN_RESTAURANT -> (baseDatabaseHelper as RestaurantDatabaseHelper).updateData(updateData.updateData as List<NewFacilityData.RestaurantData>)
                                Type.GREEN_LIVING -> (baseDatabaseHelper as GreenLivingDatabaseHelper).updateData(updateData.updateData as List<NewFacilityData.GreenLivingData>)
                                Type.DRINKING_FOUNTAIN -> (baseDatabaseHelper as FountainDatabaseHelper).updateData(updateData.updateData as List<NewFacilityData.FountainData>)
                                Type.CIRCULAR_CUP -> (baseDatabaseHelper as CircularCupDatabaseHelper).updateData(updateData.updateData as List<NewFacilityData.CircularCupData>)
                                else -> {
                                    // the remaining types have no typed update
                                }
                            }
                        }
                        // Deletions run after the updates and apply to every type, including those
                        // that have no typed update.
                        if (!updateData.deleteData.isNullOrEmpty()) {
                            baseDatabaseHelper.deleteData(updateData.deleteData)
                        }
                    }
                }
        }
    }


    /**
     * Disposing stops a pending sync from reaching either callback method; calling this when
     * nothing is running has no effect.
     */
    fun close() {
        disposable?.let {
            if (!it.isDisposed) {
                it.dispose()
                disposable = null
            }
        }
    }

    /**
     * Layers are processed one at a time in the order given, and the first exception escaping
     * updateDatabase skips the rest and leads to error() instead of syncDone. With no names,
     * syncDone is called almost at once.
     */
    fun syncFiles(context: Context, vararg layerNames: String) {
        close()
        disposable = Single.fromCallable {
            val resources = context.resources
            for (neededName in layerNames) {
                updateDatabase(neededName, resources, context)
            }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<kotlin.Unit> {
                Log.d(TAG, "syncFiles: SUCCESS")
                // Runs on the main thread because of observeOn, so the callback may touch UI.
                callback.syncDone()
            }, Consumer { throwable ->
                Log.e(TAG, "syncFiles: ", throwable)
                // Reached when updateDatabase throws for any layer, for example a failed database
                // helper call.
                callback.error()
            })
    }

    /**
     * A sync that is not disposed ends in exactly one of these two calls.
     */
    interface Callback {
        fun syncDone()
        fun error()
    }

    companion object {
        val TAG = "OfflineMapLoader"
    }
}
