package com.it.ncert12thclasshindi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import contenthost.ContentHost;

/**
 * Starts the app as Android would, from its launcher intent, with the content host stand-in
 * running; offline when the test cuts the network first.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    protected SplashActivity activity;

    @BeforeClass
    public static void startHost() throws Exception {
        ContentHost.start();
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static void offline() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    protected SplashActivity launch() {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        activity = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        return activity;
    }

    /**
     * Runs the main looper, with its clock, until the condition holds; background tasks run on
     * real threads meanwhile.
     */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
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
        waitFor(() -> pageClass.isInstance(page()) && page().getView() != null);
        return pageClass.cast(page());
    }

    protected <T extends Fragment> T waitForPage(Class<T> pageClass) {
        waitFor(() -> pageClass.isInstance(page()) && page().getView() != null);
        return pageClass.cast(page());
    }

    protected void click(int id) {
        View view = page().getView().findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
