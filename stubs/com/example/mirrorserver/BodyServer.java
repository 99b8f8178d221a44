// Stands for the cloud body-composition server that BodySDKManager's HttpUtil talks to: a loopback
// HTTP server that issues access tokens and computes body parameters with HTPeopleGeneral.
package com.example.mirrorserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.holtek.libHTBodyfat.HTPeopleGeneral;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class BodyServer {
    private final Gson gson = new Gson();
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private HttpServer server;

    /** Listens on 127.0.0.1; port 0 picks a free one. Returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/token", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                JsonObject req = read(ex);
                if (!req.has("appId") || !req.has("appSecret") || req.get("appSecret").getAsString().isEmpty()) {
                    reply(ex, 401, "missing appId or appSecret", null);
                    return;
                }
                String token = UUID.randomUUID().toString();
                tokens.add(token);
                Map<String, Object> data = new HashMap<>();
                data.put("accessToken", token);
                reply(ex, 0, "ok", data);
            }
        });
        server.createContext("/bodyParameter", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                JsonObject req = read(ex);
                if (!req.has("accessToken") || !tokens.contains(req.get("accessToken").getAsString())) {
                    reply(ex, 401, "invalid access token", null);
                    return;
                }
                HTPeopleGeneral people = new HTPeopleGeneral(req.get("weight").getAsDouble(), req.get("height").getAsDouble(),
                        req.get("sex").getAsInt(), req.get("age").getAsInt(), req.get("impedance").getAsInt());
                int error = people.getBodyfatParameters();
                if (error != 0) {
                    reply(ex, error, "body fat error " + error, null);
                    return;
                }
                Map<String, Object> data = new HashMap<>();
                data.put("weight", req.get("weight").getAsDouble());
                data.put("bodyFat", people.htBodyfatPercentage);
                data.put("water", people.htWaterPercentage);
                data.put("bone", people.htBoneKg);
                data.put("muscle", people.htMuscleKg);
                data.put("bmi", people.htBMI);
                data.put("bmr", people.htBMR);
                data.put("visceralFat", people.htVFAL);
                reply(ex, 0, "ok", data);
            }
        });
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) server.stop(0);
    }

    private JsonObject read(HttpExchange ex) throws IOException {
        JsonObject json = gson.fromJson(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
        return json == null ? new JsonObject() : json;
    }

    private void reply(HttpExchange ex, int code, String msg, Object data) throws IOException {
        Map<String, Object> body = new HashMap<>();
        body.put("code", code);
        body.put("msg", msg);
        body.put("data", data);
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
