package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's back-end server (the lslv_app actions), which can't be had: it answers
 * each action HttpApi calls from the seed data in seed.json, keeping what users change in memory.
 * Requests are form-encoded posts to /lslv_app/ACTION.do; answers are the envelope
 * {"a": status ("0" success), "c": message, "d": payload}.
 *
 * | action | parameters | answer d |
 * |---|---|---|
 * | login.do | mobile, password | the user; sets the session cookie JSESSIONID. Wrong password: a="1" |
 *
 * Run alone: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=stubserver.LslvServer [-Dexec.args=PORT]
 */
public class LslvServer {

    public static final int DEFAULT_PORT = 18080;
    private static final String SESSION_COOKIE = "JSESSIONID";

    /** The handler of one action: the request's parameters and session in, the payload out. */
    interface Action {
        Object answer(Request request) throws Refused;
    }

    /** Thrown by an action to answer a="1" with a message. */
    static class Refused extends Exception {
        Refused(String message) {
            super(message);
        }
    }

    static class Request {
        final Map<String, String> params;
        final String userId;

        Request(Map<String, String> params, String userId) {
            this.params = params;
            this.userId = userId;
        }

        String get(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }
    }

    private final HttpServer server;
    private final JSONObject seed;
    private final Map<String, Action> actions = new HashMap<String, Action>();
    /** session id → user id */
    private final Map<String, String> sessions = new ConcurrentHashMap<String, String>();
    /** session set by the action being answered, for the Set-Cookie header */
    private final ThreadLocal<String> newSession = new ThreadLocal<String>();

    public LslvServer(int port) throws IOException {
        try (InputStream in = LslvServer.class.getResourceAsStream("seed.json")) {
            seed = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        register();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/lslv_app/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    private void register() {
        actions.put("login", r -> {
            JSONObject user = findBy(seed.getJSONArray("users"), "mobile", r.get("mobile"));
            if (user == null || !user.getString("password").equals(r.get("password"))) {
                throw new Refused("用户名或密码错误");
            }
            String session = UUID.randomUUID().toString().replace("-", "");
            sessions.put(session, user.getString("userId"));
            newSession.set(session);
            JSONObject answer = (JSONObject) user.clone();
            answer.remove("password");
            return answer;
        });
    }

    static JSONObject findBy(JSONArray array, String key, String value) {
        for (int i = 0; i < array.size(); i++) {
            JSONObject o = array.getJSONObject(i);
            if (value.equals(o.getString(key))) {
                return o;
            }
        }
        return null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1).replaceFirst("\\.do$", "");
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        Action action = actions.get(name);
        JSONObject envelope = new JSONObject(true);
        newSession.remove();
        if (action == null) {
            send(exchange, 404, "no action " + name);
            return;
        }
        try {
            Object d = action.answer(new Request(params, sessions.get(cookie(exchange))));
            envelope.put("a", "0");
            envelope.put("c", "");
            envelope.put("d", d instanceof String ? d : JSON.toJSONString(d));
        } catch (Refused e) {
            envelope.put("a", "1");
            envelope.put("c", e.getMessage());
            envelope.put("d", e.getMessage());
        }
        if (newSession.get() != null) {
            exchange.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + newSession.get() + "; Path=/");
        }
        send(exchange, 200, envelope.toJSONString());
    }

    private static String cookie(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Cookie");
        if (header != null) {
            for (String part : header.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(SESSION_COOKIE)) {
                    return kv[1];
                }
            }
        }
        return "";
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        if (form == null || form.isEmpty()) {
            return params;
        }
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return params;
    }

    private static void send(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        LslvServer server = new LslvServer(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        server.start();
        System.out.println("stub server on http://127.0.0.1:" + server.getPort() + "/lslv_app/");
    }
}
