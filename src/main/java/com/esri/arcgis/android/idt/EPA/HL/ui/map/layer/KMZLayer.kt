/*
 * Downloads a KMZ archive, turns its images into icon bitmaps and parses each KML document into
 * marker and polyline options, then adds IoT sensor markers fetched through MapApiHelper. loadKMZ
 * runs the work on one background thread, and parseKMZ fills iconMap before parseKML reads styles,
 * placemarks and coordinates into styleMap, markerDataMap and lineDataMap. Drawing then moves to
 * the main thread, where polylines are added to the GoogleMap and kept in polylines so
 * clearPolylines can remove them, and the marker and line maps go to the Callback. The worker
 * waits for that main-thread step to finish before it takes the next queued load.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.map.layer

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.esri.arcgis.android.idt.EPA.HL.R
import com.esri.arcgis.android.idt.EPA.HL.data.api.map.MapApiHelper
import com.esri.arcgis.android.idt.EPA.HL.`object`.IotInfo
import com.esri.arcgis.android.idt.EPA.HL.ui.map.MarkerIcon
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import okhttp3.OkHttpClient
import okhttp3.Request
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.util.concurrent.CountDownLatch
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.zip.ZipInputStream

class KMZLayer(
    private val context: Context,
    private val mapApiHelper: MapApiHelper,
    private val googleMap: GoogleMap,
    private val callback: Callback
) {
    private val client = OkHttpClient()
    /**
     * Maps a Style id to its parsed Style, stored at each closing Style tag and read when a
     * Placemark closes. It is not cleared between loads, so a later load with the same id replaces
     * the earlier entry.
     */
    private val styleMap = HashMap<String, Style>()
    /**
     * Maps an image file name, with its folders stripped, to the decoded bitmap. KML href values
     * are stripped the same way so they match these keys.
     */
    private val iconMap = HashMap<String, Bitmap>()
    /**
     * Maps marker options to the IotInfo behind them. KML point placemarks get an IotInfo holding
     * only latitude and longitude, while sensor markers get the fetched IotInfo.
     */
    private val markerDataMap = HashMap<MarkerOptions, IotInfo>()
    /**
     * Maps each line's options to the last coordinate read inside that line.
     */
    private val lineDataMap = HashMap<PolylineOptions, LatLng>()

    private val markerIconBuilder = MarkerIcon(context)
    /**
     * Holds the polylines now on the map so the next load can remove them first.
     */
    private val polylines = ArrayList<Polyline>()
    /**
     * Allows at most one worker thread with an unbounded queue, so loads run one after another in
     * call order. The idle thread ends after one second.
     */
    private val loadExecutor = ThreadPoolExecutor(0, 1, 1L, TimeUnit.SECONDS, LinkedBlockingQueue<Runnable>())

    //KML 파일 파싱
    private fun parseKML(inputStream: InputStream) {
        // Pull-parses one KML document in a single pass. Each closing tag acts on the text of the
        // latest TEXT event, so the locals below carry what a Style or Placemark needs until its
        // end tag. Errors are logged and rethrown, so loadKMZ reports them through onError.
        try {
            val factory = XmlPullParserFactory.newInstance()
            val parser = factory.newPullParser()
            parser.setInput(inputStream, "UTF-8")

            var eventType = parser.eventType
            // Holds the id of the Style being read and, later, the styleUrl of the Placemark
            var currentId = ""
            // Keeps only the file name of the last href, e.g. "files/icon.png" becomes "icon.png",
            // which matches the iconMap keys.
            var currentHref = ""
            var currentName = ""
            var lineString: PolylineOptions? = null
            var currentStyle: Style? = null
            // latitude and longitude hold the last parsed coordinate, and a point Placemark uses
            // them as its position.
            var latitude = 0.0
            var longitude = 0.0
            // Holds the text of the most recent TEXT event, which each END_TAG branch reads.
            var interestedText = ""

            while (eventType != XmlPullParser.END_DOCUMENT) {
                val tagName = parser.name
                when (eventType) {
                    XmlPullParser.START_TAG -> {
                        when (tagName) {
                            "Style" -> {
                                currentId = parser.getAttributeValue(null, "id") ?: ""
                                currentStyle = Style()
                            }
                            "LineString" -> {
                                lineString = PolylineOptions()
                            }
                        }
                    }
                    XmlPullParser.END_TAG -> {
                        when (tagName) {
                            "name" -> {
                                currentName = interestedText
                            }
                            "Style" -> {
                                if (currentId.isNotEmpty() && currentStyle != null) {
                                    styleMap[currentId] = currentStyle
                                }
                            }
                            "href" -> {
                                val path = interestedText
                                currentHref = path.substringAfterLast("/")
                            }
                            "IconStyle" -> {
                                // IconStyle closes after its href, so the href just read becomes
                                // the style's icon key.
                                currentStyle?.iconUrl = currentHref
                            }
                            "color" -> {
                                // KML colors are aabbggrr, so parsing them as #AARRGGBB puts blue
                                // in the red slot, and this line swaps red and blue back. For
                                // example, "ff0000ff" parses to alpha ff, red 00, blue ff and
                                // becomes opaque red 0xFFFF0000.
                                currentStyle?.color = Color.parseColor("#$interestedText").let { Color.argb(Color.alpha(it), Color.blue(it), Color.green(it), Color.red(it)) }
                            }
                            "width" -> {
                                // A non-numeric width throws NumberFormatException, which ends the
                                // parse.
                                currentStyle?.width = interestedText.toFloat()
                            }
                            "styleUrl" -> {
                                val key = interestedText
                                // A reference such as "doc.kml#red" keeps only "red", the key that
                                // styleMap uses.
                                currentId = key.substringAfterLast("#")
                            }
                            "Placemark" -> {
                                //PointList
                                if(lineString==null) {
                                    // No LineString was opened in this Placemark, so it becomes a
                                    // marker at the last parsed coordinate.
                                    val markerData = MarkerOptions()
                                    markerData.position(LatLng(latitude, longitude))
                                    markerData.title(currentName)

                                    // The icon comes from the referenced style, or else from the
                                    // last href seen. A marker with no matching bitmap keeps the
                                    // default icon.
                                    val iconKey = styleMap[currentId]?.iconUrl ?: currentHref
                                    if (iconKey.isNotEmpty() && iconMap.containsKey(iconKey)) {
                                        markerData.icon(BitmapDescriptorFactory.fromBitmap(iconMap[iconKey]!!))
                                    }

                                    val iotInfo = IotInfo()
                                    iotInfo.latitude = latitude
                                    iotInfo.longitude = longitude
                                    markerDataMap[markerData] = iotInfo
                                }
                                //Polyline
                                else {
                                    // A line without a known style keeps the PolylineOptions
                                    // defaults.
                                    if(currentId.isNotEmpty() && styleMap.containsKey(currentId)){
                                        val style = styleMap[currentId]!!
                                        lineString.color(style.color)
                                        lineString.width(style.width)
                                    }
                                    lineDataMap[lineString] = LatLng(latitude,longitude)
                                    // Resets the line so that the next Placemark without a
                                    // LineString is treated as a point.
                                    lineString = null
                                }
                            }
                            "coordinates" -> {
                                val content = interestedText.trim()
                                // Each tuple is "lon,lat[,alt]". For example, "127.0,37.5,0
                                // 127.1,37.6,0" yields two points and leaves latitude 37.6 and
                                // longitude 127.1. A tuple with fewer than two parts throws.
                                val coordinates = content.split("\\s+".toRegex()) // split controls such as space, tab, etc.
                                for (coordinate in coordinates) {
                                    val coords = coordinate.split(",")
                                    longitude = coords[0].toDouble()
                                    latitude = coords[1].toDouble()
                                    // Points are added only while a LineString is open; for a
                                    // point placemark only the last tuple is kept.
                                    lineString?.add(LatLng(latitude, longitude))
                                }
                            }
                        }
                    }
                    XmlPullParser.TEXT -> interestedText = parser.text
                    else -> {}
                }
                eventType = parser.next()
            }
        } catch (e: Exception) {
            Log.e("KMZLayer", "Error parsing KML", e)
            throw e
        }
    }

    //KMZ 파일 파싱
    private fun parseKMZ(inputStream: InputStream) {
        // Reads every zip entry fully into memory, keyed by file name without folders. Same-named
        // entries in different folders overwrite each other, and the later one wins.
        val zipInputStream = ZipInputStream(inputStream)
        val entryMap = LinkedHashMap<String, ByteArray>()

        var entry = zipInputStream.nextEntry
        while (entry != null) {
            // available() only sizes the first buffer; the stream grows as data is written.
            val byteArrayOutputStream = ByteArrayOutputStream(maxOf(DEFAULT_BUFFER_SIZE, zipInputStream.available()))
            val bytes = ByteArray(DEFAULT_BUFFER_SIZE)
            var length = zipInputStream.read(bytes)
            while (length >= 0) {
                byteArrayOutputStream.write(bytes, 0, length)
                length = zipInputStream.read(bytes)
            }
            entryMap[entry.name.substringAfterLast("/")] = byteArrayOutputStream.toByteArray()

            zipInputStream.closeEntry()
            entry = zipInputStream.nextEntry
        }
        zipInputStream.close()

        val imageEntries = LinkedHashMap<String, ByteArray>()
        for (entry in entryMap) {
            if (entry.key.endsWith(".png") || entry.key.endsWith(".jpg"))
                imageEntries[entry.key] = entry.value
        }

        // Images are decoded before any KML is parsed because parseKML looks icons up in iconMap
        // while reading placemarks.
        imageEntries.forEach {
            val bitmap = BitmapFactory.decodeByteArray(it.value, 0, it.value.size)
            iconMap[it.key] = bitmap
        }

        val kmlEntries = LinkedHashMap<String, ByteArray>()
        for (entry in entryMap) {
            if (entry.key.endsWith(".kml"))
                kmlEntries[entry.key] = entry.value
        }

        // Several KML entries are parsed in archive order into the same maps.
        kmlEntries.forEach {
            val stream = ByteArrayInputStream(it.value)
            parseKML(stream)
            stream.close()
        }
    }

    /**
     * onMazuReday and onSuccess are called on the main thread, and onError on the load's worker
     * thread.
     */
    interface Callback {
        fun onSuccess(markerData : HashMap<MarkerOptions, IotInfo>, lineData : HashMap<PolylineOptions, LatLng>)
        fun onMazuReday(latLng : LatLng)
        fun onError(e: Throwable)
    }

    /**
     * These defaults apply when a KML Style has no color or width element: black, width 10.
     */
    data class Style(
        var iconUrl: String? = null,
        var color: Int = Color.BLACK,
        var width: Float = 10f
    )

    /**
     * Decodes the drawable, then scales it to the exact size without filtering.
     */
    private fun resizeBitmap(id: Int, width: Int, height: Int): Bitmap {
        return Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.resources, id), width, height, false)
    }

    /**
     * Removes each polyline added by earlier loads from the map and forgets it; loadKMZ calls this
     * on the caller's thread before queuing the load.
     */
    fun clearPolylines() {
        for (mPolyline in polylines) {
            mPolyline.remove()
        }
        polylines.clear()
    }

    //데이터 가져오기
    fun loadKMZ(url: String, selectedMarkerId: String?) {
        // Lines are removed right away, while markers are not touched here.
        clearPolylines()
        loadExecutor.execute {
            // The maps are cleared on the worker, so they are reset only after the previous load
            // has finished drawing.
            markerDataMap.clear()
            lineDataMap.clear()
            try {
                val request = Request.Builder().url(url).build()
                val response = client.newCall(request).execute()
                // A missing body skips KMZ parsing, but sensor markers are still drawn.
                val inputStream = response.body?.byteStream()
                if (inputStream != null) {
                    parseKMZ(inputStream)
                }
                var mazuInfoList = mapApiHelper.getIotInfo(false, false)
                if (!selectedMarkerId.isNullOrEmpty()) {
                    // With a selected id, only that sensor is drawn; e.g. "pm2_5" keeps just the
                    // entry whose id is "pm2_5".
                    mazuInfoList = mazuInfoList.filter { it.id == selectedMarkerId }
                }
                var isFirst = true
                if (mazuInfoList != null) {
                    //데이터 그리기
                    val drawn = CountDownLatch(1)
                    // Map objects are built on the main thread. The latch keeps the worker blocked
                    // until drawing and onSuccess finish, so a queued load cannot clear the maps
                    // mid-draw.
                    Handler(Looper.getMainLooper()).post {
                        for (mazuInfo in mazuInfoList) {
                            val markerPos = LatLng(mazuInfo.latitude, mazuInfo.longitude)

                            val markerData : MarkerOptions
                            // The marker style is chosen per entry: name "Mazu" gets the 210×210
                            // drawable, id "pm2_5" gets a PM2.5 label, and anything else gets a
                            // PM10 label, each showing its level and value.
                            if (mazuInfo.name == "Mazu") {
                                markerData = MarkerOptions()
                                markerData.position(markerPos)
                                markerData.title("mazu")
                                markerData.icon(BitmapDescriptorFactory.fromBitmap(resizeBitmap(R.drawable.mazu, 210, 210)))
                                // Only the first entry in the list triggers onMazuReday with its
                                // position.
                                if(isFirst){
                                    callback.onMazuReday(markerPos)
                                }
                            } else if(mazuInfo.id.equals("pm2_5")){
                                markerData = markerIconBuilder.airMonitorMarkerSmall(
                                    context.resources.getString(R.string.pm25_text),
                                    mazuInfo.level.toString(),
                                    markerPos,
                                    mazuInfo.value.toString()
                                )
                                if(isFirst){
                                    callback.onMazuReday(markerPos)
                                }
                            } else {
                                markerData = markerIconBuilder.airMonitorMarkerSmall(
                                    context.resources.getString(R.string.pm10_text),
                                    mazuInfo.level.toString(),
                                    markerPos,
                                    mazuInfo.value.toString()
                                )
                                if(isFirst){
                                    callback.onMazuReday(markerPos)
                                }
                            }
                            // IoT markers join the KML point markers in the one map passed to
                            // onSuccess.
                            markerDataMap[markerData] = mazuInfo
                            isFirst = false
                        }
                        // Only lines are put on the map here; the markers are handed to the
                        // callback.
                        for (line in lineDataMap) {
                            polylines.add(googleMap.addPolyline(line.key))
                        }

                        callback.onSuccess(markerDataMap, lineDataMap)
                        drawn.countDown()
                    }
                    drawn.await()
                }
            } catch (e: Exception) {
                // Failures from the download, the parsing or getIotInfo all end here, and onError
                // runs on the worker thread.
                Log.e("KMZLayer", "Error loading KMZ", e)
                callback.onError(e)
            }
        }
    }

}
