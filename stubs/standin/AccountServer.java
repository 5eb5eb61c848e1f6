/*
 * service merges query and form parameters into one map and records it for lastParams. It then
 * answers ping and pay/googleShip without a sign, checks the sign for every other path, and hands
 * the request to account with the session found under the authorization header. The sign covers
 * only gameid, gamekey, password, timeline and username. login stores each new authorization
 * against its account, so thirdBindEmail, account/ and queryBind act on whichever account that
 * header names. sendCodeEmail keeps one code per e-mail until it is overwritten; checkCode
 * compares against it but does not remove it.
 */
package standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the game's account and pay server, which can't be had here: a small HTTP server on
 * 127.0.0.1 (a free port), written from the SDK's requests. Accounts, e-mailed codes, visitor ids,
 * third-party logins and shipped orders live in memory. Every account answer carries errorid (0,
 * or a positive error with errormsg); requests must carry the HMAC-SHA1 sign keyed with the game
 * key. /hosts answers the host list (AES/CBC, key = IV = des key, Base64); e-mails are printed,
 * there is no mail server.
 */
public class AccountServer {
    public static final String SERVICE = "/sdk_service/";
    private final HttpServer server;
    private final String gameKey;
    private final String desKey;
    private final Random random = new Random();
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, Account> sessions = new HashMap<>();
    private final Map<String, Account> thirdParty = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Set<String> shipped = new HashSet<>();
    private Map<String, String> lastParams;

    private static class Account {
        String username = "";
        String password;
        String openid;
        String email;
        String birthday = "";
        Map<String, String> binds = new HashMap<>();
    }

    private AccountServer(String gameKey, String desKey) throws IOException {
        this.gameKey = gameKey;
        this.desKey = desKey;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/hosts", this::hosts);
        server.createContext(SERVICE, this::service);
        server.start();
    }

    public static AccountServer start(String gameKey, String desKey) throws IOException {
        return new AccountServer(gameKey, desKey);
    }

    public void stop() {
        server.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public String hostListUrl() {
        return baseUrl() + "/hosts";
    }

    /** The code last e-mailed to this address, as the person would read it. */
    public synchronized String codeFor(String email) {
        return codes.get(email);
    }

    /** An account as if registered before (the password as typed), with its e-mail or none. */
    public synchronized void addAccount(String username, String password, String email) {
        Account account = new Account();
        account.username = username;
        account.password = md5(password);
        account.openid = newId();
        account.email = email;
        accounts.put(username, account);
    }

    /** The parameters of the last account request. */
    public synchronized Map<String, String> lastParams() {
        return lastParams;
    }

    /** The birthday (yyyy-MM-dd) that this account's logins answer. */
    public synchronized void setBirthday(String username, String birthday) {
        accounts.get(username).birthday = birthday;
    }

    private void hosts(HttpExchange exchange) throws IOException {
        String json = "{\"sdk_url\":[\"" + baseUrl() + "\"]}";
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            byte[] key = desKey.getBytes(StandardCharsets.UTF_8);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
            answer(exchange, Base64.getEncoder().encodeToString(cipher.doFinal(json.getBytes(StandardCharsets.UTF_8))));
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private void service(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(SERVICE.length());
        Map<String, String> p = params(exchange);
        JsonObject body;
        synchronized (this) {
            lastParams = p;
            if (path.equals("ping")) {
                body = ok();
            } else if (path.equals("pay/googleShip")) {
                body = ship(p);
            } else if (!sign(p).equals(p.get("sign"))) {
                body = error(1, "bad sign");
            } else {
                body = account(path, p, sessions.get(exchange.getRequestHeaders().getFirst("authorization")));
            }
        }
        answer(exchange, body.toString());
    }

    private JsonObject account(String path, Map<String, String> p, Account session) {
        String username = p.get("username");
        String email = p.get("email");
        Account account = accounts.get(username);
        switch (path) {
            case "account/register":
            case "bind/withoutRealNameRegister":
                boolean bind = path.startsWith("bind/");
                if (bind && !checkCode(username, p.get("code"))) {
                    return error(103, "wrong code");
                }
                if (username.isEmpty() || p.get("password").isEmpty()) {
                    return error(100, "account and password needed");
                }
                if (account != null) {
                    return error(101, "account exists");
                }
                account = new Account();
                account.username = username;
                account.password = p.get("password");
                account.openid = bind ? p.get("bindOpenid") : newId();
                account.email = bind ? username : null;
                accounts.put(username, account);
                return login(account);
            case "account/login":
                if (account == null || !account.password.equals(p.get("password"))) {
                    return error(102, "wrong account or password");
                }
                return login(account);
            case "account/sendCodeEmail":
                if (email == null || !email.contains("@")) {
                    return error(104, "bad e-mail");
                }
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(email, code);
                System.out.println("[account server] e-mail to " + email + ": your code is " + code);
                return ok();
            case "account/bindEmailNew":
                if (account == null || !account.password.equals(p.get("password"))) {
                    return error(102, "wrong account or password");
                }
                if (!checkCode(email, p.get("code"))) {
                    return error(103, "wrong code");
                }
                account.email = email;
                return ok();
            case "account/forgetPassword":
                if (!checkCode(email, p.get("code"))) {
                    return error(103, "wrong code");
                }
                for (Account a : accounts.values()) {
                    if (email.equals(a.email)) {
                        String password = newId().substring(0, 8);
                        a.password = md5(password);
                        System.out.println("[account server] e-mail to " + email + ": your new password is " + password);
                        return ok();
                    }
                }
                return error(105, "no account with this e-mail");
            case "account/thirdBindEmail":
                if (session == null) {
                    return error(106, "not logged in");
                }
                if (!checkCode(email, p.get("code"))) {
                    return error(103, "wrong code");
                }
                session.username = email;
                session.email = email;
                session.password = p.get("password");
                accounts.put(email, session);
                return ok();
            case "account/changePassword":
                if (account == null || !account.password.equals(p.get("oldPassword"))) {
                    return error(102, "wrong account or password");
                }
                account.password = p.get("newPassword");
                return ok();
            case "visitor/gameOpenid":
                JsonObject visitor = ok();
                visitor.addProperty("data", newId());
                return visitor;
            case "account/facebookLogin":
            case "account/googleLogin":
                String type = path.equals("account/facebookLogin") ? "2" : "3";
                String userId = p.get("tpUserId");
                if (userId == null || userId.isEmpty()) {
                    return error(107, "no third-party user");
                }
                if (isEmpty(p.get("tpToken"))) {
                    return error(110, "third-party token not valid");
                }
                Account third = thirdParty.get(type + ":" + userId);
                if (third == null) {
                    third = new Account();
                    third.openid = newId();
                    third.binds.put(type, userId);
                    thirdParty.put(type + ":" + userId, third);
                }
                return login(third);
            case "account/":
                if (session == null) {
                    return error(106, "not logged in");
                }
                return session.binds.remove(p.get("type")) == null ? error(108, "not bound") : ok();
            case "account/queryBind":
                if (session == null) {
                    return error(106, "not logged in");
                }
                JsonObject data = new JsonObject();
                data.addProperty("username", session.username);
                data.addProperty("email", session.email == null ? "" : session.email);
                data.addProperty("password", session.password == null ? "" : session.password);
                for (Map.Entry<String, String> entry : session.binds.entrySet()) {
                    data.addProperty("bind_" + entry.getKey(), entry.getValue());
                }
                JsonObject query = ok();
                query.addProperty("code", 0);
                query.add("data", data);
                return query;
            default:
                return error(404, "no such service " + path);
        }
    }

    /** The pay server: ships an order once; state "0" shipped, anything else not. */
    private JsonObject ship(Map<String, String> p) {
        JsonObject body = new JsonObject();
        String orderId = p.get("orderID");
        if (isEmpty(p.get("appOrderID")) || isEmpty(p.get("uid")) || isEmpty(orderId)) {
            body.addProperty("state", "1");
            body.addProperty("msg", "missing fields");
        } else if (!shipped.add(orderId)) {
            body.addProperty("state", "2");
            body.addProperty("msg", "already shipped");
        } else {
            System.out.println("[pay server] shipped " + p.get("sku") + " of order " + p.get("appOrderID") + " to " + p.get("uid"));
            body.addProperty("state", "0");
            body.addProperty("msg", "shipped");
        }
        return body;
    }

    private JsonObject login(Account account) {
        String authorization = newId();
        sessions.put(authorization, account);
        JsonObject body = ok();
        body.addProperty("username", account.username);
        body.addProperty("openid", account.openid);
        body.addProperty("hasEmail", account.email != null ? "1" : "0");
        body.addProperty("birthday", account.birthday);
        body.addProperty("sys_time", String.valueOf(System.currentTimeMillis() / 1000));
        body.addProperty("token", newId());
        body.addProperty("authorization", authorization);
        body.addProperty("gameToken", newId());
        body.addProperty("expires_in", 7200);
        return body;
    }

    private boolean checkCode(String email, String code) {
        return code != null && code.equals(codes.get(email));
    }

    private String sign(Map<String, String> p) {
        String text = "gameid=" + p.get("gameid") + "&gamekey=" + p.get("gamekey") + "&password=" + p.get("password")
                + "&timeline=" + p.get("timeline") + "&username=" + p.get("username");
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(gameKey.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return hex(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String md5(String text) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            builder.append(String.format("%02x", b & 0xff));
        }
        return builder.toString();
    }

    private String newId() {
        return Long.toHexString(random.nextLong() & Long.MAX_VALUE) + Long.toHexString(System.nanoTime());
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static JsonObject ok() {
        JsonObject body = new JsonObject();
        body.addProperty("errorid", 0);
        return body;
    }

    private static JsonObject error(int id, String msg) {
        JsonObject body = new JsonObject();
        body.addProperty("errorid", id);
        body.addProperty("code", id);
        body.addProperty("errormsg", msg);
        return body;
    }

    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        String form = out.toString(StandardCharsets.UTF_8.name());
        Map<String, String> map = new HashMap<>();
        for (String pair : ((query == null ? "" : query) + "&" + form).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    private static void answer(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
