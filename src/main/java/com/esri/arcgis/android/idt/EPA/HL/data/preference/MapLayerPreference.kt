/*
 * Stores map layer choices in the MapLayerPrefs file as tag strings: favorite layers, one default
 * layer and a set of custom layer tags. MapLayerMapper turns those stored tags back into MapLayer
 * objects. The favorites always contain MAP_LAYER_LIST[0], and the default is honoured only while
 * it is still a favorite. Writing an empty custom tag set drops custom_layer from the favorites.
 * Writing a favorites list that lacks the current default clears the stored default tag. Other
 * layers are every listed layer, plus the custom layer when custom tags exist, minus the
 * favorites.
 */
package com.esri.arcgis.android.idt.EPA.HL.data.preference

import android.content.Context
import com.esri.arcgis.android.idt.EPA.HL.ui.map.customlayer.EditLayer
import com.esri.arcgis.android.idt.EPA.HL.ui.map.layer.MAP_LAYER_LIST
import com.esri.arcgis.android.idt.EPA.HL.ui.map.layer.MapLayer
import com.esri.arcgis.android.idt.EPA.HL.ui.map.layer.MapLayerMapper

class MapLayerPreference(context: Context) :
    BasePreferenceManager(context, PREF_NAME) {
    companion object {
        private const val KEY_FAV_LAYERS = "KEY_FAV_LAYERS"
        private const val KEY_DEFAULT_LAYER_NAME = "KEY_DEFAULT_LAYER_NAME"
        private const val KEY_CUSTOM_LAYER = "KEY_CUSTOM_LAYER"
        const val PREF_NAME = "MapLayerPrefs"
    }
    private fun getMapLayers(): Set<MapLayer> {
        // Copies the list into a new set, so layers that are equal collapse into one entry.
        return MAP_LAYER_LIST.toMutableSet()
    }

    /**
     * Custom Layers
     */
    fun setCustomLayerTagSet(layerTags : Set<String>) {
        putStringSetValue(KEY_CUSTOM_LAYER, layerTags)
        if (layerTags.isEmpty()) {
            // getFavoriteLayerSet re-adds MAP_LAYER_LIST[0], so that layer stays in the list
            // written back.
            val newList = getFavoriteLayerSet().filter { it.uniqueTag != "custom_layer" }
            setFavLayerNames(newList)
        }
    }

    fun getCustomLayerTagSet() : Set<String> {
        return getStringSetValue(KEY_CUSTOM_LAYER)
    }

    /**
     * Edit Layer List
     */
    fun getEditLayerList() : List<EditLayer> {
        val editLayerList = mutableListOf<EditLayer>()
        val customLayerSet = getCustomLayerTagSet()
        getMapLayers().forEach {
            val isCustomLayer = customLayerSet.contains(it.uniqueTag)
            // Only the first subtype whose typeTag is saved is marked as checked.
            val selectedSubType = it.subTypeList.firstOrNull { subType ->
                customLayerSet.contains(subType.typeTag)
            }
            editLayerList.add(
                EditLayer(
                    mapLayer = it,
                    isChecked = isCustomLayer,
                    checkedSubType = selectedSubType
                )
            )
        }
        return editLayerList
    }

    /**
     * Favorite Layers
     */
    fun setFavLayerNames(list: List<MapLayer>?) {
        // A null list leaves all stored values unchanged.
        list ?: return
        val curDefLayer = getUserDefaultLayer()
        // Must run before the new tags are written, because getUserDefaultLayer reads the current
        // favorites. Example: if the default is layer A and the new list omits A, the tag is
        // cleared and later reads return MAP_LAYER_LIST[0].
        if (!list.contains(curDefLayer)) {
            setUserDefaultLayerTag(null)
        }
        val namesSet = mutableSetOf<String>()
        list.forEach {
            namesSet.add(it.uniqueTag)
        }
        putStringSetValue(KEY_FAV_LAYERS, namesSet)
    }

    /**
     * @return a set of favorite layer objects. The first entry of MAP_LAYER_LIST is always included.
     */
    fun getFavoriteLayerSet() : MutableSet<MapLayer> {
        val favLayerList = mutableSetOf<MapLayer>()
        favLayerList.add(MAP_LAYER_LIST[0])

        val layerTagSet = getStringSetValue(KEY_FAV_LAYERS)
        layerTagSet.forEach {
            // Tags the mapper cannot resolve are skipped silently.
            MapLayerMapper().transform(it)?.let { layer -> if (!favLayerList.contains(layer)) {favLayerList.add(layer)} }
        }

        return favLayerList
    }

    /**
     * @return the set of layers that are not favorites, including the custom layer when custom layer tags exist.
     */
    fun getOtherLayerSet() : Set<MapLayer> {
        val opLayers = getMapLayers().toMutableSet()

        if (getCustomLayerTagSet().isNotEmpty()) {
            // Requires the mapper to resolve custom_layer; a null result throws here.
            opLayers.add(MapLayerMapper().transform("custom_layer")!!)
        }

        // Removal is by equality, so MAP_LAYER_LIST[0] is always removed here.
        opLayers.removeAll(getFavoriteLayerSet())
        return opLayers
    }

    /**
     * Default Layer
     */
    fun getUserDefaultLayer() : MapLayer {
        val basemnt = MAP_LAYER_LIST[0]

        return getStringValueOrEmpty(KEY_DEFAULT_LAYER_NAME).let {
            // An unset key passes an empty tag to the mapper. If the result is null or not a
            // favorite, the first list entry is used.
            val selectedLayer = MapLayerMapper().transform(it)

            if (selectedLayer != null && getFavoriteLayerSet().contains(selectedLayer)) {
                selectedLayer
            } else {
                basemnt
            }
        }
    }

    fun setUserDefaultLayerTag(tag: String?) {
        // A null tag removes the key, so the default reverts to MAP_LAYER_LIST[0].
        setStringValue(KEY_DEFAULT_LAYER_NAME, tag)
    }

    fun addLayerToFav(layer: MapLayer) {
        val curList = getFavoriteLayerSet()
        // Adding a layer that is already a favorite leaves the set unchanged. The always-present
        // first entry's tag is also written back.
        curList.add(layer)
        val taglList = curList.map { it.uniqueTag }.toSet()
        putStringSetValue(KEY_FAV_LAYERS, taglList)
    }
}
