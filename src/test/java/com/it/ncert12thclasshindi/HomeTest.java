/*
 * Tests the home suggestion list and back navigation. Online, suggestions are fetched and saved in
 * AppSession's add value, which offline launches read back; KEPT is such a saved list with one
 * entry. installApp registers a package in Robolectric's PackageManager so that a row can be shown
 * as installed and opened. Back is checked on home, on a root content page online and offline, and
 * on the exit page, where exits wraps the action expected to close the app.
 */
package com.it.ncert12thclasshindi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.it.ncert12thclasshindi.dao.MoreAppsDao;
import com.it.ncert12thclasshindi.utils.AppSession;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class HomeTest extends AppHarness {
    /**
     * One JSON entry with className, classLogoString and packageName, giving exactly one row
     * offline.
     */
    private static final String KEPT = "[{\"className\": \"कक्षा 9 हिंदी माध्यम\", \"classLogoString\": \"class9.png\","
            + " \"packageName\": \"com.example.ncert.class9\"}]";

    private void installApp(String packageName) {
        // The launcher activity is named after the package plus ".Main" and carries a
        // MAIN/LAUNCHER filter, so the package has an activity to launch.
        ComponentName launcher = new ComponentName(packageName, packageName + ".Main");
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app().getPackageManager()).installPackage(info);
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(launcher, filter);
    }

    private void waitForSuggestions() {
        launchTo(HomeSuggestion.class);
        // The adapter stays null until the suggestions have been loaded.
        waitFor(() -> ((RecyclerView) view(R.id.rv_home)).getAdapter() != null);
    }

    @Test
    public void homeKeepsAndShowsSuggestionsWithInstallOrOpen() {
        installApp("com.example.ncert.class10");
        waitForSuggestions();
        // Three suggestions are shown online, and the list is saved, so the class11 entry is in
        // the session.
        assertEquals(3, list(R.id.rv_home).getAdapter().getItemCount());
        assertTrue(new AppSession(app()).getAdd().contains("com.example.ncert.class11"));
        assertEquals("कक्षा 9 हिंदी माध्यम", rowText(R.id.rv_home, 0, R.id.tv_class_name));
        // Row 0 is not installed and offers install; row 1 is the installed class10 package and
        // offers open.
        assertEquals(app().getString(R.string.install), rowText(R.id.rv_home, 0, R.id.tv_button));
        assertEquals(app().getString(R.string.open), rowText(R.id.rv_home, 1, R.id.tv_button));
        assertEquals(View.VISIBLE, SplashActivity.llMenu.getVisibility());
    }

    @Test
    public void tapOpensInstalledAppElseItsStorePage() {
        installApp("com.example.ncert.class10");
        waitForSuggestions();
        row(R.id.rv_home, 0).findViewById(R.id.tv_button).performClick();
        // For an app that is not installed, the store URL plus the package name is opened.
        assertEquals(com.it.ncert12thclasshindi.utils.AppConstants.STORE_APP_URL + "com.example.ncert.class9", shadowOf(activity).getNextStartedActivity().getDataString());
        row(R.id.rv_home, 1).performClick();
        // For the installed app, a tap on the row starts that package.
        assertEquals("com.example.ncert.class10", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void suggestionsCutOffMidBodyAreNoDownload() throws Exception {
        // One-shot local server on a free loopback port with a backlog of 1.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try (Socket client = server.accept()) {
                    BufferedReader request = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
                    // Skips the request line and headers up to the blank line.
                    while (!request.readLine().isEmpty()) {
                    }
                    // Announces a 9-byte chunk, sends exactly those 9 characters ([{"class"), then
                    // closes without the final zero-length chunk, so the body ends mid-stream.
                    client.getOutputStream().write(("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n"
                            + "9\r\n[{\"class\"\r\n").getBytes(StandardCharsets.UTF_8));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }).start();
            // downloadUrl must throw rather than hand back the partial text as if it were a list.
            assertThrows(IOException.class, () -> new MoreAppsDao().downloadUrl("http://127.0.0.1:" + server.getLocalPort() + "/suggestions.json"));
        }
    }

    @Test
    public void offlineHomeShowsTheKeptList() {
        new AppSession(app()).setAdd(KEPT);
        offline();
        launchTo(HomeSuggestion.class);
        assertEquals(1, list(R.id.rv_home).getAdapter().getItemCount());
    }

    @Test
    public void backOnHomeClosesTheApp() {
        launchTo(HomeSuggestion.class);
        // On home, back closes the app.
        assertTrue(exits(() -> activity.onBackPressed()));
    }

    @Test
    public void backOnRootPageOnlineOpensExitPage() {
        launchTo(HomeSuggestion.class);
        activity.navigation.setSelectedItemId(R.id.navigation_books);
        waitForPage(SubjectPage.class);
        activity.onBackPressed();
        // Online, back on a root content page goes to the exit page.
        waitForPage(HomeSuggestionExit.class);
    }

    @Test
    public void backOnRootPageOfflineWithKeptListOpensExitPage() {
        new AppSession(app()).setAdd(KEPT);
        offline();
        launchTo(HomeSuggestion.class);
        activity.navigation.setSelectedItemId(R.id.navigation_books);
        waitForPage(SubjectPage.class);
        activity.onBackPressed();
        waitForPage(HomeSuggestionExit.class);
        // Offline with a saved list, the exit page still opens and shows that one entry.
        assertEquals(1, list(R.id.rv_home).getAdapter().getItemCount());
    }

    @Test
    public void backOnRootPageOfflineWithoutKeptListAsksToClose() {
        offline();
        launchTo(HomeSuggestion.class);
        // Confirms that the offline launch saved nothing.
        assertNull(new AppSession(app()).getAdd());
        activity.navigation.setSelectedItemId(R.id.navigation_notes);
        waitForPage(SubjectPage.class);
        activity.onBackPressed();
        // Without a saved list, back shows a dialog instead; No closes it and keeps the page.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_no).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(page() instanceof SubjectPage);

        // Each back press shows the dialog again: here Rate us opens the store link, then Yes
        // closes the app.
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_rate_us).performClick();
        assertEquals(app().getString(R.string.play_store_link), shadowOf(activity).getNextStartedActivity().getDataString());

        activity.onBackPressed();
        assertTrue(exits(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick()));
    }

    @Test
    public void exitPageStaysOrLeaves() {
        launchTo(HomeSuggestion.class);
        activity.navigation.setSelectedItemId(R.id.navigation_paper);
        waitForPage(PaperHomeFragment.class);
        activity.onBackPressed();
        waitForPage(HomeSuggestionExit.class);
        waitFor(() -> ((RecyclerView) view(R.id.rv_home)).getAdapter() != null);
        // Back on the exit page keeps it; Yes closes the app and No returns to home.
        activity.onBackPressed();
        assertTrue(page() instanceof HomeSuggestionExit);
        assertTrue(exits(() -> view(R.id.tv_yes).performClick()));
        click(R.id.tv_no);
        assertTrue(page() instanceof HomeSuggestion);
    }
}
