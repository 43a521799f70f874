/*
 * Abstract Robolectric base for end-to-end tests of the app. The content host is started once per
 * test class. A test may call offline() and then launch(), which builds SplashActivity from the
 * launcher intent. waitFor pumps the main looper while background tasks run on real threads. serve
 * swaps files under the host's root, and restoreServed writes the originals back after each test.
 * exits catches System.exit so the test JVM keeps running. The view helpers look up views in the
 * fragment shown in R.id.container and idle the looper so that laid-out rows and posted work are
 * in place before assertions.
 */
package com.it.ncert12thclasshindi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.Permission;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import contenthost.ContentHost;

/**
 * Starts the app as Android would, from its launcher intent, with the content host stand-in
 * running; offline when the test cuts the network first.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    /**
     * Set by launch(); tests use it to drive the activity through its lifecycle.
     */
    protected ActivityController<SplashActivity> controller;
    protected SplashActivity activity;

    @BeforeClass
    public static void startHost() throws Exception {
        // Runs once, before any test in the class.
        ContentHost.start();
    }

    /**
     * Original bytes for each changed path, recorded the first time the path is changed.
     */
    private final Map<Path, byte[]> served = new HashMap<>();

    /**
     * Changes what the content host serves at a path (null: nothing) until the test ends.
     */
    protected void serve(String path, String content) throws Exception {
        // The path is resolved against the content host's root directory.
        Path file = ContentHost.ROOT.resolve(path);
        if (!served.containsKey(file)) {
            // Reads the original before the first change, so the path must already exist.
            served.put(file, Files.readAllBytes(file));
        }
        if (content == null) {
            // Deleting the file makes the host have nothing at that path.
            Files.delete(file);
        } else {
            Files.write(file, content.getBytes(StandardCharsets.UTF_8));
        }
    }

    @After
    public void restoreServed() throws Exception {
        for (Map.Entry<Path, byte[]> entry : served.entrySet()) {
            // Writes each original back, which also recreates files that serve deleted.
            Files.write(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Runs an action that should end the app with System.exit, without ending the test JVM.
     */
    protected static boolean exits(Runnable action) {
        // checkExit throws so System.exit unwinds to the catch below; the empty checkPermission
        // lets every other action through.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit");
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            action.run();
            // Returns false when the action finishes without trying to exit.
            return false;
        } catch (SecurityException e) {
            return true;
        } finally {
            // Removed in every case, so later code runs without the manager.
            System.setSecurityManager(null);
        }
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static void offline() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clears the active network; call this before launch so pages created at start see no
        // network.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    protected SplashActivity launch() {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        // setup() moves the activity through create, start and resume and makes it visible.
        controller = Robolectric.buildActivity(SplashActivity.class, intent).setup();
        activity = controller.get();
        return activity;
    }

    /**
     * Runs the main looper, with its clock, until the condition holds; background tasks run on
     * real threads meanwhile.
     */
    protected static void waitFor(BooleanSupplier condition) {
        // A 20-second wall-clock limit.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Advances the main looper's clock by 100 ms, running delayed posts such as timers;
            // the short sleep gives background threads time to finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected Fragment page() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Starts the app and waits until it has gone past the splash to the given page.
     */
    protected <T extends Fragment> T launchTo(Class<T> pageClass) {
        launch();
        return waitForPage(pageClass);
    }

    protected <T extends Fragment> T waitForPage(Class<T> pageClass) {
        // Waits for the view as well as the type, because the fragment is in the container before
        // its view exists.
        waitFor(() -> pageClass.isInstance(page()) && page().getView() != null);
        return pageClass.cast(page());
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected View view(int id) {
        return page().getView().findViewById(id);
    }

    protected String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /**
     * The page's list, after a frame has laid it out and bound its rows.
     */
    protected RecyclerView list(int id) {
        // Idles 20 ms so the list lays out and binds its rows.
        idleFor(20);
        return (RecyclerView) view(id);
    }

    protected View row(int listId, int position) {
        // The row must be laid out; no view holder exists for a row that is not.
        return list(listId).findViewHolderForAdapterPosition(position).itemView;
    }

    protected String rowText(int listId, int position, int id) {
        return ((TextView) row(listId, position).findViewById(id)).getText().toString();
    }

    protected void tapRow(int listId, int position) {
        row(listId, position).performClick();
        // Runs work posted by the click, such as fragment transactions, before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void click(int id) {
        view(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
