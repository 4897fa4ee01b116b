package com.quarovex.quarovex;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (not one of the tests): mvn -B -q test -Dtest=AppRun [-Drun.seconds=20].
 * Starts the stand-in server, launches the launcher activity against it, lets the app run and
 * prints each screen it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {
    @Test
    public void run() throws Exception {
        AppDriver app = new AppDriver(System.out);
        try {
            app.launch();
            app.runUntil(null, 1000L * Integer.getInteger("run.seconds", 20));
        } finally {
            app.stop();
        }
    }
}
