/*
 * Sends the app's RestMethods through UsersService, SocialService and StationsService to an
 * in-process ApiServer and checks both the parsed results and the server's Store. setUp points
 * AppSettings at the server, clears the current Session and discards RestManager's singleton
 * through reflection, so each test starts signed out with a fresh manager. Answers arrive through
 * a Result callback, and await idles the main looper until one has been recorded. The last two
 * tests delete tokens from the Store to drive the refresh-and-resend path.
 */
package com.quarovex.quarovex.data.fetch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quarovex.quarovex.data.api.methods.CurrentUserMethod;
import com.quarovex.quarovex.data.api.methods.GuestLoginMethod;
import com.quarovex.quarovex.data.api.methods.LoginMethod;
import com.quarovex.quarovex.data.api.methods.RestMethod;
import com.quarovex.quarovex.data.api.methods.RestMethodCallback;
import com.quarovex.quarovex.data.api.methods.StationByIdMethod;
import com.quarovex.quarovex.data.managers.AppSettings;
import com.quarovex.quarovex.data.managers.RestManager;
import com.quarovex.quarovex.data.objects.Session;
import com.quarovex.quarovex.data.objects.User;
import com.quarovex.server.ApiServer;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's own RestMethods, sent by RestManager through the data.fetch services, against the
 * stand-in backend running in this process.
 */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    /**
     * Started for every test; its store maps auth tokens to sessions and user ids to users.
     */
    private ApiServer server;

    /**
     * Records whichever callback fires; method is set on both success and failure, so await checks
     * only method and the tests read error to tell the two apart.
     */
    private static class Result implements RestMethodCallback {
        RestMethod method;
        Exception error;

        @Override
        public void onSuccess(RestMethod method) {
            this.method = method;
        }

        @Override
        public void onFailure(RestMethod method, Exception ex) {
            this.method = method;
            this.error = ex;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = ApiServer.startLocal();
        // Set before any request, since the services send to the host held in AppSettings.
        AppSettings.getInstance().setApiHost(server.getUrl());
        Session.clearCurrent();
        // RestManager is a process-wide singleton whose one session refresh may be used up already.
        Field instance = RestManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Setting the private static instance to null discards the manager, and its used-up
        // refresh, left behind by an earlier test.
        instance.set(null, null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs the main looper while the request's background task finishes, for at most 10 s. */
    private static Result await(Result result) throws InterruptedException {
        // 1000 rounds of 10 ms make the 10 s limit; idle delivers the callbacks the background
        // task posted to the main thread.
        for (int i = 0; i < 1000 && result.method == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull("no answer", result.method);
        return result;
    }

    private Session signIn(String name, String password) throws Exception {
        Result result = new Result();
        UsersService.loginUser(name, password, result);
        Session session = ((LoginMethod) await(result).method).getSession();
        // Made current so that later calls in the test are sent with this session's tokens.
        Session.setCurrent(session);
        return session;
    }

    @Test
    public void guestSignInGivesGuestSession() throws Exception {
        Result result = new Result();
        UsersService.loginGuest(result);

        Session session = ((GuestLoginMethod) await(result).method).getSession();
        assertNull(result.error);
        assertTrue(session.getGuest());
        // Traces the token back through the server: sessions maps the auth token to a record whose
        // userId keys users.
        assertEquals("guest", server.store.users.get(server.store.sessions.get(session.getAuthToken()).userId).username);
    }

    @Test
    public void wrongPasswordReportsServerMessage() throws Exception {
        Result guest = new Result();
        UsersService.loginGuest(guest);
        Session.setCurrent(((GuestLoginMethod) await(guest).method).getSession());

        Result result = new Result();
        UsersService.loginUser("alice", "wrong", result);

        // On failure the server's message becomes the exception's message, and the LoginMethod
        // carries no session.
        assertEquals("Invalid username or password", await(result).error.getMessage());
        assertNull(((LoginMethod) result.method).getSession());
    }

    @Test
    public void currentUserIsTheSignedInUser() throws Exception {
        // This sign-in uses the account's email instead of its username; the server accepts
        // either.
        signIn("alice@example.test", "alice-pass");

        Result result = new Result();
        UsersService.fetchCurrentUser(result);

        User user = ((CurrentUserMethod) await(result).method).getUser();
        assertEquals("alice", user.getUsername());
        assertEquals("2", user.getUserId());
    }

    @Test
    public void followShowsInStationCounts() throws Exception {
        signIn("carol", "carol-pass");

        Result follow = new Result();
        SocialService.followUser("3", follow);
        assertNull(await(follow).error);

        Result result = new Result();
        StationsService.fetchStationById("3", result);
        User station = ((StationByIdMethod) await(result).method).getUser();
        assertTrue(station.isFollowing());
        // With user 2 already following station 3 in the Store, this follow brings the count text
        // to 2.
        assertEquals("2", station.getFollowerCountText());
    }

    @Test
    public void staleAuthTokenIsRefreshedAndTheCallSentAgain() throws Exception {
        Session session = signIn("bob", "bob-pass");
        String refreshToken = session.getRefreshToken();
        // Removing the auth token on the server makes the next call fail, which sends RestManager
        // to refresh with the refresh token.
        server.store.sessions.remove(session.getAuthToken());

        Result result = new Result();
        UsersService.fetchCurrentUser(result);

        assertNull(await(result).error);
        assertEquals("bob", ((CurrentUserMethod) result.method).getUser().getUsername());
        // The refresh writes a new, server-known auth token into the same Session object, while
        // the refresh token stays unchanged.
        assertTrue(server.store.sessions.containsKey(session.getAuthToken()));
        assertEquals(refreshToken, session.getRefreshToken());
    }

    @Test
    public void refusedRefreshFailsTheCall() throws Exception {
        Session session = signIn("bob", "bob-pass");
        server.store.sessions.remove(session.getAuthToken());
        // With the refresh token gone as well, the refresh fails and its server message reaches
        // the original call's callback.
        server.store.refreshTokens.remove(session.getRefreshToken());

        Result result = new Result();
        UsersService.fetchCurrentUser(result);

        assertEquals("Unknown refresh token", await(result).error.getMessage());
    }
}
