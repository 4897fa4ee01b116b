// Part of the stand-in for the app's backend (see ApiServer): the state it keeps in memory, seeded
// at start, and the JSON shapes the app's parsers read.
package com.quarovex.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class Store {

    /** A user; every user but the guest is also a station. */
    public static class Account {
        public String id, username, email, password, firstName, lastName, biography = "";
        public String stationType, language, region, avatar;
        public String facebookId, twitterId;
        public boolean guest, pushOnBroadcast;
    }

    public static class Content {
        public String id, userId, title, location, media, thumbnail;
        public boolean live, premium, deleted;
        public Instant startedAt, endedAt;
        public int views;
    }

    public static class Session {
        public String userId, authToken, refreshToken;
    }

    public static class Subscription {
        public String id, userId, stationId, name;
        public Instant createdAt, expiresAt;
        public boolean deleted;
    }

    public final Map<String, Account> users = new LinkedHashMap<String, Account>();
    public final Map<String, Content> contents = new LinkedHashMap<String, Content>();
    /** Sessions by auth token; refreshTokens maps a refresh token to its user. */
    public final Map<String, Session> sessions = new ConcurrentHashMap<String, Session>();
    public final Map<String, String> refreshTokens = new HashMap<String, String>();
    /** follower id -> (station id -> push on broadcast for that follow). */
    public final Map<String, Map<String, Boolean>> follows = new HashMap<String, Map<String, Boolean>>();
    /** "userId/contentId" entries. */
    public final Set<String> likes = new LinkedHashSet<String>();
    public final Set<String> purchases = new LinkedHashSet<String>();
    public final List<String> views = new ArrayList<String>();
    public final List<Map<String, Object>> reports = new ArrayList<Map<String, Object>>();
    /** device token -> user id. */
    public final Map<String, String> deviceTokens = new LinkedHashMap<String, String>();
    /** reset token -> user id. */
    public final Map<String, String> resetTokens = new HashMap<String, String>();
    public final List<Subscription> subscriptions = new ArrayList<Subscription>();
    /** content id -> Google product id on offer for it. */
    public final Map<String, String> products = new LinkedHashMap<String, String>();
    public final List<Map<String, Object>> stationTypes = new ArrayList<Map<String, Object>>();
    public final List<Map<String, Object>> languages = new ArrayList<Map<String, Object>>();
    /** region id -> {id, name, geographic_type, parent}. */
    public final Map<String, Map<String, Object>> regions = new LinkedHashMap<String, Map<String, Object>>();
    /** Files served under /media/: name -> bytes. */
    public final Map<String, byte[]> blobs = new HashMap<String, byte[]>();
    private int nextId = 1000;

    public Store() {
        Instant now = Instant.now().truncatedTo(ChronoUnit.SECONDS);
        kind(stationTypes, "1", "tv", "TV");
        kind(stationTypes, "2", "radio", "Radio");
        kind(stationTypes, "3", "personal", "Personal");
        kind(languages, "en", null, "English");
        kind(languages, "es", null, "Spanish");
        kind(languages, "fr", null, "French");
        region("1", "North America", "continent", null);
        region("2", "United States", "country", "1");
        region("3", "New York", "city", "2");
        region("4", "San Francisco", "city", "2");
        region("5", "Canada", "country", "1");
        region("6", "Europe", "continent", null);
        region("7", "France", "country", "6");
        region("8", "Spain", "country", "6");

        account("1", "guest", "guest", "Guest", "", null, null, null, 0x9e9e9e).guest = true;
        account("2", "alice", "alice-pass", "Alice", "Archer", "personal", "en", "3", 0xe53935)
                .biography = "Morning talk from the city.";
        account("3", "bob", "bob-pass", "Bob", "Baker", "tv", "fr", "7", 0x1e88e5).pushOnBroadcast = true;
        account("4", "carol", "carol-pass", "Carol", "Chen", "radio", "es", "8", 0x43a047);

        content("101", "2", "Morning Show", now.minus(20, ChronoUnit.MINUTES), 0, 12, 0xfdd835).live = true;
        content("102", "2", "City Walk", now.minus(2, ChronoUnit.DAYS), 30, 40, 0x8e24aa);
        content("103", "3", "Championship Final", now.minus(1, ChronoUnit.DAYS), 90, 300, 0x00897b).premium = true;
        content("104", "3", "Evening News", now.minus(3, ChronoUnit.DAYS), 25, 75, 0xfb8c00);
        content("105", "4", "Acoustic Session", now.minus(5, ChronoUnit.DAYS), 45, 18, 0x6d4c41);
        products.put("103", "premium_content_103");

        follow("4", "2");
        follow("2", "3");
        likes.add("4/101");
        views.add("4/101");
        deviceTokens.put("seed-device-token", "2");
        Map<String, Object> report = new LinkedHashMap<String, Object>();
        report.put("target_type", "content");
        report.put("target_id", "104");
        report.put("detail_main", "Poor Quality");
        report.put("reporter_id", "4");
        reports.add(report);
        Subscription subscription = new Subscription();
        subscription.id = "201";
        subscription.userId = "2";
        subscription.stationId = "3";
        subscription.name = "Bob Baker archive";
        subscription.createdAt = now.minus(10, ChronoUnit.DAYS);
        subscription.expiresAt = now.plus(20, ChronoUnit.DAYS);
        subscriptions.add(subscription);
    }

    public synchronized String newId() {
        return String.valueOf(nextId++);
    }

    public String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public Session newSession(Account account) {
        Session session = new Session();
        session.userId = account.id;
        session.authToken = newToken();
        session.refreshToken = newToken();
        sessions.put(session.authToken, session);
        refreshTokens.put(session.refreshToken, account.id);
        return session;
    }

    public void follow(String followerId, String stationId) {
        Map<String, Boolean> followed = follows.get(followerId);
        if (followed == null) {
            followed = new LinkedHashMap<String, Boolean>();
            follows.put(followerId, followed);
        }
        if (!followed.containsKey(stationId)) {
            followed.put(stationId, users.get(followerId).pushOnBroadcast);
        }
    }

    public boolean isFollowing(String followerId, String stationId) {
        Map<String, Boolean> followed = follows.get(followerId);
        return followed != null && followed.containsKey(stationId);
    }

    public Account findUser(String usernameOrEmail) {
        for (Account account : users.values()) {
            if (account.username.equalsIgnoreCase(usernameOrEmail)
                    || (account.email != null && account.email.equalsIgnoreCase(usernameOrEmail))) {
                return account;
            }
        }
        return null;
    }

    /** The user's contents that are not deleted: live first, then newest first. */
    public List<Content> contentsOf(String userId) {
        List<Content> list = new ArrayList<Content>();
        for (Content content : contents.values()) {
            if (content.userId.equals(userId) && !content.deleted) {
                list.add(content);
            }
        }
        Collections.sort(list, (a, b) -> a.live != b.live ? (a.live ? -1 : 1) : b.startedAt.compareTo(a.startedAt));
        return list;
    }

    public int followerCount(String stationId) {
        int count = 0;
        for (Map<String, Boolean> followed : follows.values()) {
            count += followed.containsKey(stationId) ? 1 : 0;
        }
        return count;
    }

    public boolean isLive(String userId) {
        List<Content> list = contentsOf(userId);
        return !list.isEmpty() && list.get(0).live;
    }

    /** A user as the app's User parser reads it, seen by viewer (may be null). */
    public Map<String, Object> userJson(Account account, Account viewer, String imageBase) {
        boolean self = viewer != null && viewer.id.equals(account.id);
        List<Content> owned = contentsOf(account.id);
        int likeCount = 0;
        int recent = 0;
        Instant weekAgo = Instant.now().minus(7, ChronoUnit.DAYS);
        for (Content content : owned) {
            likeCount += likeCount(content.id);
            recent += content.startedAt.isAfter(weekAgo) ? 1 : 0;
        }
        Map<String, Boolean> followed = follows.get(account.id);
        Map<String, Object> json = new LinkedHashMap<String, Object>();
        json.put("id", account.id);
        json.put("user_id", account.id);
        json.put("username", account.username);
        json.put("email", self ? account.email : "");
        json.put("first_name", account.firstName);
        json.put("last_name", account.lastName);
        json.put("biography", account.biography);
        json.put("avatar_thumbnail", imageBase + account.avatar);
        json.put("avatar_blur", imageBase + account.avatar);
        json.put("num_followers", followerCount(account.id));
        json.put("num_followings", followed == null ? 0 : followed.size());
        json.put("num_contents", owned.size());
        json.put("recent_broadcasts", recent);
        json.put("num_likes", likeCount);
        json.put("tv", "tv".equals(account.stationType));
        json.put("live", isLive(account.id));
        json.put("following", viewer != null && isFollowing(viewer.id, account.id));
        json.put("subscribed", viewer != null && isSubscribed(viewer.id, account.id));
        json.put("mobile_push_on_broadcast", self ? account.pushOnBroadcast
                : viewer != null && isFollowing(viewer.id, account.id) && follows.get(viewer.id).get(account.id));
        json.put("mobile_push_enabled", self && deviceTokens.containsValue(account.id));
        json.put("chat_allowed", !account.guest);
        json.put("comment_allowed", !account.guest);
        json.put("broadcast_allowed", !account.guest);
        return json;
    }

    /** Whether the user holds a subscription to the station that has not been deleted or run out. */
    public boolean isSubscribed(String userId, String stationId) {
        for (Subscription subscription : subscriptions) {
            if (subscription.userId.equals(userId) && subscription.stationId.equals(stationId)
                    && !subscription.deleted && subscription.expiresAt.isAfter(Instant.now())) {
                return true;
            }
        }
        return false;
    }

    public int likeCount(String contentId) {
        int count = 0;
        for (String like : likes) {
            count += like.endsWith("/" + contentId) ? 1 : 0;
        }
        return count;
    }

    /** A content as the app's Content parser reads it; the stream of a premium content only goes to buyers. */
    public Map<String, Object> contentJson(Content content, Account viewer, String base, String imageBase) {
        String key = (viewer == null ? "" : viewer.id) + "/" + content.id;
        boolean purchased = purchases.contains(key);
        Map<String, Object> json = new LinkedHashMap<String, Object>();
        json.put("id", content.id);
        json.put("content_id", content.id);
        json.put("user_id", content.userId);
        json.put("username", users.get(content.userId).username);
        json.put("title", content.title);
        json.put("thumbnail", imageBase + content.thumbnail);
        json.put("large_thumbnail", imageBase + content.thumbnail);
        json.put("small_thumbnail", imageBase + content.thumbnail);
        json.put("hls_url", content.premium && !purchased ? "" : base + "/media/" + content.media);
        json.put("public_url", base + "/contents/" + content.id);
        json.put("stream_id", "stream-" + content.id);
        json.put("started_at", content.startedAt.toString());
        json.put("ended_at", content.endedAt == null ? "" : content.endedAt.toString());
        json.put("location", content.location);
        json.put("num_views", content.views);
        json.put("num_comments", 0);
        json.put("num_likes", likeCount(content.id));
        json.put("live", content.live);
        json.put("liked", likes.contains(key));
        json.put("premium", content.premium);
        json.put("purchased", purchased);
        json.put("georestricted", false);
        json.put("deleted", content.deleted);
        json.put("chat_allowed", true);
        json.put("comments_allowed", true);
        return json;
    }

    public Map<String, Object> regionJson(Map<String, Object> region) {
        int children = 0;
        for (Map<String, Object> other : regions.values()) {
            children += region.get("id").equals(other.get("parent")) ? 1 : 0;
        }
        Map<String, Object> json = new LinkedHashMap<String, Object>(region);
        json.remove("parent");
        json.put("children", children);
        return json;
    }

    /** True when region is regionId or lies below it. */
    public boolean inRegion(String region, String regionId) {
        while (region != null) {
            if (region.equals(regionId)) {
                return true;
            }
            Map<String, Object> node = regions.get(region);
            region = node == null ? null : (String) node.get("parent");
        }
        return false;
    }

    private void kind(List<Map<String, Object>> list, String id, String key, String name) {
        Map<String, Object> json = new LinkedHashMap<String, Object>();
        json.put("id", id);
        if (key != null) {
            json.put("key", key);
        }
        json.put("name", name);
        list.add(json);
    }

    private void region(String id, String name, String type, String parent) {
        Map<String, Object> json = new LinkedHashMap<String, Object>();
        json.put("id", id);
        json.put("name", name);
        json.put("geographic_type", type);
        json.put("parent", parent);
        regions.put(id, json);
    }

    private Account account(String id, String username, String password, String first, String last,
                            String type, String language, String region, int colour) {
        Account account = new Account();
        account.id = id;
        account.username = username;
        account.password = password;
        account.email = username + "@example.test";
        account.firstName = first;
        account.lastName = last;
        account.stationType = type;
        account.language = language;
        account.region = region;
        account.avatar = "avatar-" + id + ".png";
        blobs.put(account.avatar, png(colour));
        users.put(id, account);
        return account;
    }

    private Content content(String id, String userId, String title, Instant start, int minutes, int views, int colour) {
        Content content = new Content();
        content.id = id;
        content.userId = userId;
        content.title = title;
        content.startedAt = start;
        content.endedAt = minutes > 0 ? start.plus(minutes, ChronoUnit.MINUTES) : null;
        content.views = views;
        content.location = (String) regions.get(users.get(userId).region).get("name");
        content.thumbnail = "thumb-" + id + ".png";
        content.media = "stream-" + id + ".wav";
        blobs.put(content.thumbnail, png(colour));
        blobs.put(content.media, wav());
        contents.put(id, content);
        return content;
    }

    /** A 16x16 PNG of one colour. */
    static byte[] png(int rgb) {
        int size = 16;
        byte[] raw = new byte[size * (1 + size * 3)];
        for (int i = 0; i < raw.length; i++) {
            int column = i % (1 + size * 3);
            raw[i] = column == 0 ? 0 : (byte) (rgb >> (16 - 8 * ((column - 1) % 3)));
        }
        try {
            ByteArrayOutputStream packed = new ByteArrayOutputStream();
            DeflaterOutputStream deflater = new DeflaterOutputStream(packed);
            deflater.write(raw);
            deflater.close();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) 2).array());
            chunk(out, "IDAT", packed.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException ex) {
            throw new IllegalStateException(ex);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes("US-ASCII"));
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(type.getBytes("US-ASCII"));
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** Half a second of silence as an 8 kHz, 8-bit mono WAV file. */
    static byte[] wav() {
        int samples = 4000;
        ByteBuffer buffer = ByteBuffer.allocate(44 + samples).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        buffer.put("RIFF".getBytes()).putInt(36 + samples).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000)
                .putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(samples);
        while (buffer.hasRemaining()) {
            buffer.put((byte) 128);
        }
        return buffer.array();
    }
}
