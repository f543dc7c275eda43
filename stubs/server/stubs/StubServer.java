// Stand-in for the app's server: an in-memory user store behind the app's and the base library's HTTP endpoints (JDK only).
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Run: {@code java stubs/server/stubs/StubServer.java <port> [configFile]} (port 0 = any free port).
 * Failure texts of the app's own endpoints never contain "S" or "s", because the app takes any
 * login reply with either letter as success.
 */
public class StubServer {

    private static final String APP = "/new_war_exploded/bysj/";
    private static final String JSON = "application/json; charset=UTF-8";
    private static final String PAGE = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
            + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>Stub page</title></head>"
            + "<body><h1>Stub page</h1><p>Served by the test server.</p></body></html>";

    private final HttpServer server;
    private final ExecutorService executor;
    private final String config;
    /** phone -> {id, password}, in registration order. */
    private final Map<String, String[]> users = new LinkedHashMap<>();
    private int nextId = 0;

    public StubServer(int port, String configJson) throws IOException {
        config = configJson == null || configJson.trim().isEmpty() ? "{}" : configJson.trim();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod().toUpperCase();
            String path = ex.getRequestURI().getPath();
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            if (method.equals("GET")) {
                if (path.endsWith("/appconfig") || path.equals("/api/webUrl1")) {
                    send(ex, 200, JSON, config);
                } else if (path.equals("/page") || path.startsWith("/page/")) {
                    send(ex, 200, "text/html; charset=UTF-8", PAGE);
                } else {
                    send(ex, 404, JSON, quote("未找到"));
                }
                return;
            }
            Map<String, String> f;
            try {
                f = form(body);
            } catch (IllegalArgumentException badEscape) {
                send(ex, 400, JSON, quote("请求格式错误"));
                return;
            }
            String reply = method.equals("POST") ? answer(path, f) : null;
            if (reply == null) {
                send(ex, 404, JSON, quote("未找到"));
            } else {
                send(ex, 200, JSON, reply);
            }
        } finally {
            ex.close();
        }
    }

    /** The JSON reply for a POST, or null for an unknown path. */
    private synchronized String answer(String path, Map<String, String> f) {
        String phone = f.get("phone");
        String pwd = f.get("pwd");
        String[] user = phone == null ? null : users.get(phone);
        boolean missing = empty(phone) || empty(pwd);
        switch (path) {
            case APP + "getRegister":
                if (missing) return quote("手机号或密码为空");
                if (user != null) return quote("该手机号已注册");
                users.put(phone, new String[]{String.valueOf(nextId++), pwd});
                return quote("注册成功");
            case APP + "getLogin":
                if (missing) return quote("手机号或密码为空");
                if (user == null) return quote("该手机号未注册");
                return quote(user[1].equals(pwd) ? "Success" : "密码错误");
            case APP + "getForgetPwd":
                if (missing) return quote("手机号或密码为空");
                if (user == null) return quote("该手机号未注册");
                user[1] = pwd;
                return quote("修改密码成功");
            case APP + "getCancellation":
                if (empty(phone)) return quote("手机号为空");
                if (user == null) return quote("该手机号未注册");
                users.remove(phone);
                return quote("注销成功");
            case "/api/sendCode":
                return phone != null && phone.matches("1\\d{10}")
                        ? result(200, "验证码已发送", "null") : result(400, "手机号格式不正确", "null");
            case "/api/login":
                if (missing) return result(400, "手机号或密码为空", "null");
                if (user == null) return result(400, "该手机号未注册", "null");
                if (!user[1].equals(pwd)) return result(400, "密码错误", "null");
                return result(200, "登录成功", "{\"id\":" + user[0] + ",\"phone\":" + quote(phone)
                        + ",\"nickName\":" + quote(mask(phone)) + ",\"password\":" + quote(pwd) + "}");
            case "/api/register":
                if (missing) return result(400, "手机号或密码为空", "null");
                if (!pwd.equals(f.get("pwd1"))) return result(400, "两次输入密码不同", "null");
                if (user != null) return result(400, "该手机号已注册", "null");
                users.put(phone, new String[]{String.valueOf(nextId++), pwd});
                return result(200, "注册成功", "null");
            case "/api/resetPassword":
                if (missing) return result(400, "手机号或密码为空", "null");
                if (!pwd.equals(f.get("pwd1"))) return result(400, "两次输入密码不同", "null");
                if (user == null) return result(400, "该手机号未注册", "null");
                user[1] = pwd;
                return result(200, "修改密码成功", "null");
            case "/api/webUrl":
                return quote(config);
            default:
                return null;
        }
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    /** 13812345678 -> 138****5678: the 4th to 7th characters are hidden. */
    static String mask(String phone) {
        if (phone.length() <= 3) return phone;
        return phone.substring(0, 3) + "****" + (phone.length() > 7 ? phone.substring(7) : "");
    }

    private static String result(int code, String msg, String dataJson) {
        return "{\"code\":" + code + ",\"msg\":" + quote(msg) + ",\"data\":" + dataJson + "}";
    }

    /** A JSON string literal for s. */
    static String quote(String s) {
        StringBuilder b = new StringBuilder(s.length() + 2).append('"');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '"': b.append("\\\""); break;
                case '\\': b.append("\\\\"); break;
                case '\b': b.append("\\b"); break;
                case '\f': b.append("\\f"); break;
                case '\n': b.append("\\n"); break;
                case '\r': b.append("\\r"); break;
                case '\t': b.append("\\t"); break;
                default:
                    if (c < 0x20 || c == '\u2028' || c == '\u2029') b.append(String.format("\\u%04x", (int) c));
                    else b.append(c);
            }
        }
        return b.append('"').toString();
    }

    /** Decodes an application/x-www-form-urlencoded body; the first value of a repeated name wins. */
    static Map<String, String> form(String body) throws UnsupportedEncodingException {
        Map<String, String> out = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            out.putIfAbsent(name, value);
        }
        return out;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        String config = args.length > 1
                ? new String(Files.readAllBytes(Paths.get(args[1])), StandardCharsets.UTF_8) : "{}";
        StubServer s = new StubServer(port, config);
        System.out.println("StubServer listening on http://127.0.0.1:" + s.port() + "/");
    }
}
