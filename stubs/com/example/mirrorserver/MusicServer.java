// Stand-in for the music server at ServerInterface.BASE_MUSIC_URL (203.0.113.10), which cannot be had.
// Lists the audio files of a folder (sorted by name, song_id = 1-based index; "Artist - Title.mp3" names
// give the artist) and serves them:
//   GET /music/list?type=&size=&offset=  {"song_list":[{song_id,title,artist_name,album_title,lrclink}]}
//       holding the page of at most size songs from offset on
//   GET /music/play?songid=              {"file_link":...,"file_duration":0}
//   GET /music/file?songid=              the audio bytes (Range supported)
//   GET /music/lrc?songid=               the .lrc file beside the audio file, when there is one
// Binds 127.0.0.1 only. Usage: java com.example.mirrorserver.MusicServer <port> <musicDir>
package com.example.mirrorserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MusicServer {
    private static final List<String> AUDIO = Arrays.asList("mp3", "m4a", "aac", "ogg", "wav", "flac", "amr");
    private final File dir;
    private final HttpServer server;

    public MusicServer(File dir, int port) throws IOException {
        this.dir = dir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/music/list", ex -> {
            Map<String, String> q = query(ex);
            List<File> files = songs();
            int offset = Math.max(0, Integer.parseInt(q.getOrDefault("offset", "0")));
            int size = Math.max(0, Integer.parseInt(q.getOrDefault("size", "20")));
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = offset; i < Math.min(files.size(), offset + size); i++) {
                File f = files.get(i);
                String name = base(f);
                int dash = name.indexOf(" - ");
                Map<String, Object> song = new LinkedHashMap<>();
                song.put("song_id", String.valueOf(i + 1));
                song.put("title", dash > 0 ? name.substring(dash + 3) : name);
                song.put("artist_name", dash > 0 ? name.substring(0, dash) : "Unknown");
                song.put("album_title", dir.getName());
                song.put("lrclink", lrc(f).isFile() ? url(ex, "lrc", i + 1) : "");
                list.add(song);
            }
            Map<String, Object> body = new HashMap<>();
            body.put("song_list", list);
            send(ex, 200, "application/json;charset=utf-8", new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/music/play", ex -> {
            int id = song(ex);
            if (id < 0) return;
            Map<String, Object> body = new HashMap<>();
            body.put("file_link", url(ex, "file", id + 1));
            body.put("file_duration", 0);
            send(ex, 200, "application/json;charset=utf-8", new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/music/lrc", ex -> {
            int id = song(ex);
            if (id < 0) return;
            File f = lrc(songs().get(id));
            if (!f.isFile()) {
                send(ex, 404, "text/plain", new byte[0]);
                return;
            }
            send(ex, 200, "text/plain;charset=utf-8", Files.readAllBytes(f.toPath()));
        });
        server.createContext("/music/file", ex -> {
            int id = song(ex);
            if (id < 0) return;
            File f = songs().get(id);
            long len = f.length(), start = 0, end = len - 1;
            String range = ex.getRequestHeaders().getFirst("Range");
            if (range != null && range.startsWith("bytes=")) {
                String[] r = range.substring(6).split("-", 2);
                start = r[0].isEmpty() ? 0 : Long.parseLong(r[0]);
                if (r.length > 1 && !r[1].isEmpty()) end = Math.min(end, Long.parseLong(r[1]));
                ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + len);
            }
            byte[] b = new byte[(int) Math.max(0, end - start + 1)];
            try (RandomAccessFile raf = new RandomAccessFile(f, "r")) {
                raf.seek(start);
                raf.readFully(b);
            }
            ex.getResponseHeaders().set("Accept-Ranges", "bytes");
            send(ex, range != null ? 206 : 200, "audio/" + ext(f), b);
        });
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** host:port to put in the "mirror.music" system property. */
    public String address() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    private List<File> songs() {
        File[] files = dir.listFiles(f -> f.isFile() && AUDIO.contains(ext(f)));
        List<File> list = new ArrayList<>(files == null ? new ArrayList<File>() : Arrays.asList(files));
        list.sort(null);
        return list;
    }

    private int song(HttpExchange ex) throws IOException {
        List<File> files = songs();
        try {
            int id = Integer.parseInt(query(ex).get("songid")) - 1;
            if (id >= 0 && id < files.size()) return id;
        } catch (NumberFormatException e) {
            // answered as not found below
        }
        send(ex, 404, "text/plain", new byte[0]);
        return -1;
    }

    private static String ext(File f) {
        String n = f.getName();
        return n.substring(n.lastIndexOf('.') + 1).toLowerCase();
    }

    private static String base(File f) {
        String n = f.getName();
        return n.substring(0, n.lastIndexOf('.'));
    }

    private static File lrc(File f) {
        return new File(f.getParentFile(), base(f) + ".lrc");
    }

    private static String url(HttpExchange ex, String what, int id) {
        return "http://" + ex.getRequestHeaders().getFirst("Host") + "/music/" + what + "?songid=" + id;
    }

    private static Map<String, String> query(HttpExchange ex) throws IOException {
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

    private static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }

    public static void main(String[] args) throws IOException {
        MusicServer s = new MusicServer(new File(args[1]), Integer.parseInt(args[0]));
        s.start();
        System.out.println("MusicServer on " + s.address() + " serving " + args[1]);
    }
}
