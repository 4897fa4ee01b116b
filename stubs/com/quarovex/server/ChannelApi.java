// Stand-in for the other app version's channel backend (no URL of it survives): the calls of
// com.quarovex.livestream.network under /channel-api/ on the ApiServer port. State lives in memory,
// seeded at start: channels, users (e-mail, password, linked Facebook id), purchases, the feedback
// and password resets received.
//   GET  channels           channel list (JSON array as Channel.fromJSON reads it)
//   GET  ad_config          {"publisher_id","refresh_period"}
//   POST oauth/token        form grant_type=password (username, password) or facebook
//                           (facebook_id, facebook_token): {"access_token"[,"email"]};
//                           unknown user 422, wrong password 401
//   POST password_resets    {"email"}: 200, unknown e-mail 422
//   POST feedback           {"message":{...}}: 201
//   GET  live/<stream>      HLS playlist of a rendition's stream
//   GET  assets/<name>      a channel's logo (<slug>.png) or poster (<slug>_poster.png): a plain
//                           placeholder PNG
package com.quarovex.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;


public class ChannelApi implements HttpHandler {
    public static final String PATH = "/channel-api/";

    private static final Map<ApiServer, ChannelApi> s_apis = Collections.synchronizedMap(new WeakHashMap<ApiServer, ChannelApi>());

    /** One seeded channel: its renditions are {language, iso code, premium} triples. */
    private static class Channel {
        long id;
        String name, slug, description, category;
        int position;
        Object[][] renditions;
    }

    private final List<Channel> m_channels = new ArrayList<Channel>();
    private final Map<String, String> m_passwords = new LinkedHashMap<String, String>();
    private final Map<String, String> m_facebookIds = new LinkedHashMap<String, String>();
    private final Map<String, String> m_tokens = new LinkedHashMap<String, String>();
    private final List<String> m_purchases = new ArrayList<String>();
    private final List<Map<String, Object>> m_feedback = new ArrayList<Map<String, Object>>();
    private final List<String> m_passwordResets = new ArrayList<String>();

    public static void register(ApiServer server) {
        ChannelApi api = new ChannelApi();
        server.register(PATH, api);
        s_apis.put(server, api);
    }

    public static ChannelApi of(ApiServer server) {
        return s_apis.get(server);
    }

    private ChannelApi() {
        addChannel(1, "News 24", "news24", "World news around the clock.", "News", 1,
                new Object[][] {{"English", "en", false}, {"French", "fr", false}});
        addChannel(2, "Sport Live", "sportlive", "Live matches and highlights.", "Sport", 2,
                new Object[][] {{"English", "en", true}});
        addChannel(3, "Discovery Docs", "docs", "Documentaries from around the world.", "Documentary", 3,
                new Object[][] {{"Arabic", "ar", false}, {"English", "en", true}});
        addUser("viewer@example.com", "secret");
        m_facebookIds.put("100001", "viewer@example.com");
    }

    private void addChannel(long id, String name, String slug, String description, String category, int position, Object[][] renditions) {
        Channel channel = new Channel();
        channel.id = id;
        channel.name = name;
        channel.slug = slug;
        channel.description = description;
        channel.category = category;
        channel.position = position;
        channel.renditions = renditions;
        m_channels.add(channel);
    }

    public synchronized void addUser(String email, String password) {
        m_passwords.put(email, password);
    }

    /** Marks the premium renditions of a channel as bought by a user. */
    public synchronized void purchase(String email, long channelId) {
        m_purchases.add(email + "/" + channelId);
    }

    /** The "message" objects of the feedback received. */
    public synchronized List<Map<String, Object>> feedback() {
        return new ArrayList<Map<String, Object>>(m_feedback);
    }

    public synchronized List<String> passwordResets() {
        return new ArrayList<String>(m_passwordResets);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(PATH.length());
        String verb = exchange.getRequestMethod();
        String body = ApiServer.readBody(exchange);
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + PATH;
        synchronized (this) {
            if (verb.equals("GET") && path.equals("channels")) {
                send(exchange, 200, channels(base, user(exchange)));
            } else if (verb.equals("GET") && path.equals("ad_config")) {
                send(exchange, 200, map("publisher_id", "stand-in-publisher", "refresh_period", 60));
            } else if (verb.equals("POST") && path.equals("oauth/token")) {
                token(exchange, form(body));
            } else if (verb.equals("POST") && path.equals("password_resets")) {
                String email = Json.string(Json.object(Json.parse(body)), "email");
                if (email == null || !m_passwords.containsKey(email)) {
                    send(exchange, 422, map("error", "No account uses this e-mail address"));
                } else {
                    m_passwordResets.add(email);
                    send(exchange, 200, map());
                }
            } else if (verb.equals("POST") && path.equals("feedback") && Json.object(Json.parse(body), "message") != null) {
                m_feedback.add(Json.object(Json.parse(body), "message"));
                send(exchange, 201, map());
            } else if (verb.equals("GET") && path.startsWith("live/") && stream(path.substring(5))) {
                String playlist = "#EXTM3U\n#EXT-X-TARGETDURATION:10\n#EXTINF:10,\n" + path.substring(5) + ".ts\n";
                ApiServer.send(exchange, 200, "application/vnd.apple.mpegurl", playlist.getBytes("UTF-8"));
            } else if (verb.equals("GET") && path.startsWith("assets/") && asset(path.substring(7))) {
                ApiServer.send(exchange, 200, "image/png", Store.png(0x808080));
            } else {
                send(exchange, 404, map("error", "Not found"));
            }
        }
    }

    private void token(HttpExchange exchange, Map<String, String> form) throws IOException {
        String email;
        if ("facebook".equals(form.get("grant_type"))) {
            email = m_facebookIds.get(form.get("facebook_id"));
            if (email == null || form.get("facebook_token") == null) {
                send(exchange, 422, map("error", "This Facebook account is not registered"));
                return;
            }
        } else {
            email = form.get("username");
            String password = m_passwords.get(email);
            if (password == null) {
                send(exchange, 422, map("error", "This e-mail address is not registered"));
                return;
            }
            if (!password.equals(form.get("password"))) {
                send(exchange, 401, map("error", "Wrong e-mail or password"));
                return;
            }
        }
        String token = UUID.randomUUID().toString();
        m_tokens.put(token, email);
        send(exchange, 200, map("access_token", token, "email", email));
    }

    private String user(HttpExchange exchange) {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        return authorization != null && authorization.startsWith("Bearer ") ? m_tokens.get(authorization.substring(7)) : null;
    }

    private boolean stream(String name) {
        for (Channel channel : m_channels) {
            for (Object[] rendition : channel.renditions) {
                if (name.equals(channel.slug + "_" + rendition[1] + ".m3u8")) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean asset(String name) {
        for (Channel channel : m_channels) {
            if (name.equals(channel.slug + ".png") || name.equals(channel.slug + "_poster.png")) {
                return true;
            }
        }
        return false;
    }

    private List<Object> channels(String base, String user) {
        List<Object> channels = new ArrayList<Object>();
        for (Channel channel : m_channels) {
            List<Object> renditions = new ArrayList<Object>();
            for (Object[] rendition : channel.renditions) {
                renditions.add(map("type", "Rendition::Hls",
                        "public_endpoint", base + "live/",
                        "stream_name", channel.slug + "_" + rendition[1] + ".m3u8",
                        "language", map("english_name", rendition[0], "iso_639_1", rendition[1]),
                        "premium", rendition[2],
                        "purchased", (Boolean) rendition[2] && m_purchases.contains(user + "/" + channel.id),
                        "video", true,
                        "audio", false,
                        "provider_type", "hls"));
            }
            channels.add(map("id", channel.id,
                    "name", channel.name,
                    "slug", channel.slug,
                    "description", channel.description,
                    "summary", channel.description,
                    "assets_cdn", base + "assets/",
                    "websites", Arrays.asList(map("name", channel.name, "url", base + "sites/" + channel.slug)),
                    "renditions", renditions,
                    "ident", map("url", channel.slug + ".png", "poster", map("url", channel.slug + "_poster.png")),
                    "categories", Arrays.asList(map("name", channel.category, "position", channel.position))));
        }
        return channels;
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        for (int n = 0; n < keysAndValues.length; n += 2) {
            map.put((String) keysAndValues[n], keysAndValues[n + 1]);
        }
        return map;
    }

    private static Map<String, String> form(String body) throws IOException {
        Map<String, String> form = new LinkedHashMap<String, String>();
        for (String pair : body.split("&")) {
            int at = pair.indexOf('=');
            // Only a pair with a non-empty name before "=" is kept, unlike the usual form
            // encoding, where a pair with no "=" gives the name with an empty value and an empty
            // name is allowed; "a=1&b&=2" gives only {a=1} here.
            if (at > 0) {
                form.put(URLDecoder.decode(pair.substring(0, at), "UTF-8"), URLDecoder.decode(pair.substring(at + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static void send(HttpExchange exchange, int status, Object json) throws IOException {
        ApiServer.sendJson(exchange, status, json);
    }
}
