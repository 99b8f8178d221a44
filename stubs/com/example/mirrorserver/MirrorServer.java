// Stand-in for the weather/news relay server (203.0.113.10:8080, XSServer servlets), which cannot be had.
// Answers LoginServlet (weather, jisuapi weather/query format) and NewsServlet (jisuapi news/get format)
// from a data folder: weather/<city>.json holds the "result" object for that city, news/*.json one news
// item each (served in file-name order, paged by start and num).
// Binds 127.0.0.1 only. Usage: java com.example.mirrorserver.MirrorServer <port> <dataDir>
package com.example.mirrorserver;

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

public class MirrorServer {
    private final File dataDir;
    private final HttpServer server;
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    public MirrorServer(File dataDir, int port) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/XSServer/servlet/LoginServlet", ex -> answer(ex, weather(query(ex))));
        server.createContext("/XSServer/servlet/NewsServlet", ex -> answer(ex, news(query(ex))));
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

    /** host:port to put in the "mirror.server" system property. */
    public String address() {
        return "127.0.0.1:" + getPort();
    }

    private Map<String, String> query(HttpExchange ex) throws IOException {
        requests.add(ex.getRequestURI().toString());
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

    private void answer(HttpExchange ex, String body) throws IOException {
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
