// Stand-in for the app's backend, which can't be had here: a small HTTP server on loopback that takes
// the app's form POSTs, computes each answer from a JSON data file (data.json beside it by default) and
// the request's fields, and prints each request and its answer.
// Run alone: java -cp <gson.jar>:target/test-classes StubServer [port [data file]]

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StubServer {
    public static final int DEFAULT_PORT = 8765;
    public final JsonObject data;
    public final List<Map<String, String>> adRecords = new ArrayList<>();
    // Each request's fields by path, recorded once its answer has been sent.
    public final Map<String, List<Map<String, String>>> requests = new LinkedHashMap<>();
    public final String url;
    private final HttpServer server;

    public StubServer(String dataFile, int port) throws IOException {
        Path path = Path.of(dataFile != null ? dataFile : "stubs/server/data.json");
        data = JsonParser.parseString(Files.readString(path)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort();
        System.out.println("[stub server] " + url + " answers from " + path);
    }

    public static void main(String[] args) throws IOException {
        new StubServer(args.length > 1 ? args[1] : null, args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String path = exchange.getRequestURI().getPath();
        String answer = answer(path, fields).toString();
        System.out.println("[stub server] " + path + " " + fields + " -> " + answer);
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
        synchronized (this) {
            requests.computeIfAbsent(path, p -> new ArrayList<>()).add(fields);
        }
    }

    synchronized JsonObject answer(String path, Map<String, String> fields) {
        JsonObject out = new JsonObject();
        String categoryId = fields.getOrDefault("categoryId", fields.getOrDefault("categoryid", data.get("defaultCategory").getAsString()));
        JsonObject category = data.getAsJsonObject("categories").getAsJsonObject(categoryId);
        String uid = fields.getOrDefault("uid", "");
        switch (path) {
            case "/exam/findUserInterestCourse": {
                if (category == null) {
                    return error(out, "unknown category " + categoryId);
                }
                JsonArray courses = new JsonArray();
                for (JsonElement element : category.getAsJsonArray("courses")) {
                    JsonObject course = element.getAsJsonObject().deepCopy();
                    course.addProperty("isMember", contains("members", uid, course.get("id").getAsString()) ? "1" : "0");
                    courses.add(course);
                }
                JsonObject exam = new JsonObject();
                exam.addProperty("categoryId", Integer.parseInt(categoryId));
                exam.add("templateId", category.get("templateId"));
                exam.add("courseList", courses);
                out.add("isShowUnit", category.get("isShowUnit"));
                out.add("courseList", courses);
                out.add("interestExam", exam);
                out.add("appTabbarList", category.get("tabbar"));
                break;
            }
            case "/exam/findClassTabbar":
                if (category == null) {
                    return error(out, "unknown category " + categoryId);
                }
                out.addProperty("isShow", category.get("hasClass").getAsBoolean() ? "1" : "0");
                if (fields.containsKey("type")) {
                    out.addProperty("redDot", contains("unread", uid, fields.get("type")) ? "1" : "0");
                }
                break;
            case "/userInfo/getAdList": {
                if (category == null) {
                    return error(out, "unknown category " + categoryId);
                }
                JsonArray list = new JsonArray();
                for (JsonElement ad : category.getAsJsonArray("ads")) {
                    if (ad.getAsJsonObject().get("pageType").getAsString().equals(fields.get("pageType"))) {
                        list.add(ad);
                    }
                }
                out.add("list", list);
                break;
            }
            case "/userInfo/addAdRecord":
                if (!adExists(fields.get("id"))) {
                    return error(out, "unknown ad " + fields.get("id"));
                }
                adRecords.add(fields);
                break;
            case "/index/addGIOMsg":
                break;
            default:
                return error(out, "unknown path " + path);
        }
        out.addProperty("errcode", 0);
        return out;
    }

    private boolean contains(String table, String uid, String value) {
        JsonArray values = data.getAsJsonObject(table).getAsJsonArray(uid);
        return values != null && values.contains(new JsonPrimitive(value));
    }

    private boolean adExists(String id) {
        for (Map.Entry<String, JsonElement> category : data.getAsJsonObject("categories").entrySet()) {
            for (JsonElement ad : category.getValue().getAsJsonObject().getAsJsonArray("ads")) {
                if (ad.getAsJsonObject().get("id").getAsString().equals(id)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static JsonObject error(JsonObject out, String message) {
        out.addProperty("errcode", 1);
        out.addProperty("errmsg", message);
        return out;
    }
}
