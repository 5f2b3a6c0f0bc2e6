/*
 * Replacement of the app's server for local runs and tests: every endpoint of API.md, state kept in memory only,
 * listening on 127.0.0.1. The SMS gateway's stand-in is the console plus codeFor(phone).
 * One-key login rule of this replacement: the real carrier token can't be resolved locally, so the sign-in
 * stand-in's tokens here are texts of the form "phone:<11 digits>"; they stand for that phone's user.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

/**
 * Handles every request on one handler: any method other than POST gets 405, and a path that route
 * does not know gets 404. Every other request gets 200 with a JSON envelope whose code is 0 on
 * success, 1 on a refused or malformed request, and -1 when a logged-in endpoint gets no known
 * token. Sending a code stores it twice: the login copy is removed on its first match, while the
 * inbox copy stays for codeFor. Each login adds one more access token for the same per-phone User,
 * and earlier tokens keep working until the server stops.
 */
public class AppServer {

    public static final int PORT = 18765;

    private static final long DAY_MS = 24L * 60 * 60 * 1000;
    private static final Pattern PHONE = Pattern.compile("\\d{11}");
    private static final String ONE_KEY_PREFIX = "phone:";
    /** The merchant id WeChat pay knows this server by. */
    private static final String PARTNER_ID = "1900000109";

    /** Maker prefixes (first three MAC bytes) of IP-camera makers: Hikvision, Dahua, Axis. */
    private static final Set<String> CAMERA_OUIS = new HashSet<>(Arrays.asList(
            "44:19:B6", "28:57:BE", "C0:56:E3", "BC:AD:28",
            "3C:EF:8C", "90:02:A9", "E0:50:8B",
            "00:40:8C", "AC:CC:8E"));

    /** A user of the server; VIP only while expireTime lies ahead. */
    private static class User {
        final String userId;
        final String phone;
        volatile long expireTime;
        private boolean experienceUsed;

        User(String userId, String phone) {
            this.userId = userId;
            this.phone = phone;
        }

        /** Grants one day of VIP from now, once per user; false when already used. */
        synchronized boolean claimExperience() {
            if (experienceUsed) {
                return false;
            }
            experienceUsed = true;
            expireTime = System.currentTimeMillis() + DAY_MS;
            return true;
        }
    }

    private final HttpServer http;
    private final SecureRandom random = new SecureRandom();
    /** Signs the pay orders; made anew at each start. */
    private final String paySecret = newId();
    private final AtomicInteger lastUserId = new AtomicInteger();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, String> smsInbox = new ConcurrentHashMap<>();
    private final Map<String, User> usersByPhone = new ConcurrentHashMap<>();
    private final Map<String, User> usersByToken = new ConcurrentHashMap<>();
    private final List<String> feedback = Collections.synchronizedList(new ArrayList<String>());
    private volatile String latestVersion = "1.0.0";

    private AppServer(HttpServer http) {
        this.http = http;
    }

    public static AppServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        final AppServer server = new AppServer(http);
        http.createContext("/", server::handle);
        http.setExecutor(null);
        http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        start(port);
        System.out.println("App server listening on http://127.0.0.1:" + port);
    }

    /** The last code sent to this phone (the SMS gateway's inbox; it stays there once used), or null. */
    public String codeFor(String phone) {
        return smsInbox.get(phone);
    }

    public void setLatestVersion(String version) {
        latestVersion = version;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                exchange.sendResponseHeaders(405, -1);
                return;
            }
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            JSONObject answer;
            try {
                answer = route(exchange, body);
            } catch (JSONException e) {
                answer = answer(1, "请求格式错误", null);
            }
            if (answer == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            byte[] bytes = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } finally {
            exchange.close();
        }
    }

    /** Answers one request; null for an unknown path. */
    private JSONObject route(HttpExchange exchange, String body) {
        switch (exchange.getRequestURI().getPath()) {
            case "/user/sendcode":
                return sendCode(json(body).getString("phone"));
            case "/user/login": {
                JSONObject request = json(body);
                return login(request.getString("phone"), request.getString("code"));
            }
            case "/user/oneclicklogin":
                return oneClickLogin(body);
            case "/user/getuserinfo":
            case "/user/sendexperiencetime":
            case "/user/feedback":
            case "/pay/order": {
                User user = userOf(exchange.getRequestHeaders().getFirst("Authorization"));
                if (user == null) {
                    return answer(-1, "请先登录", null);
                }
                return userRequest(exchange.getRequestURI().getPath(), user, body);
            }
            case "/app/config": {
                JSONObject config = new JSONObject(true);
                config.put("auditMode", 0);
                config.put("experienceTimeSwitch", 1);
                return answer(0, "获取成功", config);
            }
            case "/app/update":
                return update(queryParam(exchange.getRequestURI().getRawQuery(), "av"));
            case "/pay/list": {
                JSONObject plans = new JSONObject(true);
                plans.put("list", plans());
                return answer(0, "获取成功", plans);
            }
            case "/device/identify":
                return identify(json(body).getString("macs"));
            default:
                return null;
        }
    }

    private JSONObject sendCode(String phone) {
        if (phone == null || !PHONE.matcher(phone).matches()) {
            return answer(1, "请输入正确的手机号", null);
        }
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        codes.put(phone, code);
        smsInbox.put(phone, code);
        System.out.println("SMS to " + phone + ": " + code);
        return answer(0, "发送成功", null);
    }

    private JSONObject login(String phone, String code) {
        if (phone == null || code == null || !codes.remove(phone, code)) {
            return answer(1, "验证码错误", null);
        }
        return answer(0, "登录成功", newToken(userFor(phone)));
    }

    private JSONObject oneClickLogin(String token) {
        if (!token.startsWith(ONE_KEY_PREFIX) || !PHONE.matcher(token.substring(ONE_KEY_PREFIX.length())).matches()) {
            return answer(1, "一键登录失败，请使用验证码登录", null);
        }
        return answer(0, "登录成功", newToken(userFor(token.substring(ONE_KEY_PREFIX.length()))));
    }

    /** The endpoints that need a logged-in user. */
    private JSONObject userRequest(String path, User user, String body) {
        switch (path) {
            case "/user/getuserinfo": {
                long expireTime = user.expireTime;
                JSONObject info = new JSONObject(true);
                info.put("userId", user.userId);
                info.put("phone", user.phone);
                info.put("isVip", expireTime > System.currentTimeMillis() ? 1 : 0);
                info.put("expireTime", expireTime);
                return answer(0, "获取成功", info);
            }
            case "/user/sendexperiencetime":
                return user.claimExperience() ? answer(0, "已领取1天VIP体验", null) : answer(1, "体验已领取过", null);
            case "/pay/order":
                return order(json(body).getString("name"));
            default: {
                String content = json(body).getString("content");
                if (content == null || content.trim().isEmpty()) {
                    return answer(1, "反馈内容不能为空", null);
                }
                feedback.add(content.trim());
                return answer(0, "感谢您的反馈", null);
            }
        }
    }

    /** Offers the latest version when the app's version (av) is older; an absent av is not older. */
    private JSONObject update(String av) {
        String latest = latestVersion;
        if (av == null || av.isEmpty() || compareVersions(latest, av) <= 0) {
            return answer(0, "已是最新版本", null);
        }
        JSONObject bean = new JSONObject(true);
        bean.put("title", "发现新版本");
        bean.put("message", "新版本 " + latest + " 已发布，建议更新");
        bean.put("type", 1);
        bean.put("download", "http://127.0.0.1:" + http.getAddress().getPort() + "/download/app.apk");
        return answer(0, "发现新版本", bean);
    }

    private JSONObject identify(String macs) {
        JSONArray cameras = new JSONArray();
        if (macs != null) {
            for (String mac : macs.split(",")) {
                String trimmed = mac.trim();
                String normalized = trimmed.replace('-', ':').toUpperCase(Locale.ROOT);
                if (normalized.length() >= 8 && CAMERA_OUIS.contains(normalized.substring(0, 8))) {
                    cameras.add(trimmed);
                }
            }
        }
        return answer(0, "识别完成", cameras);
    }

    /**
     * The WeChat pay order for a listed plan, under PayReq's field names: a new prepay id and nonce each time, and
     * sign = MD5 hex of the other fields (key=value joined by &, then &key=secret).
     */
    private JSONObject order(String name) {
        if (plans().stream().noneMatch(plan -> plan.getString("name").equals(name))) {
            return answer(1, "没有这个套餐", null);
        }
        JSONObject order = new JSONObject(true);
        order.put("partnerId", PARTNER_ID);
        order.put("prepayId", "wx" + newId());
        order.put("nonceStr", newId());
        order.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
        order.put("packageValue", "Sign=WXPay");
        StringBuilder signed = new StringBuilder();
        order.forEach((key, value) -> signed.append(key).append('=').append(value).append('&'));
        order.put("sign", md5Hex(signed.append("key=").append(paySecret).toString()));
        return answer(0, "下单成功", order);
    }

    private static String md5Hex(String text) {
        try {
            return HexFormat.of().withUpperCase().formatHex(
                    MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A random 32-digit hex id (tokens, prepay ids, nonces, the pay secret). */
    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private User userFor(String phone) {
        return usersByPhone.computeIfAbsent(phone, p -> new User(String.valueOf(lastUserId.incrementAndGet()), p));
    }

    private JSONObject newToken(User user) {
        String accessToken = newId();
        usersByToken.put(accessToken, user);
        JSONObject token = new JSONObject(true);
        token.put("tokenType", "Bearer");
        token.put("accessToken", accessToken);
        return token;
    }

    /** The header is "<tokenType> <accessToken>". */
    private User userOf(String authorization) {
        if (authorization == null) {
            return null;
        }
        String accessToken = authorization.substring(authorization.indexOf(' ') + 1).trim();
        return accessToken.isEmpty() ? null : usersByToken.get(accessToken);
    }

    /** Compares dot-separated versions part by part as numbers (a part's leading digits; none counts 0). */
    static int compareVersions(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int diff = Long.compare(versionPart(pa, i), versionPart(pb, i));
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static long versionPart(String[] parts, int i) {
        String digits = i < parts.length ? parts[i].trim().replaceFirst("^(\\d{0,18}).*$", "$1") : "";
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    private static String queryParam(String query, String name) {
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith(name + "=")) {
                    return pair.substring(name.length() + 1);
                }
            }
        }
        return null;
    }

    private static JSONObject json(String body) {
        JSONObject object = body.isEmpty() ? null : JSON.parseObject(body);
        return object == null ? new JSONObject() : object;
    }

    private static List<JSONObject> plans() {
        return Arrays.asList(
                plan("年度VIP", "68.00", "原价128元", "省60元", "推荐"),
                plan("季度VIP", "30.00", "原价45元", "省15元", ""),
                plan("月度VIP", "15.00", "原价15元", "", ""));
    }

    private static JSONObject plan(String name, String cost, String discRemark, String saveRemark, String remark) {
        JSONObject item = new JSONObject(true);
        item.put("name", name);
        item.put("symbol", "¥");
        item.put("cost", cost);
        item.put("discRemark", discRemark);
        item.put("saveRemark", saveRemark);
        item.put("remark", remark);
        return item;
    }

    private static JSONObject answer(int code, String message, Object data) {
        JSONObject answer = new JSONObject(true);
        answer.put("code", code);
        answer.put("message", message);
        if (data != null) {
            answer.put("data", data);
        }
        return answer;
    }
}
