/*
 * Signs alice in from a session stored on the device, then works her own profile screens through
 * Robolectric against the AppDriver server. Each test reaches a screen through home(), profile()
 * and edit(), which each wait for the screen's own server fetch before the test types or taps.
 * Checks read the server's Store.Account for alice, which the server's handlers update, so a save
 * is seen there as soon as the screen finishes. Results between screens are passed back by
 * deliver, since Robolectric does not pass them on by itself; the logout test keeps the splash
 * screen for that purpose.
 */
package com.quarovex.quarovex.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quarovex.livestream.R;
import com.quarovex.quarovex.AppDriver;
import com.quarovex.quarovex.data.managers.AppSettings;
import com.quarovex.quarovex.data.objects.Session;
import com.quarovex.quarovex.data.objects.User;
import com.quarovex.quarovex.thirdparty.pulltorefresh.PullToRefreshListView;
import com.quarovex.server.Store;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.time.Instant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The signed-in user's own profile as Home opens it: editing it field by field, the avatar, the
 * delayed refresh and logging out, read back from the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private AppDriver app;
    /**
     * The server's own account record: the tests read it to see what was saved, and the refresh
     * check writes to it to change what the server holds.
     */
    private Store.Account alice;
    /**
     * Kept from home() so the logout test can hand Home's result back to the splash screen.
     */
    private Activity splash;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver(null);
        alice = app.server.store.findUser("alice");
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** Home with alice's session stored on the device, as an earlier sign-in left it. */
    private HomeActivity home() throws Exception {
        app.storeSession(alice.username);
        splash = app.launch();
        // Allows up to 20 seconds for the splash screen to sign in and move on to Home.
        return (HomeActivity) app.runUntil(HomeActivity.class, 20000);
    }

    private ProfileActivity profile(HomeActivity home) throws Exception {
        Fragment tab = home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The profile button is inside the current Home tab's view, not in the activity's own
        // layout.
        tab.getView().findViewById(R.id.profile_button).performClick();
        ProfileActivity profile = (ProfileActivity) app.runUntil(ProfileActivity.class, 5000);
        // The screen's own fetch of the user answers before the test acts.
        app.settle();
        return profile;
    }

    private EditProfileActivity edit(ProfileActivity profile) throws Exception {
        profile.findViewById(R.id.edit_imagebutton).performClick();
        EditProfileActivity edit = (EditProfileActivity) app.runUntil(EditProfileActivity.class, 5000);
        // The screen fills its fields from its own fetch of the user; typing comes after it.
        app.settle();
        return edit;
    }

    /** Hands a finished screen's result to the screen that started it, as the system does. */
    private static void deliver(Activity caller, Activity finished) {
        // Any Intent naming the finished screen's class will do as the request, since the caller
        // receives the result by hand.
        shadowOf(caller).receiveResult(new Intent(caller, finished.getClass()),
                shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    private void idle(long ms) {
        // Moves the main looper's clock forward by ms, so posted delayed work such as the timed
        // refresh runs without waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Lets the server's answers arrive until the screen finishes. */
    private void untilFinished(Activity activity) throws Exception {
        // Waits through AppDriver.await, which lets server answers arrive, and fails if the screen
        // never finishes.
        assertTrue(AppDriver.await(activity::isFinishing));
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void editingSavesEachFieldAndTheProfileShowsIt() throws Exception {
        ProfileActivity profile = profile(home());
        assertEquals("Alice Archer", text(profile, R.id.name_textview));
        assertEquals("Morning talk from the city.", text(profile, R.id.description_textview));

        EditProfileActivity edit = edit(profile);
        assertEquals("alice@example.test", text(edit, R.id.email_edittext));
        type(edit, R.id.bio_edittext, "Evening talk now.");
        type(edit, R.id.firstname_edittext, "Alicia");
        type(edit, R.id.lastname_edittext, "Arch");
        type(edit, R.id.email_edittext, "alicia@example.test");
        type(edit, R.id.username_edittext, "alicia");
        type(edit, R.id.password_edittext, "new-pass");
        type(edit, R.id.confirm_password_edittext, "new-pass");
        edit.findViewById(R.id.ok_imagebutton).performClick();
        untilFinished(edit);

        // The Store's record is checked directly, so every field must already be saved by the time
        // the edit screen finishes.
        assertEquals("Evening talk now.", alice.biography);
        assertEquals("Alicia", alice.firstName);
        assertEquals("Arch", alice.lastName);
        assertEquals("alicia@example.test", alice.email);
        assertEquals("alicia", alice.username);
        assertEquals("new-pass", alice.password);
        // The profile only shows the new name and bio once it receives the edit screen's result.
        deliver(profile, edit);
        assertEquals("Alicia Arch", text(profile, R.id.name_textview));
        assertEquals("Evening talk now.", text(profile, R.id.description_textview));

        // Ten seconds later the profile is fetched again and shows what the server holds.
        alice.biography = "Changed elsewhere.";
        // The first pass jumps 10 seconds to reach the timed refresh; later passes step 20 ms and
        // sleep so the fetch's reply can land, giving up after 100 tries.
        for (int i = 0; i < 100 && !text(profile, R.id.description_textview).equals(alice.biography); i++) {
            idle(i == 0 ? 10000 : 20);
            Thread.sleep(20);
        }
        assertEquals("Changed elsewhere.", text(profile, R.id.description_textview));
    }

    @Test
    public void passwordsThatDoNotMatchAreRefusedWithAMessage() throws Exception {
        EditProfileActivity edit = edit(profile(home()));
        type(edit, R.id.password_edittext, "one");
        type(edit, R.id.confirm_password_edittext, "two");
        edit.findViewById(R.id.ok_imagebutton).performClick();
        // The mismatch is caught on the device and no request is sent, so a short idle is enough
        // for the dialog to show.
        idle(100);

        assertEquals("Passwords do not match", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertFalse(edit.isFinishing());
        // The stored password stays as the fixture set it, so nothing reached the server.
        assertEquals("alice-pass", alice.password);
    }

    @Test
    public void aTakenUsernameIsRefusedWithTheServersMessage() throws Exception {
        EditProfileActivity edit = edit(profile(home()));
        type(edit, R.id.username_edittext, "bob");
        edit.findViewById(R.id.ok_imagebutton).performClick();
        // This refusal comes from the server, so the test waits for the dialog instead of idling a
        // fixed time.
        assertTrue(AppDriver.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null));

        assertEquals("The username is already taken", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertFalse(edit.isFinishing());
        // The screen's user keeps the old username after the refusal, as does the server.
        assertEquals("alice", edit.user.getUsername());
        assertEquals("alice", alice.username);
    }

    @Test
    public void aPickedImageIsUploadedAsTheAvatar() throws Exception {
        EditProfileActivity edit = edit(profile(home()));
        String before = alice.avatar;

        edit.findViewById(R.id.avatar_layout).performClick();
        // Tapping the avatar starts a chooser for a result instead of opening the gallery
        // directly.
        Intent chooser = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The gallery answers with the picked image's content URI.
        Bitmap picked = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        picked.eraseColor(0xff3366cc);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picked.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // Registers the PNG bytes under the content URI, so the app gets them when it reads the
        // picked image through the content resolver.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(edit).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(uri));

        edit.findViewById(R.id.ok_imagebutton).performClick();
        untilFinished(edit);
        assertNotEquals(before, alice.avatar);
        byte[] stored = app.server.store.blobs.get(alice.avatar);
        // Bytes 1 and 2 of a PNG file are 'P' and 'N', so the stored avatar blob is the PNG just
        // read and not empty or other data.
        assertEquals('P', stored[1]);
        assertEquals('N', stored[2]);
    }

    @Test
    public void logoutUnregistersTheDeviceAndGoesBackToTheSplash() throws Exception {
        HomeActivity home = home();
        String token = AppSettings.getInstance().getDevicePushToken();
        // Signing in registered this device's push token to alice's id on the server.
        assertEquals(alice.id, app.server.store.deviceTokens.get(token));
        ProfileActivity profile = profile(home);

        profile.findViewById(R.id.logout_button).performClick();
        idle(100);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you wish to log out?", shadowOf(dialog).getMessage());
        // Logging out takes the positive answer of the confirmation dialog; the profile then
        // finishes with a result for Home.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        assertTrue(profile.isFinishing());

        deliver(home, profile);
        // Home acts on the profile's result by logging out and finishing itself; only then is the
        // token gone and the current session and user cleared.
        untilFinished(home);
        assertFalse(app.server.store.deviceTokens.containsKey(token));
        assertNull(Session.getCurrent());
        assertNull(User.getCurrent());

        // The splash starts over and signs in as the guest.
        deliver(splash, home);
        // Home's result brings the splash screen back, which then signs in again on its own and
        // opens a new Home.
        app.runUntil(SplashActivity.class, 1000);
        assertTrue(app.runUntil(HomeActivity.class, 20000) != home);
        assertEquals("guest", User.getCurrent().getUsername());
    }

    /** Lets the server answer until the list holds count rows. */
    private ListView rows(PullToRefreshListView list, int count) throws Exception {
        ListView rows = list.getRefreshableView();
        // The await's outcome is not checked here; the assertion below reports the wrong count if
        // the rows never arrived.
        AppDriver.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == count);
        assertEquals(count, rows.getAdapter().getCount());
        return rows;
    }

    @Test
    public void subscriptionsListOpensTheManagementPageAndRefreshes() throws Exception {
        ProfileActivity profile = profile(home());
        profile.findViewById(R.id.manage_button).performClick();
        Activity subscriptions = app.runUntil(SubscriptionsActivity.class, 5000);
        PullToRefreshListView list = (PullToRefreshListView) subscriptions.findViewById(R.id.listview);
        // Builds row 0 directly from the adapter, so the test does not depend on the list having
        // laid out its rows.
        View row = rows(list, 1).getAdapter().getView(0, null, list.getRefreshableView());
        assertEquals("Bob Baker", ((TextView) row.findViewById(R.id.name_textview)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.details_textview)).getText().toString().startsWith("Expires "));

        row.findViewById(R.id.manage_button).performClick();
        Intent browser = shadowOf(subscriptions).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The manage button opens the subscription's web page on the server, here for subscription
        // 201.
        assertEquals(app.server.getUrl() + "/subscriptions/201", browser.getDataString());

        // A pull refreshes: a deleted subscription is hidden, a new one shows.
        Store.Subscription added = new Store.Subscription();
        added.id = "202";
        added.userId = alice.id;
        added.stationId = "4";
        added.name = "Carol Chen sessions";
        added.createdAt = Instant.now();
        added.expiresAt = Instant.now().plusSeconds(86400);
        app.server.store.subscriptions.add(added);
        // Marks the first stored subscription deleted, so after the refresh one row still shows,
        // now for the new subscription to carol.
        app.server.store.subscriptions.get(0).deleted = true;
        long down = SystemClock.uptimeMillis();
        float[] ys = {100, 300, 500};
        for (int i = 0; i < ys.length; i++) {
            // Down at y 100, a move to 300 and up at 500, at x 240: a 400-pixel downward pull,
            // which starts a refresh.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i < ys.length - 1 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + 400 * i, action, 240, ys[i], 0));
        }
        // Refreshing starts during the gesture, before any reply; the wait below lasts until the
        // reload ends.
        assertTrue(list.isRefreshing());
        AppDriver.await(() -> !list.isRefreshing());
        row = rows(list, 1).getAdapter().getView(0, null, list.getRefreshableView());
        assertEquals("Carol Chen", ((TextView) row.findViewById(R.id.name_textview)).getText().toString());
    }

    @Test
    public void aBiographyBeyondAsciiIsSavedAsTyped() throws Exception {
        EditProfileActivity edit = edit(profile(home()));
        type(edit, R.id.bio_edittext, "Grüße aus Köln – 東京");
        edit.findViewById(R.id.ok_imagebutton).performClick();
        untilFinished(edit);

        // The bio is checked on the server exactly as typed, so letters outside ASCII survive the
        // save.
        assertEquals("Grüße aus Köln – 東京", alice.biography);
    }

    @Test
    public void backOnARecreatedSubscriptionsListClosesIt() throws Exception {
        ProfileActivity profile = profile(home());
        profile.findViewById(R.id.manage_button).performClick();
        ActivityController<SubscriptionsActivity> controller =
                Robolectric.buildActivity(SubscriptionsActivity.class, shadowOf(profile).getNextStartedActivity()).setup();
        // Recreated (a rotation): back still closes the list at once.
        SubscriptionsActivity subscriptions = controller.recreate().get();
        subscriptions.onBackPressed();
        assertTrue(subscriptions.isFinishing());
        // Back sets no result of its own, so the profile receives RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(subscriptions).getResultCode());
        controller.pause().stop().destroy();
    }
}
