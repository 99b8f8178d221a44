// Stand-in for the weather/news relay server (203.0.113.10:8080, XSServer servlets), which cannot be had.
// Answers LoginServlet (weather, jisuapi weather/query format) and NewsServlet (jisuapi news/get format)
// from a data folder: weather/<city>.json holds the "result" object for that city, news/*.json one news
// item each (served in file-name order, paged by start and num).
// Also stands in for the public weather API (v3, for the seniverse and jalvirix hosts) and the two IP lookups:
// v3/location/<name>.json holds a location (id, name, country, path, timezone, timezone_offset, and lat/lon
// for coordinate and IP lookups); v3/<endpoint>/<name>.json what results[0] holds besides the location for
// that endpoint (daily[0] is today), v3/<endpoint>.json the results of an endpoint with no location;
// ip/<address>.json the country, province, city, lat and lon of an address (the caller's when none is asked).
// Binds 127.0.0.1 only. Usage: java com.example.mirrorserver.MirrorServer <port> <dataDir>
package com.example.mirrorserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class MirrorServer {
    private final File dataDir;
    private final HttpServer server;
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    public MirrorServer(File dataDir, int port) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/XSServer/servlet/LoginServlet", ex -> answer(ex, weather(query(ex))));
        server.createContext("/XSServer/servlet/NewsServlet", ex -> answer(ex, news(query(ex))));
        // Any key parameter is ignored in this stub, so v3 requests get data without one, unlike
        // the seniverse API, which refuses requests that lack a valid key.
        server.createContext("/v3/", ex -> answer(ex, v3(ex.getRequestURI().getPath(), query(ex), caller(ex))));
        server.createContext("/json", ex -> answer(ex, ipApi(ex.getRequestURI().getPath(), caller(ex))));
        // The appkey parameter is ignored here, whereas the jisuapi service rejects calls without
        // a valid one.
        server.createContext("/ip/location", ex -> answer(ex, jisuIp(query(ex), caller(ex))));
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** host:port to put in the "mirror.server" system property, and in the four of SETTINGS. */
    public String address() {
        return "127.0.0.1:" + getPort();
    }

    /** The settings of the weather API's hosts (seniverse, the jalvirix SDK) and the two IP lookups. */
    public static final String[] SETTINGS = {"mirror.seniverse", "mirror.jalvirix", "mirror.ipapi", "mirror.jisuapi"};

    private Map<String, String> query(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String p : raw.split("&")) {
                int i = p.indexOf('=');
                if (i > 0) q.put(URLDecoder.decode(p.substring(0, i), "UTF-8"), URLDecoder.decode(p.substring(i + 1), "UTF-8"));
            }
        }
        return q;
    }

    private String read(File f) throws IOException {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).trim();
    }

    private static String status(int status, String msg, String result) {
        return "{\"status\":" + status + ",\"msg\":\"" + msg + "\",\"result\":" + result + "}";
    }

    private String weather(Map<String, String> q) throws IOException {
        String city = q.get("city");
        File f = new File(dataDir, "weather/" + city + ".json");
        if (city == null || city.contains("/") || !f.isFile()) return status(202, "city not found", "\"\"");
        return status(0, "ok", read(f));
    }

    private String news(Map<String, String> q) throws IOException {
        File[] files = new File(dataDir, "news").listFiles((d, n) -> n.endsWith(".json"));
        if (files == null) return status(201, "no news", "\"\"");
        Arrays.sort(files);
        int start, num;
        try {
            start = Integer.parseInt(q.getOrDefault("start", "0"));
            num = Integer.parseInt(q.getOrDefault("num", "10"));
        } catch (NumberFormatException e) {
            return status(203, "bad start or num", "\"\"");
        }
        StringBuilder list = new StringBuilder();
        int n = 0;
        for (int i = Math.max(start, 0); i < Math.min(files.length, start + num); i++, n++) {
            list.append(n > 0 ? "," : "").append(read(files[i]));
        }
        String channel = q.getOrDefault("channel", "").replace("\\", "\\\\").replace("\"", "\\\"");
        return status(0, "ok", "{\"channel\":\"" + channel + "\",\"num\":" + n + ",\"list\":[" + list + "]}");
    }

    private static String caller(HttpExchange ex) {
        return ex.getRemoteAddress().getAddress().getHostAddress();
    }

    private static final String NO_LOCATION = "{\"status\":\"The location can not be found.\",\"status_code\":\"AP010010\"}";

    private String v3(String path, Map<String, String> q, String caller) throws IOException {
        String endpoint = path.substring("/v3/".length()).replaceFirst("\\.json$", "");
        if (endpoint.contains("..")) return NO_LOCATION;
        if (endpoint.equals("location/search")) {
            String text = q.getOrDefault("q", "").toLowerCase();
            JsonArray found = new JsonArray();
            for (Map.Entry<String, JsonObject> e : locations().entrySet()) {
                JsonObject l = e.getValue();
                if (text.equals(string(l, "id").toLowerCase()) || e.getKey().toLowerCase().contains(text)
                        || string(l, "name").toLowerCase().contains(text) || string(l, "path").toLowerCase().contains(text)) {
                    found.add(l);
                }
            }
            int offset = Integer.parseInt(q.getOrDefault("offset", "0")), limit = Integer.parseInt(q.getOrDefault("limit", "20"));
            JsonArray page = new JsonArray();
            for (int i = Math.max(offset, 0); i < Math.min(found.size(), offset + limit); i++) page.add(found.get(i));
            return "{\"results\":" + page + "}";
        }
        if (!q.containsKey("location")) {
            File f = new File(dataDir, "v3/" + endpoint + ".json");
            return f.isFile() ? "{\"results\":" + read(f) + "}" : NO_LOCATION;
        }
        Map<String, JsonObject> locations = locations();
        String name = locate(q.get("location"), caller, locations);
        File f = new File(dataDir, "v3/" + endpoint + "/" + name + ".json");
        if (name == null || !f.isFile()) return NO_LOCATION;
        JsonObject result = JsonParser.parseString(read(f)).getAsJsonObject();
        slice(result, "daily", q.get("start"), q.get("days"));
        slice(result, "hourly", q.get("start"), q.get("hours"));
        result.add("location", locations.get(name));
        return "{\"results\":[" + result + "]}";
    }

    /** The v3/location file name for an id, a name, "lat:lon" (the nearest location), an IP address or "ip" (the caller). */
    private String locate(String asked, String caller, Map<String, JsonObject> locations) throws IOException {
        JsonObject ip = ip("ip".equals(asked) ? caller : asked);
        if (ip != null) asked = ip.get("lat").getAsDouble() + ":" + ip.get("lon").getAsDouble();
        double[] point = null;
        if (asked.matches("-?[\\d.]+:-?[\\d.]+")) {
            point = new double[] {Double.parseDouble(asked.split(":")[0]), Double.parseDouble(asked.split(":")[1])};
        }
        String nearest = null;
        double nearestDistance = Double.MAX_VALUE;
        for (Map.Entry<String, JsonObject> e : locations.entrySet()) {
            JsonObject l = e.getValue();
            if (asked.equalsIgnoreCase(e.getKey()) || asked.equalsIgnoreCase(string(l, "name")) || asked.equals(string(l, "id"))) {
                return e.getKey();
            }
            if (point != null && l.has("lat") && l.has("lon")) {
                double d = Math.hypot(point[0] - l.get("lat").getAsDouble(), point[1] - l.get("lon").getAsDouble());
                if (d < nearestDistance) {
                    nearestDistance = d;
                    nearest = e.getKey();
                }
            }
        }
        return nearest;
    }

    private Map<String, JsonObject> locations() throws IOException {
        Map<String, JsonObject> all = new TreeMap<>();
        File[] files = new File(dataDir, "v3/location").listFiles((d, n) -> n.endsWith(".json"));
        for (File f : files == null ? new File[0] : files) {
            all.put(f.getName().substring(0, f.getName().length() - 5), JsonParser.parseString(read(f)).getAsJsonObject());
        }
        return all;
    }

    private static String string(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    /** Keeps count entries of result's array key from start: an offset from the first, or that entry's date. */
    private static void slice(JsonObject result, String key, String start, String count) {
        if (!result.has(key) || !result.get(key).isJsonArray()) return;
        JsonArray all = result.getAsJsonArray(key), kept = new JsonArray();
        int from = 0;
        if (start != null && start.matches("-?\\d+")) {
            from = Math.max(0, Integer.parseInt(start));
        } else if (start != null) {
            from = all.size();
            for (int i = all.size() - 1; i >= 0; i--) {
                if (start.replace('/', '-').equals(string(all.get(i).getAsJsonObject(), "date"))) from = i;
            }
        }
        int to = count == null ? all.size() : Math.min(all.size(), from + Integer.parseInt(count));
        for (int i = from; i < to; i++) kept.add(all.get(i));
        result.add(key, kept);
    }

    private JsonObject ip(String address) throws IOException {
        File f = new File(dataDir, "ip/" + address + ".json");
        return address == null || address.contains("/") || !f.isFile() ? null : JsonParser.parseString(read(f)).getAsJsonObject();
    }

    /** ip-api: /json or /json/<address>. */
    private String ipApi(String path, String caller) throws IOException {
        String address = path.startsWith("/json/") ? path.substring("/json/".length()) : caller;
        JsonObject ip = ip(address), answer = new JsonObject();
        answer.addProperty("status", ip == null ? "fail" : "success");
        if (ip == null) {
            answer.addProperty("message", "no record for this address");
        } else {
            answer.add("country", ip.get("country"));
            answer.add("regionName", ip.get("province"));
            answer.add("city", ip.get("city"));
            answer.add("lat", ip.get("lat"));
            answer.add("lon", ip.get("lon"));
        }
        answer.addProperty("query", address);
        return answer.toString();
    }

    /** jisuapi ip/location: the address of "ip", else the caller's. */
    private String jisuIp(Map<String, String> q, String caller) throws IOException {
        String address = q.getOrDefault("ip", caller);
        JsonObject ip = ip(address);
        if (ip == null) return status(202, "ip not found", "\"\"");
        JsonObject result = new JsonObject();
        result.addProperty("ip", address);
        for (String key : new String[] {"country", "province", "city"}) result.add(key, ip.get(key));
        result.addProperty("area", "");
        return status(0, "ok", result.toString());
    }

    private void answer(HttpExchange ex, String body) throws IOException {
        requests.add(ex.getRequestURI().toString());
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(200, b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }

    public static void main(String[] args) throws IOException {
        MirrorServer s = new MirrorServer(new File(args[1]), Integer.parseInt(args[0]));
        s.start();
        System.out.println("MirrorServer on " + s.address() + " serving " + args[1]);
    }
}
