/*
 * Stand-in for the YouTube Data API v3 server (not the real service): an HTTP server on loopback
 * that answers search.list and videos.list, the two calls GetVideoAsyncTask makes, from a JSON
 * file of video resources.
 */
package dataapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DataApiServer implements HttpHandler {
    private final JsonArray videos;
    private final HttpServer server;

    private DataApiServer(String dataFile) throws IOException {
        videos = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8)).getAsJsonArray();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/youtube/v3/", this);
        server.start();
    }

    public static DataApiServer start(String dataFile) throws IOException {
        return new DataApiServer(dataFile);
    }

    public String rootUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        // The key parameter is never checked, while the real API rejects requests without a valid
        // key.
        String query = exchange.getRequestURI().getRawQuery();
        String path = exchange.getRequestURI().getPath();
        JsonObject body = path.equals("/youtube/v3/search") ? search(query)
                : path.equals("/youtube/v3/videos") ? videos(query) : error(404, "Not Found");
        int status = body.has("error") ? body.getAsJsonObject("error").get("code").getAsInt() : 200;
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private JsonObject search(String query) {
        List<String> words = new ArrayList<>();
        for (String q : param(query, "q")) {
            for (String w : q.toLowerCase().split("[+\\s]+")) if (!w.isEmpty()) words.add(w);
        }
        List<String> ids = new ArrayList<>();
        for (JsonElement e : videos) {
            JsonObject snippet = e.getAsJsonObject().getAsJsonObject("snippet");
            String text = (snippet.get("title") + " " + snippet.get("description") + " " + snippet.get("tags")).toLowerCase();
            boolean all = true;
            // Keeps a video only when every query word appears in its title, description or tags,
            // in file order; the real search ranks results by relevance by default.
            for (String w : words) all &= text.contains(w);
            if (all) ids.add(e.getAsJsonObject().get("id").getAsString());
        }
        List<String> max = param(query, "maxResults"), token = param(query, "pageToken");
        // No range check: the real API accepts maxResults only from 0 to 50, while here any
        // integer is taken and a non-number throws.
        int size = max.isEmpty() ? 5 : Integer.parseInt(max.get(0)), start = 0;
        if (!token.isEmpty()) {
            String t = token.get(0);
            if (!t.matches("PT\\d{1,6}") || (start = Integer.parseInt(t.substring(2))) >= ids.size())
                return error(400, "The request specifies an invalid page token.");
        }
        int end = Math.min(start + size, ids.size());
        JsonObject out = new JsonObject();
        out.addProperty("kind", "youtube#searchListResponse");
        // Tokens are plain offsets, PT plus the index of the next result, while the real API's
        // tokens are opaque.
        if (end < ids.size()) out.addProperty("nextPageToken", "PT" + end);
        out.add("pageInfo", pageInfo(ids.size(), size));
        JsonArray items = new JsonArray();
        for (String id : ids.subList(start, end)) {
            JsonObject videoId = new JsonObject();
            videoId.addProperty("kind", "youtube#video");
            videoId.addProperty("videoId", id);
            JsonObject item = new JsonObject();
            item.addProperty("kind", "youtube#searchResult");
            item.add("id", videoId);
            items.add(item);
        }
        out.add("items", items);
        return out;
    }

    private JsonObject videos(String query) {
        // A missing part is not rejected here, unlike the real API, which requires it.
        List<String> parts = param(query, "part");
        JsonArray items = new JsonArray();
        for (String id : param(query, "id")) {
            for (JsonElement e : videos) {
                JsonObject video = e.getAsJsonObject();
                if (!video.get("id").getAsString().equals(id)) continue;
                JsonObject item = new JsonObject();
                item.add("kind", video.get("kind"));
                item.add("id", video.get("id"));
                for (String part : parts) if (video.has(part)) item.add(part, video.get(part));
                items.add(item);
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("kind", "youtube#videoListResponse");
        out.add("pageInfo", pageInfo(items.size(), items.size()));
        out.add("items", items);
        return out;
    }

    // The values of a query parameter, repeated or comma-separated.
    private static List<String> param(String query, String name) {
        List<String> values = new ArrayList<>();
        if (query == null) return values;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0 || !pair.substring(0, eq).equals(name)) continue;
            try {
                String value = URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                values.addAll(name.equals("q") ? Arrays.asList(value) : Arrays.asList(value.split(",")));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return values;
    }

    private static JsonObject pageInfo(int total, int perPage) {
        JsonObject info = new JsonObject();
        info.addProperty("totalResults", total);
        info.addProperty("resultsPerPage", perPage);
        return info;
    }

    private static JsonObject error(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonObject out = new JsonObject();
        out.add("error", error);
        return out;
    }
}
