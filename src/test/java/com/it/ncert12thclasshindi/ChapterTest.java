/*
 * Covers what a chapter row does with its file: download, open in the matching reader, delete, and
 * fail. openChapters reaches the chapter list online, and download taps a row and waits until its
 * delete icon shows, which these tests treat as the end of the download. The expected local path
 * comes from ChapterlistAdapter.getFile, fed a bare ChapterDto built by chapter, and downloaded
 * bytes are compared with the files under ContentHost.ROOT. PDFs open in PdfReaderFragment, whose
 * static file field the tests read, and EPUBs go through Tutorial or straight to FolioActivity
 * depending on the dontShow flag in AppSession.
 */
package com.it.ncert12thclasshindi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.folioreader.ui.activity.FolioActivity;
import com.it.ncert12thclasshindi.adpter.ChapterlistAdapter;
import com.it.ncert12thclasshindi.dao.DataBaseHelper;
import com.it.ncert12thclasshindi.pojo.ChapterDto;
import com.it.ncert12thclasshindi.utils.AppSession;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import contenthost.ContentHost;

public class ChapterTest extends AppHarness {

    /**
     * Opens the chapters of the first subject (हिंदी) from the books page, online.
     */
    private void openChapters(int menuId) {
        // The menu id decides whether the first subject's chapters come from books or notes; each
        // step waits because, online, the subject tap opens the chapters only after a dialog.
        launchTo(HomeSuggestion.class);
        activity.navigation.setSelectedItemId(menuId);
        waitForPage(SubjectPage.class);
        tapRow(R.id.rv_home, 0);
        waitForPage(ChapterPageNew.class);
    }

    /**
     * Only id and isPdf are set, which is all these tests pass to getFile.
     */
    private static ChapterDto chapter(String id, int isPdf) {
        ChapterDto chapter = new ChapterDto();
        chapter.setId(id);
        chapter.setIsPdf(isPdf);
        return chapter;
    }

    private File download(String type, int position, String id, int isPdf) {
        // The path is computed before the tap so it is known even if no download happens; position
        // and id must belong to the same row, row 0 being chapter 1 and row 1 chapter 2.
        File file = ChapterlistAdapter.getFile(app(), type, chapter(id, isPdf));
        tapRow(R.id.rv_home, position);
        waitFor(() -> row(R.id.rv_home, position).findViewById(R.id.iv_image_delete).getVisibility() == View.VISIBLE);
        return file;
    }

    @Test
    public void bookPdfDownloadsThenOpensInTheReader() throws Exception {
        openChapters(R.id.navigation_books);
        assertEquals(View.VISIBLE, row(R.id.rv_home, 0).findViewById(R.id.iv_image_download).getVisibility());
        File file = download("books", 0, "1", 1);
        assertArrayEquals(Files.readAllBytes(ContentHost.ROOT.resolve("ncert/files/books/1.pdf")), Files.readAllBytes(file.toPath()));
        // A second tap on a downloaded row opens it instead of downloading again.
        tapRow(R.id.rv_home, 0);
        assertTrue(page() instanceof PdfReaderFragment);
        assertEquals(file, PdfReaderFragment.file);
        assertEquals("आत्मपरिचय", text(R.id.tv_title));
        // The reader shows the first of the three pages of the served PDF.
        assertEquals("1 / 3", text(R.id.tv_page));
        click(R.id.back);
        assertTrue(page() instanceof ChapterPageNew);
    }

    @Test
    public void pdfReaderRestoredInANewProcessLoadsItsFileAgain() {
        openChapters(R.id.navigation_books);
        File file = download("books", 0, "1", 1);
        tapRow(R.id.rv_home, 0);
        Bundle state = new Bundle();
        // Saves state and destroys the activity, then clears the static field, so the rebuilt
        // activity can only get the file back from the saved Bundle.
        controller.pause().stop().saveInstanceState(state).destroy();
        PdfReaderFragment.file = null;
        Robolectric.buildActivity(SplashActivity.class).setup(state);
        assertEquals(file, PdfReaderFragment.file);
    }

    @Test
    public void chapterWithoutADashShowsNoOtherRowsTitle() throws Exception {
        // The copy is made first so the row can be added to it; the app then opens this file
        // rather than copying again, as DatabaseTest checks.
        new DataBaseHelper(app()).createDataBase();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app().getDatabasePath("NcertHindi_1.5.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // Chapter 9 of subject 1 shows as the fourth row, index 3; with no dash in its title, the
        // whole title goes in the number field and the app name fills the name field.
        db.execSQL("INSERT INTO chapters_hi (id, title, class_id, subject_id, is_pdf) VALUES (?, ?, ?, ?, ?)", new Object[] {9, "परिशिष्ट", "1", "1", 1});
        db.close();
        openChapters(R.id.navigation_books);
        assertEquals("परिशिष्ट", rowText(R.id.rv_home, 3, R.id.tv_chapter_no));
        assertEquals(app().getString(R.string.app_name), rowText(R.id.rv_home, 3, R.id.tv_chapter_name));
    }

    @Test
    public void epubOpensTheTutorialThenTheReader() {
        openChapters(R.id.navigation_books);
        File file = download("books", 1, "2", 0);
        assertTrue(file.getName().endsWith(".epub"));
        tapRow(R.id.rv_home, 1);
        assertTrue(page() instanceof Tutorial);
        // The tutorial pager has 4 pages and offers the do-not-show link.
        assertEquals(4, ((ViewPager) view(R.id.pager)).getAdapter().getCount());
        assertEquals(View.VISIBLE, view(R.id.tv_dontshow).getVisibility());
        click(R.id.tv_dontshow);
        assertTrue(new AppSession(app()).getDontShow());
        click(R.id.tv_close);
        assertTrue(page() instanceof ChapterPageNew);
        // Closing the tutorial returns to the chapter list and starts FolioActivity with the
        // downloaded path in the epub_asset_path extra.
        Intent reader = shadowOf(activity).getNextStartedActivity();
        assertEquals(FolioActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals(file.getPath(), reader.getStringExtra("com.folioreader.epub_asset_path"));
    }

    @Test
    public void epubOpensTheReaderDirectlyWhenTheTutorialIsNotWanted() {
        // With dontShow already set, the tap skips Tutorial and starts the reader directly.
        new AppSession(app()).setDontShow(true);
        openChapters(R.id.navigation_books);
        File file = download("books", 1, "2", 0);
        tapRow(R.id.rv_home, 1);
        assertTrue(page() instanceof ChapterPageNew);
        // Builds the started reader from its intent; its first content view shows the path it was
        // given, which must be the downloaded file.
        FolioActivity reader = Robolectric.buildActivity(FolioActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        TextView shown = (TextView) ((ViewGroup) reader.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(file.getPath(), shown.getText().toString());
    }

    @Test
    public void deleteRemovesTheFile() {
        openChapters(R.id.navigation_books);
        File file = download("books", 0, "1", 1);
        row(R.id.rv_home, 0).findViewById(R.id.iv_image_delete).performClick();
        assertFalse(file.exists());
        // Deleting swaps the row back to the download icon.
        assertEquals(View.VISIBLE, row(R.id.rv_home, 0).findViewById(R.id.iv_image_download).getVisibility());
    }

    @Test
    public void offlineDownloadIsRefused() {
        openChapters(R.id.navigation_books);
        // Going offline after the list has loaded makes the tap fail with the no_internet toast
        // and create no file.
        offline();
        tapRow(R.id.rv_home, 0);
        assertEquals(app().getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        assertFalse(ChapterlistAdapter.getFile(app(), "books", chapter("1", 1)).exists());
    }

    @Test
    public void secondBaseUrlServesWhenTheFirstFails() {
        openChapters(R.id.navigation_books);
        UrlDTO urls = new AppSession(app()).getUrls();
        // The first base URL now points where nothing is served; a non-empty file shows the second
        // base URL was used.
        urls.setContentBaseUrl1("https://static-content.example/ncert/missing/");
        new AppSession(app()).setUrls(urls);
        assertTrue(download("books", 0, "1", 1).length() > 0);
    }

    @Test
    public void failedFetchLeavesNoFile() throws Exception {
        openChapters(R.id.navigation_books);
        // Serving null for the PDF path makes the fetch fail; the row must show download_failed
        // and leave no partial file behind.
        serve("ncert/files/books/1.pdf", null);
        tapRow(R.id.rv_home, 0);
        waitFor(() -> app().getString(R.string.download_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ChapterlistAdapter.getFile(app(), "books", chapter("1", 1)).exists());
    }

    @Test
    public void notesRowDownloadsItsNotesFileIntoTheNotesFolder() throws Exception {
        openChapters(R.id.navigation_notes);
        File file = download("notes", 0, "1", 0);
        // Notes go to their own hidden folder, with the chapter id as the file name.
        assertTrue(file.getPath().endsWith("/.ncert12thhindi_notes/1.pdf"));
        assertArrayEquals(Files.readAllBytes(ContentHost.ROOT.resolve("ncert/files/notes/1.pdf")), Files.readAllBytes(file.toPath()));
    }

    @Test
    public void eachTypeHasItsOwnFile() {
        // Worked mapping for chapter 4: solution, papers and solved_paper each get their own
        // folder and .pdf; books uses .pdf when isPdf is 1; the empty type with isPdf 0 gets .epub
        // in the books folder.
        String[] expected = {"/.ncert12thhindi_solution/4.pdf", "/.ncert12thhindi_hin_papers/4.pdf",
                "/.ncertAllclass_hin_solved_papers/4.pdf", "/.ncert12thhindi/4.pdf", "/.ncert12thhindi/4.epub"};
        String[] actual = {
                ChapterlistAdapter.getFile(app(), "solution", chapter("4", 0)).getPath(),
                ChapterlistAdapter.getFile(app(), "papers", chapter("4", 0)).getPath(),
                ChapterlistAdapter.getFile(app(), "solved_paper", chapter("4", 0)).getPath(),
                ChapterlistAdapter.getFile(app(), "books", chapter("4", 1)).getPath(),
                ChapterlistAdapter.getFile(app(), "", chapter("4", 0)).getPath()};
        for (int i = 0; i < expected.length; i++) {
            // The failure message lists every actual path, so one mismatch shows the whole
            // mapping.
            assertTrue(Arrays.toString(actual), actual[i].endsWith(expected[i]));
        }
    }
}
