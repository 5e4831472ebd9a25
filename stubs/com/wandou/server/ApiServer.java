package com.wandou.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's API server: a small local server (127.0.0.1 only) holding its state in
 * memory, loaded from seed.json next to this file. Run alone: see README ("The API server").
 */
public final class ApiServer {

    private static final Gson GSON = new Gson();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static HttpServer server;
    private static JsonObject seed;
    private static List<JsonObject> users, ledger, tasks;
    private static final Map<String, Integer> tokens = new HashMap<>();
    private static final Map<String, String> smsCodes = new HashMap<>();
    private static final Map<String, byte[]> files = new HashMap<>();
    /** Tasks done, keyed by user id and date. */
    private static final Map<String, Integer> doneToday = new HashMap<>();
    private static final Map<String, Integer> authTokens = new HashMap<>();

    /** Starts on 127.0.0.1:port (0 picks a free port); returns the base URL, e.g. http://127.0.0.1:8080/. */
    public static synchronized String start(int port) throws IOException {
        seed = JsonParser.parseReader(new InputStreamReader(stubFile("seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        users = list(seed.getAsJsonArray("users"));
        ledger = new ArrayList<>();
        tasks = new ArrayList<>();
        tokens.clear();
        smsCodes.clear();
        doneToday.clear();
        authTokens.clear();
        for (JsonObject entry : list(seed.getAsJsonArray("ledger"))) {
            addLedger(entry.get("userId").getAsInt(), entry.get("type").getAsString(), entry.get("name").getAsString(),
                    entry.get("amount").getAsDouble(), entry.get("remark").getAsString());
        }
        files.put(seed.getAsJsonObject("update").get("file").getAsString(), "wandou update package".getBytes(StandardCharsets.UTF_8));
        // the game guide and chat images: plain placeholders beside this file
        JsonArray images = seed.getAsJsonArray("games").deepCopy();
        images.addAll(seed.getAsJsonArray("chats"));
        for (JsonElement image : images) {
            files.put(image.getAsString(), readAll(stubFile(image.getAsString())));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ApiServer::handle);
        server.createContext("/identity_auth", new LivenessEndpoints());
        server.start();
        return baseUrl();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public static String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Sets what config/get answers for a type (e.g. DO_TASK "0" closes the daily task) until the next start. */
    public static synchronized void setConfig(String type, String value) {
        seed.getAsJsonObject("config").addProperty(type, value);
    }

    public static void main(String[] args) throws IOException {
        System.out.println("API server at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8080));
    }

    /** A file beside this one (seed.json, the placeholder images), from the class path or the source tree. */
    private static InputStream stubFile(String name) throws IOException {
        InputStream in = ApiServer.class.getResourceAsStream(name);
        return in != null ? in : Files.newInputStream(Paths.get("stubs/com/wandou/server/" + name));
    }

    private static synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        byte[] body = readAll(exchange.getRequestBody());
        try {
            if (path.startsWith("files/")) {
                byte[] file = files.get(path.substring(6));
                send(exchange, file == null ? 404 : 200, file == null ? new byte[0] : file, "application/octet-stream");
                return;
            }
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            JsonObject request = type != null && type.startsWith("multipart/") ? upload(type, body)
                    : body.length == 0 ? new JsonObject() : JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            Object data = route(path, request, exchange.getRequestHeaders().getFirst("token"));
            reply(exchange, 200, "成功", data);
        } catch (ApiException e) {
            reply(exchange, e.code, e.getMessage(), null);
        } catch (RuntimeException e) {
            reply(exchange, 400, "参数错误", null);
        }
    }

    private static Object route(String path, JsonObject q, String token) {
        switch (path) {
            case "user/code": {
                String code = String.format("%06d", RANDOM.nextInt(1000000));
                smsCodes.put(str(q, "phone"), code);
                System.out.println("SMS code for " + str(q, "phone") + ": " + code);
                return null;
            }
            case "user/register": return register(q);
            case "user/login": {
                JsonObject user = find("phone", str(q, "phone"));
                if (user == null || !user.get("password").getAsString().equals(str(q, "password"))) {
                    throw new ApiException(400, "手机号或密码错误");
                }
                String newToken = UUID.randomUUID().toString();
                tokens.put(newToken, user.get("id").getAsInt());
                return map("token", newToken);
            }
            case "update": return update(str(q, "version"));
            default:
        }
        JsonObject me = tokens.containsKey(token) ? find("id", String.valueOf(tokens.get(token))) : null;
        if (me == null) {
            throw new ApiException(401, "请先登录");
        }
        int id = me.get("id").getAsInt();
        switch (path) {
            case "user/logout": tokens.remove(token); return null;
            case "user/info": return info(me);
            case "user/team/list": return map("list", team(me, str(q, "lastId"), str(q, "phone")));
            case "user/direc1/ranks": return map("list", ranks(str(q, "lastId")));
            case "pack/list": return map("list", seed.get("packs"));
            case "pack/exchange": return exchangePack(me, str(q, "packId"), str(q, "source"));
            case "pea/list": return map("list", peaList(id, str(q, "type"), str(q, "lastId")));
            case "pea/tradeToPea": return transfer(me, q, "trade", "pea", 0, 0);
            case "pea/peaToTrade": {
                JsonObject fee = seed.getAsJsonObject("fee");
                return transfer(me, q, "pea", "trade", fee.get("rate").getAsDouble(), fee.get("charge").getAsDouble());
            }
            case "task/today": return today(me);
            case "task/do": {
                int done = doneToday.getOrDefault(id + today(), 0);
                if (done >= seed.get("dailyTasks").getAsInt()) {
                    throw new ApiException(400, "今日任务已完成");
                }
                doneToday.put(id + today(), done + 1);
                change(me, "pea", seed.get("taskReward").getAsDouble(), "每日任务");
                return null;
            }
            case "task/my": {
                List<JsonObject> mine = new ArrayList<>();
                for (JsonObject task : tasks) {
                    if (task.get("userId").getAsInt() == id) mine.add(task);
                }
                return map("list", mine);
            }
            case "config/get": return map("config", map("value", seed.getAsJsonObject("config").get(str(q, "type"))));
            case "announcement/list": return map("list", seed.get("announcements"));
            case "game/list": return map("list", images("games"));
            case "chat/list": return map("list", images("chats"));
            case "auth/token": {
                String authToken = UUID.randomUUID().toString();
                authTokens.put(authToken, id);
                return map("authToken", authToken);
            }
            case "common/upload": {
                me.addProperty("avatar", baseUrl() + "files/" + str(q, "fileName"));
                Map<String, Object> data = map("url", me.get("avatar").getAsString(), "fileName", str(q, "fileName"));
                data.put("newFileName", str(q, "fileName"));
                data.put("originalFilename", str(q, "originalFilename"));
                return data;
            }
            default: throw new ApiException(404, "未知接口 " + path);
        }
    }

    /** Reads a multipart form: fields become request values, a file is kept under a new name. */
    private static JsonObject upload(String type, byte[] body) {
        JsonObject q = new JsonObject();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(Pattern.quote("--" + type.substring(type.indexOf("boundary=") + 9)))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0 || !part.contains("name=\"")) continue;
            String head = part.substring(0, split), content = part.substring(split + 4, part.length() - 2);
            String name = head.replaceAll("(?s).*?\\bname=\"([^\"]*)\".*", "$1");
            if (head.contains("filename=\"")) {
                String stored = UUID.randomUUID() + "_" + head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
                files.put(stored, content.getBytes(StandardCharsets.ISO_8859_1));
                q.addProperty("fileName", stored);
                q.addProperty("originalFilename", stored.substring(37));
            } else {
                q.addProperty(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    private static Object register(JsonObject q) {
        String phone = str(q, "phone");
        if (phone == null || !phone.matches("1\\d{10}")) throw new ApiException(400, "手机号格式错误");
        if (find("phone", phone) != null) throw new ApiException(400, "该手机号已注册");
        if (!str(q, "code").equals(smsCodes.get(phone))) throw new ApiException(400, "验证码错误");
        JsonObject parent = find("code", str(q, "inviteCode"));
        if (parent == null) throw new ApiException(400, "邀请码不存在");
        if (str(q, "password") == null || str(q, "password").length() < 6) throw new ApiException(400, "密码至少 6 位");
        smsCodes.remove(phone);
        int id = users.get(users.size() - 1).get("id").getAsInt() + 1;
        JsonObject user = new JsonObject();
        user.addProperty("id", id);
        user.addProperty("phone", phone);
        user.addProperty("password", str(q, "password"));
        user.addProperty("payPassword", "");
        user.addProperty("nickname", "用户" + phone.substring(7));
        user.addProperty("code", String.format("WD%04d", id));
        user.add("parentId", parent.get("id"));
        user.addProperty("authState", "0");
        user.addProperty("levelIndex", 0);
        user.addProperty("agentType", 0);
        user.addProperty("avatar", "");
        user.addProperty("createTime", now());
        user.add("wallet", GSON.toJsonTree(map("pea", 0, "trade", 0, "freeze", 0, "release", 0)));
        users.add(user);
        return new JsonObject();
    }

    private static Object info(JsonObject me) {
        JsonObject w = me.getAsJsonObject("wallet");
        JsonObject fee = seed.getAsJsonObject("fee");
        Map<String, Object> bean = map("id", me.get("id"), "code", me.get("code"), "nickname", me.get("nickname"),
                "avatar", me.get("avatar"), "authState", me.get("authState"), "payPassword", "1",
                "realName", me.get("realName"), "idCard", me.get("idCard"),
                "inviteCode", me.get("code"), "levelIndex", me.get("levelIndex"), "agentType", me.get("agentType"),
                "tradeFee", fee.get("rate"), "serviceCharge", fee.get("charge"));
        if (me.get("payPassword").getAsString().isEmpty()) {
            bean.remove("payPassword"); // 只告诉客户端是否已设置；没设时不发，客户端见 null 就提示先设置
        }
        bean.put("level", map("name", level(me)));
        bean.put("wallet", map("pea", amount(w, "pea"), "peaTrade", amount(w, "trade"),
                "peaFreeze", amount(w, "release"), "peas", amount(w, "freeze")));
        int[] c = teamCounts(me);
        bean.putAll(map("indirec1", c[0], "indirec2", c[1], "indirecs", c[2], "indirec1Active", c[3], "indirec2Active", c[4], "indirecsActive", c[5]));
        return bean;
    }

    /** Direct, second-tier and whole team sizes, then the same counting only real-name members. */
    private static int[] teamCounts(JsonObject me) {
        int[] c = new int[6];
        for (JsonObject u : users) {
            int depth = depth(u, me.get("id").getAsInt());
            int last = "1".equals(u.get("authState").getAsString()) ? 3 : 0;
            for (int k = 0; depth > 0 && k <= last; k += 3) {
                if (depth == 1) c[k]++;
                if (depth == 2) c[k + 1]++;
                c[k + 2]++;
            }
        }
        return c;
    }

    /** How many parent links lead from user up to the ancestor; 0 when it is not below it. */
    private static int depth(JsonObject user, int ancestor) {
        int depth = 0;
        for (JsonObject u = user; u != null && u.get("parentId").getAsInt() != 0; depth++) {
            if (u.get("parentId").getAsInt() == ancestor) return depth + 1;
            u = find("id", u.get("parentId").getAsString());
        }
        return 0;
    }

    private static List<Object> team(JsonObject me, String lastId, String phone) {
        List<Object> list = new ArrayList<>();
        int after = lastId == null || lastId.isEmpty() ? 0 : Integer.parseInt(lastId);
        for (JsonObject u : users) {
            int depth = depth(u, me.get("id").getAsInt());
            if (depth == 0 || u.get("id").getAsInt() <= after || (phone != null && !u.get("phone").getAsString().contains(phone))) continue;
            Map<String, Object> m = member(u);
            m.put("cengji", depth - 1);
            list.add(m);
            if (list.size() == 10) break;
        }
        return list;
    }

    /** The ranking by active direct members, 20 rows after the row whose id is lastId. */
    private static List<Object> ranks(String lastId) {
        List<Object> list = new ArrayList<>();
        for (JsonObject u : users) list.add(member(u));
        list.sort((a, b) -> (Integer) ((Map<?, ?>) b).get("indirec1Active") - (Integer) ((Map<?, ?>) a).get("indirec1Active"));
        int from = 0;
        for (int i = 0; i < list.size() && lastId != null && !lastId.isEmpty(); i++) {
            if (String.valueOf(((Map<?, ?>) list.get(i)).get("id")).equals(lastId)) from = i + 1;
        }
        return list.subList(from, Math.min(from + 20, list.size()));
    }

    private static Map<String, Object> member(JsonObject u) {
        int[] c = teamCounts(u);
        Map<String, Object> m = map("id", u.get("id"), "nickname", u.get("nickname"), "userCode", u.get("code"),
                "phone", u.get("phone"), "createTime", u.get("createTime"), "isAuth", u.get("authState"),
                "levelName", level(u), "indirec1", c[0], "indirec1Active", c[3], "indirecs", c[2]);
        m.put("levelInfo", map("name", level(u), "level", u.get("levelIndex")));
        double income = 0;
        for (JsonObject t : tasks) {
            if (t.get("userId").equals(u.get("id"))) income += t.get("output").getAsDouble() / t.get("validity").getAsDouble();
        }
        m.put("dailyIncome", Math.round(income * 100) / 100.0);
        return m;
    }

    private static Object exchangePack(JsonObject me, String packId, String source) {
        JsonObject pack = null;
        for (JsonObject p : list(seed.getAsJsonArray("packs"))) {
            if (p.get("id").getAsString().equals(packId)) pack = p;
        }
        if (pack == null) throw new ApiException(400, "兑换包不存在");
        String wallet = "release".equals(source) ? "release" : "pea";
        change(me, wallet, -pack.get("exchange").getAsDouble(), "兑换" + pack.get("name").getAsString());
        JsonObject task = new JsonObject();
        task.add("userId", me.get("id"));
        task.add("pack", GSON.toJsonTree(map("level", pack.get("level"), "name", pack.get("name"))));
        task.add("validity", pack.get("validity"));
        task.add("level", pack.get("level"));
        task.add("output", pack.get("output"));
        task.addProperty("createTime", now());
        tasks.add(task);
        return new JsonObject();
    }

    private static Object transfer(JsonObject me, JsonObject q, String from, String to, double rate, double charge) {
        if (me.get("payPassword").getAsString().isEmpty()) throw new ApiException(400, "请先设置支付密码");
        if (!me.get("payPassword").getAsString().equals(str(q, "payPassword"))) throw new ApiException(400, "支付密码错误");
        double amount = Double.parseDouble(str(q, "amount"));
        if (amount <= 0) throw new ApiException(400, "划转数量错误");
        double cost = amount + amount * rate + charge;
        change(me, from, -cost, "划转转出");
        change(me, to, amount, "划转转入");
        return null;
    }

    private static Object today(JsonObject me) {
        int[] c = teamCounts(me);
        double burn = 0;
        for (JsonObject t : tasks) {
            if (t.get("userId").equals(me.get("id"))) burn += seedPack(t.get("level").getAsInt()).get("exchange").getAsDouble();
        }
        Map<String, Object> user = map("realNameStatus", me.get("authState"), "nickname", me.get("nickname"),
                "userCode", me.get("code"), "avatar", me.get("avatar"), "level", me.get("levelIndex"));
        return map("user", user, "personNum", String.valueOf(c[2]), "burn", map("num", format(burn)),
                "task", map("total", seed.get("dailyTasks"), "completed", doneToday.getOrDefault(me.get("id").getAsInt() + today(), 0)),
                "count", users.size());
    }

    private static Object update(String version) {
        JsonObject latest = seed.getAsJsonObject("update");
        String[] a = latest.get("version").getAsString().split("\\."), b = (version == null ? "0" : version).split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i]) : 0, y = i < b.length ? Integer.parseInt(b[i].replaceAll("\\D", "0")) : 0;
            if (x != y) {
                return x < y ? null : map("version", latest.get("version"), "description", latest.get("description"),
                        "forceUpdate", latest.get("forceUpdate"), "url", baseUrl() + "files/" + latest.get("file").getAsString());
            }
        }
        return null;
    }

    private static List<Object> peaList(int userId, String type, String lastId) {
        int before = lastId == null || lastId.isEmpty() || lastId.equals("0") ? Integer.MAX_VALUE : Integer.parseInt(lastId);
        List<Object> list = new ArrayList<>();
        for (int i = ledger.size() - 1; i >= 0 && list.size() < 10; i--) {
            JsonObject e = ledger.get(i);
            if (e.get("userId").getAsInt() == userId && e.get("type").getAsString().equals(type) && e.get("id").getAsInt() < before) list.add(e);
        }
        return list;
    }

    /** Adds (or with a negative amount takes) peas from one wallet and writes the ledger. */
    private static void change(JsonObject user, String wallet, double amount, String name) {
        JsonObject w = user.getAsJsonObject("wallet");
        if (w.get(wallet).getAsDouble() + amount < 0) throw new ApiException(400, "余额不足");
        w.addProperty(wallet, w.get(wallet).getAsDouble() + amount);
        addLedger(user.get("id").getAsInt(), wallet, name, amount, now());
    }

    private static void addLedger(int userId, String type, String name, double amount, String remark) {
        JsonObject e = new JsonObject();
        e.addProperty("id", ledger.size() + 1);
        e.addProperty("userId", userId);
        e.addProperty("type", type);
        e.addProperty("name", name);
        e.addProperty("amount", (amount > 0 ? "+" : "") + format(amount));
        e.addProperty("remark", remark);
        ledger.add(e);
    }

    private static JsonObject seedPack(int level) {
        for (JsonObject p : list(seed.getAsJsonArray("packs"))) {
            if (p.get("level").getAsInt() == level) return p;
        }
        throw new ApiException(500, "兑换包缺失");
    }

    private static List<Object> images(String key) {
        List<Object> list = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray(key)) list.add(map("image", baseUrl() + "files/" + e.getAsString()));
        return list;
    }

    private static String level(JsonObject u) {
        return seed.getAsJsonArray("levels").get(u.get("levelIndex").getAsInt()).getAsString();
    }

    private static String amount(JsonObject wallet, String key) {
        return format(wallet.get(key).getAsDouble());
    }

    private static String format(double value) {
        return new BigDecimal(String.valueOf(value)).stripTrailingZeros().toPlainString();
    }

    static synchronized boolean issued(String authToken) {
        return authTokens.containsKey(authToken);
    }

    /** A passed liveness check marks the user who took this auth token as real-name authenticated, with the name and number checked. */
    static synchronized void authPassed(String authToken, String realName, String idCard) {
        Integer id = authTokens.get(authToken);
        if (id != null) {
            JsonObject user = find("id", String.valueOf(id));
            user.addProperty("authState", "1");
            user.addProperty("realName", realName);
            user.addProperty("idCard", idCard);
        }
    }

    private static JsonObject find(String key, String value) {
        for (JsonObject u : users) {
            if (u.get(key).getAsString().equals(value)) return u;
        }
        return null;
    }

    private static String str(JsonObject q, String key) {
        return q.has(key) && !q.get(key).isJsonNull() ? q.get(key).getAsString() : null;
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) m.put((String) pairs[i], pairs[i + 1]);
        return m;
    }

    private static List<JsonObject> list(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array) list.add(e.deepCopy().getAsJsonObject());
        return list;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd").format(new Date());
    }

    private static void reply(HttpExchange exchange, int code, String msg, Object data) throws IOException {
        Map<String, Object> body = map("code", code, "msg", msg);
        body.put("data", data);
        send(exchange, 200, GSON.toJson(body).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private static void send(HttpExchange exchange, int status, byte[] bytes, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static final class ApiException extends RuntimeException {
        final int code;

        ApiException(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
