package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

/**
 * Stands in for the app's own server and for the ad server, which can't be had here. It serves
 * the endpoints of com.cyberia.test.api.ApiService from the data files in /stubserver/ (their
 * "{host}" becomes this server's address), keeps collections and feedback in memory, answers ad
 * requests with an ad of the asked type and counts the tracking hits, and makes the images
 * (solid-colour PNGs), landing pages and sound files its data points at.
 * Answers are {code, msg, data}; code 200 means done (0 for ad answers).
 */
public class StubServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /** Collection types: 1 audio track, 2 brain teaser, 3 picture. */
    private static final String[] COLLECT_FILES = {null, "tracks", "brains", "pics"};

    private final HttpServer http;
    private final ExecutorService executor;
    private final String base;
    private final Map<String, JsonElement> data = new HashMap<>();
    private final Map<Integer, List<String>> collection = new HashMap<>();
    private final List<Feedback> feedback = new ArrayList<>();
    private final Map<String, Integer> trackHits = new HashMap<>();
    private final List<String> trackLog = new ArrayList<>();
    private final Map<String, Integer> requests = new HashMap<>();
    private volatile boolean splashAdOn;
    private volatile int adCode;
    private volatile boolean adAnswers;
    private int clickIds;

    /** One feedback as sent. */
    public static class Feedback {
        public final String content;
        public final String phone;

        Feedback(String content, String phone) {
            this.content = content;
            this.phone = phone;
        }
    }

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        reset();
        executor = Executors.newCachedThreadPool();
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts on 127.0.0.1 at the port (0 for any free one). */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("port " + port + ": " + e.getMessage(), e);
        }
    }

    public static void main(String[] args) {
        if (args.length != 1) {
            System.err.println("usage: StubServer <port>");
            System.exit(2);
        }
        StubServer server = start(Integer.parseInt(args[0]));
        System.out.println("stand-in server at " + server.url());
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** This server's address, with a trailing slash. */
    public String url() {
        return base;
    }

    /**
     * Back to the start: data reloaded from the files (undoing edits made through ad()), nothing
     * collected, no feedback, no counts, splash ad on, ads answered with code 0.
     */
    public synchronized void reset() {
        for (String name : Arrays.asList("channels", "jokes", "brains", "pics", "movies", "tvs", "tracks", "ads")) {
            data.put(name, load(name));
        }
        collection.clear();
        feedback.clear();
        trackHits.clear();
        trackLog.clear();
        requests.clear();
        splashAdOn = true;
        adCode = 0;
        adAnswers = true;
    }

    /** The splash-ad switch answered at ad/switch (on from the start). */
    public void setSplashAd(boolean on) {
        splashAdOn = on;
    }

    /** 0 answers ad requests with an ad; any other code is answered without one. */
    public void setAdCode(int code) {
        adCode = code;
    }

    /** false: ad requests are dropped without an answer (the client sees a failed request). */
    public void setAdAnswers(boolean answers) {
        adAnswers = answers;
    }

    /** The ad answered for an adType ("1" banner, "2" feed, "3" splash, "6" reward video); edits stick until reset. */
    public synchronized JsonObject ad(String adType) {
        return data.get("ads").getAsJsonObject().getAsJsonObject(adType);
    }

    /** Tracking hits of an event type (the type parameter of the tracking URL, e.g. "1" impression, "2" click). */
    public synchronized int trackHits(String type) {
        Integer n = trackHits.get(type);
        return n == null ? 0 : n;
    }

    /** Every tracking hit, as method, path and query, in order. */
    public synchronized List<String> trackLog() {
        return new ArrayList<>(trackLog);
    }

    /** Ids collected of a type (1 track, 2 brain teaser, 3 picture), newest first. */
    public synchronized List<String> collected(int type) {
        List<String> ids = collection.get(type);
        return ids == null ? new ArrayList<String>() : new ArrayList<>(ids);
    }

    public synchronized List<Feedback> feedback() {
        return new ArrayList<>(feedback);
    }

    /** How many requests reached a path, e.g. "joke/list" or "ad/request". */
    public synchronized int requests(String path) {
        Integer n = requests.get(path);
        return n == null ? 0 : n;
    }

    private JsonElement load(String name) {
        try (InputStream in = StubServer.class.getResourceAsStream("/stubserver/" + name + ".json")) {
            if (in == null) {
                throw new IllegalStateException("missing /stubserver/" + name + ".json");
            }
            String text = new String(readAll(in), StandardCharsets.UTF_8).replace("{host}", base);
            return GSON.fromJson(text, JsonElement.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            byte[] body = readAll(ex.getRequestBody());
            Map<String, String> p = params(ex.getRequestURI().getRawQuery());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                p.putAll(params(new String(body, StandardCharsets.UTF_8)));
            }
            synchronized (this) {
                requests.merge(path, 1, Integer::sum);
            }
            if (path.startsWith("img/")) {
                image(ex, path.substring(4), p);
            } else if (path.startsWith("landing/")) {
                landing(ex, path.substring(8));
            } else if (path.startsWith("media/")) {
                media(ex, path.substring(6));
            } else if (path.equals("track")) {
                track(ex, path, body);
            } else if (path.equals("ad/request")) {
                adRequest(ex, body);
            } else {
                JsonObject answer = api(path, p);
                if (answer == null) {
                    send(ex, 404, "application/json; charset=utf-8", bytes(answer(404, "没有这个接口", null)));
                } else {
                    send(ex, 200, "application/json; charset=utf-8", bytes(answer));
                }
            }
        } catch (RuntimeException e) {
            send(ex, 500, "application/json; charset=utf-8", bytes(answer(500, String.valueOf(e), null)));
        }
    }

    /** The app's API; null for an unknown path. */
    private synchronized JsonObject api(String path, Map<String, String> p) {
        switch (path) {
            case "joke/channel":
                return answer(200, "ok", data.get("channels"));
            case "joke/list": {
                JsonElement jokes = data.get("jokes").getAsJsonObject().get(str(p, "channel"));
                return paged(jokes == null ? new JsonArray() : jokes.getAsJsonArray(), p);
            }
            case "video/list": {
                String t = str(p, "type");
                if (!t.equals("movie") && !t.equals("television")) {
                    return answer(404, "没有这个分类", null);
                }
                return paged(data.get(t.equals("movie") ? "movies" : "tvs").getAsJsonArray(), p);
            }
            case "brain/list":
                return paged(marked(2), p);
            case "brain/collect":
                return paged(collectedItems(2), p);
            case "pic/list":
                return paged(marked(3), p);
            case "pic/collect":
                return paged(collectedItems(3), p);
            case "track/list":
                return paged(marked(1), p);
            case "track/collect":
                return paged(collectedItems(1), p);
            case "collect":
                return collect(p);
            case "collect/status": {
                int t = num(p, "type", 0);
                if (t < 1 || t > 3) {
                    return answer(400, "类型不对", null);
                }
                return answer(200, "ok", GSON.toJsonTree(collected(t).contains(str(p, "id")) ? 1 : 0));
            }
            case "feedback": {
                String content = str(p, "content").trim();
                String phone = str(p, "phone").trim();
                if (content.isEmpty() || phone.isEmpty()) {
                    return answer(400, "反馈内容和联系方式不能为空", null);
                }
                feedback.add(new Feedback(content, phone));
                return answer(200, "提交成功", null);
            }
            case "ad/switch": {
                JsonObject d = new JsonObject();
                d.addProperty("splash", splashAdOn ? 1 : 0);
                return answer(200, "ok", d);
            }
            case "ad/click": {
                // Interaction type 4: the click URL answers the click id and the real landing page.
                JsonObject d = new JsonObject();
                d.addProperty("clickid", "click-" + (++clickIds));
                d.addProperty("dstlink", base + "landing/" + str(p, "ad") + ".html");
                return answer(0, "ok", d);
            }
            default:
                return null;
        }
    }

    private JsonObject collect(Map<String, String> p) {
        int t = num(p, "type", 0);
        int status = num(p, "status", -1);
        String id = str(p, "id");
        if (t < 1 || t > 3 || (status != 0 && status != 1)) {
            return answer(400, "类型或状态不对", null);
        }
        if (find(t, id) == null) {
            return answer(404, "没有这一项", null);
        }
        List<String> ids = collection.computeIfAbsent(t, k -> new ArrayList<>());
        ids.remove(id);
        if (status == 1) {
            ids.add(0, id);
        }
        return answer(200, status == 1 ? "收藏成功" : "已取消收藏", null);
    }

    /** Copies of a type's items, each with its status: 1 collected, 0 not. */
    private JsonArray marked(int type) {
        List<String> ids = collected(type);
        JsonArray out = new JsonArray();
        for (JsonElement e : data.get(COLLECT_FILES[type]).getAsJsonArray()) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            item.addProperty("status", ids.contains(idOf(type, item)) ? 1 : 0);
            out.add(item);
        }
        return out;
    }

    private JsonArray collectedItems(int type) {
        JsonArray out = new JsonArray();
        for (String id : collected(type)) {
            JsonObject item = find(type, id).deepCopy();
            item.addProperty("status", 1);
            out.add(item);
        }
        return out;
    }

    private JsonObject find(int type, String id) {
        for (JsonElement e : data.get(COLLECT_FILES[type]).getAsJsonArray()) {
            if (idOf(type, e.getAsJsonObject()).equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String idOf(int type, JsonObject item) {
        return item.get(type == 1 ? "dataId" : "id").getAsString();
    }

    /** data = {page, rows, total, pages, list}: the page's slice, pages = ceil(total / rows). */
    private static JsonObject paged(JsonArray all, Map<String, String> p) {
        int page = num(p, "page", 1);
        int rows = num(p, "rows", 10);
        if (page < 1 || rows < 1) {
            return answer(400, "page 和 rows 须为正数", null);
        }
        JsonArray list = new JsonArray();
        long from = (long) (page - 1) * rows;
        for (long i = from; i < all.size() && i < from + rows; i++) {
            list.add(all.get((int) i));
        }
        JsonObject d = new JsonObject();
        d.addProperty("page", page);
        d.addProperty("rows", rows);
        d.addProperty("total", all.size());
        d.addProperty("pages", (all.size() + rows - 1) / rows);
        d.add("list", list);
        return answer(200, "ok", d);
    }

    private void adRequest(HttpExchange ex, byte[] body) throws IOException {
        if (!adAnswers) {
            // Closing before any header is sent drops the connection without an answer.
            ex.close();
            return;
        }
        JsonObject answer;
        try {
            JsonObject req = GSON.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class);
            String adType = req.getAsJsonObject("adSlotInfoParam").get("adType").getAsString();
            synchronized (this) {
                JsonObject ad = ad(adType);
                if (adCode != 0) {
                    answer = answer(adCode, "暂无广告", null);
                } else if (ad == null) {
                    answer = answer(1001, "不支持的广告类型", null);
                } else {
                    JsonObject d = new JsonObject();
                    d.add("ads", ad.deepCopy());
                    answer = answer(0, "ok", d);
                }
            }
        } catch (RuntimeException e) {
            answer = answer(1002, "请求格式不对", null);
        }
        send(ex, 200, "application/json; charset=utf-8", bytes(answer));
    }

    private void track(HttpExchange ex, String path, byte[] body) throws IOException {
        Map<String, String> p = params(ex.getRequestURI().getRawQuery());
        synchronized (this) {
            trackHits.merge(str(p, "type"), 1, Integer::sum);
            String query = ex.getRequestURI().getRawQuery();
            String line = ex.getRequestMethod() + " " + path + (query == null ? "" : "?" + query);
            trackLog.add(body.length > 0 ? line + " " + new String(body, StandardCharsets.UTF_8) : line);
        }
        send(ex, 200, "application/json; charset=utf-8", bytes(answer(0, "ok", null)));
    }

    /** img/RRGGBB.png?w=&h=: a solid PNG of that colour (160x120 when no size is given). */
    private void image(HttpExchange ex, String name, Map<String, String> p) throws IOException {
        if (!name.matches("[0-9a-fA-F]{6}\\.png")) {
            send(ex, 404, "text/plain", bytes("no such image"));
            return;
        }
        int w = Math.min(Math.max(num(p, "w", 160), 1), 2000);
        int h = Math.min(Math.max(num(p, "h", 120), 1), 2000);
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(Integer.parseInt(name.substring(0, 6), 16)));
        g.fillRect(0, 0, w, h);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        send(ex, 200, "image/png", out.toByteArray());
    }

    /** landing/NAME.html: a minimal page headed with its name. */
    private void landing(HttpExchange ex, String name) throws IOException {
        if (!name.matches("[A-Za-z0-9-]+\\.html")) {
            send(ex, 404, "text/plain", bytes("no such page"));
            return;
        }
        String title = name.substring(0, name.length() - 5);
        send(ex, 200, "text/html; charset=utf-8", bytes("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                + title + "</title></head><body><h1>" + title + "</h1></body></html>"));
    }

    /** media/SECONDS.wav: that many seconds of silence (8 kHz, 8 bit, mono). */
    private void media(HttpExchange ex, String name) throws IOException {
        if (!name.matches("[0-9]{1,3}\\.wav")) {
            send(ex, 404, "text/plain", bytes("no such file"));
            return;
        }
        int frames = Integer.parseInt(name.substring(0, name.length() - 4)) * 8000;
        byte[] pcm = new byte[frames];
        Arrays.fill(pcm, (byte) 0x80);
        AudioFormat format = new AudioFormat(AudioFormat.Encoding.PCM_UNSIGNED, 8000f, 8, 1, 1, 8000f, false);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(pcm), format, frames), AudioFileFormat.Type.WAVE, out);
        send(ex, 200, "audio/wav", out.toByteArray());
    }

    private static JsonObject answer(int code, String msg, JsonElement d) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        if (d != null) {
            o.add("data", d);
        }
        return o;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] bytes(Object o) {
        return (o instanceof String ? (String) o : GSON.toJson((JsonElement) o)).getBytes(StandardCharsets.UTF_8);
    }

    private static Map<String, String> params(String raw) throws UnsupportedEncodingException {
        Map<String, String> p = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return p;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            p.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return p;
    }

    private static String str(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v;
    }

    private static int num(Map<String, String> p, String key, int absent) {
        String v = p.get(key);
        if (v == null || v.isEmpty()) {
            return absent;
        }
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
