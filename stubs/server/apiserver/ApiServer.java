/*
 * Stand-in for the album API server and the statistics server, which can't be had here. It
 * answers the app's requests from the album data file beside it (albums.tsv), serves a plain
 * solid-colour PNG for every wallpaper URL, and keeps each statistics record it is sent.
 * Run: java stubs/server/apiserver/ApiServer.java [port] [data file]
 */
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class ApiServer {

    /** Where the app's settings (R.string.api_server_url) point. */
    public static final int DEFAULT_PORT = 8716;
    public static final String DEFAULT_DATA_FILE = "stubs/server/albums.tsv";
    /** Albums on one page of sp_get_albums. */
    public static final int PAGE_SIZE = 3;

    private final HttpServer mServer;
    private final List<String[]> mAlbums = new ArrayList<>();
    /** The statistics records received, one map of form fields each. */
    public final List<Map<String, String>> statistics = Collections.synchronizedList(new ArrayList<>());
    /** The path and query of every image request. */
    public final List<String> imageRequests = Collections.synchronizedList(new ArrayList<>());

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        new ApiServer(port, args.length > 1 ? args[1] : DEFAULT_DATA_FILE);
        System.out.println("API server stand-in listening on 127.0.0.1:" + port);
    }

    public ApiServer(int port, String dataFile) throws IOException {
        for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            if (!line.isEmpty() && !line.startsWith("#")) {
                mAlbums.add(line.split("\t"));
            }
        }
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/api/sp_get_albums", ex -> answer(ex, getAlbums(images(ex), body(ex))));
        mServer.createContext("/api/tp_get_album", ex -> answer(ex, getAlbum(images(ex), body(ex))));
        mServer.createContext("/statistic", this::takeStatistic);
        mServer.createContext("/wp/", this::serveImage);
        mServer.start();
    }

    public void stop() {
        mServer.stop(0);
    }

    private String getAlbums(String images, String request) {
        int page = Math.max(1, intParam(request, "page"));
        StringBuilder json = new StringBuilder("{\"data\":[");
        // Page 2 covers albums 3 to 5; a page past the end gives an empty data list, and a missing
        // or zero page counts as page 1.
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(page * PAGE_SIZE, mAlbums.size()); i++) {
            String[] a = mAlbums.get(i);
            // The comma test works because each page starts at a multiple of PAGE_SIZE, so its
            // first album has i % PAGE_SIZE == 0.
            json.append(i % PAGE_SIZE == 0 ? "" : ",").append("{\"id\":").append(a[0])
                    .append(",\"name\":").append(quote(a[2]))
                    .append(",\"source\":").append(quote(images + a[6] + ".png"))
                    .append(",\"packagename\":").append(quote(a[1]))
                    .append(",\"size\":").append(quote(a[4]))
                    .append(",\"download\":").append(a[5]).append('}');
        }
        return json.append("]}").toString();
    }

    /**
     * Count 0: the album of the package sent. Otherwise the album after the one holding wallpaper
     * id (after the last comes the first; the first when none holds it), at most count wallpapers.
     */
    private String getAlbum(String images, String request) {
        int count = intParam(request, "count");
        int lastId = intParam(request, "id");
        String[] album = null;
        if (count == 0) {
            for (String[] a : mAlbums) {
                if (a[1].equals(stringParam(request, "packagename"))) {
                    album = a;
                }
            }
        } else {
            int next = 0;
            for (int i = 0; i < mAlbums.size(); i++) {
                int first = Integer.parseInt(mAlbums.get(i)[6]);
                // With albums starting at wallpapers 1 (5 long) and 6 (4 long), id 7 falls in the
                // second, so next wraps to index 0.
                if (lastId >= first && lastId < first + Integer.parseInt(mAlbums.get(i)[7])) {
                    next = (i + 1) % mAlbums.size();
                }
            }
            album = mAlbums.get(next);
        }
        if (album == null) {
            return "{}";
        }
        int first = Integer.parseInt(album[6]);
        int size = Integer.parseInt(album[7]);
        if (count > 0) {
            size = Math.min(size, count);
        }
        StringBuilder wp = new StringBuilder();
        for (int id = first; id < first + size; id++) {
            wp.append(id == first ? "" : ",").append("{\"id\":").append(id)
                    .append(",\"source\":").append(quote(images + id + ".png")).append('}');
        }
        return "{\"data\":{\"id\":" + album[0] + ",\"packagename\":" + quote(album[1])
                + ",\"name\":" + quote(album[2]) + ",\"detail\":" + quote(album[3])
                + ",\"cover\":" + quote(images + first + ".png") + ",\"wp\":[" + wp + "]}}";
    }

    private void takeStatistic(HttpExchange ex) throws IOException {
        Map<String, String> record = new LinkedHashMap<>();
        for (String pair : body(ex).split("&")) {
            String[] kv = pair.split("=", 2);
            record.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        statistics.add(record);
        answer(ex, "{\"result\":1}");
    }

    /** /wp/ID.png[?width=W]: a W wide, 16:9 tall PNG in a colour of the wallpaper's own. */
    private void serveImage(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String query = ex.getRequestURI().getQuery();
        imageRequests.add(ex.getRequestURI().toString());
        // Every non-digit in the path is dropped, so /wp/12.png gives id 12.
        int id = Integer.parseInt(path.replaceAll("\\D", ""));
        int width = query != null && query.startsWith("width=")
                ? Integer.parseInt(query.substring(6)) : 480;
        // The default width of 480 gives 480 * 16 / 9 = 853 rows after integer division.
        BufferedImage image = new BufferedImage(width, width * 16 / 9, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        // The hue steps by 0.137 per id and wraps at 1, so id 12 gets hue 0.644.
        g.setColor(Color.getHSBColor(id * 0.137f % 1, 0.5f, 0.9f));
        g.fillRect(0, 0, width, image.getHeight());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(ex, "image/png", png.toByteArray());
    }

    /** The absolute URL of the image folder, on the host the request was sent to. */
    private static String images(HttpExchange ex) {
        return "http://" + ex.getRequestHeaders().getFirst("Host") + "/wp/";
    }

    private static int intParam(String json, String key) {
        Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*(-?\\d+)").matcher(json);
        return m.find() ? Integer.parseInt(m.group(1)) : 0;
    }

    private static String stringParam(String json, String key) {
        Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
        return m.find() ? m.group(1) : null;
    }

    private static String quote(String s) {
        return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    private static String body(HttpExchange ex) throws IOException {
        return new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static void answer(HttpExchange ex, String json) throws IOException {
        send(ex, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
