// Stand-in for the company's backend server, which can't be had here: see README.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * A small HTTP server on 127.0.0.1 that answers the app's requests from its own state in memory,
 * seeded from backend-data.json beside it: JSON in, {code, info, data} out, code 200 on success.
 * Start it alone with main(port); tests and the app's start command start it in-process.
 */
public class BackendServer {
    public static final int DEFAULT_PORT = 8686;

    private final HttpServer mServer;
    private final Gson mGson = new Gson();
    private final SecureRandom mRandom = new SecureRandom();
    private JsonArray mWaybills;
    private JsonObject mDrivers, mRoutes, mVersion;
    private final Map<String, String> mCodes = new HashMap<>();
    private final Map<String, byte[]> mImages = new HashMap<>();

    private BackendServer(int port) throws IOException {
        reset();
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
        log("listening on http://127.0.0.1:" + getPort() + "/");
    }

    /**
     * Starts a server on the port (0: any free port).
     */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    /**
     * The last code sent to that phone: what the driver reads in the SMS.
     */
    public synchronized String lastCode(String mobile) {
        return mCodes.get(mobile);
    }

    /**
     * The bytes of a stored image, or null.
     */
    public synchronized byte[] lastImage(String name) {
        return mImages.get(name);
    }

    /**
     * Forgets every change and reloads the seed data.
     */
    public synchronized void reset() {
        InputStream in = BackendServer.class.getResourceAsStream("backend-data.json");
        JsonObject seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        mDrivers = seed.getAsJsonObject("drivers");
        mWaybills = seed.getAsJsonArray("waybills");
        mRoutes = seed.getAsJsonObject("routes");
        mVersion = seed.getAsJsonObject("version");
        mCodes.clear();
        mImages.clear();
    }

    private static void log(String message) {
        System.out.println("[backend] " + message);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = exchange.getRequestBody().readAllBytes();
        if (path.startsWith("/images/")) {
            byte[] image = mImages.get(path.substring("/images/".length()));
            log("GET " + path + (image == null ? " not found" : ""));
            send(exchange, image == null ? 404 : 200, "image/jpeg", image == null ? new byte[0] : image);
            return;
        }
        if (path.equals("/v1/imageRest/upload")) {
            log("POST " + path + " (" + body.length + " bytes)");
            reply(exchange, upload(exchange.getRequestHeaders().getFirst("Content-Type"), body));
            return;
        }
        String text = new String(body, StandardCharsets.UTF_8);
        log("POST " + path + " " + text);
        JsonObject params = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
        JsonObject result;
        switch (path) {
            case "/v1/orderRest/selectOrderDetails":
                result = selectOrderDetails(params, "http://" + exchange.getRequestHeaders().getFirst("Host") + "/images/");
                break;
            case "/v1/orderRest/startOrOverOrderDetail":
                result = startOrOver(params);
                break;
            case "/v1/orderRest/uploadVoucher":
                result = uploadVoucher(params);
                break;
            case "/v1/location/EntityPointsByTag":
                result = entityPoints(param(params, "entityName"), param(params, "tag"));
                break;
            case "/v1/location/EntityPoints":
                result = entityPoints(param(params, "entityName"), null);
                break;
            case "/v1/userRest/sendMsg":
                result = sendMsg(param(params, "mobile"));
                break;
            case "/v1/userRest/login":
                result = login(param(params, "mobile"), param(params, "code"));
                break;
            case "/v1/userRest/logout":
                result = answer(200, "已退出登录", null);
                break;
            case "/v1/versionRest/newest":
                result = answer(200, "ok", mVersion);
                break;
            default:
                send(exchange, 404, "text/plain", ("no such endpoint: " + path).getBytes(StandardCharsets.UTF_8));
                return;
        }
        reply(exchange, result);
    }

    private static String param(JsonObject params, String name) {
        JsonElement value = params.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonObject answer(int code, String info, JsonElement data) {
        JsonObject result = new JsonObject();
        result.addProperty("code", code);
        result.addProperty("info", info);
        result.add("data", data);
        return result;
    }

    private void reply(HttpExchange exchange, JsonObject result) throws IOException {
        String json = mGson.toJson(result);
        log("  -> " + (json.length() > 300 ? json.substring(0, 300) + "…" : json));
        send(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static boolean isEmpty(JsonObject waybill, String field) {
        return param(waybill, field).isEmpty();
    }

    private JsonObject findWaybill(String id) {
        for (JsonElement element : mWaybills) {
            if (param(element.getAsJsonObject(), "id").equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * orderDetailStatus "7": the current waybills (not ended, not deleted), the one under way
     * first; "5": the ended ones, newest first; "0": any.
     */
    private JsonObject selectOrderDetails(JsonObject params, String imageHeadUrl) {
        String driverTel = param(params, "driverTel");
        String number = param(params, "orderDetailsNum");
        String status = param(params, "orderDetailStatus");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : mWaybills) {
            JsonObject waybill = element.getAsJsonObject();
            boolean ended = !isEmpty(waybill, "endTime");
            if ((driverTel.isEmpty() || driverTel.equals(param(waybill, "driverTel")))
                    && (number.isEmpty() || number.equals(param(waybill, "orderDetailsNum")))
                    && (status.equals("0") || status.equals("7") && !ended && waybill.get("delFlag").getAsInt() != 1
                    || status.equals("5") && ended)) {
                found.add(waybill);
            }
        }
        if (status.equals("7")) {
            found.sort((a, b) -> Boolean.compare(isEmpty(a, "startTime"), isEmpty(b, "startTime")));
        } else if (status.equals("5")) {
            found.sort((a, b) -> param(b, "endTime").compareTo(param(a, "endTime")));
        }
        int pageSize = Math.max(1, Integer.parseInt(param(params, "pageSize")));
        int pageNumber = Math.max(1, Integer.parseInt(param(params, "pageNumber")));
        JsonArray list = new JsonArray();
        for (int i = (pageNumber - 1) * pageSize; i < Math.min(found.size(), pageNumber * pageSize); i++) {
            JsonObject waybill = found.get(i).deepCopy();
            waybill.addProperty("imageHeadUrl", imageHeadUrl);
            list.add(waybill);
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", found.size());
        data.addProperty("pages", (found.size() + pageSize - 1) / pageSize);
        data.add("list", list);
        return answer(200, "ok", data);
    }

    /**
     * opMark "1" starts the waybill; any other value ends it.
     */
    private JsonObject startOrOver(JsonObject params) {
        JsonObject waybill = findWaybill(param(params, "id"));
        if (waybill == null) {
            return answer(404, "运单不存在", null);
        }
        boolean start = param(params, "opMark").equals("1");
        waybill.addProperty(start ? "startTime" : "endTime", now());
        waybill.addProperty("transStatus", start ? "运输中" : "已送达");
        waybill.addProperty("updateBy", param(params, "updateBy"));
        log("waybill " + param(waybill, "orderDetailsNum") + (start ? " started" : " ended"));
        return answer(200, start ? "已启运" : "已送达", null);
    }

    private JsonObject uploadVoucher(JsonObject params) {
        JsonObject waybill = findWaybill(param(params, "id"));
        if (waybill == null) {
            return answer(404, "运单不存在", null);
        }
        if (param(params, "imageUrl").isEmpty()) {
            return answer(400, "请至少上传一张凭证", null);
        }
        waybill.addProperty("imageUrl", param(params, "imageUrl"));
        waybill.addProperty("updateBy", param(params, "updateBy"));
        return answer(200, "上传成功", null);
    }

    /**
     * The waybill's points for the tag, or for every tag when tag is null.
     */
    private JsonObject entityPoints(String entityName, String tag) {
        JsonObject routes = mRoutes.getAsJsonObject(entityName);
        if (routes == null) {
            return answer(404, "没有该运单的轨迹", null);
        }
        JsonArray points = new JsonArray();
        for (Map.Entry<String, JsonElement> route : routes.entrySet()) {
            if (tag == null || tag.equals(route.getKey())) {
                for (JsonElement xy : route.getValue().getAsJsonArray()) {
                    JsonObject point = new JsonObject();
                    point.add("x", xy.getAsJsonArray().get(0));
                    point.add("y", xy.getAsJsonArray().get(1));
                    points.add(point);
                }
            }
        }
        return answer(200, "ok", points);
    }

    /**
     * Makes a code for a driver's phone and logs it: the log stands in for the SMS gateway.
     */
    private JsonObject sendMsg(String mobile) {
        if (!mobile.matches("1\\d{10}")) {
            return answer(400, "手机号格式不正确", null);
        }
        if (!mDrivers.has(mobile)) {
            return answer(403, "该手机号不是平台司机", null);
        }
        String code = String.format("%06d", mRandom.nextInt(1000000));
        mCodes.put(mobile, code);
        log("SMS code for " + mobile + ": " + code);
        return answer(200, "校验码已发送", null);
    }

    /**
     * The last code sent to that phone logs in.
     */
    private JsonObject login(String mobile, String code) {
        if (code.isEmpty() || !code.equals(mCodes.get(mobile))) {
            return answer(400, "校验码错误", null);
        }
        JsonObject user = new JsonObject();
        user.addProperty("id", param(mDrivers, mobile));
        user.addProperty("mobile", mobile);
        return answer(200, "登录成功", user);
    }

    /**
     * Keeps the multipart part named "image" and answers its stored name.
     */
    private JsonObject upload(String contentType, byte[] body) {
        String boundary = contentType == null ? "" : contentType.replaceFirst(".*boundary=", "");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split > 0 && part.substring(0, split).contains("name=\"image\"")) {
                String content = part.substring(split + 4, part.length() - 2);
                String name = "voucher_" + (mImages.size() + 1) + ".jpg";
                mImages.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
                log("stored image " + name + " (" + content.length() + " bytes)");
                return answer(200, "上传成功", new JsonPrimitive(name));
            }
        }
        return answer(400, "没有收到图片", null);
    }
}
