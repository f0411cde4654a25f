/*
 * Stand-in for the IPTV portal (Xtream-codes player_api/xmltv/get.php/media URLs) and the provider
 * server (JSON POST commands, "our server" VOD API), which can't be had here. It serves on
 * 127.0.0.1 only, from the data file stubs/server/data.json, and builds every reply from that data
 * at request time (EPG times are offsets from the current hour). Start: IptvServer [port] (or -Diptv.port=N; default 8080).
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import fi.iki.elonen.NanoHTTPD;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public class IptvServer extends NanoHTTPD {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private final JsonObject d;
    private final Map<String, String> tokens = new ConcurrentHashMap<>(), binds = new ConcurrentHashMap<>(), devices = new ConcurrentHashMap<>();

    public IptvServer(int port, Path dataFile) throws Exception {
        super("127.0.0.1", port);
        d = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
        d.getAsJsonObject("provider").getAsJsonObject("devices").entrySet().forEach(e -> devices.put(e.getKey(), e.getValue().getAsString()));
    }

    /** Starts on the given port (0 = a free one) with the shipped data file; see getListeningPort(). */
    public static IptvServer startOn(int port) throws Exception {
        IptvServer s = new IptvServer(port, dataFile());
        s.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        return s;
    }

    /** data.json from -Diptv.data, the repo root, app/, or beside the compiled classes. */
    static Path dataFile() throws Exception {
        List<Path> c = new ArrayList<>();
        if (System.getProperty("iptv.data") != null) c.add(Paths.get(System.getProperty("iptv.data")));
        c.add(Paths.get("stubs/server/data.json"));
        c.add(Paths.get("../stubs/server/data.json"));
        c.add(Paths.get(IptvServer.class.getProtectionDomain().getCodeSource().getLocation().toURI()).resolve("../../../stubs/server/data.json"));
        for (Path p : c) if (Files.isRegularFile(p)) return p;
        throw new IllegalStateException("data.json not found in " + c);
    }

    public static void main(String[] args) throws Exception {
        IptvServer s = startOn(args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("iptv.port", 8080));
        System.out.println("IPTV stand-in on http://127.0.0.1:" + s.getListeningPort() + "/  (Ctrl-C stops)");
        Thread.currentThread().join();
    }

    @Override
    public Response serve(IHTTPSession s) {
        try {
            String base = "http://" + s.getHeaders().getOrDefault("host", "127.0.0.1:" + getListeningPort());
            if (s.getMethod() == Method.POST) {
                int n = Integer.parseInt(s.getHeaders().getOrDefault("content-length", "0"));
                byte[] b = new byte[n];
                for (int r = 0; r < n; ) { int k = s.getInputStream().read(b, r, n - r); if (k < 0) break; r += k; }
                return provider(JsonParser.parseString(new String(b, StandardCharsets.UTF_8)).getAsJsonObject(), base);
            }
            Map<String, String> q = new HashMap<>();
            s.getParameters().forEach((k, v) -> q.put(k, v.isEmpty() ? "" : v.get(0)));
            String u = s.getUri();
            if (u.equals("/player_api.php")) return json(playerApi(q, base));
            if (u.equals("/xmltv.php")) return xmltv(account(q));
            if (u.equals("/get.php")) return m3u(account(q), q, base);
            if (u.equals("/streaming/timeshift.php")) return timeshift(q);
            if (u.matches("/(live|movie|series)/[^/]+/[^/]+/\\d+\\.\\w+")) return media(u.split("/"));
            if (u.equals("/notice.php")) return notice();
            if (u.equals("/types")) return json(types());
            if (u.equals("/vods-season")) return json(vodsSeason(q, base));
            if (u.equals("/vods")) return json(vods(q, base));
            if (u.equals("/play-link")) return json(playLink(q, base));
            // Every /img/ path gets the same generated 4x4 image, so channel logos, posters and
            // backgrounds all look alike here and an image that does not exist never gives 404.
            if (u.startsWith("/img/")) return bytes("image/png", png());
            // The apk body is a short text, not an installable package.
            if (u.startsWith("/apk/")) return bytes("application/vnd.android.package-archive", "stand-in apk".getBytes());
            return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "not found");
        } catch (Exception e) {
            return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, "SERVER EXCEPTION");
        }
    }

    // ---------- Xtream portal ----------

    private JsonObject account(Map<String, String> q) {
        for (JsonElement a : d.getAsJsonArray("accounts"))
            if (str(a, "username").equals(q.get("username")) && str(a, "password").equals(q.get("password"))) return a.getAsJsonObject();
        return null;
    }

    private boolean active(JsonObject a) { return a != null && "Active".equals(str(a, "status")); }

    /**
     * The expiry is recomputed from the current time on each request, so the reported date moves
     * forward with the clock, whereas a real Xtream-codes panel reports an account's stored expiry
     * date; here only the status field decides whether access is refused.
     */
    private long expiry(JsonObject a) { return System.currentTimeMillis() / 1000 + a.get("expire_days").getAsLong() * 86400; }

    private Object playerApi(Map<String, String> q, String base) {
        JsonObject a = account(q);
        String action = q.getOrDefault("action", "");
        if (a == null || (!action.isEmpty() && !active(a))) return map("user_info", map("auth", 0));
        String cat = q.get("category_id");
        List<Object> out = new ArrayList<>();
        switch (action) {
            case "":
                long now = System.currentTimeMillis() / 1000;
                // active_cons is always "0" here, where a real Xtream-codes panel reports the
                // account's open connections.
                return map("user_info", map("username", str(a, "username"), "password", str(a, "password"), "auth", 1, "status", str(a, "status"),
                                "exp_date", "" + expiry(a), "active_cons", "0", "max_connections", str(a, "max_connections"),
                                "allowed_output_formats", List.of("m3u8", "ts")),
                        "server_info", map("url", "127.0.0.1", "port", base.replaceAll(".*:", ""), "server_protocol", "http",
                                "timezone", ZoneId.systemDefault().getId(), "timestamp_now", now));
            case "get_live_categories":
                for (JsonElement c : d.getAsJsonArray("live_categories")) if (sees(a, str(c, "id"))) out.add(category(c));
                return out;
            case "get_vod_categories":
            case "get_series_categories":
                for (JsonElement c : d.getAsJsonArray(action.contains("vod") ? "vod_categories" : "series_categories")) out.add(category(c));
                return out;
            case "get_live_streams":
                for (JsonObject c : channels(a)) {
                    if (cat != null && !cat.equals(str(c, "cat"))) continue;
                    out.add(map("num", out.size() + 1, "name", str(c, "name"), "stream_type", "live", "stream_id", c.get("id").getAsInt(),
                            "stream_icon", base + "/img/" + str(c, "epg") + ".png", "epg_channel_id", str(c, "epg"),
                            "category_id", str(c, "cat"), "tv_archive", c.get("archive").getAsInt() > 0 ? 1 : 0, "tv_archive_duration", c.get("archive").getAsInt()));
                }
                return out;
            case "get_vod_streams":
                for (JsonElement m : d.getAsJsonArray("movies"))
                    if (cat == null || cat.equals(str(m, "cat")))
                        out.add(map("num", out.size() + 1, "name", str(m, "name"), "stream_type", "movie", "stream_id", id(m),
                                "stream_icon", poster(base, m), "category_id", str(m, "cat"), "container_extension", str(m, "ext")));
                return out;
            case "get_series":
                for (JsonElement m : d.getAsJsonArray("series"))
                    if (cat == null || cat.equals(str(m, "cat"))) {
                        Map<String, Object> r = seriesInfo(base, m);
                        r.putAll(map("num", out.size() + 1, "series_id", id(m)));
                        out.add(r);
                    }
                return out;
            case "get_vod_info": {
                JsonObject m = find("movies", q.get("vod_id"));
                if (m == null) return map("info", map(), "movie_data", map());
                // Every movie gets the same backdrop image here, where a real panel gives each
                // movie its own.
                return map("info", map("name", str(m, "name"), "movie_image", poster(base, m), "cover_big", poster(base, m),
                                "backdrop_path", List.of(base + "/img/bg1.png"), "releasedate", str(m, "year"), "director", str(m, "director"),
                                "actors", str(m, "cast"), "description", str(m, "plot"), "country", str(m, "country"), "genre", str(m, "genre"),
                                "duration", hm(m.get("minutes").getAsInt())),
                        "movie_data", map("stream_id", id(m), "name", str(m, "name"), "category_id", str(m, "cat"), "container_extension", str(m, "ext")));
            }
            case "get_series_info": {
                JsonObject m = find("series", q.get("series_id"));
                if (m == null) return map("seasons", List.of(), "info", map(), "episodes", map());
                List<Object> seasons = new ArrayList<>();
                Map<String, Object> episodes = new LinkedHashMap<>();
                JsonArray ss = m.getAsJsonArray("seasons");
                for (int i = 0; i < ss.size(); i++) {
                    List<Object> eps = new ArrayList<>();
                    for (int e = 0; e < ss.get(i).getAsJsonArray().size(); e++)
                        eps.add(map("id", "" + episodeId(m, i + 1, e + 1), "episode_num", e + 1, "title", ss.get(i).getAsJsonArray().get(e).getAsString(),
                                "container_extension", str(m, "ext"), "custom_sid", "", "added", "1700000000", "season", i + 1, "direct_source", ""));
                    episodes.put("" + (i + 1), eps);
                    seasons.add(map("season_number", i + 1, "name", "Season " + (i + 1), "episode_count", eps.size()));
                }
                return map("seasons", seasons, "info", seriesInfo(base, m), "episodes", episodes);
            }
            default:
                return List.of();
        }
    }

    private Map<String, Object> category(JsonElement c) { return map("category_id", str(c, "id"), "category_name", str(c, "name"), "parent_id", 0); }

    private Map<String, Object> seriesInfo(String base, JsonElement m) {
        // Every series gets the same backdrop image here, where a real panel gives each series its
        // own.
        return map("name", str(m, "name"), "cover", poster(base, m), "cover_big", poster(base, m), "backdrop_path", List.of(base + "/img/bg2.png"),
                "plot", str(m, "plot"), "cast", str(m, "cast"), "director", str(m, "director"), "genre", str(m, "genre"),
                "releaseDate", str(m, "year"), "duration", hm(m.getAsJsonObject().get("minutes").getAsInt()), "category_id", str(m, "cat"));
    }

    private boolean sees(JsonObject a, String cat) {
        if (!a.has("live")) return true;
        for (JsonElement c : a.getAsJsonArray("live")) if (c.getAsString().equals(cat)) return true;
        return false;
    }

    private List<JsonObject> channels(JsonObject a) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement c : d.getAsJsonArray("channels")) if (a == null || sees(a, str(c, "cat"))) out.add(c.getAsJsonObject());
        return out;
    }

    private Response xmltv(JsonObject a) {
        if (!active(a)) return newFixedLengthResponse(Response.Status.UNAUTHORIZED, MIME_PLAINTEXT, "");
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss Z");
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<tv generator-info-name=\"IptvServer\">\n");
        for (JsonObject c : channels(a))
            x.append("<channel id=\"").append(esc(str(c, "epg"))).append("\"><display-name>").append(esc(str(c, "name"))).append("</display-name></channel>\n");
        for (JsonObject c : channels(a))
            for (Prog p : programmes(c))
                x.append("<programme start=\"").append(f.format(new Date(p.start))).append("\" stop=\"").append(f.format(new Date(p.stop)))
                        .append("\" channel=\"").append(esc(str(c, "epg"))).append("\"><title>").append(esc(p.title)).append("</title><desc>")
                        .append(esc(p.desc)).append("</desc></programme>\n");
        return newFixedLengthResponse(Response.Status.OK, "application/xml", x.append("</tv>\n").toString());
    }

    private Response m3u(JsonObject a, Map<String, String> q, String base) {
        if (!active(a) || !q.getOrDefault("type", "m3u").startsWith("m3u"))
            return newFixedLengthResponse(Response.Status.UNAUTHORIZED, MIME_PLAINTEXT, "");
        String ext = "m3u8".equals(q.get("output")) ? "m3u8" : "ts";
        StringBuilder m = new StringBuilder("#EXTM3U\n");
        for (JsonObject c : channels(a))  // ParseM3u needs tvg-name, tvg-logo, group-title in this order, then ",title"
            m.append("#EXTINF:-1 tvg-id=\"").append(str(c, "epg")).append("\" tvg-name=\"").append(str(c, "name")).append("\" tvg-logo=\"")
                    .append(base).append("/img/").append(str(c, "epg")).append(".png\" group-title=\"").append(catName("live_categories", str(c, "cat")))
                    .append("\",").append(str(c, "name")).append('\n').append(liveUrl(base, a, c, ext)).append('\n');
        return newFixedLengthResponse(Response.Status.OK, "audio/x-mpegurl", m.toString());
    }

    private Response timeshift(Map<String, String> q) throws Exception {
        JsonObject a = account(q), c = find("channels", q.get("stream"));
        if (!active(a) || c == null || !sees(a, str(c, "cat"))) return newFixedLengthResponse(Response.Status.FORBIDDEN, MIME_PLAINTEXT, "");
        long start = new SimpleDateFormat("yyyy-MM-dd:HH-mm").parse(q.get("start")).getTime();
        int minutes = Integer.parseInt(q.getOrDefault("duration", "0"));
        long now = System.currentTimeMillis();
        if (minutes <= 0 || start > now || start < now - c.get("archive").getAsLong() * 86400000L)
            return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "no archive");
        // An archive request that passes the checks gets the same one-line text body as a live
        // stream, not recorded video as a real portal would serve.
        return mediaBody(q.getOrDefault("extension", "ts"), "timeshift " + q.get("stream") + " " + q.get("start"));
    }

    /** /live|movie|series/U/P/ID.ext: credentials and the id must be right. */
    private Response media(String[] p) {
        JsonObject a = account(Map.of("username", p[2], "password", p[3]));
        String id = p[4].replaceAll("\\..*", ""), ext = p[4].replaceAll(".*\\.", "");
        JsonObject c = p[1].equals("live") ? find("channels", id) : p[1].equals("movie") ? find("movies", id) : seriesOf(id);
        if (!active(a)) return newFixedLengthResponse(Response.Status.FORBIDDEN, MIME_PLAINTEXT, "");
        if (c == null || (p[1].equals("live") && !sees(a, str(c, "cat")))) return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "");
        return mediaBody(ext, p[1] + " " + id);
    }

    /**
     * The body is one line of text sent with a video content type, so a player gets nothing it can
     * decode, unlike a real portal, which streams the media.
     */
    private Response mediaBody(String ext, String what) {
        String type = ext.equals("m3u8") ? "application/vnd.apple.mpegurl" : ext.equals("ts") ? "video/mp2t" : ext.equals("mkv") ? "video/x-matroska" : "video/mp4";
        return bytes(type, ("stand-in media: " + what + "\n").getBytes());
    }

    // ---------- provider server ----------

    private Response provider(JsonObject r, String base) throws Exception {
        String h = str(r, "header"), uid = str(r, "uid");
        JsonObject q = r.has("data") ? r.getAsJsonObject("data") : new JsonObject();
        String cmd = h.replaceFirst("^new", "").toLowerCase();
        switch (cmd) {
            case "getapp": {
                JsonObject u = d.getAsJsonObject("update");
                if (!str(u, "type").equals(str(q, "type")) || compare(str(u, "version"), str(q, "ver")) <= 0) return reply(h, "no need update");
                return json(map("header", h, "error", "success", "data", map("ver", str(u, "version"), "type", str(u, "type"),
                        "url", base + str(u, "apk"), "content", str(u, "content"), "force_update", "0")));
            }
            case "getscrolltext": {
                JsonObject n = d.getAsJsonObject("notice");
                if (str(n, "version").equals(str(q, "version"))) return reply(h, "no need update");
                return json(map("header", h, "error", "success", "data", map("version", str(n, "version"), "content", str(n, "content"))));
            }
            case "getclienttoken": {
                if (uid.isEmpty()) return reply(h, "invalid uid");
                String t = UUID.randomUUID().toString().replace("-", "");
                tokens.put(t, uid);
                return json(map("header", h, "error", "success", "token", t, "expire", "" + (System.currentTimeMillis() / 1000 + 5 * 3600)));
            }
            case "getaccount": {
                JsonObject a = account(Map.of("username", devices.getOrDefault(uid, "?"), "password", passwordOf(devices.get(uid))));
                if (a == null) return reply(h, "account not exist");
                return json(map("header", h, "error", "success", "data", map("account", str(a, "username"), "password", str(a, "password"),
                        "expire_time", LocalDateTime.ofEpochSecond(expiry(a), 0, ZoneOffset.UTC).toString().replace('T', ' '),
                        "combo", str(d.getAsJsonObject("provider"), "combo"))));
            }
            case "registeraccount":
                if (uid.isEmpty()) return reply(h, "invalid uid");
                if (devices.putIfAbsent(uid, str(d.getAsJsonObject("provider"), "account")) != null) return reply(h, "account already exist");
                return reply(h, "success");
            case "bindmobilekey":
                if (str(q, "en_mobile_key").equals(binds.get(uid))) return reply(h, "mobile key already binded");
                binds.put(uid, str(q, "en_mobile_key"));
                return reply(h, "success");
            case "unbindmobilekey":
                return reply(h, binds.remove(uid) == null ? "mobile key not bind" : "success");
            case "getbindmobilekey":
                if (!binds.containsKey(uid)) return reply(h, "mobile key not bind");
                return json(map("header", h, "error", "success", "data", map("confirmation_code", binds.get(uid), "expire_time", "")));
            case "getdebugflag":
                return json(map("header", h, "error", "success", "data", map("flag", str(d, "debug_flag"))));
            case "getottnewlist":
                if (!tokens.containsKey(str(q, "token"))) return reply(h, "invalid token");
                if (str(d, "list_version").equals(str(q, "ver"))) return reply(h, "no need update");
                return newFixedLengthResponse(Response.Status.OK, "application/xml", ottList(base));
            case "getepg":
                return json(epg(h, q));
            case "gethomebackgroundpic": {
                JsonObject b = d.getAsJsonObject("backgrounds");
                if (str(b, "version").equals(str(q, "version"))) return reply(h, "no need update");
                List<Object> list = new ArrayList<>();
                for (JsonElement i : b.getAsJsonArray("images")) list.add(map("id", list.size() + 1, "image", base + i.getAsString()));
                return json(map("header", h, "error", "success", "data", map("version", b.get("version").getAsInt(), "list", list)));
            }
            case "getmajorevent":
                return json(majorEvents(h, q, base));
            default:
                return reply(h, "unknown command");
        }
    }

    /** The provider's channel list: attributes for ChannelXmlParser, child elements for ChannelListLoader. */
    private String ottList(String base) {
        JsonObject a = account(Map.of("username", str(d.getAsJsonObject("provider"), "account"), "password", passwordOf(str(d.getAsJsonObject("provider"), "account"))));
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<tvlist><newVersion>" + str(d, "list_version") + "</newVersion>\n");
        for (JsonElement cat : d.getAsJsonArray("live_categories")) {
            x.append("<liveType name=\"").append(esc(str(cat, "name"))).append("\">\n");
            for (JsonObject c : channels(null)) {
                if (!str(c, "cat").equals(str(cat, "id"))) continue;
                String epg = str(c, "epg").toUpperCase(), icon = base + "/img/" + str(c, "epg") + ".png";
                x.append("<channel id=\"").append(c.get("id").getAsInt()).append("\" name=\"").append(esc(str(c, "name"))).append("\" icon=\"").append(esc(icon))
                        .append("\" epg=\"").append(epg).append("\"><epg>").append(epg).append("</epg><name>").append(esc(str(c, "name"))).append("</name><icon>")
                        .append(esc(icon)).append("</icon><addressInfo timeshiftUrl=\"").append(aes(base + "/streaming/timeshift.php?stream=" + c.get("id").getAsInt()))
                        .append("\">").append(aes(liveUrl(base, a, c, "ts"))).append("</addressInfo></channel>\n");
            }
            x.append("</liveType>\n");
        }
        return x.append("</tvlist>\n").toString();
    }

    /** getEPG: the whole guide (date "") or one day; "no need update" when the client already has it. */
    private Object epg(String h, JsonObject q) {
        ZoneOffset tz = ZoneOffset.ofHours(q.has("timezone") && !str(q, "timezone").isEmpty() ? (int) Double.parseDouble(str(q, "timezone")) : 0);
        String date = str(q, "date");
        DateTimeFormatter day = DateTimeFormatter.ofPattern("yyyy-MM-dd").withZone(tz), time = DateTimeFormatter.ofPattern("HH:mm").withZone(tz);
        Map<String, Integer> total = new TreeMap<>();
        List<Object> items = new ArrayList<>();
        for (JsonObject c : channels(null)) {
            Map<String, List<Object>> days = new TreeMap<>();
            for (Prog p : programmes(c)) {
                String dd = day.format(Instant.ofEpochMilli(p.start));
                if (!date.isEmpty() && !date.equals(dd)) continue;
                days.computeIfAbsent(dd, k -> new ArrayList<>()).add(map("parade_time", time.format(Instant.ofEpochMilli(p.start)), "parade_name", p.title,
                        "parade_timestamp", "" + p.start / 1000, "channel_id", c.get("id").getAsInt()));
                total.merge(dd, 1, Integer::sum);
            }
            List<Object> di = new ArrayList<>();
            days.forEach((k, v) -> di.add(map("parade_date", k, "parade_data", v)));
            if (!di.isEmpty()) items.add(map("name", str(c, "epg").toUpperCase(), "items", di));
        }
        String ver = str(d, "epg_version");
        if (date.isEmpty() ? ver.equals(str(q, "version")) : ("" + total.getOrDefault(date, 0)).equals(str(q, "current_num")))
            return map("header", h, "error", "no need update");
        if (items.isEmpty()) return map("header", h, "error", "no data");
        List<Object> tl = new ArrayList<>();
        total.forEach((k, v) -> tl.add(map("date", k, "number", v)));
        return map("header", h, "error", "success", "data", map("version", ver, "total", tl, "items", items));
    }

    /** getMajorEvent: "day" days around today, in the client's time zone. */
    private Object majorEvents(String h, JsonObject q, String base) {
        ZoneOffset tz = ZoneOffset.ofHours((int) Double.parseDouble(str(q, "timezone").isEmpty() ? "0" : str(q, "timezone")));
        int days = q.has("day") ? q.get("day").getAsInt() : 3;
        LocalDateTime today = LocalDateTime.now(tz).toLocalDate().atStartOfDay();
        List<Object> out = new ArrayList<>();
        for (int i = -(days / 2); i < days - days / 2; i++) {
            LocalDateTime dt = today.plusDays(i);
            List<Object> ev = new ArrayList<>();
            for (JsonElement e : d.getAsJsonArray("events")) {
                if (e.getAsJsonObject().get("day").getAsInt() != i) continue;
                JsonArray A = e.getAsJsonObject().getAsJsonArray("a"), B = e.getAsJsonObject().getAsJsonArray("b");
                ev.add(map("title", str(e, "title"), "event_time", dt.toLocalDate() + " " + str(e, "time"), "channel", str(e, "channel"),
                        "channel_in_list", str(e, "channel"), "score", str(e, "score"),
                        "event_information", map("A", map("name", A.get(0).getAsString(), "icon", base + A.get(1).getAsString()),
                                "B", map("name", B.get(0).getAsString(), "icon", base + B.get(1).getAsString()))));
            }
            out.add(map("date", dt.toLocalDate().toString(), "weekday", dt.getDayOfWeek().toString().substring(0, 1) + dt.getDayOfWeek().toString().substring(1, 3).toLowerCase(),
                    "timestamp", dt.toEpochSecond(tz), "timezone", "" + tz.getTotalSeconds() / 3600, "event_list", ev));
        }
        return map("header", h, "error", "success", "data", out);
    }

    // ---------- "our server" VOD API ----------

    private Object types() {
        List<Object> lists = new ArrayList<>();
        String[] cats = {"vod_categories", "series_categories"};
        for (int i = 0; i < 2; i++) {
            List<Object> items = new ArrayList<>();
            for (JsonElement c : d.getAsJsonArray(cats[i]))
                items.add(map("name", str(c, "name"), "multi_language", List.of(map("language", "en", "value", str(c, "name")))));
            lists.add(map("list_id", i + 1, "condition", List.of(map("field", "type", "items", items))));
        }
        return map("status", "success", "data", lists);
    }

    /** /vods-season?cid=1|2[&vod_type=NAME][&name=KW]&per-page=N&page=P (also per_page). */
    private Object vodsSeason(Map<String, String> q, String base) {
        String cid = q.getOrDefault("cid", "1"), type = q.get("vod_type"), kw = q.getOrDefault("name", "").toLowerCase();
        int per = Integer.parseInt(q.getOrDefault("per-page", q.getOrDefault("per_page", "30"))), page = Math.max(1, Integer.parseInt(q.getOrDefault("page", "1")));
        String list = cid.equals("2") ? "series" : "movies", cats = cid.equals("2") ? "series_categories" : "vod_categories";
        List<Object> all = new ArrayList<>();
        for (JsonElement m : d.getAsJsonArray(list)) {
            String typeName = catName(cats, str(m, "cat"));
            if ((type != null && !type.equals(typeName)) || !str(m, "name").toLowerCase().contains(kw)) continue;
            Map<String, Object> it = vodItem(base, m, cid, typeName);
            it.put("_links", map("season_url", List.of(base + "/vods?cid=" + cid + "&sid=" + id(m) + "&expand=groupLinks")));
            all.add(it);
        }
        List<Object> pageItems = all.subList(Math.min(all.size(), (page - 1) * per), Math.min(all.size(), page * per));
        return map("status", "success", "data", map("items", pageItems, "_meta", map("totalCount", all.size(),
                "pageCount", (all.size() + per - 1) / per)));
    }

    /** /vods?cid=&sid=: a movie as one item with one link, a series as one item per season. */
    private Object vods(Map<String, String> q, String base) {
        String cid = q.getOrDefault("cid", "1");
        JsonObject m = find(cid.equals("2") ? "series" : "movies", q.get("sid"));
        List<Object> items = new ArrayList<>();
        if (m != null) {
            String typeName = catName(cid.equals("2") ? "series_categories" : "vod_categories", str(m, "cat"));
            JsonArray ss = cid.equals("2") ? m.getAsJsonArray("seasons") : null;
            for (int s = 0; s < (ss == null ? 1 : ss.size()); s++) {
                List<Object> links = new ArrayList<>();
                int n = ss == null ? 1 : ss.get(s).getAsJsonArray().size();
                for (int e = 1; e <= n; e++)
                    links.add(map("episode", e, "_links", map("self", map("href", base + "/play-link?cid=" + cid + "&id=" + (ss == null ? id(m) : episodeId(m, s + 1, e)) + "&token="))));
                Map<String, Object> it = vodItem(base, m, cid, typeName);
                if (ss != null) it.put("vod_name", str(m, "name") + " S" + (s + 1));
                it.put("groupLinks", map("items", List.of(map("items", links))));
                items.add(it);
            }
        }
        return map("status", items.isEmpty() ? "error" : "success", "data", map("items", items));
    }

    private Map<String, Object> vodItem(String base, JsonElement m, String cid, String typeName) {
        return map("vod_id", id(m), "vod_cid", Integer.parseInt(cid), "sid", id(m), "vod_name", str(m, "name"), "vod_pic", poster(base, m),
                "vod_actor", str(m, "cast"), "vod_director", str(m, "director"), "vod_content", str(m, "plot"), "vod_year", str(m, "year"),
                "vod_length", m.getAsJsonObject().get("minutes").getAsInt(), "vod_type", typeName, "vod_multiple", cid.equals("2") ? "1" : "0");
    }

    /** /play-link?cid=&id=&token=T: needs a token from getClientToken; the URL's user/password the app swaps for its own. */
    private Object playLink(Map<String, String> q, String base) {
        if (!tokens.containsKey(q.getOrDefault("token", ""))) return map("status", "error", "error", "invalid token");
        boolean series = "2".equals(q.get("cid"));
        JsonObject m = series ? seriesOf(q.get("id")) : find("movies", q.get("id"));
        if (m == null) return map("status", "error", "error", "not found");
        return map("status", "success", "data", map("url", base + (series ? "/series/" : "/movie/") + "user/pass/" + q.get("id") + "." + str(m, "ext")));
    }

    // ---------- helpers ----------

    private record Prog(long start, long stop, String title, String desc) {}

    /** A channel's shows laid back to back from "from" minutes after the current hour began. */
    private List<Prog> programmes(JsonObject c) {
        long t = System.currentTimeMillis() / 3600000 * 3600000 + c.get("from").getAsLong() * 60000;
        List<Prog> out = new ArrayList<>();
        for (JsonElement s : c.getAsJsonArray("shows")) {
            long end = t + s.getAsJsonArray().get(1).getAsLong() * 60000;
            String title = s.getAsJsonArray().get(0).getAsString();
            out.add(new Prog(t, end, title, title + " on " + str(c, "name")));
            t = end;
        }
        return out;
    }

    private String liveUrl(String base, JsonObject a, JsonObject c, String ext) {
        return base + "/live/" + str(a, "username") + "/" + str(a, "password") + "/" + c.get("id").getAsInt() + "." + ext;
    }

    private String passwordOf(String user) {
        for (JsonElement a : d.getAsJsonArray("accounts")) if (str(a, "username").equals(user)) return str(a, "password");
        return "";
    }

    private JsonObject find(String list, String id) {
        for (JsonElement e : d.getAsJsonArray(list)) if (("" + id(e)).equals(id)) return e.getAsJsonObject();
        return null;
    }

    private int episodeId(JsonObject series, int season, int ep) { return id(series) * 100 + season * 10 + ep; }

    /** The series an episode id (see episodeId) belongs to, if that season and episode exist. */
    private JsonObject seriesOf(String epId) {
        if (epId == null || !epId.matches("\\d{4,}")) return null;
        int e = Integer.parseInt(epId);
        JsonObject m = find("series", "" + e / 100);
        if (m == null) return null;
        JsonArray ss = m.getAsJsonArray("seasons");
        int s = e % 100 / 10, n = e % 10;
        return s >= 1 && s <= ss.size() && n >= 1 && n <= ss.get(s - 1).getAsJsonArray().size() ? m : null;
    }

    private String catName(String list, String id) {
        for (JsonElement c : d.getAsJsonArray(list)) if (str(c, "id").equals(id)) return str(c, "name");
        return "";
    }

    private static int id(JsonElement e) { return e.getAsJsonObject().get("id").getAsInt(); }

    private static String poster(String base, JsonElement m) { return base + "/img/p" + id(m) + ".png"; }

    private static String str(JsonElement o, String k) {
        JsonElement v = o.getAsJsonObject().get(k);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    private static String hm(int min) { return String.format("%02d:%02d:00", min / 60, min % 60); }

    private static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0, r = i < y.length ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : 0;
            if (p != r) return Integer.compare(p, r);
        }
        return 0;
    }

    /** AES/CBC/PKCS5 hex, as ChannelListLoader and codec.UrlDecoder decrypt the provider's addresses (key and IV from those call sites). */
    private static String aes(String text) {
        try {
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("ZjZ0cQ24X4R6iMmt".getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec("7MjLPSGBpEjD2sUv".getBytes(StandardCharsets.UTF_8)));
            StringBuilder sb = new StringBuilder();
            for (byte b : c.doFinal(text.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02X", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"); }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** The notice page that the home screen's notice dialog shows (IndexActivity.showNotice). */
    private Response notice() {
        String text = esc(str(d.getAsJsonObject("notice"), "content"));
        return newFixedLengthResponse(Response.Status.OK, "text/html; charset=utf-8",
                "<html><head><meta charset=\"utf-8\"><title>Notice</title></head><body><p>" + text + "</p></body></html>");
    }

    private Response reply(String header, String error) { return json(map("header", header, "error", error)); }

    private Response json(Object o) { return newFixedLengthResponse(Response.Status.OK, "application/json", GSON.toJson(o)); }

    private Response bytes(String type, byte[] b) { return newFixedLengthResponse(Response.Status.OK, type, new ByteArrayInputStream(b), b.length); }

    private static byte[] png() throws Exception {
        BufferedImage img = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 16; i++) img.setRGB(i % 4, i / 4, 0x3366AA);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
