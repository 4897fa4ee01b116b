/*
 * Drives the splash screen into the channel list, on a phone and on an xlarge tablet, and checks
 * that the grid fills with the three channels the local backend serves. openListFromSplash is
 * shared by both tests. It lets the splash start its next activity, asserts the class that intent
 * names, builds that activity from the intent and polls until the grid holds three items. The
 * phone test then waits for every tile's logo to load and narrows the grid with the filter
 * spinner.
 */
package com.quarovex.livestream.screen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;

import com.quarovex.livestream.R;
import com.quarovex.livestream.metadata.Channel;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ChannelListTest extends OldFlowTest {

    private <T extends android.app.Activity> T openListFromSplash(Class<T> expected) throws Exception {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // Advances the main looper's clock by 1.5 seconds; the started intent is read right after,
        // so the splash must have started its next activity within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        final T list = Robolectric.buildActivity(expected, next).setup().get();
        // waitFor idles the main looper between checks and fails after ten seconds, so the served
        // list must arrive within that time.
        waitFor(() -> ((GridView) list.findViewById(R.id.GridView01)).getAdapter().getCount() == 3);
        return list;
    }

    @Test
    public void phoneSplashReachesTheServedChannelsAndTheFilterNarrowsThem() throws Exception {
        android.app.Activity list = openListFromSplash(ChannelListActivity.class);
        GridView grid = (GridView) list.findViewById(R.id.GridView01);
        assertEquals("News 24", ((Channel) grid.getAdapter().getItem(0)).name());
        for (int n = 0; n < 3; n++) {
            waitForImage((ImageView) grid.getChildAt(n).findViewById(R.id.imageview), app.getMissingSmallBitmap());
        }

        Spinner filter = (Spinner) list.findViewById(R.id.filterSpinner);
        assertEquals("All", filter.getItemAtPosition(0));
        // Choosing the third filter entry and idling the looper applies the filter, which leaves a
        // single channel.
        filter.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("Sport Live", ((Channel) grid.getAdapter().getItem(0)).name());
    }

    @Test
    @Config(qualifiers = "xlarge")
    public void tabletSplashReachesTheServedChannels() throws Exception {
        openListFromSplash(ChannelListTabletActivity.class);
    }
}
