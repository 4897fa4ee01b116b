/*
 * Feeds literal API JSON through JsonHelper and the fromJson parsers of Session, User and Content,
 * then checks the parsed fields and their display text. Robolectric starts QuarovexApplication
 * from the manifest, which the first assertion confirms before any parsing.
 */
package com.quarovex.quarovex.data.objects;

import static org.junit.Assert.*;

import com.quarovex.livestream.screen.QuarovexApplication;
import com.quarovex.quarovex.util.JsonHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The API's JSON through the app's own parsers, with the application started from the manifest.
 */
@RunWith(RobolectricTestRunner.class)
public class ParsingTest {

    @Test
    public void parsesSessionUserAndContent() {
        assertNotNull(QuarovexApplication.getInstance());

        Session session = Session.fromJson(JsonHelper.parseObject(
                "{\"auth_token\":\"a1\",\"auth_refresh\":\"r1\",\"is_guest\":true}"));
        assertEquals("a1", session.getAuthToken());
        assertEquals("r1", session.getRefreshToken());
        assertTrue(session.getGuest());

        User user = User.fromJson(JsonHelper.parseObject("{\"id\":\"7\",\"username\":\"anna\",\"email\":null,"
                + "\"num_followers\":1250,\"following\":true,\"avatar_thumbnail\":\"http://img/a.png\"}"));
        assertEquals("7", user.getUserId());
        assertEquals("anna", user.getUsername());
        // A JSON null email is read as the empty string.
        assertEquals("", user.getEmail());
        // 1250 followers display as 1.3K, that is 1250 divided by 1000 and rounded to one decimal.
        assertEquals("1.3K", user.getFollowerCountText());
        assertTrue(user.isFollowing());
        // The JSON has no live field, so isLive is false.
        assertFalse(user.isLive());

        Content content = Content.fromJson(JsonHelper.parseObject("{\"content_id\":\"\",\"id\":\"c9\",\"user_id\":\"7\","
                + "\"hls_url\":\"http://v/c9.mp4\",\"started_at\":\"2015-03-01T18:00:00Z\",\"ended_at\":\"2015-03-01T19:02:03Z\","
                + "\"num_views\":999,\"premium\":true,\"purchased\":false}"));
        // Although content_id is present and empty, getId returns the value of the id field.
        assertEquals("c9", content.getId());
        assertEquals("7", content.getBroadcasterId());
        assertEquals("http://v/c9.mp4", content.getHlsUrl());
        // started_at and ended_at are one hour, two minutes and three seconds apart, shown as
        // 1:02:03.
        assertEquals("1:02:03", content.getDurationText());
        assertEquals("999", content.getViewsText());
        // The content is premium and not purchased, so it is not accessible.
        assertFalse(content.isAccessible());
    }

    @Test
    public void malformedBodiesParseToNull() {
        // Text that is not JSON, JSON of the wrong kind and null input each parse to null instead
        // of throwing.
        assertNull(JsonHelper.parseObject("<html>"));
        assertNull(JsonHelper.parseObject("[1]"));
        assertNull(JsonHelper.parseArray("{}"));
        assertNull(JsonHelper.parseObject(null));
    }
}
