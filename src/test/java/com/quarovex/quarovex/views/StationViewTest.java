/*
 * Sets a current user with id 1, inflates a station row into a FrameLayout and binds two stations
 * parsed from JSON. Each time it checks the row's title, follower text, live badge and follow
 * button. The first station is another user who is live and followed, and it shows all of these.
 * The second has the current user's id, and it hides the follow button and the live badge. The
 * same row is bound again, so the second half also shows that binding resets what the first left
 * behind.
 */
package com.quarovex.quarovex.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quarovex.livestream.R;
import com.quarovex.quarovex.data.objects.User;
import com.quarovex.quarovex.util.JsonHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A station row of the stations list, inflated as StationAdapter does and bound to a station
 * parsed from the API's JSON.
 */
@RunWith(RobolectricTestRunner.class)
public class StationViewTest {

    @Test
    public void showsStationParsedFromJson() {
        User.setCurrent(User.fromJson(JsonHelper.parseObject("{\"id\":\"1\",\"username\":\"me\"}")));
        FrameLayout list = new FrameLayout(RuntimeEnvironment.getApplication());

        StationView row = StationView.inflate(list);
        row.setStation(User.fromJson(JsonHelper.parseObject("{\"id\":\"7\",\"username\":\"ann99\",\"first_name\":\"Ann\","
                + "\"last_name\":\"Lee\",\"num_followers\":1250,\"live\":true,\"following\":true,"
                + "\"avatar_thumbnail\":\"http://127.0.0.1/a.png\",\"avatar_blur\":\"http://127.0.0.1/b.png\"}")));

        assertEquals("Ann Lee", ((TextView) row.findViewById(R.id.title_textview)).getText().toString());
        // 1250 / 1000 = 1.25 is shown as 1.3K, so a half rounds up to one decimal.
        assertEquals("1.3K followers", ((TextView) row.findViewById(R.id.details_textview)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.live_imageview).getVisibility());
        View follow = row.findViewById(R.id.follow_imagebutton);
        assertEquals(View.VISIBLE, follow.getVisibility());
        assertTrue(follow.isSelected());

        // The current user's own station offers no follow button.
        row.setStation(User.fromJson(JsonHelper.parseObject("{\"id\":\"1\",\"username\":\"me\"}")));
        // With no first or last name in the JSON, the title falls back to the username.
        assertEquals("me", ((TextView) row.findViewById(R.id.title_textview)).getText().toString());
        assertEquals(View.INVISIBLE, follow.getVisibility());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.live_imageview).getVisibility());
    }
}
