package com.pridemex.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * Stand-in for the servers the app talks to, all on loopback (127.0.0.1):
 * the app's backend of com.library.api (HTTP POST, DESede-encrypted "data", md5 "key"; {@link BackendService}),
 * the race backend of com.garnenor.sdk.GarneNorApi ({@link RaceService}) and
 * the offer-wall socket server of com.net / com.brironex.sdk.OfferApi ({@link OfferWallService}).
 * Content comes from data.json beside this file; users, coins and the rest of the state live in memory.
 * The HTTP servers also serve plain one-colour placeholder images under /img/ and small pages under /page/.
 *
 * Start: java com.pridemex.standin.StandInServer --settings src/main/res/values
 *        [--data stubs/server/data.json] [--backend-port 18080] [--race-port 18081] [--offer-port 18082]
 *        (or --key K --iv IV --private-key P --app-id A --race-key K --race-iv IV instead of --settings;
 *        the settings directory gives the keys of settings.xml and garnenor.xml and the ports of api_url,
 *        garnenor_url and brironex_port; later arguments win).
 */
public class StandInServer {

    public static final String HOST = "127.0.0.1";

    public final Settings settings;
    public final JsonObject data;
    private HttpServer backendHttp;
    private HttpServer raceHttp;
    public OfferWallService offerWall;
    public BackendService backend;
    public RaceService race;

    /** The keys and ids the app holds in its settings (src/main/res/values/settings.xml). */
    public static class Settings {
        public String desKey;
        public String desIv;
        public String privateKey;
        public String appId;
        public String raceKey;
        public String raceIv;
        public String offerPrivateKey = "";
        public int backendPort = 18080;
        public int racePort = 18081;
        public int offerPort = 18082;
        public String dataFile = "stubs/server/data.json";
    }

    public StandInServer(Settings settings) throws IOException {
        this.settings = settings;
        this.data = new JsonParser().parse(new String(Files.readAllBytes(new File(settings.dataFile).toPath()), "UTF-8"))
                .getAsJsonObject();
    }

    /** Starts the three servers; a port of 0 takes a free one (see the getters). */
    public synchronized void start() throws IOException {
        InetAddress lo = InetAddress.getByName(HOST);
        backendHttp = HttpServer.create(new InetSocketAddress(lo, settings.backendPort), 0);
        raceHttp = HttpServer.create(new InetSocketAddress(lo, settings.racePort), 0);
        String backendBase = "http://" + HOST + ":" + backendHttp.getAddress().getPort();
        String raceBase = "http://" + HOST + ":" + raceHttp.getAddress().getPort();
        backend = new BackendService(settings, withBase(data, backendBase));
        race = new RaceService(settings, withBase(data, raceBase), backend);
        backendHttp.createContext("/", new Router(backend, withBase(data, backendBase)));
        raceHttp.createContext("/", new Router(race, withBase(data, raceBase)));
        backendHttp.start();
        raceHttp.start();
        offerWall = new OfferWallService(settings, withBase(data, backendBase), backend);
        offerWall.start(lo, settings.offerPort);
    }

    public synchronized void stop() {
        if (backendHttp != null) backendHttp.stop(0);
        if (raceHttp != null) raceHttp.stop(0);
        if (offerWall != null) offerWall.stop();
    }

    public int getBackendPort() {
        return backendHttp.getAddress().getPort();
    }

    public int getRacePort() {
        return raceHttp.getAddress().getPort();
    }

    public int getOfferPort() {
        return offerWall.getPort();
    }

    /** The data file's "{base}" marks become this server's own address (for icons and pages). */
    private static JsonObject withBase(JsonObject data, String base) {
        return new JsonParser().parse(data.toString().replace("{base}", base)).getAsJsonObject();
    }

    /** One HTTP request. */
    public interface Service {
        /** Returns the reply body (JSON text) or null for 404; throws SecurityException for 403. */
        String handle(String path, String query, String body) throws Exception;
    }

    static class Router implements HttpHandler {
        private final Service service;
        public final JsonObject data;

        Router(Service service, JsonObject data) {
            this.service = service;
            this.data = data;
        }

        @Override
        public void handle(HttpExchange ex) throws IOException {
            try {
                String path = ex.getRequestURI().getPath();
                if (path.startsWith("/img/")) {
                    reply(ex, 200, "image/png", placeholderPng(path.substring(5)));
                    return;
                }
                if (path.startsWith("/page/")) {
                    JsonObject pages = data.getAsJsonObject("pages");
                    String name = path.substring(6);
                    String html = pages != null && pages.has(name) ? pages.get(name).getAsString() : null;
                    if (html == null) {
                        reply(ex, 404, "text/plain", "not found".getBytes("UTF-8"));
                    } else {
                        reply(ex, 200, "text/html; charset=UTF-8",
                                ("<html><meta charset=\"utf-8\"><body>" + html + "</body></html>").getBytes("UTF-8"));
                    }
                    return;
                }
                String request = new String(readAll(ex.getRequestBody()), "UTF-8");
                String body;
                synchronized (service) {
                    body = service.handle(path, ex.getRequestURI().getRawQuery(), request);
                }
                if (body == null) {
                    reply(ex, 404, "application/json; charset=UTF-8", "{\"code\":404,\"message\":\"not found\"}".getBytes("UTF-8"));
                } else {
                    reply(ex, 200, "application/json; charset=UTF-8", body.getBytes("UTF-8"));
                }
            } catch (SecurityException e) {
                log("refused " + ex.getRequestURI() + ": " + e.getMessage());
                reply(ex, 403, "application/json; charset=UTF-8", "{\"code\":403,\"message\":\"forbidden\"}".getBytes("UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
                reply(ex, 500, "application/json; charset=UTF-8", "{\"code\":500,\"message\":\"error\"}".getBytes("UTF-8"));
            }
        }
    }

    /**
     * Form fields, URL-encoded (Volley) or raw (ApiRequestTask writes "data=" + Base64 unencoded):
     * after decoding, spaces go back to '+', since Base64 has no spaces.
     */
    static void parseForm(String text, Map<String, String> into) throws IOException {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            String key = URLDecoder.decode(pair.substring(0, eq), "UTF-8");
            String value = URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            if (key.equals("data")) value = value.replace(' ', '+');
            into.put(key, value);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-cache, no-store");
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    /** A 96x96 PNG of one colour picked from the name, so different items look different. */
    static byte[] placeholderPng(String name) throws IOException {
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Color c = Color.getHSBColor((name.hashCode() & 0xffff) / 65536f, 0.55f, 0.85f);
        for (int y = 0; y < 96; y++)
            for (int x = 0; x < 96; x++)
                img.setRGB(x, y, c.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---- crypto shared with the app: DESede/CBC/PKCS5Padding, UTF-8 key and iv, Base64; md5 as lower-case hex ----

    public static String encrypt(String text, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "DESede"),
                new IvParameterSpec(iv.getBytes("UTF-8")));
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes("UTF-8")));
    }

    public static String decrypt(String text, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "DESede"),
                new IvParameterSpec(iv.getBytes("UTF-8")));
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(text)), "UTF-8");
    }

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) hex.append(String.format("%02x", b & 0xff));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static void log(String text) {
        System.out.println("[stand-in] " + text);
    }

    static String str(JsonObject o, String key, String def) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? def : e.getAsString();
    }

    static int num(JsonObject o, String key, int def) {
        try {
            JsonElement e = o == null ? null : o.get(key);
            return e == null || e.isJsonNull() ? def : (int) Double.parseDouble(e.getAsString().trim());
        } catch (NumberFormatException ex) {
            return def;
        }
    }

    /** Reads the named &lt;string&gt; values of an Android resource file. */
    static Map<String, String> readSettingsXml(File file) throws IOException {
        Map<String, String> values = new HashMap<String, String>();
        String xml = new String(Files.readAllBytes(file.toPath()), "UTF-8");
        Matcher m = Pattern.compile("<string\\s+name=\"([^\"]+)\"[^>]*>([^<]*)</string>").matcher(xml);
        while (m.find()) values.put(m.group(1), m.group(2).trim());
        return values;
    }

    static int portOf(String url, int def) {
        Matcher m = Pattern.compile("^[a-z]+://[^/:]+:(\\d+)").matcher(url == null ? "" : url);
        return m.find() ? Integer.parseInt(m.group(1)) : def;
    }

    static String pick(Map<String, String> values, String current, String... names) {
        for (String n : names)
            if (values.containsKey(n)) return values.get(n);
        return current;
    }

    public static Settings parseArgs(String[] args) throws IOException {
        Settings s = new Settings();
        for (int i = 0; i + 1 < args.length; i += 2) {
            String a = args[i], v = args[i + 1];
            if (a.equals("--settings")) {
                Map<String, String> x = new HashMap<String, String>();
                File f = new File(v);
                File[] files = f.isDirectory() ? f.listFiles() : new File[] { f };
                for (File one : files)
                    if (one.getName().endsWith(".xml")) x.putAll(readSettingsXml(one));
                s.desKey = pick(x, s.desKey, "api_des_key");
                s.desIv = pick(x, s.desIv, "api_des_iv");
                s.privateKey = pick(x, s.privateKey, "api_private_key");
                s.appId = pick(x, s.appId, "api_app_id");
                s.raceKey = pick(x, s.raceKey, "garnenor_key");
                s.raceIv = pick(x, s.raceIv, "garnenor_iv");
                s.backendPort = portOf(pick(x, null, "api_url"), s.backendPort);
                s.racePort = portOf(pick(x, null, "garnenor_url"), s.racePort);
                s.offerPort = Integer.parseInt(pick(x, String.valueOf(s.offerPort), "brironex_port"));
            } else if (a.equals("--key")) s.desKey = v;
            else if (a.equals("--iv")) s.desIv = v;
            else if (a.equals("--private-key")) s.privateKey = v;
            else if (a.equals("--app-id")) s.appId = v;
            else if (a.equals("--race-key")) s.raceKey = v;
            else if (a.equals("--race-iv")) s.raceIv = v;
            else if (a.equals("--offer-private-key")) s.offerPrivateKey = v;
            else if (a.equals("--data")) s.dataFile = v;
            else if (a.equals("--backend-port")) s.backendPort = Integer.parseInt(v);
            else if (a.equals("--race-port")) s.racePort = Integer.parseInt(v);
            else if (a.equals("--offer-port")) s.offerPort = Integer.parseInt(v);
            else throw new IllegalArgumentException("unknown argument " + a);
        }
        if (s.desKey == null || s.desIv == null || s.privateKey == null || s.appId == null)
            throw new IllegalArgumentException("need --settings FILE or --key --iv --private-key --app-id");
        if (s.raceKey == null || s.raceIv == null) throw new IllegalArgumentException("need --race-key and --race-iv");
        return s;
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(parseArgs(args));
        server.start();
        log("backend on http://" + HOST + ":" + server.getBackendPort() + ", race on http://" + HOST + ":"
                + server.getRacePort() + ", offer wall on " + HOST + ":" + server.getOfferPort());
    }
}
