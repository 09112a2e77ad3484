/*
 * Routes each request by its lower-cased path to a handler that builds a JSON, HTML, image or file
 * reply from the AirQuality data set and from what earlier requests stored in this object's maps
 * and lists. Both entry points, answer and received, are synchronized, so handlers read and change
 * that shared state under one lock. Paths under /myenv/api/, with or without a v4/ prefix, go to a
 * switch whose unmatched cases return null, which answer turns into a 404 error envelope.
 */
package com.esri.arcgis.android.idt.EPA.HL.stub;

import static com.esri.arcgis.android.idt.EPA.HL.stub.Json.obj;
import static com.esri.arcgis.android.idt.EPA.HL.stub.Json.str;
import static com.esri.arcgis.android.idt.EPA.HL.stub.Json.text;

import com.esri.arcgis.android.idt.EPA.HL.stub.AirQuality.Readings;
import com.esri.arcgis.android.idt.EPA.HL.stub.WebApiServer.Reply;
import com.esri.arcgis.android.idt.EPA.HL.stub.WebApiServer.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The endpoints of the stand-in web API (see WebApiServer): each answer is computed from the
 * request, the data set (AirQuality) and what clients posted before (logins, favourites, alert
 * settings, sensors, posts, reports, feedback, subscriptions, one-stop bindings).
 */
final class ApiRoutes {

    private static final String OK_TEXT = "成功";
    private static final DateTimeFormatter MINUTES = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    private final AirQuality air;

    // What clients posted, keyed by owner: "u:" + user GUID when signed in, else "d:" + device id.
    private final Map<String, JsonObject> users = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, JsonObject> alertSettings = new HashMap<>();
    private final Map<String, JsonArray> favourites = new HashMap<>();
    private final Map<String, JsonArray> favouriteSensors = new HashMap<>();
    private final Map<String, JsonObject> deviceLocations = new HashMap<>();
    private final Map<String, Set<String>> subscriptions = new HashMap<>();
    private final Set<String> oneStopBound = new LinkedHashSet<>();
    private final List<JsonObject> posts = new ArrayList<>();
    private final Map<String, byte[]> photos = new HashMap<>();
    private final List<JsonObject> reports = new ArrayList<>();
    private final List<JsonObject> logouts = new ArrayList<>();
    private final List<JsonObject> feedback = new ArrayList<>();
    // TW FidO sign-in: the access tokens issued, and each SP ticket with its eID, ticket id and state.
    private final Set<String> fidoTokens = new HashSet<>();
    private final Map<String, JsonObject> fidoTickets = new LinkedHashMap<>();

    ApiRoutes(AirQuality air) {
        this.air = air;
        ZonedDateTime now = air.now();
        for (JsonObject p : AirQuality.list(air.content.getAsJsonArray("posts"))) {
            JsonObject post = p.deepCopy();
            post.addProperty("PhotoUpdateTime", now.minusHours(p.get("hoursAgo").getAsLong()).format(AirQuality.TIME));
            posts.add(post);
        }
    }

    /** A copy of what clients posted of one kind ("feedback", "reports", "users", "logouts", "alertSettings"), oldest first. */
    synchronized List<JsonObject> received(String kind) {
        switch (kind) {
            case "alertSettings":
                return new ArrayList<>(alertSettings.values());
            case "feedback":
                return new ArrayList<>(feedback);
            case "reports":
                return new ArrayList<>(reports);
            case "users":
                return new ArrayList<>(users.values());
            case "logouts":
                return new ArrayList<>(logouts);
            default:
                return List.of();
        }
    }

    synchronized Reply answer(Request r) {
        String p = r.path.toLowerCase(Locale.ROOT);
        if (p.startsWith("/myenv/api/")) {
            String rest = p.substring("/myenv/api/".length());
            Reply reply = api(r, rest.startsWith("v4/") ? rest.substring(3) : rest, rest.startsWith("v4/"));
            return reply != null ? reply : notFound(r);
        } else if (p.startsWith("/onestop/api/v1/websflow/") || p.startsWith("/onestop/api/v1/websflowienv/")) {
            return oneStop(r, p.substring(p.lastIndexOf('/') + 1));
        } else if (p.startsWith("/files/") && p.endsWith(".kmz")) {
            return kmz(r.origin, r.path.substring("/files/".length()));
        } else if (p.startsWith("/images/")) {
            return image(r.path.substring("/images/".length()).replace(".png", ""));
        } else if (p.startsWith("/photos/")) {
            byte[] photo = photos.get(r.path.substring("/photos/".length()).replace(".png", ""));
            return photo == null ? notFound(r) : new Reply(200, "image/png", photo);
        } else if (p.startsWith("/offlinemap/")) {
            return offlineMapFile(r.path.substring("/offlinemap/".length()));
        } else if (p.equals("/w2a/verifysign")) {
            return fidoSign(r);
        } else if (p.matches("/v\\d+\\.\\d+/me")) {
            return facebookMe(r.q("access_token"));
        } else if (p.equals("/toilet/toiletmissing")) {
            return Reply.html("公廁資料回報", "找不到的公廁，請告訴我們它的名稱與位置。");
        } else if (p.equals("/toilet/toiletfeedback")) {
            return Reply.html("公廁意見回饋", "公廁 " + r.q("id") + "：請告訴我們哪裡需要改善。");
        } else if (p.startsWith("/consumerapp/function/")) {
            return Reply.html("綠點友善商店", "class " + r.q("class") + "：可使用綠點折抵的商店清單。");
        } else if (p.startsWith("/home/index.php/exchange/channel")) {
            return Reply.html("綠點兌換", "兌換頻道 " + r.q("id") + "：綠點兌換農產品。");
        } else if (p.startsWith("/pages/")) {
            return Reply.html(r.path.substring("/pages/".length()), "");
        }
        return notFound(r);
    }

    // region envelopes

    private static Reply ok(Object result) {
        return Reply.json(200, obj("StatusCode", 200, "Error", null, "Result", result));
    }

    /** An error as the app's parsers read it: Error.Message / Error.message, Result.Message, Result.Error.Message. */
    private static Reply error(int status, String message) {
        JsonObject error = obj("statusCode", status, "type", status == 401 ? "Unauthorized" : "BadRequest",
                "message", message, "Message", message);
        return Reply.json(status, obj("StatusCode", status, "Error", error,
                "Result", obj("Message", message, "Error", obj("Message", message))));
    }

    private static Reply notFound(Request r) {
        return error(404, "找不到 " + r.method + " " + r.path);
    }

    // endregion

    private Reply api(Request r, String path, boolean v4) {
        boolean en = r.qTrue("isEn");
        ZonedDateTime now = air.now();
        switch (path) {
            // region user
            case "user/registerexternallogin":
                return login(r.json());
            case "user/externallogout": {
                // the device leaves the account; the account's access token stays good (the app
                // deletes an account with it right after this call)
                JsonObject body = r.json();
                logouts.add(obj("userGuid", str(body, "userGuid"), "deviceId", str(body, "deviceId")));
                return ok("登出" + OK_TEXT);
            }
            case "user/delete": {
                String guid = str(r.json(), "userGuid");
                if (!guid.equals(tokens.get(r.bearer()))) {
                    return error(401, "登入資訊有誤，請重新登入");
                }
                users.remove(guid);
                tokens.values().removeIf(guid::equals);
                alertSettings.remove("u:" + guid);
                favourites.remove("u:" + guid);
                subscriptions.remove("u:" + guid);
                oneStopBound.remove(guid);
                return ok("刪除帳號" + OK_TEXT);
            }
            case "user/initsettings": {
                JsonObject body = r.json();
                String user = "u:" + str(body, "UserGUID");
                String device = "d:" + str(body, "DeviceId");
                // isSync: the device's settings become the account's; else the account keeps its own.
                if (body.has("isSync") && body.get("isSync").getAsBoolean()) {
                    copy(alertSettings, device, user);
                    copy(favourites, device, user);
                }
                return ok("初始化" + OK_TEXT);
            }
            case "user/isbindonestop":
                return ok(obj("IsBind", oneStopBound.contains(r.q("userGUID"))));
            case "user/bindonestop":
            case "user/unbindonestop": {
                String guid = str(r.json(), "UserGUID");
                if (!users.containsKey(guid)) {
                    return Reply.json(200, obj("StatusCode", 200, "Error", obj("Message", "請先登入"), "Result", null));
                }
                if (path.equals("user/bindonestop")) {
                    oneStopBound.add(guid);
                    return ok("綁定" + OK_TEXT);
                }
                oneStopBound.remove(guid);
                return ok("解除綁定" + OK_TEXT);
            }
            // endregion
            // region TW FidO sign-in (FidoApiHelper)
            case "fido/accesstoken": {
                String token = UUID.randomUUID().toString().replace("-", "");
                fidoTokens.add(token);
                return ok(token);
            }
            case "fido/spticket": {
                JsonObject body = r.json();
                if (!fidoTokens.contains(str(body, "accessToken"))) {
                    return error(401, "AccessToken 無效，請重新登入");
                }
                String eid = null;
                for (JsonObject holder : AirQuality.list(air.content.getAsJsonArray("fido"))) {
                    if (str(holder, "rocId").equalsIgnoreCase(str(body, "rocId"))) {
                        eid = str(holder, "eid");
                    }
                }
                if (eid == null) {
                    return error(400, "此身分證字號尚未申請行動自然人憑證");
                }
                String spTicket = UUID.randomUUID().toString();
                fidoTickets.put(spTicket, obj("EId", eid, "SpTicketId", "", "IsSigned", false));
                return ok(spTicket);
            }
            case "fido/spticketid": {
                JsonObject ticket = fidoTickets.get(str(r.json(), "spTicket"));
                if (ticket == null) {
                    return error(400, "查無此 SP ticket");
                }
                if (str(ticket, "SpTicketId").isEmpty()) {
                    ticket.addProperty("SpTicketId", "SPT" + String.format(Locale.ROOT, "%06d", fidoTickets.size()));
                }
                return ok(str(ticket, "SpTicketId"));
            }
            case "fido/verifyresult": {
                String id = str(r.json(), "spTicketId");
                for (JsonObject ticket : fidoTickets.values()) {
                    if (!id.isEmpty() && str(ticket, "SpTicketId").equals(id)) {
                        boolean signed = ticket.get("IsSigned").getAsBoolean();
                        return ok(obj("IsVerified", signed, "EId", signed ? str(ticket, "EId") : ""));
                    }
                }
                return error(400, "查無此 SP ticket id");
            }
            // endregion
            // region settings and favourites
            case "siteinfo/getsettings":
                return ok(air.content.getAsJsonObject("settings"));
            case "siteinfo/getlevels":
                return ok(obj("AirQualityLevels", levelTables(), "Suggestion", suggestions(r.origin)));
            case "taiwancity/getall":
                return ok(countiesWithSites(en));
            case "taiwancity/getcountytown": {
                JsonObject t = air.nearestTown(r.qDouble("x", 0), r.qDouble("y", 0));
                JsonArray out = new JsonArray();
                out.add(obj("county", text(t.getAsJsonObject("county"), "county", en),
                        "town", obj("townName", text(t, "townName", en), "centroid", obj("x", AirQuality.lng(t), "y", AirQuality.lat(t)))));
                return Reply.json(200, out);
            }
            case "user_alertsetting_android": {
                JsonObject saved = alertSettings.get(owner(r.q("userGUID"), r.q("deviceId")));
                JsonArray out = new JsonArray();
                if (saved != null) {
                    out.add(alertSettingsAsRead(saved));
                }
                return ok(out);
            }
            case "user_alertsetting_android/post": {
                JsonObject body = r.json();
                alertSettings.put(owner(str(body, "UserGUID"), str(body, "DeviceID")), body);
                return ok("更新" + OK_TEXT);
            }
            case "user_alertsetting_android/updatelocation": {
                Map<String, String> form = r.form();
                deviceLocations.put(form.getOrDefault("deviceId", ""), obj("x", form.get("x"), "y", form.get("y"),
                        "deviceToken", form.get("deviceToken")));
                return ok("更新位置" + OK_TEXT);
            }
            case "user_favoritelocation_android": {
                JsonArray saved = favourites.get(owner(r.q("userGUID"), r.q("deviceId")));
                return ok(saved == null ? new JsonArray() : saved);
            }
            case "user_favoritelocation_android/post": {
                JsonObject body = r.json();
                JsonArray locations = new JsonArray();
                for (JsonObject l : AirQuality.list(body.getAsJsonArray("Locations"))) {
                    JsonObject saved = l.deepCopy();
                    for (String key : new String[]{"County", "Town", "SiteName", "LocationType", "SiteType"}) {
                        saved.addProperty(key, str(l, key));
                    }
                    // Read back as the text "1" or "0", with the order kept as sent.
                    saved.addProperty("isAlert", str(l, "isAlert").equals("1") || str(l, "isAlert").equals("true") ? "1" : "0");
                    locations.add(saved);
                }
                favourites.put(owner(str(body, "UserGUID"), str(body, "DeviceId")), locations);
                return ok("更新" + OK_TEXT);
            }
            case "user_favoritesensor_android":
                if (r.method.equals("POST")) {
                    JsonObject body = r.json();
                    favouriteSensors.put(str(body, "deviceId"), body.getAsJsonArray("sensors"));
                    return ok("更新" + OK_TEXT);
                }
                return Reply.json(200, favouriteSensors(r));
            // endregion
            // region home, sites and readings
            case "siteinfo/getinfo":
                return ok(homePage(r, en, now));
            case "siteinfo/getsidebarinfo":
                return ok(sidebar(r, en, now));
            case "siteinfo/getdata":
                return ok(mapData(r, en, now));
            case "siteinfo/getdatabysitename": {
                JsonObject site = air.site(r.q("sitename"));
                JsonArray out = new JsonArray();
                if (site != null) {
                    out.add(monitorCard(site, now, en));
                }
                return ok(out);
            }
            case "siteinfo/getdatabylatlng_aqi": {
                JsonObject site = air.nearestSite(r.qDouble("x", 0), r.qDouble("y", 0));
                Readings rd = air.readings(site, now, false);
                JsonObject county = air.county(str(site, "County"));
                JsonObject river = riverOf(str(site, "County"));
                return ok(obj("SiteName", text(site, "SiteName", en), "County", text(county, "county", en),
                        "AQI", String.valueOf(rd.aqi), "PM25", AirQuality.format("PM25", rd.get("PM25")),
                        "Status", air.status("AQI", air.band("AQI", rd.aqi), en),
                        "Temperature", AirQuality.format("TEMP", rd.get("TEMP")),
                        "UVI", AirQuality.format("UVI", rd.get("UVI")),
                        "RPI", river == null ? "null" : String.valueOf(rpi(river.getAsJsonArray("samples").get(0).getAsJsonObject()))));
            }
            case "siteinfo/getdatabylatlng": {
                double x = r.qDouble("x", 0);
                double y = r.qDouble("y", 0);
                JsonArray out = new JsonArray();
                if (r.q("serviceType").equalsIgnoreCase("amdp")) {
                    out.add(weatherAt(air.nearestSite(x, y), now, en));
                } else {
                    for (JsonObject site : AirQuality.byDistance(air.sites, x, y).subList(0, 3)) {
                        out.add(psiData(site, now, en));
                    }
                }
                // The v4 path wraps the answer, the older one sends the bare array.
                return v4 ? ok(out) : Reply.json(200, out);
            }
            case "siteinfo/gethistory":
                return ok(history(r, now));
            case "sensor/getdata":
                return Reply.json(200, sensors(r, now));
            case "siteinfo/getiotdata":
                return ok(obj("Data", iot(r.qTrue("outbound"), now)));
            case "offlinemap/newdata":
                return newFacilityData(r);
            // endregion
            // region news, alerts, notes
            case "siteinfo/getnews":
                return ok(news(r.origin, en, now));
            case "siteinfo/getalert":
                return ok(alerts(en, now, null));
            case "siteinfo/getalertseparate": {
                JsonArray groups = new JsonArray();
                Map<Integer, JsonArray> byGroup = new LinkedHashMap<>();
                for (JsonElement a : alerts(en, now, null)) {
                    byGroup.computeIfAbsent(a.getAsJsonObject().get("TypeGroup").getAsInt(), g -> new JsonArray()).add(a);
                }
                byGroup.forEach((g, list) -> groups.add(obj("TypeGroup", g, "Data", list)));
                return ok(groups);
            }
            case "siteinfo/getlatestalerttime": {
                JsonArray all = alerts(en, now, null);
                JsonObject banner = air.content.getAsJsonObject("alertBanner");
                String latest = all.size() == 0 ? "" : str(all.get(0).getAsJsonObject(), "PublishTime");
                String title = all.size() == 0 ? "" : str(all.get(0).getAsJsonObject(), "Title");
                return ok(obj("Message", obj("Text", title, "BgColor", str(banner, "BgColor"), "TextColor", str(banner, "TextColor"),
                                "CloseBtnColor", str(banner, "CloseBtnColor")),
                        "LatestAlertTime", latest, "BtnBgColor", str(banner, "BtnBgColor"),
                        "BtnTextColor", str(banner, "BtnTextColor"), "Link", str(banner, "Link")));
            }
            case "siteinfo/getaqiforecasttext":
                return ok(forecastText(en, now));
            case "ecoad": {
                JsonArray out = new JsonArray();
                for (JsonObject ad : AirQuality.list(air.content.getAsJsonArray("ecoAds"))) {
                    if (str(ad, "OS").equals("all") || str(ad, "OS").equalsIgnoreCase(r.q("OS"))) {
                        out.add(obj("Title", str(ad, "Title"), "SubTitle", str(ad, "SubTitle"), "Content", str(ad, "Content"),
                                "PicURL", imageUrl(r.origin, str(ad, "PicURL")), "Link", link(r.origin, str(ad, "Link")),
                                "HistoryCode", str(ad, "HistoryCode")));
                    }
                }
                return ok(out);
            }
            case "siteinfo/getannouncement":
                return ok(announcements(r.q("OS"), en, now));
            case "siteinfo/getnote": {
                JsonArray out = new JsonArray();
                String type = r.q("serviceType").isEmpty() ? "AQI" : r.q("serviceType");
                for (JsonObject n : AirQuality.list(air.content.getAsJsonArray("notes"))) {
                    if (str(n, "serviceType").equalsIgnoreCase(type)) {
                        List<String> images = new ArrayList<>();
                        for (JsonElement i : n.getAsJsonArray("Images")) {
                            images.add(imageUrl(r.origin, i.getAsString()));
                        }
                        out.add(obj("Page", str(n, "Page"), "Note", text(n, "Note", en), "Images", images));
                    }
                }
                // Sent as a bare array, as the about pages read it.
                return Reply.json(200, out);
            }
            // endregion
            // region CEMS
            case "siteinfo/getcems_new": {
                JsonArray out = new JsonArray();
                int order = 1;
                for (JsonObject f : AirQuality.byDistance(air.factories(), r.qDouble("x", 0), r.qDouble("y", 0))) {
                    JsonArray stacks = new JsonArray();
                    int alerts = 0;
                    for (JsonObject s : AirQuality.list(f.getAsJsonArray("stacks"))) {
                        JsonObject detail = cemsDetail(f, s, now, order, en);
                        alerts += detail.get("AlertCount").getAsInt();
                        stacks.add(detail);
                    }
                    out.add(obj("CNO", str(f, "CNO"), "FacilityName", text(f, "FacilityName", en), "Alert", alerts,
                            "Order", order++, "Data", stacks));
                }
                return ok(out);
            }
            case "siteinfo/getcems_detail": {
                JsonObject f = air.factory(r.q("cno"));
                JsonObject s = f == null ? null : AirQuality.stack(f, r.q("polno"));
                return s == null ? error(400, "查無此煙道") : ok(cemsDetail(f, s, now, 1, en));
            }
            case "siteinfo/getcems_history":
                return cemsHistory(r, now);
            case "cems/info": {
                JsonObject f = air.factory(r.q("cno"));
                JsonObject s = f == null ? null : AirQuality.stack(f, r.q("polno"));
                if (s == null) {
                    return error(400, "查無此煙道");
                }
                JsonObject card = obj("County", str(f, "County"), "Town", str(f, "Town"), "FacilityName", text(f, "FacilityName", en));
                for (String item : new String[]{"OP", "SO2", "NOX"}) {
                    double v = s.getAsJsonObject("hourly").has(item) ? round1(air.value(s, item, now)) : Double.NaN;
                    card.addProperty(item, Double.isNaN(v) ? "" : String.valueOf(v));
                    card.addProperty(item + "ColorCode", v > air.limit(item) ? "#CA0034" : "#009865");
                }
                return ok(card);
            }
            // endregion
            // region air photos
            case "airphoto/getmapdata":
                return ok(airPhotoMap(r, en, now));
            case "airphoto/getemotion": {
                JsonObject emotions = air.content.getAsJsonObject("emotions");
                return ok(obj("UpdateTime", str(emotions, "UpdateTime"), "Data", codeList(emotions.getAsJsonArray("Data"), r.origin, en)));
            }
            case "airphoto/getactivitylistnew":
                return ok(codeList(air.content.getAsJsonArray("activities"), r.origin, en));
            case "airphoto/getcodeofreports":
                return ok(codeList(air.content.getAsJsonArray("reportCodes"), r.origin, en));
            case "airphoto/getpostpagesetting": {
                JsonObject setting = air.content.getAsJsonObject("postPageSetting").deepCopy();
                setting.addProperty("WatermarkURL", imageUrl(r.origin, str(setting, "WatermarkURL")));
                return ok(setting);
            }
            case "airphoto/geteventinfo":
                return ok(event(r.origin));
            case "airphoto/addpost":
                return addPost(r, now);
            case "airphoto/reportpost": {
                Map<String, String> form = r.form();
                boolean known = posts.stream().anyMatch(p -> str(p, "PostId").equals(form.get("postId")));
                if (!known) {
                    return error(400, "查無此貼文");
                }
                reports.add(Json.obj("postId", form.get("postId"), "reportCode", form.get("reportCode"),
                        "socialId", form.get("socialId"), "deviceId", form.get("deviceId"), "time", now.format(AirQuality.TIME)));
                return ok("檢舉" + OK_TEXT);
            }
            case "report/addfeedback": {
                Map<String, String> form = r.form();
                JsonObject item = obj("FeedbackId", "FB" + (feedback.size() + 1), "FeedbackType", form.get("FeedbackType"),
                        "ReportType", form.get("ReportType"), "FeedbackText", form.get("FeedbackText"),
                        "PointGUID", form.get("PointGUID"), "Images", r.files().size());
                feedback.add(item);
                return ok(obj("Message", "Success", "FeedbackId", str(item, "FeedbackId")));
            }
            // endregion
            // region scooter inspection
            case "motorinspection/info": {
                JsonObject scooter = scooter(r.q("CarNo"));
                return scooter == null ? error(400, "查無此車牌：" + r.q("CarNo")) : ok(scooter);
            }
            case "motorinspection/subscription": {
                JsonObject body = r.json();
                if (!r.bearer().isEmpty() && !tokens.containsKey(r.bearer())) {
                    return error(401, "登入資訊有誤，請重新登入");
                }
                String carNo = str(body, "CarNo").toUpperCase(Locale.ROOT);
                if (scooter(carNo) == null) {
                    return error(400, "查無此車牌：" + carNo);
                }
                Set<String> cars = subscriptions.computeIfAbsent(owner(str(body, "userGuid"), str(body, "DeviceID")), k -> new LinkedHashSet<>());
                if (!cars.add(carNo)) {
                    return error(409, "此車牌已訂閱");
                }
                return ok("訂閱" + OK_TEXT);
            }
            case "motorinspection/list": {
                JsonArray out = new JsonArray();
                for (String carNo : subscriptions.getOrDefault(owner(r.q("UserGUID"), r.q("DeviceID")), Set.of())) {
                    out.add(scooter(carNo));
                }
                return ok(out);
            }
            case "motorinspection": {
                if (!r.method.equals("DELETE")) {
                    return null;
                }
                Set<String> cars = subscriptions.get(owner(r.q("UserGUID"), r.q("DeviceID")));
                if (cars == null || !cars.remove(r.q("CarNo").toUpperCase(Locale.ROOT))) {
                    return error(400, "此車牌未訂閱");
                }
                return ok("刪除" + OK_TEXT);
            }
            // endregion
            default:
                return null;
        }
    }

    // region users

    private Reply login(JsonObject body) {
        String socialType = str(body, "socialType");
        String socialId = str(body, "socialId");
        if (socialId.isEmpty()) {
            return error(400, "缺少社群帳號");
        }
        JsonObject user = null;
        for (JsonObject u : users.values()) {
            if (str(u, "socialType").equalsIgnoreCase(socialType) && str(u, "socialId").equals(socialId)) {
                user = u;
            }
        }
        boolean first = user == null;
        if (first) {
            user = obj("UserGUID", UUID.randomUUID().toString(), "socialType", socialType, "socialId", socialId,
                    "email", str(body, "email"), "name", str(body, "name"));
            users.put(str(user, "UserGUID"), user);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, str(user, "UserGUID"));
        return ok(obj("UserGUID", str(user, "UserGUID"), "AccessToken", token, "FirstLogin", first,
                "Name", str(user, "name")));
    }

    /**
     * What the mobile citizen certificate app does with mobilemoica://moica.moi.gov.tw/w2a/verifySign:
     * the holder signs the SP ticket, and the app returns to rtn_url (Base64) with the ticket and an
     * error code, "0" when signed.
     */
    private Reply fidoSign(Request r) {
        JsonObject ticket = fidoTickets.get(r.q("sp_ticket"));
        if (ticket != null) {
            ticket.addProperty("IsSigned", true);
        }
        String back = r.q("rtn_url").isEmpty() ? "epa://fido"
                : new String(Base64.getMimeDecoder().decode(r.q("rtn_url").replace(' ', '+')), StandardCharsets.UTF_8);
        return Reply.html("行動自然人憑證", back + "?sp_ticket=" + encode(r.q("sp_ticket")) + "&error_code=" + (ticket == null ? "1" : "0"));
    }

    /**
     * Facebook's Graph API "me" (graph.facebook.com/vN.N/me, the user of the access token): the
     * fields of a user of the data set. Reached where tests point the Graph host here.
     */
    private Reply facebookMe(String accessToken) {
        // The Graph API's fields query parameter is ignored here: every field the data set holds
        // for the matching user comes back except token. The real Graph API /me returns only the
        // fields asked for, and id and name when none are named.
        for (JsonObject user : AirQuality.list(air.content.getAsJsonArray("facebookUsers"))) {
            if (str(user, "token").equals(accessToken)) {
                JsonObject me = user.deepCopy();
                me.remove("token");
                return Reply.json(200, me);
            }
        }
        return Reply.json(400, obj("error", obj("message", "Invalid OAuth access token.", "type", "OAuthException", "code", 190)));
    }

    private static String owner(String userGuid, String deviceId) {
        return userGuid != null && !userGuid.isEmpty() ? "u:" + userGuid : "d:" + deviceId;
    }

    private static <T> void copy(Map<String, T> map, String from, String to) {
        if (map.containsKey(from)) {
            map.put(to, map.get(from));
        }
    }

    /** Alert settings as the app reads them back: the server's names for the levels it was sent. */
    private static JsonObject alertSettingsAsRead(JsonObject posted) {
        JsonObject out = posted.deepCopy();
        String[][] renames = {{"AirPSILevel", "PSILevel"}, {"AirPM25RankLevel", "PM25RankLevel"}, {"AirPM10Level", "PM10Level"},
                {"AirO3Level", "O3Level"}, {"AirPM25Level", "PM25Level"}, {"EarthQuakeAlert", "earthQuakeAlert"}};
        for (String[] rename : renames) {
            if (posted.has(rename[0])) {
                out.add(rename[1], posted.get(rename[0]));
            }
        }
        for (String key : new String[]{"DeviceToken", "FirebaseToken", "AIRAlert", "UVIAlert", "UVILevel", "WarningAlert"}) {
            if (!out.has(key)) {
                out.addProperty(key, "");
            }
        }
        return out;
    }

    // endregion

    // region levels and places

    private JsonObject levelTables() {
        JsonObject tables = new JsonObject();
        JsonArray aqi = air.levels.getAsJsonArray("aqi");
        JsonArray bands = air.levels.getAsJsonArray("bands");
        tables.add("AQI", rangeTable(aqi, bands));
        JsonObject bp = air.levels.getAsJsonObject("breakpoints");
        for (String item : bp.keySet()) {
            tables.add(item, rangeTable(bp.getAsJsonArray(item), bands));
        }
        JsonArray uvi = new JsonArray();
        for (JsonObject u : AirQuality.list(air.levels.getAsJsonArray("uvi"))) {
            uvi.add(obj("Min", u.get("Min"), "Max", u.get("Max"), "BgColor", str(u, "BgColor"), "TextColor", str(u, "TextColor")));
        }
        tables.add("UVI", uvi);
        return tables;
    }

    private static JsonArray rangeTable(JsonArray ranges, JsonArray bands) {
        JsonArray out = new JsonArray();
        for (int i = 0; i < ranges.size(); i++) {
            JsonObject band = bands.get(i).getAsJsonObject();
            out.add(obj("Min", ranges.get(i).getAsJsonArray().get(0), "Max", ranges.get(i).getAsJsonArray().get(1),
                    "BgColor", str(band, "BgColor"), "TextColor", str(band, "TextColor")));
        }
        return out;
    }

    private JsonObject suggestions(String origin) {
        JsonObject out = new JsonObject();
        JsonObject all = air.levels.getAsJsonObject("suggestions");
        for (String code : all.keySet()) {
            JsonObject s = all.getAsJsonObject(code);
            out.add(code, obj("Text", str(s, "Text"), "Text_en", str(s, "Text_en"),
                    "SelectURL", imageUrl(origin, code + "_on"), "UnselectURL", imageUrl(origin, "off")));
        }
        return out;
    }

    private JsonArray countiesWithSites(boolean en) {
        JsonArray out = new JsonArray();
        for (JsonObject c : air.counties) {
            JsonArray towns = new JsonArray();
            for (JsonObject t : AirQuality.list(c.getAsJsonArray("towns"))) {
                JsonArray sites = new JsonArray();
                for (JsonObject s : air.sites) {
                    if (str(s, "County").equals(str(c, "county")) && str(s, "Town").equals(str(t, "townName"))) {
                        sites.add(obj("SiteName", text(s, "SiteName", en), "Topic", str(s, "Topic"), "X", s.get("X"),
                                "Y", s.get("Y"), "SiteType", str(s, "SiteType")));
                    }
                }
                towns.add(obj("townName", text(t, "townName", en), "centroid", obj("x", t.get("x"), "y", t.get("y")), "sites", sites));
            }
            out.add(obj("county", text(c, "county", en), "towns", towns));
        }
        return out;
    }

    // endregion

    // region home page

    /** One reading of a site for the home screen (DataType Now or History). */
    private JsonObject homeEntry(JsonObject site, ZonedDateTime t, String type, boolean en) {
        Readings rd = air.readings(site, t, false);
        int band = air.band("AQI", rd.aqi);
        JsonObject info = air.bandInfo("AQI", band);
        JsonObject county = air.county(str(site, "County"));
        int min = Integer.MAX_VALUE;
        int max = -1;
        for (ZonedDateTime h = t.toLocalDate().atStartOfDay(AirQuality.TAIPEI); !h.isAfter(t); h = h.plusHours(1)) {
            int aqi = air.readings(site, h, false).aqi;
            min = Math.min(min, aqi);
            max = Math.max(max, aqi);
        }
        double temp = rd.get("TEMP");
        return obj("DataType", type, "DataCreationDate", t.format(AirQuality.TIME), "SiteName", text(site, "SiteName", en),
                "AQI", rd.aqi, "AQI_Min", String.valueOf(min), "AQI_Max", String.valueOf(max),
                "Status", text(info, "Status", en), "BgColor", str(info, "BgColor"), "TextColor", str(info, "TextColor"),
                "PM25", AirQuality.format("PM25", rd.get("PM25")), "PM10", AirQuality.format("PM10", rd.get("PM10")),
                "O3", AirQuality.format("O3", rd.get("O3")), "SuggestionIconCode", info.getAsJsonArray("Suggestions"),
                "Temperature", (int) Math.round(temp), "TempAlertColor", temp >= 35 ? "#CA0034" : "",
                "RH", (int) Math.round(rd.get("RH")), "UVI", (int) Math.round(rd.get("UVI")),
                "WeatherIconCode", str(county.getAsJsonObject("weather"), "IconCode"),
                "WindForce", str(county.getAsJsonObject("weather"), "WindForce"),
                "PoP6h", county.getAsJsonArray("forecast").get(0).getAsJsonArray().get(3).getAsInt(),
                "isShow", true, "isShowHourly", true);
    }

    private JsonObject homePage(Request r, boolean en, ZonedDateTime now) {
        JsonObject town = air.town(r.q("county"), r.q("town"));
        double x = r.qDouble("x", Double.NaN);
        double y = r.qDouble("y", Double.NaN);
        if (Double.isNaN(x) || Double.isNaN(y) || x == 0 && y == 0) {
            JsonObject t = town != null ? town : air.nearestTown(121.5, 25.05);
            x = AirQuality.lng(t);
            y = AirQuality.lat(t);
        }
        if (town == null) {
            town = air.nearestTown(x, y);
        }
        JsonObject county = town.getAsJsonObject("county");
        JsonObject site = air.nearestSite(x, y);
        Readings rd = air.readings(site, now, false);
        int band = air.band("AQI", rd.aqi);
        JsonObject info = air.bandInfo("AQI", band);

        JsonArray homeData = new JsonArray();
        for (int h = 12; h >= 1; h--) {
            homeData.add(homeEntry(site, now.minusHours(h), "History", en));
        }
        homeData.add(homeEntry(site, now, "Now", en));
        // the next 12 hours after "Now" (the trend's dashed half; "Now" is the middle the gauge shows)
        for (int h = 1; h <= 12; h++) {
            JsonObject forecast = homeEntry(site, now.plusHours(h), "Forecast", en);
            forecast.addProperty("isShowHourly", false);
            int aqi = forecast.get("AQI").getAsInt(); // a forecast's range: the value +-10 %
            forecast.addProperty("AQI_Min", String.valueOf(Math.round(aqi * 0.9)));
            forecast.addProperty("AQI_Max", String.valueOf(Math.round(aqi * 1.1)));
            homeData.add(forecast);
        }

        JsonArray monitorItems = new JsonArray();
        for (String item : new String[]{"PM25", "PM10", "O3", "CO", "SO2", "NO2"}) {
            monitorItems.add(baseInfo(item, rd.get(item), en));
        }
        JsonObject airQuality = obj("SiteName", text(site, "SiteName", en), "DataCreationDate", now.format(AirQuality.TIME),
                "Status", text(info, "Status", en), "X", site.get("X"), "Y", site.get("Y"),
                "Pollutant", rd.aqi > 50 ? AirQuality.pollutantName(rd.pollutant) : "",
                "PollutantValue", rd.aqi > 50 ? AirQuality.format(rd.pollutant, rd.get(rd.pollutant)) : "",
                "PollutantUnit", rd.aqi > 50 ? air.unit(rd.pollutant) : "",
                "Suggestion_Normal", text(info, "Normal", en), "Suggestion_Sensitive", text(info, "Sensitive", en),
                "SuggestionURL_Normal", imageUrl(r.origin, info.getAsJsonArray("Suggestions").get(0).getAsString() + "_on"),
                "SuggestionURL_Sensitive", imageUrl(r.origin, info.getAsJsonArray("Suggestions").get(2).getAsString() + "_on"),
                "Note", en ? "Readings are provisional." : "監測數據為即時資料，未經完整確認。",
                "MonitorItems", monitorItems,
                "Hourly", chart(site, now, en ? "Hourly readings" : "小時濃度", new String[]{"PM25", "PM10", "O3"}),
                "MovingAverage", chart(site, now, en ? "Moving averages" : "移動平均", new String[]{"PM25_AVG", "PM10_AVG", "O3_8HR"}),
                "Forecast", aqiForecast(str(county, "region"), now.toLocalDate(), en));

        JsonArray rivers = new JsonArray();
        // a county without a river site still gets one entry: the app reads the first, and its
        // "無河川水質監測資料" site name (with "--" readings) hides the river gauge
        JsonObject river = riverOf(str(county, "county"));
        rivers.add(riverPollution(river != null ? river : obj("SiteName", "無河川水質監測資料", "County", str(county, "county"),
                "samples", new JsonArray()), now, en));
        JsonArray latestAnnouncements = announcements("android", en, now);
        Object[] tomorrow = air.regionForecast(str(county, "region"), now.toLocalDate().plusDays(1));
        JsonObject result = obj("Location", obj("Country", text(county, "county", en), "Town", text(town, "townName", en),
                        "X", String.valueOf(x), "Y", String.valueOf(y)),
                "HomeData", homeData, "Suggestion", suggestions(r.origin), "AirQuality", airQuality,
                "WeatherInfo", weatherInfo(site, county, now, en), "RiverPollution", rivers,
                "CEMS", cemsSummary(str(county, "county"), now, en), "CWMS", cwms(str(county, "county"), en),
                "BackgroundImage", imageUrl(r.origin, "background"), "Event", event(r.origin),
                "QuickForward", quickForward(en),
                "PredictionInfo", (en ? "Tomorrow: " : "明日") + text(county, "county", en) + " "
                        + air.status("AQI", air.band("AQI", (int) tomorrow[1]), en),
                "AirAlert", alerts(en, now, "AirProtect"), "SandAlert", alerts(en, now, "Dust"),
                "Announcement", latestAnnouncements.size() == 0 ? "" : str(latestAnnouncements.get(0).getAsJsonObject(), "Title"));
        return result;
    }

    private JsonObject baseInfo(String item, double value, boolean en) {
        int band = air.band(item, value);
        JsonObject info = air.bandInfo(item, band);
        JsonArray names = air.levels.getAsJsonObject("names").getAsJsonArray(item);
        String name = names == null ? item : names.get(en ? 1 : 0).getAsString();
        return obj("Item", item, "Name", name, "Type", item, "Value", AirQuality.format(item, value), "Unit", air.unit(item),
                "Text", text(info, "Status", en), "BgColor", str(info, "BgColor"), "TextColor", str(info, "TextColor"),
                "Level", String.valueOf(band + 1));
    }

    /** The last 24 hours of some items, as the home screen's charts read them. */
    private JsonObject chart(JsonObject site, ZonedDateTime now, String title, String[] items) {
        JsonArray data = new JsonArray();
        for (String item : items) {
            JsonArray history = new JsonArray();
            for (int h = 23; h >= 0; h--) {
                ZonedDateTime t = now.minusHours(h);
                history.add(obj("Value", AirQuality.format(item, air.readings(site, t, false).get(item)),
                        "DatacreationDate", t.format(AirQuality.TIME)));
            }
            data.add(obj("Item", item, "History", history));
        }
        return obj("Title", title, "Info", AirQuality.pollutantName(items[0]) + " / " + AirQuality.pollutantName(items[1])
                + " / " + AirQuality.pollutantName(items[2]), "Data", data);
    }

    /** The next three days' AQI range of a region. */
    private JsonArray aqiForecast(String region, LocalDate today, boolean en) {
        JsonArray out = new JsonArray();
        for (int d = 1; d <= 3; d++) {
            Object[] f = air.regionForecast(region, today.plusDays(d));
            int band = air.band("AQI", (int) f[1]);
            JsonObject info = air.bandInfo("AQI", band);
            JsonObject data = obj("Value", f[0] + "~" + f[1], "Unit", "", "Text", text(info, "Status", en),
                    "BgColor", str(info, "BgColor"), "TextColor", str(info, "TextColor"), "Level", String.valueOf(band + 1));
            out.add(obj("ForecastDate", today.plusDays(d).format(AirQuality.DAY), "Data", List.of(data)));
        }
        return out;
    }

    private JsonObject weatherInfo(JsonObject site, JsonObject county, ZonedDateTime now, boolean en) {
        Readings rd = air.readings(site, now, false);
        double uviTomorrowMax = 0;
        for (int h = 0; h < 24; h++) {
            uviTomorrowMax = Math.max(uviTomorrowMax, air.readings(site, now.toLocalDate().plusDays(1)
                    .atStartOfDay(AirQuality.TAIPEI).plusHours(h), false).get("UVI"));
        }
        JsonObject uvi = uvi(rd.get("UVI"), en);
        uvi.addProperty("SiteName", text(site, "SiteName", en));
        uvi.addProperty("DataCreationDate", now.format(AirQuality.TIME));
        JsonObject uviForecast = uvi(uviTomorrowMax, en);
        uviForecast.addProperty("ForecastDate", now.toLocalDate().plusDays(1).format(AirQuality.DAY));
        uvi.add("Forecast", uviForecast);

        JsonObject weather = county.getAsJsonObject("weather");
        JsonArray forecast = new JsonArray();
        JsonArray steps = county.getAsJsonArray("forecast");
        for (int i = 0; i < steps.size(); i++) {
            ZonedDateTime t = now.plusHours(3L * (i + 1));
            JsonArray step = steps.get(i).getAsJsonArray();
            forecast.add(obj("Time", t.format(MINUTES),
                    "Temp", AirQuality.format("TEMP", air.readings(site, t, false).get("TEMP")),
                    "Weather", step.get(en ? 1 : 0).getAsString(), "WeatherIcon", step.get(2).getAsString()));
        }
        double temp = rd.get("TEMP");
        JsonObject w = obj("RH", AirQuality.format("RH", rd.get("RH")), "VisibilityDescription", str(weather, "Visibility"),
                "Rain", str(weather, "Rain"), "Cloud", str(weather, "Cloud"), "Temperature", AirQuality.format("TEMP", temp),
                "WeatherTempAlertColor", temp >= 35 ? "#CA0034" : "", "IconCode", str(weather, "IconCode"),
                "Text", text(weather, "Weather", en), "DataCreTime", now.format(AirQuality.TIME), "StatusCode", "0000",
                "Message", "", "Forecast", forecast);
        return obj("UVI", uvi, "Weather", w);
    }

    private JsonObject uvi(double value, boolean en) {
        int band = air.band("UVI", value);
        JsonObject info = air.bandInfo("UVI", band);
        return obj("Value", AirQuality.format("UVI", value), "Unit", "", "Text", text(info, "Status", en),
                "Suggestion", band >= 2 ? (en ? "Protect your skin outdoors." : "外出請做好防曬。") : (en ? "Little protection needed." : "一般防護即可。"),
                "BgColor", str(info, "BgColor"), "TextColor", str(info, "TextColor"), "Level", String.valueOf(band + 1));
    }

    private JsonObject cemsSummary(String county, ZonedDateTime now, boolean en) {
        int stacks = 0;
        int over = 0;
        for (JsonObject f : air.factories()) {
            if (str(f, "County").equals(county)) {
                for (JsonObject s : AirQuality.list(f.getAsJsonArray("stacks"))) {
                    stacks++;
                    over += cemsDetail(f, s, now, 1, en).get("AlertCount").getAsInt() > 0 ? 1 : 0;
                }
            }
        }
        String text = over > 0 ? (en ? over + " stack(s) over the limit" : over + " 根煙道排放超標")
                : (en ? stacks + " stack(s) within limits" : stacks + " 根煙道排放正常");
        return obj("isShow", stacks > 0, "isAlert", over > 0, "Text", stacks > 0 ? text : "",
                "BgColor", over > 0 ? "#CA0034" : "#009865", "TextColor", "#FFFFFF");
    }

    private JsonObject cwms(String county, boolean en) {
        JsonObject c = air.content.getAsJsonObject("cwms").getAsJsonObject(county);
        if (c == null) {
            return obj("isShow", false, "isAlert", false, "Text", "", "BgColor", "", "TextColor", "");
        }
        return obj("isShow", true, "isAlert", c.get("isAlert"), "Text", text(c, "Text", en), "BgColor", str(c, "BgColor"),
                "TextColor", str(c, "TextColor"));
    }

    private JsonArray quickForward(boolean en) {
        JsonArray out = new JsonArray();
        for (JsonObject q : AirQuality.list(air.content.getAsJsonArray("quickForward"))) {
            out.add(obj("Code", str(q, "Code"), "Name", text(q, "Name", en)));
        }
        return out;
    }

    private JsonObject event(String origin) {
        JsonObject e = air.content.getAsJsonObject("event").deepCopy();
        for (JsonObject part : new JsonObject[]{e, e.getAsJsonObject("Ad"), e.getAsJsonObject("O3")}) {
            for (String key : new String[]{"PicURL", "ClosePicURL"}) {
                if (part.has(key)) {
                    part.addProperty(key, imageUrl(origin, str(part, key)));
                }
            }
            if (part.has("Link2")) {
                part.addProperty("Link2", link(origin, str(part, "Link2")));
            }
        }
        return e;
    }

    private JsonObject sidebar(Request r, boolean en, ZonedDateTime now) {
        double x = r.qDouble("x", 0);
        double y = r.qDouble("y", 0);
        JsonArray current = new JsonArray();
        if (x != 0 || y != 0) {
            JsonObject t = air.nearestTown(x, y);
            current.add(sidebarSite(str(t.getAsJsonObject("county"), "county"), str(t, "townName"), x, y, "", "", false, now, en));
        }
        JsonArray favs = new JsonArray();
        JsonArray saved = favourites.get(owner(r.q("userGuid"), r.q("deviceId")));
        if (saved != null) {
            for (JsonObject l : AirQuality.list(saved)) {
                favs.add(sidebarSite(str(l, "County"), str(l, "Town"), l.get("X").getAsDouble(), l.get("Y").getAsDouble(),
                        str(l, "SiteName"), str(l, "SiteType"), str(l, "isAlert").equals("1"), now, en));
            }
        }
        boolean sensors = air.content.getAsJsonObject("settings").get("MicroSensorVisible").getAsBoolean();
        return obj("CurrentPosition", obj("isShow", !current.isEmpty(), "Data", current),
                "Favorites", obj("isShow", true, "Data", favs),
                "Bluetooth", obj("isShow", false, "Data", new JsonArray()),
                "MicroSensors", obj("isShow", sensors, "Data", new JsonArray()));
    }

    private JsonObject sidebarSite(String county, String town, double x, double y, String siteName, String siteType,
                                   boolean alert, ZonedDateTime now, boolean en) {
        JsonObject site = siteName.isEmpty() ? air.nearestSite(x, y) : air.site(siteName);
        if (site == null) {
            site = air.nearestSite(x, y);
        }
        JsonObject countyRecord = air.county(county);
        Readings rd = air.readings(site, now, false);
        JsonObject aqi = baseInfo("AQI", rd.aqi, en);
        JsonObject weather = countyRecord == null ? new JsonObject() : countyRecord.getAsJsonObject("weather");
        return obj("Location", obj("Country", county, "Town", town, "X", String.valueOf(x), "Y", String.valueOf(y)),
                "isAlert", alert, "AirQuality", aqi, "UV", baseInfo("UVI", rd.get("UVI"), en),
                "Weather", obj("Temperature", AirQuality.format("TEMP", rd.get("TEMP")), "IconCode", str(weather, "IconCode"),
                        "Text", text(weather, "Weather", en), "WindSpeed", str(weather, "WindForce")),
                "CWMS", cwms(county, en), "SiteName", text(site, "SiteName", en), "SiteType", siteType);
    }

    // endregion

    // region map and station lists

    /**
     * SiteInfo/GetData: sites with one item (serviceType), or factory stacks for cems_op/so2/nox.
     * StatusCode "0000" means no note: the station list shows Message behind an info button otherwise.
     */
    private JsonObject mapData(Request r, boolean en, ZonedDateTime now) {
        String type = r.q("serviceType").toUpperCase(Locale.ROOT);
        JsonArray data = new JsonArray();
        if (type.startsWith("CEMS")) {
            String item = type.replaceFirst("^CEMS[_-]?", "");
            for (JsonObject f : air.factories()) {
                for (JsonObject s : AirQuality.list(f.getAsJsonArray("stacks"))) {
                    if (s.getAsJsonObject("hourly").has(item)) {
                        // Name is the stack: the card is then asked for by (CNO, Name).
                        double v = round1(air.value(s, item, now));
                        data.add(obj("CNO", str(f, "CNO"), "Name", str(s, "PolNo"), "Value", String.valueOf(v),
                                "X", f.get("X"), "Y", f.get("Y"), "isAlert", v > air.limit(item)));
                    }
                }
            }
            return obj("StatusCode", "0000", "Message", "", "Data", data);
        }
        String item = AirQuality.item(type);
        boolean latest = !r.q("isLatest").equalsIgnoreCase("false");
        List<Object[]> rows = new ArrayList<>();
        for (JsonObject site : air.sites) {
            Readings rd = air.readings(site, latest ? now : now.minusDays(1), !latest); // not latest: yesterday's daily mean
            if (!latest && (item.equals("AQI") || item.equals("UVI"))) {
                // the day's maximum: the highest hourly value since midnight, at its hour (the AQI list shows the hour)
                rd = air.readings(site, now.truncatedTo(ChronoUnit.DAYS), false);
                for (ZonedDateTime t = rd.time.plusHours(1); !t.isAfter(now); t = t.plusHours(1)) {
                    Readings hour = air.readings(site, t, false);
                    rd = hour.get(item) > rd.get(item) ? hour : rd;
                }
            }
            rows.add(new Object[]{site, rd.get(item), rd.time});
        }
        if ("1".equals(r.q("level"))) {
            // Level 1 (the whole island): the worst site of each county.
            Map<String, Object[]> worst = new LinkedHashMap<>();
            for (Object[] row : rows) {
                worst.merge(str((JsonObject) row[0], "County"), row, (a, b) -> (double) a[1] >= (double) b[1] ? a : b);
            }
            rows = new ArrayList<>(worst.values());
        }
        Comparator<Object[]> byValue = Comparator.comparingDouble(row -> (double) row[1]);
        rows.sort(r.q("sort").equalsIgnoreCase("DESC") ? byValue.reversed() : byValue);
        int order = 1;
        for (Object[] row : rows) {
            JsonObject site = (JsonObject) row[0];
            double v = (double) row[1];
            int band = air.band(item, v);
            JsonObject info = air.bandInfo(item, band);
            JsonObject entry = obj("Order", order++, "Name", text(site, "SiteName", en), "SiteName", text(site, "SiteName", en),
                    "County", text(air.county(str(site, "County")), "county", en), "Value", AirQuality.format(item, v),
                    "X", site.get("X"), "Y", site.get("Y"), "ColorCode", str(info, "BgColor"), "BgColor", str(info, "BgColor"),
                    "TextColor", str(info, "TextColor"), "Text", text(info, "Status", en), "Level", String.valueOf(band + 1),
                    "DataCreationDate", ((ZonedDateTime) row[2]).format(AirQuality.TIME));
            if (item.startsWith("PM25")) {
                entry.addProperty("FPMI", String.valueOf(AirQuality.fpmi(v)));
            }
            data.add(entry);
        }
        return obj("StatusCode", "0000", "Message", "", "Data", data);
    }

    private JsonObject monitorCard(JsonObject site, ZonedDateTime now, boolean en) {
        Readings rd = air.readings(site, now, false);
        JsonObject info = air.bandInfo("AQI", air.band("AQI", rd.aqi));
        JsonObject card = obj("AQI", String.valueOf(rd.aqi), "Status", text(info, "Status", en),
                "AQILevelText", text(info, "Status", en), "AQIColorCode", str(info, "BgColor"),
                "DataCreationDate", now.format(AirQuality.TIME));
        String[][] fields = {{"PM25_AVG", "PM25_AVG", "PM25AVG"}, {"PM10_AVG", "PM10_AVG", "PM10AVG"}, {"O3_8HR", "O3_8hr", "O38hr"},
                {"CO_8HR", "CO_8hr", "CO8hr"}, {"SO2", "SO2", "SO2"}, {"NO2", "NO2", "NO2"}};
        for (String[] f : fields) {
            double v = rd.get(f[0]);
            card.addProperty(f[1], AirQuality.format(f[0], v));
            card.addProperty(f[1] + "_Unit", air.unit(f[0]));
            card.addProperty(f[2] + "ColorCode", str(air.bandInfo(f[0], air.band(f[0], v)), "BgColor"));
        }
        return card;
    }

    private JsonObject psiData(JsonObject site, ZonedDateTime now, boolean en) {
        Readings rd = air.readings(site, now, false);
        return obj("AQI", String.valueOf(rd.aqi), "Status", air.status("AQI", air.band("AQI", rd.aqi), en),
                "SO2", AirQuality.format("SO2", rd.get("SO2")), "CO", AirQuality.format("CO", rd.get("CO")),
                "O3", AirQuality.format("O3", rd.get("O3")), "PM10", AirQuality.format("PM10", rd.get("PM10")),
                "PM25", AirQuality.format("PM25", rd.get("PM25")), "NO2", AirQuality.format("NO2", rd.get("NO2")),
                "SiteName", text(site, "SiteName", en), "County", text(air.county(str(site, "County")), "county", en),
                "X", String.valueOf(site.get("X")), "Y", String.valueOf(site.get("Y")));
    }

    private JsonObject weatherAt(JsonObject site, ZonedDateTime now, boolean en) {
        Readings rd = air.readings(site, now, false);
        JsonObject weather = air.county(str(site, "County")).getAsJsonObject("weather");
        return obj("Temp", AirQuality.format("TEMP", rd.get("TEMP")), "RH", AirQuality.format("RH", rd.get("RH")),
                "Rain", str(weather, "Rain"), "Cloud", str(weather, "Cloud"), "Weather", text(weather, "Weather", en),
                "Visibility", str(weather, "Visibility"));
    }

    /** GetHistory: the nearest site's item, hourly over the days asked ("-1", "-7", "-30"), oldest first. */
    private JsonObject history(Request r, ZonedDateTime now) {
        JsonObject site = air.nearestSite(r.qDouble("x", 0), r.qDouble("y", 0));
        String item = AirQuality.item(r.q("serviceType"));
        int hours = 24 * Math.max(1, Math.abs((int) r.qDouble("days", -1)));
        JsonArray data = new JsonArray();
        for (int h = hours - 1; h >= 0; h--) {
            ZonedDateTime t = now.minusHours(h);
            data.add(obj("Value", AirQuality.format(item, air.readings(site, t, false).get(item)), "DataCreationDate", t.format(MINUTES)));
        }
        return obj("StatusCode", "OK", "Message", "", "Data", data);
    }

    private JsonObject sensorItem(JsonObject s, ZonedDateTime now, double x, double y, boolean withDistance) {
        double pm25 = air.nearbyReading(s, "PM25", now);
        JsonObject site = air.nearestSite(AirQuality.lng(s), AirQuality.lat(s));
        Readings rd = air.readings(site, now, false);
        JsonObject item = obj("SensorID", str(s, "SensorID"), "SensorName", str(s, "SensorName"), "SensorType", str(s, "SensorType"),
                "PM25", String.valueOf(Math.round(pm25)), "pm25_lv", String.valueOf(air.band("PM25", pm25) + 1),
                "ObsTime", now.format(AirQuality.TIME), "TownName", str(s, "TownName"), "TownID", str(s, "TownID"),
                "X", s.get("X"), "Y", s.get("Y"), "Humidity", AirQuality.format("RH", rd.get("RH")),
                "Temperature", AirQuality.format("TEMP", rd.get("TEMP")));
        if (withDistance) {
            item.addProperty("Distance", String.format(Locale.ROOT, "%.2f", AirQuality.distanceKm(x, y, AirQuality.lng(s), AirQuality.lat(s))));
        }
        return item;
    }

    /** Sensor/GetData: the sensors of a type sorted by PM2.5, with the distance to the point when one is sent. */
    private JsonArray sensors(Request r, ZonedDateTime now) {
        boolean gps = !r.q("x").isEmpty() && !r.q("y").isEmpty();
        double x = r.qDouble("x", 0);
        double y = r.qDouble("y", 0);
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject s : AirQuality.list(air.content.getAsJsonArray("sensors"))) {
            if (r.q("type").isEmpty() || str(s, "SensorType").equalsIgnoreCase(r.q("type"))) {
                items.add(sensorItem(s, now, x, y, gps));
            }
        }
        Comparator<JsonObject> byPm25 = Comparator.comparingInt(o -> Integer.parseInt(str(o, "PM25")));
        items.sort(r.q("sort").equalsIgnoreCase("DESC") ? byPm25.reversed() : byPm25);
        return Json.arr(items);
    }

    /** The device's favourite sensors in the order it saved them, each with its three nearest others. */
    private JsonArray favouriteSensors(Request r) {
        ZonedDateTime now = air.now();
        List<JsonObject> all = AirQuality.list(air.content.getAsJsonArray("sensors"));
        double x = r.qDouble("x", 0);
        double y = r.qDouble("y", 0);
        List<JsonObject> chosen = new ArrayList<>();
        if (r.qTrue("isGPS") && (x != 0 || y != 0)) {
            chosen.add(AirQuality.byDistance(all, x, y).get(0));
        }
        JsonArray saved = favouriteSensors.getOrDefault(r.q("deviceId"), new JsonArray());
        List<JsonObject> sorted = AirQuality.list(saved);
        sorted.sort(Comparator.comparingInt(o -> Integer.parseInt(str(o, "sort"))));
        for (JsonObject fav : sorted) {
            all.stream().filter(s -> str(s, "SensorID").equals(str(fav, "sensorId"))).findFirst().ifPresent(chosen::add);
        }
        JsonArray out = new JsonArray();
        for (JsonObject s : chosen) {
            JsonObject detail = sensorItem(s, now, x, y, true);
            JsonArray nearby = new JsonArray();
            for (JsonObject n : AirQuality.byDistance(all, AirQuality.lng(s), AirQuality.lat(s)).subList(1, 4)) {
                nearby.add(obj("SensorType", str(n, "SensorType"), "SensorID", str(n, "SensorID"),
                        "SensorName", str(n, "SensorName"), "X", n.get("X"), "Y", n.get("Y")));
            }
            out.add(obj("SensorsDetail", detail, "NearbySensors", nearby));
        }
        return out;
    }

    /** IoT devices: the pilgrimage tracker where it is on its route this hour, and the stream sensors. */
    private JsonArray iot(boolean outbound, ZonedDateTime now) {
        JsonArray out = new JsonArray();
        JsonObject mazu = air.content.getAsJsonObject("iot").getAsJsonObject("mazu");
        JsonArray route = mazu.getAsJsonArray(outbound ? "outbound" : "return");
        // One leg of the route per hour of the day, walked again each day.
        double progress = (now.getHour() % (route.size() - 1)) + now.getMinute() / 60.0;
        int leg = (int) progress;
        double f = progress - leg;
        JsonArray a = route.get(leg).getAsJsonArray();
        JsonArray b = route.get(leg + 1).getAsJsonArray();
        out.add(obj("Id", str(mazu, "Id"), "Name", str(mazu, "Name"), "DeviceID", str(mazu, "DeviceID"),
                "Time", now.format(AirQuality.TIME), "Value", 0,
                "Lat", a.get(1).getAsDouble() + f * (b.get(1).getAsDouble() - a.get(1).getAsDouble()),
                "Lng", a.get(0).getAsDouble() + f * (b.get(0).getAsDouble() - a.get(0).getAsDouble()),
                "ColorCode", "#FF9835", "Level", 0));
        for (JsonObject d : AirQuality.list(air.content.getAsJsonObject("iot").getAsJsonArray("stream"))) {
            String item = str(d, "item");
            double v = Math.round(air.nearbyReading(d, item, now));
            int band = air.band(item, v);
            out.add(obj("Id", str(d, "Id"), "Name", str(d, "Name"), "DeviceID", str(d, "DeviceID"), "Time", now.format(AirQuality.TIME),
                    "Value", v, "Lat", d.get("Lat"), "Lng", d.get("Lng"), "ColorCode", str(air.bandInfo(item, band), "BgColor"),
                    "Level", band + 1));
        }
        return out;
    }

    // endregion

    // region CEMS

    private JsonObject cemsDetail(JsonObject f, JsonObject s, ZonedDateTime now, int order, boolean en) {
        JsonObject detail = obj("CNO", str(f, "CNO"), "PolNo_org", str(s, "PolNo"), "PolNo", str(f, "CNO") + "-" + str(s, "PolNo"),
                "FacilityName", text(f, "FacilityName", en), "FacilityAddress", str(f, "FacilityAddress"),
                "M_Time", now.format(AirQuality.TIME), "Epb", str(f, "County"), "X", f.get("X"), "Y", f.get("Y"),
                "Order", order, "Items", s.getAsJsonArray("Items"));
        int alerts = 0;
        JsonObject codes = air.cems.getAsJsonObject("codes");
        for (JsonElement i : s.getAsJsonArray("Items")) {
            String item = i.getAsString();
            double v = round1(air.value(s, item, now));
            boolean over = v > air.limit(item);
            alerts += over ? 1 : 0;
            detail.addProperty(item, String.valueOf(v));
            detail.addProperty(item + "_Code", str(codes, over ? "alert" : "normal"));
        }
        detail.addProperty("AlertCount", alerts);
        return detail;
    }

    private static double round1(double v) {
        return Math.round(v * 10) / 10.0;
    }

    /** GetCEMS_History: hourly readings over the days asked ("-1", "-7", "-30"). */
    private Reply cemsHistory(Request r, ZonedDateTime now) {
        JsonObject f = air.factory(r.q("cno"));
        JsonObject s = f == null ? null : AirQuality.stack(f, r.q("polno"));
        String item = r.q("item").isEmpty() ? "OP" : r.q("item").toUpperCase(Locale.ROOT);
        if (s == null || !s.getAsJsonObject("hourly").has(item)) {
            return error(400, "查無此煙道項目");
        }
        int hours = 24 * Math.max(1, Math.abs((int) r.qDouble("days", -1)));
        double limit = air.limit(item);
        JsonArray out = new JsonArray();
        for (int h = hours - 1; h >= 0; h--) {
            ZonedDateTime t = now.minusHours(h);
            double v = round1(air.value(s, item, t));
            out.add(obj("Val", String.valueOf(v), "isAlert", v > limit, "DataCreationDate", t.format(MINUTES)));
        }
        return ok(out);
    }

    // endregion

    // region news, alerts, announcements

    private JsonArray news(String origin, boolean en, ZonedDateTime now) {
        JsonArray out = new JsonArray();
        for (JsonObject n : AirQuality.list(air.content.getAsJsonArray("news"))) {
            JsonArray attachments = new JsonArray(); // web links: the news page links each one
            n.getAsJsonArray("AttachUrls").forEach(a -> attachments.add(link(origin, a.getAsString())));
            out.add(obj("Id", str(n, "Id"), "NewsNo", str(n, "NewsNo"), "NewsTitle", text(n, "NewsTitle", en),
                    "NewsContent", text(n, "NewsContent", en), "NewsSource", str(n, "NewsSource"),
                    "NewsDate", now.minusDays(n.get("daysAgo").getAsLong()).format(AirQuality.DAY),
                    "RelativeUrl", str(n, "RelativeUrl"), "AttachUrls", attachments));
        }
        return out;
    }

    /** Alerts newest first, of one type (its code, e.g. "AirProtect") or all; kept for two days. */
    private JsonArray alerts(boolean en, ZonedDateTime now, String type) {
        List<JsonObject> list = new ArrayList<>(AirQuality.list(air.content.getAsJsonArray("alerts")));
        list.sort(Comparator.comparingLong(a -> a.get("hoursAgo").getAsLong()));
        JsonArray out = new JsonArray();
        for (JsonObject a : list) {
            if ((type == null || str(a, "Type").equals(type)) && a.get("hoursAgo").getAsLong() < 48) {
                String time = now.minusHours(a.get("hoursAgo").getAsLong()).format(AirQuality.TIME);
                out.add(obj("Title", text(a, "Title", en), "Subject", text(a, "Subject", en), "SubTitle", text(a, "Subject", en),
                        "Content", text(a, "Content", en), "PublishTime", time, "Type", str(a, "Type"),
                        "TypeGroup", a.get("TypeGroup"), "TypeOrder", a.get("TypeOrder")));
            }
        }
        return out;
    }

    private JsonObject forecastText(boolean en, ZonedDateTime now) {
        LocalDate tomorrow = now.toLocalDate().plusDays(1);
        Set<String> regions = new LinkedHashSet<>();
        for (JsonObject c : air.counties) {
            regions.add(str(c, "region"));
        }
        StringBuilder text = new StringBuilder(en ? "Air quality tomorrow: " : "明日空氣品質：");
        for (String region : regions) {
            Object[] f = air.regionForecast(region, tomorrow);
            text.append(region).append(' ').append(air.status("AQI", air.band("AQI", (int) f[1]), en))
                    .append(" (").append(f[0]).append('~').append(f[1]).append(")；");
        }
        return obj("Content", text.toString(), "PublishTime", now.toLocalDate().atTime(10, 30).format(AirQuality.TIME));
    }

    private JsonArray announcements(String os, boolean en, ZonedDateTime now) {
        JsonArray out = new JsonArray();
        for (JsonObject a : AirQuality.list(air.content.getAsJsonArray("announcements"))) {
            if (str(a, "OS").equals("all") || str(a, "OS").equalsIgnoreCase(os)) {
                out.add(obj("Title", text(a, "Title", en), "Content", text(a, "Content", en),
                        "PublishTime", now.minusDays(a.get("daysAgo").getAsLong()).format(AirQuality.TIME)));
            }
        }
        return out;
    }

    // endregion

    // region rivers

    private JsonObject riverOf(String county) {
        for (JsonObject river : AirQuality.list(air.content.getAsJsonArray("river"))) {
            if (str(river, "County").equals(county)) {
                return river;
            }
        }
        return null;
    }

    /** River pollution index points of one measurement: DO, BOD, SS and NH3-N each 1, 3, 6 or 10. */
    private static double[] rpiPoints(JsonObject sample) {
        double dO = sample.get("DO").getAsDouble();
        double bod = sample.get("BOD").getAsDouble();
        double ss = sample.get("SS").getAsDouble();
        double nh3n = sample.get("NH3N").getAsDouble();
        return new double[]{dO >= 6.5 ? 1 : dO >= 4.6 ? 3 : dO >= 2 ? 6 : 10, bod <= 3 ? 1 : bod < 5 ? 3 : bod <= 15 ? 6 : 10,
                ss <= 20 ? 1 : ss < 50 ? 3 : ss <= 100 ? 6 : 10, nh3n <= 0.5 ? 1 : nh3n < 1 ? 3 : nh3n <= 3 ? 6 : 10};
    }

    private static double rpi(JsonObject sample) {
        double sum = 0;
        for (double p : rpiPoints(sample)) {
            sum += p;
        }
        return Math.round(sum / 4 * 10) / 10.0;
    }

    private JsonObject riverPollution(JsonObject river, ZonedDateTime now, boolean en) {
        // sample key, name, English name, unit, the abbreviation the app looks items up by
        String[][] items = {{"DO", "溶氧量", "Dissolved Oxygen", "mg/L", "DO"}, {"BOD", "生化需氧量", "Biochemical Oxygen Demand", "mg/L", "BOD5"},
                {"SS", "懸浮固體", "Suspended Solids", "mg/L", "SS"}, {"NH3N", "氨氮", "Ammonia Nitrogen", "mg/L", "NH3-N"},
                {"RPI", "河川污染指數", "River Pollution Index", "", "RPI"}};
        String[][] levels = {{"未(稍)受污染", "Unpolluted", "#2196F3"}, {"輕度污染", "Lightly polluted", "#4CAF50"},
                {"中度污染", "Moderately polluted", "#FF9800"}, {"嚴重污染", "Severely polluted", "#F44336"}};
        JsonArray info = new JsonArray();
        String published = "";
        for (JsonObject sample : AirQuality.list(river.getAsJsonArray("samples"))) {
            String date = now.toLocalDate().minusDays(sample.get("daysAgo").getAsLong()).format(AirQuality.DAY);
            published = published.isEmpty() ? date : published;
            double[] points = rpiPoints(sample);
            for (int i = 0; i < items.length; i++) {
                double value = i < 4 ? sample.get(items[i][0]).getAsDouble() : rpi(sample);
                double p = i < 4 ? points[i] : value;
                int level = p <= 2 ? 1 : p <= 3 ? 2 : p <= 6 ? 3 : 4;
                info.add(obj("SampleDate", date, "ItemName", items[i][1], "ItemEngName", items[i][2],
                        "ItemEngAbbreviation", items[i][4], "Value", String.valueOf(value), "Unit", items[i][3],
                        "Text", levels[level - 1][en ? 1 : 0], "BgColor", levels[level - 1][2], "TextColor", "#FFFFFF",
                        "Level", String.valueOf(level)));
            }
        }
        if (info.isEmpty()) {
            for (String[] item : items) {
                info.add(obj("SampleDate", "", "ItemName", item[1], "ItemEngName", item[2], "ItemEngAbbreviation", item[4],
                        "Value", "--", "Unit", item[3], "Text", "--", "BgColor", "#CCCCCC", "TextColor", "#FFFFFF", "Level", ""));
            }
        }
        return obj("DataInfo", info, "PublishDate", published, "SiteName", str(river, "SiteName"),
                "SiteAddress", str(river, "SiteAddress"), "County", str(river, "County"), "Township", str(river, "Township"),
                "X", String.valueOf(river.get("X")), "Y", String.valueOf(river.get("Y")), "SiteType", str(river, "SiteType"));
    }

    // endregion

    // region air photos

    private JsonArray codeList(JsonArray items, String origin, boolean en) {
        JsonArray out = new JsonArray();
        for (JsonObject i : AirQuality.list(items)) {
            out.add(obj("Name", text(i, "Name", en), "Code", str(i, "Code"), "URL", imageUrl(origin, str(i, "Code")),
                    "URLForMap", imageUrl(origin, str(i, "Code") + "_map")));
        }
        return out;
    }

    /** Posts and national sites inside the box the map shows (min_x..max_x longitude, min_y..max_y latitude). */
    private JsonObject airPhotoMap(Request r, boolean en, ZonedDateTime now) {
        double x1 = r.qDouble("min_x", -180);
        double x2 = r.qDouble("max_x", 180);
        double y1 = r.qDouble("min_y", -90);
        double y2 = r.qDouble("max_y", 90);
        double minX = Math.min(x1, x2);
        double maxX = Math.max(x1, x2);
        double minY = Math.min(y1, y2);
        double maxY = Math.max(y1, y2);
        JsonArray outPosts = new JsonArray();
        List<JsonObject> newestFirst = new ArrayList<>(posts);
        newestFirst.sort(Comparator.comparing((JsonObject p) -> str(p, "PhotoUpdateTime")).reversed());
        for (JsonObject p : newestFirst) {
            double x = p.get("X").getAsDouble();
            double y = p.get("Y").getAsDouble();
            if (x >= minX && x <= maxX && y >= minY && y <= maxY) {
                String photo = photos.containsKey(str(p, "PostId")) ? r.origin + "/photos/" + str(p, "PostId") + ".png"
                        : imageUrl(r.origin, "photo_" + str(p, "PostId"));
                String picture = str(p, "PictureURL").contains("://") ? str(p, "PictureURL") : imageUrl(r.origin, str(p, "PictureURL"));
                outPosts.add(obj("SocialId", str(p, "SocialId"), "SocialType", str(p, "SocialType"), "PostId", str(p, "PostId"),
                        "EmotionCode", str(p, "EmotionCode"), "ActivityCode", str(p, "ActivityCode"), "X", x, "Y", y,
                        "PhotoURL", encode(photo), "PictureURL", encode(picture),
                        "Name", encode(str(p, "Name")), "PhotoId", str(p, "PostId"), "PhotoUpdateTime", str(p, "PhotoUpdateTime"),
                        "Description", str(p, "Description"), "PostURL", r.origin + "/pages/post-" + str(p, "PostId"),
                        "LayerCode", str(p, "LayerCode")));
            }
        }
        JsonArray sites = new JsonArray();
        for (JsonObject site : air.sites) {
            double x = AirQuality.lng(site);
            double y = AirQuality.lat(site);
            if (x >= minX && x <= maxX && y >= minY && y <= maxY) {
                Readings rd = air.readings(site, now, false);
                int band = air.band("AQI", rd.aqi);
                JsonObject info = air.bandInfo("AQI", band);
                sites.add(obj("Name", text(site, "SiteName", en), "Value", String.valueOf(rd.aqi), "X", x, "Y", y, "Radius", 3000,
                        "isAlert", rd.aqi > 100, "CNO", str(site, "Topic"), "BgColor", str(info, "BgColor"),
                        "TextColor", str(info, "TextColor"), "Level", String.valueOf(band + 1)));
            }
        }
        JsonArray layers = new JsonArray();
        for (JsonObject l : AirQuality.list(air.content.getAsJsonArray("airPhotoLayers"))) {
            layers.add(obj("Name", text(l, "Name", en), "Code", str(l, "Code")));
        }
        return obj("Posts", outPosts, "NationalSites", sites, "IsShowLayerList", layers.size() > 1, "Layers", layers);
    }

    private Reply addPost(Request r, ZonedDateTime now) {
        Map<String, String> form = r.form();
        WebApiServer.Part photo = null;
        for (WebApiServer.Part part : r.files()) {
            if (part.name.equals("photo")) {
                photo = part;
            }
        }
        if (photo == null || form.getOrDefault("x", "").isEmpty() || form.getOrDefault("y", "").isEmpty()) {
            return error(400, "缺少照片或位置");
        }
        String postId = form.getOrDefault("postId", "");
        JsonObject post = null;
        for (JsonObject p : posts) {
            if (str(p, "PostId").equals(postId) && !postId.isEmpty()) {
                post = p;
            }
        }
        if (post == null) {
            postId = "P" + String.format(Locale.ROOT, "%04d", posts.size() + 1);
            post = obj("PostId", postId);
            posts.add(post);
        }
        String time = form.getOrDefault("photoUpdateTime", "");
        post.addProperty("SocialId", form.getOrDefault("socialId", ""));
        post.addProperty("SocialType", form.getOrDefault("socialType", ""));
        post.addProperty("Name", form.getOrDefault("name", ""));
        post.addProperty("PictureURL", form.getOrDefault("pictureURL", ""));
        post.addProperty("EmotionCode", form.getOrDefault("emotion", ""));
        post.addProperty("ActivityCode", form.getOrDefault("activity", ""));
        post.addProperty("Description", form.getOrDefault("description", ""));
        post.addProperty("X", Double.parseDouble(form.get("x")));
        post.addProperty("Y", Double.parseDouble(form.get("y")));
        post.addProperty("LayerCode", form.getOrDefault("eventCode", "").isEmpty() ? "L01" : "L02");
        post.addProperty("PhotoUpdateTime", time.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d") ? time : now.format(AirQuality.TIME));
        photos.put(postId, photo.content);
        return ok(obj("Message", "Success", "Data", obj("PostId", postId, "PhotoURL", r.origin + "/photos/" + postId + ".png")));
    }

    private static String encode(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    // endregion

    // region scooters and one-stop

    private JsonObject scooter(String carNo) {
        for (JsonObject s : AirQuality.list(air.content.getAsJsonArray("scooters"))) {
            if (str(s, "CarNo").equalsIgnoreCase(carNo)) {
                return s;
            }
        }
        return null;
    }

    private Reply oneStop(Request r, String call) {
        JsonObject onestop = air.content.getAsJsonObject("onestop");
        JsonObject body = r.json();
        ZonedDateTime now = air.now();
        if (call.equals("getallcases")) {
            String memberOid = null;
            for (JsonObject m : AirQuality.list(onestop.getAsJsonArray("members"))) {
                // Google and Facebook members are known by their e-mail's SHA-256, TWFido ones by their eID.
                boolean byMail = !str(m, "email").isEmpty() && sha256(str(m, "email")).equalsIgnoreCase(str(body, "Email"));
                boolean byEid = !str(m, "eid").isEmpty() && str(m, "eid").equals(str(body, "EID"));
                if (byMail || byEid) {
                    memberOid = str(m, "MemberOid");
                }
            }
            if (memberOid == null) {
                return Reply.json(200, obj("Error", "查無會員", "Result", obj("result", false, "ExMessage", "查無會員", "datas", null)));
            }
            JsonArray cases = new JsonArray();
            for (JsonObject c : AirQuality.list(onestop.getAsJsonArray("cases"))) {
                if (str(c, "MemberOid").equals(memberOid)) {
                    cases.add(caseSummary(c, now));
                }
            }
            return Reply.json(200, obj("Error", null, "Result", obj("result", true, "ExMessage", "", "datas", cases)));
        } else if (call.equals("getonecasehistory")) {
            for (JsonObject c : AirQuality.list(onestop.getAsJsonArray("cases"))) {
                if (str(c, "OnlineApplyCaseOid").equals(str(body, "CaseOID"))) {
                    return Reply.json(200, obj("Error", null, "Result", obj("result", true, "ExMessage", "", "datas", caseDetail(c, now))));
                }
            }
            return Reply.json(200, obj("Error", "查無案件", "Result", obj("result", false, "ExMessage", "查無案件", "datas", null)));
        }
        return notFound(r);
    }

    private static String caseTime(ZonedDateTime now, long daysAgo) {
        return now.minusDays(daysAgo).format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSXXX"));
    }

    private static JsonObject caseSummary(JsonObject c, ZonedDateTime now) {
        JsonArray history = c.getAsJsonArray("history");
        JsonArray last = history.get(history.size() - 1).getAsJsonArray();
        return obj("MemberOid", str(c, "MemberOid"), "OnlineApplyOID", c.get("OnlineApplyOID"),
                "OnlineApplyCaseOid", str(c, "OnlineApplyCaseOid"), "CaseNum", str(c, "CaseNum"), "BusinessStatusURL", null,
                "BusinessName", str(c, "BusinessName"), "OriginCaseStatusName", str(c, "OriginCaseStatusName"),
                "NowStatusOID", c.get("NowStatusOID"), "ApplyDateTime", caseTime(now, c.get("daysAgo").getAsLong()),
                "SingleSideOnServiceScore", null, "ScoreCreateDateTime", null, "ApplyServiceScore", null,
                "CreateDateTime", caseTime(now, c.get("daysAgo").getAsLong()), "UpdateDateTime", caseTime(now, last.get(2).getAsLong()),
                "CurrentStatus", last.get(0).getAsInt(), "CurrentStatusRemark", str(c, "CurrentStatusRemark"));
    }

    private static JsonObject caseDetail(JsonObject c, ZonedDateTime now) {
        JsonArray steps = new JsonArray();
        for (JsonElement e : c.getAsJsonArray("history")) {
            JsonArray step = e.getAsJsonArray();
            steps.add(obj("CurrentStatus", step.get(0).getAsInt(), "CreateDateTime", caseTime(now, step.get(2).getAsLong()),
                    "OriginCaseStatusCode_OriginCaseStatus", step.get(1).getAsString()));
        }
        return obj("ApplyDateTime", caseTime(now, c.get("daysAgo").getAsLong()), "BusinessName", str(c, "BusinessName"),
                "CaseNum", str(c, "CaseNum"), "BusinessStatusURL", null, "OriginCaseStatusName", str(c, "OriginCaseStatusName"),
                "NowStatusOID", c.get("NowStatusOID"), "OnlineApplyCaseOid", Integer.parseInt(str(c, "OnlineApplyCaseOid")),
                "StatusOID", c.get("StatusOID"), "OnlineApplyCaseHistorys", steps);
    }

    static String sha256(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // endregion

    // region files

    /** OfflineMap/NewData: the whole layer's file when the client has none, else the rows changed and gone since its time. */
    private Reply newFacilityData(Request r) {
        JsonObject layer = layer(r.q("layer"));
        if (layer == null) {
            return error(400, "無此圖層：" + r.q("layer"));
        }
        String since = r.q("modifyTime");
        if (since.isEmpty()) {
            return ok(obj("url", r.origin + "/offlinemap/" + str(layer, "fileName")));
        }
        JsonArray columns = layer.getAsJsonArray("columns");
        JsonArray update = new JsonArray();
        for (JsonElement row : layer.getAsJsonArray("rows")) {
            JsonObject record = new JsonObject();
            for (int i = 0; i < columns.size(); i++) {
                record.add(columns.get(i).getAsString(), row.getAsJsonArray().get(i));
            }
            if (Long.parseLong(str(record, "ModifyTime")) > parseTime(since)) {
                update.add(record);
            }
        }
        JsonArray delete = new JsonArray();
        for (JsonElement gone : layer.getAsJsonArray("deleted")) {
            if (gone.getAsJsonArray().get(1).getAsLong() > parseTime(since)) {
                delete.add(gone.getAsJsonArray().get(0));
            }
        }
        return ok(obj("url", "", "update", update, "delete", delete));
    }

    private static long parseTime(String time) {
        String digits = time.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Long.parseLong((digits + "00000000000000").substring(0, 14));
    }

    private JsonObject layer(String name) {
        for (JsonObject l : AirQuality.list(air.facilities.getAsJsonArray("layers"))) {
            if (str(l, "layer").equalsIgnoreCase(name) || str(l, "fileName").equalsIgnoreCase(name)) {
                return l;
            }
        }
        return null;
    }

    private Reply offlineMapFile(String fileName) {
        JsonObject layer = layer(fileName);
        if (layer == null) {
            return error(404, "無此檔案：" + fileName);
        }
        List<String> columns = new ArrayList<>();
        layer.getAsJsonArray("columns").forEach(c -> columns.add(c.getAsString()));
        List<Object[]> rows = new ArrayList<>();
        for (JsonElement row : layer.getAsJsonArray("rows")) {
            Object[] values = new Object[columns.size()];
            for (int i = 0; i < values.length; i++) {
                JsonElement v = row.getAsJsonArray().get(i);
                values[i] = v.getAsJsonPrimitive().isNumber() ? (Object) v.getAsDouble() : v.getAsString();
            }
            rows.add(values);
        }
        return new Reply(200, "application/x-sqlite3", StubFiles.sqlite(str(layer, "table"), columns, rows));
    }

    private Reply kmz(String origin, String name) {
        JsonObject doc = air.content.getAsJsonObject("kmz").getAsJsonObject(name);
        if (doc == null) {
            return error(404, "無此檔案：" + name);
        }
        StringBuilder kml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<kml xmlns=\"http://www.opengis.net/kml/2.2\"><Document><name>")
                .append(str(doc, "name")).append("</name>\n");
        for (JsonObject line : AirQuality.list(doc.getAsJsonArray("lines"))) {
            kml.append("<Style id=\"").append(str(line, "style")).append("\"><LineStyle><color>").append(str(line, "color"))
                    .append("</color><width>").append(str(line, "width")).append("</width></LineStyle></Style>\n");
        }
        for (JsonObject line : AirQuality.list(doc.getAsJsonArray("lines"))) {
            JsonElement coords = line.get("coords");
            // A route may be named instead of listed, e.g. "iot.mazu.return".
            JsonArray points = coords.isJsonArray() ? coords.getAsJsonArray()
                    : air.content.getAsJsonObject("iot").getAsJsonObject("mazu").getAsJsonArray(coords.getAsString().replace("iot.mazu.", ""));
            StringBuilder c = new StringBuilder();
            for (JsonElement p : points) {
                c.append(p.getAsJsonArray().get(0).getAsDouble()).append(',').append(p.getAsJsonArray().get(1).getAsDouble()).append(",0 ");
            }
            kml.append("<Placemark><name>").append(str(doc, "name")).append("</name><styleUrl>#").append(str(line, "style"))
                    .append("</styleUrl><LineString><coordinates>").append(c.toString().trim()).append("</coordinates></LineString></Placemark>\n");
        }
        for (JsonObject point : AirQuality.list(doc.getAsJsonArray("points"))) {
            kml.append("<Placemark><name>").append(str(point, "name")).append("</name><Point><coordinates>")
                    .append(point.get("x").getAsDouble()).append(',').append(point.get("y").getAsDouble())
                    .append(",0</coordinates></Point></Placemark>\n");
        }
        kml.append("</Document></kml>\n");
        return new Reply(200, "application/vnd.google-earth.kmz", StubFiles.kmz(kml.toString()));
    }

    private static String imageUrl(String origin, String name) {
        return origin + "/images/" + name + ".png";
    }

    private static String link(String origin, String link) {
        return link.startsWith("page:") ? origin + "/pages/" + link.substring(5) : link;
    }

    private Reply image(String name) {
        JsonObject colours = air.content.getAsJsonObject("images");
        String colour = colours.has(name) ? str(colours, name) : null;
        int rgb = colour != null ? Integer.parseInt(colour.substring(1), 16) : (name.hashCode() & 0x7F7F7F) | 0x404040;
        return new Reply(200, "image/png", StubFiles.png(rgb, 48));
    }

    // endregion
}
