/*
 * Checks the bottom navigation and the subject and chapter lists it leads to, driving the activity
 * inherited from AppHarness. Each test launches to HomeSuggestion, selects a menu item through
 * menu, waits for the resulting page and then reads titles, list sizes and row text from the
 * shared rv_home list. Tests that call offline() first expect a subject tap to open its chapters
 * at once, while the online test expects a dialog to show before the chapter page arrives. The
 * last test sends the activity to the background and back to check that the static menu container
 * stays visible.
 */
package com.it.ncert12thclasshindi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class BooksTest extends AppHarness {

    /**
     * Goes through setSelectedItemId rather than a click on the menu view; callers then wait for
     * the page, since the switch is not assumed to have happened when this returns.
     */
    private void menu(int itemId) {
        activity.navigation.setSelectedItemId(itemId);
    }

    @Test
    public void bottomMenuOpensEachContentPage() {
        offline();
        launchTo(HomeSuggestion.class);
        menu(R.id.navigation_books);
        assertEquals("books", waitForPage(SubjectPage.class).getArguments().getString("type"));
        assertEquals("कक्षा 12 वीं- सभी विषय", text(R.id.tv_title));
        menu(R.id.navigation_notes);
        // Notes reuses SubjectPage, so waitForPage would match the books page already shown;
        // waiting on the new title is what proves the switch happened.
        waitFor(() -> text(R.id.tv_title).equals("कक्षा 12 वीं- सभी नोट्स"));
        assertEquals("notes", page().getArguments().getString("type"));
        menu(R.id.navigation_solution);
        waitFor(() -> text(R.id.tv_title).equals("कक्षा 12 वीं- सभी सोल्युशन"));
        assertEquals("solution", page().getArguments().getString("type"));
        menu(R.id.navigation_paper);
        assertEquals("home", waitForPage(PaperHomeFragment.class).getArguments().getString("type"));
        assertEquals("कक्षा 12 वीं - सभी पेपर", text(R.id.tv_title));
    }

    @Test
    public void booksOfflineOpenTheSubjectsChaptersAtOnce() {
        offline();
        launchTo(HomeSuggestion.class);
        menu(R.id.navigation_books);
        waitForPage(SubjectPage.class);
        assertEquals(4, list(R.id.rv_home).getAdapter().getItemCount());
        assertEquals("इतिहास", rowText(R.id.rv_home, 1, R.id.tv_subject_name));
        // For books the count badge is hidden; the notes test below shows the same view filled in.
        assertEquals(View.GONE, row(R.id.rv_home, 1).findViewById(R.id.tv_count).getVisibility());
        tapRow(R.id.rv_home, 1);
        // Offline, no dialog is created and the chapter page is already current right after the
        // tap.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(page() instanceof ChapterPageNew);
        assertEquals("इतिहास", text(R.id.tv_title));
        assertEquals(2, list(R.id.rv_home).getAdapter().getItemCount());
        assertEquals("राजा, किसान और नगर", rowText(R.id.rv_home, 1, R.id.tv_chapter_name));
    }

    @Test
    public void booksOnlineOpenTheChaptersAfterTheInterstitial() {
        launchTo(HomeSuggestion.class);
        menu(R.id.navigation_books);
        waitForPage(SubjectPage.class);
        row(R.id.rv_home, 0).performClick();
        // Online, the tap leaves SubjectPage in place while the dialog shows; ChapterPageNew
        // appears only after it closes.
        assertTrue(page() instanceof SubjectPage);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitForPage(ChapterPageNew.class);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(3, list(R.id.rv_home).getAdapter().getItemCount());
        assertEquals("Chapter 3", rowText(R.id.rv_home, 2, R.id.tv_chapter_no));
    }

    @Test
    public void notesListCountsAndOpensOnlyChaptersWithNotes() {
        offline();
        launchTo(HomeSuggestion.class);
        menu(R.id.navigation_notes);
        waitForPage(SubjectPage.class);
        assertEquals(3, list(R.id.rv_home).getAdapter().getItemCount());
        // Notes keeps 3 subjects, one fewer than books, and the badge reads the label, two spaces,
        // then the count.
        assertEquals("नोट्स  2", rowText(R.id.rv_home, 0, R.id.tv_count));
        tapRow(R.id.rv_home, 0);
        assertTrue(page() instanceof ChapterPageNew);
        assertEquals(2, list(R.id.rv_home).getAdapter().getItemCount());
        // Row 1 is labelled Notes 3, not Notes 2: the label follows the chapter, which is chapter
        // 3 in the notes list [1, 3] that DatabaseTest checks.
        assertEquals("Notes 3", rowText(R.id.rv_home, 1, R.id.tv_chapter_no));
        assertEquals("कविता के बहाने", rowText(R.id.rv_home, 1, R.id.tv_chapter_name));
    }

    @Test
    public void menuComesBackWhenTheAppReturnsFromTheBackground() {
        offline();
        launchTo(HomeSuggestion.class);
        // Runs the full pause-to-resume cycle twice, once on home and once on a content page;
        // llMenu is read as a static field of SplashActivity.
        controller.pause().stop().restart().start().resume();
        assertEquals(View.VISIBLE, SplashActivity.llMenu.getVisibility());
        menu(R.id.navigation_books);
        waitForPage(SubjectPage.class);
        controller.pause().stop().restart().start().resume();
        assertEquals(View.VISIBLE, SplashActivity.llMenu.getVisibility());
    }
}
