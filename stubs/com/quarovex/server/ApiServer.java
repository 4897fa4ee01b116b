// Stand-in for the app's backend (the nine "*-service" roots, the service status check and the
// image host), which can't be had. State lives in memory (Store), seeded at start.
// Runs on its own: java -cp target/classes com.quarovex.server.ApiServer <port>
// Tests: ApiServer server = ApiServer.startLocal(); ... server.stop();
package com.quarovex.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ApiServer {

    /** An answer other than 200: status and the message sent as {"error":{"message":...}}. */
    public static class Failure extends RuntimeException {
        final int status;

        public Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** One request as the routes see it. */
    static class Call {
        HttpExchange exchange;
        String verb, service, query;
        List<String> path;
        String body;
        byte[] raw;
        Store.Account user;
        String base, imageBase;
    }

    public final Store store = new Store();
    /** The status check answers {"enabled":<this>}. */
    public volatile boolean enabled = true;
    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private ApiServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(executor);
        register("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        HttpHandler media = new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serveMedia(exchange);
            }
        };
        register("/media/", media);

        // ---- Registration point: further endpoint sets add one line each here, calling
        // register(path, handler) on this server (e.g. the old app's channel calls).
        ChannelApi.register(this);
        // ----
    }

    /** Starts a server on 127.0.0.1:port (0 picks a free port). */
    public static ApiServer start(int port) throws IOException {
        ApiServer server = new ApiServer(port);
        server.http.start();
        return server;
    }

    /** Starts a server in this process on a free port of 127.0.0.1. */
    public static ApiServer startLocal() throws IOException {
        return start(0);
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("ApiServer listening on " + server.getUrl());
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** http://127.0.0.1:port, the value for AppSettings apiHost; the status URL is this plus "/". */
    public String getUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /** Adds a handler for a path prefix on the API port (the longest matching prefix wins). */
    public void register(String path, HttpHandler handler) {
        http.createContext(path, handler);
    }

    /**
     * Gives the port a second to answer what it has taken: stop(0) can close the listener while a
     * connection is being accepted and leave that one open and unanswered, and the app's HTTP
     * clients without a read timeout would wait on it for ever.
     */
    public void stop() {
        http.stop(1);
        executor.shutdownNow();
    }

    // region HTTP helpers (public for other endpoint sets)

    public static String readBody(HttpExchange exchange) throws IOException {
        return new String(readBytes(exchange), "UTF-8");
    }

    public static byte[] readBytes(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Sends body (null: none) with the given status and content type, and closes the exchange. */
    public static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        if (type != null) {
            exchange.getResponseHeaders().set("Content-Type", type);
        }
        boolean empty = body == null || body.length == 0;
        exchange.sendResponseHeaders(status, empty ? -1 : body.length);
        if (!empty) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
        }
        exchange.close();
    }

    public static void sendJson(HttpExchange exchange, int status, Object json) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", Json.write(json).getBytes("UTF-8"));
    }

    public static Map<String, Object> error(String message) {
        Map<String, Object> inner = new LinkedHashMap<String, Object>();
        inner.put("message", message);
        Map<String, Object> outer = new LinkedHashMap<String, Object>();
        outer.put("error", inner);
        return outer;
    }

    // endregion

    private void serveMedia(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/media/".length());
        byte[] bytes;
        synchronized (store) {
            bytes = store.blobs.get(name);
        }
        if (bytes == null) {
            sendJson(exchange, 404, error("No such file"));
        } else {
            send(exchange, 200, name.endsWith(".wav") ? "audio/wav" : "image/png", bytes);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            Call call = new Call();
            call.exchange = exchange;
            call.verb = exchange.getRequestMethod();
            call.query = exchange.getRequestURI().getRawQuery();
            call.raw = readBytes(exchange);
            call.body = new String(call.raw, "UTF-8");
            call.base = "http://" + exchange.getRequestHeaders().getFirst("Host");
            call.imageBase = call.base + "/media/";
            List<String> segments = new ArrayList<String>();
            for (String segment : exchange.getRequestURI().getRawPath().split("/+")) {
                if (!segment.isEmpty()) {
                    segments.add(URLDecoder.decode(segment, "UTF-8"));
                }
            }
            int at = 0;
            while (at < segments.size() && !segments.get(at).endsWith("-service")) {
                at++;
            }
            if (at == segments.size()) {
                if (segments.isEmpty() && call.verb.equals("GET")) {
                    sendJson(exchange, 200, Collections.singletonMap("enabled", enabled));
                    return;
                }
                throw new Failure(404, "Not found");
            }
            call.service = segments.get(at).replace("-service", "");
            call.path = segments.subList(at + 1, segments.size());
            Object answer;
            synchronized (store) {
                String token = exchange.getRequestHeaders().getFirst("Quarovex-Authorization");
                Store.Session session = token == null ? null : store.sessions.get(token);
                call.user = session == null ? null : store.users.get(session.userId);
                answer = route(call);
            }
            if (answer instanceof Integer) {
                send(exchange, (Integer) answer, null, null);
            } else {
                sendJson(exchange, 200, answer);
            }
        } catch (Failure failure) {
            sendJson(exchange, failure.status, error(failure.getMessage()));
        } catch (RuntimeException ex) {
            ex.printStackTrace();
            sendJson(exchange, 500, error("Server error: " + ex));
        }
    }

    private boolean is(Call call, String verb, String... path) {
        if (!call.verb.equals(verb) || call.path.size() != path.length) {
            return false;
        }
        for (int i = 0; i < path.length; i++) {
            if (!path[i].equals("*") && !path[i].equals(call.path.get(i))) {
                return false;
            }
        }
        return true;
    }

    private String arg(Call call, int index) {
        return call.path.get(index);
    }

    /** Routes a call; answers a JSON value for 200, or an Integer status for an empty answer. */
    private Object route(Call call) {
        if (call.service.equals("users")) {
            return users(call);
        } else if (call.service.equals("stations")) {
            if (is(call, "GET", "stations", "types")) {
                return store.stationTypes;
            } else if (is(call, "GET", "stations", "*")) {
                return store.userJson(station(arg(call, 1)), call.user, call.imageBase);
            } else if (is(call, "POST", "stations", "list", "*", "*")) {
                return stations(call);
            }
        } else if (call.service.equals("search") && is(call, "GET", "users", "*", "*")) {
            String query = param(call, "query").toLowerCase();
            List<Object> found = new ArrayList<Object>();
            for (Store.Account account : store.users.values()) {
                String names = account.username + " " + account.firstName + " " + account.lastName;
                if (!account.guest && names.toLowerCase().contains(query)) {
                    found.add(store.userJson(account, call.user, call.imageBase));
                }
            }
            return page(found, call);
        } else if (call.service.equals("feeds") && is(call, "GET", "feeds", "*", "*")) {
            return feed(call);
        } else if (call.service.equals("contents")) {
            return contents(call);
        } else if (call.service.equals("locations")) {
            List<Object> list = new ArrayList<Object>();
            String parent = is(call, "GET", "regions", "*") ? arg(call, 1) : null;
            if (!is(call, "GET", "regions") && parent == null) {
                throw new Failure(404, "Not found");
            }
            if (parent != null && !store.regions.containsKey(parent)) {
                throw new Failure(404, "No such region");
            }
            for (Map<String, Object> region : store.regions.values()) {
                if (parent == null ? region.get("parent") == null : parent.equals(region.get("parent"))) {
                    list.add(store.regionJson(region));
                }
            }
            return list;
        } else if (call.service.equals("social")) {
            return social(call);
        } else if (call.service.equals("reports") && is(call, "POST", "reports")) {
            Map<String, Object> report = Json.object(Json.parse(call.body), "report");
            if (report == null || Json.string(report, "target_id") == null) {
                throw new Failure(422, "A report needs a target");
            }
            report.put("reporter_id", call.user == null ? null : call.user.id);
            store.reports.add(report);
            return Collections.singletonMap("id", String.valueOf(store.reports.size()));
        } else if (call.service.equals("subscriptions")) {
            if (is(call, "GET", "subscriptions")) {
                return subscriptions(call);
            } else if (is(call, "POST", "google", "subscriptions")) {
                member(call);
                // After the sign-in check, every purchase is refused with 402 here, so this stub
                // never records a subscription, whereas the backend it imitates verifies the
                // purchase.
                throw new Failure(402, "The purchase could not be verified");
            }
        }
        throw new Failure(404, "Not found");
    }

    private Store.Account member(Call call) {
        if (call.user == null) {
            throw new Failure(401, "Not signed in");
        }
        if (call.user.guest) {
            throw new Failure(403, "Sign in to do this");
        }
        return call.user;
    }

    private Map<String, Object> input(Call call) {
        Map<String, Object> user = Json.object(Json.parse(call.body), "user");
        if (user == null) {
            throw new Failure(422, "Missing user data");
        }
        return user;
    }

    /** The body as an object; an empty object when it is none. */
    private Map<String, Object> body(Call call) {
        Map<String, Object> body = Json.object(Json.parse(call.body));
        return body == null ? new LinkedHashMap<String, Object>() : body;
    }

    private String param(Call call, String name) {
        if (call.query != null) {
            for (String pair : call.query.split("&")) {
                if (pair.startsWith(name + "=")) {
                    try {
                        return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
                    } catch (UnsupportedEncodingException ex) {
                        throw new IllegalStateException(ex);
                    }
                }
            }
        }
        return "";
    }

    /** The items from the offset in the second last path segment, as many as the last one says. */
    private List<Object> page(List<Object> items, Call call) {
        int offset = Integer.parseInt(arg(call, call.path.size() - 2));
        int count = Integer.parseInt(arg(call, call.path.size() - 1));
        return new ArrayList<Object>(items.subList(Math.min(offset, items.size()), Math.min(offset + count, items.size())));
    }

    private Store.Account station(String id) {
        Store.Account account = store.users.get(id);
        if (account == null || account.guest) {
            throw new Failure(404, "No such station");
        }
        return account;
    }

    private Store.Content content(String id) {
        Store.Content content = store.contents.get(id);
        if (content == null || content.deleted) {
            throw new Failure(404, "No such content");
        }
        return content;
    }

    private Map<String, Object> sessionJson(Store.Account account) {
        Store.Session session = store.newSession(account);
        Map<String, Object> json = new LinkedHashMap<String, Object>();
        json.put("auth_token", session.authToken);
        json.put("refresh_token", session.refreshToken);
        json.put("is_guest", account.guest);
        json.put("user_id", account.id);
        return json;
    }

    private Object users(Call call) {
        if (is(call, "POST", "users", "sign_in")) {
            Map<String, Object> input = input(call);
            Store.Account account = store.findUser(String.valueOf(Json.string(input, "email_or_username")));
            if (account == null || !account.password.equals(Json.string(input, "password"))) {
                throw new Failure(422, "Invalid username or password");
            }
            return sessionJson(account);
        } else if (is(call, "POST", "users", "sign_in", "facebook") || is(call, "POST", "users", "sign_in", "twitter")) {
            return socialSignIn(call, arg(call, 2).equals("facebook"));
        } else if (is(call, "PATCH", "users", "refresh")) {
            String token = call.exchange.getRequestHeaders().getFirst("Quarovex-Authorization");
            String userId = token == null ? null : store.refreshTokens.get(token);
            if (userId == null) {
                throw new Failure(401, "Unknown refresh token");
            }
            Store.Session session = new Store.Session();
            session.userId = userId;
            session.authToken = store.newToken();
            session.refreshToken = token;
            store.sessions.put(session.authToken, session);
            Map<String, Object> json = new LinkedHashMap<String, Object>();
            json.put("auth_token", session.authToken);
            json.put("refresh_token", token);
            json.put("is_guest", store.users.get(userId).guest);
            return json;
        } else if (is(call, "POST", "users", "password")) {
            Store.Account account = store.findUser(String.valueOf(Json.string(input(call), "email_or_username")));
            if (account == null || account.guest) {
                throw new Failure(404, "No account with that username or email");
            }
            store.resetTokens.put(store.newToken(), account.id);
            return Collections.singletonMap("email", account.email);
        }
        if (call.user == null) {
            throw new Failure(401, "Not signed in");
        }
        if (is(call, "GET", "users", "me")) {
            return store.userJson(call.user, call.user, call.imageBase);
        } else if (is(call, "GET", "users", "settings")) {
            return Collections.singletonMap("mobile_push_on_broadcast", call.user.pushOnBroadcast);
        } else if (is(call, "PATCH", "users", "profile", "*")) {
            return profile(call, arg(call, 2));
        } else if (is(call, "PATCH", "users", "avatars")) {
            return avatar(call);
        }
        throw new Failure(404, "Not found");
    }

    private Object socialSignIn(Call call, boolean facebook) {
        Map<String, Object> input = input(call);
        String id = Json.string(input, facebook ? "facebook_id" : "twitter_id");
        String token = Json.string(input, facebook ? "token" : "oauth_token");
        if (id == null || token == null || token.isEmpty()) {
            throw new Failure(422, "Missing account id or token");
        }
        Store.Account account = null;
        for (Store.Account known : store.users.values()) {
            if (id.equals(facebook ? known.facebookId : known.twitterId)) {
                account = known;
            }
        }
        if (account == null) {
            account = new Store.Account();
            account.id = store.newId();
            account.password = store.newToken();
            account.avatar = "avatar-1.png";
            if (facebook) {
                account.facebookId = id;
                account.username = "fb" + id;
                account.email = Json.string(input, "email");
                account.firstName = String.valueOf(Json.string(input, "first_name"));
                account.lastName = String.valueOf(Json.string(input, "last_name"));
            } else {
                account.twitterId = id;
                String name = String.valueOf(Json.string(input, "full_name"));
                account.username = String.valueOf(Json.string(input, "screen_name"));
                account.firstName = name.contains(" ") ? name.substring(0, name.indexOf(' ')) : name;
                account.lastName = name.contains(" ") ? name.substring(name.indexOf(' ') + 1) : "";
            }
            if (store.findUser(account.username) != null) {
                account.username = account.username + account.id;
            }
            store.users.put(account.id, account);
        }
        Object friends = input.get("friend_ids");
        List<String> friendIds = friends instanceof List ? new ArrayList<String>()
                : Arrays.asList(String.valueOf(friends).split("\\D+"));
        if (friends instanceof List) {
            for (Object friend : (List<?>) friends) {
                friendIds.add(String.valueOf(friend));
            }
        }
        for (Store.Account known : new ArrayList<Store.Account>(store.users.values())) {
            if (known != account && friendIds.contains(facebook ? known.facebookId : known.twitterId)) {
                store.follow(account.id, known.id);
            }
        }
        return sessionJson(account);
    }

    private Object profile(Call call, String field) {
        Store.Account account = member(call);
        Map<String, Object> input = input(call);
        if (field.equals("biography")) {
            account.biography = String.valueOf(Json.string(input, "biography"));
        } else if (field.equals("name")) {
            account.firstName = String.valueOf(Json.string(input, "first_name"));
            account.lastName = String.valueOf(Json.string(input, "last_name"));
        } else if (field.equals("email") || field.equals("username")) {
            String value = Json.string(input, field);
            if (value == null || value.trim().isEmpty() || (field.equals("email") && !value.contains("@"))) {
                throw new Failure(422, "The " + field + " is not valid");
            }
            Store.Account other = store.findUser(value);
            if (other != null && other != account) {
                throw new Failure(422, "The " + field + " is already taken");
            }
            if (field.equals("email")) {
                account.email = value;
            } else {
                account.username = value;
            }
        } else if (field.equals("password")) {
            String value = Json.string(input, "password");
            if (value == null || value.isEmpty()) {
                throw new Failure(422, "The password can't be empty");
            }
            account.password = value;
        } else {
            throw new Failure(404, "Not found");
        }
        return store.userJson(account, account, call.imageBase);
    }

    /** Takes the one part of a multipart body; its closing boundary may follow without a CRLF. */
    private Object avatar(Call call) {
        Store.Account account = member(call);
        String type = String.valueOf(call.exchange.getRequestHeaders().getFirst("Content-Type"));
        int at = type.indexOf("boundary=");
        String text;
        try {
            text = new String(call.raw, "ISO-8859-1");
        } catch (UnsupportedEncodingException ex) {
            throw new IllegalStateException(ex);
        }
        int start = text.indexOf("\r\n\r\n");
        int end = at < 0 ? -1 : text.lastIndexOf("--" + type.substring(at + "boundary=".length()).replace("\"", "") + "--");
        if (start < 0 || end < start + 4) {
            throw new Failure(422, "Expected a multipart image");
        }
        byte[] image = Arrays.copyOfRange(call.raw, start + 4, text.startsWith("\r\n", end - 2) ? end - 2 : end);
        if (image.length < 8 || image[1] != 'P' || image[2] != 'N' || image[3] != 'G') {
            throw new Failure(422, "The image must be a PNG");
        }
        account.avatar = "avatar-" + account.id + "-" + store.newId() + ".png";
        store.blobs.put(account.avatar, image);
        return store.userJson(account, account, call.imageBase);
    }

    private Object stations(Call call) {
        Map<String, Object> input = body(call);
        List<Store.Account> found = new ArrayList<Store.Account>();
        for (Store.Account account : store.users.values()) {
            boolean match = !account.guest;
            Object filters = input.get("filters");
            for (Object filter : filters instanceof List ? (List<?>) filters : Collections.emptyList()) {
                Map<String, Object> f = Json.object(filter);
                String kind = Json.string(f, "type");
                String value = Json.string(f, "value");
                if (value == null) {
                    continue;
                }
                if ("station_type".equals(kind)) {
                    match &= value.equals(account.stationType);
                } else if ("language".equals(kind)) {
                    match &= value.equals(account.language);
                } else if ("location".equals(kind)) {
                    match &= store.inRegion(account.region, value);
                }
            }
            if (match) {
                found.add(account);
            }
        }
        String order = String.valueOf(Json.string(input, "order"));
        Comparator<Store.Account> byName = (a, b) -> a.username.compareToIgnoreCase(b.username);
        Comparator<Store.Account> comparator = byName;
        if (order.equals("live")) {
            comparator = (a, b) -> store.isLive(a.id) != store.isLive(b.id) ? (store.isLive(a.id) ? -1 : 1) : byName.compare(a, b);
        } else if (order.equals("contents")) {
            comparator = (a, b) -> store.contentsOf(b.id).size() - store.contentsOf(a.id).size();
        } else if (order.equals("followers")) {
            comparator = (a, b) -> store.followerCount(b.id) - store.followerCount(a.id);
        }
        Collections.sort(found, comparator);
        List<Object> list = new ArrayList<Object>();
        for (Store.Account account : found) {
            list.add(store.userJson(account, call.user, call.imageBase));
        }
        return page(list, call);
    }

    private Object feed(Call call) {
        Store.Account user = member(call);
        Map<String, Boolean> followed = store.follows.get(user.id);
        List<Store.Content> items = new ArrayList<Store.Content>();
        for (Store.Content content : store.contents.values()) {
            if (!content.deleted && followed != null && followed.containsKey(content.userId)) {
                items.add(content);
            }
        }
        Collections.sort(items, (a, b) -> b.startedAt.compareTo(a.startedAt));
        List<Object> list = new ArrayList<Object>();
        for (Store.Content content : items) {
            Map<String, Object> item = new LinkedHashMap<String, Object>();
            item.put("id", "feed-" + content.id);
            item.put("user", store.userJson(store.users.get(content.userId), user, call.imageBase));
            item.put("content", store.contentJson(content, user, call.base, call.imageBase));
            list.add(item);
        }
        return page(list, call);
    }

    private Object contents(Call call) {
        if (is(call, "GET", "languages")) {
            return store.languages;
        } else if (is(call, "GET", "contents", "*")) {
            Store.Content content = content(arg(call, 1));
            if (param(call, "counts_as_view").equals("true")) {
                content.views++;
                store.views.add((call.user == null ? "" : call.user.id) + "/" + content.id);
            }
            return store.contentJson(content, call.user, call.base, call.imageBase);
        } else if (is(call, "GET", "users", "*", "contents", "*", "*")) {
            List<Object> list = new ArrayList<Object>();
            for (Store.Content content : store.contentsOf(station(arg(call, 1)).id)) {
                list.add(store.contentJson(content, call.user, call.base, call.imageBase));
            }
            return page(list, call);
        } else if (is(call, "POST", "contents", "like", "*") || is(call, "DELETE", "contents", "like", "*")) {
            String key = member(call).id + "/" + content(arg(call, 2)).id;
            if (call.verb.equals("POST")) {
                store.likes.add(key);
                return 201;
            }
            store.likes.remove(key);
            return 204;
        } else if (is(call, "GET", "contents", "*", "products", "google")) {
            Store.Content content = content(arg(call, 1));
            List<Object> list = new ArrayList<Object>();
            if (content.premium && store.products.containsKey(content.id)) {
                Map<String, Object> product = new LinkedHashMap<String, Object>();
                product.put("id", "product-" + content.id);
                product.put("google_product_id", store.products.get(content.id));
                product.put("content_id", content.id);
                product.put("user_id", call.user == null ? "" : call.user.id);
                list.add(product);
            }
            return list;
        }
        throw new Failure(404, "Not found");
    }

    private Object social(Call call) {
        Map<String, Object> input = body(call);
        if (is(call, "PUT", "notifications", "register-device") || is(call, "PUT", "notifications", "unregister-device")) {
            if (call.user == null) {
                throw new Failure(401, "Not signed in");
            }
            String token = Json.string(input, "token");
            if (arg(call, 1).equals("unregister-device")) {
                store.deviceTokens.remove(token);
            } else if (token != null && !token.isEmpty()) {
                store.deviceTokens.put(token, call.user.id);
            }
            return Collections.emptyMap();
        }
        Store.Account user = member(call);
        if (is(call, "POST", "follows", "*")) {
            Store.Account station = station(arg(call, 1));
            if (station == user) {
                throw new Failure(422, "You can't follow yourself");
            }
            store.follow(user.id, station.id);
            return store.userJson(station, user, call.imageBase);
        } else if (is(call, "DELETE", "followings", "*")) {
            Store.Account station = station(arg(call, 1));
            if (store.follows.containsKey(user.id)) {
                store.follows.get(user.id).remove(station.id);
            }
            return store.userJson(station, user, call.imageBase);
        } else if (is(call, "PUT", "notifications", "*")) {
            Store.Account station = station(arg(call, 1));
            if (!store.isFollowing(user.id, station.id)) {
                throw new Failure(422, "Follow the station first");
            }
            store.follows.get(user.id).put(station.id, Boolean.TRUE.equals(input.get("mobile_push_on_broadcast")));
            return store.userJson(station, user, call.imageBase);
        }
        throw new Failure(404, "Not found");
    }

    private Object subscriptions(Call call) {
        Store.Account user = member(call);
        List<Object> list = new ArrayList<Object>();
        for (Store.Subscription subscription : store.subscriptions) {
            if (subscription.userId.equals(user.id)) {
                Map<String, Object> json = store.userJson(store.users.get(subscription.stationId), user, call.imageBase);
                json.put("id", subscription.id);
                json.put("name", subscription.name);
                json.put("management_url", call.base + "/subscriptions/" + subscription.id);
                json.put("created_at", subscription.createdAt.toString());
                json.put("updated_at", subscription.createdAt.toString());
                json.put("expires_at", subscription.expiresAt.toString());
                json.put("deleted", subscription.deleted);
                json.put("duration", subscription.expiresAt.getEpochSecond() - subscription.createdAt.getEpochSecond());
                list.add(json);
            }
        }
        return list;
    }
}
