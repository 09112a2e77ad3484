package com.esri.arcgis.android.idt.EPA.HL.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The readings side of the stand-in web API (see WebApiServer): monitoring sites, towns, levels,
 * factory stacks and sensors from the data files, and what follows from them at a given hour
 * (moving averages, AQI, colours, nearest site or town, forecasts).
 */
final class AirQuality {

    static final ZoneId TAIPEI = ZoneId.of("Asia/Taipei");
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    /** The items the AQI is made of, each with the breakpoint table it is read against. */
    private static final String[][] AQI_ITEMS = {
            {"PM25_AVG", "PM25"}, {"PM10_AVG", "PM10"}, {"O3_8HR", "O3"}, {"CO_8HR", "CO"}, {"SO2", "SO2"}, {"NO2", "NO2"}};

    final JsonObject levels = Json.load("levels.json");
    final JsonObject content = Json.load("content.json");
    final JsonObject facilities = Json.load("facilities.json");
    final List<JsonObject> sites = list(Json.load("sites.json").getAsJsonArray("sites"));
    final List<JsonObject> counties = list(Json.load("places.json").getAsJsonArray("counties"));
    final JsonObject cems = Json.load("cems.json");

    static List<JsonObject> list(JsonArray array) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : array) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** The current hour in Taipei. */
    ZonedDateTime now() {
        return ZonedDateTime.now(TAIPEI).truncatedTo(ChronoUnit.HOURS);
    }

    // region series

    /** A 48-slot series over two days by the clock: even days read slots 0-23, odd days 24-47. */
    static double hourly(JsonArray series, ZonedDateTime t) {
        return series.get((int) (Math.floorMod(t.toLocalDate().toEpochDay(), 2L) * 24 + t.getHour())).getAsDouble();
    }

    /** A 30-slot series of daily means, slot = day number mod 30. */
    static double daily(JsonArray series, LocalDate d) {
        return series.get((int) Math.floorMod(d.toEpochDay(), 30L)).getAsDouble();
    }

    /**
     * An item of a site or stack at hour t: the hour's share of its cyclic day, scaled so that each
     * day averages to that day's daily mean (items without daily means as they are).
     */
    double value(JsonObject record, String item, ZonedDateTime t) {
        JsonArray series = record.getAsJsonObject("hourly").getAsJsonArray(item);
        JsonObject daily = record.getAsJsonObject("daily");
        double v = hourly(series, t);
        if (daily == null || !daily.has(item)) {
            return v;
        }
        double cycleDay = 0;
        for (int h = 0; h < 24; h++) {
            cycleDay += hourly(series, t.withHour(h));
        }
        return cycleDay <= 0 ? v : v * daily(daily.getAsJsonArray(item), t.toLocalDate()) * 24 / cycleDay;
    }

    double mean(JsonObject record, String item, ZonedDateTime t, int hours) {
        double sum = 0;
        for (int h = 0; h < hours; h++) {
            sum += value(record, item, t.minusHours(h));
        }
        return sum / hours;
    }

    /** What a site measured at hour t (or on day t when daily): each item, the AQI and its main pollutant. */
    Readings readings(JsonObject site, ZonedDateTime t, boolean daily) {
        Readings r = new Readings();
        r.time = t;
        JsonObject h = site.getAsJsonObject(daily ? "daily" : "hourly");
        for (String item : h.keySet()) {
            r.values.put(item, daily ? daily(h.getAsJsonArray(item), t.toLocalDate()) : value(site, item, t));
        }
        if (daily) {
            for (String[] item : AQI_ITEMS) {
                r.values.put(item[0], r.values.get(item[1]));
            }
        } else {
            // Moving averages as the AQI uses them: PM half the 12-hour and half the 4-hour mean,
            // O3 and CO the 8-hour mean.
            for (String pm : new String[]{"PM25", "PM10"}) {
                r.values.put(pm + "_AVG", 0.5 * mean(site, pm, t, 12) + 0.5 * mean(site, pm, t, 4));
            }
            r.values.put("O3_8HR", mean(site, "O3", t, 8));
            r.values.put("CO_8HR", mean(site, "CO", t, 8));
        }
        for (String[] item : AQI_ITEMS) {
            int index = subIndex(item[1], r.values.get(item[0]));
            if (index > r.aqi) {
                r.aqi = index;
                r.pollutant = item[0];
            }
        }
        r.values.put("AQI", (double) r.aqi);
        return r;
    }

    static final class Readings {
        ZonedDateTime time;
        final Map<String, Double> values = new LinkedHashMap<>();
        int aqi = -1;
        String pollutant = "";

        double get(String item) {
            Double v = values.get(item);
            return v == null ? Double.NaN : v;
        }
    }

    // endregion

    // region levels

    /** The item a request names (serviceType, case as sent): "pm25_avg" gives PM25_AVG, unknown gives AQI. */
    static String item(String serviceType) {
        String s = serviceType == null ? "" : serviceType.toUpperCase(Locale.ROOT).replace(".", "").replace("PM2_5", "PM25");
        switch (s) {
            case "PM25": case "PM25_AVG": case "PM10": case "PM10_AVG": case "O3": case "O3_8HR": case "CO":
            case "CO_8HR": case "SO2": case "NO2": case "UVI":
                return s;
            case "UV": // the station list asks for "uv"
                return "UVI";
            default:
                return "AQI";
        }
    }

    private static String base(String item) {
        int cut = item.indexOf('_');
        return cut < 0 ? item : item.substring(0, cut);
    }

    /** A concentration rounded as the AQI tables state it: PM2.5 and CO to 0.1, the others whole. */
    static double rounded(String item, double c) {
        String b = base(item);
        return "PM25".equals(b) || "CO".equals(b) ? Math.floor(c * 10 + 0.5) / 10 : Math.floor(c + 0.5);
    }

    int subIndex(String baseItem, double c) {
        JsonArray bands = levels.getAsJsonObject("breakpoints").getAsJsonArray(baseItem);
        JsonArray aqi = levels.getAsJsonArray("aqi");
        c = rounded(baseItem, c);
        for (int i = 0; i < bands.size(); i++) {
            double lo = bands.get(i).getAsJsonArray().get(0).getAsDouble();
            double hi = bands.get(i).getAsJsonArray().get(1).getAsDouble();
            if (c <= hi) {
                double iLo = aqi.get(i).getAsJsonArray().get(0).getAsDouble();
                double iHi = aqi.get(i).getAsJsonArray().get(1).getAsDouble();
                return (int) Math.round((iHi - iLo) / (hi - lo) * (Math.max(c, lo) - lo) + iLo);
            }
        }
        return 500;
    }

    /** Band 0-5 of an AQI value or of an item's concentration; -1 when the value is missing. */
    int band(String item, double value) {
        if (Double.isNaN(value) || value < 0) {
            return -1;
        }
        if ("UVI".equals(item)) {
            JsonArray uvi = levels.getAsJsonArray("uvi");
            for (int i = 0; i < uvi.size(); i++) {
                if (Math.floor(value + 0.5) <= uvi.get(i).getAsJsonObject().get("Max").getAsDouble()) {
                    return i;
                }
            }
            return uvi.size() - 1;
        }
        JsonArray bands = "AQI".equals(item) ? levels.getAsJsonArray("aqi")
                : levels.getAsJsonObject("breakpoints").getAsJsonArray(base(item));
        double v = "AQI".equals(item) ? value : rounded(item, value);
        for (int i = 0; i < bands.size(); i++) {
            if (v <= bands.get(i).getAsJsonArray().get(1).getAsDouble()) {
                return i;
            }
        }
        return bands.size() - 1;
    }

    /** Status, colours and suggestions of a band (the UVI table for UVI). */
    JsonObject bandInfo(String item, int band) {
        JsonArray table = levels.getAsJsonArray("UVI".equals(item) ? "uvi" : "bands");
        return table.get(Math.max(0, Math.min(band, table.size() - 1))).getAsJsonObject();
    }

    String status(String item, int band, boolean en) {
        return band < 0 ? "" : Json.text(bandInfo(item, band), "Status", en);
    }

    /** The value as shown: CO to 0.01, UVI to 0.1 when not whole, the others whole. */
    static String format(String item, double value) {
        if (Double.isNaN(value)) {
            return "";
        }
        String b = base(item);
        if ("CO".equals(b)) {
            return String.format(Locale.ROOT, "%.2f", value);
        }
        if ("UVI".equals(b)) {
            double r = Math.floor(value * 10 + 0.5) / 10;
            return r == Math.floor(r) ? String.valueOf((long) r) : String.valueOf(r);
        }
        return String.valueOf(Math.round(value));
    }

    /** Old PM2.5 index (1-10) of a concentration. */
    static int fpmi(double pm25) {
        int[] upper = {11, 23, 35, 41, 47, 53, 58, 64, 70};
        for (int i = 0; i < upper.length; i++) {
            if (Math.round(pm25) <= upper[i]) {
                return i + 1;
            }
        }
        return 10;
    }

    String unit(String item) {
        if ("AQI".equals(item) || "UVI".equals(item)) {
            return "";
        }
        return Json.str(levels.getAsJsonObject("units"), base(item));
    }

    /** The pollutant as the home screen names it, e.g. "PM2.5" or "8-hour O3". */
    static String pollutantName(String item) {
        switch (item) {
            case "PM25_AVG": return "PM2.5";
            case "PM10_AVG": return "PM10";
            case "O3_8HR": return "8-hour O3";
            case "CO_8HR": return "CO";
            default: return item;
        }
    }

    // endregion

    // region places

    static double distanceKm(double x1, double y1, double x2, double y2) {
        double dLat = Math.toRadians(y2 - y1);
        double dLng = Math.toRadians(x2 - x1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(y1)) * Math.cos(Math.toRadians(y2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    /** Records (with "X"/"Y" or "x"/"y") ordered by their distance to a point. */
    static List<JsonObject> byDistance(List<JsonObject> records, double x, double y) {
        List<JsonObject> sorted = new ArrayList<>(records);
        sorted.sort(Comparator.comparingDouble(r -> distanceKm(x, y, lng(r), lat(r))));
        return sorted;
    }

    static double lng(JsonObject r) {
        return (r.has("X") ? r.get("X") : r.has("x") ? r.get("x") : r.get("Lng")).getAsDouble();
    }

    static double lat(JsonObject r) {
        return (r.has("Y") ? r.get("Y") : r.has("y") ? r.get("y") : r.get("Lat")).getAsDouble();
    }

    JsonObject nearestSite(double x, double y) {
        return byDistance(sites, x, y).get(0);
    }

    JsonObject site(String name) {
        for (JsonObject s : sites) {
            if (Json.str(s, "SiteName").equalsIgnoreCase(name) || Json.str(s, "SiteNameEn").equalsIgnoreCase(name)) {
                return s;
            }
        }
        return null;
    }

    /** Every town, each with "county" (its county record) added. */
    List<JsonObject> towns() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject county : counties) {
            for (JsonObject town : list(county.getAsJsonArray("towns"))) {
                JsonObject t = town.deepCopy();
                t.add("county", county);
                out.add(t);
            }
        }
        return out;
    }

    JsonObject nearestTown(double x, double y) {
        return byDistance(towns(), x, y).get(0);
    }

    /** The town of that county and name (either language), or null. */
    JsonObject town(String county, String town) {
        for (JsonObject t : towns()) {
            JsonObject c = t.getAsJsonObject("county");
            boolean countyMatches = Json.str(c, "county").equals(county) || Json.str(c, "countyEn").equalsIgnoreCase(county);
            boolean townMatches = Json.str(t, "townName").equals(town) || Json.str(t, "townNameEn").equalsIgnoreCase(town);
            if (countyMatches && townMatches) {
                return t;
            }
        }
        return null;
    }

    JsonObject county(String name) {
        for (JsonObject c : counties) {
            if (Json.str(c, "county").equals(name) || Json.str(c, "countyEn").equalsIgnoreCase(name)) {
                return c;
            }
        }
        return null;
    }

    /** The sites of a forecast region (the region of their county). */
    List<JsonObject> regionSites(String region) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : sites) {
            JsonObject c = county(Json.str(s, "County"));
            if (c != null && Json.str(c, "region").equals(region)) {
                out.add(s);
            }
        }
        return out;
    }

    /** Lowest and highest daily AQI of a region's sites on a day, and the highest one's main pollutant. */
    Object[] regionForecast(String region, LocalDate day) {
        int min = Integer.MAX_VALUE;
        int max = -1;
        String pollutant = "";
        for (JsonObject s : regionSites(region)) {
            Readings r = readings(s, day.atStartOfDay(TAIPEI), true);
            min = Math.min(min, r.aqi);
            if (r.aqi > max) {
                max = r.aqi;
                pollutant = r.pollutant;
            }
        }
        return new Object[]{min, max, pollutant};
    }

    // endregion

    // region stacks and sensors

    List<JsonObject> factories() {
        return list(cems.getAsJsonArray("factories"));
    }

    /** The factory a CNO names (alone or as "CNO-PolNo"). */
    JsonObject factory(String cno) {
        String c = cno == null ? "" : cno.split("-")[0];
        for (JsonObject f : factories()) {
            if (Json.str(f, "CNO").equalsIgnoreCase(c)) {
                return f;
            }
        }
        return null;
    }

    /** The stack of a factory that a PolNo names ("P001", "L0200473-P001" or the part after "-"). */
    static JsonObject stack(JsonObject factory, String polNo) {
        List<JsonObject> stacks = list(factory.getAsJsonArray("stacks"));
        String p = polNo == null ? "" : polNo.substring(polNo.indexOf('-') + 1);
        for (JsonObject s : stacks) {
            if (Json.str(s, "PolNo").equalsIgnoreCase(p)) {
                return s;
            }
        }
        return p.isEmpty() ? stacks.get(0) : null;
    }

    double limit(String item) {
        JsonElement l = cems.getAsJsonObject("limits").get(item);
        return l == null ? Double.MAX_VALUE : l.getAsDouble();
    }

    /** A sensor's or stream device's reading: its base level moved as the nearest site's item moves. */
    double nearbyReading(JsonObject device, String item, ZonedDateTime t) {
        JsonObject site = nearestSite(lng(device), lat(device));
        double dayMean = daily(site.getAsJsonObject("daily").getAsJsonArray(item), t.toLocalDate());
        return device.get("base").getAsDouble() * value(site, item, t) / Math.max(1, dayMean);
    }

    // endregion
}
