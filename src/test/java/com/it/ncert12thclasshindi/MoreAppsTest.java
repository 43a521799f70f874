/*
 * Opens the More apps page from the books page, offline, through iv_more and checks each entry.
 * The rate, more apps and privacy rows each start a view of the matching string resource, which
 * opened reads back, and share goes through a chooser. How to use shows Tutorial inside the app,
 * and its close returns to More apps.
 */
package com.it.ncert12thclasshindi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;

public class MoreAppsTest extends AppHarness {

    private String opened() {
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    private void openMoreApps() {
        offline();
        launchTo(HomeSuggestion.class);
        activity.navigation.setSelectedItemId(R.id.navigation_books);
        waitForPage(SubjectPage.class);
        click(R.id.iv_more);
        assertTrue(page() instanceof MoreApps);
    }

    @Test
    public void moreAppsShowsVersionAndOpensLinks() {
        openMoreApps();
        assertEquals("1.5", text(R.id.tv_version));
        click(R.id.liner_rate);
        assertEquals(app().getString(R.string.play_store_link), opened());
        click(R.id.liner_see_more_app);
        assertEquals(app().getString(R.string.see_more_apps_link), opened());
        click(R.id.liner_privacy);
        assertEquals(app().getString(R.string.privacy_link), opened());
        click(R.id.liner_friend);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The share text is a fixed line, a newline, then the store link.
        assertEquals("ऐप डाउनलोड करें\n" + app().getString(R.string.play_store_link), share.getStringExtra(Intent.EXTRA_TEXT));
        click(R.id.back);
        assertTrue(page() instanceof SubjectPage);
    }

    @Test
    public void howToUseShowsTheTutorialAndCloseComesBack() {
        openMoreApps();
        click(R.id.liner_how_to_use_app);
        assertTrue(page() instanceof Tutorial);
        click(R.id.tv_close);
        assertTrue(page() instanceof MoreApps);
        // No activity was started, so the tutorial stayed inside the app.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
