package com.quarovex.quarovex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.quarovex.quarovex.activities.HomeActivity;
import com.quarovex.quarovex.data.managers.AppSettings;
import com.quarovex.quarovex.data.managers.FileDownloadManager;
import com.quarovex.quarovex.data.objects.Session;
import com.quarovex.quarovex.data.objects.User;
import com.quarovex.server.ApiServer;

import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Runs the app as a device would under Robolectric: starts the stand-in server in this process,
 * points the app's settings at it, launches the manifest's launcher activity and starts each
 * activity the app asks for. Each screen reached is printed when out is given.
 */
public class AppDriver {
    public final ApiServer server;
    private final List<Activity> stack = new ArrayList<>();
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();
    private final PrintStream out;

    public AppDriver(PrintStream out) throws Exception {
        this.out = out;
        // The app keeps process-wide singletons over the application of an earlier test; a
        // download cut off at an earlier test's end would hold the download queue.
        for (String name : new String[] {"data.managers.AppSettings", "data.managers.NetworkManager", "data.managers.RestManager",
                "data.managers.FileDownloadManager"}) {
            java.lang.reflect.Field field = Class.forName("com.quarovex.quarovex." + name).getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        FileDownloadManager.getInstance().initialize(RuntimeEnvironment.getApplication().getCacheDir().getAbsolutePath());
        Session.clearCurrent();
        User.clearCurrent();
        server = ApiServer.startLocal();
        AppSettings.getInstance().setApiHost(server.getUrl());
        AppSettings.getInstance().setStatusUrl(server.getUrl() + "/");
    }

    /** Leaves a signed-in session of the named user on the device, as an earlier sign-in would. */
    public void storeSession(String username) {
        com.quarovex.server.Store.Session signedIn = server.store.newSession(server.store.findUser(username));
        Session stored = new Session();
        stored.setTokens(signedIn.authToken, signedIn.refreshToken, false);
        AppSettings.getInstance().setSession(stored);
    }

    public Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(intent, 0);
        intent.setClassName(app, launchers.get(0).activityInfo.name);
        return start(intent);
    }

    /** Starts the app from the launcher, signed in as username (the guest when null), and runs it until Home shows. */
    public HomeActivity startHome(String username) throws Exception {
        if (username != null) {
            storeSession(username);
        }
        launch();
        return (HomeActivity) runUntil(HomeActivity.class, 20000);
    }

    @SuppressWarnings("unchecked")
    private Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        Activity activity = controller.get();
        stack.add(activity);
        return activity;
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    /**
     * Lets the app run (main looper, its clock and the background tasks) until the top screen is
     * an instance of type, or timeoutMs of real time have passed. Returns the top activity.
     */
    public Activity runUntil(Class<?> type, long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        String last = null;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Activity top = top();
            if (top != null) {
                Intent next = shadowOf(top).getNextStartedActivity();
                if (next != null && next.getComponent() != null) {
                    start(next);
                    continue;
                }
                if (top.isFinishing()) {
                    stack.remove(top);
                    continue;
                }
            }
            String screen = describe();
            if (!screen.equals(last)) {
                last = screen;
                if (out != null) {
                    out.println(screen);
                }
            }
            if (type != null && type.isInstance(top)) {
                return top;
            }
            Thread.sleep(20);
        }
        return top();
    }

    /** The top activity's name, its visible fragments and texts, and a dialog it shows. */
    public String describe() {
        Activity top = top();
        if (top == null) {
            return "[no screen: the app has finished]";
        }
        StringBuilder text = new StringBuilder("[" + top.getClass().getSimpleName() + "]");
        List<Fragment> fragments = top instanceof FragmentActivity
                ? ((FragmentActivity) top).getSupportFragmentManager().getFragments() : null;
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null && fragment.isVisible()) {
                    text.append(" <").append(fragment.getClass().getSimpleName()).append(">");
                }
            }
        }
        collect(top.getWindow().getDecorView(), text);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            text.append("\n  dialog:");
            if (dialog instanceof AlertDialog) {
                text.append(" ").append(shadowOf((AlertDialog) dialog).getTitle())
                        .append(": ").append(shadowOf((AlertDialog) dialog).getMessage());
            } else {
                collect(dialog.getWindow().getDecorView(), text);
            }
        }
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), text);
            }
        }
    }

    /**
     * Lets the app run, its clock 20 ms a step, until condition holds or 250 steps (about ten
     * seconds) have passed. Returns whether it holds.
     */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        return condition.getAsBoolean();
    }

    /** Lets the app run until no request is on its way and nothing is due on the main looper. */
    public void settle() throws Exception {
        java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
        for (int i = 0; i < 250 && !(pool.getActiveCount() == 0 && pool.getQueue().isEmpty() && shadowOf(Looper.getMainLooper()).isIdle()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Stops every screen started, as the system would on leaving them, so none listens on into a later test. */
    public void stop() {
        for (int i = started.size() - 1; i >= 0; i--) {
            Stage stage = ActivityLifecycleMonitorRegistry.getInstance().getLifecycleStageOf(started.get(i).get());
            if (stage == Stage.RESUMED) {
                started.get(i).pause();
            }
            if (stage == Stage.RESUMED || stage == Stage.PAUSED) {
                started.get(i).stop();
            }
        }
        server.stop();
    }
}
