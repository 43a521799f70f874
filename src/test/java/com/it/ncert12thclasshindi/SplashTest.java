/*
 * Tests the startup splash. The splash downloads a settings JSON from the local content host,
 * stores its fields in AppSession, and after about three seconds opens HomeSuggestion, or
 * VersionUpdate when the served version code is above 15. serveSettings rewrites that JSON so each
 * test picks the version code and force flag. The offline, incomplete and failed-download cases
 * check that the session keeps its defaults and the app still moves on.
 */
package com.it.ncert12thclasshindi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.it.ncert12thclasshindi.utils.AppSession;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import contenthost.ContentHost;

public class SplashTest extends AppHarness {
    private static final String SETTINGS = "ncert/ncert12hi.json";

    /**
     * The file is read fresh from ContentHost.ROOT and changed with literal text replacement, so
     * the keys must keep exactly this spacing; otherwise the file is served unchanged. For
     * example, serveSettings(16, "true") serves version code 16 with force_update "true".
     */
    private void serveSettings(int versionCode, String forceUpdate) throws Exception {
        String json = new String(Files.readAllBytes(ContentHost.ROOT.resolve(SETTINGS)), StandardCharsets.UTF_8);
        serve(SETTINGS, json.replace("\"andorid_app_ver_code\": 15", "\"andorid_app_ver_code\": " + versionCode)
                .replace("\"force_update\": \"false\"", "\"force_update\": \"" + forceUpdate + "\""));
    }

    @Test
    public void sameVersionKeepsSettingsAndGoesHomeAfterThreeSeconds() {
        launch();
        AppSession session = new AppSession(app());
        // Waits until the downloaded settings are saved. The two idle steps then bracket the
        // three-second delay: the page is still Splash at 2800 ms and HomeSuggestion by 3100 ms.
        waitFor(() -> session.getVersionCode().equals("15"));
        idleFor(2800);
        assertTrue(page() instanceof Splash);
        idleFor(300);
        assertTrue(page() instanceof HomeSuggestion);
        assertEquals("1.5", session.getVersionName());
        assertEquals("false", session.getForceUpdate());
        assertEquals("नया संस्करण उपलब्ध है, कृपया ऐप अपडेट करें।", session.getUpdateMessage());
        assertEquals("https://static-content.example/ncert/logo/", session.getImageUrl());
        // Both content base URLs and the priority list [1, 2] come from the same served settings.
        UrlDTO urls = session.getUrls();
        assertEquals(Arrays.asList(1, 2), urls.getListBasePriority());
        assertEquals("https://static-content.example/ncert/files/", urls.getContentBaseUrl1());
        assertEquals("https://static-content.example/ncert/files/", urls.getContentBaseUrl2());
    }

    @Test
    public void forcedNewerVersionShowsUpdateWithoutNotNowAndUpdateOpensStore() throws Exception {
        serveSettings(16, "true");
        // Version code 16 is above the bundled 15, so the splash opens the update page.
        launchTo(VersionUpdate.class);
        assertEquals("नया संस्करण उपलब्ध है, कृपया ऐप अपडेट करें।", text(R.id.tv_message));
        // A forced update hides "not now" with INVISIBLE rather than GONE, so the layout keeps its
        // space.
        assertEquals(View.INVISIBLE, view(R.id.tv_not_now).getVisibility());
        click(R.id.tv_update_button);
        // The update button starts an activity whose data is the play_store_link string resource.
        assertEquals(app().getString(R.string.play_store_link), shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void notNowOpensHomeOnline() throws Exception {
        serveSettings(16, "false");
        launchTo(VersionUpdate.class);
        assertEquals(View.VISIBLE, view(R.id.tv_not_now).getVisibility());
        click(R.id.tv_not_now);
        assertTrue(page() instanceof HomeSuggestion);
    }

    @Test
    public void notNowOpensBooksOffline() throws Exception {
        serveSettings(16, "false");
        launchTo(VersionUpdate.class);
        // Connectivity is cut after the update page is shown, so it is read when "not now" is
        // clicked, not at launch.
        offline();
        click(R.id.tv_not_now);
        assertTrue(page() instanceof SubjectPage);
        assertEquals("books", page().getArguments().getString("type"));
    }

    @Test
    public void offlineGoesHomeAfterThreeSecondsWithoutSettings() {
        offline();
        launch();
        // Offline, no settings arrive, so timing counts from launch: Splash at 2900 ms, home by
        // 3100 ms.
        idleFor(2900);
        assertTrue(page() instanceof Splash);
        idleFor(200);
        assertTrue(page() instanceof HomeSuggestion);
        // "0" is the version code AppSession reports when nothing has been stored.
        assertEquals("0", new AppSession(app()).getVersionCode());
    }

    @Test
    public void incompleteSettingsChangeNothingAndTheAppGoesOn() throws Exception {
        // The JSON lacks force_update and the URL fields; the 9.9 name and 99 code must not be
        // saved.
        serve(SETTINGS, "{\"android_app_ver_name\": \"9.9\", \"andorid_app_ver_code\": 99}");
        launchTo(HomeSuggestion.class);
        assertEquals("0", new AppSession(app()).getVersionCode());
        assertEquals("", new AppSession(app()).getVersionName());
    }

    @Test
    public void failedSettingsDownloadChangesNothingAndTheAppGoesOn() throws Exception {
        // A failed settings download must leave the session untouched and still let the splash
        // open home.
        serve(SETTINGS, null);
        launchTo(HomeSuggestion.class);
        assertEquals("0", new AppSession(app()).getVersionCode());
    }
}
